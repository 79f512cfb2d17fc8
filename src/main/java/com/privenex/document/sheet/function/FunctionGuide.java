/*
 * Shows a hint for the function whose argument list is being typed, with the argument under the
 * cursor set in bold. The constructor loads the same parallel name and detail arrays as the auto
 * complete, adds the guide view to the document layout and hides it; tapping the hint hides it
 * too. showGuide takes the name before the first '(', looks up its detail text, works out from the
 * sheet activity's selection which argument the cursor is in, and stores the text and bold range
 * in text, start and end before drawing them. Each show, and each hide of a visible guide, calls
 * the position listener.
 */
package com.privenex.document.sheet.function;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.polarisoffice6.ResourceIds;

public final class FunctionGuide {

    private SheetActivity2 sheetActivity;
    private Activity activity;

    /**
     * Parallel arrays: the detail at index i is the format text for the name at index i.
     */
    private String[] functionNames;
    private String[] functionDetails;

    /**
     * Result of the last successful match in showGuide: every path that finds the function sets
     * all three, and start to end is the bold range within text.
     */
    private String text;
    private int start;
    private int end;

    public View view;
    private TextView guideText;

    /**
     * Notified when the guide is shown or hidden, so that the auto complete can be repositioned.
     */
    FunctionPopupController.PositionListener listener;

    /**
     * Function Guide Constructor.
     */
    FunctionGuide(SheetActivity2 sheetActivity) {
        this.sheetActivity = sheetActivity;
        this.activity = sheetActivity.getActivity();

        functionNames = this.sheetActivity.getResources().getStringArray(ResourceIds.ArrayResources.all);
        functionDetails = this.sheetActivity.getResources().getStringArray(ResourceIds.ArrayResources.sub_all);

        this.view = View.inflate(activity, ResourceIds.Layout2.popover_function_guide, null);

        guideText = (TextView) this.view.findViewById(ResourceIds.Id.textview_guide);
        guideText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        RelativeLayout container = (RelativeLayout) this.sheetActivity.findViewInActivity(ResourceIds.Id.docViewLayout);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        container.addView(this.view, params);

        hide();
    }

    /**
     * Shows the function guide at the specified position.
     * @param function The function string to display the status.
     * @param position The position of the guide.
     */
    public final void showGuide(String function, Rect position) {
        if (guideText != null) {
            boolean isFinded = false;

            if (function.startsWith("=")) {
                function = function.substring(1);
            }

            int startPoint;

            // You get the position of the first parenthesis.
            startPoint = function.indexOf('(');

            if (function.length() != 0 && startPoint != -1) {

                String functionName;
                functionName = function.substring(0, startPoint);

                // Input that begins with '(' gives an empty name and the guide is hidden.
                if (!TextUtils.isEmpty(functionName)) {
                    // Find the function on the list of the function.
                    isFinded = true;

                    String formatting = null;
                    int idx;

                    // It is not case sensitive.
                    for(idx = 0; idx < functionNames.length; idx++){
                        // Exact name match ignoring case, first hit wins; if the loop runs to the
                        // end, idx equals the array length and means no match.
                        if(functionNames[idx].equalsIgnoreCase(functionName)){
                            formatting = functionDetails[idx];
                            break;
                        }
                    }

                    if(idx == functionNames.length){
                        isFinded = false;
                    } else {

                        int[] arrRange;
                        arrRange = sheetActivity.getFunctionSelection();

                        // When the selection starts at or before the '(' or ends beyond the typed
                        // text, the cursor is treated as outside the argument list, so the whole
                        // detail is shown with no bold.
                        if (startPoint >= arrRange[0] || arrRange[1] > function.length()) {
                            this.text = formatting;
                            this.start = 0;
                            this.end = 0;

                        } else {
                            // You specify the argument of the highlight interval.
                            String restString = function.substring(startPoint, arrRange[1]);
                            // The commas between the '(' and the selection end give the zero-based
                            // index of the argument being typed; "(A1,B" has one comma, so the
                            // second argument.
                            int commaCount = 0;

                            for (int i = 0; i < restString.length(); i++) {
                                if (restString.charAt(i) == ',') {
                                    commaCount++;
                                }
                            }

                            // startPoint is an index in the typed text but is reused as an index
                            // into formatting, which lines up when formatting begins with the same
                            // name and '('. With no commas typed, highlighting starts right after
                            // the '('.
                            int noParamStartIndex = startPoint + 1;
                            boolean isHighlight = commaCount == 0;

                            int findPoint = noParamStartIndex;
                            int findCommaCount = 0;
                            int currentComma = noParamStartIndex;

                            int i;
                            // Counts commas in the detail until the commaCount-th one, starts the
                            // highlight after it, and stops at the next ',' or ')'. For example,
                            // detail "SUM(number1,number2)", typed "SUM(A1,B", selection {8, 8}:
                            // commaCount is 1, the comma at 11 sets currentComma to 12, the ')' at
                            // 19 stops the loop, so "number2" (12 to 19) becomes bold.
                            for (i = 0; i < formatting.length(); i++) {
                                char focusChar = formatting.charAt(i);

                                if (focusChar == ',') {
                                    if(isHighlight){
                                        break;
                                    }
                                    findCommaCount++;
                                    if(findCommaCount == commaCount){
                                        isHighlight = true;
                                        currentComma = i+1;
                                    }
                                } else if (isHighlight && focusChar == ')') {
                                    break;
                                }
                            }

                            // Without an end of the argument, the highlight ends right after the bracket.
                            if (i < formatting.length()) {
                                findPoint = i;
                            }

                            // More commas typed than the detail contains means the cursor is past
                            // the last argument, so nothing is bold.
                            if (findCommaCount < commaCount) {
                                this.text = formatting;
                                this.start = 0;
                                this.end = 0;
                            } else {
                                this.text = formatting;
                                this.start = currentComma;
                                this.end = findPoint;
                            }
                        }
                    }

                }
            }

            if (isFinded) {
                // Draw the text with the making bold.
                guideText.setText(text, TextView.BufferType.EDITABLE);
                // EDITABLE makes getEditableText return a buffer that spans can be set on;
                // clearing spans first makes sure only the new range is bold.
                guideText.getEditableText().clearSpans();

                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // start equal to end, as in the no-highlight cases at 0, sets an empty span; start
                // greater than end happens when the scan ran off the detail without a closing ','
                // or ')', leaving findPoint at noParamStartIndex, and then no span is set.
                if (start <= end) {
                    guideText.getEditableText().setSpan(boldSpan, start, end, 0);
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Only the left margin follows the rectangle; the vertical position is not changed
                // here.
                layoutParams.leftMargin = position.left;

                view.setLayoutParams(layoutParams);

                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // Called on every show, even when the guide was already visible.
                    if(listener != null){
                        listener.onPositionChanged();
                    }
                }
            } else {
                hide();
            }
        }
    }

    public final void hide() {
        // The listener is told only when a visible guide is hidden, so repeated hides do not
        // trigger repositioning; during the constructor it is still null.
        if (view != null && isShowing()) {
            view.setVisibility(View.GONE);
            if(listener != null){
                listener.onPositionChanged();
            }
        }
    }

    public final boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
