/*
 * Builds and handles the sheet sub-menu. While the parent is not ready, find mode is off and the
 * keypad is neither visible nor flagged hidden, populateItemsForMode picks item ids by the
 * selected object type; when the parent is ready or find mode is on, it defers to the superclass.
 * onItemClicked first leaves multi-select mode, then runs the action for ids it knows. It then
 * clears its items and dismisses itself and the parent popup; other ids go to the superclass. The
 * parent menu is cast to SheetGestureHandler so that its selectionActive and pendingRedraw flags
 * can be read and set, which links the two popups.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.engine.core.protect.SheetProtection;
import com.privenex.chart.format.FormatProvider;
import com.privenex.chart.format.SheetOperations;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class SheetMenuHandler extends SheetInputController {

    public SheetMenuHandler(final EvBaseViewerFragment owner, final InlineContextPopup parent) {
        super(owner, parent);
        // The sheet document type is fixed at construction, before any item is built.
        viewMode = ControlStyles.DocumentType.eSheet;
    }

    @Override
    final void populateItemsForMode(final int mode) {
        // If this condition holds but the keypad is visible or flagged hidden, nothing is added
        // and the superclass is not called either. The else branch belongs to this outer test
        // only.
        if (!this.isParentReady() && this.sheetActivity.getActionMode() != OfficeConstants.ActionMode2.FIND) {
            if (!this.sheetActivity.isKeypadVisible() && !this.sheetActivity.keypadHidden) {
                // This local name shadows the viewMode field; it holds the selected object type,
                // not the document type.
                int viewMode = this.target.getObjectType();

                switch (viewMode) {
                // Item 46 is added once, whether the target is grouped or merely contains a group.
                case 113:
                    if (this.target.canGroup()) {
                        addItem(45);
                    }

                    if (this.target.isGrouped()) {
                        addItem(46);
                    } else if (this.target.containsGroup()) {
                        addItem(46);
                    }

                    if (this.target.canArrange()) {
                        addItem(35);
                    }
                    return;
                case 1:
                    // Compact mode offers a different item list from the full layout below.
                    if (SheetActivity2.isCompactMode()) {
                        // Items 47 and 74 need an active cell and the parent's selectionActive
                        // flag. The flag is only true after the parent's onPostShow has run for
                        // object type 1.
                        if (this.sheetActivity.hasActiveCell() && ((SheetGestureHandler) this
                                .parentMenu).selectionActive) {
                            addItem(47);
                            addItem(74);
                        }

                        addItem(67);

                        // Item 48 appears only after item 67 has been clicked, because that click
                        // sets pendingRedraw on the parent.
                        if (((SheetGestureHandler) this.parentMenu).pendingRedraw) {
                            addItem(48);
                        }

                        addItem(40);
                        // Item 89 is added with a state that is the negation of whether formatting
                        // is enabled.
                        addItemWithState(89, !FormatProvider.getInstance().isFormatEnabled());
                        addItem(90);
                        addItem(91);
                        addItem(51);
                        addItem(92);
                        addItem(93);

                        // Item 65 is omitted when the document kind is 3.
                        if (this.docView.getDocInfo().docKind != 3) {
                            addItem(65);
                        }

                        addExtraItems();

                        if (linkEnabled) {
                            addLinkItems(false);
                        }

                        // Items 30 and 81 need text editing or input focus, and the edit text must
                        // be non-empty.
                        if ((this.sheetActivity.isEditingText() || this.sheetActivity.hasInputFocus())
                                && !this.sheetActivity.editText.equals("")) {
                            addItem(30);
                            addItem(81);
                        }
                    } else {
                        if (this.sheetActivity.hasActiveCell() && ((SheetGestureHandler) this
                                .parentMenu).selectionActive) {
                            addItem(47);
                            addItem(74);
                        }

                        addItem(67);

                        if (((SheetGestureHandler) this.parentMenu).pendingRedraw) {
                            addItem(48);
                        }

                        // Sheet protection decides between the pair 76/78 and the pair 75/50.
                        if (SheetProtection.getInstance().isLocked()) {
                            addItem(76);
                            addItem(78);
                        } else {
                            addItem(75);
                            addItem(50);
                        }

                        addItem(51);

                        // With a freeze, sorting adds item 41. Without one, it adds 44 with the
                        // negated filter state. Example: no freeze, sort allowed and filter on
                        // gives 44 with state false.
                        if (this.sheetActivity.hasFreeze()) {
                            if (this.sheetActivity.canSort()) {
                                addItem(41);
                            }
                        } else if (this.sheetActivity.canSort()) {
                            addItemWithState(44, !this.sheetActivity.isFilterOn());
                        }

                        addItem(93);
                        addItem(56);
                        addItem(53);

                        if (this.docView.getDocInfo().docKind != 3) {
                            addItem(65);
                        }

                        addExtraItems();

                        if (linkEnabled) {
                            addLinkItems(false);
                        }

                        if (this.sheetActivity.isEditingText() || this.sheetActivity.hasInputFocus()) {
                            if (!this.sheetActivity.editText.equals("")) {
                                addItem(30);
                                addItem(81);
                            }
                        }
                    }
                    return;
                // This matches the compact type-1 list, except that item 75 takes the place of 40,
                // and it applies whether or not compact mode is on.
                case 2:
                    if (this.sheetActivity.hasActiveCell() && ((SheetGestureHandler) this
                            .parentMenu).selectionActive) {
                        addItem(47);
                        addItem(74);
                    }

                    addItem(67);

                    if (((SheetGestureHandler) this.parentMenu).pendingRedraw) {
                        addItem(48);
                    }

                    addItem(75);
                    addItemWithState(89, !FormatProvider.getInstance().isFormatEnabled());
                    addItem(90);
                    addItem(91);
                    addItem(51);
                    addItem(92);
                    addItem(93);

                    if (this.docView.getDocInfo().docKind != 3) {
                        addItem(65);
                    }

                    addExtraItems();

                    if (linkEnabled) {
                        addLinkItems(false);
                    }

                    if (this.sheetActivity.isEditingText() || this.sheetActivity.hasInputFocus()) {
                        if (!this.sheetActivity.editText.equals("")) {
                            addItem(30);
                            addItem(81);
                        }
                    }
                    return;
                case 15:
                    addItem(34);

                    // Item 35 is added only when the object's vertical position is nonzero.
                    if (this.target.getObjectPosition().y != 0) {
                        addItem(35);
                    }
                    return;
                case 0:
                    // Edit items are offered only when the document view reports find mode and the
                    // edit text is non-empty.
                    if (this.docView.getActionMode() == OfficeConstants.ActionMode2.FIND) {
                        if (this.sheetActivity.isEditingText()) {
                            if (this.sheetActivity.editText.length() > 0) {
                                addItem(30);
                                addItem(81);
                            }
                        }
                    }
                    return;
                case 8:
                    // Item 60 is skipped during multi-select, but 82 and 34 are always added.
                    if (this.docView.getActionMode() != OfficeConstants.ActionMode2.MULTI_SELECT) {
                        addItem(60);
                    }

                    addItem(82);

                    if (linkEnabled) {
                        addLinkItems(false);
                    }

                    addItem(34);
                    return;
                case 5:
                    addItem(60);

                    if (linkEnabled) {
                        addLinkItems(false);
                    }

                    addItem(33);
                    addItem(34);

                    if (this.target.getObjectPosition().y != 0) {
                        addItem(35);
                    }

                    addItem(36);
                    return;
                case 13:
                    addItem(34);
                    return;
                case 10:
                    // In multi-select mode this object type gets no items at all.
                    if (this.docView.getActionMode() != OfficeConstants.ActionMode2.MULTI_SELECT) {
                        addItem(60);

                        if (this.target.isGrouped()) {
                            addItem(46);
                        } else if (this.target.containsGroup()) {
                            addItem(46);
                        }

                        if (this.target.canArrange()) {
                            addItem(35);
                        }
                    }
                    return;
                case 11:
                    if (this.sheetActivity.hasActiveCell() && ((SheetGestureHandler) this
                            .parentMenu).selectionActive) {
                        addItem(47);
                        addItem(74);
                    }

                    addItem(67);

                    if (((SheetGestureHandler) this.parentMenu).pendingRedraw) {
                        addItem(48);
                    }

                    addItem(76);
                    addItemWithState(78, !FormatProvider.getInstance().isFormatEnabled());
                    addItem(51);

                    if (this.sheetActivity.hasFreeze()) {
                        if (this.sheetActivity.canSort()) {
                            addItem(41);
                        }
                    } else if (this.sheetActivity.canSort()) {
                        addItemWithState(44, !this.sheetActivity.isFilterOn());
                    }

                    addItem(93);
                    addItem(56);

                    if (this.sheetActivity.hasChart()) {
                        addItem(55);
                    }

                    // Item 59 needs bit 0x40 of the mask, and the mask must not be -1. Example: a
                    // mask of 0x40 adds it, while -1 does not, even though the bit is set.
                    if ((this.sheetActivity.formatState.mask & 0x40L) != 0L && this.sheetActivity.formatState.mask != -1L) {
                        addItem(59);
                    }

                    addItem(57);

                    if (this.docView.getDocInfo().docKind != 3) {
                        addItem(65);
                    }
                    return;
                case 12:
                    if (this.sheetActivity.hasActiveCell() && ((SheetGestureHandler) this
                            .parentMenu).selectionActive) {
                        addItem(47);
                        addItem(74);
                    }

                    addItem(67);

                    if (((SheetGestureHandler) this.parentMenu).pendingRedraw) {
                        addItem(48);
                    }

                    addItem(77);
                    addItem(79);
                    addItem(51);

                    if (this.sheetActivity.hasFreeze()) {
                        if (this.sheetActivity.canSort()) {
                            addItem(41);
                        }
                    } else if (this.sheetActivity.canSort()) {
                        addItemWithState(44, !this.sheetActivity.isFilterOn());
                    }

                    addItem(93);
                    addItem(53);

                    if (this.sheetActivity.hasChart()) {
                        addItem(52);
                    }

                    // Same rule with bit 0x80 for item 58. A mask of 0xC0 adds it; -1 does not.
                    if ((this.sheetActivity.formatState.mask & 0x80L) != 0L && this.sheetActivity.formatState.mask != -1L) {
                        addItem(58);
                    }

                    addItem(54);

                    if (this.docView.getDocInfo().docKind != 3) {
                        addItem(65);
                    }
                    return;
                // All six object types share one list: 60, optional link items, 34, and 35 when
                // the vertical position is nonzero.
                case 6:
                case 7:
                case 9:
                case 18:
                case 96:
                case 196:
                    addItem(60);

                    if (linkEnabled) {
                        addLinkItems(false);
                    }

                    addItem(34);

                    if (this.target.getObjectPosition().y != 0) {
                        addItem(35);
                    }
                    return;
                }
            }
        } else {
            // Used when the parent is ready or find mode is on.
            super.populateItemsForMode(mode);
        }
    }

    @Override
    protected final boolean onItemClicked(final int itemId) {
        // Any id marked handled here leads to clearing the items and closing both popups below.
        boolean handled = false;

        // Animation is stopped before multi-select mode is switched back to normal, whichever item
        // was clicked.
        if (this.docView != null && this.docView.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT) {
            TransitionManager.getInstance().setAnimating(false);
            this.docView.setActionMode(OfficeConstants.ActionMode2.NORMAL);
        }

        switch (itemId) {
        case 47:
            // The conditions are checked again at click time. If they fail, no command is sent,
            // but the item still counts as handled and the menus close.
            if (((SheetGestureHandler) this.parentMenu).selectionActive && this.sheetActivity.hasActiveCell()) {
                this.sheetActivity.sendSheetCommand(47);
            }
            handled = true;
            break;
        case 40:
        case 75:
            // Item 75 shares the formula input handling of item 40
            final int viewMode = this.target.getObjectType();

            if (viewMode != 4 && viewMode != 2) {
                if (!SheetActivity2.isCompactMode()) {
                    this.sheetActivity.runSheetAction(SheetActivity2.SheetAction.FORMULA);
                } else {
                    this.sheetActivity.showFormulaInput();
                }
            } else {
                this.sheetActivity.runSheetAction(SheetActivity2.SheetAction.RANGE_FORMULA);
            }
            handled = true;
            break;
        case 26:
        case 27:
        case 28:
            // The current item is opened only when links are enabled and link info is present.
            // Either way the click is consumed.
            if (this.linkEnabled && this.currentInfo != null) {
                this.openCurrentItem();
            }
            handled = true;
            break;
        case 50:
            this.sheetActivity.runSheetAction(SheetActivity2.SheetAction.CELL);
            handled = true;
            break;
        case 76:
            // Items 76 and 77 send commands 778 and 779, both with arguments 1 and 1.
            this.sheetActivity.sendCommand(778, 1, 1);
            handled = true;
            break;
        case 77:
            this.sheetActivity.sendCommand(779, 1, 1);
            handled = true;
            break;
        case 78:
            this.sheetActivity.runSheetAction(SheetActivity2.SheetAction.ROW);
            handled = true;
            break;
        case 79:
            this.sheetActivity.runSheetAction(SheetActivity2.SheetAction.COLUMN);
            handled = true;
            break;
        case 67:
            // Besides committing the logger, this sets the parent's pendingRedraw flag. That flag
            // makes item 48 appear the next time a type-1, 2, 11 or 12 list is built.
            EventLogger.getInstance().commit();
            ((SheetGestureHandler) this.parentMenu).pendingRedraw = true;
            handled = true;
            break;

        case 89:
            SheetOperations.getInstance().redo();
            handled = true;
            break;
        case 90:
            SheetOperations.getInstance().save();
            handled = true;
            break;
        case 91:
            final int currentMode = this.target.getObjectType();
            // The sheet name dialog opens only for object types 4, 1 and 2. For other types the
            // click is still consumed.
            if (currentMode == 4 || currentMode == 1 || currentMode == 2) {
                this.sheetActivity.showSheetNameDialog();
            }
            handled = true;
            break;
        case 92:
            this.sheetActivity.showSheetMenu();
            handled = true;
            break;
        case 93:
            SheetActivity2.toggleSheetFilter();
            handled = true;
            break;
        }

        // Unhandled ids fall to the superclass, and its result is returned. Handled ids clear the
        // items, dismiss this menu, and then dismiss the parent only if it is still showing.
        if (!handled) {
            handled = super.onItemClicked(itemId);
        } else {
            this.clearItems();
            super.dismiss();
            if (this.parentMenu.isShowing()) {
                this.parentMenu.dismiss();
            }
        }

        return handled;
    }

    @Override
    protected final void populateItems() {
        // Items are built through the superclass only once the parent is ready; otherwise nothing
        // is added.
        if (this.isParentReady()) {
            super.populateItems();
        }
    }
}
