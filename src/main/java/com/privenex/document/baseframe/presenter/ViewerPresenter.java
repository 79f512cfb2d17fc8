/*
 * Reuses DocumentPresenter's construction, engine selection, release and point-array handling, and
 * only swaps the gesture handler class built for each frame type. Each constructor just calls
 * super, and DocumentPresenter's constructor then dispatches to the createViews override here.
 * Because that happens inside the parent constructor, these overrides run before any field
 * initializer this class might declare.
 */
package com.privenex.document.baseframe.presenter;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.view.TransformInfoOverlay;
import com.privenex.document.hwp.HwpEditGestureHandler;
import com.privenex.document.hwp.WordViewFragment2;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfViewGesture;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.slide.SlideActivity;
import com.privenex.document.slide.SlideEditGesture;
import com.privenex.document.viewer.DocumentGestureListener;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.viewer.ViewerGestureListener;
import com.privenex.document.word.WordEditGesture;
import com.privenex.document.word.WordViewFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class ViewerPresenter extends DocumentPresenter {

    /**
     * Overload resolution on the static frame type decides which createViews override below runs.
     */
    public ViewerPresenter(DocumentBaseFragment frame) {
        super(frame);
    }

    public ViewerPresenter(WordViewFragment frame) {
        super(frame);
    }

    public ViewerPresenter(SheetActivity2 frame) {
        super(frame);
    }

    public ViewerPresenter(SlideActivity frame) {
        super(frame);
    }

    public ViewerPresenter(PdfEditorFragment frame) {
        super(frame);
    }

    public ViewerPresenter(ViewerFragment frame) {
        super(frame);
    }

    public ViewerPresenter(WordViewFragment2 frame) {
        super(frame);
    }

    /**
     * Every override must set transformOverlay and gesture and then call setupEngine last,
     * matching the parent pattern; skipping setupEngine would leave the base engine in place and
     * no gesture installed on the doc view.
     */
    @Override
    protected final void createViews(DocumentBaseFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        // As in the parent's generic overload, the frame is cast to EvBaseViewerFragment for its
        // pen controller.
        this.gesture = new DocumentGestureListener(frame, frame.getDocView());
        this.gesture.setContextPopup(((EvBaseViewerFragment) frame).createPenController());

        this.setupEngine();
    }

    @Override
    protected final void createViews(WordViewFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new WordEditGesture(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    @Override
    protected final void createViews(SheetActivity2 frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new SheetEditGesture(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    @Override
    protected final void createViews(SlideActivity frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new SlideEditGesture(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    @Override
    protected final void createViews(PdfEditorFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        // PDF editor frames get PdfViewGesture in place of the parent's PdfGestureHandler.
        this.gesture = new PdfViewGesture(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    @Override
    protected final void createViews(ViewerFragment frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        this.gesture = new ViewerGestureListener(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

    @Override
    protected final void createViews(WordViewFragment2 frame) {
        this.transformOverlay = new TransformInfoOverlay(frame);

        // Hwp frames get HwpEditGestureHandler here instead of the parent's HwpBaseEventHandler.
        this.gesture = new HwpEditGestureHandler(frame, frame.getDocView());
        this.gesture.setContextPopup(frame.createPenController());

        this.setupEngine();
    }

}
