/*
 * Shows a single-choice list of values in a popup at the sheet's last touch point and writes the
 * chosen one back through SheetOperations.setValidationValue. The constructor inflates the content
 * and wires its buttons and touch handling, but the PopupWindow exists only after toggle builds
 * it, and every handler that dismisses uses the popup field, so toggle must run first. Radio
 * clicks store the choice in selectedIndex; OK sends items[selectedIndex] if that is non-negative.
 * Cancel, an outside press, and Back or Escape dismiss, and the dismiss listener then sets popup
 * to null.
 */
package com.privenex.document.sheet.functionlist;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.sheet.SheetGestureHandler;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.Arrays;
import java.util.List;

public final class DataValidationPopup implements KeyListenerFactory.KeyEventCallback
{
    /**
     * Null until toggle shows the window and again after any dismissal.
     */
    PopupWindow popup;
    private SheetActivity2 sheetActivity;
    protected View contentView;
    private Activity activity;
    private View.OnKeyListener keyListener;
    /**
     * Choice labels; the adapter lists them and the OK button sends the selected one.
     */
    String[] items;
    private int[] values;
    protected Button cancelButton;
    protected Button okButton;
    private ListView listView;
    /**
     * Position of the checked choice in items; a negative value means none, and OK then only
     * closes.
     */
    int selectedIndex;

    /**
     * Binds each item to a row holding a radio button and a label, drawing the check from
     * selectedIndex.
     */
    final class ChoiceAdapter extends BaseAdapter
    {
        private List<String> items;

        public ChoiceAdapter()
        {
            // The list wraps the outer items array, so the row count is fixed at creation.
            this.items = Arrays.asList(DataValidationPopup.this.items);
        }

        public int getCount()
        {
            return this.items.size();
        }

        public Object getItem(final int n)
        {
            return this.items.get(n);
        }

        public long getItemId(final int n)
        {
            return n;
        }

