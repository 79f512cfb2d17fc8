/*
 * Opens documents as the launcher does and drives the File menu's Save as, Export and Print rows,
 * checking what the engine is asked to write. openEditor installs an engine subclass whose save
 * and PDF-export calls overwrite engineCall, so each test asserts only the last such call.
 * fileMenu opens the view bar's file popup and clicks a row by its title. Save and export screens
 * are built from the started intent, and their results are handed back to the editor. The print
 * tests take the PrintDocumentAdapter that the dispatcher holds and call it as the print service
 * would.
 */
package com.privenex.document.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SecExportActivity;
import com.privenex.polarisoffice6.print.PrintDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Save as, export and print from the File menu of an editor opened through the launcher reach the engine with the names given; save as refuses an empty name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class DocumentFunctionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds only the latest save or export call, overwritten each time, and null until one
     * arrives.
     */
    private String engineCall;
    private Activity editor;

    /** the editor of the document, opened through the launcher's open step; the engine's calls are noted */
    private void openEditor(String name) throws Exception {
        // Resolves the name to the launcher's document file, then opens it as below.
        openEditor(OfficeLaunch.file(name));
    }

    /** the same for a file already written (a PDF from the office home: OfficeLauncher refuses one on a tablet) */
    private void openEditor(File file) throws Exception {
        // The engine is replaced through the static field before the editor starts, so every call
        // made while the document opens already reaches this instance.
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(context) {
            @Override public void ISaveDocument(String path, int option) { engineCall = "save " + path; super.ISaveDocument(path, option); }
            // The superclass is not called, so nothing is exported; only the page count and the
            // page list are noted.
            @Override public void IExportPDF(String path, int count, int[] pages, int option, int quality) { engineCall = "pdf " + count + Arrays.toString(pages); }
            @Override public boolean IIsPDFPrintAble() { return true; }     // a PDF that allows printing (the stand-in answers false)
        });
        // A .pdf name opens through the office home, and every other extension opens through the
        // viewer.
        editor = OfficeLaunch.start(file.getName().endsWith(".pdf") ? OfficeLaunch.viaOfficeHome(file) : OfficeLaunch.viaViewer(file)).get();
    }

    /** the row of that title in the File menu (the view bar's save button) chosen */
    private void fileMenu(String title) {
        editor.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_save).performClick();
        idle();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.actionbar_file_listview);
        // Every row whose adapter item equals the title is clicked; a title matching no row clicks
        // nothing, and the test then fails on its later checks.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (title.equals(menu.getAdapter().getItem(i)))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        idle();
    }

    private static void idle() {
        // Two seconds of looper time let the popup, and any screen it starts, finish their posted
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void saveAsSavesUnderTheNameTypedAndRefusesAnEmptyName() throws Exception {
        openEditor("deck.pptx");
        fileMenu("Save as");
        // The editor starts the save-as screen for a result; the test builds that screen itself
        // from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SaveAsEditActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity saveAs = Robolectric.buildActivity(SaveAsEditActivity.class, request.intent).setup().get();
        EditText name = saveAs.findViewById(R.id.saveas_editname);
        View done = saveAs.findViewById(R.id.common_actionbar_image_button);
        name.setText("");
        // With an empty name the done button is off, and clicking it anyway must leave the screen
        // open.
        assertFalse(done.isEnabled());
        done.performClick();
        assertFalse(saveAs.isFinishing());

        name.setText("Copy");
        done.performClick();
        // The result is handed back to the editor as the system would deliver it.
        shadowOf(editor).receiveResult(request.intent, shadowOf(saveAs).getResultCode(), shadowOf(saveAs).getResultIntent());
        idle();
        // The typed name keeps the source's extension: "Copy" typed for deck.pptx saves as
        // Copy.pptx in the app's files folder.
        assertEquals("save " + new File(context.getFilesDir(), "Copy.pptx"), engineCall);
    }

    @Test
    @Config(qualifiers = "sw360dp")
    public void saveAsOnAPhoneKeepsOkOffForAnEmptyOrExistingName() throws Exception {
        for (String type : new String[] { "docx", "pptx" }) {   // the slide editor's screen is found by its fragment's tag
            openEditor("report." + type);
            fileMenu("Save as");
            // On a phone-sized screen, Save as shows a dialog instead of starting a screen.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText name = dialog.findViewById(R.id.saveas_editname);
            View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            assertTrue(dialog.isShowing() && name.isShown() && name.getWidth() > 0);
            name.setText("");
            assertFalse(ok.isEnabled());
            // "report" is the open document's own name, so OK stays off, as it does for an empty
            // name.
            name.setText("report");
            assertFalse(ok.isEnabled());

            name.setText("Copy");
            ok.performClick();
            idle();
            // engineCall carries over between passes, but the expected path changes with the type
            // (Copy.docx, then Copy.pptx), so a value left from the first pass fails the second.
            assertEquals("save " + new File(context.getFilesDir(), "Copy." + type), engineCall);
        }
    }

    @Test
    public void exportWritesTheFileNamed() throws Exception {
        openEditor("sums.xlsx");
        fileMenu("Export");
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SecExportActivity.class.getName(), request.intent.getComponent().getClassName());   // the sheet's export screen (SheetFunction)
        Activity export = Robolectric.buildActivity(SecExportActivity.class, request.intent).setup().get();
        ((EditText) export.findViewById(R.id.saveas_editname)).setText("Handout");
        export.findViewById(R.id.common_actionbar_image_button).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(export).getResultCode(), shadowOf(export).getResultIntent());
        idle();
        // Export reaches the engine through the same save call, under a .pdf name.
        assertEquals("save " + new File(context.getFilesDir(), "Handout.pdf"), engineCall);
    }

    /** the job that the File menu's Print row hands to the print service, started as the service starts it */
    private PrintDocumentAdapter printJob() throws Exception {
        // Clearing the dispatcher's task first ensures the job read below came from this Print
        // click.
        PrintDispatcher.getInstance().task = null;
        fileMenu("Print");
        PrintDocumentAdapter job = (PrintDocumentAdapter) PrintDispatcher.getInstance().task;
        // onStart is called first, as the print framework does before layout and write.
        job.onStart();
        return job;
    }

    /** pages 2 and 3 asked of that job, as the print service asks them */
    private void writeSecondAndThirdPages(PrintDocumentAdapter job) throws Exception {
        File out = new File(context.getCacheDir(), "print.pdf");
        ParcelFileDescriptor destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        // PageRange is zero-based, so 1-2 asks for the second and third pages; the callback
        // overrides nothing, so the outcome of the write is not checked.
        job.onWrite(new PageRange[] { new PageRange(1, 2) }, destination, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {});
    }

    @Test
    public void printExportsThePagesAsked() throws Exception {
        openEditor("deck.pptx");
        PrintDocumentAdapter job = printJob();
        writeSecondAndThirdPages(job);
        // The engine receives a count of 2 and pages 2 and 3, numbered from one.
        assertEquals("pdf 2[2, 3]", engineCall);
    }

    @Test
    public void printLaysThePagesOutAgainOnlyForAnotherPaperSize() throws Exception {
        openEditor("deck.pptx");
        PrintDocumentAdapter job = printJob();
        List<Boolean> changed = new ArrayList<>();
        PrintDocumentAdapter.LayoutResultCallback callback = new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo info, boolean layoutChanged) { changed.add(layoutChanged); }
        };
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        PrintAttributes letter = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_LETTER).build();
        // onLayout takes the old attributes first and the new ones second, so A4 to Letter is a
        // change.
        job.onLayout(a4, letter, new CancellationSignal(), callback, null);       // the user picks Letter
        job.onLayout(letter, letter, new CancellationSignal(), callback, null);   // and keeps it
        // Each layout adds its flag in order: true for the new paper size, false for the same size
        // again.
        assertEquals("[true, false]", changed.toString());
    }

    @Test
    public void aPdfPrintsOnlyThePagesAsked() throws Exception {
        File pdf = OfficeLaunch.file("pages.pdf");
        // A short PDF text with three page objects, written before opening so the editor reads it.
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n".getBytes());
        // The .pdf extension sends this file through the office home instead of the viewer.
        openEditor(pdf);
        PrintDocumentAdapter job = printJob();
        writeSecondAndThirdPages(job);
        assertEquals("pdf 2[2, 3]", engineCall);
    }
}
