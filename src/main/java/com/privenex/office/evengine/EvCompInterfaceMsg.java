/*
 * Bridges the document screens to the native engine object Native, one engine call per interface
 * method. Many methods forward their arguments unchanged; others pack them into EV structures made
 * from Ev, add fixed defaults, reorder arguments, turn booleans into 0/1 ints or shorts, or
 * allocate a result structure that the native call fills and the method returns. A map from opened
 * document path to password is filled by IOpen, IOpenEx and INewDocument and is checked or trimmed
 * through the opened-file-list methods. Several methods take the current page from a fresh
 * IGetConfig query before making their own engine call. A self-reposting task on the main looper
 * ticks the engine between OnTimerStart and OnTimerStop, and a one-shot runnable can be queued to
 * run on the next stop.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.privenex.engine.EngineCallbacks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * EvInterface의 구현: 화면 쪽 호출을 엔진(EvNative)의 JNI 호출 형태로 바꾸어 넘긴다.
 * 엔진이 되부르는 타이머(OnTimerStart/OnTimerStop)는 메인 루퍼에서 ITimer()를 주기적으로 부른다.
 */
public class EvCompInterfaceMsg extends EvInterface
{
	/**
	 * Delay before the first tick and between later ticks. Each run reposts itself only after
	 * Native.ITimer returns, so the real period is 10 ms plus the time ITimer takes. At 10 ms the
	 * engine gets at most about 100 ticks per second, and fewer when the main thread is busy.
	 */
	private static final int TIMER_INTERVAL = 10; // ms
	/**
	 * Length of the array that IGetPageDisplayInfo hands to the engine. The array always has 10
	 * entries, however many pages the engine actually reports.
	 */
	private static final int PAGE_DISPLAY_INFO_COUNT = 10; // 한 화면에 보이는 페이지 수의 상한

	/**
	 * Maps each title or path passed to IOpen, IOpenEx or INewDocument to the password given with
	 * it. A password may be null, which HashMap allows, so presence is always tested with
	 * containsKey and never with get(...) != null.
	 */
	private final Map<String, String> mOpenedFiles = new HashMap<String, String>();
	/**
	 * Bound to the main looper, so timer ticks and the posted ISlideShowPlayAsync work always run
	 * on the main thread, whichever thread asked for them.
	 */
	private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by OnTimerStart and cleared by OnTimerStop. mTimerTask reads it before and after each
	 * tick, so clearing it ends the tick chain even when a run is already under way.
	 */
	private boolean mTimerRunning = false;
	/**
	 * Holds at most one pending runnable. OnTimerStop consumes it and resets it to null, so each
	 * runnable set here runs at most once.
	 */
	private Runnable mNextRunOnTimerStop = null;
	/**
	 * Ticks the engine once and then schedules itself again, forming a single chain of posts while
	 * the timer runs.
	 */
	private final Runnable mTimerTask = new Runnable() {
		@Override
		public void run() {
			// A run that had already been dispatched when OnTimerStop cleared the flag returns
			// here without ticking the engine.
			if (!mTimerRunning)
				return;
			Native.ITimer();
			// Checked again after ITimer because the flag can be cleared while ITimer runs, for
			// example by OnTimerStop. Without this check the task would repost itself after a stop
			// and keep ticking.
			if (mTimerRunning)
				mTimerHandler.postDelayed(this, TIMER_INTERVAL);
		}
	};

	/**
	 * Only hands the context to the base class. No timer is posted until the engine asks for one
	 * through OnTimerStart.
	 */
	public EvCompInterfaceMsg(Context context)
	{
		super(context);
	}

	/********************************************************************/
	/***************************** Listeners ****************************/
	/********************************************************************/
	@Override
	public void ISetThumbnailListener(EvListener.ThumbnailListener listener) {
		// Each listener setter passes the listener object straight to Native. This class keeps no
		// reference to it, so replacing a listener means calling the setter again with the new
		// object.
		Native.setThumbnailListener(listener);
	}

	@Override
	public void ISetPrintListener(EvListener.PrintListener listener) {
		Native.SetPrintListener(listener);
	}

