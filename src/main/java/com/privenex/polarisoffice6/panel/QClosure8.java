package com.privenex.polarisoffice6.panel;

final class QClosure8 implements Runnable {

	QClosure8(ShapeInsertPanel shapeinsertpanel, int shapeId) {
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
