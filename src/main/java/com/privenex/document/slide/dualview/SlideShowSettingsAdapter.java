/*
 * Supplies a single settings row, the primary display title and icon, to a list. getView inflates
 * the row layout once per new view and caches its text and image views in a ViewHolder kept as the
 * view's tag, then fills them for the position.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FileTypes;

import java.util.ArrayList;
import java.util.List;

public final class SlideShowSettingsAdapter extends BaseAdapter {

	@Override
	public Object getItem(int index) {
		// Returns null for a position outside the list instead of throwing.
		return getSettingsItem(index);
	}

	public final class SettingsItem {
		String title = null;
		Drawable icon = null;

		public SettingsItem(String title, Drawable icon) {
			this.title = title;
			this.icon = icon;
		}
	}

	static final class ViewHolder {
		TextView titleView;
		ImageView iconView;
	}

	private LayoutInflater inflater = null;
	/**
	 * Holds exactly one item, added in the constructor, so getCount returns 1.
	 */
	private List<SettingsItem> items = new ArrayList<SettingsItem>();
	private Context context;

	public SlideShowSettingsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;

		Resources res = context.getResources();

		items.add(new SettingsItem(context
				.getString(ResourceIds.StringIds.dm_slideshow_primary_display), res
				.getDrawable(ResourceIds.Drawable2.dualview_ico_settings_primary)));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	private SettingsItem getSettingsItem(int position) {
		if (position < 0 || position >= items.size()) {
			return null;
		}

		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			// Inflating with a null parent means the row root's layout params from XML are not
			// applied.
			convertView = inflater.inflate(
					ResourceIds.Layout2.slide_show_settings_listitem, null);
			holder = new ViewHolder();

			holder.titleView = (TextView) convertView
					.findViewById(ResourceIds.Id.slide_show_settings_listitem_text);
			holder.iconView = (ImageView) convertView
					.findViewById(ResourceIds.Id.slide_show_settings_listitem_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SettingsItem item = getSettingsItem(position);

		// item is not null-checked, so position must be below getCount, as a list view passes it.
		holder.titleView.setText(item.title);
		holder.iconView.setImageDrawable(item.icon);

		FileTypes.FeatureFlags.allowsEditing();
		if (context != null) {
			int defaultColor = context.getResources().getColor(
					ResourceIds.Color2.panel_list_gray_text_color_default);
			// The title color is reset on every bind, so a recycled row never keeps an earlier
			// color.
			holder.titleView.setTextColor(defaultColor);
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
