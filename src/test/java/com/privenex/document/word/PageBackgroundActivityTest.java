/*
 * Walks the Word editor into its page background screen and checks what that screen and its
 * sub-screens pass on. An engine subclass installs itself as the shared interface, answers border
 * queries with a space of 4 on every side and keeps the border it is told to set. The @After step
 * puts the earlier interface back and clears the cached ApplyManager instance. Each test opens the
 * screen at one tab: the outline test follows the options screen's intent and result back to the
 * engine, and the others check which activity, if any, gets started.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TabHost;

import com.privenex.common.widget.WheelButton;
import com.privenex.engine.api.page.ApplyManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Page background of a word document, from the edit menu: the spaces of the border options screen, opened from the border tab, reach the engine. */
@RunWith(RobolectricTestRunner.class)
public class PageBackgroundActivityTest {

    /** The engine: a border 4 pt from the text on every side; records the border it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * The interface in place before this engine; restore puts it back, so later tests see the
         * earlier one.
         */
        final EvInterface previous;
        /**
         * Null until ISetWordBorder is called; the first test reads it after Done.
         */
        EV.WORDBORDER setBorder;

        Engine(Context context) {
            super(context);
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override
        public EV.WORDBORDER IGetWordBorder(int type) {
            // WORDBORDER is an inner class, so it is built through an EV instance.
            EV.WORDBORDER border = EV().new WORDBORDER();
            // All four spaces are 4; the options screen's TopSpace extra and the unchanged left
            // space in the result both come from here.
            border.stTopBorder.nSpace = border.stLeftBorder.nSpace = border.stRightBorder.nSpace = border.stBottomBorder.nSpace = 4;
            return border;
        }

        @Override
        public boolean ISetWordBorder(EV.WORDBORDER border) {
            setBorder = border;
            return true;
        }
    }

    private Engine engine;

    @After
    public void tearDown() {
        // Every test must assign engine before this runs, because it is dereferenced here.
        engine.restore();
        // Clears the cached manager, so the next test builds one on its own engine.
        ReflectionHelpers.setStaticField(ApplyManager.class, "instance", null);
    }

    /** the Word editor's Edit, then Menu > Page background: its screen, at that tab */
    private static PageBackgroundActivity pageBackground(String tab) throws Exception {
        Activity word = OfficeLaunch.open("report.docx").get();
        word.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        // Idles one second of looper time, so the switch to edit mode, including delayed posts,
        // finishes before the edit bar's menu is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        word.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(329).performClick();   // Page background
        ShadowLooper.idleMainLooper();
        // The editor starts the page background screen for a result, and that intent builds the
        // activity as the editor asked for it.
        PageBackgroundActivity activity = Robolectric.buildActivity(PageBackgroundActivity.class,
                Shadows.shadowOf(word).getNextStartedActivityForResult().intent).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        // Idles so that the chosen tab's views are in place before the caller looks them up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void spacesChosenOnTheBorderOptionsReachTheEngine() throws Exception {
        engine = new Engine(RuntimeEnvironment.getApplication());
        // Cleared before the screen opens, so the manager is made anew and talks to this engine.
        ReflectionHelpers.setStaticField(ApplyManager.class, "instance", null);  // made anew on this engine
        PageBackgroundActivity activity = pageBackground("outline");

        activity.findViewById(R.id.outline_options).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The 4 is the top space from IGetWordBorder, passed on to the options screen.
        assertEquals(4, started.intent.getIntExtra("TopSpace", -1));
        PageBackgroundOutlineOptionActivity options = Robolectric.buildActivity(PageBackgroundOutlineOptionActivity.class, started.intent).setup().get();
        WheelButton top = options.findViewById(R.id.outline_top);
        // Clicks the top wheel's next arrow; the scroll callback that follows is then called by
        // hand.
        top.findViewById(R.id.sb_next).performClick();
        top.onItemScrolled(5);                     // the wheel settles one step on, at 5
        ShadowLooper.idleMainLooper();
        options.findViewById(R.id.common_actionbar_image_button).performClick();      // done
        assertTrue(options.isFinishing());

        // Hands the options screen's result back as RESULT_OK, as the platform would on its
        // return; Done on the page background screen then sends the border to the engine.
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(options).getResultIntent());
        activity.findViewById(R.id.common_actionbar_image_button).performClick();

        // The top space went from 4 to 5 while the left space kept the engine's 4, so only the
        // chosen side changed.
        assertEquals(5, engine.setBorder.stTopBorder.nSpace);
        assertEquals(4, engine.setBorder.stLeftBorder.nSpace);
    }

    @Test
    public void anInterruptedPermissionRequestOfThePageColorTabLaunchesNothing() throws Exception {
        engine = new Engine(RuntimeEnvironment.getApplication());
        PageBackgroundActivity activity = pageBackground("pagecolor");
        Fragment pageColor = activity.getFragmentManager().findFragmentByTag("pagecolor");

        // The three permissions requested under code 100; the read-storage request below uses code
        // 200.
        String[] camera = { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        pageColor.onRequestPermissionsResult(100, camera, new int[0]);       // the dialog interrupted: no results
        // Code 200 with read storage alone, also arriving with no results.
        pageColor.onRequestPermissionsResult(200, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, new int[0]);

        // Neither empty result may start an activity, so nothing is queued.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theImageWatermarksCameraAsksForTheCameraFirst() throws Exception {
        engine = new Engine(RuntimeEnvironment.getApplication());
        PageBackgroundActivity activity = pageBackground("watermark");
        // Opens the user watermark screen from the watermark tab and then picks its image option
        // before the camera.
        activity.findViewById(R.id.user_watermark).performClick();
        PageUserWatermarkActivity user = Robolectric.buildActivity(PageUserWatermarkActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        user.findViewById(R.id.user_image).performClick();
        ShadowLooper.idleMainLooper();

        user.findViewById(R.id.insert_camera).performClick();

        Intent request = Shadows.shadowOf(user).getNextStartedActivityForResult().intent;       // the system's permission dialog
        // The action and the names extra mark a runtime permission request, and CAMERA must come
        // first among the names.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Manifest.permission.CAMERA, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
    }
}
