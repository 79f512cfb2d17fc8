/*
 * Declares a document-view popup contract fed with caret handle information, with show, dismiss,
 * rebuild and release operations left to implementations.
 */
package com.privenex.office.docview.popup;

import com.privenex.office.docview.handle.CaretHandleInfo;

public interface DocPopup {
	
	public void setContent(CaretHandleInfo _content);
	public void setVisible(boolean _visible);
	public void dismiss();
	public void show();
	public boolean canDismiss();
	public void scheduleRebuild();
	public void reset();
	public void refresh();
	public boolean isShowing();
	public void release();

	/* The frames close the popup under these names too. */
	public default void hide() { dismiss(); }
	/**
	 * These aliases only forward to dismiss, so changing dismiss changes them unless overridden.
	 */
	public default void close() { dismiss(); }
	public default void hideMenu() { dismiss(); }
	public default void dismissPopup() { dismiss(); }
}
