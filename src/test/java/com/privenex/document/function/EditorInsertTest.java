/*
 * Drives the slide and sheet editors under Robolectric through their Insert menu and Save, answers
 * any activity they start for a result, and checks what reaches a recording subclass of the
 * engine. Each test gets a fresh Engine in setUp, and the ActionController singleton is cleared
 * before and after every test so that it is rebuilt against that engine. Editors are opened with
 * EditorCommandsTest's edit and insert helpers. Results are fed back through the shadow activity,
 * and the main looper is idled so posted work runs before the assertions.
 */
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
import android.widget.ListView;

import com.privenex.action.ActionController;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;
import com.privenex.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The sheet and slide editors' Insert menus (video, shape, table) and a new sheet's Save reach the engine with what the user picked. */
@RunWith(RobolectricTestRunner.class)
public class EditorInsertTest {

    /** The engine, recording what it is asked to insert or write. */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * each field holds the last value its override was given and stays null until that
         * override runs
         */
        String media, saved, table;
        /**
         * starts at -1 so a test can tell that no shape was inserted at all
         */
        int shape = -1;

        Engine() {
            super(RuntimeEnvironment.getApplication());
            // sets the inherited mInterface to this recorder, so a call made through that field
            // reaches the overrides below
            mInterface = this;
        }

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
        // runs only once the engine exists, so the inserter, rebuilt on its first use, takes this
        // test's engine
        forgetInserter();
    }

    /** the inserter takes the engine when it is first made: made anew for this test's engine, and not left to later tests */
    @After
    public void forgetInserter() throws Exception {
        java.lang.reflect.Field inserter = ActionController.class.getDeclaredField("instance");
        inserter.setAccessible(true);
        inserter.set(null, null);
    }

    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        f.getParentFile().mkdirs();
        // three bytes make the file exist and be non-empty, and mkdirs above covers a files folder
        // not yet created
        Files.write(f.toPath(), new byte[] { 1, 2, 3 });
        return f;
    }

    /** answers the activity the editor started for a result with data */
    private static void answer(Activity editor, int request, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // fails the test if the editor's next request carries a request code other than the one
        // being answered
        assertEquals(request, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        // 400 ms of main-looper time lets the work the result handler posts finish before the
        // caller asserts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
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
        // gives the shadowed MediaMetadataRetriever a 4x4 frame at time 1 for that path, so a
        // thumbnail can be taken from the recorded video
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        answer(slides, 23, new Intent().setData(Uri.fromFile(video)));

        // IMediaInsert keeps its file argument, which must be the path of the video that was
        // handed back
        assertEquals(video.getPath(), engine.media);
    }

    @Test
    public void theShapeChosenFromTheInsertMenuIsInserted() throws Exception {
        Activity editor = insert("shapes.pptx", 17);

        DocumentBaseFragment frame = (DocumentBaseFragment) editor.getFragmentManager().findFragmentById(R.id.fragment);
        // the shape panel is fetched by id 18 from the panel manager of the fragment's edit
        // function
        ShapeInsertPanel panel = (ShapeInsertPanel) ((DocEditFunction) frame.docFunction).panelManager.getPanel(18);
        assertTrue(panel.isShown());
        GridView lines = panel.getGridViewArray()[0];
        // clicks the first item of the panel's first grid
        lines.performItemClick(null, 0, 0);

        // any value above the -1 default proves IInsertShapeStyle ran, and it must carry the shape
        // the panel marks as selected
        assertTrue(engine.shape > 0);
        assertEquals(panel.getCurrentSelectedShapeID(), engine.shape);
    }

    @Test
    public void aTableChosenFromTheInsertMenuIsInserted() throws Exception {
        for (String name : new String[] { "table.pptx", "table.xlsx" }) {
            // cleared on each pass so the second document can't pass on the value the first one
            // left
            engine.table = null;
            Activity editor = insert(name, 18);
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            // the size dialog is built from the intent the editor started, and its result is
            // handed back by hand on the next lines
            Activity size = Robolectric.buildActivity(InsertTableActivity.class, request.intent).setup().get();
            size.findViewById(R.id.common_actionbar_image_button).performClick();         // OK: 2 by 2
            shadowOf(editor).receiveResult(request.intent, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());

            // table is rows + "x" + columns, so 2 rows by 2 columns give "2x2"; name tells which
            // document failed
            assertEquals(name, "2x2", engine.table);
        }
    }

    @Test
    public void aNewSheetIsSavedUnderItsPlainDefaultName() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        // the name the office home's New gives a blank sheet in that folder
        String path = FileUtils.createDefaultFileName(RuntimeEnvironment.getApplication(), ".xlsx", folder.getPath());
        // the sheet is started through the office home's New path with that default file
        Activity sheet = OfficeLaunch.start(OfficeLaunch.viaOfficeHomeNew(new File(path))).get();

        sheet.findViewById(R.id.actionbar_save).performClick();           // the File menu's Save
        // a second of looper time lets the File menu popup appear before it is looked up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.actionbar_file_listview);
        // finds the Save entry by its text rather than by its position in the list
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("Save".equals(menu.getAdapter().getItem(i)))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);

        // ISaveDocument keeps its path argument, expected to be the plain Spreadsheet.xlsx in the
        // files folder
        assertEquals(new File(folder, "Spreadsheet.xlsx").getPath(), engine.saved);
    }
}
