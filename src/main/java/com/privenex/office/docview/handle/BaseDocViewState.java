/*
 * Holds the shared state of a document view: the command listener, context and surface view given
 * to the constructor, plus model objects that start null. Getters read the crop info, object list,
 * touch info and handles, and release drops most references.
 */
package com.privenex.office.docview.handle;

import android.content.Context;
import android.graphics.Point;

import com.privenex.office.OfficeEvents;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;

public class BaseDocViewState {

	protected OfficeEvents.CommandListener callback;
	protected Context context;
	protected DocSurfaceView view;
	protected DocViewModel.ToggleState toggles;
	protected DocViewModel.ObjectList objectList;

	protected DocViewModel.CropInfo objectInfo;

	protected DocViewModel.ResizeHandles handles;
	protected DocViewModel.Frame frame;
	protected DocViewModel.StrokeData strokeData;

	
	protected DocViewModel.TouchInfo touchInfo;
	protected DocViewModel.LineInfo lineInfo;
	
	
	public BaseDocViewState(Context context, OfficeEvents.CommandListener callback, DocSurfaceView view) {
		this.callback = callback;
		this.context = context;
		this.view = view;
	}

	/**
	 * Keeps callback, toggles, objectList and frame; after this, getters that read objectInfo
	 * throw.
	 */
	public final void release() {
		this.context = null;
		this.view = null;
		this.objectInfo = null;
		this.lineInfo = null;
		this.handles = null;
		this.touchInfo = null;
		this.strokeData = null;
	}

	public int getObjectType() {
		return objectInfo.cropLeft;
	}
	
	public DocViewModel.CropInfo getObjectInfo() {
        return objectInfo;
    }

	public DocViewModel.CropInfo getCropInfo() {
		return objectInfo;
	}

	public DocViewModel.ObjectList getObjectList() {
        return objectList;
    }
	
	public Point getObjectPosition() {
		return objectInfo.endPoint;
	}

	/**
	 * Picks the source by objectInfo.baseType: 5 reads the first object's rotation, 4 the touch
	 * pointer count, 2 the handle mode, and any other type gives 0; type 4 with two fingers down
	 * returns 2.
	 */
	public int getSelectedIndex() {
		switch(objectInfo.baseType) {
		case 5:
			return objectList.items[0].rotation;
		case 4:
			return touchInfo.pointerCount;
		case 2:
			return handles.mode;
		default:
			return 0;
		}
	}

	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray) {}
}
