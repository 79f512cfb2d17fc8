/*
 * Binds a list of SettingItem rows to recycled settings-list views. The constructor caches the
 * inflater, the text colors, the context and a Handler. getView builds or reuses each row through
 * ViewHolder and reads its current values from AppPreferences on every bind. Header items show
 * only one label. Ordinary items show a title, a subtitle and an optional checkbox whose text or
 * checked state depends on the item's type. A checkbox click writes no preference here: it posts
 * the item's type as an empty message to the Handler, so the Handler's owner decides what the
 * click changes.
 */
package com.privenex.filemanager.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.filemanager.recent.RecentFileManager;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class SettingAdapter extends BaseAdapter {
    
    /**
     * Rows in display order; positions given to getView and getItem index straight into this list.
     */
    ArrayList<SettingItem> items = new ArrayList<SettingItem>();
    private LayoutInflater inflater;
    private ColorStateList nameColor = null;
    private ColorStateList infoColor = null;
    /**
     * Receives item types as message codes on checkbox clicks; when null, clicks send nothing.
     */
    private Handler handler;
    private Context context;
    
    public SettingAdapter(Context context, Handler handler) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<SettingItem>();
        nameColor = context.getResources().getColorStateList(ResourceIds.Color2.cm_list_item_name);
        infoColor = context.getResources().getColorStateList(ResourceIds.Color2.cm_list_item_info);
        this.context = context;
        this.handler = handler;
    }
    
    @Override
    public int getCount() {
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return (items != null && !items.isEmpty() && items.size() > position) ? items.get(position) : null;
    }
    

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Caches the four child views found once per inflated row, so recycled rows skip findViewById.
     */
    final class ViewHolder {
        TextView signUpText;
        TextView titleText;
        TextView subTitleText;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to reuse, so a new one is inflated and its
        // holder stored as the tag; a reused row must already carry that tag.
        if(convertView == null) {
            convertView = inflater.inflate(ResourceIds.Layout2.cm_settings_item, null);
            holder = new ViewHolder();
            holder.signUpText = (TextView)convertView.findViewById(ResourceIds.Id.cm_btn_sign_up);
            holder.titleText = (TextView)convertView.findViewById(ResourceIds.Id.settings_item_title);
            holder.subTitleText = (TextView)convertView.findViewById(ResourceIds.Id.settings_item_sub_title);
            holder.checkBox = (CheckBox)convertView.findViewById(ResourceIds.Id.settings_item_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        final SettingItem item = items.get(position);
        
        // Both branches set the visibility of all four child views because a recycled row may last
        // have shown the other kind.
        if(item.header == true) {
            holder.signUpText.setVisibility(View.VISIBLE);
            holder.signUpText.setText(item.titleResId);
            holder.titleText.setVisibility(View.GONE);
            holder.subTitleText.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            convertView.setClickable(false);
        } else {
            holder.signUpText.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            
            holder.titleText.setTextColor(nameColor);
            holder.subTitleText.setTextColor(infoColor);
            
            final AppPreferences prefs = AppPreferences.getInstance();
            
            holder.titleText.setText(item.titleResId);
            // A subtitle resource of zero or less leaves the text the reused view last held,
            // unless the type switch below overwrites it.
            if(item.subTitleResId > 0) {
                holder.subTitleText.setText(item.subTitleResId);
            }
            
            switch (item.type) {
            case 0 :
                // Preference key 11 defaults to 1, so an unset value shows the 2007 format text;
                // only a stored 0 selects 2003.
                if(prefs.getInt(context, 11, 1) == 0) {
                    holder.subTitleText.setText(ResourceIds.StringIds.cm_setting_default_format_2003);
                } else {
                    holder.subTitleText.setText(ResourceIds.StringIds.cm_setting_default_format_2007);
                }
                break;
            case 21 :
                StringBuilder strVersion = new StringBuilder();
                strVersion.append("Version ");
                
                strVersion.append(DisplayUtils.getVersionName(context));
                
                // The fixed revision suffix follows the version name only when PortingUtil allows
                // it.
                if(PortingUtil.isRevisionVisible()) {
                    strVersion.append(" (rev.51655_3.4.1.78)");
                }
                    
                holder.subTitleText.setText(strVersion.toString());
                break;
            case 4 :
                if(item.enabled == true) {
                    RecentFileManager.getInstance();
                    if(RecentFileManager.hasRecentFileOnDisk(context) == false) {
                        item.enabled = true;
                    }
                }
                break;
            default :
                break;
            }
            
            // Enabled state goes to the row and each child so a disabled item looks and acts
            // disabled as a whole.
            holder.titleText.setEnabled(item.enabled);
            holder.subTitleText.setEnabled(item.enabled);
            holder.checkBox.setEnabled(item.enabled);
            convertView.setEnabled(item.enabled);
            
            holder.checkBox.setVisibility(item.visibility);
            
            // Only a visible checkbox gets its drawable, click listener and checked state from the
            // switch below.
            if(item.visibility == View.VISIBLE) {
                holder.checkBox.setButtonDrawable(context.getResources().getDrawable(ResourceIds.Drawable2.btn_check));
                // The final copy lets the click listener reach this row's checkbox.
                final ViewHolder holderCopy = holder;
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(handler != null) {
                            handler.sendEmptyMessage(item.type);
                        }
                        
                        // For type 11 the box is set right after the click: a stored true for key
                        // 18 gives !true and a stored false gives false, so it ends unchecked
                        // either way.
                        if(item.type == 11) {
                            boolean isHidden = prefs.getBoolean(context, 18, false);
                            if(isHidden) {
                                holderCopy.checkBox.setChecked(!isHidden);
                            } else {
                                holderCopy.checkBox.setChecked(isHidden);
                            }
                        }
                    }
                });
                
                // Types not listed stay unchecked; each listed type reads its own key with its own
                // default, e.g. type 2 reads key 13 and shows checked when unset.
                boolean isChecked = false;
                switch(item.type) {
                case 1 :
                    isChecked = prefs.getBoolean(context, 12, false);
                    break;
                case 2 :
                    isChecked = prefs.getBoolean(context, 13, true);
                    break;
                case 8 :
                    isChecked = prefs.getBoolean(context, 16, PortingUtil.getDefaultOptionChecked());
                    break;
                case 11 :
                    isChecked = prefs.getBoolean(context, 18, false);
                    break;
                default : break;
                }
                
                holder.checkBox.setChecked(isChecked);
            }
        }
        
        
        convertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return convertView;
    }
}
