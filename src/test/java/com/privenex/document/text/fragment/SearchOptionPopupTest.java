/*
 * Opens a one-line text file in the editor, turns on the first option in the find options popup
 * and runs find-next, expecting the selection to land on the exact-case hit.
 */
package com.privenex.document.text.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.document.text.control.EditCtrl;
import com.privenex.polarisoffice6.ResourceIds;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The text editor's find options: "match case" picked in the options popup makes the next find match the case. */
@RunWith(RobolectricTestRunner.class)
public class SearchOptionPopupTest {

    @Test
    public void matchCasePickedInTheOptionsFindsTheExactCase() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pets.txt");
        // In "cat and Cat" the lowercase word at offset 0 would be the first hit if case were
        // ignored; the exact "Cat" begins at offset 8, right after "cat and ".
        Files.write(file.toPath(), "cat and Cat\n".getBytes(StandardCharsets.UTF_8));
        TextEditorFragment editor = TextEditorFragmentTest.open(file);
        Activity activity = editor.getActivity();
        EditCtrl text = editor.getEditCtrl();

        activity.findViewById(ResourceIds.Id.btnFind).performClick();
        ((EditText) activity.findViewById(ResourceIds.Id.edtFind)).setText("Cat");
        activity.findViewById(ResourceIds.Id.btnFindOption).performClick();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) options.getContentView().findViewById(ResourceIds.Id.ListSearchOption);
        // Passes the adapter's own row view, so the list's click listener gets a real view for row
        // 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);      // match case
        activity.findViewById(ResourceIds.Id.btnFindNextFind).performClick();
        // The find completes a moment later, so this polls up to 200 times with 20 ms sleeps
        // (about four seconds), idling the main looper so that posted selection changes land, and
        // stops as soon as the selection begins at 8.
        for (int i = 0; i < 200 && text.getSelectBegin() != 8; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(8, text.getSelectBegin());
    }
}
