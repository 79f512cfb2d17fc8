/*
 * Adapts the shared document gesture handler to a document fragment, which it keeps beside the
 * surface view given to the base class. Screen changes reach the base only while the fragment
 * reports an attached interface. Each touch first asks the fragment to sync its interface handle
 * before the base handles it.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.DocGestureHandler;
import com.privenex.office.docview.view.DocSurfaceView;

public final class DocumentGestureListener extends DocGestureHandler
{
    /**
     * Cast to EvBaseViewerFragment wherever it is used, so the fragment passed in must be of that
     * type or those casts throw ClassCastException.
     */
    protected DocumentBaseFragment document;

    public DocumentGestureListener(DocumentBaseFragment documentFrame, DocSurfaceView surfaceView)
    {
        super(surfaceView);
        this.document = documentFrame;
    }

    @Override
    public final void onViewChanged(int iViewMode, int iOldZoomValue, int iZoomValue, int iScrollType)
    {
        super.onViewChanged(iViewMode, iOldZoomValue, iZoomValue, iScrollType);
    }

    @Override
    public final void changeScreen(int keyboardState, int contentsWidth, int contentsHeight)
    {
        // With no interface attached the change is dropped, not deferred, so the base changeScreen
        // is skipped for it.
        if(((EvBaseViewerFragment)document).isInterfaceAttached() == false)
            return;
        
        super.changeScreen(keyboardState, contentsWidth, contentsHeight);
    }
    
    @Override
    public final boolean handleTouchEvent(MotionEvent motionEvent)
    {
        ((EvBaseViewerFragment)document).syncInterfaceHandle();
        return super.handleTouchEvent(motionEvent);
    }
}
