/*
 * Feeds whole strings through the first InputFilter of FileNameFilter as if typed into an empty
 * field, and checks what is kept.
 */
package com.privenex.namefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file name typed in keeps only what a file system accepts. */
@RunWith(RobolectricTestRunner.class)
public class FileNameFilterTest {

    private static CharSequence type(FileNameFilter filter, String text) {
        // An InputFilter returns null to accept the text as typed, or else the text to use
        // instead, so a null result means the name was kept whole.
        return filter.inputFilters[0].filter(text, 0, text.length(), new SpannableString(""), 0, 0);
    }

    @Test
    public void reservedCharactersEndTheName() {
        FileNameFilter filter = new FileNameFilter(RuntimeEnvironment.getApplication());
        assertNull(type(filter, "Quarterly report 2024"));
        assertEquals("report", type(filter, "report:2024"));
        // Text after a slash is dropped, so a/b keeps only a.
        assertEquals("a", type(filter, "a/b"));
        assertEquals("price", type(filter, "price\u20a9"));
        assertEquals("two\n", type(filter, "two\nlines"));
    }
}
