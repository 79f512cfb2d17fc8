/*
 * Declares listener interfaces for view size changes and canvas drawing; DocOverlay implements the
 * drawing one.
 */
package com.privenex.office.docview.view;

import android.graphics.Canvas;

public final class DocViewCallbacks {

	public interface SizeChangeListener {
	    public void onSizeChanged(int width, int height);
	}

	public interface CanvasDrawListener {
	    public void onDraw(Canvas canvas);
	}

}
