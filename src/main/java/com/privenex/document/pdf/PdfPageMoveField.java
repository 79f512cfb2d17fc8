/*
 * Dialog field for jumping to a PDF page by number. It forces numeric input, and after each change
 * it keeps the typed number within 1 and the document's page count from the engine config, showing
 * an error when it has to correct the text. Confirming parses the number, logs a page-move event
 * with it and then hides the soft keyboard.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.office.editcontrol.EventLogger;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.SoftKeyboard;

@SuppressLint("ValidFragment")
public final class PdfPageMoveField extends TextInputDialog implements
        E.EV_MOVE_TYPE {
    public PdfPageMoveField(final DocumentBaseFragment baseFragment) {
        super(baseFragment);
        inputMode = ControlStyles.DocumentType.ePDF;
    }

    @Override
    public final void setupViews() {
        final int inputType = textInput.getInputType();
        // Adds the number class to the existing input type instead of replacing it, keeping any
        // flags already set.
        textInput.setInputType(inputType | InputType.TYPE_CLASS_NUMBER);
        // Keeps the keyboard from opening its full-screen extract editor.
        textInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public final void initViews() {
        positiveButton.setContentDescription(activity.getResources().getString(
                ResourceIds.StringIds.dm_page_move));
    }

    @Override
    public final int getHintResourceId() {
        return ResourceIds.StringIds.dm_view_word_move_hint;
    }

    @Override
    public final int getTitleResourceId() {
        return ResourceIds.StringIds.dm_page_move;
    }

    @Override
    public final void onInputChanged() {
        // A page count of zero or less is treated as one page, so the upper bound is never below
        // the lower bound.
        int lastPage = EvInterface.getInterface().IGetConfig().nTotalPages;
        if (lastPage <= 0) {
            lastPage = 1;
        }

        /* 0 이하와 전체 페이지수보다 큰 수들을 검사하여 오류를 표시하고 입력값을 보정한다 */
        int inputPageNumber = 1;
        // Text that does not parse, such as an empty field, counts as 1, which is in range, so no
        // error shows while the field is cleared.
        try {
            inputPageNumber = Integer.parseInt(textInput.getText().toString());
        } catch (final NumberFormatException e) {
            inputPageNumber = 1;
        }
        // For example, with 12 pages, typing 0 shows the error and sets the text to "1", and
        // typing 15 shows the error and sets it to "12". In both cases the whole text is then
        // selected, so the next keystroke replaces it.
        if (inputPageNumber <= 0) {
            showFieldError(lastPage);
            textInput.setText("1");
            textInput.setSelection(0, textInput.getText().length());
            return;
        } else if (inputPageNumber > lastPage) {
            showFieldError(lastPage);
            textInput.setText(String.valueOf(lastPage));
            textInput.setSelection(0, textInput.getText().length());
            return;
        }
    }

    @Override
    public final void onConfirm() {
        int pageNumber = 1;
        // The same fallback to 1 as onInputChanged applies, so an empty field confirms page 1.
        try {
            pageNumber = Integer.parseInt(textInput.getText().toString());
        } catch (final NumberFormatException e) {
            pageNumber = 1;
        }

        EventLogger.getInstance().log(EventLogger.EventType.PAGE_MOVE, pageNumber);

        // Posted to the input view's queue, so the keyboard is hidden on a later pass of the UI
        // thread rather than during the confirm handling.
        textInput.post(new Runnable() {
            @Override
            public void run() {
                SoftKeyboard.hideKeyboard(activity);
            }
        });
    }

    @Override
    public final void loadData() {
        final int inputTextBackgroundRes = ControlStyles
                .getTextFieldSelectorRes(ControlStyles.DocumentType.ePDF);
        textInput.setBackgroundResource(inputTextBackgroundRes);
        // Only the left padding is set; top, right and bottom are cleared to zero.
        final int paddingLeft = activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding);
        textInput.setPadding(paddingLeft, 0, 0, 0);
    }
}
