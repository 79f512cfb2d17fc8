/*
 * Builds the text-selection popup from the selected object type. Type 5 gets item 94. Type 3 in
 * find mode gets 30 and 81. Outside find mode, type 3 first adds link items chosen by the address
 * scheme, then 30 and 81, then 68 when a spell suggestion exists at the clip rectangle's corner.
 * Other types get nothing, and populateItems is empty.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.share.ShareHelper;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.storage.FileTypes;

public final class TextSelectMenu extends InlinePopupMenu {

    public TextSelectMenu(final EvBaseViewerFragment owner, final InlineContextPopup parent) {
        super(owner, parent);
    }

    @Override
    final void populateItemsForMode(final int mode) {
        this.evInterface.IGetBWPGrapAttrInfo_Editor();

        int viewMode = this.target.getObjectType();

        switch (viewMode) {
        case 5:
            addItem(94);
            break;
        case 3:
            if (this.docView.getActionMode() == OfficeConstants.ActionMode2.FIND) {
                addItem(30);
                addItem(81);
            } else {
                if (this.linkEnabled) {
                    // Link info is fetched only when links are enabled and none is cached yet.
                    if (this.currentInfo == null) {
                        this.currentInfo = HyperLinkBase.getInstance().getCurrentLink();
                        this.linkEnabled = true;
                    }

                    if (this.currentInfo != null && this.currentInfo.valid) {
                        String currentLink = this.currentInfo.address.toLowerCase();

                        if (currentLink.startsWith("tel:")) {
                            this.addItem(26);
                            this.addItem(27);
                            this.addItem(28);
                        } else if (currentLink.length() > 0 && (currentLink.startsWith("http:")
                                || currentLink.startsWith("https:") || currentLink.startsWith("file:")
                                || currentLink.startsWith("mailto:"))) {
                            addItem(23);
                        }
                    }
                }

                addItem(30);
                addItem(81);

                FileTypes.FeatureFlags.allowsThumbnails();
                // The clip rectangle is kept in bounds. When it is null, no suggestion is looked
                // up and item 68 is never added.
                this.bounds = this.docView.clipRect;
                if (this.bounds != null) {
                    this.pendingText = ShareHelper.getInstance().getSpellSuggestion(this.bounds.left, this.bounds.top);
                    // The suggestion is stored in pendingText, and 68 is offered only when one was
                    // found.
                    if (this.pendingText != null) {
                        addItem(68);
                    }
                }
            }
        }
    }

    @Override
    protected final void populateItems() {
    }
}
