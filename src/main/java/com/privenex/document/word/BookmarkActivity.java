/*
 * Shows the bookclip layout as a ColorActivity screen, setting the content view only after the
 * base onCreate has run.
 */
package com.privenex.document.word;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class BookmarkActivity extends ColorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.bookclip);
    }
}
