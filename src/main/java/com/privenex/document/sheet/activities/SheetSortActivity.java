/*
 * Lets the user pick up to three sort keys, each with a direction, for the sheet's selected cell
 * range, then hands them to SheetOperations.applySort. onCreate reads the range and any earlier
 * SortInfo from the SheetOperations singleton, builds the key labels and restores earlier keys.
 * The radio group and the direction toggles report changes through Handlers that update
 * orientation2 and directions. Tapping a key button swaps the sort panel for a SortAdapter list of
 * rows or columns, and picking an entry writes sortColumns and returns to the panel. The action
 * bar's menu command compacts and signs the keys, applies the sort and finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController.ActionBarListener;
import com.privenex.e.a.sheet.CellRange;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.e.a.sheet.SheetOperations.SortInfo;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

/**
 * sortColumns, directions and orientation2 are the state shared by the handlers, the list adapter
 * and onMenuCommand. sortPanel and detailList are always switched together so that one is visible,
 * and their visibility tells onMenuCommand and onBackPressed which screen is showing.
 */
public class SheetSortActivity extends ColorActivity implements RadioGroup.OnCheckedChangeListener, ActionBarListener{

    private ScrollView sortPanel;
    private ListView detailList;

    // items for Orientation
    private ArrayList<RadioButton> orientationList;
    /**
     * Index of the checked orientation radio button, 0 or 1. A value of 1 selects row keys in
     * buildKeyNames when no handle is set, and it becomes sortByRow in onMenuCommand.
     */
    private int orientation2;

    // items for Sort Criteria
    private PanelButtonImage[] sortButtons = new PanelButtonImage[3];
    private Button[] keyButtons = new Button[3];
    private TextView[] keyTexts = new TextView[3];

    // items for Selection of column or row (popup list)
    private ArrayList<String> detailItems;
    /**
     * Index 0 is the none entry and index k is the k-th row or column of the range, so sortColumns
     * values index straight into this array.
     */
    private String[] keyNames;
    private String[] sortNames;
    private SortAdapter detailAdapter;

    private SheetOperations.SheetInfo sheetOptions;
    /**
     * Direction of each key, as reported by its toggle; a 1 makes onMenuCommand negate that key's
     * position before applySort.
     */
    private int[] directions = {0, 0, 0};
    /**
     * Direction of the key button last tapped; it picks that button's temporary label from
     * sortNames.
     */
    private int currentSelection = 0;
    /**
     * Chosen position in keyNames for each of the three keys, where 0 means no key. The first key
     * starts on the first row or column of the range. onMenuCommand turns these values into signed
     * ones in place just before finishing.
     */
    private int[] sortColumns = {1, 0, 0};
    private int selectedColumn = 0;
    /**
     * The key (0..2) that the detail list is choosing for; read by SortAdapter.isEnabled and by
     * the list's item click.
     */
    private int selectedKeyIndex = 0;

    // information of selected cell range
    private CellRange sortRange;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // draw
        setContentView( ResourceIds.Layout2.sheet_sort_list );

        // set action bar.
        actionBarHelper = new DocumentActionBarManager( this, this, ActionBarKind.SHEET_SORT, DocumentType.eSheet );
        actionBarHelper.initialize();

        // get informations for cell range and sorting
        sortRange = SheetOperations.getInstance().getCellRange();

        // define UI components and variables
        sortPanel = (ScrollView) findViewById(ResourceIds.Id.ScrollSheetSort);
        detailList = (ListView) findViewById(ResourceIds.Id.sheetSortList);

        keyTexts[0] = (TextView) findViewById(ResourceIds.Id.sheet_sort_text_primary);
        keyTexts[1] = (TextView) findViewById(ResourceIds.Id.sheet_sort_text_second);
        keyTexts[2] = (TextView) findViewById(ResourceIds.Id.sheet_sort_text_final);

