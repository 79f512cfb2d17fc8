package com.privenex.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrinex.m.fasooviewplus.polaris.PolarisActivity;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.sdk.SdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device type the screens lay themselves out by comes from the screen configuration; the office's feature checks
 * follow the switches the DRM viewer sets on its launch.
 */
@RunWith(RobolectricTestRunner.class)
public class PortingUtilTest {

    @Test
    @Config(qualifiers = "sw320dp")
    public void aNarrowScreenIsAPhone() {
        // init reads the configuration in force, so each test calls it after its qualifiers apply.
        PortingUtil.init();
        assertEquals(PortingUtil.DeviceType.PHONE, PortingUtil.deviceType);
        assertFalse(PortingUtil.isTabletDevice());
        assertTrue(PortingUtil.isPhoneLayout());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aScreenOf600dpOrMoreIsATablet() {
        // 600dp, the smallest width the test name counts as a tablet.
        PortingUtil.init();
        assertEquals(PortingUtil.DeviceType.TABLET, PortingUtil.deviceType);
        // On a tablet the current type is tabletType.
        assertEquals(PortingUtil.DeviceType.tabletType, PortingUtil.currentDeviceType);
        assertTrue(PortingUtil.isTabletLayout());
    }

    @After
    public void tearDown() {
        // The SDK is released after each test, so switches set by one launch do not carry into the
        // next.
        SdkManager.release();
    }

    @Test
    public void aDocumentOpenedThroughTheViewerIsNotOfferedForSharing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File deck = OfficeLaunch.file("deck.pptx");
        PolarisActivity viewer = Robolectric.buildActivity(PolarisActivity.class,
                new Intent(context, PolarisActivity.class).putExtra("key_filename", deck.getAbsolutePath())).create().get();
        // The viewer starts the office for a result, and passes the path on under key_filename.
        Intent launch = shadowOf(viewer).getNextStartedActivityForResult().intent;

        // the office launcher (behind its product licence) opens the document the viewer hands it in the slide editor
        Activity editor = OfficeLaunch.start(OfficeLaunch.viaViewer(new File(launch.getStringExtra("key_filename")))).get();
        editor.findViewById(R.id.actionbar_save).performClick();            // the file menu
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The latest popup shown is the file menu the click opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.actionbar_file_listview);
        List<Object> entries = new ArrayList<Object>();
        for (int i = 0; i < items.getCount(); i++)
            entries.add(items.getItemAtPosition(i));
        // Information is listed, so the menu did fill, and the missing share entry is not just an
        // empty list.
        assertTrue(entries.contains(context.getString(R.string.cm_information)));
        assertFalse(entries.contains(context.getString(R.string.cm_btn_send)));  // share, which the viewer turns off
    }
}
