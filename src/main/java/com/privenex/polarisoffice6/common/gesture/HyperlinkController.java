/*
 * Fills a sub-popup with link actions for the current hyperlink and, for some object types, with
 * selection items. populateItemsForMode ignores its mode argument and switches on the target's
 * object type. populateItems adds nothing, and item clicks go to the parent class unchanged.
 * showCaretMenu adds item 29 in caret mode 1 when the text menu is allowed.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;

public class HyperlinkController extends InlinePopupMenu {

    public HyperlinkController( EvBaseViewerFragment fragment, InlineContextPopup parentPopup ) {
        super( fragment, parentPopup );
    }

    @Override
    void populateItemsForMode( int mode ) {

        // Object types that are not listed add no items.
        switch ( target.getObjectType() ) {
            case 0:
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
            case 196:
                showLinkMenu();
                break;
            case 3:
                showLinkMenu();
                String selection = EventLogger.getInstance().getSelectedText();
                // Selection items appear only for non-empty selected text. Item 29 also needs a
                // mode other than FIND and canShowTextMenu.
                if( selection != null && selection.length() > 0 ) {
                    if( docView.getActionMode() != OfficeConstants.ActionMode2.FIND && canShowTextMenu())
                        addItem( 29 );
                    
                    addItem( 30 );
                    addItem( 81 );
                }
                break;
            case 5:
                showLinkMenu();
                addItem( 94 );
                break;
        }
    }

    @Override
    protected boolean onItemClicked( int itemId ) {
        return super.onItemClicked( itemId );
    }

    private void showLinkMenu( ) {
        if( linkEnabled ){
            // The current info is fetched once and then reused on later calls while it stays
            // non-null.
            if( currentInfo == null ){
                currentInfo = HyperLinkBase.getInstance().getCurrentInfo();
                linkEnabled = true;
            }

            if(currentInfo != null && currentInfo.isLink) {
                final String protocol = currentInfo.url.toLowerCase();

                // tel links get items 26, 27 and 28. http, https, file and mailto links, or links
                // of LOCAL type, get item 23, and an empty URL gets nothing.
                if( protocol.startsWith( "tel:" ) ) {
                    addItem( 26 );
                    addItem( 27 );
                    addItem( 28 );
                } else if( protocol.length() > 0 ) {
                    if( protocol.startsWith( "http:" ) || protocol.startsWith( "https:" )
                            || protocol.startsWith( "file:" ) || protocol.startsWith("mailto:")) {
                        addItem( 23 );
                    } else if( currentInfo.type == HyperLinkBase.LinkType.LOCAL ) {
                        addItem( 23 );
                    }
                }
            }
        }
    }

    protected final void showCaretMenu() {

        EV.BWP_OP_INFO cfInfo = evInterface.IGetBWPOpInfo_Editor();

        if ( cfInfo.nCaretMode == 1 && canShowTextMenu() ) {
            addItem( 29 );
        }
    }

    @Override
    protected void populateItems() { }
}
