package com.privenex.document.function.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageButton;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Save as (tablet screen): the done button of the action bar saves under the name typed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class SaveAsViewFragmentTest {

    private Activity open(String currentFile) {
        Intent intent = new Intent()
                .putExtra("key_filename", 2)                // a .docx document
                .putExtra("key_content_mode", 0x10000 | 4)  // full path, docx
                .putExtra("key_current_file", currentFile);
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    /** the screen that shows the save-as view: it sets its layout as it is created */
    public static class Host extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fm_saveas_view);
        }
    }

    @Test
    public void doneSavesUnderTheChosenNameAndAnEmptyNameIsRefused() {
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath();
        Activity activity = open(folder + "/Draft.docx");
        EditText name = (EditText) activity.findViewById(R.id.saveas_editname);
        ImageButton done = (ImageButton) activity.findViewById(R.id.common_actionbar_image_button);

        name.setText("");
        assertFalse(done.isEnabled());
        done.performClick();
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());

        name.setText("Quarterly Report");
        assertTrue(done.isEnabled());
        done.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(folder + "/Quarterly Report.docx", result.getStringExtra("key_new_file"));
        assertTrue(activity.isFinishing());
    }
}
