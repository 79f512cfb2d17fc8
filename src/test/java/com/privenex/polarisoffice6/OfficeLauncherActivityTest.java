/*
 * Starts OfficeLauncherActivity twice with the office home's document intent. The first time, its
 * first start for a result is NotifyPermissionsActivity with request code 4228. The test then runs
 * that notice, grants both storage rights through its fragment and delivers the notice's result to
 * the launcher. A launcher built afterwards starts something else or nothing. Since that is a new
 * launcher instance, the answer must be kept outside the activity.
 */
package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.privenex.office.permissions.NotifyPermissionsActivity;
import com.privenex.office.permissions.PermissionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The office launcher shows the permission notice first, until it was answered. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLauncherActivityTest {

    /** the launcher started with the office home's intent for a document: the first screen it starts */
    private static ShadowActivity.IntentForResult launch(Activity[] launcher) throws Exception {
        // The intent the office home's recent-file list builds for a document.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncherActivity.class).putExtra("INTCMD", 0)
                .putExtra("key_filename", OfficeLaunch.file("report.docx").getPath()).putExtra("key_home_recent_file", true);
        // Only onCreate runs, not the full setup.
        launcher[0] = Robolectric.buildActivity(OfficeLauncherActivity.class, intent).create().get();
        // Idling runs the starts the launcher posted to the main looper, so they are recorded.
        ShadowLooper.idleMainLooper();
        // Null when nothing was started for a result.
        return shadowOf(launcher[0]).getNextStartedActivityForResult();
    }

    @Test
    public void thePermissionNoticeShowsFirstUntilAnswered() throws Exception {
        // A one-slot array lets launch hand back the launcher it built along with the started
        // intent.
        Activity[] launcher = new Activity[1];
        ShadowActivity.IntentForResult first = launch(launcher);
        assertEquals(NotifyPermissionsActivity.class.getName(), first.intent.getComponent().getClassName());
        // The launcher asks for the notice's answer under request code 4228.
        assertEquals(4228, first.requestCode);

        // allowed, with both storage rights granted
        Activity notice = Robolectric.buildActivity(NotifyPermissionsActivity.class, first.intent).setup().get();
        // Idling lets the notice's dialog fragment be added before the lookup.
        ShadowLooper.idleMainLooper();
        ((PermissionDialogFragment) notice.getFragmentManager().findFragmentByTag("permissions")).onRequestPermissionsResult(100,
                new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        // Gives the launcher the notice's result code and intent, as the system does when the
        // notice returns.
        shadowOf(launcher[0]).receiveResult(first.intent, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());

        ShadowActivity.IntentForResult next = launch(launcher);
        // next may be null; null never equals the notice's class name, so this passes both when
        // nothing is started and when another screen is.
        assertNotEquals(NotifyPermissionsActivity.class.getName(), next == null ? null : next.intent.getComponent().getClassName());
    }
}
