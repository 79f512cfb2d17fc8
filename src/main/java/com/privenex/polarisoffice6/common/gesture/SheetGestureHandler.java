/*
 * Controls the sheet popup: whether it may display, which item ids it offers and where it is
 * anchored. Whenever a doc function is active, canDisplay, buildItems and canShow defer to
 * BaseSheetGestureHandler, and buildItems also does so in FIND mode. Otherwise the items depend on
 * keypad visibility, the selected object type, crop info and action mode, and onHidden clears the
 * shared EventLogger state before scheduling a rebuild.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.app.Activity;
import android.view.View;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;

public class SheetGestureHandler extends BaseSheetGestureHandler {
    private SheetActivity2 sheetActivity;
    private Activity hostActivity;

    public SheetGestureHandler(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
        this.subPopup = new SheetMenuHandler(owner, this);
        // The cast throws ClassCastException unless the owner fragment is a SheetActivity2.
        this.sheetActivity = (SheetActivity2) owner;
        this.hostActivity = owner.getActivity();
    }

    @Override
    public boolean canDisplay() {
        if (this.docEditor.isDocFunctionActive()) {
            return super.canDisplay();
        }

        // Pen or edit mode outside FIND hides the popup and clears forceUpdate; every other case
        // may display.
        if (this.docEditor.getActionMode() != OfficeConstants.ActionMode2.FIND && this.docEditor.isPenOrEditMode()) {
            this.forceUpdate = false;
            return false;
        }
        return true;
    }

    @Override
    protected final void buildItems() {
        if (this.docEditor.isDocFunctionActive()
                || this.sheetActivity.getActionMode() == OfficeConstants.ActionMode2.FIND) {
            super.buildItems();
            return;
        }

        // A hide-keypad command is sent on every build that reaches this point, before the keypad
        // state below is read.
        this.sheetActivity.onCommand(OfficeConstants.OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0,
                new Object[] { 0 });

        // With the keypad shown or flagged hidden, only item 1 is offered, and nothing at all when
        // crop baseType is 1.
        if (this.sheetActivity.isKeypadVisible() || this.sheetActivity.keypadHidden) {
            if (this.docController.getCropInfo().baseType == 1) {
                return;
            }

            addItem(1);
        } else {
            int state = this.docController.getObjectType();

            stateBlock:
            {
                boolean isColumnSet = true;

                // Types 14, 194 and 768 to 770 clear ready and return with no items; type 19 skips
                // items 2 and 1 but still reaches the item 4 and item 3 checks.
                switch (state) {
                case 14:
                case 194:
                case 768:
                case 769:
                case 770:
                    this.ready = false;
                    return;
                case 19:
                    break stateBlock;
                case 6:
                case 113:
                case 196:
                    addItem(16);

                    if (state == 113) {
                        final int count = this.docController.getObjectList().count;

                        // Every entry of these types is checked; any match suppresses items 2 and 1
                        for (int idx = 0; idx < count; ++idx) {
                            final int typeCode = this.docController.getObjectList().items[idx].objectType;

                            switch (typeCode) {
                            case 14:
                            case 19:
                            case 768:
                            case 769:
                            case 770:
                                isColumnSet = false;
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
                }

                // For types 6, 113 and 196, item 16 precedes these, so type 6 gives 16, 2, 1.
                if (isColumnSet) {
                    addItem(2);
                    addItem(1);
                }
            }

            // The listed types get item 4 only when baseType is not 1 and the sheet is not both in
            // FIND and editing text; in the other case item 4 depends on the active cell alone,
            // for any type.
            if (this.docController.getCropInfo().baseType != 1
                    && (this.docEditor.getActionMode() != OfficeConstants.ActionMode2.FIND
                            || !this.sheetActivity.isEditingText())) {
                switch (state) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 15:
                case 18:
                case 96:
                case 113:
                case 196:
                case 512:
                    if (this.sheetActivity.hasActiveCell()) {
                        addItem(4);
                    }
                    break;
                default:
                    break;
                }
            } else if (this.sheetActivity.hasActiveCell()) {
                addItem(4);
            }

            // Any nonzero baseType adds item 3, including 1.
            if (this.docController.getCropInfo().baseType != 0) {
                addItem(3);
            }
        }
    }

    @Override
    protected final void onHidden() {
        EventLogger.getInstance().reset();
        this.scheduleRebuild();
    }

    @Override
    protected final boolean canShow() {
        if (this.docEditor.isDocFunctionActive()) {
            return super.canShow();
        }

        boolean updated = false;
        CropInfo cropInfo;

        cropInfo = this.docController.getCropInfo();

        // Crop cropLeft 11 or 12 anchors a zero-size rect at the last touch of the sheet gesture
        // processor. FIND anchors at the top centre of the find region: left 100, right 300 and
        // top 40 give (200, 40). Otherwise the anchor and start points are used, and the result is
        // whatever updateAnchorRect returns.
        if (cropInfo.cropLeft == 11 || cropInfo.cropLeft == 12) {
            final int touchX = ((com.privenex.document.sheet.SheetGestureHandler) this.docEditor.evBaseView.getGestureProc()).lastTouchX;
            final int touchY = ((com.privenex.document.sheet.SheetGestureHandler) this.docEditor.evBaseView.getGestureProc()).lastTouchY;
            updated = this.updateAnchorRect(touchX, touchY, touchX, touchY);
        } else if (this.sheetActivity.getActionMode() == OfficeConstants.ActionMode2.FIND) {
            final int centerX = (this.sheetActivity.findRegion.rect.left + this.sheetActivity.findRegion.rect.right) / 2;
            final int top = this.sheetActivity.findRegion.rect.top;
            updated = this.updateAnchorRect(centerX, top, centerX, top);
        } else if (this.updateAnchorRect(cropInfo.anchorPoint.x, cropInfo.anchorPoint.y, cropInfo.startPoint.x,
                cropInfo.startPoint.y)) {
            updated = true;
        }

        return updated;
    }
}
