/*
 * Wraps the inherited PDF gesture handling with engine checks. Before each down event it resyncs
 * the host fragment's interface handle. Pans are forwarded only while that interface is attached.
 * A simulated double tap switches off the engine's external bitmap use before the inherited
 * double-tap logic runs. View-change callbacks pass their arguments through unchanged.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;

import com.privenex.base.DebugGuards;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.viewer.PdfGestureHandler;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;

public final class  PdfViewGesture extends PdfGestureHandler
{
	private final String tag = "SecPdfViewGesture";
	
	public PdfViewGesture(DocumentBaseFragment baseFrame, DocSurfaceView surfaceView) {
		super(baseFrame, surfaceView);
	}
	
	@Override
	public final void onViewChanged(int x, int y, int touchState, int fontSize) {
		
		super.onViewChanged(x, y, touchState ,fontSize);
	}
	
	@Override
	public final void onPanBy(int type, int nX, int nY)
	{
		// Panning is only passed on while the engine interface is attached
		if(((EvBaseViewerFragment)baseFrame).isInterfaceAttached())
			super.onPanBy(type, nX, nY);
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		((EvBaseViewerFragment)baseFrame).syncInterfaceHandle();
		// The cast above requires baseFrame to be an EvBaseViewerFragment, or it throws
		// ClassCastException; the handle is resynced before the inherited down handling runs.
		return super.onDown(e);
	}
	
	@Override
	public final void simulateDoubleTap(MotionEvent currentEvent) {
		
		DebugGuards.guardSave();	
			float tapX = currentEvent.getX();
			float tapY = currentEvent.getY();

			new StringBuilder(" mEvObjectProc.GetObjCtrlType() = ").append(objectProc.getObjCtrlType());
			
		DebugGuards.guardSave();	
			new StringBuilder(" mEvObjectProc.GetObjInfo () x: ").append(objectProc.getObjInfo().pointA.x).append(" y: ").append(objectProc.getObjInfo().pointA.y);
			
		DebugGuards.guardSave();	
			new StringBuilder(" mEvObjectProc.GetObjInfo () x: ").append(objectProc.getObjInfo().pointB.x).append(" y: ").append(objectProc.getObjInfo().pointB.y);

		DebugGuards.guardSave();
		
		// This is turned off before calling super, so the inherited double tap runs with the
		// external bitmap disabled.
		EvInterface.getInterface().setUseExtBitmap(false); 
		super.simulateDoubleTap(currentEvent);
		
	}
}
