/*
 * Holds one process-wide engine front end, created lazily as an EvCompInterfaceMsg by either
 * getInterface overload and reused afterwards. Each instance keeps a current EV state object and
 * an EvNative bridge. It records native interface handles in InterfaceVector as InterfaceBundle
 * entries, each carrying a path, a temporary path and an EV snapshot. SetInterfaceHandleAddress
 * switches the native handle and swaps EV snapshots, so each handle keeps its own state across
 * switches. The long list of abstract I-prefixed methods leaves every engine operation to the
 * concrete subclass. OnInitComplete and OnFinalizeComplete toggle the flag that isInit reports.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.privenex.engine.EngineCallbacks;
import com.privenex.porting.PortingUtil;

import java.util.Vector;

/**
 * Abstract with a protected constructor; getInterface hands out the one shared EvCompInterfaceMsg
 * instance kept in mInterface.
 */
public abstract class EvInterface implements E, E.EV_DOCTYPE, E.EV_EDITOR_TYPE
{
	/**
	 * Reassigned, not mutated, when SetInterfaceHandleAddress adopts another handle's snapshot.
	 * Any caller that kept the object returned by EV() earlier still holds the old state after a
	 * switch.
	 */
	protected EV Ev; // Engine Type의 기본 정의를 담는다
	/**
	 * Set once in the constructor from EvNative.getInstance, which receives this instance; every
	 * handle helper below goes through it.
	 */
	protected EvNative Native; // Jni Call을 담당한다

	protected int	mHeapSize = 256; // default Heap Size
	/**
	 * Turned true by OnInitComplete and false by OnFinalizeComplete; isInit only reads it.
	 */
	protected boolean mbInit = false;
	protected int mbSuspend = 0;

	/**
	 * Shared by both getInterface overloads under the class lock. This class never clears it once
	 * set, so the first creation wins for the life of the process.
	 */
	protected static EvInterface mInterface = null;
	/**
	 * Plain stored value with no range check, written by ISetEditorMode_Editor and read by
	 * IGetEditorMode_Editor; it is separate from the abstract IGetEditorMode.
	 */
	private int mEditorMode = 0;
	/**
	 * Java-side copy of a handle, changed only through setNativeInterfaceHandle. Nothing in this
	 * class copies Native's current handle into it, so it can differ from what
	 * getJNIInterfaceHandleValue reports.
	 */
	protected long mNativeInterfaceHandle = 0;
	/**
	 * Raw Vector of InterfaceBundle records. Both search methods cast every element, so storing
	 * anything else here raises ClassCastException during a lookup. This class creates it empty
	 * and never adds to it, so lookups return null until entries are added.
	 */
	protected Vector InterfaceVector = null;

	private final Object mSlideShowSync = new Object();

	/**
	 * Stays false unless the context's application data directory was non-null at construction.
	 */
	protected boolean HasAppDirInfo = false;

    //메인엔진으로 부터 ext bitmap을 받을지 여부
	protected boolean	isUseExtBitmap = false;
	/**
	 * Kept as an int, 1 for true and 0 for false, as setFocusActiveCell converts it; this class
	 * has no getter for it.
	 */
	protected int focusActiveCell = 0;
	
	/**
	 * The context must be non-null, because its application info is read first. Ev is built before
	 * Native, so the EV object already exists when EvNative.getInstance receives this;
	 * InterfaceVector starts empty.
	 */
	protected EvInterface( Context context )
	{
		if(context.getApplicationInfo().dataDir != null) //application data 경로가 있는지 기록
			HasAppDirInfo = true;

		Ev = new EV();
		Native = EvNative.getInstance( this, context );

		InterfaceVector = new Vector();
	}

	/**
	 * Synchronized on the class, like the other overload, so concurrent first calls create only
	 * one instance. With no instance yet and PortingUtil.isBlocked true, the process is killed;
	 * otherwise an EvCompInterfaceMsg is built with a null context. Once an instance exists,
	 * isBlocked is no longer consulted.
	 */
	public static synchronized EvInterface getInterface()
	{
		if( mInterface == null )
		{
			if(PortingUtil.isBlocked == true) // 차단 상태면 프로세스를 종료한다
			{
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				// Reached only if killProcess returns before the process ends, so callers of this
				// overload must be ready for null.
				return null;
			}
			else
				mInterface = ( EvInterface )new EvCompInterfaceMsg(null);
		}

		return mInterface;
	}
	/**
	 * Same lazy creation as the overload above, but with the given context and without the
	 * isBlocked check. Whichever overload runs first fixes the context. For example, if
	 * getInterface() already created the instance with null, a later getInterface(ctx) returns
	 * that object and ctx is ignored.
	 */
	public static synchronized EvInterface getInterface(Context context)
	{
		if( mInterface == null )
			mInterface = ( EvInterface )new EvCompInterfaceMsg( context );

		return mInterface;
	}

    //메인엔진으로 부터 ext bitmap을 받을지 여부
	public void setUseExtBitmap(boolean bUseExt)
	{
		// Default is false; only this setter changes isUseExtBitmap, and getUseExtBitmap returns
		// it unchanged.
		isUseExtBitmap = bUseExt;
	}
	public boolean getUseExtBitmap()
	{
		return isUseExtBitmap;
	}
	public void setFocusActiveCell(boolean bFoucs)
	{
		// Example: setFocusActiveCell(true) stores 1 and false stores 0.
		focusActiveCell = bFoucs?1:0;
	}
	
	/**
	 * Returns the current Ev field, which SetInterfaceHandleAddress may replace with a clone, so
	 * fetch it again after a handle switch instead of caching it.
	 */
	public EV EV(){
		return Ev;
	}

	/**
	 * Package-private; true between OnInitComplete and OnFinalizeComplete.
	 */
	boolean isInit(){ return mbInit; }
	void ISetEditorMode_Editor(int value){ mEditorMode = value; }
	public int IGetEditorMode_Editor(){ return mEditorMode; }
	/**
	 * Both getters delegate to the current Ev, so after a handle switch they read from the adopted
	 * snapshot.
	 */
	public EV.MEMO_CMD_DATA getMemoCmdData(){ return Ev.getMemoCmdData(); }
	public EV.GESTURE_EVENT getGestureCmdData(){ return Ev.getGestureEvent(); }

	/**
	 * Returns only the stored field. getJNIInterfaceHandleValue instead asks Native for the handle
	 * it is using now.
	 */
	public long getNativeInterfaceHandle(){
		return mNativeInterfaceHandle;
	}
	public void setNativeInterfaceHandle( long value ){
		mNativeInterfaceHandle = value;
	}
	/**
	 * Same query SetInterfaceHandleAddress uses to find the outgoing bundle before it switches.
	 */
	public long getJNIInterfaceHandleValue(){
		return Native.IGetInterfaceHandleValue();
	}