        orientationList = new ArrayList<RadioButton>();
        orientationList.add((RadioButton) findViewById(ResourceIds.Id.rbtn_orientation_01));
        orientationList.add((RadioButton) findViewById(ResourceIds.Id.rbtn_orientation_02));

        sheetOptions = SheetOperations.getInstance().getSheetInfo();
        // A positive arabic value switches the orientation labels to their right-to-left variant.
        boolean isRTL = (sheetOptions.arabic > 0) ? true : false;

        String[] orientationNames;
        if ( isRTL ) {
            orientationNames = getResources().getStringArray( ResourceIds.ArrayResources.sort_direction_rtl );
        } else {
            orientationNames = getResources().getStringArray( ResourceIds.ArrayResources.sort_direction );
        }
        for( int i = 0; i < orientationList.size(); i++) {
            orientationList.get(i).setText(orientationNames[i]);
        }

        // prepare items for orientation
        SortInfo sortInfo = SheetOperations.getInstance().getSortInfo();
        // The second orientation is restored only when the saved info has extended key data and
        // was a column sort; otherwise the first button is checked.
        orientation2 = (sortInfo.keyInfoExtend && sortInfo.columnSort) ? 1 : 0;
        RadioGroup rg = (RadioGroup) this.findViewById(ResourceIds.Id.rg_orientation);
        // The button is checked before the listener is attached, so this initial state posts no
        // orientation message.
        orientationList.get(orientation2).setChecked(true);
        rg.setOnCheckedChangeListener(this);

        // With a positive handle both orientations are locked, and buildKeyNames and
        // updateKeyButtons fall back to column keys whatever orientation2 holds.
        if ( sortInfo.handle > 0 ) {
            orientationList.get(0).setEnabled(false);
            orientationList.get(1).setEnabled(false);
            orientationList.get(1).setTextColor(getResources().getColor(ResourceIds.Color2.common_default_btn_text_disabled));
        }

        sortPanel.setVisibility(View.VISIBLE);
        detailList.setVisibility(View.GONE);

        sortNames = getResources().getStringArray( ResourceIds.ArrayResources.sort_type );
        // Must run after orientation2 is set, because the labels depend on it.
        keyNames = buildKeyNames();

        sortButtons[0] = (PanelButtonImage) findViewById(ResourceIds.Id.btn_sort_by1);
        sortButtons[0].setStyleType(DocumentType.eSheet);
        sortButtons[0].setupToggle(2, true, ResourceIds.ArrayResources.drawable_sort_by);
        // Each toggle is registered with its own key index, which directionHandler receives as
        // msg.what.
        sortButtons[0].setListener(directionHandler, 0);
        sortButtons[1] = (PanelButtonImage) findViewById(ResourceIds.Id.btn_sort_by2);
        sortButtons[1].setStyleType(DocumentType.eSheet);
        sortButtons[1].setupToggle(2, true, ResourceIds.ArrayResources.drawable_sort_by);
        sortButtons[1].setListener(directionHandler, 1);
        sortButtons[2] = (PanelButtonImage) findViewById(ResourceIds.Id.btn_sort_by3);
        sortButtons[2].setStyleType(DocumentType.eSheet);
        sortButtons[2].setupToggle(2, true, ResourceIds.ArrayResources.drawable_sort_by);
        sortButtons[2].setListener(directionHandler, 2);

        keyButtons[0] = (Button) findViewById(ResourceIds.Id.btn_sort_key1);
        keyButtons[1] = (Button) findViewById(ResourceIds.Id.btn_sort_key2);
        keyButtons[2] = (Button) findViewById(ResourceIds.Id.btn_sort_key3);
        keyButtons[0].setOnClickListener(keyClickListener);
        keyButtons[1].setOnClickListener(keyClickListener);
        keyButtons[2].setOnClickListener(keyClickListener);

        // With the default sortColumns {1, 0, 0}, key one shows the first row or column and keys
        // two and three show the none entry.
        keyButtons[0].setText(keyNames[sortColumns[0]]);
        keyButtons[1].setText(keyNames[sortColumns[1]]);
        keyButtons[2].setText(keyNames[sortColumns[2]]);

