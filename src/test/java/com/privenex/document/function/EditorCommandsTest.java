package com.privenex.document.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.chart.format.ChartController;
import com.privenex.document.function.insert.InsertChart;
import com.privenex.document.slide.PPTActivity;
import com.privenex.e.a.font.EditorApi;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.OfficeConstants.FunctionType;
import com.privenex.office.define.Run;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListActiity;
import com.privenex.sdk.SdkManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The slide editor's own commands: format panels, chart data, split cell, rotate, paste and hyperlinks reach the engine; find shows its bar; the host's watermark is drawn over the slide. */
@RunWith(RobolectricTestRunner.class)
public class EditorCommandsTest {

    /** The engine with text in Arial selected, noting the font attributes it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final List<String> calls = new ArrayList<>();

        Engine(Context context) throws Exception {
            super(context);
            mInterface = this;
            // the editor's font, link and chart calls go to the engine of the first EditorApi / HyperLinkBase / ChartController made in this sandbox
            for (Class<?> helper : new Class<?>[] { EditorApi.class, HyperLinkBase.class, ChartController.class }) {
                Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        }

        @Override
        public EV.FONT_INFO IGetFontAttInfo_Editor() {
            EV.FONT_INFO info = super.IGetFontAttInfo_Editor();
            info.szEngFontName = info.szHanFontName = "Arial";
            return info;
        }

        @Override
        public void ISetFontAttribute(EV.FONT_INFO font) {
            calls.add(Integer.toHexString(font.nFColor) + " mask " + font.nMaskFontAtt);
        }

        /** a chart of one series of two items */
        @Override
        public EV.CHART_DATA IGetChartInfo(boolean check) {
            EV.CHART_DATA chart = super.IGetChartInfo(check);
            chart.nMainType = 5;
            chart.szTitle = "Costs by quarter";
            chart.nSerialCnt = 1;
            chart.nItemCnt = 2;
            chart.strSerialName = new String[] { "Sales" };
            chart.strItemName = new String[] { "Q1", "Q2" };
            chart.serialData[0] = Ev.new SERIAL_DATA();
            chart.serialData[0].strRow = new String[] { "10", "20" };
            return chart;
        }

        /** charts can be edited (flag 4) */
        @Override
        public int IBrGetFlag(int flag) {
            return flag == 4 ? 1 : super.IBrGetFlag(flag);
        }

        @Override
        public void IEditDocument(int type, int option, String text, int param) {
            calls.add("edit " + type + " " + text);
        }

