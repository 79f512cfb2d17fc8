/*
 * Glues the document fragment to the office engine. The engine reports open, load, save, clipboard
 * and command events through the listener methods here, and each method turns its result code into
 * progress dismissal, dialogs, reopen calls or save steps. The frame and the action bar send user
 * commands back in through dispatchEvent and forwardAction, which route by integer codes to the
 * tool, edit, document-event, activity-result and action handlers. The open, password, save and
 * upload flows share several flags on the instance (cancelled, saved, encryptionSaved,
 * uploadFailed, uploadReason) and a one-shot uiHandler, so they depend on the order in which those
 * callbacks arrive. The constructor must run before any engine callback, because it creates the
 * native handle, the clipboard helper and the save controller that the callbacks use.
 */
package com.privenex.document.function;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.privenex.base.DebugGuards;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.dialog.FileInfoViewDialog;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.component.PasswordDialogFragment;
import com.privenex.component.PasswordFragment;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.clipboard.ClipboardWrapper;
import com.privenex.document.function.print.Printer;
import com.privenex.document.function.save.SaveCallback;
import com.privenex.document.function.save.SaveController;
import com.privenex.engine.EngineCallbacks.EditEventListener;
import com.privenex.office.DocInfo;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeConstants.ViewAction;
import com.privenex.office.docview.handle.DocViewModel;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.DocViewCallbacks;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.print.PrintDispatcher;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.DialogHelper;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.PortingUtil.DeviceType;
import com.privenex.sdk.DialogCommand;
import com.privenex.sdk.SdkManager;
import com.privenex.sdk.LoadFailListener.LoadFailReason;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * Serves as the engine's edit-event listener and the view's size listener. setActionBar and
 * setPointArrayListener must be called before the engine can deliver command or object-point
 * callbacks, because those paths use the stored references without a null check.
 */
public class DocumentFunction implements EditEventListener, DocViewCallbacks.SizeChangeListener {

    /**
     * The frame, activity and view come from the frame at construction time; releaseResources
     * clears the activity and view.
     */
    protected Activity activity;
    protected DocumentBaseFragment frame;
    protected DocSurfaceView view;
    protected DocInfo docInfo;
    /**
     * Created in initHelpers; releaseResources unhooks it from the system clipboard and then drops
     * it.
     */
    protected ClipboardHelper clipboardHelper;
    /**
     * The SaveController from initHelpers. Every save request and every save result passes through
     * it.
     */
    protected SaveCallback saver;
    /**
     * Created only by tool command 326 (share). Until then it is null, which is why the share and
     * save checks test it first.
     */
    protected SaveFunction shareHelper;
    protected PrintDispatcher printDispatcher;
    protected ActionBarManager actionBar;
    /**
     * Receives the engine's object point arrays in onObjectPointsChanged; it is set only through
     * setPointArrayListener.
     */
    protected DocViewModel.ObjectSource pointArrayListener;
    public DocumentBaseFragment.SurfaceListener viewCallback;
    
    /**
     * The helper that the last action 9 started. Activity result 29 is handed to it, and
     * releaseResources releases it.
     */
    protected DocFunction activeFunction;
    /**
     * Set to 0 or 1 in the constructor and in setViewMode. isTabletLayout reports whether it is 1.
     */
    private int viewMode;

    /**
     * Flipped by toggleWebMode, which copies the new value into the four reflow flags below.
     */
    public boolean webMode;
    /** reflow text (web mode), as the editors read it */
    public boolean reflowText, reflowTextEnabled, reflowMode, isReflowText;
    /** editing is locked (a modal editing tool is active) */
    public boolean locked;
    /** the document is being edited */
    public boolean isEditing;
    public boolean enforceMinInterval;
    /** the document allows restricted editing only */
    public boolean restricted;
    /**
     * Set to true in onCellTapped when the save result is 1 or -19.
     */
    public boolean saved;
    public Printer printer;
    /**
     * Set to true when the open path sees error -5. While it is true the cached password is kept,
     * and an upload result shows a dialog instead of starting another save.
     */
    public boolean cancelled = false;
    /**
     * Marks that the save in progress is the follow-up ON_SAVE_ENCRYPTION save that an upload
     * started. The next save result then shows the upload outcome instead of uploading again.
     */
    boolean encryptionSaved = false;
    /**
     * Filled in by the upload callback and read when the follow-up save finishes; the reason "user
     * cancel" selects a toast instead of the failure dialog.
     */
    boolean uploadFailed = false;
    String uploadReason = "";

