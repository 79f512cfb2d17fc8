/*
 * Fills a sub-popup's items by the target's object type. Text selections (type 3) get link items,
 * items 30 and 81, and possibly a spelling-suggestion item 68, while type 5 gets item 94.
 * populateItems adds nothing, so all items come from populateItemsForMode.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.storage.FeatureFlags;
import com.privenex.share.ShareHelper;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class SelectionActionHandler extends InlinePopupMenu {

    public SelectionActionHandler( EvBaseViewerFragment fragment, InlineContextPopup parentPopup ) {
        super( fragment, parentPopup );
    }

    @Override
    final void populateItemsForMode( int mode ) {

        evInterface.IGetBWPGrapAttrInfo_Editor();

        switch ( target.getObjectType() ) {
            case 3:
                // In FIND mode, only items 30 and 81 are added, with no link or suggestion items.
                if( docView.getActionMode() == OfficeConstants.ActionMode2.FIND ) {
                    addItem( 30 );
                    addItem( 81 );
                }else{
                    if( linkEnabled ){
                        // The current info is fetched once and then reused on later calls while it
                        // stays non-null.
                        if( currentInfo == null ){
                            currentInfo = HyperLinkBase.getInstance().getCurrentInfo();
                            linkEnabled = true;
                        }

                        if(currentInfo != null && currentInfo.isLink) {
                            // Unlike HyperlinkController, links of LOCAL type get no item 23 here.
                            final String protocol = currentInfo.url.toLowerCase();

                            if( protocol.startsWith( "tel:" ) ) {
                                addItem( 26 );
                                addItem( 27 );
                                addItem( 28 );
                            } else if( protocol.length() > 0 ) {
                                if( protocol.startsWith( "http:" ) || protocol.startsWith( "https:" )
                                        || protocol.startsWith( "file:" ) || protocol.startsWith("mailto:")) {
                                    addItem( 23 );
                                } 
                            }
                        }
                    }

                    addItem( 30 );
                    addItem( 81 );

                    FeatureFlags.check();

                    // The suggestion is looked up at the top-left of the view's clip rectangle.
                    // Item 68 is added only when a suggestion comes back, and pendingText keeps
                    // that suggestion.
                    bounds = docView.clipRect;
                    if (bounds != null) {
                        pendingText = ShareHelper.getInstance().getSpellSuggestion(bounds.left, bounds.top);
                        if (pendingText != null) {
                            addItem(68);
                        }
                    }
                }
                break;
            case 5:
                addItem( 94 );
                break;
        }
    }

    @Override
    protected final void populateItems() { }
}
