/*
 * Starts each file information screen with the same file's extras and compares the file name it
 * shows.
 */
package com.privenex.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** File information (viewer and editor) shows the document's details with its info action bar on a tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp")
public class FileInfoViewActivityTest {

    /**
     * Returns the name the screen shows after checking that its action bar title is the
     * cm_information string; a failed title check stops the test before the name is compared.
     */
    private String shownName(Class<? extends Activity> screen) throws Exception {
        File report = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.docx");
        // createNewFile leaves an existing file alone, so the second call reuses the empty file
        // made by the first.
        report.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("key_current_file", report.getAbsolutePath());
        intent.putExtra("key_current_file_doc_type", 1);
        intent.putExtra("key_current_file_doc_page", 3);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(activity.getString(R.string.cm_information), ((TextView) activity.findViewById(R.id.common_actionbar_title)).getText());
        // No-break spaces in the shown name are removed before it is compared with the plain file
        // name.
        return ((TextView) activity.findViewById(R.id.dv_info_name)).getText().toString().replace("\u00a0", "");
    }

    @Test
    public void viewAndEditScreensShowTheFile() throws Exception {
        assertEquals("report.docx", shownName(FileInfoViewActivity.class));
        assertEquals("report.docx", shownName(FileInfoEditActivity.class));
    }
}
