/*
 * Routes comment (memo) actions to the engine through evInterface. In mode 2 several methods call
 * dedicated comment calls; otherwise they fill the command data from getMemoCmdData and pass it to
 * IMemoCommand with a MemoCommand value minus one. The inherited commentId holds the selected
 * memo: selectComment and setCommentId set it, deleteComment, resetComment and the page-clearing
 * methods reset it to -1, and deleteComment, insertComment, getCommentPageNum and
 * getFirstCommentId read it. getCommentAuthor, getCommentDate and getCommentPageNumber issue no
 * command, so their values depend on earlier calls.
 */
package com.privenex.e.a.comment;

import android.content.Context;

import com.privenex.common.AuthorPreferences;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;

final class MemoController extends EvTaskManager {
	
	@Override
	public final void setCommentText(Context context, String msg) {
		
		// In mode 2 the text goes straight to ISheetInsertCommentText, skipping the show and
		// author steps below.
		if( getMode() == 2 ) {
			evInterface.ISheetInsertCommentText(msg); 
			return ;
		}
		
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		
		sCmd.bShow = true;
		// Memo display is switched on before INSERT, so the new memo is shown.
		evInterface.IMemoCommand( MemoCommand.SET_SHOW  - 1, sCmd );
		
		String author = PortingUtil.getAuthorName();
		// When the porting layer gives no author name, the name stored in the author preferences
		// is used.
		if( author == null)
			 sCmd.szAuthor = AuthorPreferences.getAuthor( context );
		else
			sCmd.szAuthor = author;
				
		// A null message is sent as an empty string, so INSERT never receives null text.
		sCmd.strMemo = (msg == null) ? "" : msg;
		evInterface.IMemoCommand( MemoCommand.INSERT - 1, sCmd );
	}

	@Override
	public final void moveToNextComment() {
		if( getMode() == 2 ) {
			evInterface.IGetNextCommentText() ;
			return ;
		}
		
		// 현재 선택된 메모에서부터 이동
		evInterface.getMemoCmdData().nMemoId = EvTaskManager.getInstance().getCurrentCommentId();
		// Outside mode 2 this sends MOVE starting from the currently selected id, the same command
		// and id that moveToPrevComment sends.
		evInterface.IMemoCommand(MemoCommand.MOVE - 1, evInterface.getMemoCmdData());
	}

	@Override
	public final void moveToPrevComment() {
		if( getMode() == 2 ) {
			evInterface.IGetPrevCommentText() ;
			return ;
		}		
		
		// 현재 선택된 메모에서부터 이동
		evInterface.getMemoCmdData().nMemoId = EvTaskManager.getInstance().getCurrentCommentId();
		evInterface.IMemoCommand(MemoCommand.MOVE - 1, evInterface.getMemoCmdData());		
	}

	@Override
	public final void deleteComment() {
		
		if( getMode() == 2 ) {
			evInterface.ISheetDeleteCommentText();
			return ;
		}			
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		sCmd.nMemoId = commentId;
		evInterface.IMemoCommand( MemoCommand.DELETE  - 1, sCmd );
		// The selection is reset after DELETE, so later MODIFY or GET_PAGE calls do not reuse the
		// deleted id.
		commentId = -1;		
	}

	@Override
	public final String getCommentText() {
		if( getMode() == 2 )
			return evInterface.IGetCommentText();
		// Outside mode 2 no text is returned here; loadCommentText reads text by id instead.
		return null;
	}

	@Override
	public final int getCommentFlag() {
		if( getMode() == 2 )
			return evInterface.IBrGetFlag( 256 ); 
		return 0;
	}

	@Override
	public final String loadCommentText(int id) {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		sCmd.nMemoId = id;
		// SELECT must come before GET_TEXT, so the text read back into strMemo belongs to the
		// given id.
		evInterface.IMemoCommand( MemoCommand.SELECT  - 1, sCmd );
		evInterface.IMemoCommand( MemoCommand.GET_TEXT - 1, sCmd );

		return sCmd.strMemo;
	}

	@Override
	public final boolean hasComment() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		evInterface.IMemoCommand( MemoCommand.GET_SHOW - 1, sCmd );
		// The current id is only checked while memos are shown; an id of -1 means none is
		// selected, so the result is false.
		if( sCmd.bShow  ) {
			evInterface.IMemoCommand( MemoCommand.GET_CURRENT_ID - 1, sCmd );
			return (sCmd.nMemoId != -1) ? true : false; 
		}
		
