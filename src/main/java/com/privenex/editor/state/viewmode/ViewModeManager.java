package com.privenex.editor.state.viewmode;

/**
 * Holds the view mode the editor is in, if one was chosen: whether the document may be edited
 * in it decides whether the handles of a selected object are drawn.
 */
public final class ViewModeManager {

	/** A view mode of the editor. */
	public static final class ViewMode {
		public final boolean editable;

		public ViewMode(boolean editable) {
			this.editable = editable;
		}
	}

	private static ViewModeManager instance;

	private ViewMode currentMode;

	public static synchronized ViewModeManager getInstance() {
		if (instance == null)
			instance = new ViewModeManager();
		return instance;
	}

	/** The mode chosen, or null while none was. */
	public ViewMode getCurrentMode() {
		return currentMode;
	}
}
