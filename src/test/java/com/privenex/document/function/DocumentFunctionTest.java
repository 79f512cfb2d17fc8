package com.privenex.document.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.widget.EditText;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Save as, export and print from an open editor's menu reach the engine with the names given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class DocumentFunctionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String engineCall;
    private Activity editor;

    /** the editor, as OfficeLauncherActivity starts it for the document; the engine's calls are noted */
    private DocumentBaseFragment openEditor(Class<? extends Activity> editorClass, String name) throws Exception {
        ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(context) {
            @Override public void ISaveDocument(String path, int option) { engineCall = "save " + path; super.ISaveDocument(path, option); }
            @Override public void IExportPDF(String path, int count, int[] pages, int option, int quality) { engineCall = "pdf " + count + Arrays.toString(pages); }
        });
        File document = new File(context.getFilesDir(), name);
        document.createNewFile();
        Intent open = new Intent(context, editorClass).putExtra("INTCMD", 0).putExtra("key_filename", document.getPath());
        editor = Robolectric.buildActivity(editorClass, open).setup().get();
        idle();
        return (DocumentBaseFragment) editor.getFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void saveAsSavesUnderTheNameTyped() throws Exception {
        openEditor(PPTActivity.class, "deck.pptx").onMenuCommand(3);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SaveAsEditActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity saveAs = Robolectric.buildActivity(SaveAsEditActivity.class, request.intent).setup().get();
        ((EditText) saveAs.findViewById(R.id.saveas_editname)).setText("Copy");
        saveAs.findViewById(R.id.common_actionbar_image_button).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(saveAs).getResultCode(), shadowOf(saveAs).getResultIntent());
        idle();
        assertEquals("save " + new File(context.getFilesDir(), "Copy.pptx"), engineCall);
    }

    @Test
    public void exportWritesTheFileNamed() throws Exception {
        openEditor(SheetActivity.class, "sums.xlsx").onMenuCommand(2);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SecExportActivity.class.getName(), request.intent.getComponent().getClassName());   // the sheet's export screen (SheetFunction)
        Activity export = Robolectric.buildActivity(SecExportActivity.class, request.intent).setup().get();
        ((EditText) export.findViewById(R.id.saveas_editname)).setText("Handout");
        export.findViewById(R.id.common_actionbar_image_button).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(export).getResultCode(), shadowOf(export).getResultIntent());
        idle();
        assertEquals("save " + new File(context.getFilesDir(), "Handout.pdf"), engineCall);
    }

    @Test
    public void printExportsThePagesAsked() throws Exception {
        openEditor(PPTActivity.class, "deck.pptx").onMenuCommand(81);
        idle();
        PrintDocumentAdapter job = (PrintDocumentAdapter) PrintDispatcher.getInstance().task;
        job.onStart(); // as the print service does
        File out = new File(context.getCacheDir(), "print.pdf");
        ParcelFileDescriptor destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        job.onWrite(new PageRange[] { new PageRange(1, 2) }, destination, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {});
        assertEquals("pdf 2[2, 3]", engineCall);
    }
}
