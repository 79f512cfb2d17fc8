/*
 * Builds the inline popup menu items for a spreadsheet view from the object type of the current
 * target, the hyperlink under the caret and the activity's input state. populateItemsForMode picks
 * the item groups: saveDocument adds the link items and updateToolbar adds at most one of items
 * 88, 22 or 80. currentInfo and linkEnabled are shared between these calls. A click on item 23
 * opens the cached link through openCurrentItem and then closes this popup and its parent menu.
 */
package com.privenex.polarisoffice6.common.gesture;

import com.privenex.storage.FeatureFlags;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.share.ShareHelper;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.hyperlink.HyperLinkBase.LinkInfo;
import com.privenex.hyperlink.HyperLinkBase.LinkType;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

public class SheetInputController extends InlinePopupMenu {

	protected SheetActivity2 sheetActivity;

	public SheetInputController(EvBaseViewerFragment docActivity, InlineContextPopup contextUi) {
		super(docActivity, contextUi);
		sheetActivity = (SheetActivity2) docActivity;
	}

	@Override
	protected void populateItems() {}

	@Override
	void populateItemsForMode(int mode) {
		// Object types that match no case add no items at all.
		int cid = target.getObjectType();
		
		switch (cid) {
		case 18:
		case 96:
		case 196:
			if (linkEnabled)
				saveDocument(true);
			break;
		
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if (linkEnabled)
				saveDocument(true);
			break;

		case 0:
			// Type 0 gets items only in FIND action mode, while types 1 and 2 get the toolbar
			// items in any mode.
			if (docView.getActionMode() == OfficeConstants.ActionMode2.FIND){
				if (linkEnabled)
					saveDocument(true);
				updateToolbar();
			}
			break;
			
		case 1:
		case 2:
			if (linkEnabled)
				saveDocument(true);
			updateToolbar();
			break;			
		}
	}
	
	protected final void openCurrentItem() {
		LinkInfo link = HyperLinkBase.getInstance().getCurrent();
		// On small screens a "file:" link is ignored, whatever its type.
		if (DisplayUtils.isSmallScreen() && link != null && link.url.toLowerCase().startsWith("file:"))
			return;
		
		if (link != null && link.type != LinkType.NONE) {
			switch (link.type) {
			case LinkType.URL:
				HyperLinkBase.getInstance().openUrl(activity, link.url);
				break;
			// Removing the link also resets the sheet toolbar to NORMAL.
			case HyperLinkBase.ColorScaleProps.REMOVE_LINK:
				HyperLinkBase.getInstance().clearLink();
				sheetActivity.setToolbar(SheetToolbarType.NORMAL);
				break;
			case LinkType.MAIL:
				ShareHelper.getInstance().sendEmail(activity, link.url);
				break;
			case LinkType.SMS:
				ShareHelper.getInstance().sendSms(activity, link.url);
				break;
			case LinkType.BOOKMARK:
				sheetActivity.onEvent(46, 0, 0, 0, 0, link);
				break;
			}
		}
	}

	@Override
	protected boolean onItemClicked(int id) {
		boolean handled = false;
		switch (id) {
    	case 23:
			// Item 23 counts as handled even when nothing is opened, so the popup still closes.
			if (linkEnabled && activity != null)
				openCurrentItem();
    		handled = true;
    		break;
			
		case 62:
			// handled stays false here, so the click is also passed to super.onItemClicked and
			// this popup is not dismissed.
			openCurrentItem();
			break;
		}
		
		if (!handled)
			handled = super.onItemClicked(id);
		else {
			clearItems();
			super.dismiss();
			
			if (parentMenu.isShowing())
				parentMenu.dismiss();
		}

		return handled;
	}
	
	protected final void saveDocument(boolean withLink) {
		// The current link is fetched only once, while currentInfo is null, and that call also
		// turns linkEnabled on; later calls reuse the cached link.
		if (currentInfo == null) {
			currentInfo = HyperLinkBase.getInstance().getCurrent();
			linkEnabled = true;
		}

		if (currentInfo != null && currentInfo.type != LinkType.NONE) {
			addItem(23);
			if (!withLink){
				// Item 24 is only offered when withLink is false, and only after the flags are
				// refreshed and compat mode is off.
				FeatureFlags.refresh();
				if (!PortingUtil.isCompatMode()) {
					addItem(24);
				}
			}
		}
	}
	
	/** Adds the items of the link under the caret (opening it; editing it too unless withLink). */
	protected final void addLinkItems(boolean withLink) {
		saveDocument(withLink);
	}

	/** Adds the comment items (memo, comment) of the cell. */
	protected final void addExtraItems() {
		updateToolbar();
	}

	protected final void updateToolbar() {
		// A document of kind 17 gets no toolbar item.
		if (sheetActivity.getDocInfo().docKind == 17)
			return;
		// Example: with comment text present, item 88 is added if the function is active or input
		// is pending, otherwise item 22. With no text, item 80 is added only when neither holds.
		if (sheetActivity.isDocFunctionActive() && hasFilePath()) {
			addItem(88);
		} else if (hasFilePath()) {
			if (sheetActivity.isInputPending()) {
				addItem(88);
			} else {
				addItem(22);
			}
		} else if (!sheetActivity.isDocFunctionActive() && !sheetActivity.isInputPending()) {
			addItem(80);
		}
	}
	
	private static boolean hasFilePath() {
		String filePath = EvTaskManager.getInstance().getCommentText();
		// Empty text counts the same as null.
		return filePath != null && filePath.length() > 0;
	}
}
