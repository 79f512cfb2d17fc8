/*
 * Shows a grid of chart style thumbnails and applies the tapped style to the current chart.
 * updateView compares the chart's current type fields with cached copies and calls reloadStyles
 * only when they differ, then checks the grid cell whose style id matches the active style. The
 * inner adapter reads itemCount and thumbnails straight from the panel, so reloadStyles sets both
 * before notifying the grid. Clicks map the grid position back to a style id through styleIds.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.ChartController;
import com.privenex.chart.format.ChartController.ChartDataInfo;
import com.privenex.chart.format.ChartController.ChartInfo;
import com.privenex.chart.format.ChartController.ChartStyleListInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class ChartStylePanel extends BasePanel2 implements AdapterView.OnItemClickListener
{
    /**
     * Set when the document type is 2; it picks which chart info updateView watches (type and
     * subtype, or type, style index and color index).
     */
    private boolean isSpecialDoc = false;

    private GridView gridView;

    private BaseAdapter adapter;

    private int itemCount = 0;
    private ArrayList<Bitmap> thumbnails;
    private int[] styleIds;

    /**
     * Starting at -1 makes the first updateView reload the styles unless the controller also
     * reports -1.
     */
    private int cachedChartType = -1;
    private int cachedSubType = -1;
    private int cachedStyleIndex = -1;
    private int cachedColorIndex = -1;

    public ChartStylePanel(DocumentBaseFragment activity){
        super(activity, ResourceIds.Layout2.panel_edit_chart_new_style);
        if(2 == activity.getDocInfo().docType)
        {
            this.isSpecialDoc = true;
        }
    }

    @Override
    protected void initLayout()
    {
        super.initLayout();

        this.gridView = (GridView)panelView.findViewById( ResourceIds.Id.panel_edit_chart_style);
        this.adapter = new StyleAdapter();

        this.gridView.setAdapter( this.adapter );
        this.gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
    }

    @Override
    public void updateView()
    {
        if ( isInitialized == false )
            return ;

        // Landscape on a wide screen gets the wider spacing.
        boolean isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateGridSpacing(isLandScape && ( DisplayUtils.isWideScreen(this.activity) ));

        if(isSpecialDoc) {
            // The argument is always false here, since this branch runs only when isSpecialDoc is
            // true.
            ChartDataInfo chartDataInfo = ChartController.getInstance().getChartDataInfo(!isSpecialDoc);
            if(chartDataInfo.type != cachedChartType || chartDataInfo.subType != cachedSubType)
                reloadStyles();
            // The cache is updated after the comparison, so later calls reload only when a watched
            // value changes.
            cachedChartType = chartDataInfo.type;
            cachedSubType = chartDataInfo.subType;
        }
        else {
            ChartInfo chartInfo = ChartController.getInstance().getChartInfo();
            if(chartInfo.type != cachedChartType || chartInfo.styleIndex != cachedStyleIndex || chartInfo.colorIndex != cachedColorIndex)
                reloadStyles();
            cachedChartType = chartInfo.type;
            cachedStyleIndex = chartInfo.styleIndex;
            cachedColorIndex = chartInfo.colorIndex;
        }
        // A style of -1 means there is no style to highlight, and the current check state is left
        // as it is.
        int curStyle = ChartController.getInstance().getChartStyle();
        if(curStyle == -1)
            return;



        // Linear search by style id. The first match is checked. With no match, nothing new is
        // checked.
        for(int i=0 ;i < this.styleIds.length ; i++)
        {
            if(this.styleIds[i] == curStyle)
            {
                this.gridView.setItemChecked(i, true);
                return;
            }
        }
    }

    private void reloadStyles() {
        float sizeFactor = 78f;
        // The thumbnail is 78dp minus a 10dp margin on each axis. For example, if dipToPixel
        // doubles its input, this gives 156 - 20 = 136 pixels.
        int imageWidth = DisplayUtils.dipToPixel(getContext(), sizeFactor) - DisplayUtils.dipToPixel(getContext(), 10f);
        int imageHeight = DisplayUtils.dipToPixel(getContext(), sizeFactor) - DisplayUtils.dipToPixel(getContext(), 10f);

        ChartStyleListInfo info = ChartController.getInstance().getStyleList();

        // This count is passed to makeStyleThumbnails, and its return value then replaces it.
        itemCount = info.count;
        styleIds = info.styleIds;

        EvBaseViewerFragment viewer = (EvBaseViewerFragment) baseFragment;
        // The viewer is prepared before the thumbnails are made, and its chartThumbnails list is
        // read only afterwards.
        viewer.prepareChartThumbnails();

        itemCount = ChartController.getInstance().makeStyleThumbnails(itemCount, imageWidth, imageHeight);
        thumbnails = viewer.chartThumbnails;

        // The grid then asks getCount and getView again, using the new count and bitmaps.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        DebugGuards.trace();

        boolean isLanscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Orientation is read from newConfig. updateView then recomputes the spacing from the
        // resources.
        updateGridSpacing( isLanscape && ( DisplayUtils.isWideScreen(this.activity) ));
        updateView();
    }

    private void updateGridSpacing(boolean isBigSecondView) {
        if(this.gridView != null)
            this.gridView.setHorizontalSpacing(DisplayUtils.dipToPixel(getContext(), (isBigSecondView ? 27 : 6)));
    }

    final class StyleAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Stays 0 until the first reload, so the grid starts empty.
            return itemCount;
        }

        @Override
        public Object getItem(int position)
        {
            // The position serves as both item and id. Style ids are looked up in styleIds only on
            // click.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The background selector is applied only on inflation, and recycled views keep it.
            if ( convertView == null )
            {
                LayoutInflater inf = LayoutInflater.from(getContext());
                convertView = inf.inflate(ResourceIds.Layout2.panel_edit_chart_new_style_item , null);
                int panelItemBgRes = ControlStyles.getPanelItemBgSelectorRes(styleType);
                convertView.findViewById(ResourceIds.Id.ico_insert_style_chart).setBackgroundResource(panelItemBgRes);
            }

            ImageView styleView = (ImageView)convertView.findViewById( ResourceIds.Id.ico_insert_style_chart );

            // With no thumbnail list, a recycled view keeps whatever bitmap it showed before.
            if ( thumbnails != null )
                styleView.setImageBitmap( thumbnails.get(position) );

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView< ? > parent, View view, final int position, long id)
    {
        // Posting defers setChartStyle until the click dispatch on the grid's message queue has
        // finished.
        this.gridView.post(new Runnable()
        {
            @Override
            public void run()
            {
                ChartController.getInstance().setChartStyle(ChartStylePanel.this.styleIds[position]);
            }
        });
    }
}
