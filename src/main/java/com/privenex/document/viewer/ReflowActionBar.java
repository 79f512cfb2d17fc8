/*
 * Sets up the action bar for a viewer of reflowed text. The constructor swaps the save button's
 * icon and shows or hides buttons. runAction handles the title and menu-focus commands itself and
 * passes every other action to ActionBarController. The overflow menu gets two feature items. Undo
 * and redo are always reported as unavailable, and undo/redo refreshes depend on the frame's
 * document-function state.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.FileUtils;

public class ReflowActionBar extends ActionBarController {
    
    public ReflowActionBar(EvBaseViewerFragment documentFrame, ActionBarHostListener actionBarHost) {
        super(documentFrame, actionBarHost);        
        // The close-button check comes second, so when it applies its back icon replaces the first
        // icon.
        saveButton.setImageResource(ResourceIds.Drawable2.title_ico_view_rtf_selector);
        if ( PortingUtil.useCloseButton()){
            saveButton.setImageResource(ResourceIds.Drawable2.title_ico_back);
        }
        findButton.setVisibility(View.VISIBLE);
        drawButton.setVisibility(View.GONE);
        // The bar is laid out again so the shown find button and the removed draw button take
        // effect right away.
        actionBarLayout.requestLayout();
    }
    
    @Override
    public final void runAction(int action, Object... object) {

        int type = action;
        
        switch (type) {
            // object[0] must be a String path, and only its file name is shown. A call with no
            // argument throws ArrayIndexOutOfBoundsException.
            case ActionBarType.TITLE:        setTitle( FileUtils.getFileName( (String)object[0] ) ); break;
            
            case ActionBarType.MENU_FOCUS:
                // object[0] must be a Boolean, and a null would throw on unboxing. Focus is moved
                // only for true while the menu button is on screen. A false value does nothing
                // here and is not passed to the base class.
                if( (Boolean)object[0] && menuButton.isShown() ) {
                    focusMenuButton(true);
                }
                break;
                
            default:        super.runAction(action, object);    break;
        }
    }
    
    @Override
    public final void addMenuItems() {        
        // 297: page move, 121: view settings
        popupMenu.addFeatureItem(297, ResourceIds.Drawable2.menu_icon_pagemove, false, isMenuItemEnabled(297));
        
        // Each item's enabled state comes from isMenuItemEnabled with the same id as the item.
        popupMenu.addFeatureItem(121, ResourceIds.Drawable2.menu_icon_viewsetting, false, isMenuItemEnabled(121));
                
    }
    
    @Override
    public PopoverMenu createPopup(View parent) {
        return new ActionBarPopover(activity, parent, menuItemClickListener);
    }
    
    @Override
    public final void onToolbarClick(View view) {
                
        switch(view.getId()) {
            // A toolbar view with id 297 is handled like the menu item with the same id.
            case 297:                
                onMenuItemSelected(297);
               break;
               
            default:            super.onToolbarClick(view);        break;
        }
        
        // The popup is dismissed after every toolbar click, including clicks the base class
        // handles.
        dismissPopup();
    }
    
    /**
     * Updates undo/redo only while document functions are active.
     */
    @Override
    public final void updateUndoRedo() {
        if( documentFrame.isDocFunctionActive() )
            super.updateUndoRedo();
    }
    
    // The viewer does not support undo/redo
    @Override
    public final boolean canUndo() { return false; }
    /**
     * Both return false whatever the document state, so undo and redo never appear available.
     */
    @Override
    public final boolean canRedo() { return false; }
}
