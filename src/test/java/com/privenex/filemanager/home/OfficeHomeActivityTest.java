/*
 * Runs the office home activity under Robolectric with recent files, a sample, an auto-saved draft
 * and the New menu. Each test checks the intent sent toward the office launcher or the editor that
 * opens. The licence check is the first activity started after the looper is idled, so tests take
 * it off the queue before reading later intents. Recent entries are real files in the app's files
 * directory, registered through RecentFileManager. The After method uses reflection to put a fresh
 * EvCompInterfaceMsg into the static mInterface, so an engine subclass installed by one test does
 * not carry over to the next.
 */
package com.privenex.filemanager.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.privenex.base.file.FileInfo;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.filemanager.recent.RecentFileManager;
import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The office home lists the recent documents and opens the one tapped through the office launcher; its New starts a new document. */
@RunWith(RobolectricTestRunner.class)
public class OfficeHomeActivityTest {

    @Test
    public void recentFileIsListedAndOpenedThroughTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty file is enough, since only its name and path are checked.
        File report = new File(context.getFilesDir(), "report.docx");
        report.createNewFile();
        RecentFileManager.addRecentFile(context, report.getAbsolutePath());

        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // without a stored licence the licence check comes up first: the licence stays in force
        Intent licence = shadowOf(home).getNextStartedActivity();
        assertEquals(LicenseCheckActivity.class.getName(), licence.getComponent().getClassName());

        // The pager's first child is the first page of recent items.
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        RecentGridView page = (RecentGridView) pager.getChildAt(0);
        assertNotNull(page);
        GridView grid = page.getGridView();
        assertEquals("report.docx", ((FileInfo) grid.getAdapter().getItem(0)).getDisplayName());

        // A null view still runs the grid's item click listener for position 0.
        grid.performItemClick(null, 0, 0);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice6.OfficeLauncherActivity", open.getComponent().getClassName());
        assertEquals(report.getAbsolutePath(), open.getStringExtra("key_filename"));
        // Opening a recent file carries INTCMD 0, where the sample expects 3 and a template
        // expects 2.
        assertEquals(0, open.getIntExtra("INTCMD", -1));
    }

    @Test
    public void aRecentFileOnTheSecondPageOpensItself() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Twenty entries are added so the pager has a second page, which getChildAt(1) below
        // relies on.
        for (int i = 0; i < 20; i++) {
            File file = new File(context.getFilesDir(), "note" + i + ".docx");
            file.createNewFile();
            RecentFileManager.addRecentFile(context, file.getAbsolutePath());
        }
        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).getNextStartedActivity(); // the licence check

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        pager.setCurrentItem(1); // swiped to the second page
        GridView grid = ((RecentGridView) pager.getChildAt(1)).getGridView();
        grid.performItemClick(null, 0, 0);

        Intent open = shadowOf(home).getNextStartedActivity();
        // The expected path is read from the second page's own adapter, so the test does not
        // depend on how entries are sorted or split into pages.
        assertEquals(((FileInfo) grid.getAdapter().getItem(0)).getFullPath(), open.getStringExtra("key_filename"));
    }

    @Test
    public void sampleDocumentOpensAsACopyOfItsAsset() throws Exception {
        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).getNextStartedActivity(); // the licence check
        GridView grid = ((RecentGridView) ((ViewPager) home.findViewById(R.id.pager)).getChildAt(0)).getGridView();
        // If no entry is named Sample.xlsx, nothing is clicked, the next started intent is null,
        // and the test fails there.
        for (int i = 0; i < grid.getCount(); i++)
            if ("Sample.xlsx".equals(((FileInfo) grid.getAdapter().getItem(i)).getDisplayName()))
                grid.performItemClick(null, i, i);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(3, open.getIntExtra("INTCMD", -1));
        // The launched copy must equal the English sample asset byte for byte.
        try (InputStream asset = home.getAssets().open("sample/Sample_eng.xlsx")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(open.getStringExtra("key_template_file")).toPath()));
        }
    }

    @Test
    public void autoSavedDocumentIsOfferedAndReopened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The draft sits in the save directory. The preference key is its path and the value is
        // the location it came from.
        File saved = new File(StoragePaths.PathConstants.saveDirectory, "draft.docx");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        AppPreferences.setStringByKey(context, saved.getAbsolutePath(), "/sdcard/draft.docx");

        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recovery = null;
        // Drains every started intent and keeps the recovery one, because the licence check and
        // possibly others come before it.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(OfficeRecoveryActivity.class.getName()))
                recovery = next;
        OfficeRecoveryActivity offer = Robolectric.buildActivity(OfficeRecoveryActivity.class, recovery).setup().get();
        saved.delete(); // later homes offer nothing
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Open
        shadowOf(Looper.getMainLooper()).idle();
        // Hands the offer's result code, with no data, back to the home, which is then expected to
        // start the launcher on the draft's path.
        shadowOf(home).receiveResult(recovery, shadowOf(offer).getResultCode(), null);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("key_filename"));
    }

    @After
    public void plainEngine() {
        // Runs after every test, including tests that installed nothing, so each test starts from
        // a plain engine.
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void newHwpOpensANewHwpDocumentInItsEditor() throws Exception {
        final List<String> created = new ArrayList<>();
        // The initializer makes this anonymous engine current. Each INewDocument path is recorded
        // before the call is passed on to the base class.
        new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()) {
            {
                mInterface = this;
            }

            @Override
            public void INewDocument(String path, int docType, int width, int height, int addFunction, int newDocType, int pwdLen,
                    String pwd, String str, boolean nPwdCheck, int writeProtectPwd, int codePage, int langID) {
                created.add(path);
                super.INewDocument(path, docType, width, height, addFunction, newDocType, pwdLen, pwd, str, nPwdCheck, writeProtectPwd, codePage, langID);
            }
        };
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).getNextStartedActivity(); // the licence check
        // Set up again right before the click on New, as in the template test.
        DisplayUtils.init();                      // no click of another test just before
        home.findViewById(R.id.title_menu_new).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fm_more_list);
        menu.performItemClick(null, 3, 3); // after Word, Sheet and Slide: HWP
        OfficeHomeSwitch homeSwitch = Robolectric.buildActivity(OfficeHomeSwitch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The switch's next intent carries the name of the new document, which is then passed to
        // OfficeLaunch.
        String name = shadowOf(homeSwitch).getNextStartedActivity().getStringExtra("key_new_file");

        // get returns the editor activity that the launch created.
        Activity editor = OfficeLaunch.start(OfficeLaunch.viaOfficeHomeNew(new File(name))).get();

        assertEquals(HwpActivity.class, editor.getClass());
        // Exactly one document must be created, under the given name; the list's toString prints
        // it as [name].
        assertEquals("[" + name + "]", created.toString());
        assertTrue(name.endsWith(".hwp"));
    }
}
