package com.privenex.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Adapts a caller-owned list of ListItem to a ListView. Each item's type picks one of four row
 * kinds: icon row, button row, checkbox row or checkbox-with-button row. Each kind has its own
 * layout and its own view type, so recycled rows only come back for items of the same kind.
 * getView inflates or reuses a row and then binds title, icon, check state and enabled state from
 * the item. Taps on a button row's right button are posted to the handler as messages when one was
 * passed in. setMode picks the background selector for checkbox rows, and isEnabled lets only icon
 * rows become unclickable.
 */
public final class ItemListAdapter extends BaseAdapter
{
    /**
     * Overwritten on every getView call, so it holds the title of the last bound row, not any
     * per-row state.
     */
    protected TextView  titleView;
    /**
     * Like titleView, this is the icon of whichever row was bound last.
     */
    protected ImageView iconView;
    /**
     * Selects the checkbox row background through ControlStyles; it starts as eCOMMON and is
     * changed only through setMode.
     */
    protected DocumentType mode;
    private  LayoutInflater inflater;
    /**
     * Held by reference, so the adapter reads the caller's current list contents on every call.
     */
    private  ArrayList<ListItem> items;
    /**
     * Receives the right-button tap messages; when it is null, button rows still show their button
     * but taps send nothing.
     */
    private Handler handler;
    /**
     * Set only by the boolean constructor.
     */
    private boolean showRightButton;

    /**
     * Use this constructor when right-button taps must reach a handler; showRightButton keeps its
     * default of false.
     */
    public ItemListAdapter(Context ctx, ArrayList<ListItem> lists, Handler handler)
    {
        this.mode = DocumentType.eCOMMON;
        this.inflater = (LayoutInflater)ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.items = lists;
        this.handler = handler;
    }

    /**
     * This constructor leaves handler null, so no click listener is attached to right buttons.
     */
    public ItemListAdapter(Context ctx, ArrayList<ListItem> lists, boolean showButton)
    {
        this.mode = DocumentType.eCOMMON;
        this.inflater = (LayoutInflater)ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.items = lists;
        handler = null;
        showRightButton = showButton;
    }

    /**
     * Values stored in ListItem.type; each value picks a layout in getView and a view type id in
     * getItemViewType.
     */
    public static final class ItemType
    {
        public final static int TEXT_WITH_ICON = 1;
        public final static int CHECKBOX = 2;
        public final static int CHECKBOX_WITH_BUTTON = 3;
        public final static int TEXT_WITH_BUTTON = 4;
    }

    /**
     * Values stored in ListItem.checkedState; only CHECKED ticks the box, while UNCHECKED and
     * PARTIAL both leave it cleared.
     */
    public static final class CheckState
    {
        public final static int UNCHECKED = 1;
        public final static int CHECKED = 2;
        public final static int PARTIAL = 3;
    }

    /**
     * ListView needs every id from getItemViewType to lie in 0..count-1, and a count of 9 covers
     * the ids 0, 2, 5, 7 and 8 used below.
     */
    @Override
    public final int getViewTypeCount() {
        return 9;
    }

