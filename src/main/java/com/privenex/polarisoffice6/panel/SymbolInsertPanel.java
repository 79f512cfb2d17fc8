/*
 * Shows five grids of symbol images plus a row of up to six recently used symbols, and dispatches
 * each picked symbol's character code through ActionController. Each grid adapter pairs an image
 * TypedArray with an int array of codes at matching positions, and findSymbolImageRes searches
 * those same arrays to find a stored character's image. Picking from a grid or from the recent row
 * moves the symbol to the front of the parallel recentSymbols and recentSymbolImages lists,
 * refreshes the row and saves the list as one string under preference 200, which updateState
 * reloads.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.action.ActionController;
import com.privenex.e.a.font.EditorApi;
import com.privenex.chart.format.FormatProvider;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;
import java.util.Iterator;

public final class SymbolInsertPanel extends BasePanel2 implements E.EV_MASK_ATT {
    Activity activity;
    /**
     * Handles a tap on one of the six recent buttons: the view id picks slot 0 to 5, and an
     * unknown id falls back to slot 0. The symbol in that slot always comes from the list, so it
     * is removed from its old place and put back at the front; for the list a, b, c, a tap on c
     * gives c, a, b.
     */
    View.OnClickListener recentClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            int i = 0;
            int symbolIdx = v.getId() == R.id.symbol_recent_01 ? 0 : v.getId() == R.id.symbol_recent_02 ? 1 : v.getId() == R.id.symbol_recent_03 ? 2 : v.getId() == R.id.symbol_recent_04 ? 3 : v.getId() == R.id.symbol_recent_05 ? 4 : v.getId() == R.id.symbol_recent_06 ? 5 : 0;
            int code = recentSymbols.get(symbolIdx);
            Character symbol = (char) code;
            if (recentSymbols.contains(symbol)) {
                int oldIndex = recentSymbols.indexOf(symbol);
                recentSymbols.remove(oldIndex);
                recentSymbolImages.remove(oldIndex);
            } else if (recentSymbols.size() >= 6) {
                recentSymbols.remove(5);
                recentSymbolImages.remove(5);
            }
            // Both lists change at the same index, so image i always belongs to symbol i.
            recentSymbols.add(0, symbol);
            recentSymbolImages.add(0, Integer.valueOf(findSymbolImageRes(symbol)));
            updateRecentView();
            // Saves the symbols as one string, one char per symbol with the most recent first,
            // under preference 200; loadRecentSymbols splits it back char by char.
            if (recentSymbols.size() != 0) {
                StringBuilder builder = new StringBuilder();
                while (i < recentSymbols.size()) {
                    builder.append(recentSymbols.get(i));
                    i++;
                }
                AppPreferences.getInstance().setString(activity, 200, builder.toString());
            }
            // The symbol's character code is also the action id passed to dispatchAction.
            ActionController.getInstance().dispatchAction(code);
        }
    };
    private final int recentMaxCount = 6;
    private final int gridCount = 5;
    /**
     * One TypedArray of image resources per grid. They stay open because the adapters and
     * findSymbolImageRes read them after settingLayout returns.
     */
    private TypedArray[] gridTypedArrays;
    /**
     * Character codes per grid, matched by position to gridTypedArrays.
     */
    private int[][] gridCharCodes;
    private LinearLayout recentLayer;
    /**
     * Most recent first, at most six entries; recentSymbolImages holds the matching image ids,
     * with 0 where no grid lists the character.
     */
    private ArrayList<Character> recentSymbols;
    private ArrayList<Integer> recentSymbolImages;
    private ArrayList<ImageButton> recentButtons;
    GridView[] gridViews = null;
    DocumentBaseFragment docFrame = null;
    String currentFontFace = null;
    String cachedFontFace = null;

    private String fontArray[] = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕" };

    public SymbolInsertPanel(final DocumentBaseFragment docFrame, final PanelHost panelHost) {
        super(docFrame, panelHost, R.layout.panel_edit_insert_symbol);

        this.docFrame = docFrame;
        // Kept for the preference calls, which take the activity as their context.
        this.activity = this.docFrame.getActivity();
    }

    /**
     * Order matters: recentLayer must exist, and settingLayout must have filled the code and image
     * arrays, before loadRecentSymbols hides the row or looks up each stored symbol's image.
     */
    @Override
    protected final void initViews() {
        super.initViews();

        setMainTitle(R.id.title_symbol_used, R.id.title_symbol, 0, 0);
        setNotDropTitle(R.string.dm_shape_used, R.string.dm_symbol, 0, 0);

        this.recentSymbols = new ArrayList<Character>(6);
        this.recentSymbolImages = new ArrayList<Integer>(6);
        this.gridViews = new GridView[gridCount];

        // The casts require these layout views to be SymbolGridView instances.
        this.gridViews[0] = (SymbolGridView) this.contentView.findViewById(R.id.grid_symbol_list_portrait1);
        this.gridViews[1] = (SymbolGridView) this.contentView.findViewById(R.id.grid_symbol_list_portrait2);
        this.gridViews[2] = (SymbolGridView) this.contentView.findViewById(R.id.grid_symbol_list_portrait3);
        this.gridViews[3] = (SymbolGridView) this.contentView.findViewById(R.id.grid_symbol_list_portrait4);
        this.gridViews[4] = (SymbolGridView) this.contentView.findViewById(R.id.grid_symbol_list_portrait5);

        // A single selector resource, chosen by document type, is shared by all five grids.
        int selectorRes = ControlStyles.getPanelItemBgSelectorRes(this.documentType);
        this.gridViews[0].setSelector(selectorRes);
        this.gridViews[1].setSelector(selectorRes);
        this.gridViews[2].setSelector(selectorRes);
        this.gridViews[3].setSelector(selectorRes);
        this.gridViews[4].setSelector(selectorRes);

        initDividers();
        initRecentButtons();
        settingLayout(this.gridViews);
        // Fills the recent lists only; the buttons get their images later, when updateState or a
        // pick calls updateRecentView.
        loadRecentSymbols();
        setGridColumns();

        PanelViewHelper.setupView(this.contentView.findViewById(R.id.title_symbol_used));
        PanelViewHelper.setupView(this.contentView.findViewById(R.id.title_symbol));
        PanelViewHelper.setupView(this.contentView.findViewById(R.id.grid_symbol_list_portrait3));
        PanelViewHelper.setupView(this.contentView.findViewById(R.id.grid_symbol_list_portrait4));
        PanelViewHelper.setupView(this.contentView.findViewById(R.id.grid_symbol_list_portrait5));
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
    }

    /**
     * Hides the recent row until updateRecentView finds symbols. The six buttons share
     * recentClickListener, which tells them apart by view id.
     */
    private void initRecentButtons() {
        this.recentLayer = (LinearLayout) this.contentView.findViewById(R.id.symbol_recent_layer);
        this.recentLayer.setVisibility(View.GONE);
        this.recentButtons = new ArrayList<ImageButton>(10);
        this.recentButtons.add((ImageButton) this.contentView.findViewById(R.id.symbol_recent_01));
        this.recentButtons.add((ImageButton) this.contentView.findViewById(R.id.symbol_recent_02));
        this.recentButtons.add((ImageButton) this.contentView.findViewById(R.id.symbol_recent_03));
        this.recentButtons.add((ImageButton) this.contentView.findViewById(R.id.symbol_recent_04));
        this.recentButtons.add((ImageButton) this.contentView.findViewById(R.id.symbol_recent_05));
        this.recentButtons.add((ImageButton) this.contentView.findViewById(R.id.symbol_recent_06));

        for (int i = 0; i < this.recentButtons.size(); i++) {
            this.recentButtons.get(i).setOnClickListener(this.recentClickListener);
        }
    }

    private void initDividers() {
        ArrayList<View> dividers = new ArrayList<View>();
        dividers.add(this.contentView.findViewById(R.id.symbol_divider1));
        dividers.add(this.contentView.findViewById(R.id.symbol_divider2));
        dividers.add(this.contentView.findViewById(R.id.symbol_divider3));
        dividers.add(this.contentView.findViewById(R.id.symbol_divider4));
        // One tiled drawable instance is the background of all four dividers.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_divider);
        BitmapDrawable dividerDrawable = new BitmapDrawable(this.getResources(), bitmap);
        dividerDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        for (Iterator iterator = dividers.iterator(); iterator.hasNext(); ) {
            View view = (View) iterator.next();
            view.setBackground(dividerDrawable);
        }
    }

    /**
     * Builds one GridAdapter per category from that category's image TypedArray and code array, so
     * cell j shows image j and inserts code j. A single click listener serves all five grids and
     * reaches the right codes through the clicked grid's adapter.
     */
    public final void settingLayout(GridView[] views) {
        TypedArray typedArray;
        GridAdapter adapter;

        this.gridTypedArrays = new TypedArray[gridCount];

        typedArray = this.getResources().obtainTypedArray(R.array.symbol_grid_list_mark);
        gridTypedArrays[0] = typedArray;

        typedArray = this.getResources().obtainTypedArray(R.array.symbol_grid_list_currency);
        gridTypedArrays[1] = typedArray;

        typedArray = this.getResources().obtainTypedArray(R.array.symbol_grid_list_shape);
        gridTypedArrays[2] = typedArray;

        typedArray = this.getResources().obtainTypedArray(R.array.symbol_grid_list_number);
        gridTypedArrays[3] = typedArray;

        typedArray = this.getResources().obtainTypedArray(R.array.symbol_grid_list_etc);
        gridTypedArrays[4] = typedArray;

        this.gridCharCodes = new int[gridCount][];
        int[] codes = this.getResources().getIntArray(R.array.symbol_grid_list_mark_value);
        gridCharCodes[0] = codes;
        codes = this.getResources().getIntArray(R.array.symbol_grid_list_currency_value);
        gridCharCodes[1] = codes;
        codes = this.getResources().getIntArray(R.array.symbol_grid_list_shape_value);
        gridCharCodes[2] = codes;
        codes = this.getResources().getIntArray(R.array.symbol_grid_list_number_value);
        gridCharCodes[3] = codes;
        codes = this.getResources().getIntArray(R.array.symbol_grid_list_etc_value);
        gridCharCodes[4] = codes;

        adapter = new GridAdapter(this.getContext(), R.array.symbol_grid_list_mark, gridTypedArrays[0], gridCharCodes[0]);

        GridAdapter adapter2 = new GridAdapter(this.getContext(), R.array.symbol_grid_list_currency, gridTypedArrays[1], gridCharCodes[1]);
        GridAdapter adapter3 = new GridAdapter(this.getContext(), R.array.symbol_grid_list_shape, gridTypedArrays[2], gridCharCodes[2]);
        GridAdapter adapter4 = new GridAdapter(this.getContext(), R.array.symbol_grid_list_number, gridTypedArrays[3], gridCharCodes[3]);
        GridAdapter adapter5 = new GridAdapter(this.getContext(), R.array.symbol_grid_list_etc, gridTypedArrays[4], gridCharCodes[4]);
        views[0].setAdapter(adapter);
        views[1].setAdapter(adapter2);
        views[2].setAdapter(adapter3);
        views[3].setAdapter(adapter4);
        views[4].setAdapter(adapter5);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridAdapter gridAdapter = (GridAdapter) parent.getAdapter();
                int symbolCode = gridAdapter.getCharCode(position);// charcode
                // getCharCode returns 0 for a position outside the code array, and a click on such
                // a position does nothing.
                if (symbolCode != 0) {
                    Character symbol = (char) symbolCode;
                    // Move to front with a cap of six: a symbol already in the list is removed
                    // from its old slot, otherwise a full list drops its last entry. For example,
                    // adding x to the full list a to f gives x, a, b, c, d, e.
                    if (recentSymbols.contains(symbol)) {
                        int oldIndex = recentSymbols.indexOf(symbol);
                        recentSymbols.remove(oldIndex);
                        recentSymbolImages.remove(oldIndex);
                    } else if (recentSymbols.size() >= 6) {
                        recentSymbols.remove(5);
                        recentSymbolImages.remove(5);
                    }
                    recentSymbols.add(0, symbol);
                    recentSymbolImages.add(0, Integer.valueOf(findSymbolImageRes(symbol)));
                    updateRecentView();
                    // This is always true right after the insert; the whole list is rewritten,
                    // most recent first.
                    if (recentSymbols.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < recentSymbols.size(); i++) {
                            builder.append(recentSymbols.get(i));
                        }
                        AppPreferences.getInstance().setString(activity, 200, builder.toString());
                    }
                    ActionController.getInstance().dispatchAction(symbolCode);
                }
            }
        };
        views[0].setOnItemClickListener(listener);
        views[1].setOnItemClickListener(listener);
        views[2].setOnItemClickListener(listener);
        views[3].setOnItemClickListener(listener);
        views[4].setOnItemClickListener(listener);
    }

    /**
     * Scans the grids in order and returns the image resource at the first position whose code
     * equals charCode, so a code listed in two grids gets the earlier grid's image. It returns 0
     * when no grid lists the code, and it needs settingLayout to have filled both arrays.
     */
    private int findSymbolImageRes(int charCode) {
        for (int i = 0; i < gridCount; i++) {
            for (int j = 0; j < gridCharCodes[i].length; j++) {
                if (gridCharCodes[i][j] == charCode) {
                    return gridTypedArrays[i].getResourceId(j, 0);
                }
            }
        }
        return 0;
    }

    /**
     * Does nothing before inflation. Otherwise it rebuilds the recent lists from preferences each
     * time, so the stored string decides what the row shows, and it refreshes currentFontFace.
     */
    @Override
    public final void updateState() {
        if (!this.inflated) {
            return;
        }
        this.recentSymbols.clear();
        this.recentSymbolImages.clear();
        this.currentFontFace = getCurrentFontFace();
        if (loadRecentSymbols()) {
            updateRecentView();
        }
    }

    /**
     * Appends one Character and its image id per stored char without clearing the lists first, so
     * callers clear them beforehand, as updateState does. If no string is stored, it hides the row
     * and returns false.
     */
    private boolean loadRecentSymbols() {
        String symbols = AppPreferences.getInstance().getString(this.activity, 200, null);
        DebugGuards.guardSave();
        if (symbols == null) {
            this.recentLayer.setVisibility(View.GONE);
            return false;
        }
        for (int i = 0; i < symbols.length(); i++) {
            new StringBuilder("m_RecentAdd : ").append(symbols.charAt(i));
            DebugGuards.guardSave();
            recentSymbols.add(Character.valueOf(symbols.charAt(i)));
            int resId = findSymbolImageRes(symbols.charAt(i));
            this.recentSymbolImages.add(Integer.valueOf(resId));
        }

        return true;
    }

    /**
     * Shows the row only when there are symbols, then sets the images of the first six buttons at
     * most and makes each visible (0 is View.VISIBLE). Buttons past the list size are left as they
     * were.
     */
    private void updateRecentView() {
        if (recentSymbols.size() == 0) {
            recentLayer.setVisibility(View.GONE);
        } else {
            recentLayer.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < recentSymbolImages.size() && i < 6; i++) {
            recentButtons.get(i).setImageResource(this.recentSymbolImages.get(i));
            if (i < 6) {
                recentButtons.get(i).setVisibility(0);
            }
        }
    }

    /**
     * Every grid gets six columns.
     */
    public final void setGridColumns() {
        for (int i = 0; i < gridCount; i++) {
            gridViews[i].setNumColumns(6);
        }
    }

    public final GridView[] getGridViewArray() { return gridViews; }

    /**
     * Serves one category: the item count and cell images come from the TypedArray, and the codes
     * come from charCodes.
     */
    final class GridAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater inflater;

        private int resourceId;
        private TypedArray typedArray;
        private int[] charCodes;

        public GridAdapter(Context context, int resource, TypedArray typedArray, int[] charCodes) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.resourceId = resource;
            this.typedArray = typedArray;
            this.charCodes = charCodes;
        }

        @Override
        public final int getCount() {
            // The count follows the image array, and getCharCode guards against the code array
            // being shorter.
            return this.typedArray.length();
        }

        @Override
        public final Object getItem(int position) {
            return typedArray.getResourceId(position, 0);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Returns 0 for any position outside charCodes, which the click listener treats as no
         * symbol.
         */
        public final int getCharCode(int position) {
            if (position >= 0 && position < charCodes.length) {
                return charCodes[position];
            }
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when none is recycled. holder.code is set only at
            // inflation, so a recycled cell keeps the code of the position it was first built for,
            // while the image below is set again on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.symbol_grid_item, null);
                holder = new ViewHolder();

                holder.frame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);
                holder.image = (ImageView) convertView.findViewById(R.id.symbol_image);
                holder.code = getCharCode(position);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setImageResource(typedArray.getResourceId(position, 0));

            return convertView;
        }
    }

    /**
     * For document type 2 outside the excluded view modes, it takes the face name from
     * FormatProvider's text properties, falling back first to the engine's first font name and
     * then to null; every other case reads EditorApi's font info. For type 2, docFrame must be an
     * EvBaseViewerFragment, or the cast throws.
     */
    public final String getCurrentFontFace() {
        String currentEngineProperty;
        String[] defaultProperty = EditorApi.getInstance().getFontNames();
        if (docFrame.getDocInfo().docType == 2) {
            int v = ((EvBaseViewerFragment) docFrame).evBaseView.getViewMode();
            // these view modes take the face name from the editor font info instead of the text properties
            if (v != 6 &&
                    v != 7 &&
                    v != 9 &&
                    v != 5 &&
                    v != 18) {
                FormatProvider instance = FormatProvider.getInstance();
                FormatProvider.EvTextPropertyInfo evTextPropertyInfo = instance.getTextPropertyInfo();

                if(evTextPropertyInfo.faceName != null){
                    currentEngineProperty = evTextPropertyInfo.faceName;
                }else if(defaultProperty != null){
                    currentEngineProperty = defaultProperty[0];
                }else{
                    currentEngineProperty = null;
                }
            } else {
                currentEngineProperty = EditorApi.getInstance().getFontInfo().faceName;
            }
        } else {
            currentEngineProperty = EditorApi.getInstance().getFontInfo().faceName;
        }
        return currentEngineProperty;
    }

    /**
     * Stored in each cell view's tag, so getView can skip findViewById when the view is reused.
     */
    public final class ViewHolder {
        FrameLayout frame;
        ImageView image;
        int code;
    }
}
