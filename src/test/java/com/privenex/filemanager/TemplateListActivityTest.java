/*
 * Follows the flow from the office home's New menu to a template pick at a tablet size. The
 * popup's first item starts OfficeHomeSwitch, whose next started intent opens
 * TemplateListActivity, and the list's result is handed back to the switch by hand. The test then
 * checks the launch intent and that the file it names has the same bytes as the template asset.
 * The After method sets the qualifiers back to a phone size and runs PortingUtil.init again, so
 * later tests do not start with tablet settings.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.privenex.filemanager.home.OfficeHomeActivity;
import com.privenex.filemanager.home.OfficeHomeSwitch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The office home's New > Word shows the templates; the one picked starts a new document from a copy of it. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {

    @After
    public void phoneAgain() {
        RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
        // Runs after setQualifiers so it sees the configuration just set.
        PortingUtil.init();
    }

    @Test
    public void pickedTemplateStartsANewDocumentFromItsCopy() throws Exception {
        RuntimeEnvironment.setQualifiers("sw720dp-w1280dp-h800dp");
        PortingUtil.init(); // a tablet shows the templates (a phone takes the first, Blank, at once)
        // Gives external storage fixed block counts, so StatFs queries on it return these numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        // Runs the work posted to the main looper, so the started-activity queue holds the licence
        // check before it is taken off.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).getNextStartedActivity(); // the licence check
        DisplayUtils.init();
        home.findViewById(R.id.title_menu_new).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fm_more_list);
        menu.performItemClick(null, 0, 0); // new Word document
        // Robolectric only records started activities, so each activity in the chain is built by
        // hand from the intent that was recorded.
        OfficeHomeSwitch homeSwitch = Robolectric.buildActivity(OfficeHomeSwitch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent listIntent = shadowOf(homeSwitch).getNextStartedActivity();
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, listIntent).setup().get();

        GridView grid = list.findViewById(R.id.fm_template_grid);
        shadowOf(grid).populateItems();
        // populateItems creates the grid's child views first, so getChildAt(1) is the view at
        // position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1); // the first after Blank
        // Delivers the list's result code and intent to the switch, as if the list had finished
        // and returned to it.
        shadowOf(homeSwitch).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        Intent open = shadowOf(homeSwitch).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice6.OfficeLauncherActivity", open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("INTCMD", -1));
        // The new file's name comes from the chosen template.
        assertEquals("Letter.docx", open.getStringExtra("key_new_file"));
        try (InputStream asset = list.getAssets().open("docx/eng/Letter.docx")) {
            // The file handed to the launcher must match the English template asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(open.getStringExtra("key_template_file")).toPath()));
        }
    }
}
