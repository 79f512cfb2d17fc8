/*
 * A horizontal value picker: a WheelScroll strip between previous and next buttons, with an
 * optional title and a number-entry popup. Callers first call setup or init to pick item sizes and
 * backgrounds. They then call one range method, which fills the wheel with integer items and
 * registers this view as its select and scroll listener. Float values are kept as integers scaled
 * by 10 (FLOAT) or 100 (FLOAT2) and divided back when read. Scroll callbacks reach
 * notifyValueChanged, which sends a Message holding the item value to the handler set by
 * setHandler or setMessageHandler, unless the needCallHandler flag marks the change as made by
 * code.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.event.KeyListenerHolder;
import com.privenex.common.widget.NumberInputPopupWindow.InputType;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class WheelButton extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, KeyListenerHolder.KeyCallback, WheelScroll.OnItemScrollListener, WheelScroll.OnItemSelectListener
{
    // Handler
    private Handler handler;
    /**
     * Copied into Message.what for every value report sent by notifyValueChanged.
     */
    private int messageWhat;

    // Gallery type, value, UI
    private int galleryType;
    /**
     * Passed through to every initWheel call; the value 30 makes setup use page-turn icons and a
     * plain gallery background instead of the style-based button backgrounds.
     */
    protected int wheelType;
    /**
     * Decides the integer scale of items: INTEGER as is, FLOAT in tenths, FLOAT2 in hundredths. It
     * is set by each range method, not by setup.
     */
    protected InputType valueType;
    /**
     * minValue and maxValue are in item units, on the same scale as valueType, so a FLOAT2 range
     * of 0.25 to 50 is stored as 25 to 5000; the set-selection methods clamp into this range.
     */
    protected int minValue;
    protected int maxValue;
    /**
     * Index into the item list that is selected when a range is built.
     */
    protected int defaultIndex;
    protected ImageButton prevButton;
    protected ImageButton nextButton;
    protected WheelScroll gallery;
    protected LinearLayout galleryLayout;
    protected WheelView wheelView;
    /**
     * Read by setup to choose the button backgrounds and by onItemSelected to theme the popup;
     * changing it later through setStyleType does not restyle buttons that setup already painted.
     */
    protected ControlStyles.DocumentType styleType;

    // Values
    protected boolean customRange = false;
    /**
     * How many items one prev or next click moves: 1 by default, 10 after setIntDefault, and the
     * caller's step after setRangeWithStep.
     */
    protected int stepSize;
    protected int lastStep = 0;
    /**
     * Only populateIntList honours this; the percent and float range methods always select their
     * default index.
     */
    public boolean skipInitialScroll = false;
    protected boolean selectionLocked = false;
    /**
     * Filled by setup from galleryType and handed to every initWheel call; for an unknown
     * galleryType, or before setup runs, these keep their earlier values, zero at first.
     */
    protected int itemWidth;
    protected int itemHeight;
    protected int visibleItems;
    protected long lastEventTime = 0L;
    protected final long repeatDelay = 1500;
    /**
     * Last known item position, -1 when there is none. Range building, the set-selection methods,
     * notifyValueChanged (when a handler exists) and setUIEnable(false) write it; getPrevData,
     * setUIEnable(true) and onSizeChanged read it.
     */
    protected int currentPosition = -1;

    // Title, Popup
    protected int titleResId;
    /**
     * Holds the most recent popup from onItemSelected so onConfigurationChanged can tell whether
     * one is showing.
     */
    private NumberInputPopupWindow popupWindow;

    // Flags
    protected boolean needCallHandler;
    /**
     * When false, onItemSelected does nothing, so neither Enter nor a select callback opens the
     * number popup.
     */
    private boolean useKeypad = true;
    /**
     * Forces notifyValueChanged to report even right after a programmatic selection.
     */
    private boolean alwaysReport = false;

    // Listeners
    private KeypadListener keypadListener = null;
    /**
     * Routes key events to onKeyEvent; its keyListener is attached to the gallery and the next
     * button in setup.
     */
    private KeyListenerHolder keyEventHandler = null;
    private OnKeyListener keyListener = null;

    // Context
    private Context context;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // NumberInputPopupWindow.refresh is called statically, and only while this view's popup is
        // showing.
        if(popupWindow != null && popupWindow.isShowing()) {
            NumberInputPopupWindow.refresh();
        }
    }

    public interface KeypadListener { }

    /**
     * Inflates the wheel layout into this view and looks up its children. Sizes, listeners and
     * values stay unset until setup and a range method run. Flags start as step 1, no title (-1),
     * reporting on and keypad on.
     */
    public WheelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context     = context;
        this.stepSize    = 1;
        this.lastStep    = 1;
        this.titleResId  = -1;
        this.needCallHandler = true;
        this.useKeypad  = true;
        this.alwaysReport = false;

        // The holder calls back onKeyEvent; its listener is kept in keyListener so setup can
        // attach it.
        keyEventHandler = new KeyListenerHolder(this);
        keyListener = keyEventHandler.keyListener;

        styleType = ControlStyles.DocumentType.eCOMMON;

        LayoutInflater inflater;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.Layout2.wheel_button, this, true);

        prevButton = (ImageButton) findViewById(ResourceIds.Id.sb_prev);
        nextButton = (ImageButton) findViewById(ResourceIds.Id.sb_next);
        gallery    = (WheelScroll) findViewById(ResourceIds.Id.sb_gallery);
        galleryLayout = (LinearLayout)findViewById(ResourceIds.Id.sb_gallery_layout);

        wheelView  = (WheelView) findViewById(ResourceIds.Id.wheel_view);

    }

    /**
     * Initializes the handler of the gallery.
     */
    public final void initHandler()
    {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread.
        gallery.handler = new Handler();
    }

    public void setAlwaysReport(boolean enable)
    {
        alwaysReport  = enable;
    }

    public void setUseKeypad(boolean enable)
    {
        this.useKeypad = enable;
    }

    /**
     * Lets callers preset the one-shot flag; false silences the next report from
     * notifyValueChanged.
     */
    public void setNeedCallHandler(boolean bflag)
    {
        this.needCallHandler = bflag;
    }

    public final void setTitle(int resTitle, int visible)
    {
        // A resTitle of -1 means no title and is ignored. The visible argument is applied only
        // while the title is GONE, so an INVISIBLE title stays invisible even as its text changes.
        if ( -1 == resTitle )
            return;

        this.titleResId = resTitle;
        TextView title = (TextView) findViewById(ResourceIds.Id.title);
        if (title.getVisibility() == View.GONE)
            title.setVisibility(visible);
        title.setText(resTitle);
    }

    public void setTitleVisibility(int visible)
    {
        findViewById(ResourceIds.Id.title).setVisibility(visible);
    }

    /**
     * Sets up item sizes, listeners and button backgrounds for the given gallery and wheel types.
     */
    public final void setup(Context context, int type, int wheelType)
    {
        this.context = context;
        this.wheelType = wheelType;
        this.galleryType = type;

        // Only the gallery and the next button receive the key listener; the previous button gets
        // just click and long-click listeners.
        gallery.setOnKeyListener(keyListener);

        // The params are read and set back unchanged, so the gallery keeps the size given by the
        // inflated layout.
        ViewGroup.LayoutParams galleryParams = gallery.getLayoutParams();
        // Types 2 to 5 share one item size in dp; they differ in the visible item count, and type
        // 4 also sets panel backgrounds. Any other type leaves the sizes untouched.
        switch (galleryType)
        {
            case 2:
                itemWidth = DisplayUtils.dipToPixel(this.context, 21.0f);
                itemHeight = DisplayUtils.dipToPixel(this.context, 16.0f);
                visibleItems = 3;
                break;
            case 3:
                itemWidth = DisplayUtils.dipToPixel(this.context, 21.0f);
                itemHeight = DisplayUtils.dipToPixel(this.context, 16.0f);
                visibleItems = 3;
                break;
            case 4:
                itemWidth = DisplayUtils.dipToPixel(this.context, 21.0f);
                itemHeight = DisplayUtils.dipToPixel(this.context, 16.0f);
                visibleItems = 3;

                prevButton.setBackgroundResource(ResourceIds.Drawable2.sb_panel_prev_selector);
                nextButton.setBackgroundResource(ResourceIds.Drawable2.sb_panel_next_selector);
                galleryLayout.setBackgroundResource(ResourceIds.Drawable2.panel_icon_fontsize_wheelscroll);

                break;
            case 5:
                itemWidth = DisplayUtils.dipToPixel(this.context, 21.0f);
                itemHeight = DisplayUtils.dipToPixel(this.context, 16.0f);
                visibleItems = 5;
                break;
            default:
                break;
        }
        // Wheel type 30 swaps in page-turn icons and a pressed-state background, removes the
        // gallery frame, and skips the style-based backgrounds below.
        if(wheelType == 30){
            prevButton.setImageResource(ResourceIds.Drawable2.slide_previous_page);
            nextButton.setImageResource(ResourceIds.Drawable2.slide_next_page);
            prevButton.setBackgroundResource(ResourceIds.Drawable2.bg_pressed_selector);
            nextButton.setBackgroundResource(ResourceIds.Drawable2.bg_pressed_selector);
            galleryLayout.setBackground(null);
        }
        gallery.setLayoutParams(galleryParams);
        gallery.setVerticalScrollBarEnabled(false);
        gallery.setHorizontalScrollBarEnabled(false);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setOnLongClickListener(this);
        prevButton.setOnLongClickListener(this);
        nextButton.setOnKeyListener(keyListener);

        if(wheelType != 30){
            int prevResId = ResourceIds.Drawable2.wheel_btn_left_selector_common;
            int nextResId = ResourceIds.Drawable2.wheel_btn_right_selector_common;

            // The style in effect at this call decides the backgrounds; eCOMMON is the default set
            // in the constructor.
            switch(styleType) {
                case eCOMMON:   //Default
                    prevResId = ResourceIds.Drawable2.wheel_btn_left_selector_common;
                    nextResId = ResourceIds.Drawable2.wheel_btn_right_selector_common;
                    break;
                case eSheet:
                    prevResId = ResourceIds.Drawable2.wheel_btn_left_selector_sheet;
                    nextResId = ResourceIds.Drawable2.wheel_btn_right_selector_sheet;
                    break;
                case ePDF:
                    prevResId = ResourceIds.Drawable2.wheel_btn_left_selector_pdf;
                    nextResId = ResourceIds.Drawable2.wheel_btn_right_selector_pdf;
                    break;
                case eSlide:
                    prevResId = ResourceIds.Drawable2.wheel_btn_left_selector_slide;
                    nextResId = ResourceIds.Drawable2.wheel_btn_right_selector_slide;
                    break;
                default:
                    prevResId = ResourceIds.Drawable2.wheel_btn_left_selector_common;
                    nextResId = ResourceIds.Drawable2.wheel_btn_right_selector_common;
                    break;
            }

            prevButton.setBackgroundResource(prevResId);
            nextButton.setBackgroundResource(nextResId);
        }
    }

    /**
     * Release all resources
     * 
     */
    public final void release()
    {
        // Runs the feature-flag reset first, then detaches this view's listeners and drops the
        // references. Methods that touch gallery, prevButton or nextButton will throw afterwards,
        // so release must be the last call on this view.
        FileTypes.FeatureFlags.reset();
        // Release the gallery
        if (gallery != null)
        {
            gallery.setOnItemSelectListener(null);
            gallery.setOnItemScrollListener(null);
            gallery.setOnKeyListener(null);
            gallery = null;
        }
        
        // Release the next pref buttons
        if (nextButton != null)
        {
            nextButton.setOnKeyListener(null);
            nextButton.setOnClickListener(null);
            nextButton.setOnLongClickListener(null);
            nextButton = null;
        }
        
        if (prevButton != null)
        {
            prevButton.setOnClickListener(null);
            prevButton.setOnLongClickListener(null);
            prevButton = null;
        }
        
        if (keyListener != null)
            keyListener = null;
        
        if (context != null)
            context = null;
        
        if (handler != null)
            handler = null;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view)
    {
        // A click is user input, so the scroll it causes must be reported. Both buttons are
        // re-enabled here, and updateButtons at the end disables whichever end was reached.
        needCallHandler = true;
        
        setViewEnabled(prevButton, true);
        prevButton.setPressed(false);
        setViewEnabled(nextButton, true);
        nextButton.setPressed(false);
        int viewId = view.getId();
        if (viewId == ResourceIds.Id.sb_prev)
        {
            if (gallery.wveView != null)
            {
                // Moves back by stepSize and clamps at 0; position 5 with stepSize 10 gives 0.
                // When the position is already 0, nothing scrolls.
                int position = gallery.wveView.getCurrentPosition() - stepSize;
                if (position < 0)
                    position = 0;
                if (position != gallery.wveView.getCurrentPosition())
                {
                    gallery.wveView.setCurrentPosition(position);
                    gallery.scrollToPosition(position, true);
                }
            }
            else
            {
                // Without a WheelView the gallery just scrolls to the first item.
                gallery.scrollToPosition(0, true);
            }
        }
        else if (viewId == ResourceIds.Id.sb_next)
        {
            // Moves forward by stepSize, clamped to the last index getDataCount() - 1; with 101
            // items, position 95 and step 10 gives 100.
            int position = gallery.wveView.getCurrentPosition() + stepSize;
            if (position > gallery.wveView.getDataCount() - 1)
                position = gallery.wveView.getDataCount() - 1;
            if (position != gallery.wveView.getCurrentPosition())
            {
                gallery.wveView.setCurrentPosition(position);
                gallery.scrollToPosition(position, true);
            }
        }
        updateButtons();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    @Override
    public boolean onLongClick(View view)
    {
        // A long press jumps to the first or last item instead of stepping; returning true
        // consumes the press, so Android does not also deliver onClick.
        needCallHandler = true;
        
        setViewEnabled(prevButton, true);
        prevButton.setPressed(false);
        setViewEnabled(nextButton, true);
        nextButton.setPressed(false);
        int viewId = view.getId();
        if (viewId == ResourceIds.Id.sb_prev)
        {
            gallery.setSelection(0);
        }
        else if (viewId == ResourceIds.Id.sb_next)
        {
            gallery.setSelection(gallery.wveView.getDataCount() - 1);
        }

        updateButtons();
        return true;
    }

    /**
     * Selects an integer value; only applies when the value type is INTEGER.
     */
    public final void selectIntValue(int value, boolean bSelect)
    {
        // bSelect chooses between the two int selectors. Both clamp, update the buttons, clear
        // needCallHandler and call gallery.setSelectionDirect, so neither sends a message by
        // itself. Calls on a float wheel are ignored.
        if ( InputType.INTEGER == valueType )
        {
            if(bSelect)
                setSelection(value);
            else
                setSelectionDirect(value);
        }
    }
    
    /**
     * Initialize item which value type is float, view type is direct.
     * @param floatValue item is to select
     */
    public final void setData(float floatValue)
    {
        // Calls on an INTEGER wheel are ignored.
        if ( InputType.FLOAT == valueType || InputType.FLOAT2 == valueType )
        {
            setSelectionDirect(floatValue);
        }
    }
    
    /**
     * Takes a value in item units, not a position. It clamps to minValue..maxValue, disables prev
     * at the minimum or next at the maximum, and re-enables both for a middle value only while
     * this view is enabled. Example: range 1..10 and value 15 clamps to 10 and disables next.
     */
    private void setSelectionDirect(int intValue)
    {
        DebugGuards.guardSave();
        if (intValue < minValue)
            intValue = minValue;
        if (intValue > maxValue)
            intValue = maxValue;
        if(intValue == minValue)
            setViewEnabled(prevButton, false);
        else if(intValue == maxValue)
            setViewEnabled(nextButton, false);
        else if(isEnabled())
        {
            setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
        }
        // Maps the clamped value to its list position through the gallery and caches that
        // position.
        int position = currentPosition = gallery.valueToPosition(intValue);     
        
        DebugGuards.guardSave();
        // Marks the coming scroll callback as programmatic, so notifyValueChanged swallows it.
        needCallHandler = false;
        gallery.setSelectionDirect(position);
    }
    
    /**
     * Same steps as setSelectionDirect(int). It is also the target of the popup's value callback,
     * which passes an integer already in item units.
     */
    private void setSelection(int intValue)
    {
        DebugGuards.guardSave();
        if (intValue < minValue)
            intValue = minValue;
        if (intValue > maxValue)
            intValue = maxValue;
        if(intValue == minValue)
            setViewEnabled(prevButton, false);
        else if(intValue == maxValue)
            setViewEnabled(nextButton, false);
        else if(isEnabled())
        {
            setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
        }
        int position  = currentPosition = gallery.valueToPosition(intValue);
        
        DebugGuards.guardSave();
        needCallHandler = false;
        DebugGuards.guardSave();
        
        gallery.setSelectionDirect(position);
    }
    
    private void setSelection(float floatValue)
    {
        DebugGuards.guardSave();
        
        int intValue = 0;
        
        // Converts a display value to item units: FLOAT multiplies by 10 and any other type by
        // 100, and the cast truncates toward zero. So 1.25 in FLOAT2 becomes 125, and 2.57 in
        // FLOAT becomes 25.
        if (valueType == InputType.FLOAT)
            intValue = (int)(floatValue * 10);
        else
            intValue = (int)(floatValue * 100);
  
        // Clamping happens after scaling, so the bounds are compared in item units.
        if (intValue < minValue)
            intValue = minValue;
        if (intValue > maxValue)
            intValue = maxValue;
        
        if(intValue == minValue)
            setViewEnabled(prevButton, false);
        else if(intValue == maxValue)
            setViewEnabled(nextButton, false);
        else if(isEnabled())
        {
            setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
        }
        int position  = currentPosition = gallery.valueToPosition(intValue);
        
        DebugGuards.guardSave();
        
        needCallHandler = false; // a value set from code does not call the handler
        
        gallery.setSelectionDirect(position);
    }
    
    /**
     * Float counterpart of setSelectionDirect(int), reached through setData and setFloatData; it
     * scales exactly as setSelection(float) does.
     */
    private void setSelectionDirect(float floatValue)
    {
        DebugGuards.guardSave();
        
        int intValue = 0;
        
        if (valueType == InputType.FLOAT)
            intValue = (int)(floatValue * 10);
        else
            intValue = (int)(floatValue * 100);

        if (intValue < minValue)
            intValue = minValue;
        if (intValue > maxValue)
            intValue = maxValue;
        if(intValue == minValue)
            setViewEnabled(prevButton, false);
        else if(intValue == maxValue)
            setViewEnabled(nextButton, false);
        else if(isEnabled())
        {
            setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
        }
        int position = currentPosition = gallery.valueToPosition(intValue);
        
        DebugGuards.guardSave();
        needCallHandler = false;
        gallery.setSelectionDirect(position);
    }

    /**
     * Works on values, not positions. If min equals max, both buttons go off; at min only next is
     * on; at max only prev is on; any other value turns both on. A disabled view turns both off,
     * and a button is touched only when its state would change.
     */
    public final void updateButtonStates(int min, int max, int value)
    {
        boolean prevEnabled = true;
        boolean nextEnabled = false;
        
        prevButton.setPressed(false);
        nextButton.setPressed(false);
        
        if (min == max)
        {
            prevEnabled = false;
        }
        else if (min == value)
        {
            prevEnabled = false;
            nextEnabled = true;
        }
        else if (max != value)
        {
            nextEnabled = true;
        }
        
        if (!isEnabled())
        {
            if (prevButton.isEnabled())
                setViewEnabled(prevButton, false);
            if (nextButton.isEnabled())
                setViewEnabled(nextButton, false);
        }
        else
        {
            if (prevButton.isEnabled() != prevEnabled)
                setViewEnabled(prevButton, prevEnabled);
            if (nextButton.isEnabled() != nextEnabled)
                setViewEnabled(nextButton, nextEnabled);
        }
    }     

    /**
     * Enables the prev / next buttons according to the float range and the current value.
     */
    protected final void updateFloatButtonStates(float min, float max, float value)
    {
        boolean prevEnabled = true;
        boolean nextEnabled = false;
        
        prevButton.setPressed(false);
        nextButton.setPressed(false);
        
        // Uses exact float equality, so the bounds and the value must be in the same display
        // units. The percent ranges pass 1 as the value, which matches neither bound, so both
        // buttons end up enabled.
        if (min == max)
        {
            prevEnabled = false;
        }
        else if (min == value)
        {
            prevEnabled = false;
            nextEnabled = true;
        }
        else if (max != value)
        {
            nextEnabled = true;
        }
        
        if (!isEnabled())
        {
            if (prevButton.isEnabled())
                setViewEnabled(prevButton, false);
            if (nextButton.isEnabled())
                setViewEnabled(nextButton, false);
        }
        else
        {
            if (prevButton.isEnabled() != prevEnabled)
                setViewEnabled(prevButton, prevEnabled);
            if (nextButton.isEnabled() != nextEnabled)
                setViewEnabled(nextButton, nextEnabled);
        }
    }
    
    /**
     * Unlike updateButtonStates, this reads the gallery's selected position and highest index. A
     * highest index of 0 turns both buttons off. Position 0 turns prev off, and a position equal
     * to the highest index turns prev on and next off; with the nine presets, position 8 leaves
     * only prev enabled.
     */
    private void updateButtons()
    {
        int position = 0;
        int max = 0;
        boolean prevEnabled = true;
        boolean nextEnabled = true;

        prevButton.setPressed(false);
        nextButton.setPressed(false);

        // Get current position and maximum index
        position = gallery.getSelectedItemPosition();
        max      = gallery.getMaxDataIndex();

        // If no data count then disable both buttons
        if (max == 0)
        {
            prevEnabled = false;
            nextEnabled = false;
        }
        // Check if data count is valid
        else
        {
            // If there's a some data and it's first item than disable prev button
            if (position == 0)
            {
                prevEnabled = false;
            }
            // If there's a some data and it's last item than disable next button
            if (position == gallery.getMaxDataIndex())
            {
                prevEnabled = true;
                nextEnabled = false;
            }
        }

        if (!isEnabled())// If this button is disabled, disable it's sub buttons.
        {
            if (prevButton.isEnabled())
                setViewEnabled(prevButton, false);
            if (nextButton.isEnabled())
                setViewEnabled(nextButton, false);
        }
        else
        {
            if (prevButton.isEnabled() != prevEnabled)
                setViewEnabled(prevButton, prevEnabled);
            if (nextButton.isEnabled() != nextEnabled)
                setViewEnabled(nextButton, nextEnabled);
        }
    }

    /**
     * Writes the width into the buttons' existing params; the cast requires both buttons to sit
     * directly in a LinearLayout.
     */
    public void setButtonWidth(int width)
    {
        ((LinearLayout.LayoutParams) prevButton.getLayoutParams()).width = width;
        ((LinearLayout.LayoutParams) nextButton.getLayoutParams()).width = width;
    }

    /* (non-Javadoc)
     * Returns cached previous data (directly matched to spread character spinner)
     */
    public int getPrevData()
    {
        // Returns the value at the cached currentPosition rather than the live selection, so it
        // can differ from getIntData until that cache is updated. It returns 0 when there is no
        // gallery or no cached position.
        int resultValue = 0;

        if(gallery != null)
        {
            if(currentPosition != -1)
                resultValue = gallery.positionToValue(currentPosition);
            else
                resultValue = 0;
        }

        return resultValue;
    }

    public int getIntData()
    {
        // Reads the live selection. It returns 0 for a missing gallery or WheelView and for a
        // negative position, so 0 is ambiguous when 0 is also an item.
        if (gallery == null)
            return 0;

        if (gallery.getView() == null)
            return 0;

        int nSelectViewPos = gallery.getSelectedItemPosition();
        if (nSelectViewPos < 0) {
            return 0;
        }
        return gallery.positionToValue(nSelectViewPos);
    }
    
    /**
     * Undoes the scaling: item 125 reads as 1.25 in FLOAT2 and as 12.5 in FLOAT. The early exits
     * return a boxed 0.0.
     */
    public Float getFloatData()
    {
        if (gallery == null)
            return 0.0f;

        if (gallery.getView() == null)
            return 0.0f;

        int nSelectViewPos = gallery.getSelectedItemPosition();
        if (nSelectViewPos < 0) {
            return 0.0f;
        }

        if (valueType == InputType.FLOAT)
            return gallery.positionToValue(nSelectViewPos) / 10.0f;
        else
            return gallery.positionToValue(nSelectViewPos) / 100.0f;
    }
    
    /**
     * Fixes the minimum at 1. count caps how many values are tried, and the list stops at max, so
     * max 10 with count 20 yields 1 to 10.
     */
    public final void setIntRange(int max, int count, int value, int resTitle)
    {
        customRange =  true;
        populateIntList(1, max, count, value, resTitle, itemWidth, itemHeight, visibleItems);
        updateButtonStates(1, max, value); 
    }
    
    /**
     * Same as setIntRange, but with a minimum chosen by the caller and customRange false.
     */
    public final void setIntRangeStep(int min, int max, int count, int value, int resTitle)
    {
        customRange =  false;
        populateIntList(min, max, count, value, resTitle, itemWidth, itemHeight, visibleItems);
        updateButtonStates(min, max, value); 
    }
    
    /**
     * The step only changes how far prev and next move; the list still holds every integer from
     * min.
     */
    public final void setRangeWithStep(int min, int max, int count, int value, int step, int resTitle, boolean customRange)
    {
        this.customRange =  customRange;
        stepSize        =  step;
        lastStep        =  step;
        populateIntList(min, max, count, value, resTitle, itemWidth, itemHeight, visibleItems);
        updateButtonStates(min, max, value); 
    }
    
    // Sets the default range 0 to 100
    public final void setIntDefault(int resTitle)
    {
        // Builds 101 items, 0 to 100, selects 0, and makes each button click move 10 items.
        customRange = false;
        stepSize = 10;
        lastStep = 10;
        titleResId  = resTitle;
        int Min     = 0;
        int Max     = 100;
        int Count   = (Max - Min) + 1;
        int Current = 0;

        populateIntList(Min, Max, Count, Current, resTitle, itemWidth, itemHeight, visibleItems);
        updateButtonStates(Min, Max, Current); 
    }

    /**
     * increment caps the item count. Items are start, start+1 and so on, up to end or increment
     * items, whichever comes first. When selectValue is not among them, defaultIndex and
     * currentPosition keep their earlier values. Example: start 5, end 9, increment 10 and
     * selectValue 7 give items 5..9 and index 2.
     */
    private void populateIntList(int start, int end, int increment, int selectValue, int title, int itemWidth, int itemHeight, int visibleItems)
    {
        valueType = InputType.INTEGER;
        titleResId = title;
        minValue = start;
        maxValue = end;
        ArrayList<Integer> items = new ArrayList<Integer>();

        for (int i = 0; i < increment; i++)
        {
            int value = start + i;
            if (value == selectValue)
            {
                defaultIndex    = i;
                currentPosition = i;
            }
            // Stops at the first value past end, so items stay within minValue..maxValue.
            if (value > end)
            {
                break; // unneeded iteration
            }
            items.add(value);
        }
        // Listeners are attached after initWheel. needCallHandler is then cleared so the initial
        // selection below does not reach the handler.
        gallery.initWheel(items, valueType, itemWidth, itemHeight, visibleItems, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        needCallHandler = false;
        // The initial selection is skipped when skipInitialScroll is set
        if (!skipInitialScroll) {
            // Sets the WheelView's own position as well as the gallery selection, so the index
            // that prev and next clicks read agrees with what is shown.
            gallery.getView().setCurrentPosition(defaultIndex);
            gallery.setSelectionDirect(defaultIndex);
        }

        // The title is shown only when an id other than -1 was passed.
        if ( -1 != titleResId )
            setTitle(titleResId, View.VISIBLE);
    }

    /**
     * Fills 200 FLOAT2 items 25, 50, ... 5000, shown as 0.25 to 50.00, and selects 100 (1.00).
     * Buttons move one item at a time.
     */
    public final void setPercentRange(int title) {
        customRange = true;
        stepSize = 1;
        lastStep = 1;
        int itemWidth = this.itemWidth;
        int itemHeight = this.itemHeight;
        int visibleItems = this.visibleItems;
        int increment = 200;
        valueType = InputType.FLOAT2;

        if (-1 != title) {
            this.titleResId = title;
            setTitle(titleResId, View.VISIBLE);
        }
        minValue = 25;
        maxValue = 5000;

        ArrayList<Integer> items = new ArrayList<Integer>();
        for (int i = 0; i < increment; i++) {
            items.add(i, 25 * (i + 1));
        }

        defaultIndex = -1;
        for (int i = 0; i < increment; i++) {
            // Each Integer item is unboxed and widened to float for the comparison; 100 is the
            // fourth item, so index 3 is found, and the fallback names the same index.
            if (100.0f == items.get(i)) {
                defaultIndex = i;
                break;
            }
        }
        if (-1 == defaultIndex)
        {
            defaultIndex = 3;
        }
        gallery.initWheel(items, valueType, itemWidth, itemHeight, visibleItems, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        needCallHandler = false;

        gallery.getView().setCurrentPosition(defaultIndex);
        gallery.setSelectionDirect(defaultIndex);
        // The bounds and the current value are passed in display units, not item units.
        updateFloatButtonStates(0.25f, 50.0f, 1);
    }

    /**
     * Same as setPercentRange but with 24 items, 25 to 600 (0.25 to 6.00); the default is again
     * 100 at index 3.
     */
    public final void setPercentRangeShort(int title) {
        customRange = true;
        stepSize = 1;
        lastStep = 1;
        int itemWidth = this.itemWidth;
        int itemHeight = this.itemHeight;
        int visibleItems = this.visibleItems;
        int increment = 24;
        valueType = InputType.FLOAT2;

        if (-1 != title) {
            this.titleResId = title;
            setTitle(titleResId, View.VISIBLE);
        }
        minValue = 20;
        maxValue = 600;

        ArrayList<Integer> items = new ArrayList<Integer>();
        for (int i = 0; i < increment; i++) {
            items.add(i, 25 * (i + 1));
        }

        defaultIndex = -1;
        for (int i = 0; i < increment; i++) {
            if (100.0f == items.get(i)) {
                defaultIndex = i;
                break;
            }
        }

        if (-1 == defaultIndex)
        {
            defaultIndex = 3;
        }

        gallery.initWheel(items, valueType, itemWidth, itemHeight, visibleItems, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        needCallHandler = false;

        gallery.getView().setCurrentPosition(defaultIndex);
        gallery.setSelectionDirect(defaultIndex);
        updateFloatButtonStates(0.2f, 6.0f, 1);
    }

    /**
     * Nine fixed FLOAT2 values from 25 to 600 with uneven gaps, with 100 at index 3. stepSize is
     * not reset here, so prev and next move by whatever step was set before.
     */
    public final void setPercentPresets(int title) {
        customRange = true;
        int itemWidth = this.itemWidth;
        int itemHeight = this.itemHeight;
        int visibleItems = this.visibleItems;
        valueType = InputType.FLOAT2;

        if (-1 != title) {
            this.titleResId = title;
            setTitle(titleResId, View.VISIBLE);
        }
        minValue = 25;
        maxValue = 600;

        ArrayList<Integer> items = new ArrayList<Integer>();
        items.add(25);
        items.add(50);
        items.add(75);
        items.add(100);
        items.add(150);
        items.add(225);
        items.add(300);
        items.add(450);
        items.add(600);

        defaultIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (100.0f == items.get(i)) {
                defaultIndex = i;
                break;
            }
        }
        if (-1 == defaultIndex)
        {
            defaultIndex = 1;
        }
        gallery.initWheel(items, valueType, itemWidth, itemHeight, visibleItems, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        needCallHandler = false;

        gallery.getView().setCurrentPosition(defaultIndex);
        gallery.setSelectionDirect(defaultIndex);
        updateFloatButtonStates(0.25f, 6.0f, 1);
    }

    /**
     * Builds FLOAT2 items 0, step, 2*step and so on up to fMax, at most 56 of them. It selects the
     * last item not above nCurrent plus half a unit. Example: fMax 5, step 0.5 and nCurrent 1.2
     * give maxValue 500, items 0, 50, ... 500 (11 of them) and index 2, value 100, shown as 1.00.
     */
    public final void setFloatRange( float fMax, float step, float nCurrent )
    {
        customRange = true;
        int itemWidth = this.itemWidth;
        int itemHeight = this.itemHeight;
        int visibleItems = this.visibleItems;
        int Count = 55+1;
        valueType = InputType.FLOAT2;

        minValue = 0;
        maxValue = (int)(fMax*100);
        float nCurValue = nCurrent*100;
        float fstep  = step*100;

        ArrayList<Integer> items = new ArrayList<Integer>();
        defaultIndex = 0;
        currentPosition = 0;
        for (int i = 0; i < Count; i++) {
            // Each value is minValue + i*fstep truncated to int, computed fresh for each index
            // rather than by adding to the previous value.
            int value = (int) (minValue + (i * fstep));
            // The half-unit tolerance lets a scaled current value just under an item still select
            // it; for example, 99.99 picks item 100.
            if (value <= nCurValue + 0.5f && value <= maxValue) {
                defaultIndex = i;
                currentPosition = i;
            }
            if (value > maxValue) {
                break;
            }
            items.add(value);
        }

        gallery.initWheel(items, valueType, itemWidth, itemHeight, visibleItems, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        needCallHandler = false;

        gallery.getView().setCurrentPosition(defaultIndex);
        gallery.setSelectionDirect(defaultIndex);
        updateFloatButtonStates(0, fMax, nCurrent);
    }

    /**
     * Replaces the target handler but keeps the earlier message code, which is 0 until
     * setMessageHandler is called.
     */
    public void setHandler(Handler handler)
    {
        this.handler     = handler;
    }
    
    public final void setMessageHandler(Handler handler, int message)
    {
        this.handler     = handler;
        this.messageWhat = message;
    }

    /**
     * Report path for scroll callbacks and popup input. alwaysReport first forces the flag on. A
     * false flag is then consumed (reset to true) with only a button refresh, so one programmatic
     * selection silences one report. Otherwise, with a handler set, it sends what=messageWhat and
     * arg1 set to the item value, e.g. 125 for 1.25 in FLOAT2, and caches the position.
     */
    private void notifyValueChanged(int position)
    {
        DebugGuards.guardSave();
        if(alwaysReport)
            needCallHandler = true;
        
        if(!needCallHandler)
        {
            needCallHandler = true;
            updateButtons();
            return;
        }
        // With no handler nothing is sent, currentPosition is not updated, and the buttons are not
        // refreshed here.
        if (handler != null && needCallHandler)
        {
            // Message.obtain takes a message from the shared pool; sendMessage queues it, so the
            // handler receives the value later on its own thread.
            Message winMsg = Message.obtain();
            winMsg.what    = messageWhat;
            winMsg.arg1    = gallery.positionToValue(position);
            this.currentPosition = position;
            handler.sendMessage(winMsg);
            updateButtons();
        }

    }

    @Override
    public void onItemSelected()
    {
        // Opens the number-entry popup for the selected value when the view is enabled and the
        // keypad is in use. getContext() must be an Activity because of the cast below. The popup
        // gets the current value in item units (1.25 becomes 125 for FLOAT2) plus minValue,
        // maxValue, title and input type, so its limits match this wheel.
        DebugGuards.guardSave();
        DebugGuards.guardSave();

        if (isEnabled() && useKeypad)
        {

            updateButtons();

            int currentVal = 0;

            switch(valueType) {
                case INTEGER:
                    currentVal = getIntData();
                    break;
                case FLOAT:
                    currentVal = (int)(getFloatData() * 10.0f);
                    break;
                case FLOAT2:
                    currentVal = (int)(getFloatData() * 100.0f);
                    break;
                default:
                    break;
            }

            // The popup is created on the hosting activity
            popupWindow = NumberInputPopupWindow.create((Activity) getContext());
            NumberInputPopupWindow popup = popupWindow.setDefaultValue(currentVal);
            popup.minValue = minValue;
            popup.maxValue = maxValue;
            popup.titleResId = titleResId;
            popup.inputType = valueType;
            NumberInputPopupWindow themedPopup = popup.setTheme(styleType);
            themedPopup.popupType = 1;
            // The popup hands back a value in item units. setSelection clamps it and clears
            // needCallHandler, so the notifyValueChanged call that follows sends a message only if
            // alwaysReport is on or the cleared flag has already been consumed.
            themedPopup.valueListener = new NumberInputPopupWindow.OnValueChangedListener()
                    {
                        @Override
                        public final void onValueChanged(float value)
                        {
                            DebugGuards.guardSave();
                            WheelButton.this.setSelection((int) value);
                            WheelButton.this.notifyValueChanged(gallery.getSelectedItemPosition());
                        }
                    };
            themedPopup.show();

            popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener()
            {
                @Override
                public final void onDismiss()
                {
                    if ( WheelButton.this.keypadListener != null )
                    {
                        // KeypadListener declares no callbacks
                    }
                }
            } );
        }
    }
    
    public void setOnKeypadListener(KeypadListener listener) {
        this.keypadListener = listener;
    }
    
    @Override
    public void onItemScrolled(int position)
    {
        // Each scroll callback from the gallery goes through notifyValueChanged, which decides
        // whether it is reported.
        notifyValueChanged(position);
    }

    @Override
    public void setEnabled(boolean isEnabled)
    {
        // Disabling dims the gallery to 0.3 alpha, makes it unfocusable and detaches the button
        // listeners, so no click can step the wheel. Enabling restores the alpha, recomputes the
        // buttons from the gallery position and reattaches this view as their listener.
        super.setEnabled(isEnabled);
        setViewEnabled(gallery, isEnabled);

        if (isEnabled == true)
        {
            gallery.setAlpha(1.0f);

            updateButtons();
            nextButton.setOnClickListener(this);
            nextButton.setOnLongClickListener(this);
            prevButton.setOnClickListener(this);
            prevButton.setOnLongClickListener(this);
        }
        else {
            hideButtons();
            gallery.setAlpha(0.3f);

            setViewEnabled(prevButton, isEnabled);
            setViewEnabled(nextButton, isEnabled);
            nextButton.setOnClickListener(null);
            nextButton.setOnLongClickListener(null);
            prevButton.setOnClickListener(null);
            prevButton.setOnLongClickListener(null);
        }
    }

   public void setUIEnable(boolean isEnabled) {

       // Variant of setEnabled that dims this whole view rather than only the gallery, and keeps
       // the selection across a disable. Disabling saves the gallery position in currentPosition;
       // enabling reselects it directly, before the gallery itself is enabled again.
       super.setEnabled(isEnabled);

       if (isEnabled == true) {
           if (currentPosition != -1)
               gallery.setSelectionDirect(currentPosition);
       } else {
           currentPosition = gallery.getSelectedItemPosition();
       }

        setViewEnabled(gallery, isEnabled);
        if (isEnabled == true)
        {
            updateButtons();
            nextButton.setOnClickListener(this);
            nextButton.setOnLongClickListener(this);
            prevButton.setOnClickListener(this);
            prevButton.setOnLongClickListener(this);

            setAlpha(1.0f);
        }
        else {
            hideButtons();
            nextButton.setOnClickListener(null);
            nextButton.setOnLongClickListener(null);
            prevButton.setOnClickListener(null);
            prevButton.setOnLongClickListener(null);

            setViewEnabled(nextButton, isEnabled);
            setViewEnabled(prevButton, isEnabled);

            setAlpha(0.3f);
        }
    }

    private void hideButtons() {
        // Disables and unfocuses both buttons; callers detach the click listeners separately.
        setViewEnabled(prevButton, false);
        setViewEnabled(nextButton, false);
    }

    public final void refreshTitle()
    {
        // Re-reads the title text from its resource id, so strings reloaded after a configuration
        // change show up, then asks the popup class to refresh.
        if ( -1 != titleResId )
        {
            TextView title = (TextView) findViewById(ResourceIds.Id.title);
            title.setText(titleResId);
        }

        NumberInputPopupWindow.refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skips the work until a range has been built and the WheelView exists.
        if(gallery == null || gallery.getView() == null) {
            return;
        }

        prevButton.setPressed(false);
        nextButton.setPressed(false);

        // The selection is re-applied 200 ms after a size change so the gallery can realign once
        // it has been laid out at the new size. The Handler is created on the UI thread that calls
        // onSizeChanged, so the runnable runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {

                switch(valueType) {
                    case INTEGER:
                        int currentVal;
                        // INTEGER uses the cached position's value when there is one, and the live
                        // selection otherwise. Both setSelection overloads clear needCallHandler,
                        // so the scroll callback from this re-selection is not reported.
                        if (currentPosition == -1) {
                            currentVal = getIntData();
                        } else {
                            currentVal = gallery.positionToValue(currentPosition);
                        }
                        setSelection(currentVal);
                        break;
                    case FLOAT:
                    case FLOAT2:
                        // Float types read the live value and let setSelection(float) scale it
                        // back to item units.
                        float currentFloatVal = getFloatData();
                        setSelection(currentFloatVal);
                        break;
                    default:
                        break;
                }

            }
        }, 200);
    }

    /**
     * Returns null after release.
     */
    public WheelScroll getGallery() {
        return gallery;
    }

    // the same calls under the names the page layout, pdf and panel screens use
    public final void setFloatData(float floatValue) { setData(floatValue); }

    public final void init(Context context, int type, int wheelType) { setup(context, type, wheelType); }

    /**
     * Builds a range starting at 1, exactly as setIntRange does.
     */
    public final void setValues(int max, int count, int value, int resTitle) { setIntRange(max, count, value, resTitle); }

    public final void refresh() { refreshTitle(); }

    public final void setHandler(Handler handler, int message) { setMessageHandler(handler, message); }

    @Override
    public final boolean onKeyEvent(View view, int keyCode, KeyEvent event)
    {
        // On the gallery, Enter on key down opens the popup through onItemSelected without
        // consuming the event. On the next button, a right-arrow key down is consumed and other
        // keys pass through. Key-up events are never consumed.
        if ( null != gallery && gallery == view )
        {
            if ( KeyEvent.ACTION_UP == event.getAction() )
            {    
                return false;
            }
            if ( KeyEvent.KEYCODE_ENTER == keyCode )
            {
                gallery.getSelectedItemPosition();
                onItemSelected();
            }
        }
        else if ( null != nextButton && nextButton == view )
        {
            if ( KeyEvent.ACTION_UP == event.getAction() )
            {
                return false;
            }
            
            return KeyEvent.KEYCODE_DPAD_RIGHT == keyCode;
        }   
        return false;
    }

    private static void setViewEnabled(View v, boolean enable)
    {
        // Also toggles focusability, so disabled parts drop out of key navigation; a null view, as
        // after release, is ignored.
        if (null != v)
        {
            v.setEnabled(enable);
            v.setFocusable(enable);
        }
    }

    public void setStyleType(ControlStyles.DocumentType styleType)
    {
        // Forwards the style to the WheelView and to later popups; button backgrounds chosen in
        // setup stay as they are unless setup runs again.
        this.styleType = styleType;
        wheelView.setStyleType(this.styleType);
    }
}
