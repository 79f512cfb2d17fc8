package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.docview.view.DocSurfaceView;

public class SheetTouchHandler extends GestureProcessor {

    /* UI Objects */
    protected SheetActivity2 sheetActivity;

    protected boolean touchOnHeader = false;

    public SheetTouchHandler(DocumentBaseFragment fragment, DocSurfaceView docSurfaceView) {
        super(fragment, docSurfaceView);
        sheetActivity = (SheetActivity2) fragment;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        if(sheetActivity.pendingFocusReset)
               sheetActivity.pendingFocusReset = false;

        return super.onTouchUp(event);
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        touchOnHeader = SheetCellHitTester.isHeaderArea((int)event.getX(), (int)event.getY());
        return super.onTouchDown(event);
    }
}
