/*
 * Fakes a connected Wi-Fi network, opens the licence form, enters a 16-character key and presses
 * confirm. It then polls the main looper until the error text appears. Last it checks that the
 * form shows the internal-error message, clears the key field, sets no OK result and leaves
 * LicenseManager2 without a licence.
 */
package com.privenex.office.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The office licence form shows, and a made-up key is refused: no licence is granted. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckActivityTest {

    @Test
    public void madeUpKeyIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network marked available; the type name is set to "WIFI" by
        // reflection, so the network reports the name as well as the type.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // Once it is set up, the form finds the engine interface already there.
        EvInterface.getInterface(context); // as the office home does first
        LicenseCheckActivity check = Robolectric.buildActivity(LicenseCheckActivity.class).setup().get();
        EditText key = check.findViewById(R.id.license_register_1);
        key.setText("ABCDEFGH12345678");
        check.findViewById(R.id.license_register_confirm).performClick();

        TextView error = check.findViewById(R.id.license_register_error_info);
        // At most 200 rounds of 50 ms, about ten seconds. Each round sleeps so work on other
        // threads can go on, then runs what was posted to the main looper. It stops as soon as the
        // error text is non-empty.
        for (int i = 0; i < 200 && error.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(check.getString(R.string.str_license_error_internal_error), error.getText().toString());
        // After the refusal, the key field is emptied.
        assertEquals("", key.getText().toString());
        assertNotEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(null, LicenseManager2.getLicense());
    }
}
