package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.MainApplication;
import com.privenex.base.ColorActivity;
import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.dooray.DoorayUploader;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.PasswordDialogFragment;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.engine.EngineCallbacks;
import com.privenex.share.EngineHelper;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.e.a.slide.SlideSettingsManager.SlideEvent;
import com.privenex.e.a.slide.SlideSettingsManager.SlideMoveType;
import com.privenex.e.a.slide.SlideSettingsManager.SlideShowRenderer;
import com.privenex.filemanager.recent.RecentFileManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.sdk.ActivityProvider;
import com.privenex.sdk.LoadFailListener;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.thumbnail.ThumbnailManager;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.ToastUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Stack;
import java.util.TimerTask;

/**
 * Besides the listener interfaces, the class implements the E constant interfaces so their names
 * can be used unqualified. Many engine callbacks below are empty or return null or an empty list
 * because this screen only shows slides and does not edit them.
 */
public class SlideShowActivity extends ColorActivity implements
        EngineCallbacks.TileProvider, EngineCallbacks.ModeListener,
        E.EV_ERROR_CODE,
        E.EV_MOVE_TYPE,
        E.EV_PEN_MODE,
        E.EV_SLIDESHOW_PLAY_TYPE,
        EvListener.PptEditorListener
{

    // ------------------------------------------------------------//
    // Debugging
    // ------------------------------------------------------------//
    protected final String logTag = "SlideShowActivity";

    // ------------------------------------------------------------//
    // Member Variable
    // ------------------------------------------------------------//
    private RelativeLayout remoteCtrlRoot;
    /**
     * Assigned only in the remote-control branch of onCreate, so updateCtrlLayout and
     * positionPopup depend on it staying null otherwise.
     */
    private LinearLayout closeLayout;
    /**
     * remoteTouchListener stores, on ACTION_DOWN, the gap between the panel's position and the raw
     * touch point, so a drag keeps the same grab point under the finger.
     */
    float touchOffsetX;
    float touchOffsetY;

    RelativeLayout rootLayout = null;

    /**
     * Taken from EvInterface.getInterface() in onCreate. For PPS files onDestroy sets it to null
     * after closing the engine, so nothing may use it after that.
     */
    protected EvInterface evInterface = null;
    /**
     * Two gesture processors exist, one built with true and one with false as the last argument.
     * changeMode sets the mode on both so they always agree on the current mode.
     */
    private SlideShowGestureProc glSlideController = null;
    private SlideShowGestureProc surfaceSlideController = null;

    /**
     * Tracks which surface is currently meant to show slides. It starts as true and only
     * setViewMode changes it, which also flips which view is visible.
     */
    private boolean useGles = true;

    protected SlideShowSurfaceView slideImageView = null;
    protected SlideShowGLSurfaceView glSlideView = null;

    private PointerDrawView pointerDrawView = null;
    private LinearLayout modeLayout = null;
    private MarkerModeImageView modeImage = null;
    private LinearLayout optionCtrlLayout = null;
    private ImageView settingsButton = null;
    private ImageView eraserAllButton = null;
    private ImageView eraserButton = null;
    private SeekBar pageSeekBar = null;
    private SlideDragNDropAdapter thumbnailAdapter = null;
    /**
     * Pages picked with the seek bar, with the most recent on top. recordPageHistory keeps each
     * page once and at most ten entries.
     */
    private Stack<Integer> pageHistory = null;
    private ImageView nextButton = null;
    private ImageView prevButton = null;
    private ImageView closeButton = null;

    private LinearLayout modeOptionLayout = null;
    private FrameLayout inkViewFrame = null;
    ImageView slideModeButton = null;
    ImageView pointerModeButton = null;
    ImageView markerModeButton = null;
    ImageView inkModeButton = null;
    private ImageView inkOnOffButton = null;

    LinearLayout pointerOptionLayout = null;

    private MarkerColorImageView markerColor01 = null;
    private MarkerColorImageView markerColor02 = null;
    private MarkerColorImageView markerColor03 = null;
    private MarkerColorImageView markerColor04 = null;
    private MarkerColorImageView markerColor05 = null;

    PenDrawOptionsView markerOptionView = null;

    private AlertDialog alertDialog = null;
    private BaseDialogFragment dialogFragment = null;

    /**
     * pointerColor is the color in use now; savedPointerColor is the last one the user picked with
     * onClickColor and is restored whenever pointer mode is chosen from the menu.
     */
    private int pointerColor = 0;
    private int savedPointerColor = 0;

    /**
     * Starts at 0, which is not one of the real modes, so the first changeMode(1, true) in
     * onCreate is not skipped by changeMode's same-mode check.
     */
    private int currentMode = 0;
    protected String filePath = null;
    private String saveTempPath = null;

    /**
     * When true the activity opens the file itself in onCreate and owns the engine's lifetime:
     * exitSlideShow and onDestroy close and finalize it, and temp files live in saveTempPath.
     */
    private boolean isPpsFile = false;
    private boolean isSlideShowRunning = false;

    /**
     * interfaceHandleMode holds the INTCMD extra. With -1 the handle is kept here in
     * interfaceHandleAddress; any other value means the engine stores it and getInterfaceHandle
     * reads it back from there.
     */
    private long interfaceHandleAddress = 0L;
    private int interfaceHandleMode = 0;

    /**
     * totalPages is the number of pages shown, startPage and lastPage bound the shown range
     * (lastPage 0 means no upper bound was given), and currentStartPage is the page the renderer
     * starts on.
     */
    private int totalPages = 0;
    private int startPage = 0;
    private int lastPage = 0;
    private int currentStartPage = 0;

    private LinearLayout modeMenuButton = null;

    private ImageView penMenuButton = null;
    private ImageView eraserMenuButton = null;
    private ImageView eraseAllMenuButton = null;


    private TextView pageNumText = null;
    private String savePath = null;

    /**
     * Set by the back key or by choosing to save before leaving. When a save completes,
     * onCellTapped sends message 11 to exit if this is still true; handleSaveResult clears it when
     * the save-as screen is cancelled.
     */
    private boolean exitRequested = false;
    /**
     * Decides whether exitSlideShow erases the slide show's pen drawings. The pen-save dialog sets
     * it from the button pressed, and closeSlideShow sets it to true when no prompt is needed.
     */
    private boolean deletePenDataOnExit = false;
    /**
     * Set once by exitSlideShow. After that changeMode does nothing, onPause skips its stop event
     * and the plain surface listener ignores size changes.
     */
    protected boolean exiting = false;
    private boolean renderedOnce = false;
    private boolean isPasswordDocument = false;

    private boolean isTouchHeld = false;
    private ImageView slideVideoButton = null;

    private VideoView videoView = null;
    String thumbnailPath = "";
    private String thumbnailFileName = "thumb_img001.png";

    boolean portraitOrientation = false;
    /**
     * Written by the surface listeners, which may run off the main thread, hence volatile.
     * syncSlideGl reads it and clears it under stateLock after telling the engine to sync.
     */
    protected volatile boolean screenChangePending = false;

    /**
     * Digits typed on a keyboard build a page number here; Space or Enter jumps to it and resets
     * it to 0.
     */
    private int numericInput = 0;

    private SurfaceView lastSlideImage = null;
    private TextView finishedText = null;
    /**
     * isFinished is true while the end-of-show screen is up; handleSlideMessage then drops every
     * message except 11. modeBeforeFinish records the mode to return to when resumeSlide leaves
     * that screen.
     */
    private boolean isFinished = false;
    private int modeBeforeFinish = 0;

    /**
     * Set by onCommandExecuted when the engine reports command 14, and consumed by message 8, so
     * the finished screen is shown only once per end of show.
     */
    private boolean slideEndPending = false;
    /**
     * Set at the start of finish(). onDestroy checks it so the app-stack and entry cleanup that
     * finish() already did is not repeated.
     */
    private boolean finishing = false;
    private boolean skipRestore = false;
    private int intCmd = 0;

    private int dialogId = 0;
    private int lastOrientation = 0;

    private final int pageDigitLimit = 2;
    private TimerTask pageTimerTask = null;
    private boolean needTerminate = false;
    private boolean encryptSaved = false;
    private boolean uploadFailed = false;
    private String uploadReason = "";
    /**
     * True while a PageChangeTask sends its page event in the background. On legacy devices the
     * page buttons, renderer changes and gesture callbacks return early while it is set.
     */
    private boolean ignoreTouch = false;

    private boolean inkEnabled = true;

    private boolean isRemoteControl = false;

    /**
     * Static forwarder so helper listener classes can reach the private positionPopup instance
     * method.
     */
    static void positionPopup(SlideShowActivity activity, Object root) {
        activity.positionPopup(root);
    }

    static float thumbnailSizeDip() {
        return 212.0F;
    }

    /**
     * Messages arrive from engine callbacks and timers. What 11 exits and is checked first, so it
     * still works on the finished screen; every other message is ignored while isFinished is true.
     */
    public final void handleSlideMessage(Message msg)
    {
        if (msg.what == 11) {
            exitSlideShow();
            return;
        }
        if (isFinished) {
            return;
        }
        switch (msg.what) {
        case 1:
            new StringBuilder("handleMessage MSG_SHOW_NORMAL_VIEW m_bChangeScreenForSlideShow =").append(screenChangePending);
            DebugGuards.guardSave();
            // What 1 shows the plain surface view; it is sent 150 ms after a slide effect ends
            // while that view is hidden.
            slideImageView.setVisibility(View.VISIBLE);
            break;

        case 2:
            // What 2 shows the GL view; onEditBegin sends it 300 ms after a PPS document starts.
            glSlideView.setVisibility(View.VISIBLE);
            break;
            
        case 3:
            new StringBuilder("handleMessage MSG_NORMAL_VIEW_MODE m_bChangeScreenForSlideShow =").append(screenChangePending);
            DebugGuards.guardSave();
            // What 3 and 4 switch the display to the plain surface (false) or to GL (true) through
            // setViewMode, which does nothing if that surface is already in use.
            setViewMode(false);
            break;

        case 4:
            setViewMode(true);
            break;

        case 5:
            // What 5 re-reads whether the current page has pen data and updates the eraser
            // buttons; it follows each draw and effect end.
            refreshEraserState();
            break;

        case 6:
            moveToNextPage();
            break;

        case 7:
            // What 7 puts back the current mode. currentMode is set to 0 first because changeMode
            // returns at once when asked for the mode it is already in.
            int oldMode = currentMode;
            currentMode = 0;
            changeMode(oldMode, true);
            break;

        case 8:
            // What 8 turns into the finished screen only if command 14 armed slideEndPending: it
            // swaps the slide for the last-slide image and text, remembers the mode for
            // resumeSlide and hides the controls with mode 8.
            if (slideEndPending) {
                slideImageView.setVisibility(View.GONE);
                finishedText.setVisibility(View.VISIBLE);
                lastSlideImage.setVisibility(View.VISIBLE);
                modeBeforeFinish = currentMode;
                changeMode(8, true);
                isFinished = true;
                slideEndPending = false;
            }
            break;

        case 10:
            // What 10 closes the document and finalizes the engine.
            evInterface.IClose();
            evInterface.IFinalize();
            break;

        default:
            break;
        }
    }


  ///////////////////////////////////////////////////////////////////////////
  //
  //  Interface Override
  //
  ///////////////////////////////////////////////////////////////////////////

    @Override
    public void OnPptSlideShowDrawBitmap() { }

    /**
     * Called by the engine after it has drawn thumbnails; the adapter is told its data changed so
     * the list repaints.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int nCurPage, int nPageList) {
        DebugGuards.guardSave();
        thumbnailAdapter.notifyDataSetChanged();
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nStartPage, int bFirstTime) {
        return null;
    }

    /**
     * The engine asks for a bitmap to paint a thumbnail into and paints into whatever is returned.
     * Page numbers from the engine are 1-based and the adapter is 0-based, so page 3 maps to slot
     * 2. A zero width or height returns null, and so does a null adapter, which fails the
     * instanceof test.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int nStartPage, int nDrawListPage, int nWidth, int nHeight, boolean bFirstTime, String szPassword)
    {
        if (nWidth == 0 || nHeight == 0) {
            return null;
        }
        if (thumbnailAdapter instanceof SlideDragNDropAdapter) {
            DebugGuards.guardSave();

            // page index is 0 based
            Bitmap drawableBitmap = thumbnailAdapter.getThumbnail(nDrawListPage - 1);

            // A cached bitmap is reused only when its size matches exactly; for example a 160x120
            // thumbnail asked for at 320x240 is recycled and a new RGB_565 bitmap is created.
            if (drawableBitmap != null && (drawableBitmap.getWidth() != nWidth || drawableBitmap.getHeight() != nHeight)) {
                // This bitmap doesn't match the requested size. Recycle it, and allocate a new one.
                drawableBitmap.recycle();
                drawableBitmap = null;
            }

            if (drawableBitmap == null) {
                drawableBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
            }

            // The second argument is true whenever nStartPage is non-zero; the stored bitmap is
            // also the one returned to the engine.
            thumbnailAdapter.setItemData(nDrawListPage - 1, nStartPage != 0,
                        drawableBitmap, bFirstTime);
            return drawableBitmap;
        }
        return null;
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean pageIsUnknownToString,
                                             int nLayoutType,
                                             int nLayoutPageNum,
                                             int nWidth,
                                             int nHeight,
                                             int isPresentation,
                                             boolean bFirstTime,
                                             String szFilePath)
    {
        return null;
    }


    /**
     * For PPS files this rebuilds the thumbnail list once the document is open: it clears the
     * adapter, reads the page count from the engine, resets the seek bar and adds one empty
     * SlideItem per page.
     */
    @Override
    public final void onLongPress(int totalPages) {
        if (isPpsFile == true)
        {
            thumbnailAdapter.clearSafely();

            if (null == evInterface)
                evInterface = EvInterface.getInterface();
            // The page count comes from the engine's config, not from the parameter, which only
            // shadows the field of the same name.
            this.totalPages = evInterface.IGetConfig().nTotalPages;

            initSeekProgress();

            // Each list row uses slide_listitem, and the ids give the adapter its view, image,
            // page-number and hidden-page views in that order.
            thumbnailAdapter.setLayoutInfo(
                    this.evInterface.getJNIInterfaceHandleValue(), R.layout.slide_listitem,
                    new int[] {
                            R.id.slide_listitem_view, R.id.slide_listitem_image,
                            R.id.slide_listitem_pagenum,
                            R.id.slide_listitem_ishidepage
                    });


            for (int i = 0; i < this.totalPages; i++)
                thumbnailAdapter.addItem(new SlideItem());
        }

        // If no last page came with the intent, the range now runs to the document's last page,
        // which pageToProgress and progressToPage rely on.
        if (lastPage == 0 && this.totalPages > 0)
            lastPage = this.totalPages;
    }

    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    /**
     * For PPS files only: the GL view is shown 300 ms later, and when the file is visible and
     * thumbnails are supported, a thumbnail folder named after the interface handle is made and a
     * thumbnail request is posted 100 ms later.
     */
    @Override
    public final void onEditBegin() {
        if (isPpsFile == true) {
            messageHandler.sendEmptyMessageDelayed(2, 300L);

            if ( FileUtils.isVisibleFile(filePath) && PortingUtil.supportsThumbnail() == true) {
                thumbnailPath = FileUtils.createDirForId(this, getInterfaceHandle());

                new StringBuilder("getPageThumbnail() :: mThumbnailPath = ").append(thumbnailPath);
                DebugGuards.guardSave();

                new Handler().postDelayed(new PageThumbnailRequestRunnable(this), 100L);
            }
        }
    }

    /**
     * Maps an engine open-result code to an error message and a LoadFailReason. Codes -39 and -5
     * open the password prompt, -40 and -22 open it marked as a failed try, and neither shows an
     * error; any code not listed keeps the generic open error with reason ETC. For example -33
     * gives the already-open message and ALREADY_OPEN.
     */
    @Override
    public final void onScroll(int id)
    {
        hideControlsTimer.cancel();
        int resId = R.string.dm_file_open_err;
        LoadFailListener.LoadFailReason reason = LoadFailListener.LoadFailReason.ETC;

        switch(id) {
            case -3:
            case -2:
                resId = R.string.dm_file_open_err_unsupport_file;
                reason = LoadFailListener.LoadFailReason.UNSUPPORTED_FILE;
                break;

            case -39:
            case -5:
                showPasswordDialog(false);
                return;

            case -40:
            case -22:
                showPasswordDialog(true);
                return;

            case 32:
            case -4:
            case -1:
            case 0:
                resId = R.string.dm_file_open_err;
                reason = LoadFailListener.LoadFailReason.OPEN_FAIL;
                break;

            case -7:
                resId = R.string.dm_document_edit_protect;
                reason = LoadFailListener.LoadFailReason.NONE;
                break;

            case -33:
                resId = R.string.po_already_open;
                reason = LoadFailListener.LoadFailReason.ALREADY_OPEN;
                break;
        }


        // Only code -7 yields reason NONE, so an edit-protected document is never reported to the
        // SDK's load-fail listener.
        if( PortingUtil.isEnterprise() && reason != LoadFailListener.LoadFailReason.NONE && SdkManager.getInstance().config.loadFailListener != null ) {
            SdkManager.getInstance().config.loadFailListener.onLoadFail(reason);
        }


        // Both the OK button and a cancel route to listeners that leave the slide show, so after
        // an open error the screen always closes; key events go to SearchKeySwallowListener.
        AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder(SlideShowActivity.this, CustomAlertDialog.getDialogStyle());
        builder.setMessage(getResources().getString(resId));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.cm_btn_ok), new ExitSlideShowClickListener(this));
        builder.setOnCancelListener(new ExitSlideShowCancelListener(this));
        builder.setOnKeyListener(new SearchKeySwallowListener(this));
        AlertDialog alertDialog = builder.show();
        // Touches outside the dialog cannot dismiss it; it is left through OK or a cancel.
        alertDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Marks the document as password protected, which later hides marker and ink in the mode menu
     * and skips the pen-save prompt in closeSlideShow. The PASSWORD_DIFF report only goes out on a
     * retry. The typed password comes back through handleIntent or onActivityResult code 30 and
     * reaches applyOpenPassword.
     */
    private void showPasswordDialog(boolean bPasswordOpen)
    {
        isPasswordDocument = true;

        if (bPasswordOpen && PortingUtil.isEnterprise() == true && SdkManager.getInstance().config.loadFailListener != null) {
            SdkManager.getInstance().config.loadFailListener.onLoadFail(LoadFailListener.LoadFailReason.PASSWORD_DIFF);
        }

        Intent intent = new Intent(SlideShowActivity.this, PasswordDialogFragment.class);
        intent.putExtra("key_auth_fail", bPasswordOpen);
        showDialogWithIntent(DialogType.PASSWORD, intent, new Object[]{"password"});
    }

    /**
     * Hands the engine a tile bitmap from the plain surface, but only after
     * rendererListener.onStart has set isSlideShowRunning; before that the engine gets null.
     */
    @Override
    public final Bitmap getTile(int wIndex, int hIndex)
    {
        FileTypes.FeatureFlags.allowsBookmarks();
        if (renderedOnce == false)
        {
            renderedOnce = true;
        }

        if (isSlideShowRunning == true)
            return slideImageView.obtainBitmap(wIndex, hIndex);
        else
            return null;
    }

    /**
     * Called when the engine has drawn. progressHandler then updates the seek bar, and while the
     * show runs the surface in use is redrawn: the GL view with drawAllContents, otherwise the
     * plain view copies its bitmap. Message 5 then updates the eraser buttons.
     */
    @Override
    public final void fillTileData(int i1, int i2, int i3, int i4, int[] ints) {
        new StringBuilder("OnDrawBitmap = ").append(i1).append(" mbSlideShow = ").append(isSlideShowRunning)
                .append(" m_bIsUseGLES = ").append(useGles);
        DebugGuards.guardSave();
        progressHandler.sendEmptyMessage(0);
        if ( isSlideShowRunning == true ) {
            glSlideView.active = true;
              if (useGles) {
                  glSlideView.drawAllContents();
              } else {
                  slideImageView.drawBitmapToSurface();
              }
            messageHandler.sendEmptyMessage(5);
        }

        if(PortingUtil.isPlatformSpecific())
            PortingUtil.flushRedraw();
    }

    /**
     * Saves a document thumbnail: it reads the image file thumbnailFileName under thumbnailPath
     * into memory and stores it with the engine's summary data through ThumbnailManager. It
     * returns early when no thumbnail folder was made in onEditBegin, and after any failed open or
     * read, in which case the stream is closed and nothing is saved.
     */
    @Override
    public final void onModeChanged() {
        DebugGuards.guardSave();

        if (thumbnailPath == null || thumbnailPath.length() == 0) {
            return;
        }

        ThrottledInputStream in;
        try {
            in = new ThrottledInputStream(thumbnailPath + "/" + thumbnailFileName);
        } catch (FileNotFoundException e) {
            new Throwable().getStackTrace();
            DebugGuards.printStackTrace();
            new StringBuilder("Tried to get a thumbnail from \"").append(thumbnailPath).append("\"");
            DebugGuards.guardLoad();
            return;
        }

        int filesize;
        try {
            filesize = in.available();
        } catch (IOException e) {
            new Throwable().getStackTrace();
            DebugGuards.printStackTrace();
            try {
                in.close();
            } catch (IOException ioe) {
                new Throwable().getStackTrace();
                DebugGuards.printStackTrace();
            }
            return;
        }

        // The buffer is sized from available() and filled by one read call.
        byte[] data = new byte[filesize];
        try {
            in.read(data);
        } catch (IOException e) {
            new Throwable().getStackTrace();
            DebugGuards.printStackTrace();
            try {
                in.close();
            } catch (IOException ioe) {
                new Throwable().getStackTrace();
                DebugGuards.printStackTrace();
            }
            return;
        }

        try {
            in.close();
        } catch (IOException ioe) {
            new Throwable().getStackTrace();
            DebugGuards.printStackTrace();
        }

        // Title, author, last modifier, page count and word count from the engine are stored
        // alongside the thumbnail bytes.
        EV.SUMMARY_DATA summary = evInterface.IGetSummaryData();

        String strTitle = summary.szTitle;
        String strAuthor = summary.szAuthor;
        String strLastModifier = summary.szModifiedBy;
        int nPageNumber = summary.nPage;
        int nWordCount = summary.nWords;

        ThumbnailManager.getInstance(getApplicationContext());
        ThumbnailManager.saveThumbnail(this.filePath, data, strTitle, strAuthor, strLastModifier, nPageNumber, nWordCount);
    }

    @Override
    public void OnPPTMasterFuncEvent(int nFuncType, boolean bPrevious) {

    }

    @Override
    public void OnPPTSlideHideCheck(boolean isHiddenPage) {
    }

    @Override
    public void OnPptSlideexInsert() {

    }

    @Override
    public void OnPptOnDrawSlidenote(int slideNumber) {

    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nStartPage, int bFirstTime) {
        return null;
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int nStartPage, int bFirstTime) {

    }

    @Override
    public void OnPptInsertchart(int data) {

    }

    @Override
    public void OnSpuitColor(int color, long nIndex) {

    }

    @Override
    public void OnPptSlidenoteStart() {

    }

    @Override
    public void OnSpellCheck(String strCurrect, int eType, int nStart, int nEnd, int bCellMode, int nFt, int nText, int nSend, int bMultiSelect) {

    }

    @Override
    public void OnPptSlideDelete() {

    }

    @Override
    public void OnPptSlideMoveNext() {

    }

    @Override
    public void OnPptSlideMovePrev() {

    }

    @Override
    public void OnPptSlideAnimationPreview() {

    }

    /**
     * Only effect type 0 is handled. If the plain surface is already visible the display switches
     * to it at once (message 3); otherwise it is shown after 150 ms (message 1). The eraser
     * buttons are refreshed either way.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int type) {

        new StringBuilder("OnPptSlideShowEffectEnd  = ").append(slideImageView.getVisibility());
        DebugGuards.guardSave();

        if(type == 0) {
            if(slideImageView.getVisibility() == View.VISIBLE)
                messageHandler.sendEmptyMessage(3);
            else
                messageHandler.sendEmptyMessageDelayed(1, 150L);
            messageHandler.sendEmptyMessage(5);
        }
    }




    /**
     * Called when a save finishes. The save progress is closed, and if the file was saved under a
     * new name that name becomes filePath and is added to recent files. A pending exit request
     * then closes the show through message 11.
     */
    @Override
    public final void onCellTapped(int result) {
        DebugGuards.guardCheck();
        dismissProgressFragment(FileType.SAVE);
        if (savePath != null) {
            if (!savePath.equals(filePath)) {
                filePath = savePath;
                RecentFileManager.getInstance();
                RecentFileManager.addRecentFile(this, filePath);
            }
        }
        // On the uploader device type a successful save (result 1) is followed by an upload.
        // Trace: the first save has encryptSaved false and starts the upload; its callback sets
        // encryptSaved and, for a document without a password, calls saveCurrentFile; that save
        // returns here with encryptSaved true and shows the success or failure result.
        if( PortingUtil.deviceType == PortingUtil.DeviceType.DOORAY )
        {
            new StringBuilder("onSaveDoc() bOk=").append(result).append(", mIsEncryptionSaved=").append(encryptSaved);
            DebugGuards.guardSave();

            if( result == 1) {
                if (encryptSaved)
                {
                    if (uploadFailed) {
                        // After a failed upload the document is forced to count as modified so it
                        // still needs saving.
                        EvInterface.getInterface().ISetForceDocumentModified(true);
                        // A failure reason of exactly "user cancel" shows a toast; any other
                        // reason shows the failure dialog, whose positive button retries through
                        // saveAs.
                        if (uploadReason.contentEquals("user cancel"))
                            Toast.makeText(this, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                        else {
                            showAlertDialog(DialogType.DOORAY_UPLOAD_FAIL, new Object[]{dialogClickListener});
                        }
                    } else
                        showAlertDialog(DialogType.DOORAY_UPLOAD_SUCCESS, new Object[]{new DialogInterface.OnClickListener() {

                            // OK on the success dialog exits the show through message 11.
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                messageHandler.sendEmptyMessage(11);
                            }
                        }});
                }
                else
                {
                    try {
                        DoorayUploader.getInstance(this).upload(new DoorayUploader.UploadListener() {
                                @Override
                                public void onUploadResult(boolean result, String error) {
                                    new StringBuilder("OnUploadResult() result=").append(result).append(", reason=").append(error);
                                    DebugGuards.guardSave();

                                    // The upload outcome is stored before anything else so the
                                    // nested save that follows can report it.
                                    uploadFailed = !result;
                                    uploadReason = error;
                                    encryptSaved = true;

                                    if (isPasswordDocument == false) {
                                        encryptSaved = true;
                                        saveCurrentFile();
                                    } else {
                                        if (uploadFailed == false) {
                                            showAlertDialog(DialogType.DOORAY_UPLOAD_SUCCESS, new Object[0]);
                                        }
                                        else {
                                            if (uploadReason.contentEquals("user cancel"))
                                                Toast.makeText(SlideShowActivity.this, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                            else
                                                showAlertDialog(DialogType.DOORAY_UPLOAD_FAIL, new Object[]{dialogClickListener});
                                        }
                                    }
                                }
                            });
                    } catch (Exception e) {
                    }
                }
            }

        }

        if (exitRequested) {
            messageHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Only command 14 is handled: it arms slideEndPending, stops queued slide show events and asks
     * for the finished screen through message 8.
     */
    @Override
    public final void onCommandExecuted(int command) {
        if (command == 14) {
            slideEndPending = true;
            SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_STOP);
            messageHandler.sendEmptyMessage(8);
        }
    }

    @Override
    @Deprecated
    public final void onRangeChanged(int i1, int i2, int i3, int i4) {}

    @Override
    @Deprecated
    public final void onObjectPointsChanged(EV.EDITOR_OBJECT_POINTARRAY pointarray) {}

    @Override
    @Deprecated
    public final void onZoom(int i1) {}

    @Override
    @Deprecated
    public final void onUndoStateChanged() {}

    @Override
    @Deprecated
    public void onEditCopyCut(int i1, int i2, int i3, String s1, String s2, int i4) {}

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Activity Override
    //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before setContentView, as Android rejects window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show);
        DebugGuards.guardSave();


        isRemoteControl = false;

        rootLayout = (RelativeLayout) findViewById(R.id.slide_show_main);

        try
        {
            // Looking up android.view.ExternalSurfaceView by name checks whether the platform has
            // it; only then is an external surface view added hidden at the bottom of the root
            // layout. A missing class is caught and setup goes on.
            Class.forName("android.view.ExternalSurfaceView");
            SlideShowExternalSurfaceView slideShowExternalSurfaceView = new SlideShowExternalSurfaceView(this);
            slideShowExternalSurfaceView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(slideShowExternalSurfaceView, 0, params);
        }
        catch (ClassNotFoundException | NullPointerException e)
        {
            e.getStackTrace();
            DebugGuards.printStackTrace();
        }

        // Baseline for onConfigurationChanged, which only replays the touch when the orientation
        // really changed.
        lastOrientation = getResources().getConfiguration().orientation;

        evInterface = EvInterface.getInterface();
        // Without an engine interface nothing can be shown, so the activity closes at once.
        if (evInterface == null) {
            finish();
            return;
        }

        Intent intent = getIntent();

        isPpsFile = intent.getBooleanExtra("key_pps_file", false);
        filePath = intent.getStringExtra("PPT_FILEPATH");

        interfaceHandleAddress = intent.getLongExtra("InterfaceHandleAddress", 0L);
        startPage = intent.getIntExtra("START_PAGE_NUM",  0);
        currentStartPage = intent.getIntExtra("START_CURRENT_PAGE",  0);
        // A start page of 0 means none was given; both the start page and the renderer's first
        // page then become 1.
        if(startPage == 0) {
            startPage = 1;
            currentStartPage = 1;
        }

        lastPage = intent.getIntExtra("LAST_PAGE_NUM",  0);
        // totalPages still holds its initial 0 here, so a missing last page stays 0 and the
        // engine-based fallback below fills it in.
        if(lastPage == 0) {
            lastPage = totalPages;
        }
        isPasswordDocument = intent.getBooleanExtra("PASSWORD_DOCUMENT", false);
        intCmd = intent.getIntExtra("INTCMD", -1);

        // Landscape runs full screen; portrait keeps the status bar. applyOrientation and
        // onConfigurationChanged keep the same rule later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitOrientation = true;
        } else {
            portraitOrientation = false;
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        new StringBuilder("onCreate m_OrientationPortrait = ").append(portraitOrientation);
        DebugGuards.guardSave();

        // INTCMD is read a second time into interfaceHandleMode. When no handle was passed, the
        // engine makes one; with mode -1 it is kept in the field, otherwise it is handed back to
        // the engine as its native handle.
        interfaceHandleMode = intent.getIntExtra("INTCMD", -1);
        if (interfaceHandleAddress == 0L) {
            long nativeHandle = evInterface.IInitInterfaceHandleAddress();

            if (interfaceHandleMode == -1) {
                interfaceHandleAddress = nativeHandle;
            } else {
                evInterface.setNativeInterfaceHandle(nativeHandle);
            }
        }

        // The engine is pointed at this handle before any further engine call in this method.
        evInterface.SetInterfaceHandleAddress(getInterfaceHandle());

        // With an explicit range the shown page count is its length, for example start 3 and last
        // 7 give 5 pages; otherwise the whole document is shown and lastPage becomes its page
        // count.
        if (lastPage != 0) {
            totalPages = lastPage - startPage + 1;
        } else {
            totalPages = evInterface.IGetConfig().nTotalPages;
            lastPage = totalPages;
        }
        int nCurPage = evInterface.IGetConfig().nCurPage;

        // A normal document with no current page cannot be shown, so finish() is requested; PPS
        // files are opened later in this method and so skip the check.
        if(nCurPage <= 0 && isPpsFile == false) {
            finish();
        }

        thumbnailAdapter = SlideDragNDropAdapter.obtain(this);

        // Registers this activity with the engine so the draw, edit and PPT callbacks above reach
        // it.
        EvInterface.getInterface().ISetEngineListener(null, SlideShowActivity.this, this);
        EvInterface.getInterface().ISetListener(null, SlideShowActivity.this, null);


        glSlideView = (SlideShowGLSurfaceView) findViewById(R.id.slide_show_gl_image);
        // Media-overlay Z order puts the GL surface above the plain surface view beneath it in the
        // same window.
        glSlideView.setZOrderMediaOverlay(true);

        slideImageView = (SlideShowSurfaceView) findViewById(R.id.slide_show_image);

        // In remote-control mode the controls live in a draggable panel, and the fields below are
        // re-pointed to that panel's views after the normal ones are hidden.
        if (isRemoteControl) {
            getLayoutInflater().inflate(R.layout.slide_show_remote_ctrl, rootLayout, true);
            remoteCtrlRoot = (RelativeLayout) findViewById(R.id.slide_show_remote_ctrl_root);
            remoteCtrlRoot.setOnTouchListener(remoteTouchListener);
        }

        pointerDrawView = (PointerDrawView) findViewById(R.id.slide_show_pointer_draw);

        modeLayout = (LinearLayout) findViewById(R.id.slide_show_mode_layout);
        modeImage = (MarkerModeImageView) findViewById(R.id.slide_show_mode);
        if (isRemoteControl) {
            modeImage.setVisibility(View.INVISIBLE);
            modeImage = (MarkerModeImageView) findViewById(R.id.slide_show_remote_ctrl_mode);
        }


        prevButton = (ImageView) findViewById(R.id.slide_show_page_prev);
        pageSeekBar = (SeekBar) findViewById(R.id.slide_show_preview_seekbar);
        pageSeekBar.setOnTouchListener(seekBarTouchListener);
        pageSeekBar.setOnSeekBarChangeListener(seekBarListener);
        nextButton = (ImageView) findViewById(R.id.slide_show_page_next);
        closeButton = (ImageView) findViewById(R.id.slide_show_close);
        // The remote panel takes the seek bar out of the page-move row and puts a page-number text
        // between the arrows, which updateSeekProgress fills as "current/total".
        if (isRemoteControl) {
            closeButton.setVisibility(View.GONE);
            closeButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_close);

            closeLayout = (LinearLayout) findViewById(R.id.slide_show_close_layout);

            LinearLayout pageMoveLayout = (LinearLayout) findViewById(R.id.slide_show_page_move_layout);

            // remove the seek bar from the page move layout
            pageMoveLayout.removeView(pageSeekBar);

            pageMoveLayout.setGravity(Gravity.CENTER);

            pageNumText = new TextView(this);
            pageNumText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            pageNumText.setTextColor(Color.BLACK);
            if(pageMoveLayout.getChildCount() > 1)
                pageMoveLayout.addView(pageNumText, 1);
        }
        prevButton.setOnTouchListener(pageButtonTouchListener);
        nextButton.setOnTouchListener(pageButtonTouchListener);

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);

        optionCtrlLayout = (LinearLayout) findViewById(R.id.slide_show_option_ctrl_layout);
        settingsButton = (ImageView) findViewById(R.id.slide_show_settings);
        eraserButton = (ImageView) findViewById(R.id.slide_show_eraser);
        eraserAllButton = (ImageView) findViewById(R.id.slide_show_eraserall);
        if (isRemoteControl) {
            settingsButton.setVisibility(View.INVISIBLE);
            eraserButton.setVisibility(View.INVISIBLE);
            eraserAllButton.setVisibility(View.INVISIBLE);

            settingsButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_settings);
            eraserButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_eraser);
            eraserAllButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_eraserall);
        }

        slideVideoButton = (ImageView) findViewById(R.id.slide_video_btn);
        videoView = (VideoView) findViewById(R.id.videoview);

        // The video view is kept on top of the slide surfaces so a played clip is not covered.
        videoView.setZOrderOnTop(true);

        // Each surface gets its own gesture processor; both share videoListener for page turns and
        // video lookups and are told about every mode change.
        glSlideController = new SlideShowGestureProc(SlideShowActivity.this, videoListener, glSlideView, slideImageView,
                pointerDrawView, true);
        glSlideView.setSlideShowSurfaceViewListener(glSurfaceListener);

        surfaceSlideController = new SlideShowGestureProc(SlideShowActivity.this, videoListener, glSlideView, slideImageView,
                pointerDrawView, false);
        slideImageView.setSlideShowSurfaceViewListener(surfaceListener);

        // The GL renderer reports start, page changes, end and drawn pages to rendererListener.
        glSlideView.renderer.listener = rendererListener;

        lastSlideImage = (SurfaceView) findViewById(R.id.last_slide_show_image);
        finishedText = (TextView) findViewById(R.id.slide_show_finished);

        // The last-slide image is shown on the finished screen; swiping it resumes or closes the
        // show.
        lastSlideImage.setOnTouchListener(thumbnailTouchListener);

        pageHistory = new Stack<>();

        modeImage.setOnLongClickListener(toolLongClickListener);
        settingsButton.setOnLongClickListener(toolLongClickListener);
        eraserButton.setOnLongClickListener(toolLongClickListener);
        eraserAllButton.setOnLongClickListener(toolLongClickListener);

        layoutToolButtons();

        pointerOptionLayout = (LinearLayout) findViewById(R.id.slide_show_pointer_option);

        if (isRemoteControl)
            pointerOptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PointerOptionLayoutListener(this));

        markerColor01 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color01);
        markerColor02 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color02);
        markerColor03 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color03);
        markerColor04 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color04);
        markerColor05 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color05);
        markerColor01.applyColor(getResources().getColor(R.color.slideshow_pointer_color01));
        markerColor02.applyColor(getResources().getColor(R.color.slideshow_pointer_color02));
        markerColor03.applyColor(getResources().getColor(R.color.slideshow_pointer_color03));
        markerColor04.applyColor(getResources().getColor(R.color.slideshow_pointer_color04));
        markerColor05.applyColor(getResources().getColor(R.color.slideshow_pointer_color05));
        // The pointer color comes from the intent, which exitSlideShow fills on an earlier run,
        // and defaults to the first swatch's color; its matching swatch is marked selected.
        pointerColor = getIntent().getExtras().getInt("POINTER_COLOR",
                getResources().getColor(R.color.slideshow_pointer_color01));
        savedPointerColor = pointerColor;

        findSelectedMarkerColor().setSelected(true);
        layoutPopup(pointerOptionLayout);

        markerOptionView = (PenDrawOptionsView) findViewById(R.id.slide_show_marker_option);

        if (isRemoteControl) {
            markerOptionView.getViewTreeObserver().addOnGlobalLayoutListener(new MarkerOptionLayoutListener(this));
        }


        markerOptionView.setStyleType(ControlStyles.DocumentType.eSlide);
        Bundle extras = getIntent().getExtras();
        // Marker type and thickness come from the extras exitSlideShow wrote on an earlier run,
        // defaulting to type 0 and thickness 10.
        int markerType = extras.getInt("MARKER_TYPE", 0);
        int thickNessKey = extras.getInt("MARKER_THICKNESS", 10);
        extras.getInt("MARKER_COLOR", getResources().getColor(R.color.color_black));
        markerOptionView.setPenModeFromPrefs(markerType, thickNessKey);
        layoutPopup(markerOptionView);

        Bundle exras = getIntent().getExtras();
        int pen = exras.getInt("PEN_THICKNESS", 5);
        int penHeohyeong = exras.getInt("HIGHLIGHT_THICKNESS", 31);
        int rulerHeohyeong = exras.getInt("RULER_THICKNESS", 5);

        // Thicknesses are restored for option types 0, 1 and 3; getPenTypeCode maps those to
        // engine pen types 2, 5 and 8.
        markerOptionView.setThicknessForType(0, pen);
        markerOptionView.setThicknessForType(1, penHeohyeong);
        markerOptionView.setThicknessForType(3, rulerHeohyeong);

        initSeekProgress();

        // A PPS file is opened here rather than by a caller. The GL view stays hidden until
        // onEditBegin, and saveTempPath tries the configured temp directory, then tempDirName,
        // then tempDirectory, then baseDir.
        if(isPpsFile == true) {
            glSlideView.setVisibility(View.GONE);

            int documentType = DisplayUtils.getDisplayMode(getResources());

            filePath = intent.getStringExtra("key_pps_file_path");

            if (FileTypes.tempDirectory.length() > 0) {
                saveTempPath = FileUtils.resolveDir(FileTypes.tempDirectory, true, this);
            }

            if ( saveTempPath == null) {
                saveTempPath = FileUtils.resolveDir(StoragePaths.PathConstants.tempDirName, false, this);
                if( saveTempPath == null) {
                    saveTempPath = FileUtils.resolveDir(StoragePaths.PathConstants.tempDirectory, true, this);
                    if (saveTempPath == null) {
                        saveTempPath = StoragePaths.PathConstants.baseDir;
                    }
                }
            }

            // A folder per interface handle keeps each opened document's temp files apart, for
            // example a temp root of /x/tmp becomes /x/tmp/ plus the handle plus a slash.
            saveTempPath = FileUtils.withTrailingSlash(saveTempPath);
            saveTempPath += getInterfaceHandle() + "/";              // Temp 경로와 InterfaceHandel 값으로 임시폴더 생성

            FileUtils.resolveDir(saveTempPath, true, this);

            // The engine is initialised and the file opened at the full display size; results come
            // back through the engine callbacks above.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            evInterface.IInitialize(size.x, size.y, 200);

            // On the uploader device type the file is attached to the uploader first; if that
            // throws, the whole app stack is cleared.
            if( PortingUtil.deviceType == PortingUtil.DeviceType.DOORAY )
            {
                try
                {
                    DoorayUploader.getInstance(this);
                    DoorayUploader.attachFile(filePath);
                }
                catch (Exception e)
                {
                    AppStackManager.getInstance();
                    AppStackManager.clearAll();
                }
            }

            evInterface.IOpen(filePath, size.x, size.y, 32, documentType, 1, saveTempPath, null);
        }

        modeOptionLayout = (LinearLayout) findViewById(R.id.slide_show_mode_option);

        slideModeButton = (ImageView) findViewById(R.id.slide_show_mode_slide);
        pointerModeButton = (ImageView) findViewById(R.id.slide_show_mode_pointer);
        markerModeButton = (ImageView) findViewById(R.id.slide_show_mode_marker);
        inkViewFrame = (FrameLayout) findViewById(R.id.broadcast_mode_ink_view);
        inkModeButton = (ImageView) findViewById(R.id.slide_show_mode_ink);
        inkOnOffButton = (ImageView) findViewById(R.id.slide_show_mode_ink_onoff);
        inkOnOffButton.setVisibility(View.GONE);
        if (isRemoteControl) {
            modeOptionLayout.setVisibility(View.INVISIBLE);
            modeOptionLayout = (LinearLayout) findViewById(R.id.slide_show_mode_ctrl_layout);

            slideModeButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_slide);
            pointerModeButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_pointer);
            markerModeButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_marker);
            inkViewFrame = (FrameLayout) findViewById(R.id.broadcast_mode_ink_view2);
            inkModeButton = (ImageView) findViewById(R.id.slide_show_mode_ink2);
        }

        // Devices without marker support lose the marker button in the mode menu.
        if(PortingUtil.isMarkerSupported() == false)
        {
            markerModeButton.setVisibility(View.GONE);
        }

        slideModeButton.setOnLongClickListener(new SlideModeTooltipListener(this));
        markerModeButton.setOnLongClickListener(new MarkerModeTooltipListener(this));
        pointerModeButton.setOnLongClickListener(new PointerModeTooltipListener(this));
        inkModeButton.setOnLongClickListener(new InkModeTooltipListener(this));

        slideModeButton.setOnTouchListener(modeTouchListener);
        markerModeButton.setOnTouchListener(modeTouchListener);
        pointerModeButton.setOnTouchListener(modeTouchListener);
        inkModeButton.setOnTouchListener(modeTouchListener);

        layoutPopup(modeOptionLayout);
        // Ink state is applied before the first mode change, and changeMode(1, true) runs because
        // currentMode still holds 0.
        setInkVisible(inkEnabled);
        changeMode(1, true);

        // Outside standalone builds the opened PPS is registered with the application under its
        // handle; finish and onDestroy clear that entry.
        if(!PortingUtil.isStandalone && isPpsFile == true)
            ((MainApplication) getApplication()).storeEntry(this, getInterfaceHandle(), intCmd);

        evInterface.ISetInfraPenShow(intent.getBooleanExtra("PEN_SHOW", intent.getBooleanExtra("PEN_SHOW", false)));

        if (isPpsFile)
            AppStackManager.getInstance().setActivityRef((Object) this);

        // The watermark image is shown only when the SDK reports one.
        if(SdkManager.getInstance().hasWaterMark())
            findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the texts of the pen-save dialog after a locale change. dialogId and alertDialog
     * come from the last onCreateDialog; other ids leave everything as it is.
     */
    @Override
    public final void onLocaleChanged(int locale) {
        switch (dialogId) {
            case 37:
                alertDialog.setTitle(R.string.dm_slide_show_marker_annotation);
                // falls through to update the message and buttons as well
            case 38:
                alertDialog.setMessage(getString(R.string.dm_slide_show_draw_conform));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_yes);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_no);
                break;
        }
    }


    /**
     * Portrait drops the fullscreen flag and landscape sets it, the same rule onCreate uses.
     */
    @Override
    public final void applyOrientation(int newOrientation) {
        FileTypes.FeatureFlags.allowsEncryption();

        if (newOrientation == Configuration.ORIENTATION_PORTRAIT)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Marks that the process should terminate, which finish() passes back in the result, and shows
     * the not-enough-memory exit dialog 100 ms later.
     */
    @Override
    public final void onEditEnd() {
        needTerminate = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAlertDialog(DialogType.ERROR_EXIT, new Object[]{Integer.valueOf(R.string.cm_not_enough_memory)});
            }
        }, 100L);
    }

    /**
     * Lays out the settings, eraser and erase-all buttons as a chain after the mode icon. Portrait
     * puts them in a row to the right, at 44x40 dp each; landscape stacks them in a column below,
     * at 56x40 dp each. The remote panel keeps its own layout.
     */
    private void layoutToolButtons()
    {
        if (isRemoteControl)
            return;

        if (portraitOrientation) {
            int width = DisplayUtils.dpToPx(this, 44.0f);
            int height = DisplayUtils.dpToPx(this, 40.0f);
            int topMargin = DisplayUtils.dpToPx(this, 2.67f);
            int leftMargin = DisplayUtils.dpToPx(this, 4.0f);

            RelativeLayout.LayoutParams param_settings = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams param_eraser = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams param_eraserall = new RelativeLayout.LayoutParams(width, height);

            param_settings.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_mode);
            param_settings.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_mode);
            param_settings.topMargin = topMargin;
            param_settings.leftMargin = leftMargin;

            param_eraser.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_settings);
            param_eraser.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_settings);
            param_eraser.topMargin = topMargin;
            param_eraser.leftMargin = leftMargin;

            param_eraserall.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_eraser);
            param_eraserall.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_eraser);
            param_eraserall.topMargin = topMargin;
            param_eraserall.leftMargin = leftMargin;

            // apply
            settingsButton.setLayoutParams(param_settings);
            eraserButton.setLayoutParams(param_eraser);
            eraserAllButton.setLayoutParams(param_eraserall);
        }
        // landscape
        else {
            int width = DisplayUtils.dpToPx(this, 56.0f);
            int height = DisplayUtils.dpToPx(this, 40.0f);
            int topMargin = DisplayUtils.dpToPx(this, 3.33f);
            int leftMargin = DisplayUtils.dpToPx(this, 3.0f);

            RelativeLayout.LayoutParams param_settings = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams param_eraser = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams param_eraserall = new RelativeLayout.LayoutParams(width, height);

            param_settings.addRule(RelativeLayout.BELOW, R.id.slide_show_mode);
            param_settings.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_mode);
            param_settings.topMargin = topMargin;
            param_settings.leftMargin = leftMargin;

            param_eraser.addRule(RelativeLayout.BELOW, R.id.slide_show_settings);
            param_eraser.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_settings);
            param_eraser.topMargin = topMargin;
            param_eraser.leftMargin = leftMargin;

            param_eraserall.addRule(RelativeLayout.BELOW, R.id.slide_show_eraser);
            param_eraserall.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_eraser);
            param_eraserall.topMargin = topMargin;
            param_eraserall.leftMargin = leftMargin;

            // apply
            settingsButton.setLayoutParams(param_settings);
            eraserButton.setLayoutParams(param_eraser);
            eraserAllButton.setLayoutParams(param_eraserall);
        }
        settingsButton.requestLayout();
        eraserButton.requestLayout();
        eraserAllButton.requestLayout();
    }

    /**
     * Returns the handle from wherever onCreate stored it: this activity for mode -1, otherwise
     * the engine.
     */
    protected final long getInterfaceHandle() {
        if (interfaceHandleMode == -1)
            return interfaceHandleAddress;
        return evInterface.getNativeInterfaceHandle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // When the orientation really changed and a GL touch in state 4 is under way, the last
        // recorded point is replayed to the GL controller as an event of type 2 and its touch
        // count is reset, so the gesture resumes after rotation.
        if (lastOrientation != getResources().getConfiguration().orientation) {
            lastOrientation = getResources().getConfiguration().orientation;

            // replay the last touch point when the screen rotates during a touch
            SlideShowGestureProc controller = glSlideController;
            controller.screenRotated = true;
            if (controller.isTouching && controller.touchState == 4) {
                // Each history array's last index gives the latest sample, for example a length of
                // 5 gives index 4.
                int lastX = controller.historyX.length - 1;
                int lastY = controller.historyY.length - 1;
                int lastTime = controller.historyTime.length - 1;
                int lastPressure = controller.historyToolType.length - 1;
                controller.touchTracker.setActive(true);
                controller.replayTouch(2, controller.historyX[lastX], controller.historyY[lastY],
                        controller.historyTime[lastTime], controller.historyToolType[lastPressure]);
                controller.touchCount = 0;
            }
        }

        // Page buttons may have been left pressed or disabled by a touch that rotation cut off, so
        // both are reset.
        nextButton.setSelected(false);
        prevButton.setSelected(false);

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
        finishedText.setText(R.string.dm_slideshow_finished);

        pauseVideoIfPlaying();
        super.onConfigurationChanged(newConfig);
        new StringBuilder("onConfigurationChanged m_OrientationPortrait = ").append(portraitOrientation);
        DebugGuards.guardSave();
        new StringBuilder("onConfigurationChanged getResources().getConfiguration().orientation = ")
                .append(getResources().getConfiguration().orientation);
        DebugGuards.guardSave();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitOrientation = true;
        } else {
            portraitOrientation = false;

            // isInMultiWindowMode needs API 24; in landscape multi-window the root gets 80 px of
            // top padding, otherwise none.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if( isInMultiWindowMode() )
                    rootLayout.setPadding(0,80,0,0);
                else
                    rootLayout.setPadding(0,0,0,0);
            }
        }

        // Popups and tool buttons are laid out again for the new orientation.
        layoutPopup(modeOptionLayout);
        layoutPopup(pointerOptionLayout);
        layoutPopup(markerOptionView);
        layoutToolButtons();

    }

    /**
     * The pen button steps through the same order as the settings button: slide opens the menu,
     * pointer opens pointer options, marker opens marker options, eraser returns to marker. The
     * eraser button toggles between eraser and marker.
     */
    public void onButtonClick(View v) {
        pauseVideoIfPlaying();
        if (v == modeMenuButton) {
            changeMode(7, true);
        }
        else if(v == penMenuButton) {
            if(currentMode == 1)
                changeMode(7, true);
            else if(currentMode == 2)
                changeMode(3, true);
            else if(currentMode == 4)
                changeMode(5, true);
            else if(currentMode == 6)
                changeMode(4, true);
        }
        else if(v == eraserMenuButton) {
            if(eraserMenuButton.isSelected() == true)
                changeMode(4, true);
            else
                changeMode(6, true);
        }
        else if(v == eraseAllMenuButton) {
            if(eraserMenuButton != null)
                eraserMenuButton.setSelected(false);
            evInterface.IInfraPenAllErase(false);
            // currentMode is set to 6 so changeMode(4) is not skipped when already in marker mode,
            // and the eraser buttons are re-read after the erase.
            currentMode = 6;
            changeMode(4, true);
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Mode Change Listener
    //
    ///////////////////////////////////////////////////////////////////////////

    private void layoutPopup(Object root) {
        // Places the pointer or marker option popup with fixed margins for the orientation; any
        // other view, such as the mode menu, is left alone. For example the pointer popup sits
        // 35.33 dp down and 61 dp in from the left in landscape.
        if (isRemoteControl)
            return;

        if (root instanceof LinearLayout) {
            if (pointerOptionLayout == (LinearLayout) root) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (portraitOrientation) {
                    lp.topMargin = DisplayUtils.dpToPx(this, 44.0f);
                    lp.leftMargin = DisplayUtils.dpToPx(this, 0.0f);
                } else {
                    lp.topMargin = DisplayUtils.dpToPx(this, 35.33f);
                    lp.leftMargin = DisplayUtils.dpToPx(this, 61.0f);
                }
                pointerOptionLayout.setLayoutParams(lp);
                return;
            }
        }

        if (root instanceof PenDrawOptionsView) {
            if (markerOptionView == (PenDrawOptionsView) root) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (portraitOrientation) {
                    lp.topMargin = DisplayUtils.dpToPx(this, 44.0f);
                    lp.leftMargin = DisplayUtils.dpToPx(this, 0.0f);
                } else {
                    lp.topMargin = DisplayUtils.dpToPx(this, 0.0f);
                    lp.leftMargin = DisplayUtils.dpToPx(this, 61.0f);
                }
                markerOptionView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Matches pointerColor against the five swatches in order and returns the first one with the
     * same color, or null when none matches.
     */
    private MarkerColorImageView findSelectedMarkerColor() {
        if (pointerColor == markerColor01.getColor())
            return markerColor01;
        if (pointerColor == markerColor02.getColor())
            return markerColor02;
        if (pointerColor == markerColor03.getColor())
            return markerColor03;
        if (pointerColor == markerColor04.getColor())
            return markerColor04;
        if (pointerColor == markerColor05.getColor())
            return markerColor05;
        return null;
    }

    /**
     * Colors 2 to 5 have their own pointer icons; the first swatch's color and any unmatched color
     * use the red one.
     */
    private void updatePointerIcon() {
        if (pointerColor == markerColor02.getColor())
            modeImage.setImageResource(R.drawable.slideshow_pointer_yellow_selector);
        else if (pointerColor == markerColor03.getColor())
            modeImage.setImageResource(R.drawable.slideshow_pointer_green_selector);
        else if (pointerColor == markerColor04.getColor())
            modeImage.setImageResource(R.drawable.slideshow_pointer_blue_selector);
        else if (pointerColor == markerColor05.getColor())
            modeImage.setImageResource(R.drawable.slideshow_pointer_violet_selector);
        else
            modeImage.setImageResource(R.drawable.slideshow_pointer_red_selector);
    }

    /**
     * Pointer modes 2 and 3 first set the red icon and then let updatePointerIcon pick the icon
     * for the current color. Marker, marker-option and eraser modes tint the pen icon with the
     * marker color. Modes 0, 7 and 8 leave the icon unchanged.
     */
    private void updateModeIcon(int newMode) {
        switch (newMode) {
            case 1:
                modeImage.setImageResource(R.drawable.show_ico_general_n);
                break;
            case 2:
            case 3:
                modeImage.setImageResource(R.drawable.show_ico_pointer_red_n);
                updatePointerIcon();
            	break;
            case 4:
            case 5:
            case 6:
                modeImage.setColor(markerOptionView.getColor());
                modeImage.setImageResource(R.drawable.slideshow_pen_selector);
                break;
        }
    }

    /**
     * Pen draw mode is switched on before type, size and color are set, and the page is redrawn
     * last so the change shows. Type 5 draws at half opacity (128 of 255), every other type fully
     * opaque.
     */
    private void applyPenSettings(int type, int thickness, int color) {
        evInterface.ISetInfraPenDrawMode(1);
        evInterface.ISetPenMode(type, true);
        evInterface.ISetPenSize(thickness);
        evInterface.ISetPenColor(color);

        if(type == 5)
            evInterface.ISetPenTransparency(128); // 펜 투명도
        else
            evInterface.ISetPenTransparency(255); // 펜 투명도

        evInterface.IEditPageRedrawBitmap();
    }

    /**
     * Maps the option view's pen type to the engine's code: 0 to 2, 1 to 5, 2 to 1, 3 to 8, and
     * anything else to 0.
     */
    private int getPenTypeCode() {
        int type = 0;
        switch (markerOptionView.getType()) {
        case 0: type = 2; break;
        case 1: type = 5; break;
        case 2: type = 1; break;
        case 3: type = 8; break;
        }
        return type;
    }

    public final void resetToSlideMode() {
        changeMode(1, true);
    }

    // Modes: 1 slide, 2 pointer, 3 pointer option, 4 marker, 5 marker option, 6 eraser, 7 menu, 8 finished
    private void changeMode(int newMode, boolean hideMode)
    {
        // Asking for the current mode does nothing, so callers that must re-run a mode set
        // currentMode to something else first.
        if (currentMode == newMode)
            return;

        if(exiting == true)
            return;

        // Both selection states are cleared here and set again only by the modes that need them.
        settingsButton.setSelected(false);
        eraserButton.setSelected(false);

        updateModeIcon(newMode);

        if(modeLayout != null)
            modeLayout.setVisibility(View.VISIBLE);
        if(optionCtrlLayout != null)
            optionCtrlLayout.setVisibility(View.VISIBLE);

        // A user-driven mode change stops queued slide show events while the GL view is showing.
        // The auto-hide timer passes false so hiding the controls never stops a running effect.
        if (   hideMode
            && glSlideView.getVisibility() == View.VISIBLE
            && SlideSettingsManager.getInstance().hasPendingEvent(false))
        {
            SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_STOP);
        }

        // Modes without a case, such as 0 used by saveToPath, fall back to the slide table.
        int[] visibilities = SlideVisibility.MODE_SLIDE;

        switch (newMode) {
        case 1:
            if(optionCtrlLayout != null)
                optionCtrlLayout.setVisibility(View.GONE);
            break;

        case 2:
            visibilities = SlideVisibility.MODE_POINTER;
            settingsButton.setContentDescription(getString(R.string.slide_show_tooltip_pen_setting));
            pointerDrawView.setColor(pointerColor);
            break;

        case 3:
            visibilities = SlideVisibility.MODE_POINTER_OPTION;
            settingsButton.setSelected(true);
            break;

        case 4:
            // Eraser and erase-all are enabled only when the engine reports pen data on the
            // current page.
            int currentPage = evInterface.IGetConfig().nCurPage;
            int drawCount = evInterface.IIsPenDataForSlideShow(currentPage);
            boolean isErasable = drawCount > 0;

            eraserButton.setEnabled(isErasable);
            eraserAllButton.setEnabled(isErasable);

            visibilities = SlideVisibility.MODE_MARKER;
            settingsButton.setContentDescription(getString(R.string.slide_show_tooltip_pen_setting));

            int type = getPenTypeCode();
            // The thickness is scaled by 72/10 with integer division, for example 10 gives 72 and
            // 3 gives 21.
            int thickness = markerOptionView.getThickness() * 72 / 10;
            int color = markerOptionView.getColor();
            markerOptionView.getTransparency();

            applyPenSettings(type, thickness, color);

            if (evInterface.IsPenDrawFrameShow() == false)
                evInterface.ISetInfraPenShow(true);
            break;

        case 5:
            visibilities = SlideVisibility.MODE_HIGHLIGHT;
            settingsButton.setSelected(true);
            break;

        case 6:
            visibilities = SlideVisibility.MODE_ERASER;
            eraserButton.setSelected(true);
            // Eraser mode switches the engine to pen mode 10; the other settings from marker mode
            // stay as they are.
            evInterface.ISetPenMode(10, true);
            break;

        case 7:
            // Opening the menu starts the 3 s auto-hide timer and marks the button of the mode it
            // came from; marker and eraser both mark the marker button.
            hideControlsTimer.start();
            visibilities = SlideVisibility.MODE_MENU;
            slideModeButton.setSelected(false);
            pointerModeButton.setSelected(false);
            markerModeButton.setSelected(false);
            if(currentMode == 1)
                slideModeButton.setSelected(true);
            else if(currentMode == 2)
                pointerModeButton.setSelected(true);
            else if(currentMode == 4 || currentMode == 6)
                markerModeButton.setSelected(true);

            // Password-protected documents cannot be drawn on, so the menu loses marker and ink
            // and the pointer button takes the right-edge background.
            if (isPasswordDocument) {
                if(markerModeButton.getVisibility() == View.VISIBLE || inkViewFrame.getVisibility() == View.VISIBLE) {
                    markerModeButton.setVisibility(View.GONE);
                    inkViewFrame.setVisibility(View.GONE);
                    pointerModeButton.setBackgroundResource(R.drawable.btn_multi_right_selector_slide);
                }
            }
            break;

        case 8:
            hideControlsTimer.cancel();
            visibilities = SlideVisibility.MODE_HIDDEN;
            break;
        }


        // The close layout is updated using the new mode before currentMode changes.
        updateCtrlLayout(newMode);

        // currentMode is set before the visibilities below, which test it.
        currentMode = newMode;
        glSlideController.setMode(currentMode);
        surfaceSlideController.setMode(currentMode);

        // Index 0 of the table drives the mode icon and close button, 1 settings, 2 both erasers,
        // 3 the page buttons and page text, 4 to 6 the mode, pointer and marker popups.
        modeImage.setVisibility(visibilities[0]);
        closeButton.setVisibility(visibilities[0]);
        settingsButton.setVisibility(visibilities[1]);
        eraserAllButton.setVisibility(visibilities[2]);
        eraserButton.setVisibility(visibilities[2]);
        prevButton.setVisibility(visibilities[3]);
        nextButton.setVisibility(visibilities[3]);
        if (pageNumText != null)
            pageNumText.setVisibility(visibilities[3]);


        modeOptionLayout.setVisibility(visibilities[4]);
        pointerOptionLayout.setVisibility(visibilities[5]);
        markerOptionView.setVisibility(visibilities[6]);

        // The pointer overlay is shown in the pointer modes and hidden in all others except the
        // menu, where it keeps its state so the pointer stays visible behind the menu.
        if (currentMode == 2 || currentMode == 3) {
            pointerDrawView.setVisibility(View.VISIBLE);
        } else if (currentMode != 7) {
            pointerDrawView.setVisibility(View.GONE);
        }

        // The finished screen keeps only the close button; slide mode hides the seek bar without
        // freeing its space and removes the close button; every other mode shows the seek bar.
        if (currentMode == 8) {
            closeButton.setVisibility(View.VISIBLE);
            pageSeekBar.setVisibility(View.INVISIBLE);
            if(modeLayout != null)
                modeLayout.setVisibility(View.GONE);
            if(optionCtrlLayout != null)
                optionCtrlLayout.setVisibility(View.GONE);
        }
        else if (currentMode == 1) {
            pageSeekBar.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            pageSeekBar.setVisibility(View.VISIBLE);
        }
    }

    public void onClickMode(View v)
    {
        // Any tap here pauses video and stops the auto-hide timer, so the controls stay up while
        // the user works with them.
        pauseVideoIfPlaying();
        hideControlsTimer.cancel();
        if (v == modeImage) {
            changeMode(7, true);
            return;
        }
        if (v == settingsButton) {
            if (currentMode == 1)
                changeMode(7, true);
            else if (currentMode == 2)
                changeMode(3, true);
            else if (currentMode == 4)
                changeMode(5, true);
            else if (currentMode == 6)
                changeMode(4, true);

            // Popups are laid out again after the mode switch; in remote mode they are also moved
            // next to the panel.
            layoutPopup(modeOptionLayout);
            layoutPopup(pointerOptionLayout);
            layoutPopup(markerOptionView);

            if (isRemoteControl) {
                positionPopup(pointerOptionLayout);
                positionPopup(markerOptionView);
            }
        }
        else if (v == eraserButton) {
            if (eraserButton.isSelected() == true)
                changeMode(4, true);
            else
                changeMode(6, true);
        }
        else if (v == slideModeButton) {
            changeMode(1, true);
        }
        else if (v == pointerModeButton) {
            // Choosing pointer mode brings back the last picked color and re-selects its swatch.
            pointerColor = savedPointerColor;

            markerColor01.setSelected(false);
            markerColor02.setSelected(false);
            markerColor03.setSelected(false);
            markerColor04.setSelected(false);
            markerColor05.setSelected(false);

            MarkerColorImageView old = findSelectedMarkerColor();
            old.setSelected(true);

            changeMode(2, true);
        }
        else if (v == markerModeButton) {
            changeMode(4, true);
        }
        else if (v == inkModeButton) {
            // The ink button toggles pen drawing visibility and returns to slide mode.
            setInkVisible(!inkEnabled);
            changeMode(1, true);
        }
    }

    /**
     * Clears every pen drawing, then forces marker mode again by setting currentMode to 6 first so
     * changeMode does not skip it and the eraser buttons are re-read.
     */
    public void onClickEraserAll(View v)
    {
        if(eraserButton != null)
            eraserButton.setSelected(false);
        evInterface.IInfraPenAllErase(false);
        currentMode = 6;
        changeMode(4, true);
    }

    /**
     * Sends one page event in the background behind a non-cancellable loading dialog. The four
     * parameters are direction, page, a third value and a flag where any non-zero value means
     * true. ignoreTouch is set for the duration of the send.
     */
    final class PageChangeTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private Activity activity;

        PageChangeTask(Activity a) {
            this.activity = a;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(this.activity, 4);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(this.activity.getResources().getString(R.string.dm_progress_loading));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(final Object result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            Integer[] params = (Integer[]) objects;
            ignoreTouch = true;
            SlideSettingsManager.getInstance().sendEventWithFlag(params[0], params[1], params[2], params[3] != 0);
            ignoreTouch = false;
            return null;
        }
    }

    /**
     * In the menu the auto-hide timer is restarted so the menu stays up after a page turn. Both
     * page buttons are enabled again afterwards because pageButtonTouchListener disables one of
     * them on touch-down.
     */
    public void onClickPage(View v) {
        hideControlsTimer.cancel();
        if (currentMode == 7)
            hideControlsTimer.start();
        if (v == prevButton)
            moveToPrevPage();
        else if (v == nextButton)
            moveToNextPage();

        if (currentMode == 2)
            pointerDrawView.requestRedraw();

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
    }

    /**
     * Cancels engine work and any queued GL events before closeSlideShow, which may still ask
     * whether to keep pen drawings.
     */
    public void onClickClose(View v)
    {
        evInterface.ICancel();
        hideControlsTimer.cancel();
        if (   glSlideView.getVisibility() == View.VISIBLE
            && SlideSettingsManager.getInstance().hasPendingEvent(false))
        {
            SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_STOP);
        }
        closeSlideShow();
    }

    public void onClickColor(View v) {
    	// The old swatch must be found before pointerColor changes, since findSelectedMarkerColor
    	// matches on pointerColor.
    	View old = findSelectedMarkerColor();
        pointerColor = ((MarkerColorImageView) v).getColor();
        savedPointerColor = pointerColor;
        
        updatePointerIcon();
        changeMode(2, true);

        old.setSelected(false);
        v.setSelected(true);
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    //  Page Navigation
    //
    ///////////////////////////////////////////////////////////////////////////


    public final void setNavigationEnabled(boolean isEnabled)
    {
        prevButton.setEnabled(isEnabled);
        nextButton.setEnabled(isEnabled);
    }

    /**
     * Only matters in marker and eraser modes. When the last drawing on the page is gone while
     * erasing, the screen falls back to marker mode.
     */
    public final void refreshEraserState()
    {
        if (currentMode == 4 || currentMode == 6)
        {
            int currentPage = evInterface.IGetConfig().nCurPage;
            int drawCount = evInterface.IIsPenDataForSlideShow(currentPage);

            boolean isErasable = drawCount > 0;

            eraserButton.setEnabled(isErasable);
            eraserAllButton.setEnabled(isErasable);

            if (currentMode == 6 && isErasable == false)
                changeMode(4, true);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Activity Result
    //
    ///////////////////////////////////////////////////////////////////////////

    private void handleSaveResult(int resultCode, String filePath) {
        // A cancelled save-as also clears exitRequested, so a later save does not unexpectedly
        // close the show.
        if (resultCode == Activity.RESULT_OK) {
            saveToPath(filePath);
        } else {
            exitRequested = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 21 returns a picked marker color, 12 the path chosen on the save-as screen, and
        // 30 the password for a protected file.
        switch (requestCode) {
        case 21:
            if (resultCode == Activity.RESULT_OK) {
               int color = data.getIntExtra("color_value", getResources().getColor(R.color.marker_color01));
               markerOptionView.setOtherColor(color);
            }
            break;

      case 12:
          if (resultCode == Activity.RESULT_OK) {
        	  data.getIntExtra("key_sync_service_type", -1);
        	  String newPath = data.getStringExtra("key_new_file");
        	  handleSaveResult(resultCode, newPath);
          }
          break;
      case 30:
          if (resultCode == Activity.RESULT_OK) {
              applyOpenPassword(data);
          }
          break;
        }

    }

    /**
     * The literal "exit" from the password screen closes the activity; anything else reopens the
     * file with that password into saveTempPath.
     */
    private void applyOpenPassword(Intent data) {
        String password = data.getStringExtra("key_open_password");
        if (TextUtils.equals(password, "exit") == true) {
            finish();
        } else {
            evInterface.IOpenEx( filePath, password, null, 3, saveTempPath, false, false );
        }
    }

    /**
     * Saves to the given path. savePath is kept so onCellTapped can detect a rename, and mode 0
     * drops the current mode so the next changeMode call always runs. After a save under a new
     * name the old path is removed from the engine's opened-file list.
     */
    private void saveToPath(String filePath) {
        handleSaveType(OfficeConstants.SaveType.SAVE);
        showProgressDialog(FileType.SAVE, new Object[]{Boolean.FALSE});
        savePath = filePath;
        changeMode(0, true);

        if( PortingUtil.deviceType == PortingUtil.DeviceType.DOORAY )
            setEncryptZipPassword( Boolean.FALSE );

        evInterface.ISaveDocument(savePath, 0);

        if (!savePath.equals(this.filePath))
            evInterface.DeleteOpenedFileList(this.filePath);
    }

    /**
     * Saves over filePath; the save progress is shown only when PortingUtil.ensureSaveTemp()
     * succeeds. On the uploader device type the zip password is set for encryption first.
     */
    public final void saveCurrentFile() {
        if( PortingUtil.ensureSaveTemp() ) {
            handleSaveType(OfficeConstants.SaveType.SAVE);
            showProgressDialog(FileType.SAVE, new Object[]{Boolean.FALSE});
        }

        if( PortingUtil.deviceType == PortingUtil.DeviceType.DOORAY )
            setEncryptZipPassword( Boolean.TRUE );

        evInterface.ISaveDocument(this.filePath, 8 );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down outside an open option popup closes it, pointer options back to pointer and
        // marker options back to marker, and is consumed so it does not also reach the slide.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect drawnArea = new Rect();
            View visible = null;
            
            if (pointerOptionLayout != null && pointerOptionLayout.getVisibility() == View.VISIBLE)
                visible = pointerOptionLayout;
            else if (modeOptionLayout != null && markerOptionView.getVisibility() == View.VISIBLE)
                visible = markerOptionView;

            if (visible != null) {
                visible.getGlobalVisibleRect(drawnArea);
                if (!drawnArea.contains((int)ev.getX(), (int)ev.getY())) {
                    if (currentMode == 3)
                        changeMode(2, true);
                    else if (currentMode == 5)
                        changeMode(4, true);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Switching to the plain surface shows it, syncs any pending screen change, copies the current
     * bitmap onto it and only then hides the GL view, so a slide is always on screen.
     */
    private void setViewMode(boolean isUseGLES) {
        if (useGles == isUseGLES)
            return;

        useGles = isUseGLES;
        new StringBuilder("setViewMode::m_bIsUseGLES = ").append(useGles);
        DebugGuards.guardSave();

        if (useGles) {
            glSlideView.setVisibility(View.VISIBLE);
        } else {
            slideImageView.setVisibility(View.VISIBLE);
            new StringBuilder("setViewMode::mSlideImage.getWidth() = ").append(slideImageView.getWidth())
                    .append("mSlideImage.getHeight() =").append(slideImageView.getHeight());
            DebugGuards.guardSave();
            syncSlideGl(false);
            slideImageView.drawBitmapToSurface();
            glSlideView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_SPACE:
        case KeyEvent.KEYCODE_ENTER:
            // With no digits typed, Space and Enter turn to the next page. Otherwise the typed
            // number, capped at the page count, is jumped to; for example typing 1 and 2 in an
            // 8-page show jumps to page 8.
            if (numericInput == 0) {
                onClickPage(nextButton);
                break;
            } else {
                if (numericInput > totalPages)
                    numericInput = totalPages;
            }

            if (SlideSettingsManager.getInstance().checkMove(SlideMoveType.JUMP, startPage))
            {
                syncSlideGl(false);
                SlideSettingsManager.getInstance().sendEvent(5, numericInput, false);
                progressHandler.sendEmptyMessage(0);
            }
            else
            {
                glSlideView.renderer.queueMove(5, numericInput);

                setViewMode(true);
                glSlideView.requestRender();
            }

            numericInput = 0;
            break;

        case KeyEvent.KEYCODE_ESCAPE:
            exitSlideShow();
            break;

        case KeyEvent.KEYCODE_0:
        case KeyEvent.KEYCODE_1:
        case KeyEvent.KEYCODE_2:
        case KeyEvent.KEYCODE_3:
        case KeyEvent.KEYCODE_4:
        case KeyEvent.KEYCODE_5:
        case KeyEvent.KEYCODE_6:
        case KeyEvent.KEYCODE_7:
        case KeyEvent.KEYCODE_8:
        case KeyEvent.KEYCODE_9:
            // Android's digit key codes are consecutive, so subtracting KEYCODE_0 gives the digit;
            // typing 1 then 2 gives 1*10+2 = 12.
            numericInput = numericInput * 10 + keyCode - KeyEvent.KEYCODE_0;
            break;

        case KeyEvent.KEYCODE_DPAD_LEFT:
            // On the finished screen the left arrow resumes the show unless the GL view is still
            // waiting; elsewhere it turns back a page.
            if (currentMode == 8) {
                closeButton.setFocusable(false);
                closeButton.clearFocus();
                if (useGles == false || evInterface.IIsWaiting() == false) // not white screen state
                    resumeSlide(false);
            } else {
                onClickPage(prevButton);
            }
            break;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
            onClickPage(nextButton);
            // On the finished screen the right arrow moves focus to the close button so a keyboard
            // user can leave.
            if (   currentMode == 8
                && closeButton != null
                && closeButton.getVisibility() == View.VISIBLE )
            {
                closeButton.setFocusable(true);
                closeButton.requestFocus();
            }
            break;

        case KeyEvent.KEYCODE_PAGE_UP:
            onClickPage(prevButton);
            break;

        case KeyEvent.KEYCODE_PAGE_DOWN:
            onClickPage(nextButton);
            break;

        // Home and End are only logged and consumed.
        case KeyEvent.KEYCODE_MOVE_HOME:
        	EventLogger.getInstance().log(EventLogger.Type.HOME, 0);
            return true;

        case KeyEvent.KEYCODE_MOVE_END:
        	EventLogger.getInstance().log(EventLogger.Type.END, 0);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onResume() {
        super.onResume();
        // The engine's handle and listener are set again each time the activity comes to the
        // front.
        evInterface.SetInterfaceHandleAddress(getInterfaceHandle());
        evInterface.ISetListener(null, SlideShowActivity.this, null);


        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitOrientation = true;
        } else {
            portraitOrientation = false;

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if( isInMultiWindowMode() )
                    rootLayout.setPadding(0,80,0,0);
                else
                    rootLayout.setPadding(0,0,0,0);
            }
        }
        layoutToolButtons();
        // Any video controls left from before the pause are hidden and the GL controller's video
        // state reset to 0.
        if (glSlideController.videoButton != null) {
            glSlideController.videoFrame.setVisibility(View.GONE);
            glSlideController.videoButton.setVisibility(View.GONE);
        }
        glSlideController.videoState = 0;


        new StringBuilder("onResume m_OrientationPortrait = ").append(portraitOrientation);
        DebugGuards.guardSave();
    }

    @Override
    public void onPause()
    {
        // Leaving the screen stops queued GL slide events unless exitSlideShow already did.
        if (   exiting == false
            && glSlideView.getVisibility() == View.VISIBLE
            && SlideSettingsManager.getInstance().hasPendingEvent(false))
        {
            SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_STOP);
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        // DialogCommand is told whether the activity is stopped; onStop also stops all queued
        // slide show events.
        DialogCommand.setStopped(false);

        super.onStart();
    }

    @Override
    public void onStop() {
        DialogCommand.setStopped(true);
        SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_STOP);

        super.onStop();
    }

    @Override
    public void finish() {
        // finishing is set first so onDestroy can tell finish() already did part of the cleanup.
        finishing = true;
        // Under these build and storage settings the app's files folder is emptied unless
        // skipRestore is set.
        if (!skipRestore && PortingUtil.isStandaloneSupported() == true && !PortingUtil.isStandalone && !PortingUtil.isCloudOnly()) {
            FileUtils.deleteRecursive(new ListableFile(getFilesDir().getAbsolutePath()), false);
        }
        if (isPpsFile)
            AppStackManager.getInstance().setActivityRef((Object) null);

        if(!PortingUtil.isStandalone)
            ((MainApplication) getApplication()).storeEntry(null, 0L, intCmd);
        if (slideImageView != null)
            slideImageView.released = true;
        // A runnable is queued on the GL thread and the UI thread then blocks for 500 ms before
        // the activity finishes.
        if (glSlideView != null) {
            glSlideView.queueEvent(new FitToScreenRunnable(this));
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }

        // OEM builds return result 1 for PPS files. A pending terminate request replaces it with
        // result 0 plus the need_terminate extra, because it is set later.
        if(PortingUtil.DeviceType.OEM == PortingUtil.deviceType && isPpsFile)
            setResult( 1 );

        if( needTerminate == true ) {
            Intent intent = getIntent();
            intent.putExtra("need_terminate", needTerminate);
            setResult(0, intent);
        }

        super.finish();
    }

    @Override
    public void onDestroy() {
        DebugGuards.guardSave();

        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
        // Only the touch listener of the surface in use is removed.
        if (useGles == true) {
            if (glSlideView != null)
                glSlideView.setOnTouchListener(null);
        } else if (slideImageView != null) {
            slideImageView.setOnTouchListener(null);
        }

        videoView = null;

        if (isPpsFile && !finishing) {
            AppStackManager.getInstance().setActivityRef((Object) null);
        }

        // For PPS files the engine opened in onCreate is torn down here: thumbnails cleared,
        // document closed and finalized, the file removed from the opened list when
        // CheckOpenedFileList returns false, and the handle deleted.
        if(isPpsFile) {
            thumbnailAdapter.clearSafely();
            thumbnailAdapter = null;
            evInterface.IClose();
            evInterface.IFinalize();

            boolean bOpendele = evInterface.CheckOpenedFileList(filePath);

            if (bOpendele == false) {
                evInterface.DeleteOpenedFileList(filePath);
            }

            if( interfaceHandleAddress != 0L )
            {
                evInterface.deleteInterfaceHandle( interfaceHandleAddress );
                interfaceHandleAddress = 0L;
            }
            evInterface = null;
        }

        if (glSlideView != null)
            DisplayUtils.releaseViews(glSlideView.getRootView());

        // The application entry is cleared here only when finish() did not already do it.
        if(!PortingUtil.isStandalone && !finishing)
            ((MainApplication) getApplication()).storeEntry(null, 0L, intCmd);

        // The marker option view's ruler and highlighter buttons are reset to their default look
        // when this screen is destroyed.
        markerOptionView.rulerTypeButton.setVisibility(View.VISIBLE);
        markerOptionView.highlighterTypeButton.setBackgroundResource(R.drawable.cm_btn_multiple_center_disselectable_selector);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) markerOptionView.highlighterTypeButton.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        markerOptionView.highlighterTypeButton.setLayoutParams(lp);

        if( PortingUtil.isCustomStorage() == true )
            PortingUtil.releaseCustomStorage();

        if (PortingUtil.hasTimerTask() == true) {
            if (pageTimerTask != null)
                pageTimerTask.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        DebugGuards.guardSave();

        // The engine is told the plain surface's size when it has been laid out, and the display
        // size otherwise.
        if(slideImageView != null && slideImageView.getWidth() > 0 && slideImageView.getHeight() > 0)
            evInterface.IChangeScreen(0, slideImageView.getWidth(), slideImageView.getHeight());
        else {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            evInterface.IChangeScreen(0, size.x, size.y);
        }

        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        evInterface.ICancel();
        if ( SlideSettingsManager.getInstance().hasPendingEvent(false) )
        {
            SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_STOP);
        }

        // In the menu, back returns to the mode whose button is marked (the eraser button is
        // checked first) and closes the show when none is marked.
        if (currentMode == 7)
        {
            if (eraserButton.isSelected()) {
                changeMode(6, true);
            }
            else if (slideModeButton.isSelected()) {
                changeMode(1, true);
            }
            else if (pointerModeButton.isSelected()) {
                changeMode(2, true);
            }
            else if (markerModeButton.isSelected()) {
                changeMode(4, true);
            }
            else {
                closeSlideShow();
            }
        }
        else if (currentMode == 3) {
            changeMode(2, true);
        }
        else if (currentMode == 5) {
            changeMode(4, true);
        }
        else {
            // Back from any other mode asks to exit after a save, except on the uploader device
            // type.
            if(PortingUtil.deviceType != PortingUtil.DeviceType.DOORAY)
                exitRequested = true;
            closeSlideShow();
        }
    }

    public final void saveAs() {
        // When save-as is not supported and the file is visible, the file is simply saved in
        // place.
        if (PortingUtil.isSaveAsSupported() == false && FileUtils.isVisibleFile(filePath))
        {
            saveToPath(filePath);
            return;
        }

        int fileType = getDocumentType();
        int contentType;

        // Maps the engine's document type to the save screen's content type: 1 to 1, 2 to 4, 3 to
        // 3, 4 to 6, 5 to 2, 6 to 5, 13 to 12, 14 to 13, and anything else to 0.
        switch (fileType) {
        case 1:
            contentType = 1;
            break;
        case 2:
            contentType = 4;
            break;
        case 3:
            contentType = 3;
            break;
        case 4:
            contentType = 6;
            break;
        case 5:
            contentType = 2;
            break;
        case 6:
            contentType = 5;
            break;
        case 13:
            contentType = 12;
            break;
        case 14:
            contentType = 13;
            break;
        default:
            contentType = 0;
            break;
        }

        String defaultPath = Environment.getExternalStorageDirectory().toString();
        String basePath = PortingUtil.isCustomStorage() ? StoragePaths.PathConstants.documentsDir : defaultPath;

        // The suggested path is the last folder stored under preference 15, or the base path, plus
        // the current file name.
        String currentPath = AppPreferences.getInstance().getString(this, 15, basePath) + "/" + FileUtils.getFileName(filePath);

        Intent oIntent = null;
        // The SDK may supply its own save or save-as screen; without one the built-in
        // SaveAsEditActivity is used.
        if(PortingUtil.isSaveAsSupported() && FileUtils.isVisibleFile(filePath) == false)
            oIntent = SdkManager.getInstance().config.activityProvider.getCustomActivity(ActivityProvider.ActivityAction.SAVE);
        else
        {
            if(PortingUtil.isSaveAsRequired() == true)
                oIntent = SdkManager.getInstance().config.activityProvider.getCustomActivity(ActivityProvider.ActivityAction.SAVEAS);
        }

        if(oIntent == null)
        {
            oIntent = createSaveIntent();
        }

        oIntent.putExtra("key_filename", fileType);
        oIntent.putExtra("key_current_file", currentPath);
        oIntent.putExtra("key_content_mode", contentType);
        oIntent.putExtra("key_save_menu", 0);
        oIntent.putExtra("INTCMD", intCmd);

        // On phones with no custom save flow the save screen opens as a dialog fragment carrying
        // the intent; its result arrives through handleIntent with code 12.
        if (!DisplayUtils.isTabletDevice(getApplicationContext()) && !PortingUtil.isSaveAsSupported() && !PortingUtil.isSaveAsRequired())
        {
            DialogFactory.DialogKind kind = DialogType.SAVE_AS_EDIT;
            dialogFragment = DialogFactory.create(kind, "save_as_edit");
            dialogFragment.show(getFragmentManager(), kind.getTag());
            dialogFragment.setIntent(oIntent);
            dialogFragment.dialogType = 12;
            return;
        }

        startActivityForResult(oIntent, 12);

    }

    public final void closeSlideShow()
    {
        // For document type 13 away from the first page the UI thread waits 500 ms before closing.
        if(evInterface.IGetConfig().nCurPage != 1 &&
                getDocumentType() == 13) {
            try
            {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A prompt to keep pen drawings appears only when there are drawings, the document has no
        // password, this build requires pen saving and supports it, and the type is not 31. PPS
        // files get the save dialog 38, others the keep dialog 37.
        if( this.hasPenDataForSlide() && !this.isPasswordDocument && PortingUtil.isPenSaveRequired() && !PortingUtil.isPenSaveNotSupported() && getDocumentType() != 31)
        {
            if(isPpsFile)
                showDialog(38);
            else
                showDialog(37);
        }
        else
        {
            deletePenDataOnExit = true;
            exitSlideShow();
        }
    }

    /**
     * The stop event and pen draw mode reset run on every call; the exiting check then makes the
     * rest run only once.
     */
    final void exitSlideShow()
    {
        DebugGuards.guardSave();

    	SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_STOP);

        evInterface.ISetInfraPenDrawMode(0);
        
        if(exiting == true)
            return;
        exiting = true;


        glSlideView.paused = true;

        if(videoView != null && videoView.isPlaying())
            videoView.stopPlayback();
        videoView = null;

        if (deletePenDataOnExit)
            EvInterface.getInterface().IDeletePenDataForSlideShow();

        evInterface.ISetPenMode(0, false);

        if (isPpsFile) {
            // The PPS temp folder is deleted unless it is the data folder itself.
            if (!saveTempPath.equals(StoragePaths.PathConstants.dataDir)) {
                FileUtils.deleteRecursiveByPath(saveTempPath, true);
            }
            evInterface.DeleteOpenedFileList(filePath);
            evInterface.IClose();
            evInterface.IFinalize();
        }

        // For normal documents the pointer and marker settings go back to the caller under the
        // same keys onCreate reads, so the next slide show starts with them.
        if (isPpsFile == false) {
            Intent oIntent = getIntent();

            oIntent.putExtra("POINTER_COLOR", pointerColor);
            oIntent.putExtra("MARKER_TYPE", markerOptionView.getType());
            oIntent.putExtra("MARKER_THICKNESS", markerOptionView.getThickness());
            oIntent.putExtra("MARKER_COLOR", markerOptionView.getColor());

            oIntent.putExtra("PEN_THICKNESS", markerOptionView.getPencleThickness());
            oIntent.putExtra("HIGHLIGHT_THICKNESS", markerOptionView.getHighlighterThickness());
            oIntent.putExtra("RULER_THICKNESS", markerOptionView.getRulerThickness());
            setResult(RESULT_OK, oIntent);
        }

        System.gc();

        finish();
    }

    /**
     * The pen dialogs are removed from the managed-dialog cache, so the next showDialog builds a
     * fresh one through onCreateDialog.
     */
    @Override
    protected void onPrepareDialog (int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        switch(id)
        {
        case 37:
        case 38:
            removeDialog(id);
            break;

        default:
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, final Bundle args) {
        // dialogId records which dialog was built so onLocaleChanged can update its texts.
        dialogId = id;
        switch (id) {
        case 37:
            alertDialog = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createAlertDialog(this, R.string.dm_slide_show_marker_annotation, R.string.dm_slide_show_draw_conform);
            // Done keeps the pen drawings and Cancel discards them; both leave the show.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    deletePenDataOnExit = false;
                    exitSlideShow();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    deletePenDataOnExit = true;
                    exitSlideShow();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            return alertDialog;

        case 38:
            alertDialog = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createAlertDialog(this, R.string.dm_save, R.string.dm_slide_show_draw_conform);
            // For a PPS file OK saves through the save-as screen and sets exitRequested so the
            // show closes when the save completes; the uploader device type shows its upload
            // dialog instead. Cancel leaves without saving.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    if( PortingUtil.deviceType == PortingUtil.DeviceType.DOORAY ) {
                        showAlertDialog(DialogType.DOORAY_UPLOAD, new Object[]{dialogClickListener});
                        return;
                    }
                    saveAs();
                    exitRequested = true;
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    exitSlideShow();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(true);
            return alertDialog;
        }
        return super.onCreateDialog(id, args);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Functions
    //
    ///////////////////////////////////////////////////////////////////////////

    private void initSeekProgress() {
        // Sets the seek bar's starting position. Without a last page, page 1 or an unknown page
        // count give 0, a start on the last page keeps 100, and other starts use pageToProgress.
        // With a range, 0 is used when the engine is on the start page or the count is 0.
        int progress = 100;
        if(lastPage == 0) {
            if(startPage != 1) {
                if(totalPages != 0) {
                    if(startPage != totalPages)
                        progress = pageToProgress(startPage);
                }
                else
                    progress = 0;
            }
            else
                progress = 0;
        }
        else if(evInterface.IGetConfig().nCurPage != startPage && totalPages != 0) {
            // When the current page equals the range length the bar stays at 100.
            if(evInterface.IGetConfig().nCurPage != lastPage - startPage + 1) {
                progress = pageToProgress(startPage);
            }
        }
        else {
            progress = 0;
        }

        pageSeekBar.setProgress(progress);
    }

    public final void updateSeekProgress()
    {
        int curPage = evInterface.IGetConfig().nCurPage;

        // The remote panel shows "current/total" text instead of moving the bar.
        if (isRemoteControl) {
            if (pageNumText != null)
                pageNumText.setText(String.valueOf(curPage)+"/"+totalPages);
            return;
        }
    	
        // Without a last page the first page gives 0 and the last page 100, and pages between are
        // proportional; with a range the start page or a zero count give 0.
        if(lastPage == 0) {
            if(curPage == 1)
                pageSeekBar.setProgress(0);
            else if(curPage == totalPages)
                pageSeekBar.setProgress(100);
            else {
                int progress = pageToProgress(curPage);
                pageSeekBar.setProgress(progress);
            }
        }
        else {
            if(curPage == startPage || totalPages == 0) {
                pageSeekBar.setProgress(0);
            }
            else {
                int progress = pageToProgress(curPage);
                pageSeekBar.setProgress(progress);
            }
        }

    }


    /**
     * Works out which page the seek bar points at and fills a preview popover with its number and
     * thumbnail. On touch-down the position comes from the touch x over the track width; otherwise
     * from the bar's progress.
     */
    public final void updateSeekFromTouch(MotionEvent ev) {
        final int pageCount = evInterface.IGetConfig().nTotalPages;
        int progress = 0;
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The track width is the bar width minus its paddings and half the progress drawable's
            // width, plus twice the thumb offset.
            int width = pageSeekBar.getWidth() - pageSeekBar.getPaddingLeft() - pageSeekBar.getPaddingRight() - pageSeekBar.getProgressDrawable().getIntrinsicWidth() / 2 + 2 * pageSeekBar.getThumbOffset();
            progress = (int) ((ev.getX() / width) * pageSeekBar.getScaleX() * 100);
        } else {
            progress = pageSeekBar.getProgress();
        }

        // calculate the page from the progress
        int currentPage = (progress * pageCount) / pageSeekBar.getMax();
        if(currentPage >= pageCount)
            currentPage = pageCount - 1;
        else if(currentPage < 0)
            currentPage = 0;

        // retrieve the thumbnail
        SlideItem slide = thumbnailAdapter.getItemAt(currentPage);

        // inflate the preview popover
        View popoverView = getLayoutInflater().inflate(
                R.layout.slideshow_preview_popover, null);

        TextView pageNumText = (TextView) popoverView
                .findViewById(R.id.tv_preview_page_num);
        pageNumText.setText(String.valueOf(currentPage+1));

        ImageView prevImage = (ImageView) popoverView
                .findViewById(R.id.iv_preview_thumb);
        prevImage.setImageBitmap(slide.thumbnail);
    }


    /**
     * Each page step is worth 100/(lastPage-startPage) percent. For example startPage 1 and
     * lastPage 11 give 10 per step, so page 4 gives 10*(10-7) = 30.
     */
    public final int pageToProgress(int pageNum) {
        final float percent = 100f / (lastPage - startPage);
        int progress = 0;
        if(lastPage == 0)
            progress = (int)(percent * (pageNum - 1));
        else {
            progress = (int)(percent * ((lastPage - startPage) - (lastPage - pageNum)));
        }

        return progress;
    }

    /**
     * Maps the bar back to a page in the range. For example startPage 1, lastPage 11 and progress
     * 45 give 1+4+1 = 6; progress 0 gives the start page, and 100 gives 12, clamped to 11.
     */
    public final int progressToPage() {
        final float ratio = pageSeekBar.getProgress() / 100f;
        int currentPage = startPage + (int) ((lastPage - startPage)*ratio) + 1;
        if(ratio <= 0)
            --currentPage;
        if(currentPage < startPage)
            currentPage = startPage;
        else if(currentPage > lastPage)
            currentPage = lastPage;
        return currentPage;
    }

    /**
     * A page already in the history is moved to the top rather than added twice; past ten entries
     * the oldest, at index 0, is dropped.
     */
    public final void recordPageHistory() {
        int page = progressToPage();
        tryStack: {
            if (pageHistory.isEmpty()) {
                pageHistory.push(page);
                break tryStack;
            }
            if (pageHistory.contains(page)) {
                pageHistory.remove((Integer) page);
                pageHistory.push(page);
                break tryStack;
            }
            pageHistory.push(page);
        }

        if (pageHistory.size() > 10) {
            pageHistory.remove(0);
        }
    }

    /**
     * Runs only after a surface reported a size change. The engine sync and the flag reset happen
     * together under stateLock, the same lock the page moves hold.
     */
    private void syncSlideGl(boolean forceSync) {
        DebugGuards.guardSave();
        if (screenChangePending)
        {
            synchronized (stateLock)
            {
                evInterface.ISetPPTSlideGLSync(forceSync);
                screenChangePending = false;
            }
        }
    }
///////////////////////////////////////////////////////////////////////////
//
//  Video
//
///////////////////////////////////////////////////////////////////////////

    private void pauseVideoIfPlaying() {
        // Stops video through the plain surface's controller whenever the video view or its button
        // is visible.
        if (videoView == null)
            return;

        if (videoView.getVisibility() == View.VISIBLE ||
            slideVideoButton.getVisibility() == View.VISIBLE) {
            surfaceSlideController.stopVideo();
        }
    }



///////////////////////////////////////////////////////////////////////////
//
//  Noti Listener
//
///////////////////////////////////////////////////////////////////////////
    protected static final class SlideMessageHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * messages arriving after that are dropped.
         */
        private final WeakReference<SlideShowActivity> activityRef;

        public SlideMessageHandler(SlideShowActivity activity) {
            super();
            activityRef = new WeakReference<SlideShowActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            SlideShowActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleSlideMessage(msg);
            }
        }

    }

///////////////////////////////////////////////////////////////////////////
//
//	Change Ui
//
///////////////////////////////////////////////////////////////////////////
    private void updateCtrlLayout(int mode) {
        // The close layout is hidden in slide and finished modes; otherwise it sits right of the
        // mode menu when that is open and right of the option buttons in every other mode.
        if(closeLayout != null) {
            if(mode == 1 || mode == 8) {
                closeLayout.setVisibility(View.GONE);
            } else {
                closeLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
                params.removeRule(RelativeLayout.RIGHT_OF);
                if(mode == 7) {
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_mode_ctrl_layout);
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_option_ctrl_layout);
                }
                closeLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * In remote mode, moves a popup next to the draggable panel. x is the panel's right edge minus
     * the control width minus two margins, clamped to the screen; for example a right edge of 600,
     * control width 200 and margin 10 give 380.
     */
    private void positionPopup(Object root) {
        Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        float ctrlLeft = remoteCtrlRoot.getX();
        float ctrlTop = remoteCtrlRoot.getY();
        float ctrlRight = remoteCtrlRoot.getX() + remoteCtrlRoot.getWidth();
        float ctrlBottom = remoteCtrlRoot.getY() + remoteCtrlRoot.getHeight();
        int ctrlWidth = optionCtrlLayout.getWidth() + closeLayout.getWidth();
        int margin = DisplayUtils.dpToPx(this, 5.0f);

        if (root instanceof LinearLayout) {
            if (pointerOptionLayout == (LinearLayout) root) {
                // measure(0, 0) measures with no size limit to get the popup's natural size before
                // it is placed.
                pointerOptionLayout.measure(0, 0);
                int popupWidth = pointerOptionLayout.getMeasuredWidth();
                int popupHeight = pointerOptionLayout.getMeasuredHeight();
                float popupX = ctrlRight - ctrlWidth - margin * 2;
                if (popupX <= 0.0f) {
                    pointerOptionLayout.setX(0.0f);
                } else if (popupWidth + popupX >= screenWidth) {
                    pointerOptionLayout.setX(screenWidth - popupWidth);
                } else {
                    pointerOptionLayout.setX(popupX);
                }
                float height = popupHeight;
                // The pointer popup goes below the panel when it fits there and above it
                // otherwise.
                if (screenHeight - ctrlBottom >= height) {
                    pointerOptionLayout.setY(ctrlBottom - margin);
                } else {
                    pointerOptionLayout.setY(ctrlTop - height + margin);
                }
            }
        }

        if (root instanceof PenDrawOptionsView) {
            if (markerOptionView == (PenDrawOptionsView) root) {
                markerOptionView.measure(0, 0);
                int popupWidth = markerOptionView.getMeasuredWidth();
                int popupHeight = markerOptionView.getMeasuredHeight();
                float popupX = ctrlRight - ctrlWidth - margin * 2;
                float height = popupHeight;
                float marginF = margin;
                float belowBottom = ctrlBottom + height - marginF;
                float aboveTop = ctrlTop - height + marginF;
                if (popupX <= 0.0f) {
                    markerOptionView.setX(0.0f);
                } else if (popupWidth + popupX >= screenWidth) {
                    markerOptionView.setX(screenWidth - popupWidth);
                } else {
                    markerOptionView.setX(popupX);
                }
                // The marker popup tries below, then above, and only if neither fits moves beside
                // the panel, right first, then left, pinned to the bottom of the screen.
                if (belowBottom <= screenHeight) {
                    markerOptionView.setY(ctrlBottom - marginF);
                    return;
                }
                if (aboveTop >= 0.0f) {
                    markerOptionView.setY(aboveTop);
                    return;
                }
                // no room above or below: place the popup beside the remote control
                float width = popupWidth;
                if (screenWidth - ctrlRight >= width) {
                    markerOptionView.setX(ctrlRight);
                } else if (ctrlLeft >= width) {
                    markerOptionView.setX(ctrlLeft - width);
                } else {
                    markerOptionView.setX(screenWidth - popupWidth);
                }
                markerOptionView.setY(screenHeight - popupHeight - margin);
                markerOptionView.bringToFront();
            }
        }
    }

///////////////////////////////////////////////////////////////////////////
//
//	Toggle Ink
//
///////////////////////////////////////////////////////////////////////////
    private void setInkVisible(boolean visible) {
    	// The engine is only told when the ink state really changes. The marker button is enabled
    	// only while ink is shown, since drawing would not be visible otherwise.
    	if(EvInterface.getInterface().IsPenDrawFrameShow() != visible)
    		evInterface.ISetInfraPenShow(visible);

        inkEnabled = visible;

        if(visible) {
            inkModeButton.setImageResource(R.drawable.slideshow_mode_btn_inkon_selector);
        } else {
            inkModeButton.setImageResource(R.drawable.slideshow_mode_btn_inkoff_selector);
        }

        markerModeButton.setEnabled(visible);
    }

    protected void changeScreen(int type, int width, int height) {
        evInterface.IChangeScreen(type, width, height);
    }

    /**
     * A temp save with view-together pen data only marks the document modified; any other save
     * turns view-together off when that data exists.
     */
    private void handleSaveType(OfficeConstants.SaveType saveType) {
        if (saveType == OfficeConstants.SaveType.SAVE_TEMP) {
            if (evInterface.IGetViewTogetherMode() && evInterface.IExistPenDataForViewTogether()) {
                evInterface.ISetForceDocumentModified(true);
                return;
            }
        } else if (evInterface.IGetViewTogetherMode() && evInterface.IExistPenDataForViewTogether()) {
            evInterface.ISetViewTogether(false, true);
        }
    }

    /**
     * In view-together mode pen data is checked with that mode's query; otherwise the engine must
     * report exactly 1.
     */
    private boolean hasPenDataForSlide() {
        if (evInterface.IGetViewTogetherMode()) {
            return evInterface.IExistPenDataForViewTogether();
        }
        return evInterface.IIsPenDataForSlideShow() == 1;
    }

///////////////////////////////////////////////////////////////////////////
//
//	Listeneres
//
///////////////////////////////////////////////////////////////////////////


    private View.OnTouchListener pageButtonTouchListener = new View.OnTouchListener() {
        // Touch-down presses one page button and disables the other so both cannot turn pages at
        // once; touch-up clears the pressed state and turns the page, and onClickPage enables both
        // again. Down and up are consumed so no separate click fires.
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (PortingUtil.isLegacyDevice() && ignoreTouch)
                return false;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(v.getId() == R.id.slide_show_page_next) {
                    nextButton.setPressed(true);
                    prevButton.setEnabled(false);
                }
                else if(v.getId() == R.id.slide_show_page_prev) {
                    prevButton.setPressed(true);
                    nextButton.setEnabled(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                prevButton.setPressed(false);
                nextButton.setPressed(false);
                onClickPage(v);
                return true;
            default:
                return false;
            }
        }

    };

    private SlideShowGLSurfaceView.SlideShowGLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceListener() {

        // A new GL surface gives its size to the engine and to the renderer, then requests a
        // frame.
        @Override
        public final void onSurfaceCreated(int width, int height) {
        	new StringBuilder("SlideShowGLSurfaceViewListener::onSurfaceCreated() width = ").append(width)
        	        .append("height = ").append(height);
        	DebugGuards.guardSave();
            evInterface.IChangeScreen( 1, width, height );
            glSlideView.renderer.setSurfaceSize(width, height);
            glSlideView.requestRender();
        }

        @Override
        public final void onSurfaceChanged(int width, int height)
        {
            DebugGuards.guardSave();
            // A resized GL surface marks a screen sync as pending before passing the new size to
            // the engine.
            screenChangePending = true;
            evInterface.IChangeScreen( 1, width, height );
        }
    };

    protected SlideShowSurfaceView.SlideShowSurfaceListener surfaceListener = new SlideShowSurfaceView.SlideShowSurfaceListener() {

        @Override
        public final void onSurfaceCreated(int width, int height) {
            new StringBuilder("SlideShowSurfaceViewListener::onSurfaceCreated() width = ").append(width)
                    .append("height = ").append(height);
            DebugGuards.guardSave();
            // A new plain surface switches the display to it through message 3 unless the show is
            // closing.
            if ( exiting == true )
                return;
            messageHandler.sendEmptyMessage(3);
        }

        @Override
        public final void onSurfaceChanged(int width, int height) {
            new StringBuilder("SlideShowSurfaceViewListener::onSurfaceChanged() width = ").append(width)
                    .append("height = ").append(height);
            DebugGuards.guardSave();
            if ( exiting == true )
                return;
            screenChangePending = true;
            // The engine is not resized from the plain surface while the GL view is showing or
            // events are queued; the pending flag stays set for syncSlideGl.
            if(glSlideView.getVisibility() == View.VISIBLE
               || SlideSettingsManager.getInstance().hasPendingEvent(false) ) {
                return;
            }
            evInterface.IChangeScreen( 1, width, height );
        }
    };

    private DialogCommand.DialogCommandItem rendererListener = new DialogCommand.DialogCommandItem()
    {
        @Override
        public void onStart(int width, int height)
        {
            new StringBuilder("SlideShowGLRendererListener::onStart() width = ").append(width)
                    .append("height = ").append(height);
            DebugGuards.guardSave();

            // From here getTile and fillTileData serve the engine, since both check this flag.
            isSlideShowRunning = true;

            int currentPage = SlideShowActivity.this.currentStartPage;
            if (currentPage <= 0) {
                currentPage = 1;
            }

            // A warning is shown when the start page is hidden; it goes through messageHandler so
            // the toast is made on that handler's thread.
            if (evInterface.IGetIsSlideHide(currentPage)) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SlideShowActivity.this, R.string.toastpopup_slide_hide_warning, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The renderer starts at the given size and start page, with zero offset and mode 0,
            // and SlideSettingsManager applies it.
            SlideShowRenderer renderer = SlideSettingsManager.getInstance().createRenderer();
            renderer.width = width;
            renderer.height = height;
            renderer.currentPage = SlideShowActivity.this.currentStartPage;
            renderer.offsetX = 0;
            renderer.offsetY = 0;
            renderer.mode = 0;
            renderer.enabled = true;
            SlideSettingsManager.getInstance().applySettings(renderer);
        }

        @Override
        public void onChange(int direction, int page) {
            if (PortingUtil.isLegacyDevice() && ignoreTouch)
                return;

            // Direction 1 and 2 sync the screen and send the page event only while the GL surface
            // exists, then update the seek bar. Direction 5 is a jump and is skipped when the
            // engine is already on that page.
            if(direction == 1) {
            	syncSlideGl(true);
            	if (glSlideView.surfaceExists)
                    SlideSettingsManager.getInstance().sendEvent(1, page, false);
            	progressHandler.sendEmptyMessage(0);
            } else if(direction == 2) {
            	syncSlideGl(true);
            	if (glSlideView.surfaceExists)
            	    SlideSettingsManager.getInstance().sendEvent(2, page, false);
            	progressHandler.sendEmptyMessage(0);
            } else if (direction == 5) {
                if (evInterface.IGetConfig().nCurPage == page)
                    return;
                syncSlideGl(true);
                if (glSlideView.surfaceExists)
                    SlideSettingsManager.getInstance().sendEvent(5, page, false);
            }
        }

        @Override
        public void onEnd() {
            SlideSettingsManager.getInstance().stop();
        }

        @Override
        public void onPageDrawn() {
            progressHandler.sendEmptyMessage(0);
        }

    };

    private SlideShowGestureProc.SlideShowCallback videoListener = new SlideShowGestureProc.SlideShowCallback() {
        @Override
        public void nextPage() {
            if (PortingUtil.isLegacyDevice() && ignoreTouch)
                return;

            moveToNextPage();
        }

        @Override
        public void prevPage() {
            if (PortingUtil.isLegacyDevice() && ignoreTouch)
                return;

            moveToPrevPage();
        }

        // Video paths come from the engine only when no GL surface exists; with GL active, or on a
        // legacy device during a background page change, null is returned.
        @Override
        public String getMediaPathAt(int pageNum, int index, Rect boundingRect)
        {
            if (PortingUtil.isLegacyDevice() && ignoreTouch)
                return null;

            if(glSlideView.surfaceExists) {
                return null;
            } else {
                return evInterface.IGetSlideShowVideoInfo(pageNum, index, boundingRect, PortingUtil.getDisplayFlags());
            }

        }

    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Releasing the bar restarts the auto-hide timer unless the finished screen is up. A
            // hidden target snaps the bar back to the current page; otherwise the bar snaps to the
            // exact position of the target page.
            if(isFinished == false)
                hideControlsTimer.start();
            int currentPage = evInterface.IGetConfig().nCurPage;
            int pageNum = progressToPage();

            if(evInterface.IGetIsSlideHide(pageNum)) {
                int progress = pageToProgress(currentPage);
                pageSeekBar.setProgress(progress);
                return;
            }

            if(currentPage != pageNum) {
                int progress = pageToProgress(pageNum);
                pageSeekBar.setProgress(progress);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    private View.OnTouchListener seekBarTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch stops auto-hide; the target page and whether it is hidden are worked out
            // from the bar's position before the action is handled.
            hideControlsTimer.cancel();
            final int pageNum = progressToPage();
            boolean isHidden = evInterface.IGetIsSlideHide(pageNum);
            switch (event.getAction()) {
            // Up and cancel both finish a held drag: a page that is not hidden is opened, and the
            // page is recorded in the history.
            case MotionEvent.ACTION_UP:
                // no break here since the behavior needs to be same
            case MotionEvent.ACTION_CANCEL:
                DebugGuards.guardSave();
                if(isTouchHeld) {
                    isTouchHeld = false;
                    if (!isHidden) {
                        goToPage(pageNum);
                    }
                    recordPageHistory();
                    return false;
                }
            }
            // While a page button is held and its partner disabled, the bar ignores touches.
            boolean buttonEnabled = prevButton.isEnabled() && nextButton.isEnabled();
            if (!buttonEnabled)
                return true;
            switch (event.getAction()) {
            // Touch-down starts a drag and shows the preview; moves update the preview unless the
            // page under the thumb is hidden. false is returned so the SeekBar still moves its
            // thumb.
            case MotionEvent.ACTION_DOWN:
                DebugGuards.guardSave();
                isTouchHeld = true;
                updateSeekFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                DebugGuards.guardSave();
                if (!isHidden) {
                    updateSeekFromTouch(event);
                }
                break;
            default:
                return false;
            }
            
            recordPageHistory();
            return false;
        }
    };

    /**
     * Every message, whatever its code, updates the seek bar; the weak reference drops messages
     * once the activity is gone.
     */
    static final class PageThumbnailHandler extends Handler {
        private final WeakReference<SlideShowActivity> activityRef;
        public PageThumbnailHandler(final SlideShowActivity activity) {
            super();
            activityRef = new WeakReference<SlideShowActivity>(activity);
        }

        @Override
        public final void handleMessage(final Message msg) {
            final SlideShowActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.updateSeekProgress();
            }
        }
    }

    private View.OnTouchListener thumbnailTouchListener = new View.OnTouchListener() {

        private float downX;
        private float deltaX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            closeButton.setFocusable(false);
            closeButton.clearFocus();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                deltaX = event.getX() - downX;

                // On the last-slide image a swipe right of more than 40 px resumes the show; while
                // the GL view waits it only does so from the finished screen and then goes back a
                // page. A swipe left of more than 40 px closes the show unless the GL view waits.
                if (deltaX > 40) {
                    if (useGles == true && evInterface.IIsWaiting()) {
                        if (isFinished)
                            resumeSlide(true); //오른쪽으로 밀어주면 Finished window close
                    } else {
                        resumeSlide(false);
                    }
                }
                else if (deltaX < -40 && (useGles == false || evInterface.IIsWaiting() == false)) {
                    closeSlideShow();
                }
                break;
            }
            return false;
        }

    };

    private View.OnTouchListener modeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Releasing a mode button restarts auto-hide; false lets the click handlers still run.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP)
                hideControlsTimer.start();
            return false;
        }
    };


    private View.OnLongClickListener toolLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Tooltips appear above the long-pressed tool; the settings tooltip only in pointer
            // and marker modes. The long press is always consumed.
            int longTappedSettings = R.string.slide_show_tooltip_pen_setting;

            if (v == settingsButton) {
                if (currentMode == 2
                    || currentMode == 4)
                    ToastUtils.showToastAboveAnchorRes(SlideShowActivity.this,
                            rootLayout, settingsButton, longTappedSettings, Boolean.valueOf(portraitOrientation));
            } else if (v == modeImage) {
                ToastUtils.showToastAboveAnchorRes(SlideShowActivity.this,
                            rootLayout, modeImage, R.string.slide_show_tooltip_change_mode, Boolean.valueOf(portraitOrientation));
            } else if (v == eraserButton) {
                ToastUtils.showToastAboveAnchorRes(SlideShowActivity.this,
                        rootLayout, eraserButton, R.string.cm_action_bar_pendraw_erase, Boolean.valueOf(portraitOrientation));
            } else if (v == eraserAllButton) {
                ToastUtils.showToastAboveAnchorRes(SlideShowActivity.this,
                        rootLayout, eraserAllButton, R.string.cm_action_bar_pendraw_eraseall, Boolean.valueOf(portraitOrientation));
            }
            return true;
        }
    };

    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            // Positive clears encryptSaved and starts save-as again so the next save uploads
            // afresh; neutral clears the app stack.
            case DialogInterface.BUTTON_POSITIVE:
                encryptSaved = false;
                saveAs();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                AppStackManager.getInstance();
                AppStackManager.clearAll();
                break;

            default:
                break;
            }
        }
    };

    private View.OnTouchListener remoteTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // The panel follows the finger using the offset stored on touch-down; for example a
            // panel at x 100 grabbed at raw x 150 stores -50, and a move to raw x 300 puts it at
            // 250.
            switch( e.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = v.getX() - e.getRawX();
                touchOffsetY = v.getY() - e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                v.setY(e.getRawY() + touchOffsetY);
                v.setX(e.getRawX() + touchOffsetX);
                remoteCtrlRoot.requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            	break;
            default:
                return false;
            }

            return true;
        }
    };

    /**
     * Leaves the finished screen: the slide surface returns, the previous mode comes back and
     * isFinished is cleared. When the manager does not handle a previous move itself, the current
     * page is re-sent as a jump and, if asked, a previous event follows.
     */
    private void resumeSlide(boolean goToPrevPage) {
        slideImageView.setVisibility(View.VISIBLE);
        finishedText.setVisibility(View.GONE);
        lastSlideImage.setVisibility(View.GONE);
        changeMode(modeBeforeFinish, true);
        isFinished = false;

        if (!SlideSettingsManager.getInstance().checkMove(SlideMoveType.PREV, 0))
        {
            syncSlideGl(false);
            SlideSettingsManager.getInstance().sendEvent(5, evInterface.IGetConfig().nCurPage, false);

            if (goToPrevPage == true) {
                SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_PREV);
            }
        }
    }

    /**
     * Subclasses can supply another save screen.
     */
    protected Intent createSaveIntent()
    {
    	return new Intent(SlideShowActivity.this, SaveAsEditActivity.class);
    }
    /**
     * Static, so all instances share the lock and the flag. Monitors are reentrant, so the flag is
     * what stops a nested call on the same thread from starting a second page move; calls from
     * other threads wait on the lock.
     */
    private static Object stateLock = new Object();
    private static boolean isPageChanging = false;

    /**
     * Turns one page forward (direction 2) from the engine's center page. If the manager allows
     * the move and the GL view shows with no wait, a NEXT event is posted; otherwise the event is
     * sent directly, through PageChangeTask on legacy devices. If the manager refuses, the move is
     * queued on the GL renderer, or sent with the flag true while the engine waits with no next
     * effect.
     */
    public final synchronized void moveToNextPage()
    {
        synchronized (stateLock) {
            if (isPageChanging) {
                return;
            }
            isPageChanging = true;
            pauseVideoIfPlaying();

            int dir = 2;
            int page = evInterface.IGetConfig().nCurCenterPage;

            if (SlideSettingsManager.getInstance().checkMove(SlideMoveType.NEXT, page))
            {
                if ( !evInterface.IIsWaitingStatus()
                     && glSlideView.getVisibility() == View.VISIBLE )
                {
                    SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_NEXT);
                }
                else
                {
                    syncSlideGl(false);
                    if (PortingUtil.isLegacyDevice() == true) {
                        new PageChangeTask(SlideShowActivity.this).execute(new Integer[]{dir, page, -1, 0});
                    }
                    else {
                        SlideSettingsManager.getInstance().sendEvent(dir, page, false);
                    }
                    progressHandler.sendEmptyMessage(0);
                }
            }
            else if ( !evInterface.IIsWaitingStatus()
                      || evInterface.IIsNextEffect() )
            {
                glSlideView.renderer.queueMove(dir, page);
                setViewMode(true);
                glSlideView.requestRender();
            }
            else
            {
                syncSlideGl(false);
                if (PortingUtil.isLegacyDevice() == true) {
                    new PageChangeTask(SlideShowActivity.this).execute(new Integer[]{dir, page, -1, 1});
                }
                else {
                    SlideSettingsManager.getInstance().sendEvent(dir, page, true);
                }
                progressHandler.sendEmptyMessage(0);
            }
            // PageChangeTask works in the background, so the flag may clear before its event is
            // sent; ignoreTouch covers that gap on legacy devices.
            isPageChanging = false;
        }
    }

    /**
     * Same three paths as moveToNextPage, using direction 1 and PREV events.
     */
    public final synchronized void moveToPrevPage()
    {
        synchronized (stateLock) {
            if (isPageChanging) {
                return;
            }
            isPageChanging = true;
            pauseVideoIfPlaying();

            int dir = 1;
            int page = evInterface.IGetConfig().nCurCenterPage;

            if (SlideSettingsManager.getInstance().checkMove(SlideMoveType.PREV, page))
            {
                if ( !evInterface.IIsWaitingStatus()
                     && glSlideView.getVisibility() == View.VISIBLE )
                {
                    SlideSettingsManager.getInstance().postEvent(SlideEvent.EVENT_PREV);
                }
                else
                {
                    syncSlideGl(false);
                    if (PortingUtil.isLegacyDevice() == true) {
                        new PageChangeTask(SlideShowActivity.this).execute(new Integer[]{dir, page, -1, 0});
                    }
                    else {
                        SlideSettingsManager.getInstance().sendEvent(dir, page, false);
                    }
                    progressHandler.sendEmptyMessage(0);
                }
            }
            else if (   !evInterface.IIsWaitingStatus()
                     || evInterface.IIsNextEffect() )
            {
                glSlideView.renderer.queueMove(dir,  page);
                setViewMode(true);
                glSlideView.requestRender();
            }
            else
            {
                syncSlideGl(false);
                if (PortingUtil.isLegacyDevice() == true) {
                    new PageChangeTask(SlideShowActivity.this).execute(new Integer[]{dir, page, -1, 1});
                }
                else {
                    SlideSettingsManager.getInstance().sendEvent(dir, page, true);
                }
                progressHandler.sendEmptyMessage(0);
            }
            isPageChanging = false;
        }
    }

    /**
     * Jumps to a page with event 5, either through the manager or by queueing the move on the GL
     * renderer and switching to GL.
     */
    public final void goToPage(int page)
    {
        if (PortingUtil.isLegacyDevice() && ignoreTouch)
        {
            return;
        }

        pauseVideoIfPlaying();
        if (SlideSettingsManager.getInstance().checkMove(SlideMoveType.JUMP, page))
        {
            syncSlideGl(false);
            SlideSettingsManager.getInstance().sendEvent(5, page, false);
            progressHandler.sendEmptyMessage(0);
        }
        else
        {
            DebugGuards.guardSave();
            glSlideView.renderer.queueMove(5, page);

            setViewMode(true);
            glSlideView.requestRender();
        }
    }

	protected SlideMessageHandler messageHandler = new SlideMessageHandler(this);
	private PageThumbnailHandler progressHandler = new PageThumbnailHandler(this);

    /**
     * After 3 s without a cancel the controls fall back to slide mode; false keeps a running
     * effect going. The menu starts it, and taps on most controls cancel or restart it.
     */
    CountDownTimer hideControlsTimer = new CountDownTimer(3000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            hideControlsTimer.cancel();
            changeMode(1, false);
        }
    };
	
    /**
     * The intent is attached after the fragment is shown; its result returns through handleIntent.
     */
    private void showDialogWithIntent(DialogFactory.DialogKind type, Intent intent, Object... args) {
        dialogFragment = DialogFactory.create(type, args);
        dialogFragment.show(getFragmentManager(), type.getTag() );
        dialogFragment.setIntent(intent);
    }

    /**
     * Results from dialog fragments arrive here: code 12 is a chosen save path, treated as
     * accepted, and code 30 a password.
     */
    @Override
    public final void handleIntent(int resultCode, Intent data) {
    	if(12 == resultCode)
    	{
    		data.getIntExtra("key_sync_service_type", -1);
            String newPath = data.getStringExtra("key_new_file");

            handleSaveResult(Activity.RESULT_OK, newPath);
    	}
        else if ( 30 == resultCode ) {
            applyOpenPassword(data);
        }
    }

    /**
     * Document types 2, 4, 6 and 14 are skipped. Otherwise the agent class is loaded by name and
     * its key fetched by reflection; encrypting passes the key as the second argument, decrypting
     * as the first. Any reflection failure clears the app stack.
     */
    private void setEncryptZipPassword(Boolean isEncrypt){
        if( isEncryptedDocument() ) {
            DebugGuards.guardSave();
            return;
        }

        new StringBuilder("setEncryptZipPassword() isEncrypt=").append(isEncrypt);
        DebugGuards.guardSave();
        try
        {
            Class<?> C = Class.forName("com.privenex.dooray.DoorayAgent");
            Method m = C.getDeclaredMethod("getInstance", Context.class);
            Object oDoorayAgent = m.invoke(null, this);

            Method m2 = C.getMethod("getCryptKey");
            String key = (String)m2.invoke(oDoorayAgent);

            if( isEncrypt )
                EvInterface.getInterface().ISetZipPassword(null, key);
            else
                EvInterface.getInterface().ISetZipPassword(key, null);
        }
        catch( Exception e )
        {
            AppStackManager.getInstance();
            AppStackManager.clearAll();
        }
    }
	
    private boolean isEncryptedDocument()
    {
        int type = getDocumentType();
        return type == 2
            || type == 4
            || type == 6
            || type == 14;
    }
    /**
     * The type comes from the file's path, so after a save under a new name it reflects the new
     * file.
     */
    private int getDocumentType()
    {
        EngineHelper.getInstance();
        return EngineHelper.getDocumentType(filePath);
    }

    // Visibilities per mode: mode image/close, settings, erasers, navigation, mode option, pointer option, marker option
    public static final class SlideVisibility {
        /**
         * Values are Android View visibilities: 0 visible, 4 invisible, 8 gone. Marker and eraser
         * share one layout and differ only in which button is selected; the hidden table keeps
         * every view's space while hiding it.
         */
        public static final int[] MODE_SLIDE = {0, 8, 8, 8, 8, 8, 8};
        public static final int[] MODE_POINTER = {0, 0, 8, 0, 8, 8, 8};
        public static final int[] MODE_POINTER_OPTION = {0, 0, 8, 0, 8, 0, 8};
        public static final int[] MODE_MARKER = {0, 0, 0, 0, 8, 8, 8};
        public static final int[] MODE_HIGHLIGHT = {0, 0, 0, 0, 8, 8, 0};
        public static final int[] MODE_ERASER = {0, 0, 0, 0, 8, 8, 8};
        public static final int[] MODE_MENU = {0, 8, 8, 0, 0, 8, 8};
        public static final int[] MODE_HIDDEN = {4, 4, 4, 4, 4, 4, 4};
    }

}
