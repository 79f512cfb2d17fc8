package com.privenex.polarisoffice6.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.chart.format.ChartController;
import com.privenex.chart.format.FormatProvider;
import com.privenex.chart.format.SheetOperations;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The format panel of the edit bar's format button, for each kind of object the engine reports selected: every part of every tab is on screen or scrolls into sight on a phone and a tablet, and the style tabs apply what is tapped. */
@RunWith(RobolectricTestRunner.class)
public class FormatPanelLayoutTest {

    /** The engine with the object of the last select() chosen, noting the styles and borders it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final List<String> calls = new ArrayList<>();
        int selected;
        /** the style preset of the selected image */
        int imageStyle;
        /** 1 when the selected cells are bold */
        int bold;
        /** the engine's status flags besides the selection's */
        int status;

        Engine(Context context) throws Exception {
            super(context);
            mInterface = this;
            // the panels' calls go to the engine of the first of these made in this sandbox
            for (Class<?> helper : new Class<?>[] { EditorApi.class, ChartController.class, FormatProvider.class, SheetOperations.class }) {
                Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        }

        /** the engine's report that an object of that type is selected (1 a cell, 3 text, 4 a table, 5 an image, 6 a shape, 8 a chart, 9 a line) */
        void select(int objectType) {
            selected = objectType;
            int[] points = new int[64];
            points[2] = 100;
            points[3] = 80;
            points[6] = objectType;
            ReflectionHelpers.callInstanceMethod(Native, "OnObjectPoints", ClassParameter.from(int[].class, points));
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
            EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
            if (selected != 0) {
                info.nCaretMode = selected == 3 ? 2 : 6;
                info.nObjectType = selected;
            }
            info.nStatusOP |= status;
            return info;
        }

        @Override
        public EV.FONT_INFO IGetFontAttInfo_Editor() {
            EV.FONT_INFO info = super.IGetFontAttInfo_Editor();
            info.szEngFontName = info.szHanFontName = "Arial";
            return info;
        }

        /** text at a line spacing of 120 % */
        @Override
        public EV.PARAATT_INFO IGetParaAttInfo_Editor() {
            EV.PARAATT_INFO info = super.IGetParaAttInfo_Editor();
            info.a_LineSpace = 1;
            info.a_LineSpaceValue = 120;
            return info;
        }

        @Override
        public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
            EV.SHAPE_QUICK_STYLE info = super.IGetShapeQuickStyleInfo();
            info.nImageStylePreset = imageStyle;
            return info;
        }

        @Override
        public EV.SHEET_FORMAT_INFO IGetFormatInfo() {
            EV.SHEET_FORMAT_INFO info = super.IGetFormatInfo();
            info.bBold = bold;
            return info;
        }

        /** charts can be edited (flag 4) */
        @Override
        public int IBrGetFlag(int flag) {
            return flag == 4 ? 1 : super.IBrGetFlag(flag);
        }

        /** a chart of two styles, whose thumbnails the engine draws into the bitmaps the view hands it */
        @Override
        public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() {
            EV.CHART_STYLE_LIST_INFO info = super.IGetChartStyleListInfo();
            info.nChartStyleCnt = 2;
            info.nChartStyleList = new int[] { 201, 202 };
            return info;
        }

        @Override
        public void IChartThumbnail(int count, int width, int height) {
            for (int i = 0; i < count; i++)
                ReflectionHelpers.callInstanceMethod(Native, "GetChartThumbnailBitmap", ClassParameter.from(int.class, i),
                        ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
        }

        @Override
        public void IChartStyleModify(int style) {
            calls.add("chart style " + style);
        }

        @Override
        public void ICellStyle(int style) {
            calls.add("cell style " + style);
        }

        @Override
        public void ISetFontStyle(int style) {
            calls.add("text style " + style);
        }

        @Override
        public void ISetTableProperty(int type, int flag, int borderType, int width, int color, int option, int pattern, boolean apply) {
            calls.add("table " + type + " border " + flag);
        }

        /** the borders of the selected table cell (a bit a side) */
        int borderMask;

        @Override
        public EV.GUI_BORDER_EVENT IGetBorderProperty() {
            EV.GUI_BORDER_EVENT info = super.IGetBorderProperty();
            info.nBorderMask = borderMask;
            return info;
        }

        /** the options of the selected table's style */
        int tableOption;

        @Override
        public EV.TABLE_STYLE_INFO IGetTableStyleInfo() {
            EV.TABLE_STYLE_INFO info = super.IGetTableStyleInfo();
            info.nID = 100;
            info.nOption = tableOption;
            return info;
        }

        @Override
        public void ISetTableStyleInfo(int mask, int styleId, int option) {
            calls.add("table style " + styleId + " options 0x" + Integer.toHexString(option));
        }

        @Override
        public void ISetShapeProperty(int mask, boolean apply, EV.SHAPE_PROPERTY shape) {
            calls.add("shape " + mask + " edit " + shape.stShapeEdit.nEditShapeSelector + " id " + shape.stShapeEdit.nShapeID);
        }
    }

