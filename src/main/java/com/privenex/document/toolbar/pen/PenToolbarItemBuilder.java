/*
 * Builds pen toolbar items for an ActionBarPopover, reading each item's data from inherited
 * parallel arrays at one shared index.
 */
package com.privenex.document.toolbar.pen;

import android.view.View;

import com.privenex.base.ColorFragment;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.share.EngineHelper;

public final class PenToolbarItemBuilder extends ActionBarPopover {
    
    public PenToolbarItemBuilder(ColorFragment fragment, View container, View.OnClickListener handler) {
        super(fragment, container, handler);
    }

    /**
     * index must be in range for itemIds, itemChecked and itemEnabled alike; the id also selects
     * the title.
     */
    @Override
    public PopoverMenuItem createItem(int index) {
        return new PenToolbarItem(activity,
                itemIds[index], getItemTitle(itemIds[index]), itemChecked[index], itemEnabled[index]);
    }
    
    /**
     * Passes itemImages[index] where createItem passes the id, keeps the title from itemIds, and
     * adds the EngineHelper document type and itemCheckTypes[index].
     */
    @Override
    public PopoverMenuItem createItemView(int index) {
        
        return new PenToolbarItem(activity,
                itemImages[index], getItemTitle(itemIds[index]), itemChecked[index], itemEnabled[index],
                EngineHelper.getInstance().getDocumentType(), itemCheckTypes[index]);
    }
    
}
