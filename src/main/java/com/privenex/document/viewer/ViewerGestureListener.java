/*
 * Adapts the edit gesture processor for the viewer. A scroll start is ignored while the fragment
 * reports no attached interface. Every down event first syncs the fragment's interface handle,
 * then the base processes the press.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public final class ViewerGestureListener extends EditGestureProcessor 
{
    public ViewerGestureListener(DocumentBaseFragment documentFrame, DocSurfaceView surfaceView)
    {
        super(documentFrame, surfaceView);
    }

    @Override
    public final void onScroll(int scrollX, int scrollY, int distX, int distY)
    {
        super.onScroll(scrollX, scrollY, distX, distY);
    }

    @Override
    public final void onScrollStart(int axis, int scrollX, int scrollY)
    {
        // Returning early means the base onScrollStart is not called for this gesture at all.
        if(((EvBaseViewerFragment)document).isInterfaceAttached() == false)
            return;
        
        super.onScrollStart(axis, scrollX, scrollY);
    }
    
    @Override
    public final boolean onDown(MotionEvent motionEvent)
    {
        ((EvBaseViewerFragment)document).syncInterfaceHandle();
        return super.onDown(motionEvent);
    }
}
