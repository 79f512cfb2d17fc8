package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SettingsDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** A .docx opens in the word editor from the launcher's intent with the engine's page count; the ruler shows on its menu command; its view settings take effect. */
@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

    /** Starts the screen with the intent OfficeLauncher.launchViewer builds for a new file of that name, and gives its document view its size as the window does. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INTCMD", -1).putExtra("key_filename", file.getPath())
                .putExtra("key_new_file", (String) null).putExtra("key_auto_save_test", 0);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        EvBaseView view = controller.get().findViewById(R.id.EvBaseView);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
        }
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void docxOpensWithItsPagesAndShowsTheRuler() throws Exception {
        ActivityController<WordActivity> controller = open(WordActivity.class, "report.docx");
        WordActivity activity = controller.get();
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertFalse(activity.isFinishing());

        View ruler = (View) activity.findViewById(R.id.ruler_view).getParent();
        ((EvBaseEditorFragment) activity.getController()).onMenuCommand(98);
        assertEquals(View.VISIBLE, ruler.getVisibility());
        controller.pause().stop().destroy();   // closes the document in the engine
    }

    @Test
    public void theViewSettingsTurnOnTheFullWidthView() throws Exception {
        ActivityController<WordActivity> controller = open(WordActivity.class, "settings.docx");
        WordActivity activity = controller.get();
        activity.findViewById(R.id.actionbar_menu).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(121).performClick();
        ShadowLooper.idleMainLooper();
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(android.R.id.list);
        assertEquals("Full width view", ((TextView) list.getChildAt(0).findViewById(R.id.txt)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(4, EvInterface.getInterface().IGetViewOption());   // the engine shows the pages without margins
        controller.pause().stop().destroy();
    }
}
