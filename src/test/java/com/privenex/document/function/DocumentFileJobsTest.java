/*
 * Drives a word document's editor through the File menu, the keyboard and its open path, with an
 * Engine subclass recording saves and the passwords passed to IOpenEx. Each test constructs its
 * Engine before OfficeLaunch.open so the editor finds it in mInterface; fileMenu opens the menu
 * popup and row finds an entry by title, after which the test clicks it and runs the main looper
 * with idle. Shared state is static: SdkManager's print switch and dialog provider,
 * PrintController.printEnabled, PrintDispatcher's task and EvInterface.mInterface. reset puts the
 * first three of these back after every test, and each print test clears the task itself before it
 * starts.
 */
package com.privenex.document.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.document.function.print.PrintController;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.PrintDispatcher;
import com.privenex.sdk.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A word document's File menu exports once and offers Print; Ctrl+P prints only while printing is on; a protected document asks its password. */
@RunWith(RobolectricTestRunner.class)
public class DocumentFileJobsTest {

    /** The engine, noting the files it writes and the passwords it opens with; in edit mode once told so (IChangeViewMode 0). */
    static class Engine extends EvCompInterfaceMsg {
        /**
         * Text lines of the file writes and password opens, in call order, for the tests to
         * compare as a whole list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Starts at 1, so IGetEditorMode reports 0 until IChangeViewMode is called with 0 (the
         * edit-mode button).
         */
        int viewMode = 1;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            // The editor opened after this constructor uses this engine.
            mInterface = this;
        }

