/*
 * Shows a toast above the panel's next-find button on long press, returning true so the press
 * counts as consumed.
 */
package com.privenex.document.extension.actionbar;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

final class NextFindLongClickListener implements View.OnLongClickListener {        
    final ActionBarPanel panel;
    
    NextFindLongClickListener(ActionBarPanel panel){
        super();
        this.panel = panel;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        ToastUtils.showToastAboveView(
                panel.activity,
                panel.nextFindButton,
                ResourceIds.StringIds.cm_action_bar_next_find);
        return true;
    }
}
