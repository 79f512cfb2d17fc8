/*
 * When the fragment holds paper settings, applies them with the fragment's mask type through the
 * PageSettings singleton and then passes the fragment to clearPaperSettings; otherwise it does
 * nothing.
 */
package com.privenex.office.baseframe;

import com.privenex.engine.api.page.PageSettings;

final class ApplyPaperStateRunnable implements Runnable {
	final EvBaseEditorFragment fragment;
	ApplyPaperStateRunnable(EvBaseEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.paperSettings != null) {
			PageSettings.getInstance().setPaperState(fragment.maskType, fragment.paperSettings);
			EvBaseEditorFragment.clearPaperSettings(fragment);
		}
	}
}
