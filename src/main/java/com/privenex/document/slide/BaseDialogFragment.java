package com.privenex.document.slide;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

/**
 * The slide master's bar (SlideActionBar's popover): while the slide master is edited it stands
 * over the editor's action bar with the master's commands (insert a master, insert a layout,
 * format, done) and undo/redo. Its views are in the slide editor's layout (main_slide).
 */
final class BaseDialogFragment {
	final View masterInsertButton;
	final View layoutInsertButton;
	final View doneButton;
	final View propertyButton;
	final View undoRedoLayout;
	boolean shown = false;

	private final SlideActivity editor;
	private final View bar;
	private final TextView title;

	BaseDialogFragment(SlideActivity editor) {
		this.editor = editor;
		Activity activity = editor.getActivity();
		bar = activity.findViewById(R.id.actionbar_master_rightlayout);
		title = (TextView) activity.findViewById(R.id.actionbar_master_title);
		masterInsertButton = activity.findViewById(R.id.actionbar_marster_insert);
		layoutInsertButton = activity.findViewById(R.id.actionbar_layout_insert);
		doneButton = activity.findViewById(R.id.actionbar_master_done);
		propertyButton = bar.findViewById(R.id.actionbar_property);
		undoRedoLayout = activity.findViewById(R.id.actionbar_undoredolayout);
	}

	/** Shows the bar and puts the editor into the slide master. */
	void show() {
		shown = true;
		bar.setVisibility(View.VISIBLE);
		refreshLayout();
		if (!editor.masterMode) {
			editor.enterMasterMode();
		}
	}

	/** Hides the bar and takes the engine out of the slide master (the mode's switch toggles it). */
	void hide() {
		shown = false;
		bar.setVisibility(View.GONE);
		if (EvInterface.getInterface().IIsPPTMasterMode()) {
			EvInterface.getInterface().ISetMasterLayoutMode();
		}
	}

	void refreshLayout() {
		title.setText(R.string.dm_slide_master);
		bar.requestLayout();
	}
}