	/**
	 * Linear scan in vector order that returns the first bundle whose path equals the argument.
	 * With duplicate paths the earliest entry wins, and null means no match. A null argument
	 * matches nothing because String.equals(null) is false. A bundle whose own path is null throws
	 * NullPointerException when the scan reaches it.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg(String path)
	{
		for(int i=0;i<InterfaceVector.size(); i++)
		{
		    if(	((InterfaceBundle)InterfaceVector.elementAt(i)).getPath().equals(path))
		    {
		    	return ((InterfaceBundle)InterfaceVector.elementAt(i));
		    }
		}
	    return null;
	}
	/**
	 * Same scan keyed by native handle and compared with ==, first match wins; a bundle built with
	 * address 0 matches a lookup for 0.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg(long handle)
	{
		for(int i=0;i<InterfaceVector.size(); i++)
		{
		    if(	((InterfaceBundle)InterfaceVector.elementAt(i)).getHandle() == handle)
		    {
		    	return ((InterfaceBundle)InterfaceVector.elementAt(i));
		    }
		}
	    return null;
	}
	
	//// JNI Nativie Method
	public String[] getFontFileList(){
		return Native.GetFontFileList();
	}
	
	/**
	 * Returns whatever Native.IInitInterfaceHandle yields; no InterfaceBundle is created or
	 * registered here.
	 */
	public long IInitInterfaceHandleAddress(){
		return Native.IInitInterfaceHandle();
	}
	/**
	 * Passes addr straight to Native. It removes no InterfaceBundle holding that handle, so
	 * SearchInterfaceVectorbyArg can still find such a bundle afterwards.
	 */
	public void deleteInterfaceHandle(long addr){
		Native.IDeleteInterfaceHandle(addr);
	}
	/**
	 * Switches the active native handle and swaps EV state. The bundle of the handle Native
	 * reports as current first gets a clone of Ev, if EV.equals says they differ. Then
	 * Native.ISetInterfaceHandle(addr) is tried. Only on true is the target bundle looked up, its
	 * temp path applied through ISetTempPath, and Ev replaced by a clone of its snapshot. Example:
	 * with A active and B requested, A's bundle receives Ev.clone(), Native moves to B, and Ev
	 * becomes a clone of B's stored EV.
	 */
	public void SetInterfaceHandleAddress( long addr )
	{
			// 현재 handle의 Ev를 저장해 둔다
			InterfaceBundle ib = SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue());
			// Skips saving when the outgoing handle has no bundle. Storing a clone keeps the saved
			// snapshot apart from the live Ev, so later changes to the live object do not alter
			// it.
			if( ib != null && !Ev.equals( ib.getEv() ) )
			{
				// Repeats the lookup that produced ib, asking Native again for the current handle;
				// with an unchanged vector it yields the same bundle.
				SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue()).setEv(Ev.clone());
			}
		// On false nothing below runs: Ev stays as it was, although the outgoing snapshot has
		// already been saved.
		if(Native.ISetInterfaceHandle(addr))
		{
			//update Ev
			InterfaceBundle dstIB = SearchInterfaceVectorbyArg(addr);
			// With no bundle for addr, Native has switched but Ev and the temp path stay those of
			// the previous handle.
			if( dstIB != null )
			{
				// The temp path is applied before Ev is replaced, using the target's address
				// rather than the old handle.
				ISetTempPath( dstIB.getTempPath(), addr );
				if( !Ev.equals( dstIB.getEv() ) ){
					// The target bundle must hold a non-null EV, since calling clone on null
					// throws NullPointerException. Cloning leaves the stored snapshot untouched
					// until the next switch saves over it.
					Ev = dstIB.getEv().clone();
				}
			}
		}
	}

	/**
	 * Listener registration hooks, all abstract; the subclass decides how each listener reaches
	 * the engine.
	 */
	public abstract void ISetAppInfo( Context context, boolean IsWebViewMode, int packageName, int param);
	public abstract void ISetThumbnailListener( EvListener.ThumbnailListener listener );
	public abstract void ISetPrintListener( EvListener.PrintListener listener );
	public abstract void ISetPdfAnnotListener( EvListener.PdfAnnotListener listener );
	public abstract void ISetPdfWidgetListener( EvListener.PdfWidgetListener listener );
	public abstract void ISetCellStyleThumbnailListener( EvListener.CellStyleThumbnailListener listener );
	public abstract void ISetShapeStyleThumbnailListener( EvListener.ShapeStyleThumbnailListener listener );
	public abstract void ISetEngineListener( EngineCallbacks.BitmapProvider editor, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener handler );
	public abstract void ISetSheetListener( EngineCallbacks.EditorActions editor, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener handler );
	public abstract void ISetMobileViewListener( EngineCallbacks.BitmapSource handler );
	public abstract void ISetWordListener(EngineCallbacks.ViewActions editor, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener handler);

	public abstract void ISetListener(EvListener.WordEditorListener word, EvListener.PptEditorListener ppt, EvListener.PdfViewerListener pdf);

    /********************************************************************/
    /************************** Global Functions ************************/
    /********************************************************************/
	public abstract void IInitialize( int docType, int editorType, int addfunc );
	public abstract void ISetImageEffect(int type, int bright, int contrast, int facilityTag, int saturation, int tint, boolean useEffectToTag);
	public abstract void ISetHeapSize(int heapSize);
	public abstract void ISetLineSpace( int nlevel );
	public abstract void ISetZoom(int zmlevel, int fittowidth, int fittotile, int fitBottomCell, int launchPage, int part, int zoomlevel, int left, int top, int right, int bottom);
	public abstract void ISetViewMode(int viewmode);
	public abstract void ISetCroppingMode( int mode , int shapeType );
	public abstract void IClose();
	public abstract void IFinalize();
	public abstract void IResizeTable(int x, String str);
	public abstract void ISetGuides(boolean mode);
	public abstract int IGetCompatibilityModeVersion();
    public abstract void ICancel();
	public abstract void IDrawExtBitmap(int cx, int cy, int sheet );
	public abstract void IAnnotationShow(boolean show);
	public abstract boolean AddOpendFileList(String title, String pwd);
	public abstract boolean DeleteOpenedFileList(String title);
	public abstract boolean CheckOpenedFileList(String title);
	public abstract void ISetHeaderFooterEdit(int pos, int mode, int docType);
	public abstract EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int pos);
	public abstract EV.HEADER_FOOTER getHeaderFooterInfo();
	public abstract void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION evPrint);
	public abstract EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int index);
	public abstract void ISetHeaderFooterTemplate(int select, int count, int type);
	public abstract void ISetHeaderFooterNavigation(int flag);
	abstract void ISetGestureEvent( EV.GESTURE_EVENT gesture );
	/**
	 * Called by SetInterfaceHandleAddress with the target bundle's temp path and address after a
	 * successful native switch.
	 */
	public abstract void ISetTempPath(String path, long addr);
	/**
	 * Sets mbInit to true whatever error value arrives, so isInit reports completion, not success.
	 */
	void OnInitComplete( int error ){ mbInit = true; }
	/**
	 * Clears mbInit so isInit returns false again.
	 */
	void OnFinalizeComplete(){ mbInit = false; }
    /**
     * Package-private abstract timer hooks, callable only from within this package.
     */
    abstract void OnTimerStart();
    abstract void OnTimerStop();
	/**
	 * The signatures pair IOpenMFile's long result with the long hMrc taken by the read, write,
	 * seek, tell, length, truncate (ITruncateMFile) and close (ICloseMFile) calls.
	 */
	public abstract int IReadMFile(long hMrc, byte[] buffer);
	public abstract void IRemoveMFile(String str);
	public abstract long IOpenMFile(String path, String mode);
	/**
	 * IWriteMFile takes an explicit size next to the buffer, while IReadMFile takes only the
	 * buffer.
	 */
	public abstract int IWriteMFile(long hMrc, byte[] buffer, int size);
	public abstract int IGetLengthMFile(long hMrc);
	/**
	 * The offset is an int, as are the results of ITellMFile and IGetLengthMFile, so every
	 * position stays within the int range.
	 */
	public abstract int ISeekMFile(long hMrc, int offset, int SeekMode);
	public abstract void ILoadMFileData(String str);
	public abstract void ISaveMFile(String str, boolean nRsze);
	public abstract void IReleaseMFileManager();
	public abstract int ITellMFile(long hMrc);
	public abstract int IsWebMode();
	public abstract void ISetWebMode();
	public abstract void ISetPrintMode();
	public abstract void ISetMobileViewMode();
	public abstract void ISetPreviewTimerCB();
	public abstract void ISetPreview( int start, int length, String paperType );
	public abstract void IExitPreview();
	public abstract void INoMarginView();
	public abstract void ISetSheetIndicatorDraw(boolean draw);
	/**
	 * Two abstract members share this line: ISetPathAnimationHide, and INewDocument, which takes
	 * template, type, size, password and code page arguments in one call.
	 */
	public abstract void ISetPathAnimationHide(boolean useAnimation, int version);	public abstract void INewDocument(String template, int docType, int width, int height, int addFunction, int newDocType, int pwdLen, String pwd, String str, boolean nPwdCheck, int writeProtectPwd, int CodePage, int langID);
	public abstract int IIsEnableScreenCapture();
	/**
	 * Takes two colour pairs, two long border node values, an angle, a style count and an alpha.
	 */
	public abstract void ISetCompBackColor( int Color11, int Color12, int Color21, int Color22, long BorderNode1, long BorderNode2, int Angle, int StyleCnt, int Alpha );
	public abstract int IGetCurrentSheetIndex();
	public abstract void ISetPageBreakEvent(int enabled);
	public abstract void ISetMemoIconSize(int size);
	public abstract void ISetMemoView(int note, int changenote, int showallnoteflag);
	public abstract void ISetScreenMode(int mode);
	public abstract void INumberingSetValue(boolean isLevelup,boolean isLevelDown, boolean ContinueNumber, int StartNumber);
	public abstract void ISPLSetForceLock();

	/********************************************************************/
	/************************* Interface Function ***********************/
	/********************************************************************/
	public abstract void IPDFMapRectToView(int pageNum, int left, int top, int right, int bottom, int size, int[] rects);
	public abstract void ICaretMark(int start, int end);
	public abstract void IModifyPDFAnnotation(long annot, String text, int iconType, int popUp);
	public abstract void IFlick( int vx, int vy ); //flick
	public abstract void IStopFlicking(); //flick 끝남
	public abstract void ISaveBookMark();
	public abstract void IScroll( int dx, int dy, int sx, int sy, int ex ); //스크롤
	public abstract void IEditPageRedrawBitmap();
	public abstract void IPopupOffset(int ncx, int ncy, int nMaxWidth, int docType, int opt);
	/**
	 * IOpen takes client size and rendering width as ints plus a PDF password. IOpenEx instead
	 * takes a plain and an encrypted password, a length and two boolean switches; both return
	 * void.
	 */
	public abstract void IOpen( String docTitle, int Client_Width, int Client_Height, int lookOption, int lookProtection, int renderingWidth, String compPath, String pdfPwd );
	public abstract void IOpenEx(String filePath, String mPassword, String mEncryptedPassword, int nLength, String compPath, boolean bChartPass, boolean bBackUp);
	public abstract String IGetEncryptedData();
	public abstract boolean IExistPenDataForViewTogether();
	public abstract void ISetShowEditSymbolState(boolean bUnderLines, boolean bShowTabs, boolean bShowSpaces, boolean bShowParaMask, boolean bShowObjectAnchors, boolean bShowEndOfLine, boolean bHideDrawingHidden);
	public abstract boolean IGetChartBorder(int docType);
	public abstract void ISetChartBorder(int docType, boolean useCenter, boolean useBorder);
	public abstract void ISetShadowStyle(int style);
	/**
	 * IGetTableInfo takes the EV.TABLE_INFO object as an argument and returns boolean.
	 * IGetTableAtt, further down, returns an EV.TABLE_ATT, the same type ISetTableAtt takes back.
	 */
	public abstract boolean IGetTableInfo(EV.TABLE_INFO evTableInfo);
	/**
	 * Count first, then list: IGetPDFBookmarkList takes the same cmd, that count and a
	 * caller-supplied array.
	 */
	public abstract int IGetPDFBookmarkCount(long cmd);
	public abstract void IGetPDFBookmarkList(long cmd, int count, EV.PDF_BOOKMARK_LIST_ITEM[] evBookmarkList);
	public abstract void IGotoPDFBookmark(long bookmark);
	public abstract void IGetMasterSlideImage(int width, int height);
	public abstract boolean ISetTableAtt(EV.TABLE_ATT tableatt);
	public abstract int IIsContinuePageView_Editor();
	public abstract int ICheckLicense(String license);

    public abstract void ISetObjTextEdit();
    public abstract void ICreateTable(int col, int row, int tableType, int firstColHighlight, boolean useCustomTable);
	public abstract void IRangeInputStart(boolean useNameBox);
	public abstract void IRangeInputStartSetRange(boolean b, String str);
	public abstract void IRangeInputStop();
	public abstract void ISetFormCopyPaste(int mode);
	public abstract void ISetReadingHighlight(String keyword, int start, int nSec, int nX1, int nY1, int nStartPageNum);
	public abstract void ISelectAll();
	public abstract void ISetObjResize( int cx, int cy );
	public abstract void ISetObjPos( int objpurpose );
	public abstract void ISetObjDelete();
	public abstract void IReDraw();

    /********************************************************************/
    /**************************** Page Manager **************************/
    /********************************************************************/
	public abstract void IPivotScreen(int offsetX, int offsetY, int renderingWidth);
	public abstract void IMovePage(int from, int to);
	/**
	 * ISlideManage carries from, to and count together with an EV.PPTSLIDE_PAGE_LIST.
	 */
	public abstract void ISlideManage(int action, int from, int to, int count, int option, EV.PPTSLIDE_PAGE_LIST list);
	public abstract void ISlideNote(int n, int action, int type);
	public abstract void ISlideNoteInput(int pageNum, String str, int type);
	public abstract String IGetSlideNoteString_Editor(int actionIdx);
	public abstract void ISlideObjStartEx(int objType, int posX, float ratio, int flag);
	public abstract void ISlideObjStart( int objType, int CX, int CY );
	public abstract void ISlideObjInsert(int x, int y, int option);
	public abstract void ISetTextWrapType(int wrapType);
	public abstract int IGetTextWrapType();
	public abstract void ISetMultiSelect(int startObjNum);
	public abstract void ISetMultiObjectAlign( int objType, int alignType );
	public abstract void ISetLineShape(int objType, int cellsubindex, int shapesubindex, int leftrotate);
	public abstract void ISetTemplateShape( int categoryIdx, int shapeIdx );
	public abstract void ISetInsertPlaceHolderType(int LayoutIdx, int type, int idx, int a4, int a5);
	public abstract void ISetFontStyle(int style);
	public abstract int IGetFontStyle();
	public abstract void ISetShapeStyleNum( int styleIdx );
	public abstract int IGetShapeStyleNum();
	public abstract void ISetFillColor(int fillColor);
	public abstract void ISetColors( int lineColor, int fillColor, int chartColor );
	public abstract void IRedoUndo( int direction ); //redo or undo
	public abstract void IStopSlideEffect(int actionType); // effect 중단
	/**
	 * Overload of the declaration above, without actionType.
	 */
	public abstract void IStopSlideEffect(); // effect 중단
	public abstract boolean IIsNextEffect();
	public abstract void ISlideShowContinue(); //slideshow
	/**
	 * ISlideShowPlay is overloaded. This form takes one slide index; the four-argument form near
	 * the end has the same parameter types as ISlideShowPlayAsync.
	 */
	public abstract void ISlideShowPlay(int nSlideIndex); //slideshow
	public abstract boolean IIsSlideShowing(); //slideshow - 현재 슬라이드 쇼가 진행 중인가 알려줌
	public abstract boolean IIsSlideShow();
	public abstract void ISlideShowPlayAsync(int unused, int page, int action, boolean isPagePlay);
	public abstract boolean IIsNoneEffect(int pageNum, int effectIndex); // no effect인가를 알려줌
	public abstract String IGetWrongSpell( int start, int end ); //wrong spell을 찾아서 돌려준다
	public abstract void IReplaceWrongSpell(String suggestion, String wrongspell); //wrong spell을 찾아서 교체해 준다.
	public abstract void ISpellCheckReset(); //entiredoc spell check reset
	/**
	 * The output arrays are parallel and sized by length. The box order is right, top, left,
	 * bottom, unlike android.graphics.Rect's left, top, right, bottom, so index mapping must
	 * follow this signature.
	 */
	public abstract int ISpellCheckWrongList(String[] error, int[] startIdx, int[] endIdx, int[] pagenum, int[] right, int[] top, int[] left, int[] bottom, int length, int children); //wrong spell을 문서 전체에서 찾아준다.
	public abstract int ISpellCheckWrong(String line, int start, int end, int entiredoc, int lcid, int orgLength, int startList, int listCount, int listLen);
	public abstract void ISpellCheckScreen(boolean spellcheck);
	public abstract boolean IIsPossibleToDeleteRow();
	/**
	 * Overloaded by IIsPenDataForSlideShow(int pageNum) further down;
	 * IExistPenDataForSlideShow(int) returns boolean instead of int.
	 */
	public abstract int IIsPenDataForSlideShow();
	public abstract void IInfraPenAllErase(boolean isEraseSlideShowdata);
	public abstract String IGetPDFTitle();
	public abstract void ISetPenTransparency(int alpha);
	public abstract int IIsLastSlideShow(boolean isSlideShow);
	public abstract boolean IIsPPTMasterMode();
	public abstract String IGetVideoPath(boolean check);
	
	public abstract int IGetViewOption();
	/**
	 * Same parameter list as ISheetOpenViewModeChange; fittowidth, fittotile, fitBottomCell and
	 * launchPage also appear in ISetZoom.
	 */
	public abstract void IChangeViewMode( int docType, int modeType, int fittowidth, int fittotile, int fitBottomCell, int launchPage );

	public abstract void IGetRulerbarImage(int width, int height);
	/**
	 * IGetRulerbarPgInfo and IGetPaperInfo take the EV object as an argument instead of returning
	 * one; ISetPaperInfo takes the same EV.PAPER_INFO type along with a unit.
	 */
	public abstract void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pageInfo);
    public abstract void IGetPaperInfo(EV.PAPER_INFO paperInfo);
    public abstract void ISetPaperInfo(int unit, EV.PAPER_INFO paperInfo);
    public abstract void ISetLocale( int value );
	public abstract void ISetRefNote(int type, int pos);
	public abstract void ISetFieldNumpage(int type, int format);
	public abstract int[] IGetMemoIDArray();
	public abstract void IGetVideoRect(Rect rect);
	public abstract void ISetDrawCellLineProperty(int ex, int c, int fillStyleOnoff, int lineProperty, boolean bDraw);
	public abstract EV.DRAW_CELLLINE IGetDrawCellLineProperty();
	public abstract void ISetInfraPenDrawMode(int nMode);
	public abstract int IGetInfraPenDrawMode();
	public abstract boolean IPDFGetExtBitmap(EV.TOUCH_INFO touch);
	public abstract int IIsPenDataForFreeDraw();
	public abstract void IDeletePenDataForFreeDraw();
	public abstract void ISetPictureRestore(short option);
	public abstract EV.INVALID_DRAW_INFO IGetInvalidRect_Editor();
	/**
	 * Order here is firstRow, firstCol, endRow, endCol, as in ISetSheetHeaderResizeSelectRange.
	 * ISheetSort takes startRow, endRow, startCol, endCol, and the IChangeScreen overload takes
	 * three ints instead of four.
	 */
	public abstract void IChangeScreen( int firstRow, int firstCol, int endRow, int endCol );
	public abstract void ICanExtendSortRange(); //Sort기능 관련
	public abstract boolean IsPenDrawFrameShow();
	public abstract int ISetResetUndoData();
	public abstract int IGetSheetEditorMode();
	public abstract void ISetFindModeChange(int mode);
	/**
	 * Takes a short array plus a count, the same shape as IGetTextMarkRectInfo, and returns an
	 * int.
	 */
	public abstract int IGetCellMarkRectInfo(short[] rect, int rectcnt);
	public abstract boolean ISetPDFBgColor(int align);
	public abstract int IIsPenDataForSlideShow(int pageNum);
	public abstract boolean IGetCroppingMode();
	public abstract int ISetPDFListWidgetAnnotation(long annot, int index);

	public abstract boolean IHasPDFAnnots();
	public abstract void ISetPDFWidgetOnOff(boolean onoff);
	public abstract void ISelectAnimationMode(boolean set);

    public abstract void IGetSlideAreaForSlideShow(Rect rect);
    public abstract EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int slideNo, int note);
	public abstract int IGetPPTMasterCount();
	public abstract String IGetPPTMasterLayoutName(int masterNo, int layoutNo);
	public abstract EV.PAPER_INFO IGetPPTPaperInfo();
	public abstract void IGetNextBitmapForMobileView(int pageNum);
	public abstract void IClearAllFormat();
	/**
	 * Four overloads share the ISetSlideAnimation and ISetSlideAnimationAdd names. The 15-argument
	 * forms start idx, frameLen, id, while the 12-argument forms start idx, id, idx1, frameLen.
	 * Every argument is an int, so only the count selects the overload, and swapped positions
	 * compile without complaint.
	 */
	public abstract void ISetSlideAnimation(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, int level, int level_id);
	public abstract void ISetSlideAnimationAdd(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, int level, int level_id);
	public abstract void ISetSlideAnimation(int idx, int id, int idx1, int frameLen, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed);
	public abstract void ISetSlideAnimationAdd(int idx, int id, int idx1, int frameLen, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed);
	public abstract void ISetSlideAnimationDelete(int index);
	public abstract void ISetSlideAnimationFrameSelect(int index);
	public abstract void ISetSlideAnimationMove(int fromIdx, int toIdx);
	/**
	 * The preview form follows the 15-argument order up to tlId, then ends with a long pntr where
	 * the others take level and level_id.
	 */
	public abstract void ISetSlideAnimationPreview(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, long pntr);
	public abstract EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int index);
	public abstract void ISetTransitionSettingMode(boolean set);
	public abstract void ISetSlideShowEffect(int index, int mode, int transtimeMS,
            int autotimeMS, int speedLevel, int autoRepeat, int gltransEffect);
	public abstract EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int pageNum);
	public abstract void ISetSlideBackgroundColor(int type);
	public abstract int IGetSlideBackgroundColor(int type);
	public abstract void ISetPageMode(int mode);
	public abstract int IIsSlideVideo(int x, int y);
	public abstract int IGetSlideVideoInfo(int x, int y, boolean play);
	public abstract String IGetSlideShowVideoInfo(int pageNo, int sheetNo, Rect rect, boolean plus);
	public abstract EV.CHART_DATA IGetChartInfo(boolean check);
	/**
	 * Two overloads. One takes the chart content as separate strings with a char separator and
	 * grid flags; the other takes an EV.CHART_DATA, the type IGetChartInfo returns.
	 */
	public abstract void IChartCreateModify(int type, int isModify, EV.RANGE drawRange, int slideIdx, String catList, String dataList, String title, int order, int catNamesRef, int headersRef, char separator, int drawmode, boolean majorVertGrid, boolean majorHorzGrid);
	public abstract void IChartCreateModify(int type, EV.CHART_DATA chartInfo, boolean rowCol, boolean chartResize);
	public abstract void IChartRowColChange();
	public abstract void IChartThumbnail(int width, int height, int type);
	public abstract void IChartStyleModify(int style);
	public abstract void IChartStyleInfo(int orgStyle, int currStyle);
	public abstract void IChartDataBorderModify();

	public abstract int IGetChartStyleInfo();
    public abstract EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo();
	public abstract EV.CHART_AXES IGetChartAxesInfo();
	/**
	 * Passes axis values as char, int and double arrays with no separate lengths, plus a char
	 * separator.
	 */
	public abstract void IChartAxesModify(int type, char[] axesInfo, int[] axesUpdateRange, int[] titleUpdateRange, char[] valInfo, double[] valUpdateRange, int[] goodpracticescaleChecker, char separator);
	public abstract EV.CHART_DATALABEL IGetChartDataLabelInfo();
	public abstract void IChartDataLabelModify(int isModify, int showSeries, int showCategory, int showValue, int showPercent, int position, int isResetValueAxis);
	public abstract void IChartDataRangeModify(boolean modifySuccess);
	public abstract void IChartDataRangeEnd();

	public abstract EV.CHART_TITLE IGetChartTitleInfo();
	/**
	 * IGetChartTitleInfo and IChartTitleModify share EV.CHART_TITLE, so reading, changing and
	 * writing back stays within one type.
	 */
	public abstract void IChartTitleModify(EV.CHART_TITLE chartTitle);
	public abstract void IChartLegendModify(int position);
	public abstract void IChartPlotVisModify(boolean modify);

	public abstract String IGetCommentText();
	public abstract void IGetFirstCommentText();
	public abstract void ISetRevisionState( int state, int userType );
	public abstract void IImageInsert(	String	path, Bitmap cliped, int textLength, int textFlow, boolean setPicture, boolean insertCrop, int w, int h);
	public abstract void IGetPageThumbnail(int rowNum, int pageNo, int width, int height, String path);
	public abstract void IGetSheetInfo( EV.SHEET_INFO evSheetInfo, int orderType );
	/**
	 * Takes a single EV.SHAPE_PROPERTY with a type selector, while the shape getters that follow
	 * each return one EV.SHAPE_* section.
	 */
	public abstract void ISetShapeProperty(int type, boolean bund1, EV.SHAPE_PROPERTY shapeInfo);
	public abstract EV.SHAPE_LOCATION IGetShapeLocationInfo();
	public abstract EV.SHAPE_SIZE IGetShapeSizeInfo();
	public abstract EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo();
	public abstract EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo();
	public abstract EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo();
	public abstract EV.SHAPE_EDIT IGetShapeEditInfo();
	public abstract EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo();
	public abstract EV.SHAPE_FILL IGetShapeFillInfo();
	public abstract EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo();
	public abstract EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo();
	public abstract EV.SHAPE_SHADOW IGetShapeShadowInfo();
	public abstract EV.SHAPE_REFLECTION IGetShapeReflectionInfo();
	public abstract EV.SHAPE_GLOW IGetShapeGlowInfo();
	public abstract EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo();
	public abstract EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo();
	public abstract EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo();
	public abstract EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo();
	public abstract void IGotoAnnotation(int pageNum, int annotIndex, int notused2, int notused4, float nLeft, float nRight, float nTop, float nBottom, boolean select);
	public abstract void IBookmarkEditor(int mode, String str);
	public abstract EV.BOOKMARK_INFO IBookmarkInfo();
	public abstract long IGetEditStauts_Editor();
	public abstract String IGetMarkString();
	public abstract int IGetObjectType(int type, int idx);
	public abstract void IInsertTableRowCol(int r, int c);
	public abstract void IDeleteTableRowCol(int r, int c);
	public abstract EV.FRAME_DETECTION_AREA IGetFrameDetectionArea();
	public abstract void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetect);
	public abstract Bitmap IGetSelectedFrameBitmap();
	public abstract void ISetFrameGroup(int group);
	public abstract void IRemoveAllPDFAnnotation();
	public abstract void IRemovePDFAnnotation(long annot);
    /**
     * An array plus its count, the same shape as ISetReviewerShowState.
     */
    public abstract void IRemovePDFAnnotations(long[] annots, int count);
    public abstract void IRemoveAllPDFAnnotationForSlide(int pageNo);
    public abstract void IDeletePenDataForSlideShow();
    public abstract void IPDFApplySlideAnnot();
    public abstract void IPDFMapRectToViewEX(long annot, int[] pdfRect);
    public abstract void ICharInput();
    public abstract boolean IGetTempDocModified_Editor();
    public abstract void ISetDocumentPassword(String tempPw, String docPw);
    /**
     * Returns the password as bytes, whereas ISetDocumentPassword takes two Strings.
     */
    public abstract byte[] IGetDocumentPassword(boolean forThumbnail);
    public abstract void ICharInsert(int wh1, int wh2, int nCX, int nCY);
    public abstract int IIsItalicAttr();
    public abstract void IBulletNumbering(int bulletType, int numberType, int cx, int listType, int level, long color, int option);
    public abstract void IIndentation(int direction);
    /**
     * Parallel arrays of x, y, time and pressure that share one length argument.
     */
    public abstract void ISetPenPosition(int[] xs, int[] ys, int[] times, int[] pressures, int length);
    public abstract void ISetMarkingByPen(Rect rect);
    public abstract int IExistPenData();
    public abstract boolean IExistPenDataForSlideShow(int pageNum);
    public abstract void ILoadThumbnailPreview(EV.THUMBNAIL_DATA thumbData);
    public abstract String IFrameToImageFile(String imgPath, String bookmarkName);
    public abstract boolean IHasPDFText();
    public abstract void IPDFSaveAnnot();
    /**
     * Overloaded: one int colour value, or three separate red, green and blue ints.
     */
    public abstract void ISetPenColor( int color );
    public abstract void ISetPenColor( int red, int green, int blue );
    public abstract void ISetPenSize( int penSize );
    public abstract void IShapeInsertEx(int left, int width, int top, int height, int textLength, int textFlow, int option);
    public abstract EV.CELL_PROPERTY IGetCellProperty_Editor();
    public abstract void ISetCellProperty( int type, int width, int height, int margin, int align, boolean apply);
    public abstract void ISetFontAttribute(EV.FONT_INFO fbwoafo);
    public abstract String ISheetGetTextBoxText();
    public abstract void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR data);
    public abstract void ISetSummaryData(int mask, String title, String subject, String author);
    public abstract EV.SUMMARY_DATA IGetSummaryData();
    public abstract void ISheetSetTextboxEditMode(int mode);
    public abstract EV.TABLE_ATT IGetTableAtt();
    public abstract boolean IIsWaiting();
    /**
     * ITransferFromMFile takes source, destination, offset, size, while ITransferToMFile takes
     * source, offset, size, destination, so the destination handle sits in a different position in
     * each.
     */
    public abstract void ITransferFromMFile(long srcHandle, long dstHandle, int offset, int size);
    public abstract void ITransferToMFile(long srcHandle, int offset, int size, long dstHandle);
    public abstract EV.MEDIA_INFO IGetMediaInfo();
    public abstract void ISetMediaInfo( EV.MEDIA_INFO info );
    public abstract void IParagraphAlign(int align);
    public abstract EV.SCREEN_INFO IGetScreenPos();
    public abstract EV.BULLET_TYPE IGetBulletType_Editor();
    public abstract boolean IIsExtractPDFEmbeddedFiles(String docPassword);
    public abstract EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO gradient);
    public abstract void ISetShapeStyle(int style);
    public abstract void ISetTableStyleInfo(int styleId, int option, int color);
    public abstract EV.TABLE_STYLE_INFO IGetTableStyleInfo();
    public abstract int IGetCellType();
    public abstract void IGetCellStyleInfo(EV.SHEET_CELL_STYLE_INFO cellStyleInfo);
    public abstract void IDefineSheetColorSet(int index, int color1, int color2, int color3, int color4);
    public abstract EV.FONT_INFO IGetFontAttInfo_Editor();
    public abstract EV.PARAATT_INFO IGetParaAttInfo_Editor();
    public abstract void ISetParaAttribute(EV.PARAATT_INFO cellParaattInfo);
    public abstract String[] IGetUseFontNames();
    public abstract int IGetUseFontCount();
    public abstract int IGetSlideLayout(int pageNum);
    /**
     * IGetSortRange takes an EV.RANGE and an int flag and returns int; ISetSortRange takes the
     * same EV.RANGE type.
     */
    public abstract int IGetSortRange(EV.RANGE range, int isMakeUndoAction);
    public abstract void ISetSortRange(EV.RANGE range);
    public abstract void ISetTextFlow(int cx, int cy, int contours);
    public abstract boolean IPDFUpdated();
    public abstract EV.ANIMATION_INFO IGetAnimationExtInfo(int index);
    public abstract EV.WORD_SHADING_INFO IGetWordShadingInfo(int currentPage);
    public abstract void ISetWordShadingInfo(EV.WORD_SHADING_INFO shadingInfo);
    public abstract EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean includeNotes);
    public abstract int IGetSectionDocumentInfo();
    /**
     * The get and set pairs share EV.WORDBORDER and EV.WATERMARK, and both setters return boolean.
     */
    public abstract EV.WORDBORDER IGetWordBorder( int type );
    public abstract boolean ISetWordBorder( EV.WORDBORDER info );
    public abstract EV.WATERMARK IGetWatermark();
    public abstract boolean ISetWatermark(EV.WATERMARK info);
    public abstract void ISetWordBackgroundColor(EV.SHAPE_FILL shapeFill);
    public abstract EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo();
    public abstract boolean IIsComplexColumn();
    /**
     * Overloaded with and without an index.
     */
    public abstract EV.SECTION_INFO IGetSectionInfo();
    public abstract EV.SECTION_INFO IGetSectionInfo(int index);
    public abstract int IsStartOfSentence_Editor();
    public abstract void IHIDAction( int type, int opt, int px, int py, int action, int extra );
    public abstract boolean IDocumentModified_Editor();
    public abstract void ISetTableInfo(int col, String str, int cols, int rows);
    public abstract boolean ISetDocAuthor(String str);
    public abstract String IGetBookmarkInfo_Editor(int index);
    public abstract int IGetBookmarkCount_Editor();
    public abstract void ISetPenMode( int mode, boolean complete );
    public abstract void IInsertString(String str, int str_len, int inputLangType);
    public abstract int IGetAllocatedMemorySize();
    public abstract int IGetColumn();
    /**
     * Takes four EV objects, full-line and dotted for vertical and horizontal, and returns
     * nothing.
     */
    public abstract void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullVertInfo, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullHorzInfo,
    		EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotVertInfo, EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotHorzInfo);
    public abstract boolean ISheetIsObjClicked();
    public abstract void ISheetSelectedRowColHighlight(boolean important);
    public abstract boolean IGetIsValidateScreenSlides();
    public abstract boolean IIsMasterLayoutPageModified(int masterNo, int layoutNo);
    public abstract boolean IIsPDFPrintAble();
    public abstract boolean IIsPDFAddnoteAble();
    public abstract boolean IIsPDFSaveAble();
    public abstract boolean IIsUsedLayoutPage(int pageNo, int layoutNo);
    public abstract int IIsSlideAnimation(int pageNum);
    public abstract void ISetTdeskFlag(boolean gestureshape, boolean contentshape, boolean textcontrol, boolean effectsmartart, boolean slidespecialshape);
    public abstract void ISetReplace(String str1, int str2len, int option, int searchlink, String str3, int str3len, int formattype, int styledata, int allreplace);
    public abstract String IGetSeparateMarkString_Editor();
    public abstract void ISeekStart(int searchMode, int executable1, int backward2, String text, int doonetime3, int docomp4, int dohighlight5, int backwardseconds6, int lastindex7, int checkinvalidrange8);
    public abstract EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor();
    /**
     * Takes the same EV.MEMO_CMD_DATA type that getMemoCmdData returns from the current Ev.
     */
    public abstract boolean IMemoCommand(int cmd, EV.MEMO_CMD_DATA memo);
	public abstract void IInputChar(int inputChar);
	public abstract void IMediaInsert(String path, Bitmap thumb, int textLength, int textFlow, boolean asCover, String loopMode, boolean loop, boolean insertCrop);
	public abstract void ISheetFindReplace(String ptrstrFind, String ptrstrReplace, int params);
	public abstract EV.SHEET_CELL_INFO IGetCellInfo();
	/**
	 * IGetSheetProtection and ISetSheetProtection share EV.SHEET_PROTECT_OPTION.
	 */
	public abstract EV.SHEET_PROTECT_OPTION IGetSheetProtection();
	public abstract EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean RangeList, int row, int col);
	public abstract void ISetSheetProtection(EV.SHEET_PROTECT_OPTION params);
	public abstract EV.SHEET_FORMAT_INFO IGetFormatInfo();
	public abstract void ISheetEdit(int params1, String params2, int params3, int params4, int params5, int params6, int params7);
	public abstract void ISetSheetScreenFirstSelection();
	public abstract void ISheetFixFrame();
	public abstract byte[] IGetSecretKey(int totalCount);
	/**
	 * The date and time format lists each have a matching count method; only the date list takes a
	 * start index.
	 */
	public abstract String[] IGetSheetDateFormatCodeList(int startIdx, int params);
	public abstract String[] IGetSheetTimeFormatCodeList(int params);
	public abstract int IGetSheetDateFormatCodeCount(int params1, int params2);
	public abstract int IGetSheetTimeFormatCodeCount(int params);
	public abstract boolean ISheetFilterIsRunning();
	public abstract void ISheetGoToCell(String value, boolean allowDrawIndicator);
	public abstract int IGetSheetTextboxRectInfo(int[] pSize);
	public abstract void ISheetFilter();
	public abstract int ISheetGetPrintTotalPage( int total );
	public abstract void ISheetWrap(boolean param);
	public abstract void ISheetDrawFormulaRange(boolean draw, boolean redraw);
	public abstract void ISheetClear(int clearSingle);
	public abstract void ISheetFormat( EV.SHEET_FORMAT data );
	public abstract void ISheetSetRowColSize(int type, int size, int option);
	public abstract int ISheetGetColumnDefaultWidth();
	public abstract void ISheetSetColumnDefaultWidth(int param);
	public abstract void ISheetMerge();
	public abstract void ISheetSetColor( int param1, boolean param2 );
	public abstract void ISheetSetAlignment( int param1, int param2, int param3, boolean param4 );
	public abstract void ISheetSetAutoFormula( int param );
	public abstract void ISheetFunction( int param );
	public abstract int ICheckSelectionBeforeDataValidation();
	public abstract void ISheetShowHideRowCol(int param, int row, int col);
	public abstract void ISheetInsertCell(int start, int end);
	public abstract void ISheetInsertCommentText(String comment);
	public abstract void ISheetDeleteCommentText();
	public abstract void ISheetTableTotalsRow(int index);
	public abstract void ISheetSortExtend(EV.SORTING_INFO sortingInformation);
	public abstract void ISheetPivotItemFilterCommand(int params1,boolean[] params2);
	public abstract boolean ISheetIsWholeRows();
	public abstract boolean ISheetIsWholeCols();
	/**
	 * Order is startRow, endRow, startCol, endCol, unlike ISetSheetHeaderResizeSelectRange, which
	 * interleaves rows and columns.
	 */
	public abstract void ISheetSort(int startRow, int endRow, int startCol, int endCol);
	/**
	 * ISheetGetSortKeyInfo takes a short array, and the Extend form takes an EV.SORTING_INFO, the
	 * same type ISheetSortExtend accepts.
	 */
	public abstract boolean ISheetGetSortKeyInfo(short[] data);
	public abstract boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO data);
	public abstract void ISheetFilterCommand(int command, int cellIndex, boolean applyItems, String[] filterItems, int dateOption);
	public abstract boolean ISheetFilterStateIsChangedByCommand();
	public abstract boolean ISheetIsExistFilterState();
	public abstract void ISheetRemoveHyperlink(short remove);
	public abstract void ISheetHyperLinkRun();
    public abstract void IRotateFrame(int rotate);
    public abstract EV.TABLE_GUIDES IGetTableGuides();
    public abstract EV.GUIDES_INFO IGetGuides();
    /**
     * Overload of IChangeScreen with three ints instead of four.
     */
    public abstract void IChangeScreen(int flags, int ncx, int ncy);
    public abstract boolean IHasDocComments();
    public abstract int IGetPDFAnnotCountForSlide(int pageNo);
    /**
     * Four-argument ISlideShowPlay, with the same parameter types as ISlideShowPlayAsync.
     */
    public abstract void ISlideShowPlay(int startSeconds, int page, int action, boolean isPagePlay);
    public abstract void ITimer();
    public abstract int  IGetCurFrameCaptionFormatType(String caption);
    public abstract boolean IPageModified_Editor(int pageNum);
    public abstract int IGetTableCntInSelection();
    public abstract void IGetNextCommentText();
    public abstract void IGetLastCommentText();
    public abstract void IGetPrevCommentText();
    public abstract int IGetRefNoteStatus();
    public abstract void IModifyPDFTextWidgetAnnotation(String text, int alignmentH);
    public abstract void IScrollAndFitToWidth(int y, int value1, int value2);
    /**
     * No-argument overload returning EV.MEDIA_INFO; IGetSlideShowVideoInfo(pageNo, sheetNo, rect,
     * plus) returns a String instead.
     */
    public abstract EV.MEDIA_INFO IGetSlideShowVideoInfo();
    public abstract boolean IGetIsSlideHide(int pageNum);
    public abstract void ISetSlideHide(int pageNum, boolean hide);
    public abstract int IGetBWPCellStatusInfo();
    public abstract EV.BWP_OP_INFO IGetBWPOpInfo_Editor();
    public abstract int IGetBWPChartStyle();
    public abstract int IGetBWPProtectStatusInfo();
    public abstract EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor();
    public abstract int IGetApplyCellCount();
    public abstract void IInsertShape(int shapeType);
    public abstract boolean IGetCurrentTableMaxRowColInfo_Editor(int[] info);
    public abstract void IChangeCase(int caseType);
    public abstract void IInsertTextBox(boolean vertical, boolean chartTextBox);
    public abstract void ISetObjectAttribute(int nExpr, int nAlpha, int FillColor, int nColor, int nLineTyle, int nLineWidth, int nAngle, int nOffSet, int nMP, int nType, boolean bIsPowerPoint);
    public abstract void IGetTextToSpeachString(int mode);
    public abstract void ISetZipPassword(String path, String password);
    public abstract EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF();
    public abstract void ISetSheetEditCF( EV.SHEET_EDIT_CFS_INFO info );
    public abstract EV.SHAPE_FILL IGetPageColor();
    
    public abstract void ISheetSetFormulaRangeColor(int[] colors);
    public abstract void ISheetDataValidationAnswerError(short polity);
    public abstract void ISheetDataValidationDropDownInput(String title);
    
    public abstract int IGetFrameAnimation_Count();
    public abstract int IGetFrmaeAnimation_Index(int param1, int param2, int param3);
    public abstract void IGetFrameAnimationInfo(int nRefShapeId, EV.ANIMATION_OBJECT animObject);

    public abstract int IBrGetFlag(int flag);
    public abstract boolean ICanCellDelete_Editor();
    public abstract void ICaretMove(int direction, int option);
    public abstract void ICellEdit(int cmd, int option);
    public abstract void ICellEqualWidthHeight(int type);
    public abstract void ICellInsertDelete(int cmd, int option);
    public abstract void ICellMergeSeparate(int cmd, int rows, int cols);
    public abstract void ICellStyle(int style);
    public abstract void IChartFontModify(String fontName, float fontSize);
    public abstract void IClearFrameSet();
    public abstract void ICloseMFile(long hMrc);
    public abstract void ICreatePDFAnnotation(int type);
    public abstract void ICreatePDFStickyNote(int x, int y);
    /**
     * Returns an int result, unlike ISaveDocument, which returns void.
     */
    public abstract int ICryptoSaveAs(String path, String password, String tempPath, String encryptedPassword);
    public abstract void IEditDocument(int type, int option, String path, int param);
    /**
     * The page selection arrives as an int array together with its count.
     */
    public abstract void IExportPDF(String path, int pageCount, int[] pages, int option, int quality);
    public abstract int IGetAnimationSeqCount();
    public abstract int IGetAnimationSeqTotalCount();
    public abstract EV.GUI_BORDER_EVENT IGetBorderProperty();
    public abstract String IGetCaretAfterString(int length);
    public abstract String IGetCaretBeforeString(int length);
    public abstract EV.CARET_INFO IGetCaretInfo_Editor();
    public abstract EV.CARET_POS IGetCaretPos();
    public abstract EV.WORD_CHANGES_DATA IGetChangesContentInfo(int index);
    public abstract int IGetChartEffect();
    public abstract EV.CHART_FONT IGetChartFontData();
    public abstract EV.CHART_FONT IGetChartFontInfo();
    public abstract EV.CONFIG_INFO IGetConfig();
    public abstract int IGetDocType();
    public abstract int IGetEditorMode();
    public abstract void IGetMultiSelectPointInfo(int index, int[] points);
    public abstract void IGetPDFAnnotationCount();
    public abstract void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM item);
    public abstract boolean IGetPDFAnnotationShow();
    public abstract String IGetPDFAuthor();
    public abstract String IGetPDFListWidgetString(long annot, int index);
    public abstract boolean IGetPPTChartBorder(int docType);
    public abstract int IGetPPTLayoutCount(int masterNo);
    public abstract int IGetPPTLayoutPageInfo(int masterNo, int layoutNo, int width, int height);
    public abstract int IGetPPTMasterPageElement();
    public abstract int IGetPPTMasterPageInfo(int masterNo, int width, int height);
    public abstract int IGetPenType();
    public abstract int IGetPolygonAnnotInfo(short[] points, int count);
    public abstract EV.PROPERTIES IGetProperties();
    public abstract boolean IGetReviewerInfo(int index, EV.WORD_REVIEWER_INFO info);
    public abstract EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor();
    public abstract int IGetSheetCount();
    public abstract EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo();
    public abstract String[] IGetSheetNameList();
    public abstract void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR info);
    public abstract int IGetSlideAnimationList_Count();
    public abstract int IGetSlideFrameAnimation_Count();
    public abstract int IGetSlideFrameAnimation_Index(int index);
    public abstract int IGetSlideShowPlay(int pageNum, int action);
    public abstract EV.SLIDE_SHOW_SETTING IGetSlideShowSetting();
    public abstract int IGetStyleTypeIndex();
    public abstract int IGetSystemFontCount();
    public abstract String[] IGetSystemFontNames();
    public abstract EV.TEXT_EFFECT_DATA IGetTextEffectInfo(int index);
    public abstract int IGetTextMarkRectInfo(short[] rect, int rectcnt);
    public abstract int IGetThemeFormat();
    public abstract int IGetTopRedoDataInfo();
    public abstract int IGetTopUndoDataInfo();
    public abstract int IGetTotalReviewerNameCount();
    public abstract String IGetTouchString(int x, int y);
    public abstract EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo();
    public abstract int IGetTrackMarkupShowState(int type);
    public abstract boolean IGetViewTogetherMode();
    public abstract boolean IHasPDFAnnotsForPage(int pageNum);
    public abstract void IInsertShapeStyle(int shapeType, int style);
    public abstract void IInsertTable(String data, boolean header, int style);
    public abstract boolean IIsWaitingStatus();
    /**
     * Returns a long and takes one as bookmark, the same type IGotoPDFBookmark and
     * IGetPDFBookmarkCount accept.
     */
    public abstract long IPDFBmkCmd(int cmd, long bookmark, EV.PDF_BOOKMARK_LIST_ITEM item, long dest);
    public abstract void ISaveDocument(String path, int option);
    public abstract void ISearchStart(String text, boolean matchCase, boolean wholeWord, boolean highlight, boolean backward, boolean fromStart, int option, int startPage, int endPage);
    public abstract void ISearchStop();
    /**
     * Same 15-int parameter order as the 15-argument ISetSlideAnimation.
     */
    public abstract void ISetAnimation(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, int level, int level_id);
    public abstract void ISetAutofilterButtonConfiguration(String normalPath, String activePath);
    public abstract void ISetAutofilterButtonConfigurationEx(String[] paths);
    public abstract void ISetBorder(int type, int style, int color, int width, int left, int top, int right, int bottom, int insideH, int insideV, int option, boolean apply);
    public abstract void ISetClearAllPen();
    public abstract void ISetColumn(int count, int option);
    public abstract void ISetForceDocumentModified(boolean modified);
    public abstract void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);
    /**
     * Overloaded: a mode with an option, or a single show flag.
     */
    public abstract void ISetInfraPenShow(int mode, int option);
    public abstract void ISetInfraPenShow(boolean show);
    public abstract void ISetMasterLayoutFunc(int func, int option);
    public abstract void ISetMasterLayoutMode();
    public abstract void ISetPPTChartBorder(int docType, boolean useCenter, boolean useBorder);
    public abstract void ISetPPTChartEffect(int effect);
    public abstract void ISetPPTSlideGLSync(boolean sync);
    public abstract void ISetPrintEx(EV.PRINT_INFO info);
    public abstract void ISetProperties(EV.PROPERTIES properties);
    public abstract boolean ISetReviewerShowState(int[] reviewers, int count);
    public abstract void ISetSheetHeaderResizeSelectRange(int startRow, int startCol, int endRow, int endCol);
    public abstract void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);
    public abstract void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING setting);
    public abstract void ISetTableProperty(int type, int width, int height, int align, int indent, int color, int option, boolean apply);
    public abstract void ISetTableSelection(int row, int col);
    public abstract void ISetTrackChangesMode(boolean enable, int mode);
    public abstract void ISetTrackMarkupShowState(boolean show, int type);
    public abstract void ISetViewTogether(boolean enable, boolean master);
    public abstract void ISheetBorder(EV.SHEET_FORMAT_INFO info);
    public abstract void ISheetCalculateNow();
    public abstract void ISheetFocus();
    public abstract void ISheetHideShowOutlineGroup(int type, int level, int index, boolean show, boolean all);
    public abstract void ISheetInputField(int field);
    public abstract void ISheetInsertColumns(int index, int count, int option);
    public abstract void ISheetInsertRows(int index, int count, int option);
    public abstract boolean ISheetIsClipboardData();
    public abstract boolean ISheetIsSameObjSelected();
    public abstract boolean ISheetIsTextBox();
    public abstract void ISheetOpenViewModeChange(int docType, int modeType, int fittowidth, int fittotile, int fitBottomCell, int launchPage);
    public abstract void ISheetSetTextboxText(String text, int length);
    /**
     * ISlideShowEnd and ISlideShowStart take identical parameter lists.
     */
    public abstract void ISlideShowEnd(int width, int height, int offsetX, int offsetY, int pageNum, int option, boolean redraw);
    public abstract void ISlideShowHideCheck();
    public abstract void ISlideShowStart(int width, int height, int offsetX, int offsetY, int pageNum, int option, boolean redraw);
    public abstract void ITablePenCmd(int cmd, boolean on, int x1, int y1, int x2, int y2, int color, int width);
    public abstract void ITruncateMFile(long hMrc, int size);
    public abstract int IsInsertBookmark_Editor();
    public abstract boolean IsLassoViewMode_Editor();
    /**
     * Takes a Runnable; nothing in this class stores or runs it.
     */
    public abstract void setNextRunOnTimerStop(Runnable runnable);

	/**
	 * Inner, non-static class, so each bundle holds a reference to the enclosing EvInterface. It
	 * links one native handle to a document path, a temporary path and an EV snapshot. Only mEv
	 * has a setter, which SetInterfaceHandleAddress uses to save the outgoing state.
	 */
	class InterfaceBundle
	{
		protected EV mEv = null;
		/**
		 * Matched with == by SearchInterfaceVectorbyArg(long).
		 */
		protected long mAddress = 0;
		/**
		 * Matched with String.equals by SearchInterfaceVectorbyArg(String); a null value here
		 * throws when the scan reaches this bundle.
		 */
		protected String mPath = null;
		/**
		 * Passed to ISetTempPath when this bundle's handle becomes active.
		 */
		protected String mTempPath = null;	// 임시 저장 경로

		/**
		 * Stores the given EV reference itself; SetInterfaceHandleAddress later replaces it with
		 * clones through setEv.
		 */
		public InterfaceBundle( EV ev, long address, String path, String tempPath )
		{
			mEv = ev;
			mAddress = address;
			mPath = path;
			mTempPath = tempPath;
		}

		public String getPath(){ return mPath; }
		public String getTempPath(){ return mTempPath; }
		public long getHandle(){ return mAddress; }
		public EV getEv(){ return mEv; }
		/**
		 * Accepts Object and casts it to EV, so a non-EV argument throws ClassCastException; the
		 * only caller in this class passes Ev.clone().
		 */
		public void setEv( Object value ){ mEv = ( EV )value; }
	}
}
