/*
 * Bare activity that applies the color-themed base behavior and inflates the file-info edit
 * layout, nothing more.
 */
package com.privenex.component;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class FileInfoEditActivity extends ColorActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.dv_file_info_edit);
 	}
}
