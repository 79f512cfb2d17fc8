/*
 * Tests SettingActivity by building it in internal mode and clicking the list row whose
 * SettingItem type matches, then checking what the click started or stored. The cases cover a
 * folder pick saved under preference key 15, the auto-recovery flag left as the user set it, an
 * author name kept across a pause and resume, and the information and legal entries starting view
 * intents. The last test builds the three legal activities directly and checks that each WebView
 * loads an asset page with the expected heading.
 */
package com.privenex.filemanager.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.AuthorPreferences;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.filemanager.FileListActivity;
import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.filemanager.setting.legal.CopyrightActivity;
import com.privenex.filemanager.setting.legal.EulaActivity;
import com.privenex.filemanager.setting.legal.PrivacyPolicyActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Settings: the start folder is chosen in the folder list; the information and legal entries open their pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Kept so a test can run the same settings screen through its lifecycle after press.
     */
    private ActivityController<SettingActivity> screen;
    private SettingActivity settings;

    /**
     * Builds a new settings screen on every call, so each press in a loop starts fresh. It clicks
     * every row whose type matches, so the adapter must hold SettingItem objects.
     */
    private void press(int type) {
        screen = Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("key_interanl_mode", true)).setup();
        settings = screen.get();
        ListView list = settings.findViewById(R.id.cm_setting_list);
        for (int i = 0; i < list.getCount(); i++)
            if (((SettingItem) list.getItemAtPosition(i)).type == type)
                list.performItemClick(null, i, i);
    }

    @Test
    public void startFolderIsChosenInTheFolderList() {
        press(5);
        // The folder list is started for a result; sending back RESULT_OK with key_new_folder
        // delivers the user's pick, which settings must store under key 15.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FileListActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("key_new_folder", "/sdcard/Reports"));
        assertEquals("/sdcard/Reports", AppPreferences.getInstance().getString(settings, 15, null));
    }

    @Test
    public void autoRecoveryTurnedOffStaysOffWhenItsCycleIsOpened() {
        AppPreferences.getInstance().setBoolean(RuntimeEnvironment.getApplication(), 16, false); // the user turned auto-recovery off
        // Reading with a default of true means only a stored false can pass, so opening this entry
        // must not switch key 16 back on.
        press(8);
        assertEquals(false, AppPreferences.getInstance().getBoolean(settings, 16, true));
    }

    @Test
    public void aUserNameTypedBeforeTheAppWasLeftAndResumedIsSaved() {
        press(24);
        // Runs queued main-thread work so the name dialog is showing when it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is the first child of the dialog's custom frame, so the dialog must set
        // an EditText as its view.
        EditText name = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        name.setText("Kim");
        screen.pause().stop().restart().start().resume(); // the app went to the background and came back
        // The button is pressed on the dialog made before the lifecycle round, so the name must
        // still be read from that same field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kim", AuthorPreferences.getAuthor(settings));
    }

    @Test
    public void legalEntriesOpenTheirWebPages() {
        // Types and page names are paired by index; each press builds a new screen, so the popped
        // intent belongs to that entry alone.
        int[] types = { 22, 23, 25 };
        String[] pages = { "eula", "opensource", "privacy" };
        for (int i = 0; i < types.length; i++) {
            press(types[i]);
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://www.company.example/polarisoffice/" + pages[i] + ".html", view.getDataString());
        }
    }

    @Test
    public void informationShowsTheVersionAndItsLogoOpensTheHomepage() {
        press(21);
        // The intent settings started is replayed into a real OfficeProductInfo.
        Activity info = Robolectric.buildActivity(OfficeProductInfo.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // endsWith accepts any label text before the version name.
        assertEquals(true, ((TextView) info.findViewById(R.id.tv_about_version)).getText().toString().endsWith(DisplayUtils.getVersionName(info)));
        info.findViewById(R.id.iv_about_privenex_logo).performClick();
        assertEquals("https://www.company.example/", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void legalPagesShowTheirAssetPages() throws Exception {
        Class<?>[] screens = { EulaActivity.class, CopyrightActivity.class, PrivacyPolicyActivity.class };
        String[] titles = { "End user licence agreement", "Open source licences", "Privacy policy" };
        for (int i = 0; i < screens.length; i++) {
            // Built without an intent; each page must load its text from the app's assets.
            Activity page = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.view_eula_text)).getLastLoadedUrl();
            // Cutting the asset URL prefix leaves the asset's path, which is opened and read as
            // UTF-8; it must contain the page title as an h1 heading.
            try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
                assertEquals(true, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }
}
