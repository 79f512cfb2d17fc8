/*
 * Connects the app's hyperlink actions to the document engine: it opens links through Android view
 * intents and reads and writes link settings through the engine's shared hyperlink editor
 * structure. Each apply or remove method fetches that editor, fills in text, target and numeric
 * link-type codes, then pushes it back through the sheet or non-sheet setter, chosen by
 * getDocumentType() == 2. getLinkInfo does the reverse, mapping engine codes back into one reused
 * AboveAverageProps object, which logLinkAction later reads for the page number.
 */
package com.privenex.hyperlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import com.privenex.storage.FeatureFlags;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

/**
 * The linkInfo field is created lazily in getLinkInfo and then reused, so every caller gets the
 * same instance, overwritten on each call.
 */
final class HyperLinkHandler extends HyperLinkBase implements E {

	// hyperlink info
	private AboveAverageProps linkInfo;


	@Override
	public void launchUri(Context ctx, String szLink) {

		FeatureFlags.allowsPageNumbers();
		// In SDK mode the method returns here, and no intent is started.
		if(PortingUtil.isSdkMode()) {
			SdkManager.getInstance();
			return;
		}
		// lower-case only the scheme part of the link
		int nFP = szLink.indexOf(":");
		if( nFP >= 0 )
			szLink = szLink.substring( 0, nFP).toLowerCase(Locale.ROOT) + szLink.substring( nFP );
		Intent Linkintent = new Intent(Intent.ACTION_VIEW, Uri.parse(szLink));
		ctx.startActivity(Linkintent);
	}

	@Override
	public void applyHyperLink(String szText, String szUrl) {
		// get current hyperlink info.
		EV evCore = evInterface.EV();
		EV.HYPER_LINK_EDITOR editor = evCore.getHyperLinkEditor();

		// apply current hyperlink value.
		editor.szHyperLink = szUrl;
		editor.szHyperText = szText;

		// document type 2 is a spreadsheet
		if( getDocumentType() == 2 )
		{
			// getLinkInfo reads sheet code 3 back as SheetLinkType.LINK_URL.
			editor.nLinkType = 3;
			evInterface.ISetSheetHyperLinkInfo(editor);
		}
		else
		{
			// getLinkInfo reads non-sheet code 2 back as ColorScaleProps.FILE.
			editor.nLinkType = 2;
			editor.nRunType = 1;
			evInterface.ISetHyperLinkInfo(editor);
		}

	}

	@Override
	public void applyCellLink(String szText, String szDocName, int nSheetIndex) {
		// get current hyperlink info.
		EV evCore = evInterface.EV();
		EV.HYPER_LINK_EDITOR editor = evCore.getHyperLinkEditor();

		// apply current hyperlink value.
		editor.szHyperText = szText;

		if( getDocumentType() == 2 )
		{
			// nLinkType is not set on this branch, so the value already held by the shared editor
			// is sent with the cell target.
			editor.nSheet = nSheetIndex;
			editor.szHyperCell = szDocName;
			editor.szHyperLink = null;
			evInterface.ISetSheetHyperLinkInfo(editor);
		}
		else
		{
			editor.nLinkType = 1;
			editor.nRunType = 1;
			editor.szHyperLink = szDocName;
			evInterface.ISetHyperLinkInfo(editor);
		}
	}

	@Override
	public void applyPageLink(String text, int type, int pageNum) {
		EV evCore = evInterface.EV();
		EV.HYPER_LINK_EDITOR editor = evCore.getHyperLinkEditor();

		// map the link type to the engine's link kind
		int nLinkType = 1;
		// This maps app constants to engine codes and is the inverse of the non-sheet switch in
		// getLinkInfo. Code 11 is never produced, and unknown types fall back to 0, the same as
		// URL. For example, PAGE_NUMBER with pageNum 5 sends nLinkType 9 and nPageNum 5.
		switch(type)
		{
			case ColorScaleProps.URL :
				nLinkType = 0;
				break;
			case ColorScaleProps.MAIL :
				nLinkType = 1;
				break;
			case ColorScaleProps.FILE :
				nLinkType = 2;
				break;
			case ColorScaleProps.BOOKMARK :
				nLinkType = 3;
				break;
			case ColorScaleProps.NEW_DOCUMENT :
				nLinkType = 4;
				break;
			case ColorScaleProps.PREV_PAGE :
				nLinkType = 5;
				break;
			case ColorScaleProps.NEXT_PAGE :
				nLinkType = 6;
				break;
			case ColorScaleProps.FIRST_PAGE :
				nLinkType = 7;
				break;
			case ColorScaleProps.LAST_PAGE :
				nLinkType = 8;
				break;
			case ColorScaleProps.PAGE_NUMBER :
				nLinkType = 9;
				break;
			case ColorScaleProps.OLE_MODIFY :
				nLinkType = 10;
				break;
			case ColorScaleProps.CHART_NAVIGATION :
				nLinkType = 12;
				break;
			case ColorScaleProps.REMOVE_LINK :
				nLinkType = 100;
				break;
			default :
				nLinkType = 0;
				break;
		}
		editor.nRunType = 1;
		editor.szHyperText = text;
		// Page and navigation links carry their target in nPageNum, so the link string is sent
		// empty.
		editor.szHyperLink = "";
		editor.nPageNum = pageNum;
		editor.nLinkType = nLinkType;

		evInterface.ISetHyperLinkInfo(editor);
	}

