/*
 * Shows a filtered list of spreadsheet functions under the formula being typed and writes the
 * chosen one back into the formula. The constructor loads parallel name and detail arrays from
 * resources, adds the popup view to the document layout and hides it. showSuggestions then refills
 * the shared items list, which the nested adapter draws by showing each item's detail text. A
 * click, or Enter handled in onKey, goes through onItemClick, which rebuilds the formula text on
 * the sheet activity and hides the popup; onKey acts on selectedIndex, which the selection
 * callbacks keep up to date.
 */
package com.privenex.document.sheet.function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.office.OfficeConstants;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public final class FunctionAutoComplete implements OnKeyListener, OnItemClickListener, OnItemSelectedListener {

    /**
     * Read as parallel arrays: index i of the details describes index i of the names, so the
     * details array must be at least as long as the names array or filtering throws.
     */
    private String[] functionNames;
    private String[] functionDetails;

    private SheetActivity2 sheetActivity;
    private Activity activity;

    private ListView listView;
    private FunctionAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so showSuggestions clears and refills it in
     * place and then notifies the adapter instead of building a new list.
     */
    private ArrayList<FunctionItem> items;

    private RelativeLayout container;

    View popupView;

    /**
     * Row last reported by onItemSelected, or -1 when nothing is selected; onKey uses it both for
     * the Up-key check and for the Enter commit.
     */
    private int selectedIndex = -1;

    public FunctionAutoComplete(SheetActivity2 sheetActivity) {
        this.sheetActivity = sheetActivity;
        this.activity = sheetActivity.getActivity();

        functionNames = this.sheetActivity.getResources().getStringArray(ResourceIds.ArrayResources.all);
        functionDetails = this.sheetActivity.getResources().getStringArray(ResourceIds.ArrayResources.sub_all);

        items = new ArrayList<FunctionItem>();

        popupView = View.inflate(activity, ResourceIds.Layout2.popover_function_auto_complete, null);

        listView = (ListView) popupView.findViewById(ResourceIds.Id.function_list);

        adapter = new FunctionAdapter(activity, ResourceIds.Layout2.listitem_function_auto_complete, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        // The popup sits inside the document view's RelativeLayout so it can be placed by margins;
        // the hide() call below keeps it invisible until suggestions exist.
        container = (RelativeLayout) this.sheetActivity.findViewInActivity(ResourceIds.Id.docViewLayout);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        container.addView(popupView, params);

        hide();
    }

    public final void showSuggestions(String function, Rect position) {
        if (items != null) {
            items.clear();

            // A leading "=" is dropped so "=su" and "su" filter alike; an input of just "=" leaves
            // an empty prefix, no items, and therefore a hidden popup.
            if (function.startsWith("=")) {
                function = function.substring(1);
            }

            if (!function.equals("")) {
                // Collect every function whose name starts with the typed prefix.
                for (int i = 0; i < this.functionNames.length; i++) {
                    // A case-insensitive prefix test that keeps resource order; for example "=su"
                    // keeps every name starting with "su" in any case, such as SUM.
                    if (this.functionNames[i].toLowerCase().startsWith(function.toLowerCase())) {
                        this.items.add(new FunctionItem(this.functionNames[i], this.functionDetails[i]));
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The popup's top-left goes to the left and bottom edges of the given rectangle, just
            // under the text; the margins are updated even when the list turns out empty and the
            // popup is hidden.
            LayoutParams layoutParams = (LayoutParams) popupView.getLayoutParams();

            layoutParams.leftMargin = position.left;
            layoutParams.topMargin = position.bottom;
            popupView.setLayoutParams(layoutParams);

            if (items.size() == 0) {
                hide(); return;
            }

            if (popupView != null && items.size() > 0) {
                popupView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hide() {
        if (popupView != null && isShowing()) {
            popupView.setVisibility(View.GONE);
        }
    }

    public final boolean isShowing() {
        return popupView != null && popupView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String functionString;

        // Only the text before the partly typed function name, as found by
        // FunctionPopupController.getFunctionNameStart, is kept, so that partial name is replaced.
        // For example, if getFunctionNameStart returns 4 for "=A1+SU" and SUM is picked, the
        // result is "=A1+SUM()".
        String functionStringBefore = sheetActivity.currentFunctionText;
        if (functionStringBefore != null && functionStringBefore.length() > 0) {
            StringBuilder sb = new StringBuilder();
            String strDelim = "=";
            if (functionStringBefore == null || functionStringBefore.length() == 0) {
                // you do nothing
            } else {
                functionStringBefore = functionStringBefore.substring(0, FunctionPopupController.getFunctionNameStart(functionStringBefore));
                strDelim = functionStringBefore;
            }
            functionString = sb.append(strDelim)
                    .append(items.get(position).name)
                    .append("()")
                    .toString();
        } else {
            // With no current formula text, a fresh formula is started with "=".
            functionString = "=" + items.get(position).name + "()";
        }

        sheetActivity.setFunctionText(functionString);
        hide();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        selectedIndex = -1;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events act; key-up events and other keys return false and keep their
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up on the first row hands focus back to the main formula edit box and consumes the
            // key; Up on any other row returns false so the list moves its selection as usual.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // You go to the Edit Text when selected the top of the list.
                if (selectedIndex == 0) {
                    sheetActivity.sendCommand(OfficeConstants.OfficeCommand.REQUEST_FOCUS_MAIN_FUNCTION_EDIT, 0, 0, 0, 0, new Object[0]);
                    return true;
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // If pressed enter key, process the autocomplete as selected.
                onItemClick(listView, v, selectedIndex, 0);
                // Enter is consumed after committing the row at selectedIndex, so the view's own
                // Enter handling does not also run.
                return true;
            }
        }
        return false;
    }

    /**
     * One suggestion row: name is what gets inserted into the formula, detail is what the row
     * displays.
     */
    final class FunctionItem {
        String name;
        String detail;

        public FunctionItem(String name, String detail) {
            this.name = name;
            this.detail = detail;
        }
    }

    final class FunctionAdapter extends ArrayAdapter<FunctionItem> {

        private ArrayList<FunctionItem> items;
        private int layoutRes;

        public  FunctionAdapter(Context context, int resource, ArrayList<FunctionItem> objects) {
            super(context, resource, objects);
            this.items = objects;
            this.layoutRes = resource;
        }

        @NonNull
        @Override
        public final View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused as is; a new row is inflated only when none is passed in.
            if (convertView == null) {
                convertView = View.inflate(activity, layoutRes, null);
            }

            TextView format = (TextView) convertView.findViewById(ResourceIds.Id.functionFormat);
            // Rows display the detail text, not the bare name.
            format.setText(items.get(position).detail);

            return convertView;
        }
    }
}
