package com.privenex.document.sheet.function;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.ExEditText;

public final class FunctionPopupController {

    /**
     * Callback invoked when the guide is shown or hidden, so that the auto complete can be repositioned.
     */
    public interface PositionListener{
        /**
         * When called, this method should change the location of the auto complete.
         */
        public void onPositionChanged();
    }

    public SheetActivity2 sheetActivity;

    public ExEditText editText;

    public FunctionAutoComplete autoComplete;
    public FunctionGuide guide;

    private PositionListener positionListener = new PositionListener() {
        /**
         * Change the location of the auto complete.
         */
        @Override
        public final void onPositionChanged() {

            if (autoComplete != null && autoComplete.isShowing()) {

                Rect autoCompletePosition = new Rect();

                if (guide != null && guide.isShowing()) {
                    // Get the position of the function guide for the placement of the auto complete.
                    guide.view.getGlobalVisibleRect(autoCompletePosition);
                    autoCompletePosition.bottom = autoCompletePosition.bottom - autoCompletePosition.top;
                } else {
                    // We get the location of the edit text for the placement of the auto complete.
                    editText.getGlobalVisibleRect(autoCompletePosition);
                    autoCompletePosition.bottom = 0;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoComplete.popupView.getLayoutParams();
                layoutParams.leftMargin = autoCompletePosition.left;
                layoutParams.topMargin = autoCompletePosition.bottom;
                autoComplete.popupView.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * The constructor for the FunctionPopupController.
     */
    public FunctionPopupController(SheetActivity2 sheetActivity) {
        this.sheetActivity = sheetActivity;

        editText = (ExEditText) this.sheetActivity.findViewInActivity(ResourceIds.Id.sheet_function_edit);

        autoComplete = new FunctionAutoComplete(this.sheetActivity);
        guide = new FunctionGuide(this.sheetActivity);
        guide.listener = positionListener;
    }

    public final void hideAll() {
        if (autoComplete != null && autoComplete.isShowing()) {
            autoComplete.hide();
        }

        if (guide != null && guide.isShowing()) {
            guide.hide();
        }
    }

    public static int getFunctionNameStart(String input) {
        int stringLength = input.length();

        if (!isAsciiLetterOrDigit(input.codePointAt(stringLength - 1))) {
            return 0;
        }

        int index = stringLength;
        while (true) {
            if (index <= 0 || !isAsciiLetterOrDigit(input.codePointAt(index - 1))) {
                int result = index;
                if (result == stringLength) return 0;
                return result;
            }
            index--;
        }
    }

    private static boolean isAsciiLetterOrDigit(int codePoint) {
        return (codePoint >= "a".codePointAt(0) && codePoint <= "z".codePointAt(0)) || (codePoint >= "A".codePointAt(0) && codePoint <= "Z".codePointAt(0))
                || (codePoint >= "0".codePointAt(0) && codePoint <= "9".codePointAt(0));
    }
}
