package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * The caret popup of an editor (CaretController) under the names the slide editor's popup
 * uses for its steps: the frame is its viewer, its menu renders the items, it measures,
 * handles the caret, scrolls to its anchor and handles the commands chosen.
 */
public abstract class BaseViewController extends CaretController {

    /** The frame the popup works for. */
    protected final EvBaseViewerFragment viewer, docView;
    /** The menu that lays the items out (the popup's sub popup). */
    protected SlideRenderer renderer;
    /** The items are laid out anew: the popup is ready. */
    protected boolean needsRedraw;
    /** The popup may be dismissed by a touch. */
    protected boolean touchEnabled;
    /** The type of the object under edit when the items were built. */
    protected int viewMode;

    /**
     * viewer and docView are always the same frame.
     */
    public BaseViewController(EvBaseViewerFragment viewer, View anchorView) {
        super(viewer, anchorView);
        this.viewer = this.docView = viewer;
    }

    /**
     * Thin names over the CaretController steps so the popup code can use its own terms.
     */
    protected final void addCommand(int id) {
        addItem(id);
    }

    protected final void updateRect(int left, int top, int right, int bottom) {
        updateAnchorRect(left, top, right, bottom);
    }

    protected final void refreshView() {
        scheduleRebuild();
    }

    /** The size of the popup for the items built. */
    protected PopupSize measure(int measureMode) {
        return super.computeSize(measureMode);
    }

    /**
     * Each final override below routes to an overridable hook whose default calls the
     * CaretController step. Subclasses override the hook, not these.
     */
    @Override
    protected final PopupSize computeSize(int anchorOffset) {
        // measure sees needsRedraw as the readiness at the time of measuring.
        needsRedraw = ready;
        return measure(anchorOffset);
    }

    /** Whether the popup may show now. */
    public boolean shouldHandleTouch() {
        return super.canDisplay();
    }

    @Override
    public final boolean canDisplay() {
        // touchEnabled is set before shouldHandleTouch runs so an override can read it, and it
        // goes to setVisible whatever display turns out to be.
        touchEnabled = canDismiss();
        boolean display = shouldHandleTouch();
        setVisible(touchEnabled);
        return display;
    }

    /** Adds the items for the caret or the object under edit. */
    protected void handleCaretAction() {
        super.buildItems();
    }

    @Override
    protected final void buildItems() {
        // Read before the items are built so handleCaretAction sees the current mode.
        viewMode = viewer.evBaseView.getViewMode();
        needsRedraw = ready;
        handleCaretAction();
        // Whatever handleCaretAction leaves in needsRedraw becomes the new readiness; an override
        // clears it to mark the popup not ready.
        ready = needsRedraw;
    }

    /** The document view takes the keys again. */
    protected void updateInputProc() {
        super.releaseInputFocus();
    }

    @Override
    protected final void releaseInputFocus() {
        updateInputProc();
    }

    /** The popup was hidden: the selection is cleared and the popup rebuilt. */
    protected void resetInput() {
        super.onHidden();
    }

    @Override
    protected final void onHidden() {
        resetInput();
    }

    /** Anchors the popup at what is under edit; false when that lies outside the view. */
    protected boolean scrollToCenter() {
        return super.canShow();
    }

    @Override
    protected final boolean canShow() {
        return scrollToCenter();
    }

    /** Runs the command of the item chosen. */
    protected void handleCommand(int cmd) {
        super.onItemClicked(cmd);
    }

    @Override
    protected final void onItemClicked(int id) {
        handleCommand(id);
    }
}
