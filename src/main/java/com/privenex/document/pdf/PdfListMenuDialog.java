/*
 * Shows the choices of a PDF list form field as a single-choice list and writes the user's pick
 * back to the engine. The constructor takes the engine interface, the annotation id, the currently
 * chosen index and the number of choices. onStart builds an adapter that asks the engine for each
 * choice's text by index, inflates the menu layout around the list and puts it on the dialog.
 * Tapping a row sends its position to the engine for that annotation and closes the dialog.
 * onDestroy drops the engine reference, after which engine calls are skipped.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class PdfListMenuDialog extends BaseDialogFragment {

    private EvInterface evInterface = null;
    private int selectedIndex;
    private long annotationId;
    private int itemCount;

    /**
     * selectedIndex only decides which radio button starts checked; itemCount fixes how many rows
     * are fetched and shown.
     */
    public PdfListMenuDialog(EvInterface evInterface, final int selectedIndex, final long annotationId, int itemCount) {
        this.evInterface = evInterface;
        this.selectedIndex = selectedIndex;
        this.annotationId = annotationId;
        this.itemCount = itemCount;
    }

    @Override
    public final void configure(DialogFactory.DialogSpec spec, Object... userData) {}

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before delegating, so the title is in place when the base dialog is built.
        titleRes = ResourceIds.StringIds.cm_btn_select;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void onStart() {
        // 1. Items Load
        final ListMenuAdapter adapter = new ListMenuAdapter();
        // A new adapter and layout are built on every onStart, so the choice texts are fetched
        // from the engine again each time.
        final View ll = LayoutInflater.from(getActivity())
                .inflate(ResourceIds.Layout2.cm_menu_popup, null);
        final ListView listView = (ListView) ll
                .findViewById(ResourceIds.Id.cm_menu_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, final long rowId) {
                // The row position is passed straight to the engine as the choice index, because
                // rows map one to one onto engine indices 0 to itemCount-1.
                if(evInterface != null) {
                    evInterface.ISetPDFListWidgetAnnotation(annotationId, position);
                }
                dismiss();
            }
        });
        // 2. Divider 설정
        listView.setDivider(new ColorDrawable(getActivity().getResources()
                .getColor(ResourceIds.Color2.custom_dialog_content_bg_color)));
        // 3. Selector 적용
        listView.setSelector(ResourceIds.Drawable2.cm_dialog_list_bg_selector);
        // 4. Title 스타일 적용
        if (titleView != null) {
            ControlStyles.applyTitleBackground(titleView,
                    ControlStyles.DocumentType.ePDF);
            titleView.setTextColor(Color.WHITE);
        }

        // The content view is attached before the base onStart runs, so it is in place when the
        // dialog is shown.
        alertDialog.setView(ll);
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes later clicks and item loads take their null branches
        // instead of calling the engine.
        evInterface = null;
    }

    /**
     * Row adapter over the choice texts; positions are used directly as item values and ids.
     */
    public final class ListMenuAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private Context mContext = null;
        private List<String> mItems = new ArrayList<String>();

        public ListMenuAdapter() {
            this.mContext = PdfListMenuDialog.this.getActivity();
            this.inflater = LayoutInflater.from(mContext);
            this.loadItems();
        }

        /**
         * Adds exactly itemCount entries, using an empty string when the engine is gone, so
         * mItems.get(position) stays valid for every row getCount reports.
         */
        private void loadItems() {

            for (int i = 0; i < itemCount; i++) {
                String item = "";
                if(evInterface != null) {
                    item = evInterface.IGetPDFListWidgetString(annotationId, i);
                }
                mItems.add(item);
            }
        }

        @Override
        public final int getCount() {
            // Reports itemCount rather than mItems.size(); loadItems keeps both equal.
            return itemCount;
        }

        @Override
        public final Object getItem(final int position) {
            return position;
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final View getView(final int position, final View convertView,
                                  final ViewGroup parent) {
            // Reuses a recycled row when one is given, so every row must reset the radio state,
            // colors and text below.
            View view = convertView;
            if (view == null) {
              view = inflater.inflate(ResourceIds.Layout2.cm_menu_item, null);
            }
            view.findViewById(ResourceIds.Id.cm_menu_icon).setVisibility(View.GONE);
            view.findViewById(ResourceIds.Id.cm_menu_stat).setVisibility(View.GONE);

            final TextView name = (TextView) view
                    .findViewById(ResourceIds.Id.cm_menu_name);
            final RadioButton radio = (RadioButton) view
                    .findViewById(ResourceIds.Id.cm_menu_radio);
            // Stops the radio from copying the row's pressed state, so only setChecked controls
            // it.
            radio.setDuplicateParentStateEnabled(false);

            // For example, with selectedIndex 2 only the third row is checked; every other row is
            // cleared, since recycled rows may have been checked.
            if (position == selectedIndex) {
              radio.setChecked(true);
            } else {
              radio.setChecked(false);
            }

            view.setBackgroundColor(mContext.getResources().getColor(
                ResourceIds.Color2.officeview_transparent));
            name.setTextColor(Color.BLACK);

            name.setText(mItems.get(position));
            return view;
        }
    }
}
