/*
 * A page-number entry dialog. setupViews limits the field to numeric input of at most four
 * characters. onInputChanged holds each edit to the range from 1 to the engine's total page count.
 * onConfirm parses the text, logs a PAGE_MOVE event with that number and hides the soft keyboard
 * in a runnable posted to the input view.
 */
package com.privenex.document.word;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.office.editcontrol.EventLogger;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.SoftKeyboard;

@SuppressLint("ValidFragment")
public final class PageMoveBar extends TextInputDialog implements EvConstants.EV_MOVE_TYPE
{
    public PageMoveBar(final DocumentBaseFragment fragment)
    {
        super(fragment);
    }

    @Override
    public final void setupViews()
    {
        int input = textInput.getInputType();
        // The OR keeps whatever input-type flags the base dialog already set and adds the number
        // class on top.
        textInput.setInputType(input | InputType.TYPE_CLASS_NUMBER);
        // Four characters caps the typed value at 9999 before the range check in onInputChanged
        // runs.
        textInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from covering the dialog with a full-screen
        // editing view in landscape.
        textInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public final void initViews()
    {
        positiveButton.setContentDescription(activity.getResources().getString(R.string.dm_page_move));
    }

    @Override
    public final int getTitleResourceId()
    {
        return R.string.dm_page_move;
    }

    @Override
    public final int getHintResourceId()
    {
        return R.string.dm_view_word_move_hint;
    }

    @Override
    public final void onInputChanged()
    {
        int  nTotal     = EvInterface.getInterface().IGetConfig().nTotalPages;
        // A zero or negative page total from the engine is treated as 1, so the clamp always has
        // an upper bound of at least 1.
        int  nMax       = nTotal <=0 ? 1: nTotal;
        // The default of 1 covers empty or non-numeric text: Integer.parseInt throws on "",
        // nCurrPage stays 1, and neither branch below fires.
        int  nCurrPage  = 1;
        try
        {
            nCurrPage = Integer.parseInt( textInput.getText().toString() );

        }
        catch( NumberFormatException ne )
        {

        }

        //Case 1. 0 이하인 경우 1 페이지로 이동, Max 페이지로 메세지.
        if(nCurrPage <= 0 )
        {
            showFieldError(nMax);

            // For example, typing "0" with 12 pages shows the error for 12 and replaces the text
            // with "1".
            textInput.setText("1");
            // Selecting the whole clamped value lets the next keystroke overwrite it.
            textInput.setSelection(0, textInput.getText().length());
        }
        else if( nCurrPage > nMax)
        {   //Case 1. 실제 전체 페이지를 벗어나는 겨우  MAX PAGE로 이동.(메세지 출력)
            showFieldError(nMax);

            // For example, "25" with 12 pages becomes "12".
            textInput.setText(String.valueOf(nMax));
            textInput.setSelection(0, textInput.getText().length());
        }
    }

    @Override
    public final void onConfirm()
    {
        int nCurrentPage = 1;

        try
        {
            // Text that cannot be parsed is logged as page 1.
            nCurrentPage = Integer.parseInt( textInput.getText().toString() );

        }
        catch( NumberFormatException ne )
        {

        }

        EventLogger.getInstance().logEvent(EventLogger.EventType.PAGE_MOVE, nCurrentPage);

        textInput.post(new Runnable() {
            @Override
            public void run()
            {
                SoftKeyboard.hideKeyboard( activity );
            }
        });
    }

    @Override
    public final void loadData()
    {
        // titleView is checked for null, but textInput is used without a check below.
        if(titleView != null)
        {
            titleView.setBackgroundResource(R.drawable.title_bg_common);
            titleView.setTextColor(Color.WHITE);
        }

        textInput.setBackgroundResource(R.drawable.textfield_selector_common);
        int nDim = activity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        textInput.setPadding(nDim, 0, nDim, 0);
    }
}
