/*
 * Hosts the Android document view for a word-processing document and routes menu ids, engine
 * commands, engine events and activity results to the edit function (docFunction), the engine
 * interface, the review manager and several panels. prepareDocument must run before openDocument,
 * because openDocument reads the panel manager from the DocEditFunction created there.
 * onActivityCreated then attaches the ruler, the text content panel, the memo controller
 * (layoutHelper) and the header/footer panel (floatingHelper). The ruler, noMarginView, the reflow
 * flag and the lazily created TTS controller are shared state that many handlers read and change.
 * Option dialogs opened from the menu report back through messageHandler, which re-enters
 * onMenuCommand to toggle the ruler, memo or page-number insertion.
 */
package com.privenex.document.hwp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privenex.base.DebugGuards;
import com.privenex.base.DialogHostFragment;
import com.privenex.common.AuthorPreferences;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.NotificationPopup;
import com.privenex.document.baseframe.ExitException;
import com.privenex.document.baseframe.presenter.DocumentPresenter;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarType;
import com.privenex.document.extension.actionbar.SwipeCallback;
import com.privenex.document.function.DocEditFunction;
import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.clipboard.ClipboardWrapper;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.word.BookmarkActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.TraceSettingsActivity;
import com.privenex.document.word.popup.HeaderFooterPanel;
import com.privenex.document.word.popup.TtsBarController;
import com.privenex.document.word.popup.WordMemoController;
import com.privenex.engine.EngineCallbacks;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.engine.api.page.PageSettings;
import com.privenex.engine.api.review.ReviewManager;
import com.privenex.engine.api.review.ReviewManager.ReviewMode;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.DocActions;
import com.privenex.office.OfficeConstants.EditEvents;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.CheckListDialog;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.BasicDialog;
import com.privenex.polarisoffice6.common.PageInfoSession;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SettingsDialog;
import com.privenex.polarisoffice6.common.gesture.HwpCaretController;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Word-view fragment that also receives swipe callbacks, engine view actions, bookmark-editor and
 * core-notify callbacks, so several entry points below are called by the engine rather than by
 * Android.
 */
