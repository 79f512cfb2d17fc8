package com.privenex.document.hwp;

import com.privenex.office.util.OfficeUtil;

/**
 * <PRE>
 * Clears the document view of the fragment, if there is one.
 * </PRE>
 */
final class HwpCleanupRunnable implements Runnable {
	final WordViewFragment fragment;

	HwpCleanupRunnable(WordViewFragment fragment) {this.fragment = fragment;}

	@Override
	public final void run()
	{
		if( fragment.evBaseView != null ) {
			OfficeUtil.clearView(fragment.evBaseView);
		}
	}

}
