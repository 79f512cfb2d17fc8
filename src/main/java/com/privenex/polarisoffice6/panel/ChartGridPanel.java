/*
 * Shows a grid of chart icons and, when one is tapped, inserts or configures a chart through
 * ChartController and ActionController, then closes the panel. initLayout and
 * onConfigurationChanged pick one of two GridViews, portrait or landscape. showGrid then binds a
 * fresh ChartGridAdapter over the chart_grid_list icon array to that grid and records it in
 * selectedGrid, which the TAB key handler reads. The tapped position is taken directly as a chart
 * type id, so icon i maps to the entry whose type id is i. Document type 2 fills a ChartDataInfo
 * and applies it as a setting; other types build a ChartInfo with sample data and either send or
 * insert it.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.SheetChartTypes;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.DocEditFunction;
import com.privenex.action.ActionController;
import com.privenex.chart.format.ChartController;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class ChartGridPanel extends BasePanel2 implements E.EV_CHART_BAR_TYPE, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_AREA_SUB_CHART_TYPE, E.EV_SHEET_BAR_SUB_CHART_TYPE, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_COLUMN_SUB_CHART_TYPE, E.EV_SHEET_DOUGHNUT_SUB_CHART_TYPE, E.EV_SHEET_LINE_SUB_CHART_TYPE, E.EV_SHEET_PIE_SUB_CHART_TYPE, E.EV_SHEET_RADAR_SUB_CHART_TYPE, E.EV_SHEET_SCATTER_SUB_CHART_TYPE, E.EV_SHEET_STOCK_SUB_CHART_TYPE, E.EV_SHEET_SURFACE_SUB_CHART_TYPE
{
	private DocumentBaseFragment docView = null;
	/**
	 * Fixed values copied into ChartDataInfo on the docType 2 path: seriesType 3, dataFlag false,
	 * layoutType 2. layoutType is also used on the other path, which hard-codes its own series
	 * type of 3.
	 */
	private int seriesType = 3;
	private boolean dataFlag = false;
	private int layoutType = 2;
	private RelativeLayout gridMainList = null;
	/**
	 * Grid currently shown, set by showGrid; the TAB handler moves the selection within it.
	 */
	private GridView selectedGrid = null;
	/**
	 * Computed once in the constructor; on tablets the portrait grid is used in every orientation.
	 */
	private boolean isTablet = false;
	
	/**
	 * Adapter over a TypedArray of drawable ids. Item i shows the drawable at index i, and getItem
	 * returns that id, or 0 when the entry is not a resource.
	 */
	final class ChartGridAdapter extends BaseAdapter
	{
	    private Context context = null;
	    private LayoutInflater inflater;
	    private int layoutMode;
		private TypedArray iconIds;

		public ChartGridAdapter(Context context, TypedArray iconIds)
		{
		    this.context = context;
		    this.inflater = LayoutInflater.from(this.context);
		    this.layoutMode = 1;
			this.iconIds = iconIds;
		}

		@Override
		public int getCount()
		{
			return this.iconIds.length();
		}

		@Override
		public Object getItem(int index)
		{
			return this.iconIds.getResourceId(index, 0);
		}

		@Override
		public long getItemId(int index)
		{
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    ViewHolder viewHolder = null;
		    
			if (convertView == null)
			{
			    convertView = this.inflater.inflate(ResourceIds.Layout2.chart_grid_item, null);
			    viewHolder = new ViewHolder();
			    
    			viewHolder.frame = (FrameLayout)convertView.findViewById(ResourceIds.Id.chart_frame);
    			viewHolder.image = (ImageView)convertView.findViewById(ResourceIds.Id.chart_image);

    			// The selector is set only when the view is created, from the panel's styleType,
    			// and stays on the view when it is recycled.
    			int nResSelector = ControlStyles.getPanelItemBgSelectorRes(styleType);
    			viewHolder.image.setBackgroundResource(nResSelector);
    			
    			convertView.setTag(viewHolder);
			}
			else
			    viewHolder = (ViewHolder) convertView.getTag();
			
			// The cast requires chart_frame's parent in chart_grid_item to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.frame.getLayoutParams();
			
			// Margins pad the first row and the last item; the row is taken as 3 items wide on
			// tablets and in portrait, and 5 wide on phones in landscape. Every branch sets both
			// margins because recycled views keep the margins of the item they last showed. With 3
			// columns and 10 items, positions 0 to 2 get 26dp on top, position 9 gets 22dp below,
			// and the rest get none. With 3 or fewer items the last one falls in the first branch
			// and gets no bottom margin.
			if (isTablet || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if (position < 3)
				{
					params.topMargin = DisplayUtils.dipToPx(context, 26.0F);
					params.bottomMargin = 0;
				}
				else if (position == getCount() - 1)
				{
					params.topMargin = 0;
					params.bottomMargin = DisplayUtils.dipToPx(context, 22.0F);
				}
				else
				{
					params.topMargin = 0;
					params.bottomMargin = 0;
				}
			}
			else 
			{
				if (position < 5)
				{
					params.topMargin = DisplayUtils.dipToPx(context, 26.0F);
					params.bottomMargin = 0;
				}
				else if (position == getCount() - 1)
				{
					params.topMargin = 0;
					params.bottomMargin = DisplayUtils.dipToPx(context, 22.0F);
				}
				else
				{
					params.topMargin = 0;
					params.bottomMargin = 0;
				}
			}
			
			viewHolder.frame.setLayoutParams(params);
			
			viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.image.setImageResource(iconIds.getResourceId(position, 0));
			
		    return convertView;
		}
	}
	
	public final class ViewHolder
	{
	    FrameLayout frame;
	    ImageView image;
	}

	/**
	 * Caches the fragment and its activity and decides tablet mode once; the views are built later
	 * by initLayout.
	 */
	public ChartGridPanel(DocumentBaseFragment docView, PanelHost parent)
    {
		super(docView, parent, ResourceIds.Layout2.chart_grid_list);
		
		this.docView = docView;
		this.activity = this.docView.getActivity(); 
		this.isTablet = DisplayUtils.isTablet(this.activity);
	}
	
	@Override
	final protected void initLayout()
    {
	    super.initLayout();
	    
	    gridMainList = (RelativeLayout)contentView.findViewById(ResourceIds.Id.grid_chart_main_list);
		
		GridView gridPortrait = (GridView)contentView.findViewById(ResourceIds.Id.grid_chart_list);
		GridView gridLandscape = (GridView)contentView.findViewById(ResourceIds.Id.grid_chart_list_land);
		// For docType 3 the landscape grid gets 68dp columns with 15dp spacing; these settings
		// stay on the view, so later grid switches keep them.
		if ( this.docView.getDocInfo().docType == 3 )
		{
			gridLandscape.setColumnWidth(DisplayUtils.dipToPx(this.getContext(), 68.0F));
			gridLandscape.setHorizontalSpacing(DisplayUtils.dipToPx(this.getContext(), 15.0F));
		}
		
		// Only a phone in landscape uses the landscape grid; onConfigurationChanged repeats the
		// same test in inverted form.
		if (!isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			showGrid(gridLandscape, gridPortrait);
		else
			showGrid(gridPortrait, gridLandscape);
	}
	
    @Override
    final protected void initListener()
    {
        super.initListener();
    }

    /**
     * Each call builds a new adapter and re-registers both listeners on the shown grid, so
     * switching grids back and forth leaves each with a working adapter.
     */
    private void showGrid(GridView showTarget, GridView hideTarget)
	{
		hideTarget.setVisibility(View.GONE);
		showTarget.setVisibility(View.VISIBLE);
		
		this.selectedGrid = showTarget;
		
		TypedArray gridIds = getResources().obtainTypedArray(ResourceIds.ArrayResources.chart_grid_list);
		ChartGridAdapter adapter = new ChartGridAdapter(this.getContext(), gridIds);
		
		showTarget.setAdapter(adapter);
		showTarget.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position is used as the type id, so the icon order in chart_grid_list
				// decides which chart entry a tap means.
				SheetChartTypes.ChartTypeEntry typeEntry = SheetChartTypes.getInstance().findByTypeId(position);
				
				// 차트 객체 삽입
				if (docView.getDocInfo().docType == 2)
				{
				    // The current chart's data info is fetched, overwritten with the chosen type
				    // and the panel's fixed series, data and layout values, and applied through
				    // handleSetting.
				    ChartController.ChartDataInfo info = ChartController.getInstance().getChartDataInfo(false);
				    info.chartType = typeEntry.chartType;
				    info.subType = typeEntry.subType;
				    info.seriesType = seriesType;
					
					info.dataFlag = dataFlag;
				    info.layoutType = layoutType;
					
					ActionController.getInstance().handleSetting(info);
					
					// warn when the inserted chart did not become the requested type
					if(typeEntry.chartType == 12)
					{
					    // The main type is read back after handleSetting. Only subtypes 2, 3 and 4
					    // have a message; any other subtype stays silent.
					    if (ChartController.getInstance().getChartData(false).nMainType != typeEntry.chartType)
					    {
					        switch (typeEntry.subType)
					        {
							case 2:
							    ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.string_toast_error_mhle_stock_chart);
								break;
							case 3:
							    ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.string_toast_error_vhle_stock_chart);
								break;
							case 4:
							    ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.string_toast_error_vmhle_stock_chart);
								break;
							default:
								break;
					        }
					    }
					}
					else if(typeEntry.chartType == 8)
					{
					    // Same read-back check for chart type 8, with a single message.
					    EV.CHART_DATA chartData = ChartController.getInstance().getChartData(false);
					    if (typeEntry.chartType != chartData.nMainType)
					        ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.toastpopup_chart_surface);
					}
				}
				else
				{
					boolean isSendItem = false;
					
					// View mode 18 routes the chart to sendItem instead of handleItem.
					if (((EvBaseViewerFragment)docView).evBaseView.getViewInfo().viewMode == 18)
						isSendItem = true;

				    // The entry is looked up again by chart type and subtype to get the id that
				    // builds ChartData, which supplies the values, category names and series names
				    // copied into info.
				    SheetChartTypes.ChartTypeEntry typeEntry2 = SheetChartTypes.getInstance().findByTypeAndSub(typeEntry.chartType, typeEntry.subType);
				    SheetChartTypes.ChartData data = SheetChartTypes.getInstance().new ChartData(activity, typeEntry2.id);
				    
				    ChartController.ChartInfo info = ChartController.getInstance().getChartInfo();
				    info.chartType = typeEntry.chartType;
				    info.option = typeEntry.option;
	                info.subType = typeEntry.subType;
	                info.layoutType = layoutType;
	                info.sendItem = isSendItem;
                    // This path always passes series type 3, whatever the seriesType field holds.
                    info.seriesType = 3;
                    info.values = data.values;
                    info.itemNames = data.categories;
                    info.serialNames = data.seriesNames;
                    
                    if ( isSendItem )
                    {
                        ActionController.getInstance().sendItem( info );
                    }
                    else
                        ActionController.getInstance().handleItem( info );
				}
				
				((DocEditFunction)docView.docFunction).panelManager.closePanel();
			}
		});
		
		// The grid must be focusable to receive the key events used for TAB navigation.
		showTarget.setFocusable(true);
        showTarget.setOnKeyListener(new View.OnKeyListener() 
        {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event)
			{
                boolean isShiftOnBit = (( event.getMetaState() & KeyEvent.META_SHIFT_ON ) != 0);
                boolean isShiftOn = false;
                
                if ( isShiftOnBit == true )
                    isShiftOn = true;
                else
                    isShiftOn = false;
                
                // Only the key-down of TAB is consumed. Its key-up and all other keys return false
                // and fall through to default handling.
                if ( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    // TAB moves the selection forward, SHIFT+TAB backward
                    if ( keyCode == KeyEvent.KEYCODE_TAB )
                    {
                        // The selection is clamped to the item range: with 10 items, TAB at
                        // position 9 stays at 9 and Shift+TAB at 0 stays at 0. When nothing is
                        // selected the position is -1, so TAB selects item 0.
                        int selPos = selectedGrid.getSelectedItemPosition();
                        int count = selectedGrid.getCount() - 1;
                        
                        if ( isShiftOn == true )
                        {
                            if ( selPos != 0 )
                                --selPos;
                        }
                        else
                        {
                            if ( selPos != count )
                                ++selPos;
                        }
                        
                        selectedGrid.setSelection(selPos);
                        
                        return true;
                    }
                }
                
                return false;
			}
        });
	}
	
	@Override
	final public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Grids are swapped only while the main list is visible; the orientation is read from the
		// current resources, not from newConfig.
		if ((gridMainList != null) && (gridMainList.getVisibility() == View.VISIBLE))
		{
			GridView gridPortrait = (GridView)contentView.findViewById(ResourceIds.Id.grid_chart_list);
			GridView gridLandscape = (GridView)contentView.findViewById(ResourceIds.Id.grid_chart_list_land);
			if (isTablet || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				showGrid(gridPortrait, gridLandscape);
			else
				showGrid(gridLandscape, gridPortrait);
		}
	}
}
