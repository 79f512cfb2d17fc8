package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.AdapterView;

final class ListClickListener implements AdapterView.OnItemClickListener {

    final InsertShapePanel panel;

    ListClickListener(InsertShapePanel panel) {

        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	InsertShapePanel.ShapeAdapter adapter = (InsertShapePanel.ShapeAdapter)parent.getAdapter();
    	int actionCode = adapter.getShapeId(position);
    	// Zero from getShapeId marks a position without a shape; such clicks are dropped instead
    	// of being passed to selectShape.
    	if (actionCode != 0)
        {
    		InsertShapePanel.selectShape(panel, actionCode);
		}
    }
}
