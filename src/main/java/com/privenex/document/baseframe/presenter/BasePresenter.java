/*
 * Holds a document fragment, its activity and a doc-view state object built from them, and
 * forwards editor-object queries and point-array callbacks to that state. Subclasses may replace
 * engine after construction, so the getters read whichever object is current.
 */
package com.privenex.document.baseframe.presenter;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.docview.handle.BaseDocViewState;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.docview.handle.DocViewModel.ObjectSource;
import com.privenex.office.evengine.EV;

public class BasePresenter implements ObjectSource {

    protected Activity activity;

    protected DocumentBaseFragment frame;

    protected BaseDocViewState engine;

    public BasePresenter(DocumentBaseFragment frame) {
        this.frame = frame;
        this.activity = frame.getActivity();
        this.engine = new BaseDocViewState(activity, frame, frame.getDocView());
    }

    /**
     * After release the engine field is null, so any later getEditorMode, getCropInfo or
     * onPointArray call throws NullPointerException.
     */
    public void release() {
        engine.release();
        engine = null;
    }

    // ============================================================================
    // DocumentEngine
    // ============================================================================

    public final int getEditorMode() {
        return engine.getObjectType();
    }

    @Override
    public final CropInfo getCropInfo() {
        return engine.getObjectInfo();
    }

    @Override
    public void onPointArray(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
        engine.onObjectPoints(pointarray);
    }
}
