/*
 * Builds the editor's inline popup menu from the engine's current selection and runs two
 * editor-specific actions. When isParentReady() is true, populateItemsForMode hands the work to
 * TextMenu. Otherwise it reads the target's object type and the engine's operation, caret and
 * cell-status info, and adds numbered items for each type. It draws on the helpers addLinkItems,
 * addCaretItems, addReviewItems and the overridden populateItems. onItemClicked handles items 80
 * and 23 itself, then clears and dismisses this menu and its parent; every other id goes up the
 * class chain. addLinkItems fills the currentInfo link cache lazily, and the item 23 click reads
 * that cache later.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.share.ShareHelper;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.hyperlink.HyperLinkBase.LinkType;
import com.privenex.engine.api.review.ReviewManager;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.storage.FeatureFlags;

public final class EditorMenu extends TextMenu
{

    public EditorMenu( EvBaseViewerFragment editor, InlineContextPopup p )
    {
        super( editor, p );
    }

    /**
     * The mode argument matters only when the parent does the population; the type switch below
     * never reads it.
     */
    @Override
    final void populateItemsForMode( int mode )
    {
        if( isParentReady() )
        {
            super.populateItemsForMode( mode );
            return;
        }
        
        // Graphic attribute info is fetched up front but only read in case 5, where a nonzero
        // bReplacementAllowed is one of the two conditions for item 33.
        EV.BWP_GRAP_ATTR_INFO notAllowedAttr = this.evInterface.IGetBWPGrapAttrInfo_Editor();
        int targType = this.target.getObjectType();
        EV.BWP_OP_INFO docInfos = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO m_CaretInfo_Editor = EvInterface.getInterface().IGetCaretInfo_Editor();
        // A visible caret in caret mode 6 is treated like target type 0
        if( ( docInfos.nCaretMode == 6 ) && ( m_CaretInfo_Editor.bCaret == 1 ) )
            targType = 0;

        // Types with no case fall to default, so this method adds nothing for them.
        switch( targType )
        {
            case 13:
                addItem( 34 );
                break;

            case 6:
            case 7:
            case 9:
            case 18:
            case 96:
                // Item 60 needs the view to be outside multi-select and a text wrap type other
                // than 1; cases 5, 10 and 15 use the same gate.
                if( this.docView.getActionMode() != ActionMode2.MULTI_SELECT && this.evInterface.IGetTextWrapType() != 1 )
                    addItem( 60 );

                addDefaultItems();

                addLinkItems();

                // View mode 9 suppresses item 34 only for this group of types; cases 5, 8, 15 and
                // 16 add it without that check.
                if( this.docView.evBaseView.getViewMode() != 9 )
                    addItem( 34 );

                // Item 35 depends on a nonzero y in the target's shape info; cases 5 and 15 test
                // it the same way.
                if( this.target.getShapeInfo().y != 0 )
                    addItem( 35 );

                break;

            case 113:
                addDefaultItems();
                if( this.target.isObjectSelected() )
                    addItem( 35 );
                break;

            case 1:
                int cellStatus = this.evInterface.IGetBWPCellStatusInfo();
                // For type 1, bit 0x20 decides whether anything is added at all. Example: status
                // 0x20000420 has bits 0x20, 0x20000000 and 0x400 set, giving 40, 41, 42 and 39,
                // then either 80 or the default items.
                if( (cellStatus & 0x20) != 0 )
                {
                    addItem( 40 );
                    addItem( 41 );
                    if( ( cellStatus & 0x20000000 ) != 0 )
                        addItem( 42 );
                    if( ( cellStatus & 0x40000000 ) != 0 )
                        addItem( 43 );
                    if( ( cellStatus & 0x400 ) != 0 )
                        addItem( 39 );
                    // docType 1 and 6 get the default items in place of item 80.
                    if( docType != 1 && docType != 6 )
                        addItem( 80 );
                    else
                        addDefaultItems();
                }   
                break;

            case 0:
                // Type 0, which also covers the caret-mode-6 case set above, runs the overridden
                // populateItems first, then the spell, link, caret and review items.
                populateItems();

                FeatureFlags.clearCache();
                // The spell suggestion is looked up at the top-left of docView.clipRect and kept
                // in pendingText. Item 68 appears only when a suggestion comes back, and a null
                // clip rect skips the lookup entirely.
                this.bounds = this.docView.clipRect;
                if( this.bounds != null )
                {
                    this.pendingText = ShareHelper.getInstance().getSpellSuggestion( this.bounds.left, this.bounds.top );
                    if( this.pendingText != null )
                        addItem( 68 );
                }
                    
                addLinkItems();
                addCaretItems();
                addReviewItems();
                
                break;

            case 2:
                // For a key docType, only the three status-bit items are added and the case exits
                // early, skipping the selection items and the defaults below.
                if( isTargetKey( docType ) )
                {
                    int keyCellStatus = this.evInterface.IGetBWPCellStatusInfo();
                    if( (keyCellStatus & 0x20000000) != 0 )
                        addItem( 42 );
                    if( (keyCellStatus & 0x40000000) != 0 )
                        addItem( 43 );
                    if( (keyCellStatus & 0x400) != 0 )
                        addItem( 39 );
                    break;
                }

                int selCellStatus = this.evInterface.IGetBWPCellStatusInfo();
                if( (selCellStatus & 0x2000) != 0 )
                    addItem( 38 );
                if( (selCellStatus & 0x4000) != 0 )
                    addItem( 37 );
                // A non-key type 2 always gets item 40. Bit 0x100 picks item 44 over 41: status
                // 0x100 yields 40 and 44, while status 0 yields 40 and 41.
                addItem( 40 );
                if( (selCellStatus & 0x100) != 0 )
                    addItem( 44 );
                else
                    addItem( 41 );
                if( (selCellStatus & 0x80) != 0 )
                    addItem( 85 );
                if( (selCellStatus & 0x40) != 0 )
                    addItem( 86 );
                if( (selCellStatus & 0x20000000) != 0 )
                    addItem( 42 );
                if( (selCellStatus & 0x40000000) != 0 )
                    addItem( 43 );
                if( (selCellStatus & 0x400) != 0 )
                    addItem( 39 );
                addDefaultItems();
                
                break;

            case 3:
                // In find mode, only 30, 81 and the spell suggestion are offered. Outside find
                // mode the full text set is built, and 30 and 81 appear only when the logger holds
                // non-empty search text.
                if ( this.docView.getActionMode() == ActionMode2.FIND )
                {
                    addItem( 30 );
                    addItem( 81 );

                    FeatureFlags.clearCache();
                    this.bounds = this.docView.clipRect;
                    if( this.bounds != null )
                    {
                        this.pendingText = ShareHelper.getInstance().getSpellSuggestion( this.bounds.left, this.bounds.top );
                        if( this.pendingText != null )
                            addItem( 68 );
                    }
                }
                else
                {
                    populateItems();
                    addLinkItems();
                    addCaretItems();

                    String searchText = EventLogger.getInstance().getSearchText();
                    if ( searchText != null && searchText.length() > 0 )
                    {
                        // Item 29 additionally needs canShowTextMenu() to allow it.
                        if( canShowTextMenu() )
                            addItem( 29 );  
                        
                        addItem( 30 );
                        addItem( 81 );
                    }
                    
                    FeatureFlags.clearCache();
                    this.bounds = this.docView.clipRect;
                    if( this.bounds != null )
                    {
                        this.pendingText = ShareHelper.getInstance().getSpellSuggestion( this.bounds.left, this.bounds.top );
                        if( this.pendingText != null )
                            addItem( 68 );
                    }
                    
                    addReviewItems();
                }
                break;

            case 4:
                // Item 34 is skipped for key docTypes, and item 39 follows bit 0x400 as in the
                // other cell cases.
                if( !isTargetKey( docType ) )
                    addItem( 34 );
                int cellStatusInfo = this.evInterface.IGetBWPCellStatusInfo();
                if( (cellStatusInfo & 0x400) != 0 )
                    addItem( 39 );
                addDefaultItems();
                    
                break;

            case 5:
                if( this.docView.getActionMode() != ActionMode2.MULTI_SELECT
                        && this.evInterface.IGetTextWrapType() != 1 )
                    addItem( 60 );
                addDefaultItems();
                addLinkItems();
                // Item 33 needs both a nonzero bReplacementAllowed from the engine and a non-key
                // docType.
                if( notAllowedAttr.bReplacementAllowed != 0 && !isTargetKey( docType ) )
                    addItem( 33 );
                addItem( 34 );
                if( this.target.getShapeInfo().y != 0 )
                    addItem( 35 );
                addItem( 36 );
                addItem( 94 );
                break;

            case 8:
                // Unlike the other shape cases, type 8 checks only the wrap type, not multi-select
                // mode, before adding item 60.
                if( EvInterface.getInterface().IGetTextWrapType() != 1 )
                    addItem( 60 );
                addItem( 70 );
                addDefaultItems();
                addItem( 34 );
                break;

            case 10:
                if( this.docView.getActionMode() != ActionMode2.MULTI_SELECT )
                {
                    if( this.evInterface.IGetTextWrapType() != 1 )
                        addItem( 60 );
                    if( this.evInterface.IGetTextWrapType() != 1 )
                    {
                        if( this.target.isTextSelected() )
                            addItem( 46 );
                        else if( this.target.isShapeSelected() )
                            addItem( 46 );
                    }       
                }
                // Item 35 is decided outside the multi-select block, so it can still appear during
                // multi-select.
                if( this.target.isObjectSelected() )
                    addItem( 35 );
                
                addLinkItems();
                addDefaultItems();
                break;

            case 15:
                if( this.docView.getActionMode() != ActionMode2.MULTI_SELECT
                        && this.evInterface.IGetTextWrapType() != 1 )
                    addItem( 60 );
                addItem( 34 );
                if( this.target.getShapeInfo().y != 0 )
                    addItem( 35 );
                break;

            case 16:
                addItem( 60 );
                addItem( 34 );
                break;

            default:
                break;
        }
    }
    
    @Override
    protected final boolean onItemClicked( int id )
    {
        boolean handled = false;
        // With an activity attached and the view in multi-select, any click except item 35 turns
        // off the transition animation flag and returns the view to normal mode before the item
        // runs.
        if( this.activity != null && this.docView.getActionMode() == ActionMode2.MULTI_SELECT && id != 35 )
        {
            TransitionManager.getInstance().setAnimating( false );
            this.docView.setActionMode( ActionMode2.NORMAL );
        }

        switch( id )
        {
            case 80:
                // Item 80 starts a task with a null argument, then notifies the editor through
                // onEvent with 80 as the last value.
                EvTaskManager.getInstance().startComment( this.activity, null );
                this.editor.onEvent( 15, 0, 0, 0, 0, 80 );
                handled = true;
                break;
            case 23:
                // Item 23 acts on the link cached by addLinkItems. It counts as handled even when
                // no valid link exists, so the menu closes either way.
                if( this.linkEnabled && this.activity != null && this.currentInfo != null && this.currentInfo.valid )
                {
                    String url = this.currentInfo.url;
                    if( url != null )
                    {
                        String strUrl = url.toLowerCase();
                        if( strUrl.startsWith( "http" ) || strUrl.startsWith( "mailto:" ) || strUrl.startsWith( "sms:" ) || strUrl.startsWith( "smsto:" )
                                || strUrl.startsWith( "tel:" ) || strUrl.startsWith( "telto:" ) )
                        {
                            HyperLinkBase.getInstance().open( this.activity, url );
                        }
                        else if( this.currentInfo.type == LinkType.LOCAL )
                        {
                            EvInterface.getInterface().IBookmarkEditor( 1, url );
                        }
                    }
                }
                handled = true;
                break;

            default:
                break;
        }

        // Unhandled ids go to TextMenu's chain. Handled ones clear the items and dismiss this
        // menu, then dismiss the parent menu if it is showing.
        if( !handled )
        {
            handled = super.onItemClicked( id );
        }
        else
        {
            clearItems();
            super.dismiss();
            if( parentMenu.isShowing() )
                parentMenu.dismiss();
        }

        return handled;
    }

    @Override
    protected final void populateItems()
    {
        EV.BWP_OP_INFO docInfo = this.evInterface.IGetBWPOpInfo_Editor();
        // The bits tested below all lie within the low 32 bits, so the int cast keeps them.
        int nStatusOP = (int) docInfo.nStatusOP;

        int nCellStatusInfo = this.evInterface.IGetBWPCellStatusInfo();
        if( (nCellStatusInfo & 0x20) != 0 )
            addItem( 87 );
        
        // Bit 0x8000 (32768) gates items 20 and 19 together, and both also need no active doc
        // function; item 21 sits between them and depends on bit 0x10000.
        int memoViewStatus = nStatusOP & 0x8000;
        if( memoViewStatus == 32768 && !this.docView.isDocFunctionActive() )
            addItem( 20 );

        if( ( nStatusOP & 0x10000 ) == 65536 )
            addItem( 21 );

        if( memoViewStatus == 32768 && !this.docView.isDocFunctionActive() )
            addItem( 19 );

        // Item 80 needs an unlocked doc function and bit 0x40000 (262144).
        if( !this.docView.docFunction.locked && ( nStatusOP & 0x40000 ) == 262144 )
            addItem( 80 );

        if( EvTaskManager.getInstance().isTaskActive() )
            addItem( 22 );
    }
    
    /**
     * Adds item 95 only when the review manager is in ACTIVE mode and getReview(true) returns a
     * review.
     */
    private void addReviewItems()
    {
        if( ReviewManager.getInstance().getMode() != ReviewManager.Mode.ACTIVE )
            return;

        if( ReviewManager.getInstance().getReview( true ) == null )
            return;

        addItem( 95 );
    }
    
    /**
     * Does nothing unless linkEnabled is set. The first call with no cached link fetches the
     * current link from HyperLinkBase and keeps it in currentInfo for later calls and for the item
     * 23 click.
     */
    private void addLinkItems()
    {
        if( this.linkEnabled )
        {
            if( this.currentInfo == null )
            {
                this.currentInfo = HyperLinkBase.getInstance().getCurrentLink();
                this.linkEnabled = true;
            }

            if( this.currentInfo != null && currentInfo.valid && this.currentInfo.url != null )
            {
                String strUrl = this.currentInfo.url.toLowerCase();
                // Empty URLs add nothing. http, https, file and mailto give 23, plus 24 for
                // unprotected links; ftp gives only 24, and only when unprotected; any other
                // scheme gives 23 and 24 if the link type is LOCAL.
                if( strUrl.length() > 0 )
                {
                    if( strUrl.startsWith( "http:" ) || strUrl.startsWith( "https:" ) 
                            || strUrl.startsWith( "file:" ) || strUrl.startsWith( "mailto:" ) )
                    {
                        addItem( 23 );
                        if( this.currentInfo.protectedLink == false )
                            addItem( 24 );
                    }
                    else if( strUrl.startsWith( "ftp:" ) )
                    {
                        if( this.currentInfo.protectedLink == false )
                            addItem( 24 );
                    }
                    else if( this.currentInfo.type == LinkType.LOCAL )
                    {
                        addItem( 23 );
                        addItem( 24 );
                    }
                        
                }
            }
        }
    }

}
