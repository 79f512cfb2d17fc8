/*
 * Builds and runs the shape-insertion panel, which shows grids of shape icons, a row of up to six
 * recently used shapes and shortcut buttons that jump to each grid. initPanel picks one of three
 * layouts (panelMode 0, 1 or 2) from the document type and fills the grids with ShapeAdapter
 * instances built from parallel drawable and shape-code resource arrays. Tapping a grid item or a
 * recent button ends in selectShape, which moves the code to the front of the recent list, saves
 * that list as a string of chars in AppPreferences and dispatches the insert action. The three
 * get*ShapeResId methods turn a stored shape code back into an icon, each matching the adapter
 * layout of one panelMode. initRecentButtons must run before loadRecentShapes, and
 * initShowcutButtons before applyButtonBackground, because the later calls use the views and lists
 * the earlier ones create.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.action.ActionController;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

public final class InsertShapePanel extends BasePanel
{
	/**
	 * Parallel to recentIconIds: entry i of each describes the same recent shape, with index 0 the
	 * most recent; each char holds a shape code cast to char.
	 */
	ArrayList<Character> recentChars;
	/**
	 * Drawable resource ids for recentChars, resolved per panelMode; an id of 0 is stored when the
	 * code cannot be mapped.
	 */
	ArrayList<Integer> recentIconIds;

	private ArrayList<ImageButton> recentButtons;
	/**
	 * The nine grid shortcut buttons in layout order; panelMode 1 and 2 hide some of them but all
	 * nine stay in this list.
	 */
	private ArrayList<ImageButton> showcutButtons;

	private LinearLayout recentLayer;

	/**
	 * Set only in initPanel from the document type; it also decides which preference key holds the
	 * recent list and which icon lookup is used.
	 */
	int panelMode;	// 0 : 기본 도형 목록 / 1 : 2003 도형 목록 / 2 : hwp 도형 목록

	/**
	 * Used as the gridViews length before the mode is known, so the array always has nine slots;
	 * panelMode 1 then sets it to 8, and panelMode 2 leaves it at 9.
	 */
	private int gridCount = 9;

	/**
	 * True when docFormat is 1 or 3; it chooses the basic-shape arrays, the recent-list preference
	 * key and the +2 versus +1 shift in getShapeResId.
	 */
	boolean isWordFormat = false;

	private StyleChangeListener styleChangeListener = null;



	/**
	 * Maps the tapped button to its slot 0..5; an id that matches no button falls back to slot 0.
	 */
	View.OnClickListener recentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int n = 0;

			int id = v.getId();

			if ( id == R.id.recent_01 )
				n = 0;
			else if ( id == R.id.recent_02 )
				n = 1;
			else if ( id == R.id.recent_03 )
				n = 2;
			else if ( id == R.id.recent_04 )
				n = 3;
			else if ( id == R.id.recent_05 )
				n = 4;
			else if ( id == R.id.recent_06 )
				n = 5;

			// Slots past the list length do nothing, so a stale button left visible cannot index
			// out of range.
			if (n < recentChars.size())
				selectShape( recentChars.get(n) );
		}
	};

	/**
	 * Maps each visible shortcut to the grid that holds that category in the current layout and
	 * passes it to layoutHelper.a.
	 */
	View.OnClickListener showcutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();

			if(panelMode == 0)
			{
				if ( id == R.id.showcut_01 )
					layoutHelper.a(gridViews[0]);
				else if ( id == R.id.showcut_02 )
					layoutHelper.a(gridViews[1]);
				else if ( id == R.id.showcut_03 )
					layoutHelper.a(gridViews[2]);
				else if ( id == R.id.showcut_04 )
					layoutHelper.a(gridViews[3]);
				else if ( id == R.id.showcut_05 )
					layoutHelper.a(gridViews[4]);
				else if ( id == R.id.showcut_06 )
					layoutHelper.a(gridViews[5]);
				else if ( id == R.id.showcut_07 )
					layoutHelper.a(gridViews[6]);
				else if ( id == R.id.showcut_08 )
					layoutHelper.a(gridViews[7]);
				else if ( id == R.id.showcut_09 )
					layoutHelper.a(gridViews[8]);
			}
			else if(panelMode == 1)
			{
				// panelMode 1 has eight grids and hides showcut_05, so shortcuts 06..09 move down
				// one slot to grids 4..7.
				if ( id == R.id.showcut_01 )
					layoutHelper.a(gridViews[0]);
				else if ( id == R.id.showcut_02 )
					layoutHelper.a(gridViews[1]);
				else if ( id == R.id.showcut_03 )
					layoutHelper.a(gridViews[2]);
				else if ( id == R.id.showcut_04 )
					layoutHelper.a(gridViews[3]);
				else if ( id == R.id.showcut_06 )
					layoutHelper.a(gridViews[4]);
				else if ( id == R.id.showcut_07 )
					layoutHelper.a(gridViews[5]);
				else if ( id == R.id.showcut_08 )
					layoutHelper.a(gridViews[6]);
				else if ( id == R.id.showcut_09 )
					layoutHelper.a(gridViews[7]);
			}
			else if(panelMode == 2)
			{
				// panelMode 2 fills only grids 0, 1, 2, 3 and 5 (the banner array sits in grid 5),
				// so showcut_07 goes to gridViews[5] and the other shortcuts are hidden.
				if ( id == R.id.showcut_01 )
					layoutHelper.a(gridViews[0]);
				else if ( id == R.id.showcut_02 )
					layoutHelper.a(gridViews[1]);
				else if ( id == R.id.showcut_03 )
					layoutHelper.a(gridViews[2]);
				else if ( id == R.id.showcut_04 )
					layoutHelper.a(gridViews[3]);
				else if ( id == R.id.showcut_07 )
					layoutHelper.a(gridViews[5]);
			}
		}
	};



	/**
	 * Passes the layout resource to BasePanel; the listener is an empty anonymous instance that
	 * getStyleChangeListener returns.
	 */
	public InsertShapePanel(DocumentBaseFragment docFragment, PanelHost panelHost) {
		super(docFragment, panelHost, R.layout.panel_edit_insert_shape);
		styleChangeListener = new StyleChangeListener() {	};
	}



	@Override
	protected void initPanel()
	{
		super.initPanel();
		
		// Set only for docType 29; in panelMode 0 it swaps in the _odt basic and arrow icon
		// arrays.
		boolean oox_menu = false;
		// A docType not listed here leaves panelMode at its current value, 0 on a fresh panel.
		switch(docFragment.getDocInfo().docType)
		{
		case 1:
		case 3:
		case 5:
			panelMode = 1;
			break;
		case 2:
			panelMode = 0;
			EvInterface evInterface = EvInterface.getInterface();
			// With no EvInterface the type stays in panelMode 0; a compatibility version below 14
			// switches it to the 2003 layout.
			if(evInterface != null && evInterface.IGetCompatibilityModeVersion() < 14)
				panelMode = 1;
			break;
		case 4:
		case 6:
			panelMode = 0;
			break;
		case 16:
			panelMode = 2;
			break;
		case 29:
			panelMode = 0;
			oox_menu = true;
			break;
		}

		isWordFormat = (docFragment.getDocInfo().docFormat == 3 || docFragment.getDocInfo().docFormat == 1);

		// Created before loadRecentShapes fills them, and refilled from scratch by refresh.
		recentChars = new ArrayList(6);
		recentIconIds = new ArrayList(6);
		initRecentButtons();

		// All nine grid views are looked up in every mode; later steps decide which of them get an
		// adapter.
		gridViews = new GridView[gridCount];
		gridViews[0] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_line);
		gridViews[1] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_rectangle);
		gridViews[2] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_basic);
		gridViews[3] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_arrow);
		gridViews[4] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_formulra);
		gridViews[5] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_flow);
		gridViews[6] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_banner);
		gridViews[7] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_explanation);
		gridViews[8] = (SymbolGridView)panelView.findViewById(R.id.grid_shape_action);

		if (panelMode == 0) {
			final GridView[] grids = this.gridViews;
			final boolean isWordFormat = this.isWordFormat;

			final TypedArray	array_line = getResources().obtainTypedArray(R.array.shape_line);
			final int[]	array_line_value = getResources().getIntArray(R.array.shape_line_value);

			final TypedArray		array_rectangle = getResources().obtainTypedArray(R.array.shape_rectangle);
			final int[]	array_rectangle_value = getResources().getIntArray(R.array.shape_rectangle_value);

			// Word-format documents take the ppt or odt icon array, chosen by oox_menu, with the
			// ppt code array in both cases; others use the word arrays.
			TypedArray		array_basic;
			int[]	array_basic_value;
			int array_basic_rescode_id;
			if (isWordFormat) {
				if (oox_menu) {
					array_basic = getResources().obtainTypedArray(R.array.shape_basic_odt);
					array_basic_rescode_id = R.array.shape_basic_odt;
				} else {
					array_basic = getResources().obtainTypedArray(R.array.shape_basic_ppt);
					array_basic_rescode_id = R.array.shape_basic_ppt;
				}
				array_basic_value = getResources().getIntArray(R.array.shape_basic_value_ppt);
			} else {
				array_basic = getResources().obtainTypedArray(R.array.shape_basic_word);
				array_basic_value = getResources().getIntArray(R.array.shape_basic_value_word);
				array_basic_rescode_id = R.array.shape_basic_word;
			}

			TypedArray		array_arrow;
			if(oox_menu)
				array_arrow = getResources().obtainTypedArray(R.array.shape_arrow_odt);
			else
				array_arrow = getResources().obtainTypedArray(R.array.shape_arrow);
			// The odt and default arrow icon arrays share one code array, so their entries must
			// stay in the same order.
			final int[]	array_arrow_value = getResources().getIntArray(R.array.shape_arrow_value);

			final TypedArray		array_formula = getResources().obtainTypedArray(R.array.shape_formula);
			final int[]	array_formula_value = getResources().getIntArray(R.array.shape_formula_value);

			final TypedArray		array_flow = getResources().obtainTypedArray(R.array.shape_flow);
			final int[]	array_flow_value = getResources().getIntArray(R.array.shape_flow_value);

			final TypedArray		array_banner = getResources().obtainTypedArray(R.array.shape_banner);
			final int[]	array_banner_value = getResources().getIntArray(R.array.shape_banner_value);

			final TypedArray		array_explanation = getResources().obtainTypedArray(R.array.shape_explanation);
			final int[]	array_explanation_value = getResources().getIntArray(R.array.shape_explanation_value);

			final TypedArray		array_action = getResources().obtainTypedArray(R.array.shape_action);
			final int[]	array_action_value = getResources().getIntArray(R.array.shape_action_value);

			// Each adapter keeps its TypedArray for getView, so these arrays are not recycled
			// here; the res id is stored so the lookup methods can open their own copy.
			lineAdapter = new ShapeAdapter(getContext(), R.array.shape_line, array_line, array_line_value);
			rectangleAdapter = new ShapeAdapter(getContext(), R.array.shape_rectangle, array_rectangle, array_rectangle_value);
			basicAdapter = new ShapeAdapter(getContext(), array_basic_rescode_id, array_basic, array_basic_value);
			arrowAdapter = new ShapeAdapter(getContext(), R.array.shape_arrow, array_arrow, array_arrow_value);
			formulaAdapter = new ShapeAdapter(getContext(), R.array.shape_formula, array_formula, array_formula_value);
			flowAdapter = new ShapeAdapter(getContext(), R.array.shape_flow, array_flow, array_flow_value);
			bannerAdapter = new ShapeAdapter(getContext(), R.array.shape_banner, array_banner, array_banner_value);
			explanationAdapter = new ShapeAdapter(getContext(), R.array.shape_explanation, array_explanation, array_explanation_value);
			actionAdapter = new ShapeAdapter(getContext(), R.array.shape_action, array_action, array_action_value);

			gridViews[0].setAdapter(lineAdapter);
			gridViews[1].setAdapter(rectangleAdapter);
			gridViews[2].setAdapter(basicAdapter);
			gridViews[3].setAdapter(arrowAdapter);
			gridViews[4].setAdapter(formulaAdapter);
			gridViews[5].setAdapter(flowAdapter);
			gridViews[6].setAdapter(bannerAdapter);
			gridViews[7].setAdapter(explanationAdapter);
			gridViews[8].setAdapter(actionAdapter);

			ListClickListener listClick = new ListClickListener(this);

			grids[0].setOnItemClickListener(listClick);
			grids[1].setOnItemClickListener(listClick);
			grids[2].setOnItemClickListener(listClick);
			grids[3].setOnItemClickListener(listClick);
			grids[4].setOnItemClickListener(listClick);
			grids[5].setOnItemClickListener(listClick);
			grids[6].setOnItemClickListener(listClick);
			grids[7].setOnItemClickListener(listClick);
			grids[8].setOnItemClickListener(listClick);

			gridCount = 9;
		} else if (panelMode == 1) {
			// Same alias as in mode 0; the grids here share GridClickListener instead of
			// ListClickListener.
			final GridView[] grids = this.gridViews;
			final boolean isWordFormat = this.isWordFormat;

			final TypedArray	array_line = getResources().obtainTypedArray(R.array.shape_line_2003);
			final int[]	array_line_value = getResources().getIntArray(R.array.shape_line_value);

			final TypedArray	array_rectangle = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
			final int[]	array_rectangle_value = getResources().getIntArray(R.array.shape_rectangle_value_2003);

			TypedArray		array_basic;
			int[]	array_basic_value;
			int array_basic_resid;
			if (isWordFormat) {
				array_basic = getResources().obtainTypedArray(R.array.shape_basic_2003_ppt);
				array_basic_value = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
				array_basic_resid = R.array.shape_basic_2003_ppt;
			} else {
				array_basic = getResources().obtainTypedArray(R.array.shape_basic_2003_word);
				array_basic_value = getResources().getIntArray(R.array.shape_basic_value_2003_word);
				array_basic_resid = R.array.shape_basic_2003_word;
			}

			final TypedArray	array_arrow = getResources().obtainTypedArray(R.array.shape_arrow_2003);
			final int[]	array_arrow_value = getResources().getIntArray(R.array.shape_arrow_value_2003);

			final TypedArray	array_flow = getResources().obtainTypedArray(R.array.shape_flow_2003);
			final int[]	array_flow_value = getResources().getIntArray(R.array.shape_flow_value_2003);

			final TypedArray	array_banner = getResources().obtainTypedArray(R.array.shape_banner_2003);
			final int[]	array_banner_value = getResources().getIntArray(R.array.shape_banner_value_2003);

			TypedArray	array_explanation;

			// Only docType 5 uses the _ppt callout icons; the code array is the same for both.
			if (docFragment.getDocInfo().docType == 5) {
				array_explanation = getResources().obtainTypedArray(R.array.shape_explanation_2003_ppt);
			} else {
				array_explanation = getResources().obtainTypedArray(R.array.shape_explanation_2003);
			}
			final int[]	array_explanation_value = getResources().getIntArray(R.array.shape_explanation_value_2003);

			final TypedArray	array_action = getResources().obtainTypedArray(R.array.shape_action_2003);
			final int[]	array_action_value = getResources().getIntArray(R.array.shape_action_value_2003);

			lineAdapter = new ShapeAdapter(getContext(), R.array.shape_line_2003, array_line, array_line_value);
			rectangleAdapter = new ShapeAdapter(getContext(), R.array.shape_rectangle_2003, array_rectangle, array_rectangle_value);
			basicAdapter = new ShapeAdapter(getContext(), array_basic_resid, array_basic, array_basic_value);
			arrowAdapter = new ShapeAdapter(getContext(), R.array.shape_arrow_2003, array_arrow, array_arrow_value);
			// From here the adapter fields are one category ahead of their names: formulaAdapter
			// holds flow, flowAdapter banner, bannerAdapter callouts and explanationAdapter action
			// buttons; getLegacyShapeResId reads them in this shifted order.
			formulaAdapter = new ShapeAdapter(getContext(), R.array.shape_flow_2003, array_flow, array_flow_value);
			flowAdapter = new ShapeAdapter(getContext(), R.array.shape_banner_2003, array_banner, array_banner_value);
			if (docFragment.getDocInfo().docType == 5)
				bannerAdapter = new ShapeAdapter(getContext(), R.array.shape_explanation_2003_ppt, array_explanation, array_explanation_value);
			else
				bannerAdapter = new ShapeAdapter(getContext(), R.array.shape_explanation_2003, array_explanation, array_explanation_value);
			explanationAdapter = new ShapeAdapter(getContext(), R.array.shape_action_2003, array_action, array_action_value);
			actionAdapter = null;

			gridViews[0].setAdapter(lineAdapter);
			gridViews[1].setAdapter(rectangleAdapter);
			gridViews[2].setAdapter(basicAdapter);
			gridViews[3].setAdapter(arrowAdapter);
			gridViews[4].setAdapter(formulaAdapter);
			gridViews[5].setAdapter(flowAdapter);
			gridViews[6].setAdapter(bannerAdapter);
			gridViews[7].setAdapter(explanationAdapter);
			// Clearing slot 8 is why applyButtonBackground and other loops over gridViews must
			// skip null entries.
			gridViews[8] = null;

			GridClickListener	gridClick = new GridClickListener(this);

			grids[0].setOnItemClickListener(gridClick);
			grids[1].setOnItemClickListener(gridClick);
			grids[2].setOnItemClickListener(gridClick);
			grids[3].setOnItemClickListener(gridClick);
			grids[4].setOnItemClickListener(gridClick);
			grids[5].setOnItemClickListener(gridClick);
			grids[6].setOnItemClickListener(gridClick);
			grids[7].setOnItemClickListener(gridClick);

			gridCount = 8;
		} else if (panelMode == 2) {
			// Adapters and click handling for this layout are set inside settingHwpLayout;
			// gridCount stays 9.
			settingHwpLayout(gridViews);
		}

		// Fills the recent lists but does not call updateRecentView, so the recent buttons get
		// their icons on refresh or on the next selectShape.
		loadRecentShapes();
		initExtras();
		// Must precede applyButtonBackground, which loops over showcutButtons without a null check
		// on the list itself.
		initShowcutButtons();

		layoutHelper.b( panelView.findViewById(R.id.anchor_insert_shape_recent) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_line) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_rectangle) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_basic) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_arrow) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_formulra) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_flow) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_banner) );
		layoutHelper.b( panelView.findViewById(R.id.grid_shape_action) );

		applyButtonBackground();
	}
	
	@Override
	protected void showContent()
	{
		super.showContent();
		
		// Defers making the content visible until the posted runnable runs instead of doing it
		// during showContent.
		layoutHelper.post(new Runnable(){

			@Override
			public void run() {
				panelView.findViewById(R.id.panel_edit_content_linear).setVisibility(View.VISIBLE);
			}
			
		});
	}

	interface StyleChangeListener {
		 
	}

	public StyleChangeListener getStyleChangeListener() {
		return styleChangeListener;
	}

	/**
	 * The recent row starts hidden; updateRecentView shows it once there is at least one entry.
	 */
	private void initRecentButtons() {

		recentLayer = (LinearLayout)panelView.findViewById(R.id.recent_layer);
		recentLayer.setVisibility(View.GONE);
		
		recentButtons = new ArrayList(6);
		recentButtons.add( (ImageButton)panelView.findViewById(R.id.recent_01) );
		recentButtons.add( (ImageButton)panelView.findViewById(R.id.recent_02) );
		recentButtons.add( (ImageButton)panelView.findViewById(R.id.recent_03) );
		recentButtons.add( (ImageButton)panelView.findViewById(R.id.recent_04) );
		recentButtons.add( (ImageButton)panelView.findViewById(R.id.recent_05) );
		recentButtons.add( (ImageButton)panelView.findViewById(R.id.recent_06) );

		for(int i=0; i<recentButtons.size(); i++)
			recentButtons.get(i).setOnClickListener(recentClickListener);	
	}

	private void initShowcutButtons() {

		showcutButtons = new ArrayList(9);
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_01) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_02) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_03) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_04) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_05) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_06) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_07) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_08) );
		showcutButtons.add( (ImageButton)panelView.findViewById(R.id.showcut_09) );

		// Hidden shortcuts keep their click listener below; showcutClickListener has no branch for
		// them in these modes.
		if(panelMode == 1)
		{
			View formulaShortcut = panelView.findViewById(R.id.showcut_05);
			if (formulaShortcut != null) {
				formulaShortcut.setVisibility(View.GONE);
			}
		}
		else if(panelMode == 2)
		{
			View formulaShortcut = panelView.findViewById(R.id.showcut_05);
			View flowShortcut = panelView.findViewById(R.id.showcut_06);
			View explanationShortcut = panelView.findViewById(R.id.showcut_08);
			View actionShortcut = panelView.findViewById(R.id.showcut_09);

			if (formulaShortcut != null) {
				formulaShortcut.setVisibility(View.GONE);
			}
			if (flowShortcut != null) {
				flowShortcut.setVisibility(View.GONE);
			}
			if (explanationShortcut != null) {
				explanationShortcut.setVisibility(View.GONE);
			}
			if (actionShortcut != null) {
				actionShortcut.setVisibility(View.GONE);
			}
		}

		for(int i=0; i<showcutButtons.size(); i++)
			showcutButtons.get(i).setOnClickListener(showcutClickListener);	
	}




	/**
	 * Binds five grids (0, 1, 2, 3 and 5) and leaves grids 4, 6, 7 and 8 without an adapter;
	 * rectangles reuse the 2003 arrays.
	 */
	public void settingHwpLayout(GridView[] grids)
	{
		final TypedArray	array_line = getResources().obtainTypedArray(R.array.shape_line_hwp);
		final int[]	array_line_value = getResources().getIntArray(R.array.shape_line_value_hwp);

		final TypedArray	array_rectangle = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
		final int[]	array_rectangle_value = getResources().getIntArray(R.array.shape_rectangle_value_2003);

		final TypedArray	array_basic = getResources().obtainTypedArray(R.array.shape_basic_hwp);
		final int[]	array_basic_value = getResources().getIntArray(R.array.shape_basic_value_hwp);

		final TypedArray	array_arrow = getResources().obtainTypedArray(R.array.shape_arrow_hwp);
		final int[]	array_arrow_value = getResources().getIntArray(R.array.shape_arrow_value_hwp);

		// The banner arrays go into the flowAdapter field and grid 5, which getHwpShapeResId and
		// showcut_07 both rely on.
		final TypedArray	array_flow = getResources().obtainTypedArray(R.array.shape_banner_hwp);
		final int[]	array_flow_value = getResources().getIntArray(R.array.shape_banner_value_hwp);

		lineAdapter = new ShapeAdapter(getContext(), R.array.shape_line_hwp, array_line, array_line_value);
		rectangleAdapter = new ShapeAdapter(getContext(), R.array.shape_rectangle_2003, array_rectangle, array_rectangle_value);
		basicAdapter = new ShapeAdapter(getContext(), R.array.shape_basic_hwp, array_basic, array_basic_value);
		arrowAdapter = new ShapeAdapter(getContext(), R.array.shape_arrow_hwp, array_arrow, array_arrow_value);
		flowAdapter = new ShapeAdapter(getContext(), R.array.shape_banner_hwp, array_flow, array_flow_value);

		grids[0].setAdapter(lineAdapter);
		grids[1].setAdapter(rectangleAdapter);
		grids[2].setAdapter(basicAdapter);
		grids[3].setAdapter(arrowAdapter);
		grids[5].setAdapter(flowAdapter);

		AdapterView.OnItemClickListener	clickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {

				ShapeAdapter adapter = (ShapeAdapter)gridView.getAdapter();
				final int shapeId = adapter.getShapeId(position);
				// getShapeId returns 0 for a position with no code, so such items are ignored.
				if (shapeId != 0 )
					selectShape(shapeId);
			}
		};

		grids[0].setOnItemClickListener(clickListener);
		grids[1].setOnItemClickListener(clickListener);
		grids[2].setOnItemClickListener(clickListener);
		grids[3].setOnItemClickListener(clickListener);
		grids[5].setOnItemClickListener(clickListener);


		// Hides the dividers after categories that have no content in this layout.
		panelView.findViewById(R.id.last_formulra_divider).setVisibility(View.GONE);
		panelView.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		panelView.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		panelView.findViewById(R.id.last_banner_divider).setVisibility(View.GONE);
		panelView.findViewById(R.id.last_explanation_divider).setVisibility(View.GONE);
	}

	/**
	 * Finds the icon of a panelMode 1 shape code: the hundreds digit picks the category, then the
	 * code is searched for in that category's 2003 code array. Each case reads the adapter that,
	 * after the shift in initPanel, holds that category, e.g. group 6 (flow) reads formulaAdapter.
	 * Group 5 and unknown groups return 0.
	 */
	final int getLegacyShapeResId(final int shapeId)
	{
		int listIdx = 0;
		int	shapeGroup = shapeId / 100;

		if(5 == shapeGroup && 9 == shapeGroup )
			listIdx = shapeId + 100;

		TypedArray	typedArray = null;
		int[]		shapeIdArray = null;
		switch( shapeGroup )
		{
			case 1:	//	선
				typedArray = getResources().obtainTypedArray(lineAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_line_value);
				break;

			case 2:	//	사각형
				typedArray = getResources().obtainTypedArray(rectangleAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_rectangle_value_2003);
				break;

			case 3:	//	기본 도형
				typedArray = getResources().obtainTypedArray(basicAdapter.arrayResId);
				if (isWordFormat)
					shapeIdArray = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
				else
					shapeIdArray = getResources().getIntArray(R.array.shape_basic_value_2003_word);
				break;

			case 4:	//	화살표 모양
				typedArray = getResources().obtainTypedArray(arrowAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_arrow_value_2003);
				break;

			case 6:	//	순서도
				typedArray = getResources().obtainTypedArray(formulaAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_flow_value_2003);
				break;

			case 7:		//	배너 / 현수막
				typedArray = getResources().obtainTypedArray(flowAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_banner_value_2003);
				break;

			case 8:		//	설명선
				typedArray = getResources().obtainTypedArray(bannerAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_explanation_value_2003);
				break;

			case 9:		//	동작 단추
				typedArray = getResources().obtainTypedArray(explanationAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_action_value_2003);
				break;
				
			default:
				break;
		}

		// No category matched, so there is nothing to look up.
		if ( typedArray == null )
			return 0;

		// The array length serves as a "not found" marker; for example code 412 absent from the
		// arrow array leaves listIdx at length and the method returns 0.
		listIdx = shapeIdArray.length;
		for(int i=0; i < shapeIdArray.length; ++i)
		{
			if( shapeId == shapeIdArray[i] )
			{
				listIdx = i;
				break;
			}
		}

		int id = 0;
		if( listIdx < shapeIdArray.length)
			id = typedArray.getResourceId(listIdx, 0);

		// This TypedArray was obtained just for this lookup; the adapter keeps its own copy open.
		typedArray.recycle();
		
		return id;
	}

	/**
	 * Same search as getLegacyShapeResId but against the hwp code arrays of panelMode 2; only
	 * groups 1, 2, 3, 4 and 7 have a category, so other codes return 0.
	 */
	final int getHwpShapeResId(final int shapeId)
	{
		int listIdx = 0;
		int	shapeGroup = shapeId / 100;

		TypedArray	typedArray = null;
		int[]		shapeIdArray = null;

		switch( shapeGroup )
		{
			case 1:	//	선
				typedArray = getResources().obtainTypedArray(lineAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_line_value_hwp);
				break;

			case 2:	//	사각형
				typedArray = getResources().obtainTypedArray(rectangleAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_rectangle_value_2003);
				break;

			case 3:	//	기본 도형
				typedArray = getResources().obtainTypedArray(basicAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_basic_value_hwp);
				break;

			case 4:	//	화살표 모양
				typedArray = getResources().obtainTypedArray(arrowAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_arrow_value_hwp);
				break;

			// The banner category lives in flowAdapter in this layout, as set by settingHwpLayout.
			case 7:		//	배너
				typedArray = getResources().obtainTypedArray(flowAdapter.arrayResId);
				shapeIdArray = getResources().getIntArray(R.array.shape_banner_value_hwp);
				break;
			default:
				break;
		}

		if ( typedArray == null )
			return 0;

		listIdx = shapeIdArray.length;
		for(int i=0; i < shapeIdArray.length; ++i)
		{
			if( shapeId == shapeIdArray[i] )
			{
				listIdx = i;
				break;
			}
		}

		int id = 0;
		if( listIdx < shapeIdArray.length)
			id = typedArray.getResourceId(listIdx, 0);
		typedArray.recycle();
		return id;
	}

	/**
	 * Finds the icon of a panelMode 0 code by position rather than search: hundreds digit gives
	 * the category and the remainder minus 1 gives the index in that adapter's icon array.
	 */
	final int getShapeResId(final int shapeId)
	{
		int listIdx = 0;
		int shape = shapeId;

		// Codes 1001 and 1002 map to the first two basic-shape icons, index 0 and 1.
		if ( shapeId == 1001 )
			shape = 301;
		else if ( shapeId == 1002 )
			shape = 302;
		else if ( shape > 300 && shape < 400 ) {
			// Other basic shapes are shifted past those entries: in word format 305 becomes 307,
			// index 6; otherwise it becomes 306, index 5.
			if (isWordFormat) {
				shape += 2;
			} else {
				shape += 1;
			}
		}

		final int	shapeGroup = shape/100;
		final int	shapeInGroup = (shape-shapeGroup*100) - 1;

		TypedArray	typedArray = null;

		switch( shapeGroup )
		{
			case 1:	//	선
				typedArray = getResources().obtainTypedArray(lineAdapter.arrayResId);
				break;

			case 2:	//	사각형
				typedArray = getResources().obtainTypedArray(rectangleAdapter.arrayResId);
				break;

			case 3:	//	기본 도형
				typedArray = getResources().obtainTypedArray(basicAdapter.arrayResId);
				break;

			case 4:	//	화살표 모양
				typedArray = getResources().obtainTypedArray(arrowAdapter.arrayResId);
				break;

			case 5:	//	수식 도형
				typedArray = getResources().obtainTypedArray(formulaAdapter.arrayResId);
				break;

			case 6:		//	순서도
				typedArray = getResources().obtainTypedArray(flowAdapter.arrayResId);
				break;

			case 7:		//	배너 / 현수막
				typedArray = getResources().obtainTypedArray(bannerAdapter.arrayResId);
				break;

			case 8:		//	설명선
				typedArray = getResources().obtainTypedArray(explanationAdapter.arrayResId);
				break;

			case 9:		//	동작 단추
				// In panelMode 1 actionAdapter is null, so group 9 returns 0 through the null
				// check below.
				if ( actionAdapter != null )
					typedArray = getResources().obtainTypedArray(actionAdapter.arrayResId);
				break;
				
			default:
				return 0;
		}

		if ( typedArray == null )
			return 0;
		
		int id = typedArray.getResourceId(shapeInGroup, 0);
		
		typedArray.recycle();
		
		return id;
	}

	// 현재 선택된 도형의 아이디와 스타일
	int selectedShapeId = 0;						//	현재 선택된 도형의 아이디
	/**
	 * Holds the code set by the latest selectShape; 0 until the first selection.
	 */
	public int getCurrentSelectedShapeID() {
		return selectedShapeId;
	}

	/**
	 * Passed with every non-line shape action and with event 57 for those shapes.
	 */
	int selectedShapeStyleId = 50;
	public int getCurrentSelectedShapeStyleID() {
		return selectedShapeStyleId;
	}

	/**
	 * Passed instead of the shape style for codes 101..112.
	 */
	int selectedLineStyleId = 50;
	public int getCurrentSelectedLineStyleID() {
		return selectedLineStyleId;
	}


	/**
	 * Reloads the recent list from preferences each time, so a selection saved in another panel
	 * instance appears here; it does nothing until the panel has been initialized.
	 */
	@Override
	public void refresh()
	{
    	if ( initialized == false )
    		return;

    	recentChars.clear();
    	recentIconIds.clear();

    	// With no saved string the row is hidden inside loadRecentShapes and updateRecentView is
    	// skipped.
    	if( loadRecentShapes() )
    		updateRecentView();

		layoutHelper.scrollTo(0, 0);
	}

	// 저장된 최근 사용 도형 목록을 읽어온다
	private boolean loadRecentShapes() {

		// Four keys split the list by word format and by mode 0 versus any other mode, so
		// panelMode 1 and 2 share one list (key 211 or 213).
		String m_RecentChar = null;

		if(isWordFormat)
		{
			if(panelMode == 0)
				m_RecentChar = AppPreferences.getInstance().getString(activity, 210, null);
			else
				m_RecentChar = AppPreferences.getInstance().getString(activity, 211, null);
		}
		else
		{
			if(panelMode == 0)
				m_RecentChar = AppPreferences.getInstance().getString(activity, 212, null);
			else
				m_RecentChar = AppPreferences.getInstance().getString(activity, 213, null);
		}

		DebugGuards.guardSave();

		if (m_RecentChar == null) {
			recentLayer.setVisibility(View.GONE);
			return false;
		}

		int numChars = m_RecentChar.length();

		for ( int i=0; i<numChars; i++ ) {
		
			new StringBuilder("m_RecentAdd : ").append(m_RecentChar.charAt(i));
			DebugGuards.guardSave();
			// Each char is one shape code, e.g. char 305 is code 305; the string order is most
			// recent first.
			char shapeChar = m_RecentChar.charAt(i);
			
			recentChars.add(shapeChar);

			if(panelMode == 0){
				
				if( '\u03e9' == shapeChar )
					recentIconIds.add( R.drawable.ico_shape_basic_text01 );
				else if( '\u03ea' == shapeChar )
					recentIconIds.add( R.drawable.ico_shape_basic_text02 );
				else
					recentIconIds.add( getShapeResId(shapeChar) );
				
			}
			else if(panelMode == 2){								// hwp
				
				if( '\u03e9' == shapeChar )
					recentIconIds.add( R.drawable.ico_shape_basic_text01 );
				else if( '\u03ea' == shapeChar )
					recentIconIds.add( R.drawable.ico_shape_basic_text02 );
				else
					recentIconIds.add( getHwpShapeResId(shapeChar) );
			}
			else{	// 2003
				
				if( '\u03e9' == shapeChar )
					recentIconIds.add( R.drawable.ico_shape_basic_text01 );
				else if( '\u03ea' == shapeChar )
					recentIconIds.add( R.drawable.ico_shape_basic_text02 );
				else
					recentIconIds.add( getLegacyShapeResId(shapeChar));
			}
		}

		return true;
	}

	/**
	 * Buttons past the list length are left as they are; only the first recentIconIds.size()
	 * buttons are made visible and set.
	 */
	void updateRecentView() {

		if ( recentChars.size() == 0) {
			recentLayer.setVisibility(View.GONE);
		}
		else {
			recentLayer.setVisibility(View.VISIBLE);
		}
		
		for(int i=0; i<recentButtons.size(); i++) {
			if ( i < recentIconIds.size() ) {
				recentButtons.get(i).setVisibility(View.VISIBLE);
				recentButtons.get(i).setImageResource( recentIconIds.get(i) );
			}
		}
	}
	
	/**
	 * Gives every grid selector and every shortcut and recent button the same background selector,
	 * picked from panelStyle.
	 */
	private void applyButtonBackground() {
		int selectorResId = ControlStyles.getPanelItemBgSelectorRes(panelStyle);
		
		for (GridView gridView : gridViews) {
			if (gridView != null) {
				gridView.setSelector(selectorResId);
			}
		}
		
		for (ImageButton imageButton : showcutButtons) {
			if (imageButton != null) {
				imageButton.setBackgroundResource(selectorResId);
			}
		}
		
		for (ImageButton imageButton : recentButtons) {
			if (imageButton != null) {
				imageButton.setBackgroundResource(selectorResId);
			}
		}
	}

	/**
	 * Static entry into the private selectShape for callers that hold a panel reference.
	 */
	static void selectShape(InsertShapePanel panel, int shapeCode) {
		panel.selectShape(shapeCode);
	}

	// 선택된 도형을 최근 목록에 저장하고 삽입 동작을 실행한다.
	private void selectShape(final int shapeCode) {

		// The code is kept as a char so the whole list can be stored as one string; this keeps
		// codes only within 0..65535.
		char m_RecentShape = (char) shapeCode;

		// Trims by removing index 5 when the list holds more than six entries.
		if ( recentChars.size() > 6 ) {
			recentChars.remove(5);
			recentIconIds.remove(5);
		}

		// A code already present is removed first, so re-selecting it moves it to the front
		// instead of adding a duplicate.
		if ( recentChars.contains(m_RecentShape) ) {
			int a = recentChars.indexOf(m_RecentShape);
			recentChars.remove(a);
			recentIconIds.remove(a);
		}

		// The char and its icon are both inserted at 0 to keep the two lists aligned.
		recentChars.add(0, Character.valueOf(m_RecentShape));
		
		
		if(panelMode == 0){
			
			if( '\u03e9' == m_RecentShape )
				recentIconIds.add(0, R.drawable.ico_shape_basic_text01 );
			else if( '\u03ea' == m_RecentShape )
				recentIconIds.add(0, R.drawable.ico_shape_basic_text02 );
			else
				recentIconIds.add(0, getShapeResId(m_RecentShape) );
			
		}
		else if(panelMode == 2){											// hwp
			
			if( '\u03e9' == m_RecentShape )
				recentIconIds.add(0, R.drawable.ico_shape_basic_text01 );
			else if( '\u03ea' == m_RecentShape )
				recentIconIds.add(0, R.drawable.ico_shape_basic_text02 );
			else
				recentIconIds.add(0, getHwpShapeResId(m_RecentShape) );
		}
		else{																	//	2003
			
			if( '\u03e9' == m_RecentShape )
				recentIconIds.add(0, R.drawable.ico_shape_basic_text01 );
			else if( '\u03ea' == m_RecentShape )
				recentIconIds.add(0, R.drawable.ico_shape_basic_text02 );
			else
				recentIconIds.add(0, getLegacyShapeResId(m_RecentShape) );
		}
		
		
		// Redraws the row before saving, so the UI reflects the new order even though the action
		// below has not yet run.
		updateRecentView();

		// The list is saved under the same key loadRecentShapes reads for this word format and
		// mode.
		if(recentChars.size() != 0) {

			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < recentChars.size(); ++i)
				sb.append(recentChars.get(i));

			if(isWordFormat){
				if(panelMode == 0)
					AppPreferences.getInstance().setString(activity, 210, sb.toString());
				else
					AppPreferences.getInstance().setString(activity, 211, sb.toString());
			}
			else{	
				if(panelMode == 0)
					AppPreferences.getInstance().setString(activity, 212, sb.toString());
				else
					AppPreferences.getInstance().setString(activity, 213, sb.toString());
			}

		}

		// 현재 선택된 도형을 저장.
		docFragment.onEvent(55, selectedShapeId, selectedShapeStyleId, 0, 0, null);

		// Event 55 above is sent before this update, so it carries the previous selection and its
		// style.
		selectedShapeId = shapeCode;

		// shape는 panel에서 직접 액션을 발생시킨다.
		if ( shapeCode >= 101 && shapeCode <= 112 ) {
			// Codes 110, 111 and 112 only show a toast and dispatch no action; the other line
			// codes 101..109 dispatch with the line style.
			if(shapeCode == 110 ||
					shapeCode == 111 ||
					shapeCode == 112)
			{
				if(shapeCode == 110)
					ToastManager.instance.showAtBottomRes(activity, R.string.dm_shape_insert_curve);
				else if(shapeCode == 111)
					ToastManager.instance.showAtBottomRes(activity, R.string.dm_shape_insert_freestyle);
				else if(shapeCode == 112)
					ToastManager.instance.showAtBottomRes(activity, R.string.dm_shape_insert_freecurve);
			}
			else
				ActionController.getInstance().dispatchActionWithValue(shapeCode, selectedLineStyleId);
			
			// Every line code, toast or not, then reports event 57 with the line style.
			docFragment.onEvent(57, shapeCode, selectedLineStyleId, 0, 0, null);
		}
		else if ( shapeCode == 1001 || shapeCode == 1002 ) {
			// Codes 1001 and 1002 are handed to SelectRunnable as 119 or 120 and run later through
			// a post on the document view rather than through ActionController.
			int fid = ( shapeCode == 1001 ) ? 119 : 120;

			docFragment.onEvent(57, shapeCode, selectedShapeStyleId, 0, 0, null);

			SelectRunnable selectRunnable = new SelectRunnable(this, fid);
			docFragment.getDocView().post(selectRunnable);
		}
		else {
			// Every other code dispatches its own value as the action id with the shape style.
			ActionController.getInstance().dispatchActionWithValue(shapeCode, selectedShapeStyleId);
			docFragment.onEvent(57, shapeCode, selectedShapeStyleId, 0, 0, null);
		}
	}

	
	
	
	
	// Adapter

	ShapeAdapter lineAdapter = null;
	/**
	 * Assigned in initPanel or settingHwpLayout; in panelMode 1 and 2 some fields hold a different
	 * category than their name, and fields with no grid stay null.
	 */
	ShapeAdapter rectangleAdapter = null;
	ShapeAdapter basicAdapter = null;
	ShapeAdapter arrowAdapter = null;
	ShapeAdapter formulaAdapter = null;
	ShapeAdapter flowAdapter = null;
	ShapeAdapter bannerAdapter = null;
	ShapeAdapter explanationAdapter = null;
	ShapeAdapter actionAdapter = null;
	
	/**
	 * Shows one category of icons from a TypedArray and maps each position to a shape code through
	 * a parallel int array; the two arrays are expected to line up by index.
	 */
	final class ShapeAdapter extends BaseAdapter {
		
		private Context				context = null;
		private LayoutInflater	inflater;
		/**
		 * Kept so the lookup methods can open a fresh TypedArray for the same resource and recycle
		 * it without touching this adapter's copy.
		 */
		int							arrayResId;						//	array resource Id
		/**
		 * Owned by the adapter and read on every getView, so it must stay open while the grid can
		 * draw.
		 */
		private TypedArray			typedArray;					//	array( TypedArray )
		private int[]				shapeIds;						//	shape id array
		
		/**
		 * Stores the arrays as given; nothing checks that their lengths match.
		 */
		public ShapeAdapter(Context context, int arrayResId, TypedArray typedArray, int[] shapeIds) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.arrayResId = arrayResId;
			this.typedArray = typedArray;
			this.shapeIds = shapeIds;
		}
	
		@Override
		public int getCount() {
			// The icon array sets the item count, so positions past the code array still draw.
			return typedArray.length();
		}
		
		@Override
		public Object getItem( int position ) {
			// Returns the drawable resource id, 0 when the entry has none.
			return typedArray.getResourceId(position, 0);
		}
		
		/**
		 * Returns 0 for any position outside the code array, which callers treat as "no shape".
		 */
		public int getShapeId( int position ) {
			int shapeId = 0;
			if ( position >= 0 && position < shapeIds.length )
				shapeId = shapeIds[position];
			return shapeId;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ShapeViewHolder holder;
			
			// Reuses the holder stored in the tag when the grid recycles a row, so only new rows
			// are inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.symbol_grid_item, null);
				holder = new ShapeViewHolder();
				
				holder.frame = (FrameLayout)convertView.findViewById(R.id.symbol_frame);
				holder.image = (ImageView)convertView.findViewById(R.id.symbol_image);
				
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				
				convertView.setTag(holder);
			} else {
				holder = (ShapeViewHolder)convertView.getTag();
			}
			
			// Set on every bind because a recycled holder may still carry the code of an earlier
			// position.
			holder.shapeId = ( position < shapeIds.length ) ? shapeIds[position] : 0;
			holder.image.setImageResource( typedArray.getResourceId(position, 0) );
			
			return convertView;
		}
	}
	
	/**
	 * Caches the views of one grid row together with the shape code last bound to it.
	 */
	public final class ShapeViewHolder {
		FrameLayout frame;
		ImageView	image;
		int			shapeId;
	}
}
