package com.privenex.polarisoffice6.common;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/** The table touch menu of the tablet layout. */
public final class TabletTouchTableMenu extends TouchTableMenu {

	public TabletTouchTableMenu(EvBaseViewerFragment docView) {
		super(docView);
	}
}
