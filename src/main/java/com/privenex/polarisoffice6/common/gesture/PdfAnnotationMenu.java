/*
 * Shows the PDF viewer's context popup for annotations, taps, hyperlinks and multi-selections, and
 * runs the sticky note, annotation removal and bookmark actions. Each show method resets the
 * popup, adds its items through the filtered addItem, anchors to the given rectangle, sizes with
 * computeSize, and shows only if some item remains. addItem drops items 12, 14 and 20 unless the
 * engine allows adding PDF notes and FeatureFlags.isRestricted() is true, so some menus can come
 * out empty. A PdfEditMenu is created as the sub-popup with this popup as its parent.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.docview.handle.DocViewModel.LineInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FeatureFlags;

import java.util.Locale;

public final class PdfAnnotationMenu extends InlineContextPopup
{

    public PdfAnnotationMenu( EvBaseViewerFragment editor, View container )
    {
        super( editor, container );
        
        this.subPopup = new PdfEditMenu( editor, this );
    }

    @Override
    protected final void buildItems()
    {
        CropInfo cropInfo = this.docController.getCropInfo();
        LineInfo lineInfo = this.docController.getTextMarkInfo();
        
        // Item 1 is added only when cropLeft is 3 and either a text mark is visible or the editor
        // is in find mode; canShow applies the same test.
        if( cropInfo.cropLeft == 3 )
        {
            if( lineInfo.visible || this.docEditor.getActionMode() == ActionMode2.FIND )
            {
                addItem( 1 );
            }
        }
    }

    @Override
    protected final void addItem( int itemId )
    {
        // Items 12, 14 and 20 need both conditions, and every other id goes straight to the base
        // addItem. Example: with note adding allowed but isRestricted() false, showTapMenu ends up
        // with only item 16.
        boolean addAllowed = EvInterface.getInterface().IIsPDFAddnoteAble() && FeatureFlags.isRestricted();
        switch ( itemId )
        {
            case 12:
            case 14:
            case 20:
                break;
                
            default:
                super.addItem( itemId );
                return;
        }
        
        if( addAllowed == true )
            super.addItem( itemId );
    }

    @Override
    protected final void openHyperlink()
    {
        // The cast means this popup expects its editor to be a PdfEditorFragment. When
        // shouldShowWatermark() is true, the upgrade alert is shown and the method returns without
        // opening or clearing the link.
        PdfEditorFragment pdfEditorFragment = (PdfEditorFragment)docEditor;
        FeatureFlags.allowsPageNumbers();
        if( pdfEditorFragment.hyperLinkTarget != null )
        {
            if( PortingUtil.shouldShowWatermark() == true )
            {
                SdkManager.alertVersionUpgrade();
                return;
            }

            String strLink = pdfEditorFragment.hyperLinkTarget.toLowerCase(); 
            // Web links are matched case-insensitively and opened with ACTION_VIEW. mailto is
            // matched on the original string with ACTION_SENDTO. In both branches the target is
            // cleared before startActivity, while any other scheme leaves it set.
            if( strLink.startsWith( "http://" ) == true || strLink.startsWith( "https://" ) == true )
            {
                Intent intent = new Intent( Intent.ACTION_VIEW );
                intent.setData( Uri.parse( pdfEditorFragment.hyperLinkTarget ) );
                pdfEditorFragment.hyperLinkTarget = null;
                pdfEditorFragment.startActivity( intent );
            }
            else if( pdfEditorFragment.hyperLinkTarget.startsWith( "mailto:" ) )
            {
                Intent intent = new Intent( Intent.ACTION_SENDTO );
                intent.setData( Uri.parse( pdfEditorFragment.hyperLinkTarget ) );
                pdfEditorFragment.hyperLinkTarget = null;
                pdfEditorFragment.startActivity( intent );
            }
        }
    }

    @Override
    protected final void onItemClicked( int id )
    {
        // The base handler runs first for every id, and the cases below then add the PDF-specific
        // work.
        super.onItemClicked( id );

        PdfEditorFragment pdfEditorFragment = null;
        switch( id )
        {
            case 12:
                dismiss();
                pdfEditorFragment = (PdfEditorFragment)this.docEditor;
                
                // Sets annotMode to 14, asks the SDK for a sticky note at the last tap position,
                // and marks annotations as shown and pending before applying the show state.
                pdfEditorFragment.annotMode = 14;
                pdfEditorFragment.sdkInterface.ICreatePDFStickyNote( pdfEditorFragment.tapX, pdfEditorFragment.tapY );
                pdfEditorFragment.annotShown = true;
                pdfEditorFragment.annotPending = true;
                
                pdfEditorFragment.sdkInterface.IAnnotationShow( pdfEditorFragment.annotShown );
                if( pdfEditorFragment.annotShown == false )
                    pdfEditorFragment.reloadThumbnails();
                
                break;

            case 14:
                dismiss();
                
                pdfEditorFragment = (PdfEditorFragment)this.docEditor;
                // Removes the held annotation by id when it is nonzero and clears the selection;
                // failing that, in annotMode 9 it calls removal with 0L. The current show state is
                // re-applied either way.
                if( pdfEditorFragment.selectedAnnot != null && pdfEditorFragment.selectedAnnot.annotId != 0L )
                {
                    pdfEditorFragment.sdkInterface.IRemovePDFAnnotation( pdfEditorFragment.selectedAnnot.annotId );
                    pdfEditorFragment.selectedAnnot = null;
                } 
                else if( pdfEditorFragment.annotMode == 9 )
                {
                    pdfEditorFragment.sdkInterface.IRemovePDFAnnotation( 0L );
                }
                
                pdfEditorFragment.sdkInterface.IAnnotationShow( pdfEditorFragment.annotShown );
                break;

            case 20:
                dismiss();
                pdfEditorFragment = (PdfEditorFragment)this.docEditor;
                int nBookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount( 0L );
                EV.PDF_BOOKMARK_LIST_ITEM childlist = EvInterface.getInterface().EV().getPdfBookmarkListItem();
                childlist.clear();
                
                // The title is the dm_bookmark string followed by the existing count as two
                // digits: 3 bookmarks give the suffix 03, and 12 give 12.
                String strFormat = pdfEditorFragment.getString( R.string.dm_bookmark ) + String.format( Locale.getDefault(), "%02d", nBookmarkCount );
                childlist.szTitle = strFormat;
                childlist.nTitleLen = strFormat.length();

                if( nBookmarkCount > 0 )
                {
                    // Each array slot gets its own item object before the list call fills them, so
                    // the last one's item handle can be passed to command 1. With no bookmarks,
                    // command 0 is used with 0L.
                    EV.PDF_BOOKMARK_LIST_ITEM[] items = new EV.PDF_BOOKMARK_LIST_ITEM[nBookmarkCount];
                    for(int i=0; i < nBookmarkCount; i++)
                        items[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
                    EvInterface.getInterface().IGetPDFBookmarkList( 0L, nBookmarkCount, items );
                    // Append the new bookmark after the last existing one
                    pdfEditorFragment.sdkInterface.IPDFBmkCmd( 1, items[nBookmarkCount-1].item, childlist, 0L );
                }
                else
                {
                    pdfEditorFragment.sdkInterface.IPDFBmkCmd( 0, 0L, childlist, 0L );
                }
                
                ToastManager.showAtBottomFragment( pdfEditorFragment, R.string.dm_result_bookmarkaddd );
                break;
        }
    }

    /**
     * anchorOffset is 1 while item 14 is added, then 2 for anchoring and sizing. Because item 14
     * is filtered, the menu may not show.
     */
    public final void showAnnotMenu( int left, int top, int right, int bottom )
    {
        reset();
        resetItems();
          
        anchorOffset = 1;

        addItem( 14 );
        
        anchorOffset = 2;
        
        this.updateAnchorRect( left, top, right, bottom );
        
        layoutSize = computeSize( anchorOffset );
        if( hasItems() == false )
            return;
        
        buildAndShow();
    }

    /**
     * sticky decides whether item 12 is offered. The anchor is a zero-size rectangle at the tap
     * point.
     */
    public final void showTapMenu( int x, int y, boolean sticky )
    {
        reset();
        resetItems();

        addItem( 16 );

        if( sticky == true )
            addItem( 12 );

        addItem( 20 );

        this.updateAnchorRect( x, y, x, y );

        layoutSize = computeSize( anchorOffset );
        if( hasItems() == false )
            return;

        buildAndShow();
    }
    
    /**
     * Offers only item 18, which is not among the filtered ids.
     */
    public final void showHyperlinkMenu( int left, int top, int right, int bottom )
    {
        reset();
        resetItems();
        addItem( 18 );
        this.updateAnchorRect( left, top, right, bottom );
        
        layoutSize = computeSize( anchorOffset );
        if( hasItems() == false )
            return;
        
        buildAndShow();
    }

    /**
     * Offers only item 14, which the filter can drop, and sets anchorOffset to 3 before anchoring.
     */
    public final void showMultiSelectMenu( int left, int top, int right, int bottom )
    {
        reset();
        resetItems();

        addItem( 14 );
        this.anchorOffset = 3;

        updateAnchorRect( left, top, right, bottom );

        layoutSize = computeSize( anchorOffset );
        if( hasItems() == false )
            return;

        buildAndShow();
    }

    @Override
    public final boolean canDisplay()
    {
        return true;
    }

    @Override
    protected final void prepare()
    {
    }

    /**
     * Uses the same crop and text-mark test as buildItems. When the test passes, the result is
     * whatever updateAnchorRect returns for the crop's anchor and start points; otherwise it
     * returns false.
     */
    @Override
    protected final boolean canShow()
    {
        CropInfo cropInfo = this.docController.getCropInfo();
        LineInfo lineInfo = this.docController.getTextMarkInfo();

        if( cropInfo.cropLeft == 3 )
        {
            if( lineInfo.visible || this.docEditor.getActionMode() == ActionMode2.FIND )
                return updateAnchorRect( cropInfo.anchorPoint.x, cropInfo.anchorPoint.y, cropInfo.startPoint.x, cropInfo.startPoint.y );
        }

        return false;
    }

}
