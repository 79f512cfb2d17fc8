/*
 * Base fragment for office document viewers that holds one native engine interface (EvInterface)
 * for the open document and ties it to the Android fragment lifecycle. onCreate records the SDK
 * interface id, finishDocument closes and finalizes the engine once (guarded by closing),
 * dispatches before/after close events and removes temp and cache folders as the PortingUtil flags
 * allow, and onDestroy tears the engine down itself only when finishDocument has not run. While
 * resumed, an optional timer task polls the visible activity count and reports pause or resume to
 * the SDK listener on the handler's thread. Mode, configuration and back-key changes hide the
 * gesture context popup first. The lower half forwards base-class callbacks to public methods that
 * subclasses override.
 */
package com.privenex.office.baseframe;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.privenex.MainApplication;
import com.privenex.debug.DebugLog;
import com.privenex.common.dialog.ConfigurationChangeListener;
import com.privenex.common.dialog.ConfigurationListenerList;
import com.privenex.storage.StoragePaths;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.presenter.Refreshable;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.DocumentControllerProvider;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.ext.account.sync.SyncManager;
import com.privenex.office.OfficeDocInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.OpenInfoInterface;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.OfficeConstants;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class EvBaseViewerFragment extends DocumentBaseFragment implements OpenInfoInterface,EventCallback {

    private final String logTag = "EvBaseViewerFragment";

    public EvBaseView evBaseView;
    public EvInterface sdkInterface;
    /**
     * Id of the SDK interface this fragment was created under; it stays 0 when the engine is
     * shared, and onDestroy compares it with the current id before releasing SdkManager.
     */
    private long sdkInterfaceId = 0;
    public MainLinearLayout mainLayout;

    public Rect clipRect;
    /**
     * Created on the thread that constructs the fragment, so the timer task can post listener
     * callbacks back to that thread instead of calling them on the Timer thread.
     */
    protected Handler handler = new Handler();
    /**
     * Created once in onResume, when office state notification is on, and cancelled in onDestroy;
     * the null check in onResume keeps a second resume from scheduling a second task.
     */
    private TimerTask officeStateTask = null;
    /**
     * Set to true by the timer task after it reports a pause and back to false after it reports a
     * resume, so each transition is reported once and not on every poll.
     */
    boolean officeActive = false;
    public boolean ready = false;
    /**
     * Set by finishDocument before it closes the engine; onDestroy reads it to skip a second
     * engine teardown, storeEntry and setCurrentFragment call.
     */
    protected boolean closing = false;
    private boolean initialFlag = true;

    protected InlineContextPopup contextPopup;
    /** Reflow text may be switched on (a word document): the frames set it as they open it. */
    public boolean reflowEnabled;

    public ConfigurationListenerList listeners = new ConfigurationListenerList();
    protected TranslateAnimation showAnimation = null;
    protected TranslateAnimation hideAnimation = null;
    /**
     * Slide duration in milliseconds; onActivityCreated sets the same 300 as a literal.
     */
    protected final int animationDuration = 300;

    @Override
    public void onPause() {
        // getActionBar returns null unless the controller provides one, so every call through it
        // is null-checked.
        if(getActionBar() != null) {
            getActionBar().cancelFormPopup();
        }
        super.onPause();
    }

    public EvBaseViewerFragment() {
        // The engine interface is taken at construction, before onCreate, so it is already set
        // when the lifecycle methods below run.
        sdkInterface = EvInterface.getInterface();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // With a shared engine the id is not read and stays 0.
        if (!PortingUtil.isSharedEngine()) {
            sdkInterfaceId = SdkManager.getInstance().sdkInterfaceId;
        }
        super.onCreate(bundle);
        // Registers this fragment as the current one; finishDocument or onDestroy clears it again.
        AppStackManager.getInstance().setCurrentFragment((Object) this);
        if (PortingUtil.notifiesOfficeState() && PortingUtil.productType == PortingUtil.ProductType.SDK_CALLBACK
                && SdkManager.getInstance().settings.officeListener != null) {
            SdkManager.getInstance().settings.officeListener.onOfficeResume();
        }
    }

    public final ActionBarController getActionBar() {
        // Only controllers that implement DocumentControllerProvider expose an action bar; any
        // other controller, or none, gives null.
        if (documentController instanceof DocumentControllerProvider) {
            return ((DocumentControllerProvider) documentController).getActionBarController();
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (docInfo != null) {
            // Keys under which the file path, the command and the interface id are kept for a
            // restored fragment.
            bundle.putString("key_filename", docInfo.getFilePath());
            bundle.putInt("INTCMD", docInfo.getCommand());
        }
        bundle.putLong("bundle_key_Isdk_id", sdkInterfaceId);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mainLayout = (MainLinearLayout) findViewById(R.id.mainLayout);
        // Arguments use Animation.RELATIVE_TO_PARENT (2) for X and RELATIVE_TO_SELF (1) for Y: X
        // stays at 0, while show moves from one own height below into place and hide moves from
        // place to one own height below.
        showAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 1.0F, 1, 0.0F);
        hideAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 0.0F, 1, 1.0F);
        showAnimation.setDuration(300L);
        hideAnimation.setDuration(300L);
        // The view reports open progress back through the OpenInfoInterface this fragment
        // implements.
        evBaseView.setOpenInfoInterface(this);
    }

    @Override
    public void initEventDispatcher() {
        eventDispatcher.attach(documentController);
        eventDispatcher.container = containerView;
    }

    /** The document function gets its print controller and action bar (the editors call this before they have one). */
    @Override
    protected void setupSurfaceView() {
        // A frame's own action bar replaces the helper before the document function is wired.
        if (penFactory != null)
            actionBarHelper = penFactory;
        // Without a document function the printer is not set and initEventDispatcher is not
        // called, so the dispatcher stays detached.
        if (docFunction == null)
            return;
        docFunction.printer = printController;
        initEventDispatcher();
    }

    @Override
    public void onModeChanged(int mode) {
        EvBaseView view = this.evBaseView;
        // Each step of the chain is null-checked because the view or its gesture processor may not
        // exist yet when the mode changes.
        if (view != null && view.getGestureProc() != null && this.evBaseView.getGestureProc().getContextPopup() != null
                && this.evBaseView.getGestureProc().getContextPopup().isShowing()) {
            this.evBaseView.getGestureProc().getContextPopup().hide();
        }
        super.onModeChanged(mode);
    }

    public final void requestViewFocus() {
        evBaseView.requestFocus();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The popup is hidden after super so its position is not kept for the old screen size.
        if (evBaseView.getGestureProc().getContextPopup() != null && evBaseView.getGestureProc().getContextPopup().isShowing()) {
            evBaseView.getGestureProc().getContextPopup().hide();
        }
        if (documentController != null && documentController.isEditMode() && evBaseView.getGestureProc().getContextPopup() != null
                && evBaseView.getGestureProc().getContextPopup().isShowing()) {
            evBaseView.getGestureProc().getContextPopup().hide();
        }
        ConfigurationListenerList listenerList = this.listeners;
        if (listenerList != null) {
            // Listeners are walked by index and null entries skipped; a listener added during the
            // loop is reached as well, since size() is read on each pass.
            for (int i = 0; i < listenerList.listeners.size(); i++) {
                ConfigurationChangeListener listener = listenerList.listeners.get(i);
                if (listener != null) {
                    listener.onConfigurationChanged(configuration);
                }
            }
        }
    }

    @Override
    public void finishDocument() {
        DebugLog.trace();
        // With skipRelease the engine, temp files and stored entry are left alone and only the
        // base class finishes.
        if (skipRelease) {
            super.finishDocument();
            return;
        }
        // The closing flag makes the engine close only once, even if finishDocument runs again or
        // onDestroy follows; SdkManager gets the same flag.
        if (!closing && this.sdkInterface != null) {
            closing = true;
            SdkManager.getInstance().closing = closing;
            // A pending close skips the before-close event and only clears the pending flags on
            // both the fragment and docInfo.
            if (pendingClose) {
                docInfo.closePending = false;
                pendingClose = false;
            } else if (docInfo != null && FileUtils.isLocalFile(docInfo.getFilePath()) && !SyncManager.getInstance().isSyncing()
                    && !docInfo.viewOnly && !docInfo.isSaved()) {
                // The before-close event is sent only for a local, editable, unsaved file while no
                // sync runs, so cloud files, view-only files and saved files close without it.
                eventDispatcher.dispatch(OfficeConstants.EVENT_BEFORE_CLOSE, new Object[0]);
            }
            EvInterface engine = this.sdkInterface;
            if (engine != null) {
                // Close, finalize and the removal from the opened file list run in this order
                // before the after-close event; the native handle is not freed here, unlike in
                // onDestroy.
                closingEngine = true;
                engine.IClose();
                this.sdkInterface.IFinalize();
                if (docInfo.getFilePath() != null) {
                    this.sdkInterface.DeleteOpenedFileList(docInfo.getFilePath());
                }
                eventDispatcher.dispatch(OfficeConstants.EVENT_AFTER_CLOSE, new Object[0]);
                this.sdkInterface = null;
            }
            // Temp cleanup: the document's own temp file is removed only when it lies at the
            // default temp path and no external save path was given, and the directories below are
            // kept whenever an external save path is set.
            if (PortingUtil.deletesTempFilesOnClose()) {
                if (docInfo.tempPath.equals(StoragePaths.DEFAULT_TEMP_PATH)
                        && SdkManager.getInstance().settings.launchInfo.externalSavePath == null) {
                    FileUtils.deleteFile(docInfo.tempPath);
                }
                if (SdkManager.getInstance().settings.launchInfo.externalSavePath == null) {
                    if (!PortingUtil.SDK_BUILD) {
                        FileUtils.deletePath(getTempDirPath(), false);
                    }
                    FileUtils.deletePath(docInfo.tempDirectory, true);
                    FileUtils.deletePath(docInfo.cachePath, false);
                    // The shared image, thumbnail, export, print and clipboard caches are cleared
                    // only for the CACHE_CLEANUP product type.
                    if (PortingUtil.productType == PortingUtil.ProductType.CACHE_CLEANUP) {
                        FileUtils.deletePath(StoragePaths.IMAGE_CACHE_PATH, true);
                        FileUtils.deletePath(StoragePaths.THUMBNAIL_CACHE_PATH, true);
                        FileUtils.deletePath(StoragePaths.EXPORT_CACHE_PATH, true);
                        FileUtils.deletePath(StoragePaths.PRINT_CACHE_PATH, true);
                        FileUtils.deletePath(StoragePaths.CLIPBOARD_CACHE_PATH, true);
                    }
                }
                // The linked file folder is cleared only outside SDK builds and only when the
                // document has a linked file id other than -1.
                if (!PortingUtil.SDK_BUILD && docInfo instanceof OfficeDocInfo
                        && ((OfficeDocInfo) docInfo).linkedFileId != -1) {
                    FileUtils.deletePath(StoragePaths.LINKED_FILE_PATH, true);
                }
            }
            // The SDK temp folder is removed only when it is not shared.
            if (PortingUtil.useSdkTempPath()) {
                if (PortingUtil.isSdkTempShared()) {
                    SdkManager.getInstance();
                } else {
                    FileUtils.deletePath(docInfo.sdkTempPath, true);
                }
            }
        }
        // Outside SDK builds the document command is stored with an empty entry before the
        // fragment is unregistered.
        if (!PortingUtil.SDK_BUILD) {
            int command = docInfo.getCommand();
            ((MainApplication) getActivity().getApplication()).storeEntry(null, 0L, command);
        }
        AppStackManager.getInstance().setCurrentFragment((Object) null);
        super.finishDocument();
    }

    @Override
    public void onDestroy() {
        // The action bar's form popup is cancelled and the bar released before the views go away.
        if (getActionBar() != null) {
            getActionBar().cancelFormPopup();
            getActionBar().release();
        }
        mainLayout = null;
        super.onDestroy();
        // The same skipRelease rule as in finishDocument: nothing below runs.
        if (skipRelease) {
            return;
        }
        DebugLog.trace();
        // Runs only when finishDocument did not close the engine; besides close and finalize it
        // deletes the native handle and resets it to 0 so it is not freed twice.
        if (!closing) {
            EvInterface engine = this.sdkInterface;
            if (engine != null) {
                engine.IClose();
                this.sdkInterface.IFinalize();
                this.sdkInterface.DeleteOpenedFileList(docInfo.getFilePath());
                long nativeInterfaceHandle = this.sdkInterface.getNativeInterfaceHandle();
                if (nativeInterfaceHandle != 0L) {
                    this.sdkInterface.deleteInterfaceHandle(nativeInterfaceHandle);
                    this.sdkInterface.setNativeInterfaceHandle(0L);
                }
                this.sdkInterface = null;
            }
        }
        if (PortingUtil.notifiesOfficeState()) {
            // Stops the polling task; the Timer it was scheduled on is not kept in a field.
            TimerTask task = officeStateTask;
            if (task != null) {
                task.cancel();
            }
        }
        // Like finishDocument's storeEntry, but only when finishDocument did not already run it.
        if (!PortingUtil.SDK_BUILD && !closing) {
            int command = docInfo.getCommand();
            ((MainApplication) getActivity().getApplication()).storeEntry(null, 0L, command);
        }
        InlineContextPopup popup = this.contextPopup;
        if (popup != null) {
            popup.release2();
            this.contextPopup = null;
        }
        // Pen mode preferences are cleared on each destroy, so a later document starts with none.
        if (getPreferences("PENMODE") != null) {
            SharedPreferences.Editor editor = getPreferences("PENMODE").edit();
            editor.clear();
            editor.apply();
        }
        if (!closing) {
            AppStackManager.getInstance().setCurrentFragment((Object) null);
        }
        if (PortingUtil.SDK_BUILD) {
            long currentId = SdkManager.getInstance().sdkInterfaceId;
            // SdkManager is released only when the current interface id is still this fragment's;
            // with a shared engine this fragment's id is 0 and so matches only when the current id
            // is 0 too.
            if (sdkInterfaceId == currentId) {
                new StringBuilder("InterfaceManager release! mSdkInterfaceId:").append(sdkInterfaceId).append("  getSdkInterfaceId:")
                        .append(currentId);
                DebugLog.trace();
                SdkManager.release();
            }
        }
        if (PortingUtil.notifiesOfficeState() && PortingUtil.productType == PortingUtil.ProductType.SDK_CALLBACK
                && SdkManager.getInstance().settings.officeListener != null) {
            SdkManager.getInstance().settings.officeListener.onOfficePause();
        }
        // With a shared engine only the shared instance is released here.
        if (PortingUtil.isSharedEngine()) {
            PortingUtil.releaseSharedEngine();
        }
        System.gc();
    }

    @Override
    public void onBackKey() {
        // A click filter: a back press that comes too soon after the last handled one is dropped.
        if (!DisplayUtils.isClickAllowed()) {
            return;
        }
        DisplayUtils.markClickHandled();
        // A showing context popup takes the back key: it is hidden and the key goes no further.
        if (evBaseView.getGestureProc().getContextPopup() != null && evBaseView.getGestureProc().getContextPopup().isShowing()) {
            evBaseView.getGestureProc().getContextPopup().hide();
            return;
        }
        super.onBackKey();
    }

    public final void showSoftInput() {
        // View-only documents never show the soft keyboard.
        if (!docInfo.viewOnly) {
            EvBaseView view = this.evBaseView;
            OfficeUtil.showSoftInput(view, view);
        }
    }

    public final void setClipRect(Rect clipRect) {
        this.clipRect = new Rect();
        this.clipRect = clipRect;
    }

    public final int getSelectionType() {
        return evBaseView.getGestureProc().getSelectionInfo().cropLeft;
    }

    /** Whether this fragment's engine interface is the one in use. */
    public final boolean isInterfaceAttached() {
        return isCurrentInterface();
    }

    /** The view the document is drawn in. */
    public final EvBaseView getMainView() {
        return evBaseView;
    }

    public final boolean isSoftKeyboardShown() {
        MainLinearLayout layout = this.mainLayout;
        // Keyboard state comes from the main layout, so it is false before onActivityCreated and
        // after onDestroy.
        return layout != null && layout.isKeyboardVisible;
    }

    public final boolean isCurrentInterface() {
        EvInterface engine = this.sdkInterface;
        // Compares this fragment's handle value with the native handle of the interface
        // EvInterface.getInterface() returns now; false once the engine has been closed and
        // nulled.
        return engine != null && engine.getJNIInterfaceHandleValue() == EvInterface.getInterface().getNativeInterfaceHandle();
    }

    // Points this fragment's engine at the current native handle if it changed.
    public final boolean syncInterfaceHandle() {
        // Returns true only when it actually repointed the handle; null engine or a matching
        // handle give false.
        if (sdkInterface == null) {
            return false;
        }
        long nativeInterfaceHandle = EvInterface.getInterface().getNativeInterfaceHandle();
        if (sdkInterface.getJNIInterfaceHandleValue() == nativeInterfaceHandle) {
            return false;
        }
        sdkInterface.SetInterfaceHandleAddress(nativeInterfaceHandle);
        // Subclasses react to the new handle here; the default does nothing.
        onInterfaceHandleChanged();
        return true;
    }

    @Override
    public void onResume() {
        if (documentController != null) {
            // The controller hears about the resume before the base class resumes.
            documentController.sendCommand(ActionBarConstants.ON_RESUME, new Object[0]);
        }
        super.onResume();
        if (PortingUtil.notifiesOfficeState() && officeStateTask == null) {
            // Forwards resume/pause to the SDK listener when the app's activities come and go.
            officeStateTask = new TimerTask() {
                @Override
                public void run() {
                    AppStackManager.getInstance();
                    // Example: the last visible activity goes to the background, the count becomes
                    // 0 and officeActive is false, so one pause is posted and the flag turns true;
                    // when an activity shows again, the count is above 0, one resume is posted and
                    // the flag turns false.
                    if (AppStackManager.getVisibleCount() > 0) {
                        if (officeActive) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (SdkManager.getInstance().settings.officeListener != null) {
                                        SdkManager.getInstance().settings.officeListener.onOfficeResume();
                                    }
                                }
                            });
                            officeActive = false;
                            return;
                        }
                    } else if (!officeActive) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (SdkManager.getInstance().settings.officeListener != null) {
                                    SdkManager.getInstance().settings.officeListener.onOfficePause();
                                }
                            }
                        });
                        officeActive = true;
                    }
                }
            };
            // First poll after 500 ms, then once a second.
            new Timer().schedule(officeStateTask, 500L, 1000L);
        }
    }

    @Override
    public final void onRefreshRequested() {
        onRefresh();
    }

    /** The view asks to be refreshed: the presenter redoes its gesture state. */
    public void onRefresh() {
        // Presenters that do not implement Refreshable ignore the request.
        if (presenter instanceof Refreshable) {
            ((Refreshable) presenter).refresh();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The base class gets the key first; only keys it leaves unhandled reach the checks below.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Action 1 is KeyEvent.ACTION_UP and key 82 the menu key: the overflow menu opens anchored
        // on the action bar menu button, and the key counts as handled even without an action bar.
        if (action == 1) {
            if (keyCode == 82) {
                ImageButton button = (ImageButton) findViewById(R.id.actionbar_menu);
                if (getActionBar() != null) getActionBar().sendCommand(ActionBarConstants.SHOW_OVERFLOW_MENU, button);
                return true;
            }
        } else if (action == 0 && event.isCtrlPressed() && keyCode == 19) {
            if (getActionBar() != null) getActionBar().sendCommand(ActionBarConstants.SET_VISIBLE, Boolean.TRUE);
            return true;
        }
        return false;
    }

    @Override
    public final DocSurfaceView getSurfaceView() {
        return evBaseView;
    }

    @Override
    public void onInterfaceHandleChanged() {}

    @Override
    public void onLoadComplete() {}

    @Override
    public void onPageChanged() {}

    @Override
    public void onZoomChanged() {}

    /**
     * Each frame supplies its own pen controller popup.
     */
    public abstract InlineContextPopup createPenController();

    @Override
    public void onSpellSuggestions(Rect rect, String text, String[] items) {}

    public boolean isPenSupported() {
        return false;
    }

    public boolean isMemoSupported() {
        return false;
    }

    public void onViewReady() {}

    // ==================================================================
    // the frame's steps under the names the pdf frame and the panels use
    // ==================================================================

    /** The action bar a frame makes as it opens its document (the pen bar of the secure pdf frame). */
    protected DocumentActionBarManager penFactory;
    /** The chart style thumbnails the engine drew since prepareChartThumbnails(). */
    public ArrayList<Bitmap> chartThumbnails;

    /**
     * Forwards to the base lookup.
     */
    public final View findView(int id) {
        return findViewById(id);
    }

    /**
     * From here on, each base callback forwards to a public method whose default calls the base
     * implementation; a subclass overrides the public method and must call super on it to keep the
     * base behavior.
     */
    @Override
    public void handleBackPress() {
        onBackPressed();
    }

    /** The back key: the frames that own the key override this. */
    public void onBackPressed() {
        super.handleBackPress();
    }

    /** Whether the view takes gestures now. */
    public boolean isGestureEnabled() {
        // False while the view is not yet created.
        return evBaseView != null && evBaseView.isGestureEnabled();
    }

    @Override
    public int onEvent(int eventType, int param1, int param2, int param3, int param4, Object data) {
        // The event's return value is passed back unchanged.
        return onUIEvent(eventType, param1, param2, param3, param4, data);
    }

    /** An event of the view (the stream of onEvent). */
    public int onUIEvent(int eventType, int param1, int param2, int param3, int param4, Object data) {
        return super.onEvent(eventType, param1, param2, param3, param4, data);
    }

    @Override
    public void fillTileData(int event, int type, int action, int visibleMode, int[] position) {
        onViewChanged(event, type, action, visibleMode, position);
    }

    /** The engine drew into the view (fillTileData). */
    public void onViewChanged(int event, int type, int action, int visibleMode, int[] position) {
        super.fillTileData(event, type, action, visibleMode, position);
    }

    @Override
    public void hideSoftKeyboard() {
        onScreenReset();
    }

    /** The keyboard and what floats over the document are put away. */
    public void onScreenReset() {
        super.hideSoftKeyboard();
    }

    @Override
    public void onWindowFocus(boolean focus) {
        onEditModeChanged(focus);
    }

    /** The edit bar switched the mode (onWindowFocus: true when the view regains the focus). */
    public void onEditModeChanged(boolean focus) {
        super.onWindowFocus(focus);
    }

    @Override
    public void getDialogStateKey(int orientation) {
        onOrientationChanged(orientation);
    }

    /** The orientation changed. */
    public void onOrientationChanged(int orientation) {
        super.getDialogStateKey(orientation);
    }

    @Override
    protected void onTotalLoadComplete() {
        onDocumentReady();
    }

    /** The whole document has loaded. */
    public void onDocumentReady() {
        super.onTotalLoadComplete();
    }

    @Override
    public void releasePage(int page) {
        onPrintReady(page);
    }

    /** The engine printed a page (releasePage). */
    public void onPrintReady(int page) {
        super.releasePage(page);
    }

    @Override
    public void setLayerVisible(int type, int x, int y, boolean draw) {
        // The default onScrollPosition is empty, so the base setLayerVisible behavior does not run
        // unless a subclass calls it.
        onScrollPosition(type, x, y, draw);
    }

    /** The engine read an embedded chart (setLayerVisible): nothing to draw by default. */
    public void onScrollPosition(int type, int x, int y, boolean draw) {
    }

    /** Saves the document under another name. */
    public void saveAs() {
        // The save-as command goes to the document target through the document function, which
        // must be set.
        docFunction.dispatchEvent(OfficeConstants.EventTarget.DOCUMENT, OfficeConstants.OfficeCommand.ON_SAVEAS);
    }

    /** How many objects are selected (aligning takes two, distributing three). */
    public final int getZoomLevel() {
        // The count is read through the gesture processor's caret handle info, so the view must
        // exist.
        return evBaseView.getGestureProc().getCaretHandleInfo().getObjectList().count;
    }

    /** The chart style thumbnails that the engine draws next are gathered in chartThumbnails. */
    public final void prepareChartThumbnails() {
        // The shared list is cleared first; chartThumbnails then refers to the same list object,
        // so bitmaps added to bitmapList later show up in it too.
        clearBitmapList();
        chartThumbnails = bitmapList;
    }
}
