/*
 * Connects Android touch, pinch and keyboard input, plus the soft keyboard's text callbacks, to
 * the document engine reached through EvInterface. Tap, fling and scale callbacks read the current
 * action mode and the selected object type from the fragment and controller, then forward
 * coordinates through hidAction, send numbered actions, or show and hide the tool tip. Text
 * changes from the IME keep their state in fields shared across calls: the last composing text,
 * the selection end, and the composing and hard-commit flags. onTextChanged uses these to choose
 * between insert, delete and commit calls, and updateCaretPos reports the resulting selection back
 * to the InputMethodManager. Pinch zoom is a sequence, onScaleBegin then onScale then onScaleEnd,
 * joined through the inherited touchState.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.event.KeyListenerFactory.KeyEventCallback;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarType;
import com.privenex.document.slide.SlideActivity;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.gesture.GestureConstants.TouchState;
import com.privenex.office.docview.ime.EditorInputConnection;
import com.privenex.office.docview.ime.ImeInputProc;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.ImeUtils;
import com.privenex.base.DebugGuards;
import com.privenex.util.DisplayUtils;

public class EditGestureProcessor extends GestureProcessor implements KeyEventCallback {
	private final String tag = "EvEditGestureProc";

    private EvBaseViewerFragment            editFrame = null;
    private Activity              activity    = null;
    
    private int                     moveThreshold;
    
    /* IME 관련 flag */
    int composingStart = 0;
	/**
	 * Selection end last reported to the IME; deleteText measures the distance from it to the end
	 * of a replaced range.
	 */
	int prevSelection = 0;
	/**
	 * True when the previous onTextChanged call came from a composing IME; onTextChanged sets it
	 * at its end, and commitComposition clears it.
	 */
	protected boolean prevComposing = false;
	/**
	 * Set to the composing flag after each text change; when set, the next non-composing plain
	 * insert sends an empty commit instead of the text.
	 */
	protected boolean hardCommit = false; 
	/**
	 * Composing text as last sent to the engine; null until first set, and treated as length 0 in
	 * that state.
	 */
	protected String prevText = null;
	
	public Handler handler = null;
	/**
	 * Event time captured in onScaleBegin for pen modes; onScale waits 200 ms past it before
	 * choosing between panning and zooming.
	 */
	private long lastScaleTime = 0;
	/**
	 * Pinch span at onScaleBegin in pen modes, compared with the live span in onScale; reset to 0
	 * in onScaleEnd.
	 */
	private float initialSpan = 0;
	
	/**
	 * Link under the caret found on the last edit tap; it is only refreshed in NORMAL mode.
	 */
	HyperLinkBase.LinkInfo composingInfo = null;
	
	private View.OnKeyListener keyListener = null;
	
    /**
     * The fragment must be an EvBaseViewerFragment, because the cast happens unchecked; its
     * activity is captured once here and reused by the tap and link handlers.
     */
    public EditGestureProcessor ( DocumentBaseFragment fragment, DocSurfaceView surfaceView )
    {
        super ( fragment, surfaceView );
        applyTransition.apply();
        DebugGuards.guardSave();
        
        editFrame = (EvBaseViewerFragment)fragment;
        activity = editFrame.getActivity();
        
        applyTransition.apply();
        // Registers this object as the key callback on the view, so hardware keys reach onKeyEvent
        // and onKeyDown.
        keyListener = editFrame.keyListenerFactory.createKeyListener(this);
        viewController.getView().setOnKeyListener(keyListener);
        
        // Scales 40 by the density over 240 and rounds the result, so a density value of 480 gives
        // 480 * 40 / 240 = 80.
        moveThreshold = Math.round(DisplayUtils.getDensity(activity) * 40.0F / 240.0F);
    } // EditGestureProcessor
    
    @Override
    public final void release()
    {
        super.release();
    }
    
    @Override
    public final int getEditState()
    {
        return mDocController.getObjectType();
    }
    
    @Override
    public final CropInfo getEditInfo()
    {
        return mDocController.getObjectInfo();
    }
    
    @Override
    public final Point getCursorPoint()
    {
        return mDocController.getObjectPosition();
    }
    
    @Override
    public final Rect getCaretRect()
    {
        return mDocController.getBounds();
    }
    
    /**
     * Always returns true, so the touch counts as handled. The video status is read before the
     * bounds check, and it defaults to 0 when no video view exists.
     */
    @Override
    public final boolean handleVideoTouch(int x, int y)
    {
        Rect rect = mDocController.getBounds();
        int videoStatus = 0;
        
        if( ((SlideActivity)editFrame).videoView != null )
            videoStatus = ((SlideActivity)editFrame).videoView.getVideoStatus();
        DebugGuards.guardLoad();
        
        if(rect == null)
            return true;
        
        // The video status is changed only when the touch lands inside the object bounds, the
        // status is 0, and slide show mode is off.
        if ( rect.contains(x, y) )
        {
            if( videoStatus == 0 && !((SlideActivity)editFrame).isSlideShowMode()
                    && ((SlideActivity)editFrame).videoView != null )
                ((SlideActivity)editFrame).videoView.setVideoStatus(0);
        }
        return true;
    }
    
    @Override
    public final boolean isInsertMode()
    {
        return mDocController.getStatus().insertMode;
    }
    
    @Override
    public final boolean isOverwriteMode()
    {
        return mDocController.getStatus().overwriteMode;
    }
    
    @Override
    public final boolean isReadOnly()
    {
        return mDocController.getStatus().readOnly;
    }
    
    @Override
    public final boolean isComposing()
    {
        return mDocController.getStatus().composing;
    }
    
    @Override
    public final void setCaretData(int currentState, int[] color, int[] position)
    {
        mDocController.setState(currentState);
        mDocController.setColors(color);
        mDocController.setPositions(position);
    }   

    @Override
    public final void drawEdit(Canvas canvas, DocSurfaceView view)
    {
        // The controller's overlay is drawn only in the NORMAL, FIND and PEN_LASSO modes; the base
        // drawing runs afterwards in every mode, so it paints over the overlay.
        switch(editFrame.getActionMode())
        {
            case NORMAL:
            case FIND:
            case PEN_LASSO:
                if(mDocController != null)
                {
                    mDocController.drawOverlay(canvas, view);
                }
                break;
            default:
                break;
        }
        super.drawEdit(canvas, view);
    }
	
	@Override
    public boolean onDown(MotionEvent e)
    {
        super.onDown(e);
        return true;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        super.onScroll(e1, e2, distanceX, distanceY);
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        super.onSingleTapUp(e);
        return true;
    }
    
    @Override
    public final boolean handleDoubleTap(MotionEvent e)
    {
    	// Outside NORMAL and freeform-shape insertion, a double tap only hides the keyboard and is
    	// consumed.
    	if (editFrame.getActionMode() != ActionMode2.NORMAL
				&& editFrame.getActionMode() != ActionMode2.INSERT_FREEFORM_SHAPES) {
			showKeyboard(false);
			return true;
		}

		// For object type 8 the tap becomes a single action and stops here, with no HID event
		// sent.
		if (mDocController.getObjectType() == 8) {
			viewController.sendAction(14, 0, 0, 0, 0, null);
			return true;
		}

		if (mDocController.getObjectType() == 16
				|| mDocController.getObjectType() == 14)
			getToolTip().hide();

		// Forwards the tap to the engine as HID event 3, with the event time truncated to int. The
		// state is then marked DOUBLE_TAP so later callbacks can see it.
		this.hidAction(3, (int) e.getX(),
				(int) e.getY(), 0, (int) e.getEventTime(),
				DisplayUtils.getTouchFlags(e, -1));
		this.touchState = TouchState.DOUBLE_TAP;

		if (mDocController.getObjectType() == 3)
			getToolTip().hide();

		// Returns false even after handling, so the caller may continue its own double-tap
		// processing.
		return false;
	}
    
    /**
     * Pen modes consume single taps without action. For any other mode, the tap point becomes a
     * zero-size rect whose left and top go to event 7.
     */
    @Override
    public final boolean handleSingleTap(MotionEvent e1) 
    {
        if(editFrame.getActionMode() == ActionMode2.PEN_DRAW ||
           editFrame.getActionMode() == ActionMode2.PEN_HIGHLIGHT ||
           editFrame.getActionMode() == ActionMode2.PEN_RULER ||
           editFrame.getActionMode() == ActionMode2.PEN_LASSO || 
           editFrame.getActionMode() == ActionMode2.PEN_EREASE)     //pen action mode 시
        {
            return true;
        }
        
        if(mDocController.getObjectType() == 3)
        {
            getToolTip().hide();
            return true;
        }
        
        Rect rect = new Rect((int)e1.getX(), (int)e1.getY(), (int)e1.getX(), (int)e1.getY());
        editFrame.onEvent(7, rect.left, rect.top, 0, 0, null);        
        return true;
    }
    
    /**
     * Resolves a tap in edit mode in a fixed order. Guards and early exits come first, then the
     * comment or action handling. After that it decides tool tip visibility by object type, checks
     * for a hyperlink, and opens it. The edit panel is hidden whenever the method reaches its end.
     */
    @Override
    public final boolean handleTapEdit(MotionEvent e)
    {
    	DebugGuards.guardSave();
		if (activity == null)
			return true;

		final EvInterface evInterface = EvInterface.getInterface();
		if (evInterface == null)
			return true;

		// In FIND mode with object type 3, the tap only dismisses the tool tip.
		if (editFrame.getActionMode() == ActionMode2.FIND
				&& mDocController.getObjectType() == 3) {
			getToolTip().hide();
			return true;
		}

		int kType = editFrame.getDocInfo().docType;
		boolean commentShowing = false;

		// With a comment open, the keyboard is hidden and the flag steers the branches below;
		// otherwise action 15 is sent straight away.
		if (evInterface != null) {
			if(EvTaskManager.getInstance().isCommentShowing()) {
				commentShowing = true;
				showKeyboard(false);
			} else {
				viewController.sendAction(15, 0, 0, 0, 0, 0);
			}
		}

		// Freeform-shape insertion skips the tool tip, link and panel handling.
		if (editFrame.getActionMode() == ActionMode2.INSERT_FREEFORM_SHAPES)
			return true;

		boolean hyperlinkExist = false;

		if (mDocController == null || evInterface == null) {
			return true;
		}

		// The tool tip is first turned off, then turned back on only when the caret is visible
		// with a positive height (type 0) or the tap hits the object (type 2).
		getToolTip().setVisible(false);

		switch (mDocController.getObjectType()) {
		case 0:
			EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
			if (caretInfo.bCaret == 1 && caretInfo.nHeight > 0)
				this.getToolTip().setVisible(true);
			break;
		case 2:
			if (mDocController.hitTestObject((int) e.getX(), (int) e.getY()))
				getToolTip().setVisible(true);
			break;
		default:
			break;
		}

		// Links are looked up only in NORMAL mode, and only a LinkInfo with isLink set counts.
		if (editFrame.getActionMode() == ActionMode2.NORMAL && activity != null && evInterface != null) {
			composingInfo = HyperLinkBase.getInstance().getCurrentLink();
			hyperlinkExist = composingInfo != null && composingInfo.isLink;
		}

		// A comment together with a link shows the tool tip. A comment alone sends action 15 for
		// document types 1, 2 and 6 and hides the tool tip. A link alone is opened.
		if (commentShowing && hyperlinkExist) {
			getToolTip().setVisible(true); // 툴팁을 보이게 한다.
			getToolTip().show(); // 링크에 해당하는 탭을 보이게 한다.
		}
		else if (commentShowing) {
			switch (kType) {
			case 1:
			case 6:
				viewController.sendAction(15, 0, 0, 0, 0, 0);
				break;
			case 2:
				viewController.sendAction(15, 0, 0, 0, 0, 0);
				break;
			default:
			}
			this.getToolTip().setVisible(false);
		} else if (hyperlinkExist) {
			String strHyperlink = composingInfo.url;
			
			if (strHyperlink.startsWith("HTTP") || strHyperlink.startsWith("Http"))
				strHyperlink = strHyperlink.replaceFirst("H(TTP|ttp)", "http");
			
			HyperLinkBase.getInstance().openLink(activity, strHyperlink);
			this.getToolTip().setVisible(false);
		}

		if (getToolTip().isShowing()
				&& editFrame.getActionMode() != ActionMode2.MULTI_SELECT
				&& !getToolTip().isShowing()) {
			getToolTip().hide();
		}

		editFrame.onCommand(OfficeConstants.OfficeCommand.eOnHideEditPanel,
				0, 0, 0, 0, new Object[]{0});

		return true;
	}
    
   /**
    * Sends HID event 2 for the press, then runs the same path as a double tap, with its mode
    * checks and the DOUBLE_TAP state.
    */
   @Override
   public final void onDownTouch( MotionEvent e )
   {
       DebugGuards.guardSave();
       this.hidAction(2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtils.getTouchFlags(e, -1));
       this.handleDoubleTap(e);
   }
   
   /**
    * Pen draw, pen erase and pointer draw modes swallow flings, so drawing strokes are not taken
    * for page flings.
    */
   @Override
   public final boolean onFlingGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
   {
       switch(editFrame.getActionMode())
       {
           case PEN_DRAW:
           case PEN_EREASE:
           case POINTER_DRAW:
               return true;
           default:
               break;
       }
       
       // Unless ignoreActiveTouch is set, a fling is consumed while the controller reports an
       // active touch.
       if(!ignoreActiveTouch)
       {
           if(mDocController.hasActiveTouch())
           {
               return true;
           }
       }
       
       // Slide documents (type 3) get the slide fling callback before the base fling handling
       // runs.
       if ( editFrame.getDocInfo().docType == 3 )
       {
           ((SlideActivity)editFrame).onSlideFling();
       }
       return super.onFlingGesture(e1, e2, velocityX, velocityY);
   }
   
   //***********************************************************
   // CustomEditText callback
   //***********************************************************
   private final int MAX_INSERT_LENGTH = 256;
   
   /**
    * Text longer than MAX_INSERT_LENGTH is sent in pieces, each at composingOffset plus its start.
    * For example, 600 characters go as 256 at +0, 256 at +256 and 88 at +512.
    */
   @Override
   public final void insertText(String text, int isPreedit, int composingOffset)
   {  
       String sub = "";
       int compfrom = 0;
       
       int inslen = text.length();
       
       // Empty text is still passed to the engine once; commitComposition relies on this to send
       // an empty commit.
       if (inslen == 0)
       {
           DebugGuards.guardLoad();
           EvInterface.getInterface().IInsertString(text, isPreedit, composingOffset);
       }
       else
       {
           // MAX_INSERT_LENGTH 단위로 나눠서 삽입하기
           while (inslen > 0)
           {
               // The final piece takes the rest, and subtracting inslen from itself brings the
               // count to 0, which ends the loop.
               if(inslen > MAX_INSERT_LENGTH)
               {
                   sub = text.substring(compfrom,compfrom+MAX_INSERT_LENGTH);
                   new StringBuilder( "insertString1 comptype=" + isPreedit + " comppos=" + composingOffset + compfrom + " len=" + MAX_INSERT_LENGTH + "text=" + sub );
                   DebugGuards.guardLoad();
                   EvInterface.getInterface().IInsertString(sub, isPreedit, composingOffset + compfrom);
                   
                   inslen -= MAX_INSERT_LENGTH;
                   compfrom += MAX_INSERT_LENGTH;
               }
               else
               {
                   sub = text.substring(compfrom,compfrom+inslen);
                   new StringBuilder( "insertString2 comptype=" + isPreedit + " comppos=" + composingOffset + compfrom + " len=" + inslen + "text=" + sub );
                   DebugGuards.guardLoad();
                   EvInterface.getInterface().IInsertString(sub, isPreedit, composingOffset + compfrom);
                   
                   inslen -= inslen;
                   compfrom += inslen;
               }
           }
       }
   }
   
   /**
    * An empty commit with flag 1 is sent only when composing text is pending, and the pending text
    * is cleared first. The composing flag is cleared in every case.
    */
   @Override
   public final void commitComposition()
   {
       DebugGuards.guardRefresh();
       String inputText = prevText;
       if (inputText != null && inputText.length() > 0)
       {
           setPrevText("");
           EvInterface.getInterface().IInsertString("", 1, 0);
       }
       setPrevComposing(false);
   }
   
   // Update Selction을 맞추기 위한 method들
   @Override
   public final void setPrevText(CharSequence seq)
   {
       new StringBuilder("setPrevText : " + seq);
       DebugGuards.guardRefresh();
       prevText = seq.toString();
   }
   
   @Override
   public final int getPrevLength()
   {
       int prevpos = 0;
       
       if (prevText != null)
           prevpos = prevText.length();
       
       return prevpos;
   }
   
   @Override
   public final boolean isPrevComposing()
   {
       return prevComposing;
   }
   
   @Override
   public final boolean isHardCommit()
   {
       return hardCommit;
   }
   
   @Override
   public final void setPrevComposing(boolean bCompostion)
   {
       DebugGuards.guardRefresh();
       prevComposing = bCompostion;
   }
   
   @Override
   public final void setHardCommit(boolean hardcommit)
   {
       DebugGuards.guardRefresh();
       hardCommit = hardcommit;
   }
   
   @Override
   public final void setPrevSelection(int pos)
   {
       DebugGuards.guardRefresh();
       prevSelection = pos;
   }
   
   
   @Override
   public final int getPrevSelection()
   {
       return prevSelection;
   }
   
   
   /**
    * Stores the selection only when it differs from the last value.
    */
   @Override
   public final void setSelection(int sel)
   {
       DebugGuards.guardRefresh();
       
       if (sel != prevSelection)
       {
           setPrevSelection(sel);
       }
   }
   
   /**
    * Does nothing for a count of 0 or less. Otherwise it moves the caret one step for each
    * position the range end lies past prevSelection, then removes count characters. Example: start
    * 5, count 3 and prevSelection 6 give an end of 8 and 2 caret moves.
    */
   @Override
   public final void deleteText(int start, int count)
   {
       DebugGuards.guardReset();
       if (count > 0)
       {
           int endpos = start + count;
           int nCount = endpos - prevSelection;
           
           new StringBuilder("deleteString oldsel : " + prevSelection + " right : " + nCount + " before : " + count);
           DebugGuards.guardRefresh();
           if (nCount > 0)
           {
               for (int i = nCount; i > 0; i--)
                   EvInterface.getInterface().ICaretMove(3, 0);
           }
           EvInterface.getInterface().ICharInsert(2, 8, count, 0);
       }
   }
   
   /**
    * Turns one IME change, in which before characters at start were replaced by count new ones,
    * into engine calls. While any touch is in progress the composition is committed instead. A
    * change that adds and removes nothing is also just a commit.
    */
   @Override
   public final void onTextChanged(boolean composing, CharSequence s, int start, int before, int count)
   {             
       // 터치 상태가 NONE 이 아니면 모두 hardcommit 처리
       if (this.touchState != TouchState.NONE)
       {
           commitComposition();
           return;
       }

       int endPos = start + count;
       String inputText = s.subSequence(start, endPos).toString();
       int endpos = inputText.length();
       
       if(endpos == 0 && before == 0)// input null
       {
           commitComposition();
           return;
       }
       
       DebugGuards.guardReset();
       // Non-composing input. before == 0 is plain typing, sent as committed text. Otherwise a
       // range was replaced, and the replacement is wrapped between action 11 with 0 and action 11
       // with 1.
       if (!composing)
       {            
           if(before == 0)//typing;
           {
               new StringBuilder("commmit onTextChanged compPos=" + 0 + " Len=" + inputText.length() + " :" + ImeUtils.toDebugString(inputText));
               DebugGuards.guardLoad();
               // After a composing change, hardCommit is set, so committing sends an empty string
               // and the text already in the engine stands.
               if(hardCommit == true)
                   insertText("", 1, 0);
               else
                   insertText(inputText, 1, 0);
           }
           else
           { 
               viewController.sendAction(11, 0, 0, 0, 0, null);
               // A finished composition is sent again as preedit and then committed empty. Plain
               // text instead has its replaced range deleted before the new text goes in.
               if( prevComposing == true )
               {
                   new StringBuilder("comp onTextChanged compPos=" + 0 + " Len=" + inputText.length() + " :" + ImeUtils.toDebugString(inputText));
                   DebugGuards.guardLoad();
                   insertText(inputText, 0, 0);
                   new StringBuilder("commmit onTextChanged compPos=" + 0 + " Len=" + 0 + " :" + ImeUtils.toDebugString(inputText));
                   DebugGuards.guardLoad();
                   insertText("", 1, 0);
               }
               else
               {
                   deleteText(start, before);
                   insertText(inputText, 1, 0);
               }
               viewController.sendAction(11, 1, 0, 0, 0, null);
           }
           
           // After a committed change, the selection is reported with a soft commit, and the
           // pending composing text is reset.
           updateCaretPos(true,false);
           setPrevText("");
           
       } 
       else
       {
           int prevPos = getPrevLength();
           
           // compPos is the offset inside the previous composing text where the change starts;
           // compLen is the net growth. Example: prevText "ab", before 2 and count 3 give compPos
           // 0 and compLen 1, so the change counts as typing.
           int compPos = prevPos - before;
           int compLen = count - before;
           
           new StringBuilder("onTextChanged0-0  prevPos : " + prevPos + " compPos : " + compPos );
           DebugGuards.guardSave();
           new StringBuilder("onTextChanged0-1  mbPrevComposing : " + prevComposing + " endPos : " + endpos );
           DebugGuards.guardSave();
          
           // When the composition stays the same length or shrinks, and the previous call was not
           // composing, the replaced text is real document text. It is deleted first, and the
           // preedit then starts at 0.
           if(compLen == 0)
           {
               if (prevComposing == false)
               {
                   deleteText(start, before);
                   compPos = 0;
               }
               
               new StringBuilder("onTextChanged1 compPos=" + compPos + " compLen=" + compLen + " :" + ImeUtils.toDebugString(inputText));
               DebugGuards.guardReset();
           }
           else if(compLen > 0) //typing
           { 
               new StringBuilder("onTextChanged2 compPos=" + compPos + " compLen=" + compLen + " :" + ImeUtils.toDebugString(inputText));
               DebugGuards.guardReset();
           }
           else //compLen < 0
           { 
               if (prevComposing == false)
               {
                   deleteText(start, before);
                   compPos = 0;
               }
               
               new StringBuilder("onTextChanged3 compPos=" + compPos + " compLen=" + compLen + " :" + ImeUtils.toDebugString(inputText));
               DebugGuards.guardReset();
           }
           
           
           new StringBuilder( "comp onTextChanged0-3 compPos=" + compPos  + " Len=" + inputText.length() + " :" + ImeUtils.toDebugString(inputText));
           DebugGuards.guardLoad();
           // The whole new composing text is sent as preedit at compPos; the candidate span is
           // then reported with no soft commit.
           insertText(inputText, 0, compPos);
           updateCaretPos( false, false );
           
           // The new text replaces prevText when characters arrived. Otherwise before characters
           // are trimmed from its end, so "abc" with before 1 becomes "ab"; a trim of its full
           // length or more leaves an empty string.
           if( count > 0 )
               setPrevText(s.subSequence(start, endPos).toString());
           else
           {
               if( prevText != null )
               {
                   int length = prevText.length();
                   if( length > 0 && length > before )
                       setPrevText(prevText.subSequence(0, length - before).toString());
                   else
                       setPrevText("");
               }
           }
       }
       
       // Both flags follow the composing state of this change, and the next call reads them.
       setPrevComposing(composing);
       setHardCommit(composing);
   }

   //*************************************************
   // Custom edit text 에서 발생하는 event 에 대해 Editor 가 처리하도록 
   //***************************************************
   
   @Override
   public final int getCurrentMode()
   {
       return mDocController.getEditMode();
   }
   
   @Override
   public final void hidAction(int eType, int x, int y, int wheelDelta, int nendianX, int nendianY)
   {
       EvInterface.getInterface().IHIDAction(eType, x, y, wheelDelta, nendianX, nendianY);
   }
   
   /**
    * Runs only when a main view exists and the IME is active for it. It reads the selection and
    * the composing span from the IME editable and reports them with updateSelection.
    */
   @Override
   public final void updateCaretPos(boolean bSoftCommit, boolean bHardCommit)
   {
       if ( editFrame.getMainView() == null )
           return;

       final ImeInputProc imeProc = editFrame.getMainView().getIMEProc();

       final InputMethodManager imm = ImeUtils.getInputMethodManager( editFrame.getMainView().getContext().getApplicationContext() );
       
       if (imm != null && imm.isActive(editFrame.getMainView()))
       {
           int batchEdit = imeProc.getCaretOffset();

           DebugGuards.guardReset();
           new StringBuilder("updateCaretPos bSoftCommit=" + bSoftCommit + " bHardCommit=" + bHardCommit + " batchEdit=" + batchEdit );
           DebugGuards.guardLoad();
           // Skipped while the IME proc reports a nonzero caret offset.
           if (batchEdit != 0)
               return;
           
           // For a full commit, the composing back colour is reset when no touch is active. If a
           // composition was pending, the IME is told there is no selection or composing region
           // and its input is restarted.
           if( bSoftCommit && bHardCommit )
           {
               if( this.touchState == TouchState.NONE )
                   EvInterface.getInterface().ISetCompBackColor(0, 0, 0, 0, 0xFFFFFFFF, 0xFFFFFFFF, 0, 1, 0xFFFFFFFF);
               
               if( prevComposing == true )
               {
                   DebugGuards.guardRefresh();
                   imm.updateSelection(editFrame.getMainView(), 0, 0, -1, -1);
                   imm.restartInput(editFrame.getMainView());
               }
           }
           
           // A hard commit empties the IME editable before committing, so the selection read below
           // comes from the cleared text.
           if( bHardCommit )
           {
               imeProc.clearEditable();
               commitComposition();
           }
           
           Editable imeEditable = imeProc.getEditable();
           int selStart = Selection.getSelectionStart(imeEditable);
           int selEnd = Selection.getSelectionEnd(imeEditable);
           
           // -1 tells updateSelection there is no composing region. Real span bounds are read only
           // for a non-empty editable without a soft commit.
           int candStart = -1;
           int candEnd = -1;
                   
           if (imeEditable.length() > 0 && !bSoftCommit)
           {
               candStart = EditorInputConnection.getComposingSpanStart(imeEditable);
               candEnd = EditorInputConnection.getComposingSpanEnd(imeEditable);
           }
           // The reported selection end becomes prevSelection, which deleteText then uses.
           setPrevSelection(selEnd);
           new StringBuilder("updateCaretPos selStart=" + selStart + " sedEnd=" + selEnd + " candStart=" + candStart + " candEnd=" + candEnd);
           DebugGuards.guardRefresh();
           imm.updateSelection(editFrame.getMainView(), selStart, selEnd, candStart, candEnd);
       }
   }
   
   /**
    * Commits any pending composition and clears hardCommit; it always returns true.
    */
   @Override
   public final boolean finishComposing()
   {               
       commitComposition();
       setHardCommit(false);
       return true;
   }

   
   //***********************************************************
   // IME 관련 method
   //***********************************************************
       /**
        * IME(InputMethodManager)를 실행 또는 종료시킨다.
        * @param isShow IME 를 실행시키거나 종료시키기 위한 flag값
        * @return 항상 true
        */ 
   @Override
   public final boolean showKeyboard( boolean isShow )
   {
       // The keyboard is shown only outside view mode, and action 9 follows it. Hiding happens in
       // every mode.
       if( isShow )
       {
           if(!editFrame.isViewMode())
           {
               ImeUtils.showSoftInput(editFrame.getMainView());
               viewController.sendAction(9, 0, 0, 0, 0, null);
           }
       }
       else
       {
           ImeUtils.hideSoftInput(editFrame.getMainView().getContext(), editFrame.getMainView().getWindowToken());
       }
       return true;
   }
   
   /**
    * Returns false, so the registered key listener never consumes keys itself.
    */
   @Override
   public final boolean onKeyEvent( View v, int keyCode, KeyEvent event )
   {
       return false;
   }
   /**
    * IME hidden 상태에서 hadware key input 에 대한 이벤트 처리를 하기 위한 method
    */
   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event)
   {
       // Only key-down actions are handled here. Ctrl without Shift maps Up to the shortcut menu
       // and A, C or F to action 48. F1 maps to action 48 under any modifiers. Either Alt key
       // opens the shortcut menu, and every other key goes to the base class.
       if(event.getAction() != KeyEvent.ACTION_DOWN)
       {
           return super.onKeyDown(keyCode, event); 
       }       
       
       // ctrl+up, alt 에 해당할 때의 처리용
       if( event.isCtrlPressed() && !event.isShiftPressed() )
       {
           if( keyCode == KeyEvent.KEYCODE_DPAD_UP )
           {
               editFrame.getActionBar().performAction(ActionBarType.SHORTCUT_MENU, true);
               return true;
           }

           // ctrl + a, c, f
           if( keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_C ||
          keyCode == KeyEvent.KEYCODE_F )
           {
               viewController.sendAction(48, 0, 0, 0, 0, event);
               return true;
           }
       }
       
       if( keyCode == KeyEvent.KEYCODE_F1 )
           {
           viewController.sendAction(48, 0, 0, 0, 0, event);
           return true;
           }

       switch(keyCode)
       {
           case KeyEvent.KEYCODE_ALT_LEFT:
           case KeyEvent.KEYCODE_ALT_RIGHT:
               editFrame.getActionBar().performAction(ActionBarType.SHORTCUT_MENU, true);
               return true;
       }
       
       return super.onKeyDown(keyCode, event);
   }
  
	/**
	 * on pinch zoom event.<br>
	 * Update zoom level.
	 */
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// Handles three states. CHANGE_SCALE zooms. CHANGE_SCALE_DOWN decides once, in pen modes,
		// whether the two-finger gesture pans or zooms. PEN_PANNING forwards the focus point. Any
		// other state returns false.
		DebugGuards.guardSave();   		
		
		if(!scaleEnabled)
		    return false;
		if(this.touchState == TouchState.CHANGE_SCALE)
		{
			float span = detector.getCurrentSpan();

			// Spans of 10 or less are ignored but still consumed.
			if (span > 10) 
			{
				PointF curFocus = new PointF(detector.getFocusX(), detector.getFocusY());
				
				// The zoom scales with the span relative to the start, so a base of 100, a
				// startSpan of 200 and a span of 300 give 150 before clamping to the zoom range.
				int nChange = (int)(baseZoomRatio * (span / startSpan));

				nChange = clampZoom(nChange, zoomInfo.nMinZoom, zoomInfo.nMaxZoom);					
				// The engine is called only when the clamped ratio differs from the current one.
				if(zoomInfo.nZoomRatio != nChange)
				{    
					EvInterface.getInterface().ISetZoom(0,
	                    nChange, 0, 0, 0,
	                    0, 1, 0, 1,
	                    (int)curFocus.x, (int)curFocus.y);
				}
				
				DebugGuards.guardSave();
				lastSpan = span;			
				scaleSteps = 0;								
			}
			
			return true;
		}
		else if (this.touchState == TouchState.CHANGE_SCALE_DOWN)
	    {
	        long action = detector.getEventTime();
	        // The decision waits until 200 ms have passed since onScaleBegin; earlier events are
	        // consumed with no change.
	        if(action - lastScaleTime > 200)
	        {
	            float span = initialSpan / detector.getCurrentSpan();
	            
                // A span ratio just around 1 means the fingers barely moved, so the gesture pans.
                // Example: initial 300 and current 290 give 1.034, which pans; current 250 gives
                // 1.2, which switches to zooming.
                if( (span < 1.0464) && (span > 0.99789) )
	            {
	                this.touchState = TouchState.PEN_PANNING;
	            }
	            else
                {
                    this.touchState = TouchState.CHANGE_SCALE;
                }    
	        }
            return true;
	    }
		else if( this.touchState == TouchState.PEN_PANNING )
		{
			int x, y;
			PointF curFocus = new PointF(detector.getFocusX(), detector.getFocusY());
			x = (int)curFocus.x;
			y = (int)curFocus.y;
			
			// Panning is sent as HID event 1 at the pinch focus, with the event time as int.
			this.hidAction(1, x, y, 0, (int)detector.getEventTime(), 0);
			return true;						
		} // end else if
				
		return false;
	} // end onScale

	/**
	 * on pinch zoom event started.
	 */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {

        // Declines in TTS mode or when scaling is disabled. A pending DOWN is promoted to DRAG;
        // only DRAG starts a pinch, and it records the focus, the start span and the base zoom for
        // onScale.
        DebugGuards.guardSave();

        if (editFrame.getActionMode() == ActionMode2.TTS || !scaleEnabled) {
            return false;
        }
        else if (this.touchState == TouchState.DOWN) {
            this.touchState = TouchState.DRAG;
        }
        if (this.touchState == TouchState.DRAG) {
            focusPoint.set(detector.getFocusX(), detector.getFocusY());
            lastSpan = startSpan = detector.getCurrentSpan();
            baseZoomRatio = zoomInfo.nZoomRatio;
            this.touchState = TouchState.CHANGE_SCALE;

            // Pen modes start in CHANGE_SCALE_DOWN instead, keeping the time and the span so that
            // onScale can choose between panning and zooming. The engine's pen draw mode is set to
            // 3 for the pinch.
            if (editFrame.getActionMode() == ActionMode2.PEN_DRAW ||
                    editFrame.getActionMode() == ActionMode2.PEN_HIGHLIGHT ||
                    editFrame.getActionMode() == ActionMode2.PEN_RULER ||
                    editFrame.getActionMode() == ActionMode2.PEN_LASSO ||
                    editFrame.getActionMode() == ActionMode2.PEN_EREASE) {
                this.touchState = TouchState.CHANGE_SCALE_DOWN;
                lastScaleTime = detector.getEventTime();
                initialSpan = detector.getCurrentSpan();

                // Document type 2 also gets HID event 0 at the focus, with flag 0xFF.
                switch (editFrame.getDocInfo().docType) {
                    case 2:
                        EvInterface.getInterface().ISetInfraPenDrawMode(3);
                        hidAction(0, (int) detector.getFocusX(), (int) detector.getFocusY(), 0, (int) lastScaleTime, 0xFF);
                        break;
                    default:
                        EvInterface.getInterface().ISetInfraPenDrawMode(3);
                        break;
                }
            }
            return true;
        }
        else {
            return false;
        }
    } // end onScaleBegin	

	/**
	 * on pinch zoom end event
	 */
    @Override
    public final void onScaleEnd() {
        // Resets the pinch baselines, with spans at 1 and the base taken from the current zoom, so
        // the next pinch starts fresh.
        startSpan = lastSpan = 1;
        baseZoomRatio = zoomInfo.nZoomRatio;
        scaleSteps = 0;
        initialSpan = 0;

        // Pen modes get pen draw mode 1 back after the pinch.
        if (editFrame.getActionMode() == ActionMode2.PEN_DRAW || editFrame.getActionMode() == ActionMode2.PEN_HIGHLIGHT || editFrame.getActionMode() == ActionMode2.PEN_RULER
                || editFrame.getActionMode() == ActionMode2.PEN_LASSO || editFrame.getActionMode() == ActionMode2.PEN_EREASE) {
            EvInterface.getInterface().ISetInfraPenDrawMode(1);
        }
        // A pinch that was zooming ends with one more zoom call at the current ratio. Every path
        // leaves the state at CHANGE_SCALE_END.
        if (this.touchState == TouchState.CHANGE_SCALE) {
            this.touchState = TouchState.DRAG;
            EvInterface.getInterface().ISetZoom(0,
                    zoomInfo.nZoomRatio, 0, 0, 0,
                    0, 2, 0, 0,
                    0, 0);
            this.touchState = TouchState.CHANGE_SCALE_END;
        }
        this.touchState = TouchState.CHANGE_SCALE_END;
    } // end onScaleEnd
} // EditGestureProcessor
