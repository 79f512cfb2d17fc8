/*
 * Turns a click on one of the totals-row option views into a position index and reports it to the
 * listener given to the constructor. The popup is closed first, so the popup field must be set
 * before any click arrives.
 */
package com.privenex.document.sheet.functionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.ResourceIds;

public final class TotalsRowPopup {
    /**
     * Order matters here: an id's position in this array is the number passed to onSelected, from
     * 0 for the first entry to 8 for the last.
     */
    public int[] optionIds = {
            ResourceIds.Id.tv_shtabletotalsrow_none,
            ResourceIds.Id.tv_shtabletotalsrow_average,
            ResourceIds.Id.tv_shtabletotalsrow_count,
            ResourceIds.Id.tv_shtabletotalsrow_count_numbers,
            ResourceIds.Id.tv_shtabletotalsrow_max,
            ResourceIds.Id.tv_shtabletotalsrow_min,
            ResourceIds.Id.tv_shtabletotalsrow_sum,
            ResourceIds.Id.tv_shtabletotalsrow_stddev,
            ResourceIds.Id.tv_shtabletotalsrow_var};
    public Context context = null;
    public LayoutInflater inflater = null;
    OnItemSelectedListener listener = null;
    public PopupWindow popup = null;
    public View anchor = null;
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            int viewId = v.getId();
            int i = 0;
            while(i < optionIds.length) {
                if(optionIds[i] == viewId) {
                    break;
                }
                i++;
            }
            // An unknown id falls back to the first option
            int pos = i < optionIds.length ? i : 0;
            // Closed before the callback runs, so the listener sees the popup already dismissed.
            TotalsRowPopup.this.popup.dismiss();
            listener.onSelected(pos);
        }
    };
    public TotalsRowPopup(Context context, View view, OnItemSelectedListener listener) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        anchor = view;
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        /**
         * Receives a position in optionIds, not a view id.
         */
        void onSelected(int id);
    }
}
