/*
 * Holds the state of a column auto-filter choice list and shows it as checkable rows. Slot 0 of
 * the checked array is the select-all entry and slots 1 to itemCount-1 are single values. The
 * adapter's click handler keeps slot 0 consistent with the others and enables the OK button only
 * while something is checked. getCheckedItems turns the flags into labels. onKeyEvent is reached
 * through the key listener built in the constructor; it closes the popup on back or escape and
 * turns Enter on a list into a row click.
 */
package com.privenex.document.sheet.functionlist;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.control.custom.CheckedTextView;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AutoFilterPopup implements KeyListenerFactory.KeyEventCallback
{
    public PopupWindow popup;
    public boolean dismissed;
    public SheetActivity2 sheetActivity;
    public Activity activity;
    public View.OnKeyListener keyListener;
    int sheetIndex;
    int columnIndex;
    public Button ascendingButton;
    public Button descendingButton;
    public Button allButton;
    public Button clearButton;
    public Button okButton;
    /**
     * Parallel to checked, so items[i] labels checked[i]. Index 0 is the all-entry, which
     * getCheckedItems reports as the literal "All".
     */
    public String[] items;
    public boolean[] defaultChecked;
    public boolean[] checked;
    public int[] indices;
    public int itemCount;
    /**
     * Colors a text view while the pointer hovers over it and restores the normal color state list
     * on exit. Disabled views are left alone, and returning false leaves the event to other
     * handlers.
     */
    public View.OnHoverListener hoverListener = new View.OnHoverListener() {

        @Override
        public final boolean onHover(View view, MotionEvent event) {
            if(!view.isEnabled()) {
                return false;
            }
            switch(event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    if(view instanceof Button) {
                        ((Button) view).setTextColor(view.getResources().getColor(ResourceIds.Color2.cm_menu_item_name_hovered));
                    } else if(view instanceof TextView){
                        ((TextView) view).setTextColor(view.getResources().getColor(ResourceIds.Color2.cm_menu_item_name_hovered));
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    if(view instanceof Button) {
                        ((Button) view).setTextColor(view.getResources().getColorStateList(ResourceIds.Color2.actionbar_menu_text_color));
                    } else if(view instanceof TextView) {
                        ((TextView) view).setTextColor(view.getResources().getColorStateList(ResourceIds.Color2.actionbar_menu_text_color));
                    }
                    break;
            }
            return false;
        }

    };
    /**
     * Shows one checkable row per label in items and reads and writes the outer checked array, so
     * it must be created after items is set.
     */
    public final class FilterItemAdapter extends BaseAdapter {
        private List<String> labels = Arrays.asList(items);
        @Override
        public int getCount() {
            return labels.size();
        }
        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            // A recycled row is reused, and every property below is reset, so nothing from another
            // position stays visible.
            if(convertView != null) {
                row = convertView;
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                row = layoutInflater.inflate(ResourceIds.Layout2.listitem_single_check_button, parent, false);
            }
            CheckedTextView view = (CheckedTextView)row.findViewById(ResourceIds.Id.autofilter_item);
            view.setCheckMarkDrawable(ResourceIds.Drawable2.checkbox_selector_sheet);
            view.setText(labels.get(position));
            view.setChecked(checked[position]);
            view.setOnHoverListener(AutoFilterPopup.this.hoverListener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Toggling index 0 sets every flag up to itemCount to its new value. Toggling
                    // any other index sets index 0 to true only when flags 1 to itemCount-1 are
                    // all set. Example with itemCount 3 and flags [false, true, false]: clicking
                    // row 2 gives [false, true, true], so index 0 becomes true.
                    checked[position] = !checked[position];
                    boolean selected = position == 0;
                    if (!selected) {
                        boolean allChecked = true;
                        for (int i = 1; i < itemCount; i++) {
                            if (!checked[i]) {
                                allChecked = false;
                                break;
                            }
                        }
                        checked[0] = allChecked;
                    } else {
                        if (checked[0]) {
                            for (int i = 0; i < itemCount; i++) {
                                checked[i] = true;
                            }
                        } else if (!checked[0]) {
                            for (int i = 0; i < itemCount; i++) {
                                checked[i] = false;
                            }
                        }
                    }
                    // OK is disabled only when neither the all-entry nor any single value is
                    // checked, so an empty selection can't be confirmed.
                    if (!checked[0]) {
                        boolean allUnchecked = true;
                        for (int i = 1; i < itemCount; i++) {
                            if (checked[i]) {
                                allUnchecked = false;
                                break;
                            }
                        }
                        if (allUnchecked) {
                            okButton.setEnabled(false);
                        } else {
                            okButton.setEnabled(true);
                        }
                    } else {
                        okButton.setEnabled(true);
                    }
                    // Redraws every row, because one click can change the all-entry or all the
                    // flags.
                    notifyDataSetChanged();
                }
            });
            return row;
        }
    }
    /**
     * The arrays are kept by reference, so row clicks change the caller's checked array directly.
     * The key listener is built with this object as its callback, which routes keys to onKeyEvent.
     */
    public AutoFilterPopup(SheetActivity2 sheetActivity, int index, int column, String[] items, boolean[] defaultChecked, boolean[] checked, int count, int[] indices) {
        this.sheetActivity = sheetActivity;
        this.activity = sheetActivity.getActivity();
        this.sheetIndex = index;
        this.columnIndex = column;
        this.items = items;
        this.defaultChecked = defaultChecked;
        this.checked = checked;
        this.itemCount = count;
        this.indices = indices;
        this.keyListener = sheetActivity.keyListenerFactory.createKeyListener(this);
    }
    public final void dismiss() {
        if(popup != null) {
            popup.dismiss();
        }
    }
    public final boolean isShowing() {
        if(popup != null && popup.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    // Keeps the first flag and copies the flags from index 4 onwards behind it.
    public static boolean[] copyChecks(int count, boolean[] checks) {
        boolean[] copy = new boolean[count];
        copy[0] = checks[0];
        // With fewer than four input flags, only the first is kept and the rest stay false.
        // Otherwise checks needs at least count + 3 elements; for example, count 3 with six flags
        // gives [checks[0], checks[4], checks[5]].
        if(checks.length < 4) {
            return copy;
        }
        System.arraycopy(checks, 4, copy, 1, count-1);
        return copy;
    }

    // Moves the flag at index to the last slot, shifting the following flags down by one.
    public static void removeAt(int count, boolean[] checks, int index) {
        // Example: count 4, flags [a, b, c, d] and index 1 give [a, c, d, b]; slots at count or
        // beyond are left unchanged.
        boolean removed = checks[index];
        System.arraycopy(checks, index + 1, checks, index, (count - 1)-index);
        checks[(count - 1)] = removed;
    }

    public final String[] getCheckedItems() {
        ArrayList<String> sheetnames = new ArrayList<String>();

        // When the all-entry is set, a single "All" is returned instead of each value; when
        // nothing is checked, the result is an empty array.
        if(checked[0]) {
            sheetnames.add("All");
            return sheetnames.toArray(new String[0]);
        }
        // This loop runs to checked.length rather than itemCount, so items must be at least as
        // long as checked.
        for(int i = 1; i < checked.length; i++) {
            if(checked[i]) {
                sheetnames.add(items[i]);
            }
        }
        return sheetnames.toArray(new String[0]);
    }

    @Override
    public final boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Needs popup to be set. Returning true below marks back and escape as consumed.
                popup.dismiss();
                break;
            case KeyEvent.KEYCODE_ENTER:
            {
                // On key up, Enter clicks the first child of the list's selected row, which must
                // be a LinearLayout; key down does nothing. Enter is never reported as consumed.
                if(view instanceof ListView) {
                    int action = event.getAction();
                    switch(action) {
                        case KeyEvent.ACTION_DOWN:
                            break;
                        case KeyEvent.ACTION_UP:
                        {
                            ListView listView = (ListView)view;
                            LinearLayout layout = (LinearLayout)listView.getSelectedView();
                            layout.getChildAt(0).performClick();
                            break;
                        }
                    }
                }
                return false;
            }
            default:
                return false;
        }
        return true;
    }
}
