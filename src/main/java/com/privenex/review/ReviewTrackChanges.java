/*
 * Forwards review and track-changes calls to evInterface, translating ReviewBase constants to the
 * engine's integer codes and back. The mode setters first read the engine's current track-changes
 * info, so changing the review mode keeps the tracking flag and changing the flag keeps the mode.
 * Reading a revision reuses one ChangesInfo object from call to call.
 */
package com.privenex.review;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

final class ReviewTrackChanges extends ReviewBase implements E {
	private ChangesInfo changesInfo;

	@Override
	public void setReviewModeFromType(int docType) {
		int nCurMode = 1;

		// docType must lie between 1 and the number of ReviewMode values, or the index throws. A
		// slot left at 0 sends -1 to the engine.
		switch (ReviewEnumMaps.reviewModeMap[docType - 1]) {
		case 1: // ReviewMode.ORIGINAL
			nCurMode = 0;
			break;
		case 2: // ReviewMode.FINAL
			nCurMode = 2;
			break;
		case 3: // ReviewMode.MARKUP
			nCurMode = 1;
			break;
		case 4: // ReviewMode.CLEAN
			nCurMode = 3;
			break;
		default:
			nCurMode = -1;
			break;
		}
		
		// Reads the current tracking flag so that only the mode changes.
		evInterface.ISetTrackChangesMode(evInterface.IGetTrackChangesModeInfo().bTrackEnabled, nCurMode);
	}

	@Override
	public void setTrackEnabled(boolean isTrackEnabled) {
		evInterface.ISetTrackChangesMode(isTrackEnabled, evInterface.IGetTrackChangesModeInfo().nReviewMode);
	}

	@Override
	public void setMarkupShowState(boolean isInsertShow, boolean isDeleteShow) {
		// Engine slot 0 is insert markup and slot 1 is delete markup, as the two getters below
		// also use.
		evInterface.ISetTrackMarkupShowState(isInsertShow, 0);

		evInterface.ISetTrackMarkupShowState(isDeleteShow, 1);
	}

	@Override
	public boolean isTrackEnabled() {

		return evInterface.IGetTrackChangesModeInfo().bTrackEnabled;
	}

	@Override
	public int getReviewMode() {

		int nCurMode = ReviewMode.MARKUP;
		// Turns engine codes 0 to 3 back into ReviewMode constants; any other code gives MARKUP.
		switch (evInterface.IGetTrackChangesModeInfo().nReviewMode) {
		case 0:
			nCurMode = ReviewMode.ORIGINAL;
			break;
		case 1:
			nCurMode = ReviewMode.MARKUP;
			break;
		case 2:
			nCurMode = ReviewMode.FINAL;
			break;
		case 3:
			nCurMode = ReviewMode.CLEAN;
			break;
		}

		return nCurMode;
	}

	@Override
	public void setReviewMode(int nMode) {
		// nMode goes to the engine untranslated, unlike in setReviewModeFromType, so it must
		// already be an engine code.
		evInterface.ISetTrackChangesMode(evInterface.IGetTrackChangesModeInfo().bTrackEnabled, nMode);
	}

	@Override
	public boolean isInsertMarkupShown() {
		// True only when the engine returns exactly 1.
		return evInterface.IGetTrackMarkupShowState(0) == 1;
	}

	@Override
	public boolean isDeleteMarkupShown() {
		return evInterface.IGetTrackMarkupShowState(1) == 1;
	}

	@Override
	public ChangesInfo getChangesInfo(boolean forward) {
		// The same object is returned on every call, so a later call overwrites what an earlier
		// caller holds. A type code not listed below leaves type as it was.
		if (changesInfo == null)
			changesInfo = new ChangesInfo();
	
		// forward asks with 1 and backward with 0; null from the engine means no change was found,
		// and null is returned.
		EV.WORD_CHANGES_DATA wordsChanges = evInterface.IGetChangesContentInfo(forward ? 1 : 0);
		if (wordsChanges == null)
			return null;
	
		changesInfo.content = wordsChanges.szChangesContent;
		changesInfo.author = wordsChanges.szAuthor;
	
		switch (wordsChanges.nChangesType) {
		case 4:
			changesInfo.type = ChangeType.FORMAT;
			break;
		case 2:
			changesInfo.type = ChangeType.DELETE;
			break;
		case 8:
			changesInfo.type = ChangeType.MOVE;
			break;
		case 1:
			changesInfo.type = ChangeType.INSERT;
			break;
		case -1:
			changesInfo.type = ChangeType.NONE;
			break;
		}
	
		return changesInfo;
	}

	@Override
	public void setRevisionState(int nRevisionKind, int nMarkupShowState) {
		int nKind = 0;
		// Listing order and engine code differ: INSERT_DELETE gets 3, while the row and cell kinds
		// get 4 and 5. An unmapped slot keeps 0, the same as ALL_TYPES.
		switch (ReviewEnumMaps.changeTypeMap[nRevisionKind - 1]) {
		case 1: // RevisionKind.ALL_TYPES
			nKind = 0;
			break;
		case 2: // RevisionKind.FORMAT_CHANGE
			nKind = 1;
			break;
		case 3: // RevisionKind.STYLE_CHANGE
			nKind = 2;
			break;
		case 4: // RevisionKind.DELETE_ROW_CELL
			nKind = 4;
			break;
		case 5: // RevisionKind.INSERT_ROW_CELL
			nKind = 5;
			break;
		case 6: // RevisionKind.INSERT_DELETE
			nKind = 3;
			break;
		case 7: // RevisionKind.NO_TYPES
			nKind = 6;
			break;
		}
	
		int nState = 0;
		// Only INSERT and DELETE change the state; NONE or an unmapped slot sends 0.
		switch (ReviewEnumMaps.showStateMap[nMarkupShowState - 1]) {
		case 2: // MarkupType.INSERT
			nState = 1;
			break;
		case 3: // MarkupType.DELETE
			nState = 2;
			break;
		}
	
		evInterface.ISetRevisionState(nKind, nState);
	}

	@Override
	public int getReviewerCount() {
		return evInterface.IGetTotalReviewerNameCount();
	}

	@Override
	public boolean getReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo) {
		// Fills the caller's reviewerInfo for nIndex and returns the engine's result.
		return evInterface.IGetReviewerInfo(nIndex, reviewerInfo);
	}

	@Override
	public void setReviewerShowState(int[] arrReviewersId, int nMarkupShowState) {
		evInterface.ISetReviewerShowState(arrReviewersId, nMarkupShowState);
	}
	
}
