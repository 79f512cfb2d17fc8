/*
 * Turns a tap on a shape grid cell into a shape id through the adapter. It forwards any non-zero
 * id to ShapeInsertPanel.selectShape for the owning panel.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.AdapterView;

final class ShapeGridClickListener implements AdapterView.OnItemClickListener {

	ShapeGridClickListener(ShapeInsertPanel shapeinsertpanel) {
		super();
		panel = shapeinsertpanel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int shapeId = ((ShapeInsertPanel.ShapeGridAdapter)parent.getAdapter()).getShapeIdAt(position);
		// An id of 0 marks a cell with no shape, so nothing is selected.
		if( shapeId != 0)	ShapeInsertPanel.selectShape(panel, shapeId);
	}

	final ShapeInsertPanel panel;
}
