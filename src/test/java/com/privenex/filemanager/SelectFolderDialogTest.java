/*
 * Checks SelectFolderDialog.isValidFolderName against a list of names it must reject and two it
 * must accept.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The save dialog's new-folder rule: names with characters a file system refuses are not accepted. */
@RunWith(RobolectricTestRunner.class)
public class SelectFolderDialogTest {

    @Test
    public void folderNamesWithForbiddenCharactersAreRefused() {
        // Besides the reserved punctuation, an escaped Unicode sign, a name of only spaces and a
        // name starting with a dot must also fail. Each name is passed as the assertion message,
        // so a failure shows which one.
        for (String bad : new String[] { "a?b", "a\\b", "a/b", "a\"b", "a*b", "a<b", "a>b", "a:b", "a|b", "a\u20a9b", "   ", ".hidden" }) {
            assertFalse(bad, SelectFolderDialog.isValidFolderName(bad));
        }
        assertTrue(SelectFolderDialog.isValidFolderName("Reports 2024"));
        // Leading and trailing spaces alone do not make a name invalid, unlike a name that is all
        // spaces.
        assertTrue(SelectFolderDialog.isValidFolderName("  Reports  "));
    }
}