    /**
     * Clears encryptionSaved so that the next save result counts as a first pass, then asks the
     * saver for a plain ON_SAVE. This is used by the upload prompt and by the upload-failure retry
     * dialogs.
     */
    DialogInterface.OnClickListener saveConfirmListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                encryptionSaved = false;
                saver.onSaveType(OfficeCommand.ON_SAVE);
            }
        }
    };

    /**
     * Supplied by a close-save or save-as event. onCellTapped sends it message 1 once and then
     * clears it.
     */
    private Handler uiHandler;
    /**
     * Bound to the looper of the thread that ran the constructor. It is used to post engine reopen
     * and zoom calls out of the callbacks.
     */
    Handler handler;

	/**
	 * The order matters. The doc info gives the restricted flag, the view's frame-timing clock is
	 * started, the native handle is ensured before the helpers are built, and the save state is
	 * reset last.
	 */
	public DocumentFunction(DocumentBaseFragment frame) {
        this.frame = frame;
        this.activity = this.frame.getActivity();
        this.view = this.frame.getDocView();
        this.docInfo = this.frame.getDocInfo();
        this.restricted = this.docInfo.restricted;

        // If continuous mode is the default, viewMode starts at 0; otherwise it starts at 1.
        if( PortingUtil.isContinuousModeDefault() )
            viewMode = 0;
        else
            viewMode = 1;

        view.getFPS().setStartTime(System.currentTimeMillis());

        // This runs first so that a native handle exists on the engine interface before anything
        // else uses the engine.
        initNativeHandle();
        initHelpers();

        saved = false;
        this.printDispatcher = PrintDispatcher.getInstance();
        this.handler = new Handler();
	}

    /**
     * Drops the references this instance holds. The clipboard helper is unhooked and must exist
     * when this is called. The active helper is released, and any pending uiHandler messages are
     * discarded so that a close-save reply cannot arrive after teardown.
     */
    public void releaseResources() {
        this.activity = null;
        this.view = null;
        this.actionBar = null;
        this.shareHelper = null;
        this.saver = null;
        ClipboardHelper clip = this.clipboardHelper;
        ClipboardWrapper wrapper = clip.clipboard;
        ClipboardManager.OnPrimaryClipChangedListener clipListener = clip.clipChangedListener;
        // Removes the clip-change listener from the system clipboard; otherwise the system service
        // would keep a reference to the helper.
        wrapper.systemClipboard.removePrimaryClipChangedListener(clipListener);
        clip.clipChangedListener = null;
        clip.clipboard = null;
        this.clipboardHelper = null;
        // activeFunction is released only when one exists, so releaseResources can be called
        // whether or not action 9 ever ran.
        if (this.activeFunction != null) {
            this.activeFunction.release();
            this.activeFunction = null;
        }
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts an engine open of the current file at the given bitmap size. Besides the size, it
     * passes the screen type, the orientation and the secondary name and thumbnail path from the
     * doc info.
     */
    protected void openDocument(int width, int height, boolean showPassword) {
        // A landscape configuration is passed as 1; every other orientation is passed as 0.
        int orientation = (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
        int screenType = DisplayUtils.getScreenType(this.activity.getResources());
        // Open mode 4 is used when the caller asks for the password prompt, as the -38 retry in
        // onScroll does; the first open from onSizeChanged uses 0.
        int openMode = (showPassword) ? 4 : 0;

        this.view.getFPS().setStartTime(System.currentTimeMillis());
        EvInterface.getInterface().IOpen(this.docInfo.getFilePath(), width, height, openMode, screenType, orientation, this.docInfo.secondaryName, this.docInfo.thumbnailPath);
        DebugGuards.guardClear();
    }

    /**
     * Runs when the surface gets its size, and drives the first open. It initializes the engine at
     * that size, tells the frame ON_INITIALIZED, applies colors and the thumbnail page limit, sets
     * the zip password for the DOORAY device type, and then opens the document.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        EvInterface.getInterface().IInitialize(width, height, 200);
        this.frame.onCommand(OfficeCommand.ON_INITIALIZED, 0, 0, 0, 0, new Object[0]);
        EV.PROPERTIES mProperty;
        Resources res = this.activity.getResources();

        // Reads the engine's property block, changes only these fields, and writes the whole block
        // back, so every other property keeps the engine's value.
        mProperty = EvInterface.getInterface().IGetProperties();
        mProperty.byPageEdgeWidth = 0;
        mProperty.dwBgColor = res.getColor(ResourceIds.Color2.doc_bg_color);
        mProperty.dwEdgeColor = res.getColor(ResourceIds.Color2.doc_edge_color);
        mProperty.dwOutlineColor = res.getColor(ResourceIds.Color2.doc_outline_color);
        // Documents with format code 15 get 20 thumbnail pages; every other format gets 100.
        if( frame.getDocInfo().formatCode == 15)
            mProperty.nMakeThumbnailPages = 20;
        else
            mProperty.nMakeThumbnailPages = 100;
        EvInterface.getInterface().ISetProperties(mProperty);

        // For the DOORAY device type, the helper's crypt key is passed as both zip passwords. Any
        // exception while getting the key clears the whole app stack, but the open below still
        // runs.
        if( PortingUtil.deviceType == DeviceType.DOORAY)
        {
            String path = frame.getDocInfo().getFilePath();

            try {
                DoorayHelper.getInstance(this.activity);
                EvInterface.getInterface().ISetZipPassword(DoorayHelper.getCryptKey(), DoorayHelper.getCryptKey());
            }
            catch( Exception ex ) {
                AppStackManager.getInstance().clearAll();
            }
        }

        if( PortingUtil.deviceType == DeviceType.MEDIA_SCAN) {
        }

        // Opens without the password flag (open mode 0), using the size the surface reported.
        this.openDocument(width, height, false);
    }

    /**
     * Tells the frame that loading is complete once the engine signals the start of editing.
     */
    @Override
    public void onEditBegin() {
        DebugGuards.guardReset();
        this.frame.onCommand(OfficeCommand.ON_TOTOAL_LOAD_COMPLETE, 0, 0, 0, 0, new Object[0]);
    }

    /**
     * If a print job is running it finishes the print; otherwise it dismisses the open progress.
     * After a 100 ms delay, a protected document shows the truncated-document exit dialog once
     * (isProtected is cleared first). In every other case it schedules removal of the search
     * progress two seconds later and shows the out-of-memory exit dialog.
     */
    @Override
    public final void onEditEnd() {
        DebugGuards.guardLoad();
        if(printer.isPrinting()){
            printer.finishPrint();
        }else
            this.frame.dismissProgressFragment(FileType.OPEN);


        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (docInfo.isProtected) {
                    docInfo.isProtected = false;
                    // This check skips the dialog when the activity is already finishing; the
                    // delayed runnable can fire after the user has left.
                    if (!frame.isActivityFinishing()) {
                        frame.showAlertDialog(DialogType.ERROR_EXIT, ResourceIds.StringIds.dm_open_document_truncated);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            frame.dismissProgressFragment(FileType.SEARCH);

                        }
                    }, 2000);
                    if (!frame.isActivityFinishing()) {
                        frame.showAlertDialog(DialogType.ERROR_EXIT, ResourceIds.StringIds.cm_not_enough_memory);
                    }
                }
            }
        }, 100);
    }

    /**
     * Passes the new content size and visible origin to the surface listener and returns the frame
     * to normal action mode. Nothing happens until viewCallback has been assigned.
     */
    @Override
    public final void onRangeChanged(int contentWidth, int contentHeight, int visibleLeft, int visibleTop) {
        if (this.viewCallback != null) {
            this.viewCallback.onViewportChanged(contentWidth, contentHeight, visibleLeft, visibleTop);
            this.frame.setActionMode(ActionMode2.NORMAL);
        }
    }

    /**
     * Forwards ON_CLOSE_DOC to the frame. The frame check lets this run safely after teardown.
     */
    @Override
    public final void onUndoStateChanged() {
        DebugGuards.guardReset();
        if (this.frame != null) {
            this.frame.onCommand(OfficeCommand.ON_CLOSE_DOC, 0, 0, 0, 0, new Object[0]);
        }
    }

    /**
     * Zoom level 6 shows a loading toast. Every zoom report then sets GUI callback 11 on the view.
     */
    @Override
    public final void onZoom(int zoomlevel) {
        if (zoomlevel == 6) {
            ToastManager.showAtBottomRes(this.activity, ResourceIds.StringIds.dm_progress_loading);
        }
        this.view.setGuiCallback(11);
    }

    /**
     * Requires that setPointArrayListener has run; the listener is used directly.
     */
    @Override
    public final void onObjectPointsChanged(EV.EDITOR_OBJECT_POINTARRAY pa) {
        this.pointArrayListener.onPointArray(pa);
    }

    /**
     * Sends ON_LOAD_COMPLETE with the given state to the frame, applies the SDK's initial zoom
     * preset if one is set, and for the MEDIA_SCAN device type asks the media scanner to index the
     * opened file.
     */
    @Override
    public final void onLongPress(int state) {
        DebugGuards.guardReset();
        this.frame.onCommand(OfficeCommand.ON_LOAD_COMPLETE, state, 0, 0, 0, new Object[0]);
        int docCmd = this.docInfo.getCommand();
        int setting = SdkManager.getInstance().config.viewerConfig.initialZoom;
        // Because the last clause already requires a non-default setting, the first clause is then
        // always true. The zoom is posted only when initial zoom is enabled and the configured
        // value differs from DEFAULT_ZOOM.
        if ((docCmd != 1 || setting != DialogCommand.DialogCommandItem.DEFAULT_ZOOM) && PortingUtil.isInitialZoomEnabled() && setting != DialogCommand.DialogCommandItem.DEFAULT_ZOOM) {
            this.handler.post(new Runnable() {
                public void run() {
                    int zoomSetting = SdkManager.getInstance().config.viewerConfig.initialZoom;
                    EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
                    // Splits the engine's zoom range into quarters. For example, with a minimum of
                    // 2500 and a maximum of 40000 the quarter is 9375, so preset 2 gives 11875,
                    // preset 3 gives 21250 and preset 5 gives 40000.
                    int quarterZoom = (config.nMaxZoom - config.nMinZoom) / 4;
                    int nFitZoom;
                    // zoom presets in quarter steps between the minimum and maximum zoom
                    switch (zoomSetting) {
                        case 1: {
                            int zoom = config.nMinZoom;
                            // Each preset has a fixed fallback that is used only when the computed
                            // value is 0.
                            nFitZoom = (zoom == 0) ? 10000 : zoom;
                            break;
                        }
                        case 2: {
                            int zoom = config.nMinZoom + quarterZoom;
                            nFitZoom = (zoom == 0) ? 17500 : zoom;
                            break;
                        }
                        case 3: {
                            int zoom = config.nMinZoom + (quarterZoom * 2);
                            nFitZoom = (zoom == 0) ? 25000 : zoom;
                            break;
                        }
                        case 4: {
                            int zoom = config.nMinZoom + (quarterZoom * 3);
                            nFitZoom = (zoom == 0) ? 32500 : zoom;
                            break;
                        }
                        case 5: {
                            int zoom = config.nMaxZoom;
                            nFitZoom = (zoom == 0) ? 40000 : zoom;
                            break;
                        }
                        // An unknown preset passes zoom 0 to the engine.
                        default:
                            nFitZoom = 0;
                            break;
                    }
                    EvInterface.getInterface().ISetZoom(0, nFitZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                }
            });
        }
        // This runs on each call of this callback when the device type is MEDIA_SCAN, and only if
        // the file exists on disk.
        if (PortingUtil.deviceType == DeviceType.MEDIA_SCAN && this.docInfo != null) {
            String sPath = this.docInfo.getFilePath();
            File file = new File(sPath);
            if (file.exists()) {
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                mediaScanIntent.setData(Uri.fromFile(file));
                this.activity.sendBroadcast(mediaScanIntent);
            }
        }
    }

    /**
     * Handles a failed open, identified by the engine's negative codes plus 0 and 32. Codes -5,
     * -22, -39 and -40 lead to the password dialog. Code -41 reopens in mode 3, -110 asks about a
     * read-only font, and -38 reopens with the password flag. Every other code shows an exit
     * dialog, with an SDK failure report when reporting is enabled.
     */
    @Override
    public final void onScroll(int type) {
        DebugGuards.guardLoad();
        // The doc info is marked remote on every failure report, before the code is examined.
        this.docInfo.isRemote = true;
        // A running print is finished instead of dismissing the progress. Code -38 also keeps the
        // open progress, because it reopens at once.
        if (this.printer != null && this.printer.isPrinting()) {
            this.printer.finishPrint();
        } else if (-38 != type) {
            this.frame.dismissProgressFragment(FileType.OPEN);
        }
        if (type != -5 && type != -22 && type != -39 && type != -40) {
            // Code -41 reports a "password" SDK error, when error reporting is enabled, and
            // reopens the same path in mode 3 with no passwords. No dialog is shown.
            if (type == -41) {
                if (PortingUtil.isSdkErrorReportEnabled()) {
                    SdkManager.getInstance().config.mOnSDKErrorListener.onError("password");
                }
                EvInterface.getInterface().IOpenEx(this.docInfo.getFilePath(), null, null, 3, this.docInfo.primaryName, false, false);
                return;
            }
            int message = ResourceIds.StringIds.dm_file_open_err;
            LoadFailReason reason = LoadFailReason.ETC;
            // Maps the code to a message and a load-fail reason. Any unlisted code keeps the
            // generic open error with reason ETC. For example, -33 gives the already-open message
            // with ALREADY_OPEN, and -7 gives the edit-protect message with reason NONE, which the
            // report below skips.
            switch (type) {
                case -272:
                case -265:
                case -3:
                case -2:
                    message = ResourceIds.StringIds.dm_file_open_err_unsupport_file;
                    reason = LoadFailReason.UNSUPPORTED_FILE;
                    break;
                case -110:
                    // The font dialog's positive button reopens with the first engine flag set,
                    // and the negative button with the second. Both reopens are posted through
                    // handler so that they run after the dialog callback returns.
                    frame.showAlertDialog(DialogType.READ_ONLY_FONT, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EvInterface.getInterface().IOpenEx(docInfo.getFilePath(), null, null, 0, docInfo.primaryName, true, false);
                                    }
                                });
                            } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EvInterface.getInterface().IOpenEx(docInfo.getFilePath(), null, null, 0, docInfo.primaryName, false, true);
                                    }
                                });
                            }
                        }
                    }, Boolean.valueOf(false));
                    // Returning here skips both the load-fail report and the exit dialog; the
                    // reopen reports its own outcome.
                    return;
                case -33:
                    message = ResourceIds.StringIds.po_already_open;
                    reason = LoadFailReason.ALREADY_OPEN;
                    break;
                case -25:
                    message = ResourceIds.StringIds.po_unsupported_encryption;
                    reason = LoadFailReason.UNSUPPORTED_FILE;
                    break;
                case -22:
                case -40:
                    reason = LoadFailReason.PASSWORD_DIFF;
                    break;
                case -7:
                    message = ResourceIds.StringIds.dm_document_edit_protect;
                    reason = LoadFailReason.NONE;
                    break;
                case 32:
                case -4:
                case -1:
                case 0:
                    message = ResourceIds.StringIds.dm_file_open_err;
                    reason = LoadFailReason.OPEN_FAIL;
                    break;
                case -39:
                case -5:
                    message = ResourceIds.StringIds.dm_open_password_error;
                    reason = LoadFailReason.NONE;
                    break;
                // Code -38 reopens the same file at the view's current bitmap size with the
                // password prompt flag (open mode 4).
                case -38:
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DocumentFunction.this.openDocument(DocumentFunction.this.view.getBitmapWidth(), DocumentFunction.this.view.getBitmapHeight(), true);
                        }
                    });
                    return;
                default:
                    break;
            }
            // A report is sent only when reporting is enabled, a listener is registered, and the
            // reason is not NONE.
            if (PortingUtil.isLoadFailReportEnabled() && reason != LoadFailReason.NONE && SdkManager.getInstance().config.loadFailListener != null) {
                SdkManager.getInstance().config.loadFailListener.onLoadFail(reason);
            }
            this.frame.showAlertDialog(DialogType.ERROR_EXIT, message);
            return;
        }
        // Password path: the codes -5, -22, -39 and -40 reach this point.
        if (PortingUtil.isSdkErrorReportEnabled()) {
            SdkManager.getInstance().config.mOnSDKErrorListener.onError("password");
        }
        // An auto-save run cannot prompt for a password, so it appends a line to AutoSaveLOG.txt
        // next to the document, splitting the path at the last character code 47. It then stores 1
        // under preference key 214 and finishes the activity.
        if (this.docInfo.isAutoSaveMode()) {
            // an encrypted document cannot be auto-saved: log it next to the document and close
            int index = this.docInfo.getFilePath().lastIndexOf(47);
            String folderPath = this.docInfo.getFilePath().substring(0, index);
            String fileName = this.docInfo.getFilePath().substring(index);
            FileWriter fw = null;
            try {
                fw = new FileWriter(folderPath + "/AutoSaveLOG.txt", true);
                fw.append("[AutoSave][").append(fileName).append("][Can't save document type]\n");
            } catch (IOException e) {
                new Throwable().getStackTrace();
                DebugGuards.guardStart();
            } finally {
                // The writer is closed in finally so that the file handle is released even when
                // the append throws.
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        new Throwable().getStackTrace();
                        DebugGuards.guardStart();
                    }
                }
            }
            AppPreferences.getInstance().setInt(this.activity, 214, 1);
            this.activity.finish();
        }
        // Code -5 marks the flow as cancelled. Without that mark, the cached password is cleared
        // before the dialog asks again.
        if (type == -5) {
            this.cancelled = true;
        }
        if (!this.cancelled) {
            PasswordFragment.clearCachedPassword();
        }
        // The codes map to the dialog flags as follows: -39 gives write-encrypted only, -22 gives
        // auth-failed only, -40 gives both, and -5 gives neither. Only an auth failure also
        // reports PASSWORD_DIFF.
        boolean writeEncrypted = type == -39 || type == -40;
        boolean authFailed = type == -22 || type == -40;
        if (authFailed && PortingUtil.isLoadFailReportEnabled() && SdkManager.getInstance().config.loadFailListener != null) {
            SdkManager.getInstance().config.loadFailListener.onLoadFail(LoadFailReason.PASSWORD_DIFF);
        }
        // Keeps the layout from resizing when the password dialog brings up the keyboard.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Intent intent = new Intent(this.activity, PasswordDialogFragment.class);
        intent.putExtra("key_write_encrypted_doc", writeEncrypted);
        intent.putExtra("key_auth_fail", authFailed);
        frame.showAlertDialogWithIntent(DialogType.PASSWORD, intent, "password");
    }

    /**
     * errorcode 0 shows the cut toast and 1 shows the copy toast, and both then store the data in
     * the clipboard. Code 2 shows the paste toast and returns without touching the clipboard. Any
     * other code stores the data with no toast.
     */
    @Override
    public void onEditCopyCut(int page, int type, int cp, final String xml, String image, int errorcode) {

        switch (errorcode) {
            case 0:
                ToastManager.showAtBottomRes(activity, ResourceIds.StringIds.cut_has_done);
                break;
            case 1:
                ToastManager.showAtBottomRes(activity, ResourceIds.StringIds.copy_has_done);
                break;
            case 2:
                ToastManager.showAtBottomRes(activity, ResourceIds.StringIds.paste_has_done);
                return;
            default:
                break;
        }
        if (clipboardHelper != null) {
            clipboardHelper.copyToClipboard(page, type, cp, xml, image);
        } 
    }

    /**
     * Puts the given text in the clipboard helper; it does nothing once the helper has been
     * released.
     */
    public final void setFindText(String searchText) {
        ClipboardHelper clip = this.clipboardHelper;

        if (clip != null) {
            clip.setClipText(searchText);
        }
    }

    /**
     * Asks the clipboard helper to sync from the office clipboard; it does nothing when the helper
     * is gone.
     */
    public final void endSearch() {
        ClipboardHelper clip = this.clipboardHelper;

        if (clip != null) {
            clip.syncFromOfficeClipboard();
        }
    }

    /**
     * Returns whether the helper's content matches the office clipboard, and false once the helper
     * has been released.
     */
    public final boolean isSearching() {
        ClipboardHelper clip = this.clipboardHelper;
        return (clip != null) ? clip.isSameAsOfficeClipboard() : false;
    }

    /**
     * Clears the shared office clipboard, but only while this instance still holds a helper.
     */
    public final void resetSearch() {
        if (this.clipboardHelper != null) {
            ClipboardHelper.clearOfficeClipboard();
        }
    }

    /**
     * Returns true only when the helper exists and holds clip text.
     */
    public final boolean isBusy() {
        return this.clipboardHelper != null && this.clipboardHelper.hasClipText();
    }

    /**
     * Reads the helper's copy-image flag. The helper must still exist when this is called.
     */
    public final boolean hasSearchResults() {
        return this.clipboardHelper.copyImageFlag;
    }

    /**
     * Handles a save result code. An active print dispatch is cancelled instead. Otherwise it
     * forwards the result to the saver, records success, answers a waiting close-save handler, and
     * runs the device-specific follow-ups: a saved toast for MEDIA_SCAN, and the upload steps for
     * DOORAY.
     */
    @Override
    public void onCellTapped(int which) {
        DebugGuards.guardReset();
        if (this.printDispatcher.isPrinting()) {
            this.printDispatcher.cancel();
            return;
        }
        // The share helper's saved state is read before the saver processes the result, so the
        // toast test below sees the state from before this save.
        boolean wasSaveDone = (this.shareHelper != null) ? this.shareHelper.isSaved() : false;
        this.saver.onResult(this.shareHelper, which);
        if (which == 1 || which == -19) {
            this.saved = true;
        }
        // The close-save handler is answered with message 1 once and then dropped, so a later save
        // cannot message it again.
        if (this.uiHandler != null) {
            this.uiHandler.sendEmptyMessage(1);
            this.uiHandler = null;
        }
        if (PortingUtil.isClearPendingFileOnSave()) {
            this.frame.clearPendingFile();
        }
        if (PortingUtil.isSdkSaveNotifyEnabled()) {
            SdkManager.getInstance();
        }
        // The saved toast appears only for MEDIA_SCAN, and only when the save came neither from
        // sharing nor from an explicit save or save-as request.
        if (PortingUtil.deviceType == DeviceType.MEDIA_SCAN && !wasSaveDone && !this.frame.saveAsRequested && !this.frame.saveRequested) {
            ToastManager.showAtBottomRes(this.activity.getApplicationContext(), ResourceIds.StringIds.string_common_filesave_resultmsg_saved);
        }
        // DOORAY flow on result 1. The first pass uploads the document. The upload callback stores
        // the outcome and, if not cancelled, sets encryptionSaved and starts an ON_SAVE_ENCRYPTION
        // save. That save's result returns here with encryptionSaved set and shows the stored
        // outcome.
        if (PortingUtil.deviceType == DeviceType.DOORAY) {
            new StringBuilder("onSaveDoc() result=").append(which).append(", mIsEncryptionSaved=").append(encryptionSaved);
            DebugGuards.guardSave();
            if (which == 1) {
                if (encryptionSaved){
                    if( uploadFailed ) {
                        // After a failed upload the document is forced to count as modified, so it
                        // can be saved and uploaded again.
                        EvInterface.getInterface().ISetForceDocumentModified(true);

                        if( uploadReason.contentEquals("user cancel") ) {
                            Toast.makeText(activity, ResourceIds.StringIds.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                        } else {
                            frame.showAlertDialog(DialogType.DOORAY_UPLOAD_FAIL, saveConfirmListener);
                        }
                    } else
                        frame.showAlertDialog(DialogType.DOORAY_UPLOAD_SUCCESS );
                    // Reset so that the next save result starts a fresh upload.
                    encryptionSaved = false;
                }
                else {
                    try {
                        final DoorayHelper dp = DoorayHelper.getInstance(activity);
                        dp.upload(new DoorayHelper.DoorayHelper_invoke_js() {
                            @Override
                            public void onUploadResult(final boolean result, final String reason) {
                                new StringBuilder("OnUploadResult() result=").append(result).append(", reason=").append(reason);
                                DebugGuards.guardSave();

                                uploadFailed = !result;
                                uploadReason = reason;

                                // When the password flow was cancelled, no follow-up save starts
                                // and the outcome is shown at once, using the same toast or dialog
                                // rules as the follow-up path.
                                if (cancelled == false) {
                                    encryptionSaved = true;
                                    saver.onSaveType(OfficeCommand.ON_SAVE_ENCRYPTION);
                                } else {
                                    if( uploadFailed ) {
                                        if (uploadReason.contentEquals("user cancel") ){
                                            Toast.makeText(activity, ResourceIds.StringIds.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                        } else {
                                            frame.showAlertDialog(DialogType.DOORAY_UPLOAD_FAIL, saveConfirmListener);
                                        }
                                    } else
                                        frame.showAlertDialog(DialogType.DOORAY_UPLOAD_SUCCESS);
                                }
                            }
                        });
                    } catch( Exception ex ) {
                    }
                }
            }
        }
        // A successful save of a new file while PasswordFragment is in read-only mode clears the
        // new-file mark once and posts an action-bar refresh.
        if (which == 1 && this.docInfo.isNewFile && PasswordFragment.readOnlyMode) {
            this.docInfo.isNewFile = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    DocumentFunction.this.actionBar.handleAction(ActionBarConstants.ActionBarType.REFRESH_AFTER_SAVE, new Object[0]);
                }
            });
        }
    }



    /**
     * Commands 3 and 4 refresh the action bar's command state; every other command is ignored.
     */
    @Override
    public void onCommandExecuted(int command) {
        DebugGuards.guardReset();
        switch (command) {
            case 3:
            case 4:
                this.actionBar.handleAction(ActionBarConstants.ActionBarType.REFRESH_COMMAND_STATE, new Object[0]);
                return;
            default:
                return;
        }
    }

    /**
     * args[0] is the sub-code and the rest is the payload. For example, dispatchEvent(1, 57, x)
     * calls handleToolCommand(57, x). With no args, payload is the same empty array, but codes 1
     * to 4 still read args[0].
     */
    public final void dispatchEvent(int resultCode, Object... args) {
        Object[] payload = (args.length > 0) ? Arrays.copyOfRange(args, 1, args.length, Object[].class) : args;
        switch (resultCode) {
            case 1:
                this.handleToolCommand(((Integer) args[0]).intValue(), payload);
                return;
            case 2:
                this.handleEditCommand(((Integer) args[0]).intValue(), payload);
                return;
            case 3:
                this.handleDocEvent((OfficeCommand) args[0], payload);
                return;
            case 4:
                // Activity results arrive as (requestCode, responseCode, intent), so the payload
                // must hold an Integer and then an Intent.
                this.handleActivityResult(((Integer) args[0]).intValue(), ((Integer) payload[0]).intValue(), (Intent) payload[1]);
                return;
            case 5: // FunctionType.REFRESH: the menu takes the document's state again
                // The refresh is skipped when no action bar has been set yet or after it has been
                // cleared.
                if (this.actionBar != null)
                    this.actionBar.handleAction(ActionBarConstants.ActionBarType.REFRESH_COMMAND_STATE);
                return;
            default:
                return;
        }
    }

    /**
     * Passes the action and args unchanged to the overridable handleAction.
     */
    public final void forwardAction(int action, Object... args) {
        this.handleAction(action, args);
    }


    /**
     * Handles frame actions. 1 restores the native handle, 2 deletes it, 3 and 4 switch view mode,
     * 5 toggles web mode, 6 shows file info, 7 and 8 go to the saver, and 9 starts the
     * object-click helper. Any other value is ignored here.
     */
    protected void handleAction(int action, Object... args) {
        switch (action) {
            // A stored non-zero handle is pushed back to the engine. The frame is told the handle
            // was restored even when it is 0.
            case 1: {
                long handle = EvInterface.getInterface().getNativeInterfaceHandle();
                if (handle != 0) {
                    EvInterface.getInterface().SetInterfaceHandleAddress(handle);
                }
                this.frame.onInterfaceHandleRestored();
                break;
            }
            // Deleting the handle also resets the stored value to 0, so initNativeHandle would
            // create a new one.
            case 2:
                if (EvInterface.getInterface().getNativeInterfaceHandle() != 0) {
                    EvInterface.getInterface().deleteInterfaceHandle(EvInterface.getInterface().getNativeInterfaceHandle());
                    EvInterface.getInterface().setNativeInterfaceHandle(0);
                }
                break;
            case 3:
                this.setViewMode(1);
                break;
            case 4:
                this.setViewMode(0);
                break;
            case 5:
                this.toggleWebMode();
                break;
            case 6:
                this.showFileInfo();
                break;
            case 7:
            case 8:
                this.saver.onEvent(action, args);
                break;
            // The new helper replaces activeFunction without releasing the previous one. Activity
            // result 29 is delivered to whichever helper was started last.
            case 9:
                this.activeFunction = new ObjectClickHandler(frame);
                this.activeFunction.execute(args);
                break;
            default:
                break;
        }
    }

    /**
     * 57 toggles web mode, 87 shows file info and 326 opens the share dialog; other codes are
     * ignored.
     */
    protected void handleToolCommand(int resultCode, Object... args) {
        switch (resultCode) {
            case 57:
                this.toggleWebMode();
                break;
            case 87:
                this.showFileInfo();
                break;
            case 326:
                // A new save helper is built on every share request, bound to the current native
                // handle. Its handler receives the share dialog's answer.
                this.shareHelper = new SaveFunction(this.frame, EvInterface.getInterface().getNativeInterfaceHandle());
                this.frame.showAlertDialog(DialogType.SHARE, 60, this.shareHelper.getHandler(), frame.getDocInfo());
                break;
            default:
                break;
        }
    }

    /**
     * Only state 23 is handled, by passing the args to handleAction as ViewAction.EDIT_COMMAND.
     */
    protected void handleEditCommand(int state, Object... args) {
        switch (state) {
            case 23:
                this.handleAction(ViewAction.EDIT_COMMAND, args);
                break;
            default:
                break;
        }
    }

    /**
     * Routes save and close events to the saver, the overwrite prompt or the upload prompt.
     * ON_RESPONSE_UPLOAD shows the exit choice for the DOORAY upload.
     */
    protected void handleDocEvent(OfficeCommand state, Object... args) {
        switch (state) {
            case ON_RESPONSE_CLOSESAVE:
                // Close-save stores the reply handler from args[0] and then falls through to the
                // same saver call as a plain save response.
                uiHandler = (Handler) args[0];
            case ON_RESPONSE_SAVE:
            case ON_SAVEAS:
            	this.saver.onSaveType(state);
                break;
            case ON_RESPONSE_SAVE_AS:
                // Save-as replies carry the result intent in args[0] and the reply handler in
                // args[1].
                uiHandler = (Handler) args[1];
                this.saver.onEvent(ViewAction.SAVE_AS_RESULT, (Intent) args[0]);
                break;
            case ON_SAVE:
            case ON_CLOSE_DOC:
                if (this.shareHelper != null) {
                    this.shareHelper.reset();
                }
                // In SDK mode with overwrite confirmation enabled, a plain ON_SAVE asks before
                // overwriting when the SDK option is on, and saves at once when it is off.
                // ON_CLOSE_DOC takes the later branches.
                if( PortingUtil.isSdkMode() && PortingUtil.isOverwriteConfirmEnabled() &&
                        state == OfficeCommand.ON_SAVE ) {

                    if( SdkManager.getInstance().config.overwriteOption.isEnabled() == true ) {

                        DialogHelper.showOverwriteConfirm(activity, docInfo.getFilePath(), new Runnable() {
                            @Override
                            public void run() {
                                saver.onSaveType(OfficeCommand.ON_SAVE);
                            }
                        });
                    } else
                        saver.onSaveType(OfficeCommand.ON_SAVE);
                } else if(PortingUtil.deviceType == DeviceType.DOORAY ) {
                    this.uploadDocument();
                } else
                    this.saver.onSaveType(state);
                break;
            case ON_RESPONSE_UPLOAD:
                frame.showAlertDialog(DialogType.DOORAY_EXIT, exitListener);
                break;
            default:
                break;
        }
    }

    /**
     * The positive button runs the upload prompt again; the neutral button clears the whole app
     * stack. Other buttons do nothing.
     */
    private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE :
                    uploadDocument();
                    break;
                case DialogInterface.BUTTON_NEUTRAL :
                    AppStackManager.getInstance().clearAll();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 21 applies a pen color, 29 goes to the active helper, 12 is a save-as result, and 30 is the
     * password dialog's answer, which reopens the document.
     */
    protected void handleActivityResult(int requestCode, int responseCode, Intent backIntent) {
        switch (requestCode) {
            case 21:
                this.applyPenColor(backIntent);
                break;
            case 29:
                // This needs a helper started by action 9; activeFunction is used without a null
                // check.
                this.activeFunction.handleIntent(backIntent);
                break;
            case 12:
                this.saver.onEvent(ViewAction.SAVE_AS_RESULT, backIntent);
                break;
            case 30:
                String openPassword = backIntent.getStringExtra("key_open_password");
                String writePassword = backIntent.getStringExtra("key_write_password");
                // The open password "exit" closes the viewer unless the mode's feature flag is
                // set, in which case the activity is left running.
                if (TextUtils.equals(openPassword, "exit")) {
                	boolean restartForBuiltIn = FileTypes.FeatureFlags.isEnabledForMode();
                    if (!restartForBuiltIn) {
                        this.activity.finish();
                    }
                    return;
                }
                boolean writeEncrypted = backIntent.getBooleanExtra("key_write_encrypted_doc", false);

                this.view.getFPS().setStartTime(System.currentTimeMillis());
                // Read-only open uses mode 1. For a write-encrypted document, mode 2 is used when
                // a write password was entered and mode 3 when it is empty, so a write-encrypted
                // document with no write password opens in mode 3.
                int openMode = (writeEncrypted) ? TextUtils.isEmpty(writePassword) ? 3 : 2 : 1;
                EvInterface.getInterface().IOpenEx(this.docInfo.getFilePath(), openPassword, writePassword, openMode, this.docInfo.primaryName, false, false);
                DebugGuards.guardClear();
                return;
            default:
                break;
        }
    }

    /**
     * Returns true when a file exists at the document path; otherwise it checks the primary name,
     * and returns false when that name is null.
     */
    public boolean isEncryptedDocument() {
        if (FileUtils.fileExists(this.docInfo.getFilePath())){
            return true;
        }

        String filePath = this.docInfo.primaryName;
        if (filePath != null) {
            return FileUtils.fileExists(filePath);
        }
        return false;
    }

    /**
     * True only after a share helper was created and reports that it has saved.
     */
    public final boolean isShareShowing() {
        return this.shareHelper != null && this.shareHelper.isSaved();
    }

    /**
     * Stores the requested mode, but forces 1 when the restricted feature flag is off or the frame
     * does not allow saving. The engine receives the requested action value at the view's current
     * bitmap size.
     */
    private void setViewMode(int action) {
        this.viewMode = action;
        if (!FileTypes.FeatureFlags.isRestricted() || !this.frame.isSaveAllowed()) {
            this.viewMode = 1;
        }
        FileTypes.FeatureFlags.allowsEncryption();
        DisplayUtils.applyOrientation(this.activity.getWindow(), this.activity.getResources().getConfiguration().orientation);
        EvInterface.getInterface().IChangeViewMode(action, this.view.getBitmapWidth(), this.view.getBitmapHeight(), 1, 1, 1);
    }

    /**
     * View types 1 and 6 switch the engine between print and web layout. View type 5 sets view
     * mode 6 on each toggle. Other view types change only the flags.
     */
    private void toggleWebMode() {
        if (this.webMode) {
            this.webMode = false;
            if (this.docInfo.viewType == 1 || this.docInfo.viewType == 6) {
                EvInterface.getInterface().ISetPrintMode();
            }
        } else {
            this.webMode = true;
            if (this.docInfo.viewType == 1 || this.docInfo.viewType == 6) {
                EvInterface.getInterface().ISetWebMode();
            }
        }
        if (this.docInfo.viewType == 5) {
            EvInterface.getInterface().ISetViewMode(6);
        }
        // All four reflow flags always follow webMode, so code that reads any of them sees the
        // same state.
        this.reflowText = this.reflowTextEnabled = this.reflowMode = this.isReflowText = this.webMode;
    }

    /**
     * Tablets open an activity and other devices a dialog. Both receive the file path, and for
     * text view types also the engine's page, word, character, paragraph and line counts.
     */
    protected void showFileInfo() {
        Intent intent;
        if (DisplayUtils.isTablet(this.activity)) {
            intent = new Intent(this.activity, FileInfoViewActivity.class);
        } else {
            intent = new Intent(this.activity, FileInfoViewDialog.class);
        }

        intent.putExtra("key_current_file", this.docInfo.getFilePath());
        // View types 1, 2, 3, 6 and 7 add the summary and word statistics. Type 5 adds only the
        // type. Any other type sends just the path.
        switch (this.docInfo.viewType) {
            case 1 :
            case 2 :
            case 3 :
            case 6 :
            case 7 :
                EV.SUMMARY_DATA docSummeray = EvInterface.getInterface().IGetSummaryData();
                intent.putExtra("key_current_file_doc_type", this.docInfo.viewType);
                intent.putExtra("key_current_file_doc_page", docSummeray.nPage);
                intent.putExtra("key_current_file_doc_words", docSummeray.nWords);
                EV.WORD_COUNT_STATISTICS word_count = EvInterface.getInterface().IGetWordCountStatistics(true);
                intent.putExtra("key_current_file_doc_char_no_space", word_count.nCharWithoutSpaceCnt);
                intent.putExtra("key_current_file_doc_char_space", word_count.nCharCnt);
                intent.putExtra("key_current_file_doc_short", word_count.nParaCnt);
                intent.putExtra("key_current_file_doc_line", word_count.nLineCnt);
                intent.putExtra("key_current_file_doc_select_word", word_count.nWordCnt);
                break;
            case 5 :
                intent.putExtra("key_current_file_doc_type", this.docInfo.viewType);
                break;
        }

        if (DisplayUtils.isTablet(this.activity)) {
            this.frame.startActivity(intent);
        } else {
            this.frame.showAlertDialogWithIntent(DialogType.FILE_INFO_VIEW, intent, "fileinfoview");
        }
    }


	/**
	 * Applies the returned color only while the frame is in PEN_OPTION mode. A result without a
	 * "color_value" extra gives color 0.
	 */
	protected void applyPenColor(Intent backIntent) {
        int penColor = backIntent.getIntExtra("color_value", 0);
        PenDrawOptionsView penDrawOption = (PenDrawOptionsView) this.activity.findViewById(ResourceIds.Id.freedraw_pendraw_option);
        if (this.frame.getActionMode() == ActionMode2.PEN_OPTION) {
            penDrawOption.setOtherColor(penColor);
        }
    }

    /**
     * A handle is created only when the engine interface holds 0, so an existing handle is reused
     * across instances.
     */
    protected void initNativeHandle() {
        if (EvInterface.getInterface().getNativeInterfaceHandle() == 0) {
            EvInterface.getInterface().setNativeInterfaceHandle(EvInterface.getInterface().IInitInterfaceHandleAddress());
        }
    }

    /**
     * The save controller is bound to the frame; every later saver call goes through this
     * instance.
     */
    protected void initHelpers() {
        this.clipboardHelper = new ClipboardHelper(this.activity, this.docInfo);
        this.saver = new SaveController(frame);
    }

    /**
     * True when viewMode is 1. That is the constructor's value when continuous mode is not the
     * default, or whatever setViewMode set.
     */
    public final boolean isTabletLayout() {
        return (this.viewMode == 1);
    }

    /**
     * A null manager is rejected at once, because the command and save paths use actionBar without
     * checking it.
     */
    public final void setActionBar(ActionBarManager main) {
        if (main == null) {
            throw new IllegalArgumentException();
        }
        this.actionBar = main;
    }

    /**
     * A null listener is rejected, because onObjectPointsChanged calls it without checking.
     */
    public final void setPointArrayListener(DocViewModel.ObjectSource listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.pointArrayListener = listener;
    }

    /**
     * Shows the upload confirmation when a network is available, and the no-connection dialog
     * otherwise.
     */
    private void uploadDocument() {

        if (DisplayUtils.isNetworkAvailable((Context) activity) ) {
            frame.showAlertDialog(DialogType.DOORAY_UPLOAD, this.saveConfirmListener);
        } else {
            frame.showAlertDialog(DialogType.NETWORK_NOT_CONNECTION);
        }
    }


    // ==================================================================
    // the names the document frames call dispatchEvent and forwardAction by
    // ==================================================================
    public final void execute(int target, Object... args) {
        // execute, dispatch and sendAction are the same entry point: each passes its target and
        // args unchanged to dispatchEvent.
        dispatchEvent(target, args);
    }

    public final void dispatch(int target, Object... args) {
        dispatchEvent(target, args);
    }

    public final void sendAction(int target, Object... args) {
        dispatchEvent(target, args);
    }

    /**
     * sendCommand, notifyPanel and sendEvent pass their action and args unchanged to
     * forwardAction, and from there to handleAction.
     */
    public final void sendCommand(int action, Object... args) {
        forwardAction(action, args);
    }

    public final void notifyPanel(int action, Object... args) {
        forwardAction(action, args);
    }

    public final void sendEvent(int action, Object... args) {
        forwardAction(action, args);
    }

}
