/*
 * Lists the spreadsheet number format categories from a string array and highlights the one
 * matching the selected cell. A tap either applies a format directly or opens a list screen for
 * the category's subtypes. loadNumberLabels builds items with each item's type set to its index in
 * the array. Date and time entries are dropped when the format provider reports 0 for them, so
 * list positions and types can differ. NumberAdapter draws the rows, and selectType turns a type
 * into a list position to scroll to and highlight. The panel and its adapter share one items list,
 * which refresh rebuilds in place.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.chart.format.FormatProvider;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.sheet.activities.SheetNumberList;
import com.privenex.document.sheet.activities.SheetNumberListCurrency;
import com.privenex.document.sheet.activities.SheetNumberListDate;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ResourceIds.ArrayResources;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class NumberFormatPanel extends BasePanel2 implements EvConstants.EV_SHEET_FORMAT
{
	private ListView listView = null;
	/**
	 * The adapter is given this same list object. loadNumberLabels clears and refills it rather
	 * than replacing it, so the adapter sees the changes.
	 */
	ArrayList<NumberItem> items = new ArrayList<NumberItem>();
	String[] numberLabels = null;
	private NumberAdapter adapter = null;
	/**
	 * Cast from the fragment in the constructor, which throws ClassCastException for any other
	 * fragment type.
	 */
	SheetActivity2 sheetActivity;
	
	private Activity activity;
	
	@Override
	protected final void initContent()
	{
		super.initContent();
		listView = (ListView) rootView.findViewById(Id.panelNumberList);
		
		// Labels are loaded before the adapter is built, so the adapter starts with the full list.
		loadNumberLabels();
		
		adapter = new NumberAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// type is the label's index in the string array, not the row position.
				int type = items.get(position).type;
				
				// Types 0 and 9 are highlighted at once; these are also the rows the adapter shows
				// without an icon.
				if (type == 0 || type == 9) {
					selectType(type);
				}
				
				SheetActivity2 sheet = NumberFormatPanel.this.sheetActivity;
				int docType = ((DocTypeInfo) sheet.docInfo).getDocType();
				// Stores the selection's current format on the sheet before any branch runs.
				sheet.cellFormat = FormatProvider.getInstance().getSelectedCellFormat();
				FormatProvider provider = FormatProvider.getInstance();
				
				// 하위 목록이 있는 분류는 목록 화면을 열고, 나머지는 바로 적용한다.
				switch (provider.getNumberCategory(type)) {
				// Each subtype branch sends the category's current subtype as "number_type" and
				// the document type as "INTCMD", using request code 46. SheetNumberList serves
				// number, percentage and scientific; SheetNumberListCurrency serves currency and
				// accounting; SheetNumberListDate serves date, time and fraction.
				case FormatProvider.NumberCategory.NUMBER:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.NUMBER);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberList.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					return;
				}
				case FormatProvider.NumberCategory.CURRENCY:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.CURRENCY);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberListCurrency.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					return;
				}
				case FormatProvider.NumberCategory.ACCOUNTING:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.ACCOUNTING);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberListCurrency.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					return;
				}
				case FormatProvider.NumberCategory.DATE:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.DATE);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberListDate.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					return;
				}
				case FormatProvider.NumberCategory.TIME:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.TIME);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberListDate.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					return;
				}
				case FormatProvider.NumberCategory.PERCENTAGE:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.PERCENTAGE);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberList.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					return;
				}
				case FormatProvider.NumberCategory.FRACTION:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.FRACTION);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberListDate.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					return;
				}
				case FormatProvider.NumberCategory.SCIENTIFIC:
				{
					int numberType = provider.getNumberType(FormatProvider.NumberCategory.SCIENTIFIC);
					Intent intent = new Intent(sheet.getActivity(), SheetNumberList.class);
					intent.putExtra("number_type", numberType);
					intent.putExtra("INTCMD", docType);
					sheet.startActivityForResult(intent, 46);
					// break ends the switch and, with it, the method, just as return does in the
					// other branches.
					break;
				}
				default:
					// Categories without a subtype screen apply the format immediately, keyed by
					// the label index.
					provider.applyNumberFormat(type);
					return;
				}
			}
		});
	}

	@Override
	protected final void onShow()
	{
		super.onShow();
	}
	
	public NumberFormatPanel(DocumentBaseFragment fragment)
	{
		super(fragment, Layout2.panel_edit_cell_number);
		sheetActivity = (SheetActivity2)fragment;
		activity = sheetActivity.getActivity();
	}
	
	/**
	 * Rebuilds items from the string array. For example, with 12 labels where the time query
	 * returns 0, items holds 11 entries, and every entry after time sits one position before its
	 * type.
	 */
	private void loadNumberLabels()
	{
		numberLabels = null;
		items.clear();

		numberLabels = activity.getResources().getStringArray(ArrayResources.numbers);

		int itemCount = numberLabels.length;
		
		// The density is passed to the provider's date and time queries.
		int density_dpi = DisplayUtils.getDensityDpi(getResources());
		
		// Matching is by exact text against the localized string resources, so the array entries
		// must equal those strings.
		for (int i=0; i<itemCount; i++) {
			// 날짜, 시간 항목은 조회 값이 0 이면 listview 에 넣지 않는다.
			if(getContext().getText(StringIds.po_menu_item_sort_date).equals(numberLabels[i]))
			{	// 날짜 항목
				if(FormatProvider.getInstance().getDateFormat(density_dpi) == 0)
					continue;
			}
			else if(getContext().getText(StringIds.dm_format_time).equals(numberLabels[i]))
			{	// 시간 항목
				if(FormatProvider.getInstance().getTimeFormat(density_dpi) == 0)
					continue;
			}
			
			NumberItem numberItem = new NumberItem();
			numberItem.label = numberLabels[i];
			// The array index is kept even when earlier entries were skipped.
			numberItem.type = i;
			items.add(numberItem);
		}
	}
	
	final class NumberItem
	{
		public String label;
		public int type;
	}
	
	/**
	 * Linear search that returns the row position of type, or -1 when that type was filtered out
	 * or never existed.
	 */
	private int indexOfType(int type)
	{
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).type == type)
				return i;
		}
		return -1;
	}
	
	/**
	 * Scrolls to and highlights the row holding type. If an earlier entry was dropped, type 5 may
	 * sit at position 4; the list then scrolls to 4 and the adapter highlights 4. Positions above
	 * 9 match no case and are not scrolled, but they are still highlighted.
	 */
	public final void selectType(int type)
	{
		int index = indexOfType(type);
		// An absent type leaves both the scroll position and the highlight unchanged.
		if (index == -1)
			return;
		
		final int FORMAT_GENERAL			= 0;
		final int FORMAT_NUMBER				= 1;
		final int FORMAT_CURRENCY			= 2;
		final int FORMAT_ACCOUNTING			= 3;
		final int FORMAT_POERCENT			= 4;
		final int FORMAT_FRACTION			= 5;
		final int FORMAT_SCIENTIFIC			= 6;
		final int FORMAT_SPECIAL			= 7;
		final int FORMAT_CUSTOM				= 8;
		final int FORMAT_DATE_TIME			= 9;
		
		switch (index) {
		case FORMAT_GENERAL:
			listView.setSelection(0);
			break;
		case FORMAT_NUMBER:
			listView.setSelection(1);
			break;
		case FORMAT_CURRENCY:
			listView.setSelection(2);
			break;
		case FORMAT_ACCOUNTING:
			listView.setSelection(3);
			break;
		case FORMAT_POERCENT:
			listView.setSelection(4);
			break;
		case FORMAT_FRACTION:
			listView.setSelection(5);
			break;
		case FORMAT_SCIENTIFIC:
			listView.setSelection(6);
			break;
		case FORMAT_SPECIAL:
			listView.setSelection(7);
			break;
		case FORMAT_CUSTOM:
			listView.setSelection(8);
			break;
		case FORMAT_DATE_TIME:
			listView.setSelection(9);
			break;
		default:
			break;
		}
		
		// selectedIndex is a row position; notifyDataSetChanged makes getView redraw with the new
		// highlight.
		adapter.selectedIndex = index;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	final class ItemHolder
	{
		TextView text;
		ImageView icon;
		RelativeLayout container;
	}
	
	final class NumberAdapter extends BaseAdapter
	{
		/**
		 * Rows whose type is base or base + 9 hide their icon.
		 */
		private final int base = 0; 
		private LayoutInflater inflater;
		/**
		 * The constructor replaces this empty list with the panel's list, so both read the same
		 * data.
		 */
		private ArrayList<NumberItem> items = new ArrayList<NumberItem>();
		/**
		 * -1 means no row is highlighted.
		 */
		int selectedIndex = -1;

		public NumberAdapter(Context context, ArrayList<NumberItem> list)
		{
			inflater = LayoutInflater.from(context);
			items = list;
		}
		
		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			// With an empty list this returns null; any other position out of range throws
			// IndexOutOfBoundsException.
			if (items.size() == 0)
				return null;
			
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) 
		{			
			ItemHolder holder;
			View view;
			// A fresh row is inflated only when there is no recycled view; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				holder = new ItemHolder();
				
		        view = inflater.inflate(Layout2.edit_panel_sheet_cell_number_item, null);
		        
		        holder.text = (TextView) view.findViewById(Id.panel_txt_numbersList);
		        holder.icon = (ImageView) view.findViewById(Id.panel_img_numbersList);
		        holder.container = (RelativeLayout) view.findViewById(Id.list_item);
		        view.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
				view = convertView;
			}
					
			int type = items.get(position).type;
			holder.text.setText(items.get(position).label);
			
			int i = base;
			if(type == i) {
				holder.icon.setVisibility(View.GONE);
			} else if (type == base + 9){
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
			}
			
			// Both text and icon get the selected state, so their selectors switch together.
			if (position == selectedIndex) {
				holder.text.setSelected(true);
				holder.icon.setSelected(true);
				
			} else {
				holder.text.setSelected(false);
				holder.icon.setSelected(false);
			}
			
			// The first row gets the top background, the last the bottom one, and the rest the
			// middle one. A single row is position 0 and takes the top background.
			int nLastItem = getCount()-1;
			if(position == 0)
			{
				holder.container.findViewById(Id.list_item)
						.setBackgroundResource(Drawable2.btn_multi_top_selector_sheet);
			}
			else if(position == nLastItem)
			{
				holder.container.findViewById(Id.list_item)
						.setBackgroundResource(Drawable2.btn_multi_bottom_selector_sheet);
			}
			else
			{
				holder.container.findViewById(Id.list_item)
						.setBackgroundResource(Drawable2.btn_multi_middle_selector_sheet);
			}
	        
			int nLast = getCount()-1;
			
			View v1 = view.findViewById(Id.toppadding);
	        View v2 = view.findViewById(Id.bottompadding);

	        if (position == 0)
	        {	
				// 0 and 8 are View.VISIBLE and View.GONE. The first row shows top padding and the
				// last shows bottom padding; a single row shows only top padding.
				v1.setVisibility(0);
		        v2.setVisibility(8);
	        }
	        else if (position == nLast)
	        {
				v1.setVisibility(8);
		        v2.setVisibility(0);
	        }
	        else
	        {
				v1.setVisibility(8);
		        v2.setVisibility(8);
	        }
			return view;
		}
		
	}

	@Override
	public final void updateSelection() 
	{
		// Ignored until the panel has been shown once.
		if (!wasShown)
			return;
		// The cell's numberFormat is treated as a type, that is, an index into the label array.
		selectType(FormatProvider.getInstance().getSelectedCellFormat().numberFormat);
	}

	/**
	 * Only after initContent has created the adapter; this re-runs the date and time checks, so
	 * rows may appear or disappear.
	 */
	public final void refresh()
	{
		if (adapter != null) {
			loadNumberLabels();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onHide() 
	{
		super.onHide();
	}
}
