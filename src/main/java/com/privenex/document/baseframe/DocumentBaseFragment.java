/*
 * Provides the shared base of a document screen fragment that sits between a native document
 * engine and an Android surface view. onActivityCreated opens the document through prepareDocument
 * and then openDocument, wires the surface view, quick-scroll bar and controllers, and onDestroy
 * tears them down in a fixed order. Engine callbacks hand out bitmaps, route redraw and tile
 * events into the DocSurfaceView, and forward commands to the DocumentFunction. Back key, menus,
 * mouse wheel, activity results and permission results become engine calls, save flows or dialogs.
 * Flags such as docLoaded, loadComplete, searchPending and savingTemp are shared between these
 * paths and decide what each one does.
 */
package com.privenex.document.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.privenex.base.ColorFragment;
import com.privenex.base.DebugGuards;
import com.privenex.common.AuthorPreferences;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.SdCardHelper.SdCardPaths;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.component.PasswordFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.baseframe.presenter.BasePresenter;
import com.privenex.document.function.DocumentFunction;
import com.privenex.document.function.clipboard.ClipboardWrapper;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.toggle.Toggle;
import com.privenex.document.toggle.ToggleStates;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeDocInfo;
import com.privenex.engine.EngineCallbacks;
import com.privenex.share.EngineHelper;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.pendraw.PenDrawController;
import com.privenex.office.DocInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeConstants.ActionGroup;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.ActionSubMode;
import com.privenex.office.OfficeConstants.EventTarget;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeConstants.SaveType;
import com.privenex.office.OfficeEvents;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.docview.view.QuickScrollView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.Color2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.container.ViewerContainer;
import com.privenex.porting.DialogHelper;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.PortingUtil.AppsType;
import com.privenex.sdk.ActivityProvider;
import com.privenex.sdk.DialogProvider;
import com.privenex.sdk.FlagProvider;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.KeyboardUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*
 * 문서 화면의 공통 기반 클래스입니다. 실제 구현은 자식클래스에서 합니다.
 */
        public abstract class DocumentBaseFragment extends ColorFragment implements EngineCallbacks.BitmapProvider, EngineCallbacks.DrawCallbacks, EventCallback, OfficeEvents.CommandListener {

    /**
     * Set on the document function through setDocListener; it receives a viewport position and
     * size.
     */
    public interface SurfaceListener {
        void onViewportChanged(int x, int y, int w, int h);
    }

    /**
     * Optional hook for dispatchTouch: when set, it gets every touch action with its coordinates
     * cut to int, and its return value becomes the dispatch result.
     */
    public interface TouchListener {
        boolean onTouchAction(int action, int x, int y);
    }

    /**
     * Thrown from onActivityCreated when opening hits a NullPointerException, after openFailed is
     * set and a toast is shown, so creation stops instead of going on with half-built state.
     */
    public final class ExitException extends com.privenex.document.baseframe.ExitException {}

        private final String          logTag = "DocumentFragment";

        protected QuickScrollView       quickScrollView;

        /**
         * Set by getTile on the first tile the engine asks for, which also runs checkProtection
         * once; cleared again by ON_CLOSE_DOC. stateChecker reports this value.
         */
        protected boolean				docLoaded;
        /**
         * Once ON_CLOSE_DOC sets it, redraw and cursor-draw commands are ignored, so nothing draws
         * after the engine has closed the document.
         */
        protected boolean				docClosed = false;
        /**
         * True when the launching intent carried a "search-key" extra; while it is set,
         * checkProtection leaves the open progress dialog up and onTotalLoadComplete tells the
         * action bar that loading finished. close() resets it.
         */
        protected boolean				searchPending;
        /**
         * Holds the last focus value given to dispatchWindowFocus, but only when the view had a
         * positive size at that moment.
         */
        protected boolean				layoutChanging;
        /**
         * Set by onTotalLoadComplete; needsSaveOnExit requires it, so no save on exit is offered
         * before the whole document has loaded. isLayoutChanging and isLoadComplete both return
         * this flag.
         */
        protected boolean				loadComplete;
        /**
         * When true, onDestroy returns right after resetting the read-only mode and skips every
         * later release step.
         */
        protected boolean				openFailed;
        /**
         * Set together with saveAsRequested by the back-key save path and the dialog listeners
         * before they save or close.
         */
        public boolean                saveRequested;
        public boolean                saveAsRequested;
        /**
         * Set from ON_SAVE_BEFORE when the save type is SAVE_TEMP; while it is true, event 262 in
         * fillTileData does not forward VIEW_CHANGED.
         */
        boolean				    savingTemp = false;
        public boolean                modified = false;

        protected int                   viewState;

        /**
         * Also given to the document function as its point array listener; presenter mirrors it
         * through bindControllers, and onDestroy releases and nulls it.
         */
        protected BasePresenter docCache;
        public DocumentFunction         docFunction;
        public DocInfo                  docInfo;
        protected PrintController       printController;

        /**
         * Collects every bitmap getBitmap creates; created lazily there or in clearBitmapList.
         */
        public ArrayList<Bitmap>        bitmapList;
        protected DocSurfaceView        docView;


        /**
         * Starts as a ToggleStates and is returned by getDocSettings.
         */
        protected Toggle                docSettings = new ToggleStates();
        /**
         * Run by onRequestPermissionsResult without a null check, so it, and onDeniedAction for
         * request code 100, must be assigned before the permission request is made.
         */
        public Runnable                 onGrantedAction;
        public Runnable                 onDeniedAction;

        /**
         * Last nCurPage seen by fillTileData, tracked only while a hookObjectOption is configured.
         */
        private int                     curPage = 0;

        public  TouchListener           touchListener;
        /**
         * History file picked in onMenuCommand, kept while a save runs first; clearPendingFile
         * sets it back to null.
         */
        String pendingFileName = null;


        /**
         * Subclass hook that refreshes its own controls; called after opening, on resume, on
         * window focus and after every activity result.
         */
        protected abstract void updateViews();
        /**
         * Called near the end of onDestroy and by resetDocState.
         */
        protected abstract void releaseResources();
        /**
         * Returning false stops fillTileData from resizing the quick-scroll bar on events 27 and
         * 61.
         */
        protected boolean shouldUpdateScrollView() {
            return true;
        }
        /**
         * Runs just before openDocument in onActivityCreated; a NullPointerException from either
         * ends the screen with ExitException. docInfo must exist after it when a saved file name
         * is restored.
         */
        protected abstract void prepareDocument();
        protected abstract void openDocument();
        public boolean isCustomScreen() {
            return false;
        }
        public boolean isPrintMode() {
            return false;
        }
        public int getDocType() {
            return 0;
        }

        public String getStatusText(){
            return "";
        }

        public void onResetView() {
        }

        /**
         * Called after the surface view has its listeners; an IllegalArgumentException from it
         * closes the screen.
         */
        protected abstract void setupSurfaceView();


        /**
         * onDestroy clears its queue and sets it to null, so any sender after that must check for
         * null, as ON_SURFACE_VIEW_BACKGROUND_CHANGED does.
         */
        protected WeakMessageHandler    handler  = new WeakMessageHandler (this);

        /**
         * Because it holds the fragment only weakly, a message that arrives after the fragment has
         * been collected is dropped; live messages go to handleMessage2 on the thread whose Looper
         * the Handler constructor picked up.
         */
        public static final class WeakMessageHandler extends Handler {

            // Static은 참조를 바깥 클래스에 붙잡아 둘 수 없다.
            private WeakMessageHandler(DocumentBaseFragment act) {
                mActivity = new WeakReference<DocumentBaseFragment>(act);
            }

            private final WeakReference<DocumentBaseFragment> mActivity;
            @Override
            public final void handleMessage(Message msg) {
                DocumentBaseFragment act = mActivity.get();
                if (act != null) {
                    act.handleMessage2(msg);
                }
            }
        }


    /**
     * Only resetMessage is handled: it clears the background that
     * ON_SURFACE_VIEW_BACKGROUND_CHANGED set 500 ms earlier, and it does nothing when docView is
     * already gone. Other codes are ignored.
     */
    public final void handleMessage2(Message msg) {
        switch(msg.what)
        {
            case resetMessage:
                if(docView != null)
                    docView.setBackground(null);
                break;
        }
    }

    /**
     * Order matters: the document is prepared and opened first, then the surface view is wired,
     * then the quick-scroll bar is added, then views and controllers are bound, and last the open
     * progress dialog is shown and the view listener is registered.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            prepareDocument();
            // A file path saved in the instance state replaces docInfo's path only when
            // restoreFileName is on, and it must happen before openDocument so the restored path
            // is the one opened.
            if(savedInstanceState != null) {
                if(PortingUtil.restoreFileName) {
                    docInfo.setFilePath(savedInstanceState.getString("key_filename"));
                }
            }
            openDocument();
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Set before throwing so that onDestroy skips the release steps for parts that were
            // never built.
            openFailed = true;
            ToastManager.showAtBottomRes(getActivity(), StringIds.dm_open_document_truncated);
            throw new ExitException();
        }

        try {
            // The surface listener and point array listener are set around setupSurfaceView, so
            // the subclass sees a view already linked to docFunction.
            docView.setOnCreateContextMenuListener(null);
            docView.setSurfaceListener(docFunction);
            setupSurfaceView();
            docFunction.setPointArrayListener(docCache);

        } catch (java.lang.IllegalArgumentException e) {
            // A failed surface setup closes the screen and returns at once, so the quick-scroll
            // bar, controllers and progress dialog below are never created.
            DebugGuards.guardLoad();
            close();
            return;
        }

        Point size = new Point();
        WindowManager wm = (WindowManager)getSystemServiceByName(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        new StringBuilder("getDefaultDisplay mWidth = ").append(size.x).append("mHeight = ").append(size.y);
        DebugGuards.guardSave();
        // The quick-scroll bar is as wide as its own getScrollWidth, fills the height, and is
        // pinned to the top-right corner of docViewLayout with a 10-pixel right margin.
        quickScrollView = new QuickScrollView(getActivity());
        RelativeLayout docViewLayout = (RelativeLayout) findViewInActivity(Id.docViewLayout);
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(quickScrollView.getScrollWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vParams.rightMargin = 10;
        docViewLayout.addView(quickScrollView, vParams);
        // Must be assigned before bindControllers, because initEventDispatcher copies
        // containerView into the event dispatcher.
        containerView = docViewLayout;

        docView.setQuickScroll(quickScrollView);
        docView.setActionMode(ActionMode2.NORMAL);
        updateViews(); // 화면에 그려져야 할 것들을 최종적으로 다시 실행
        // Runs after updateViews so the controller fields, the presenter alias and the dispatcher
        // are linked once the views are current.
        bindControllers();

        actionBarHelper.showActionBar();
        // A pending search keeps the open progress dialog up past checkProtection, until the whole
        // document has loaded.
        if(getActivity().getIntent().getStringExtra("search-key") != null) {
            searchPending = true;
        }
        // This progress dialog is dismissed in checkProtection, which first runs when the engine
        // asks for its first tile.
        showProgressFragment(FileType.OPEN, docInfo.getFileTitle());

        registerViewListener(docView, this);
        // Stays 0 when the intent carries no start time.
        openStartTime = getActivity().getIntent().getLongExtra("key_open_start_time", 0);
        DebugGuards.guardClear();

        // The watermark image is only made visible here and never hidden again by this class.
        if(SdkManager.getInstance().hasWaterMark()) {
            findViewInActivity(Id.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases in a fixed order: static caches, the handler, the quick-scroll bar, the document
     * function, the action bar, the surface view, the presenter, then the subclass resources and
     * the view tree.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The read-only mode is reset before the openFailed check, so it happens even when opening
        // failed.
        if(docInfo != null && docInfo.isNewFile)
        {
            PasswordFragment.readOnlyMode = false;
        }

        if (openFailed) {
            return;
        }

        FileTypes.FeatureFlags.releaseCache();

        NumberInputPopupWindow.release();

        // Pending messages are removed before the handler is nulled, so a queued resetMessage
        // cannot reach the half-destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        // Each scroll or fade runnable is removed from its handler before both are nulled, so no
        // callback runs on the released bar; both bitmaps are then recycled.
        if (quickScrollView != null) {
            if (quickScrollView.scrollHandler != null) {
                quickScrollView.scrollHandler.removeCallbacks(quickScrollView.scrollRunnable);
                quickScrollView.scrollRunnable = null;
                quickScrollView.scrollHandler = null;
            }
            if (quickScrollView.fadeHandler != null) {
                quickScrollView.fadeHandler.removeCallbacks(quickScrollView.fadeRunnable);
                quickScrollView.fadeRunnable = null;
                quickScrollView.fadeHandler = null;
            }
            quickScrollView.listener = null;
            quickScrollView.thumbBitmap.recycle();
            quickScrollView.trackBitmap.recycle();
            quickScrollView = null;
        }

        if (docFunction != null)
        {
            // With several documents open, a running find has its text cleared, and the search is
            // reset only while no clipboard data is held, before the function is released.
            if(!PortingUtil.isSingleDocument())
            {
                if (docFunction.isSearching())
                    docFunction.setFindText((String)null);

                if(ViewerContainer.clipboardData == null)
                {
                    docFunction.resetSearch();
                }
            }

            docFunction.releaseResources();
            docFunction = null;
        }

        if (actionBarHelper != null) {
            actionBarHelper.release();
            actionBarHelper = null;
        }
        // The surface view is released only when the activity is finishing, not when the fragment
        // is destroyed for another reason.
        if (isActivityFinishing())
            docView.release();

        if(docCache != null) {
            docCache.release();
            docCache = null;
        }
        // Subclass resources go after the shared ones, then the view tree under root_view is
        // released and a garbage collection is requested.
        releaseResources();
        DisplayUtils.releaseViewTree(findViewInActivity(Id.root_view));
        System.gc();
    }

    /**
     * Deletes the temporary copy, settles the pending dialog state, then calls finishDocument as
     * its last step.
     */
    @Override
    public void close() {
        searchPending = false;
        // The file at primaryName is deleted only when docInfo exists, keepTempFile is off and
        // primaryName is set.
        if(docInfo != null && !docInfo.keepTempFile && docInfo.primaryName != null) {
            final ListableFile file = new ListableFile(docInfo.primaryName);
            if(file.exists()) {
                file.delete();
                // Without name restoring, the stored entry for the temp name is cleared and the
                // value for the real path is set to -1.
                if(!PortingUtil.restoreFileName) {
                    AppPreferences.setStringByKey(getActivity(), docInfo.primaryName, null);
                    AppPreferences.setIntByKey(getActivity(), docInfo.getFilePath(), -1);
                }
            }
        }
        // A pending dialog state is applied with the current DialogHelper flag before that flag is
        // turned off.
        if(PortingUtil.isDialogPending()) {
            PortingUtil.applyDialogState(DialogHelper.enabled);
        }

        if(DialogHelper.enabled) {
            DialogHelper.enabled = false;
        }

        finishDocument();
    }

    /**
     * Broadcasts a CLOSE intent carrying the engine code in "INTCMD", then closes this screen.
     */
    @Override
    public final void onStateChanged(int jniCode) {
        Intent intent = new Intent();
        intent.setAction("com.privenex.polarisoffice7.CLOSE");
        intent.putExtra("INTCMD", jniCode);
        sendActivityBroadcast(intent);
        close();
    }

    @Override
    public void onPause() {
        // Pauses the recovery timer; onResume resumes it with the matching command.
        docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_RECOVERY_PAUSE_TIMER);
        if(!PortingUtil.isSingleDocument())
        {
            DebugGuards.guardLoad();
            new StringBuilder("onPause mDocFunction.isEqualToOfficeClipboard() : ").append(docFunction.isSearching());
            DebugGuards.guardLoad();
            new StringBuilder("onPause m_ClipBoardData : ").append(ViewerContainer.clipboardData);
            DebugGuards.guardLoad();

            // With several documents open, a running find has its text cleared, but only while the
            // container holds no clipboard data.
            if (docFunction.isSearching() && ViewerContainer.clipboardData == null)
            {
                docFunction.setFindText((String) null);
                DebugGuards.guardLoad();
            }
        }

        ClipboardWrapper clipboardWrapper =  ClipboardWrapper.getInstance(getActivity().getApplicationContext());
        // For a local document with search results, the plain-text clipboard is cleared before the
        // fragment pauses.
        if(!PortingUtil.isRemoteDocument() && docFunction.hasSearchResults())
            clipboardWrapper.setPlainText((String)null);

        super.onPause();
    }


    @Override
    public void onResume() {

        // Reads as: auto-save is active, and either several documents are open or a local document
        // has search results; a busy function then has its search reset, an idle one has it ended.
        if( (!PortingUtil.isSingleDocument() || (!PortingUtil.isRemoteDocument() && docFunction.hasSearchResults() )) && PortingUtil.isAutoSaveActive()){
            if(docFunction.isBusy())
                docFunction.resetSearch();
            else
                docFunction.endSearch();
        }

        // With auto-save off, the clipboard gets back the text it stored, or null when nothing was
        // stored.
        if(!PortingUtil.isAutoSaveActive())
        {
            ClipboardWrapper clipboardWrapper =  ClipboardWrapper.getInstance(getActivity().getApplicationContext());
            clipboardWrapper.setPlainText(clipboardWrapper.storedText != null ? clipboardWrapper.storedText.toString() : null);
        }

        // On resume the function gets an UPDATE, the engine goes back to its own bitmaps, and the
        // views and controllers are refreshed and rebound before the overlay timer restarts.
        docFunction.forwardAction(ActionGroup.UPDATE);
        EvInterface.getInterface().setUseExtBitmap(false);
        updateViews(); // 화면에 그려져야 할 것들을 최종적으로 다시 실행
        bindControllers();
        docView.startOverlayTimer();

        if(!docFunction.isEncryptedDocument()) {
            showAlertDialog(DialogType.ERROR_EXIT, StringIds.fm_err_src_not_defined);
        }
        // Resumes the recovery timer paused in onPause, just before super.onResume.
        docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_RECOVERY_RESUME_TIMER);
        super.onResume();
    }

    /**
     * Ignored until the view has a positive size, because the engine's screen change needs a real
     * width and height.
     */
    @Override
    public void dispatchWindowFocus(boolean focus) {

        int width = docView.getWidth();
        int height = docView.getHeight();
        if(width <= 0 || height <= 0)
            return;

        if (focus) {
            docFunction.forwardAction(ActionGroup.UPDATE);
            updateViews(); // 화면에 그려져야 할 것들을 최종적으로 다시 실행
            int configVer = getResources().getConfiguration().orientation;
            boolean isLandscape = configVer == Configuration.ORIENTATION_LANDSCAPE ? true : false;

            int formatCode = docInfo.formatCode;
            // Format codes 17, 3 and 4 skip the engine screen change; the others get the
            // orientation (1 for landscape, 0 otherwise) and the view size.
            if(formatCode != 17 && formatCode != 3 && formatCode != 4)
                EvInterface.getInterface().IChangeScreen(isLandscape ? 1 : 0, width, height, 0);
        }
        // Records focus only when the size check passed, so an early return leaves the old value.
        layoutChanging = focus;

    }

    public final boolean isChangingLayout() {
        return layoutChanging;
    }

    /**
     * Back is handled by the first step that applies: hide a child action bar, show the hidden
     * main bar, end printing, run one of the save-on-exit paths, and otherwise close.
     */
    public void handleBackKey() {
        boolean saveOnExit = PortingUtil.isExitSaveEnabled();

        if (actionBarHelper.hasChildBar()) {
            actionBarHelper.hideChild();
        } else if (!actionBarHelper.isMainBarShown()) {
            actionBarHelper.showActionBar();
        } else if (printController.printing) {
            printController.finishPrint();
        } else {
            // Each branch below returns, so close() runs only when no save path applies or nothing
            // needs saving.
            if (needsSaveOnExit()) {
                // Saving on back starts a plain save with both request flags set and does not
                // close here.
                if ((PortingUtil.isSaveOnBack() && saveOnExit) || PortingUtil.isForceSave()) {
                    saveRequested = true;
                    saveAsRequested = true;
                    docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVE);
                    return;
                }
                // Request code 12 sends the custom back activity's result into onActivityResult
                // case 12.
                if (PortingUtil.hasCustomBack()) {
                    Intent customBackIntent = SdkManager.getInstance().config.activityProvider.getCustomActivity(ActivityProvider.ActivityAction.BACK);
                    if (customBackIntent != null) {
                        if(DisplayUtils.isTabletDevice(getActivity().getApplicationContext()) || PortingUtil.hasCustomBack())
                            startActivityForResult(customBackIntent, 12);
                        return;
                    }
                }
                // The custom save-as dialog needs save-as to be allowed and save mode to be off;
                // saveAsListener handles the buttons.
                if(PortingUtil.hasCustomSaveAs() && !PortingUtil.isSaveMode() && PortingUtil.isSaveAsAllowed()) {
                    showAlertDialog(DialogType.CUSTOM_SAVEAS, saveAsListener);
                    return;
                }
                if(PortingUtil.hasCustomSave() && !PortingUtil.isSaveMode()) {
                    showAlertDialog(DialogType.CUSTOM_SAVE, exitConfirmListener);
                    return;
                }
                // This one device type hands the exit to the document function as its own command.
                if(AppsType.DOORAY == PortingUtil.deviceType) {
                    docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_DOORAY_EXIT);
                    return;
                }
                // In save mode the user picks between saving, closing without saving and
                // cancelling through saveConfirmListener.
                if(PortingUtil.isSaveMode()) {
                    showAlertDialog(DialogType.SAVE, saveConfirmListener);
                    return;
                }
            }
            close();
        }
    }

    /**
     * Without a touch listener, every touch is reported as unhandled.
     */
    @Override
    public boolean dispatchTouch(MotionEvent event) {
        if (touchListener != null) {
            return touchListener.onTouchAction(event.getAction(), (int) event.getX(), (int) event.getY());
        }
        return false;
    }
    /**
     * The number input popup and the action bar are refreshed for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        NumberInputPopupWindow.refresh();

        actionBarHelper.onConfigChanged(newConfig);
    }
    /**
     * Every result first refreshes the function and views; an "SdCardUnMounted" extra is handled
     * like a media-unmount broadcast before the request code is looked at.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        docFunction.forwardAction(ActionGroup.UPDATE);
        updateViews(); // 화면에 그려져야 할 것들을 최종적으로 다시 실행
        if(data != null) {
            if(data.getBooleanExtra("SdCardUnMounted", false)) {
                onAction(Intent.ACTION_MEDIA_UNMOUNTED);
            }
        }

        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                // Case 12 falls through to 29, 30 and 37 after it restores the cached password for
                // a read-only file, so its result is also dispatched.
                case 12:
                    if(docInfo.isNewFile && PasswordFragment.readOnlyMode) {
                        EvInterface.getInterface().ISetDocumentPassword(PasswordFragment.getCachedPassword(), null);
                    }
                case 29:
                case 30:
                case 37: // InsertChart.REQUEST_INSERT_CHART: the data of the new chart
                    docFunction.dispatchEvent(EventTarget.RESULT, requestCode, resultCode, data);
                    // A pending result is cleared after dispatch; for request 12 it is set to
                    // false again afterwards.
                    if(PortingUtil.hasPendingResult()) {
                        PortingUtil.clearPendingResult();
                        if(requestCode == 12) {
                            PortingUtil.setPendingResult(false);
                        }
                    }
                    break;
                case 15:
                    printController.onPrintResult();
                    break;
                default:
                    break;
            }
        } else if(requestCode == 15) {
            printController.onPrintResult();
        }
    }

    /**
     * Acts only on ACTION_MEDIA_UNMOUNTED: when the open file is on the SD card or a USB path, the
     * engine closes the document and an error-exit dialog is shown; other paths are left alone.
     */
    @Override
    public final synchronized void onAction(String action) {
        if (!action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
            return;

        if(SdCardPaths.isSdCardPath(docInfo.getFilePath())) {
            EvInterface.getInterface().IClose();
            showAlertDialog(DialogType.ERROR_EXIT, StringIds.cm_msg_sdcard_unmonted);
        } else if(SdCardPaths.isUsbPath(docInfo.getFilePath())) {
            EvInterface.getInterface().IClose();
            showAlertDialog(DialogType.ERROR_EXIT, StringIds.fm_err_src_not_defined);
        }
    }

    /**
     * After the superclass handles the key, the same value is passed to the engine as its locale.
     */
    @Override
    public void getDialogArgsKey(int ckey) {
        super.getDialogArgsKey(ckey);
        EvInterface.getInterface().ISetLocale(ckey);
    }

    /**
     * A zero width or height gives null; each new RGB_565 bitmap is kept in bitmapList as well as
     * returned. Negative sizes reach Bitmap.createBitmap, which throws IllegalArgumentException.
     */
    @Override
    public final Bitmap getBitmap(int width, int height) {
        if( width == 0 || height == 0)
            return null;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        if(bitmapList == null)
            bitmapList = new ArrayList<Bitmap>();

        bitmapList.add(bmp);
        return bmp;
    }

    /**
     * Drops the list's references, or creates an empty list; the bitmaps are not recycled here.
     */
    public final void clearBitmapList() {
        if(bitmapList == null) bitmapList = new ArrayList<Bitmap>();

        else bitmapList.clear();
    }

    /**
     * Resets both block frames and extra bitmaps, clips to the full tile, and on the first tile
     * marks the document loaded and runs checkProtection, which also dismisses the open progress
     * dialog.
     */
    @Override
    public final Bitmap getTile(int width, int height) {
        FileTypes.FeatureFlags.onTileRequest();
        onDrawStart();
        onDrawEnd();
        docView.setClipRects(new Rect(0, 0, width, height), new Rect(0, 0, width, height));
        if(!docLoaded) {
            docLoaded = true;
            checkProtection();
        }
        return docView.ensureBitmap(width, height);
    }

    /**
     * Actions 1 to 4 redraw a region, using nPosition as left, top, right, bottom when visibleMode
     * is 1 and the whole frame otherwise; every other action draws a full frame with the event as
     * its callback.
     */
    @Override
    public void fillTileData(int event, int type, int action, int visibleMode, int[] nPosition) {
        if(PortingUtil.isPendingRedraw()) {
            PortingUtil.flushRedraw();
        }

        //nPosition = Rect형식 으로 region rect를 받아온다
        docView.overlayMask = event;
        docView.pendingUpdate = action;
        docView.setUpdateActionType(action);

        if ((action == 1 ||
             action == 2 ||
             action == 3 ||
             action == 4))
        {
            // The dirty rect is cleared again after the region draw, so the next full draw does
            // not reuse it.
            if(visibleMode == 1)
                docView.setDirtyRect(nPosition[0], nPosition[1], nPosition[2], nPosition[3]);
            else
                docView.dirtyRect = null;

            docView.drawFrameRegion();
            docView.dirtyRect = null;

        } else {
            docView.dirtyRect = null;

            // Events 27 and 61 resize the quick-scroll bar to the view height; event 262 sends
            // VIEW_CHANGED unless auto-save mode, a temp save or the share view is active.
            switch(event) {
                case 27:
                case 61:
                    if (shouldUpdateScrollView()) {
                        quickScrollView.setViewHeight(docView.getHeight());
                    }
                break;
                case 262:
                    if (!docInfo.isAutoSaveMode() && !savingTemp && !docFunction.isShareShowing())
                        docFunction.forwardAction(ActionGroup.VIEW_CHANGED);
                break;
            }
            docView.setGuiCallback(event);
            docView.drawFrame();

            // For event 262, a private bitmap whose size differs from the view asks for another
            // redraw; the size check runs under bitmapLock.
            switch(event) {
                case 262:
                    synchronized (docView.bitmapLock) {
                        Bitmap privateBitmap = docView.getPrivateBitmap();
                        if (privateBitmap != null) {
                            if ((docView.getWidth() != privateBitmap.getWidth()) || (docView.getHeight() != privateBitmap.getHeight()))
                                docView.requestRedraw();
                        }
                    }
                    break;
                // Event 44 asks the engine to redraw the edit page bitmap and returns before the
                // page tracking below.
                case 44:
                    EvInterface.getInterface().IEditPageRedrawBitmap();
                    return;
            }

            // Page tracking runs only while a hookObjectOption is configured.
            if (SdkManager.getInstance().config.hookObjectOption != null) {

                EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
                if(curPage != configInfo.nCurPage)
                {
                    curPage = configInfo.nCurPage;
                }
            }
        }
    }

    /**
     * Non-positive sizes give null; otherwise block frames are reset and an extra bitmap of that
     * view type is prepared with full-size clip rects.
     */
    @Override
    public final Bitmap renderTile(int width, int height, int viewType) {
        if(width <= 0 || height <= 0)
            return null;

        onDrawStart();
        docView.setExtClipRects(new Rect(0, 0, width, height), new Rect(0, 0, width, height), viewType);
        docView.setExtBitmapFlag(true);
        return docView.ensureExtBitmap(width, height, viewType);
    }

    /**
     * The opposite of renderTile: extra bitmaps are reset and block-frame mode is turned on before
     * the block bitmap is returned.
     */
    @Override
    public final Bitmap renderThumbnail(int iViewType, int width, int height) {
        if(width <= 0 || height <= 0)
            return null;
        onDrawEnd();
        docView.setBlockFrameFlag(true);
        docView.setExtBitmapFlag(false);

        return docView.ensureBlockBitmap(iViewType, width, height);
    }

    /**
     * Like drawRegion, but it sets the extra clip rects with size as the extra argument.
     */
    @Override
    public final void drawRegionAlpha(int action, Rect clipRect, Rect invertRect, int size) {
        docView.setGuiCallback(action);
        docView.setExtClipRects(clipRect, invertRect, size);
        docView.drawFrame();
    }

    /**
     * Draws with the action as callback; for 262 it repeats the bitmap size check from
     * fillTileData under bitmapLock.
     */
    @Override
    public void onCursorMoved(int action) {
        docView.setGuiCallback(action);
        docView.drawFrame();
        switch(action) {
            case 262:
                synchronized (docView.bitmapLock) {
                    Bitmap privateBitmap = docView.getPrivateBitmap();
                    if (privateBitmap != null) {
                        if ((docView.getWidth() != privateBitmap.getWidth()) || (docView.getHeight() != privateBitmap.getHeight())) {
                            docView.requestRedraw();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void drawRegion(int action, Rect clipRect, Rect invertRect) {
        docView.setGuiCallback(action);
        docView.setClipRects(clipRect, invertRect);
        docView.drawFrame();
    }

    /**
     * Hands the object's image size, offset and clip rects to the surface view and returns its
     * answer.
     */
    @Override
    public final boolean hitTestObject(int objectID, Point imgSize, Point ptDelta, Rect rcClip, Rect rcInvert) {
        return docView.setBlockFrame(objectID, imgSize, ptDelta, rcClip, rcInvert);
    }

    /**
     * Paired with onDrawEnd; getTile calls both, so a normal tile starts with neither block frames
     * nor extra bitmaps.
     */
    @Override
    public final void onDrawStart() {
        docView.resetBlockFrames();
        docView.setBlockFrameFlag(false);
    }

    @Override
    public final void onDrawEnd() {
        docView.resetExtBitmaps();
        docView.setExtBitmapFlag(false);
    }

    /**
     * Print progress text goes straight to the print controller; releasePage reports a finished
     * page the same way.
     */
    @Override
    public final void loadSource(String pageInfo) {
        printController.updateProgress(pageInfo);
    }

    @Override
    public void releasePage(int pageInfo) {
        printController.onPrintDone(pageInfo);
    }

    /**
     * Always gives an empty name.
     */
    @Override
    public String getPageName(int nPageNum) {
        return "";
    }

    /**
     * Always returns 0. Event 65 turns into a hyperlink command, 62 and 12 go to the action bar,
     * and 71 handles mouse-wheel zoom and scroll.
     */
    @Override
    public int onEvent(int nEventType, int nParam1, int nParam2, int nParam3, int nParam4, Object oParam) {
        switch(nEventType)
        {
            case 65:
                // oParam becomes args[0] of the varargs, which the hyperlink case reads as the URI
                // string.
                onCommand(OfficeCommand.eOnHyperLink, nParam1, nParam2, nParam3, nParam4, oParam);
                break;

            case 62:
                actionBarHelper.sendAction(ActionBarType.MENU_VISIBLE, true);
                break;
            case 12:
                actionBarHelper.sendAction(ActionBarType.BACK_PRESS);
                return 0;

            case 71:
                MotionEvent ev = (MotionEvent)oParam;
                if (ev.getAction() == MotionEvent.ACTION_SCROLL)
                {
                    // Check if Ctrl or Shift is pressed.
                    int metaState = ev.getMetaState();
                    // The whole meta state is compared with two exact values, so any extra
                    // modifier bit makes neither flag true and the wheel scrolls instead of
                    // zooming.
                    boolean isCtrlPressed = (metaState == 0x00003000 || metaState == 0x00005000);
                    boolean isShiftPressed = (metaState == 0x00005000);

                    // MouseWheel Up : AXIS_VSCROLL(+)
                    // MouseWheel Down : AXIS_VSCROLL(-)
                    float vScroll = ev.getAxisValue(MotionEvent.AXIS_VSCROLL);

                    if (isCtrlPressed || isShiftPressed)
                    {// Zoom in/out
                        // Actual Size인 10000을 기준으로 증/감한다.
                        if(vScroll > 0)
                        {
                            // Wheel up moves to the next step above the current zoom: 8000 becomes
                            // 10000, 10000 becomes 12500, 45000 becomes nMaxZoom; the result is
                            // then capped at nMaxZoom.
                            int targetZoom =  10000;
                            EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
                            if(configInfo.nZoomRatio < 2500)
                                targetZoom =  2500;
                            else if(configInfo.nZoomRatio < 5000)
                                targetZoom =  5000;
                            else if(configInfo.nZoomRatio < 7500)
                                targetZoom =  7500;
                            else if(configInfo.nZoomRatio < 10000)
                                targetZoom = 10000;
                            else if(configInfo.nZoomRatio < 12500)
                                targetZoom =  12500;
                            else if(configInfo.nZoomRatio < 20000)
                                targetZoom =  20000;
                            else if(configInfo.nZoomRatio < 30000)
                                targetZoom =  30000;
                            else if(configInfo.nZoomRatio < 40000)
                                targetZoom =  40000;
                            else
                                targetZoom = configInfo.nMaxZoom;

                            // Zoom-value가 Max값을 초과하면 Max값으로 맞춘다.
                            if(targetZoom > configInfo.nMaxZoom)
                                targetZoom = configInfo.nMaxZoom;

                            // The engine is only called when the zoom actually changes, so a wheel
                            // turn at the maximum does nothing.
                            if(targetZoom != configInfo.nZoomRatio)
                                EvInterface.getInterface().ISetZoom(0, targetZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        }
                        else if(vScroll < 0)
                        {
                            // Wheel down moves to the next step below: 8000 becomes 7500, 10000
                            // becomes 7500, 2000 becomes nMinZoom; the result is then raised to at
                            // least nMinZoom.
                            int targetZoom =  10000;
                            EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
                            if(configInfo.nZoomRatio > 30000)
                                targetZoom =  30000;
                            else if(configInfo.nZoomRatio > 20000)
                                targetZoom =  20000;
                            else if(configInfo.nZoomRatio > 12500)
                                targetZoom =  12500;
                            else if(configInfo.nZoomRatio > 10000)
                                targetZoom =  10000;
                            else if(configInfo.nZoomRatio > 7500)
                                targetZoom =  7500;
                            else if(configInfo.nZoomRatio > 5000)
                                targetZoom =  5000;
                            else if(configInfo.nZoomRatio > 2500)
                                targetZoom =  2500;
                            else
                                targetZoom = configInfo.nMinZoom;

                            // Zoom-value가 Min값 미만이면 Min값으로 맞춘다.
                            if(targetZoom < configInfo.nMinZoom)
                                targetZoom = configInfo.nMinZoom;

                            if(targetZoom != configInfo.nZoomRatio)
                                EvInterface.getInterface().ISetZoom(0, targetZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        }
                    }
                    else
                    {// Scroll up/down
                        // The scroll step grows with screen density: 240 dpi gives 40, 480 gives
                        // 80, and 320 gives 53.33, which rounds to 53.
                        int speed = Math.round(DisplayUtils.getDeviceDpi(getActivity()) * 40.0f / 240.0f);
                        int currPage = EvInterface.getInterface().IGetConfig().nCurPage;
                        int totalPage = EvInterface.getInterface().IGetConfig().nTotalPages;

                        // View type 2 uses scroll mode 1 for wheel down and 0 for wheel up, with
                        // the step as a positive or negative delta.
                        if(docInfo.viewType == 2)
                        {
                            if(vScroll < 0)
                                EvInterface.getInterface().IScroll(1, 40, 0, speed, 0);
                            else
                                EvInterface.getInterface().IScroll(0, 40, 0, -speed, 0);
                        }
                        else
                        {
                            // In view type 3 the wheel turns the page at the slide's edges: up at
                            // the top goes to the previous page when one exists, down at the
                            // bottom goes to the next, and scrolling is skipped.
                            if(docInfo.viewType == 3)
                            {
                                EV.PPT_SCROLLINFO_EDITOR pptScrollInfo = EvInterface.getInterface().EV().getPPTScrollInfo();
                                EvInterface.getInterface().IGetPPTScrollInfo_Editor(pptScrollInfo);
                                if(pptScrollInfo.nCurPosY <= 0 && vScroll > 0 && currPage > 1)
                                {
                                    EvInterface.getInterface().IMovePage(1, 0);
                                    return 0;
                                }
                                else if(pptScrollInfo.nHeight <= docView.getHeight()+pptScrollInfo.nCurPosY && vScroll < 0 && currPage < totalPage)
                                {
                                    EvInterface.getInterface().IMovePage(3, 0);
                                    return 0;
                                }
                            }
                            // Every other view type scrolls with mode 6, using a positive step for
                            // wheel down and a negative one for wheel up.
                            if(vScroll < 0)
                                EvInterface.getInterface().IScroll(6, 40, 0, speed, 0);
                            else
                                EvInterface.getInterface().IScroll(6, 40, 0, -speed, 0);
                        }
                    }
                }
                break;
        }
        return 0;
    }

    @Override
    public void onCommand(OfficeConstants.OfficeCommand command, int id, int x, int y, int step, Object... args)
    {
        switch(command) {
            // A required author name from the SDK settings is stored first, so the engine always
            // gets the stored author.
            case eOnNewDocument:
                if(PortingUtil.isAuthorRequired()) {
                    String author = SdkManager.getInstance().config.settingOption.authorName;
                    AuthorPreferences.setAuthor(getActivity(), author);
                }
                EvInterface.getInterface().ISetDocAuthor(AuthorPreferences.getAuthor(getActivity()));
                break;
            // Marks the document unloaded and closed; from then on redraw commands are ignored.
            case ON_CLOSE_DOC:
                docLoaded = false;
                docClosed = true;
                break;
            case ON_TOTOAL_LOAD_COMPLETE:
                onTotalLoadComplete();
                break;
            // Save, save-as and the blank placeholder inserts go to the document function with
            // their arguments unchanged.
            case ON_SAVE:
            case ON_SAVEAS:
            // the insert buttons of an empty placeholder (SlideEditorTouchHandler): the document function inserts
            case ON_INSERT_BLANK_IMAGE:
            case ON_INSERT_BLANK_GALLERY:
            case ON_INSERT_BLANK_CAMERA:
            case ON_INSERT_BLANK_MOVIE:
            case ON_INSERT_BLANK_VIDEO:
            case ON_INSERT_BLANK_TABLE:
            case ON_INSERT_BLANK_CHART:
                docFunction.dispatchEvent(EventTarget.DOCUMENT, command, args);
                break;
            // args[0] must be a SaveType; only SAVE_TEMP sets savingTemp.
            case ON_SAVE_BEFORE:
                savingTemp = ((SaveType)args[0] == SaveType.SAVE_TEMP);
                break;
            // args[0] must be an Integer result, passed to the overridable onSaveCompleted.
            case ON_SAVE_AFTER:
                onSaveCompleted((Integer)args[0]);
                break;
            case ON_SAVE_MULTIINSTANCE:
                docFunction.dispatchEvent(EventTarget.DOCUMENT, command, (Handler) args[0]);
                break;
            case ON_SAVEAS_RESULT_MULTIINSTANCE:
                docFunction.dispatchEvent(EventTarget.DOCUMENT, command, (Intent) args[0], (Handler) args[1]);
                break;
            case eOnNeedToRedraw:
            case eOnNeedToCursorDraw:
                if (docClosed) {
                    break;
                }
                docView.drawFrame();
                break;
            case eOnHyperLink:
                String uri = (String) args[0];
                try {
                    if (!uri.contains("http://") && !uri.contains("https://")) {
                        uri = "http://" + uri;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure to parse or start the view activity shows a toast instead of
                    // ending the screen.
                    ToastManager.showAtBottomRes(getActivity(), StringIds.dm_incorrect_hyperlink);
                }
                break;
            case ON_ACTIONBAR_TITLE_RENAME:
                actionBarHelper.sendAction(ActionBarType.TITLE_RENAME, true);
                // With an owner name set, the title, file path and format code switch to that name
                // and the owner name is then cleared; otherwise the title is shown read-only only
                // while no edits are pending.
                if(docInfo.ownerName != null) {
                    actionBarHelper.sendAction(ActionBarType.TITLE_TEXT, FileUtils.getFileName(docInfo.ownerName));
                    actionBarHelper.sendAction(ActionBarType.TITLE_EDITABLE, false);
                    docInfo.setFilePath(docInfo.ownerName);
                    docInfo.formatCode = EngineHelper.getDocTypeByExtension(docInfo.ownerName);
                    actionBarHelper.sendAction(ActionBarType.TITLE_DISPLAY, true);
                    docInfo.ownerName = null;
                } else if(!EventLogger.getInstance().hasPendingEdits()) {
                    actionBarHelper.sendAction(ActionBarType.TITLE_DISPLAY, true);
                    actionBarHelper.sendAction(ActionBarType.TITLE_EDITABLE, false);
                }
                break;
            case ON_ACTIONBAR_HIDE_CHILD:
                if(actionBarHelper.hasChildBar()) {
                    actionBarHelper.hideChild();
                }
                break;
            case ON_RECOVERY_RESET_TIMER:
            case ON_RECOVERY_PAUSE_TIMER:
            case ON_RECOVERY_RESUME_TIMER:
                docFunction.dispatchEvent(EventTarget.DOCUMENT, command);
                break;
            case eOnHideEditPanel:
                docFunction.notifyPanel(OfficeConstants.PanelEvent.HIDE_EDIT_PANEL, id);
                break;
            case eOnHideComponentEditPanel:
                docFunction.notifyPanel(OfficeConstants.PanelEvent.HIDE_COMPONENT_EDIT_PANEL, id);
                break;
            case eOnShowEditPanel:
                docFunction.notifyPanel(OfficeConstants.PanelEvent.SHOW_EDIT_PANEL, id);
                break;
            // Paints the document background colour and schedules resetMessage after 500 ms to
            // clear it again; both steps skip when their object is already gone.
            case ON_SURFACE_VIEW_BACKGROUND_CHANGED:
                if(docView != null)
                    docView.setBackgroundResource(Color2.doc_bg_color);
                if(handler != null)
                    handler.sendEmptyMessageDelayed(resetMessage, 500);
                break;
            default:
                break;
        }
    }

    public void hideActionBarAndKeyboard(final boolean hasFocus) {
        actionBarHelper.hideChild();
        KeyboardUtils.hideKeyboardFromToken(getActivity(), docView.getWindowToken());
    }

    public void hideSoftKeyboard() {
        KeyboardUtils.hideFragmentKeyboard(this, docView.getWindowToken());
    }

    /**
     * SDK handlers may consume menu 2 or 3 first; the rest go to save, save-as, find, actions, pen
     * frame, print or the history and file-source menus.
     */
    public void onMenuCommand(int menuID) {
        AlertDialog.Builder saveDialog;

        // SDK 쪽 처리기가 저장/다른 이름으로 저장 메뉴를 먼저 가로챌 수 있다.
        if (PortingUtil.deviceType == AppsType.SDK_LAUNCH) {
            // The same onMenuEvent call is used for both ids; a true return stops any further
            // handling of the menu.
            SdkConfig config = SdkManager.getInstance().config;
            if (config != null && config.menuEventHandler != null) {
                if (menuID == 2) {
                    if (config.menuEventHandler.onMenuEvent()) {
                        return;
                    }
                } else if (menuID == 3) {
                    if (config.menuEventHandler.onMenuEvent()) {
                        return;
                    }
                }
            }
        }

        switch(menuID) {
            case 1:
                docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVE);
                break;
            case 3:
                docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVEAS);
                break;
            // The find bar opens only while the main action bar is showing.
            case 4:
                actionBarHelper.selectMenuItem(Id.actionbar_find);
                if(actionBarHelper.isMainBarShown()) {
                    actionBarHelper.showFindBar();
                }
                break;
            case 2:
            case 17: // insert shape
            case 18: // insert table
            case 19: // insert chart
            case 24:
            case 57:
            case 87:
            case 118:
            case 326:
                docFunction.dispatchEvent(EventTarget.ACTION, menuID);
                break;
            // Menu 23 is the only action sent with two extra flags.
            case 23:
                docFunction.dispatchEvent(EventTarget.ACTION, menuID, false, true);
                break;
            // Flips the pen draw frame to the opposite of what the engine reports now.
            case 337:
                if(EvInterface.getInterface().IsPenDrawFrameShow()) {
                    PenDrawController.getInstance().setPenDrawFrame(false);
                } else {
                    PenDrawController.getInstance().setPenDrawFrame(true);
                }
                break;
            case 81:
                PortingUtil.prepareForPrint();

                // Reflow text in view type 1 under web mode cannot be printed and shows a toast.
                if(docInfo.viewType == 1 && EvInterface.getInterface().IsWebMode() == 1) {
                    ToastManager.showAtBottomFragment(this, StringIds.toastpopup_cannot_print_for_reflow_text);
                } else if(PortingUtil.isPrintSupported()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            printController.createPrintJob();
                        }
                    };
                    Runnable cancelRunnable = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                    // When the dialog provider gives no dialog, printing starts at once; otherwise
                    // the dialog's confirm runnable starts it and its cancel does nothing.
                    DialogProvider dlgProvider =
                            SdkManager.getInstance().config.dialogProvider;
                    Dialog alertDlg =
                            dlgProvider.createDialog(runnable, cancelRunnable);
                    if(alertDlg != null) {
                        alertDlg.show();
                    } else {
                        printController.createPrintJob();
                    }
                } else {
                    printController.createPrintJob();
                }
            break;
            default:
                // History ids 4096 to 4127 map to item names by offset, so 4098 picks the third
                // name; this test and the file-source range below are checked separately.
                if(PortingUtil.isHistoryEnabled() && (menuID >= 4096 && menuID < 4128))
                {
                    final String fileName = SdkManager.getInstance().config.documentInfo.getItemNames().get(menuID - 4096);

                    // With unsaved edits, either a save starts and the file name waits in
                    // pendingFileName, or a confirm dialog lets the user save first or skip.
                    if(EvInterface.getInterface().IDocumentModified_Editor()) {
                        if(SdkManager.getInstance().config.documentInfo.isConfirmNeeded()) {
                            pendingFileName = fileName;
                            docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVE);
                        } else {
                            saveDialog = new AlertDialog.Builder(getActivity());
                            saveDialog.setMessage(SdkManager.getInstance().config.documentInfo.getConfirmMessage());
                            saveDialog.setPositiveButton(StringIds.cm_btn_ok, new SaveFirstClickListener(this, fileName));
                            saveDialog.setNegativeButton(StringIds.cm_btn_no, new SkipSaveClickListener(this, fileName));
                            saveDialog.create().show();
                        }
                    } else {
                        // With no edits, the name is set and then cleared straight away by
                        // clearPendingFile.
                        pendingFileName = fileName;
                        clearPendingFile();
                    }
                }
                // File-source ids 1280 to 1296 are inclusive, 17 entries, so 1283 picks the fourth
                // menu entry's id.
                if(PortingUtil.isMenuEnabled() && (menuID >= 1280 && menuID <= 1296))
                {
                    String key = SdkManager.getInstance().config.fileSource.getMenuList().get(menuID - 1280).menuId;
                    SdkManager.getInstance().config.fileSource.onClickMenu(getActivity(), key);
                }
                break;
        }
    }

    /**
     * State 81 opens the search menu dialog for the current view type; state 4 is dispatched with
     * target 2.
     */
    public void onSearchKey(int currState) {
        switch(currState) {
            case 81:
                showAlertDialog(DialogType.SEARCH_MENU, docInfo.viewType, this);
                break;
            case 4: // paste (the context popup's item)
                docFunction.dispatchEvent(2, currState);
                break;
        }
    }

    /**
     * Leaves pendingFileName null.
     */
    public final void clearPendingFile() {
        SdkManager.getInstance();
        getActivity();
        pendingFileName = null;
    }

    public final void sendDocCommand(int action) {
        docFunction.forwardAction(action);
    }

    /**
     * The listener is stored on the document function's viewCallback field.
     */
    public final void setDocListener(SurfaceListener l) {
        docFunction.viewCallback = l;
    }

    /**
     * Empty by default; ON_SAVE_AFTER passes the result code here for subclasses.
     */
    protected void onSaveCompleted(int saveResult) {

    }

    /**
     * On focus gain the keyboard of the focused view is hidden before FOCUS_IN is sent; loss only
     * sends FOCUS_OUT.
     */
    public void onWindowFocus(boolean b) {
        if (b) {
            if (getActivity().getCurrentFocus() != null) {
                KeyboardUtils.hideFragmentKeyboard(this, getActivity().getCurrentFocus().getWindowToken());
            }

            docFunction.forwardAction(ActionGroup.FOCUS_IN);
            return;
        }
        docFunction.forwardAction(ActionGroup.FOCUS_OUT);
    }

    public void setActionMode(ActionMode2 action) {
        docView.setActionMode(action);
    }

    public final ActionMode2 getActionMode() {
        return docView.getActionMode();
    }

    public final void setActionSubMode(ActionSubMode _mode) {
        docView.setActionSubMode(_mode);
    }

    @Override
    public DocInfo getDocInfo() {
        return docInfo;
    }

    public final DocSurfaceView getDocView() {
        return docView;
    }

    public final boolean isLayoutChanging() {
        return loadComplete;
    }

    /**
     * True only when docFunction exists and reports a tablet layout; isEditMode is its negation,
     * so a null docFunction counts as edit mode.
     */
    public boolean isDocFunctionActive() {
        return (docFunction != null && docFunction.isTabletLayout());
    }

    /**
     * Covers the same fourteen modes as isPenActionMode, so the two agree for every mode.
     */
    public final boolean isPenOrEditMode() {
        switch(docView.getActionMode()) {
            case PEN_DRAW:
            case PEN_OPTION:
            case PEN_LASSO:
            case PEN_EREASE:
            case PEN_EREASE_ALL:
            case PEN_PANNING:
            case PEN_RULER:
            case PEN_HIGHLIGHT:
            case EDIT_DRAW_SHAPE:
            case EDIT_DRAW_TABLE:
            case EDIT_DELETE_TABLE:
            case EDIT_ALIGNMENT:
            case EDIT_LASSO:
            case EDIT_PANNING:
                return true;
            default:
                return false;
        }
    }

    /**
     * With engine flag 0, only a file that exists but is not writable is marked protected;
     * otherwise the flag bits pick a dialog. Both paths end by setting the frame detection area
     * and, unless a search is pending, closing the open progress dialog.
     */
    protected void checkProtection() {
        int flag = EvInterface.getInterface().IGetBWPProtectStatusInfo();
        if(flag == 0) {
            final ListableFile file = new ListableFile(docInfo.getFilePath());
            // isNewFile is used here as the protected marker; readOnlyConfirmListener clears it
            // again.
            if(file.exists() && !file.canWrite()) {
                docInfo.isNewFile = true;
                actionBarHelper.sendAction(ActionBarType.PROTECTED_STATE);
                if(PortingUtil.shouldNotifyReadOnly()) {
                    showAlertDialog(DialogType.PROTECT_READ_ONLY);
                }
            }
        } else {
            DialogType dialogState = null;
            boolean needReadOnly = true;
            // Takes the text after the last dot; a path without a dot gives the whole path,
            // because lastIndexOf returns -1 and adding 1 makes 0.
            String ext = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);

            // Editable legacy formats only stay read-only when the password screen asked for
            // read-only; then no mark is set without a dialog.
            if(FileTypes.FeatureFlags.isEditableLegacyFormat(ext)) {
                if(PasswordFragment.readOnlyMode) {
                    dialogState = DialogType.PROTECT_READ_ONLY;
                } else {
                    needReadOnly = false;
                }
            } else if((flag & 4) == 4 || (flag & 0x20) == 0x20) {
                dialogState = DialogType.PROTECT_READ_ONLY;
                if((flag & 8) != 8) {
                    PasswordFragment.readOnlyMode = false;
                }
            } else if((flag & 8) == 8) {
                dialogState = DialogType.WRITE_PASSWORD_ONLY;
            } else if((flag & 2) == 2) {
                dialogState = DialogType.READ_PASSWORD_ONLY;
            } else {
                needReadOnly = true;
            }

            // Every branch except the editable legacy one keeps needReadOnly true, so the document
            // is marked protected.
            if(needReadOnly) {
                docInfo.isNewFile = true;
                actionBarHelper.sendAction(ActionBarType.PROTECTED_STATE);
            }

            if(dialogState != null && PortingUtil.shouldNotifyReadOnly()) {
                // The dialog is shown unless a result is pending for a legacy office format that
                // is not in read-only mode.
                if(!PortingUtil.hasPendingResult() || PasswordFragment.readOnlyMode || !FileTypes.FeatureFlags.isLegacyOfficeFormat(ext)) {
                    showAlertDialog(dialogState);
                }
            }
        }

        applyFrameDetectionArea();

        if(!searchPending) {
            dismissProgressFragment(FileType.OPEN);
        }
    }

    /**
     * Error reporting sends "normal" to the transfer handler before loadComplete is set; a pending
     * search then hears that the total load is done.
     */
    protected void onTotalLoadComplete() {
        if(PortingUtil.isErrorReporting())
            SdkManager.getInstance().config.fileTransferHandler.onError("normal");

        loadComplete = true;
        new StringBuilder("setOnTotalLoadComplete:").append(System.currentTimeMillis());
        DebugGuards.guardRefresh();

        if(searchPending) {
            actionBarHelper.sendAction(ActionBarType.TOTAL_LOADED);
        }
        DebugGuards.guardClear();
    }

    /**
     * Reads the engine's hit margins, scales them by the device density divided by 2, sets the
     * sheet margin to 20 dp, and writes them back.
     */
    protected final void applyFrameDetectionArea() {
        EV.FRAME_DETECTION_AREA frameDetectionArea = EvInterface.getInterface().IGetFrameDetectionArea();

        float myDisplayDensity = DisplayUtils.dpToPixels(this, 1f);
        frameDetectionArea.m_dDeviceDIP = (double) myDisplayDensity;
        // With a density of 3.0 the factor is 1.5, so a control box margin of 10 becomes 15; each
        // scaled value is cut to int.
        double nGuiDipPerDeviceDip = frameDetectionArea.m_dDeviceDIP / 2;
        frameDetectionArea.m_nCtrlBoxMargin = (int) (frameDetectionArea.m_nCtrlBoxMargin * nGuiDipPerDeviceDip);
        frameDetectionArea.m_nRotCtrlBoxHeight = (int) (frameDetectionArea.m_nRotCtrlBoxHeight * nGuiDipPerDeviceDip);
        frameDetectionArea.m_nFrameDetectionMargin = (int) (frameDetectionArea.m_nFrameDetectionMargin * nGuiDipPerDeviceDip);
        frameDetectionArea.m_nSheetDetectionMargin = DisplayUtils.dpToPixels(this, 20f);
        frameDetectionArea.m_nVMLShapeHandlePosMargin = (int) (frameDetectionArea.m_nVMLShapeHandlePosMargin * nGuiDipPerDeviceDip);
        frameDetectionArea.m_nAdjustHandleDetectionMargin = (int) (frameDetectionArea.m_nAdjustHandleDetectionMargin * nGuiDipPerDeviceDip);

        //NOTE: 화면 폭이 480일 경우만 회전박스의 높이를 90으로 조절한다.
        if (DisplayUtils.getScreenWidth(this) == 480) {
            frameDetectionArea.m_nRotCtrlBoxHeight = 90;
        }

        // Changes take effect only once this set call writes the struct back to the engine.
        EvInterface.getInterface().ISetFrameDetectionArea(frameDetectionArea);
    }

    /**
     * All must hold: fully loaded, not marked protected, normal action mode, pending edits,
     * restricted flag set, and a format code other than 31.
     */
    protected boolean needsSaveOnExit() {
        return loadComplete
                && !docInfo.isNewFile
                && (docView.getActionMode() == ActionMode2.NORMAL)
                && EventLogger.getInstance().hasPendingEdits()
                && FileTypes.FeatureFlags.isRestricted()
                && docInfo.formatCode != 31;
    }

    protected long openStartTime = 0;
    /**
     * A final field set to a constant, so it can serve as a case label in handleMessage2 and
     * matches the message scheduled by ON_SURFACE_VIEW_BACKGROUND_CHANGED.
     */
    private final int resetMessage = 2;


    /**
     * docInfo is shared with the surface view, and this fragment becomes its gesture callback.
     */
    protected final void initDocInfo(){
        docInfo = docView.getDocInfo();
        docView.setGestureCallback(this);
    }

    public final boolean isPenActionMode() {
        ActionMode2 mode = docView.getActionMode();
        return mode == ActionMode2.PEN_DRAW
                || mode == ActionMode2.PEN_HIGHLIGHT
                || mode == ActionMode2.PEN_RULER
                || mode == ActionMode2.PEN_OPTION
                || mode == ActionMode2.PEN_LASSO
                || mode == ActionMode2.PEN_EREASE
                || mode == ActionMode2.PEN_EREASE_ALL
                || mode == ActionMode2.PEN_PANNING
                || mode == ActionMode2.EDIT_DRAW_SHAPE
                || mode == ActionMode2.EDIT_DRAW_TABLE
                || mode == ActionMode2.EDIT_DELETE_TABLE
                || mode == ActionMode2.EDIT_ALIGNMENT
                || mode == ActionMode2.EDIT_LASSO
                || mode == ActionMode2.EDIT_PANNING;
    }

    /**
     * && binds tighter than ||, so this is true when either the alert or the progress dialog
     * exists and is added.
     */
    public final boolean isDialogShowing() {
        return alertDialog != null && alertDialog.isAdded()
                || progressDialog != null && progressDialog.isAdded();
    }

    public final void resetDocState() {
        releaseResources();
    }

    /**
     * Gives 0 when there is no action bar helper.
     */
    public final int getMenuState() {
        return actionBarHelper != null ? actionBarHelper.getActionBarMode() : 0;
    }

    public final Toggle getDocSettings() {
        return docSettings;
    }

    /**
     * Results equal to 0 (PERMISSION_GRANTED) count as granted. For request 100, two results with
     * the second denied run the denied action even if the first was granted; {0, 0} runs the
     * granted action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length == 2 && grantResults[1] != 0) {
                onDeniedAction.run();
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == 0) {
                onGrantedAction.run();
            }
        } else if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == 0) {
            // Request 200 only ever runs the granted action, and only when the first result is
            // granted.
            onGrantedAction.run();
        }
    }

    /**
     * View type 6 needs primary limit 2, format 29 needs secondary limit 1, and formats 30, 31, 32
     * and 17 never allow editing; a sheet screen is also refused while its edits are blocked.
     */
    public final boolean canEnterEditMode() {
        if ((docInfo.viewType != 6 || FileTypes.FeatureFlags.getPrimaryLimit() == 2)
                && (docInfo.formatCode != 29 || FileTypes.FeatureFlags.getSecondaryLimit() == 1)
                && docInfo.formatCode != 30
                && docInfo.formatCode != 31
                && docInfo.formatCode != 32
                && docInfo.formatCode != 17) {
            boolean isSheet = this instanceof SheetActivity2;
            if (!isSheet || !((SheetActivity2) this).editBlocked) {
                if (isSheet && ((SheetActivity2) this).notifyOnEdit) {
                    PortingUtil.notifySheetEdit();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Save mode dialog: positive saves (as save-as when needed) with both flags set, neutral
     * closes without saving, negative does nothing.
     */
    private DialogInterface.OnClickListener saveConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    saveRequested = true;
                    saveAsRequested = true;

                    PortingUtil.prepareSave();
                    if(PortingUtil.isSaveAsNeeded()) {
                        docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVEAS);
                    } else {
                        docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVE);
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    saveRequested = true;
                    close();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                default:
                    break;
            }

        }
    };

    /**
     * Custom save dialog: positive closes with saveRequested set, neutral only sets the flag,
     * negative does nothing.
     */
    private DialogInterface.OnClickListener exitConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    saveRequested = true;
                    close();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    saveRequested = true;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                default:
                    break;
            }
        }
    };

    /**
     * Custom save-as dialog: positive starts save-as, neutral closes, negative does nothing.
     */
    private DialogInterface.OnClickListener saveAsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    saveRequested = true;
                    saveAsRequested = true;
                    docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVEAS);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    saveRequested = true;
                    close();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                default:
                    break;
            }
        }
    };

    /**
     * Positive undoes the protected mark from checkProtection, marks the document dirty and
     * enables editing in the action bar; the other buttons do nothing.
     */
    public DialogInterface.OnClickListener readOnlyConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    docInfo.isNewFile = false;
                    docInfo.isDirty = true;
                    actionBarHelper.sendAction(ActionBarType.EDIT_ENABLED);
                case DialogInterface.BUTTON_NEUTRAL:
                case DialogInterface.BUTTON_NEGATIVE:
                default:
                    break;
            }

        }
    };


    // ==================================================================
    // frame state and requests, under the names the action bars,
    // functions and editors call them
    // ==================================================================
    public final KeyListenerFactory keyListenerFactory = new KeyListenerFactory();
    protected boolean menuOpened;
    protected boolean actionBarActive = true;
    /**
     * Filled by registerToolbar without duplicates.
     */
    protected final ArrayList<Integer> toolbarIds = new ArrayList<Integer>();

    /**
     * Goes through onBackKey, so a subclass override of that hook also sees this path.
     */
    public void handleBackPress() {
        onBackKey();
    }

    public void hideInputMethod(boolean hide) {
        if (hide)
            hideSoftKeyboard();
    }

    public boolean isEditMode() {
        return !isDocFunctionActive();
    }

    public boolean isViewMode() {
        return !isEditMode();
    }

    /**
     * A docInfo that is not a DocTypeInfo, null included, counts as editable.
     */
    public boolean isEditable() {
        return !(docInfo instanceof DocTypeInfo) || ((DocTypeInfo) docInfo).isEditable;
    }

    /**
     * Save is refused only for an OfficeDocInfo marked read-only.
     */
    public boolean isSaveAllowed() {
        return !(docInfo instanceof OfficeDocInfo) || !((OfficeDocInfo) docInfo).isReadOnly;
    }

    public final boolean isLoadComplete() {
        return loadComplete;
    }

    public final boolean isLoaded() {
        return docLoaded;
    }

    public void onInterfaceHandleRestored() {
        docView.invalidate();
    }

    /**
     * setMenuMode and setMenuOpened both write menuOpened.
     */
    public final void setMenuMode(boolean opened) {
        this.menuOpened = opened;
    }

    public final void setMenuOpened(boolean opened) {
        this.menuOpened = opened;
    }

    public final void setActionBarActive(boolean active) {
        this.actionBarActive = active;
    }

    /**
     * The int is boxed, so contains compares by value.
     */
    public final void registerToolbar(int id) {
        if (!toolbarIds.contains(id))
            toolbarIds.add(id);
    }

    /**
     * Routes straight into onCommand with the same arguments.
     */
    public final void notifyEvent(OfficeCommand command, int id, int x, int y, int step, Object... args) {
        onCommand(command, id, x, y, step, args);
    }

    // progress and dialogs of the file actions (save, export, search, open)
    public final void showProgressFragment(FileType type, String title) {
        showProgressDialog(type, title);
    }

    public final void showProgress(FileType type, Object... args) {
        showProgressDialog(type, args);
    }

    public final void dismissProgress(FileType type) {
        dismissProgressFragment(type);
    }

    /**
     * Same as showProgress: it opens a progress dialog and runs no command.
     */
    public final void executeCommand(FileType type, Object... args) {
        showProgressDialog(type, args);
    }

    public final void notifyFileAction(FileType type) {
        dismissProgressFragment(type);
    }

    public final void notifyFileActionWithArgs(FileType type, Boolean arg) {
        showProgressDialog(type, arg);
    }

    /**
     * A SAVE request starts a save and ignores arg; any other type opens a progress dialog with
     * arg.
     */
    public final void requestState(FileType type, boolean arg) {
        if (type == FileType.SAVE)
            docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_SAVE);
        else
            showProgressDialog(type, arg);
    }

    public final void showMessage(com.privenex.common.dialog.DialogFactory.DialogSpec spec, Object... args) {
        showAlertDialog(spec, args);
    }

    /**
     * Created through the second dialog factory and shown with the type's name as tag.
     */
    public final void showMessage(com.privenex.common.dialog2.DialogFactory.DialogType type, Object... args) {
        com.privenex.common.dialog2.DialogFactory.create(type, args).show(getFragmentManager(), type.getName());
    }

    public final void showFragmentDialog(com.privenex.common.dialog.DialogFactory.DialogSpec spec, Intent intent, String tag) {
        showAlertDialogWithIntent(spec, intent, tag);
    }

    public final void showEventDialog(com.privenex.common.dialog.DialogFactory.DialogSpec spec, String tag, DialogInterface.OnClickListener listener) {
        showAlertDialog(spec, tag, listener);
    }

    public final void onCommandIntent(com.privenex.common.dialog.DialogFactory.DialogSpec spec, Intent intent, int requestCode, String tag) {
        showAlertDialogForResult(spec, intent, requestCode, tag);
    }

    // ==================================================================
    // the frame's parts under the names the viewer and editor frames use
    // ==================================================================
    /** the action bar, as the viewer frames set it; one object with actionBarHelper */
    public ActionBarManager documentController;
    /** the presenter, as the viewer frames read it; one object with docCache */
    protected BasePresenter presenter;
    /**
     * Built with this fragment; its action bar and container come from initEventDispatcher.
     */
    public final DocumentEventDispatcher eventDispatcher = new DocumentEventDispatcher(this);
    protected View containerView;
    /**
     * The same object as keyListenerFactory, under a second name.
     */
    public final KeyListenerFactory keyEventHandler = keyListenerFactory;
    /**
     * Bound to the main looper, so posts run on the UI thread whatever thread they come from.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** the pen mode to return to after the pen options, while they show */
    public ActionMode2 penOptionState;
    /** whether the frame may switch to edit mode now: the document has loaded */
    public final FlagProvider stateChecker = new FlagProvider() {
        @Override
        public boolean isEnabled() {
            return docLoaded;
        }
    };
    /** the frame keeps the engine for another frame: don't release it */
    public boolean skipRelease;
    /** a close asked for while the document was busy */
    public boolean pendingClose;
    public boolean closingEngine;

    /**
     * Keeps both action bar fields on one object: a null helper takes documentController,
     * otherwise the helper overwrites it; the presenter follows docCache, and the dispatcher is
     * attached again.
     */
    private void bindControllers() {
        if (actionBarHelper == null)
            actionBarHelper = documentController;
        else
            documentController = actionBarHelper;
        presenter = docCache;
        initEventDispatcher();
    }

    /** the viewer frames hand their action bar to the event dispatcher here */
    public void initEventDispatcher() {
        // Must run after containerView is set in onActivityCreated, or the dispatcher gets a null
        // container.
        eventDispatcher.attach(documentController);
        eventDispatcher.container = containerView;
    }

    /**
     * The mode value is ignored; only the action bar handler is refreshed.
     */
    public void onModeChanged(int mode) {
        updateViewMode();
    }

    /** shows the action bar of the mode the document is in now */
    public void updateViewMode() {
        if (actionBarHelper != null)
            actionBarHelper.refreshHandler();
    }

    /** the last step of close(): the engine frames close the document first */
    public void finishDocument() {
        super.close();
    }

    public final void closeDocument() {
        close();
    }

    public void onBackKey() {
        handleBackKey();
    }

    /**
     * Goes through dispatchKeyEvent so subclasses can override that one before the superclass sees
     * the key.
     */
    @Override
    public boolean dispatchKey(KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKey(event);
    }

    /**
     * Returns the shared temp directory constant.
     */
    public final String getTempDirPath() {
        return StoragePaths.PathConstants.tempDirectory;
    }

    public final SharedPreferences getPreferences(String name) {
        return getSharedPreferencesByName(name);
    }

    public final View findViewById(int id) {
        return findViewInActivity(id);
    }

    /** the ruler of the word editors; null where the layout has none */
    public final RulerView getRulerLayer() {
        // instanceof is false for null, so a missing view or one of another type gives null.
        View ruler = findViewInActivity(Id.ruler_view);
        return (ruler instanceof RulerView) ? (RulerView) ruler : null;
    }

    public final boolean isDocumentEditable() {
        return isEditable();
    }

}
