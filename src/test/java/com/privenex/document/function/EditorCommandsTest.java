/*
 * Opens documents as the launcher does and drives editor commands through their buttons, popups
 * and started screens, checking what each sends to the engine. A nested engine subclass installs
 * itself as the engine interface and clears the cached instances of four helper classes so that
 * they bind to it. It answers attribute queries with fixed values (Arial text, 120 % line spacing,
 * a small chart) and records each setter call as a string. setUp installs that engine and opens a
 * slide editor before each test; tests that need another document open it through edit, which
 * switches it to edit mode.
 */
package com.privenex.document.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.chart.format.ChartController;
import com.privenex.common.ListItem;
import com.privenex.common.widget.WheelButton;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.function.insert.InsertChart;
import com.privenex.document.slide.PPTActivity;
import com.privenex.e.a.font.EditorApi;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.OfficeConstants.FunctionType;
import com.privenex.office.define.Run;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListActiity;
import com.privenex.sdk.SdkManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The editors' own commands, opened as the launcher opens them: a selected shape's format button, colours made in the colour picker (font panel, the slide's, sheet's and PDF's pens), the paragraph panel's parts and line spacing (the paragraph's shown, what is turned sent), chart data, split cell, rotate, paste, find and replace and hyperlinks reach the engine; the host's watermark is drawn over the slide. */
@RunWith(RobolectricTestRunner.class)
public class EditorCommandsTest {

    /** The engine with text in Arial selected, noting the font attributes, fills, pen colours, searches and inserts it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Each recorded call is one string; most tests check only the last entry, and a few check
         * the whole list.
         */
        final List<String> calls = new ArrayList<>();

        Engine(Context context) throws Exception {
            super(context);
            mInterface = this;
            // the editor's font, link and chart calls go to the engine of the first EditorApi / HyperLinkBase / ChartController / ActionController made in this sandbox
            for (Class<?> helper : new Class<?>[] { EditorApi.class, HyperLinkBase.class, ChartController.class, com.privenex.action.ActionController.class }) {
                // Field.set with a null target only works on a static field; setAccessible allows
                // writing a field that need not be public.
                Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        }

        /** the engine's report that an object of that type is selected (3 a text box, 6 a shape), as its callback gives it */
        void select(int objectType) {
            // Set before the callback so the caret-mode and object-type queries made while it runs
            // already see the new selection.
            selected = objectType;
            int[] points = new int[64];
            points[2] = 100;                // the object's far corner
            points[3] = 80;
            // Slot 6 carries the object type into the callback, next to the corner coordinates.
            points[6] = objectType;
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
            // Idling runs the UI updates that the callback posts.
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** the type of the object selected, 0 for none */
        int selected;

        /** a tap (the pointer's release) on the shape at (0, 0)-(100, 80) selects it */
        @Override
        public void IHIDAction(int type, int x, int y, int button, int time, int flag) {
            // Only a release inside the shape's bounds counts: one reported at (50, 40) selects
            // the shape, while one at (120, 40), or any press, does nothing; no touch is forwarded
            // to the superclass.
            if (type == 2 && x < 100 && y < 80)
                select(6);
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            // Starts from the superclass answer so unset fields keep their defaults; with nothing
            // selected it is returned unchanged.
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            if (selected != 0) {
                info.nCaretMode = selected == 3 ? 2 : 6;     // the editing state: text marked, or an object selected
                // The |= below keeps the status bits the superclass answer already had.
                info.nObjectType = selected;
                info.nStatusOP |= 0x200;                    // what the clipboard holds can be pasted there
            }
            return info;
        }

        @Override
        public EV.FONT_INFO IGetFontAttInfo_Editor() {
            EV.FONT_INFO info = super.IGetFontAttInfo_Editor();
            // Both the Latin and the Hangul font names read Arial, the name the chart font test
            // expects back.
            info.szEngFontName = info.szHanFontName = "Arial";
            return info;
        }

        @Override
        public void ISetFontAttribute(EV.FONT_INFO font) {
            // Colour in hex, mask in decimal: #123456 with full alpha and mask 16384 records
            // "ff123456 mask 16384".
            calls.add(Integer.toHexString(font.nFColor) + " mask " + font.nMaskFontAtt);
        }

        /** a chart of one series of two items */
        @Override
        public EV.CHART_DATA IGetChartInfo(boolean check) {
            EV.CHART_DATA chart = super.IGetChartInfo(check);
            // These values make up the expected chart strings: type 5, the title, series Sales,
            // items Q1 and Q2, values 10 and 20.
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
            // Any other flag falls through to the superclass.
            return flag == 4 ? 1 : super.IBrGetFlag(flag);
        }

        /** the paragraph's line spacing: 120 % */
        @Override
        public EV.PARAATT_INFO IGetParaAttInfo_Editor() {
            EV.PARAATT_INFO info = super.IGetParaAttInfo_Editor();
            // Type 1 with value 120 is what the paragraph panel must show as a 120 percentage.
            info.a_LineSpace = 1;
            info.a_LineSpaceValue = 120;
            return info;
        }

        @Override
        public void ISetParaAttribute(EV.PARAATT_INFO para) {
            calls.add("para mask " + para.a_MaskAtt + (para.a_MaskAtt == 64 ? " left " + para.a_LeftMargineValue : " line " + para.a_LineSpace + " " + para.a_LineSpaceValue));
        }

        @Override
        public void ISetPenColor(int color) {
            // 0xff123456 records "pen #ff123456".
            calls.add("pen #" + Integer.toHexString(color));
        }

        /** what the engine's search answers (OnSearchMode): 1 found, 2 not found */
        int searchAnswer = 2;

        /** the engine answers the search on its next turn */
        private void answerSearch() {
            // The lambda reads searchAnswer when it runs, not when it is posted, so a change made
            // before idling takes effect.
            new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(Native, "OnSearchMode", ClassParameter.from(int.class, searchAnswer),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0)));
        }

        @Override
        public void ISearchStart(String text, boolean matchCase, boolean wholeWord, boolean highlight, boolean backward, boolean fromStart, int option, int startPage, int endPage) {
            calls.add("find " + text);
            answerSearch();
        }

        @Override
        public void ISetReplace(String find, int matchCells, int matchCase, int searchLink, String replace, int type, int fullWidth, int styleData, int replaceAll) {
            calls.add("replace " + find + " with " + replace);
        }

        @Override
        public void ISheetFindReplace(String find, String replace, int options) {
            calls.add("sheet " + find + " with " + replace + " options #" + Integer.toHexString(options));
            // Only a find (no replacement) gets a search answer; a replace call gets none.
            if (replace == null)
                answerSearch();
        }

        @Override
        public void IEditDocument(int type, int option, String text, int param) {
            // Records the edit type and the text, for example "edit 2 from another app" for a
            // paste.
            calls.add("edit " + type + " " + text);
        }

        @Override
        public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR link) {
            // An empty link text leaves two spaces in the entry, as in "link  type 6".
            calls.add("link " + link.szHyperText + " type " + link.nLinkType);
        }

        @Override
        public void ISetShapeProperty(int mask, boolean apply, EV.SHAPE_PROPERTY shape) {
            // Only the low 24 bits are kept, and toHexString drops leading zeros: a colour of
            // 0xff00b050 records "#b050".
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
            // Joins type, main type, title, series names, item names and the first series' values;
            // with the series renamed the entry reads "chart 0 5 Costs by quarter Costs Q1,Q2
            // 10,20".
            calls.add("chart " + type + " " + chart.nMainType + " " + chart.szTitle + " " + String.join(",", chart.strSerialName) + " " + String.join(",", chart.strItemName)
                    + " " + String.join(",", chart.serialData[0].strRow));
        }
    }

    private DocEditFunction editor;
    private Engine engine;

    @Before
    public void setUp() throws Exception {
        // The engine is installed first, so the slide editor opened next, and every helper it
        // creates, bind to it; each test therefore starts with that editor open even if it opens
        // another document.
        engine = new Engine(RuntimeEnvironment.getApplication());
        editor = openSlideEditor();
    }

    /** the slide editor's screen, a presentation opened through the office launcher's open step */
    public static PPTActivity openSlideActivity() throws Exception {
        // The explicit type argument lets get() return a PPTActivity without a cast.
        return OfficeLaunch.<PPTActivity>open("talk.pptx").get();
    }

    /** the editor of a new document of that name, opened as the launcher opens it and switched to edit mode by its Edit button */
    static Activity edit(String name) throws Exception {
        return edit(OfficeLaunch.open(name));
    }

    static Activity edit(ActivityController<? extends Activity> screen) {
        Activity activity = screen.get();
        // Scoped to the view bar's root because the edit bar has buttons of its own; idling a
        // second lets the switch to edit mode finish.
        activity.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** the edit bar's format button */
    static void format(Activity editor) {
        // The format button is looked up under the edit bar's root, so the document must already
        // be in edit mode.
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DocEditFunction openSlideEditor() throws Exception {
        // The cast requires the slide activity's controller to hold a DocEditFunction; any other
        // type fails here.
        return (DocEditFunction) openSlideActivity().getController().docFunction;
    }

    @Test
    public void aColourMadeInTheColourPickerOfTheFontPanelIsTheTextColour() throws Exception {
        for (String name : new String[] { "picker.pptx", "picker.xlsx" }) {
            Activity editor = edit(name);
            // Cleared after opening, so calls made while the editor starts are not mistaken for
            // the colour.
            engine.calls.clear();
            engine.select(3);                                         // a text box
            format(editor);
            editor.findViewById(R.id.fontColorSelection).findViewById(R.id.button_color_picker).performClick();
            // The picker's result is handed back before the assertion reads the last call.
            pick123456(editor);

            assertEquals(name, "ff123456 mask 16384", engine.calls.get(engine.calls.size() - 1));   // the font colour
        }
    }

    /** makes the colour #123456 in the colour picker the editor started, and hands it back */
    private static void pick123456(Activity editor) {
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The picker is built from the editor's own intent, so it starts with whatever the editor
        // passed to it.
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, request.intent).setup().get();
        ((TextView) picker.findViewById(R.id.colorpicker_red_inputfield)).setText("18");
        ((TextView) picker.findViewById(R.id.colorpicker_green_inputfield)).setText("52");
        ((TextView) picker.findViewById(R.id.colorpicker_blue_inputfield)).setText("86");
        // The decimal values 18, 52 and 86 are hex 12, 34 and 56, which make #123456.
        picker.findViewById(R.id.common_actionbar_image_button).performClick();      // OK
        // The result goes back to the editor as the system would deliver it.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aColourMadeInTheColourPickerOfThePenOptionsIsThePensColour() throws Exception {
        // Opened in view mode; here the draw button lives in the view bar.
        Activity editor = OfficeLaunch.open("pen.pptx").get();
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_draw1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pen = editor.findViewById(R.id.view_toolbar_pen);
        pen.performClick();                                              // the pen's options
        editor.findViewById(R.id.freedraw_pendraw_option).findViewById(R.id.pendraw_color12).performClick();
        pick123456(editor);
        pen.performClick();                                              // back to drawing

        assertEquals("pen #ff123456", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void aColourMadeInTheColourPickerOfTheSheetEditBarsPenIsThePensColour() throws Exception {
        Activity editor = edit("pen.xlsx");
        // In the sheet editor the draw button sits in the edit bar.
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_draw2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.toolbar_pen).performClick();     // the pen's options
        editor.findViewById(R.id.freedraw_pendraw_option).findViewById(R.id.pendraw_color12).performClick();
        pick123456(editor);
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));   // a tap on the page: back to drawing

        assertEquals("pen #ff123456", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void aColourMadeInTheColourPickerOfThePdfFreeDrawIsThePensColour() throws Exception {
        Activity pdf = OfficeLaunch.open("pen.pdf").get();
        pdf.findViewById(R.id.actionbar_draw1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pdf.findViewById(R.id.toolbar_freedraw_FreeLine).performClick();
        pdf.findViewById(R.id.toolbar_freedraw_FreeLineSet).performClick();     // the free line's options
        pdf.findViewById(R.id.freedraw_pendraw_option).findViewById(R.id.pendraw_color12).performClick();
        pick123456(pdf);
        pdf.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));   // a tap on the page: back to drawing

        assertEquals("pen #ff123456", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void theParagraphPanelShowsItsPartsAndItsLineSpacingWheelSetsTheSpacing() throws Exception {
        // Qualifiers set at run time apply to what is created afterwards, so the editor opened
        // next uses the large-screen layout.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge");
        Activity editor = edit("para.pptx");
        engine.select(3);                                             // a text box
        format(editor);
        ArrayList<View> tabs = new ArrayList<>();
        // The tab is found by its string resource's text, not by an id.
        editor.getWindow().getDecorView().findViewsWithText(tabs, editor.getString(R.string.dm_paragraph), View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();                                   // the Paragraph tab
        shadowOf(Looper.getMainLooper()).idle();
        for (int part : new int[] { R.id.fontParaAlign01, R.id.fontParaIndent, R.id.fontParaSpacing, R.id.fontParaList }) {
            View view = editor.findViewById(part);
            // The resource entry name labels whichever part fails.
            assertTrue(editor.getResources().getResourceEntryName(part), view.isShown() && view.getHeight() > 0);
        }
        View spacing = editor.findViewById(R.id.fontParaSpacing);
        WheelButton wheel = spacing.findViewById(R.id.fontParaSpacing_linespacing);
        RadioGroup types = spacing.findViewById(R.id.line_type_values);
        // Type and value are compared in one string, so a failure shows both.
        assertEquals("the paragraph's 120 %", R.id.line_type_percentage + " 120", types.getCheckedRadioButtonId() + " " + wheel.getIntData());
        engine.calls.clear();
        spacing.findViewById(R.id.line_type_percentage).performClick();    // its own type: nothing sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        turn(editor, wheel);
        // A wheel still at 120 would mean the drag changed nothing.
        assertTrue(wheel.getIntData() != 120);
        // Comparing as a set lets repeated identical calls pass, but any other call fails.
        assertEquals(Collections.singleton("para mask 24 line 1 " + (double) wheel.getIntData()), new HashSet<>(engine.calls));   // only the value turned to

        WheelButton indent = editor.findViewById(R.id.fontParaIndent02);      // the left indent
        engine.calls.clear();
        turn(editor, indent);
        // Keeps the last left-margin call, or "none" if there was none.
        String sent = engine.calls.stream().filter(call -> call.startsWith("para mask 64 left ")).reduce((first, last) -> last).orElse("none");
        assertTrue(sent, !sent.equals("none") && !sent.endsWith(" 0"));   // the value turned to, off the document's 0
    }

    /** turns a wheel by a drag across its strip, through the window, and lets it settle on a value */
    private static void turn(Activity editor, WheelButton wheel) {
        // The panel may need scrolling before the wheel's strip lies within the window.
        wheel.requestRectangleOnScreen(new Rect(0, 0, wheel.getWidth(), wheel.getHeight()), true);    // the panel scrolled to it
        int[] strip = new int[2];
        // The window location is used because the touches go to the decor view in window
        // coordinates.
        wheel.findViewById(R.id.sb_gallery).getLocationInWindow(strip);
        View window = editor.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // The press lands 600 px into the strip; 25 moves follow, 20 px apart, back to 100 px,
        // each timed 5 ms per pixel moved, so the last is at 2500 ms and the release at 3000 ms: a
        // 500 px drag to the left.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, strip[0] + 600, strip[1] + 5, 0));
        for (int x = 580; x >= 100; x -= 20)
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + (600 - x) * 5, MotionEvent.ACTION_MOVE, strip[0] + x, strip[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 3000, MotionEvent.ACTION_UP, strip[0] + 100, strip[1] + 5, 0));
        // A second of looper time lets the wheel settle on a value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aColourPickedInTheFormatPanelOfASelectedShapeFillsIt() throws Exception {
        for (String name : new String[] { "shape.pptx", "shape.xlsx", "shape.docx" }) {
            Activity editor = edit(name);
            engine.calls.clear();
            engine.select(6);                                         // a shape
            format(editor);
            View fill = editor.findViewById(R.id.fillColor);          // its shape format panel, on the solid colour tab
            assertTrue(name, fill.isShown());
            fill.findViewById(R.id.color).findViewById(R.id.CommonColorRadioButton5).performClick();

            // Only the last call is checked, once per document type.
            assertEquals(name, "fill 1 #b050", engine.calls.get(engine.calls.size() - 1));      // green, solid
        }
    }

    @Test
    public void aSizeChosenInTheChartFormatPanelSizesTheChartsFont() {
        // Sets the pending panel and its index directly and runs the switch task on the test
        // thread, with no chart selected; index 2 of the chart's list is its third panel.
        editor.pendingPosition = 11;    // a chart's panels: chart, layout, format, style
        editor.panelManager.panelIndexes[11] = 2;
        new PanelSwitchTask(editor).run();
        shadowOf(Looper.getMainLooper()).idle();
        editor.activity.findViewById(R.id.chartfontsize).findViewById(R.id.button_05).performClick();     // 150%
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the engine's answer after the click, so the check covers what the engine now
        // reports.
        EV.CHART_FONT font = engine.IGetChartFontData();
        assertEquals("Arial 1.5", font.fName + " " + font.fRatio);      // the document's font, at the size chosen
    }

    /** names the first series "Costs" in the chart data screen the editor started, hands its result back and gives the engine's last call */
    private String chartWithCosts(int requestCode) {
        // Uses the activity of the slide editor that setUp opened.
        Intent request = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        ChartDataActivity data = Robolectric.buildActivity(ChartDataActivity.class, request).setup().get();
        ((TextView) data.findViewById(R.id.editText1)).setText("Costs");
        data.findViewById(R.id.activie_done_button).performClick();

        ShadowActivity result = shadowOf(data);
        // The result goes straight to the frame with the caller's request code, not through
        // receiveResult, so the code must be the one the frame expects for this screen: 24 for
        // chart data.
        editor.frame.onActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
        return engine.calls.get(engine.calls.size() - 1);
    }

    /** the edit bar's Insert button, then the item of that id in its menu */
    static void insert(Activity editor, int item) {
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_insert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu items are found by their numeric ids in the popup's content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDataTypedForAChartFromTheInsertMenuMakeTheChart() throws Exception {
        for (String name : new String[] { "chart.pptx", "chart.xlsx", "chart.docx" }) {
            Activity editor = edit(name);
            insert(editor, 19);                                                  // Insert > Chart
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            ChartDataActivity data = Robolectric.buildActivity(ChartDataActivity.class, request.intent).setup().get();
            EditText cell = data.findViewById(R.id.editText1);
            cell.setText("Costs");
            cell.onEditorAction(EditorInfo.IME_ACTION_NEXT);                    // the keyboard's Next: the cell below
            data.findViewById(R.id.activie_done_button).performClick();
            shadowOf(editor).receiveResult(request.intent, shadowOf(data).getResultCode(), shadowOf(data).getResultIntent());

            // Only the series name differs from the engine's Sales; type 0 here, against 130 when
            // an existing chart's data are edited.
            assertEquals(name, "chart 0 5 Costs by quarter Costs Q1,Q2 10,20", engine.calls.get(engine.calls.size() - 1));
        }
    }

    @Test
    public void theKeyboardsGoOnAChartDataCellKeepsTheScreenAndTheValue() throws Exception {
        Activity editor = edit("chart.docx");
        insert(editor, 19);                                                      // Insert > Chart
        ChartDataActivity data = Robolectric.buildActivity(ChartDataActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        EditText cell = data.findViewById(R.id.editText1);
        cell.setText("Costs");
        cell.onEditorAction(EditorInfo.IME_ACTION_GO);                          // a keyboard's Go: no key event comes with it

        // Staying open and keeping the text show that Go was not handled as Done.
        assertFalse(data.isFinishing());
        assertEquals("Costs", cell.getText().toString());
    }

    @Test
    public void theDataTypedForAChartsDataChangeTheChart() {
        editor.frame.onEvent(14, 0, 0, 0, 0, null);      // the chart's data (a double tap on it)
        // The same data as the insert test, but sent as type 130 through request code 24.
        assertEquals("chart 130 5 Costs by quarter Costs Q1,Q2 10,20", chartWithCosts(24));
    }

    @Test
    public void aCellIsSplitFromTheTabletScreen() {
        // The leading "+" adds to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        editor.frame.onEvent(29, 0, 0, 0, 0, null);      // split cell
        Intent request = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        SplitCellActivity split = Robolectric.buildActivity(SplitCellActivity.class, request).setup().get();
        ((TextView) split.findViewById(R.id.split_cell_rows_edittext)).setText("3");
        split.findViewById(R.id.common_actionbar_image_button).performClick();     // OK

        ShadowActivity result = shadowOf(split);
        // Request code 25 routes the result to the frame's split handling.
        editor.frame.onActivityResult(25, result.getResultCode(), result.getResultIntent());

        // Only the row count 3 was typed; the column count 2 comes from the screen itself.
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

        // Left 90 arrives as 270, which is 360 - 90.
        assertEquals("rotate 270", engine.calls.get(engine.calls.size() - 1));
    }

    /** a tap at that point of the document: the popup the editor shows then */
    public static View tap(Activity editor, int x, int y) {
        View document = editor.findViewById(R.id.EvBaseView);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // Both events share the down time; the release comes 50 ms later, and each event is
            // recycled after dispatch.
            MotionEvent touch = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            document.dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest popup's content, which is a popup shown earlier if this tap showed
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void pasteInTheContextPopupInsertsTheTextOfTheClipboard() throws Exception {
        RuntimeEnvironment.setQualifiers("+sw600dp");              // the popup offers Paste on a tablet
        Activity editor = edit("paste.pptx");
        ClipboardManager system = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is put on the system clipboard, as another app would leave it.
        system.setPrimaryClip(ClipData.newPlainText("", "from another app"));
        tap(editor, 50, 40).findViewById(4).performClick();        // the shape's popup: Paste

        // A paste reaches the engine as edit type 2 carrying the clipboard's text.
        assertEquals("edit 2 from another app", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void aWordTheFindButtonDoesNotFindIsToldInEachEditor() throws Exception {
        for (String name : new String[] { "find.pptx", "find.xlsx", "find.docx" }) {
            Activity editor = OfficeLaunch.open(name).get();
            editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_find).performClick();
            // 300 ms of looper time lets the find bar appear before the text is typed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ((TextView) editor.findViewById(R.id.find_edit)).setText("zebra");
            // Toasts are reset first, so one from an earlier document cannot satisfy the check.
            ShadowToast.reset();
            editor.findViewById(R.id.find_next_button).performClick();         // the engine answers: not found
            shadowOf(Looper.getMainLooper()).idle();

            // searchAnswer is still 2 here, so each document must show the search-fail message.
            assertEquals(name, editor.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Find & Replace from the edit bar's menu: the word and its replacement typed in the replace bar, then its button of that id */
    private static void replace(Activity editor, int button) {
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = editor.findViewById(R.id.replace_layout);                // on screen, beside the action bar the find mode hides
        // The bar must be both shown and laid out with height before anything is typed into it.
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        ((TextView) editor.findViewById(R.id.find_edit)).setText("cat");
        ((TextView) editor.findViewById(R.id.replace_dst_edit)).setText("dog");
        editor.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findAndReplaceFromTheMenuReplacesTheWord() throws Exception {
        for (String name : new String[] { "replace.pptx", "replace.docx", "replace.hwp" }) {
            // Each of these editors must end with a single ISetReplace call for cat and dog.
            replace(edit(name), R.id.replace_btn);
            assertEquals(name, "replace cat with dog", engine.calls.get(engine.calls.size() - 1));
        }

        engine.calls.clear();
        // The sheet's find step then reports found, so its replace-all follows; the lambda reads
        // the new value.
        engine.searchAnswer = 1;                                           // found
        Activity sheet = edit("replace.xlsx");
        replace(sheet, R.id.replaceall_btn);
        // the sheet finds the word first, then replaces all of it, in the formulas
        assertEquals(Arrays.asList("sheet cat with null options #9", "sheet cat with dog options #11"), engine.calls);
        sheet.findViewById(R.id.find_match_button).performClick();        // its options: values and memos are not replaced
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Rows 3 and 4 of the option list must be disabled for the sheet.
        assertFalse(((ListItem) options.getAdapter().getItem(3)).enabled);
        assertFalse(((ListItem) options.getAdapter().getItem(4)).enabled);
    }

    @Test
    public void theHostsWatermarkCoversTheDocument() throws Exception {
        ColorDrawable mark = new ColorDrawable(0x20FF0000);
        // The provider ignores width and height and always returns the same drawable.
        SdkManager.getInstance().config.waterMarkProvider = (width, height) -> mark;
        try {
            View view = OfficeLaunch.open("mark.pptx").get().findViewById(R.id.userWaterMarkImageView);
            // Laying the view out gives it a size, as drawing on screen would.
            view.layout(0, 0, 200, 100);

            assertEquals(View.VISIBLE, view.getVisibility());
            // The background must be the very drawable the provider returned.
            assertEquals(mark, view.getBackground());
        } finally {
            // Runs even when an assertion fails, so the provider set above does not outlive this
            // test.
            SdkManager.release();
        }
    }

    @Test
    public void aLinkToTheNextSlideChosenForASelectedShapeFromTheInsertMenuIsInserted() throws Exception {
        RuntimeEnvironment.setQualifiers("+sw600dp");
        Activity editor = edit("links.pptx");
        engine.select(6);                                                   // a shape
        insert(editor, 16);                                                 // Insert > Hyperlink
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        InsertHyperlinkActivity screen = Robolectric.buildActivity(InsertHyperlinkActivity.class, request.intent).setup().get();
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);              // the bookmark tab
        // This button starts the slide list screen for a result from inside the hyperlink screen.
        screen.findViewById(R.id.slide_go_select_list_button).performClick();
        Intent listRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        SlideBookmarkSelectListActiity list = Robolectric.buildActivity(SlideBookmarkSelectListActiity.class, listRequest).setup().get();
        ListView positions = list.findViewById(android.R.id.list);
        // Row 2 of the position list is clicked, which the test treats as the next slide.
        positions.performItemClick(positions.getAdapter().getView(2, null, positions), 2, 2);     // the next slide
        list.findViewById(R.id.common_actionbar_image_button).performClick();               // OK
        // Results travel back one level at a time: from the list to the hyperlink screen, then
        // from that screen to the editor.
        shadowOf(screen).receiveResult(listRequest, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        screen.findViewById(R.id.common_actionbar_image_button).performClick();             // OK
        shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals("link  type 6", engine.calls.get(engine.calls.size() - 1));      // a link without text, on the shape, to the next slide
    }

    @Test
    public void thePhonesHyperlinkDialogLeftOpenDoesNotCrashTheEditorTheSystemClosesInTheBackground() throws Exception {
        ActivityController<Activity> screen = OfficeLaunch.open("links.pptx");
        Activity editor = edit(screen);
        engine.select(6);                                                   // a shape
        insert(editor, 16);                                                 // Insert > Hyperlink: a phone's dialog
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The controller steps run with the dialog still showing; the test passes if none of them
        // throws.
        screen.pause().saveInstanceState(new Bundle()).stop().destroy();    // the app left, then closed by the system
        assertTrue(editor.isDestroyed());
    }
}
