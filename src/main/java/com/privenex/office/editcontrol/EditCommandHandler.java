/*
 * Forwards editing commands to static NativeEditor calls, choosing arguments by operation and, for
 * several commands, by document type. Type 2 documents use IEditDocument variants for paste and
 * paste special, while other types go through ISetFormCopyPaste, and select all clears the frame
 * set first except on type 2. Key handling switches on DocTypeHelper.sCounter. getCaretInfo copies
 * native operation info into one CaretInfo that is reused across calls.
 */
package com.privenex.office.editcontrol;

import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

final class EditCommandHandler extends EventLogger implements E.EV_EDIT_OBJECT_TYPE {

	/**
	 * Reused by every getCaretInfo call, so a reference returned earlier is overwritten by the
	 * next call.
	 */
	CaretInfo caretInfo = new CaretInfo();
	
	@Override
	public void selectAll() {
		int type = getDocumentType();
		// Type 2 skips IClearFrameSet and only selects all.
		if (type != 2)
			NativeEditor.IClearFrameSet();
		NativeEditor.ISelectAll();
	}

	@Override
	public void cut() {
		// cut and copy make the same call and differ only in the first argument, 1 versus 0.
		NativeEditor.IEditDocument(1, 0, null, 0);
	}

	@Override
	public void copy() {
		NativeEditor.IEditDocument(0, 0, null, 0);
	}

	@Override
	public void paste() {
		int type = getDocumentType();
		if (type == 2) {
			NativeEditor.IEditDocument(20, 0, null, 0);
		} else {
			NativeEditor.ISetFormCopyPaste(0);
		}
	}

	@Override
	public void insertText(String fileName, int c2s) {
		NativeEditor.IEditDocument(2, 0, fileName, c2s);
	}

	
	@Override
	public void pasteSpecial(String markString, int updateBG) {
		int type = getDocumentType();
		if (type == 2) {
			NativeEditor.IEditDocument(4, 0, markString, updateBG);
		} else {
			NativeEditor.ISetFormCopyPaste(1);
		}
	}

	@Override
	public void insertObject(String fileName, int c2s) {
		NativeEditor.IEditDocument(3, 0, fileName, c2s);
	}

	@Override
	public void insertPicture(String file, int c2s) {
		NativeEditor.IEditDocument(6, 0, file, c2s);
	}

	@Override
	public void insertFunction(String funcName) {
		// Shares the first argument with insertText but uses a different second argument (2 here,
		// 1 for equations) and passes a fixed 1 as the last argument in place of a caller's c2s.
		NativeEditor.IEditDocument(2, 2, funcName, 1);
	}

	@Override
	public void insertEquation(String xmlStr) {
		NativeEditor.IEditDocument(2, 1, xmlStr, 1);
	}

	@Override
	public void handleKeyPress() {
		// the key action depends on the current document type code
		switch (DocTypeHelper.sCounter) {
		case 3:
			NativeEditor.ICharInsert(2, 0x08, 0, 0);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 25:
		case 26:
		case 27:
		case 96:
		case 113:
		case 196:
		case 512:
		case 768:
		case 769:
		case 770:
			// For these codes the key deletes the selected object while the editor is in lasso
			// view mode, and otherwise sends the same character insert as code 3.
			if(NativeEditor.IsLassoViewMode_Editor())
				NativeEditor.ISetObjDelete();
			else
				NativeEditor.ICharInsert(2, 0x08, 0, 0);
			break;
		// Codes 2 and 8 send a different character, with the third argument set to 1.
		case 2:
		case 8:
			NativeEditor.ICharInsert(2, 0x2e, 1, 0);
			break;
		case 1:
			NativeEditor.ISheetClear(0);
			break;
		// Codes not listed do nothing.
		default:
		}
	}
	
	@Override
	public CaretInfo getCaretInfo() {
		EV.BWP_OP_INFO op = NativeEditor.IGetBWPOpInfo_Editor();
		// Returns null when the native side has no operation info, and caretInfo then keeps its
		// previous values.
		if (op == null)
			return null;
		caretInfo.caretMode = op.nCaretMode;
		caretInfo.statusOp = (int) op.nStatusOP;
		caretInfo.objectType = op.nObjectType;
		caretInfo.statusOpEx = op.nStatusOPEx;
		return caretInfo;
	}
	
	@Override
	public void clearAllFormat() {
		NativeEditor.IClearAllFormat();
	}
	
	@Override
	public void clearSheet(int mode_selector) {
		// Selector values are remapped rather than passed through: 0 becomes 2, 1 becomes 0 and 2
		// becomes 1; any other value makes no call.
		switch (mode_selector) {
		case 0:
			NativeEditor.ISheetClear(2);
			break;
		case 1:
			NativeEditor.ISheetClear(0);
			break;
		case 2:
			NativeEditor.ISheetClear(1);
			break;
		}
	}
	
	@Override
	public String getMarkString() {
		return NativeEditor.IGetMarkString();
	}
	
	@Override
	public boolean isDocumentModified() {
		return NativeEditor.IDocumentModified_Editor();
	}

	@Override
	public long getEditStatus() {
		return NativeEditor.IGetEditStauts_Editor();
	}
	
	@Override
	public void movePage(int moveType, int m_dPageNum) {
		// Starts at 0, so a moveType not listed below moves with the same code as PAGE_FIRST.
		int type = 0;
		switch (moveType) {
		case EventType.PAGE_FIRST: type = 0; break;
		case EventType.PAGE_PREV: type = 1; break;
		case EventType.PAGE_NEXT: type = 3; break;
		case EventType.PAGE_LAST: type = 5; break;
		case EventType.PAGE_CURRENT: type = 6; break;
		}
		NativeEditor.IMovePage(type, m_dPageNum);
	}
}
