/*
 * A LinearLayout that inflates one shared layout of up to eight image buttons, shows the first
 * buttonCount of them, gives them images from a drawable array resource, and reports clicks to a
 * Handler as Messages. A setup method must run before any selection or enable method, because
 * setup inflates the layout and builds the buttons list the other methods index into. With
 * keepSelection the buttons act as a radio group and the first one is selected at setup; without
 * it each click toggles only the clicked button. preSelection records a selection index so that
 * setUIEnable can clear the selection and later restore it.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public class PanelButtonImage extends LinearLayout implements View.OnClickListener {

    /**
     * Sentinel for "nothing selected"; it is the same value getSelection returns when no button is
     * selected.
     */
    private final int noSelection = -1;

    /**
     * Holds buttonCount entries in order button_01, button_02 and so on; it stays null until a
     * setup method runs.
     */
    private ArrayList<ImageButton> buttons;

    private Handler listener;
    /**
     * Copied into Message.what on every click message, so the receiving Handler can tell this
     * panel's messages apart from others.
     */
    public int messageWhat;

    private Context context;
    private int buttonCount;
    /**
     * Index saved before the selection changes, or noSelection; onClick and setUIEnable overwrite
     * it.
     */
    private int preSelection;
    private int titleRes = 0;
    /**
     * True gives single-selection (radio) behaviour; false lets each button toggle independently.
     */
    private boolean keepSelection;

    /**
     * The single-button background; the next three are the left, center and right pieces of a
     * multi-button strip.
     */
    private final int defaultBackground = ResourceIds.Drawable2.btn_default_selector_common;
    private final int leftBackground = ResourceIds.Drawable2.btn_multi_left_selector_common;
    private final int centerBackground = ResourceIds.Drawable2.btn_multi_center_selector_common;
    private final int rightBackground = ResourceIds.Drawable2.btn_multi_right_selector_common;

    /**
     * Read only while the styles are applied during setup, so setStyleType has effect only when
     * called before a setup method.
     */
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

    /*************************************************************************
     *************************************************************************
     * Launching a view
     *************************************************************************
     *************************************************************************/

    public PanelButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        preSelection = noSelection;
    }

    /**
     * Takes the caller's keepSelection and shows no title; setupToggle below runs the same steps.
     */
    public final void setupSelectable(int buttonCount, boolean keepSelection, int imagesArrayRes) {
        this.keepSelection = keepSelection;
        this.buttonCount = buttonCount;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below find the button ids.
        inflater.inflate(ResourceIds.Layout2.panel_button_image, this, true);

        // createButtons must run before applyImages, which indexes into the list it builds.
        createButtons();
        applyImages(imagesArrayRes);
    }

    public final void setupToggle(int buttonCount, boolean keepSelection, int imagesArrayRes) {
        this.keepSelection = keepSelection;
        this.buttonCount = buttonCount;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.Layout2.panel_button_image, this, true);

        createButtons();
        applyImages(imagesArrayRes);
    }

    /**
     * Forces keepSelection to true, so the first button starts out selected.
     */
    public final void setupWithTitle(int buttonCount, int imagesArrayRes, int title) {

        keepSelection = true;
        this.buttonCount = buttonCount;
        titleRes = title;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.Layout2.panel_button_image, this, true);

        // Uses titleRes, set just above, so the assignment has to come first.
        showTitle();

        createButtons();
        applyImages(imagesArrayRes);
    }

    public final void setupWithTitleAndKeep(int buttonCount, int imagesArrayRes, int title) {

        keepSelection = true;
        this.buttonCount = buttonCount;
        titleRes = title;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.Layout2.panel_button_image, this, true);

        showTitle();
        createButtons();
        applyImages(imagesArrayRes);
    }

    /**
     * Falls through from the case for the current count to hide every later button up to
     * button_06; for example buttonCount 3 hides button_04, button_05 and button_06. The empty
     * space gets weight layoutCount minus buttonCount, so layoutCount 5 with 3 buttons gives
     * weight 2.
     */
    public void setButtonLeft(int layoutCount) {

        switch (this.buttonCount) {
            case 2:
                findViewById(ResourceIds.Id.button_03).setVisibility(View.GONE);
            case 3:
                findViewById(ResourceIds.Id.button_04).setVisibility(View.GONE);
            case 4:
                findViewById(ResourceIds.Id.button_05).setVisibility(View.GONE);
            case 5:
                findViewById(ResourceIds.Id.button_06).setVisibility(View.GONE);
                break;
            default:
                break;
        }

        View emptySpace = findViewById(ResourceIds.Id.empty_space);

        emptySpace.setVisibility(View.VISIBLE);

        LayoutParams layoutParams = (LayoutParams) emptySpace.getLayoutParams();

        // Changes the weight on the view's existing LayoutParams object instead of setting a new
        // one.
        layoutParams.weight = layoutCount - buttonCount;
    }

    /*************************************************************************
     *************************************************************************
     * Private methods
     *************************************************************************
     *************************************************************************/

    private void createButtons() {

        // Expects buttonCount from 2 to 8. Any other count leaves the list empty, and then the
        // listener loop's first get throws. For count 3 the cases run 3 and 2, inserting
        // button_03, then button_02, then button_01 at the front, which gives [01, 02, 03].
        buttons = new ArrayList<ImageButton>(buttonCount);

        // Buttons are inserted at the front, so the list ends up ordered from button_01
        switch (buttonCount) {
            case 8:
                ImageButton button_08 = (ImageButton) findViewById(ResourceIds.Id.button_08);
                button_08.setVisibility(VISIBLE);
                buttons.add(0, button_08);
            case 7:
                ImageButton button_07 = (ImageButton) findViewById(ResourceIds.Id.button_07);
                button_07.setVisibility(VISIBLE);
                buttons.add(0, button_07);
            case 6:
                ImageButton button_06 = (ImageButton) findViewById(ResourceIds.Id.button_06);
                button_06.setVisibility(VISIBLE);
                buttons.add(0, button_06);
            case 5:
                ImageButton button_05 = (ImageButton) findViewById(ResourceIds.Id.button_05);
                button_05.setVisibility(VISIBLE);
                buttons.add(0, button_05);
            case 4:
                ImageButton button_04 = (ImageButton) findViewById(ResourceIds.Id.button_04);
                button_04.setVisibility(VISIBLE);
                buttons.add(0, button_04);
            case 3:
                ImageButton button_03 = (ImageButton) findViewById(ResourceIds.Id.button_03);
                button_03.setVisibility(VISIBLE);
                buttons.add(0, button_03);
            case 2:
                ImageButton button_02 = (ImageButton) findViewById(ResourceIds.Id.button_02);
                button_02.setVisibility(VISIBLE);
                buttons.add(0, button_02);
                ImageButton button_01 = (ImageButton) findViewById(ResourceIds.Id.button_01);
                button_01.setVisibility(VISIBLE);
                buttons.add(0, button_01);
                break;
            default:
                break;
        }

        // Every shown button reports to this view's onClick.
        for(int i=0; i<buttonCount; i++)
            buttons.get(i).setOnClickListener(this);

        // In radio mode one button must start selected, so index 0 is selected and recorded as
        // preSelection.
        if(keepSelection) {
            buttons.get(0).setSelected(true);
            preSelection = 0;
        }
    }

    /**
     * The count passed in is the number of images, not the field, so buttons with no image keep
     * their layout background. One image gives the default background; three give left, center,
     * right.
     */
    private void applyBackgrounds(int buttonCount) {

        int lastRadioIndex = buttonCount - 1;

        for (int i=0; i<buttonCount; i++) {
            if (lastRadioIndex == 0) {
                buttons.get(i).setBackgroundResource(defaultBackground);
            } else {
                if (i == 0)
                    buttons.get(i).setBackgroundResource(leftBackground);
                else if (i == lastRadioIndex)
                    buttons.get(i).setBackgroundResource(rightBackground);
                else
                    buttons.get(i).setBackgroundResource(centerBackground);
            }
        }
    }

    /**
     * The image array may be shorter than buttonCount but not longer, since each image index is
     * looked up in buttons. For buttonCount 4 and 3 images, buttons 0 to 2 get images and are
     * enabled, button 3 is disabled, and backgrounds and styles cover only the first three.
     */
    private void applyImages(int imagesArray) {

        int lastIndex = 0;

        TypedArray typedArray = getResources().obtainTypedArray(imagesArray);

        try {
            for(int i=0; i<typedArray.length(); i++) {
                int resource = typedArray.getResourceId(i, 0);
                buttons.get(i).setImageResource(resource);
                buttons.get(i).setEnabled(true);
            }

            lastIndex = typedArray.length();

            for (int i = lastIndex; i < buttonCount; i++) {
                buttons.get(i).setEnabled(false);
            }

            // Layout backgrounds are set first, then the ControlStyles calls run on the same
            // buttons.
            applyBackgrounds(typedArray.length());

            // Some buttons have no image: style only the ones that do
            if (lastIndex < buttonCount)
                applyStyles(typedArray.length());
            else
                applyStyleAll();
        } finally {
            // Recycling in finally gives the TypedArray back even if a lookup throws.
            typedArray.recycle();
        }
    }

    /**
     * The title view is shown only from the titled setups; refreshTitle depends on that
     * visibility.
     */
    private void showTitle() {
        TextView title = (TextView) findViewById(ResourceIds.Id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(titleRes);
    }

    /*************************************************************************
     *************************************************************************
     * Overridden methods
     *************************************************************************
     *************************************************************************/

    @Override
    public void onClick(View v) {

        // Stays 0 if the clicked view's id matches none of the eight button ids.
        int whichButton = 0;
        int viewId = v.getId();

        if ( viewId == ResourceIds.Id.button_01) {
            whichButton = 1;
        } else if ( viewId == ResourceIds.Id.button_02) {
            whichButton = 2;
        } else if ( viewId == ResourceIds.Id.button_03) {
            whichButton = 3;
        } else if ( viewId == ResourceIds.Id.button_04) {
            whichButton = 4;
        } else if ( viewId == ResourceIds.Id.button_05) {
            whichButton = 5;
        } else if ( viewId == ResourceIds.Id.button_06) {
            whichButton = 6;
        } else if ( viewId == ResourceIds.Id.button_07) {
            whichButton = 7;
        } else if ( viewId == ResourceIds.Id.button_08) {
            whichButton = 8;
        }

        // In radio mode, clicking the button that is already selected only refreshes preSelection
        // and returns, so no message is sent.
        if(keepSelection) {
            if(v.isSelected()) {
                preSelection = getSelection();
                return;
            } else {
                // Clearing every button first keeps at most one selected in radio mode.
                clearSelection();
                v.setSelected(true);
            }
        } else {
            // Toggle mode flips only the clicked button and leaves the other buttons as they are.
            if(v.isSelected())
                v.setSelected(false);
            else
                v.setSelected(true);
        }

        // After the change, so preSelection now holds the lowest selected index.
        preSelection = getSelection();

        if(listener!=null) {
            Message msg = Message.obtain();
            msg.what = messageWhat;
            msg.arg1 = whichButton;
            // arg2 tells whether the clicked button ends up selected; for example, turning on
            // button_02 sends arg1 2 and arg2 1, and turning it off again in toggle mode sends
            // arg2 0.
            if((whichButton-1)<buttonCount && buttons.get(whichButton-1).isSelected())
                msg.arg2 = 1;
            else
                msg.arg2 = 0;
            listener.sendMessage(msg);
        }
    }

    /*************************************************************************
     *************************************************************************
     * Public methods
     *************************************************************************
     *************************************************************************/

    public void setPreSelection(int preSelection) {
        this.preSelection = preSelection;
    }

    public int getPreSelection() {
        return preSelection;
    }

    /**
     * Saves the current selection in preSelection before changing anything. An out-of-range index
     * selects nothing; in radio mode that leaves no button selected. In toggle mode nothing is
     * cleared, so this adds to any buttons already selected.
     */
    public void setSelection(int index) {

        if(buttons==null)
            return;

        preSelection = getSelection();

        if(keepSelection)
            clearSelection();

        if(index>=0 && index<buttonCount)
            buttons.get(index).setSelected(true);
    }

    // This gets the selected index
    public int getSelection() {
        // Returns the lowest selected index, which also fits toggle mode where several buttons can
        // be selected.
        for(int i=0; i<buttonCount; i++) {
            if(buttons.get(i).isSelected())
                return i;
        }
        return -1;
    }

    // Clear the selected index
    public final void clearSelection() {
        for(int i=0; i<buttonCount; i++)
            buttons.get(i).setSelected(false);
    }

    /**
     * No bounds or null check: index must be below buttonCount, and a setup method must have run.
     */
    public final void deselect(int index) {
        buttons.get(index).setSelected(false);
    }

    public void setAllEnable(boolean enable) {
        for (int i=0; i<buttonCount; i++)
            buttons.get(i).setEnabled(enable);
    }

    /**
     * Does nothing before setup, but still expects index to be within the list.
     */
    public final void setEnabledAt(int index, boolean enable) {
        if(buttons!=null)
            buttons.get(index).setEnabled(enable);
    }

    /**
     * Disabling saves the selection and clears it; enabling reselects the saved index.
     * setSelection sets preSelection from the now-cleared buttons, so after re-enabling
     * preSelection is -1. Only the selected state changes here; the buttons' enabled state is left
     * as it is.
     */
    public void setUIEnable(boolean enabled) {
        if(enabled) {
            if(preSelection!=noSelection)
                setSelection(preSelection);
            else
                clearSelection();
        } else {
            preSelection = getSelection();
            clearSelection();
        }

    }

    /**
     * Setting a null Handler stops click messages, because onClick checks for null.
     */
    public final void setListener(Handler listener, int messageWhat) {
        this.listener = listener;
        this.messageWhat = messageWhat;
    }

    /**
     * Re-sets the text from titleRes only if a titled setup has made the title visible.
     */
    public final void refreshTitle() {
        TextView title = (TextView) findViewById(ResourceIds.Id.title);

        if(title!=null && title.getVisibility() == VISIBLE)
            title.setText(titleRes);
    }

    public int getButtonCount() {
        return buttonCount;
    }

    public void setStyleType(ControlStyles.DocumentType type) {
        this.styleType = type;
    }

    /**
     * Counts from 1, so the first button gets the left style and button number buttonCount gets
     * the right style.
     */
    private void applyStyleAll() {
        int index = 1;

        for (ImageButton button : buttons) {
            if (index == 1)
                ControlStyles.applyMultiLeftBackground(button, styleType);
            else if (index == buttonCount)
                ControlStyles.applyMultiRightBackground(button, styleType);
            else
                ControlStyles.applyMultiCenterBackground(button, styleType);

            index++;
        }
    }

    /**
     * The parameter hides the field; it is the image count, so only buttons that have an image are
     * styled, and the last imaged button gets the right style.
     */
    private void applyStyles(int buttonCount) {
        int last = buttonCount - 1;

        for (int i=0; i<buttonCount; i++) {
            if (i == 0)
                ControlStyles.applyMultiLeftBackground(buttons.get(i), styleType);
            else if (i == last)
                ControlStyles.applyMultiRightBackground(buttons.get(i), styleType);
            else
                ControlStyles.applyMultiCenterBackground(buttons.get(i), styleType);
        }
    }

    // The content descriptions come from a string array resource
    public final void setupWithDescriptions(int buttonCount, int imagesArrayRes, int descArrayRes) {

        // Toggle mode, so no button starts selected.
        keepSelection = false;
        this.buttonCount = buttonCount;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.Layout2.panel_button_image, this, true);

        createButtons();
        applyImages(imagesArrayRes);

        // The descriptions array, like the images array, must not be longer than the list of
        // buttons.
        TypedArray typedArray = getResources().obtainTypedArray(descArrayRes);
        for(int i=0; i<typedArray.length(); i++) {
            int resource = typedArray.getResourceId(i, 0);
            buttons.get(i).setContentDescription(getResources().getString(resource));
        }
        typedArray.recycle();
    }

    // ---- the names the panels use
    public final void setItems(int buttonCount, int imagesArrayRes, int title) { setupWithTitle(buttonCount, imagesArrayRes, title); }
    /**
     * setHandler and setMessageHandler are both plain aliases for setListener; unselect forwards
     * to deselect.
     */
    public final void setHandler(Handler listener, int messageWhat) { setListener(listener, messageWhat); }
    public final void setMessageHandler(Handler listener, int messageWhat) { setListener(listener, messageWhat); }
    public final void unselect(int index) { deselect(index); }
}
