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

    /** what a touch on the sheet hits; the same tester keeps the state of the selection */
    protected final SheetCellHitTester cellHitTester = new SheetCellHitTester();
    protected final SheetCellHitTester selectionState = cellHitTester;

    public SheetTouchHandler(DocumentBaseFragment fragment, DocSurfaceView docSurfaceView) {
        super(fragment, docSurfaceView);
        sheetActivity = (SheetActivity2) fragment;
    }

    /** the kind of object selected in the sheet (the frame's selection type) */
    protected int getSelectionType() {
        return sheetActivity.getSelectionType();
    }

    /** the pen toolbar of the sheet editor */
    protected SheetPenActionBar getPenToolbar() {
        return sheetActivity.getPenToolbar();
    }

    /** hands a touch event to the frame */
    protected final int onEvent(int eventType, int param1, int param2, int param3, int param4, int param5) {
        return baseFragment.onEvent(eventType, param1, param2, param3, param4, Integer.valueOf(param5));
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
