/*
 * Pen toolbar controller that, on construction, registers four toolbar ids with its fragment: pen,
 * erase, lasso and free-draw panning. Its cleanup override sets the content descriptions of the
 * four matching buttons from string resources.
 */
package com.privenex.document.toolbar.pen;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.PenToolbarController;
import com.privenex.polarisoffice6.ResourceIds;

public final class PenToolbar extends PenToolbarController {

    public PenToolbar(DocumentBaseFragment fragment) {
        // Registration follows super, so the controller is fully built before the fragment is told
        // about the toolbars.
        super(fragment);
        fragment.registerToolbar(ResourceIds.Id.toolbar_pen);
        fragment.registerToolbar(ResourceIds.Id.toolbar_erase);
        fragment.registerToolbar(ResourceIds.Id.actionbar_lasso);
        fragment.registerToolbar(ResourceIds.Id.edit_toolbar_freedraw_Panning);
    }

    @Override
    public void cleanup() {
        penButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_pen));
        eraseButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_pendraw_erase));
        lassoButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_pendraw_lasso));
        freeDrawPanningButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_freedraw_panning));
    }
}
