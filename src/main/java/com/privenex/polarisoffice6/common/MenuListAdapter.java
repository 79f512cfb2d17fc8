/*
 * Turns three parallel lists into rows of a menu: icons set the row count, labels give titles and
 * item values, and optional flags disable rows. getView reuses recycled rows through a ViewHolder
 * tag, so each row is inflated once and its child lookups are cached. The lists are stored by
 * reference, so they must stay long enough for every position getCount reports.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.porting.PortingUtil;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public final class MenuListAdapter extends BaseAdapter {

	final class ViewHolder
	{
		LinearLayout itemLayout;
		ImageView iconView;
		ImageView arrowView;
		TextView titleView;
	}

	private Context context;
	private ArrayList<Integer> icons;
	private ArrayList<String> labels;
	private ArrayList<Boolean> enabledFlags;

	/**
	 * Private; when only this runs, enabledFlags stays null, which getView treats as no rows to
	 * disable.
	 */
	private MenuListAdapter( Context context, ArrayList<Integer> icons, ArrayList<String> labels)
	{
		this.context = context;
		this.icons = icons;
		this.labels = labels;
	}

	public MenuListAdapter( Context context, ArrayList<Integer> icons, ArrayList<String> labels, ArrayList<Boolean> enabledFlags)
	{
		this(context, icons, labels);
		this.enabledFlags = enabledFlags;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vewHolder = null;
		if(convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(ResourceIds.Layout2.actionbar_menu_listitem, parent, false);

			vewHolder = new ViewHolder();
			vewHolder.itemLayout = (LinearLayout) convertView.findViewById(ResourceIds.Id.item);
			vewHolder.iconView = (ImageView) convertView.findViewById(ResourceIds.Id.menu_actionbar_image);
			// The submenu arrow may be absent from the inflated layout, hence the null check
			// below.
			vewHolder.arrowView = (ImageView) convertView.findViewById(ResourceIds.Id.callsubmenu);
			vewHolder.titleView = (TextView) convertView.findViewById(ResourceIds.Id.menu_actionbar_title);
			convertView.setTag(vewHolder);
		}
		else
		{
			vewHolder = (ViewHolder) convertView.getTag();
		}
		vewHolder.iconView.setImageResource(icons.get(position));
		vewHolder.titleView.setText(labels.get(position));
		if(vewHolder.arrowView != null)
		{
			// Only a row whose label matches the send string, ignoring case, shows the arrow, and
			// only when the tablet constant differs from the phone constant.
			if(getItem(position).toString().equalsIgnoreCase(context.getString(ResourceIds.StringIds.cm_btn_send)) && PortingUtil.DeviceType.TABLET != PortingUtil.PHONE)
			{
				vewHolder.arrowView.setVisibility(View.VISIBLE);
				vewHolder.arrowView.setImageResource(ResourceIds.Drawable2.filemenu_arrow_selector);
			}
			else
			{
				vewHolder.arrowView.setVisibility(View.GONE);
			}
		}

		// A false flag makes the row disabled and unclickable; with no flag list this step is
		// skipped.
		if(enabledFlags != null && !enabledFlags.get(position))
		{
			convertView.setEnabled(false);
			convertView.setClickable(false);
		}

		return convertView;
	}

	@Override
	public final int getCount() {
		// The row count comes from icons, so labels and flags need at least as many entries.
		return icons.size();
	}

	@Override
	public final Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public final long getItemId(int index)
	{
		return index;
	}
}
