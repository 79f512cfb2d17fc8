/*
 * Builds and runs a dropdown popup of search option checkboxes for a text editor (match case and
 * whole word), plus a button that toggles between find mode (2) and replace mode (3). show()
 * inflates the layout and fills items for the editor's edit mode and this popup's mode. It then
 * sizes the window from the list, the button, the background padding and a fixed gap, and anchors
 * it below a view. Row taps go through OptionItemClickHandler, which reads items and
 * editorContainer; setMatchCase and setWholeWord later change rows of that same list, so show()
 * must run first. Key events reach onKeyEvent through a listener made by the editor's event bus
 * and drive wraparound D-pad navigation.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.common.ItemListAdapter;
import com.privenex.common.ListItem;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.text.TextEditorView;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;
import com.privenex.util.SoftKeyboard;

import java.util.ArrayList;

public final class SearchOptionPopup implements KeyListenerFactory.KeyEventCallback
{
    protected Activity          activity    = null;
    protected TextEditorView    editorContainer = null;
    private PopupWindow         popupWindow = null;
    /**
     * Rebuilt on each show() and read by click position; whenever the list is non-empty, row 0 is
     * the match-case row and row 1 the whole-word row.
     */
    protected ArrayList<ListItem> items;

    /**
     * Set when selection sits on an edge row; the next vertical press then jumps, with down
     * selecting the first enabled row and up selecting the last one.
     */
    private boolean             navWrapped  = false;

    /**
     * 2 shows find options and 3 shows replace options; it is set once in the constructor and also
     * picks the button label and the id the button sends.
     */
    int                         mode = 0;

    ItemListAdapter             adapter = null;

    private ListView            listView = null;
    private RelativeLayout      layout = null;
    private Button              replaceButton = null;

    private boolean             matchCase = false;
    private boolean             wholeWord = false;
    private View                popupView = null;

    private View.OnKeyListener keyListener = null;


    /**
     * editorContainer must be non-null here because its event bus is used at once; activity
     * supplies resources, the inflater and the UI thread.
     */
    public SearchOptionPopup( Activity activity, TextEditorView editorContainer , int mode)
    {
        this.activity = activity;
        this.editorContainer = editorContainer;
        this.mode = mode;

        // The listener forwards key events to onKeyEvent; show() attaches it to both the list and
        // the popup content view.
        keyListener = this.editorContainer.getEventBus().createKeyListener( this );
    }

    public boolean isShowing() {
        return ( popupWindow != null && popupWindow.isShowing() );
    }

    /**
     * Closes any alert dialog held by the edit control and then the popup. It returns true only
     * when a window existed, which lets the touch listener report the touch as handled. Nulling
     * popupWindow makes isShowing false and turns a second call into a no-op for the window.
     */
    public boolean dismiss()
    {
        final AlertDialog alertDialog = editorContainer.getEditCtrl().getAlertDialog();
        if(alertDialog != null)
            alertDialog.dismiss();

        if ( popupWindow != null )
        {
            popupWindow.dismiss();
            popupWindow = null;
            System.gc();
            return true;
        }
        return false;
    }

    /**
     * Any touch on the popup's root view closes the popup.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return dismiss();
        }
    };

    public void show(final View anchor)
    {
        // Closing first means repeated show() calls replace the window instead of stacking a
        // second one.
        dismiss();

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        popupView = inflater.inflate(ResourceIds.Layout2.search_case_window, null );
        popupView.setOnTouchListener(touchListener);
        listView = (ListView) popupView.findViewById( ResourceIds.Id.ListSearchOption );
        replaceButton = (Button) popupView.findViewById( ResourceIds.Id.ListSearchOptionButton );
        layout = (RelativeLayout) popupView.findViewById( ResourceIds.Id.ListSearchOptionLayout );

        int editMode = editorContainer.getEditMode();

        if ( items != null )
        {
            items = null;
        }
        // Fresh ListItem objects are made on every show(), so check states set on an earlier list
        // do not apply to these rows.
        items = new ArrayList<ListItem>();

        // The numeric argument is the id that OptionItemClickHandler later passes to attachView: 9
        // and 11 for the find rows, 10 and 12 for the replace rows.
        final ListItem matchCaseItem = new ListItem(ItemListAdapter.ItemType.CHECKBOX,
                ResourceIds.Drawable2.cm_checkbox_selector_common,
                activity.getResources().getString(ResourceIds.StringIds.dm_searchdlg_matchcase), 9, true);
        // extraValue carries the menu divider colour for each checkbox row.
        matchCaseItem.extraValue = activity.getResources().getColor(ResourceIds.Color2.cm_menu_list_divider);

        final ListItem wholeWordItem = new ListItem(ItemListAdapter.ItemType.CHECKBOX,
                ResourceIds.Drawable2.cm_checkbox_selector_common,
                activity.getResources().getString(ResourceIds.StringIds.dm_searchdlg_wholeword), 11, true);
        wholeWordItem.extraValue = activity.getResources().getColor(ResourceIds.Color2.cm_menu_list_divider);

        final ListItem replaceMatchCaseItem = new ListItem(ItemListAdapter.ItemType.CHECKBOX,
                ResourceIds.Drawable2.cm_checkbox_selector_common,
                activity.getResources().getString(ResourceIds.StringIds.dm_searchdlg_matchcase), 10, true);
        replaceMatchCaseItem.extraValue = activity.getResources().getColor(ResourceIds.Color2.cm_menu_list_divider);

        final ListItem replaceWholeWordItem = new ListItem(ItemListAdapter.ItemType.CHECKBOX,
                ResourceIds.Drawable2.cm_checkbox_selector_common,
                activity.getResources().getString(ResourceIds.StringIds.dm_searchdlg_wholeword), 12, true);
        replaceWholeWordItem.extraValue = activity.getResources().getColor(ResourceIds.Color2.cm_menu_list_divider);

        // Edit modes 1 and 2 hide the button here and mode 0 shows it, but further down the button
        // is made visible again and then hidden for popover or phone layouts. Any other edit mode
        // or mode leaves items empty, which gives a list height of zero.
        switch(editMode){
            case 0:
                switch(this.mode){
                    case 2:	//Find mode
                        items.add(matchCaseItem);
                        items.add(wholeWordItem);
                        replaceButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:	//Replace mode
                        items.add(replaceMatchCaseItem);
                        items.add(replaceWholeWordItem);
                        replaceButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch(this.mode){
                    case 2:	//Find mode
                        items.add(matchCaseItem);
                        items.add(wholeWordItem);
                        replaceButton.setVisibility(View.GONE);
                        break;
                    case 3:	//Replace mode
                        items.add(replaceMatchCaseItem);
                        items.add(replaceWholeWordItem);
                        replaceButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch(this.mode){
                    case 2:	//Find mode
                        items.add(matchCaseItem);
                        items.add(wholeWordItem);
                        replaceButton.setVisibility(View.GONE);
                        break;
                    case 3:	//Replace mode
                        items.add(replaceMatchCaseItem);
                        items.add(replaceWholeWordItem);
                        replaceButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // isPopover decides the adapter's styling, the height formula below and which background
        // drawable is used.
        adapter = new ItemListAdapter( activity, items, isPopover());

        listView.setAdapter( adapter );
        listView.setDivider(null);
        listView.setOnKeyListener( keyListener );
        listView.setOnItemClickListener( new OptionItemClickHandler(this) );
        listView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        int itemHeight = (int)DisplayUtils.dipToPixel(activity, 42.67f);
        int deviderHeight = (int)DisplayUtils.dipToPixel(activity, 0.67f);
        // Example: with 42 px rows and a 1 px divider, two items give 86 px normally and 85 px as
        // a popover, which leaves out the divider under the last row.
        int listHeight = isPopover() ? (itemHeight+deviderHeight)*items.size() + 0 - deviderHeight  : (itemHeight+deviderHeight)*items.size() ;

        listView.getLayoutParams().height = listHeight;
        // popup size follows the list's layout params
        int[] values = { listView.getLayoutParams().width, listView.getLayoutParams().height };
        int listWidth = values[0];
        listHeight = values[1];
        // The button height from the inflated layout counts toward the window height unless the
        // later popover or phone branch resets it.
        int buttonHeight = replaceButton.getLayoutParams().height;
        int selectedBackground = 0;

        if (isPopover() == true)
            selectedBackground = ResourceIds.Drawable2.popover_bg;
        else
            selectedBackground = ResourceIds.Drawable2.popover_bg_01;


        layout.setBackgroundResource(selectedBackground);

        Resources res = activity.getResources();
        Drawable drawPadding = res.getDrawable(selectedBackground);
        Rect rcPadding = new Rect();
        drawPadding.getPadding(rcPadding);

        // The window height adds the background drawable's top and bottom padding and a 9.5 dp
        // gap, so the list and button fit inside the padded background.
        int paddingHeight = rcPadding.bottom + rcPadding.top;
        int blankHeight = (int)DisplayUtils.dipToPixel(activity, 9.5f);
        // The width is the list's WRAP_CONTENT value set above, so the window wraps its content.
        popupWindow = new PopupWindow( popupView, listWidth, listHeight + buttonHeight + paddingHeight + blankHeight);

        // A transparent drawable gives the window a background while leaving the layout's own
        // background visible.
        popupWindow.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

        // OptionDismissHandler receives this popup when the window closes.
        popupWindow.setOnDismissListener(new OptionDismissHandler(this));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The content view must be focusable in touch mode to get key events through keyListener.
        popupWindow.getContentView().setFocusableInTouchMode( true );
        popupWindow.getContentView().setOnKeyListener( keyListener );
        popupWindow.setAnimationStyle( ResourceIds.StyleIds.CustomLeftPopupAnimation );
        replaceButton.setVisibility(View.VISIBLE);

        replaceButton.setOnClickListener(buttonClickListener);

        // Large files keep the button visible but disabled.
        if(editorContainer.isLargeFile()) {
            replaceButton.setEnabled(false);
        }

        // Popover and phone layouts hide the button and shrink the window to list plus padding,
        // dropping both the button height and the gap.
        if(isPopover() || PortingUtil.isPhoneLayout()) {
            replaceButton.setVisibility(View.GONE);
            popupWindow.setHeight(listHeight + paddingHeight);
        }

        // The label names the other mode: replace mode shows the find-mode label and find mode
        // shows the replace-mode label.
        if(this.mode == 3){
            replaceButton.setText(ResourceIds.StringIds.dm_find_mode);
        }
        if(this.mode == 2){
            replaceButton.setText(ResourceIds.StringIds.dm_replace_mode);
        }

        // Find mode turns on line numbers. Replace mode turns on spell check and, 500 ms after
        // showing, hides the soft keyboard for the focused view. No other mode shows the window,
        // though update() still runs.
        switch(mode){
            case 2:
                editorContainer.setLineNumbers(true);
                popupWindow.showAsDropDown(anchor, 0, 0);
                break;
            case 3:
                editorContainer.setSpellCheck(true);

                popupWindow.showAsDropDown(anchor, 0, 0);
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        new SoftKeyboard( activity ).hideKeyboardForFocus();
                    }
                }, 500);
                break;
        }
        popupWindow.update();
    }

    /**
     * Returns the index of the first row the adapter reports as enabled, or -1 when there is none,
     * for example when the list is empty.
     */
    private int getFirstEnabledPosition()
    {
        for(int i = 0 ; i < adapter.getCount(); i++) {
            if(adapter.isEnabled(i) == true)
                return i;
        }
        return -1;
    }

    /**
     * Requires a prior show() that filled at least one row. The refresh is posted through
     * runOnUiThread because notifyDataSetChanged has to run on the UI thread.
     */
    public void setMatchCase(final boolean flag) {
        matchCase = flag;

        if(matchCase) {
            items.get(0).checkedState = ItemListAdapter.CheckState.CHECKED;
        } else {
            items.get(0).checkedState = ItemListAdapter.CheckState.UNCHECKED;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requires a prior show() that filled at least two rows; row 1 is the whole-word row.
     */
    public void setWholeWord(final boolean flag) {
        wholeWord = flag;

        if(wholeWord) {
            items.get(1).checkedState = ItemListAdapter.CheckState.CHECKED;
        } else {
            items.get(1).checkedState = ItemListAdapter.CheckState.UNCHECKED;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
    /****************************************************************
     *
     * Event Handler
     *
     ****************************************************************/

    @Override
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        // With a list present, only up and down are handled, and only to track wraparound; false
        // is returned, so the list still moves its own selection.
        if(listView != null) { //listView popup window
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Example: with two enabled rows, down on row 1 sets the flag, and the next
                    // down selects row 0.
                    if ( navWrapped )
                    {
                        listView.setSelection( getFirstEnabledPosition() );
                        navWrapped = false;
                    }
                    else if ( listView.getSelectedItemPosition() == listView.getCount()-1 )
                    {
                        navWrapped = true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if ( navWrapped )
                    {
                        // Scans every row and keeps the last enabled index, so up after a wrap
                        // lands on the bottom enabled row.
                        int nPosition = -1;
                        int listCount = adapter.getCount();

                        for ( int i = 0 ; i < listCount ; i++ )
                        {
                            if ( adapter.isEnabled( i ) == true )
                            {
                                nPosition = i;
                            }
                        }
                        listView.setSelection( nPosition );
                        navWrapped = false;
                    }
                    else if ( getFirstEnabledPosition() != -1 )
                    {
                        // Up on the first enabled row arms the wrap for the next up press.
                        if ( listView.getSelectedItemPosition() == getFirstEnabledPosition() )
                        {
                            navWrapped = true;
                        }
                    }
                    break;
            }
        } else {
            // Left, right and menu close the popup, and menu also clears the editor's read-only
            // state; only left and right report the key as consumed.
            if (popupWindow != null) {
                switch ( keyCode )
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        dismiss();
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        listView.requestFocus();
                        listView.setSelection( getFirstEnabledPosition() );
                        break;

                    case KeyEvent.KEYCODE_MENU:
                        dismiss();
                        editorContainer.setReadOnly(false);
                        break;
                }
            }
        }
        return false;
    }
    /**
     * Find mode sends id 13 and replace mode sends id 14, with no row view; any other mode leaves
     * the id at 0, which falls outside the switch, so nothing is sent.
     */
    private Button.OnClickListener buttonClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            // the button switches between find mode (2) and replace mode (3)
            int eventId = 0;
            if(mode == 2)
                eventId = 13;
            if(mode == 3)
                eventId = 14;
            switch(eventId)
            {
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    editorContainer.attachView(eventId, null);
                    break;
            }
        }
    };

    private boolean isPopover() {
        boolean bResult = false;

        // edit modes 1 and 2 use the popover layout
        if ((editorContainer.getEditMode() == 1) ||
                (editorContainer.getEditMode() == 2))
            bResult = true;

        return bResult;
    }
}
