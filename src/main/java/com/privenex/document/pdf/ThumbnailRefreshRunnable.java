/*
 * Runnable that refreshes the PDF thumbnail UI from flags held on the fragment. It does nothing
 * unless auto-hide or a refresh is requested, and it turns a pending relayout into the
 * keyboard-hidden state. It then shows the portrait panel and hides the landscape one.
 */
package com.privenex.document.pdf;

import com.privenex.base.DebugGuards;
import com.privenex.porting.PortingUtil;

// 썸네일 표시 상태를 갱신한다.
final class ThumbnailRefreshRunnable implements Runnable {
    final PdfEditorFragment fragment;
    ThumbnailRefreshRunnable( PdfEditorFragment fragment ) { this.fragment = fragment; }
    
    @Override
    public final void run() {
        if( !fragment.thumbnailAutoHide && !fragment.thumbnailRefresh )
            return;
        
        fragment.showThumbnailButton();
        
        // On thumbnail-supported devices the panel is left as is while thumbnails are off, though
        // the button is still shown.
        if( !fragment.thumbnailShown && PortingUtil.deviceType == PortingUtil.DeviceType.THUMBNAIL_SUPPORTED )
            return;
        
        if( fragment.pendingThumbnailRelayout && !fragment.thumbnailHiddenByKeyboard ) {
            fragment.thumbnailHiddenByKeyboard = true;
            fragment.pendingThumbnailRelayout = false;
        }
        
        if( fragment.thumbnailHiddenByKeyboard || fragment.thumbnailRefresh ) {
            DebugGuards.guardReset();
            
            // The refresh flag is cleared, so a later run redraws only if auto-hide or the
            // keyboard-hidden state still applies.
            fragment.thumbnailRefresh = false;
            fragment.showPortThumbnails();
            fragment.hideLandThumbnails();
        }
    }
}
