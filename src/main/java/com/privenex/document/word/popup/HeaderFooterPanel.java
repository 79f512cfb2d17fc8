package com.privenex.document.word.popup;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.word.HeaderFooterActivity;
import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 *	header and footer editing of a word or hwp editor: the header/footer screen (HeaderFooterActivity)
 *	opened from the editor, and whether it is up
 */
public final class HeaderFooterPanel {

	private final EvBaseViewerFragment frame;
	private boolean showing = false;

	public HeaderFooterPanel(EvBaseViewerFragment frame) {
		this.frame = frame;
	}

	/** the header/footer screen comes up */
	public void open() {
		Activity activity = frame.getActivity();
		if (activity != null)
			frame.startActivityForResult(new Intent(activity, HeaderFooterActivity.class), 39);
	}

	public void refresh() {
		open();
	}

	public void show() {
		showing = true;
	}

	public void hide() {
		showing = false;
	}

	public void dismiss() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}
}
