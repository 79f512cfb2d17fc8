package com.privenex.document.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.privenex.action.ActionController;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;
import com.privenex.util.FileUtils2;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The sheet and slide editors' insert commands (their Insert menus: video, shape, table) and a new sheet's save reach the engine with what the user picked. */
@RunWith(RobolectricTestRunner.class)
public class EditorInsertTest {

    /** The engine, recording what it is asked to insert or write. */
    static final class Engine extends EvCompInterfaceMsg {
        String image, media, saved, table;
        int shape = -1;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            mInterface = this;
        }

        @Override
        public void IImageInsert(String path, Bitmap b, int l, int f, boolean set, boolean crop, int w, int h) { image = path; }

        @Override
        public void IMediaInsert(String path, Bitmap thumb, int l, int f, boolean cover, String file, boolean del, boolean crop) { media = file; }

        @Override
        public void IInsertShapeStyle(int shapeType, int style) { shape = shapeType; }

        @Override
        public void ISaveDocument(String path, int option) { saved = path; }

        @Override
        public void IInsertTableRowCol(int rows, int columns) { table = rows + "x" + columns; }
    }

    private Engine engine;

    @Before
    public void setUp() throws Exception {
        engine = new Engine();
        // the inserter takes the engine when it is first made
        java.lang.reflect.Field inserter = ActionController.class.getDeclaredField("instance");
        inserter.setAccessible(true);
        inserter.set(null, null);
    }

    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[] { 1, 2, 3 });
        return f;
    }

    /** the editor as the launcher starts it for a file */
    private static <T extends Activity> T open(Class<T> editor, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("INTCMD", 0).putExtra("key_filename", file(name).getPath());
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** answers the activity the editor started for a result with data */
    private static void answer(Activity editor, int request, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aPicturePickedInTheGalleryIsInsertedIntoTheSheet() throws Exception {
        SheetActivity sheet = open(SheetActivity.class, "book.xlsx");
        File picture = file("picture.png");

        sheet.getController().onMenuCommand(23);
        answer(sheet, 17, new Intent().setData(Uri.fromFile(picture)));

        assertEquals(picture.getPath(), engine.image);
    }

    @Test
    public void aVideoPickedForAPlaceholderIsInsertedIntoTheSlide() throws Exception {
        PPTActivity slides = open(PPTActivity.class, "talk.pptx");
        File video = file("clip.mp4");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        slides.getController().onCommand(OfficeCommand.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, true);
        answer(slides, 23, new Intent().setData(Uri.fromFile(video)));

        assertEquals(video.getPath(), engine.media);
    }

    /** the editor, opened through the launcher's open step and switched to edit mode, with the item of that id chosen in its Insert menu */
    private static Activity insert(String name, int item) throws Exception {
        Activity editor = EditorCommandsTest.edit(name);
        EditorCommandsTest.insert(editor, item);
        return editor;
    }

    @Test
    public void aVideoRecordedFromTheInsertMenuIsInsertedIntoTheSlide() throws Exception {
        Activity slides = insert("movie.pptx", 118);
        File video = file("movie.mp4");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        answer(slides, 23, new Intent().setData(Uri.fromFile(video)));

        assertEquals(video.getPath(), engine.media);
    }

    @Test
    public void theShapeChosenFromTheInsertMenuIsInserted() throws Exception {
        Activity editor = insert("shapes.pptx", 17);

        DocumentBaseFragment frame = (DocumentBaseFragment) editor.getFragmentManager().findFragmentById(R.id.fragment);
        ShapeInsertPanel panel = (ShapeInsertPanel) ((DocEditFunction) frame.docFunction).panelManager.getPanel(18);
        assertTrue(panel.isShown());
        GridView lines = panel.getGridViewArray()[0];
        lines.performItemClick(null, 0, 0);

        assertTrue(engine.shape > 0);
        assertEquals(panel.getCurrentSelectedShapeID(), engine.shape);
    }

    @Test
    public void aTableChosenFromTheInsertMenuIsInserted() throws Exception {
        for (String name : new String[] { "table.pptx", "table.xlsx" }) {
            engine.table = null;
            Activity editor = insert(name, 18);
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            Activity size = Robolectric.buildActivity(InsertTableActivity.class, request.intent).setup().get();
            size.findViewById(R.id.common_actionbar_image_button).performClick();         // OK: 2 by 2
            shadowOf(editor).receiveResult(request.intent, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());

            assertEquals(name, "2x2", engine.table);
        }
    }

    @Test
    public void aNewSheetIsSavedUnderItsPlainDefaultName() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        String path = FileUtils2.createDefaultFileName(RuntimeEnvironment.getApplication(), ".xlsx", folder.getPath());
        assertEquals(new File(folder, "Spreadsheet.xlsx").getPath(), path);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SheetActivity.class).putExtra("INTCMD", 1).putExtra("key_filename", path).putExtra("key_new_file", path);
        SheetActivity sheet = Robolectric.buildActivity(SheetActivity.class, intent).setup().get();

        sheet.getController().onMenuCommand(1);

        assertEquals(path, engine.saved);
    }
}
