/*
 * Activity that only inflates the export layout when created; all other behavior comes from
 * ColorActivity.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class ExportActivity extends ColorActivity{
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView (ResourceIds.Layout2.fm_export );        
    }    
}
