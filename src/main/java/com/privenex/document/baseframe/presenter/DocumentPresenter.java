/*
 * Builds a gesture handler and a status overlay for each frame type, then swaps the base engine
 * for one chosen by the document's view type and wires the gesture and engine into the doc view.
 * Each constructor calls createViews with its own frame type, and because that call is virtual, a
 * subclass override runs in its place. Point-array callbacks update the engine, remember the
 * object range and, for non-OLE sheet documents, adjust the sheet action bar. refresh is forwarded
 * to the gesture handler.
 */
package com.privenex.document.baseframe.presenter;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.view.TransformInfoOverlay;
import com.privenex.document.hwp.HwpBaseEventHandler;
import com.privenex.document.hwp.WordViewFragment2;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetActionBarHandler;
import com.privenex.document.sheet.SheetGestureHandler;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.slide.SlideActivity;
import com.privenex.document.slide.SlideEditorTouchHandler;
import com.privenex.document.viewer.EditGestureProcessor;
import com.privenex.document.viewer.PdfGestureHandler;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.WordEditBase;
import com.privenex.document.word.WordViewFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.DocGestureHandler;
import com.privenex.office.baseframe.gesture.SlideObjectOverlay;
import com.privenex.office.baseframe.gesture.TouchEffectOverlay;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.evengine.EV;

public class DocumentPresenter extends BasePresenter implements Refreshable {

    protected TransformInfoOverlay transformOverlay;

    protected DocViewGestureHandler gesture;

    /**
     * Range from the most recent point array; null until onPointArray first runs.
     */
    public EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE objectRange;

    /**
     * Overloads are picked by the argument's static type, so a frame held as DocumentBaseFragment
     * reaches the generic createViews even when it is a sheet or slide screen.
     */
    public DocumentPresenter(DocumentBaseFragment frame) {
        super(frame);
        this.createViews(frame);
    }

    public DocumentPresenter(WordViewFragment frame) {
        super(frame);
        this.createViews(frame);
    }

    public DocumentPresenter(SheetActivity2 frame) {
        super(frame);
        this.createViews(frame);
    }

    public DocumentPresenter(SlideActivity frame) {
        super(frame);
        this.createViews(frame);
    }

    public DocumentPresenter(PdfEditorFragment frame) {
        super(frame);
        this.createViews(frame);
    }

    public DocumentPresenter(ViewerFragment frame) {
        super(frame);
        this.createViews(frame);
    }

    public DocumentPresenter(WordViewFragment2 frame) {
        super(frame);
        this.createViews(frame);
    }

    @Override
    public final void release() {
        // Releases the engine built by setupEngine; the overlay is then unhooked from its activity
        // and its inflated views are removed so the container stops holding them.
        engine.release();
        engine = null;

        if (transformOverlay != null) {
            transformOverlay.activity = null;
            transformOverlay.container.removeAllViews();
            transformOverlay.container = null;
            transformOverlay = null;
        }
    }

    // ============================================================================
    // DocumentEngine
    // ============================================================================

    @Override
    public final void onPointArray(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
        // Lets the engine process the points before this method reads its object type through
        // getEditorMode.
        super.onPointArray(pointarray);

        this.objectRange = pointarray.ptObjRange;

        if (getEditorMode() != 10) {

            // View type 2 is treated as a sheet: frame is cast to SheetActivity2, so a non-sheet
            // frame with this view type would throw ClassCastException. The action bar is relaid
            // with true only when SplitCellDialog returns false, the document is not new and
            // skipActionBarUpdate is off; for example, a new file leaves the action bar untouched.
            if (!frame.getDocInfo().isOle && frame.getDocInfo().viewType == 2) {
                boolean result = ((SheetActivity2) frame).SplitCellDialog();
                boolean new_file_status = frame.getDocInfo().isNewFile;
                boolean skip_update = ((SheetActivity2) frame).skipActionBarUpdate;
                if (!result && !new_file_status && !skip_update) {
                    SheetActionBarHandler actionbar = (SheetActionBarHandler) ((SheetActivity2) frame).getActionBar();
                    actionbar.updateLayoutForRotation(true);
                }
            }

        } else {

            // In mode 10 the same sheet check applies, but the layout is updated with false
            // unconditionally, with no dialog or flag checks.
            if (!frame.getDocInfo().isOle && frame.getDocInfo().viewType == 2) {

                SheetActionBarHandler actionbar = (SheetActionBarHandler) ((SheetActivity2) frame).getActionBar();
                actionbar.updateLayoutForRotation(false);

            }

        }
    }

    /**
     * Generic path: the frame is cast to EvBaseViewerFragment to get its pen controller, so it
     * must be one.
     */
    protected void createViews(DocumentBaseFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new DocGestureHandler(frame.getDocView());
        this.gesture.setContextPopup(((EvBaseViewerFragment) frame).createPenController());

        // Runs last because setupEngine reads gesture to attach the engine and install it on the
        // doc view.
        this.setupEngine();
    }

    protected void createViews(WordViewFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        // Each typed overload differs only in the gesture handler class; the frame's own
        // createPenController is called without a cast.
        this.gesture = new WordEditBase(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    protected void createViews(SheetActivity2 frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new SheetGestureHandler(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    protected void createViews(SlideActivity frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new SlideEditorTouchHandler(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    protected void createViews(PdfEditorFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new PdfGestureHandler(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    protected void createViews(ViewerFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new EditGestureProcessor(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    protected void createViews(WordViewFragment2 frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new HwpBaseEventHandler(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    /**
     * Replaces the BaseDocViewState made by the BasePresenter constructor: view type 3 gets
     * SlideObjectOverlay, 2 gets TouchEffectOverlay, and any other type gets CaretHandleInfo.
     */
    final void setupEngine() {

        // 문서 종류에 따라 엔진 핸들러를 교체한다
        if (frame.getDocInfo().viewType == 3) {
            engine = new SlideObjectOverlay(frame);
        } else if (frame.getDocInfo().viewType == 2) {
            engine = new TouchEffectOverlay(frame);
        } else {
            engine = new CaretHandleInfo(frame.getActivity(), frame, frame.getDocView());
        }

        // The chosen engine is cast to CaretHandleInfo here, so each engine class picked above
        // must be one; the doc view is cast to EvBaseView to receive the gesture.
        this.gesture.setDocController((CaretHandleInfo) engine);
        ((EvBaseView) frame.getDocView()).setGesture(gesture);
    }

    // ============================================================================
    // Refreshable
    // ============================================================================

    @Override
    public final void refresh() {
        // gesture is set in every createViews, so it is non-null once construction finishes.
        this.gesture.onRefresh();
    }

}
