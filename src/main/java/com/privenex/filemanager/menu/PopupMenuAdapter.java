/*
 * Builds the rows of a popup list from a list of TaskResult items. Each row comes from one layout
 * and shows the item's label in one of two text views, picked by the item's itemCount and
 * priority. A non-zero itemCount is also used as a drawable resource id for a left icon. Each row
 * is enabled or disabled to match the item's enabled flag.
 */
package com.privenex.filemanager.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.TaskResult;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public class PopupMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TaskResult> items = new ArrayList<TaskResult>();
    TextView nameView;

    private Context context;

    public PopupMenuAdapter(Context context, ArrayList<TaskResult> copyItem){
        super();

        this.context = context;

        inflater = LayoutInflater.from(context);
        items = copyItem;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if( items != null && !items.isEmpty() ) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An index at or past the end returns null instead of throwing.
        if( items != null && !items.isEmpty() && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 리스트뷰에서 getView가 호출될때 convertView가 null이면 새로 inflate해준다. 이때 converView를 cache해서 사용한다.
        if ( convertView == null ) {
            convertView = inflater.inflate(ResourceIds.Layout2.fm_actionbar_listitem, null);
        }

        TaskResult item = items.get(position);

        LinearLayout layout = (LinearLayout)convertView.findViewById(ResourceIds.Id.popup_layout);

        // Example: itemCount 0 and priority -1 use the plain name view; itemCount 0 with priority
        // 3 uses the icon-name view with no icon.
        if (item.itemCount == 0 && item.priority == -1) {
            nameView = (TextView) layout.findViewById(ResourceIds.Id.popup_menu_name);
        } else {
            nameView = (TextView) layout.findViewById(ResourceIds.Id.popup_menu_icon_name);

            if (item.itemCount != 0) {
                // The non-zero itemCount is loaded as a drawable and shown left of the label.
                nameView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(item.itemCount), null, null, null);
            } else {
                // Clears any icon a recycled row may still show.
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (position == 0) {
                    // Only the first row gets this 5-pixel left padding.
                    layout.setPadding(5, 0, 0, 0);
                }
            }
        }

        nameView.setText(item.label);
        nameView.setVisibility(View.VISIBLE);

        convertView.setEnabled(item.enabled);

        return convertView;
    }
}
