/*
 * Runs the sheet context popup. canDisplay blocks pen or edit mode outside find mode. canShow
 * places the anchor from the crop info, the last touch point or the find region. buildItems
 * decides whether item 1 is offered, and openHyperlink acts on the current link according to its
 * type. The selectionActive flag is set in onPostShow, and release2 clears both flags. A
 * SheetInputController is built as the sub-popup, with this handler passed in as its parent.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.share.ShareHelper;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;

public class BaseSheetGestureHandler extends InlineContextPopup {

    /**
     * Set only by onPostShow when the selected object type is 1, and reset by release2. It is
     * package-visible so that sibling popups can read it.
     */
    boolean selectionActive;
    /**
     * Nothing in this class sets this flag to true. release2 only resets it to false.
     */
    boolean pendingRedraw;

    public BaseSheetGestureHandler(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
        // The sub-popup is created once per handler and receives this instance as its parent
        // popup.
        subPopup = new SheetInputController(owner, this);
    }

    @Override
    public final void release2() {
        // Both flags are cleared before the superclass release, so the next show starts with
        // neither flag set.
        selectionActive = false;
        pendingRedraw = false;
        super.release2();
    }

    @Override
    public boolean canDisplay() {
        // In find mode this method returns true even while pen or edit mode is on. Otherwise pen
        // or edit mode suppresses the popup and drops forceUpdate, so a forced anchor refresh is
        // not applied on a later show.
        if (docEditor.getActionMode() != OfficeConstants.ActionMode2.FIND && docEditor.isPenOrEditMode()) {
            forceUpdate = false;
            return false;
        }
        return true;
    }

    @Override
    protected void buildItems() {
        // Starts true. It becomes false only when a type-113 selection contains an object of type
        // 14 or 19.
        boolean isColumnSet = true;
        SheetActivity2 sheet = ((SheetActivity2) this.docEditor);
        int state = this.docController.getObjectType();
        // The hide-keypad command is sent on every build, before any item is chosen.
        sheet.onCommand(OfficeConstants.OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] { 0 });

        // For object type 113 the object list is scanned, stopping at the first entry of type 14
        // or 19. An empty list leaves the flag true. Example: entries of types {3, 19} clear the
        // flag on the second entry.
        if (state == 113) {
            final int count = this.docController.getObjectList().count;

            for (int idx = 0; idx < count; ++idx) {
                final int selType = this.docController.getObjectList().items[idx].objectType;

                if (selType == 14 || selType == 19) {
                    isColumnSet = false;
                    break;
                }
            }
        }

        // When the selection itself is type 14 or 19, nothing is added. If the keypad is neither
        // visible nor flagged hidden, item 1 needs only the flag. Otherwise the crop baseType must
        // also differ from 1.
        if (state != 14 && state != 19) {
            if (!sheet.isKeypadVisible() && !sheet.keypadHidden) {
                if (isColumnSet) {
                    addItem(1);
                }
            } else if (this.docController.getCropInfo().baseType != 1 && isColumnSet) {
                addItem(1);
            }
        }
    }

    @Override
    protected final void onPostShow() {
        // Only sets the flag; it is cleared through release2, not here.
        if (docController.getObjectType() == 1) {
            selectionActive = true;
        }
    }

    @Override
    protected final void openHyperlink() {
        final HyperLinkBase.LinkInfo linkInfo = HyperLinkBase.getInstance().getCurrentLink();

        // A missing link or type NONE ends the call before any dispatch.
        if (linkInfo == null || linkInfo.type == HyperLinkBase.LinkType.NONE) {
            return;
        }

        switch (linkInfo.type) {
        // Resets the link state and restores the normal sheet toolbar.
        case HyperLinkBase.ColorScaleProps.REMOVE_LINK:
            HyperLinkBase.getInstance().reset();
            ((SheetActivity2) this.docEditor).setToolbar(SheetToolbarType.NORMAL);
            break;
        case HyperLinkBase.LinkType.URL:
            HyperLinkBase.getInstance().openLink(this.activity, linkInfo.address);
            break;
        case HyperLinkBase.LinkType.MAIL:
            ShareHelper.getInstance().sendEmail(this.activity, linkInfo.address);
            break;
        case HyperLinkBase.LinkType.BOOKMARK:
            ((SheetActivity2) this.docEditor).onEvent(46, 0, 0, 0, 0, linkInfo);
            break;
        case HyperLinkBase.LinkType.SMS:
            ShareHelper.getInstance().sendSms(this.activity, linkInfo.address);
            break;
        default:
            break;
        }
    }

    @Override
    protected boolean canShow() {
        boolean updated = false;
        CropInfo cropInfo;

        // The forced path uses the crop anchor and start points, then clears forceUpdate so later
        // calls take the normal branches. The result is whatever updateAnchorRect reports.
        if (this.forceUpdate) {
            cropInfo = this.docController.getCropInfo();
            updated = this.updateAnchorRect(cropInfo.anchorPoint.x, cropInfo.anchorPoint.y,
                    cropInfo.startPoint.x, cropInfo.startPoint.y);
            this.forceUpdate = false;
        } else {
            cropInfo = this.docController.getCropInfo();

            // For crop values 11 or 12, the anchor collapses to the gesture processor's last touch
            // point, used as both corners.
            if (cropInfo.cropLeft == 11 || cropInfo.cropLeft == 12) {
                final int touchX = ((com.privenex.document.sheet.SheetGestureHandler) this.docEditor.evBaseView.getGestureProc()).lastTouchX;
                final int touchY = ((com.privenex.document.sheet.SheetGestureHandler) this.docEditor.evBaseView.getGestureProc()).lastTouchY;
                updated = this.updateAnchorRect(touchX, touchY, touchX, touchY);
            } else if (this.docEditor.getActionMode() == OfficeConstants.ActionMode2.FIND) {
                SheetActivity2 sheet = (SheetActivity2) this.docEditor;
                // In find mode the anchor is the top-center of the find rectangle. Example: left
                // 100, right 300, top 40 gives (200, 40) for both corners.
                final int centerX = (sheet.findRegion.rect.left + sheet.findRegion.rect.right) / 2;
                final int top = sheet.findRegion.rect.top;
                updated = this.updateAnchorRect(centerX, top, centerX, top);
            } else if (this.updateAnchorRect(cropInfo.anchorPoint.x, cropInfo.anchorPoint.y, cropInfo.startPoint.x,
                    cropInfo.startPoint.y)) {
                updated = true;
            }
        }

        return updated;
    }

    @Override
    protected final void prepare() {
        // Animation is stopped before multi-select mode is switched back to normal.
        if (this.docEditor.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT) {
            TransitionManager.getInstance().setAnimating(false);
            this.docEditor.setActionMode(OfficeConstants.ActionMode2.NORMAL);
        }
    }

    @Override
    protected final void releaseInputFocus() {
    }
}
