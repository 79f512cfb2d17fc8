/*
 * Shows five symbol grids, each built from a pair of parallel resource arrays (drawable ids and
 * character codes), plus a row of up to six recently used symbols. Tapping a grid cell or a recent
 * button calls insertSymbol. insertSymbol moves the symbol to the front of the recent list,
 * redraws the row, saves the list as a string in AppPreferences under key 200 and dispatches the
 * code through ActionController. The recent list is held in two parallel lists, symbols and
 * symbolCodes, which must keep the same length and order. initialize must run settingLayout before
 * loadRecentSymbols, because resolving a symbol's image scans the arrays that settingLayout fills.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class SymbolPanel extends BasePanel2 implements E.EV_MASK_ATT
{	
	/**
	 * Number of symbol categories. It sizes gridViews, gridTypedArrays and gridValues, whose
	 * indices 0 to 4 are the mark, currency, shape, number and etc grids.
	 */
	private final int gridCount = 5;
	// 최근 사용한 기호 6개 넘어가면 이후 사용하는 기호는 리스트에서 삭제 된다.
	private final int recentMax = 6;
	/**
	 * setupGridColumns applies this count to every grid, whatever the orientation.
	 */
	private final int columnCount = 6;
	private LinearLayout recentLayer;
	GridView [] gridViews = null;
	/**
	 * gridValues[i][j] is the character code for the drawable at gridTypedArrays[i] index j, so
	 * the two arrays must stay aligned entry by entry.
	 */
	private int[][] gridValues;
	private TypedArray[] gridTypedArrays;
	/**
	 * All six recent buttons share this listener. It maps the tapped button's id to slot 0 to 5
	 * and reinserts the symbol held there, which also moves that symbol to the front. An id that
	 * matches none of the six falls back to slot 0.
	 */
	View.OnClickListener recentClickListener = new View.OnClickListener() {
		@Override
		public final void onClick( View v )
		{				
			int index = 0;
			int id = v.getId();
			
			if( id == ResourceIds.Id.symbol_recent_01 )
				index = 0;
			else if( id == ResourceIds.Id.symbol_recent_02 )
				index = 1;
			else if( id == ResourceIds.Id.symbol_recent_03 )
				index = 2;
			else if( id == ResourceIds.Id.symbol_recent_04 )
				index = 3;
			else if( id == ResourceIds.Id.symbol_recent_05 )
				index = 4;
			else if( id == ResourceIds.Id.symbol_recent_06 )
				index = 5;
			
			char symbol = symbols.get(index);
			
			insertSymbol( SymbolPanel.this, symbol );
		}
	};
	DocumentBaseFragment baseFrame = null;
	Activity activity = null;
	
	String currentFontFace = null;
	String lastFontFace = null;

	/**
	 * Set once in the constructor from DisplayUtils.isLargeScreen.
	 */
	private boolean isTablet = false;
	
	private ArrayList<ImageButton> recentButtons;
	/**
	 * Newest first. symbols.get(i) and symbolCodes.get(i) describe the same entry, so every add or
	 * remove is applied to both lists at the same index.
	 */
	private ArrayList<Character> symbols;
	private ArrayList<Integer> symbolCodes;
	
	private String [] fontFaces = {
			"Times New Roman",
			"Arial",
			"Tahoma",
			"Courier New",
			"Verdana",
			"Gulim",
			"Dotum",
			"Batang",
			"굴림",
			"돋움",
			"바탕"
		};
		
	/**
	 * Caches the fragment's activity, which is used later for preferences and for reading the
	 * current configuration, and fixes the large-screen flag at construction.
	 */
	public SymbolPanel( DocumentBaseFragment docFrame, PanelHost host )
	{
        super(docFrame, host, ResourceIds.Layout2.panel_edit_insert_symbol);
        
    	this.baseFrame = docFrame;
    	this.activity = this.baseFrame.getActivity();
    	this.isTablet = DisplayUtils.isLargeScreen( this.activity );
	}
	
	@Override
	protected final void initialize()
	{
		super.initialize();

		// The capacity hint only; both lists start empty and are filled by loadRecentSymbols or
		// insertSymbol.
		this.symbols = new ArrayList<Character>( recentMax );
		this.symbolCodes = new ArrayList<Integer>( recentMax );

        // Each cast requires the id to name a SymbolGridView in the panel layout; otherwise
        // ClassCastException is thrown.
        gridViews = new GridView[gridCount];
        gridViews[0] = (SymbolGridView) rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait1);
        gridViews[1] = (SymbolGridView) rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait2);
        gridViews[2] = (SymbolGridView) rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait3);
        gridViews[3] = (SymbolGridView) rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait4);
        gridViews[4] = (SymbolGridView) rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait5);
        
		int selectorRes = ControlStyles.getPanelItemBgSelectorRes(documentType);

        gridViews[0].setSelector(selectorRes);
        gridViews[1].setSelector(selectorRes);
        gridViews[2].setSelector(selectorRes);
        gridViews[3].setSelector(selectorRes);
        gridViews[4].setSelector(selectorRes);
    
		initDividers();
		initRecentButtons();
		
		// This must precede loadRecentSymbols, because resolving a recent symbol's image reads
		// gridValues and gridTypedArrays, which are null until settingLayout fills them.
		settingLayout(this.gridViews);
		
		// The return value is ignored and updateRecentView is not called here, so the recent row
		// stays hidden, as initRecentButtons left it, until refreshContent runs.
		loadRecentSymbols();
		setupGridColumns();
        
		PanelUtils.resizeView(rootView.findViewById(ResourceIds.Id.title_symbol_used));
		PanelUtils.resizeView(rootView.findViewById(ResourceIds.Id.title_symbol));
		PanelUtils.resizeView(rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait3));
		PanelUtils.resizeView(rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait4));
		PanelUtils.resizeView(rootView.findViewById(ResourceIds.Id.grid_symbol_list_portrait5));
	}
	
	@Override
	public final void release()
	{
		super.release();
	}
	
	/**
	 * Collects the buttons in slot order 01 to 06, which is the order that recentClickListener and
	 * updateRecentView index into.
	 */
	private void initRecentButtons()
	{
		recentLayer = (LinearLayout) rootView.findViewById(ResourceIds.Id.symbol_recent_layer);
		recentLayer.setVisibility(View.GONE);
		recentButtons = new ArrayList<ImageButton>( 10 );
		recentButtons.add((ImageButton) rootView.findViewById(ResourceIds.Id.symbol_recent_01));
		recentButtons.add((ImageButton) rootView.findViewById(ResourceIds.Id.symbol_recent_02));
		recentButtons.add((ImageButton) rootView.findViewById(ResourceIds.Id.symbol_recent_03));
		recentButtons.add((ImageButton) rootView.findViewById(ResourceIds.Id.symbol_recent_04));
		recentButtons.add((ImageButton) rootView.findViewById(ResourceIds.Id.symbol_recent_05));
		recentButtons.add((ImageButton) rootView.findViewById(ResourceIds.Id.symbol_recent_06));
		
		int selectorRes = ControlStyles.getPanelItemBgSelectorRes(documentType);
		
        for(int i=0; i < recentButtons.size(); i++)
    	{
        	recentButtons.get(i).setBackgroundResource(selectorRes);
        	recentButtons.get(i).setOnClickListener(recentClickListener);
    	}
	}
	
	/**
	 * Decodes the divider image once and shares one drawable across all four dividers, tiled in
	 * both directions instead of stretched.
	 */
	private void initDividers()
	{
		ArrayList<View> dividers = new ArrayList<>();
		
		dividers.add(rootView.findViewById(ResourceIds.Id.symbol_divider1));
		dividers.add(rootView.findViewById(ResourceIds.Id.symbol_divider2));
		dividers.add(rootView.findViewById(ResourceIds.Id.symbol_divider3));
		dividers.add(rootView.findViewById(ResourceIds.Id.symbol_divider4));
		
		Bitmap bitmap = BitmapFactory.decodeResource( getResources(), ResourceIds.Drawable2.img_divider );
		BitmapDrawable bd = new BitmapDrawable( getResources(), bitmap );
		bd.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
		
		for( View divider : dividers ) {
			divider.setBackground( bd );
		}
	}

	/**
	 * Creates one adapter per category from a drawable-id array and its parallel code array, then
	 * gives all five grids one shared click listener. The views come from the argument, while the
	 * other methods read the gridViews field, so both must refer to the same views, as initialize
	 * ensures.
	 */
	public final void settingLayout(GridView[] gridViews2)
	{
		gridTypedArrays = new TypedArray[gridCount];
		gridTypedArrays[0] = getResources().obtainTypedArray(ResourceIds.ArrayResources.symbol_grid_list_mark);
		gridTypedArrays[1] = getResources().obtainTypedArray(ResourceIds.ArrayResources.symbol_grid_list_currency);
		gridTypedArrays[2] = getResources().obtainTypedArray(ResourceIds.ArrayResources.symbol_grid_list_shape);
		gridTypedArrays[3] = getResources().obtainTypedArray(ResourceIds.ArrayResources.symbol_grid_list_number);
		gridTypedArrays[4] = getResources().obtainTypedArray(ResourceIds.ArrayResources.symbol_grid_list_etc);
		
		this.gridValues = new int[gridCount][];
		this.gridValues[0] = getResources().getIntArray(ResourceIds.ArrayResources.symbol_grid_list_mark_value);
		this.gridValues[1] = getResources().getIntArray(ResourceIds.ArrayResources.symbol_grid_list_currency_value);
		this.gridValues[2] = getResources().getIntArray(ResourceIds.ArrayResources.symbol_grid_list_shape_value);
		this.gridValues[3] = getResources().getIntArray(ResourceIds.ArrayResources.symbol_grid_list_number_value);
		this.gridValues[4] = getResources().getIntArray(ResourceIds.ArrayResources.symbol_grid_list_etc_value);
		
		SymbolGridAdapter markGridAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.symbol_grid_list_mark, gridTypedArrays[0], gridValues[0]);
		SymbolGridAdapter currencyGridAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.symbol_grid_list_currency, gridTypedArrays[1], gridValues[1]);
		SymbolGridAdapter shapeGridAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.symbol_grid_list_shape, gridTypedArrays[2], gridValues[2]);
		SymbolGridAdapter numberGridAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.symbol_grid_list_number, gridTypedArrays[3], gridValues[3]);
		SymbolGridAdapter etcGridAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.symbol_grid_list_etc, gridTypedArrays[4], gridValues[4]);

		gridViews2[0].setAdapter(markGridAdapter);
		gridViews2[1].setAdapter(currencyGridAdapter);
		gridViews2[2].setAdapter(shapeGridAdapter);
		gridViews2[3].setAdapter(numberGridAdapter);
		gridViews2[4].setAdapter(etcGridAdapter);
		
		// The listener finds the tapped grid's own adapter through parent, so one instance serves
		// all five grids. A code of 0, which getValue returns for positions past the code array,
		// inserts nothing.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
		{ 
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				SymbolGridAdapter adapter = (SymbolGridAdapter)parent.getAdapter();
		    	int symbol = adapter.getValue(position);
		    	if(symbol == 0)
		    		return;
		    	
		    	insertSymbol( SymbolPanel.this, symbol );
			}

		};
		
		gridViews2[0].setOnItemClickListener(onItemClickListener);
		gridViews2[1].setOnItemClickListener(onItemClickListener);
		gridViews2[2].setOnItemClickListener(onItemClickListener);
		gridViews2[3].setOnItemClickListener(onItemClickListener);
		gridViews2[4].setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Scans every grid in order and returns the drawable id of the first cell whose code equals
	 * symbol_char, or 0 when no grid holds that code. For example, a match at gridValues[2][4]
	 * returns gridTypedArrays[2].getResourceId(4, 0).
	 */
	private int resolveSymbolResId(int symbol_char)
	{
		int resourceId = 0;
		for( int i = 0, M = gridValues.length ; i < M ; ++i ) {
			for( int ii = 0, MM = gridValues[i].length ; ii < MM ; ++ii ) {
				if( gridValues[i][ii] == symbol_char ) {
					return gridTypedArrays[i].getResourceId(ii, 0);
				}
			}
		}
		
		return resourceId;
	}
	
	@Override
	public final void refreshContent()
	{
		// Does nothing until the base panel's wasShown flag is set.
		if( wasShown == false ) {
			return;
		}
    	
		// Both lists are cleared first, so reloading does not append a second copy of the entries
		// loaded during initialize.
		symbols.clear();
		symbolCodes.clear();
		
		currentFontFace = getCurrentFontFace();
		if( loadRecentSymbols() ) {
			updateRecentView();
		}
	}

	/**
	 * Reads the saved recent string from AppPreferences key 200 and appends one entry per
	 * character, each with its drawable id from resolveSymbolResId. When nothing is saved, it
	 * returns false and hides the row; otherwise it returns true.
	 */
	private boolean loadRecentSymbols()
	{
		String symbolString = AppPreferences.getInstance().getString(activity, 200, null);
		
    	DebugGuards.guardSave();
    	
		if( symbolString == null) {
			recentLayer.setVisibility(View.GONE);
			return false;
		}
		
		// Only the first recentMax characters load; for example, a saved string of eight
		// characters yields six entries and the last two are ignored.
		for( int i = 0 ; i < symbolString.length() ; ++i ) {
			if( i >= recentMax )
				break;
			
			new StringBuilder( "m_RecentAdd : " ).append( symbolString.charAt(i) );
			DebugGuards.guardSave();
			symbols.add(symbolString.charAt(i) );
			symbolCodes.add(resolveSymbolResId((int)symbolString.charAt(i)));
		}
		
		return true;
	}
	
	/**
	 * Shows the row only when there is at least one entry. Buttons past the entry count are not
	 * touched here, so they keep their current image and visibility.
	 */
	private void updateRecentView()
	{
		if(symbols.size() == 0) {
			recentLayer.setVisibility(View.GONE);
		} else {
			recentLayer.setVisibility(View.VISIBLE);
		}

		if( !isTablet ) {
			int orientation = activity.getResources().getConfiguration().orientation;
		}

		for(int i = 0 ;i < symbolCodes.size();i ++)
		{
			// symbolCodes never holds more than recentMax (six) entries, matching the six buttons,
			// because loading stops at recentMax and insertSymbol trims the list before adding.
			recentButtons.get(i).setImageResource(symbolCodes.get(i));
			if(i<recentMax)
			{
				recentButtons.get(i).setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Every grid ends with columnCount columns, whichever branch runs.
	 */
	private void setupGridColumns()
	{
		if( !isTablet && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ) {
			for( int i = 0 ; i < gridCount ; ++i ) {
				gridViews[i].setNumColumns(columnCount);
			}
			return;
		}
		for( int i = 0 ; i < gridCount ; ++i ) {
			gridViews[i].setNumColumns(columnCount);
		}
	}
	
	/**
	 * Returns the field itself, not a copy, so callers share the same GridView references.
	 */
	public final GridView[] getGridViewArray( )
	{
		return this.gridViews;
	}
	
	/**
	 * For docType 2 the face depends on the control type read from the viewer, which requires
	 * baseFrame to be an EvBaseViewerFragment. For control types 5, 6, 7, 9 and 18 it is the
	 * editor's character info face. Otherwise it is the current format's font name, falling back
	 * to the first editor font face. Other document types always use the character info face.
	 * Returns null when the format has no font name and the editor's face list is null.
	 */
	public final String getCurrentFontFace()
    {
        String face = null;
    	String[] fontFaceList = EditorApi.getInstance().getFontFaces();

        if( baseFrame.getDocInfo().docType == 2 )
        {
            int nFocusControl = ((EvBaseViewerFragment)baseFrame).evBaseView.getControlType();  // Control type
            if( (nFocusControl == 6) || (nFocusControl == 7) ||
            		(nFocusControl == 9) || (nFocusControl == 5) ||
    				(nFocusControl == 18) )
            {
            	face = EditorApi.getInstance().getCharInfo().faceName;
            }
            else
            {
                FormatProvider.FormatInfo currFormatInfo = FormatProvider.getInstance().getCurrentFormat();

                if (currFormatInfo.fontName != null)
                {
                    face = currFormatInfo.fontName;

                }
                else if( fontFaceList != null )
                {
                    face = fontFaceList[0];
                }
            }

        }
        else
        {
            face = EditorApi.getInstance().getCharInfo().faceName;
        }
        
        return face;
    }

	/**
	 * Keeps the recent list free of duplicates, at most recentMax long and newest first. An
	 * existing entry is removed from its slot; otherwise a full list drops its last slot. The
	 * symbol is then added at index 0 in both lists. For example, with [a,b,c,d,e,f], inserting c
	 * gives [c,a,b,d,e,f] and inserting g gives [g,a,b,c,d,e].
	 */
	static void insertSymbol(SymbolPanel panel, int symbol)
	{
    	// The cast to char keeps only the low 16 bits of the code, which is what the recent lists
    	// and the saved string store; the original int is still what gets dispatched at the end.
    	char symbol_char = (char) symbol;
    	if(panel.symbols.contains(symbol_char)) {
    		int index = panel.symbols.indexOf(symbol_char);
			panel.symbols.remove( index );
			panel.symbolCodes.remove( index );
    	} else if( panel.symbols.size() >= panel.recentMax ) {
			panel.symbols.remove( panel.recentMax - 1 );
			panel.symbolCodes.remove( panel.recentMax - 1 );
    	}
    	
		panel.symbols.add(0, symbol_char );
		panel.symbolCodes.add(0, panel.resolveSymbolResId( symbol_char ) );
    	
    	panel.updateRecentView();
		
		// The list holds at least the entry just added, so this branch always runs and saves the
		// characters, newest first, as one string under key 200.
		if( panel.symbols.size() != 0 ) {
            StringBuilder sb = new StringBuilder();
			for( int i = 0 ; i < panel.symbols.size() ; ++i ) {
                sb.append(panel.symbols.get(i).charValue());
			}
			
			AppPreferences.getInstance().setString(panel.activity, 200, sb.toString());
		}
    	
        // Dispatch happens last, after the recent list is updated and saved. The code is either
        // the grid's int value or a recent character widened back to int.
        ActionController.getInstance().dispatchAction( symbol );
	}

	/**
	 *  기호 그리드에 Symbol 이미지를 출력하는 Adapter 
	 */
	final class SymbolGridAdapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater;
		private TypedArray typedArray;
		/**
		 * These codes run parallel to typedArray's drawable ids. getCount uses typedArray's length
		 * while getValue bounds-checks values, so if the code array is shorter, the trailing cells
		 * give 0.
		 */
		private int[] values;
		private int cellResId;
		
		public SymbolGridAdapter(Context context, int cellResId, TypedArray typedArray, int[] values)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.cellResId = cellResId;
			this.typedArray = typedArray;
			this.values = values;
		}
		
		@Override
		public final int getCount() {
			return this.typedArray.length();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the cell's drawable resource id, boxed, or 0 when that entry is not a
			// resource.
			return this.typedArray.getResourceId(position, 0);
		}

		/**
		 * Out-of-range positions give 0, which the shared grid click listener treats as no symbol.
		 */
		public final int getValue(int position)
		{
			int ret = 0;
			if(position >= 0 && position < this.values.length)
			{
				ret = this.values[position];
			}
			
			return ret;
		}
		
		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		/**
		 * A cell is inflated and its views cached in a SymbolViewHolder tag only when no recycled
		 * view is passed in. The image is set on every call, so a recycled cell shows the drawable
		 * for its new position, stretched to fill the image view.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			SymbolViewHolder holder = null;
			
			if (v == null)
			{
				v = inflater.inflate(ResourceIds.Layout2.symbol_grid_item, null);

				holder = new SymbolViewHolder();
				holder.frame = (FrameLayout)v.findViewById(ResourceIds.Id.symbol_frame);
				holder.image = (ImageView)v.findViewById(ResourceIds.Id.symbol_image);

				holder.value = getValue(position);

				v.setTag(holder);
			}else{
				holder = (SymbolViewHolder)v.getTag();
			}
			
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setImageResource(typedArray.getResourceId(position, 0));
			return v;
		}
	}
	
	/**
	 * Stored as the cell view's tag, so recycled cells reuse their looked-up views instead of
	 * calling findViewById again.
	 */
	public final class SymbolViewHolder {
		FrameLayout frame;
		ImageView image;
		int value;
	}
}
