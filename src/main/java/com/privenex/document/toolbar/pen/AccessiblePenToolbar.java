/*
 * Edit action bar for pen documents whose pop-up items come from PenToolbarItemBuilder. Its locale
 * handler refreshes the accessibility labels of its view-mode and edit-mode buttons from the
 * current string resources before the superclass handles the change.
 */
package com.privenex.document.toolbar.pen;

import android.view.View;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.ModeSwitcher;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

public final class AccessiblePenToolbar extends EditActionBar {
    
    public AccessiblePenToolbar(DocumentBaseFragment fragment, EditActionBar.SwipeCallback callback, ModeSwitcher switcher) {
        super(fragment, callback, switcher);
    }

    @Override
    public ActionBarPopover createPopup(View frameLayout) {
        // The builder is handed the inherited clickListener along with the document frame and the
        // given layout.
        return new PenToolbarItemBuilder(documentFrame, frameLayout, clickListener);
    }

    @Override
    public void onLocaleChanged() {

        // Each label is reapplied here because content descriptions set from resources stay in the
        // old language after a locale switch.
        saveButton      .setContentDescription(activity.getString(ResourceIds.StringIds.dm_file));
        // When the port uses a close button, the save button is relabeled as close, overwriting
        // the label set just above.
        if (PortingUtil.useCloseButton()) {
            saveButton.setContentDescription(activity.getString(ResourceIds.StringIds.bc_tooltip_close));
        }
        menuButton      .setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_menu));
        freewriteButton .setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_draw));
        findButton      .setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_find));
        fullButton      .setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_fullview));
        undoButton      .setContentDescription(activity.getString(ResourceIds.StringIds.dm_undo));
        redoButton      .setContentDescription(activity.getString(ResourceIds.StringIds.dm_redo));

        // The edit-mode save button follows the same close-button rule as the view-mode one.
        editSaveButton  .setContentDescription(activity.getString(ResourceIds.StringIds.dm_save));
        if (PortingUtil.useCloseButton()) {
            editSaveButton.setContentDescription(activity.getString(ResourceIds.StringIds.bc_tooltip_close));
        }
        editMenuButton  .setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_menu));
        drawButton      .setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_pen));
        editUndoButton  .setContentDescription(activity.getString(ResourceIds.StringIds.dm_undo));
        editRedoButton  .setContentDescription(activity.getString(ResourceIds.StringIds.dm_redo));
        insertButton    .setContentDescription(activity.getString(ResourceIds.StringIds.dm_insert));
        propertyButton  .setContentDescription(activity.getString(ResourceIds.StringIds.po_menu_item_property));
        editFindButton  .setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_find));

        // Called last so the superclass's own locale handling runs after these labels are in
        // place.
        super.onLocaleChanged();
    }
}