        updateKeyButtons();

        // Each nonzero keyArray entry holds a key position whose sign gives the direction. For
        // example, -3 restores the third keyNames entry with the toggle on its second state and
        // directions set to 1, while 3 keeps direction 0.
        if ( sortInfo.keyInfoExtend ) {
            for(int i = 0; i < sortInfo.keyArray.length; i++) {
                if (sortInfo.keyArray[i] != 0) {
                    sortColumns[i] = Math.abs(sortInfo.keyArray[i]);
                    keyButtons[i].setText(keyNames[sortColumns[i]]);
                    if (sortInfo.keyArray[i] > 0) {
                        sortButtons[i].setSelection(0);
                    } else if (sortInfo.keyArray[i] < 0) {
                        sortButtons[i].setSelection(1);
                        directions[i] = 1;
                    }
                }
            }
        }

        // The divider image is tiled in both directions, so the divider view repeats it rather
        // than stretching it.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ResourceIds.Drawable2.img_divider);
        BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        (findViewById(ResourceIds.Id.line_sort_divider)).setBackground(drawable);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sends 1 or 2 for the first or second button; orientationHandler subtracts one to get the
        // 0-based index kept in orientation2.
        if ( checkedId == ResourceIds.Id.rbtn_orientation_01 ) {
            sendOrientationMessage(1);
        } else if ( checkedId == ResourceIds.Id.rbtn_orientation_02 ) {
            sendOrientationMessage(2);
        }
    }

    /**
     * Only resets the action bar to the sort caption; the argument is not read.
     */
    public final void onSortRequested(int customViewSelected) {
        actionBarHelper.onActionCommand( ActionBarType.SELECT_OPTION, new Object[]{ ResourceIds.StringIds.dm_sort } );
    }
    @Override
    public final void onMenuCommand(int customViewSelected) {
        // With the sort panel showing, this applies the sort; with the key list showing, it
        // returns to the panel the same way back does.
        if ( sortPanel.getVisibility() == View.VISIBLE ) {
            // Descending keys are sent as negative positions, the same encoding that onCreate
            // decodes from keyArray.
            if ( directions[0] == 1 ) sortColumns[0] = -(sortColumns[0]);
            if ( directions[1] == 1 ) sortColumns[1] = -(sortColumns[1]);
            if ( directions[2] == 1 ) sortColumns[2] = -(sortColumns[2]);

            boolean sortByRow = ( orientation2 == 1 ) ? true : false;
            // Empty key slots are closed up so the chosen keys come first. For example, {0, 2, -5}
            // becomes {2, -5, 0} and {0, 0, 4} becomes {4, 0, 0}.
            int k1 = sortColumns[0];
            int k2 = sortColumns[1];
            int k3 = sortColumns[2];
            // adjust keys for sort
            if ( k1 == 0 ) {
                if ( k2 != 0 ) {
                    k1 = k2;
                    k2 = 0;
                } else {
                    k1 = k3;
                    k3 = 0;
                }
            }
            // Closes a gap in the middle slot, so {3, 0, 1} becomes {3, 1, 0}.
            if ( k2 == 0 && k3 != 0 ) {
                k2 = k3;
                k3 = 0;
            }

            sortColumns[0] = k1;
            sortColumns[1] = k2;
            sortColumns[2] = k3;

            // After compaction the nonzero keys are exactly the leading entries, so this count
            // tells applySort how many to read.
            int keyCount = 0;
            for(int i = 0; i < sortColumns.length; i++ ){
                if( sortColumns[i] != 0 ) {
                    keyCount++;
                }
            }
            if ( keyCount == 0 ) keyCount++;    // first key is selected at least

            // sortColumns now may hold negative values that cannot index keyNames, and the
            // activity finishes right after the call.
            SheetOperations.getInstance().applySort(sortByRow, sortColumns, keyCount);
            finish();
        } else {
            // Leaves the key list without choosing. The button labels are restored because the
            // click listener replaced them with direction names.
            sortPanel.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.GONE);
            keyButtons[0].setText(keyNames[sortColumns[0]]);
            keyButtons[1].setText(keyNames[sortColumns[1]]);
            keyButtons[2].setText(keyNames[sortColumns[2]]);
            updateKeyButtons();
            actionBarHelper.onActionCommand( ActionBarType.SELECT_OPTION, new Object[]{ ResourceIds.StringIds.dm_sort } );
        }
    }

    /**
     * Builds one none entry followed by one label per row or column of sortRange. Row labels are
     * used only when orientation2 is nonzero and no handle is set. Otherwise columns are labelled,
     * as letters without a handle and as 1-based numbers with one.
     */
    private String[] buildKeyNames() {
        int headerPosition = 0;
        int startKey = 0, endKey = 0;

        SortInfo sortInfo = SheetOperations.getInstance().getSortInfo();
        if ( sortInfo.handle > 0 ) headerPosition = 1;

        String[] names;
        if ( (orientation2 != 0) && (headerPosition == 0) ) {
            // Both bounds are shifted by one, so the labels show row numbers one higher than the
            // stored indexes; rows 4..6 give the labels 5, 6 and 7.
            startKey = sortRange.row1 + headerPosition;
            endKey = sortRange.row2;
            startKey++;
            endKey++;
        } else {
            startKey = sortRange.col1;
            endKey = sortRange.col2;
        }

        // The extra slot holds the leading none entry, so columns 2..4 give a count of 3 and four
        // names.
        int count = endKey - startKey + 1;
        names = new String[count + 1];

        if ( count > 0 ) {
            char[] temp = new char[10];
            int position = 0;

            names[position] = getString(ResourceIds.StringIds.dm_none);
            position++;

            for (int i = startKey; i <= endKey; i++) {
                if ( (orientation2 != 0) && (headerPosition == 0) ) {
                    names[position] = getString(ResourceIds.StringIds.dm_row) + " " + Integer.toString(i);
                } else if( headerPosition == 0 ) {
                    // Converts the 0-based column index into letters by repeatedly dividing by 26
                    // and subtracting one, prepending a letter each time. 0 gives A and 25 gives
                    // Z. For 27 the first letter is B, then j = 0 prepends A, giving AB.
                    temp[0] = (char) ((i % 26) + 65);   // 65 = 'A'
                    int j = i;
                    int index = 0;

                    while (true) {
                        j = (j / 26) - 1;
                        if (j < 0) break;

                        System.arraycopy(temp, 0, temp, 1, index + 1);
                        temp[0] = (char) ((j % 26) + 65);
                        index++;
                    }

                    // trim drops the unused zero characters left in the ten-char buffer, since
                    // String.trim removes every character up to U+0020.
                    names[position] = getString(ResourceIds.StringIds.dm_column) + " " + new String(temp).trim();
                } else {
                    // With a handle set, columns are numbered from 1 instead of lettered, so index
                    // 2 is shown as 3.
                    names[position] = getString(ResourceIds.StringIds.dm_column) + " " + Integer.toString(i + 1).trim();
                }
                position++;
            }
        } else {
            // When count is not positive, no labels are written and the keys go back to the
            // default {1, 0, 0}.
            sortColumns[0] = 1;
            sortColumns[1] = 0;
            sortColumns[2] = 0;
        }

        return names;
    }

    @Override
    public void onBackPressed() {
        // Back from the key list returns to the sort panel and restores the key labels; back from
        // the panel closes the activity.
        if ( sortPanel.getVisibility() == View.GONE && detailList.getVisibility() == View.VISIBLE ) {
            sortPanel.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.GONE);
            keyButtons[0].setText( keyNames[ sortColumns[0] ] );
            keyButtons[1].setText( keyNames[ sortColumns[1] ] );
            keyButtons[2].setText( keyNames[ sortColumns[2] ] );
            updateKeyButtons();
            actionBarHelper.onActionCommand( ActionBarType.SELECT_OPTION, new Object[]{ ResourceIds.StringIds.dm_sort } );
        } else {
            updateKeyButtons();
            super.onBackPressed();
        }
    }

    /**
     * Enables as many key slots as the range has rows or columns, up to three, using the same
     * orientation and handle rules as buildKeyNames; the rows are not shifted here, which leaves
     * count unchanged. Disabled slots have their toggle selection cleared, and re-enabled ones get
     * their stored direction back. A single row or column leaves only the first key usable.
     */
    private void updateKeyButtons() {
        SortInfo sortInfo = SheetOperations.getInstance().getSortInfo();
        int startKey = 0, endKey = 0;
        int headerPosition = 0;

        if ( sortInfo.handle > 0 ) headerPosition = 1;

        if ( ( orientation2 != 0 ) && (headerPosition == 0) ) {
            startKey = sortRange.row1 + headerPosition;
            endKey = sortRange.row2;
        } else {
            startKey = sortRange.col1;
            endKey = sortRange.col2;
        }

        int count = endKey - startKey + 1;

        if ( count == 1 ) {
            keyButtons[1].setEnabled( false );
            sortButtons[1].clearSelection();
            sortButtons[1].setAllEnable( false );
            keyTexts[1].setEnabled( false );
            keyButtons[2].setEnabled( false );
            sortButtons[2].clearSelection();
            sortButtons[2].setAllEnable( false );
            keyTexts[2].setEnabled( false );
        } else if ( count == 2 ) {
            keyButtons[1].setEnabled( true );
            sortButtons[1].setAllEnable( true );
            sortButtons[1].setSelection(directions[1]); // Keep the current direction
            keyTexts[1].setEnabled( true );
            keyButtons[2].setEnabled( false );
            sortButtons[2].setAllEnable( false );
            keyTexts[2].setEnabled( false );
            sortButtons[2].clearSelection();
        } else if ( count > 2 ) {
            keyButtons[0].setEnabled( true );
            keyButtons[1].setEnabled( true );
            keyButtons[2].setEnabled( true );
            sortButtons[0].setAllEnable( true );
            sortButtons[1].setAllEnable( true );
            sortButtons[2].setAllEnable( true );
            sortButtons[0].setSelection(directions[0]); // Keep the current direction
            sortButtons[1].setSelection(directions[1]); // Keep the current direction
            sortButtons[2].setSelection(directions[2]); // Keep the current direction
            keyTexts[0].setEnabled( true );
            keyTexts[1].setEnabled( true );
            keyTexts[2].setEnabled( true );
        }
    }

    @Override
    public void onDestroy() {
        // Passes the root view to DisplayUtils.recycleViews before the superclass teardown.
        DisplayUtils.recycleViews( findViewById( ResourceIds.Id.sheet_sort_list_root_view ) );
        super.onDestroy();
    }

    /**
     * Routes the radio choice through orientationHandler as what 0, with the 1-based button number
     * in arg1.
     */
    private void sendOrientationMessage(int orientation) {
        if ( orientationHandler != null ) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = orientation;
            orientationHandler.sendMessage(msg);
        }
    }

    /**
     * Backs the key selection list, whose positions match keyNames. The constructor always sets
     * mode 1, so getView uses the detail-list item layout.
     */
    final class SortAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<String> items = new ArrayList<String>();
        int mode;
        int selectedIndex = -1;

        public SortAdapter(Context context, ArrayList indices){
            this.inflater = LayoutInflater.from(context);
            // Keeps a reference to the caller's list, which is detailItems in the click listener.
            this.items = indices;
            mode = 1;
        }

        /**
         * @see android.widget.ListAdapter#getCount()
         */
        @Override
        public final int getCount() {
            return items.size();
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        @Override
        public final Object getItem(int position) {
            // An empty list yields null instead of an index error.
            if ( items.size() == 0 ) return null;
            return items.get(position);
        }

        /**
         * @see android.widget.ListAdapter#getItemId(int)
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        public final void setSelectedPosition(int position){
            // Moves the highlight and notifies the list, so getView repaints the item backgrounds.
            selectedIndex = position;
            notifyDataSetChanged();
        }
        @Override
        public final boolean isEnabled(int position){
            // For the key being edited, positions already held by another key are disabled. The
            // none entry stays open for the first key, but for the second and third keys it is
            // disabled when the first key is none. For example, with sortColumns {1, 3, 0} and the
            // second key being edited, position 1 is disabled and 3 stays enabled as its own
            // choice.
            if ( mode == 1 ) {
                switch(selectedKeyIndex) {
                    case 0:
                        if ( ( (position == sortColumns[1]) || (position == sortColumns[2]) ) && position > 0 ) return false;
                        break;
                    case 1:
                        if ( (position == sortColumns[0]) || ( (position == sortColumns[2]) && position > 0 ) ) return false;
                        break;
                    case 2:
                        if ( (position == sortColumns[0]) || ( (position == sortColumns[1]) && position > 0 ) ) return false;
                        break;
                    default:
                        break;
                }
            }

            // BaseAdapter's default enables every item.
            return super.isEnabled( position );
        }
        /**
         * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Both modes reuse convertView through the ItemHolder tag and differ only in layout
            // and text view; any other mode returns convertView unchanged.
            switch(mode){
                case 0:
                {
                    ItemHolder holder = null;
                    View v = convertView;
                    if (convertView == null)
                    {
                        holder = new ItemHolder();
                        v = inflater.inflate(ResourceIds.Layout2.sheet_sort_item, null);
                        holder.nameView = (TextView) v.findViewById(ResourceIds.Id.text_orientationList_item);
                        v.setTag(holder);
                    }
                    else
                    {
                        holder = (ItemHolder) v.getTag();

                    }
                    holder.nameView.setText((String) getItem(position));
                    // The current choice gets the selected background, and every other item gets
                    // the pressed-state one.
                    if (selectedIndex == position) {
                        v.setBackgroundResource(ResourceIds.Drawable2.list_item_selected_selector_sheet);
                    }else{
                        v.setBackgroundResource(ResourceIds.Drawable2.list_item_pressed_selector_sheet);
                    }

                    // The text is dimmed to match isEnabled, so positions taken by another key
                    // look unavailable.
                    if(!isEnabled(position)){
                          holder.nameView.setEnabled(false);
                    }else{
                       holder.nameView.setEnabled(true);

                    }
                    return v;
                }
                case 1:
                {
                    ItemHolder holder = null;
                    View v = convertView;
                    if (convertView == null)
                    {
                        holder = new ItemHolder();
                        v = inflater.inflate(ResourceIds.Layout2.sheet_sort_detaillist_item, null);

                        holder.detailView = (TextView) v.findViewById(ResourceIds.Id.text_sort_detail);
                        v.setTag(holder);
                    }
                    else
                    {
                        holder = (ItemHolder) v.getTag();
                    }

                    holder.detailView.setText((String) getItem(position));

                    if (selectedIndex == position) {
                        v.setBackgroundResource(ResourceIds.Drawable2.list_item_selected_selector_sheet);
                    }else{
                        v.setBackgroundResource(ResourceIds.Drawable2.list_item_pressed_selector_sheet);
                    }

                    if(!isEnabled(position)){
                        holder.detailView.setEnabled(false);
                    }else{
                        holder.detailView.setEnabled(true);
                    }
                    return v;
                }
            }
            return convertView;
        }
    }

    /**
     * Caches an item's text view on its tag; only the field for the adapter's mode is filled.
     */
    final class ItemHolder {

        TextView nameView;
        TextView detailView;
    }

    /**
     * msg.what is the key index each toggle was registered with, and arg1 minus one becomes that
     * key's direction; other what values are ignored.
     */
    private Handler directionHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int direction = msg.arg1 - 1;

            switch( msg.what ) {
                case 0:
                    directions[0] = direction;
                    break;
                case 1:
                    directions[1] = direction;
                    break;
                case 2:
                    directions[2] = direction;
                    break;
            }
        }
    };

    /**
     * A real orientation change rebuilds the labels and resets the keys to {1, 0, 0}, because
     * keyNames now lists the other axis and the old positions would point into it. Slot enabling
     * is refreshed either way.
     */
    private Handler orientationHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int orientation = msg.arg1 - 1;

            if ( msg.what == 0 && orientation2 != orientation ) {
                orientation2 = orientation;
                keyNames = buildKeyNames();
                sortColumns[0] = 1;
                sortColumns[1] = 0;
                sortColumns[2] = 0;
                keyButtons[0].setText( keyNames[sortColumns[0]] );
                keyButtons[1].setText( keyNames[sortColumns[1]] );
                keyButtons[2].setText( keyNames[sortColumns[2]] );
            }
            updateKeyButtons();
        }
    };

    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public final void onClick( View v ) {

            int id = v.getId();

            if ( id == ResourceIds.Id.btn_sort_key1 ) {
                selectedColumn = sortColumns[0];
                selectedKeyIndex = 0;
                currentSelection = directions[0];
                // While the list is open, the key button shows the direction name from sortNames;
                // onBackPressed and onMenuCommand put the key label back.
                keyButtons[0].setText( sortNames[currentSelection] );
                actionBarHelper.onActionCommand(ActionBarType.SELECT_OPTION, new Object[]{ ResourceIds.StringIds.dm_sheet_select_primary_key } );
            } else if ( id == ResourceIds.Id.btn_sort_key2 ) {
                selectedColumn = sortColumns[1];
                selectedKeyIndex = 1;
                currentSelection = directions[1];
                keyButtons[1].setText( sortNames[currentSelection] );
                actionBarHelper.onActionCommand(ActionBarType.SELECT_OPTION, new Object[]{ ResourceIds.StringIds.dm_sheet_select_secondary_key } );
            } else if ( id == ResourceIds.Id.btn_sort_key3 ) {
                selectedColumn = sortColumns[2];
                selectedKeyIndex = 2;
                currentSelection = directions[2];
                keyButtons[2].setText( sortNames[currentSelection] );
                actionBarHelper.onActionCommand(ActionBarType.SELECT_OPTION, new Object[]{ ResourceIds.StringIds.dm_sheet_select_final_key } );
            }

            // The list is built only while the panel is showing, so a tap with the list already up
            // changes just the title and the label.
            if ( (sortPanel.getVisibility() == View.VISIBLE) && (detailList.getVisibility() == View.GONE) ) {
                sortPanel.setVisibility(View.GONE);
                detailList.setVisibility(View.VISIBLE);
                // Rebuilt here so the list matches the current orientation.
                keyNames = buildKeyNames();
                detailItems = new ArrayList<String>();
                for( int i = 0; i < keyNames.length; i++) {
                    detailItems.add(i, keyNames[i]);
                }

                detailAdapter = new SortAdapter(SheetSortActivity.this, detailItems);
                detailList.setAdapter(detailAdapter);

                // Highlights the position currently held by the key being edited.
                detailAdapter.setSelectedPosition(sortColumns[selectedKeyIndex]);

                detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // ListView skips item clicks on positions the adapter reports as disabled,
                        // so only free positions arrive here. The choice is stored for the edited
                        // key, then onBackPressed closes the list and relabels the buttons.
                        selectedColumn = position;
                        sortColumns[selectedKeyIndex] = selectedColumn;
                        detailAdapter.setSelectedPosition(position);
                        onBackPressed();
                    }
                });
            }
        }
    };
}