    private Engine engine;
    private ActivityController<Activity> editor;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        engine = new Engine(RuntimeEnvironment.getApplication());
    }

    /** a new document of that name opened as the launcher opens it, its Edit button pressed, the object of that type selected by the engine and the edit bar's format button pressed: the panel's frame */
    private ViewGroup format(String name, int objectType) throws Exception {
        this.editor = OfficeLaunch.open(name);
        Activity editor = this.editor.get();
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        engine.select(objectType);
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup frame = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.edit_panel_main)).getChildAt(0);
        assertTrue(name, frame.isShown());
        return frame;
    }

    /** the phone turned to landscape: the editor, which handles the turn itself, refreshes its open panel */
    private void turn() {
        RuntimeEnvironment.setQualifiers("+land");
        editor.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** a tap on the middle of that view through the window, once the panel has scrolled it into sight */
    private static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent touch = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** the button of the frame's tab row with that title */
    private static View tab(ViewGroup frame, int title) {
        ArrayList<View> found = new ArrayList<>();
        frame.getChildAt(1).findViewsWithText(found, frame.getContext().getString(title), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static String name(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** each view shown lies inside the window, or inside a part that scrolls it into sight; each one that takes a tap has a size */
    private static void assertReachable(String where, View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view.hasOnClickListeners())
            assertTrue(where + ": " + name(view) + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                assertReachable(where, ((ViewGroup) view).getChildAt(i));
            return;
        }
        Rect place = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            place.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
            if (parent instanceof ScrollView)
                place.set(place.left, 0, place.right, Math.min(place.height(), parent.getHeight()));
            else if (parent instanceof HorizontalScrollView)
                place.set(0, place.top, Math.min(place.width(), parent.getWidth()), place.bottom);
            assertTrue(where + ": " + name(view) + " cut off by " + name(parent), new Rect(0, 0, parent.getWidth(), parent.getHeight()).contains(place));
        }
    }

    /** every tab of the panel of each kind of object in each editor: tapped, all its parts reachable; the frame under the edit bar; Cancel closes it */
    private void everyTabOfEveryPanelIsReachable(String size) throws Exception {
        String[][] editors = { { "docx", "3 4 5 6 8 9" }, { "pptx", "3 4 5 6 8 9" }, { "xlsx", "1 5 6 8 9" } };
        for (String[] kinds : editors) {
            for (String kind : kinds[1].split(" ")) {
                String where = size + " " + kinds[0] + " object " + kind;
                ViewGroup frame = format(kind + size + "." + kinds[0], Integer.parseInt(kind));
                Rect panel = new Rect(), bar = new Rect();
                frame.getGlobalVisibleRect(panel);
                ((Activity) frame.getContext()).findViewById(R.id.actionbar_edit_root).getGlobalVisibleRect(bar);
                assertTrue(where + ": the panel covers the edit bar", panel.top >= bar.bottom);
                ViewGroup tabs = (ViewGroup) frame.getChildAt(1);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (tabs.getChildAt(i).getVisibility() != View.VISIBLE)
                        continue;
                    tap(tabs.getChildAt(i));
                    assertTrue(where, tabs.getChildAt(i).isSelected());
                    assertReachable(where + " tab " + ((TextView) tabs.getChildAt(i)).getText(), frame);
                }
                ArrayList<View> cancel = new ArrayList<>();
                frame.findViewsWithText(cancel, frame.getContext().getString(android.R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
                tap(cancel.get(0));
                assertFalse(where, frame.isShown());
            }
        }
    }

    @Test
    public void everyTabOfEveryPanelIsReachableOnAPhone() throws Exception {
        everyTabOfEveryPanelIsReachable("phone");
    }

    @Test
    public void everyTabOfEveryPanelIsReachableOnATablet() throws Exception {
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge");
        everyTabOfEveryPanelIsReachable("tablet");
    }

    @Test
    public void aTextStyleRowTappedIsTheTextsStyle() throws Exception {
        ViewGroup frame = format("style.docx", 3);
        tap(tab(frame, R.string.dm_chart_style));
        tap(frame.findViewById(R.id.button11center));           // Quote

        assertEquals("text style 10", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void aBorderOfWordsTableFormatBordersTheTable() throws Exception {
        ViewGroup frame = format("table.docx", 4);
        tap(tab(frame, R.string.dm_format));
        tap(frame.findViewById(R.id.table_border01).findViewById(R.id.button_01));     // all borders

        assertEquals("table 5632 border 63", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void aChartStyleTappedIsTheChartsStyle() throws Exception {
        ViewGroup frame = format("chart.pptx", 8);
        tap(tab(frame, R.string.dm_chart_style));
        AdapterView<?> styles = frame.findViewById(R.id.panel_edit_chart_style);
        tap(styles.getChildAt(1));

        assertEquals("chart style 202", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void aCellStyleTappedIsTheCellsStyle() throws Exception {
        ViewGroup frame = format("cells.xlsx", 1);
        tap(tab(frame, R.string.dm_chart_style));
        tap(frame.findViewById(R.id.sheet_highlight_button_2));   // the thumbnail of Highlight 1

        assertEquals("cell style 53", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void anImageOfTheTwentyFirstButtonsStyleShowsThatButtonChosen() throws Exception {
        engine.imageStyle = 25;                                   // the preset the 21st button sets
        ViewGroup frame = format("picture.docx", 5);
        tap(tab(frame, R.string.dm_chart_style));

        assertTrue(frame.findViewById(R.id.style21).isSelected());
    }

    @Test
    public void theFontTabTurnedWithTheScreenShowsTheBoldOfTheCellNowSelected() throws Exception {
        engine.bold = 1;
        ViewGroup frame = format("bold.xlsx", 1);
        tap(tab(frame, R.string.dm_font));
        engine.bold = 0;                                          // the selection moves to a cell that is not bold
        engine.select(1);
        turn();

        assertEquals(-1, ((PanelButtonImage) frame.findViewById(R.id.fontSizeEffect_1)).getSelection());   // Bold not chosen
    }

    @Test
    public void theFontTabOpensWhenTheCaseCanChangeAndNoTextIsMarked() throws Exception {
        engine.status = 0x400000;                                 // the letter case can be changed
        ViewGroup frame = format("case.docx", 3);

        assertTrue(frame.findViewById(R.id.fontSizeEffect_1).isShown());
    }

    @Test
    public void aTableCellWithOneBorderShowsNeitherAllNorOuterBordersSelected() throws Exception {
        engine.borderMask = 1;                                  // one side bordered
        ViewGroup frame = format("border.docx", 4);
        tap(tab(frame, R.string.dm_format));

        assertFalse(frame.findViewById(R.id.table_border01).findViewById(R.id.button_01).isSelected());   // all borders
        assertFalse(frame.findViewById(R.id.table_border01).findViewById(R.id.button_02).isSelected());   // outer borders
        assertTrue(frame.findViewById(R.id.table_border02).findViewById(R.id.button_01).isSelected());
    }

    @Test
    public void aTableStyleOptionCheckedAfterTheDeviceTurnsKeepsNoOptionOfTheTableBefore() throws Exception {
        engine.tableOption = 0x400 | 0x20;                      // a header row and an option the panel has no box for
        ViewGroup frame = format("styles.docx", 4);
        tap(tab(frame, R.string.dm_chart_style));

        engine.tableOption = 0x20;                              // another table selected, a header row only; the phone turned
        engine.select(4);
        turn();
        tap(frame.findViewById(R.id.checkTableBandRow));

        assertEquals("table style 100 options 0x220", engine.calls.get(engine.calls.size() - 1));
    }

    @Test
    public void anImagesShadowOptionsShowInTheSlidesFormatPanel() throws Exception {
        ViewGroup frame = format("shadow.pptx", 5);

        View shadow = frame.findViewById(R.id.shapeEffect).findViewById(R.id.shadowMain);
        assertTrue(shadow != null && shadow.isShown());
    }

    @Test
    public void theReflectTabOfAnImagesEffectsShowsItsOptionsWhenTheFormatPanelOpensAgain() throws Exception {
        ViewGroup frame = format("reflect.xlsx", 5);
        tap(frame.findViewById(R.id.shapeEffect).findViewById(R.id.effrect_tab2));          // Reflection
        ArrayList<View> cancel = new ArrayList<>();
        frame.findViewsWithText(cancel, frame.getContext().getString(android.R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
        tap(cancel.get(0));

        Activity editor = this.editor.get();                      // the image's format panel again
        engine.select(5);
        editor.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View effects = frame.findViewById(R.id.shapeEffect);
        assertTrue(effects.findViewById(R.id.effrect_tab2).isSelected());
        View reflection = effects.findViewById(R.id.reflectMain);
        assertTrue(reflection != null && reflection.isShown());
    }

    @Test
    public void aShapeTappedOnTheReplaceTabReplacesTheSelectedShape() throws Exception {
        for (String name : new String[] { "replace.pptx", "replace.ppt", "replace.hwp" }) {   // the grids of the 2007, the 2003 and the hwp shapes
            ViewGroup frame = format(name, 6);
            tap(tab(frame, R.string.dm_replace));
            AdapterView<?> arrows = frame.findViewById(R.id.grid_shape_arrow);
            tap(arrows.getChildAt(2));                            // the third arrow, shape 3

            assertEquals(name, "shape 131072 edit 1 id 3", engine.calls.get(engine.calls.size() - 1));
        }
    }

    @Test
    public void theReplaceTabShowsTheShapesOfTheDocumentsFormat() throws Exception {
        ViewGroup frame = format("shapes.pptx", 6);
        tap(tab(frame, R.string.dm_replace));
        assertTrue(frame.findViewById(R.id.showcut_05).isShown());       // the 2007 shapes have equations

        frame = format("shapes.ppt", 6);
        tap(tab(frame, R.string.dm_replace));
        assertFalse(frame.findViewById(R.id.showcut_05).isShown());      // the 2003 shapes have none

        frame = format("shapes.hwp", 6);
        tap(tab(frame, R.string.dm_replace));
        assertFalse(frame.findViewById(R.id.showcut_06).isShown());      // the hwp shapes have no flowcharts
        assertTrue(frame.findViewById(R.id.showcut_07).isShown());
    }
}
