/*
 * Exercises the text editor end to end: files written in EUC-KR or in UTF-16 with a byte order
 * mark are opened through the launcher, checked for their text and detected charset, edited
 * through the edit control's text and saved from the editor's menu. Helpers open a file and wait
 * for its text, pick a menu row, and close an editor with Back. The bar test runs once for each
 * screen size qualifier. The preferences tests build the preferences screen from the intent the
 * editor started and hand its result back by hand.
 */
package com.privenex.document.text.fragment;

import static com.privenex.polarisoffice6.OfficeLaunch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The text editor opens a file in the charset it was written in, edits it and saves it back in that charset; its bar's buttons are tapped where they are on a phone and a tablet. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorFragmentTest {

    /**
     * Charset.forName throws if the platform lacks EUC-KR, which would fail the class before any
     * test runs.
     */
    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    /**
     * Two lines of Korean, each ending in a newline, so the last character is '\n' and the EUC-KR
     * bytes differ from UTF-8.
     */
    private static final String TEXT = "오늘은 날씨가 맑고 따뜻합니다. 우리는 공원에서 산책을 하고 점심을 먹었습니다.\n"
            + "내일은 비가 온다고 하니 우산을 준비하세요. 주말에는 가족과 함께 영화를 볼 예정입니다.\n";

    /** Opens the file through the launcher's open step in the text editor, its text read. */
    static TextEditorFragment open(File file) throws Exception {
        // Reports 100000 blocks for the file's folder, 50000 of them free and available, so the
        // editor's StatFs queries there see free space.
        ShadowStatFs.registerStats(file.getParentFile(), 100000, 50000, 50000);
        TextActivity activity = (TextActivity) OfficeLaunch.start(OfficeLaunch.viaViewer(file)).get();
        TextEditorFragment fragment = (TextEditorFragment) activity.getFragmentManager().findFragmentById(ResourceIds.Id.text_fragment);
        // Waits until the edit control holds any text: up to 200 passes of 20 ms (about four
        // seconds), idling the main looper each time; an empty file simply uses up the wait.
        for (int i = 0; i < 200 && fragment.getEditCtrl().getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return fragment;
    }


    /** the item of that row chosen in the menu the editor's menu button shows */
    static void menu(TextEditorFragment editor, int row) {
        tap(editor.getActivity().findViewById(ResourceIds.Id.btnMenu));
        // Fails early if the menu button brought up no dialog, rather than clicking into an older
        // one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Passes the row as both the position and the id, with no view.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, row, row);
    }

    @Test
    public void eucKrFileIsEditedAndSavedBackInEucKr() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.txt");
        Files.write(file.toPath(), TEXT.getBytes(EUC_KR));

        TextEditorFragment fragment = open(file);
        EditCtrl editCtrl = fragment.getEditCtrl();
        assertEquals(TEXT, editCtrl.getText().toString());
        assertEquals("EUC-KR", editCtrl.getEncoding());

        // Inserting at 0 and then replacing the final newline with "!\n" changes both ends of the
        // text, so the save has to re-encode the whole string.
        editCtrl.getText().insert(0, "메모: ");
        editCtrl.getText().replace(editCtrl.length() - 1, editCtrl.length(), "!\n");
        assertTrue(fragment.isModified());
        menu(fragment, 0);                                     // Save

        assertFalse(fragment.isModified());
        // Decodes with EUC-KR, so a save in any other charset would not compare equal to the
        // edited text.
        String saved = new String(Files.readAllBytes(file.toPath()), EUC_KR);
        assertEquals("메모: " + TEXT.substring(0, TEXT.length() - 1) + "!\n", saved);
    }

    @Test
    public void aLongUtf16FileWithAByteOrderMarkOpensAsWritten() throws Exception {
        StringBuilder text = new StringBuilder();
        // Appends numbered lines until the text reaches at least 7000 characters; the last line is
        // always complete.
        for (int i = 0; text.length() < 7000; i++)
            text.append("line ").append(i).append('\n');
        byte[] body = text.toString().getBytes(StandardCharsets.UTF_16LE);
        byte[] bytes = new byte[body.length + 2];
        // FF FE is the UTF-16 little-endian byte order mark; the body is encoded without a mark
        // and copied in after these two bytes, and the expected text leaves the mark out.
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xFE;
        System.arraycopy(body, 0, bytes, 2, body.length);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long16.txt");
        Files.write(file.toPath(), bytes);

        assertEquals(text.toString(), open(file).getEditCtrl().getText().toString());
    }

    /** the editor closed with its Back key, as the activity then ends */
    private static void closeWithBack(ActivityController<Activity> editor) {
        // The file is unmodified here, so Back alone must end the activity.
        editor.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.get().isFinishing());
        // Completes the lifecycle, so the next launch of the same file starts with no editor open.
        editor.pause().stop().destroy();
    }

    @Test
    public void aClosedFileOpensAgainThroughBothLaunchers() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "again.txt");
        Files.write(file.toPath(), TEXT.getBytes(EUC_KR));
        closeWithBack(OfficeLaunch.start(OfficeLaunch.viaViewer(file)));

        Intent fromOfficeHome = OfficeLaunch.viaOfficeHome(file);
        // The office-home launcher must route a .txt file to the same activity as the viewer.
        assertEquals(TextActivity.class.getName(), fromOfficeHome.getComponent().getClassName());
        closeWithBack(OfficeLaunch.start(fromOfficeHome));
        // Checked after both closes, so the viewer route still resolves to the text activity once
        // the file has been opened and closed twice.
        assertEquals(TextActivity.class.getName(), OfficeLaunch.viaViewer(file).getComponent().getClassName());
    }

    /** at that screen size: Undo takes back the typing, Redo brings it again, Undo once more and the menu's Save saves the text as it was; the preferences' Done hands them back */
    private void theBarsButtonsAreTappedWhereTheyAre(String size) throws Exception {
        // The qualifier is set before the file opens, so the editor's layout is inflated for that
        // screen size.
        RuntimeEnvironment.setQualifiers(size);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "undo.txt");
        Files.write(file.toPath(), TEXT.getBytes(EUC_KR));

        TextEditorFragment fragment = open(file);
        EditCtrl editCtrl = fragment.getEditCtrl();
        // Inserting "ab" at 3 and then "c" at 5 extends the same spot into "abc"; the single Undo
        // below must take back both insertions to restore TEXT.
        editCtrl.getText().insert(3, "ab");
        editCtrl.getText().insert(5, "c");
        String typed = editCtrl.getText().toString();
        View undo = fragment.getActivity().findViewById(ResourceIds.Id.btnUndo);
        // Polls for up to about four seconds, so that the tap below lands on an enabled Undo.
        for (int i = 0; i < 200 && !undo.isEnabled(); i++) {   // the bar follows the typing a moment later
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        tap(undo);
        assertEquals(TEXT, editCtrl.getText().toString());
        tap(fragment.getActivity().findViewById(ResourceIds.Id.btnRedo));
        assertEquals(typed, editCtrl.getText().toString());
        // After Redo the typing is back; this Undo removes it again, so the save writes the
        // original text.
        tap(undo);
        menu(fragment, 0);                                     // Save

        assertFalse(fragment.isModified());
        // The file must hold exactly the original text decoded as EUC-KR, which shows that the
        // save kept the charset and dropped the undone typing.
        assertEquals(TEXT, new String(Files.readAllBytes(file.toPath()), EUC_KR));

        menu(fragment, 3);                                     // Preferences
        // The editor starts preferences for a result, and that intent is reused to build the
        // screen, so it sees what the editor passed.
        ShadowActivity.IntentForResult started = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, started.intent).setup().get();
        tap(preferences.findViewById(ResourceIds.Id.btnDone));
        assertTrue(preferences.isFinishing());
        // Done with nothing changed must still finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(preferences).getResultCode());
    }

    @Test
    public void theBarsButtonsAreTappedWhereTheyAreOnAPhone() throws Exception {
        // A phone-sized portrait screen.
        theBarsButtonsAreTappedWhereTheyAre("w360dp-h640dp");
    }

    @Test
    public void theBarsButtonsAreTappedWhereTheyAreOnATablet() throws Exception {
        // A tablet-sized portrait screen, where the bar is laid out at a larger width than on the
        // phone.
        theBarsButtonsAreTappedWhereTheyAre("w800dp-h1280dp");
    }

    @Test
    public void preferencesChosenComeBackToTheEditor() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "prefs.txt");
        Files.write(file.toPath(), TEXT.getBytes(EUC_KR));
        TextEditorFragment fragment = open(file);

        menu(fragment, 3);                                     // Preferences
        ShadowActivity.IntentForResult started = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, started.intent).setup().get();
        preferences.findViewById(ResourceIds.Id.tv_fontsize5).performClick();                   // 14
        ListView encodings = (ListView) preferences.findViewById(ResourceIds.Id.lvEncoding);
        // Scans the encoding list from row 0 for the item equal to "UTF-8" and clicks that row, so
        // the test does not depend on the list's order.
        int utf8 = 0;
        while (!"UTF-8".equals(encodings.getItemAtPosition(utf8))) utf8++;
        encodings.performItemClick(null, utf8, utf8);
        tap(preferences.findViewById(ResourceIds.Id.btnDone));

        // Delivers the preferences result to the editor as the platform would on return, using the
        // code and intent the screen set.
        shadowOf(fragment.getActivity()).receiveResult(started.intent, shadowOf(preferences).getResultCode(), shadowOf(preferences).getResultIntent());
        // The font size is checked right after the result arrives, while the encoding change is
        // polled below for up to about four seconds.
        assertEquals(14, fragment.fontSize);
        for (int i = 0; i < 200 && !"UTF-8".equals(fragment.getEditCtrl().getEncoding()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("UTF-8", fragment.getEditCtrl().getEncoding());
    }
}
