/*
 * Shows a titled list of share choices inside an AlertDialog and reports the tapped row back
 * through a Handler. configure stores the request code, handler and document info that
 * createAlertDialog, refreshContent and the inner adapter all read, so it has to run before the
 * dialog is built. The item strings come from a string array picked by the document's view type.
 * The adapter adds an icon per row from that view type and the document's format code. A tap sends
 * a Message whose what is the request code and whose arg1 is the row position, then closes the
 * dialog.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.office.DocInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.storage.FileTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListDialog extends BaseDialogFragment {
    /**
     * Set by configure from argv[0]; 60 marks a share request and is echoed back as Message.what
     * when a row is tapped.
     */
    private int requestCode;
    /**
     * Receiver of the click Message; when it is null, a tap only dismisses the dialog.
     */
    private Handler handler;
    private ListView listView;

    /**
     * Supplies viewType, which selects both the item strings and the icons, and formatCode, which
     * can cap the list at one row and swap icons.
     */
    private DocInfo documentInfo;

    /**
     * Inflates the list layout, binds a fresh adapter to android.R.id.list, then wraps the layout
     * in a styled builder with a custom title view; titleRes is whatever configure left, so for
     * request 60 the title is the send string.
     */
    @Override
    public final AlertDialog createAlertDialog() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        LinearLayout listLayout = (LinearLayout) factory.inflate(R.layout.list_view_dialog, null);

        ListDialogAdapter adapter = new ListDialogAdapter(getActivity(), requestCode, buildShareItems());

        listView = (ListView) listLayout.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // The click reports the zero-based row, e.g. tapping the second entry posts arg1 = 1, and
        // the dialog closes whether or not a handler was supplied.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                if (handler != null) {
                    // obtainMessage takes a Message from the global pool with this handler as its
                    // target, so sendMessage delivers it back here.
                    Message msg = handler.obtainMessage();
                    msg.what = requestCode;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }

                dismiss();
            }
        });

        setCancelable(true);
        FileTypes.FeatureFlags.allowsEditing();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        builder.setTitle(titleRes);
        builder.setView(listLayout);
        ((LinearLayout) listLayout.findViewById(R.id.list_view_dialog)).setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
        // Rows use the dialog selector drawable and no divider, so the list sits directly on the
        // custom background colour set above.
        listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
        listView.setDividerHeight(0);

        // The custom title layout replaces the builder's default title, and its TextView is kept
        // in the inherited titleView field.
        View myTitle = factory.inflate(R.layout.dialog_custom_title, null);
        titleView = (TextView) myTitle.findViewById(R.id.myTitle);
        titleView.setText(titleRes);
        builder.setCustomTitle(myTitle);
        return builder.create();
    }

    /**
     * For request code 60, view types 1, 2, 3, 5, 6 and 7 each map to their own string array and
     * every other view type falls back to the text array; any other request code returns null.
     */
    private List<String> buildShareItems() {
        // 60: share request
        if (requestCode != 60) {
            return null;
        }

        String[] buff;
        switch (documentInfo.viewType) {

            case 1:
                buff = getResources().getStringArray(R.array.popup_share_document);
                break;

            case 2:
                buff = getResources().getStringArray(R.array.popup_share_sheet);
                break;

            case 3:
                buff = getResources().getStringArray(R.array.popup_share_slide);
                break;

            case 5:
                buff = getResources().getStringArray(R.array.popup_share_pdf);
                break;

            case 6:
                buff = getResources().getStringArray(R.array.popup_share_hwp);
                break;

            case 7:
                buff = getResources().getStringArray(R.array.popup_share_rtf);
                break;

            default:
                buff = getResources().getStringArray(R.array.popup_share_text);
                break;

        }

        // Keeps the resource array's order, which is what ties each position to the icon that
        // getView picks for it.
        List<String> buildList = new ArrayList<String>();
        Collections.addAll(buildList, buff);
        return buildList;
    }

    /**
     * Builds a new adapter instead of updating the old one, so a changed view type picks up the
     * matching string array; nothing happens until createAlertDialog has assigned listView.
     */
    @Override
    protected final void refreshContent() {
        super.refreshContent();

        if (listView != null) {
            ListDialogAdapter adapter = new ListDialogAdapter(getActivity(), requestCode, buildShareItems());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Expects argv[0] to be an int request code, argv[1] a Handler and argv[2] a DocInfo; a
     * missing or wrongly typed entry throws here. Only request 60 sets the title to the send
     * string, other codes leave titleRes as it was.
     */
    @Override
    public final void configure(@NonNull DialogFactory.DialogSpec dialogId, @Nullable Object... argv) {
        requestCode = (int) argv[0];
        handler = (Handler) argv[1];
        documentInfo = (DocInfo) argv[2];

        if (requestCode == 60) {
            titleRes = R.string.cm_btn_send;
        }
    }

    /*****************************************************************************************
     *
     * ListItem ViewHolder
     *
     *****************************************************************************************/
    final class ListItemHolder {
        /**
         * Views looked up once per inflated row and cached in the row's tag, so recycled rows skip
         * findViewById.
         */
        ImageView imageView;
        TextView textView;
    }

    /*****************************************************************************************
     *
     * List Adapter
     *
     *****************************************************************************************/
    final class ListDialogAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private List<String> items;
        /**
         * Request code passed in from the dialog; only 60 gets icons in getView.
         */
        private int itemType;

        public ListDialogAdapter(@NonNull Context context, int itemType, List<String> items) {
            myInflater = LayoutInflater.from(context);
            this.itemType = itemType;
            this.items = items;
        }

        /**
         * When formatCode is 30 the list is capped at one row, e.g. three share labels show only
         * the first; otherwise every label is shown.
         */
        @Override
        public final int getCount() {
            // format 30 shows at most one item
            if (documentInfo.formatCode == 30)
                return (items.size() > 0) ? 1 : 0;
            else
                return items.size();
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for an empty list instead of indexing; with the one-row cap, position stays
         * below getCount, so indexing is only reached for existing labels.
         */
        @Override
        public final Object getItem(int position) {
            return items.size() == 0 ? null : items.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder holder;
            String item;

            // Reuses convertView when the ListView offers one and reads its cached holder; a new
            // row is inflated and tagged only when none is offered.
            View row = convertView;
            if (row == null) {
                row = myInflater.inflate(R.layout.list_view_dialog_item, null);
                holder = new ListItemHolder();
                holder.imageView = (ImageView) row.findViewById(R.id.list_view_dialog_item_image_view);
                holder.textView = (TextView) row.findViewById(R.id.list_view_dialog_item_text_view);
                row.setTag(holder);
            } else {
                holder = (ListItemHolder) row.getTag();
            }

            // Icons depend on position: row 0 shows the document's own file type, row 1 gets a PDF
            // icon only for view types 1, 2, 3 and 6, and row 2 always gets a PDF icon; other rows
            // and other request codes leave icon null.
            Drawable icon = null;
            int type = documentInfo.viewType;
            if (itemType == 60) {
                switch (position) {
                    case 0:
                        switch (type) {

                            case 1:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_docx);
                                // formatCode refines the icon within view type 1: 32 picks the
                                // docm icon, 29 the odt icon, and anything else keeps docx.
                                if (documentInfo.formatCode == 32) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_docm);
                                } else if (documentInfo.formatCode == 29) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_odt);
                                }
                                break;

                            case 2:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_xlsx);
                                // Within view type 2, formatCode 30 swaps to the xlsm icon; the
                                // same code also limits the list to one row in getCount.
                                if (documentInfo.formatCode == 30) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_xlsm);
                                }
                                break;

                            case 3:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_pptx);
                                if (documentInfo.formatCode == 31) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_pptm);
                                }
                                break;

                            case 5:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                                break;

                            case 6:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_hwp);
                                break;

                            case 7:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_rtf);
                                break;

                            default:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_txt);

                        }
                        break;

                    case 1:
                        if (type == 1 || type == 2 || type == 3 || type == 6) {
                            icon = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                        }
                        break;

                    case 2:
                        icon = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                }
            }

            // Only a non-null icon is applied; when icon is null the ImageView keeps whatever
            // drawable it already holds.
            if (icon != null) {
                holder.imageView.setImageDrawable(icon);
            }
            item = (String) this.getItem(position);
            holder.textView.setText(item);
            FileTypes.FeatureFlags.allowsEditing();
            // Text colour and the unselected state are set on every bind, so recycled and new rows
            // look the same.
            holder.textView.setTextColor(getResources().getColor(R.color.panel_list_gray_text_color_default));
            row.setSelected(false);
            return row;
        }
    }
}
