/*
 * Decides which popup items to offer for a document selection and whether the popup stays ready,
 * based on the edit state held by the EventLogger singleton and the selected object reported by
 * docController. buildItems adds item ids through addItem, and the text-selection sub-popup, a
 * TextSelectMenu, is created here. hasItems then folds that sub-popup into the list as item 5.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

public final class DocGestureHandler extends CaretController {

    public DocGestureHandler(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
        this.subPopup = new TextSelectMenu(owner, this);
    }

    @Override
    protected final void buildItems() {
        // The edit state is read three times; mode picks the branch, while flags and extra are bit
        // masks tested below.
        final int editState = EventLogger.getInstance().getEditState().mode;
        final int editFlags = EventLogger.getInstance().getEditState().flags;
        final int editExtra = EventLogger.getInstance().getEditState().extra;

        // Modes 1, 2 and 4, and any mode other than 6 whose object type is 2, can only yield item
        // 1, which needs flag bit 4_194_304; mode 3 with object type 7 adds nothing.
        if (editState == 1) {
            if ((editFlags & 4_194_304) != 0) {
                addItem(1);
                return;
            }
        } else if (editState == 2) {
            // In FIND action mode item 1 is added whatever the flags hold.
            if (this.docEditor.getActionMode() == OfficeConstants.ActionMode2.FIND) {
                addItem(1);
                return;
            }
            if ((editFlags & 4_194_304) != 0) {
                addItem(1);
                return;
            }
        } else if (editState == 4) {
            if ((editFlags & 4_194_304) != 0) {
                addItem(1);
                return;
            }
        } else if (editState != 6 && this.docController.getObjectType() == 2) {
            if ((editFlags & 4_194_304) != 0) {
                addItem(1);
                return;
            }
        } else if (editState == 6) {
            final int state = this.docController.getObjectType();
            boolean notInnerText = true;
            final boolean inShape;

            if (state == 113) {
                // Item 16 needs flag bit 1024 set and bit 0 of extra clear: extra 2 passes, extra
                // 3 does not.
                if ((editFlags & 1024) != 0 && (editExtra & 1) != 1) {
                    addItem(16);
                }

                if (state == 113) {
                    final int count = this.docController.getObjectList().count;

                    // A selection containing type 14 or 19 suppresses item 1
                    for (int idx = 0; idx < count; ++idx) {
                        final int selType = this.docController.getObjectList().items[idx].objectType;

                        if (selType == 14 || selType == 19) {
                            notInnerText = false;
                            break;
                        }
                    }
                }
            }

            inShape = notInnerText;

            // Object type 5 stops here, with no item 1 and no read-only check.
            if (state == 5) {
                return;
            }

            if (state != 14 && state != 19 && inShape && (editFlags & 4_194_304) != 0) {
                addItem(1);
            }

            // Types 0 and 8 skip the read-only check; type 17, and type 10 with wrap type 1 at y
            // 0, return before reaching it.
            if (state != 0 && state != 8) {
                if (state != 10) {
                    if (state == 17) {
                        return;
                    }
                } else if (EvInterface.getInterface().IGetTextWrapType() == 1
                        && this.docController.getObjectPosition().y == 0) {
                    return;
                }

                // A read-only document clears ready but keeps any items already added.
                if (this.docEditor.getDocInfo().readOnly) {
                    this.ready = false;
                }
            }
        }
    }

    @Override
    public final boolean hasItems() {
        // When the sub-popup has items, item 5 is added; if it would be the only item it is
        // clicked at once and the items reset. The result is true in every case.
        if (this.subPopup.itemCount != 0) {
            if (this.itemCount > 0) {
                addItem(5);
            } else {
                addItem(5);
                onItemClicked(5);
                resetItems();
            }
        }

        return true;
    }
}
