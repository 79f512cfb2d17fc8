/*
 * Opens the hyperlink insert or edit screen, pre-filled from the current link info held by the
 * HyperLinkBase singleton. execute takes an object index, an event type and flags. It picks a full
 * activity on tablets or a dialog otherwise. It fills text, URL, bookmark, slide and mode extras
 * according to the event type (2 or other) and the object index. Every path that does not return
 * early adds the three call arguments as extras and launches with request code 20.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.text.TextUtils;

import com.privenex.common.dialog.DialogType;
import com.privenex.common.dialog.InsertHyperlinkDialog;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.ObjectClickHandler;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.util.DisplayUtils;

public final class InsertHyperlink extends ObjectClickHandler {
	
	public InsertHyperlink(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}

	@Override
	public boolean execute(final Object... object) {
		this.editMode = 24;
		int mode = 0;
		String activityTag = "insert_hyperlink";
		
		// The first three arguments must be Integers (object index, event type, flags); a missing,
		// null or non-Integer value throws at the unboxing cast.
		this.objectIndex = (Integer) object[0];
		this.eventType = (Integer) object[1];
		this.flags = (Integer) object[2];

		this.currentObject = HyperLinkBase.getInstance().getCurrentInfo();

		if (this.editMode != 24) {
			return true;
		}

		Intent intent;

		// The tablet check here and the one before launching must agree, since a tablet starts the
		// activity class while other devices show the dialog class.
		if (DisplayUtils.isTablet(this.baseFrame.getActivity().getApplicationContext())) {
			intent = new Intent(this.baseFrame.getActivity(), InsertHyperlinkActivity.class);
		} else {
			intent = new Intent(this.baseFrame.getActivity(), InsertHyperlinkDialog.class);
		}
		
		
		if (this.eventType == 2) {
			HyperLinkBase.HyperLinkInfo info = HyperLinkBase.getInstance().getCurrentInfo();
			// hasLink is false for a null info, so the info fields are read below only when info
			// exists.
			boolean hasLink = info != null && info.kind != HyperLinkBase.LinkKind.NONE;
			switch (this.objectIndex) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 18:
				// For objects 5 to 8 and 18, an existing link sends its target with mode 4; with
				// no link only mode 1 is sent.
				if (hasLink) {
					if(info.kind == HyperLinkBase.LinkKind.BOOKMARK || info.kind == HyperLinkBase.LinkKind.DOCUMENT_PLACE) {
						intent.putExtra("hyperlink_int_bookmark_info_1", info.bookmarkInfo1);
						intent.putExtra("hyperlink_string_bookmark_info_2", getBookmarkName(info.bookmarkInfo2));
					}else {
						intent.putExtra("hyperlink_string_url", info.url);	
					}
					mode = 4;
				} else {
					mode = 1;
				}
				intent.putExtra("hyperlink_int_mode", mode);
				break;

			// Object 1 also sends the link text; with no link the fragment's status text is
			// pre-filled and mode is 0.
			case 1:
				if (hasLink) {
					if(info.kind == HyperLinkBase.LinkKind.BOOKMARK || info.kind == HyperLinkBase.LinkKind.DOCUMENT_PLACE) {
						intent.putExtra("hyperlink_string_text", info.text);
						intent.putExtra("hyperlink_int_bookmark_info_1", info.bookmarkInfo1);
						intent.putExtra("hyperlink_string_bookmark_info_2", getBookmarkName(info.bookmarkInfo2));
					}else {
						intent.putExtra("hyperlink_string_text", info.text);
						intent.putExtra("hyperlink_string_url", info.url);
					}
					mode = 3;
				} else {
					intent.putExtra("hyperlink_string_text", this.baseFrame.getStatusText());
					mode = 0;
				}
				intent.putExtra("hyperlink_int_mode", mode);
				break;

			// Any other object index returns without building or launching anything.
			default:
				return true;
			}
		} else {
			HyperLinkBase.HyperLinkInfo info = HyperLinkBase.getInstance().getCurrentInfo();
			int iCaret = this.evInterface.IGetCaretInfo_Editor().bCaret;
			switch (this.objectIndex) {
			case 0:
			case 3:
				// only runs with caret state 1 or 2
				if (iCaret != 1 && iCaret != 2) {
					return true;
				}
				// With no valid link, mode 0 is sent with prefilled text: caret 2 with empty link
				// text gives the resource string wrapped as "<<...>>", otherwise the logger's
				// title.
				if (info == null || info.valid == false) {
					String selectedText = "";
					if (iCaret == 2 && info != null && TextUtils.isEmpty(info.text)) {
						selectedText = this.baseFrame.getActivity().getResources().getString(R.string.dm_hyperlink_select_from_document);
						selectedText = "<<" + selectedText + ">>";
					} else {
						selectedText = EventLogger.getInstance().getTitle();
					}
					intent.putExtra("hyperlink_string_text", selectedText);
					intent.putExtra("hyperlink_int_mode", 0);
					activityTag = "insert_hyperlink";
					break;
				}
				String szText = info.text;
				String szUrl = info.url;
				// The lower-cased copy is used only for prefix tests; the extras carry the URL as
				// stored.
				String szLowerUrl = (szUrl == null) ? null : szUrl.toLowerCase();
				
				if (szLowerUrl != null && szLowerUrl.length() > 0 && !szLowerUrl.startsWith("tel:")) {
					if (szLowerUrl.startsWith("http") || szLowerUrl.startsWith("mailto") || szLowerUrl.startsWith("file") || szLowerUrl.startsWith("ftp")) {
						intent.putExtra("hyperlink_string_url", szUrl);
					}else {
						intent.putExtra("hyperlink_string_bookmark_info_2", szUrl);
					}
					intent.putExtra("hyperlink_string_text", szText);
					intent.putExtra("hyperlink_int_mode", 3);
					activityTag = "edit_hyperlink";
					
					// The type is sent one lower, so a stored type of 3 arrives as 2.
					intent.putExtra("hyperlink_int_hyperlink_type", info.type - 1);
					intent.putExtra("hyperlink_int_slide_num", info.slideNum);
					if (info.autoStart) {
						intent.putExtra("hyperlink_boolean_auto", true);
					} else {
						intent.putExtra("hyperlink_boolean_auto", false);
					}
				} else {
					// An empty or tel: URL fills extras only for slide link types; other types
					// launch with just the common extras and no mode.
					if (info.type == HyperLinkBase.LinkType.SLIDE || info.type == HyperLinkBase.LinkType.FIRST_SLIDE || info.type == HyperLinkBase.LinkType.LAST_SLIDE || info.type == HyperLinkBase.LinkType.NEXT_SLIDE || info.type == HyperLinkBase.LinkType.PREVIOUS_SLIDE) {
						intent.putExtra("hyperlink_int_hyperlink_type", info.type - 1);
						intent.putExtra("hyperlink_int_slide_num", info.slideNum);
						intent.putExtra("hyperlink_string_text", szText);
						intent.putExtra("hyperlink_int_mode", 3);
					}
				}
				break;
	
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 18:
				if (info == null || info.valid == false) {
					intent.putExtra("hyperlink_int_mode", 1);
					break;
				}
				intent.putExtra("hyperlink_string_url", info.url);
				intent.putExtra("hyperlink_int_mode", 4);
	
				intent.putExtra("hyperlink_int_hyperlink_type", info.type - 1);
				intent.putExtra("hyperlink_int_slide_num", info.slideNum);
				break;
	
			// Other object indices still launch, carrying only the common extras.
			default:
				break;
			}
			
		}

		
		intent.putExtra("hyperlink_int_doctype", this.eventType);
		intent.putExtra("hyperlink_int_object_type", this.objectIndex);
		intent.putExtra("hyperlink_int_exttype", this.flags);
		
		if (DisplayUtils.isTablet(this.baseFrame.getActivity().getApplicationContext())) {
			// Both launch paths use request code 20; only the dialog path receives the activity
			// tag.
			this.baseFrame.startActivityForResult(intent, 20);
		} else {
			this.baseFrame.showAlertDialogForResult(DialogType.INSERT_HYPERLINK, intent, 20, activityTag);
		}
	
		return true;
	
	}
	
	@Override
	public void release() {
	}

	@Override
	public void handleIntent(Intent data) {
	}
	
	/**
	 * Returns the piece after the first "!", e.g. "Book!Mark1" gives "Mark1" and "a!b!c" gives
	 * "b"; input without "!" throws ArrayIndexOutOfBoundsException.
	 */
	private static String getBookmarkName(String szhavedName) {
		
		String szName = szhavedName.split("!")[1];
		
		return  szName; 
	}
	
	
}