	@Override
	public void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener) {
		Native.SetPdfAnnotListener(listener);
	}

	@Override
	public void ISetPdfWidgetListener(EvListener.PdfWidgetListener listener) {
		Native.SetPdfWidgetListener(listener);
	}

	@Override
	public void ISetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener listener) {
		Native.SetCellStyleThumbnailListener(listener);
	}

	@Override
	public void ISetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener listener) {
		Native.SetShapeStyleThumbnailListener(listener);
	}

	@Override
	public void ISetEngineListener(EngineCallbacks.BitmapProvider editor, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener handler) {
		// One call registers three roles together: the bitmap provider, the tile provider and the
		// edit event listener. The sheet, word and mobile variants below follow the same pattern
		// with their own first argument type.
		Native.setViewListener(editor, tileProvider, handler);
	}

	@Override
	public void ISetSheetListener(EngineCallbacks.EditorActions editor, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener handler) {
		Native.setSheetListener(editor, tileProvider, handler);
	}

	@Override
	public void ISetMobileViewListener(EngineCallbacks.BitmapSource handler) {
		Native.setMobileViewListener(handler);
	}

	@Override
	public void ISetWordListener(EngineCallbacks.ViewActions editor, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener handler) {
		Native.setWordListener(editor, tileProvider, handler);
	}

	@Override
	public void ISetListener(EvListener.WordEditorListener word, EvListener.PptEditorListener ppt, EvListener.PdfViewerListener pdf) {
		Native.SetListener(word, ppt, pdf);
	}

	/********************************************************************/
	/************************ Open / close / timer **********************/
	/********************************************************************/
	@Override
	public void IInitialize(int docType, int editorType, int addfunc) {
		// Only the first three engine parameters come from the caller. The five trailing zeros are
		// fixed for every call made through this class.
		Native.IInitialize(docType, editorType, addfunc, 0, 0, 0, 0, 0);
	}

	@Override
	public void IOpen(String docTitle, int Client_Width, int Client_Height, int lookOption, int lookProtection, int renderingWidth, String compPath, String pdfPwd) {
		// The OPEN structure comes from Ev.getOpen() rather than being constructed here. Every
		// field below is overwritten on each call, so no value from an earlier open carries into
		// the request.
		EV.OPEN open = Ev.getOpen();
		open.szFilePath = docTitle;
		open.nWidth = Client_Width;
		open.nHeight = Client_Height;
		open.nLookOption = lookOption;
		open.nLookProtection = lookProtection;
		open.nRenderingWidth = renderingWidth;
		open.szCompPath = compPath;
		open.szPassword = pdfPwd;
		// The path is registered before Native.IOpen runs, so the entry exists whatever the open's
		// outcome. The boolean result is ignored: for a path that is already registered, the first
		// password stays in the map and the open still goes ahead.
		AddOpendFileList(docTitle, pdfPwd);
		// The engine's second argument is always null on this path.
		Native.IOpen(open, null);
	}

	@Override
	public void IOpenEx(String filePath, String mPassword, String mEncryptedPassword, int nLength, String compPath, boolean bChartPass, boolean bBackUp) {
		// IOpenEx builds a fresh OPEN_EX on each call, unlike IOpen, which reuses the structure
		// that Ev hands out.
		EV.OPEN_EX openEx = Ev.new OPEN_EX();
		openEx.szFilePath = filePath;
		openEx.szPassword = mPassword;
		openEx.szEncryptedPassword = mEncryptedPassword;
		openEx.nLength = nLength;
		openEx.szCompPath = compPath;
		openEx.bChartPass = bChartPass;
		openEx.bBackUp = bBackUp;
		// The map keeps the plain password mPassword. The encrypted password and its length go
		// only to the engine.
		AddOpendFileList(filePath, mPassword);
		Native.IOpenEx(openEx);
	}

	@Override
	public void INewDocument(String template, int docType, int width, int height, int addFunction, int newDocType, int pwdLen, String pwd, String str, boolean nPwdCheck, int writeProtectPwd, int CodePage, int langID) {
		EV.NEW_DOC newDoc = Ev.new NEW_DOC();
		newDoc.szTemplate = template;
		newDoc.nDocType = docType;
		newDoc.nWidth = width;
		newDoc.nHeight = height;
		newDoc.nAddFunction = addFunction;
		newDoc.nNewDocType = newDocType;
		newDoc.nPwdLen = pwdLen;
		newDoc.szPassword = pwd;
		newDoc.szTempPath = str;
		newDoc.bPwdCheck = nPwdCheck;
		newDoc.nWriteProtectPwd = writeProtectPwd;
		newDoc.nCodePage = CodePage;
		newDoc.nLangID = langID;
		// A new document is registered under its template path, not under the temporary path str.
		// A null template adds nothing, because AddOpendFileList rejects null.
		AddOpendFileList(template, pwd);
		// The template reaches the engine twice: once inside the NEW_DOC structure and once as a
		// separate argument.
		Native.INewDocument(newDoc, template);
	}

	// 열려 있는 문서 목록 (경로 -> 암호)
	@Override
	public boolean AddOpendFileList(String title, String pwd) {
		// Rejects a null title and leaves existing entries unchanged. For example, adding "a.docx"
		// with "x" returns true; adding "a.docx" again with "y" returns false and the stored
		// password stays "x".
		if (title == null || mOpenedFiles.containsKey(title))
			return false;
		mOpenedFiles.put(title, pwd);
		return true;
	}

	@Override
	public boolean DeleteOpenedFileList(String title) {
		// Returns false for null or for a title that is not registered. Otherwise it removes the
		// entry and returns true, so removing the same title twice gives true and then false.
		if (title == null || !mOpenedFiles.containsKey(title))
			return false;
		mOpenedFiles.remove(title);
		return true;
	}

	@Override
	public boolean CheckOpenedFileList(String title) {
		// Returns true when the title is null or not registered, and false only for a registered
		// title. After IOpen("a.pdf", ...), CheckOpenedFileList("a.pdf") gives false, while
		// "b.pdf" or null gives true.
		return title == null || !mOpenedFiles.containsKey(title);
	}

	@Override
	public void ISetTempPath(String path, long addr) {
		// Temporary paths are kept per address. The bundle for addr is looked up first, and a new
		// one is created only when the lookup returns null.
		InterfaceBundle ib = SearchInterfaceVectorbyArg(addr);
		if (ib == null) {
			// A new bundle gets a clone of Ev taken now, so later changes to Ev are not seen
			// through this bundle. The third constructor argument is null and the path is stored
			// as given.
			InterfaceVector.add(new InterfaceBundle(Ev.clone(), addr, null, path));
		} else {
			ib.mTempPath = path;
		}
		// A null path is still stored in the bundle, but the engine is not told about it. For a
		// non-null path the engine also gets the usable byte count; File.getUsableSpace returns 0
		// when the path does not name an existing partition.
		if (path != null)
			Native.setTempFolder(path, new File(path).getUsableSpace());
	}

	// 엔진이 요청하는 주기 타이머: 켜져 있는 동안 ITimer()를 부른다
	@Override
	void OnTimerStart() {
		// Makes start idempotent. A second OnTimerStart while running does nothing, so at most one
		// chain of mTimerTask posts exists; two chains would double the tick rate.
		if (mTimerRunning)
			return;
		mTimerRunning = true;
		// The first tick comes after one interval, not at once.
		mTimerHandler.postDelayed(mTimerTask, TIMER_INTERVAL);
	}

	@Override
	void OnTimerStop() {
		// The flag is cleared before the queued post is removed. A run already taken off the queue
		// then sees false and neither ticks nor reposts.
		mTimerRunning = false;
		mTimerHandler.removeCallbacks(mTimerTask);
		// The runnable is read and the field cleared before it runs. A runnable that calls
		// setNextRunOnTimerStop for the next stop is therefore not wiped out. It runs on the
		// thread that called OnTimerStop, and it runs even if the timer was not running.
		Runnable next = mNextRunOnTimerStop;
		mNextRunOnTimerStop = null;
		if (next != null)
			next.run();
	}

	@Override
	public void setNextRunOnTimerStop(Runnable runnable) {
		// Replaces any runnable still waiting, so only the last one set before a stop will run.
		// Passing null cancels the waiting one.
		mNextRunOnTimerStop = runnable;
	}

	/********************************************************************/
	/********************* Calls that reshape arguments *****************/
	/********************************************************************/
	@Override
	public void ISetGuides(boolean mode) {
		// The single mode flag fills the first two engine flags. The remaining six flags and the
		// trailing 0 are fixed.
		Native.ISetGuides(mode, mode, false, false, false, false, false, true, 0);
	}

	@Override
	public void IDrawExtBitmap(int cx, int cy, int sheet) {
		Native.IDrawExtBitmap(cx, cy, sheet);
	}

	@Override
	public void ISetHeaderFooterEdit(int pos, int mode, int docType) {
		// Header and footer edits always go to the engine as one HEADER_FOOTER_EDIT structure
		// built from the three arguments.
		EV.HEADER_FOOTER_EDIT edit = Ev.new HEADER_FOOTER_EDIT();
		edit.nPosition = pos;
		edit.nMode = mode;
		edit.nDocType = docType;
		Native.ISetHeaderFooterEdit(edit);
	}

	@Override
	public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int pos) {
		// Works as a request and response: nPosition is the only input set, the engine fills the
		// rest, and the same object is returned.
		EV.HEADER_FOOTER_OPTION option = Ev.new HEADER_FOOTER_OPTION();
		option.nPosition = pos;
		Native.IGetHeaderFooterOption(option);
		return option;
	}

	@Override
	public EV.HEADER_FOOTER getHeaderFooterInfo() {
		// No input field is set before the call; everything returned comes from the engine.
		EV.HEADER_FOOTER headerFooter = Ev.new HEADER_FOOTER();
		Native.IGetHeaderFooter(headerFooter);
		return headerFooter;
	}

	@Override
	public EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int index) {
		// Only nIndex is set as input. The setter below reuses nIndex for the caller's select
		// value and adds count and type.
		EV.HEADER_FOOTER_TEMPLATE template = Ev.new HEADER_FOOTER_TEMPLATE();
		template.nIndex = index;
		Native.IGetHeaderFooterTemplate(template);
		return template;
	}

	@Override
	public void ISetHeaderFooterTemplate(int select, int count, int type) {
		EV.HEADER_FOOTER_TEMPLATE template = Ev.new HEADER_FOOTER_TEMPLATE();
		template.nIndex = select;
		template.nCount = count;
		template.nType = type;
		Native.ISetHeaderFooterTemplate(template);
	}

	@Override
	public void ISetHeaderFooterNavigation(int flag) {
		// The navigation flag is wrapped in its own structure because the engine call takes that
		// structure rather than a bare int.
		EV.HEADER_FOOTER_NAVIGATION navigation = Ev.new HEADER_FOOTER_NAVIGATION();
		navigation.nFlag = flag;
		Native.ISetHeaderFooterNavigation(navigation);
	}

	@Override
	public void ISetPreview(int start, int length, String paperType) {
		// Only start, length and paperType come from the caller. The other six engine arguments
		// are fixed to 0, false or null.
		Native.ISetPreview(start, length, 0, paperType, 0, false, null, false, null);
	}

	@Override
	public void IModifyPDFAnnotation(long annot, String text, int iconType, int popUp) {
		// A fixed 0f is inserted before popUp in the engine call.
		Native.IModifyPDFAnnotation(annot, text, iconType, 0f, popUp);
	}

	@Override
	public void ISetShowEditSymbolState(boolean bUnderLines, boolean bShowTabs, boolean bShowSpaces, boolean bShowParaMask, boolean bShowObjectAnchors, boolean bShowEndOfLine, boolean bHideDrawingHidden) {
		// Packs seven display flags into one structure. The leading true is fixed for every call
		// made through this method.
		EV.SHOW_EDIT_SYMBOL_INFO info = Ev.new SHOW_EDIT_SYMBOL_INFO();
		info.bUnderLines = bUnderLines;
		info.bShowTabs = bShowTabs;
		info.bShowSpaces = bShowSpaces;
		info.bShowParaMask = bShowParaMask;
		info.bShowObjectAnchors = bShowObjectAnchors;
		info.bShowEndOfLine = bShowEndOfLine;
		info.bHideDrawingHidden = bHideDrawingHidden;
		Native.ISetShowEditSymbolState(true, info);
	}

	@Override
	public boolean IGetChartBorder(int docType) {
		// Makes the same engine call as IGetPPTChartBorder with the same docType, so the two
		// getters always agree.
		return Native.IGetPPTChartBorder(docType);
	}

	@Override
	public void ISetChartBorder(int docType, boolean useCenter, boolean useBorder) {
		Native.IChartDataBorderModify();
	}

	@Override
	public void ISetPPTChartBorder(int docType, boolean useCenter, boolean useBorder) {
		Native.IChartDataBorderModify();
	}

	@Override
	public void IRangeInputStart(boolean useNameBox) {
		// The engine takes a short, so the boolean becomes 1 or 0: true gives 1 and false gives 0.
		Native.IRangeInputStart((short) (useNameBox ? 1 : 0));
	}

	@Override
	public void IRangeInputStartSetRange(boolean b, String str) {
		Native.IRangeInputStartSetRange((short) (b ? 1 : 0), str);
	}

	@Override
	public void ISlideManage(int action, int from, int to, int count, int option, EV.PPTSLIDE_PAGE_LIST list) {
		// From, to, count, option and the page list are packed into PPTSLIDE_INSDEL; action
		// travels separately. The list is stored as passed, including null.
		EV.PPTSLIDE_INSDEL insDel = Ev.new PPTSLIDE_INSDEL();
		insDel.nFrom = from;
		insDel.nTo = to;
		insDel.nCount = count;
		insDel.nOption = option;
		insDel.pageList = list;
		Native.ISlideManage(action, insDel);
	}

	@Override
	public void ISetFontStyle(int style) {
		// The style is forwarded with a fixed true.
		Native.ISetFontStyle(style, true);
	}

	@Override
	public void IStopSlideEffect() {
		// Sends 0 to the engine, so it is the same as calling IStopSlideEffect(0).
		Native.IStopSlideEffect(0);
	}

	@Override
	public void ISlideShowPlay(int nSlideIndex) {
		// Uses the same engine call as the four-argument ISlideShowPlay overload, with 0, 0 and
		// true filling the last three positions.
		Native.ISlideShowPlay(nSlideIndex, 0, 0, true);
	}

	@Override
	public void ISlideShowPlayAsync(final int unused, final int page, final int action, final boolean isPagePlay) {
		// Posted to the main-looper handler, so this method returns before playback starts. The
		// call runs after messages already queued there, such as due timer ticks. The arguments
		// are final so the posted runnable can capture them.
		mTimerHandler.post(new Runnable() {
			@Override
			public void run() {
				Native.ISlideShowPlay(page, action, unused, isPagePlay);
			}
		});
	}

	@Override
	public int IIsPenDataForSlideShow() {
		// The page comes from a fresh IGetConfig call, so this makes two engine calls, and the
		// page is whatever the engine reports as current at that moment.
		return Native.IIsPenDataForSlideShow(IGetConfig().nCurPage);
	}

	@Override
	public void IInfraPenAllErase(boolean isEraseSlideShowdata) {
		// Uses the same current-page lookup as IIsPenDataForSlideShow(), so it clears pen data on
		// the page the engine reports as current.
		Native.IInfraPenAllErase(IGetConfig().nCurPage, isEraseSlideShowdata);
	}

	@Override
	public void ISetRefNote(int type, int pos) {
		// The caller's type and pos are followed by three fixed zero arguments, the last one a
		// short.
		Native.ISetRefNote(type, pos, 0, 0, (short) 0);
	}

	@Override
	public void ISetFieldNumpage(int type, int format) {
		Native.ISetFieldNumpage(type, format);
	}

	@Override
	public void IChangeScreen(int firstRow, int firstCol, int endRow, int endCol) {
		IChangeScreen(firstRow, firstCol, endRow);
	}

	@Override
	public void IChangeScreen(int flags, int ncx, int ncy) {
		// The document type comes from the engine on each call. ncx and ncy are each passed twice,
		// and flags sits in the seventh position between fixed zeros.
		Native.IChangeScreen(IGetDocType(), ncx, ncy, ncx, ncy, 0, flags, 0);
	}

	/**
	 * Shared builder for the slide-animation setters. It returns a fresh structure each time.
	 * nIndex and pShape are not set here; they keep their constructor values unless a caller
	 * assigns them afterwards.
	 */
	private EV.SLIDE_ANIMATION_INFO slideAnimation(int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, int level, int level_id) {
		EV.SLIDE_ANIMATION_INFO info = Ev.new SLIDE_ANIMATION_INFO();
		info.nFrameLen = frameLen;
		info.nID = id;
		info.nParallel = parallel;
		info.nRepeatCount = repeatCount;
		info.nRevolution = revolution;
		info.nRewind = rewind;
		info.nTriggerType = TriggerType;
		info.nDirection = Direction;
		info.nRepeat = Repeat;
		info.nSpeed = speed;
		info.nTriggerShapeID = triggerShapeId;
		info.nTimeLineID = tlId;
		info.nLevel = level;
		info.nLevelID = level_id;
		return info;
	}

	@Override
	public void ISetSlideAnimation(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, int level, int level_id) {
		// This overload carries all fourteen animation fields. The slide index idx goes to the
		// engine as a separate argument, and nIndex is left unset.
		Native.ISetSlideAnimation(idx, slideAnimation(frameLen, id, parallel, repeatCount, revolution, rewind, TriggerType, Direction, Repeat, speed, triggerShapeId, tlId, level, level_id));
	}

	@Override
	public void ISetSlideAnimationAdd(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, int level, int level_id) {
		Native.ISetSlideAnimationAdd(idx, slideAnimation(frameLen, id, parallel, repeatCount, revolution, rewind, TriggerType, Direction, Repeat, speed, triggerShapeId, tlId, level, level_id));
	}

	@Override
	public void ISetSlideAnimation(int idx, int id, int idx1, int frameLen, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed) {
		// The twelve-argument overload zeroes the trigger shape, timeline, level and level ID
		// fields and puts idx1 into nIndex. Its parameters list id before frameLen, the reverse of
		// the fifteen-argument overload.
		EV.SLIDE_ANIMATION_INFO info = slideAnimation(frameLen, id, parallel, repeatCount, revolution, rewind, TriggerType, Direction, Repeat, speed, 0, 0, 0, 0);
		info.nIndex = idx1;
		Native.ISetSlideAnimation(idx, info);
	}

	@Override
	public void ISetSlideAnimationAdd(int idx, int id, int idx1, int frameLen, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed) {
		// Same packing as the twelve-argument ISetSlideAnimation above, but sent to the add
		// variant of the engine call.
		EV.SLIDE_ANIMATION_INFO info = slideAnimation(frameLen, id, parallel, repeatCount, revolution, rewind, TriggerType, Direction, Repeat, speed, 0, 0, 0, 0);
		info.nIndex = idx1;
		Native.ISetSlideAnimationAdd(idx, info);
	}

	@Override
	public void ISetSlideAnimationPreview(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, long pntr) {
		// The preview gets its index inside the structure instead of as a separate argument. Level
		// and level ID are zeroed, and the long pntr is stored as pShape.
		EV.SLIDE_ANIMATION_INFO info = slideAnimation(frameLen, id, parallel, repeatCount, revolution, rewind, TriggerType, Direction, Repeat, speed, triggerShapeId, tlId, 0, 0);
		info.nIndex = idx;
		info.pShape = pntr;
		Native.ISetSlideAnimationPreview(info);
	}

	@Override
	public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int index) {
		EV.SLIDE_ANIMATION_INFO info = Ev.new SLIDE_ANIMATION_INFO();
		// The index travels as a separate argument; the structure starts empty and is filled by
		// the engine.
		Native.IGetSlideAnimationInfo(index, info);
		return info;
	}

	@Override
	public EV.ANIMATION_INFO IGetAnimationExtInfo(int index) {
		EV.ANIMATION_INFO info = Ev.new ANIMATION_INFO();
		// Takes the page from a fresh IGetConfig query, so this always reads the animation list of
		// the page the engine currently reports.
		Native.IGetAnimationInfo(IGetConfig().nCurPage, index, info);
		return info;
	}

	@Override
	public void ISetAnimation(int idx, int frameLen, int id, int parallel, int repeatCount, int revolution, int rewind, int TriggerType,
			int Direction, int Repeat, int speed, int triggerShapeId, int tlId, int level, int level_id) {
		// Uses ANIMATION_INFO rather than SLIDE_ANIMATION_INFO. The id is stored as nPresetID, and
		// there is no nIndex field to set.
		EV.ANIMATION_INFO info = Ev.new ANIMATION_INFO();
		info.nFrameLen = frameLen;
		info.nPresetID = id;
		info.nParallel = parallel;
		info.nRepeatCount = repeatCount;
		info.nRevolution = revolution;
		info.nRewind = rewind;
		info.nTriggerType = TriggerType;
		info.nDirection = Direction;
		info.nRepeat = Repeat;
		info.nSpeed = speed;
		info.nTriggerShapeID = triggerShapeId;
		info.nTimeLineID = tlId;
		info.nLevel = level;
		info.nLevelID = level_id;
		Native.ISetAnimation(idx, info);
	}

	@Override
	public int IGetSlideFrameAnimation_Index(int index) {
		return Native.IGetSlideFrmaeAnimation_Index(index);
	}

	@Override
	public void ISetSlideShowEffect(int index, int mode, int transtimeMS, int autotimeMS, int speedLevel, int autoRepeat, int gltransEffect) {
		// Maps the arguments onto transition fields one to one; autoRepeat is stored in bAdvClick.
		EV.SLIDE_TRANSITION_INFO info = Ev.new SLIDE_TRANSITION_INFO();
		info.nEffectType = mode;
		info.nTransTime = transtimeMS;
		info.nAutoTime = autotimeMS;
		info.nSpeed = speedLevel;
		info.bAdvClick = autoRepeat;
		info.nGLTransEffect = gltransEffect;
		Native.ISetSlideShowEffect(index, info);
	}

	@Override
	public void ISetSlideBackgroundColor(int type) {
		// Sets a fill selector of 1 with the given solid color and sends a default picture
		// correction. The trailing false is the difference from ISetWordBackgroundColor, which
		// sends true.
		EV.SHAPE_FILL fill = Ev.new SHAPE_FILL();
		fill.nFillSelector = 1;
		fill.nSolidColor.nColor = type;
		Native.ISetPageColor(fill, Ev.new SHAPE_PICTURE_CORRECTION(), false);
	}

	@Override
	public int IGetSlideBackgroundColor(int type) {
		// Goes through IGetPageColor, so one engine query is made, and only the solid color is
		// returned, narrowed with an int cast.
		EV.SHAPE_FILL fill = IGetPageColor();
		return (int) fill.nSolidColor.nColor;
	}

	@Override
	public void ISetWordBackgroundColor(EV.SHAPE_FILL shapeFill) {
		Native.ISetPageColor(shapeFill, Ev.new SHAPE_PICTURE_CORRECTION(), true);
	}

	@Override
	public EV.SHAPE_FILL IGetPageColor() {
		// The picture-correction structure is filled by the engine as well, but it is dropped;
		// only the fill is returned.
		EV.SHAPE_FILL fill = Ev.new SHAPE_FILL();
		Native.IGetPageColor(fill, Ev.new SHAPE_PICTURE_CORRECTION());
		return fill;
	}

	@Override
	public String IGetSlideShowVideoInfo(int pageNo, int sheetNo, Rect rect, boolean plus) {
		// A throwaway MEDIA_INFO is passed to satisfy the engine signature; only the engine's
		// string result reaches the caller.
		return Native.IGetSlideShowVideoInfo(pageNo, sheetNo, rect, Ev.new MEDIA_INFO(), plus);
	}

	@Override
	public EV.MEDIA_INFO IGetSlideShowVideoInfo() {
		EV.MEDIA_INFO info = Ev.new MEDIA_INFO();
		// Queries with page 0, sheet 0, an empty Rect and false, and returns the MEDIA_INFO the
		// engine fills instead of the string.
		Native.IGetSlideShowVideoInfo(0, 0, new Rect(), info, false);
		return info;
	}

	/********************************************************************/
	/******************************* Chart ******************************/
	/********************************************************************/
	@Override
	public EV.CHART_DATA IGetChartInfo(boolean check) {
		// The CHART_DATA comes from Ev.getNewChartData() and is filled by the engine according to
		// check.
		EV.CHART_DATA data = Ev.getNewChartData();
		Native.IGetChartDataInfo(data, check);
		return data;
	}

	@Override
	public void IChartCreateModify(int type, int isModify, EV.RANGE drawRange, int slideIdx, String catList, String dataList, String title, int order, int catNamesRef, int headersRef, char separator, int drawmode, boolean majorVertGrid, boolean majorHorzGrid) {
		EV.CHART_CREATE_MODIFY chart = Ev.new CHART_CREATE_MODIFY();
		chart.nType = type;
		chart.nModify = isModify;
		// A null drawRange leaves tRange at the value the new structure was constructed with,
		// rather than storing null.
		if (drawRange != null)
			chart.tRange = drawRange;
		chart.nSlideIdx = slideIdx;
		chart.szCatList = catList;
		chart.szDataList = dataList;
		chart.szTitle = title;
		chart.nOrder = order;
		chart.nCatNamesRef = catNamesRef;
		chart.nHeadersRef = headersRef;
		chart.cSeparator = separator;
		chart.nDrawMode = drawmode;
		chart.bMajorVertGrid = majorVertGrid;
		chart.bMajorHorzGrid = majorHorzGrid;
		// The second engine argument is true exactly when isModify is 0. For example, isModify 0
		// sends nModify 0 and true, while isModify 1 sends nModify 1 and false.
		Native.IChartCreateModify(chart, isModify == 0, true);
	}

	@Override
	public void IChartCreateModify(int type, EV.CHART_DATA chartInfo, boolean rowCol, boolean chartResize) {
		EV.CHART_CREATE_MODIFY chart = Ev.new CHART_CREATE_MODIFY();
		chart.nType = type;
		// This overload always sets nModify to 1 and sends false as the second engine argument. It
		// passes the caller's CHART_DATA by reference instead of category and data strings.
		chart.nModify = 1;
		chart.tChartData = chartInfo;
		chart.bRowCol = rowCol;
		chart.bResize = chartResize;
		Native.IChartCreateModify(chart, false, true);
	}

	@Override
	public void IChartThumbnail(int count, int width, int height) {
		Native.IChartThumbnail(width, height);
	}

	@Override
	public void IChartStyleModify(int style) {
		EV.CHART_STYLE chartStyle = Ev.new CHART_STYLE();
		chartStyle.nStyle = style;
		// The style is wrapped in CHART_STYLE and sent with a fixed true.
		Native.IChartStyleModify(true, chartStyle);
	}

	@Override
	public void IChartAxesModify(int type, char[] axesInfo, int[] axesUpdateRange, int[] titleUpdateRange, char[] valInfo, double[] valUpdateRange, int[] goodpracticescaleChecker, char separator) {
		// The arrays are stored by reference in the structure and not copied here, so the caller
		// should leave them unchanged until the call returns.
		EV.CHART_AXES axes = Ev.new CHART_AXES();
		axes.nModifyType = type;
		axes.cAxesInfo = axesInfo;
		axes.nAxesUpdateRange = axesUpdateRange;
		axes.nTitleUpdateRange = titleUpdateRange;
		axes.cValInfo = valInfo;
		axes.dValUpdateRange = valUpdateRange;
		axes.nGoodPracticeScaleChecker = goodpracticescaleChecker;
		axes.cSeparator = separator;
		Native.IChartAxesModify(axes);
	}

	@Override
	public EV.CHART_DATALABEL IGetChartDataLabelInfo() {
		EV.CHART_DATALABEL label = Ev.new CHART_DATALABEL();
		Native.IGetChartDataLabelnfo(label);
		return label;
	}

	@Override
	public void IChartDataLabelModify(int isModify, int showSeries, int showCategory, int showValue, int showPercent, int position, int isResetValueAxis) {
		// Seven label settings go into one CHART_DATALABEL; the position argument is stored as
		// nLabelPos.
		EV.CHART_DATALABEL label = Ev.new CHART_DATALABEL();
		label.nModify = isModify;
		label.nShowSeries = showSeries;
		label.nShowCategory = showCategory;
		label.nShowValue = showValue;
		label.nShowPercent = showPercent;
		label.nLabelPos = position;
		label.nResetValueAxis = isResetValueAxis;
		Native.IChartDataLabelModify(label);
	}

	@Override
	public void IChartFontModify(String fontName, float fontSize) {
		EV.CHART_FONT font = Ev.new CHART_FONT();
		font.fName = fontName;
		font.fSize = fontSize;
		Native.IChartFontModify(font);
	}

	@Override
	public EV.CHART_FONT IGetChartFontData() {
		EV.CHART_FONT font = Ev.new CHART_FONT();
		Native.IGetChartFontInfo(font);
		return font;
	}

	@Override
	public int IGetChartEffect() {
		return Native.IGetChartEffectInfo();
	}

	/********************************************************************/
	/*************************** Edit / format **************************/
	/********************************************************************/
	@Override
	public void IImageInsert(String path, Bitmap cliped, int textLength, int textFlow, boolean setPicture, boolean insertCrop, int w, int h) {
		// The engine expects the arguments in a different order: w and h move up right after the
		// bitmap, textLength and textFlow go near the end, and a trailing null is added.
		Native.IImageInsert(path, cliped, w, h, setPicture, insertCrop, textLength, textFlow, null);
	}

	@Override
	public void IGetPageThumbnail(int rowNum, int pageNo, int width, int height, String path) {
		// pageNo moves to the front, rowNum is passed after the size, and a fixed false ends the
		// call.
		Native.IGetPageThumbnail(pageNo, width, height, rowNum, path, false);
	}

	@Override
	public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
		EV.SHAPE_QUICK_STYLE quickStyle = Ev.getShapeQuickStyleInfo();
		// The frame type sent to the engine is read from the structure Ev returns before the
		// engine fills it, so it is whatever value that structure already holds.
		Native.IGetShapeQuickStyleInfo(quickStyle.nQuickStyleFrameType, quickStyle);
		return quickStyle;
	}

	@Override
	public void ISetDocumentPassword(String tempPw, String docPw) {
		// Both strings are sent as UTF-8 bytes, and null stays null. For example, "abc" becomes 3
		// bytes, and a single Hangul syllable becomes 3 bytes.
		Native.ISetDocumentPassword(tempPw == null ? null : tempPw.getBytes(StandardCharsets.UTF_8), docPw == null ? null : docPw.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void ICharInsert(int wh1, int wh2, int nCX, int nCY) {
		// A fixed null is inserted as the fourth engine argument, between nCX and nCY.
		Native.ICharInsert(wh1, wh2, nCX, null, nCY);
	}

	@Override
	public void IBulletNumbering(int bulletType, int numberType, int cx, int listType, int level, long color, int option) {
		// cx is reduced to a boolean, so 5 or -1 gives true and only 0 gives false. level is
		// passed before listType, the reverse of this method's parameter order.
		Native.IBulletNumbering(bulletType, numberType, cx != 0, level, listType, color, option);
	}

	@Override
	public void ISetMarkingByPen(Rect rect) {
		// Converts the Rect to left, top, width and height. Rect(10, 20, 110, 70) sends 10, 20,
		// 100, 50. A null rect throws NullPointerException before the engine is called.
		Native.ISetMarkingByPen(rect.left, rect.top, rect.width(), rect.height(), true);
	}

	@Override
	public int IExistPenData() {
		// Asks about the engine's current page from IGetConfig, with a fixed true.
		return Native.IExistPenData(IGetConfig().nCurPage, true);
	}

	@Override
	public void ISetPenColor(int color) {
		// The color goes in the middle slot between two fixed zeros.
		Native.ISetPenColor(0, color, 0);
	}

	@Override
	public void ISetPenColor(int red, int green, int blue) {
		// Color.rgb packs the channels with full alpha. For example, (255, 128, 0) gives
		// 0xFFFF8000, which then goes through the same engine slot as the single-int overload.
		Native.ISetPenColor(0, Color.rgb(red, green, blue), 0);
	}

	@Override
	public void ISetCellProperty(int type, int width, int height, int margin, int align, boolean apply) {
		// A fixed 0 is inserted after type, and align is passed before margin, the reverse of this
		// method's parameter order. A fixed 0 and false follow apply.
		Native.ISetCellProperty(type, 0, width, height, align, margin, 0, apply, false);
	}

	@Override
	public void ISetSummaryData(int mask, String title, String subject, String author) {
		// The summary fields are sent with a fixed true.
		Native.ISetSummaryData(mask, title, subject, author, true);
	}

	@Override
	public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() {
		// Always returns ten entries. Slots the engine does not write keep the values a new
		// PAGE_DISPLAY_INFO starts with.
		EV.PAGE_DISPLAY_INFO[] infos = new EV.PAGE_DISPLAY_INFO[PAGE_DISPLAY_INFO_COUNT];
		for (int i = 0; i < infos.length; i++)
			infos[i] = Ev.new PAGE_DISPLAY_INFO();
		Native.IGetPageDisplayInfo(infos);
		return infos;
	}

	@Override
	public EV.SECTION_INFO IGetSectionInfo(int index) {
		EV.SECTION_INFO info = Ev.new SECTION_INFO();
		info.nIndex = index;
		Native.IGetSectionInfo(info);
		return info;
	}

	@Override
	public void IHIDAction(int type, int opt, int px, int py, int action, int extra) {
		// A fixed true is appended to every HID action.
		Native.IHIDAction(type, opt, px, py, action, extra, true);
	}

	@Override
	public void ISheetFindReplace(String ptrstrFind, String ptrstrReplace, int params) {
		// Fresh, default format and replace-format structures are sent, so this search never
		// carries formatting criteria.
		Native.ISheetFindReplace(ptrstrFind, ptrstrReplace, Ev.new SHEET_FORMAT_INFO(), Ev.new SHEET_REPLACE_FORMAT_INFO(), params);
	}

	@Override
	public EV.SHEET_FORMAT_INFO IGetFormatInfo() {
		EV.SHEET_FORMAT_INFO info = Ev.new SHEET_FORMAT_INFO();
		// The engine fills a fresh SHEET_FORMAT_INFO, with a fixed true as the second argument.
		Native.IGetFormatInfo(info, true);
		return info;
	}

	@Override
	public void ISheetWrap(boolean param) {
		// The boolean becomes 1 or 0 for the engine. The color and alignment setters below do the
		// same with their last boolean.
		Native.ISheetWrap(param ? 1 : 0);
	}

	@Override
	public void ISheetMerge() {
		// Always sends 0 as the engine's only merge argument.
		Native.ISheetMerge(0);
	}

	@Override
	public void ISheetSetColor(int param1, boolean param2) {
		Native.ISheetSetColor(0, param1, param2 ? 1 : 0);
	}

	@Override
	public void ISheetSetAlignment(int param1, int param2, int param3, boolean param4) {
		Native.ISheetSetAlignment(param1, param2, param3, param4 ? 1 : 0);
	}

	@Override
	public void ICaretMove(int direction, int option) {
		// Direction and option are forwarded and a fixed 0 is added. ICellEdit below follows the
		// same pattern.
		Native.ICaretMove(direction, option, 0);
	}

	@Override
	public void ICellEdit(int cmd, int option) {
		Native.ICellEdit(cmd, option, 0);
	}

	@Override
	public void IEditDocument(int type, int option, String path, int param) {
		// param is cast to short, so values outside -32768 to 32767 wrap around; 40000 becomes
		// -25536. Four fixed defaults fill the remaining engine slots.
		Native.IEditDocument(type, option, path, (short) param, false, false, (short) 0, 0);
	}

	@Override
	public void IExportPDF(String path, int pageCount, int[] pages, int option, int quality) {
		Native.IExportPDF(path, pageCount, pages, quality, quality, false, option);
	}

	@Override
	public int IGetAnimationSeqTotalCount() {
		return Native.IGetAnimationSeqTotalCount(IGetConfig().nCurPage);
	}

	@Override
	public String[] IGetSheetNameList() {
		// The two engine flags are fixed to false and true.
		return Native.IGetSheetNameList(false, true);
	}

	@Override
	public void IInsertShapeStyle(int shapeType, int style) {
		// A null is always sent as the third engine argument.
		Native.IInsertShapeStyle(shapeType, style, null);
	}

	@Override
	public void ISetBorder(int type, int style, int color, int width, int left, int top, int right, int bottom, int insideH, int insideV, int option, boolean apply) {
		// A fixed 0 is inserted between option and apply.
		Native.ISetBorder(type, style, color, width, left, top, right, bottom, insideH, insideV, option, 0, apply);
	}

	@Override
	public void ISetColumn(int count, int option) {
		// The count and option are followed by fixed true, false, null and null.
		Native.ISetColumn(count, option, true, false, null, null);
	}

	@Override
	public void ISetInfraPenShow(boolean show) {
		// Applies to the engine's current page from IGetConfig, with show turned into 1 or 0. The
		// two-int overload ISetInfraPenShow passes both values unchanged instead.
		Native.ISetInfraPenShow(IGetConfig().nCurPage, show ? 1 : 0);
	}

	@Override
	public void ISetMasterLayoutFunc(int func, int option) {
		Native.ISetMasterLayoutFunc(func, option, null, true, false);
	}

	@Override
	public void ISetViewTogether(boolean enable, boolean master) {
		// Both booleans become 1 or 0 for the engine.
		Native.ISetViewTogether(enable ? 1 : 0, master ? 1 : 0);
	}

	@Override
	public void ISheetCalculateNow() {
		Native.ISheetCalculateNow(true);
	}

	@Override
	public void ISheetInputField(int field) {
		Native.ISheetInputField(field, 0);
	}

	@Override
	public void ISlideShowEnd(int width, int height, int offsetX, int offsetY, int pageNum, int option, boolean redraw) {
		// pageNum is followed by a fixed 0, then redraw, a fixed false, and option moved to the
		// end. ISlideShowStart below uses the same layout.
		Native.ISlideShowEnd(width, height, offsetX, offsetY, pageNum, 0, redraw, false, option);
	}

	@Override
	public void ISlideShowStart(int width, int height, int offsetX, int offsetY, int pageNum, int option, boolean redraw) {
		Native.ISlideShowStart(width, height, offsetX, offsetY, pageNum, 0, redraw, false, option);
	}

	/********************************************************************/
	/************************* *_Editor getters *************************/
	/********************************************************************/
	@Override
	public String IGetSlideNoteString_Editor(int actionIdx) {
		// The _Editor getters either forward the engine's return value or allocate a new structure
		// for the engine to fill and return it. Each call of the structure-returning ones hands
		// back a different object.
		return Native.IGetSlideNoteString(actionIdx);
	}

	@Override
	public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor() {
		EV.INVALID_DRAW_INFO info = Ev.new INVALID_DRAW_INFO();
		Native.IGetInvalidRect(info);
		return info;
	}

	@Override
	public long IGetEditStauts_Editor() {
		return Native.IGetEditStauts();
	}

	@Override
	public EV.CELL_PROPERTY IGetCellProperty_Editor() {
		EV.CELL_PROPERTY info = Ev.new CELL_PROPERTY();
		Native.IGetCellProperty(info);
		return info;
	}

	@Override
	public EV.BULLET_TYPE IGetBulletType_Editor() {
		EV.BULLET_TYPE info = Ev.new BULLET_TYPE();
		Native.IGetBulletType(info);
		return info;
	}

	@Override
	public EV.FONT_INFO IGetFontAttInfo_Editor() {
		EV.FONT_INFO info = Ev.new FONT_INFO();
		Native.IGetFontAttInfo(info);
		return info;
	}

	@Override
	public EV.PARAATT_INFO IGetParaAttInfo_Editor() {
		EV.PARAATT_INFO info = Ev.new PARAATT_INFO();
		Native.IGetParaAttInfo(info);
		return info;
	}

	@Override
	public int IsStartOfSentence_Editor() {
		return Native.IIsStartOfSentence_Editor();
	}

	@Override
	public boolean IDocumentModified_Editor() {
		return Native.IDocumentModified();
	}

	@Override
	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() {
		EV.BWP_GRAP_ATTR_INFO info = Ev.new BWP_GRAP_ATTR_INFO();
		Native.IGetBWPGrapAttrInfo(info);
		return info;
	}

	@Override
	public boolean IPageModified_Editor(int pageNum) {
		return Native.IPageModified(pageNum);
	}

	@Override
	public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
		EV.BWP_OP_INFO info = Ev.new BWP_OP_INFO();
		Native.IGetBWPOpInfo(info);
		return info;
	}

	@Override
	public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor() {
		EV.BWP_SPLITCELL_MAXNUM info = Ev.new BWP_SPLITCELL_MAXNUM();
		Native.IGetBWPSplitCellMaxNum(info);
		return info;
	}

	@Override
	public boolean ICanCellDelete_Editor() {
		return Native.ICanCellDelete();
	}

	@Override
	public EV.CARET_INFO IGetCaretInfo_Editor() {
		// The caret structure comes from Ev.getCaretInfoEvent() rather than being constructed
		// here.
		EV.CARET_INFO info = Ev.getCaretInfoEvent();
		Native.IGetCaretInfo(info);
		return info;
	}

	@Override
	public int IsInsertBookmark_Editor() {
		return Native.IIsInsertBookmark_Editor();
	}

	/********************************************************************/
	/******************* Calls passed on as they come *******************/
	/********************************************************************/
	@Override
	public void ISetAppInfo(Context context, boolean IsWebViewMode, int packageName, int param) {
		// From here on, most methods pass their arguments to the engine in the same order and
		// return the engine's result unchanged, with no checks on the Java side.
		Native.ISetAppInfo(context, IsWebViewMode, packageName, param);
	}

	@Override
	public void ISetImageEffect(int type, int bright, int contrast, int facilityTag, int saturation, int tint, boolean useEffectToTag) {
		Native.ISetImageEffect(type, bright, contrast, facilityTag, saturation, tint, useEffectToTag);
	}

	@Override
	public void ISetHeapSize(int heapSize) {
		Native.ISetHeapSize(heapSize);
	}

	@Override
	public void ISetLineSpace(int nlevel) {
		Native.ISetLineSpace(nlevel);
	}

	@Override
	public void ISetZoom(int zmlevel, int fittowidth, int fittotile, int fitBottomCell, int launchPage, int part, int zoomlevel, int left, int top, int right, int bottom) {
		Native.ISetZoom(zmlevel, fittowidth, fittotile, fitBottomCell, launchPage, part, zoomlevel, left, top, right, bottom);
	}

	@Override
	public void ISetViewMode(int viewmode) {
		Native.ISetViewMode(viewmode);
	}

	@Override
	public void ISetCroppingMode(int mode, int shapeType) {
		Native.ISetCroppingMode(mode, shapeType);
	}

	@Override
	public void IClose() {
		// Closing does not touch the opened-file map; entries stay until DeleteOpenedFileList
		// removes them.
		Native.IClose();
	}

	@Override
	public void IFinalize() {
		// Like IClose, this leaves the map and the timer state as they are. A running timer keeps
		// ticking until OnTimerStop.
		Native.IFinalize();
	}

	@Override
	public void IResizeTable(int x, String str) {
		Native.IResizeTable(x, str);
	}

	@Override
	public int IGetCompatibilityModeVersion() {
		return Native.IGetCompatibilityModeVersion();
	}

	@Override
	public void ICancel() {
		Native.ICancel();
	}

	@Override
	public void IAnnotationShow(boolean show) {
		Native.IAnnotationShow(show);
	}

	@Override
	public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION evPrint) {
		Native.ISetHeaderFooterOption(evPrint);
	}

	@Override
	void ISetGestureEvent(EV.GESTURE_EVENT gesture) {
		Native.ISetGestureEvent(gesture);
	}

	@Override
	public int IReadMFile(long hMrc, byte[] buffer) {
		// The caller owns the buffer. The engine's int result is returned as is, and this class
		// does not check it against the buffer length.
		return Native.IReadMFile(hMrc, buffer);
	}

	@Override
	public void IRemoveMFile(String str) {
		Native.IRemoveMFile(str);
	}

	@Override
	public long IOpenMFile(String path, String mode) {
		// Returns a long from the engine. The other MFile methods here take a long of the same
		// kind as their first argument.
		return Native.IOpenMFile(path, mode);
	}

	@Override
	public int IWriteMFile(long hMrc, byte[] buffer, int size) {
		return Native.IWriteMFile(hMrc, buffer, size);
	}

	@Override
	public int IGetLengthMFile(long hMrc) {
		return Native.IGetLengthMFile(hMrc);
	}

	@Override
	public int ISeekMFile(long hMrc, int offset, int SeekMode) {
		return Native.ISeekMFile(hMrc, offset, SeekMode);
	}

	@Override
	public void ILoadMFileData(String str) {
		Native.ILoadMFileData(str);
	}

	@Override
	public void ISaveMFile(String str, boolean nRsze) {
		Native.ISaveMFile(str, nRsze);
	}

	@Override
	public void IReleaseMFileManager() {
		Native.IReleaseMFileManager();
	}

	@Override
	public int ITellMFile(long hMrc) {
		return Native.ITellMFile(hMrc);
	}

	@Override
	public int IsWebMode() {
		return Native.IsWebMode();
	}

	@Override
	public void ISetWebMode() {
		Native.ISetWebMode();
	}

	@Override
	public void ISetPrintMode() {
		Native.ISetPrintMode();
	}

	@Override
	public void ISetMobileViewMode() {
		Native.ISetMobileViewMode();
	}

	@Override
	public void ISetPreviewTimerCB() {
		Native.ISetPreviewTimerCB();
	}

	@Override
	public void IExitPreview() {
		Native.IExitPreview();
	}

	@Override
	public void INoMarginView() {
		Native.INoMarginView();
	}

	@Override
	public void ISetSheetIndicatorDraw(boolean draw) {
		Native.ISetSheetIndicatorDraw(draw);
	}

	@Override
	public void ISetPathAnimationHide(boolean useAnimation, int version) {
		Native.ISetPathAnimationHide(useAnimation, version);
	}

	@Override
	public int IIsEnableScreenCapture() {
		return Native.IIsEnableScreenCapture();
	}

	@Override
	public void ISetCompBackColor(int Color11, int Color12, int Color21, int Color22, long BorderNode1, long BorderNode2, int Angle, int StyleCnt, int Alpha) {
		Native.ISetCompBackColor(Color11, Color12, Color21, Color22, BorderNode1, BorderNode2, Angle, StyleCnt, Alpha);
	}

	@Override
	public int IGetCurrentSheetIndex() {
		return Native.IGetCurrentSheetIndex();
	}

	@Override
	public void ISetPageBreakEvent(int enabled) {
		Native.ISetPageBreakEvent(enabled);
	}

	@Override
	public void ISetMemoIconSize(int size) {
		Native.ISetMemoIconSize(size);
	}

	@Override
	public void ISetMemoView(int note, int changenote, int showallnoteflag) {
		Native.ISetMemoView(note, changenote, showallnoteflag);
	}

	@Override
	public void ISetScreenMode(int mode) {
		Native.ISetScreenMode(mode);
	}

	@Override
	public void INumberingSetValue(boolean isLevelup, boolean isLevelDown, boolean ContinueNumber, int StartNumber) {
		Native.INumberingSetValue(isLevelup, isLevelDown, ContinueNumber, StartNumber);
	}

	@Override
	public void ISPLSetForceLock() {
		Native.ISPLSetForceLock();
	}

	@Override
	public void IPDFMapRectToView(int pageNum, int left, int top, int right, int bottom, int size, int[] rects) {
		Native.IPDFMapRectToView(pageNum, left, top, right, bottom, size, rects);
	}

	@Override
	public void ICaretMark(int start, int end) {
		Native.ICaretMark(start, end);
	}

	@Override
	public void IFlick(int vx, int vy) {
		Native.IFlick(vx, vy);
	}

	@Override
	public void IStopFlicking() {
		Native.IStopFlicking();
	}

	@Override
	public void ISaveBookMark() {
		Native.ISaveBookMark();
	}

	@Override
	public void IScroll(int dx, int dy, int sx, int sy, int ex) {
		Native.IScroll(dx, dy, sx, sy, ex);
	}

	@Override
	public void IEditPageRedrawBitmap() {
		Native.IEditPageRedrawBitmap();
	}

	@Override
	public void IPopupOffset(int ncx, int ncy, int nMaxWidth, int docType, int opt) {
		Native.IPopupOffset(ncx, ncy, nMaxWidth, docType, opt);
	}

	@Override
	public String IGetEncryptedData() {
		return Native.IGetEncryptedData();
	}

	@Override
	public boolean IExistPenDataForViewTogether() {
		// Turns the engine's int into a boolean: 0 gives false, and any other value, such as 1 or
		// 2, gives true.
		return Native.IExistPenDataForViewTogether() != 0;
	}

	@Override
	public void ISetShadowStyle(int style) {
		Native.ISetShadowStyle(style);
	}

	@Override
	public boolean IGetTableInfo(EV.TABLE_INFO evTableInfo) {
		// The caller supplies the TABLE_INFO; the engine fills it, and the boolean result is
		// passed back unchanged.
		return Native.IGetTableInfo(evTableInfo);
	}

	@Override
	public int IGetPDFBookmarkCount(long cmd) {
		return Native.IGetPDFBookmarkCount(cmd);
	}

	@Override
	public void IGetPDFBookmarkList(long cmd, int count, EV.PDF_BOOKMARK_LIST_ITEM[] evBookmarkList) {
		// The count and the caller's array travel separately, and nothing here checks that the
		// array holds at least count items.
		Native.IGetPDFBookmarkList(cmd, count, evBookmarkList);
	}

	@Override
	public void IGotoPDFBookmark(long bookmark) {
		Native.IGotoPDFBookmark(bookmark);
	}

	@Override
	public void IGetMasterSlideImage(int width, int height) {
		Native.IGetMasterSlideImage(width, height);
	}

	@Override
	public boolean ISetTableAtt(EV.TABLE_ATT tableatt) {
		return Native.ISetTableAtt(tableatt);
	}

	@Override
	public int IIsContinuePageView_Editor() {
		return Native.IIsContinuePageView_Editor();
	}

	@Override
	public int ICheckLicense(String license) {
		return Native.ICheckLicense(license);
	}

	@Override
	public void ISetObjTextEdit() {
		Native.ISetObjTextEdit();
	}

	@Override
	public void ICreateTable(int col, int row, int tableType, int firstColHighlight, boolean useCustomTable) {
		Native.ICreateTable(col, row, tableType, firstColHighlight, useCustomTable);
	}

	@Override
	public void IRangeInputStop() {
		Native.IRangeInputStop();
	}

	@Override
	public void ISetFormCopyPaste(int mode) {
		Native.ISetFormCopyPaste(mode);
	}

	@Override
	public void ISetReadingHighlight(String keyword, int start, int nSec, int nX1, int nY1, int nStartPageNum) {
		Native.ISetReadingHighlight(keyword, start, nSec, nX1, nY1, nStartPageNum);
	}

	@Override
	public void ISelectAll() {
		Native.ISelectAll();
	}

	@Override
	public void ISetObjResize(int cx, int cy) {
		Native.ISetObjResize(cx, cy);
	}

	@Override
	public void ISetObjPos(int objpurpose) {
		Native.ISetObjPos(objpurpose);
	}

	@Override
	public void ISetObjDelete() {
		Native.ISetObjDelete();
	}

	@Override
	public void IReDraw() {
		Native.IReDraw();
	}

	@Override
	public void IPivotScreen(int offsetX, int offsetY, int renderingWidth) {
		Native.IPivotScreen(offsetX, offsetY, renderingWidth);
	}

	@Override
	public void IMovePage(int from, int to) {
		// Forwards the from and to page values as given; no bounds are checked here.
		Native.IMovePage(from, to);
	}

	@Override
	public void ISlideNote(int n, int action, int type) {
		Native.ISlideNote(n, action, type);
	}

	@Override
	public void ISlideNoteInput(int pageNum, String str, int type) {
		Native.ISlideNoteInput(pageNum, str, type);
	}

	@Override
	public void ISlideObjStartEx(int objType, int posX, float ratio, int flag) {
		Native.ISlideObjStartEx(objType, posX, ratio, flag);
	}

	@Override
	public void ISlideObjStart(int objType, int CX, int CY) {
		Native.ISlideObjStart(objType, CX, CY);
	}

	@Override
	public void ISlideObjInsert(int x, int y, int option) {
		Native.ISlideObjInsert(x, y, option);
	}

	@Override
	public void ISetTextWrapType(int wrapType) {
		Native.ISetTextWrapType(wrapType);
	}

	@Override
	public int IGetTextWrapType() {
		return Native.IGetTextWrapType();
	}

	@Override
	public void ISetMultiSelect(int startObjNum) {
		Native.ISetMultiSelect(startObjNum);
	}

	@Override
	public void ISetMultiObjectAlign(int objType, int alignType) {
		Native.ISetMultiObjectAlign(objType, alignType);
	}

	@Override
	public void ISetLineShape(int objType, int cellsubindex, int shapesubindex, int leftrotate) {
		Native.ISetLineShape(objType, cellsubindex, shapesubindex, leftrotate);
	}

	@Override
	public void ISetTemplateShape(int categoryIdx, int shapeIdx) {
		Native.ISetTemplateShape(categoryIdx, shapeIdx);
	}

	@Override
	public void ISetInsertPlaceHolderType(int LayoutIdx, int type, int idx, int a4, int a5) {
		Native.ISetInsertPlaceHolderType(LayoutIdx, type, idx, a4, a5);
	}

	@Override
	public int IGetFontStyle() {
		return Native.IGetFontStyle();
	}

	@Override
	public void ISetShapeStyleNum(int styleIdx) {
		Native.ISetShapeStyleNum(styleIdx);
	}

	@Override
	public int IGetShapeStyleNum() {
		return Native.IGetShapeStyleNum();
	}

	@Override
	public void ISetFillColor(int fillColor) {
		Native.ISetFillColor(fillColor);
	}

	@Override
	public void ISetColors(int lineColor, int fillColor, int chartColor) {
		Native.ISetColors(lineColor, fillColor, chartColor);
	}

	@Override
	public void IRedoUndo(int direction) {
		Native.IRedoUndo(direction);
	}

	@Override
	public void IStopSlideEffect(int actionType) {
		Native.IStopSlideEffect(actionType);
	}

	@Override
	public boolean IIsNextEffect() {
		return Native.IIsNextEffect();
	}

	@Override
	public void ISlideShowContinue() {
		Native.ISlideShowContinue();
	}

	@Override
	public boolean IIsSlideShowing() {
		return Native.IIsSlideShowing();
	}

	@Override
	public boolean IIsSlideShow() {
		return Native.IIsSlideShow();
	}

	@Override
	public boolean IIsNoneEffect(int pageNum, int effectIndex) {
		return Native.IIsNoneEffect(pageNum, effectIndex);
	}

	@Override
	public String IGetWrongSpell(int start, int end) {
		return Native.IGetWrongSpell(start, end);
	}

	@Override
	public void IReplaceWrongSpell(String suggestion, String wrongspell) {
		Native.IReplaceWrongSpell(suggestion, wrongspell);
	}

	@Override
	public void ISpellCheckReset() {
		Native.ISpellCheckReset();
	}

	@Override
	public int ISpellCheckWrongList(String[] error, int[] startIdx, int[] endIdx, int[] pagenum, int[] right, int[] top, int[] left, int[] bottom, int length, int children) {
		// Seven parallel arrays go to the engine with length and children; nothing here checks
		// that the array lengths match length.
		return Native.ISpellCheckWrongList(error, startIdx, endIdx, pagenum, right, top, left, bottom, length, children);
	}

	@Override
	public int ISpellCheckWrong(String line, int start, int end, int entiredoc, int lcid, int orgLength, int startList, int listCount, int listLen) {
		return Native.ISpellCheckWrong(line, start, end, entiredoc, lcid, orgLength, startList, listCount, listLen);
	}

	@Override
	public void ISpellCheckScreen(boolean spellcheck) {
		Native.ISpellCheckScreen(spellcheck);
	}

	@Override
	public boolean IIsPossibleToDeleteRow() {
		return Native.IIsPossibleToDeleteRow();
	}

	@Override
	public String IGetPDFTitle() {
		return Native.IGetPDFTitle();
	}

	@Override
	public void ISetPenTransparency(int alpha) {
		Native.ISetPenTransparency(alpha);
	}

	@Override
	public int IIsLastSlideShow(boolean isSlideShow) {
		return Native.IIsLastSlideShow(isSlideShow);
	}

	@Override
	public boolean IIsPPTMasterMode() {
		return Native.IIsPPTMasterMode();
	}

	@Override
	public String IGetVideoPath(boolean check) {
		return Native.IGetVideoPath(check);
	}

	@Override
	public int IGetViewOption() {
		return Native.IGetViewOption();
	}

	@Override
	public void IChangeViewMode(int docType, int modeType, int fittowidth, int fittotile, int fitBottomCell, int launchPage) {
		Native.IChangeViewMode(docType, modeType, fittowidth, fittotile, fitBottomCell, launchPage);
	}

	@Override
	public void IGetRulerbarImage(int width, int height) {
		Native.IGetRulerbarImage(width, height);
	}

	@Override
	public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pageInfo) {
		Native.IGetRulerbarPgInfo(pageInfo);
	}

	@Override
	public void IGetPaperInfo(EV.PAPER_INFO paperInfo) {
		Native.IGetPaperInfo(paperInfo);
	}

	@Override
	public void ISetPaperInfo(int unit, EV.PAPER_INFO paperInfo) {
		Native.ISetPaperInfo(unit, paperInfo);
	}

	@Override
	public void ISetLocale(int value) {
		Native.ISetLocale(value);
	}

	@Override
	public int[] IGetMemoIDArray() {
		return Native.IGetMemoIDArray();
	}

	@Override
	public void IGetVideoRect(Rect rect) {
		Native.IGetVideoRect(rect);
	}

	@Override
	public void ISetDrawCellLineProperty(int ex, int c, int fillStyleOnoff, int lineProperty, boolean bDraw) {
		Native.ISetDrawCellLineProperty(ex, c, fillStyleOnoff, lineProperty, bDraw);
	}

	@Override
	public EV.DRAW_CELLLINE IGetDrawCellLineProperty() {
		EV.DRAW_CELLLINE info = Ev.new DRAW_CELLLINE();
		Native.IGetDrawCellLineProperty(info);
		return info;
	}

	@Override
	public void ISetInfraPenDrawMode(int nMode) {
		Native.ISetInfraPenDrawMode(nMode);
	}

	@Override
	public int IGetInfraPenDrawMode() {
		return Native.IGetInfraPenDrawMode();
	}

	@Override
	public boolean IPDFGetExtBitmap(EV.TOUCH_INFO touch) {
		return Native.IPDFGetExtBitmap(touch);
	}

	@Override
	public int IIsPenDataForFreeDraw() {
		return Native.IIsPenDataForFreeDraw();
	}

	@Override
	public void IDeletePenDataForFreeDraw() {
		Native.IDeletePenDataForFreeDraw();
	}

	@Override
	public void ISetPictureRestore(short option) {
		Native.ISetPictureRestore(option);
	}

	@Override
	public void ICanExtendSortRange() {
		Native.ICanExtendSortRange();
	}

	@Override
	public boolean IsPenDrawFrameShow() {
		// Non-zero engine results become true, in the same way as IExistPenDataForViewTogether.
		return Native.IsPenDrawFrameShow() != 0;
	}

	@Override
	public int ISetResetUndoData() {
		return Native.ISetResetUndoData();
	}

	@Override
	public int IGetSheetEditorMode() {
		return Native.IGetSheetEditorMode();
	}

	@Override
	public void ISetFindModeChange(int mode) {
		Native.ISetFindModeChange(mode);
	}

	@Override
	public int IGetCellMarkRectInfo(short[] rect, int rectcnt) {
		return Native.IGetCellMarkRectInfo(rect, rectcnt);
	}

	@Override
	public boolean ISetPDFBgColor(int align) {
		return Native.ISetPDFBgColor(align);
	}

	@Override
	public int IIsPenDataForSlideShow(int pageNum) {
		// Takes an explicit page, while the no-argument overload looks up the current page through
		// IGetConfig first.
		return Native.IIsPenDataForSlideShow(pageNum);
	}

	@Override
	public boolean IGetCroppingMode() {
		return Native.IGetCroppingMode();
	}

	@Override
	public int ISetPDFListWidgetAnnotation(long annot, int index) {
		return Native.ISetPDFListWidgetAnnotation(annot, index);
	}

	@Override
	public boolean IHasPDFAnnots() {
		return Native.IHasPDFAnnots();
	}

	@Override
	public void ISetPDFWidgetOnOff(boolean onoff) {
		Native.ISetPDFWidgetOnOff(onoff);
	}

	@Override
	public void ISelectAnimationMode(boolean set) {
		Native.ISelectAnimationMode(set);
	}

	@Override
	public void IGetSlideAreaForSlideShow(Rect rect) {
		Native.IGetSlideAreaForSlideShow(rect);
	}

	@Override
	public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int slideNo, int note) {
		EV.DUALVIEW_POS info = Ev.new DUALVIEW_POS();
		Native.IGetDualViewPosForSlideShow(slideNo, note, info);
		return info;
	}

	@Override
	public int IGetPPTMasterCount() {
		return Native.IGetPPTMasterCount();
	}

	@Override
	public String IGetPPTMasterLayoutName(int masterNo, int layoutNo) {
		return Native.IGetPPTMasterLayoutName(masterNo, layoutNo);
	}

	@Override
	public EV.PAPER_INFO IGetPPTPaperInfo() {
		// The PAPER_INFO comes from Ev.getPaperInfo() rather than being constructed here, and the
		// engine fills it.
		EV.PAPER_INFO info = Ev.getPaperInfo();
		Native.IGetPPTPaperInfo(info);
		return info;
	}

	@Override
	public void IGetNextBitmapForMobileView(int pageNum) {
		Native.IGetNextBitmapForMobileView(pageNum);
	}

	@Override
	public void IClearAllFormat() {
		Native.IClearAllFormat();
	}

	@Override
	public void ISetSlideAnimationDelete(int index) {
		Native.ISetSlideAnimationDelete(index);
	}

	@Override
	public void ISetSlideAnimationFrameSelect(int index) {
		Native.ISetSlideAnimationFrameSelect(index);
	}

	@Override
	public void ISetSlideAnimationMove(int fromIdx, int toIdx) {
		Native.ISetSlideAnimationMove(fromIdx, toIdx);
	}

	@Override
	public void ISetTransitionSettingMode(boolean set) {
		Native.ISetTransitionSettingMode(set);
	}

	@Override
	public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int pageNum) {
		EV.SLIDE_TRANSITION_INFO info = Ev.new SLIDE_TRANSITION_INFO();
		// The engine fills a fresh transition structure for the given page; ISetSlideShowEffect
		// writes the same structure type.
		Native.IGetSlideShowEffect(pageNum, info);
		return info;
	}

	@Override
	public void ISetPageMode(int mode) {
		Native.ISetPageMode(mode);
	}

	@Override
	public int IIsSlideVideo(int x, int y) {
		return Native.IIsSlideVideo(x, y);
	}

	@Override
	public int IGetSlideVideoInfo(int x, int y, boolean play) {
		return Native.IGetSlideVideoInfo(x, y, play);
	}

	@Override
	public void IChartRowColChange() {
		Native.IChartRowColChange();
	}

	@Override
	public void IChartStyleInfo(int orgStyle, int currStyle) {
		Native.IChartStyleInfo(orgStyle, currStyle);
	}

	@Override
	public void IChartDataBorderModify() {
		// IChartDataBorderModify is also the engine call that ISetChartBorder and
		// ISetPPTChartBorder make.
		Native.IChartDataBorderModify();
	}

	@Override
	public int IGetChartStyleInfo() {
		return Native.IGetChartStyleInfo();
	}

	@Override
	public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() {
		EV.CHART_STYLE_LIST_INFO info = Ev.new CHART_STYLE_LIST_INFO();
		Native.IGetChartStyleListInfo(info);
		return info;
	}

	@Override
	public EV.CHART_AXES IGetChartAxesInfo() {
		EV.CHART_AXES info = Ev.new CHART_AXES();
		Native.IGetChartAxesInfo(info);
		return info;
	}

	@Override
	public void IChartDataRangeModify(boolean modifySuccess) {
		Native.IChartDataRangeModify(modifySuccess);
	}

	@Override
	public void IChartDataRangeEnd() {
		Native.IChartDataRangeEnd();
	}

	@Override
	public EV.CHART_TITLE IGetChartTitleInfo() {
		EV.CHART_TITLE info = Ev.new CHART_TITLE();
		Native.IGetChartTitleInfo(info);
		return info;
	}

	@Override
	public void IChartTitleModify(EV.CHART_TITLE chartTitle) {
		Native.IChartTitleModify(chartTitle);
	}

	@Override
	public void IChartLegendModify(int position) {
		Native.IChartLegendModify(position);
	}

	@Override
	public void IChartPlotVisModify(boolean modify) {
		Native.IChartPlotVisModify(modify);
	}

	@Override
	public String IGetCommentText() {
		return Native.IGetCommentText();
	}

	@Override
	public void IGetFirstCommentText() {
		Native.IGetFirstCommentText();
	}

	@Override
	public void ISetRevisionState(int state, int userType) {
		Native.ISetRevisionState(state, userType);
	}

	@Override
	public void IGetSheetInfo(EV.SHEET_INFO evSheetInfo, int orderType) {
		Native.IGetSheetInfo(evSheetInfo, orderType);
	}

	@Override
	public void ISetShapeProperty(int type, boolean bund1, EV.SHAPE_PROPERTY shapeInfo) {
		Native.ISetShapeProperty(type, bund1, shapeInfo);
	}

	@Override
	public EV.SHAPE_LOCATION IGetShapeLocationInfo() {
		EV.SHAPE_LOCATION info = Ev.new SHAPE_LOCATION();
		Native.IGetShapeLocationInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_SIZE IGetShapeSizeInfo() {
		EV.SHAPE_SIZE info = Ev.new SHAPE_SIZE();
		Native.IGetShapeSizeInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() {
		EV.SHAPE_3D_ROTATION info = Ev.new SHAPE_3D_ROTATION();
		Native.IGetShape3DRotationInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() {
		EV.SHAPE_3D_FORMAT info = Ev.new SHAPE_3D_FORMAT();
		Native.IGetShape3DFormatInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo() {
		EV.SHAPE_TEXTBOX info = Ev.new SHAPE_TEXTBOX();
		Native.IGetShapeTextBoxInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_EDIT IGetShapeEditInfo() {
		EV.SHAPE_EDIT info = Ev.new SHAPE_EDIT();
		Native.IGetShapeEditInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_FILL IGetShapeFillInfo() {
		EV.SHAPE_FILL info = Ev.new SHAPE_FILL();
		Native.IGetShapeFillInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
		EV.SHAPE_LINE_COLOR info = Ev.new SHAPE_LINE_COLOR();
		Native.IGetShapeLineColorInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
		EV.SHAPE_LINE_STYLE info = Ev.new SHAPE_LINE_STYLE();
		Native.IGetShapeLineStyleInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_SHADOW IGetShapeShadowInfo() {
		EV.SHAPE_SHADOW info = Ev.new SHAPE_SHADOW();
		Native.IGetShapeShadowInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() {
		EV.SHAPE_REFLECTION info = Ev.new SHAPE_REFLECTION();
		Native.IGetShapeReflectionInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_GLOW IGetShapeGlowInfo() {
		EV.SHAPE_GLOW info = Ev.new SHAPE_GLOW();
		Native.IGetShapeGlowInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() {
		EV.SHAPE_SOFTEDGE info = Ev.new SHAPE_SOFTEDGE();
		Native.IGetShapeSoftEdgeInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() {
		EV.SHAPE_PICTURE_CORRECTION info = Ev.new SHAPE_PICTURE_CORRECTION();
		Native.IGetShapePictureCorrectionInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() {
		EV.SHAPE_PICTURE_COLOR info = Ev.new SHAPE_PICTURE_COLOR();
		Native.IGetShapePictureColorInfo(info);
		return info;
	}

	@Override
	public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo() {
		EV.SHAPE_ARTISTIC_EFFECT info = Ev.new SHAPE_ARTISTIC_EFFECT();
		Native.IGetShapeArtisticEffectInfo(info);
		return info;
	}

	@Override
	public void IGotoAnnotation(int pageNum, int annotIndex, int notused2, int notused4, float nLeft, float nRight, float nTop, float nBottom, boolean select) {
		Native.IGotoAnnotation(pageNum, annotIndex, notused2, notused4, nLeft, nRight, nTop, nBottom, select);
	}

	@Override
	public void IBookmarkEditor(int mode, String str) {
		Native.IBookmarkEditor(mode, str);
	}

	@Override
	public EV.BOOKMARK_INFO IBookmarkInfo() {
		EV.BOOKMARK_INFO info = Ev.new BOOKMARK_INFO();
		Native.IBookmarkInfo(info);
		return info;
	}

	@Override
	public String IGetMarkString() {
		return Native.IGetMarkString();
	}

	@Override
	public int IGetObjectType(int type, int idx) {
		return Native.IGetObjectType(type, idx);
	}

	@Override
	public void IInsertTableRowCol(int r, int c) {
		Native.IInsertTableRowCol(r, c);
	}

	@Override
	public void IDeleteTableRowCol(int r, int c) {
		Native.IDeleteTableRowCol(r, c);
	}

	@Override
	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() {
		EV.FRAME_DETECTION_AREA info = Ev.new FRAME_DETECTION_AREA();
		Native.IGetFrameDetectionArea(info);
		return info;
	}

	@Override
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetect) {
		Native.ISetFrameDetectionArea(frameDetect);
	}

	@Override
	public Bitmap IGetSelectedFrameBitmap() {
		return Native.IGetSelectedFrameBitmap();
	}

	@Override
	public void ISetFrameGroup(int group) {
		Native.ISetFrameGroup(group);
	}

	@Override
	public void IRemoveAllPDFAnnotation() {
		Native.IRemoveAllPDFAnnotation();
	}

	@Override
	public void IRemovePDFAnnotation(long annot) {
		Native.IRemovePDFAnnotation(annot);
	}

	@Override
	public void IRemovePDFAnnotations(long[] annots, int count) {
		Native.IRemovePDFAnnotations(annots, count);
	}

	@Override
	public void IRemoveAllPDFAnnotationForSlide(int pageNo) {
		Native.IRemoveAllPDFAnnotationForSlide(pageNo);
	}

	@Override
	public void IDeletePenDataForSlideShow() {
		Native.IDeletePenDataForSlideShow();
	}

	@Override
	public void IPDFApplySlideAnnot() {
		Native.IPDFApplySlideAnnot();
	}

	@Override
	public void IPDFMapRectToViewEX(long annot, int[] pdfRect) {
		Native.IPDFMapRectToViewEX(annot, pdfRect);
	}

	@Override
	public void ICharInput() {
		Native.ICharInput();
	}

	@Override
	public boolean IGetTempDocModified_Editor() {
		return Native.IGetTempDocModified_Editor();
	}

	@Override
	public byte[] IGetDocumentPassword(boolean forThumbnail) {
		return Native.IGetDocumentPassword(forThumbnail);
	}

	@Override
	public int IIsItalicAttr() {
		return Native.IIsItalicAttr();
	}

	@Override
	public void IIndentation(int direction) {
		Native.IIndentation(direction);
	}

	@Override
	public void ISetPenPosition(int[] xs, int[] ys, int[] times, int[] pressures, int length) {
		// The coordinate, time and pressure arrays are parallel and are passed with one length. No
		// length check happens on the Java side.
		Native.ISetPenPosition(xs, ys, times, pressures, length);
	}

	@Override
	public boolean IExistPenDataForSlideShow(int pageNum) {
		// Turns the engine's int into a boolean: any non-zero value gives true.
		return Native.IExistPenDataForSlideShow(pageNum) != 0;
	}

	@Override
	public void ILoadThumbnailPreview(EV.THUMBNAIL_DATA thumbData) {
		Native.ILoadThumbnailPreview(thumbData);
	}

	@Override
	public String IFrameToImageFile(String imgPath, String bookmarkName) {
		return Native.IFrameToImageFile(imgPath, bookmarkName);
	}

	@Override
	public boolean IHasPDFText() {
		return Native.IHasPDFText();
	}

	@Override
	public void IPDFSaveAnnot() {
		Native.IPDFSaveAnnot();
	}

	@Override
	public void ISetPenSize(int penSize) {
		Native.ISetPenSize(penSize);
	}

	@Override
	public void IShapeInsertEx(int left, int width, int top, int height, int textLength, int textFlow, int option) {
		Native.IShapeInsertEx(left, width, top, height, textLength, textFlow, option);
	}

	@Override
	public void ISetFontAttribute(EV.FONT_INFO fbwoafo) {
		Native.ISetFontAttribute(fbwoafo);
	}

	@Override
	public String ISheetGetTextBoxText() {
		return Native.ISheetGetTextBoxText();
	}

	@Override
	public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR data) {
		Native.IGetPPTScrollInfo_Editor(data);
	}

	@Override
	public EV.SUMMARY_DATA IGetSummaryData() {
		EV.SUMMARY_DATA info = Ev.new SUMMARY_DATA();
		Native.IGetSummaryData(info);
		return info;
	}

	@Override
	public void ISheetSetTextboxEditMode(int mode) {
		Native.ISheetSetTextboxEditMode(mode);
	}

	@Override
	public EV.TABLE_ATT IGetTableAtt() {
		EV.TABLE_ATT info = Ev.new TABLE_ATT();
		Native.IGetTableAtt(info);
		return info;
	}

	@Override
	public boolean IIsWaiting() {
		return Native.IIsWaiting();
	}

	@Override
	public void ITransferFromMFile(long srcHandle, long dstHandle, int offset, int size) {
		Native.ITransferFromMFile(srcHandle, dstHandle, offset, size);
	}

	@Override
	public void ITransferToMFile(long srcHandle, int offset, int size, long dstHandle) {
		Native.ITransferToMFile(srcHandle, offset, size, dstHandle);
	}

	@Override
	public EV.MEDIA_INFO IGetMediaInfo() {
		EV.MEDIA_INFO info = Ev.new MEDIA_INFO();
		Native.IGetMediaInfo(info);
		return info;
	}

	@Override
	public void ISetMediaInfo(EV.MEDIA_INFO info) {
		Native.ISetMediaInfo(info);
	}

	@Override
	public void IParagraphAlign(int align) {
		Native.IParagraphAlign(align);
	}

	@Override
	public EV.SCREEN_INFO IGetScreenPos() {
		// The SCREEN_INFO comes from Ev.getScreenInfo() and is filled in place by the engine.
		EV.SCREEN_INFO info = Ev.getScreenInfo();
		Native.IGetScreenPos(info);
		return info;
	}

	@Override
	public boolean IIsExtractPDFEmbeddedFiles(String docPassword) {
		return Native.IIsExtractPDFEmbeddedFiles(docPassword);
	}

	@Override
	public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO gradient) {
		// Fills the caller's object and returns that same object, so the argument and the result
		// are one instance.
		Native.IGetGradientDrawColorInfo(gradient);
		return gradient;
	}

	@Override
	public void ISetShapeStyle(int style) {
		Native.ISetShapeStyle(style);
	}

	@Override
	public void ISetTableStyleInfo(int styleId, int option, int color) {
		Native.ISetTableStyleInfo(styleId, option, color);
	}

	@Override
	public EV.TABLE_STYLE_INFO IGetTableStyleInfo() {
		EV.TABLE_STYLE_INFO info = Ev.new TABLE_STYLE_INFO();
		Native.IGetTableStyleInfo(info);
		return info;
	}

	@Override
	public int IGetCellType() {
		return Native.IGetCellType();
	}

	@Override
	public void IGetCellStyleInfo(EV.SHEET_CELL_STYLE_INFO cellStyleInfo) {
		Native.IGetCellStyleInfo(cellStyleInfo);
	}

	@Override
	public void IDefineSheetColorSet(int index, int color1, int color2, int color3, int color4) {
		Native.IDefineSheetColorSet(index, color1, color2, color3, color4);
	}

	@Override
	public void ISetParaAttribute(EV.PARAATT_INFO cellParaattInfo) {
		Native.ISetParaAttribute(cellParaattInfo);
	}

	@Override
	public String[] IGetUseFontNames() {
		return Native.IGetUseFontNames();
	}

	@Override
	public int IGetUseFontCount() {
		return Native.IGetUseFontCount();
	}

	@Override
	public int IGetSlideLayout(int pageNum) {
		return Native.IGetSlideLayout(pageNum);
	}

	@Override
	public int IGetSortRange(EV.RANGE range, int isMakeUndoAction) {
		return Native.IGetSortRange(range, isMakeUndoAction);
	}

	@Override
	public void ISetSortRange(EV.RANGE range) {
		Native.ISetSortRange(range);
	}

	@Override
	public void ISetTextFlow(int cx, int cy, int contours) {
		Native.ISetTextFlow(cx, cy, contours);
	}

	@Override
	public boolean IPDFUpdated() {
		return Native.IPDFUpdated();
	}

	@Override
	public EV.WORD_SHADING_INFO IGetWordShadingInfo(int currentPage) {
		EV.WORD_SHADING_INFO info = Ev.new WORD_SHADING_INFO();
		Native.IGetWordShadingInfo(currentPage, info);
		return info;
	}

	@Override
	public void ISetWordShadingInfo(EV.WORD_SHADING_INFO shadingInfo) {
		Native.ISetWordShadingInfo(shadingInfo);
	}

	@Override
	public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean includeNotes) {
		EV.WORD_COUNT_STATISTICS info = Ev.new WORD_COUNT_STATISTICS();
		Native.IGetWordCountStatistics(includeNotes, info);
		return info;
	}

	@Override
	public int IGetSectionDocumentInfo() {
		return Native.IGetSectionDocumentInfo();
	}

	@Override
	public EV.WORDBORDER IGetWordBorder(int type) {
		EV.WORDBORDER info = Ev.new WORDBORDER();
		Native.IGetWordBorder(type, info);
		return info;
	}

	@Override
	public boolean ISetWordBorder(EV.WORDBORDER info) {
		return Native.ISetWordBorder(info);
	}

	@Override
	public EV.WATERMARK IGetWatermark() {
		// The WATERMARK comes from Ev.getWatermark() and is filled by the engine. ISetWatermark
		// returns the engine's boolean.
		EV.WATERMARK info = Ev.getWatermark();
		Native.IGetWatermark(info);
		return info;
	}

	@Override
	public boolean ISetWatermark(EV.WATERMARK info) {
		return Native.ISetWatermark(info);
	}

	@Override
	public boolean IIsComplexColumn() {
		return Native.IIsComplexColumn();
	}

	@Override
	public EV.SECTION_INFO IGetSectionInfo() {
		EV.SECTION_INFO info = Ev.new SECTION_INFO();
		// Unlike the indexed overload, which sets nIndex first, this leaves nIndex at its
		// constructed value before the engine fills the structure.
		Native.IGetSectionInfo(info);
		return info;
	}

	@Override
	public void ISetTableInfo(int col, String str, int cols, int rows) {
		Native.ISetTableInfo(col, str, cols, rows);
	}

	@Override
	public boolean ISetDocAuthor(String str) {
		return Native.ISetDocAuthor(str);
	}

	@Override
	public String IGetBookmarkInfo_Editor(int index) {
		return Native.IGetBookmarkInfo_Editor(index);
	}

	@Override
	public int IGetBookmarkCount_Editor() {
		return Native.IGetBookmarkCount_Editor();
	}

	@Override
	public void ISetPenMode(int mode, boolean complete) {
		Native.ISetPenMode(mode, complete);
	}

	@Override
	public void IInsertString(String str, int str_len, int inputLangType) {
		Native.IInsertString(str, str_len, inputLangType);
	}

	@Override
	public int IGetAllocatedMemorySize() {
		return Native.IGetAllocatedMemorySize();
	}

	@Override
	public int IGetColumn() {
		return Native.IGetColumn();
	}

	@Override
	public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullVertInfo, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullHorzInfo, EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotVertInfo, EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotHorzInfo) {
		Native.IGetOutlineGroupInfo(fullVertInfo, fullHorzInfo, dotVertInfo, dotHorzInfo);
	}

	@Override
	public boolean ISheetIsObjClicked() {
		return Native.ISheetIsObjClicked();
	}

	@Override
	public void ISheetSelectedRowColHighlight(boolean important) {
		Native.ISheetSelectedRowColHighlight(important);
	}

	@Override
	public boolean IGetIsValidateScreenSlides() {
		return Native.IGetIsValidateScreenSlides();
	}

	@Override
	public boolean IIsMasterLayoutPageModified(int masterNo, int layoutNo) {
		return Native.IIsMasterLayoutPageModified(masterNo, layoutNo);
	}

	@Override
	public boolean IIsPDFPrintAble() {
		return Native.IIsPDFPrintAble();
	}

	@Override
	public boolean IIsPDFAddnoteAble() {
		return Native.IIsPDFAddnoteAble();
	}

	@Override
	public boolean IIsPDFSaveAble() {
		return Native.IIsPDFSaveAble();
	}

	@Override
	public boolean IIsUsedLayoutPage(int pageNo, int layoutNo) {
		return Native.IIsUsedLayoutPage(pageNo, layoutNo);
	}

	@Override
	public int IIsSlideAnimation(int pageNum) {
		return Native.IIsSlideAnimation(pageNum);
	}

	@Override
	public void ISetTdeskFlag(boolean gestureshape, boolean contentshape, boolean textcontrol, boolean effectsmartart, boolean slidespecialshape) {
		Native.ISetTdeskFlag(gestureshape, contentshape, textcontrol, effectsmartart, slidespecialshape);
	}

	@Override
	public void ISetReplace(String str1, int str2len, int option, int searchlink, String str3, int str3len, int formattype, int styledata, int allreplace) {
		Native.ISetReplace(str1, str2len, option, searchlink, str3, str3len, formattype, styledata, allreplace);
	}

	@Override
	public String IGetSeparateMarkString_Editor() {
		return Native.IGetSeparateMarkString_Editor();
	}

	@Override
	public void ISeekStart(int searchMode, int executable1, int backward2, String text, int doonetime3, int docomp4, int dohighlight5, int backwardseconds6, int lastindex7, int checkinvalidrange8) {
		Native.ISeekStart(searchMode, executable1, backward2, text, doonetime3, docomp4, dohighlight5, backwardseconds6, lastindex7, checkinvalidrange8);
	}

	@Override
	public boolean IMemoCommand(int cmd, EV.MEMO_CMD_DATA memo) {
		return Native.IMemoCommand(cmd, memo);
	}

	@Override
	public void IInputChar(int inputChar) {
		Native.IInputChar(inputChar);
	}

	@Override
	public void IMediaInsert(String path, Bitmap thumb, int textLength, int textFlow, boolean asCover, String loopMode, boolean loop, boolean insertCrop) {
		Native.IMediaInsert(path, thumb, textLength, textFlow, asCover, loopMode, loop, insertCrop);
	}

	@Override
	public EV.SHEET_CELL_INFO IGetCellInfo() {
		EV.SHEET_CELL_INFO info = Ev.new SHEET_CELL_INFO();
		Native.IGetCellInfo(info);
		return info;
	}

	@Override
	public EV.SHEET_PROTECT_OPTION IGetSheetProtection() {
		EV.SHEET_PROTECT_OPTION info = Ev.new SHEET_PROTECT_OPTION();
		Native.IGetSheetProtection(info);
		return info;
	}

	@Override
	public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean RangeList, int row, int col) {
		// The HYPER_LINK_EDITOR comes from Ev.getHyperLinkEditor(), the same factory
		// IGetSheetHyperLinkInfo uses.
		EV.HYPER_LINK_EDITOR info = Ev.getHyperLinkEditor();
		Native.IGetHyperLinkInfo(info, RangeList, row, col);
		return info;
	}

	@Override
	public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION params) {
		Native.ISetSheetProtection(params);
	}

	@Override
	public void ISheetEdit(int params1, String params2, int params3, int params4, int params5, int params6, int params7) {
		Native.ISheetEdit(params1, params2, params3, params4, params5, params6, params7);
	}

	@Override
	public void ISetSheetScreenFirstSelection() {
		Native.ISetSheetScreenFirstSelection();
	}

	@Override
	public void ISheetFixFrame() {
		Native.ISheetFixFrame();
	}

	@Override
	public byte[] IGetSecretKey(int totalCount) {
		return Native.IGetSecretKey(totalCount);
	}

	@Override
	public String[] IGetSheetDateFormatCodeList(int startIdx, int params) {
		return Native.IGetSheetDateFormatCodeList(startIdx, params);
	}

	@Override
	public String[] IGetSheetTimeFormatCodeList(int params) {
		return Native.IGetSheetTimeFormatCodeList(params);
	}

	@Override
	public int IGetSheetDateFormatCodeCount(int params1, int params2) {
		return Native.IGetSheetDateFormatCodeCount(params1, params2);
	}

	@Override
	public int IGetSheetTimeFormatCodeCount(int params) {
		return Native.IGetSheetTimeFormatCodeCount(params);
	}

	@Override
	public boolean ISheetFilterIsRunning() {
		return Native.ISheetFilterIsRunning();
	}

	@Override
	public void ISheetGoToCell(String value, boolean allowDrawIndicator) {
		Native.ISheetGoToCell(value, allowDrawIndicator);
	}

	@Override
	public int IGetSheetTextboxRectInfo(int[] pSize) {
		return Native.IGetSheetTextboxRectInfo(pSize);
	}

	@Override
	public void ISheetFilter() {
		Native.ISheetFilter();
	}

	@Override
	public int ISheetGetPrintTotalPage(int total) {
		return Native.ISheetGetPrintTotalPage(total);
	}

	@Override
	public void ISheetDrawFormulaRange(boolean draw, boolean redraw) {
		Native.ISheetDrawFormulaRange(draw, redraw);
	}

	@Override
	public void ISheetClear(int clearSingle) {
		Native.ISheetClear(clearSingle);
	}

	@Override
	public void ISheetFormat(EV.SHEET_FORMAT data) {
		Native.ISheetFormat(data);
	}

	@Override
	public void ISheetSetRowColSize(int type, int size, int option) {
		Native.ISheetSetRowColSize(type, size, option);
	}

	@Override
	public int ISheetGetColumnDefaultWidth() {
		return Native.ISheetGetColumnDefaultWidth();
	}

	@Override
	public void ISheetSetColumnDefaultWidth(int param) {
		Native.ISheetSetColumnDefaultWidth(param);
	}

	@Override
	public void ISheetSetAutoFormula(int param) {
		Native.ISheetSetAutoFormula(param);
	}

	@Override
	public void ISheetFunction(int param) {
		Native.ISheetFunction(param);
	}

	@Override
	public int ICheckSelectionBeforeDataValidation() {
		return Native.ICheckSelectionBeforeDataValidation();
	}

	@Override
	public void ISheetShowHideRowCol(int param, int row, int col) {
		Native.ISheetShowHideRowCol(param, row, col);
	}

	@Override
	public void ISheetInsertCell(int start, int end) {
		Native.ISheetInsertCell(start, end);
	}

	@Override
	public void ISheetInsertCommentText(String comment) {
		Native.ISheetInsertCommentText(comment);
	}

	@Override
	public void ISheetDeleteCommentText() {
		Native.ISheetDeleteCommentText();
	}

	@Override
	public void ISheetTableTotalsRow(int index) {
		Native.ISheetTableTotalsRow(index);
	}

	@Override
	public void ISheetSortExtend(EV.SORTING_INFO sortingInformation) {
		Native.ISheetSortExtend(sortingInformation);
	}

	@Override
	public void ISheetPivotItemFilterCommand(int params1, boolean[] params2) {
		Native.ISheetPivotItemFilterCommand(params1, params2);
	}

	@Override
	public boolean ISheetIsWholeRows() {
		return Native.ISheetIsWholeRows();
	}

	@Override
	public boolean ISheetIsWholeCols() {
		return Native.ISheetIsWholeCols();
	}

	@Override
	public void ISheetSort(int startRow, int endRow, int startCol, int endCol) {
		Native.ISheetSort(startRow, endRow, startCol, endCol);
	}

	@Override
	public boolean ISheetGetSortKeyInfo(short[] data) {
		return Native.ISheetGetSortKeyInfo(data);
	}

	@Override
	public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO data) {
		return Native.ISheetGetSortKeyInfoExtend(data);
	}

	@Override
	public void ISheetFilterCommand(int command, int cellIndex, boolean applyItems, String[] filterItems, int dateOption) {
		Native.ISheetFilterCommand(command, cellIndex, applyItems, filterItems, dateOption);
	}

	@Override
	public boolean ISheetFilterStateIsChangedByCommand() {
		return Native.ISheetFilterStateIsChangedByCommand();
	}

	@Override
	public boolean ISheetIsExistFilterState() {
		return Native.ISheetIsExistFilterState();
	}

	@Override
	public void ISheetRemoveHyperlink(short remove) {
		Native.ISheetRemoveHyperlink(remove);
	}

	@Override
	public void ISheetHyperLinkRun() {
		Native.ISheetHyperLinkRun();
	}

	@Override
	public void IRotateFrame(int rotate) {
		Native.IRotateFrame(rotate);
	}

	@Override
	public EV.TABLE_GUIDES IGetTableGuides() {
		EV.TABLE_GUIDES info = Ev.new TABLE_GUIDES();
		Native.IGetTableGuides(info);
		return info;
	}

	@Override
	public EV.GUIDES_INFO IGetGuides() {
		EV.GUIDES_INFO info = Ev.new GUIDES_INFO();
		Native.IGetGuides(info);
		return info;
	}

	@Override
	public boolean IHasDocComments() {
		return Native.IHasDocComments();
	}

	@Override
	public int IGetPDFAnnotCountForSlide(int pageNo) {
		return Native.IGetPDFAnnotCountForSlide(pageNo);
	}

	@Override
	public void ISlideShowPlay(int startSeconds, int page, int action, boolean isPagePlay) {
		// The four values go to the engine in the order given. ISlideShowPlay(int) and
		// ISlideShowPlayAsync use the same engine call.
		Native.ISlideShowPlay(startSeconds, page, action, isPagePlay);
	}

	@Override
	public void ITimer() {
		// Makes the same engine call each mTimerTask run makes, but outside the timer chain, so it
		// adds an extra tick without affecting mTimerRunning or the schedule.
		Native.ITimer();
	}

	@Override
	public int IGetCurFrameCaptionFormatType(String caption) {
		return Native.IGetCurFrameCaptionFormatType(caption);
	}

	@Override
	public int IGetTableCntInSelection() {
		return Native.IGetTableCntInSelection();
	}

	@Override
	public void IGetNextCommentText() {
		Native.IGetNextCommentText();
	}

	@Override
	public void IGetLastCommentText() {
		Native.IGetLastCommentText();
	}

	@Override
	public void IGetPrevCommentText() {
		Native.IGetPrevCommentText();
	}

	@Override
	public int IGetRefNoteStatus() {
		return Native.IGetRefNoteStatus();
	}

	@Override
	public void IModifyPDFTextWidgetAnnotation(String text, int alignmentH) {
		Native.IModifyPDFTextWidgetAnnotation(text, alignmentH);
	}

	@Override
	public void IScrollAndFitToWidth(int y, int value1, int value2) {
		Native.IScrollAndFitToWidth(y, value1, value2);
	}

	@Override
	public boolean IGetIsSlideHide(int pageNum) {
		return Native.IGetIsSlideHide(pageNum);
	}

	@Override
	public void ISetSlideHide(int pageNum, boolean hide) {
		Native.ISetSlideHide(pageNum, hide);
	}

	@Override
	public int IGetBWPCellStatusInfo() {
		return Native.IGetBWPCellStatusInfo();
	}

	@Override
	public int IGetBWPChartStyle() {
		return Native.IGetBWPChartStyle();
	}

	@Override
	public int IGetBWPProtectStatusInfo() {
		return Native.IGetBWPProtectStatusInfo();
	}

	@Override
	public int IGetApplyCellCount() {
		return Native.IGetApplyCellCount();
	}

	@Override
	public void IInsertShape(int shapeType) {
		Native.IInsertShape(shapeType);
	}

	@Override
	public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] info) {
		return Native.IGetCurrentTableMaxRowColInfo_Editor(info);
	}

	@Override
	public void IChangeCase(int caseType) {
		Native.IChangeCase(caseType);
	}

	@Override
	public void IInsertTextBox(boolean vertical, boolean chartTextBox) {
		Native.IInsertTextBox(vertical, chartTextBox);
	}

	@Override
	public void ISetObjectAttribute(int nExpr, int nAlpha, int FillColor, int nColor, int nLineTyle, int nLineWidth, int nAngle, int nOffSet, int nMP, int nType, boolean bIsPowerPoint) {
		Native.ISetObjectAttribute(nExpr, nAlpha, FillColor, nColor, nLineTyle, nLineWidth, nAngle, nOffSet, nMP, nType, bIsPowerPoint);
	}

	@Override
	public void IGetTextToSpeachString(int mode) {
		Native.IGetTextToSpeachString(mode);
	}

	@Override
	public void ISetZipPassword(String path, String password) {
		Native.ISetZipPassword(path, password);
	}

	@Override
	public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() {
		// The SHEET_EDIT_CFS_INFO comes from Ev.getSheetEditCFSInfo() and is filled by the engine.
		EV.SHEET_EDIT_CFS_INFO info = Ev.getSheetEditCFSInfo();
		Native.IGetSheetEditCF(info);
		return info;
	}

	@Override
	public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info) {
		Native.ISetSheetEditCF(info);
	}

	@Override
	public void ISheetSetFormulaRangeColor(int[] colors) {
		Native.ISheetSetFormulaRangeColor(colors);
	}

	@Override
	public void ISheetDataValidationAnswerError(short polity) {
		Native.ISheetDataValidationAnswerError(polity);
	}

	@Override
	public void ISheetDataValidationDropDownInput(String title) {
		Native.ISheetDataValidationDropDownInput(title);
	}

	@Override
	public int IGetFrameAnimation_Count() {
		return Native.IGetFrameAnimation_Count();
	}

	@Override
	public int IGetFrmaeAnimation_Index(int param1, int param2, int param3) {
		return Native.IGetFrmaeAnimation_Index(param1, param2, param3);
	}

	@Override
	public void IGetFrameAnimationInfo(int nRefShapeId, EV.ANIMATION_OBJECT animObject) {
		Native.IGetFrameAnimationInfo(nRefShapeId, animObject);
	}

	@Override
	public int IBrGetFlag(int flag) {
		return Native.IBrGetFlag(flag);
	}

	@Override
	public void ICellEqualWidthHeight(int type) {
		Native.ICellEqualWidthHeight(type);
	}

	@Override
	public void ICellInsertDelete(int cmd, int option) {
		Native.ICellInsertDelete(cmd, option);
	}

	@Override
	public void ICellMergeSeparate(int cmd, int rows, int cols) {
		Native.ICellMergeSeparate(cmd, rows, cols);
	}

	@Override
	public void ICellStyle(int style) {
		Native.ICellStyle(style);
	}

	@Override
	public void IClearFrameSet() {
		Native.IClearFrameSet();
	}

	@Override
	public void ICloseMFile(long hMrc) {
		// Takes the same kind of long handle as the other MFile methods and forwards it unchanged.
		Native.ICloseMFile(hMrc);
	}

	@Override
	public void ICreatePDFAnnotation(int type) {
		Native.ICreatePDFAnnotation(type);
	}

	@Override
	public void ICreatePDFStickyNote(int x, int y) {
		Native.ICreatePDFStickyNote(x, y);
	}

	@Override
	public int ICryptoSaveAs(String path, String password, String tempPath, String encryptedPassword) {
		// The engine's int result is passed straight back to the caller.
		return Native.ICryptoSaveAs(path, password, tempPath, encryptedPassword);
	}

	@Override
	public int IGetAnimationSeqCount() {
		return Native.IGetAnimationSeqCount();
	}

	@Override
	public EV.GUI_BORDER_EVENT IGetBorderProperty() {
		EV.GUI_BORDER_EVENT info = Ev.new GUI_BORDER_EVENT();
		Native.IGetBorderProperty(info);
		return info;
	}

	@Override
	public String IGetCaretAfterString(int length) {
		return Native.IGetCaretAfterString(length);
	}

	@Override
	public String IGetCaretBeforeString(int length) {
		return Native.IGetCaretBeforeString(length);
	}

	@Override
	public EV.CARET_POS IGetCaretPos() {
		EV.CARET_POS info = Ev.new CARET_POS();
		Native.IGetCaretPos(info);
		return info;
	}

	@Override
	public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int index) {
		EV.WORD_CHANGES_DATA info = Ev.new WORD_CHANGES_DATA();
		Native.IGetChangesContentInfo(info, index);
		return info;
	}

	@Override
	public EV.CHART_FONT IGetChartFontInfo() {
		EV.CHART_FONT info = Ev.new CHART_FONT();
		Native.IGetChartFontInfo(info);
		return info;
	}

	@Override
	public EV.CONFIG_INFO IGetConfig() {
		// Several methods here call this just to read nCurPage, so each of them makes a full
		// configuration query before its own engine call. The structure comes from
		// Ev.getConfigInfo().
		EV.CONFIG_INFO info = Ev.getConfigInfo();
		Native.IGetConfig(info);
		return info;
	}

	@Override
	public int IGetDocType() {
		// IChangeScreen calls this on every screen change to supply the document type.
		return Native.IGetDocType();
	}

	@Override
	public int IGetEditorMode() {
		return Native.IGetEditorMode();
	}

	@Override
	public void IGetMultiSelectPointInfo(int index, int[] points) {
		Native.IGetMultiSelectPointInfo(index, points);
	}

	@Override
	public void IGetPDFAnnotationCount() {
		Native.IGetPDFAnnotationCount();
	}

	@Override
	public void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM item) {
		Native.IGetPDFAnnotationListItem(index, item);
	}

	@Override
	public boolean IGetPDFAnnotationShow() {
		return Native.IGetPDFAnnotationShow();
	}

	@Override
	public String IGetPDFAuthor() {
		return Native.IGetPDFAuthor();
	}

	@Override
	public String IGetPDFListWidgetString(long annot, int index) {
		return Native.IGetPDFListWidgetString(annot, index);
	}

	@Override
	public boolean IGetPPTChartBorder(int docType) {
		// Makes the same engine call as IGetChartBorder.
		return Native.IGetPPTChartBorder(docType);
	}

	@Override
	public int IGetPPTLayoutCount(int masterNo) {
		return Native.IGetPPTLayoutCount(masterNo);
	}

	@Override
	public int IGetPPTLayoutPageInfo(int masterNo, int layoutNo, int width, int height) {
		return Native.IGetPPTLayoutPageInfo(masterNo, layoutNo, width, height);
	}

	@Override
	public int IGetPPTMasterPageElement() {
		return Native.IGetPPTMasterPageElement();
	}

	@Override
	public int IGetPPTMasterPageInfo(int masterNo, int width, int height) {
		return Native.IGetPPTMasterPageInfo(masterNo, width, height);
	}

	@Override
	public int IGetPenType() {
		return Native.IGetPenType();
	}

	@Override
	public int IGetPolygonAnnotInfo(short[] points, int count) {
		return Native.IGetPolygonAnnotInfo(points, count);
	}

	@Override
	public EV.PROPERTIES IGetProperties() {
		EV.PROPERTIES info = Ev.new PROPERTIES();
		Native.IGetProperties(info);
		return info;
	}

	@Override
	public boolean IGetReviewerInfo(int index, EV.WORD_REVIEWER_INFO info) {
		return Native.IGetReviewerInfo(index, info);
	}

	@Override
	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() {
		// The SCROLLINFO_EDITOR comes from Ev.getScrollInfoEditor() rather than being constructed
		// here.
		EV.SCROLLINFO_EDITOR info = Ev.getScrollInfoEditor();
		Native.IGetScrollInfo_Editor(info);
		return info;
	}

	@Override
	public int IGetSheetCount() {
		return Native.IGetSheetCount();
	}

	@Override
	public EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo() {
		EV.HYPER_LINK_EDITOR info = Ev.getHyperLinkEditor();
		Native.IGetSheetHyperLinkInfo(info);
		return info;
	}

	@Override
	public void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR info) {
		Native.IGetSheetScrollInfo_Editor(info);
	}

	@Override
	public int IGetSlideAnimationList_Count() {
		return Native.IGetSlideAnimationList_Count();
	}

	@Override
	public int IGetSlideFrameAnimation_Count() {
		return Native.IGetSlideFrameAnimation_Count();
	}

	@Override
	public int IGetSlideShowPlay(int pageNum, int action) {
		return Native.IGetSlideShowPlay(pageNum, action);
	}

	@Override
	public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() {
		// The SLIDE_SHOW_SETTING comes from Ev.getSlideShowSetting(); ISetSlideShowSetting sends
		// such a structure back unchanged.
		EV.SLIDE_SHOW_SETTING info = Ev.getSlideShowSetting();
		Native.IGetSlideShowSetting(info);
		return info;
	}

	@Override
	public int IGetStyleTypeIndex() {
		return Native.IGetStyleTypeIndex();
	}

	@Override
	public int IGetSystemFontCount() {
		return Native.IGetSystemFontCount();
	}

	@Override
	public String[] IGetSystemFontNames() {
		return Native.IGetSystemFontNames();
	}

	@Override
	public EV.TEXT_EFFECT_DATA IGetTextEffectInfo(int index) {
		EV.TEXT_EFFECT_DATA info = Ev.new TEXT_EFFECT_DATA();
		Native.IGetTextEffectInfo(index, info);
		return info;
	}

	@Override
	public int IGetTextMarkRectInfo(short[] rect, int rectcnt) {
		return Native.IGetTextMarkRectInfo(rect, rectcnt);
	}

	@Override
	public int IGetThemeFormat() {
		return Native.IGetThemeFormat();
	}

	@Override
	public int IGetTopRedoDataInfo() {
		return Native.IGetTopRedoDataInfo();
	}

	@Override
	public int IGetTopUndoDataInfo() {
		return Native.IGetTopUndoDataInfo();
	}

	@Override
	public int IGetTotalReviewerNameCount() {
		return Native.IGetTotalReviewerNameCount();
	}

	@Override
	public String IGetTouchString(int x, int y) {
		return Native.IGetTouchString(x, y);
	}

	@Override
	public EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo() {
		EV.WORD_CHANGES_TRACK_MODE info = Ev.new WORD_CHANGES_TRACK_MODE();
		Native.IGetTrackChangesModeInfo(info);
		return info;
	}

	@Override
	public int IGetTrackMarkupShowState(int type) {
		return Native.IGetTrackMarkupShowState(type);
	}

	@Override
	public boolean IGetViewTogetherMode() {
		// Turns the engine's int into a boolean: 0 gives false and any other value gives true.
		return Native.IGetViewTogetherMode() != 0;
	}

	@Override
	public boolean IHasPDFAnnotsForPage(int pageNum) {
		return Native.IHasPDFAnnotsForPage(pageNum);
	}

	@Override
	public void IInsertTable(String data, boolean header, int style) {
		Native.IInsertTable(data, header, style);
	}

	@Override
	public boolean IIsWaitingStatus() {
		return Native.IIsWaitingStatus();
	}

	@Override
	public long IPDFBmkCmd(int cmd, long bookmark, EV.PDF_BOOKMARK_LIST_ITEM item, long dest) {
		return Native.IPDFBmkCmd(cmd, bookmark, item, dest);
	}

	@Override
	public void ISaveDocument(String path, int option) {
		Native.ISaveDocument(path, option);
	}

	@Override
	public void ISearchStart(String text, boolean matchCase, boolean wholeWord, boolean highlight, boolean backward, boolean fromStart, int option, int startPage, int endPage) {
		Native.ISearchStart(text, matchCase, wholeWord, highlight, backward, fromStart, option, startPage, endPage);
	}

	@Override
	public void ISearchStop() {
		Native.ISearchStop();
	}

	@Override
	public void ISetAutofilterButtonConfiguration(String normalPath, String activePath) {
		Native.ISetAutofilterButtonConfiguration(normalPath, activePath);
	}

	@Override
	public void ISetAutofilterButtonConfigurationEx(String[] paths) {
		Native.ISetAutofilterButtonConfigurationEx(paths);
	}

	@Override
	public void ISetClearAllPen() {
		Native.ISetClearAllPen();
	}

	@Override
	public void ISetForceDocumentModified(boolean modified) {
		Native.ISetForceDocumentModified(modified);
	}

	@Override
	public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info) {
		Native.ISetHyperLinkInfo(info);
	}

	@Override
	public void ISetInfraPenShow(int mode, int option) {
		// Both ints are passed unchanged. The boolean overload instead looks up the current page
		// and sends show as 1 or 0.
		Native.ISetInfraPenShow(mode, option);
	}

	@Override
	public void ISetMasterLayoutMode() {
		Native.ISetMasterLayoutMode();
	}

	@Override
	public void ISetPPTChartEffect(int effect) {
		Native.ISetPPTChartEffect(effect);
	}

	@Override
	public void ISetPPTSlideGLSync(boolean sync) {
		Native.ISetPPTSlideGLSync(sync);
	}

	@Override
	public void ISetPrintEx(EV.PRINT_INFO info) {
		Native.ISetPrintEx(info);
	}

	@Override
	public void ISetProperties(EV.PROPERTIES properties) {
		Native.ISetProperties(properties);
	}

	@Override
	public boolean ISetReviewerShowState(int[] reviewers, int count) {
		return Native.ISetReviewerShowState(reviewers, count);
	}

	@Override
	public void ISetSheetHeaderResizeSelectRange(int startRow, int startCol, int endRow, int endCol) {
		Native.ISetSheetHeaderResizeSelectRange(startRow, startCol, endRow, endCol);
	}

	@Override
	public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR info) {
		Native.ISetSheetHyperLinkInfo(info);
	}

	@Override
	public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING setting) {
		Native.ISetSlideShowSetting(setting);
	}

	@Override
	public void ISetTableProperty(int type, int width, int height, int align, int indent, int color, int option, boolean apply) {
		Native.ISetTableProperty(type, width, height, align, indent, color, option, apply);
	}

	@Override
	public void ISetTableSelection(int row, int col) {
		Native.ISetTableSelection(row, col);
	}

	@Override
	public void ISetTrackChangesMode(boolean enable, int mode) {
		Native.ISetTrackChangesMode(enable, mode);
	}

	@Override
	public void ISetTrackMarkupShowState(boolean show, int type) {
		Native.ISetTrackMarkupShowState(show, type);
	}

	@Override
	public void ISheetBorder(EV.SHEET_FORMAT_INFO info) {
		Native.ISheetBorder(info);
	}

	@Override
	public void ISheetFocus() {
		Native.ISheetFocus();
	}

	@Override
	public void ISheetHideShowOutlineGroup(int type, int level, int index, boolean show, boolean all) {
		Native.ISheetHideShowOutlineGroup(type, level, index, show, all);
	}

	@Override
	public void ISheetInsertColumns(int index, int count, int option) {
		Native.ISheetInsertColumns(index, count, option);
	}

	@Override
	public void ISheetInsertRows(int index, int count, int option) {
		Native.ISheetInsertRows(index, count, option);
	}

	@Override
	public boolean ISheetIsClipboardData() {
		return Native.ISheetIsClipboardData();
	}

	@Override
	public boolean ISheetIsSameObjSelected() {
		return Native.ISheetIsSameObjSelected();
	}

	@Override
	public boolean ISheetIsTextBox() {
		return Native.ISheetIsTextBox();
	}

	@Override
	public void ISheetOpenViewModeChange(int docType, int modeType, int fittowidth, int fittotile, int fitBottomCell, int launchPage) {
		Native.ISheetOpenViewModeChange(docType, modeType, fittowidth, fittotile, fitBottomCell, launchPage);
	}

	@Override
	public void ISheetSetTextboxText(String text, int length) {
		Native.ISheetSetTextboxText(text, length);
	}

	@Override
	public void ISlideShowHideCheck() {
		Native.ISlideShowHideCheck();
	}

	@Override
	public void ITablePenCmd(int cmd, boolean on, int x1, int y1, int x2, int y2, int color, int width) {
		Native.ITablePenCmd(cmd, on, x1, y1, x2, y2, color, width);
	}

	@Override
	public void ITruncateMFile(long hMrc, int size) {
		// Takes the same kind of long handle as the other MFile methods and forwards the size
		// unchanged.
		Native.ITruncateMFile(hMrc, size);
	}

	@Override
	public boolean IsLassoViewMode_Editor() {
		// The engine's boolean is returned directly.
		return Native.IsLassoViewMode_Editor();
	}
}
