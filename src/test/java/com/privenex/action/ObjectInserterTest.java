/*
 * Checks that ObjectInserter, driven only through its ActionController interface, hands a chart
 * chosen in a panel and a typed symbol to the engine. RecordingEngine installs itself as the
 * shared engine interface when constructed, so each engine call the inserter makes lands in its
 * fields. The doc type it reports decides which of its two character methods the inserter uses.
 * The static DocTypeHelper.sCounter is set by one test and zeroed after every test.
 */
package com.privenex.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privenex.chart.format.ChartController;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.share.DocTypeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the panels insert into the document reaches the engine: a chart with its settings, a symbol as text. */
@RunWith(RobolectricTestRunner.class)
public class ObjectInserterTest {

    /** The engine, recording what it is asked to insert. */
    static final class RecordingEngine extends EvCompInterfaceMsg {
        /**
         * What IGetDocType reports; the symbol test changes it between calls to steer the
         * inserter.
         */
        int docType;
        EV.CHART_DATA chart;
        int chartId;
        boolean chartResize;
        final List<String> chars = new ArrayList<String>();

        RecordingEngine(Context context) {
            super(context);
            // Installing this as the shared engine interface routes the inserter's calls here
            // instead of to the real engine.
            mInterface = this;
        }

        @Override
        public int IGetDocType() { return docType; }

        @Override
        public void IChartCreateModify(int type, EV.CHART_DATA chartInfo, boolean rowCol, boolean chartResize) {
            // The type argument is kept as chartId; the chart test expects the inserter to pass -1
            // and to ask for a resize.
            chartId = type;
            chart = chartInfo;
            this.chartResize = chartResize;
        }

        /**
         * Both character methods tag the character with where it went, text or cell, so one list
         * shows both the order and the path taken.
         */
        @Override
        public void ICharInsert(int wh1, int wh2, int nCX, int nCY) { chars.add("text " + (char) wh2); }

        @Override
        public void IInputChar(int inputChar) { chars.add("cell " + (char) inputChar); }
    }

    private RecordingEngine engine;
    private ActionController actions;

    @Before
    public void setUp() {
        engine = new RecordingEngine(RuntimeEnvironment.getApplication());
        actions = new ObjectInserter();
    }

    @After
    public void tearDown() {
        // sCounter is static and the symbol test sets it to 1, so it is zeroed to keep that value
        // from reaching later tests.
        DocTypeHelper.sCounter = 0;
    }

    @Test
    public void aChartChosenInThePanelIsCreatedWithItsSettings() {
        ChartController.ChartInfo info = new ChartController.ChartInfo();
        info.chartType = 3;
        info.chartStyle = 7;
        info.legendPosition = 2;
        info.chartTitle = "Sales";
        info.xAxisTitle = "Month";
        info.yAxisTitle = "Units";
        info.serialNames = info.itemNames = info.values = new String[] { "1" };     // its sample data, as the chart grid gives it

        // The inserter copies chartType to nMainType, chartStyle to nStyleID, legendPosition to
        // nLegend, and the three titles to their CHART_DATA fields.
        actions.handleItem(info);

        assertNotNull(engine.chart);
        assertEquals(-1, engine.chartId);
        assertTrue(engine.chartResize);
        assertEquals(3, engine.chart.nMainType);
        assertEquals(7, engine.chart.nStyleID);
        assertEquals(2, engine.chart.nLegend);
        assertEquals("Sales", engine.chart.szTitle);
        assertEquals("Month", engine.chart.szXAxisTitle);
        assertEquals("Units", engine.chart.szYAxisTitle);
    }

    @Test
    public void aSymbolGoesIntoTheTextOrIntoTheSheetCell() {
        engine.docType = 3; // a word document
        actions.dispatchAction('@');
        engine.docType = 10; // a sheet, its cell being typed into
        DocTypeHelper.sCounter = 1;
        // With doc type 10 and sCounter 1 the '#' goes to IInputChar rather than ICharInsert,
        // giving the entry "cell #".
        actions.dispatchAction('#');

        assertEquals("[text @, cell #]", engine.chars.toString());
    }
}
