/*
 * Tests the offer to recover an auto-saved copy. Each case writes a copy under the editor's save
 * directory and stores a preference whose key is the copy's absolute path and whose value is the
 * original's path, then presses the dialog's positive button. The first case starts the office
 * home and builds the OfficeRecoveryActivity that the home started. The second case builds that
 * activity directly. Robolectric's StatFs shadow sets the free space of the target folder: plenty
 * of room in the first case and none in the second.
 */
package com.privenex.filemanager.recovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.filemanager.home.OfficeHomeActivity;
import com.privenex.storage.StoragePaths;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The auto-saved copy of a document, offered when the office home starts, is saved by the offer's Save next to its original as a recovered file. */
@RunWith(RobolectricTestRunner.class)
public class OfficeRecoveryActivityTest {

    @Test
    public void saveKeepsTheAutoSavedCopyAsTheRecoveredFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getFilesDir(), "docs");
        folder.mkdirs();
        // Arguments are total, free and available blocks: ample room for a five-byte file.
        ShadowStatFs.registerStats(folder, 100000, 50000, 50000);
        File saved = new File(StoragePaths.PathConstants.saveDirectory, "plan.docx");     // the editor's auto-save of docs/plan.docx
        saved.getParentFile().mkdirs();
        // The recovered file must match this content byte for byte.
        byte[] content = { 'P', 'K', 3, 4, 7 };
        Files.write(saved.toPath(), content);
        // The value tells recovery where the original lives, and therefore which folder gets the
        // recovered file.
        AppPreferences.setStringByKey(context, saved.getAbsolutePath(), new File(folder, "plan.docx").getPath());

        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recovery = null;
        // Drains every start the home made and keeps the recovery one, passing over others such as
        // the licence check.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(OfficeRecoveryActivity.class.getName()))
                recovery = next;
        Robolectric.buildActivity(OfficeRecoveryActivity.class, recovery).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();    // Save
        shadowOf(Looper.getMainLooper()).idle();

        // The recovered name puts [Recovered] before the extension: plan.docx becomes
        // plan[Recovered].docx in the original's folder.
        File recovered = new File(folder, "plan[Recovered].docx");
        assertArrayEquals(content, Files.readAllBytes(recovered.toPath()));
        assertEquals("The recovered document was saved as " + recovered.getPath() + ".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveStoppedByAFullDiskDoesNotSayItSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getFilesDir(), "docs");
        folder.mkdirs();
        // No free or available blocks, while the copy below is 20000 bytes, so the save cannot
        // finish.
        ShadowStatFs.registerStats(folder, 100000, 0, 0); // no room left
        File saved = new File(StoragePaths.PathConstants.saveDirectory, "plan.docx");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[20000]);
        AppPreferences.setStringByKey(context, saved.getAbsolutePath(), new File(folder, "plan.docx").getPath());

        // Built straight from an empty intent, without going through the home as the first case
        // does.
        Robolectric.buildActivity(OfficeRecoveryActivity.class, new Intent()).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();    // Save
        shadowOf(Looper.getMainLooper()).idle();

        // No toast of any kind appears, so the success message is never shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
