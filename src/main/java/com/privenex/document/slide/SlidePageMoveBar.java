/*
 * Number-entry dialog that moves the slide editor to the slide typed. onInputChanged keeps the
 * text between 1 and the page count the engine reports, rewriting it and showing an error when it
 * falls outside. onConfirm parses the text again, logs the move, scrolls slideNavigator to the
 * slide's zero-based index, then hides the keyboard.
 */
package com.privenex.document.slide;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.SoftKeyboard;

/** The slide editor's "go to slide" field: the slide number typed is shown, within 1 and the last slide. */
@SuppressLint("ValidFragment")
public final class SlidePageMoveBar extends TextInputDialog implements EvConstants.EV_MOVE_TYPE
{
    private final SlideActivity slideFrame;

    public SlidePageMoveBar(final SlideActivity fragment)
    {
        super(fragment);
        slideFrame = fragment;
        inputMode = ControlStyles.DocumentType.eSlide;
    }

    @Override
    public final void setupViews()
    {
        int input = textInput.getInputType();
        // The number class is added to whatever input type the base dialog set, and
        // LengthFilter(4) keeps at most four digits, so no more than 9999 can be typed and
        // parseInt cannot overflow.
        textInput.setInputType(input | InputType.TYPE_CLASS_NUMBER);
        textInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        textInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public final void initViews()
    {
        positiveButton.setContentDescription(activity.getResources().getString(R.string.dm_view_slide_move));
    }

    @Override
    public final int getTitleResourceId()
    {
        return R.string.dm_view_slide_move;
    }

    @Override
    public final int getHintResourceId()
    {
        return R.string.dm_view_word_move_hint;
    }

    @Override
    public final void onInputChanged()
    {
        int nTotal = EvInterface.getInterface().IGetConfig().nTotalPages;
        // A document reporting zero or fewer pages is treated as having one, so the allowed range
        // is never empty.
        int nMax = nTotal <= 0 ? 1 : nTotal;
        // Text that does not parse, such as an empty field, leaves 1 here and so passes the range
        // check unchanged.
        int nSlide = 1;
        try
        {
            nSlide = Integer.parseInt(textInput.getText().toString());
        }
        catch (NumberFormatException ne)
        {
        }

        if (nSlide <= 0 || nSlide > nMax)
        {
            showFieldError(nMax);
            // A value too small becomes 1 and one too large becomes the last slide; 15 with 12
            // slides shows 12. The whole text is then selected so the next digit replaces it.
            textInput.setText(String.valueOf(nSlide <= 0 ? 1 : nMax));
            textInput.setSelection(0, textInput.getText().length());
        }
    }

    @Override
    public final void onConfirm()
    {
        int nSlide = 1;
        try
        {
            // Unparsable text falls back to slide 1 here too.
            nSlide = Integer.parseInt(textInput.getText().toString());
        }
        catch (NumberFormatException ne)
        {
        }

        EventLogger.getInstance().logEvent(EventLogger.EventType.PAGE_MOVE, nSlide);
        // The navigator counts from 0, so slide 1 scrolls to index 0.
        slideFrame.slideNavigator.scrollTo(nSlide - 1);

        // Posting defers hiding the keyboard to a later pass of the UI thread's queue, after this
        // callback has returned.
        textInput.post(new Runnable() {
            @Override
            public void run()
            {
                SoftKeyboard.hideKeyboard(activity);
            }
        });
    }

    @Override
    public final void loadData()
    {
        textInput.setBackgroundResource(ControlStyles.getTextFieldSelectorRes(ControlStyles.DocumentType.eSlide));
        int nDim = activity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        textInput.setPadding(nDim, 0, nDim, 0);
    }
}