    @Override
    public final int getItemViewType (int position)
    {
        // Any type outside ItemType keeps 0.
        int type = 0;

        // Worked example: a CHECKBOX item maps to 7, so a recycled row reaches getView only for
        // another checkbox item, and its ItemHolder tag is then present.
        switch(items.get(position).type)
        {
            case ItemType.TEXT_WITH_ICON:
                type = 2;
                break;

            case ItemType.TEXT_WITH_BUTTON:
                type = 5;
                break;

            case ItemType.CHECKBOX:
                type = 7;
                break;

            case ItemType.CHECKBOX_WITH_BUTTON:
                type = 8;
                break;
        }

        return type;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        // Only CHECKBOX rows set holder, and only the CHECKBOX branch below reads it.
        ItemHolder holder = null;
        int layoutID = 0;
        View ret = null;
        // A fresh row gets its layout from the item type; a recycled convertView already has the
        // matching layout because of getItemViewType.
        if(convertView == null)
        {
            switch(items.get(position).type)
            {
                case ItemType.TEXT_WITH_ICON:
                    layoutID = R.layout.listitem_2_icon;
                    break;

                case ItemType.TEXT_WITH_BUTTON:
                    layoutID = R.layout.listitem_1_btn;
                    break;

                case ItemType.CHECKBOX:
                    layoutID = R.layout.listitem_1_checkbox;
                    break;

                case ItemType.CHECKBOX_WITH_BUTTON:
                    layoutID = R.layout.listitem_1_btn_checkbox;
                    break;
            }

            // A null parent with attachToRoot false returns the row detached so the ListView can
            // add it itself.
            ret = inflater.inflate(layoutID, null, false);

            // Only checkbox rows store a holder tag on the row view; button rows put their tag on
            // the button instead.
            if(items.get(position).type == ItemType.CHECKBOX)
            {
                holder = new ItemHolder();
                holder.layout = (RelativeLayout)ret.findViewById(R.id.find_item_layout);
                ret.setTag(holder);
            }
        }
        else
        {
            ret = convertView;

            if(items.get(position).type == ItemType.CHECKBOX)
            {
                // Reads back the holder that was set when this row was first inflated as a
                // checkbox row.
                holder = (ItemHolder)ret.getTag();
            }
        }

        switch(items.get(position).type)
        {
            case ItemType.TEXT_WITH_ICON:
            {
                this.titleView = (TextView)ret.findViewById(R.id.ListItemText1);
                if(this.titleView != null)
                {
                    this.titleView.setText(items.get(position).title);

                    if(items.get(position).enabled == true)
                    {
                        this.titleView.setEnabled(true);
                    }
                    else
                    {
                        this.titleView.setEnabled(false);
                    }

                    // The title is marked selected on every bind, whether or not the item is
                    // enabled.
                    this.titleView.setSelected(true);
                }

                this.iconView = (ImageView)ret.findViewById(R.id.ListItemIcon1);
                if(this.iconView != null)
                {
                    // The icon is applied as a background, so iconResId must name a drawable.
                    this.iconView.setBackgroundResource(items.get(position).iconResId);

                    if(items.get(position).enabled == true)
                    {
                        this.iconView.setEnabled(true);
                    }
                    else
                    {
                        this.iconView.setEnabled(false);
                    }
                }
            }
            break;

            case ItemType.TEXT_WITH_BUTTON:
            {
                this.titleView = (TextView)ret.findViewById(R.id.ListItemText1);

                if(this.titleView != null)
                {
                    this.titleView.setText(items.get(position).title);
                }

                // The id here is RightButton, while the checkbox-with-button layout uses
                // rightButton.
                ImageView rightButton = (ImageView)ret.findViewById(R.id.RightButton);
                rightButton.setImageResource(items.get(position).iconResId);

                // forward touches that fall on the row's button to the button itself
                ret.setOnTouchListener(new View.OnTouchListener() {
                    // Move events pass straight through. For other actions, a touch inside the
                    // row's second child makes that child clickable, passes the event to it and
                    // consumes it. A touch outside makes the child non-clickable and returns false
                    // so the row handles the touch as a list click.
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE)			return false;

                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();

                        // Only a LinearLayout row root is checked; for any other root every touch
                        // falls through to the row.
                        if (v instanceof LinearLayout)
                        {
                            // Treats child index 1 of the row as the button.
                            View btnView = ((LinearLayout)v).getChildAt(1);

                            if (btnView == null)		return false;

                            Rect rect = new Rect();
                            // Both the rect and the raw touch point are in screen-level
                            // coordinates, so they can be compared without converting.
                            btnView.getGlobalVisibleRect(rect);

                            if (rect.contains(x, y)) {
                                btnView.setClickable(true);
                                btnView.dispatchTouchEvent(event);
                                return true;
                            } else {
                                btnView.setClickable(false);
                            }
                        }
                        return false;
                    }
                });

                if(rightButton != null)
                {
                    if(items.get(position).enabled == true)
                    {
                        rightButton.setVisibility(View.VISIBLE);
                        // The tag is refreshed on each bind, so a recycled button always reports
                        // the position it is showing now.
                        rightButton.setTag(position);
                        rightButton.setImageResource(items.get(position).iconResId);

                        if(handler != null)
                        {
                            rightButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Turns the tag back into the row position stored at bind
                                    // time.
                                    int nTag = Integer.parseInt(v.getTag().toString());
                                    DebugGuards.guardSave();
                                    Message msg = handler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    // The receiver sees "LIST_RIGHT_BTN" set to true to mark a
                                    // button tap and "BUTTON_POS" set to the row index; a tap on
                                    // row 3, for example, sends BUTTON_POS=3.
                                    bundle.putBoolean("LIST_RIGHT_BTN", true);
                                    bundle.putInt("BUTTON_POS", nTag);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            });
                        }
                    }
                    else
                    {
                        // GONE removes the button from the layout as well as hiding it.
                        rightButton.setVisibility(View.GONE);
                    }
                }
            }
            break;

            case ItemType.CHECKBOX:
            {
                this.titleView = (TextView)ret.findViewById(R.id.ListItemText1);

                // holder cannot be null here, because this row was inflated or recycled as a
                // checkbox row.
                RelativeLayout rl = holder.layout;
                // setMode affects only rows bound after it is called, since the selector is read
                // at bind time.
                int styleID = ControlStyles.getPopoverBgSelectorRes(this.mode);

                // The first and last rows currently get the same background as every other row.
                if(position == 0)
                {
                }
                else if(position == (getCount() -1) )
                {
                }

                rl.setBackgroundResource(styleID);

                if(this.titleView != null)
                {
                    this.titleView.setText(items.get(position).title);
                    this.titleView.setFocusable(false);
                    this.titleView.setFocusableInTouchMode(false);
                }

                CheckBox checkBox = (CheckBox)ret.findViewById(R.id.CheckBox01);

                // An enabled item makes the row enabled and activated. A disabled item clears the
                // row background and shows the radio-off drawable.
                if(items.get(position).enabled == true)
                {
                    ret.setEnabled(true);
                    ret.setActivated(true);

                    if(checkBox != null)
                    {
                        checkBox.setClickable(false);
                        checkBox.setFocusable(false);
                        // This tick is overridden right below, so in the end only CHECKED items
                        // show as ticked.
                        checkBox.setChecked(true);

                        if(items.get(position).checkedState == CheckState.CHECKED)
                        {
                            checkBox.setChecked(true);
                        }
                        else
                        {
                            checkBox.setChecked(false);
                        }
                    }

                    this.titleView.setEnabled(true);

                    // DisplayUtils decides whether the item icon is drawn as the checkbox
                    // background with no button drawable, or as the button drawable itself.
                    if(DisplayUtils.useCheckBoxBackground())
                    {
                        checkBox.setButtonDrawable(null);
                        checkBox.setBackgroundResource(items.get(position).iconResId);
                    }
                    else
                        checkBox.setButtonDrawable(items.get(position).iconResId);
                }
                else
                {
                    if(checkBox != null)
                    {
                        checkBox.setClickable(false);
                        checkBox.setFocusable(false);
                        checkBox.setChecked(false);
                        checkBox.setBackground(null);
                    }

                    this.titleView.setEnabled(false);
                    ret.setEnabled(false);
                    ret.setActivated(false);
                    // Removing the background also removes the mode selector, so a disabled row
                    // shows no pressed feedback.
                    rl.setBackground(null);

                    checkBox.setButtonDrawable(R.drawable.btn_radio_off_n);
                }
            }
            break;

            case ItemType.CHECKBOX_WITH_BUTTON:
            {
                this.titleView = (TextView)ret.findViewById(R.id.ListItemText1);
                if(this.titleView != null)
                {
                    this.titleView.setText(items.get(position).title);
                    this.titleView.setEnabled(items.get(position).enabled);
                }

                this.iconView = (ImageView)ret.findViewById(R.id.ListItemIcon1);
                if(this.iconView != null)
                {
                    this.iconView.setBackgroundResource(items.get(position).iconResId);

                    if(items.get(position).enabled == true)
                    {
                        this.iconView.setEnabled(true);
                    }
                    else
                    {
                        this.iconView.setEnabled(false);
                    }
                }

                // Lowercase checkBox01 is this layout's id, distinct from CheckBox01 in the plain
                // checkbox layout.
                CheckBox checkBox = (CheckBox)ret.findViewById(R.id.checkBox01);
                if(checkBox != null)
                {
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                    checkBox.setChecked(true);

                    if(items.get(position).checkedState == CheckState.CHECKED)
                    {
                        checkBox.setChecked(true);
                    }
                    else
                    {
                        checkBox.setChecked(false);
                    }

                    checkBox.setButtonDrawable(items.get(position).iconResId);
                }

                TextView btnView = (TextView)ret.findViewById(R.id.rightButton);
                // The text button repeats the row title.
                btnView.setText(this.titleView.getText());
                // The icon is hidden on every checkbox-with-button row, even though it was just
                // bound.
                iconView.setVisibility(View.GONE);

                // Worked example: the row at position 2 shows only the text button, while rows 0,
                // 1, 3 and later show the title and checkbox with the button hidden.
                if(position == 2)
                {
                    titleView.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                    btnView.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleView.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                    btnView.setVisibility(View.GONE);
                }
            }
            break;
        }

        return ret;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        boolean ret = true;

        // Only icon rows can be made unclickable by their enabled flag; every other type returns
        // true and shows its disabled look through the bind code instead.
        switch(items.get(position).type)
        {
            case ItemType.TEXT_WITH_ICON:
                ret = items.get(position).enabled;
                break;

            default:
                ret = true;
                break;
        }

        return ret;
    }

    public final void setMode(DocumentType mode)
    {
        // Rows already on screen keep their old background until they are bound again.
        this.mode = mode;
    }

    /**
     * Tag stored on checkbox rows that caches find_item_layout, so rebinding does not need to look
     * it up again.
     */
    public final class ItemHolder
    {
        RelativeLayout layout;
    }

    /**
     * Hover feedback for a text view. An ImageView stored in the view's tag is hovered along with
     * it. Enter applies the hovered text colour. Exit restores the plain normal colour for
     * ListItemText1 views and the colour state list for all others.
     */
    private View.OnHoverListener textHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            // Disabled views get no hover styling.
            if (!v.isEnabled()) {
                return false;
            }

            TextView txtview = null;
            ImageView imgview = null;
            if(v instanceof TextView){
                txtview = (TextView)v;
            }
            if(v.getTag() instanceof  ImageView){
                imgview = (ImageView)v.getTag();
            }

            switch (event.getAction()) {

                case MotionEvent.ACTION_HOVER_ENTER:
                    if(txtview != null) {
                        txtview.setTextColor(v.getResources()
                                .getColor(R.color.cm_menu_item_name_hovered));
                    }
                    if(imgview != null) {
                        imgview.setHovered(true);
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    if(txtview != null) {
                        if(v.getId() == R.id.ListItemText1)
                            txtview.setTextColor(v.getResources().getColor(
                                    R.color.actionbar_menu_text_color_normal));
                        else
                            txtview.setTextColor(v.getResources().getColorStateList(
                                    R.color.actionbar_menu_text_color));
                    }

                    if(imgview != null) {
                        imgview.setHovered(false);
                    }
                    break;
            }

            // Returning false leaves the event unconsumed, so the view's own hover handling still
            // runs.
            return false;
        }
    };

    /**
     * Counterpart of textHoverListener for an icon. The icon itself is set hovered, and a TextView
     * stored in its tag is recoloured. Exit always restores the colour state list.
     */
    private View.OnHoverListener iconHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            // Disabled icons ignore hover events, the same as text views.
            if (!v.isEnabled()) {
                return false;
            }

            TextView txtview = null;
            ImageView imgview = null;
            if(v instanceof  ImageView){
                imgview = (ImageView)v;
            }

            if(v.getTag() instanceof  TextView){
                txtview = (TextView)v.getTag();
            }

            switch (event.getAction()) {

                case MotionEvent.ACTION_HOVER_ENTER:
                    if(txtview != null) {
                        txtview.setTextColor(v.getResources()
                                .getColor(R.color.cm_menu_item_name_hovered));
                    }
                    if(imgview != null) {
                        imgview.setHovered(true);
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    if(txtview != null) {
                        txtview.setTextColor(v.getResources().getColorStateList(
                                R.color.actionbar_menu_text_color));
                    }
                    if(imgview != null) {
                        imgview.setHovered(false);
                    }
                    break;

            }

            // Never consumes the event, so default hover behaviour also runs.
            return false;
        }
    };
}
