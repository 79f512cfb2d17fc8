/*
 * Runs both launchers' open steps through OfficeLaunch for five kinds of file. For each it checks
 * the editor class, that the editor stays open, the engine's document type and the page count. Two
 * more tests call OfficeLauncher's openDocument directly: once for a template (command 2), and
 * once for a cloud file whose sync size both launchers must pass to the editor. Each editor is
 * paused, stopped and destroyed before the next one opens, because all of them read the one engine
 * from EvInterface.getInterface().
 */
package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Past the product licence both launchers open each kind of document in its editor, the engine holding it as that kind. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLaunchersTest {

    @Test
    public void bothLaunchersOpenEachKindInItsEditor() throws Exception {
        // The three arrays match by index: file name, the editor class it must open in, and the
        // engine type it must report.
        String[] names = { "report.docx", "minutes.hwp", "book.xlsx", "talk.pptx", "manual.pdf" };
        Class<?>[] editors = { WordActivity.class, HwpActivity.class, SheetActivity.class, PPTActivity.class, PdfActivity.class };
        int[] engineTypes = { 15, 2, 19, 20, 12 };        // the engine's document types (2: HWP)
        for (int i = 0; i < names.length; i++) {
            // Ten opens in all: each kind through the viewer's launcher, then through the office
            // home's.
            for (boolean fromHome : new boolean[] { false, true }) {
                // OfficeLaunch.file writes a fresh small file each time, so each open starts from
                // the same content.
                Intent editor = fromHome ? OfficeLaunch.viaOfficeHome(OfficeLaunch.file(names[i])) : OfficeLaunch.viaViewer(OfficeLaunch.file(names[i]));
                // The file name is the assertion message, so a failure shows which kind broke.
                assertEquals(names[i], editors[i].getName(), editor.getComponent().getClassName());
                ActivityController<Activity> controller = OfficeLaunch.start(editor);
                assertFalse(names[i], controller.get().isFinishing());
                assertEquals(names[i], engineTypes[i], EvInterface.getInterface().IGetDocType());
                // Each of these small files opens as a one-page document.
                assertEquals(names[i], 1, EvInterface.getInterface().IGetConfig().nTotalPages);
                // Taking the editor down before the next open keeps two editors from sharing the
                // engine at once.
                controller.pause().stop().destroy();
            }
        }
    }

    /** the editor intent OfficeLauncher's open step starts for that intent */
    private static Intent viaViewer(Intent intent) {
        // setClass keeps the extras and points the intent at OfficeLauncher; only onCreate runs,
        // then openDocument is called directly, the step past the licence check.
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, intent.setClass(RuntimeEnvironment.getApplication(), OfficeLauncher.class)).create().get();
        ReflectionHelpers.callInstanceMethod(launcher, "openDocument");
        ShadowLooper.idleMainLooper();
        // Takes only the oldest queued start, unlike OfficeLaunch, which drains the queue.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aTemplateOpensInItsEditor() throws Exception {
        // Both the template and the new file exist on disk; the editor must be given the
        // template's path as key_filename, not the new file's.
        String template = OfficeLaunch.file("letter.dotx").getPath();
        Intent editor = viaViewer(new Intent().putExtra("INTCMD", 2).putExtra("key_template_file", template)
                .putExtra("key_new_file", OfficeLaunch.file("letter.docx").getPath()));
        assertEquals(WordActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(template, editor.getStringExtra("key_filename"));
    }

    @Test
    public void bothLaunchersHandTheCloudFilesSizeToTheEditor() throws Exception {
        // A home open of a cloud file: sync service type 1, an update time and a size of 4.
        Intent open = new Intent().putExtra("INTCMD", 0).putExtra("key_filename", OfficeLaunch.file("cloud.docx").getPath())
                .putExtra("key_home_recent_file", true).putExtra("key_sync_service_type", 1)
                .putExtra("key_sync_updatetime", 1700000000000L).putExtra("key_sync_size", 4L);
        // A copy is passed, because viaViewer's setClass changes the intent it gets and open is
        // used again below.
        assertEquals(4L, viaViewer(new Intent(open)).getLongExtra("key_sync_size", -1));

        OfficeLauncherActivity home = Robolectric.buildActivity(OfficeLauncherActivity.class,
                new Intent(open).setClass(RuntimeEnvironment.getApplication(), OfficeLauncherActivity.class)).create().get();
        // launchFromIntent is static and takes the launcher as its argument, so it is called on
        // the class.
        ReflectionHelpers.callStaticMethod(OfficeLauncherActivity.class, "launchFromIntent", ClassParameter.from(OfficeLauncherActivity.class, home));
        ShadowLooper.idleMainLooper();
        assertEquals(4L, shadowOf(home).getNextStartedActivity().getLongExtra("key_sync_size", -1));
    }
}
