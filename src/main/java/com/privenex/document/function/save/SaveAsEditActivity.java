/*
 * An activity on ColorActivity that, when created, shows the fm_saveas_edit layout and adds no
 * behavior of its own.
 */
package com.privenex.document.function.save;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

/**
 *  Edit Mode SaveAs Dialog
 */
public class SaveAsEditActivity extends ColorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class setup runs first, before the layout is attached.
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.fm_saveas_edit);
    }
}
