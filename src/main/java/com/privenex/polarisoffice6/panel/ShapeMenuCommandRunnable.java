/*
 * Holds a panel and a command id, and when run sends that id to the panel's document fragment as a
 * menu command.
 */
package com.privenex.polarisoffice6.panel;

final class ShapeMenuCommandRunnable implements Runnable {

	ShapeMenuCommandRunnable(ShapeInsertPanel shapeinsertpanel, int shapeId) {
		super();
		panel = shapeinsertpanel;
		id = shapeId;
	}

	@Override
	public void run() {
		panel.documentFragment.onMenuCommand(id);
		return;
	}

	final ShapeInsertPanel panel;
	final int id;
}