	@Override
	public void removeLink() {
		// remove hyperlink field
		EV evCore = evInterface.EV();
		EV.HYPER_LINK_EDITOR editor = evCore.getHyperLinkEditor();

		// apply current hyperlink value.
		editor.szHyperLink = "";

		if( getDocumentType() == 2 )
		{
			// Only the engine call removes a sheet link. The editor change above is not sent on
			// this branch.
			evInterface.ISheetRemoveHyperlink( (short)1 );
		}
		else
		{
			// remove hyperlink field
			editor.nLinkTypeMouseOver = 100;
			// Code 100 is the one getLinkInfo maps to ColorScaleProps.REMOVE_LINK.
			editor.nLinkType = 100;
			editor.nRunType = 3;
			evInterface.ISetHyperLinkInfo(editor);
        }
	}

	@Override
	public AboveAverageProps getLinkInfo() {
		int type;
		if( linkInfo == null )
			linkInfo = new AboveAverageProps();

		// Both branches below replace this editor with the result of the engine query.
		EV.HYPER_LINK_EDITOR linkInfoEditor = evInterface.EV().getHyperLinkEditor();
		if( getDocumentType() == 2 )
		{
			linkInfoEditor = evInterface.IGetSheetHyperLinkInfo();

			// null means the engine reported no link, and the caller gets null. linkInfo is still
			// allocated and keeps its earlier values.
			if( linkInfoEditor == null )
				return null;

			type = linkInfoEditor.nLinkType;

			// A code not listed here leaves sheetLinkType as it was set by an earlier call,
			// because linkInfo is reused.
			switch( type )
			{
				case 0:
					linkInfo.sheetLinkType = SheetLinkType.CELL_LINK;
					break;
				case 1:
					linkInfo.sheetLinkType = SheetLinkType.LINK_REF_SHEET;
					break;
				case 3:
					linkInfo.sheetLinkType = SheetLinkType.LINK_URL;
					break;
				case 7:
					linkInfo.sheetLinkType = SheetLinkType.LINK_MAIL;
					break;
				case 15:
					linkInfo.sheetLinkType = SheetLinkType.LINK_ACTION;
					break;
				case 31:
					linkInfo.sheetLinkType = SheetLinkType.LINK_DEFINED_NAME;
					break;
				case 32:
					linkInfo.sheetLinkType = SheetLinkType.LINK_REF_SHEET_DEFINED_NAME;
					break;
				case 64:
					linkInfo.sheetLinkType = SheetLinkType.LINK_MACRO;
					break;
			}
		}
		else
		{
			linkInfoEditor = evInterface.IGetHyperLinkInfo(false, 0, 0);

			if( linkInfoEditor == null )
				return null;

			type = linkInfoEditor.nLinkType;

			// As with sheets, a code not listed leaves linkType unchanged from a previous call.
			switch( type )
			{
				case 0:
					linkInfo.linkType = ColorScaleProps.URL;
					break;
				case 1:
					linkInfo.linkType = ColorScaleProps.MAIL;
					break;
				case 2:
					linkInfo.linkType = ColorScaleProps.FILE;
					break;
				case 3:
					linkInfo.linkType = ColorScaleProps.BOOKMARK;
					break;
				case 4:
					linkInfo.linkType = ColorScaleProps.NEW_DOCUMENT;
					break;
				case 5:
					linkInfo.linkType = ColorScaleProps.PREV_PAGE;

					break;
				case 6:
					linkInfo.linkType = ColorScaleProps.NEXT_PAGE;

					break;
				case 7:
					linkInfo.linkType = ColorScaleProps.FIRST_PAGE;

					break;
				case 8:
					linkInfo.linkType = ColorScaleProps.LAST_PAGE;

					break;
				case 9:
					linkInfo.linkType = ColorScaleProps.PAGE_NUMBER;

					break;
				case 10:
					linkInfo.linkType = ColorScaleProps.OLE_MODIFY;

					break;
				case 12:
					linkInfo.linkType = ColorScaleProps.CHART_NAVIGATION;

					break;
				case 100:
					linkInfo.linkType = ColorScaleProps.REMOVE_LINK;

					break;
			}
		}
		// These fields are copied for both document kinds.
		linkInfo.enabled = linkInfoEditor.bUse;
		linkInfo.autoHyper = linkInfoEditor.bAutoHyper;
		linkInfo.hyperText = linkInfoEditor.szHyperText;
		linkInfo.hyperLink = linkInfoEditor.szHyperLink;
		linkInfo.pageNum = linkInfoEditor.nPageNum;
		linkInfo.sheetNum = linkInfoEditor.nSheet;
		linkInfo.hyperCell = linkInfoEditor.szHyperCell;

		return linkInfo;
	}

	@Override
	public void runLink() {
		evInterface.ISheetHyperLinkRun();
	}


	@Override
	public void logLinkAction(int type) {
		switch( type )
		{
			case ColorScaleProps.LAST_PAGE:
				EventLogger.getInstance().logEvent( EventLogger.EventType.LAST_PAGE, 0);
				break;
			case ColorScaleProps.FIRST_PAGE:
				EventLogger.getInstance().logEvent( EventLogger.EventType.FIRST_PAGE, 0);
				break;
			case ColorScaleProps.NEXT_PAGE:
				EventLogger.getInstance().logEvent( EventLogger.EventType.NEXT_PAGE, 0);
				break;
			case ColorScaleProps.PREV_PAGE:
				EventLogger.getInstance().logEvent( EventLogger.EventType.PREV_PAGE, 0);
				break;
			case ColorScaleProps.PAGE_NUMBER:
				// linkInfo is null until getLinkInfo has run, so the page number logged here comes
				// from the most recent getLinkInfo call.
				EventLogger.getInstance().logEvent( EventLogger.EventType.PAGE_NUMBER, linkInfo.pageNum);
				break;
			default:
				break;
		}



	}

	@Override
	public boolean hasLink() {
		// This uses the non-sheet query for every document type.
		return evInterface.IGetHyperLinkInfo(false, 0, 0) != null;
	}

}
