/*
 * The final gesture handler for Word editing. Touch-up, input acceptance and scroll pass to
 * WordEditBase unchanged. Panning is applied only while the frame reports its interface attached.
 * A single tap first syncs the interface handle and, when the display rules require it, sends the
 * hide-edit-panel command before the base tap handling runs.
 */
package com.privenex.document.word;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.util.DisplayUtils;

/**
 * Edit Gesture
 */
public final class WordEditGesture extends WordEditBase
{
    private final String		logTag		= "SecWordEditGesture";

    public WordEditGesture(DocumentBaseFragment fragment, DocSurfaceView baseView)
    {
        super(fragment, baseView);
    }

    @Override
    public final boolean onTouchUp(MotionEvent event)
    {
        return super.onTouchUp(event);
    }
    @Override
    public final boolean shouldAcceptInput(boolean isEditable)
    {
        return super.shouldAcceptInput(isEditable);
    }
    @Override
    public final void onScroll(int scrollX, int scrollY, int totalX, int totalY)
    {
        super.onScroll(scrollX, scrollY, totalX, totalY);
    }
    @Override
    public final void onPanBy(int x, int y, int scale)
    {
        // While the interface is detached the pan is dropped rather than applied later.
        if( ((EvBaseViewerFragment)frame).isInterfaceAttached() )
            super.onPanBy(x, y, scale);
    }
    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        ((EvBaseViewerFragment)frame).syncInterfaceHandle();

        // The hide command goes out before super.onSingleTapUp, so the base tap handling sees the
        // panel already told to close.
        if(DisplayUtils.shouldHideEditPanel(frame.getActivity()))
        {
            frame.onCommand( OfficeConstants.OfficeCommand.eOnHideEditPanel, 0, 0, 0, 0, new Object[] {0} );
        }
        return super.onSingleTapUp(event);
    }
}
