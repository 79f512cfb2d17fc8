/*
 * Shows a toast above the panel's replace-all button on long press, returning true so the press
 * counts as consumed.
 */
package com.privenex.document.extension.actionbar;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

final class ReplaceAllLongClickListener implements View.OnLongClickListener {        
    final ActionBarPanel panel;
    
    ReplaceAllLongClickListener(ActionBarPanel panel){
        super();
        this.panel = panel;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        ToastUtils.showToastAboveView(
                this.panel.activity,
                this.panel.replaceAllButton,
                ResourceIds.StringIds.dm_replaceall);
        return true;
    }
}
