/*
 * Drives PasswordActivity through Robolectric: the prompt and wrong-password notice, Back pressed
 * on the password field, and a media-unmount broadcast after the screen was left and resumed.
 */
package com.privenex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The password screen asks for the document's password and says when the last one was wrong. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    @Test
    public void asksForThePasswordAndShowsAWrongOne() {
        // The key_auth_fail extra marks the previous attempt as wrong, so incorrect_text must be
        // visible next to the prompt.
        Intent intent = new Intent().putExtra("key_auth_fail", true);
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.str_open_password_required), ((TextView) screen.findViewById(R.id.pass_alert_message)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incorrect_text).getVisibility());
    }

    @Test
    public void backOnThePasswordFieldLeavesTheScreen() {
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, new Intent()).setup().get();
        // Idling first runs whatever setup posted to the main looper, so focus and key events
        // reach a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.password_edittext).requestFocus();
        // Back is sent as a down then an up, as a real key press is; the screen must then finish
        // with "exit" as its key_open_password result.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals("exit", shadowOf(screen).getResultIntent().getStringExtra("key_open_password"));
    }

    @Test
    public void theCardUnmountedAfterTheScreenCameBackClosesIt() {
        ActivityController<PasswordActivity> screen = Robolectric.buildActivity(PasswordActivity.class, new Intent()).setup();
        // Taking the screen through stop and restart checks that the unmount broadcast still
        // closes it after that lifecycle round trip.
        screen.pause().stop().restart().start().resume(); // the user left the screen and came back
        screen.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
        // Idling delivers the broadcast before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
    }
}
