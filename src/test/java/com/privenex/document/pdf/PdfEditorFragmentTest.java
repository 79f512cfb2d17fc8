/*
 * Exercises the PDF editor through the app's launch helper. Each test opens a document and drives
 * it with touches, action bar and popup clicks, or engine callbacks called by reflection on the
 * engine's Native field, then checks the views or the next activity started. One test installs its
 * own engine subclass, and the After method puts a plain engine back as the static interface so
 * nothing carries over. The thickness test switches to tablet qualifiers and restores phone
 * qualifiers in a finally block.
 */
package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThumbnailListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The PDF's bar shows no format button, which it has no panel for; once a PDF was closed, the engine's thumbnails go to the next document's page list; an annotation deleted while none is selected is redrawn; the thickness wheel of lassoed lines turns. */
@RunWith(RobolectricTestRunner.class)
public class PdfEditorFragmentTest {

    @After
    public void plainEngine() {
        // Writing the static field directly replaces whatever engine a test installed, including
        // the anonymous subclass below, with a fresh plain one.
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
    }

    /** two fingers, span apart, around the middle of the view */
    private static MotionEvent fingers(long down, long time, int action, int count, float span) {
        // Pointer ids are 0 and 1, both fingers. x is 160 minus or plus half the span and y is
        // 200, so a span of 1000 puts them at -340 and 660, and a span of 200 at 60 and 260.
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i].x = 160 + (i == 0 ? -span : span) / 2;
            at[i].y = 200;
            at[i].pressure = at[i].size = 1;
        }
        // count says how many of the two pointers the event carries. The remaining arguments are
        // meta state and button state of 0, x and y precision of 1, and device, edge flags, source
        // and flags of 0.
        return MotionEvent.obtain(down, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aWordDocumentsPageThumbnailsArePaintedAfterAPdfWasClosed() throws Exception {
        ActivityController<Activity> pdf = OfficeLaunch.open("manual.pdf");
        // The property button is looked up inside the action bar root and must not be shown for a
        // PDF.
        assertFalse(pdf.get().findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_property).isShown());
        pdf.pause().stop().destroy();
        // a document of three pages whose zoom the engine keeps
        new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()) {
            int zoom = 10000;
            { mInterface = this; }
            @Override public EV.CONFIG_INFO IGetConfig() { EV.CONFIG_INFO config = super.IGetConfig(); config.nZoomRatio = zoom; config.nTotalPages = 3; return config; }
            // The ratio is the second argument; it is kept so that the next IGetConfig reports it.
            @Override public void ISetZoom(int a, int ratio, int b, int c, int d, int e, int f, int g, int h, int i, int j) { zoom = ratio; IGetConfig(); }
        };
        Activity word = OfficeLaunch.open("long.docx").get();

        // pinched all the way out, the page list comes up
        View view = word.findViewById(R.id.EvBaseView);
        long t = SystemClock.uptimeMillis();
        // One finger goes down and a second joins, with pointer index 1 encoded in the action. Ten
        // moves then shrink the span by 80 each, from 920 at the first to 200 at the tenth, before
        // both lift.
        view.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, 1000));
        view.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 1000));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(fingers(t, t + 10 + 30 * i, MotionEvent.ACTION_MOVE, 2, 1000 - 80 * i));
        view.dispatchTouchEvent(fingers(t, t + 400, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200));
        view.dispatchTouchEvent(fingers(t, t + 410, MotionEvent.ACTION_UP, 1, 200));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The pinch is expected to start the page list screen, not only to change the zoom.
        Intent pages = shadowOf(word).getNextStartedActivity();
        assertEquals(ThumbnailListActivity.class.getName(), pages.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ThumbnailListActivity.class, pages).setup().get();
        // Three seconds of idle lets the list's thumbnails be requested and delivered before the
        // grid is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(((GridView) list.findViewById(R.id.zoom_pagelist_grid)).getAdapter().isEmpty());   // the stand-in paints the first page
    }

    @Test
    public void anAnnotationDeletedFromTheListWhileNoneIsSelectedIsRedrawn() throws Exception {
        ActivityController<Activity> pdf = OfficeLaunch.open("notes.pdf");
        // PDF_ANNOT_ITEM is an inner class, so it is created through the engine's EV instance;
        // only the page number is set.
        EV.PDF_ANNOT_ITEM note = EvInterface.getInterface().EV().new PDF_ANNOT_ITEM();
        note.nPageNum = 1;
        AnnotationManager.getInstance().removeAnnotation(note);   // as the list's delete queues it
        // the engine reports the removal
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(EvInterface.getInterface(), "Native"), "OnPDFRemoveAnnotation",
                ClassParameter.from(boolean.class, true));
        // The idle runs whatever the removal callback posted to the main thread before the
        // manager's list is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AnnotationManager.getInstance().annotList.isEmpty());
        assertFalse(pdf.get().isFinishing());
        pdf.pause().stop().destroy();
    }

    @Test
    public void theThicknessWheelOfLassoedLinesTurnsToAnotherThickness() throws Exception {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");      // a tablet: the properties below the page
        // init re-reads the configuration so the tablet layout applies; the finally block undoes
        // both for later tests.
        PortingUtil.init();
        try {
            Activity pdf = OfficeLaunch.start(OfficeLaunch.viaOfficeHome(OfficeLaunch.file("lines.pdf"))).get();
            pdf.findViewById(R.id.actionbar_draw1).performClick();
            // The idle lets whatever the draw button shows appear before the lasso tool is looked
            // up by id and clicked.
            ShadowLooper.idleMainLooper();
            pdf.findViewById(R.id.toolbar_freedraw_Lasso).performClick();
            // the engine reports the lines lassoed: of one type, 5 pt thick
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(EvInterface.getInterface(), "Native"), "OnPDFSelectAnnots",
                    ClassParameter.from(int.class, 60), ClassParameter.from(int.class, 100), ClassParameter.from(int.class, 160), ClassParameter.from(int.class, 200),
                    ClassParameter.from(int.class, 0), ClassParameter.from(float.class, 5f), ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 0xff0000),
                    ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(float.class, 1f));
            // Idle so that the popup for the selection is shown before its items are looked up by
            // id.
            ShadowLooper.idleMainLooper();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(5).performClick();    // more
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(84).performClick();   // properties
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            WheelButton thickness = pdf.findViewById(R.id.ThicknessButton);
            // The wheel starts at the 5 that the engine reported for the selection.
            assertEquals(5, thickness.getIntData());

            // a drag to the left across the wheel's strip
            View strip = thickness.findViewById(R.id.sb_gallery);
            int[] at = new int[2];
            // getLocationInWindow gives the strip's offset in the window, because the touches
            // below go to the decor view in window coordinates.
            strip.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            View window = pdf.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 900, at[1] + 5, 0));
            // The finger goes down 900 px into the strip and moves left in 20 px steps. The steps
            // are timed 20 ms to 880 ms after the down as x falls from 880 to 20, and the finger
            // lifts at 10 at 3000 ms.
            for (int x = 880; x >= 10; x -= 20)
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 - x, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + 5, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 5, 0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            // The message carries the value reached, so a failure shows where the wheel stopped.
            assertTrue(String.valueOf(thickness.getIntData()), thickness.getIntData() > 5);
        } finally {
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            PortingUtil.init();
        }
    }
}
