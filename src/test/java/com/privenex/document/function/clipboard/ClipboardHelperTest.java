package com.privenex.document.function.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.privenex.office.DocInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.storage.StoragePaths.PathConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Copy and paste between documents: the office clipboard file and the system clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardHelperTest {

    private static DocInfo document(Activity activity) {
        // loadDocInfo is left empty, so building the DocInfo with a null path reads no document.
        return new DocInfo(activity, null) {
            @Override
            protected void loadDocInfo() {
            }
        };
    }

    @Test
    public void copiedTextReachesOtherDocumentsAndOutsideTextIsPasted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called only for its side effect before any helper is made. The returned interface isn't
        // kept.
        EvInterface.getInterface(activity);
        ClipboardHelper source = new ClipboardHelper(activity, document(activity));
        source.copyToClipboard(1, 0, 1, "hello office", null);

        // another document finds the text on the office clipboard file and the internal clipboard
        ClipboardHelper target = new ClipboardHelper(activity, document(activity));
        assertTrue(target.hasClipText());
        assertEquals("hello office", target.getClipText());
        BrClipboard office = new BrClipboard(PathConstants.getClipboardDir(false));
        // A "get" session reads the slots, and commit ends it before the helper's own checks go
        // on.
        office.start("get", "");
        assertEquals("hello office", new String(office.getSlot("text")));
        office.commit();
        assertTrue(ClipboardHelper.hasOfficeClipData());

        // text copied in another app is taken off the system clipboard into the office one
        // when the document looks for something to paste, and pasting hands it over
        ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText("", "from another app"));
        assertTrue(target.hasClipText());
        // Asking for clip text moved the outside text off the system clipboard.
        assertFalse(system.hasText());
        assertEquals("from another app", target.getClipText());
        assertTrue(target.pasteFromClipboard(1, 0));
        // Pasting uses up the office clip data.
        assertFalse(ClipboardHelper.hasOfficeClipData());
    }
}
