package com.privenex.document.function.insert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The done button of the table insert action bar hands the chosen table size back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class InsertTableActivityTest {

    @Test
    public void doneButtonReturnsTheTableSize() {
        Intent intent = new Intent().putExtra("doc_type", 1);
        InsertTableActivity activity = Robolectric.buildActivity(InsertTableActivity.class, intent).setup().get();
        ImageButton done = (ImageButton) activity.findViewById(R.id.common_actionbar_image_button);

        done.performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, result.getIntExtra("id_inserttable_row", 0));
        assertEquals(2, result.getIntExtra("id_inserttable_col", 0));
    }
}
