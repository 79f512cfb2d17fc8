/*
 * Binds a chart layout panel to the ChartController singleton. It reads the current chart's
 * titles, legend position, data-label positions, axis flags, label slopes and gridlines into
 * checkboxes, buttons and image pickers, and writes user changes back to the controller. initView
 * finds, styles and wires the views, and initHandler creates the Handlers that the picker buttons
 * post selections to. updatePanel refreshes everything, using getChartDataInfo plus axis flags
 * when isSheet is set and getChartInfo otherwise. updateDataLabelOptions derives dataLabelMode,
 * which the data-label handler and checkbox later pass back to setDataLabel, so a refresh must
 * come before those fire. Title text is edited in a dialog opened by showTextDialog and pushed out
 * through setLabelText and applyLabelState.
 */
package com.privenex.polarisoffice6.panel;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.ChartController;
import com.privenex.chart.format.ChartController.ChartAxesInfo;
import com.privenex.chart.format.ChartController.ChartDataInfo;
import com.privenex.chart.format.ChartController.ChartInfo;
import com.privenex.chart.format.ChartController.ChartLabelInfo;
import com.privenex.chart.format.ChartController.ChartTypes;
import com.privenex.chart.format.ChartController.LabelTarget;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.util.DisplayUtils;

/**
 * The panel's state lives in the view fields below and in ChartController. Implementing the three
 * EvConstants interfaces brings their members into scope.
 */
public final class ChartLayoutPanel extends BasePanel2 implements EvConstants.EV_SHEET_CHART_AXIS, EvConstants.EV_SHEET_CHART_LEGEND, EvConstants.EV_SHEET_CHART_TYPE
{
	/**
	 * Set once in the constructor. It selects which controller query updatePanel and
	 * updateAxisChecks read, and whether updateLocale refreshes the data-label picker's title.
	 */
	private boolean				isSheet	= false;
	
	/**
	 * Created in initHandler and attached to picker buttons with setListener. Each one reads the
	 * picked item from Message.arg1.
	 */
	Handler						legendHandler;
	Handler						dataLabelHandler;
	Handler						placeholderHandler;
	Handler						placeholderHandler2;
	Handler						labelSlopeHandler;
	
	/**
	 * Each title checkbox pairs with a button showing the title text. Checking the box enables the
	 * button, and clicking the button opens the text dialog for that title.
	 */
	private CheckBox			labelTitleCheck		= null;
	private Button				labelTitleButton	= null;
	
	private CheckBox			xAxisTitleCheck		= null;
	private Button				xAxisTitleButton	= null;
	
	private CheckBox			yAxisTitleCheck		= null;
	private Button				yAxisTitleButton	= null;
	
	/**
	 * Legend picker. updatePanel sets its selection from legendPosition through a small remapping
	 * table.
	 */
	private PanelButtonImage	legendButton		= null;

	/**
	 * Data-label picker. updateDataLabelOptions rebuilds its items for modes 1, 2, 3 and 5 and
	 * hides it otherwise.
	 */
	private PanelButtonImage	axisButton			= null;
	
	/**
	 * Shown instead of axisButton in data-label mode 4, where the controller offers only None or
	 * Show.
	 */
	private CheckBox			chartDataLabelCheck	= null;
	private PanelButtonImage	xLabelSlopeButton	= null;
	private PanelButtonImage	yLabelSlopeButton	= null;
	private CheckBox			axisLabelCheck		= null;
	private CheckBox			axisLineCheck		= null;
	private CheckBox			axisYLogCheck 		= null;
	private CheckBox			axisMajorTickCheck	= null;
	private CheckBox			guidelinesXCheck	= null;
	private CheckBox			guidelinesYCheck	= null;
	
	/**
	 * State of the single title-edit dialog. pendingTargetId holds the id of the button that
	 * opened it and is -1 before any dialog has been shown.
	 */
	EditText	dialogEdit		= null;
	int			pendingTargetId	= -1;
	private AlertDialog	editDialog		= null;
	
	/**
	 * Scratch state for updateDataLabelOptions. availableItems holds the supported position names
	 * only during classification. selectedIndex ends as the picker index to select, or -1 when the
	 * controller's position has no entry in the chosen layout.
	 */
	int		selectedIndex = 0;
	String	availableItems[] = null;
	
	/**
	 * Parallel arrays. Entry i is the position whose support is bit i of
	 * ChartLabelInfo.supportMask, and dataLabelPositionCodes[i] is the position value the
	 * controller reports for it. For example, "Best Fit" is bit 5 and code 9, and "Show" is bit 10
	 * and code 10.
	 */
	String dataLabelPositions[] = { "None", "Center", "Inside End", "Inside Base", "Outside End", "Best Fit", "Left", "Right", "Above", "Below", "Show" };
	int dataLabelPositionCodes[] =       {0, 3, 2, 4, 1, 9, 7, 8, 5, 6, 10 };
	/**
	 * Ordered subsets of dataLabelPositions used as whole-list signatures. A match with
	 * availableItems picks dataLabelMode 1 for bar, 2 for stack, 3 for pie, 4 for show/hide and 5
	 * for line.
	 */
	String barLabelPositions[] = { "None", "Center", "Inside End", "Inside Base", "Outside End" };
	String stackLabelPositions[] = { "None", "Center", "Inside End", "Inside Base" };
	String pieLabelPositions[] = { "None", "Center", "Inside End", "Outside End", "Best Fit" };
	String showHideOptions[] = { "None", "Show" };
	String lineLabelPositions[] = { "None", "Center", "Left", "Right", "Above", "Below" };

	private final int hintColorId = ResourceIds.Color2.cm_edit_text_hint;
	
	/**
	 * Result of the last updateDataLabelOptions call, from 0 to 6. It is sent as the first
	 * argument of every setDataLabel call in this panel.
	 */
	private int dataLabelMode = 0;
	
	public ChartLayoutPanel(DocumentBaseFragment documentFragment, PanelHost host)
	{
		super(documentFragment, host, ResourceIds.Layout2.panel_edit_chart_layout);
		
		// A docType of 2 switches the panel to the getChartDataInfo path for its whole lifetime.
		if ( 2 == documentFragment.getDocInfo().docType )
			isSheet = true;
	}

	@Override
	protected void initView()
	{
		// Base views must exist before the anchors and child views below are looked up in
		// rootView.
		super.initView();
		
		// Registers three section anchors with their titles. The fourth slot is passed as 0 in
		// both calls.
		super.setAnchorIds(ResourceIds.Id.anchor_chart_layout_label, ResourceIds.Id.anchor_chart_layout_axis, ResourceIds.Id.anchor_chart_layout_guidelines, 0);
		super.setAnchorTitles(ResourceIds.StringIds.dm_label, ResourceIds.StringIds.dm_axis, ResourceIds.StringIds.dm_chart_guideslines, 0);

		labelTitleCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkLabelTitle);
		labelTitleButton = (Button) rootView.findViewById(ResourceIds.Id.slide_text_label);
		
		xAxisTitleCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.check_layout_x_axis_title);
		xAxisTitleButton = (Button) rootView.findViewById(ResourceIds.Id.slide_text_label_x);
		
		yAxisTitleCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.check_layout_y_axis_title);
		yAxisTitleButton = (Button) rootView.findViewById(ResourceIds.Id.slide_text_label_y);
		
		// The legend picker gets the document-type style and a five-item array. Its selection
		// comes later from updatePanel.
		legendButton = (PanelButtonImage) rootView.findViewById(ResourceIds.Id.btnchartlegend);
		legendButton.setStyleType(documentType);
		legendButton.setupWithTitleAndKeep(5,ResourceIds.ArrayResources.chartlegends, ResourceIds.StringIds.dm_chart_legend);
		
		// This layer is hidden here. axisButton is first set up with the circle data-label array,
		// but updateDataLabelOptions rebuilds it for the actual chart on each refresh.
		rootView.findViewById(ResourceIds.Id.layerAxisDataLabel).setVisibility(View.GONE);
		axisButton = (PanelButtonImage) rootView.findViewById(ResourceIds.Id.btnchartaxis);
		axisButton.setStyleType(documentType);
		axisButton.setupWithTitleAndKeep(5, ResourceIds.ArrayResources.axis_circle_datalabel, ResourceIds.StringIds.dm_chart_data_label);
		
		chartDataLabelCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkChartDataLabel);
		chartDataLabelCheck.setOnClickListener(clickListener);
		
		xLabelSlopeButton = (PanelButtonImage) rootView.findViewById(ResourceIds.Id.btnchartxlabelslope);
		xLabelSlopeButton.setStyleType(documentType);
		xLabelSlopeButton.setupWithTitle(5, ResourceIds.ArrayResources.xlabelslope, ResourceIds.StringIds.dm_chart_xlabel_slope);
		
		yLabelSlopeButton = (PanelButtonImage) rootView.findViewById(ResourceIds.Id.btnchartylabelslope);
		yLabelSlopeButton.setStyleType(documentType);
		yLabelSlopeButton.setupWithTitle(5, ResourceIds.ArrayResources.ylabelslope, ResourceIds.StringIds.dm_chart_ylabel_slope);
		
		axisLabelCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkAxisLabel);
		axisLineCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkAxisLine);
		axisYLogCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkAxisYLog);
		axisMajorTickCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkAxisMajorTick);
		guidelinesXCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkGuideslinesX);
		guidelinesYCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkGuideslinesY);
		
		// The change listener only keeps the title buttons' enabled state in step with their
		// checkboxes. Model writes sit in clickListener, which fires on user taps but not on the
		// setChecked calls made during updatePanel.
		labelTitleCheck.setOnCheckedChangeListener(checkChangeListener);
		xAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);
		yAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);
		axisLabelCheck.setOnCheckedChangeListener(checkChangeListener);
		axisLineCheck.setOnCheckedChangeListener(checkChangeListener);
		axisYLogCheck.setOnCheckedChangeListener(checkChangeListener);
		axisMajorTickCheck.setOnCheckedChangeListener(checkChangeListener);
		guidelinesXCheck.setOnCheckedChangeListener(checkChangeListener);
		guidelinesYCheck.setOnCheckedChangeListener(checkChangeListener);
		
		// Title buttons open the text dialog. The checkboxes registered below push their new state
		// to ChartController.
		labelTitleButton.setOnClickListener(clickListener);
		xAxisTitleButton.setOnClickListener(clickListener);
		yAxisTitleButton.setOnClickListener(clickListener);
		
		labelTitleCheck.setOnClickListener(clickListener);
		xAxisTitleCheck.setOnClickListener(clickListener);
		yAxisTitleCheck.setOnClickListener(clickListener);
		axisLabelCheck.setOnClickListener(clickListener);
		axisLineCheck.setOnClickListener(clickListener);
		axisYLogCheck.setOnClickListener(clickListener);
		axisMajorTickCheck.setOnClickListener(clickListener);
		guidelinesXCheck.setOnClickListener(clickListener);
		guidelinesYCheck.setOnClickListener(clickListener);
		
		// Initialises the three section anchors registered with setAnchorIds above.
		PanelLifecycle.initAnchor(rootView.findViewById(ResourceIds.Id.anchor_chart_layout_label));
		PanelLifecycle.initAnchor(rootView.findViewById(ResourceIds.Id.anchor_chart_layout_axis));
		PanelLifecycle.initAnchor(rootView.findViewById(ResourceIds.Id.anchor_chart_layout_guidelines));
		
		// Checkbox and button backgrounds follow the document type, so every panel of the same
		// type looks alike.
		int checkId = ControlStyles.getCheckboxSelectorRes(documentType);
		labelTitleCheck.setButtonDrawable(checkId);
		xAxisTitleCheck.setButtonDrawable(checkId);
		yAxisTitleCheck.setButtonDrawable(checkId);
		chartDataLabelCheck.setButtonDrawable(checkId);
		axisLabelCheck.setButtonDrawable(checkId);
		axisLineCheck.setButtonDrawable(checkId);
		axisYLogCheck.setButtonDrawable(checkId);
		axisMajorTickCheck.setButtonDrawable(checkId);
		guidelinesXCheck.setButtonDrawable(checkId);
		guidelinesYCheck.setButtonDrawable(checkId);
		
		int buttonId = ControlStyles.getMoreButtonSelectorRes(documentType);
		labelTitleButton.setBackgroundResource(buttonId);
		xAxisTitleButton.setBackgroundResource(buttonId);
		yAxisTitleButton.setBackgroundResource(buttonId);
		
		// Horizontal padding for the three title buttons is given in dp and converted with
		// DisplayUtils.dipToPx, so the left and right insets differ (11 and 18 dp).
		int padLeft = DisplayUtils.dipToPx(hostActivity, 11.0F);
		int padRight = DisplayUtils.dipToPx(hostActivity, 18.0F);
		labelTitleButton.setPadding(padLeft, 0, padRight, 0);
		xAxisTitleButton.setPadding(padLeft, 0, padRight, 0);
		yAxisTitleButton.setPadding(padLeft, 0, padRight, 0);
	}

	@Override
	protected void initHandler()
	{
		super.initHandler();

		// Passes arg1 minus one to setLegend. For example, a message with arg1 3 calls
		// setLegend(2).
		legendHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int index = msg.arg1;
				ChartController.getInstance().setLegend(index - 1);
			}
		};
		
		// Pairs the picked index (arg1 minus one) with the current dataLabelMode. The controller
		// receives both the layout family and the choice within it.
		dataLabelHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int index = msg.arg1;
				ChartController.getInstance().setDataLabel(dataLabelMode, index - 1);
			}
		};
		
		placeholderHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int index = msg.arg1;
			}
		};
		
		placeholderHandler2 = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int index = msg.arg1;
			}
		};

		// One handler serves both slope pickers. Message.what carries the sending button's view
		// id, as registered at the end of initHandler.
		labelSlopeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int index = msg.arg1;

				if (msg.what == ResourceIds.Id.btnchartxlabelslope
						|| msg.what == ResourceIds.Id.btnchartylabelslope) {
					// Axis 0 is the X slope picker and axis 1 the Y picker, the same indices
					// setSlopeEnabled reads from labelSlope. For example, what btnchartylabelslope
					// with arg1 3 calls setLabelSlope(1, 2).
					int axisIndex = -1;
					if (msg.what == ResourceIds.Id.btnchartxlabelslope) {
						axisIndex = 0;
					} else if (msg.what == ResourceIds.Id.btnchartylabelslope) {
						axisIndex = 1;
					}

					ChartController.getInstance().setLabelSlope(axisIndex, index - 1);
				}
			}
		};

		// The what codes let each handler know its source. Legend uses 0, data label uses 1, and
		// the slope buttons use their own view ids, which labelSlopeHandler checks.
		legendButton.setListener(legendHandler, 0);
		axisButton.setListener(dataLabelHandler, 1);
		xLabelSlopeButton.setListener(labelSlopeHandler, ResourceIds.Id.btnchartxlabelslope);
		yLabelSlopeButton.setListener(labelSlopeHandler, ResourceIds.Id.btnchartylabelslope);
	}

	/**
	 * 차트 종류에 따른 UI 보여주기
	 */
	private void setCommonMenuChartType(int chartType)
	{
		// Chart types 2 and 6 hide the whole axis-label, slope and gridline block. Type 7 shows
		// it, but the hides that follow remove the X slope picker, the X gridline row and
		// separators 08 and 09, and they win because they run after setLabelVisibility. Every
		// other type shows the full block.
		switch (chartType) 
		{
			case 2:
			case 6:
			{
				setLabelVisibility(View.GONE);
				break;
			}
			case 7:
			{
				setLabelVisibility(View.VISIBLE);
				rootView.findViewById(ResourceIds.Id.btnchartxlabelslope).setVisibility(View.GONE);
				rootView.findViewById(ResourceIds.Id.chartGuideslinesXForm).setVisibility(View.GONE);
				rootView.findViewById(ResourceIds.Id.separate_line_08).setVisibility(View.GONE);
				rootView.findViewById(ResourceIds.Id.separate_line_09).setVisibility(View.GONE);
				break;
			}
			default:
			{
				setLabelVisibility(View.VISIBLE);
				rootView.findViewById(ResourceIds.Id.separate_line_08).setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * Shows or hides the X and Y axis title rows, with their labels and separators 02 and 03, as
	 * one group.
	 */
	private void setAxisVisibility(int visibility)
	{
		xAxisTitleCheck.setVisibility(visibility);
		xAxisTitleButton.setVisibility(visibility);
		yAxisTitleCheck.setVisibility(visibility);
		yAxisTitleButton.setVisibility(visibility);
		
		rootView.findViewById(ResourceIds.Id.chart_layout_x_axis_form).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.chart_layout_y_axis_form).setVisibility(visibility);
		
		rootView.findViewById(ResourceIds.Id.separate_line_02).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.separate_line_03).setVisibility(visibility);

		rootView.findViewById(ResourceIds.Id.chart_layout_x_axis_title).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.chart_layout_y_axis_title).setVisibility(visibility);
	}
	
	/**
	 * Toggles every row of the axis and gridline sections together. Separator 04 set here is
	 * decided again by updateDataLabelOptions, which runs afterwards in updatePanel.
	 */
	private void setLabelVisibility(int visibility)
	{
		rootView.findViewById(ResourceIds.Id.separate_line_04).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.separate_line_05).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.separate_line_06).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.separate_line_07).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.separate_line_08).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.separate_line_09).setVisibility(visibility);
		
		rootView.findViewById(ResourceIds.Id.chartAxisLabelForm).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.chartAxisLineForm).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.chartAxisYLogForm).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.chartGuideslinesXForm).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.chartGuideslinesYForm).setVisibility(visibility);
		
		rootView.findViewById(ResourceIds.Id.anchor_chart_layout_guidelines).setVisibility(visibility);
		
		rootView.findViewById(ResourceIds.Id.btnchartxlabelslope).setVisibility(visibility);
		rootView.findViewById(ResourceIds.Id.btnchartylabelslope).setVisibility(visibility);

		rootView.findViewById(ResourceIds.Id.chartAxisMainLineForm).setVisibility(visibility);
	}
	
	/**
	 * Data Label 옵션 설정하기
	 *  - 현재 Data Label이 표시되도록 상태
	 */
	private void updateDataLabelOptions(int chartType) {

		// Classifies the chart's data-label support into dataLabelMode and then rebuilds
		// axisButton or the data-label checkbox to match. posMask stays 0 unless one of the
		// signature checks below succeeds.
		int posMask = 0;
		ChartLabelInfo labelInfo = ChartController.getInstance().getDataLabelInfo();
		
		int count = 0;
		// Counts the supported positions among bits 0 to 10. For example, supportMask 0x1F has
		// five set bits, so five items.
		for ( int i = 0; i < 11; i++ )
		{
			if ( ( labelInfo.supportMask & ( 1 << i ) ) != 0 )
				count++;
		}
		
		availableItems = new String[count];
		int index = 0;
		
		// Fills the names in bit order, so availableItems keeps the same relative order as
		// dataLabelPositions and the signature arrays.
		for ( int i = 0; i < 11; i++ )
		{
			if ( ( labelInfo.supportMask & ( 1 << i ) ) != 0 )
				availableItems[index++] = dataLabelPositions[i];
		}
		
		// Sets an initial selectedIndex from the reported position. For example, position 9
		// matches i = 5, "Best Fit", and selectedIndex becomes its slot in availableItems. Modes 1
		// to 5 below reassign selectedIndex, so this value is used only in other modes.
		for ( int i = 0; i < 11; i++ )
		{
			if ( labelInfo.position == dataLabelPositionCodes[i] )
			{
				for ( int j = 0; j < availableItems.length; j++ )
				{
					if ( availableItems[j].compareTo(dataLabelPositions[i]) == 0 )
					{
						selectedIndex = j;
						break;
					}
				}
			}
		}
		
		// Bar and pie lists both have five entries, so bar is tried first. For bits 0, 1, 2, 4 and
		// 5 the list is None, Center, Inside End, Outside End, Best Fit. Bar fails at index 3, pie
		// matches, and the mode is 3. A five- or four-item list that matches no signature leaves
		// posMask 0. A length other than 2, 4, 5 or 6 gives 6.
		if ( availableItems.length == barLabelPositions.length  || availableItems.length == pieLabelPositions.length )
		{
			int matchCount = 0;
			
			for ( int i = 0; i < barLabelPositions.length; i++ )
			{
				if ( barLabelPositions[i].compareTo(availableItems[i]) == 0 )
					matchCount++;
			}
			
			if ( matchCount == barLabelPositions.length )
				posMask = 1;
			else
			{
				matchCount = 0;
				
				for ( int i = 0; i < pieLabelPositions.length; i++ )
				{
					if ( pieLabelPositions[i].compareTo(availableItems[i]) == 0 )
						matchCount++;
				}
				
				if ( matchCount == pieLabelPositions.length )
					posMask = 3;
			}
		}
		else if ( availableItems.length == stackLabelPositions.length )
		{
			int matchCount = 0;
			
			for ( int i = 0; i < stackLabelPositions.length; i++ )
			{
				if ( stackLabelPositions[i].compareTo(availableItems[i]) == 0 )
					matchCount++;
			}
			
			if ( matchCount == stackLabelPositions.length )
				posMask = 2;
		}
		else if ( availableItems.length == showHideOptions.length  )
		{
			int matchCount = 0;
			
			for ( int i = 0; i < showHideOptions.length; i++ )
			{
				if ( showHideOptions[i].compareTo(availableItems[i]) == 0 )
					matchCount++;
			}
			
			if ( matchCount == showHideOptions.length )
				posMask = 4;
		}
		else if ( availableItems.length == lineLabelPositions.length )
		{
			int matchCount = 0;
			
			for ( int i = 0; i < lineLabelPositions.length; i++ )
			{
				if ( lineLabelPositions[i].compareTo(availableItems[i]) == 0 )
					matchCount++;
			}
			
			if ( matchCount == lineLabelPositions.length )
				posMask = 5;
		}
		else
			posMask = 6;
		
		// The mode persists for the handler and the checkbox. The name list is dropped because the
		// picker items come from resource arrays instead.
		dataLabelMode = posMask;
		availableItems = null;

		// Each mode rebuilds axisButton with its own item count and array and re-attaches
		// dataLabelHandler. Chart type 1 picks the horizontal-bar arrays in modes 1 and 2, and
		// chart type 4 picks the scatter array in mode 5.
		switch (dataLabelMode) {
			case 1: {
				DebugGuards.guardSave();
				axisButton.removeAllViews();
				if (chartType == 1) {
					axisButton.setupWithTitle(5,
							ResourceIds.ArrayResources.axis_horizontalbar_datalabel,
							ResourceIds.StringIds.dm_chart_data_label);
				} else {
					axisButton.setupWithTitle(5,
							ResourceIds.ArrayResources.axis_verticalbar_datalabel,
							ResourceIds.StringIds.dm_chart_data_label);
				}
				
				// Maps the controller's position code to the picker index for the five-item
				// layout. Code 4 gives index 2 and code 2 gives index 3. Any code outside 0 to 4
				// gives -1.
				switch (labelInfo.position) {
					case 0: {
						selectedIndex = 0;
						break;
					}
					case 1: {
						selectedIndex = 1;
						break;
					}
					case 2: { // insideEnd
						selectedIndex = 3;
						break;
					}
					case 3: {
						selectedIndex = 4;
						break;
					}
					case 4: {
						selectedIndex = 2;
						break;
					}
					default: {
						selectedIndex = -1;
						break;
					}
				}
				axisButton.setListener(dataLabelHandler, 1);
				break;
			}
			case 2: {
				DebugGuards.guardSave();
				axisButton.removeAllViews();
				if (chartType == 1) {
					axisButton.setupWithTitle(4,
							ResourceIds.ArrayResources.axis_cluster_horizontalbar_datalabel,
							ResourceIds.StringIds.dm_chart_data_label);
				} else {
					axisButton.setupWithTitle(4,
							ResourceIds.ArrayResources.axis_cluster_verticalbar_datalabel,
							ResourceIds.StringIds.dm_chart_data_label);
				}
				axisButton.setListener(dataLabelHandler, 1);
				// Four-item layout. Code 4 gives 1, codes 2 and 3 keep their values, and code 1,
				// which is absent from this list, gives -1.
				switch (labelInfo.position) {
					case 0: {
						selectedIndex = 0;
						break;
					}
					case 2: {
						selectedIndex = 2;
						break;
					}
					case 3: {
						selectedIndex = 3;
						break;
					}
					case 4: {
						selectedIndex = 1;
						break;
					}
					default: {
						selectedIndex = -1;
						break;
					}
				}
				break;
			}
			case 3: {
				DebugGuards.guardSave();
				axisButton.removeAllViews();
				axisButton.setupWithTitle(5,
						ResourceIds.ArrayResources.axis_circle_datalabel,
						ResourceIds.StringIds.dm_chart_data_label);
				axisButton.setListener(dataLabelHandler, 1);
				// Pie layout. Code 3 gives 1, code 1 gives 3 and code 9 gives 4, so the picker
				// shows the entry the controller reports.
				switch (labelInfo.position) {
					case 0: {
						selectedIndex = 0;
						break;
					}
					case 1: {
						selectedIndex = 3;
						break;
					}
					case 2: {
						selectedIndex = 2;
						break;
					}
					case 3: {
						selectedIndex = 1;
						break;
					}
					case 9: {
						selectedIndex = 4;
						break;
					}
					default: {
						selectedIndex = -1;
						break;
					}
				}
				break;
			}
			case 4: {
				DebugGuards.guardSave();
				axisButton.removeAllViews();
				axisButton.setupWithTitle(2,
						ResourceIds.ArrayResources.sheet_axis_2Btn_datalabel,
						ResourceIds.StringIds.dm_chart_data_label);
				axisButton.setListener(dataLabelHandler, 1);
				// This index is not shown in a picker. The visibility block below uses it to tick
				// chartDataLabelCheck when the position is Show (code 10).
				switch (labelInfo.position) {
					case 0: { //None
						selectedIndex = 0;
						break;
					}
					case 10: { //Show
						selectedIndex = 1;
						break;
					}
					default: {
						selectedIndex = -1;
						break;
					}
				}
				break;
			}
			case 5: {
				DebugGuards.guardSave();
				axisButton.removeAllViews();
				if (chartType == 4) {
					axisButton.setupWithTitle(6,
							ResourceIds.ArrayResources.axis_scatter_datalabel,
							ResourceIds.StringIds.dm_chart_data_label);
				} else {
					axisButton.setupWithTitle(6,
							ResourceIds.ArrayResources.axis_line_datalabel,
							ResourceIds.StringIds.dm_chart_data_label);
				}
				axisButton.setListener(dataLabelHandler, 1);
				// Line or scatter layout. Codes 3, 7, 8, 5 and 6 map to indices 1 to 5 in the
				// order the inline comments name them.
				switch (labelInfo.position) {
					case 0: { //None
						selectedIndex = 0;
						break;
					}
					case 3: { //Center
						selectedIndex = 1;
						break;
					}
					case 7: { //Left
						selectedIndex = 2;
						break;
					}
					case 8: { //Right
						selectedIndex = 3;
						break;
					}
					case 5: { //Above
						selectedIndex = 4;
						break;
					}
					case 6: { //Below
						selectedIndex = 5;
						break;
					}
					default: {
						selectedIndex = -1;
						break;
					}
				}
				break;
			}
			// Mode 6 only empties axisButton. Mode 0 matches no case and keeps the previous items,
			// but it is hidden below in both cases.
			case 6: {
				DebugGuards.guardSave();
				axisButton.removeAllViews();
			}
		}

		int currentPos = dataLabelMode;
		int index2 = selectedIndex;
		
		// Everything starts hidden and unchecked, and only the branch below shows its control
		// again. Modes 0 and 6 end with neither the picker nor the checkbox visible.
		axisButton.setVisibility(View.GONE);
		rootView.findViewById(ResourceIds.Id.layerchartDataLabel).setVisibility(View.GONE);
		rootView.findViewById(ResourceIds.Id.separate_line_04).setVisibility(View.GONE);
		
		// setChecked does not fire clickListener, so this reset never writes a data label to the
		// controller.
		chartDataLabelCheck.setChecked(false);
		
		switch ( currentPos )
		{
			case 1:
			case 2:
			case 3:
			case 5:
			{
				axisButton.setVisibility(View.VISIBLE);
				axisButton.setSelection(selectedIndex);
				break;
			}
			case 4:
			{
				rootView.findViewById(ResourceIds.Id.layerchartDataLabel).setVisibility(View.VISIBLE);
				// Separator 04 returns only when getChartDataInfo reports a chart type equal to
				// ChartTypes.CH_LINE - 1.
				if(ChartController.getInstance().getChartDataInfo(!isSheet).chartType == ChartTypes.CH_LINE - 1)
				{
					rootView.findViewById(ResourceIds.Id.separate_line_04).setVisibility(View.VISIBLE);
				}
				rootView.findViewById(ResourceIds.Id.chartDataLabel).setEnabled(true);
				chartDataLabelCheck.setEnabled(true);
				
				// In mode 4, index 1 stands for Show, matching the 1 that the checkbox click sends
				// to setDataLabel.
				if ( index2 == 1 )
					chartDataLabelCheck.setChecked(true);
				
				break;
			}
		}
	}
	
	private void updateAxisChecks()
	{
		// flags[0] and flags[1] are the two axes; the X gridline reads flags[0] and the Y gridline
		// reads flags[1]. The label, line and major-tick checks are on when either axis has the
		// bit. The gridline checks read one axis each.
		ChartAxesInfo axes = ChartController.getInstance().getAxesInfo();
		
		int axisLabelMask = 0;
		int	axisLineMask = 0;
		int axisYLogMask = 0;
		int majorTick = 0;
		int	xLineMask = 0;
		int	yLineMask = 0;
		
		if ( ( axes.flags[0] & 2 ) == 0 && ( axes.flags[1] & 2 ) == 0 )
			axisLabelMask = 0;
		else
			axisLabelMask = 1;
		
		if ( ( axes.flags[0] & 1 ) == 0 && ( axes.flags[1] & 1 ) == 0 )
			axisLineMask = 0;
		else
			axisLineMask = 1;
		
		// Chart type 1 disables and unticks the Y log checkbox. On the isSheet path the type comes
		// from getChartDataInfo, and a null result counts as not type 1. Otherwise it comes from
		// getChartInfo.
		int isYColumn = 0;
		
		if(isSheet)
		{
			ChartDataInfo dataInfo = ChartController.getInstance().getChartDataInfo(!isSheet);
			if(dataInfo == null)
				isYColumn = 0;
			else
			{
				if(dataInfo.chartType == 1)
				{
					isYColumn = 1;
				}
				else
				{
					isYColumn = 0;
				}
			}
		}
		else
		{
			if(ChartController.getInstance().getChartInfo().chartType == 1)
				isYColumn = 1;
			else
				isYColumn = 0;
		}
		
		if(isYColumn != 0)
		{
			axisYLogCheck.setChecked(false);
			axisYLogCheck.setEnabled(false);
			rootView.findViewById(ResourceIds.Id.chartAxisYLog).setEnabled(false);
		}
		else
		{
			axisYLogCheck.setEnabled(true);
			rootView.findViewById(ResourceIds.Id.chartAxisYLog).setEnabled(true);
			// Log scale shows as ticked only when bits 1 and 2 of the second axis's scaleFlags are
			// both set. A value of 3 ticks the box, while 1 or 2 alone leaves it clear.
			if((( axes.scaleFlags[1] & 1 ) != 0 ) && (( axes.scaleFlags[1] & 2 ) != 0 ))
			{
				axisYLogMask = 1;
				axisYLogCheck.setChecked(true);
			}
			else
			{
				axisYLogMask = 0;
				axisYLogCheck.setChecked(false);
			}
		}
		
		// Bit 0x40 on either axis ticks the major-tick box. Bit 8 drives each gridline check
		// separately.
		if ( ( axes.flags[0] & 0x40 ) == 0 && ( axes.flags[1] & 0x40 ) == 0 )
			majorTick = 0;
		else
			majorTick = 1;
		
		if ( ( axes.flags[0] & 8 ) == 0 )
			xLineMask = 0;
		else
			xLineMask = 1;
		
		if ( ( axes.flags[1] & 8 ) == 0 )
			yLineMask = 0;
		else
			yLineMask = 1;
		
		if ( axisLabelMask == 0 )
			axisLabelCheck.setChecked(false);
		else
			axisLabelCheck.setChecked(true);
		
		if ( axisLineMask == 0 )
			axisLineCheck.setChecked(false);
		else
			axisLineCheck.setChecked(true);
		
		if ( axisYLogMask == 0 )
			axisYLogCheck.setChecked(false);
		else
			axisYLogCheck.setChecked(true);
		
		if ( majorTick == 0 )
			axisMajorTickCheck.setChecked(false);
		else
			axisMajorTickCheck.setChecked(true);
		
		if ( xLineMask == 1 )
			guidelinesXCheck.setChecked(true);
		else
			guidelinesXCheck.setChecked(false);
		
		if ( yLineMask == 1 )
			guidelinesYCheck.setChecked(true);
		else
			guidelinesYCheck.setChecked(false);
	}
	
	@Override
	public void updatePanel()
	{
		// Does nothing until the panel has been shown. updateLocale uses the same guard.
		if ( wasShown == false )
			return;
		
		if ( isSheet )
		{
			// On this path titles come from ChartDataInfo, and whether each axis title is on comes
			// from bit 4 of that axis's flags.
			ChartAxesInfo axes = ChartController.getInstance().getAxesInfo();
			ChartDataInfo dataInfo = ChartController.getInstance().getChartDataInfo(!isSheet);
			
			// The title checkbox follows whether the title text is non-empty. When it is
			// unchecked, the button is disabled and shown with the hint colour.
			if ( TextUtils.isEmpty(dataInfo.title) == false)
			{
				labelTitleCheck.setChecked(true);
				
				if ( dataInfo.title == null || dataInfo.title.compareTo("") == 0 )
					labelTitleButton.setText(ResourceIds.StringIds.dm_chart_layout_title);
				else
					labelTitleButton.setText(dataInfo.title);
				
				labelTitleButton.setEnabled(true);
			}
			else
			{
				labelTitleCheck.setChecked(false);
				
				if ( dataInfo.title == null || dataInfo.title.compareTo("") == 0 )
					labelTitleButton.setText("");
				else
					labelTitleButton.setText(dataInfo.title);
				
				labelTitleButton.setEnabled(false);
				labelTitleButton.setHintTextColor(getResources().getColor(hintColorId));
			}
			
			// A set bit 4 with empty text shows the default axis-title string, so the enabled
			// button still has a label to tap. A clear bit keeps any existing text but dims the
			// button.
			if ( ( axes.flags[0] & 4 ) != 0 )
			{
				xAxisTitleCheck.setChecked(true);
				
				if ( dataInfo.xAxisTitle == null || dataInfo.xAxisTitle.compareTo("") == 0 )
					xAxisTitleButton.setText(ResourceIds.StringIds.dm_chart_layout_axis_title);
				else
					xAxisTitleButton.setText(dataInfo.xAxisTitle);
				
				xAxisTitleButton.setEnabled(true);
			}
			else
			{
				xAxisTitleCheck.setChecked(false);
				
				if ( dataInfo.xAxisTitle == null || dataInfo.xAxisTitle.compareTo("") == 0 )
					xAxisTitleButton.setText("");
				else
					xAxisTitleButton.setText(dataInfo.xAxisTitle);
				
				xAxisTitleButton.setEnabled(false);
				xAxisTitleButton.setHintTextColor(getResources().getColor(hintColorId));
			}
			
			if ( ( axes.flags[1] & 4 ) != 0 )
			{
				yAxisTitleCheck.setChecked(true);
				
				if ( dataInfo.yAxisTitle == null || dataInfo.yAxisTitle.compareTo("") == 0 )
					yAxisTitleButton.setText(ResourceIds.StringIds.dm_chart_layout_axis_title);
				else
					yAxisTitleButton.setText(dataInfo.yAxisTitle);
				
				yAxisTitleButton.setEnabled(true);
			}
			else
			{
				yAxisTitleCheck.setChecked(false);
				
				if ( dataInfo.yAxisTitle == null || dataInfo.yAxisTitle.compareTo("") == 0 )
					yAxisTitleButton.setText("");
				else
					yAxisTitleButton.setText(dataInfo.yAxisTitle);
				
				yAxisTitleButton.setEnabled(false);
				yAxisTitleButton.setHintTextColor(getResources().getColor(hintColorId));
			}
			
			// Legend positions 2 and 3 swap places in the picker, and 0, 1 and 4 keep their index.
			// For example, legendPosition 2 selects item 3. Any other value leaves the previous
			// selection.
			switch ( dataInfo.legendPosition )
			{
				case 0:
					legendButton.setSelection(0);
					break;
				case 1:
					legendButton.setSelection(1);
					break;
				case 2:
					legendButton.setSelection(3);
					break;
				case 3:
					legendButton.setSelection(2);
					break;
				case 4:
					legendButton.setSelection(4);
					break;
				
				default:
					break;
			}
			
			// Chart types 2, 6 and 7 hide the axis title rows, the same set setCommonMenuChartType
			// handles specially.
			if (( dataInfo.chartType == 2 ) || ( dataInfo.chartType == 6 ) || ( dataInfo.chartType == 7 ))
			{
				setAxisVisibility(View.GONE);
			}
			else
			{
				setAxisVisibility(View.VISIBLE);
			}
			
			// Order matters. setCommonMenuChartType shows separator 04, updateDataLabelOptions
			// then decides it again, and updateAxisChecks sets axisLabelCheck, which the slope
			// step at the end reads.
			setCommonMenuChartType(dataInfo.chartType);
			updateDataLabelOptions(dataInfo.chartType);
			updateAxisChecks();
		}
		else
		{
			// On this path the axis title checkboxes follow whether the axis title text is
			// present. For chart types 2, 6 and 7 their states are not touched because the rows
			// are hidden.
			ChartInfo chartInfo = ChartController.getInstance().getChartInfo();
			
			//차트 범례 종류에 따른 설정
			switch ( chartInfo.legendPosition )
			{
				case 0:
					legendButton.setSelection(0);
					break;
				case 1:
					legendButton.setSelection(1);
					break;
				case 2:
					legendButton.setSelection(3);
					break;
				case 3:
					legendButton.setSelection(2);
					break;
				case 4:
					legendButton.setSelection(4);
					break;
				
				default:
					break;
			}
			
			if (( chartInfo.chartType == 2 ) || ( chartInfo.chartType == 6 ) || ( chartInfo.chartType == 7 ))
			{
				setAxisVisibility(View.GONE);
			}
			else
			{
				setAxisVisibility(View.VISIBLE);
				if ( chartInfo.xAxisTitle == null || chartInfo.xAxisTitle.length() == 0 )
				{
					xAxisTitleCheck.setChecked(false);
					xAxisTitleButton.setText("");
					xAxisTitleButton.setEnabled(false);
					xAxisTitleButton.setHintTextColor(getResources().getColor(hintColorId));
				}
				else
				{
					xAxisTitleCheck.setChecked(true);
					xAxisTitleButton.setText(chartInfo.xAxisTitle);
					xAxisTitleButton.setEnabled(true);
				}
				
				if ( chartInfo.yAxisTitle == null || chartInfo.yAxisTitle.length() == 0 )
				{
					yAxisTitleCheck.setChecked(false);
					yAxisTitleButton.setText("");
					yAxisTitleButton.setEnabled(false);
					yAxisTitleButton.setHintTextColor(getResources().getColor(hintColorId));
				}
				else
				{
					yAxisTitleCheck.setChecked(true);
					yAxisTitleButton.setText(chartInfo.yAxisTitle);
					yAxisTitleButton.setEnabled(true);
				}
			}
			
			// The chart title checkbox follows the title text, so an empty or null title unchecks
			// and dims its button.
			if ( chartInfo.title == null || chartInfo.title.length() == 0 )
			{
				labelTitleCheck.setChecked(false);
				labelTitleButton.setText("");
				labelTitleButton.setEnabled(false);
				labelTitleButton.setHintTextColor(getResources().getColor(hintColorId));
			}
			else
			{
				labelTitleCheck.setChecked(true);
				labelTitleButton.setText(chartInfo.title);
				labelTitleButton.setEnabled(true);
			}
			
			// Same order as the other path. The final setSlopeEnabled call must follow
			// updateAxisChecks, because it reads the freshly set axisLabelCheck.
			setCommonMenuChartType( chartInfo.chartType );
			updateDataLabelOptions( chartInfo.chartType );
			updateAxisChecks();
		}	
		
		// 축 레이블 체크 상태에 따라 레이블 기울기 버튼 설정
		setSlopeEnabled(axisLabelCheck.isChecked());
	}
	
	// 차트 세부 항목중 label 기능부분 
	private void setSlopeEnabled(boolean enable) {

		// Turning off clears both slope selections, so no slope appears chosen while axis labels
		// are off. Turning on reads the current slopes from the controller.
		if (!enable) {
			xLabelSlopeButton.setAllEnable(false);
			yLabelSlopeButton.setAllEnable(false);
			xLabelSlopeButton.clearSelection();
			yLabelSlopeButton.clearSelection();
		} else {
			xLabelSlopeButton.setAllEnable(true);
			yLabelSlopeButton.setAllEnable(true);

			ChartAxesInfo axes = ChartController.getInstance().getAxesInfo();
			// labelSlope values 0 to 4 map directly to picker indices. Any other value leaves the
			// previous selection.
			switch (axes.labelSlope[0]) {
				case 0: {
					xLabelSlopeButton.setSelection(0);
					break;
				}
				case 1: {
					xLabelSlopeButton.setSelection(1);
					break;
				}
				case 2: {
					xLabelSlopeButton.setSelection(2);
					break;
				}
				case 3: {
					xLabelSlopeButton.setSelection(3);
					break;
				}
				case 4: {
					xLabelSlopeButton.setSelection(4);
					break;
				}
				default: {
					break;
				}
			}

			switch (axes.labelSlope[1]) {
				case 0: {
					yLabelSlopeButton.setSelection(0);
					break;
				}
				case 1: {
					yLabelSlopeButton.setSelection(1);
					break;
				}
				case 2: {
					yLabelSlopeButton.setSelection(2);
					break;
				}
				case 3: {
					yLabelSlopeButton.setSelection(3);
					break;
				}
				case 4: {
					yLabelSlopeButton.setSelection(4);
					break;
				}
				default: {
					break;
				}
			}
		}
	}
	
	/**
	 * Shows the entered text on the matching title button, unchecks and disables the title when
	 * the text is empty, then forwards to applyLabelState with isEnable set to whether the text is
	 * non-empty. An empty applyStr therefore turns an axis title off in the controller.
	 */
	public void setLabelText( int targetId, String applyStr ) {
		
		if (targetId == ResourceIds.Id.slide_text_label) {
			
			if (applyStr.length() == 0) {
				labelTitleCheck.setChecked(false);
				labelTitleButton.setEnabled(false);
			}
			labelTitleButton.setText(applyStr);
	
		} else if (targetId == ResourceIds.Id.slide_text_label_x) {
	
			if (applyStr.length() == 0) {
				xAxisTitleCheck.setChecked(false);
				xAxisTitleButton.setEnabled(false);
			}
			xAxisTitleButton.setText(applyStr);
		} else if (targetId == ResourceIds.Id.slide_text_label_y) {
	
			if (applyStr.length() == 0) {
				yAxisTitleCheck.setChecked(false);
				yAxisTitleButton.setEnabled(false);
			}
			yAxisTitleButton.setText(applyStr);
		}
		applyLabelState(targetId, applyStr.length() != 0, applyStr);
	}
	
	/**
	 * 버튼 레이블 편집 설정
	 */
	public void applyLabelState(int id, boolean isEnable, String label)
	{
		// Both the title button id and the title checkbox id reach setChartTitle, which receives
		// the label whatever isEnable is. Unchecking the title therefore sends an empty string.
		if (id == ResourceIds.Id.slide_text_label || id == ResourceIds.Id.checkLabelTitle)
			ChartController.getInstance().setChartTitle(label);
		else if (id == ResourceIds.Id.slide_text_label_x || id == ResourceIds.Id.check_layout_x_axis_title)
		{	
			// The axis title is enabled or disabled first. Text is sent only when the axis is
			// enabled and the label is non-empty, so unchecking never overwrites the stored axis
			// text.
			ChartController.getInstance().setAxisTitleEnabled(0, isEnable);
			if ( isEnable && label != null && label.length() != 0)
				ChartController.getInstance().setTitleText(LabelTarget.X_AXIS, label);
		} else if (id == ResourceIds.Id.slide_text_label_y || id == ResourceIds.Id.check_layout_y_axis_title) {
			
			ChartController.getInstance().setAxisTitleEnabled(1, isEnable);
			if (isEnable && label != null && label.length() != 0)
				ChartController.getInstance().setTitleText(LabelTarget.Y_AXIS, label);
		}

		// Only the checkbox ids update button text here. An empty label clears the button and
		// returns. The chart title button shows the label, and the axis buttons show the default
		// axis-title string.
		if (id == ResourceIds.Id.checkLabelTitle) {
			if (label.length() == 0) {
				labelTitleButton.setText("");
				return;
			}
			labelTitleButton.setText(label);
		} else if (id == ResourceIds.Id.check_layout_x_axis_title) {
			if (label.length() == 0) {
				xAxisTitleButton.setText("");
				return;
			}
			xAxisTitleButton.setText(ResourceIds.StringIds.dm_chart_layout_axis_title);
		} else if (id == ResourceIds.Id.check_layout_y_axis_title) {
			if (label.length() == 0) {
				yAxisTitleButton.setText("");
				return;
			}
			yAxisTitleButton.setText(ResourceIds.StringIds.dm_chart_layout_axis_title);
		}
	}

	/**
	 * 축 레이블 on/off
	 */
	public void setLayoutAxisLabel(boolean b)
	{
		// Pushes the axis-label state to the controller and then enables or disables the slope
		// pickers to match, the same step updatePanel runs after a refresh.
		ChartController.getInstance().setAxisLabel(b);
		setSlopeEnabled(b);
	}

	/**
	 * Fires both on user taps and on updatePanel's setChecked calls. It therefore changes only
	 * which title buttons are enabled and never writes to the controller.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			int id = buttonView.getId();
			
			if (id == ResourceIds.Id.checkLabelTitle) {
				labelTitleButton.setEnabled(isChecked);
			} else if (id == ResourceIds.Id.check_layout_x_axis_title) {
				xAxisTitleButton.setEnabled(isChecked);
			} else if (id == ResourceIds.Id.check_layout_y_axis_title) {
				yAxisTitleButton.setEnabled(isChecked);
			} else if (id == ResourceIds.Id.checkAxisLabel) {
				DebugGuards.guardSave();
			} else if (id == ResourceIds.Id.checkAxisLine) {
				DebugGuards.guardSave();
			} else if (id == ResourceIds.Id.checkAxisYLog) {
				DebugGuards.guardSave();
			} else if (id == ResourceIds.Id.checkGuideslinesX) {
				DebugGuards.guardSave();
			} else if (id == ResourceIds.Id.checkGuideslinesY) {
				DebugGuards.guardSave();
			}
		}
	};
	
	/**
	 * Attached to dialogEdit in showTextDialog. It keeps the dialog's OK button usable only while
	 * the field has text.
	 */
	TextWatcher nameWatcher = new TextWatcher()
	{
		public void afterTextChanged (Editable s)
		{
		}

		public void beforeTextChanged	(CharSequence s, int start, int count, int after)
		{
		}

		public void onTextChanged (CharSequence s, int start, int before, int count)
		{
			// Reads the field through dialogEdit, so it relies on showTextDialog having assigned
			// both dialogEdit and editDialog before any text change.
			String newName = dialogEdit.getText().toString();
				
			if ( newName != null && newName.length() == 0)
				editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled( false );
			else if ( newName.length() > 0 )
					editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled( true );
			
			// LengthFilter(31) stops input at 31 characters, so this toast appears when the field
			// reaches the limit.
			if (newName.length() >= 31) {
				ToastManager.showCenteredRes(getContext(), ResourceIds.StringIds.chart_name_limit);
			}
		}
	};
	
	 private View.OnClickListener clickListener = new View.OnClickListener()
	 {
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			// Each title button opens the dialog prefilled with its current text, with a different
			// dialog title for the chart title, the X axis and the Y axis.
			if (id == ResourceIds.Id.slide_text_label) {
				showTextDialog(v.getId(), ResourceIds.StringIds.fm_property_item_title,
						labelTitleButton.getText().toString());
			} else if (id == ResourceIds.Id.slide_text_label_x) {
				showTextDialog(v.getId(), ResourceIds.StringIds.dm_chart_x_axis,
						xAxisTitleButton.getText().toString());
			} else if (id == ResourceIds.Id.slide_text_label_y) {
				showTextDialog(v.getId(), ResourceIds.StringIds.dm_chart_y_axis,
						yAxisTitleButton.getText().toString());
			} else if (id == ResourceIds.Id.checkLabelTitle) {
				// Checking sends the button's current text as the title. Unchecking sends false
				// with an empty string, which applyLabelState uses to clear the button text.
				if (((CheckBox) v).isChecked())
					applyLabelState(v.getId(), true, labelTitleButton.getText()
							.toString());
				else
					applyLabelState(v.getId(), false, "");
			} else if (id == ResourceIds.Id.check_layout_x_axis_title) {
				if (((CheckBox) v).isChecked())
					applyLabelState(v.getId(), true, xAxisTitleButton
							.getText().toString());
				else
					applyLabelState(v.getId(), false, "");
			} else if (id == ResourceIds.Id.check_layout_y_axis_title) {
				if (((CheckBox) v).isChecked())
					applyLabelState(v.getId(), true, yAxisTitleButton
							.getText().toString());
				else
					applyLabelState(v.getId(), false, "");
			} else if (id == ResourceIds.Id.checkAxisLabel) {
				// Goes through setLayoutAxisLabel so the slope pickers are enabled or cleared
				// along with the axis labels.
				StringBuilder logText = new StringBuilder("Checked checkAxisLabel= ");
				logText.append(((CheckBox) v).isChecked());
				DebugGuards.guardSave();
				if (((CheckBox) v).isChecked())
					setLayoutAxisLabel(true);
				else
					setLayoutAxisLabel(false);
			} else if (id == ResourceIds.Id.checkAxisLine) {
				StringBuilder logText = new StringBuilder("Checked checkAxisLine = ");
				logText.append(((CheckBox) v).isChecked());
				DebugGuards.guardSave();
				if (((CheckBox) v).isChecked())
					ChartController.getInstance().setAxisLine(true);
				else
					ChartController.getInstance().setAxisLine(false);
			} else if (id == ResourceIds.Id.checkAxisYLog) {
				StringBuilder logText = new StringBuilder("checkAxisYLog = ");
				logText.append(((CheckBox) v).isChecked());
				DebugGuards.guardSave();
				if (((CheckBox) v).isChecked())
					ChartController.getInstance().setYAxisLog(true);
				else
					ChartController.getInstance().setYAxisLog(false);
			} else if (id == ResourceIds.Id.checkAxisMajorTick) {
				if (((CheckBox) v).isChecked())
					ChartController.getInstance().setMajorTick(true);
				else
					ChartController.getInstance().setMajorTick(false);
			} else if (id == ResourceIds.Id.checkGuideslinesX) {
				// Gridline axis 0 is X and axis 1 is Y, the same indices updateAxisChecks reads
				// from flags.
				DebugGuards.guardSave();
				if (((CheckBox) v).isChecked())
					ChartController.getInstance().setGridline(0, true);
				else
					ChartController.getInstance().setGridline(0, false);
			} else if (id == ResourceIds.Id.checkGuideslinesY) {
				DebugGuards.guardSave();
				if (((CheckBox) v).isChecked())
					ChartController.getInstance().setGridline(1, true);
				else
					ChartController.getInstance().setGridline(1, false);
			} else if (id == ResourceIds.Id.checkChartDataLabel) {
				// Used only in mode 4, where 1 means Show and 0 means None. It is paired with the
				// current dataLabelMode.
				if (((CheckBox) v).isChecked()) {
					ChartController.getInstance().setDataLabel(dataLabelMode, 1);
				}
				else
					ChartController.getInstance().setDataLabel(dataLabelMode, 0);
			} else {
				DebugGuards.guardSave();
			}
		}
	};
    
    @Override
    public void updateLocale()
    {
    	// Reapplies the localized strings to labels, hints and pickers, but only after the panel
    	// has been shown.
    	if ( wasShown == false )
    		return;
    	
    	super.updateLocale();
    	TextView tv = null;
    	
    	tv = (TextView)rootView.findViewById(ResourceIds.Id.chartLabelTitle);
        if(tv != null) tv.setText(ResourceIds.StringIds.fm_property_item_title);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartLabelTitle);
        if(tv != null) tv.setText(ResourceIds.StringIds.fm_property_item_title);
        
        
        
        Button bt = null;
        
        
        // Hints use dm_empty, so a cleared title button still shows placeholder text.
        if(labelTitleButton != null) labelTitleButton.setHint(ResourceIds.StringIds.dm_empty);
        if(xAxisTitleButton != null) xAxisTitleButton.setHint(ResourceIds.StringIds.dm_empty);
        if(yAxisTitleButton != null) yAxisTitleButton.setHint(ResourceIds.StringIds.dm_empty);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chart_layout_x_axis_title);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_x_axis);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chart_layout_y_axis_title);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_y_axis);
        
        bt = (Button)rootView.findViewById(ResourceIds.Id.slide_text_label_x);
        if(bt != null) bt.setText(ResourceIds.StringIds.fm_property_item_title);
        
        bt = (Button)rootView.findViewById(ResourceIds.Id.slide_text_label_y);
        if(bt != null) bt.setText(ResourceIds.StringIds.fm_property_item_title);
        
        bt = (Button)rootView.findViewById(ResourceIds.Id.slide_text_label);
        if(bt != null) bt.setText(ResourceIds.StringIds.fm_property_item_title);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartDataLabel);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_data_label);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartAxisDataLabel);
        if(tv != null) tv.setText(ResourceIds.StringIds.string_panel_chart_axis_label);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartAxisLabel);
        if(tv != null) tv.setText(ResourceIds.StringIds.string_panel_chart_axis_label);
        
        // The picker buttons redraw their titles for the new locale.
        if(xLabelSlopeButton != null) xLabelSlopeButton.refreshTitle();
        if(yLabelSlopeButton != null) yLabelSlopeButton.refreshTitle();
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartAxisLine);
        if(tv != null) tv.setText(ResourceIds.StringIds.string_panel_chart_axis_line);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartAxisYLog);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_y_log_gline);

        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartAxisMajorTick);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_main_tick);

        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartGuideslinesX);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_xgline);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartGuideslinesY);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_ygline);
        
        tv = (TextView)rootView.findViewById(ResourceIds.Id.chartGuideslinesY);
        if(tv != null) tv.setText(ResourceIds.StringIds.dm_chart_ygline);
        
        // The data-label picker's title is refreshed only when isSheet is false. The legend picker
        // is always refreshed.
        if(isSheet == false)
        	axisButton.refreshTitle();
        
        legendButton.refreshTitle();
    }

	/**
	 * Static entry point that lets code in this package open the dialog for a given panel
	 * instance.
	 */
	static void showTextDialog(ChartLayoutPanel panel, int bID, int titleStrId, String titleName)
	{
		panel.showTextDialog(bID, titleStrId, titleName);
	}

	private void showTextDialog( int bID, int titleStrId, String titleName )
	{
		// Only one title dialog can be open at a time. A second request while one is showing is
		// ignored.
		if ( editDialog != null && editDialog.isShowing() )			// edit dialog 표시 중일때는 return
			return;
		
		LayoutInflater factory = LayoutInflater.from(hostActivity);
		View inView = factory.inflate( ResourceIds.Layout2.po_common_dialog, null);
		
		View title_text = inView.findViewById(ResourceIds.Id.fm_dialog_text);
		title_text.setVisibility(View.GONE);
		
		// Input is capped at 31 characters, the limit nameWatcher reports, and also passes through
		// DisplayUtils' filter.
		dialogEdit = (EditText)inView.findViewById(ResourceIds.Id.fm_dialog_edit);
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new InputFilter.LengthFilter(31);
		filters[1] = DisplayUtils.getInputFilter();
		dialogEdit.setFilters( filters );
		dialogEdit.addTextChangedListener(nameWatcher);

		AlertDialog.Builder dialogBuilder = new CustomAlertDialog.CustomAlertBuilder(hostActivity, CustomAlertDialog.getDialogStyle());
		
		// Records which title button opened the dialog, for the listener classes that receive this
		// panel.
		pendingTargetId = bID;
		dialogBuilder.setTitle(titleStrId);
		dialogBuilder.setView(inView);
		
		FeatureFlags.allowsEditing();
		dialogBuilder.setTitle(titleStrId);

		 // The OK and Cancel handling lives in listener objects that get this panel and the dialog
		 // view.
		 dialogBuilder.setPositiveButton(inView.getResources().getString(ResourceIds.StringIds.cm_btn_ok), new LabelTextOkListener(this, inView));
		 dialogBuilder.setNegativeButton(inView.getResources().getString(ResourceIds.StringIds.cm_btn_cancel), new LabelTextCancelListener(this, inView));
		 
		 // The dialog window pans and always shows the keyboard. The host window is switched to
		 // pan so the field stays visible.
		 editDialog = dialogBuilder.show();
		 editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		 hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 
		 editDialog.setOnDismissListener( new LabelTextDismissListener(this) );
		 
		 // This must stay after editDialog is assigned, because setText fires nameWatcher, which
		 // uses editDialog. It also enables or disables OK to match the prefilled text, so an
		 // empty prefill starts with OK disabled.
		 this.dialogEdit.setText(titleName);
		 
		 // Selects the whole prefilled text so that typing replaces it.
		 this.dialogEdit.setSelection(0, this.dialogEdit.length());
		 
	}
}
