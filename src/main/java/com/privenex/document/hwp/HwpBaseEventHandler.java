/*
 * A GestureProcessor for HWP documents that adds nothing of its own; its constructor passes the
 * fragment and surface view straight to the superclass.
 */
package com.privenex.document.hwp;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.docview.view.DocSurfaceView;

@SuppressWarnings("deprecation")
public class HwpBaseEventHandler  extends GestureProcessor{

	public HwpBaseEventHandler(DocumentBaseFragment fragment,DocSurfaceView surfaceView) {
		super(fragment, surfaceView);
	}
}
