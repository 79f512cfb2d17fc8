/*
 * Hosts the word-processor editing screen. It inflates the root layout and attaches the ruler,
 * text content panel, memo controller and header/footer panel, then turns engine callbacks
 * (onEvent, onCommand, fillTileData), menu ids and activity results into panel notifications and
 * engine calls. Dialogs opened from the menu get a weak handler and report their choices to
 * processMessage. Ruler visibility in edit mode is saved under a preference key and restored after
 * protection checks and swipes. Some state is shared between callbacks: the no-margin flag limits
 * when the ruler may show, and a flag set in fillTileData is read in onCursorMoved.
 */
package com.privenex.document.word;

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
import com.privenex.data.store.StoreManager;
import com.privenex.document.baseframe.ExitException;
import com.privenex.document.baseframe.presenter.DocumentPresenter;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.function.DocEditFunction;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.word.popup.HeaderFooterPanel;
import com.privenex.document.word.popup.TtsBarController;
import com.privenex.document.word.popup.WordMemoController;
import com.privenex.editor.EditorCallbacks;
import com.privenex.editor.feature.edit.EditStateManager;
import com.privenex.editor.feature.memo.MemoManager;
import com.privenex.engine.api.page.PageSettings;
import com.privenex.engine.api.review.ReviewManager;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.FunctionType;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeConstants.PanelEvent;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.handle.DocViewModel;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.CheckListDialog;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SettingsDialog;
import com.privenex.polarisoffice6.common.BasicDialog;
import com.privenex.polarisoffice6.common.SpellSession;
import com.privenex.polarisoffice6.common.gesture.DrawPointBase;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Besides its base-editor overrides, it acts as the edit action bar's swipe callback and the
 * editor's view-action callback, and receives bookmark-editor and core notifications from the
 * engine.
 */
public class WordViewFragment extends EvBaseEditorFragment implements EditActionBar.SwipeCallback, EditorCallbacks.ViewActions, E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2 {

    /**
     * Preference file name and key for the saved ruler state. processMessage writes the key after
     * the settings dialog closes in edit mode; checkProtection and onSwipe read it to bring the
     * ruler back.
     */
    private static final String WORD_VIEW_MODE_SHARED_PRE = "WORD_VIEW_MODE";
    private static final String RULER_PREVIEW = "RULER";

    private RulerView ruler;
    /**
     * Mirrors the engine's no-margin view. It is reloaded from IGetViewOption() == 4 whenever the
     * settings dialog opens, and flipped by toggleNoMarginView. While it is true, menu 98 will not
     * show the ruler.
     */
    private boolean noMarginView					= false;
    /**
     * Set the first time onEvent type 5 changes the soft input mode, so that change happens at
     * most once per fragment.
     */
    private boolean softInputAdjusted			= false;
    private TextContentPanel textContentPanel			= null;
    private NotificationPopup notificationPopup;

    /**
     * Created in onActivityCreated. onConfigurationChanged and setViewport use it without a null
     * check, so they rely on that having run.
     */
    public WordMemoController layoutHelper	= null;

    public HeaderFooterPanel headerFooterHelper 	= null;
    /**
     * applyHeaderFooterOption does nothing while this is null.
     */
    EV.HEADER_FOOTER_OPTION headerFooterOption = null;
    /**
     * Set by fillTileData when the notify type is 26, and cleared by any other type. onCursorMoved
     * reads it to decide whether the quick scroll view needs a new height.
     */
    private boolean layoutChangePending		= false;

    private TtsBarController ttsController;

    /**
     * Kept after show() so onTotalLoadComplete can refresh its REFLOW_TEXT option once loading
     * finishes.
     */
    private SettingsDialog optionsDialog = null;

    // Forwards dialog results to the fragment without keeping it alive.
    final private static class WeakHandler extends Handler {
        private final WeakReference<WordViewFragment> owner;
        private WeakHandler(WordViewFragment owner) {
            this.owner = new WeakReference<>(owner);
        }
        @Override
        public final void handleMessage(Message msg) {
            WordViewFragment owner = this.owner.get();
            if (owner != null) {
                owner.processMessage(msg);
            }
        }
    };

    /**
     * Set as the handler of the settings, insert and symbol dialogs, so their results come back
     * through processMessage.
     */
    private WeakHandler weakHandler = new WeakHandler(this);

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a wrapped inflater tied to this fragment; the layout is attached later by
        // the framework, not here.
        View root = OfficeLayoutInflater.wrap(inflater, this).inflate( R.layout.main_word, container, false );

        // Touch dispatch on the root is routed back to this fragment, so any other root type is
        // rejected at once.
        if( !( root instanceof OfficeRootFrameLayout ) )
            throw new IllegalArgumentException( "Office Root View is not OfficeRootFrameLayout." );

        ((OfficeRootFrameLayout)root).setOnDispatchTouchEvent( this );
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the base setup throws ExitException, the screen closes and none of the views below
        // are wired.
        try {
            super.onActivityCreated( savedInstanceState );
        } catch (ExitException e) {
            this.close();
            return;
        }

        // The ruler must be in the activity layout; it is attached to the document view that the
        // base setup assigned.
        ruler = (RulerView)findViewInActivity(R.id.ruler_view);
        ruler.attach(getActivity(), evBaseView);
        textContentPanel = (TextContentPanel)findViewInActivity( R.id.text_content_view );

        layoutHelper = new WordMemoController( this );
        headerFooterHelper = new HeaderFooterPanel( this );
        // In popup display mode the main layout is flagged as small.
        if( mainLayout != null ) {
            mainLayout.attach( getActivity(), textContentPanel );
            if( DisplayUtils.isPopupMode( this ) )
                mainLayout.isSmallLayout = true;
        }
        // The memo panel height follows the current orientation and is recomputed in
        // onConfigurationChanged.
        layoutHelper.setPanelHeight(getResources().getConfiguration().orientation);

