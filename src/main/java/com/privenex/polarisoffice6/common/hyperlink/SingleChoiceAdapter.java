/*
 * Renders a single-choice list of strings in which each row carries a radio image and the row at
 * selectedPosition is marked selected. getView inflates the row layout only when no view is
 * recycled, and it sets the radio drawable for iconStyle at that moment. It then fills in the text
 * and the selected state on every call.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.control.ControlStyles;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.List;

public final class SingleChoiceAdapter extends ArrayAdapter<String> {
    /**
     * Row that getView compares against; it defaults to 0, so the first row shows as selected
     * until a caller changes it, and the list must be redrawn to show a new value.
     */
    int selectedPosition;
    private int textViewId;
    private List<String> items;
    private Context context;
    protected ControlStyles.DocumentType iconStyle = ControlStyles.DocumentType.eCOMMON;

    public SingleChoiceAdapter(Context context, int textViewId, List<String> lListBoxItems) {
        super(context, textViewId, lListBoxItems);
        this.context = context;
        this.textViewId = textViewId;
        items = lListBoxItems;
    }

    @Override
    @NonNull
    public final View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View vi = convertView;
        if(vi == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            vi = inflater.inflate(ResourceIds.Layout2.listitem_single_radio_button, parent, false);
            // The drawable is set only on newly inflated rows, so setIconStyle affects rows
            // created after it is called; recycled rows keep their earlier image.
            int lRadioRes = ControlStyles.getRadioSelectorRes(iconStyle);
            ImageView iv = vi.findViewById(ResourceIds.Id.radio_btn);
            iv.setImageResource(lRadioRes);
        }

        String listViewItem = items.get(position);
        TextView tt = vi.findViewById(textViewId);
        // A null item, or a layout without textViewId, leaves the row's text as it was.
        if (listViewItem != null && tt != null) {
            tt.setText(listViewItem);
        }

        LinearLayout item = vi.findViewById(ResourceIds.Id.item);
        if (position == selectedPosition) {
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }
        return vi;
    }

    public final void setIconStyle(ControlStyles.DocumentType iconStyle) {
        this.iconStyle = iconStyle;
    }
}
