/*
 * Shows a panel of shape icon grids for the current document, grouped into up to eight categories,
 * with a row of shortcut buttons that scroll to each group. The document's format code picks one
 * of three layout modes, and the mode decides which icon and value arrays fill the grids, which
 * shortcuts are hidden and how shortcut ids map to grid indexes. Each grid gets a
 * SymbolGridAdapter that pairs an icon array with a parallel int array, and a tapped item's int is
 * passed to TransitionManager. The grids and shortcuts are built once in initLayout, and on
 * tablets the grid adapters are rebuilt again on each refreshLayout.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class ShapeReplacePanel extends BasePanel {
	/**
	 * Holds the eight shortcut buttons in order showcut_02 to showcut_09; filled in initLayout and
	 * later iterated by applySelectorBackground, so it is null until initLayout has run.
	 */
	private ArrayList<ImageButton> showcutButtons;
	/**
	 * Chosen in initLayout from the format code and read again by refreshLayout and
	 * showcutClickListener; a format code that the switch does not list leaves it at its field
	 * default of 0.
	 */
	public int layoutMode;			// 0: x	// 1: 2003 // 2: hwp
	
	/**
	 * The activity stored here is what refreshLayout passes to DisplayUtils.isTablet.
	 */
	public ShapeReplacePanel(DocumentBaseFragment frame, PanelHost host) {
		super(frame, host, ResourceIds.Layout2.panel_edit_shape_replace);
		activity = frame.getActivity();
	}

	@Override
	protected void initLayout() {
		// Runs the base setup before the view lookups below, which read contentView, editor and
		// scrollView.
		super.initLayout();
		
		// set layout mode
		switch (editor.getDocInfo().formatCode) {
			case 1:
			case 3:
			case 5:
				layoutMode = 1;
				break;
			case 2:
				layoutMode = 0;
				EvInterface ev = EvInterface.getInterface();
				if (ev != null && ev.IGetCompatibilityModeVersion() < 14) {
					layoutMode = 1;
				}
				break;
			case 16:
				layoutMode = 2;
				break;
			case 4:
			case 6:
				layoutMode = 0;
				break;
			default:
				break;
		}
		
		// Slot order is fixed: the setting methods, setVisibleForce and showcutClickListener all
		// address grids by these indexes, so reordering the lookups changes which group each
		// shortcut scrolls to.
		gridViews = new GridView[8];
		gridViews[0] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_rectangle);
		gridViews[1] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_basic);
		gridViews[2] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_arrow);
		gridViews[3] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_formulra);
		gridViews[4] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_flow);
		gridViews[5] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_banner);
		gridViews[6] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_explanation);
		gridViews[7] = (SymbolGridView) contentView.findViewById(ResourceIds.Id.grid_shape_action);
		
		// Fills the grids with the arrays for the chosen mode; when no branch matches, the grids
		// keep no adapter from this class.
		if(layoutMode == 0) {
			settingLayout(gridViews);
		} else if(layoutMode == 1) {
			setting2003Layout(gridViews);
		} else if(layoutMode == 2) {
			settingHwpLayout(gridViews);
		}
		
		// Called after the grids have their adapters, before the shortcuts and scroll targets are
		// set up.
		setupScrollLayout();
		
		// showcut initialize
		showcutButtons = new ArrayList<ImageButton>(8);
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_02));
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_03));
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_04));
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_05));
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_06));
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_07));
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_08));
		showcutButtons.add((ImageButton) contentView.findViewById(ResourceIds.Id.showcut_09));
		
		// hide shortcuts not used by this layout mode
		if (layoutMode == 1) {
			View view = findViewById(ResourceIds.Id.showcut_05);
			if (view != null) view.setVisibility(View.GONE);

		} else if (layoutMode == 2) {
			View showcut_05 = contentView.findViewById(ResourceIds.Id.showcut_05);
			View showcut_06 = contentView.findViewById(ResourceIds.Id.showcut_06);
			View showcut_08 = contentView.findViewById(ResourceIds.Id.showcut_08);
			View showcut_09 = contentView.findViewById(ResourceIds.Id.showcut_09);
			if (showcut_05 != null) showcut_05.setVisibility(View.GONE);
			if (showcut_06 != null) showcut_06.setVisibility(View.GONE);
			if (showcut_08 != null) showcut_08.setVisibility(View.GONE);
			if (showcut_09 != null) showcut_09.setVisibility(View.GONE);
		}
		
		// register event
		for (int i = 0; i < showcutButtons.size(); i++) {
			showcutButtons.get(i).setOnClickListener(showcutClickListener);
		}
		
		// The first target is the shortcut row itself rather than the rectangle grid, followed by
		// the other seven grids in slot order.
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.showcut_02));
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.grid_shape_basic));
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.grid_shape_arrow));
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.grid_shape_formulra));
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.grid_shape_flow));
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.grid_shape_banner));
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.grid_shape_explanation));
		scrollView.addScrollTarget(contentView.findViewById(ResourceIds.Id.grid_shape_action));
		
		// apply selector backgrounds
		applySelectorBackground();
	}

	@Override
	public void refreshLayout() {
		super.refreshLayout();
		
		if(DisplayUtils.isTablet(activity)) {
			// The Handler binds to the calling thread's Looper, and a zero delay still defers the
			// rebuild until the current message finishes, so it runs after the base refresh has
			// been processed.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					if(layoutMode == 0) {
						settingLayout(gridViews);
					} else if(layoutMode == 1) {			
						setting2003Layout(gridViews);
					} else if(layoutMode == 2) {
						settingHwpLayout(gridViews);
					}
				} 
			}, 0); 
		}
	}
	
	@Override
	public void updateState() {
		// Before initLayout has run, scrollView and the grids may not exist, so nothing is done;
		// afterwards each update returns the panel to the top.
		if(!initialized) return;
		scrollView.scrollTo(0, 0);
	}

	/***********************************************************************************
	 * 
	 * 레이아웃 설정.
	 * 
	 ***********************************************************************************/
	public void settingLayout(GridView[] views) {
		// 사각형 그리드 뷰
		TypedArray shapeRectangleArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_rectangle);
		// Each icon TypedArray is read together with an int array of the same group; index i in
		// the icon array pairs with index i in the value array, and a tapped cell reports that
		// value.
		int[] shapeRectangleValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value);
		
		// 기본도형 그리드 뷰
		TypedArray shapeBasicArray;
		// Format code 29 swaps in alternate icons for the basic and arrow groups, while both cases
		// keep the same value arrays, so the two icon sets are matched to one value list by index.
		if (editor.getDocInfo().formatCode == 29) {
			shapeBasicArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_odt_no_textbox);
		} else {
			shapeBasicArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_no_textbox);
		}
		int[] shapeBasicValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_no_textbox);
		
		// 화살표 그룹 뷰
		TypedArray shapeArrowArray;
		if (editor.getDocInfo().formatCode == 29)
			shapeArrowArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_arrow_odt);
		else
			shapeArrowArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_arrow);
		int[] shapeArrowValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value);
		
		// 수식 그림 그룹 뷰
		TypedArray shapeFormulaArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_formula);
		int[] shapeFormulaValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_formula_value);
		
		// 순서도 그룹 뷰
		TypedArray shapeFlowArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_flow);
		int[] shapeFlowValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_flow_value);

		// 배너 그룹 뷰
		TypedArray shapeBannerArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_banner);
		int[] shapeBannerValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value);
		
		// 설명선 그룹 뷰
		TypedArray shapeExplanationArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_explanation);
		int[] shapeExplanationValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_explanation_value);
		
		// 동작단추 그룹 뷰
		TypedArray shapeActionArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_action);
		int[] shapeActionValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_action_value);

		// The resId argument is only stored by the adapter, and each one names the icon array it
		// was built from.
		SymbolGridAdapter rectangleAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_rectangle, shapeRectangleArray, shapeRectangleValueArray);
		SymbolGridAdapter basicAdapter;
		
		// Repeats the format code 29 check so that the resId stored with the basic adapter names
		// the same array loaded above.
		if (editor.getDocInfo().formatCode == 29)
			basicAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_basic_odt_no_textbox, shapeBasicArray, shapeBasicValueArray);
		else
			basicAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_basic_no_textbox, shapeBasicArray, shapeBasicValueArray);
		SymbolGridAdapter arrowAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_arrow, shapeArrowArray, shapeArrowValueArray);
		SymbolGridAdapter formulaAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_formula, shapeFormulaArray, shapeFormulaValueArray);
		SymbolGridAdapter flowAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_flow, shapeFlowArray, shapeFlowValueArray);
		SymbolGridAdapter bannerAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_banner, shapeBannerArray, shapeBannerValueArray);
		SymbolGridAdapter explanationAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_explanation, shapeExplanationArray, shapeExplanationValueArray);
		SymbolGridAdapter actionAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_action, shapeActionArray, shapeActionValueArray);

		// In mode 0 all eight slots get an adapter, one group per slot in the order of the
		// gridViews lookups.
		views[0].setAdapter(rectangleAdapter);
		views[1].setAdapter(basicAdapter);
		views[2].setAdapter(arrowAdapter);
		views[3].setAdapter(formulaAdapter);
		views[4].setAdapter(flowAdapter);
		views[5].setAdapter(bannerAdapter);
		views[6].setAdapter(explanationAdapter);
		views[7].setAdapter(actionAdapter);
		
		// general event
		AdapterView.OnItemClickListener gridViewListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View aView, int position, long id) {
				SymbolGridAdapter adapter = (SymbolGridAdapter) parent.getAdapter();
				int value = adapter.getValue(position);
				if (value != 0) {
					com.privenex.chart.format.TransitionManager.getInstance().setRepeat(value);
				}
			}
		};
		
		views[0].setOnItemClickListener(gridViewListener);
		views[1].setOnItemClickListener(gridViewListener);
		views[2].setOnItemClickListener(gridViewListener);
		views[3].setOnItemClickListener(gridViewListener);
		views[4].setOnItemClickListener(gridViewListener);
		views[5].setOnItemClickListener(gridViewListener);
		views[6].setOnItemClickListener(gridViewListener);
		views[7].setOnItemClickListener(gridViewListener);
	}

	/**
	 * Builds seven groups with no formula group, so every group after arrows moves down one slot:
	 * flow goes to slot 3, banner to 4, explanation to 5 and action to 6, and slot 7 gets no
	 * adapter here.
	 */
	public void setting2003Layout(GridView[] views) {
		// 사각형 그리드 뷰
		TypedArray shapeRectangleArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_rectangle_2003);
		int[] shapeRectangleValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value_2003);

		// 기본도형 그리드 뷰
		TypedArray shapeBasicArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_2003_no_textbox);
		int[] shapeBasicValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_2003_no_textbox);

		// 화살표 그룹 뷰
		TypedArray shapeArrowArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_arrow_2003);
		int[] shapeArrowValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value_2003);
		
		// 순서도 그룹 뷰
		TypedArray shapeFlowArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_flow_2003);
		int[] shapeFlowValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_flow_value_2003);
		
		// 배너효과 그룹 뷰
		TypedArray shapeBannerArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_banner_2003);
		int[] shapeBannerValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value_2003);
		
		// 설명선 그룹 뷰
		TypedArray shapeExplanationArray;
		// Format code 5 uses its own explanation icons but shares the explanation value array with
		// the other formats.
		if (editor.getDocInfo().formatCode == 5) {
			shapeExplanationArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_explanation_2003_ppt);
		} else {
			shapeExplanationArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_explanation_2003);
		}
		int[] shapeExplanationValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_explanation_value_2003);
		
		// 동작단추 그룹 뷰
		TypedArray shapeActionArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_action_2003);
		int[] shapeActionValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_action_value_2003);
		
		SymbolGridAdapter rectangleAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_rectangle_2003, shapeRectangleArray, shapeRectangleValueArray);
		SymbolGridAdapter basicAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_basic_2003_no_textbox, shapeBasicArray, shapeBasicValueArray);
		SymbolGridAdapter arrowAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_arrow_2003, shapeArrowArray, shapeArrowValueArray);
		SymbolGridAdapter flowAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_flow_2003, shapeFlowArray, shapeFlowValueArray);
		SymbolGridAdapter bannerAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_banner_2003, shapeBannerArray, shapeBannerValueArray);
		SymbolGridAdapter explanationAdapter;
		if (editor.getDocInfo().formatCode == 5) {
			explanationAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_explanation_2003_ppt, shapeExplanationArray, shapeExplanationValueArray);
		} else {
			explanationAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_explanation_2003, shapeExplanationArray, shapeExplanationValueArray);
		}
		SymbolGridAdapter actionAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_action_2003, shapeActionArray, shapeActionValueArray);

		// The slot shift here matches showcutClickListener in mode 1, which has no target for
		// showcut_05 and sends showcut_06 to slot 4.
		views[0].setAdapter(rectangleAdapter);
		views[1].setAdapter(basicAdapter);
		views[2].setAdapter(arrowAdapter);
		views[3].setAdapter(flowAdapter);
		views[4].setAdapter(bannerAdapter);
		views[5].setAdapter(explanationAdapter);
		views[6].setAdapter(actionAdapter);
		
		// general event
		AdapterView.OnItemClickListener gridViewListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View aView, int position, long id) {
				SymbolGridAdapter adapter = (SymbolGridAdapter) parent.getAdapter();
				int value = adapter.getValue(position);
				if (value != 0) {
					com.privenex.chart.format.TransitionManager.getInstance().setRepeat(value);
				}
			}
		};
		
		// Same listener logic as settingLayout, attached to the seven filled slots.
		views[0].setOnItemClickListener(gridViewListener);
		views[1].setOnItemClickListener(gridViewListener);
		views[2].setOnItemClickListener(gridViewListener);
		views[3].setOnItemClickListener(gridViewListener);
		views[4].setOnItemClickListener(gridViewListener);
		views[5].setOnItemClickListener(gridViewListener);
		views[6].setOnItemClickListener(gridViewListener);
		
		// hide last divider
		contentView.findViewById(ResourceIds.Id.last_divider).setVisibility(View.GONE);
	}
	
	/**
	 * Builds four groups: rectangle reuses the 2003 arrays, basic and arrow use their own arrays,
	 * and banner goes to slot 4. Slots 3, 5, 6 and 7 get no adapter from this method.
	 */
	public void settingHwpLayout(GridView[] views) {
		// 사각형 그리드 뷰
		TypedArray shapeRectangleArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_rectangle_2003);
		int[] shapeRectangleValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value_2003);

		// 기본도형 그리드 뷰
		TypedArray shapeBasicArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_hwp_no_textbox);
		int[] shapeBasicValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_hwp_no_textbox);

		// 화살표 그룹 뷰
		TypedArray shapeArrowArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_arrow_hwp);
		int[] shapeArrowValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value_hwp);
		
		// 배너효과 그룹 뷰
		TypedArray shapeBannerArray = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_banner_hwp);
		int[] shapeBannerValueArray = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value_hwp);
		
		
		// The stored resId for the rectangle adapter names the same 2003 array used by
		// setting2003Layout.
		SymbolGridAdapter rectangleAdapter = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_rectangle_2003, shapeRectangleArray, shapeRectangleValueArray);
		SymbolGridAdapter basicAdapter     = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_basic_hwp_no_textbox, shapeBasicArray, shapeBasicValueArray);
		SymbolGridAdapter arrowAdapter     = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_arrow_hwp, shapeArrowArray, shapeArrowValueArray);
		SymbolGridAdapter bannerAdapter    = new SymbolGridAdapter(getContext(), ResourceIds.ArrayResources.shape_banner_hwp, shapeBannerArray, shapeBannerValueArray);

		views[0].setAdapter(rectangleAdapter);
		views[1].setAdapter(basicAdapter);
		views[2].setAdapter(arrowAdapter);
		// Slot 3 is skipped, so the banner adapter lands in the same slot that holds banner in
		// mode 0.
		views[4].setAdapter(bannerAdapter);
		
		// general event
		AdapterView.OnItemClickListener gridViewListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View aView, int position, long id) {
				SymbolGridAdapter adapter = (SymbolGridAdapter) parent.getAdapter();
				int value = adapter.getValue(position);
				if (value != 0) {
					com.privenex.chart.format.TransitionManager.getInstance().setRepeat(value);
				}
			}
		};
		
		// Attaches the listener only to the four slots that received adapters above.
		views[0].setOnItemClickListener(gridViewListener);
		views[1].setOnItemClickListener(gridViewListener);
		views[2].setOnItemClickListener(gridViewListener);
		views[4].setOnItemClickListener(gridViewListener);
		
		
		// hide last divider
		contentView.findViewById(ResourceIds.Id.last_formulra_divider).setVisibility(View.GONE);
		contentView.findViewById(ResourceIds.Id.last_flow_divider).setVisibility(View.GONE);
		contentView.findViewById(ResourceIds.Id.last_banner_divider).setVisibility(View.GONE);
		contentView.findViewById(ResourceIds.Id.last_divider).setVisibility(View.GONE);

	}
	
	/***********************************************************************************
	 * 
	 * 
	 * Adapter
	 * 
	 * 
	 ***********************************************************************************/
	
	// 그리드 뷰에서 아이템 이미지를 구성한다.
	public final class SymbolItemHolder {
		/**
		 * Cached on each inflated grid cell as its tag, so a recycled cell can be filled without
		 * repeating the findViewById lookups.
		 */
		FrameLayout frame;
		ImageView image;
		/**
		 * Set only when the cell is first inflated and not updated when the cell is reused; clicks
		 * read the value from the adapter, not from here.
		 */
		int value;
	}
	
	// 그리드 뷰에 이미지를 설정한다.	
	final class SymbolGridAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater;
		private TypedArray resArray;
		private int[] valueArray;
		/**
		 * Stored by the constructor; nothing in this adapter reads it afterwards.
		 */
		private int resId;
		
		public SymbolGridAdapter(Context context, int resId, TypedArray array, int[] valueArray) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.resId = resId;
			this.resArray = array;
			this.valueArray = valueArray;
		}
		
		@Override
		public int getCount() {			
			// The count follows the icon array, not the value array, so the two arrays may differ
			// in length, and getValue guards for that.
			return resArray.length();
		}

		@Override
		public Object getItem(int postion) {		
			// Returns the drawable resource id at the position, or 0 when that entry has no
			// resource.
			return resArray.getResourceId(postion, 0);
		}
		
		/**
		 * Gives 0 for a negative position or one at or past the end of the value array; callers
		 * treat 0 as "do nothing".
		 */
		public int getValue(int postion) {
			if (0 <= postion && postion < valueArray.length)
				return valueArray[postion];
			else
				return 0;
		}

		@Override
		public long getItemId(int postion) {		
			// Uses the position as the stable id, so ids run 0 to getCount() minus 1.
			return postion;
		}

		@Override
		public View getView(int postion, View view, ViewGroup viewGroup) {
			SymbolItemHolder holder;
			
			if(view == null) {
				// Inflated with a null parent, so the cell's own layout params come from the
				// GridView when it is added. This branch reads valueArray[postion] without a
				// bounds check, which needs the value array to be at least as long as the icon
				// array at the positions being inflated.
				view = inflater.inflate(ResourceIds.Layout2.symbol_grid_item, null);
				holder = new SymbolItemHolder();
				holder.frame = (FrameLayout) view.findViewById(ResourceIds.Id.symbol_frame);
				holder.image = (ImageView) view.findViewById(ResourceIds.Id.symbol_image);
				holder.value = valueArray[postion];
				view.setTag(holder);
			} else {
				holder = (SymbolItemHolder) view.getTag();
			}
			
			// Scale type and image are set on every call, because a recycled cell may still show
			// the icon of another position.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);	
			holder.image.setImageResource(resArray.getResourceId(postion, 0));			
			return view;
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (initialized) {
			setVisibleForce(visibility);
		}
	}
	
	private void setVisibleForce(int visibility) {
		// Walks all eight slots, including ones the current mode gave no adapter, and needs every
		// slot to have been found in the layout.
		for (GridView adaptor : gridViews) {
			adaptor.setVisibility(visibility);
		}
	}

	/**
	 * Maps a shortcut id to the grid slot of its group for the current mode. Mode 0 maps
	 * showcut_02 to 09 onto slots 0 to 7. Mode 1 leaves out showcut_05 and maps 06 to 09 onto
	 * slots 4 to 7. Mode 2 handles only 02, 03, 04 and 07, the shortcuts left visible. Ids with no
	 * entry for the current mode do nothing.
	 */
	OnClickListener showcutClickListener = new OnClickListener() {
		public void onClick(View view) {
			int v = view.getId();
			
			if (layoutMode == 0) {
				if		(v == ResourceIds.Id.showcut_02) scrollView.scrollToView(gridViews[0]);
				else if (v == ResourceIds.Id.showcut_03) scrollView.scrollToView(gridViews[1]);
				else if (v == ResourceIds.Id.showcut_04) scrollView.scrollToView(gridViews[2]);
				else if (v == ResourceIds.Id.showcut_05) scrollView.scrollToView(gridViews[3]);
				else if (v == ResourceIds.Id.showcut_06) scrollView.scrollToView(gridViews[4]);
				else if (v == ResourceIds.Id.showcut_07) scrollView.scrollToView(gridViews[5]);
				else if (v == ResourceIds.Id.showcut_08) scrollView.scrollToView(gridViews[6]);
				else if (v == ResourceIds.Id.showcut_09) scrollView.scrollToView(gridViews[7]);
			} else if (layoutMode == 1) {
				if		(v == ResourceIds.Id.showcut_02) scrollView.scrollToView(gridViews[0]);
				else if (v == ResourceIds.Id.showcut_03) scrollView.scrollToView(gridViews[1]);
				else if (v == ResourceIds.Id.showcut_04) scrollView.scrollToView(gridViews[2]);
				else if (v == ResourceIds.Id.showcut_06) scrollView.scrollToView(gridViews[4]);
				else if (v == ResourceIds.Id.showcut_07) scrollView.scrollToView(gridViews[5]);
				else if (v == ResourceIds.Id.showcut_08) scrollView.scrollToView(gridViews[6]);
				else if (v == ResourceIds.Id.showcut_09) scrollView.scrollToView(gridViews[7]);
			} else if (layoutMode == 2) {
				if		(v == ResourceIds.Id.showcut_02) scrollView.scrollToView(gridViews[0]);
				else if (v == ResourceIds.Id.showcut_03) scrollView.scrollToView(gridViews[1]);
				else if (v == ResourceIds.Id.showcut_04) scrollView.scrollToView(gridViews[2]);
				else if (v == ResourceIds.Id.showcut_07) scrollView.scrollToView(gridViews[5]);
			}
		}
	};
	
	/***********************************************************************************
	 * 
	 * 선택 이미지 설정
	 * 
	 * 
	 ***********************************************************************************/
	private void applySelectorBackground() {		
		// Uses the selector drawable for the current panelTheme both as the grid item selector and
		// as the shortcut button background, so the two follow the same theme.
		int bgId = ControlStyles.getPanelItemBgSelectorRes(panelTheme);
		
		for (GridView adaptor : gridViews) {
			adaptor.setSelector(bgId);
		}
		for (ImageButton button : showcutButtons) {
			button.setBackgroundResource(bgId);
		}
	}
}