        evBaseView.requestFocus();
        evBaseView.requestFocusFromTouch();
        // Open command 1 enables the reflow option. The same command forces view mode 1 in
        // checkProtection and drives the soft-input adjustment in onEvent type 5.
        if( ((DocTypeInfo)docInfo).getOpenCommand() == 1 )
            reflowEnabled = true;
    }

    @Override
    public void onDestroy() {
        // Each helper is released and its field nulled where needed before the base class tears
        // down the rest.
        if( textContentPanel != null ) {
            textContentPanel.clearContent();
            textContentPanel = null;
        }
        if( ruler != null ) {
            ruler.release();
            ruler = null;
        }

        if( notificationPopup != null ){
            notificationPopup.dismiss();
            notificationPopup = null;
        }

        if( ttsController != null )
            ttsController.release();
        super.onDestroy();
    }

    /**
     * Each step consumes the back press: TTS mode is ended first, then an open context popup, then
     * the memo or header/footer panel. Only when none of these applies does the base class handle
     * it.
     */
    @Override
    public final void handleBackPress() {
        if (getActionMode() == ActionMode2.TTS && ttsController != null) {
            ttsController.release();
            return;
        }
        if (evBaseView.getGestureProc().getContextPopup().isShowing()) {
            evBaseView.getGestureProc().getContextPopup().hide();
            return;
        }
        if (dismissPanels())
            return;
        super.handleBackPress();
    }

    @Override
    public void onStop(){
        // Speech stops only while the screen is on, so turning the screen off while in TTS mode
        // leaves playback running.
        if(getActionMode() == ActionMode2.TTS && ( (PowerManager)getSystemServiceByName(Context.POWER_SERVICE) ).isScreenOn() ){
            if( ttsController != null )
                ttsController.stop();
        }

        super.onStop();
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Results other than RESULT_OK are ignored after the base class has seen them.
        if( resultCode != Activity.RESULT_OK )
            return;

        // These request codes are handled entirely by the edit function object, which receives the
        // original request code, result code and data.
        switch( requestCode ) {
            case 5:
            case 17:
            case 18:
            case 21:
            case 23:
            case 26:
            case 29:
            case 63:
            case 67:
                docFunction.execute( FunctionType.ACTIVITY_RESULT, requestCode, resultCode, data );
                break;

            case 8: {
                // The extra keys must match those the bookmark screen writes, spelled exactly as
                // here. Only mode 1 is passed on to the bookmark editor.
                int bookmarkMode = data.getIntExtra( "BOOKMARKMODE", -1 );
                String bookmarkName = data.getStringExtra( "BOOKMAKRNAME" );

                if( bookmarkMode == 1 )
                    sdkInterface.IBookmarkEditor( bookmarkMode, bookmarkName );
                break;
            }

            case 39:
                int headerFooterType = data.getIntExtra( "HF_TYPE", 0 );
                int headerFooterAction = data.getIntExtra( "HF_ACTION", 0 );
                int headerFooterTemplate = data.getIntExtra( "HF_TEMPLATE_NUM", 0 );

                // When reflow is on, the panel gets a REFLOW_TEXT event before the header/footer
                // template is applied.
                if( docFunction.reflowText )
                    docFunction.notifyPanel( PanelEvent.REFLOW_TEXT );
                EvInterface.getInterface().ISetHeaderFooterTemplate(headerFooterType, headerFooterAction,headerFooterTemplate );

                EV.CARET_INFO caret = sdkInterface.IGetCaretInfo_Editor();
                // With a caret (state 1 or 2) in edit mode, the soft keyboard is shown again after
                // 100 ms, once the template change has settled.
                if( caret.bCaret == 1 || caret.bCaret == 2 ){
                    if( !isViewMode() )
                        handler.postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                showSoftInput();
                            }
                        }, 100);
                }
                break;
            case 64:
                int reviewMode = data.getIntExtra( "REVIEW_MODE", 0 );


                // getMode() minus one is compared with the chosen index, and the enum at that
                // index is set only if they differ. Example: reviewMode 0 with getMode() 1 changes
                // nothing; with getMode() 2 it sets values()[0].
                if(ReviewManager.getInstance().getMode() - 1 != reviewMode)
                    ReviewManager.getInstance().setMode(ReviewManager.ReviewMode.values()[reviewMode]);

                boolean showMemo = data.getBooleanExtra( "MEMO_SHOW", false);
                boolean insertAndDeleteShow = data.getBooleanExtra( "INSERT_AND_DELETE", false);
                ReviewManager.getInstance().setDisplayOptions(showMemo, insertAndDeleteShow);
                break;
            default:
                break;
        }
    }

    @Override
    public final String getPageName( int emType ){
        switch ( emType ) {
            case 4:		return getResources().getString(R.string.dm_text_input);
            case 350:	return getResources().getString(R.string.dm_chart_layout_title);
            case 351:	return getResources().getString(R.string.dm_chart_layout_axis_title);
            case 352:	return getResources().getString(R.string.string_chart_data_ver_column);
            case 353:	return getResources().getString(R.string.dm_etc);

            case 521:	return getResources().getString(R.string.str_word_pagebreak);
            case 522:	return getResources().getString(R.string.str_word_columbreak);
            case 523:	return getResources().getString(R.string.str_word_sectionbreak_nextpage);
            case 524:	return getResources().getString(R.string.str_word_sectionbreak_continuous);
            case 525:	return getResources().getString(R.string.str_word_sectionbreak_evenpage);
            case 526:	return getResources().getString(R.string.str_word_sectionbreak_oddpage);
            case 527:	return getResources().getString(R.string.str_word_end_of_section);
        }
        return super.getPageName( emType );
    }


    @Override
    public void prepareDocument(){
        // docView and evBaseView refer to the same view. initDocInfo runs before setupSurfaceView,
        // and the helpers are created after both. Elsewhere docFunction is cast to
        // DocEditFunction, so it must stay that type.
        docView = (EvBaseView)findViewInActivity( R.id.EvBaseView );
        evBaseView = (EvBaseView)docView;
        initDocInfo();
        setupSurfaceView();

        docFunction = new DocEditFunction(this);
        docCache 	= new DocumentPresenter(this);
        printController 	= new PrintController(this);
    }

    @Override
    public final void openDocument() {
        // toolPanel is the same object as the edit function's panelManager, so closing either one
        // closes the other.
        actionBarHelper = new DocumentActionBarManager( this );
        toolPanel = ((DocEditFunction)docFunction).panelManager;
    }

    @Override
    public final void updateViews() {
        // The engine delivers word callbacks to this fragment and the edit function until
        // releaseResources clears them.
        EvInterface.getInterface().ISetWordListener( this, this, docFunction );
    }

    @Override
    public final void releaseResources() {
        // Clears the three listeners registered in updateViews.
        EvInterface.getInterface().ISetWordListener( null, null, null );
    }

    @Override
    public final void getDialogArgsKey( int mode ) {
        super.getDialogArgsKey( mode );
        // After the base handling, a visible memo is reset and a showing header/footer panel is
        // hidden.
        if( layoutHelper != null && layoutHelper.isMemoVisible())
            layoutHelper.reset();
        if( headerFooterHelper != null && headerFooterHelper.isShowing())
            headerFooterHelper.hide();
    }

    @Override
    public final void onCommand( OfficeCommand cmd, int arg1, int arg2, int arg3, int arg4, Object... aobjs ) {
        switch( cmd ) {
            case eOnTemplateDocument:
                onTemplateDocument();
                break;

            case eOnHideEditPanel:				docFunction.notifyPanel( PanelEvent.HIDE_EDIT_PANEL, arg1 ); break;
            case eOnHideComponentEditPanel:		docFunction.notifyPanel( PanelEvent.HIDE_COMPONENT_EDIT_PANEL, arg1 ); break;
            case eOnShowEditPanel:				docFunction.notifyPanel( PanelEvent.SHOW_EDIT_PANEL, arg1 ); break;
            case eOnLocaleChangedEditPanel:		docFunction.notifyPanel( PanelEvent.LOCALE_CHANGED ); break;
            case eOnSetFontStyleEditPanel:		docFunction.notifyPanel( PanelEvent.SET_FONT_STYLE, arg1, arg2 ); break;
            case eOnSetFontSizeEditPanel:		docFunction.notifyPanel( PanelEvent.SET_FONT_SIZE, arg1 ); break;
            case eOnSetPAlignEditPanel:			docFunction.notifyPanel( PanelEvent.SET_PARA_ALIGN, arg1 ); break;
            case eOnHidePPTCheckEditPanel:		docFunction.notifyPanel( PanelEvent.HIDE_PPT_CHECK ); break;

            // The cursor is redrawn only while the document view has focus; otherwise the request
            // is dropped.
            case eOnNeedToCursorDraw:
                if( docView.isFocused() ) {
                    docView.drawFrame();
                }
                break;
            // Ruler hide and restore commands apply only when the user has the ruler turned on
            // (rulerMode).
            case ON_HIDE_RULER:
                if (ruler.rulerMode)
                    ruler.hideRuler();
                break;
            case ON_SHOW_RULER_RESTORE:
                if (ruler.rulerMode)
                    ruler.showRuler();
                break;
            case ON_LOAD_COMPLETE:
                // In SDK mode the SDK's author name is stored first, so the engine gets that name
                // from the preferences.
                if(PortingUtil.isSdkMode()) {
                    String authorName = SdkManager.getInstance().settings.user.authorName;
                    AuthorPreferences.setAuthor(getActivity(), authorName);

                }
                EvInterface.getInterface().ISetDocAuthor(AuthorPreferences.getAuthor(getActivity()));

                DebugGuards.guardClear();
                break;
            default:
                super.onCommand( cmd, arg1, arg2, arg3, arg4, aobjs );
        }
    }

    @Override
    public final void onWindowFocus( boolean hasFocus ) {
        super.onWindowFocus( hasFocus );
        // Panels are dismissed on both focus gain and focus loss. The tool panel closes only on
        // gain.
        dismissPanels();
        dismissLayoutPanel();
        if(hasFocus) {
            if (((DocEditFunction) docFunction).panelManager.isShowing()) {
                ((DocEditFunction) docFunction).panelManager.closePanel();
            }
        }
        // Leaving the window ends crop mode: the action mode goes back to NORMAL and the shape
        // manager's crop mode is reset.
        if(getActionMode() == ActionMode2.CROP) {
            setActionMode(ActionMode2.NORMAL);
            ShapeFormatManager.getInstance().setCropMode(0, 1);
        }
    }

    @Override
    public final void hideSoftKeyboard() {
        super.hideSoftKeyboard();
        // Hiding the keyboard also closes the memo or header/footer panel and the tool panel.
        dismissPanels();
        if( ((DocEditFunction)docFunction).panelManager.isShowing() ){
            ((DocEditFunction)docFunction).panelManager.closePanel();
        }

    }

    /***********************************************************************
     * Menu Click Event
     ***********************************************************************/
    @Override
    public final void onMenuCommand(final int id) {
        // Menu ids either act here (view mode, TTS, memo, ruler, IME, review tracking, dialogs) or
        // are passed on to the edit function. Unknown ids go to the base class.
        switch( id ) {
            case 6:
                sdkInterface.ISetViewMode(1);
                break;
            case 7:
            {
                if (DisplayUtils.isTtsUnavailable(getActivity().getApplicationContext()))
                    break;
                // false starts TTS mode in its plain state; onEvent type 42 calls the same method
                // with true.
                setTtsMode(false);
                break;
            }
            case 8: MemoManager.getInstance().toggleMemoVisible(); break;

            case 9: {
                int docType = ((DocTypeInfo)docInfo).getOpenCommand();
                Intent intentPageLayout = new Intent( getActivity(),PageLayoutActivity.class );
                intentPageLayout.putExtra("INTCMD", docType);
                intentPageLayout.putExtra("docexttype", ((DocTypeInfo)docInfo).docExtType );
                // Request code 33 is not among the codes handled in onActivityResult here, so its
                // result reaches only the base class.
                startActivityForResult( intentPageLayout, 33 );
                break;
            }
            case 16:
                StoreManager.getInstance();
                showInsertField();
                break;
            case 18:
            case 19:
            case 329:
                docFunction.execute(FunctionType.MENU_COMMAND, id, false);
                break;
            case 53: openBookmark(); break;
            case 66:
                if (ttsController != null)
                    ttsController.stop();
                break;


            case 98 :
                // Toggles the ruler and records the choice in rulerMode. When no-margin view is
                // on, a hidden ruler stays hidden and rulerMode stays unchanged.
                if( ruler != null ) {
                    if( ruler.isShown()) {
                        ruler.hideRuler();
                        ruler.setRulerMode( false );
                    } else {
                        if( !noMarginView ) {
                            ruler.showRuler();
                            ruler.setRulerMode( true );
                        }
                    }
                }
                break;

            case 132:
                if (getActionMode() == ActionMode2.CROP) {
                    ShapeFormatManager.getInstance().setCropMode(0, 1);
                }
                // Id 132 re-enables input handling after id 292 turned it off, and ends crop mode
                // on the shape manager if it is active.
                imeProc.setEnabled(true);
                break;
            case 121:
                DialogFactory.getInstance();
                optionsDialog = DialogFactory.createSettingsDialog( this, 47 );
                optionsDialog.setOption( "MEMO", MemoManager.getInstance().isMemoVisible() );
                optionsDialog.setOptionEnabled( "REFLOW_TEXT", reflowEnabled );
                // The no-margin flag is refreshed from the engine before the dialog is filled in,
                // so the dialog and the toggle logic in processMessage start from the same value.
                noMarginView = (sdkInterface.IGetViewOption() == 4 );
                optionsDialog.setOption( "NO_MARGIN_VIEW", noMarginView );
                optionsDialog.setOption( "REFLOW_TEXT", docFunction.reflowText );
                optionsDialog.setOption( "SPELL_CHECK", spellCheckOn );
                optionsDialog.setOption( "RULER", ruler.isShown());
                // The dialog reports its choices as message 47 to processMessage.
                optionsDialog.handler = weakHandler;
                optionsDialog.show();
                break;
            case 133:
                // Six entries indexed 0 to 5. Index 1 is always enabled and the rest ask
                // isInsertItemEnabled. The chosen index comes back as arg1 of message 49.
                ArrayList<Boolean> buttonState = new ArrayList<Boolean>( 6 );
                buttonState.add( 0, isInsertItemEnabled( 0 ) );
                buttonState.add( 1, true );
                buttonState.add( 2, isInsertItemEnabled( 2 ) );
                buttonState.add( 3, isInsertItemEnabled( 3 ) );
                buttonState.add( 4, isInsertItemEnabled( 4 ) );
                buttonState.add( 5, isInsertItemEnabled( 5 ) );

                DialogFactory.getInstance();
                CheckListDialog insertDialog = DialogFactory.createInsertDialog( this, buttonState );
                insertDialog.handler = weakHandler;
                insertDialog.show();
                break;
            case 292:
                imeProc.setEnabled(false);
                break;
            case 320: {
                int curMode = ReviewManager.getInstance().getMode();
                // Turning tracking on switches the FINAL and ORIGINAL views to MARKUP, so tracked
                // changes are visible; any other mode is kept.
                if (curMode == ReviewManager.ReviewMode.FINAL || curMode == ReviewManager.ReviewMode.ORIGINAL)
                    curMode = ReviewManager.ReviewMode.MARKUP;
                ReviewManager.getInstance().setTracking(true);
                ReviewManager.getInstance().setMode(curMode);
            }break;
            case 321: {
                ReviewManager.getInstance().setTracking(false);
            } break;
            case 322: {
                // The result arrives as request code 64 in onActivityResult, where the review mode
                // and display options are applied.
                startActivityForResult(new Intent(getActivity(), TraceSettingsActivity.class), 64);
            }
            break;
            case 352:
            {
                DialogFactory.getInstance();
                BasicDialog symbolDialog = DialogFactory.createSymbolDialog( this );
                symbolDialog.handler = weakHandler;
                symbolDialog.show();
            } break;
            default: super.onMenuCommand( id );
        }
    }

    @Override
    public final void onSearchKey( int id ) {
        switch( id )
        {
            case 4:
            case 33:
                // Key 24 also sends the current object type, the value 1 and the document
                // extension type.
                docFunction.execute( FunctionType.KEY_COMMAND, id );
                break;

            case 24:
                docFunction.execute( FunctionType.KEY_COMMAND, 24, evBaseView.getObjectType(), 1, docInfo.docExtType );
                break;

            case 95:
                // Other panels are closed before the header/footer panel is opened and shown.
                dismissPanels();
                headerFooterHelper.open();
                headerFooterHelper.show();
                break;

            default:
                super.onSearchKey( id );
        }
    }

    /***********************************************************************
     * fillTileData Event
     ***********************************************************************/
    @Override
    public final void fillTileData(final int eNotifyType, int tileId, int startX, int startY, int tileInfo[]) {
        // Notify type 2 counts a frame for the FPS meter when it is enabled. A tile id of 0
        // redraws a visible ruler.
        if (eNotifyType == 2)
            if (docView.getFPS().enabled)
                docView.getFPS().addFrame(System.currentTimeMillis());
        if (tileId == 0 && ruler != null && ruler.isShown())
            ruler.refresh();
        layoutChangePending = eNotifyType == 26;
        super.fillTileData( eNotifyType, tileId, startX, startY, tileInfo );

        // Bits 1, 2 and 0x10 hide the edit soft keys; bits 0x4000000 and 0x8000000 hide table
        // movement. Example: flags 0x12 set isDocEdit and isDocEditArea, so HIDE_EDIT_SOFTKEY is
        // sent.
        long hideFlag = EditStateManager.getInstance().getHideFlags();
        boolean isDocEdit 		= (hideFlag&2L)==2L;
        boolean isDocEditPage 	= (hideFlag&1L)==1L;
        boolean isDocEditArea 	= (hideFlag&0x10L)!=0L;

        if( isDocEdit||isDocEditPage||isDocEditArea )
            actionBarHelper.sendCommand( ActionBarType.HIDE_EDIT_SOFTKEY );

        boolean isTableRowHide = (hideFlag&0x4000000L)==0x4000000L;
        boolean isTableColHide = (hideFlag&0x8000000L)==0x8000000L;

        if( isTableRowHide||isTableColHide )
            actionBarHelper.sendCommand( ActionBarType.HIDE_TABLE_MOVE );

    }

    @Override
    public final void onCursorMoved( int viewMode ) {
        // For view modes 27 or 61 right after a type-26 tile notification, and while the action
        // bar shows, the quick scroll view is resized to the document view height.
        if( ( viewMode == 27 || viewMode == 61 ) && layoutChangePending && actionBarHelper.isVisible() )
            quickScrollView.setViewHeight( docView.getHeight() );
        super.onCursorMoved( viewMode );
    }

    @Override
    public final void onTotalLoadComplete() {
        super.onTotalLoadComplete();
        if( optionsDialog != null )
            optionsDialog.refreshOption( "REFLOW_TEXT" );
        // viewState takes the bookmarked page from the engine. A positive page shows a popup with
        // the file name, placed below the status bar, the action bar and a margin.
        viewState = EvInterface.getInterface().IBookmarkInfo().nPage;
        if( viewState > 0 ) {
            String fileName = getActivity().getIntent().getStringExtra( "key_filename" );
            int marginTop = DisplayUtils.getStatusBarHeight(getActivity().getWindow()) + actionBarHelper.getBarHeight() +
                    getResources().getDimensionPixelSize( R.dimen.common_notification_top_margin );
            notificationPopup = new NotificationPopup( getActivity(), fileName, marginTop, getDocInfo().viewType );
            notificationPopup.showPopup();
        }
    }

    @Override
    public final void checkProtection() {
        super.checkProtection();

        // Open command 1 puts the engine into view mode 1 before the panels are initialized.
        if( ((DocTypeInfo)docInfo).getOpenCommand() == 1 )
            EvInterface.getInterface().ISetViewMode(1);

        docFunction.notifyPanel(PanelEvent.INIT_PANEL);

        // The menu is shown only for editable documents that are neither templates nor read-only.
        if( !((DocTypeInfo)docInfo).isTemplate && !docInfo.readOnly )
            actionBarHelper.sendCommand( ActionBarType.SHOW_MENU );

        // Both runnables go to the same handler, so INIT_VIEW runs before the ruler is restored.
        handler.post( new Runnable() {
            @Override
            public void run() {
                actionBarHelper.sendCommand(ActionBarType.INIT_VIEW);
            }
        });

        final SharedPreferences preRuler = getSharedPreferencesByName(WORD_VIEW_MODE_SHARED_PRE);
        final boolean ruleVisible = preRuler.getBoolean(RULER_PREVIEW,false);

        handler.post( new Runnable() {
            @Override
            public void run() {
                // Menu 98 toggles the ruler, so this shows it only if it is hidden when the
                // runnable runs, and only in edit mode.
                if( ruleVisible && !isViewMode() )
                    onMenuCommand(98);
            }
        });
    }

    @Override
    public final boolean onSwipe( final boolean showActionBar ) {
        // Returning false refuses the swipe: read-only documents may not show the action bar,
        // templates may not swipe at all, and nothing changes while the tool panel is open.
        if( docInfo.readOnly && showActionBar )
            return false;

        if( ((DocTypeInfo)docInfo).isTemplate )
            return false;

        if( toolPanel != null && toolPanel.isShowing() )
            return false;

        // Hiding the action bar restores the saved ruler state. Showing it hides the ruler and
        // clears rulerMode.
        if( !showActionBar ) {
            final SharedPreferences preRuler = getSharedPreferencesByName(WORD_VIEW_MODE_SHARED_PRE);
            final boolean ruleVisible = preRuler.getBoolean(RULER_PREVIEW,false);

            handler.post( new Runnable() {
                @Override
                public void run() {
                    if( ruleVisible && !isViewMode() )
                        onMenuCommand(98);
                }
            });
        }
        else if( ruler.rulerMode ) {
            ruler.hideRuler();
            ruler.setRulerMode( false );
        }


        // An accepted swipe always leaves crop mode and closes the memo or header/footer panel,
        // then reports true.
        if(getActionMode() == ActionMode2.CROP) {
            setActionMode(ActionMode2.NORMAL);
            ShapeFormatManager.getInstance().setCropMode(0, 1);
        }
        dismissPanels();
        return true;
    }

    public final boolean canUseFunction() {
        // Only the edit function's editability decides this.
        if( ((DocEditFunction)docFunction).isEditable() )
            return true;
        else
            return false;
    }

    private void setRefNote( int note ) {
        // Inserts a reference note of the given type with 0 as the second argument. The insert
        // dialog uses types 0 and 3.
        sdkInterface.ISetRefNote( note, 0 );
    }

    /** Insert > Page number: a page number field at the caret (type 0 the page number, format 0 the engine's default, as ISetRefNote's) */
    private void showInsertField() {
        sdkInterface.ISetFieldNumpage( 0, 0 );
    }

    public final void openHeaderFooter() {
        // The result returns as request code 39 and applies the chosen header/footer template.
        int docType = ((DocTypeInfo)docInfo).getOpenCommand();
        Intent intentHeaderFooter = new Intent( getActivity(),HeaderFooterActivity.class );
        intentHeaderFooter.putExtra("INTCMD", docType);
        startActivityForResult( intentHeaderFooter, 39 );
    }

    private void openBookmark() {
        // bookmarkState is true only in edit mode with the caret inside the visible view. The
        // result comes back as request code 8.
        boolean inserted = false;

        if( sdkInterface != null && !isViewMode() )
            inserted = isCaretVisible();

        int docType = ((DocTypeInfo)docInfo).getOpenCommand();
        Intent intentBookmark = new Intent( getActivity(), BookmarkActivity.class );
        intentBookmark.putExtra("bookmarkState", inserted );
        intentBookmark.putExtra("INTCMD", docType);
        startActivityForResult( intentBookmark, 8 );
    }

    private boolean isCaretVisible(){
        // The visible rect is moved to the origin, so it is compared in view-local coordinates.
        // Example: a 1080x1800 view shown at screen y 200 becomes (0,0,1080,1800), and a caret at
        // (500,1900) falls outside it.
        Rect r = new Rect();
        evBaseView.getGlobalVisibleRect( r );
        r.offsetTo( 0, 0 );
        EV.CARET_INFO caretInfo = sdkInterface.IGetCaretInfo_Editor();
        // State 1 is a point caret and is checked for containment. State 2 counts only on page
        // index 3, where it is checked for overlap with a band from the anchor y to the start y
        // across the full width. Any other state gives false.
        if( caretInfo.bCaret  == 1 ) {
            return r.contains( caretInfo.nX, caretInfo.nY );
        } else if( caretInfo.bCaret  == 2 ) {
            if( evBaseView.getPageIndex() == 3 ) {
                DocViewModel.CropInfo cropInfo = evBaseView.getCurrentDocument();
                Rect cropRect = new Rect( 0, cropInfo.anchorPoint.y, r.right, cropInfo.startPoint.y );
                return r.intersect(cropRect);
            } else
                return false;
        }
        return false;
    }

    private void toggleNoMarginView() {
        // The ruler follows the new state only if the user turned it on. The engine is then told
        // to switch its no-margin view.
        noMarginView = !noMarginView;
        if( ruler != null && ruler.rulerMode ) {
            if( noMarginView )
                ruler.hideRuler();
            else
                ruler.showRuler();
        }
        EvInterface.getInterface().INoMarginView();
    }

    private void restoreCaretPosition( final int memoId ){
        dismissPanels();
        // A current memo id of -1 means there is no memo to reopen.
        final int currentMemoId = MemoManager.getInstance().getCurrentMemoId();

        if( currentMemoId == -1 )
            return;

        // After 300 ms the pen controller is hidden, the memo is shown and loaded with both ids,
        // and it is made editable only in edit mode, where the text panel also opens.
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                createPenController().hide();
                layoutHelper.showMemo();
                layoutHelper.loadMemo(currentMemoId, memoId );
                layoutHelper.setEditable( !isViewMode() );
                if(!isViewMode()) {
                    OfficeUtil.showTextPanel(textContentPanel, evBaseView);
                }
            }
        }, 300 );
    }

    private boolean dismissLayoutPanel() {
        // Returns whether a memo was actually hidden, so callers can treat the back press as used.
        if( layoutHelper == null || !layoutHelper.isMemoVisible())
            return false;
        layoutHelper.hideMemo();
        return true;
    }

    private boolean dismissHeaderFooterPanel() {
        // Returns whether a header/footer panel was actually dismissed.
        if( headerFooterHelper == null || !headerFooterHelper.isShowing())
            return false;
        headerFooterHelper.dismiss();
        return true;
    }

    private boolean dismissPanels(){
        // The || stops at the first panel closed: when the memo is visible only it is hidden, and
        // the header/footer panel waits for the next call.
        return dismissLayoutPanel() || dismissHeaderFooterPanel();
    }

    @Override
    public final void setFilePath( String msg ) {
        // The text received here is spoken when a TTS controller exists; otherwise it is ignored.
        if( ttsController != null)
            ttsController.speak( msg );
    }

    @Override
    public final int onEvent( int eNotifyType, int param1, int param2, int param3, int param4, Object data ) {
        // Handled types return 1, even when they also forward to the base class. Unlisted types
        // return the base class's result.
        switch( eNotifyType ) {
            case 9:
                // Type 9: with an action bar present, the tool panel closes, the keyboard is
                // switched to the panel and the pen controller is hidden. The event is always
                // forwarded.
                if( actionBarHelper != null ) {
                    toolPanel.closePanel();
                    evBaseView.setChangekeyboradtoPanel( true );
                    if( createPenController().isShowing() )
                        createPenController().hide();
                }
                super.onEvent( eNotifyType, param1, param2, param3, param4, data );
                break;

            case 41:
                // Type 41 reaches the base class only when param1 is 0; otherwise it is swallowed.
                if( param1 == 0 )
                    super.onEvent( eNotifyType, param1, param2, param3, param4, data );
                break;

            case 5:
                // The first time this runs for open command 1, a visible frame whose bottom
                // differs from the display height sets soft input mode 531 and raises the one-time
                // flag.
                if( ((DocTypeInfo)docInfo).getOpenCommand() == 1 && !softInputAdjusted ) {
                    Rect r = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame( r );

                    Point p = new Point();
                    ((WindowManager)getSystemServiceByName(Context.WINDOW_SERVICE)).
                            getDefaultDisplay().getSize( p );

                    if( r.bottom != p.y ) {
                        softInputAdjusted = true;
                        getActivity().getWindow().setSoftInputMode( 531 );
                    }
                }

                // In TTS mode without reflow, the engine is kept in view mode 1.
                if( getActionMode() == ActionMode2.TTS && !docFunction.reflowText ) {
                    EvInterface.getInterface().ISetViewMode(1);
                }

                super.onEvent( eNotifyType, param1, param2, param3, param4, data );
                break;
            case 42:
                // Type 42 disables layout in edit mode (setPageNumber re-enables it), closes a
                // visible memo and enters the selected TTS state when TTS is available.
                if( !isViewMode() )
                    evBaseView.setLayoutEnabled( false );

                if( layoutHelper != null && layoutHelper.isMemoVisible() ) {
                    dismissPanels();
                }

                if( !DisplayUtils.isTtsUnavailable(getActivity().getApplicationContext()) )
                    setTtsMode(true);
                break;

            case 12:
                // In TTS mode with reflow on, speech stops when the two comparisons differ.
                // Example: params 800, 600, 600, 800 give true versus false, so speech stops.
                if( getActionMode() == ActionMode2.TTS && docFunction.reflowText
                        && ( param1 > param2 ) != ( param3 > param4 ) ) {
                    if( ttsController != null )
                        ttsController.stop();
                }

                super.onEvent( eNotifyType, param1, param2, param3, param4, data );
                break;

            case 54:
                dismissLayoutPanel();
                break;

            case 49:
                // Outside landscape, the view is re-laid out and loses focus in pen modes, or in
                // any non-FIND mode with an action bar.
                if( orientation != Configuration.ORIENTATION_LANDSCAPE ) {
                    if( getActionMode() == ActionMode2.PEN_DRAW || getActionMode() == ActionMode2.PEN_HIGHLIGHT || getActionMode() == ActionMode2.PEN_RULER ) {
                        evBaseView.requestLayout();
                        evBaseView.clearFocus();
                    } else if( getActionMode() != ActionMode2.FIND && actionBarHelper != null ) {
                        evBaseView.requestLayout();
                        evBaseView.clearFocus();
                    }
                }
                break;

            case 15:
                // data must be an Integer memo id; it is passed on as the memo to reopen.
                restoreCaretPosition( ((Integer)data).intValue() );
                break;
            default:
                return super.onEvent( eNotifyType, param1, param2, param3, param4, data );
        }
        return 1;
    }

    @Override
    public void showToolbar() {
        // After 700 ms the dialog factory is invoked with this fragment, which must be a
        // DialogHostFragment or the cast fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFactory.getInstance();
                DialogFactory.invokeSafely((DialogHostFragment) WordViewFragment.this);
            }
        }, 700);

    }

    private boolean isInsertItemEnabled( int type ) {
        // The caret state is read once and shared by every branch. Type 2 needs a caret and no
        // feature lock. Type 3 needs a bookmark or a visible caret. Types 0, 4 and 5 need
        // edit-status bit 0x10000000 plus caret state 1 or 2. Any other type is false.
        int bCaret = sdkInterface.IGetCaretInfo_Editor().bCaret;
        switch( type ) {
            case 2:
                if( bCaret != 0 ) {
                    StoreManager.getInstance();
                    if( !PortingUtil.isFeatureLocked() )
                        return true;
                }
                return false;

            case 3:
                return sdkInterface.IGetBookmarkCount_Editor() != 0 ||
                        ((bCaret == 1 || bCaret == 2 ) && isCaretVisible() );

            case 0:
            case 4:
            case 5:
                return ((sdkInterface.IGetEditStauts_Editor() & 0x10000000L) != 0L &&
                        (bCaret == 1 || bCaret == 2));

            default:
                break;
        }
        return false;
    }

    public final void processMessage(Message msg) {
        // Message 49 carries the insert dialog's choice in arg1, message 70 a page-break type, and
        // message 47 the settings dialog's options.
        switch (msg.what) {
            case 49:
                switch (msg.arg1) {
                    case 0:
                        // Choice 0 sets page break 8. Because of the fall-through, a non-zero
                        // PAGE_DIVDING extra then replaces it.
                        PageSettings.getInstance().setPageBreak( 8 );
                        break;
                    case 1:		openHeaderFooter(); break;
                    case 2:
                        StoreManager.getInstance();
                        onMenuCommand( 16 );
                        break;
                    case 3:
                        openBookmark();
                        break;
                    case 4:
                        // After a note is inserted the IME state is reset, and 350 ms later the
                        // engine reads the caret and moves it with command 5.
                        setRefNote( 0 );
                        evBaseView.getIMEProc().reset();
                        handler.postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                sdkInterface.IGetCaretInfo_Editor();
                                sdkInterface.ICaretMove( 5, 0 );
                            }
                        }, 350 );
                        break;
                    case 5:
                        setRefNote( 3 );
                        evBaseView.getIMEProc().reset();
                        handler.postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                sdkInterface.IGetCaretInfo_Editor();
                                sdkInterface.ICaretMove( 5, 0 );
                            }
                        }, 350 );
                        break;
                }
                // fall through: both messages may carry a page break type
            case 70: {
                Bundle data = msg.getData();
                int pageBreak = data.getInt( "PAGE_DIVDING", 0 );

                // A page-break value of 0 or a missing key leaves the settings unchanged.
                if( pageBreak != 0 )
                    PageSettings.getInstance().setPageBreak( pageBreak );
                break;
            }

            case 47:
                Bundle bDated = msg.getData();
                // Each option is a nullable Boolean; a missing key means no change. Toggles go
                // through the same paths as the menu so that state stays consistent.
                Boolean sMemo = (Boolean)bDated.get( "MEMO" );
                Boolean sRuler = (Boolean)bDated.get( "RULER" );
                Boolean sSpellCheck = (Boolean)bDated.get( "SPELL_CHECK" );
                Boolean sNoMarginView = (Boolean)bDated.get( "NO_MARGIN_VIEW" );
                Boolean sReflowText = (Boolean)bDated.get( "REFLOW_TEXT" );

                if( sMemo != null && MemoManager.getInstance().isMemoVisible() != sMemo )
                    onMenuCommand( 8 );
                // No-margin is handled before the ruler, so menu 98 below sees the new flag.
                // Turning no-margin on while reflow is active sends REFLOW_TEXT first.
                if( sNoMarginView != null && noMarginView != sNoMarginView ) {
                    if( sNoMarginView && docFunction.reflowText )
                        docFunction.notifyPanel( PanelEvent.REFLOW_TEXT );
                    toggleNoMarginView();
                }
                if( sRuler != null && ruler.isShown() != sRuler )
                    onMenuCommand( 98 );
                if( sReflowText != null && docFunction.reflowText != sReflowText )
                {
                    // Turning reflow on clears no-margin view. With the ruler shown, the
                    // REFLOW_TEXT event is sent 500 ms later instead of at once.
                    if( sReflowText && noMarginView )
                        toggleNoMarginView();
                    if( ruler.isShown() )
                    {
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                docFunction.notifyPanel( PanelEvent.REFLOW_TEXT );
                            }
                        }, 500);
                    }
                    else
                    {
                        docFunction.notifyPanel( PanelEvent.REFLOW_TEXT );
                    }

                }
                if( sSpellCheck != null && spellCheckOn != sSpellCheck )
                    toggleSpellCheck();

                //update shared pre
                if( !isViewMode() ) {
                    // The ruler state is saved only in edit mode, so view-mode changes never
                    // overwrite the restored preference.
                    final SharedPreferences.Editor edit = getSharedPreferencesByName(WORD_VIEW_MODE_SHARED_PRE).edit();
                    edit.putBoolean(RULER_PREVIEW, ruler.isShown());
                    edit.apply();
                }
                break;
        }

    }

    @Override
    public final Bitmap getPageThumbnail( int nPageIndex, int nPageType ) {
        // Thumbnails come from the ruler; after onDestroy releases it this returns null.
        if(ruler != null)
            return ruler.capture( nPageIndex, nPageType );
        return null;
    }

    /***********************************************************************
     * Tool Mode Changed
     ***********************************************************************/
    @Override
    public final void getDialogStateKey( int toolMode ) {
        // When the ruler is on, tool mode 1 or a closed tool panel shows it; otherwise it is
        // hidden while the panel is open.
        if(ruler != null && ruler.rulerMode) {
            if(toolMode == 1 || !toolPanel.isShowing())
                ruler.showRuler();
            else
                ruler.hideRuler();
        }
        super.getDialogStateKey(toolMode);
    }

    @Override
    public final void setPageNumber( int nPageNumber ) {
        // Page numbers 0 and 3 re-enable layout after 200 ms, undoing the disable done in onEvent
        // type 42.
        if(nPageNumber == 0 || nPageNumber == 3 ) {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    evBaseView.setLayoutEnabled(true);
                }
            }, 200 );
        }
    }

    @Override
    public final void setPageInfo( final String strText, int bHelpType,	int nLeftX, int nLeftY, int nRightX, int nRightY, int nImgX, int nImgY ) {
        // Spelling suggestions appear only while spell check is on; the shared session is bound to
        // this activity each time.
        if( spellCheckOn ) {
            SpellSession session = SpellSession.getInstance();
            session.activity = getActivity();
            session.show(strText, bHelpType, nLeftX, nLeftY, nRightX, nRightY, nImgX, nImgY, 0);
        }
    }

    @Override
    public final void setLayerVisible( int bLayerType, int nData1, int nData2, boolean bValue ) {}

    public final void applyHeaderFooterOption() {
        // Sends the stored option to the engine only when one has been set.
        if( headerFooterOption == null )
            return;

        sdkInterface.ISetHeaderFooterOption(headerFooterOption);
    }

    /***********************************************************************
     * config
     ***********************************************************************/
    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        // While the text content panel shows, portrait shows the action bar and landscape hides
        // it. The memo height is then read from the resources' current configuration rather than
        // newConfig.
        if( getActionBar() != null ) {
            boolean isPortrait = ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT );

            if( textContentPanel != null && textContentPanel.isShown() ) {
                if( isPortrait )
                    getActionBar().show();
                else
                    getActionBar().setShowing( false );
            }
        }
        layoutHelper.setPanelHeight(getResources().getConfiguration().orientation);
        super.onConfigurationChanged( newConfig );
    }

    @Override
    public InlineContextPopup createPenController() {
        // Created lazily and then reused for the fragment's lifetime.
        if( penController == null )
            penController = new DrawPointBase(this, evBaseView);
        return penController;
    }

    @Override
    public final void setOrientation( int orientation ) {
        // Orientation changes are forwarded only to the review manager.
        ReviewManager.getInstance().setOrientation(orientation);
    }

    @Override
    public final boolean shouldUpdateScrollView() {
        // The scroll view is not updated while the memo is visible; otherwise the base class
        // decides.
        return !( layoutHelper != null && layoutHelper.isMemoVisible() ) &&
                ( super.shouldUpdateScrollView() );
    }

    @Override
    public final void setViewport( int nSet, int nReq ) {
        // Both codes refresh the memo ids from nReq. Code 12 also reopens the current memo, with 0
        // as the requested id.
        switch( nSet ) {
            case 1 :
                layoutHelper.updateMemoIds( nReq );
                break;
            case 12 :
                layoutHelper.updateMemoIds( nReq );
                restoreCaretPosition( 0 );
                break;
            default :
                break;
        }
    }

    /***********************************************************************
     * Window Focus
     ***********************************************************************/
    @Override
    public final void dispatchWindowFocus( boolean hasFocus )
    {
        // Document extension types 7 and 8 always report focus as gained to the base class.
        if( docInfo.docExtType == 7 || docInfo.docExtType == 8 )
            super.dispatchWindowFocus( true );
        else
            super.dispatchWindowFocus( hasFocus );
    }
    private void setTtsMode(final boolean toggle) {
        // The controller is built once. Its stop callback resets toolbar 66 and the NORMAL mode,
        // next refocuses the document view, and previous shows the action bar.
        if( ttsController == null ) {
            ttsController = new TtsBarController( getActivity().getApplicationContext(), findViewInActivity( R.id.tts_bar ), new TtsBarController.TtsCallback() {
                @Override
                public void onStop() {
                    actionBarHelper.sendCommand( ActionBarType.SET_TOOLBAR, 66 );
                    evBaseView.setActionModeDeprecated( ActionMode2.NORMAL );
                }

                @Override
                public void onNext() {
                    evBaseView.requestFocus();
                    evBaseView.requestFocusFromTouch();
                }

                @Override
                public void onPrevious() {
                    getActionBar().sendCommand( ActionBarType.SET_VISIBLE, Boolean.TRUE );
                }

                @Override
                public ActionMode2 getEditMode() {
                    return getActionMode();
                }
            } );
        }

        // The toggle picks the title string and the toolbar id (343 when true, 7 when false). An
        // expanded bar is collapsed first, and the action mode becomes TTS in either case.
        ttsController.setTtsActive( toggle );

        actionBarHelper.sendCommand( ActionBarType.SET_TITLE,
                toggle? R.string.te_tts_title_selected : R.string.dm_tts_speech );

        if( actionBarHelper.isExpanded() )
            actionBarHelper.collapse();
        actionBarHelper.sendCommand( ActionBarType.SET_TOOLBAR, toggle ? 343 : 7 );
        evBaseView.setActionModeDeprecated( ActionMode2.TTS );
    }
}
