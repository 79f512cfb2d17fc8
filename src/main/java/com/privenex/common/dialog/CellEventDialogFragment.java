/*
 * Shows a list dialog whose title, rows and icons are picked by an integer event code, and reports
 * the tapped row back through a Handler. configure must run first to store the code and Handler.
 * createAlertDialog then loads a string array for that code, wraps it in CellItemAdapter and
 * attaches a click listener that posts a Message with the code and row index before dismissing.
 * For code 59 the adapter enables or disables each row from the current cell range and style
 * range, read from two shared singletons. onStart restyles the built dialog's buttons and
 * framework panels.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.storage.FeatureFlags;
import com.privenex.chart.format.FormatProvider;
import com.privenex.chart.format.SheetOperations;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CellEventDialogFragment extends BaseDialogFragment {
    /**
     * Integer event code from configure. It picks the title here and the string array, icons and
     * row rules in the adapter, and is sent back as Message.what.
     */
    private int eventType;
    /**
     * Receives the selection message. It may be null, in which case a tap only dismisses the
     * dialog.
     */
    private Handler handler;

    @Override
    public final void configure(DialogFactory.DialogSpec command, Object... arguments) {
        // Expects arguments[0] to be an Integer and arguments[1] a Handler or null. Fewer
        // arguments or other types throw before any title is set.
        this.eventType = (Integer)arguments[0];
        handler = (Handler)arguments[1];

        // Codes not listed leave titleRes as it was, and codes 50 and 59 share one title.
        // createAlertDialog uses titleRes only when it is positive.
        switch (eventType) {
            case 58:
                titleRes = R.string.cm_btn_select;
                break;

            case 14:
                titleRes = R.string.dm_insert_cells;
                break;

            case 19:
                titleRes = R.string.dm_delete_cells;
                break;

            case 18:
                titleRes = R.string.dm_clear;
                break;

             case 50:
                titleRes = R.string.dm_insert;
                 break;

             case 59:
                 titleRes = R.string.dm_insert;
                 break;
        }
    }

    /**
     * View holder kept in each row's tag so that recycled rows skip findViewById.
     */
    final class ItemHolder {
        TextView textView;
        ImageView imageView;
    }

    /**
     * Adapter over the row labels. Its own copy of the event code decides the icons and, for code
     * 59, which rows are enabled.
     */
    final class CellItemAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<String>();
        private int eventType;
        private LayoutInflater inflater;

        public CellItemAdapter(Context context, int eventType, List<String> items) {
            this.inflater = LayoutInflater.from(context);
            this.eventType = eventType;
            this.items = items;
        }

        public final int getCount() {
            return items.size();
        }

        /**
         * Returns null only for an empty list. For a non-empty list, an out-of-range position
         * throws from List.get.
         */
        public final Object getItem(int position) {
            if (items.size() == 0) {
                return null;
            }
            return  items.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;

            View view;
            // The row is inflated with a null parent, so the list does not supply layout
            // parameters to the layout's root. The holder is stored as the tag so later calls can
            // reuse it.
            if (convertView == null) {
                view = inflater.inflate(R.layout.sheet_insertcell_item, null);

                holder = new ItemHolder();
                holder.textView = (TextView)view.findViewById(R.id.txt_sheet_insertcells);
                holder.imageView = (ImageView)view.findViewById(R.id.img_sheet_insertcells);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder)view.getTag();
            }

            // Icons exist only for positions 0 to 3 of codes 14, 19, 50 and 59, and positions 0 to
            // 2 of code 18. Any other code or position, including code 58, leaves imgDrawable
            // null.
            Drawable imgDrawable = null;
            switch (eventType) {
                case 14:
                    switch (position) {
                        case 0: imgDrawable = getResources().getDrawable(R.drawable.sheet_insertcells_right_selector); break;
                        case 1: imgDrawable = getResources().getDrawable(R.drawable.sheet_insertcells_down_selector); break;
                        case 2: imgDrawable = getResources().getDrawable(R.drawable.sheet_insertcells_above_selector); break;
                        case 3: imgDrawable = getResources().getDrawable(R.drawable.sheet_insertcells_left_selector); break;
                    }
                    break;
                case 19:
                    switch (position) {
                        case 0: imgDrawable = getResources().getDrawable(R.drawable.sheet_deletecells_left_selector); break;
                        case 1: imgDrawable = getResources().getDrawable(R.drawable.sheet_deletecells_up_selector); break;
                        case 2: imgDrawable = getResources().getDrawable(R.drawable.sheet_deletecells_row_selector); break;
                        case 3: imgDrawable = getResources().getDrawable(R.drawable.sheet_deletecells_column_selector); break;
                    }
                    break;
                case 18:
                    switch (position) {
                        case 0: imgDrawable = getResources().getDrawable(R.drawable.sheet_clearcell_all_selector); break;
                        case 1: imgDrawable = getResources().getDrawable(R.drawable.sheet_clearcell_contents_selector); break;
                        case 2: imgDrawable = getResources().getDrawable(R.drawable.sheet_clearcell_formats_selector); break;
                    }
                    break;

                case 50:
                case 59:
                    switch (position) {
                        case 0: imgDrawable = getResources().getDrawable(R.drawable.ico_insertcell_left_selector); break;
                        case 1: imgDrawable = getResources().getDrawable(R.drawable.ico_insertcell_above_selector); break;
                        case 2: imgDrawable = getResources().getDrawable(R.drawable.ico_insertcell_right_selector); break;
                        case 3: imgDrawable = getResources().getDrawable(R.drawable.ico_insertcell_below_selector); break;
                    }
                    break;
            }

            // With no drawable the background is left untouched, so a recycled row keeps the icon
            // it showed before.
            if (imgDrawable != null)
            {
                holder.imageView.setBackground(imgDrawable);
            }
            holder.textView.setText((String)getItem(position));

            // Only code 59 sets per-row enabled and clickable state. Other codes leave rows as
            // inflated or as last set on the recycled view.
            if (eventType == 59)
            {
                // Both singletons are read on every getView call, so each row reflects the
                // selection at the moment it is drawn.
                FormatProvider.CellInfo cellInfo = FormatProvider.getInstance().getCellInfo();
                SheetOperations.StyleInfo styleInfo = SheetOperations.getInstance().getStyleInfo();
                // Bits 0 and 1 of styleInfo.height are tested separately. For example, height 3
                // sets both flags, while height 2 sets only bIsColSelected.
                boolean bIsSheetSelected = (styleInfo.height & 1) != 0;
                boolean bIsColSelected = (styleInfo.height & 2) != 0;
                // These compare edges of the cell range with the style range: equal left edges,
                // equal right edges, a cell right edge exactly one below the style right edge (4
                // against 5, say), and equal bottom edges.
                boolean bOneCellSelected = (cellInfo.cellRange.left == styleInfo.range.left);
                boolean bFirstCol = (cellInfo.cellRange.right == styleInfo.range.right);
                boolean bEndCol = (cellInfo.cellRange.right == (styleInfo.range.right - 1));
                boolean bFullRow = (cellInfo.cellRange.bottom == styleInfo.range.bottom);

                // Branches are tried in order, so this case wins whenever bit 0 is set and the
                // left edges match, even if bit 1 is also set. In every branch position 0 is
                // enabled, and position 2 is enabled only when the bottom edges match.
                if (bIsSheetSelected && bOneCellSelected) // 전체 Sheet Select 한 상태.
                {
                    if (position == 0)
                    {
                        view.setEnabled(true);
                        // Enabled rows are made non-clickable and disabled rows clickable. A
                        // clickable row view handles the touch itself, so the list's item-click
                        // listener, and with it the Handler message, fires only for enabled rows.
                        view.setClickable(false);
                        holder.imageView.setEnabled(true);
                        holder.textView.setEnabled(true);
                    }
                    else if (position == 2)
                    {
                        if (bFullRow)
                        {
                            view.setEnabled(true);
                            view.setClickable(false);
                            holder.imageView.setEnabled(true);
                            holder.textView.setEnabled(true);
                        }
                        else
                        {
                            view.setEnabled(false);
                            view.setClickable(true);
                            holder.imageView.setEnabled(false);
                            holder.textView.setEnabled(false);
                        }
                    }
                    else if (position == 1 || position == 3)
                    {
                        // In the whole-sheet case positions 1 and 3 are always disabled.
                        view.setEnabled(false);
                        view.setClickable(true);
                        holder.imageView.setEnabled(false);
                        holder.textView.setEnabled(false);
                    }
                }
                else if (bIsColSelected)
                {
                    // When bit 1 is set and the sheet case did not apply, positions 0 and 1 are
                    // enabled.
                    if (position == 0 || position == 1)
                    {
                        view.setEnabled(true);
                        view.setClickable(false);
                        holder.imageView.setEnabled(true);
                        holder.textView.setEnabled(true);
                    }
                    else if (position == 2)
                    {
                        if (bFullRow)
                        {
                            view.setEnabled(true);
                            view.setClickable(false);
                            holder.imageView.setEnabled(true);
                            holder.textView.setEnabled(true);
                        }
                        else
                        {
                            view.setEnabled(false);
                            view.setClickable(true);
                            holder.imageView.setEnabled(false);
                            holder.textView.setEnabled(false);
                        }
                    }
                    else if (position == 3)
                    {
                        // Here position 3 is enabled only when the cell's right edge is exactly
                        // one below the style range's right edge.
                        if (bEndCol)
                        {
                            view.setEnabled(true);
                            view.setClickable(false);
                            holder.imageView.setEnabled(true);
                            holder.textView.setEnabled(true);
                        }
                        else
                        {
                            view.setEnabled(false);
                            view.setClickable(true);
                            holder.imageView.setEnabled(false);
                            holder.textView.setEnabled(false);
                        }
                    }
                }
                else if (bFirstCol)
                {
                    // Reached when the right edges are equal. Unlike the column case, position 3
                    // is enabled without further checks.
                    if (position == 0 || position == 1)
                    {
                        view.setEnabled(true);
                        view.setClickable(false);
                        holder.imageView.setEnabled(true);
                        holder.textView.setEnabled(true);
                    }
                    else if (position == 2)
                    {
                        if (bFullRow)
                        {
                            view.setEnabled(true);
                            view.setClickable(false);
                            holder.imageView.setEnabled(true);
                            holder.textView.setEnabled(true);
                        }
                        else
                        {
                            view.setEnabled(false);
                            view.setClickable(true);
                            holder.imageView.setEnabled(false);
                            holder.textView.setEnabled(false);
                        }
                    }
                    else if (position == 3)
                    {
                        view.setEnabled(true);
                        view.setClickable(false);
                        holder.imageView.setEnabled(true);
                        holder.textView.setEnabled(true);
                    }
                }
                else
                {
                    // Fallback when no flag applies: position 3 is disabled, and positions 0 to 2
                    // follow the shared rules.
                    if (position == 0 || position == 1)
                    {
                        view.setEnabled(true);
                        view.setClickable(false);
                        holder.imageView.setEnabled(true);
                        holder.textView.setEnabled(true);
                    }
                    else if (position == 2)
                    {
                        if (bFullRow)
                        {
                            view.setEnabled(true);
                            view.setClickable(false);
                            holder.imageView.setEnabled(true);
                            holder.textView.setEnabled(true);
                        }
                        else
                        {
                            view.setEnabled(false);
                            view.setClickable(true);
                            holder.imageView.setEnabled(false);
                            holder.textView.setEnabled(false);
                        }
                    }
                    else if (position == 3)
                    {
                        view.setEnabled(false);
                        view.setClickable(true);
                        holder.imageView.setEnabled(false);
                        holder.textView.setEnabled(false);
                    }
                }
            }

            FeatureFlags.allowsEditing();
            // Text colour and selected state are reset on every call, so a recycled row does not
            // keep another row's look.
            holder.textView.setTextColor(getResources().getColor(R.color.panel_list_gray_text_color_default));
            view.setSelected(false);

            return view;
        }
    }

    @Override
    public final AlertDialog createAlertDialog() {
        // 사용할리스트를 받아서 List아이템에다가 추가를 해준다.
        String[] strText = null;
        // The same code picks the string array. Code 58 gets rows and a title but no icons in the
        // adapter.
        switch (eventType) {
            case 14:
                strText = getResources().getStringArray(R.array.insertcells);
                break;

            case 19:
                strText = getResources().getStringArray(R.array.delete_cell);
                break;

            case 18:
                strText = getResources().getStringArray(R.array.clear);
                break;

             case 50:
                strText = getResources().getStringArray(R.array.insert_cells_table);
                break;

             case 59:
                 strText = getResources().getStringArray(R.array.sheet_insert_table_cell);
                 break;

             case 58:
                 strText = getResources().getStringArray(R.array.select_table_cell);
                 break;

            // An unsupported code leaves strText null, so the dialog shows an empty list.
            default:
                // unsupported event type
                DebugGuards.guardStart();
                break;
        }

        // ArrayList에 언어팩 string값을 담는다
        List<String> items = new ArrayList<String>();
        if (strText != null) {
            Collections.addAll(items, strText);
        }

        LinearLayout contentView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.cell_event_dlg, null);
        CellItemAdapter adapter = new CellItemAdapter(getActivity(), eventType, items);
        ListView listView = (ListView)contentView.findViewById(android.R.id.list);
        listView.setAdapter(adapter);

        // Each tap posts a Message with what set to the event code and arg1 set to the row index.
        // For example, code 19 and the second row give what 19 and arg1 1. The dialog is dismissed
        // whether or not a Handler was given.
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
                new StringBuilder("EventType : ").append(eventType).append(" , select pos : ").append(listPosition);
                DebugGuards.guardSave();

                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = eventType;
                    msg.arg1 = listPosition;
                    handler.sendMessage(msg);
                }

                dismiss();
            }
        });

        // Back or an outside touch can close the dialog without posting any message.
        this.setCancelable(true);
        // ListView를 붙인다
        FeatureFlags.allowsEditing();
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);

        // The list selector, zero divider height and custom title view are applied only when
        // configure set a positive titleRes. Otherwise the builder gets just the content view.
        if (titleRes > 0)
        {
            FeatureFlags.allowsEditing();
            listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
            listView.setDividerHeight(0);


            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View customTitleView = inflater.inflate(R.layout.dialog_custom_title, null);

            titleView = (TextView) customTitleView.findViewById(R.id.myTitle);
            titleView.setText(titleRes);
            dlgBuilder.setCustomTitle(customTitleView);
        }
        dlgBuilder.setView(contentView);

        return dlgBuilder.create();
    }

    @SuppressLint("NewApi")
    @Override
    public final void onStart() {
        // super.onStart shows the dialog first, so its views exist for the lookups below.
        // alertDialog must already be non-null here.
        super.onStart();

        FeatureFlags.allowsEditing();
        // getDimensionPixelSize already gives whole pixels, so the size is passed with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        float fontSize = alertDialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // Framework view IDs are looked up by name at runtime. getIdentifier returns 0 for a name
        // the device lacks, and the null checks below skip such views.
        int titleDividerId = alertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = alertDialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(this.getResources().getColor(R.color.custom_dialog_content_bg_color));
        }

        int contentPanelId = alertDialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
        View contentPanel = alertDialog.findViewById(contentPanelId);

        int scrollViewId = alertDialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
        View scrollView = alertDialog.findViewById(scrollViewId);
        // The scroll and custom areas are painted with the dialog content colour and given at
        // least the minimum height of their enclosing panel.
        if (scrollView != null) {
            scrollView.setBackgroundColor(this.getResources().getColor(R.color.custom_dialog_content_bg_color));
            if (contentPanel != null)
                scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
        }

        int customPanelId = alertDialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
        View customPanel = alertDialog.findViewById(customPanelId);

        int customId = alertDialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
        View customArea = alertDialog.findViewById(customId);
        if (customArea != null) {
            customArea.setBackgroundColor(this.getResources().getColor(R.color.custom_dialog_content_bg_color));
            if (customPanel != null)
                customArea.setMinimumHeight(customPanel.getMinimumHeight());
        }
    }

}
