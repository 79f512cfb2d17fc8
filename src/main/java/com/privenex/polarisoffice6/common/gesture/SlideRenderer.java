package com.privenex.polarisoffice6.common.gesture;

import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.CaretHandleInfo;

/**
 * The menu of the slide editor's popup: the items of the text or object under edit,
 * laid out beside the popup (its sub popup).
 */
public final class SlideRenderer extends TextMenu {

    public SlideRenderer(EvBaseViewerFragment fragment, BaseViewController parent) {
        super(fragment, parent);
        parent.subPopup = this;
    }

    /** In edit mode a selected object (one with resize handles: a shape, text box, picture, chart...) offers to add an animation, and to edit its animations when it has some. */
    @Override
    void populateItemsForMode(int mode) {
        super.populateItemsForMode(mode);
        if (isParentReady() || target.getBaseType() != 2)
            return;
        addItem(71);
        if (SlideSettingsManager.getInstance().getInt(SlideSettingsManager.SettingKey.SLIDE_ANIMATION_COUNT, 0) > 0)
            addItem(72);
    }

    /** Insert comment (80): a new comment at the selection, which the editor then shows to be written (as the popup's own comment item, 19). */
    @Override
    protected boolean onItemClicked(int id) {
        if (id == 80)
            EvTaskManager.getInstance().startComment(activity, null);
        return super.onItemClicked(id);
    }

    /** A new layout: the items of the last one go. */
    public void prepare() {
        clearItems();
    }

    /** Lays the items out for what is under edit and shows them. */
    public void layout(CaretHandleInfo target, int measureMode) {
        show(target, measureMode);
    }
}