        @Override
        public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR link) {
            calls.add("link " + link.szHyperText + " type " + link.nLinkType);
        }

        @Override
        public void ISetShapeProperty(int mask, boolean apply, EV.SHAPE_PROPERTY shape) {
            calls.add("fill " + shape.stFill.nFillSelector + " #" + Long.toHexString(shape.stFill.nSolidColor.nColor & 0xffffffL));
        }

        @Override
        public void IRotateFrame(int angle) {
            calls.add("rotate " + angle);
        }

        @Override
        public void ICellMergeSeparate(int type, int rows, int columns) {
            calls.add("split " + type + " " + rows + "x" + columns);
        }

        @Override
        public void IChartCreateModify(int type, EV.CHART_DATA chart, boolean rowCol, boolean resize) {
            calls.add("chart " + type + " " + chart.nMainType + " " + chart.szTitle + " " + String.join(",", chart.strSerialName) + " " + String.join(",", chart.strItemName)
                    + " " + String.join(",", chart.serialData[0].strRow));
        }
    }

    private DocEditFunction editor;
    private Engine engine;

    @Before
    public void setUp() throws Exception {
        engine = new Engine(RuntimeEnvironment.getApplication());
        editor = openSlideEditor();
    }

    /** the slide editor's screen, opened with the intent the office launcher builds */
    public static PPTActivity openSlideActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "talk.pptx");
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        EvInterface.getInterface(app);
        Intent intent = new Intent(app, PPTActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        PPTActivity editor = Robolectric.buildActivity(PPTActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static DocEditFunction openSlideEditor() throws Exception {
        return (DocEditFunction) openSlideActivity().getController().docFunction;
    }

    @Test
    public void aColourPickedInTheFontPanelIsTheTextColour() {
        editor.pendingPosition = 1;     // the text's panels: font, paragraph, style
        new PanelSwitchTask(editor).run();
        View colours = editor.activity.findViewById(R.id.fontColorSelection);
        colours.findViewById(R.id.CommonColorRadioButton3).performClick();

        assertEquals("ffffff00 mask 16384", engine.calls.get(engine.calls.size() - 1));   // yellow, font colour
    }

    @Test
    public void aColourPickedInTheShapePanelFillsTheShape() {
        editor.pendingPosition = 4;     // a shape's panels: font, paragraph, shape format (shown first)
        new PanelSwitchTask(editor).run();
        shadowOf(Looper.getMainLooper()).idle();
        View fill = editor.activity.findViewById(R.id.fillColor);            // on the solid colour tab
        fill.findViewById(R.id.color).findViewById(R.id.CommonColorRadioButton5).performClick();

        assertEquals("fill 1 #b050", engine.calls.get(engine.calls.size() - 1));      // green, solid
    }

    @Test
    public void aSizeChosenInTheChartFormatPanelSizesTheChartsFont() {
        editor.pendingPosition = 11;    // a chart's panels: chart, layout, format, style
        editor.panelManager.panelIndexes[11] = 2;
        new PanelSwitchTask(editor).run();
        shadowOf(Looper.getMainLooper()).idle();
        editor.activity.findViewById(R.id.chartfontsize).findViewById(R.id.button_05).performClick();     // 150%
        shadowOf(Looper.getMainLooper()).idle();

        EV.CHART_FONT font = engine.IGetChartFontData();
        assertEquals("Arial 1.5", font.fName + " " + font.fRatio);      // the document's font, at the size chosen
    }

    /** names the first series "Costs" in the chart data screen the editor started, hands its result back and gives the engine's last call */
    private String chartWithCosts(int requestCode) {
        Intent request = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        ChartDataActivity data = Robolectric.buildActivity(ChartDataActivity.class, request).setup().get();
        ((TextView) data.findViewById(R.id.editText1)).setText("Costs");
        data.findViewById(R.id.activie_done_button).performClick();

        ShadowActivity result = shadowOf(data);
        editor.frame.onActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
        return engine.calls.get(engine.calls.size() - 1);
    }

    @Test
    public void theDataTypedForANewChartMakeTheChart() {
        editor.forwardAction(Run.RUN_INSERT_CHART, 3);
        assertEquals("chart 3 5 Costs by quarter Costs Q1,Q2 10,20", chartWithCosts(InsertChart.REQUEST_INSERT_CHART));
    }

    @Test
    public void theDataTypedForAChartsDataChangeTheChart() {
        editor.frame.onEvent(14, 0, 0, 0, 0, null);      // the chart's data (a double tap on it)
        assertEquals("chart 130 5 Costs by quarter Costs Q1,Q2 10,20", chartWithCosts(24));
    }

    @Test
    public void aCellIsSplitFromTheTabletScreen() {
        RuntimeEnvironment.setQualifiers("+sw600dp");
        editor.frame.onEvent(29, 0, 0, 0, 0, null);      // split cell
        Intent request = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        SplitCellActivity split = Robolectric.buildActivity(SplitCellActivity.class, request).setup().get();
        ((TextView) split.findViewById(R.id.split_cell_rows_edittext)).setText("3");
        split.findViewById(R.id.common_actionbar_image_button).performClick();     // OK

        ShadowActivity result = shadowOf(split);
        editor.frame.onActivityResult(25, result.getResultCode(), result.getResultIntent());

        assertEquals("split 1 3x2", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void aRotatePresetTurnsTheObject() {
        RuntimeEnvironment.setQualifiers("+sw600dp");
        editor.frame.onEvent(37, 0, 0, 0, 0, null);      // rotate
        Intent request = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        RotateObjActivity rotate = Robolectric.buildActivity(RotateObjActivity.class, request).setup().get();
        rotate.findViewById(R.id.rotate_type_02).performClick();     // left 90

        ShadowActivity result = shadowOf(rotate);
        editor.frame.onActivityResult(28, result.getResultCode(), result.getResultIntent());

        assertEquals("rotate 270", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void pasteInsertsTheTextOfTheClipboard() {
        ClipboardManager system = (ClipboardManager) editor.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText("", "from another app"));

        assertTrue(editor.hasClipText());                  // the editor offers paste
        editor.execute(FunctionType.KEY_COMMAND, 4);      // paste

        assertEquals("edit 2 from another app", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void theFindButtonShowsTheFindBar() {
        editor.activity.findViewById(R.id.actionbar_find).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.find_bar).getVisibility());
    }

    @Test
    public void theHostsWatermarkCoversTheDocument() throws Exception {
        ColorDrawable mark = new ColorDrawable(0x20FF0000);
        SdkManager.getInstance().config.waterMarkProvider = (width, height) -> mark;
        try {
            View view = openSlideEditor().activity.findViewById(R.id.userWaterMarkImageView);
            view.layout(0, 0, 200, 100);

            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(mark, view.getBackground());
        } finally {
            SdkManager.release();
        }
    }

    @Test
    public void aLinkToTheNextSlideChosenInTheHyperlinkScreenIsInserted() {
        RuntimeEnvironment.setQualifiers("+sw600dp");
        Intent request = new Intent(editor.activity, InsertHyperlinkActivity.class).putExtra("hyperlink_string_text", "Agenda")
                .putExtra("hyperlink_int_doctype", 3).putExtra("hyperlink_int_exttype", 2);     // as InsertHyperlink builds it
        InsertHyperlinkActivity screen = Robolectric.buildActivity(InsertHyperlinkActivity.class, request).setup().get();
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);              // the bookmark tab
        screen.findViewById(R.id.slide_go_select_list_button).performClick();
        Intent listRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        SlideBookmarkSelectListActiity list = Robolectric.buildActivity(SlideBookmarkSelectListActiity.class, listRequest).setup().get();
        ListView positions = list.findViewById(android.R.id.list);
        positions.performItemClick(positions.getAdapter().getView(2, null, positions), 2, 2);     // the next slide
        list.findViewById(R.id.common_actionbar_image_button).performClick();               // OK
        shadowOf(screen).receiveResult(listRequest, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        screen.findViewById(R.id.common_actionbar_image_button).performClick();             // OK

        editor.frame.onActivityResult(20, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals("link Agenda type 6", engine.calls.get(engine.calls.size() - 1));
    }
}
