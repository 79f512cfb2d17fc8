/*
 * Sends chart border, font and data-label changes to evInterface, which is inherited from
 * DocTypeHelper. The label setters change fields on the label info from
 * ChartController.getInstance().getLabelInfo(), then pass every field of it to one modify call, so
 * fields a setter leaves alone go out with whatever value the object already holds.
 */
package com.privenex.chart.format;

import com.privenex.share.DocTypeHelper;

public final class ChartLabelEditor extends DocTypeHelper
{

	public final void setChartBorder(final int nLineStyle, boolean isLine)
	{
		// Document type 2 sends false as the third border argument; every other type sends true.
		if( getDocumentType() == 2 )
		{
			evInterface.ISetChartBorder( nLineStyle, isLine, false );
			return;
		}
		evInterface.ISetChartBorder( nLineStyle, isLine, true );
	}
	
	public final void setChartFont(String name, float size)
	{
		evInterface.IChartFontModify(name, size);
	}
	
	/***
	 * 타입,스타일,포지션을 설정한다  
	 * @param type
	 * @param style
	 * @param position
	 */
	public final void setLabelFormat(int type, int style, int position)
	{
		ChartController.ChartLabelInfo chartlabelInfo = ChartController.getInstance().getLabelInfo();
		chartlabelInfo.type = type;
		chartlabelInfo.style = style;
		chartlabelInfo.position = position;
		
		applyLabelOptions(chartlabelInfo);
	}
	
	/***
	 * 스타일을 설정한다  
	 * @param style
	 */
	public final void setLabelStyle(int style)
	{
		ChartController.ChartLabelInfo chartlabelInfo = ChartController.getInstance().getLabelInfo();
		
		chartlabelInfo.style = style;
		applyLabelOptions(chartlabelInfo);
	}
	
	/***
	 * 포지션을 설정한다 (타입은 1로 설정)  
	 * @param position
	 */
	public final void setLabelPosition(int position)
	{
		ChartController.ChartLabelInfo chartlabelInfo = ChartController.getInstance().getLabelInfo();
		
		// A position change also overwrites type with 1, replacing any type set earlier by
		// setLabelFormat.
		chartlabelInfo.type = 1;
		chartlabelInfo.position = position;
		applyLabelOptions(chartlabelInfo);
	}
	
	private void applyLabelOptions(ChartController.ChartLabelInfo chartlabelInfo) 
	{
		// The call order here is type, then position, then style, not the order that
		// setLabelFormat takes them in.
		evInterface.IChartDataLabelModify(chartlabelInfo.chartIndex, chartlabelInfo.seriesIndex, chartlabelInfo.type, chartlabelInfo.position, chartlabelInfo.style, chartlabelInfo.colorIndex, chartlabelInfo.flag);
	}

}
