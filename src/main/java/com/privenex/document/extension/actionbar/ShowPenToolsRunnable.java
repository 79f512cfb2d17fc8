/*
 * Turns on the pen tools for the controller: it shows the pen frame, sizes the buttons for the
 * current orientation, selects the draw button and shows the writing scroll view. It then
 * re-selects the checked tool in the toolbar group, applies the pen settings and finally applies
 * that tool.
 */
package com.privenex.document.extension.actionbar;

import android.content.res.Configuration;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

final class ShowPenToolsRunnable implements Runnable {
    final PenActionBarController controller;

    ShowPenToolsRunnable(PenActionBarController controller){
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The infra pen is switched on only when the pen draw frame is not already shown.
        if( !EvInterface.getInterface().IsPenDrawFrameShow() )
            EvInterface.getInterface().ISetInfraPenShow( true );
        
        // Passes true in landscape and false otherwise.
        controller.setButtonSizes(this.controller.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        
        controller.drawButton.setSelected(true);
        controller.drawButton.requestFocus();
        this.controller.writeScrollView.setVisibility(View.VISIBLE);
        this.controller.setToolsEnabled(true);
        
        int selectedToolId;
        
        if(DisplayUtils.isTablet(controller.activity)){
            selectedToolId = controller.viewToolbarGroup.getCheckedRadioButtonId();
            
            // An erase-all choice is replaced by pendingToolId, so erase-all is never applied
            // again as the active tool; the resulting id must belong to a view in the group, or
            // the findViewById call below returns null.
            if(selectedToolId == ResourceIds.Id.view_toolbar_eraseall
                        || selectedToolId == ResourceIds.Id.tablet_view_toolbar_eraseall){
                selectedToolId = controller.pendingToolId;
            }
            
            this.controller.viewToolbarGroup.findViewById( selectedToolId ).setSelected( true );
            
        } else {
            selectedToolId = this.controller.tabletToolbarGroup.getCheckedRadioButtonId();
            
            if(selectedToolId == ResourceIds.Id.view_toolbar_eraseall
              || selectedToolId == ResourceIds.Id.tablet_view_toolbar_eraseall){
                selectedToolId = controller.pendingToolId;
            }
            
            this.controller.tabletToolbarGroup.findViewById( selectedToolId ).setSelected( true );
        }

        // Settings are applied before the tool so that applyTool runs with them already in place.
        controller.applyPenSettings();
        
        PenActionBarController.applyTool(
                controller,
                selectedToolId);
    }
}
