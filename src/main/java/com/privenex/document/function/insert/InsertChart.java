/*
 * Starts ChartDataActivity to collect chart data, then writes the typed series names, item names
 * and values into the engine's chart info and asks the engine to create or modify the chart.
 * execute must run before handleIntent, because it stores the chart type that handleIntent passes
 * on.
 */
package com.privenex.document.function.insert;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.DocFunction;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ChartDataActivity;

import java.util.Arrays;

/****************************************************************************
 * <PRE>
 * 차트 삽입 : ChartDataActivity 에서 차트 데이터를 입력받아 엔진에 차트 생성을 요청한다.
 * </PRE>
 ****************************************************************************/
public final class InsertChart implements DocFunction {

	public static final int REQUEST_INSERT_CHART = 37;

	private final DocumentBaseFragment baseFrame;
	private int chartType;

	public InsertChart(final DocumentBaseFragment baseFrame) {
		this.baseFrame = baseFrame;
	}

	@Override
	public void start() {
	}

	@Override
	public boolean execute(final Object... args) {
		// If the first argument is not an Integer, chartType keeps its earlier value, which is 0
		// on a new instance.
		if (args != null && args.length > 0 && args[0] instanceof Integer)
			this.chartType = (Integer) args[0];
		final Intent intent = new Intent(this.baseFrame.getActivity(), ChartDataActivity.class);
		// The flag is true only when the document's view type is 3.
		intent.putExtra("PPT_CHART", this.baseFrame.getDocInfo().viewType == 3);
		this.baseFrame.startActivityForResult(intent, REQUEST_INSERT_CHART);
		return true;
	}

	@Override
	public void handleIntent(final Intent data) {
		if (data == null)
			return;
		// With no chart info from the engine, the result is dropped and nothing changes.
		final EV.CHART_DATA chartInfo = EvInterface.getInterface().IGetChartInfo(false);
		if (chartInfo == null)
			return;
		// the names and values typed in the chart data screen, series by series
		chartInfo.strSerialName = data.getStringArrayExtra("Serial Name");
		chartInfo.strItemName = data.getStringArrayExtra("Item Name");
		final String[] values = data.getStringArrayExtra("Serial Data");
		// The counts come from the lengths of the returned name arrays, so the engine sees exactly
		// as many series and items as were typed.
		chartInfo.nSerialCnt = chartInfo.strSerialName.length;
		chartInfo.nItemCnt = chartInfo.strItemName.length;
		chartInfo.serialData = new EV.SERIAL_DATA[chartInfo.nSerialCnt];
		for (int i = 0; i < chartInfo.nSerialCnt; i++) {
			chartInfo.serialData[i] = EvInterface.getInterface().EV().new SERIAL_DATA();
			// Values arrive as one flat array, series after series, each holding nItemCnt values.
			// For example, with 3 items, series 1 takes values[3] to values[5].
			chartInfo.serialData[i].strRow = Arrays.copyOfRange(values, i * chartInfo.nItemCnt, (i + 1) * chartInfo.nItemCnt);
		}
		// The type comes from the earlier execute call, and the chart is built from the info
		// filled in above.
		EvInterface.getInterface().IChartCreateModify(this.chartType, chartInfo, false, false);
	}
}
