/*
 * Starts the notice with the launcher's open_in intent, finds its PermissionDialogFragment by the
 * "permissions" tag and clicks its two buttons in turn. It then feeds the fragment two results for
 * request code 100. With write denied, the activity keeps running and preference 218 stays false;
 * with both rights granted, it finishes with RESULT_OK and the preference turns true. Order
 * matters: getNextStartedActivity takes each start off the queue, so the settings start must be
 * taken before allow is clicked.
 */
package com.privenex.office.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission notice the office launcher shows first: settings opens the app's details, a refusal keeps the notice, allowing goes on. */
@RunWith(RobolectricTestRunner.class)
public class NotifyPermissionsActivityTest {

    @Test
    public void refusingKeepsTheNoticeAndAllowingGoesOn() {
        // the intent OfficeLauncherActivity builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyPermissionsActivity.class).putExtra("open_in", true);
        Activity notice = Robolectric.buildActivity(NotifyPermissionsActivity.class, intent).setup().get();
        // Idling lets the dialog fragment shown at start get added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionDialogFragment fragment = (PermissionDialogFragment) notice.getFragmentManager().findFragmentByTag("permissions");
        Dialog dialog = fragment.getDialog();

        dialog.findViewById(R.id.go_setting).performClick();
        // The settings button opens the system's details screen for this app.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(notice).getNextStartedActivity().getAction());

        dialog.findViewById(R.id.allow).performClick();
        // Allow asks the system for the rights, which shows up here as a started intent carrying
        // the requested names.
        Intent request = shadowOf(notice).getNextStartedActivity();    // the system's permission request
        // Read first, write second; asked is passed back with the results, so names and grant
        // codes line up by index.
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);

        // One denial out of two is enough to keep the notice open and leave the preference unset.
        fragment.onRequestPermissionsResult(100, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        assertFalse(notice.isFinishing());
        assertFalse(AppPreferences.getInstance().getBoolean(notice, 218, false));

        fragment.onRequestPermissionsResult(100, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        assertTrue(notice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
        assertTrue(AppPreferences.getInstance().getBoolean(notice, 218, false));
    }
}
