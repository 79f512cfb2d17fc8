/*
 * Fills the PDF editor's inline sub-menu from the selected object type and the given mode, and
 * handles edit and annotation items. populateItemsForMode first adds items for object types 0, 5
 * and 3, using the spell suggestion at the clip rect and the hyperlink cached in currentInfo. It
 * then appends items 83 and 84 according to the mode. onItemClicked handles ids 30, 31, 32, 83 and
 * 84 by casting docView to PdfEditorFragment, then clears and dismisses this menu and its parent;
 * other ids go to InlinePopupMenu.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.share.ShareHelper;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FeatureFlags;

public final class PdfEditMenu extends InlinePopupMenu
{
    
    public PdfEditMenu( EvBaseViewerFragment pdfViewer, InlineContextPopup p )
    {
        super( pdfViewer, p );
    }

    @Override
    final void populateItemsForMode( int mode )
    {
        // Object types other than 0, 5 and 3 add nothing in this switch but still receive the mode
        // items below.
        switch( this.target.getObjectType() )
        {
            case 0:
            {
                FeatureFlags.clearCache();
                this.bounds = this.docView.clipRect;
                if( this.bounds != null )
                {
                    this.pendingText = ShareHelper.getInstance().getSpellSuggestion( this.bounds.left, this.bounds.top );
                    if( this.pendingText != null )
                        addItem( 68 );
                }
                
                // Unlike cases 5 and 3, type 0 fetches the link even when linkEnabled is false,
                // and then turns linkEnabled on.
                if( this.currentInfo == null )
                {
                    this.currentInfo = HyperLinkBase.getInstance().getCurrentLink();
                    this.linkEnabled = true;
                }
                    
                // A missing or invalid link ends the case here, after the spell suggestion has
                // already been added.
                if( this.currentInfo == null || this.currentInfo.valid == false || this.currentInfo.url == null )
                    break;
                
                if(  this.currentInfo.url.length() > 0 )
                {
                    // Only the listed spellings of http are matched: http, Http and HTTP, but not
                    // hTTp. Item 24 additionally needs no active doc function and an unprotected
                    // link, and tel: links get 26, 27 and 28 instead.
                    if( this.currentInfo.url.startsWith( "http" ) || this.currentInfo.url.startsWith( "Http" ) || this.currentInfo.url.startsWith( "HTTP" ) || this.currentInfo.url.startsWith( "mailto:" ) )
                    {
                        addItem( 23 );
                        
                        if( this.docView.isDocFunctionActive() == false )
                            if( this.currentInfo.protectedLink == false )
                                addItem( 24 );
                    }
                    else if( this.currentInfo.url.startsWith( "tel:" ) )
                    {
                        addItem( 26 );
                        addItem( 27 );
                        addItem( 28 );
                    }
                }
                
                break;
            }
            
            case 5:
            {
                if( this.linkEnabled == true )
                {
                    if( this.currentInfo == null )
                    {
                        this.currentInfo = HyperLinkBase.getInstance().getCurrentLink();
                        this.linkEnabled = true;
                    }
                    
                    if( this.currentInfo != null && this.currentInfo.valid && this.currentInfo.url != null
                            && ( this.currentInfo.url.startsWith( "http" ) || this.currentInfo.url.startsWith( "Http" ) || this.currentInfo.url.startsWith( "HTTP" ) || this.currentInfo.url.startsWith( "mailto:" ) ) )
                    {
                        addItem( 23 );
                        
                        if( this.docView.isDocFunctionActive() == false && this.currentInfo.protectedLink == false )
                            addItem( 24 );
                    }
                }
                
                break;
            }
            
            case 3:
            {
                // In find mode, only 30 and 81 are offered, and only when PortingUtil does not
                // report search as disabled.
                if( this.docView.getActionMode() == ActionMode2.FIND )
                {
                    if( PortingUtil.isSearchDisabled() == false )
                    {
                        addItem( 30 );
                        addItem( 81 );
                    }
                }
                else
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
                            // Matching here uses the lowercased url, so any capitalisation of a
                            // scheme counts.
                            String strUrl = this.currentInfo.url.toLowerCase();
                            if( strUrl.startsWith( "tel:" ) )
                            {
                                addItem( 26 );
                                addItem( 27 );
                                addItem( 28 );
                            }
                            else if( strUrl.length() > 0 )
                            {
                                if( strUrl.startsWith( "http:" ) || strUrl.startsWith( "https:" ) || strUrl.startsWith( "file:" ) || strUrl.startsWith( "mailto:" ) )
                                {
                                    addItem( 23 );
                                    
                                }
                                
                                // Item 24 is decided apart from item 23. Any non-empty, non-tel
                                // url qualifies when no doc function is active, the link is
                                // unprotected and docType isn't 5, so an ftp link can get 24
                                // without 23.
                                if( this.docView.isDocFunctionActive() == false && this.currentInfo.protectedLink == false && this.docType != 5 )
                                    addItem( 24 );
                            }
                        }
                    }
                    
                    if( PortingUtil.isSearchDisabled() == false )
                    {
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
                }
                
                break;
            }
        }

        // Mode 1 adds 83 and mode 3 adds 84. Mode 2 adds 83, and adds 84 only when
        // FeatureFlags.isRestricted() is true; other modes add nothing.
        switch( mode )
        {
            case 1:
                addItem( 83 );
                break;

            case 2:
                addItem( 83 );
                if( FeatureFlags.isRestricted() )
                    addItem( 84 );
                
                break;

            case 3:
                addItem( 84 );
                break;

            default:
                break;
        }
    }

    @Override
    protected final boolean onItemClicked( int id )
    {
        // handled starts true, and only the default case clears it.
        boolean handled = true;
        switch( id )
        {
            case 30:
                // Ids 30, 31 and 32 differ only in the copyCutAction value (2, 3 or 4) stored on
                // the fragment before the same IEditDocument(1, 0, null, 0) call. With no activity
                // nothing runs, but the click still counts as handled.
                if( this.activity != null )
                {
                    ((PdfEditorFragment)this.docView).copyCutAction = 2;
                    ((PdfEditorFragment)this.docView).sdkInterface.IEditDocument( 1, 0, null, 0 );
                }
                break;

            case 31:
                if( this.activity != null )
                {
                    ((PdfEditorFragment)this.docView).copyCutAction = 3;
                    ((PdfEditorFragment)this.docView).sdkInterface.IEditDocument( 1, 0, null, 0 );
                }
                break;

            case 32:
                if( this.activity != null )
                {
                    ((PdfEditorFragment)this.docView).copyCutAction = 4;
                    ((PdfEditorFragment)this.docView).sdkInterface.IEditDocument( 1, 0, null, 0 );
                }
                break;
                
            case 83:
                // Items 83 and 84 dismiss first, then open the annotation editor with false or the
                // annotation property view.
                dismiss();
                ((PdfEditorFragment)this.docView).showAnnotEditor( false );
                break;
                
            case 84:
                dismiss();
                ((PdfEditorFragment)this.docView).showAnnotProperty();
                break;

            default:
                handled = false;
                break;
        }

        // Unhandled ids fall through to InlinePopupMenu. Handled ones clear the items and dismiss
        // this menu, plus the parent menu if it is showing.
        if( handled == false )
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
        
    }
    
}
