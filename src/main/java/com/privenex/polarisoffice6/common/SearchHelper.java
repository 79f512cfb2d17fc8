package com.privenex.polarisoffice6.common;

import android.graphics.Rect;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/** Shows the result of looking up the selected text next to it (a SpellSession). */
public final class SearchHelper extends SpellSession {

	private static SearchHelper instance;

	public EvBaseViewerFragment docView;
	/** the part of the document shown: the popup stays inside it */
	public Rect clipRect;
	private int mode;

	private SearchHelper() {
	}

	public static synchronized SearchHelper getInstance() {
		if (instance == null)
			instance = new SearchHelper();
		return instance;
	}

	public void search(String text, int type, int left, int top, int right, int bottom, int imgX, int imgY, int flag) {
		show(text, type, left, top, right, bottom, imgX, imgY, flag);
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 0)
			finish();
	}
}
