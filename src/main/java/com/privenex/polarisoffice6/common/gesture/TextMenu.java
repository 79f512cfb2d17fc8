/*
 * Picks text-selection popup items from the selected object type; EditorMenu extends it and calls
 * its population and click handling as a fallback. For type 3, it adds link items, engine-status
 * and task items that are left out in find mode, and search items when the logger holds search
 * text. A fixed set of other types get link items followed by addDefaultItems, and type 5 also
 * gets item 94. Link data is cached lazily in currentInfo through HyperLinkBase, and addCaretItems
 * is a helper that subclasses call.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.hyperlink.HyperLinkBase.LinkType;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;

public class TextMenu extends InlinePopupMenu
{

    public TextMenu( EvBaseViewerFragment activity, InlineContextPopup pop )
    {
        super( activity, pop );
    }

    @Override
    void populateItemsForMode( int mode )
    {
        // The mode argument is not used here; only the target's object type matters.
        switch( this.target.getObjectType() )
        {
            case 3:
            {
                if( this.linkEnabled == true )
                {
                    if( this.currentInfo == null )
                    {
                        this.currentInfo = HyperLinkBase.getInstance().getCurrentLink();
                        this.linkEnabled = true;
                    }

                    // tel: links get 26, 27 and 28. Other non-empty links get 23 when the
                    // lowercased scheme is http, https, file or mailto, or when the link type is
                    // LOCAL.
                    if( this.currentInfo != null && this.currentInfo.valid && this.currentInfo.url != null )
                    {
                        String strUrl = this.currentInfo.url.toLowerCase();
                        if( strUrl.startsWith( "tel:" ) )
                        {
                            addItem( 26 );
                            addItem( 27 );
                            addItem( 28 );
                        }
                        else
                        {

                            if( strUrl.length() > 0 )
                            {
                                if( strUrl.startsWith( "http:" ) || strUrl.startsWith( "https:" ) || strUrl.startsWith( "file:" ) || strUrl.startsWith( "mailto:" ) )
                                    addItem( 23 );
                                else if( this.currentInfo.type == LinkType.LOCAL )
                                    addItem( 23 );
                            }
                        }
                    }
                }

                EV.BWP_OP_INFO docInfo = this.evInterface.IGetBWPOpInfo_Editor();
                int nStatusOP = (int) docInfo.nStatusOP;
                
                // Items 80 and 22 are both left out in find mode, on top of their own conditions:
                // an unlocked doc function with bit 0x40000 set, and an active task.
                if( !this.docView.docFunction.locked && ( nStatusOP & 0x40000 ) == 262144 
                        && this.docView.getActionMode() != ActionMode2.FIND )
                    addItem( 80 );
                
                if( EvTaskManager.getInstance().isTaskActive() && this.docView.getActionMode() != ActionMode2.FIND )
                    addItem( 22 );
                
                String searchText = EventLogger.getInstance().getSearchText();
                // With non-empty search text, 30 and 81 are always added. Item 29 needs both
                // non-find mode and canShowTextMenu().
                if( searchText != null && searchText.length() > 0 )
                {
                    if( this.docView.getActionMode() != ActionMode2.FIND )
                    {
                        if( canShowTextMenu() )
                            addItem( 29 );
                    }
                    
                    addItem( 30 );
                    addItem( 81 );
                }
                
                break;
            }

            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 18:
            case 96:
            case 113:
                addPhoneItems();
                addDefaultItems();
                
                break;

            case 5:
                addPhoneItems();
                addDefaultItems();
                addItem( 94 );
                
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean onItemClicked( int id )
    {
        return super.onItemClicked( id );
    }

    @Override
    protected void populateItems()
    {
    }
    
    /**
     * Applies the same link rules as the start of case 3. It requires linkEnabled and fills
     * currentInfo from HyperLinkBase on first use.
     */
    private void addPhoneItems()
    {
        if( this.linkEnabled == true )
        {
            if( this.currentInfo == null )
            {
                this.currentInfo = HyperLinkBase.getInstance().getCurrentLink();
                this.linkEnabled = true;
            }

            if( this.currentInfo != null && this.currentInfo.valid && this.currentInfo.url != null )
            {
                String strUrl = this.currentInfo.url.toLowerCase();
                if( strUrl.startsWith( "tel:" ) )
                {
                    addItem( 26 );
                    addItem( 27 );
                    addItem( 28 );                  
                }
                else 
                {
                    if( strUrl.length() > 0 )
                    {
                        if( strUrl.startsWith( "http:" ) || strUrl.startsWith( "https:" ) || strUrl.startsWith( "file:" ) || strUrl.startsWith( "mailto:" ) )
                            addItem( 23 );
                        else if( this.currentInfo.type == LinkType.LOCAL )
                            addItem( 23 );
                    }
                }
            }
        }
    }
    
    /**
     * Adds item 29 only in caret mode 1 and when canShowTextMenu() allows it; EditorMenu calls it
     * for types 0 and 3.
     */
    protected final void addCaretItems()
    {
        EV.BWP_OP_INFO docInfo = this.evInterface.IGetBWPOpInfo_Editor();
        if( docInfo.nCaretMode == 1 && this.canShowTextMenu() )
           addItem( 29 );       
    }
}
