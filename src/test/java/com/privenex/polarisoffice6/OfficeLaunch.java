package com.privenex.polarisoffice6;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test steps: a document opened as the office's two launchers open it, from the step that lies behind their
 * product licence check (no test passes that check): {@link OfficeLauncher} with the intent the DRM viewer's
 * PolarisActivity sends for a plain document, {@link OfficeLauncherActivity} with the one of the office home's lists.
 */
public final class OfficeLaunch {

    private OfficeLaunch() {
    }

    /** a small document of that name in the app's files folder (a PDF of one page) */
    public static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Overwrites any earlier file of that name. Every name not ending in .pdf gets only the
        // four bytes 'P', 'K', 3, 4.
        Files.write(file.toPath(), name.endsWith(".pdf") ? "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n".getBytes()
                : new byte[] { 'P', 'K', 3, 4 });
        return file;
    }

    /** OfficeLauncher's open step (openDocument, where its licence check leads): the intent it starts the editor with, or null */
    public static Intent viaViewer(File file) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OfficeLauncher.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        // Only create() runs: openDocument is then called by name through reflection, not through
        // the rest of the launcher's lifecycle.
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(launcher, "openDocument");
        return lastStarted(launcher);
    }

    /** OfficeLauncherActivity's open step (launchFromIntent, where its licence check leads): the intent it starts the editor with, or null */
    public static Intent viaOfficeHome(File file) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OfficeLauncherActivity.class).putExtra("INTCMD", 0)
                .putExtra("key_filename", file.getPath()).putExtra("key_home_recent_file", true);
        OfficeLauncherActivity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, intent).create().get();
        // launchFromIntent is static and takes the launcher as its one argument.
        ReflectionHelpers.callStaticMethod(OfficeLauncherActivity.class, "launchFromIntent",
                ClassParameter.from(OfficeLauncherActivity.class, launcher));
        return lastStarted(launcher);
    }

    /** the same for a new document of that path, as the office home's New hands it over (command 1): the intent it starts, or null */
    public static Intent viaOfficeHomeNew(File file) {
        Context app = RuntimeEnvironment.getApplication();
        // INTCMD 1 with key_new_file and no key_filename.
        Intent intent = new Intent(app, OfficeLauncherActivity.class).putExtra("INTCMD", 1).putExtra("key_new_file", file.getPath());
        OfficeLauncherActivity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, intent).create().get();
        ReflectionHelpers.callStaticMethod(OfficeLauncherActivity.class, "launchFromIntent",
                ClassParameter.from(OfficeLauncherActivity.class, launcher));
        return lastStarted(launcher);
    }

    private static Intent lastStarted(Activity launcher) {
        // Idle first, so starts posted to the main looper are recorded before they are read.
        ShadowLooper.idleMainLooper();
        Intent last = Shadows.shadowOf(launcher).getNextStartedActivity();   // the newest first
        // Empty loops that only consume entries: all other recorded starts, plain and for-result,
        // are dropped so a later read does not see them.
        while (Shadows.shadowOf(launcher).getNextStartedActivity() != null) {
        }
        while (Shadows.shadowOf(launcher).getNextStartedActivityForResult() != null) {   // the same starts, as the editor's tests take its own
        }
        return last;
    }

    /** the editor that intent starts, its document view given its size as the window gives it */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent editor) throws Exception {
        // The editor class comes from the intent's component, so the intent must name one
        // explicitly. A null component throws here.
        Class<T> screen = (Class<T>) Class.forName(editor.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, editor).setup();
        View view = controller.get().findViewById(R.id.EvBaseView);
        // Screens without an EvBaseView skip the surface step.
        if (view != null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            // The fake holder does not call its callbacks on its own. Each gets surfaceCreated,
            // then surfaceChanged with the view's laid-out size, in that order.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
            }
        }
        // Idle again, so work posted from the surface callbacks runs before the controller is
        // returned.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** a new small document of that name, opened in its editor through OfficeLauncher's open step */
    public static <T extends Activity> ActivityController<T> open(String name) throws Exception {
        return start(viaViewer(file(name)));
    }

    /** a tap at the middle of that view through its window; the view is on screen at a finger's size */
    public static void tap(View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        // The message is built before the check, so even a passing tap needs a view with a
        // resource id. The size rule is 40 dp, e.g. at least 120 by 120 pixels at density 3.
        assertTrue(view.getResources().getResourceEntryName(view.getId()), view.isShown() && view.getWidth() >= 40 * dp && view.getHeight() >= 40 * dp);
        int[] at = new int[2];
        // Window coordinates, since the events go to the root view: a view 100 wide at x 20 is
        // tapped at x 70.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down then up at the same time and place: a tap with no movement.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        ShadowLooper.idleMainLooper();
    }
}
