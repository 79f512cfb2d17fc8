/*
 * Builds the dialog that lists image sources for inserting or replacing an image. configure stores
 * the mode and click listener first, and createAlertDialog then uses them to choose the title and
 * attach the list. The adapter makes one row per enabled source and pairs each row position with
 * an icon name from a string array. refreshContent runs the feature-flag checks again through the
 * adapter's notifyDataSetChanged, so the rows follow the current flags.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.polarisoffice6.R;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class InsertImageDialog extends BaseDialogFragment {
    /**
     * Set from argv[0] in configure and compared in createAlertDialog, so configure must run
     * before the dialog is built or the comparison throws a NullPointerException.
     */
    private String mode;

    /**
     * Created only in createAlertDialog; refreshContent dereferences it, so a refresh must come
     * after the dialog has been built.
     */
    private InsertImageAdapter insertAdapter;

    @Override
    public final AlertDialog createAlertDialog() {
        FileTypes.FeatureFlags.allowsEditing();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        FileTypes.FeatureFlags.allowsEditing();
        View myTitle = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
        titleView = (TextView) myTitle.findViewById(R.id.myTitle);

        // matches tests the whole string as a regex, so only exactly "replace" or "blank" give the
        // replace title; for example, "insert" or "Replace" get the insert title.
        if (mode.matches("replace") || mode.matches("blank")) {
            this.titleView.setText(R.string.dm_replace_image);
        } else {
            this.titleView.setText(R.string.dm_insert_image);
        }

        builder.setCustomTitle(myTitle);

        // The gallery row depends on the cloud flag and the camera row on the share flag; with
        // both off the list is empty and only the title shows.
        List<String> items = new ArrayList<String>();
        if (FileTypes.FeatureFlags.isCloudEnabled()) {
            items.add(getResources().getString(R.string.dm_insert_gallery));
        }

        if (FileTypes.FeatureFlags.isShareEnabled()) {
            items.add(getResources().getString(R.string.dm_camera));
        }

        insertAdapter = new InsertImageAdapter(getActivity(), R.layout.insert_image_list_item, items);
        // clickListener is the inherited field filled by configure; it receives the index of the
        // tapped row.
        builder.setAdapter(insertAdapter, clickListener);

        AlertDialog dialog = builder.create();
        // The list view exists here because the builder was given an adapter before create.
        ListView listView = dialog.getListView();
        FileTypes.FeatureFlags.allowsEditing();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
        // A zero-dip height hides the divider; its colour also matches the list background.
        listView.setDividerHeight(DisplayUtils.dipToPixel(getActivity(), 0.0F));
        listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
        listView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));

        return dialog;
    }

    @Override
    protected final void refreshContent() {
        super.refreshContent();
        insertAdapter.notifyDataSetChanged();
    }

    @Override
    public final void configure(@NonNull DialogFactory.DialogSpec dialogId, @Nullable Object... argv) {
        // Needs at least two arguments, a String then an OnClickListener; fewer throws
        // ArrayIndexOutOfBoundsException and wrong types throw ClassCastException.
        mode = (String) argv[0];
        clickListener = (DialogInterface.OnClickListener) argv[1];
    }

    /*****************************************************************************************
     *
     * ImageItem ViewHolder
     *
     *****************************************************************************************/
    final class ImageItemHolder {
        /**
         * Row views are looked up once and kept as the row's tag, so recycled rows skip
         * findViewById.
         */
        ImageView icon;
        TextView label;
    }

    /*****************************************************************************************
     *
     * Insert Image Adapter
     *
     *****************************************************************************************/
    final class InsertImageAdapter extends ArrayAdapter<String> {
        private Context context;
        private List<String> items;
        private List<String> iconNames;
        private final int layoutResId;

        public InsertImageAdapter(@NonNull Context context, final int layout, List<String> items) {
            super(context, layout, items);
            this.context = context;
            this.items = items;
            this.layoutResId = layout;
            // Read once at construction; entry i of this array names the drawable for row i.
            this.iconNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list_ico)));
        }

        @NonNull
        @Override
        public final View getView(int position, View view, @NonNull ViewGroup parent) {
            ImageItemHolder holder;
            String item;
            View row = view;
            // A null view means there is no recycled row, so a new one is inflated and its holder
            // is attached.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(this.layoutResId, null);
                holder = new ImageItemHolder();
                holder.icon = (ImageView) row.findViewById(R.id.insert_image_list_item_icon);
                holder.label = (TextView) row.findViewById(R.id.insert_image_list_item_tv);
                row.setTag(holder);
            } else {
                holder = (ImageItemHolder) row.getTag();
            }
            item = items.get(position);
            if (item != null) {
                // Resolves the icon by name and row position; for example, with both flags on, the
                // camera row at position 1 uses the array's second name.
                int id = getResources().getIdentifier(iconNames.get(position), "drawable", context.getPackageName());
                holder.icon.setImageResource(id);
                holder.label.setText(item);
                FileTypes.FeatureFlags.allowsEditing();
                holder.label.setTextColor(getResources().getColor(R.color.custom_dialog_text_color_default));
            }
            return row;
        }

        @Override
        public final void notifyDataSetChanged() {
            // Applies the same flag rules as createAlertDialog, so a flag change between refreshes
            // adds or drops rows in the list that getView reads.
            List<String> items = new ArrayList<String>();
            if (FileTypes.FeatureFlags.isCloudEnabled()) {
                items.add(getResources().getString(R.string.dm_insert_gallery));
            }

            if (FileTypes.FeatureFlags.isShareEnabled()) {
                items.add(getResources().getString(R.string.dm_camera));
            }
            this.items = items;

            super.notifyDataSetChanged();
        }
    }
}
