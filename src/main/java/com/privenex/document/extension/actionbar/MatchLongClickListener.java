/*
 * Shows a toast above the panel's match button when that button is long-pressed, returning true so
 * the long press counts as handled.
 */
package com.privenex.document.extension.actionbar;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

final class MatchLongClickListener implements View.OnLongClickListener {
    final ActionBarPanel panel;
    
    MatchLongClickListener(ActionBarPanel panel){
        super();
        this.panel = panel;
    }

    @Override
    public final boolean onLongClick(View v) {
        ToastUtils.showToastAboveView(
                this.panel.activity,
                this.panel.matchButton,
                ResourceIds.StringIds.find_match_button);
        return true;
    }

}