public class WordViewFragment extends WordViewFragment2 implements SwipeCallback, EngineCallbacks.ViewActions
		   , E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2 {
	
	/**
	 * Created in onTotalLoadComplete only when the engine reports a bookmark page above 0, and
	 * dismissed in onDestroy.
	 */
	private NotificationPopup fileNamePopup;
	/**
	 * Refreshed from engine view option 4 when the settings dialog opens, and flipped by
	 * messageHandler; while true, menu 98 refuses to show the ruler.
	 */
	private boolean noMarginView = false;
	/**
	 * Set the first time event 5 finds the visible frame shorter than the display, so the window's
	 * soft input mode is changed at most once per fragment.
	 */
	private boolean softInputAdjusted = false;
	/**
	 * Name of the preference file whose "RULER" boolean is read by checkProtection and onSwipe and
	 * written by messageHandler.
	 */
	private final String viewModePrefName = "WORD_VIEW_MODE";
	private RulerView ruler;
	private TextContentPanel textContentPanel = null;
	/**
	 * Null until toggleTts first runs; every other use checks for null first.
	 */
	private TtsBarController ttsController;
	
	/**
	 * Both helpers are created in onActivityCreated; the hide methods check for null because
	 * engine callbacks can arrive earlier.
	 */
	public WordMemoController layoutHelper = null;
	public HeaderFooterPanel floatingHelper = null;
	/**
	 * applyHeaderFooterOption does nothing while this is null.
	 */
	EV.HEADER_FOOTER_OPTION headerFooterOption = null;
	/**
	 * True when the most recent fillTileData flag was 26; onCursorMoved reads it.
	 */
	private boolean refreshFlag = false;
	/**
	 * Kept so onTotalLoadComplete can enable the REFLOW_TEXT item if the dialog was opened before
	 * loading finished.
	 */
	private SettingsDialog settingsDialog = null;

	/**
	 * Inflates the viewer layout through the office inflater; the root must be an
	 * OfficeRootFrameLayout so it can forward touch dispatch to this fragment, otherwise an
	 * IllegalArgumentException is thrown.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		
		LayoutInflater BaseViewInflater = OfficeLayoutInflater.create(inflater, this);
		
		View v = BaseViewInflater.inflate(ResourceIds.Layout2.main_viewer, container, false);
		if(v instanceof OfficeRootFrameLayout) {
			OfficeRootFrameLayout root = (OfficeRootFrameLayout)v;
			root.setOnDispatchTouchEvent(this);
		} else {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// If base setup throws ExitException the fragment closes and returns before any view
		// lookups, since the base state they depend on was not set up.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch(ExitException e) {
			close();
			return;
		}

		ruler = (RulerView) findViewInActivity(ResourceIds.Id.ruler_view);
		// The ruler draws against evBaseView, so it is attached once the base class has set that
		// view.
		ruler.attach(this.getActivity(), evBaseView);
		
		textContentPanel = (TextContentPanel) findViewInActivity(ResourceIds.Id.text_content_view);
		
		layoutHelper = new WordMemoController(this);
		floatingHelper = new HeaderFooterPanel(this);
		
		if (mainLayout != null) {
			mainLayout.attach(getActivity(), textContentPanel);
			// On a tablet-class device the main layout is switched to its small layout.
			if (DisplayUtils.isTabletDevice(this)) {
				mainLayout.isSmallLayout = true;
			}
		}

		// Panel height depends on orientation; onConfigurationChanged repeats this call after each
		// rotation.
		layoutHelper.setPanelHeight(getResources().getConfiguration().orientation);
		
		// focuing !!
		evBaseView.requestFocus();
		evBaseView.requestFocusFromTouch();
		final DocTypeInfo w = (DocTypeInfo) docInfo;
		// Document type 1 enables reflow; reflowEnabled later decides whether the settings dialog
		// offers REFLOW_TEXT.
		if (w.getDocType() == 1) {
			reflowEnabled = true;
		}
	}
	
	@Override
	public void onDestroy() {
		// Panels and popups are released before super.onDestroy, while their hosting views still
		// exist.
		if (textContentPanel != null) {			
			textContentPanel.clearContent();
			textContentPanel = null;
		}
		if (ruler != null) {
			ruler.release();
			ruler = null;
		}
		
		if (fileNamePopup != null) {
			fileNamePopup.dismiss();
			fileNamePopup = null;
		}
		
		if (ttsController != null) {
			ttsController.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Back press closes one thing at a time: TTS first, then the gesture popup, then a memo or
	 * header/footer panel; the base handler runs only if none of those was open.
	 */
	@Override
	public final void handleBackPress() {
		if (getActionMode() == ActionMode2.TTS && ttsController != null) {
			ttsController.release();
			return;
		}
		if (evBaseView.getGestureProc().getPopup().isShowing()) {
			evBaseView.getGestureProc().getPopup().hide();
			return;
		}
		else if (!hideAllPanels()) {
			super.handleBackPress();
		}
	}
	
	@Override
	public void onStop() {
		// Speech is stopped only while the screen is still on, so when onStop comes from the
		// screen turning off, speech keeps running.
		if (getActionMode() == ActionMode2.TTS &&
				((PowerManager)getSystemServiceByName(Context.POWER_SERVICE)).isScreenOn() && ttsController != null) {
			ttsController.stop();
		}
		super.onStop();
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent ) {
		
		// The base class sees every result first; this fragment then handles only RESULT_OK
		// results.
		super.onActivityResult( requestCode, resultCode, intent );

		if (resultCode != Activity.RESULT_OK) return;
		
		switch ( requestCode ) 
		{
			case 39:
			{
				// Header/footer template choice; each missing extra defaults to 0.
				int nHeaderFooterType = intent.getIntExtra( "HF_TYPE", 0 );
				int nHeaderFooterAction = intent.getIntExtra( "HF_ACTION", 0 );
				int nHeaderFooterTemplateNum = intent.getIntExtra( "HF_TEMPLATE_NUM", 0 );
				
				// With reflow text on, a relayout is requested before the template is applied.
				if (docFunction.reflowTextEnabled) {
					docFunction.sendCommand(EditEvents.RELAYOUT);
				}
				
				EvInterface.getInterface().ISetHeaderFooterTemplate( nHeaderFooterType, nHeaderFooterAction, nHeaderFooterTemplateNum );
				
				EV.CARET_INFO caretInfo = sdkInterface.IGetCaretInfo_Editor();
				// When a caret (type 1) or type-2 selection exists and no doc function is active,
				// cleanup is posted 100 ms later so it runs after the engine has applied the
				// template.
				if(caretInfo.bCaret == 1 || caretInfo.bCaret == 2) {
					if(!isDocFunctionActive())
						handler.postDelayed(new HwpCleanupRunnable(this), 100);
				}
			}

				return;
				
			case 5:
			case 17:
			case 18:
			case 21:
			case 23:
			case 26:
			case 29:
			case 63:
			case 67:
				// These request codes are forwarded unchanged, with result code and intent, to the
				// edit function.
				docFunction.sendAction(DocActions.INTENT_RESULT, requestCode, resultCode, intent);
				return;
				
			case 8:
				// Bookmark result from showBookmarks (request 8); the name is read from the extra
				// key exactly as spelled here, and only mode 1 reaches the engine.
				int bmode = intent.getIntExtra("BOOKMARKMODE", -1);
				
				String bookmarkName = intent.getStringExtra("BOOKMAKRNAME");
				
				if ( bmode == 1 ) {
					sdkInterface.IBookmarkEditor( bmode, bookmarkName );
				}
				return;
			case 64:
				// Review options from TraceSettingsActivity (request 64). The engine mode is
				// offset by one from the dialog index: a current mode of 3 with a returned 2
				// leaves the mode unchanged. mode must be a valid index into ReviewMode.values().
				int mode = intent.getIntExtra( "REVIEW_MODE", 0 );
				if(ReviewManager.getInstance().getMode()-1 != mode)
					ReviewManager.getInstance().setMode( ReviewMode.values()[ mode ] );
				boolean memoShow = intent.getBooleanExtra( "MEMO_SHOW", false );
				boolean insertAndDelete = intent.getBooleanExtra( "INSERT_AND_DELETE", false );
				ReviewManager.getInstance().setOptions( memoShow, insertAndDelete );
				break;
		}
	}
	
	@Override
	public final String getPageName( int pageType ) {
		// Page types listed here map to string resources; all other types fall back to the base
		// class.
		String pageName;

		switch ( pageType ) {
		case 4:
			pageName = getResources().getString( ResourceIds.StringIds.dm_text_input );
			break;
		case 350:
			pageName = getResources().getString( ResourceIds.StringIds.dm_chart_layout_title);
			break;
		case 351:
			pageName = getResources().getString( ResourceIds.StringIds.dm_chart_layout_axis_title);
			break;
		case 352:
			pageName = getResources().getString( ResourceIds.StringIds.string_chart_data_ver_column);
			break;
		case 353:
			pageName = getResources().getString( ResourceIds.StringIds.dm_etc);
			break;			
		case 521:
			pageName = getResources().getString(ResourceIds.StringIds.str_word_pagebreak);
			break;
		case 522:
			pageName = getResources().getString(ResourceIds.StringIds.str_word_columbreak);
			break;
		case 523:
			pageName = getResources().getString(ResourceIds.StringIds.str_word_sectionbreak_nextpage);
			break;
		case 524:
			pageName = getResources().getString(ResourceIds.StringIds.str_word_sectionbreak_continuous);
			break;
		case 525:
			pageName = getResources().getString(ResourceIds.StringIds.str_word_sectionbreak_evenpage);
			break;			
		case 526:
			pageName = getResources().getString(ResourceIds.StringIds.str_word_sectionbreak_oddpage);
			break;
		case 527:
			pageName = getResources().getString(ResourceIds.StringIds.str_word_end_of_section);
			break;
		default:
			pageName = super.getPageName( pageType );
			break;
		}

		return pageName;
	}
	
	@Override
	public void prepareDocument() {
		// docView and evBaseView point to the same view; initDocInfo runs before the edit
		// function, presenter and print controller are built from this fragment.
		docView = (EvBaseView) findViewInActivity( ResourceIds.Id.EvBaseView );
		evBaseView = (EvBaseView) docView;
		initDocInfo( );
		docFunction = new DocEditFunction( this );
		docCache = new DocumentPresenter( this );
		printController = new PrintController( this );
	}
	
	@Override
	public final void openDocument() {
		actionBarHelper = new DocumentActionBarManager( this );
		// Depends on prepareDocument having created docFunction as a DocEditFunction, since the
		// cast would fail otherwise.
		toolPanel = ((DocEditFunction)docFunction).panelManager;
	}
	
	@Override
	public final void updateViews() {
		// Registers this fragment and docFunction as the engine's word listeners; releaseResources
		// clears the same registration with nulls.
		EvInterface.getInterface().ISetWordListener( this, this, docFunction );
	}
	
	@Override
	public final void releaseResources() {
		EvInterface.getInterface().ISetWordListener( null, null, null );
	}
	
	@Override
	public final void getDialogArgsKey( int dialog ) {
		// After the base handling, a visible memo is reset and a showing header/footer panel is
		// dismissed so neither overlaps the dialog.
		super.getDialogArgsKey( dialog );
		if (layoutHelper != null && layoutHelper.isMemoVisible())
			layoutHelper.reset();
		if (floatingHelper != null && floatingHelper.isShowing())
			floatingHelper.dismiss();
	}

	@Override
	public final void onCommand(OfficeCommand command, int param1, int param2, int param3, int param4, Object... array) {
		// Edit-panel commands become EditEvents on docFunction, passing param1 and param2 where
		// the event uses them; unknown commands go to the base class.
		switch ( command ) {
		case eOnTemplateDocument:
			onTemplateDocument();
			break;
		case eOnHideEditPanel:
			docFunction.sendCommand(EditEvents.HIDE_EDIT_PANEL, param1);
			break;
		case eOnHideComponentEditPanel:
			docFunction.sendCommand(EditEvents.HIDE_COMPONENT_EDIT_PANEL, param1);
			break;
		case eOnShowEditPanel:
			docFunction.sendCommand(EditEvents.SHOW_EDIT_PANEL, param1);
			break;
		case eOnLocaleChangedEditPanel:
			docFunction.sendCommand(EditEvents.LOCALE_CHANGED_EDIT_PANEL);
			break;
		case eOnSetFontStyleEditPanel:
			docFunction.sendCommand(EditEvents.SET_FONT_STYLE, param1, param2);
			break;
		case eOnSetFontSizeEditPanel:
			docFunction.sendCommand(EditEvents.SET_FONT_SIZE, param1);
			break;
		case eOnSetPAlignEditPanel:
			docFunction.sendCommand(EditEvents.SET_PARAGRAPH_ALIGN, param1);
			break;
		case eOnHidePPTCheckEditPanel:
			docFunction.sendCommand(EditEvents.HIDE_PPT_CHECK);
			break;
		case eOnNeedToCursorDraw:
			if (docView.isFocused()) {
				docView.drawFrame();
			}
			break;
		case ON_HIDE_RULER:
			// Ruler hide and restore apply only while ruler mode is on, so a ruler the user turned
			// off stays hidden.
			if( ruler.rulerMode ) {
				ruler.hide();
			}
			break;
		case ON_SHOW_RULER_RESTORE:
			if( ruler.rulerMode ) {
				ruler.show();
			}
			break;
		case ON_LOAD_COMPLETE:
			// On supported devices the author is stored for the document path first, so the value
			// read back and given to the engine reflects that path.
			if (PortingUtil.isSupportedDevice()) {				
				String fullPath = SdkManager.getInstance().config.docInfo.fileName;
				AuthorPreferences.setAuthor( getActivity(), fullPath );
			}
			EvInterface.getInterface().ISetDocAuthor( AuthorPreferences.getAuthor( getActivity() ) );
			DebugGuards.guardClear();
			break;
		default:
			super.onCommand(command, param1, param2, param3, param4, array);
			break;
		}
	}

	/** Something can be pasted: the clipboard holds text or office data (the caret menu offers Paste then). */
	public final boolean supportsCaptionMode() {
		return ClipboardWrapper.getInstance(getActivity()).hasText() || ClipboardHelper.hasOfficeClipData();
	}

	@Override
	public final void hideInputMethod(boolean isHide ) {
		// Panels are hidden whether or not the keyboard is hidden; the panel manager is closed
		// only when isHide is true.
		super.hideInputMethod( isHide );
		hideAllPanels();
		hideFloatingPanel();
		if( isHide ) {
			if(((DocEditFunction)docFunction).panelManager.isShowing() ) {
				((DocEditFunction)docFunction).panelManager.closePanel();
			}
		}
		
		// crop 중이었다면 normal 모드로 변경
		if( getActionMode() == ActionMode2.CROP ){
			// Leaving crop mode also tells the shape format manager to stop cropping with
			// arguments (0, 1), the same pair used by menu 132 and onSwipe.
			setActionMode( ActionMode2.NORMAL );
			ShapeFormatManager.getInstance().setCropping(0, 1);
		}
		
	}
	
	@Override
	public final void hideSoftKeyboard( ) {
		// Like hideInputMethod, but it always closes the panel manager and leaves the memo and
		// crop state untouched.
		super.hideSoftKeyboard( );
		hideAllPanels();
		if(((DocEditFunction)docFunction).panelManager.isShowing() ) {
			((DocEditFunction)docFunction).panelManager.closePanel();
		}
	}
	
	@Override
	public final void onMenuCommand(int id) {
		switch (id) {
		case 18:
			docFunction.sendAction(DocActions.MENU_ACTION, id, false);
			break;
		case 19:
			docFunction.sendAction(DocActions.MENU_ACTION, id, false);
			break;
		case 6:
			sdkInterface.ISetViewMode( 1 );
			break;
		case 7:
			// TTS is started only when DisplayUtils reports it available.
			if (DisplayUtils.isTtsUnavailable(getActivity().getApplicationContext()))
				break;
			toggleTts( false );
			break;
		case 9:
			final int nDocType = ((DocTypeInfo) docInfo).getDocType();
			// Opens page layout with the document type and file name; its result arrives with
			// request code 33.
			final Intent PageLayoutIntent = new Intent(getActivity(), PageLayoutActivity.class);
			PageLayoutIntent.putExtra("INTCMD", nDocType);					
			PageLayoutIntent.putExtra( "key_filename", ((DocTypeInfo) docInfo).fileName );
			
			startActivityForResult(PageLayoutIntent, 33);
			break;
		case 16:
			FileTypes.FeatureFlags.allowsPageNumbers();
			insertPageNumber();
			break;
		case 53: {
			showBookmarks();
		}
			break;
		case 8:
			// Toggles the memo; messageHandler sends this id when the MEMO setting differs from
			// the current state.
			EvTaskManager.getInstance().toggleMemo();
			break;
		case 66:
			// Stops speech when a TTS controller exists; otherwise nothing happens.
			if (ttsController != null) {
				ttsController.stop();
				return;
			}
			break;
		case 121:
			DialogFactory.getInstance();
			// Each dialog option is seeded from current state, and noMarginView is re-read from
			// the engine here so the checkbox matches. The results arrive in messageHandler as
			// message 47.
			settingsDialog = DialogFactory.createSettingsDialog( this, 47 );
			settingsDialog.setChecked("MEMO", EvTaskManager.getInstance().isMemoEnabled());
			settingsDialog.setOptionEnabled("REFLOW_TEXT", reflowEnabled);
			noMarginView = sdkInterface.IGetViewOption() == 4;
			settingsDialog.setChecked("NO_MARGIN_VIEW", noMarginView);
			settingsDialog.setChecked("REFLOW_TEXT", docFunction.reflowTextEnabled);
			settingsDialog.setChecked("SPELL_CHECK", spellCheckOn);
			settingsDialog.setChecked("RULER", ruler.isShown());
			settingsDialog.handler = messageHandler;
			settingsDialog.show( );
			break;
		
		case 133:
			// Six states for the check-list dialog: slot 1 is always false and the others come
			// from isActionEnabled with the same index.
			final ArrayList< Boolean > listStates = new ArrayList< Boolean >( 6 );
			
			listStates.add( 0, isActionEnabled( 0 ) );
			listStates.add( 1, false );
			listStates.add( 2, isActionEnabled( 2 ) );
			listStates.add( 3, isActionEnabled( 3 ) );
			listStates.add( 4, isActionEnabled( 4 ) );
			listStates.add( 5, isActionEnabled( 5 ) );

			DialogFactory.getInstance();
			final CheckListDialog checkListDialog = DialogFactory.createCheckListDialog( this, listStates );
			checkListDialog.handler = messageHandler;
			checkListDialog.show( );
			break;
		case 132:
			// Ends cropping when in crop mode, then re-enables the IME processor; id 292 disables
			// it.
			if( getActionMode() == ActionMode2.CROP ){
				ShapeFormatManager.getInstance().setCropping(0, 1);
			}
			imeProc.setEnabled(true);
			break;
		case 292:
			imeProc.setEnabled(false);
			break;
		case 320:
			// Turning review on maps modes D and B to mode C before enabling; any other mode is
			// kept.
			int recordMode = ReviewManager.getInstance().getMode();
			if( recordMode == ReviewMode.MODE_D || recordMode == ReviewMode.MODE_B ) {
				recordMode = ReviewMode.MODE_C;
			}
			ReviewManager.getInstance().setEnabled( true );
			ReviewManager.getInstance().setMode( recordMode );
			break;
		case 321:
			ReviewManager.getInstance().setEnabled( false );
			break;
		case 322:
			Intent intent = new Intent( getActivity(), TraceSettingsActivity.class );
			// Review settings come back through onActivityResult with request code 64.
			startActivityForResult(intent, 64 );
			break;
		case 329:
			docFunction.sendAction( DocActions.MENU_ACTION, id );
			break;
			
		case 98:
			// Toggles the ruler and its mode together; showing is refused while the no-margin view
			// is on, so the toggle does nothing then.
			if( null != ruler ) {
				if( ruler.isShown() ) {
					ruler.hide();
					ruler.setRulerMode( false );
				} else {
					if( !noMarginView ) {
						ruler.show();
						ruler.setRulerMode( true );
					}
				}
			}
			break;
			
		case 352:
			DialogFactory.getInstance();
			// The page-dividing dialog reports its choice to messageHandler as message 70.
			final BasicDialog pageDividingDialog = DialogFactory.createPageDividingDialog( this );
			pageDividingDialog.handler = messageHandler;
			pageDividingDialog.show( );
			break;
			
		default:
			super.onMenuCommand(id);
			break;
		}
	}
	
	@Override
	public final void onSearchKey(int keyCode) { 
		switch( keyCode ) {
		case 4:
			docFunction.sendAction(DocActions.PAGE_ACTION, keyCode);
			break;
		case 24:
			// Key 24 passes the current page index, a count of 1 and the document's format code
			// along with the key.
			docFunction.sendAction(DocActions.PAGE_ACTION, 24, evBaseView.getPageIndex(), 1, docInfo.formatCode);
			break;
		case 33:
			docFunction.sendAction(DocActions.PAGE_ACTION, keyCode);
			break;
		case 95:
			// Other panels are hidden first so the header/footer panel opens alone, then it is
			// refreshed.
			hideAllPanels();
			floatingHelper.show();
			floatingHelper.refresh();
			break;
		default:
			super.onSearchKey( keyCode );
		}
	}
	
	@Override
	public final void fillTileData( int nFlag,int nAction, int nMovePartScrollX, int scrollY, int[] imageBuffer ) {
		// Flag 2 counts a frame for the FPS meter when that meter is enabled.
		if( nFlag == 2 ) {
			if( docView.getFPS().enabled ) {				
				docView.getFPS().addFrame( System.currentTimeMillis() );
			}
		}
		// Action 0 refreshes a visible ruler so it tracks the redrawn page.
		if( (nAction == 0) && (null != ruler) && (ruler.isShown()) ) {
			ruler.refresh();
		}
		refreshFlag = nFlag == 26;
		super.fillTileData(nFlag, nAction, nMovePartScrollX, scrollY, imageBuffer);
		// Edit status is read after the base class has processed the tiles. Any of bits 1, 2 or 16
		// updates undo/redo: for example, 0x12 has bit 2 set and triggers the update.
		long update = EventLogger.getInstance().getEditStatus();
		boolean bChangeReadMode = ( ( update & 2 ) == 2 ) || ( ( update & 1 ) == 1 ) || ( ( update & 16 ) != 0 );
		if (bChangeReadMode) {
			actionBarHelper.onActionCommand(ActionBarType.UPDATE_UNDO_REDO);
		}

		// Bit 0x4000000 or 0x8000000 refreshes the document state in the action bar.
		boolean footnoteupdate = ( ( update & 0x4000000L ) == 0x4000000L );
		boolean endnoteupdate = ( ( update & 0x8000000L ) == 0x8000000L );
		if ( footnoteupdate || endnoteupdate == true ) {
			actionBarHelper.onActionCommand(ActionBarType.UPDATE_DOC_STATE);
		}
	}
	
	@Override
	public final void onCursorMoved( int nResult ) {
		switch( nResult ) {
			case 27:
			case 61:
				// For results 27 and 61, the quick-scroll view is resized to the document height
				// only when the last tile flag was 26 and an action-bar dialog is showing; the
				// base class handles every result afterward.
				if( refreshFlag && actionBarHelper.isDialogShowing() ) {
					quickScrollView.setViewHeight(docView.getHeight()); 
				}
				break;
		}
		super.onCursorMoved( nResult );
	}
	
	@Override
	public final void onTotalLoadComplete() {
		super.onTotalLoadComplete();

		if (settingsDialog != null) {
			settingsDialog.enableItem("REFLOW_TEXT");
		}
		// A bookmark page above 0 shows the file-name popup. Its top margin is status bar plus
		// action bar plus the resource margin, for example 24 + 56 + 8 = 88 px.
		viewState = EvInterface.getInterface().IBookmarkInfo().nPage;
		if (viewState > 0) {
			String fileName = getActivity().getIntent().getStringExtra("key_filename");
			int popupTopMargin = DisplayUtils.getStatusBarHeight(getActivity().getWindow()) + actionBarHelper.getHeight()
								+ getResources().getDimensionPixelSize(ResourceIds.Dimen.common_notification_top_margin);
			fileNamePopup = new NotificationPopup(getActivity(), fileName, popupTopMargin, getDocInfo().viewType);
			fileNamePopup.showAtTopRight();
		}
	}

	@Override
	public final void checkProtection() {
		super.checkProtection();
		// Document type 1 is switched to view mode 1 before VIEW_READY is sent.
		if( ((DocTypeInfo)docInfo).getDocType() == 1 )
			EvInterface.getInterface().ISetViewMode(1);
		
        docFunction.sendCommand(OfficeConstants.EditEvents.VIEW_READY);

		// The initial action-bar state is set only for existing files that are not templates.
		if(  !((DocTypeInfo)docInfo).isTemplateFormat &&
		     !docInfo.isNewFile) {
			actionBarHelper.onActionCommand(ActionBarType.INIT_STATE);
		}

		// Posted tasks run after the current message in posting order: the action-bar state is
		// restored first, then the saved ruler visibility.
		Runnable actionBarRunnable = new Runnable() {
			
			@Override
			public void run() {
				actionBarHelper.onActionCommand(ActionBarType.RESTORE_STATE);
			}
		};
		handler.post(actionBarRunnable);
		// The preference is read now, but the ruler is shown later, only if no doc function is
		// active when the task runs.
		final boolean rulerVisible = getSharedPreferencesByName(viewModePrefName).getBoolean("RULER", false);
		Runnable rulerRunnable = new Runnable() {

			@Override
			public void run() {
				if (rulerVisible && !isDocFunctionActive()) {
					onMenuCommand(98);
				}
			}
		};
		handler.post(rulerRunnable);
	}

	@Override
	public final boolean onSwipe(boolean openDirection) {
		// A swipe is refused, with nothing changed, when opening on a new file, on a template, or
		// while the tool panel shows.
		if (docInfo.isNewFile && openDirection)
			return false;
		if ( ((DocTypeInfo)docInfo).isTemplateFormat )
			return false;
		if (toolPanel != null && toolPanel.isShowing())
			return false;
		
		// Closing brings back the saved ruler on a later message; opening hides the ruler and
		// turns ruler mode off.
		if(!openDirection) {
			final boolean rulerVisible = getSharedPreferencesByName(viewModePrefName).getBoolean("RULER", false);
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					if (rulerVisible && !isDocFunctionActive()) {
						onMenuCommand(98);
					}
				}
			};
			handler.post(runnable);
		} else if( ruler.rulerMode ) {
			ruler.hide();
			ruler.setRulerMode( false ); 
		}

		// crop 중이었다면 normal 모드로 변경
		if( getActionMode() == ActionMode2.CROP ){
			setActionMode( ActionMode2.NORMAL );
			ShapeFormatManager.getInstance().setCropping(0, 1);
		}
		
		hideAllPanels();
		
		return true;
	}

	/**
	 * Delegates to the edit function; valid only after prepareDocument has created it.
	 */
	public final boolean canUseFunction() {
		return ((DocEditFunction) docFunction).canUseFunction();
	}

	/** Insert > Page number: a page number field at the caret (type 0 the page number, format 0 the engine's default, as ISetRefNote's) */
	private void insertPageNumber() {
		sdkInterface.ISetFieldNumpage(0, 0);
	}

	/**
	 * bookmarkState is true only when the engine interface exists, no doc function is active and
	 * the caret is on screen; the result returns with request code 8.
	 */
	private void showBookmarks() {
		final Intent intent = new Intent(getActivity(), BookmarkActivity.class);
		
		boolean bExist = false;
		if( sdkInterface != null && !isDocFunctionActive()) {
			bExist = isCaretInView();
		}
		final int nDocType = ((DocTypeInfo) docInfo).getDocType();
		intent.putExtra( "bookmarkState", bExist );
		intent.putExtra("INTCMD", nDocType);
		startActivityForResult(intent, 8);
	}
	
	private boolean isCaretInView() {
		// The global rect is moved to the origin so it is in view-local coordinates. For example,
		// a view at (0,200)-(1080,1800) becomes (0,0)-(1080,1600) before the caret point is
		// tested.
		final Rect visibleRect = new Rect();
		evBaseView.getGlobalVisibleRect(visibleRect);
		visibleRect.offsetTo(0, 0);
		EV.CARET_INFO caretInfo = sdkInterface.IGetCaretInfo_Editor();
		// A plain caret (type 1) must lie inside the rect; a type-2 caret with object type 3
		// counts when the band from the anchor y to the start y overlaps it; anything else returns
		// false.
		if (caretInfo.bCaret == 1)
			return visibleRect.contains(caretInfo.nX, caretInfo.nY);
		else if (caretInfo.bCaret == 2 && evBaseView.getObjectType() == 3) {
			final CropInfo cropInfo = evBaseView.getCurrentDocument();
			return visibleRect.intersect(new Rect(0, cropInfo.anchorPoint.y, visibleRect.right, cropInfo.startPoint.y));
		}
		return false;
	}
	
	/**
	 * Hides panels, and does nothing more when the task manager has no pending index (-1).
	 * Otherwise the memo for that index and type is loaded 300 ms later, editable only while no
	 * doc function is active.
	 */
	private void scheduleRefresh(final int type) {
		hideAllPanels();
		
		final int pageId = EvTaskManager.getInstance().getPendingIndex();
		if (pageId == -1)
			return;
		
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				createPenController().reset();
				layoutHelper.showMemo();
				layoutHelper.loadMemo(pageId, type);
				layoutHelper.setEditable(!isDocFunctionActive());
				if (!isDocFunctionActive()) {
					OfficeUtil.attachView(textContentPanel, evBaseView);
				}
			}
		};
		handler.postDelayed(runnable, 300);
	}
	
	/**
	 * Returns true only when a visible memo was actually hidden.
	 */
	private boolean hideFloatingPanel() {
		if (layoutHelper != null && layoutHelper.isMemoVisible()) {
			layoutHelper.hideMemo();
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only when the header/footer panel was showing and was hidden.
	 */
	private boolean hideDrawingPanel() {
		if (floatingHelper != null && floatingHelper.isShowing()) {
			floatingHelper.hide();
			return true;
		}
		return false;
	}
	
	/**
	 * Short-circuits, so at most one panel closes per call; back press relies on the result to
	 * decide whether anything was closed.
	 */
	private boolean hideAllPanels() {
		return hideFloatingPanel() || hideDrawingPanel();
	}
	
	@Override
	public final void setFilePath(String speakText) {
		// Passes the string to the TTS controller for speaking when one exists.
		if (ttsController != null) {
			ttsController.speak(speakText);
		}
	}

	@Override
	public final int onEvent(int nEvent, int objectType, int x1, int y1, int x2, Object obj) {
		
		// Handled events return 1; the default case returns whatever the base class returns.
		switch (nEvent) {
		case 9:
			// Before the base handling, the tool panel is closed, the keyboard-to-panel flag is
			// set and any gesture popup is hidden.
			if (actionBarHelper != null) {
				toolPanel.closePanel();
				evBaseView.setChangekeyboradtoPanel(true);
				if(evBaseView.getGestureProc().getPopup().isShowing()) {
					evBaseView.getGestureProc().getPopup().hide();
				}
			}
			super.onEvent(nEvent, objectType, x1, y1, x2, obj);
			break;
		case 15:
			// obj must be a non-null Integer; it becomes the memo type for scheduleRefresh.
			scheduleRefresh((Integer) obj);
			break;
		case 54:
			hideFloatingPanel();
			break;
		case 41:
			// Only object type 0 reaches the base class; other types are consumed.
			if (objectType == 0) {
				super.onEvent(nEvent, objectType, x1, y1, x2, obj);
			}
			break;
		case 42:
			// Layout is disabled unless a doc function is active; setPageNumber re-enables it for
			// totals 0 and 3.
			if (!isDocFunctionActive()) {
				evBaseView.setLayoutEnabled(false);
			}
			if (layoutHelper != null && layoutHelper.isMemoVisible()) {
				hideAllPanels();
			}
			if (!DisplayUtils.isTtsUnavailable(getActivity().getApplicationContext())) {
				toggleTts(true);
			}
			break;
			
		case 5:
			// keep the soft input from resizing the document once the visible frame is shorter than the display
			if (((DocTypeInfo) docInfo).getDocType() == 1 && !softInputAdjusted) {
				final Rect visibleRect = new Rect();
				getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
				final Point displaySize = new Point();
				((WindowManager) getSystemServiceByName(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(displaySize);
				// For example, a display height of 2340 with a visible bottom of 1500 means the
				// frame is shorter, so the mode is changed once.
				if (visibleRect.bottom != displaySize.y) {
					softInputAdjusted = true;
					getActivity().getWindow().setSoftInputMode(531);
				}
			}
			// In TTS mode without reflow text, the engine is kept in view mode 1.
			if(getActionMode() == ActionMode2.TTS && !docFunction.reflowTextEnabled) {
				EvInterface.getInterface().ISetViewMode(1);
			}
			
			super.onEvent(nEvent, objectType, x1, y1, x2, obj);
			break;
			
		case 12:
			if(getActionMode() == ActionMode2.TTS && docFunction.reflowTextEnabled){
				// Speech stops when the two comparisons disagree: objectType 5 > x1 3 is true, y1
				// 2 > x2 4 is false, so it stops.
				boolean bIsCurObj = objectType > x1;
				if(bIsCurObj != (y1 > x2)){
					if(ttsController != null)
						ttsController.stop();
				}
			}
			
			super.onEvent(nEvent, objectType, x1, y1, x2, obj);
			break;
		case 49:
			// Nothing happens when orientation is 2. Pen modes always relayout and drop focus;
			// other modes do so except FIND, and only when the action-bar helper exists.
			if (orientation != 2) {
				if (getActionMode() == ActionMode2.PEN_DRAW || getActionMode() == ActionMode2.PEN_HIGHLIGHT || getActionMode() == ActionMode2.PEN_RULER) {
					evBaseView.requestLayout();
					evBaseView.clearFocus();
				} else if (getActionMode() != ActionMode2.FIND && actionBarHelper != null) {
						evBaseView.requestLayout();
						evBaseView.clearFocus();
				}
			}
			break;
			
		default:
			return super.onEvent(nEvent, objectType, x1, y1, x2, obj);
		}
		return 1;
	}

	@Override
	public final void showToolbar() {
		// Runs 700 ms later; the cast requires this fragment to be a DialogHostFragment.
		Runnable toolbarRunnable = new Runnable() {
			@Override
			public void run() {
				DialogFactory.getInstance();
				DialogFactory.invokeSafely( (DialogHostFragment) WordViewFragment.this );
			}
		};
		handler.postDelayed(toolbarRunnable, 700);
	}
	
	private boolean isActionEnabled(int action) {
		boolean bEnabled = false;
		final EV.CARET_INFO caretInfo = sdkInterface.IGetCaretInfo_Editor();
		switch (action) {
			case 0:
				// Actions 0, 4 and 5 require edit-status bit 0x10000000 and a caret of type 1 or
				// 2.
				bEnabled= ( sdkInterface.IGetEditStauts_Editor() & 0x10000000L ) != 0 ? 
						( caretInfo.bCaret == 1 || caretInfo.bCaret == 2 ) : false;
				break;
			case 2:
				// Action 2 is enabled for any caret only when PortingUtil.canPrint is false.
				if (caretInfo.bCaret != 0) {
					FileTypes.FeatureFlags.allowsPageNumbers();
					bEnabled = !PortingUtil.canPrint();
				}
				break;
			case 3:
				// Action 3 is enabled by any existing bookmark, or else by a type-1 or type-2
				// caret that isCaretInView finds on screen.
				bEnabled = sdkInterface.IGetBookmarkCount_Editor() != 0 ? true : ( ( caretInfo.bCaret == 1 || 
							caretInfo.bCaret == 2 ) ? isCaretInView(): false );
				break;
			case 4:
			case 5:
				bEnabled = ( sdkInterface.IGetEditStauts_Editor() & 0x10000000L ) != 0 ? 
						( caretInfo.bCaret == 1 || caretInfo.bCaret == 2 ) : false;
				break;
				default:
					bEnabled = false;
					break;
		}
		return  bEnabled;
	}	
	

	@Override
	public final Bitmap getPageThumbnail( int width, int height ) {
		Bitmap pageThumbnail = null;
		// The thumbnail comes from the ruler's bitmap, so it is null when there is no ruler.
		if( ruler != null ) {
			pageThumbnail = ruler.ensureBitmap( width, height );
		}
		return pageThumbnail;
	}

	@Override
	public final void getDialogStateKey( int dialogState ) {
		if(ruler != null ) {
			if( ruler.rulerMode ) {
				// In ruler mode the ruler hides when the state is not 1 and the tool panel shows;
				// otherwise it is shown.
				if ( dialogState != 1 && toolPanel.isShowing() ) {
					ruler.hide();
				} else {
					ruler.show();
				}
			}
		}

		super.getDialogStateKey( dialogState );
	}

	@Override
	public final void setPageNumber( int nTotalPage ) {
		// Totals 0 and 3 re-enable layout after 200 ms; other values change nothing.
		if( nTotalPage == 0 ) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					evBaseView.setLayoutEnabled(true);
				}
			}, 200);
		} else if( nTotalPage == 3 ) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					evBaseView.setLayoutEnabled(true);
				}
			}, 200);
		}
	}
	
	public final void applyHeaderFooterOption(){
		if(headerFooterOption == null)
			return;
		// Sends the stored option to the engine.
		sdkInterface.ISetHeaderFooterOption(headerFooterOption);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (getActionBar() != null) {
			// The action bar is changed only while the text content panel is shown: enabled in
			// portrait, disabled otherwise.
			final boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
			if (textContentPanel != null && textContentPanel.isShown()) {
				if (portrait) {
					getActionBar().setEnabled(true);
				} else {
					getActionBar().setEnabled(false);
				}
			}
		}
		layoutHelper.setPanelHeight(getResources().getConfiguration().orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public InlineContextPopup createPenController() {
		// One pen controller is created and then reused on later calls.
		if (penController == null) {
			penController = new HwpCaretController(this, evBaseView);
		}
		return penController;
	}

	@Override
	public final void setOrientation( int orientation ) {
		// Forwards the value to the review manager's applyCommand.
		ReviewManager.getInstance().applyCommand(orientation);
	}

	@Override
	public final boolean shouldUpdateScrollView() {
		// Scroll updates are suppressed while a memo is visible.
		if (layoutHelper != null && layoutHelper.isMemoVisible())
			return false;
		return super.shouldUpdateScrollView();
	}

	@Override
	public final void setPageInfo( String address, int pageId, int preWordCount, int currPageWord, int nextWordCount, int lineText
			, int level, int currTableWord ) {
		// Page info is stored only with spell check on; the shared session receives the activity
		// and the values, with a trailing 0.
		if( spellCheckOn ) {
			spellSession = PageInfoSession.getInstance();
			spellSession.activity = getActivity();
			spellSession.setPageInfo(address, pageId, preWordCount, currPageWord, nextWordCount, lineText, level, currTableWord, 0);
		}
	}

	@Override
	public final void setViewport( int viewMode, int pageCount ) {
		// Modes 1 and 12 refresh the memo ids for the page count; mode 12 also reloads the memo
		// with type 0. Other modes are ignored.
		switch( viewMode ) {
		case 1:
			layoutHelper.updateMemoIds( pageCount );
			break;
		case 12:
			layoutHelper.updateMemoIds( pageCount );
			scheduleRefresh(0);
			break;
		}
	}

	private void toggleTts(boolean isActive) {
		// The controller is created once. Its stop callback sends action 66 and returns the view
		// to NORMAL mode, and next restores focus to the document.
		if (ttsController == null) {
			ttsController = new TtsBarController(getActivity().getApplicationContext(), findViewInActivity(ResourceIds.Id.tts_bar), new TtsBarController.TtsCallback() {
				@Override
				public void onNext() {
					evBaseView.requestFocus();
					evBaseView.requestFocusFromTouch();
				}
				@Override
				public void onPrevious() {
					getActionBar().handleAction(ActionBarType.SET_TTS_ACTIVE, Boolean.TRUE);
				}
				@Override
				public void onStop() {
					actionBarHelper.onActionCommand(ActionBarType.ACTION_COMMAND, 66);
					evBaseView.setActionModeDeprecated(ActionMode2.NORMAL);
				}
				@Override
				public ActionMode2 getEditMode() {
					return getActionMode();
				}
			});
		}
		// Title and action id follow isActive: 343 when active, 7 otherwise; the view enters TTS
		// mode in both cases.
		ttsController.setTtsActive(isActive);
		actionBarHelper.onActionCommand(ActionBarType.SET_TITLE,
				isActive ? ResourceIds.StringIds.te_tts_title_selected : ResourceIds.StringIds.dm_tts_speech);
		if (actionBarHelper.isPopupShowing()) {
			actionBarHelper.hideDrawer();
		}
		actionBarHelper.onActionCommand(ActionBarType.ACTION_COMMAND, isActive ? 343 : 7);
		evBaseView.setActionModeDeprecated(ActionMode2.TTS);
	}

	/**
	 * Has no effect in this fragment.
	 */
	@Override
	public final void setLayerVisible(int type, int param1, int param2, boolean flag) {
	}

	// receives the results of the option dialogs opened from the menu
	private Handler messageHandler = new Handler() {

		// Settings (47), header/footer insert (49) and page-dividing (70) results are applied here
		// on the main thread.
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 47: {
				Bundle val = msg.getData();

				// Each value is null when the dialog did not send that key, and only values that
				// differ from the current state are applied.
				Boolean isMemoOn = (Boolean) val.get("MEMO");
				Boolean isRulerOn = (Boolean) val.get("RULER");
				Boolean isSpellCheckOn = (Boolean) val.get("SPELL_CHECK");
				Boolean isNoMarginView = (Boolean) val.get("NO_MARGIN_VIEW");
				Boolean isReflowText = (Boolean) val.get("REFLOW_TEXT");
				
				if (isMemoOn != null && EvTaskManager.getInstance().isMemoEnabled() != isMemoOn)
					onMenuCommand(8);
				
				if (isNoMarginView != null && noMarginView != isNoMarginView) {
					// Turning the no-margin view on with reflow text active requests a relayout
					// first; the ruler then follows the new state when ruler mode is on.
					if (isNoMarginView && docFunction.reflowTextEnabled) {
						docFunction.sendCommand(EditEvents.RELAYOUT);
					}
					noMarginView = !noMarginView;
					if( null != ruler && ruler.rulerMode ) {
						if( noMarginView ) {
							ruler.hide();
						} else {
							ruler.show();
						}
					}
					EvInterface.getInterface().INoMarginView();
				}
				
				// Enabling reflow while the no-margin view is on turns the no-margin view off
				// first. For example, with noMarginView true and reflow false, a true setting
				// clears noMarginView, calls INoMarginView, then sends RELAYOUT.
				if (isReflowText != null && !(docFunction.reflowTextEnabled == isReflowText)) {
					if (isReflowText && noMarginView) {
						noMarginView = !noMarginView;
						if( null != ruler && ruler.rulerMode ) {
							if( noMarginView ) {
								ruler.hide();
							} else {
								ruler.show();
							}
						}
						EvInterface.getInterface().INoMarginView();
					}
					docFunction.sendCommand(EditEvents.RELAYOUT);
				}
				
				if (isSpellCheckOn != null && spellCheckOn != isSpellCheckOn)
					toggleSpellCheck();
				
				if (isRulerOn != null && ruler.isShown() != isRulerOn)
					onMenuCommand(98);
				
				// The ruler choice is saved only while no doc function is active; checkProtection
				// and onSwipe read it back.
				if (!isDocFunctionActive()) {
					SharedPreferences.Editor editor = getSharedPreferencesByName(viewModePrefName).edit();
					
					editor.putBoolean("RULER", isRulerOn);
					editor.apply();
				}
			} 
				break;
				
			case 49:
				// arg1 2 inserts a page number through menu 16; 4 and 5 insert reference notes
				// (0,0) and (3,0) and reset the IME; 0 sets page break 8; 3 opens bookmarks.
				int nHeaderFooterType = msg.arg1;
				switch (nHeaderFooterType) {
				case 2:
					FileTypes.FeatureFlags.allowsPageNumbers();
					onMenuCommand(16);
					break;
					
				case 4:
		
					sdkInterface.ISetRefNote(0, 0);
					
					evBaseView.getIMEProc().reset();
					break;
		
				case 5:
					sdkInterface.ISetRefNote(3, 0);

					evBaseView.getIMEProc().reset();
					break;
					
				case 0:
					PageSettings.getInstance().setPageBreak(8);
					break;
					
				case 3:
					showBookmarks();
					break;
				}
				// falls through
			case 70:
				// Reached from case 70 and from case 49; a missing or 0 PAGE_DIVDING value leaves
				// the page break unchanged.
				Bundle val = msg.getData();
				int pPageBreak = val.getInt("PAGE_DIVDING", 0);
				if ( pPageBreak != 0 )
					PageSettings.getInstance().setPageBreak(pPageBreak);
				break;
			}
		}
	};
	
}