        /**
         * Notes only the name after the last '/': a path "/x/Handout.pdf" is noted as "save
         * Handout.pdf"; a path without '/' gives lastIndexOf -1 and is kept whole.
         */
        @Override public void ISaveDocument(String path, int option) { calls.add("save " + path.substring(path.lastIndexOf('/') + 1)); super.ISaveDocument(path, option); }
        /**
         * The mode is kept before the real call so IGetEditorMode reflects it.
         */
        @Override public void IChangeViewMode(int mode, int w, int h, int a, int b, int c) { viewMode = mode; super.IChangeViewMode(mode, w, h, a, b, c); }
        @Override public int IGetEditorMode() { return viewMode == 0 ? 1 : 0; }
    }

    /**
     * Runs after every test, pass or fail, so the next test starts with printing on, no host
     * dialog and a plain engine.
     */
    @After
    public void reset() {
        SdkManager.getInstance().config.options.c = true;
        SdkManager.getInstance().config.dialogProvider = null;
        // mInterface is static, so without this a test's Engine and its notes would leak into the
        // next test.
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()));
    }

    private static void idle() {
        // Runs tasks queued on the main looper up to two seconds ahead, so delayed posts such as
        // popups and dialogs get shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** the File menu (the view bar's save button) */
    private static ListView fileMenu(Activity editor) {
        // The view bar's save button opens the File menu as a popup window; idling lets it show
        // before it is looked up.
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_save).performClick();
        idle();
        // The list is taken from the most recent popup window, so no other popup may open between
        // the click and this lookup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.actionbar_file_listview);
    }

    /**
     * Linear search comparing each adapter item to the title with equals; items are expected to be
     * the row titles.
     */
    private static int row(ListView menu, String title) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (title.equals(menu.getAdapter().getItem(i)))
                return i;
        // Fails the test with the missing title, instead of returning an index that clicks the
        // wrong row.
        throw new AssertionError(title + " not in the File menu");
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void exportWritesTheFileOnce() throws Exception {
        // Made before the document opens so the editor's saves come to it.
        Engine engine = new Engine();
        Activity word = OfficeLaunch.open("report.docx").get();
        ListView menu = fileMenu(word);
        int export = row(menu, "Export");
        // The row's view is built by the adapter rather than taken from the laid-out list;
        // position and id are both the row index.
        menu.performItemClick(menu.getAdapter().getView(export, null, menu), export, export);
        idle();

        // With the sw720dp qualifier Export starts a screen for result, so the test builds that
        // activity from the started intent and drives it itself.
        ShadowActivity.IntentForResult request = shadowOf(word).getNextStartedActivityForResult();
        // The activity class comes from the intent's component name, so the test follows whichever
        // screen the editor starts.
        Activity screen = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent)
                .setup().get();
        ((EditText) screen.findViewById(R.id.saveas_editname)).setText("Handout");
        screen.findViewById(R.id.saveas_editformat).performClick();
        ViewGroup formats = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_as_gridview);
        formats.getChildAt(0).findViewById(R.id.button).performClick();      // pdf
        // The action bar button confirms the name and format and sets the screen's result.
        screen.findViewById(R.id.common_actionbar_image_button).performClick();
        // Hands the screen's result back to the editor, as the system would on finish; the save
        // happens from there.
        shadowOf(word).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();

        // Exactly one save line, so the file is written once and under the typed name with the
        // chosen format.
        assertEquals("[save Handout.pdf]", engine.calls.toString());
    }

    /**
     * Without the tablet qualifier the same menu item shows an AlertDialog in place of a separate
     * screen.
     */
    @Test
    public void exportOnAPhoneWritesTheFileOnceFromItsDialog() throws Exception {
        Engine engine = new Engine();
        Activity word = OfficeLaunch.open("report.docx").get();
        ListView menu = fileMenu(word);
        int export = row(menu, "Export");
        menu.performItemClick(menu.getAdapter().getView(export, null, menu), export, export);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.saveas_editname);
        // The name field must be shown and laid out with a non-zero width, not just present in the
        // dialog.
        assertTrue(dialog.isShowing() && name.isShown() && name.getWidth() > 0);
        name.setText("Handout");
        dialog.findViewById(R.id.saveas_editformat).performClick();
        ViewGroup formats = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_as_gridview);
        formats.getChildAt(0).findViewById(R.id.button).performClick();      // pdf
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("[save Handout.pdf]", engine.calls.toString());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void theFileMenuOffersPrint() throws Exception {
        ReflectionHelpers.setStaticField(PrintController.class, "printEnabled", false);     // as the app starts
        ListView menu = fileMenu(OfficeLaunch.open("report.docx").get());
        int print = row(menu, "Print");
        // The Print row is enabled even though printEnabled was cleared before the menu was built.
        assertTrue(menu.getAdapter().getView(print, null, menu).isEnabled());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void printConfirmedInTheHostsDialogPrints() throws Exception {
        ReflectionHelpers.setStaticField(PrintController.class, "printEnabled", false);
        // Cleared first so a non-null task afterwards can only come from this print.
        PrintDispatcher.getInstance().task = null;
        Activity word = OfficeLaunch.open("report.docx").get();
        // The host's dialog provider gets two Runnables; OK runs onConfirm and Cancel runs
        // onCancel, and the test presses OK below.
        SdkManager.getInstance().config.dialogProvider = (onConfirm, onCancel) -> new AlertDialog.Builder(word).setMessage("Print?")
                .setPositiveButton("OK", (d, w) -> onConfirm.run()).setNegativeButton("Cancel", (d, w) -> onCancel.run()).create();
        ListView menu = fileMenu(word);
        int print = row(menu, "Print");
        menu.performItemClick(menu.getAdapter().getView(print, null, menu), print, print);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A task on the dispatcher shows that confirming started printing.
        assertTrue(PrintDispatcher.getInstance().task != null);
    }

    /** Ctrl+P as the window hands a key to the document view: before the input method, then to the screen */
    private static void ctrlP(ActivityController<Activity> editor) {
        // The window is given focus first, so the key event below is delivered to its views.
        editor.windowFocusChanged(true);
        // Down and event times of 0 and no repeat; the meta state holds both the general and left
        // Ctrl flags, as a left Ctrl key sets them.
        KeyEvent key = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
        // ViewRootImpl.dispatchInputEvent is called by reflection so the key takes the window's
        // own route, input method stage included, and not a direct call on a view.
        ReflectionHelpers.callInstanceMethod(editor.get().getWindow().getDecorView().getViewRootImpl(), "dispatchInputEvent",
                ClassParameter.from(InputEvent.class, key));
        idle();
    }

    @Test
    public void ctrlPPrintsOnlyWhilePrintingIsOn() throws Exception {
        // Constructing it installs it as mInterface, so edit mode is tracked for both rounds.
        new Engine();
        // First with printing off, then on, each round opening its own editor.
        for (boolean printing : new boolean[] { false, true }) {
            SdkManager.getInstance().config.options.c = printing;      // the host's print switch, set before it opens the office
            PrintDispatcher.getInstance().task = null;
            ActivityController<Activity> word = OfficeLaunch.open("report.docx");
            // Enters edit mode, where the engine then reports editor mode 1.
            word.get().findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
            idle();

            ctrlP(word);

            // The message carries the round, so a failure shows whether printing was off or on.
            assertEquals("printing " + printing, printing, PrintDispatcher.getInstance().task != null);
            // The round's editor is taken down so the second round's keys reach only the new one.
            word.pause().stop().destroy();
        }
    }

    @Test
    public void aProtectedDocumentAsksItsPassword() throws Exception {
        // An anonymous Engine that fails the first open and records the password of the next.
        Engine engine = new Engine() {
            boolean asked;

            /** the document is encrypted: the first open reports the engine's "password needed" (-5) */
            @Override
            public void IOpen(String path, int w, int h, int look, int protection, int rendering, String comp, String password) {
                // After the first call, opens pass to the real engine unchanged.
                if (asked) {
                    super.IOpen(path, w, h, look, protection, rendering, comp, password);
                    return;
                }
                asked = true;
                // Calls OnLoadFail on the Native object by reflection with the load failure code,
                // in place of opening.
                ReflectionHelpers.callInstanceMethod(Native, "OnLoadFail", ClassParameter.from(int.class, -5));
            }

            @Override
            public void IOpenEx(String path, String password, String encrypted, int length, String comp, boolean chart, boolean backup) {
                // Noted before the real open so the password reaches calls even if that open
                // fails.
                calls.add("open with " + password);
                super.IOpenEx(path, password, encrypted, length, comp, chart, backup);
            }
        };
        Activity word = OfficeLaunch.open("secret.docx").get();

        // The password dialog is the latest dialog; its title is checked against the app's
        // password title string.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(word.getString(R.string.str_password_title), ((TextView) dialog.findViewById(R.id.myTitle)).getText().toString());
        ((EditText) dialog.findViewById(R.id.password_edittext)).setText("s3cret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only one IOpenEx call, carrying the typed password.
        assertEquals("[open with s3cret]", engine.calls.toString());
        // The editor stays open after the password is accepted.
        assertFalse(word.isFinishing());
        // The page count is read from whatever interface is current once the document has opened.
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    @Test
    public void sendingADocumentTheFileProviderCannotShareSaysSoInsteadOfHandingOutItsPath() throws Exception {
        Activity word = OfficeLaunch.open("letter.docx").get();     // in the app's files folder, outside the provider's paths
        ListView menu = fileMenu(word);
        int send = row(menu, "Send");
        menu.performItemClick(menu.getAdapter().getView(send, null, menu), send, send);
        idle();
        // Send shows a dialog listing what to send.
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);      // Send the document
        idle();

        // No activity was started, so the document's path was not sent out, and the user gets the
        // unknown error toast.
        assertNull(shadowOf(word).getNextStartedActivity());
        assertEquals(word.getString(R.string.fm_err_unknown), ShadowToast.getTextOfLatestToast());
    }
}