		return false;
	}

	
	@Override
	public final int getCommentId() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		evInterface.IMemoCommand( MemoCommand.GET_ID  - 1, sCmd );
		return sCmd.nMemoId;
	}

	@Override
	public final int getNextCommentId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand( MemoCommand.GET_NEXT  - 1, data);
		return data.nMemoId;
	}

	@Override
	public final int getLastCommentId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand( MemoCommand.GET_CURRENT_ID  - 1, data);
		return data.nMemoId;
	}
	
	@Override
	public final void setCommentId(int id) {
		commentId = id;
	}
	
	@Override
	public final void insertComment(String msg) {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();	// 엔진 메모리 참조 후 항상 Clear
		sCmd.strMemo = msg;
		// MODIFY targets commentId, so that id must be set first through selectComment or
		// setCommentId.
		sCmd.nMemoId = commentId;
		
		evInterface.IMemoCommand( MemoCommand.MODIFY  - 1, sCmd );
		sCmd.clear();
	}
	
	@Override
	public final void removeComment() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();	// 엔진 메모리 참조 후 항상 Clear
		// An id of -1 sent with SELECT leaves no memo selected, while commentId itself is kept.
		sCmd.nMemoId = -1;
		evInterface.IMemoCommand( MemoCommand.SELECT  - 1, sCmd );
		
		sCmd.clear();
	}
	
	@Override
	public final int getCurrentCommentId() {
		return commentId;
	}
	
	@Override
	public final int getCommentPageNum() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		sCmd.nMemoId = commentId;
		// page_num is zeroed first, so 0 is returned if GET_PAGE does not write a page.
		sCmd.page_num = 0;
		evInterface.IMemoCommand( MemoCommand.GET_PAGE  - 1, sCmd );
		return sCmd.page_num;
	}

	@Override
	public final String getCommentAuthor() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		return sCmd.szAuthor;
	}
	
	@Override
	public final String getCommentDate() {		
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		return sCmd.szDate;
	}
	
	@Override
	public final int getCommentPageNumber() {		
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		return sCmd.page_num;
	}

	@Override
	public final int getFirstCommentId() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		sCmd.nMemoId = commentId;
		sCmd.page_num = 0;
		evInterface.IMemoCommand( MemoCommand.GET_FIRST  - 1, sCmd );
		return sCmd.nMemoId;
	}

	@Override
	public final int[] getMemoIdArray() {
		return evInterface.IGetMemoIDArray();
	}

	@Override
	public final void resetComment() {
		commentId = -1;
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		sCmd.nMemoId = -1;
		evInterface.IMemoCommand( MemoCommand.SELECT  - 1, sCmd );
		sCmd.clear();		
	}

	@Override
	public final void clearCommentOnPage() {
		// Mode 3 clears the first page (MemoPage.FIRST minus one), and modes 1 and 6 send
		// CLEAR_PAGE with whatever page_num the data already holds. Any other mode does nothing
		// and keeps commentId.
		if( getMode() == 3 ) {
			EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
			sCmd.page_num = MemoPage.FIRST - 1;
			evInterface.IMemoCommand( MemoCommand.CLEAR_PAGE  - 1, sCmd );
			commentId = -1;
		} else if( getMode() == 1 || getMode() == 6 ) {
			EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
			evInterface.IMemoCommand( MemoCommand.CLEAR_PAGE  - 1, sCmd );
			commentId = -1;
		}	

	}

	@Override
	public final void saveCommentPage() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		// The page comes from the engine config's current page, and the command sent is the same
		// CLEAR_PAGE used for clearing.
		sCmd.page_num = EvInterface.getInterface().IGetConfig().nCurPage;
		evInterface.IMemoCommand( MemoCommand.CLEAR_PAGE  - 1, sCmd );
		commentId = -1;
	}
	
	@Override
	public final void showLastComment() {
		evInterface.IGetLastCommentText();	
	}
	
	@Override
	public final void showFirstComment() {
		evInterface.IGetFirstCommentText();
	}

	@Override
	public final void toggleCommentVisible() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		evInterface.IMemoCommand( MemoCommand.GET_SHOW  - 1, sCmd );
		
		// The flag is read first and then written back inverted: a shown state of true is sent to
		// SET_SHOW as false.
		sCmd.bShow = !sCmd.bShow; 
		
		evInterface.IMemoCommand( MemoCommand.SET_SHOW - 1, sCmd );
	}

	@Override
	public final boolean isCommentVisible() {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		evInterface.IMemoCommand( MemoCommand.GET_SHOW  - 1, sCmd );
		
		return sCmd.bShow; 		
	}

	@Override
	public final void selectComment(int id) {
		EV.MEMO_CMD_DATA sCmd = evInterface.getMemoCmdData();
		sCmd.nMemoId = id;
		evInterface.IMemoCommand( MemoCommand.SELECT  - 1, sCmd );
		// commentId is stored after SELECT, so later delete, modify and page queries target this
		// memo.
		commentId = id;		
	}
	
}