        public View getView(final int n, View convertView, final ViewGroup viewGroup)
        {
            ViewHolder tag;
            // Rows are reused: a new row is inflated with its holder stored as tag, while a
            // recycled one reads the holder back.
            if (convertView == null)
            {
                convertView =  LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIds.Layout2.sh_datavalidation_popup_window_item, viewGroup, false);
                tag = new ViewHolder();
                tag.radio = (RadioButton)convertView.findViewById(ResourceIds.Id.datavalidation_radiobutton);
                tag.label = (TextView)convertView.findViewById(ResourceIds.Id.datavalidation_textview);
                convertView.setTag(tag);
            }
            else
            {
                tag = (ViewHolder)convertView.getTag();
            }
            tag.label.setText((CharSequence) this.items.get(n));
            // The listener is set again on every bind because a recycled row may now show a
            // different position n.
            tag.radio.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                public void onClick(final View view) {
                    DataValidationPopup.this.selectedIndex = n;
                    // Walks the parent's current child rows and checks only those whose label
                    // equals the selected text; a position with no child row is skipped, and rows
                    // with identical text would all be checked.
                    for (int i = 0; i < ChoiceAdapter.this.items.size(); ++i) {
                        final View child = viewGroup.getChildAt(i);
                        if (child != null) {
                            if (((ViewHolder) child.getTag()).label.getText().toString().equals(ChoiceAdapter.this.items.get(DataValidationPopup.this.selectedIndex))) {
                                ((ViewHolder) child.getTag()).radio.setChecked(true);
                            } else {
                                ((ViewHolder) child.getTag()).radio.setChecked(false);
                            }
                        }
                    }
                }
            });
            // Setting the check here on every bind stops a recycled row from keeping the state of
            // the item it showed before.
            if (n != DataValidationPopup.this.selectedIndex) {
                tag.radio.setChecked(false);
                return convertView;
            }
            tag.radio.setChecked(true);
            return convertView;
        }

        final class ViewHolder
        {
            TextView label;
            RadioButton radio;
        }
    }

    /**
     * selectedIndex is the choice checked on first display; pass a negative value to start with
     * none.
     */
    public DataValidationPopup(final SheetActivity2 sheetActivity, final String[] items, final int[] values, final int selectedIndex) {
        this.selectedIndex = -1;
        this.sheetActivity = sheetActivity;
        this.activity = sheetActivity.getActivity();
        this.items = items;
        this.values = values;
        this.selectedIndex = selectedIndex;
        this.contentView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.Layout2.sh_datavalidation_popup_window, (ViewGroup) null);
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Only a press is examined; its coordinates are relative to the content view, so
                // values past its bounds mean outside.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    final int n = (int) motionEvent.getX();
                    final int n2 = (int) motionEvent.getY();
                    if (n < 0 || n2 < 0 || n > DataValidationPopup.this.popup.getWidth() || n2 > DataValidationPopup.this.popup.getHeight()) {
                        DataValidationPopup.this.popup.dismiss();
                    }
                }
                // Returning false leaves the touch unconsumed so normal handling still runs.
                return false;
            }
        });
        this.cancelButton = (Button)this.contentView.findViewById(ResourceIds.Id.button_datavalidation_cancel);
        this.okButton = (Button)this.contentView.findViewById(ResourceIds.Id.button_datavalidation_ok);
        this.cancelButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                DataValidationPopup.this.popup.dismiss();
            }
        });
        this.okButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                if (DataValidationPopup.this.selectedIndex >= 0) {
                    SheetOperations.getInstance().setValidationValue(DataValidationPopup.this.items[DataValidationPopup.this.selectedIndex]);
                }
                DataValidationPopup.this.popup.dismiss();
            }
        });
        // Registers this popup as the callback, so onKeyEvent handles keys; toggle attaches the
        // listener to the list.
        this.keyListener = sheetActivity.keyListenerFactory.createKeyListener(this);
    }

    /**
     * Each call flips the state: it closes an open popup or builds and shows a new one.
     */
    public final void toggle() {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
            this.popup = null;
        }
        else {
            (this.popup = new PopupWindow(this.contentView)).setFocusable(true);
            this.popup.setOutsideTouchable(true);
            this.popup.setBackgroundDrawable(null);
            // Clears the field on every dismissal path, so isShowing and the next toggle see the
            // popup as gone.
            this.popup.setOnDismissListener((PopupWindow.OnDismissListener)new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    DataValidationPopup.this.popup = null;
                }
            });
            this.popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A measure spec of 0 means unspecified with no size, so the measured width is the
            // content's natural width.
            this.contentView.measure(0, 0);
            this.popup.setWidth(this.contentView.getMeasuredWidth());
            // The popup opens at the last touch coordinates recorded by the sheet's gesture
            // handler, cast to SheetGestureHandler.
            final int lastTouchX = ((SheetGestureHandler)this.sheetActivity.documentView.getGestureProc()).lastTouchX;
            final int lastTouchY = ((SheetGestureHandler)this.sheetActivity.documentView.getGestureProc()).lastTouchY;
            this.popup.showAtLocation(this.sheetActivity.getPopupParent(), Gravity.NO_GRAVITY, lastTouchX, lastTouchY);
            this.listView = (ListView)this.popup.getContentView().findViewById(ResourceIds.Id.list_data);
            // A fresh adapter is made on each show, reading the current items and selectedIndex.
            final ChoiceAdapter choiceAdapter = new ChoiceAdapter();
            this.listView.setAdapter(choiceAdapter);
            this.listView.setOnKeyListener(this.keyListener);
            // 1 is ListView's single-choice mode.
            this.listView.setChoiceMode(1);
        }
    }

    public final boolean isShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    /**
     * Does nothing when no popup exists; otherwise the dismiss listener clears the field.
     */
    public final void dismiss() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    @Override
    public final boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
        // Back and Escape close the popup and return true to consume the key; any other key
        // returns false so it is handled elsewhere.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                popup.dismiss();
                break;
            default:
                return false;
        }
        return true;
    }
}
