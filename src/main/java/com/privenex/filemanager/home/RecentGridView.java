/*
 * Builds one page of the home screen's recent-document pager. The constructor copies the slice of
 * the recent list that falls on this page into pageFiles. A GridView fed by the inner adapter then
 * draws each entry as an icon above its display name. The listeners passed in are set on the grid
 * as they are, and getIconRes picks each cell's icon from the file extension.
 */
package com.privenex.filemanager.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileInfo;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 홈 화면 최근 문서 페이지 (ViewPager 한 페이지).
 * 한 페이지에 maxColumns x maxRows 개의 최근 문서를 아이콘과 이름으로 보여준다.
 * 클릭/롱클릭은 페이지 안의 위치로 전달되고, 목록 인덱스로의 변환은 OfficeHomeActivity 가 한다.
 */
public final class RecentGridView extends LinearLayout {

	private final GridView gridView;
	/**
	 * Holds only this page's entries. The adapter reads nothing else, so a page never shows files
	 * from another page.
	 */
	private final ArrayList<FileInfo> pageFiles = new ArrayList<FileInfo>();

	public RecentGridView(Context context, int page, int maxColumns, int maxRows, int itemCount,
			List<FileInfo> recentFiles, AdapterView.OnItemClickListener clickListener,
			AdapterView.OnItemLongClickListener longClickListener, List<ImageView> dots) {
		super(context);

		// The page covers indexes start up to but not including end. With 3 columns and 2 rows,
		// page 1 starts at 6.
		int perPage = maxColumns * maxRows;
		int start = page * perPage;
		// end is capped three ways: by itemCount, by the list size and by this page's last slot.
		// With 3x2, page 1, itemCount 8 and ten files, end is min(min(8, 10), 12) = 8, so the page
		// shows two cells. When start is at or past end, the loop adds nothing and the page is
		// empty.
		int end = Math.min(Math.min(itemCount, recentFiles.size()), start + perPage);
		for (int i = start; i < end; i++) {
			pageFiles.add(recentFiles.get(i));
		}

		gridView = new GridView(context);
		gridView.setNumColumns(maxColumns);
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(new RecentAdapter());
		// The listeners get the position within this grid, which is also the index into pageFiles,
		// not into recentFiles.
		gridView.setOnItemClickListener(clickListener);
		gridView.setOnItemLongClickListener(longClickListener);
		addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public GridView getGridView() {
		return gridView;
	}

	/**
	 * Lower-cases first, so "DOCX" and "docx" get the same icon. A null extension becomes "" and,
	 * like any extension not listed, gets the text icon.
	 */
	static int getIconRes(String extension) {
		String ext = extension == null ? "" : extension.toLowerCase();
		switch (ext) {
			case "doc": case "dot":					return R.drawable.home_ico_file_doc;
			case "docx": case "dotx":				return R.drawable.home_ico_file_docx;
			case "xls": case "xlt":					return R.drawable.home_ico_file_xls;
			case "xlsx": case "xltx":				return R.drawable.home_ico_file_xlsx;
			case "csv":								return R.drawable.home_ico_file_csv;
			case "ppt": case "pot":					return R.drawable.home_ico_file_ppt;
			case "pptx": case "potx":				return R.drawable.home_ico_file_pptx;
			case "pps": case "ppsx":				return R.drawable.home_ico_file_pps;
			case "pdf":								return R.drawable.home_ico_file_pdf;
			case "hwp":								return R.drawable.home_ico_file_hwp;
			case "rtf":								return R.drawable.home_ico_file_rtf;
			default:								return R.drawable.home_ico_file_txt;
		}
	}

	private final class RecentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pageFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return pageFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is. New cells are built with the image as child 0
			// and the name as child 1, and the binding below depends on that order.
			LinearLayout cell = (LinearLayout) convertView;
			if (cell == null) {
				Context context = parent.getContext();
				cell = new LinearLayout(context);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setGravity(Gravity.CENTER_HORIZONTAL);
				cell.addView(new ImageView(context));
				TextView name = new TextView(context);
				name.setSingleLine(true);
				name.setGravity(Gravity.CENTER_HORIZONTAL);
				name.setTextColor(context.getResources().getColor(R.color.po_home_file_name_normal));
				cell.addView(name);
			}
			// Rebinds icon and name on every call, including reused cells, so a recycled cell
			// never keeps the previous file's icon or name.
			FileInfo fileInfo = pageFiles.get(position);
			((ImageView) cell.getChildAt(0)).setImageResource(getIconRes(fileInfo.extension));
			((TextView) cell.getChildAt(1)).setText(fileInfo.getDisplayName());
			return cell;
		}
	}
}
