/*
 * Runs the slide editor fragment around the engine, which numbers pages from 1; the thumbnail
 * lists count from 0, so page numbers are shifted by one at each boundary. onActivityCreated binds
 * both thumbnail lists to one shared adapter and the four slide buttons to one listener, and
 * starts the memo and dual-view helpers. The adapter is filled when the engine reports the whole
 * document loaded. Slide shows run as separate activities under request code 42, whose return
 * clears slideShowMode; a chosen range comes back as request 66. Losing the external display
 * arrives as message 3 on the main-looper handler.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.privenex.common.dialog.DialogType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.presenter.DocumentPresenter;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.function.DocEditFunction;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.document.slide.dualview.DualViewSlideShowActivity;
import com.privenex.document.slide.memo.SlideMemoController;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.e.a.slide.SlideSettings;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.engine.api.tts.TtsController;
import com.privenex.office.OfficeConstants.FunctionType;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.common.gesture.SlideInputController;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.util.DisplayUtils;

/**
 * The slide editor: the slide being edited with the list of slides beside it, the slide master
 * and layouts, and the start of the slide show (on this screen, or on an external display).
 */
public class SlideActivity extends EvBaseEditorFragment implements EditActionBar.SwipeCallback, SlideCallbacks {

    /** Handler of the editor's messages (3: the external display went away). */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 3 is acted on; any other code has no effect here.
            if (msg.what == 3) {
                stopExternalSlideShow();
            }
        }
    };

    /**
     * Both are copied in onActivityCreated from the base editor's videoFrame and evBaseView.
     * Before that they are null, which the video checks below allow for.
     */
    public VideoFrameLayout videoView = null;
    public EvBaseView documentView = null;
    public SlideDragNDropAdapter slideAdapter = null;
    /**
     * Both lists share slideAdapter. getSlideListView returns the horizontal one only while it is
     * visible.
     */
    public AdapterView<ListAdapter> horizontalSlideList = null;
    public AdapterView<ListAdapter> verticalSlideList = null;
    public View slideAddButton = null;
    public View slideDeleteButton = null;
    public View slideCopyButton = null;
    public View slideMoveButton = null;
    public final SlideNavigator slideNavigator = new SlideNavigator();
    /** 1: objects, 2: text being edited. */
    public int slideMode = 1;
    public boolean screenModeChanged = false;
    public boolean fullScreen = false;
    public View sidePanel = null;
    public final LayoutPanel layoutPanel = new LayoutPanel();
    public String documentPath = null;
    public final Presentation presentation = new Presentation();
    /** 1: thumbnails beside the slide, 2: the slide alone. */
    public int layoutMode = 1;
    public boolean thumbnailView = true;
    public boolean masterMode = false;
    public final LoadState loadState = new LoadState();
    public Dialog popupDialog = null;
    private TtsController speech;
    public PopupWindow popup = null;
    public final SortPanel sortPanel = new SortPanel();
    public View flagButton = null;
    public View memoButton = null;
    public SlideMemoController memoController = null;
    public boolean needsReset = false;
    /**
     * Set by the engine through setPageNumber, and by moveCursor from the engine's current page.
     */
    public int pageIndex = 0;
    public View anchorView = null;
    /**
     * Private and never reassigned here, so isMultiSlideView returns true.
     */
    private boolean multiSlideView = true;
    /**
     * Set when either slide show activity is started and cleared when request 42 returns.
     */
    private boolean slideShowMode = false;
    /**
     * Created in onActivityCreated; stopExternalSlideShow checks it for null.
     */
    private DualViewManager dualViewManager = null;
    /**
     * Holds the list that setSlideListVisible last hid, so showing the lists again brings back
     * that same list.
     */
    private AdapterView<ListAdapter> hiddenSlideList = null;

    public SlideActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_slide, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before the copies below, so they take whatever evBaseView and videoFrame hold after
        // the base setup.
        super.onActivityCreated(savedInstanceState);
        documentView = evBaseView;
        videoView = videoFrame;
        slideAdapter = SlideDragNDropAdapter.obtain(getActivity());
        // The path comes from the host activity's launch intent under key_filename. With no
        // activity or intent it stays null and is passed on as such to the slide show.
        if (getActivity() != null && getActivity().getIntent() != null) {
            documentPath = getActivity().getIntent().getStringExtra("key_filename");
        }
        // Gives the adapter the engine handle and the item layout, with its four child views in
        // this order: view, image, page number, hidden-page marker.
        slideAdapter.setLayoutInfo(EvInterface.getInterface().getJNIInterfaceHandleValue(), R.layout.slide_listitem,
                new int[] { R.id.slide_listitem_view, R.id.slide_listitem_image, R.id.slide_listitem_pagenum, R.id.slide_listitem_ishidepage });
        // Both lists get the same parent, drag listener and adapter, so a change to the adapter
        // shows in whichever list is on screen.
        SlideDragNDropHorizontalListView horizontal = (SlideDragNDropHorizontalListView) findViewInActivity(R.id.slide_list_horizontal);
        horizontal.setParent(this);
        horizontal.setSlideDragNDropListener(slideDragListener);
        horizontal.setAdapter(slideAdapter);
        horizontalSlideList = horizontal;
        SlideDragNDropListView vertical = (SlideDragNDropListView) findViewInActivity(R.id.slide_list_vertical);
        vertical.setParent(this);
        vertical.setSlideDragNDropListener(slideDragListener);
        vertical.setAdapter(slideAdapter);
        verticalSlideList = vertical;
        slideAddButton = findViewInActivity(R.id.slide_add_button);
        slideDeleteButton = findViewInActivity(R.id.slide_delete_button);
        slideCopyButton = findViewInActivity(R.id.slide_copy_button);
        slideMoveButton = findViewInActivity(R.id.slide_move_button);
        // One listener serves all four buttons and tells them apart by identity.
        slideAddButton.setOnClickListener(slideButtonListener);
        slideDeleteButton.setOnClickListener(slideButtonListener);
        slideCopyButton.setOnClickListener(slideButtonListener);
        slideMoveButton.setOnClickListener(slideButtonListener);
        memoController = new SlideMemoController(this);
        dualViewManager = new DualViewManager(this);
        // Listening starts first, then the current state is read at once, so a display attached
        // before the editor opened is recorded as connected.
        dualViewManager.controller.startListening();
        presentation.screen.connected = dualViewManager.controller.hasExternalDisplay();
    }

    /** The buttons under the slide list: add a slide, delete, duplicate or move the current one. */
    private final View.OnClickListener slideButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlideSettings slides = SlideSettings.getInstance();
            // Read once, before the branch; copy and move both work from the engine's current
            // page. Moving page 5 of 5 asks for page 6, which moveSlide rejects.
            int page = sdkInterface.IGetConfig().nCurPage;
            if (v == slideAddButton) {
                slides.insertSlide();
            } else if (v == slideDeleteButton) {
                slides.deleteSlide();
            } else if (v == slideCopyButton) {
                slides.copySlide(page);
                slides.pasteSlides(page, page, page);
            } else if (v == slideMoveButton) {
                moveSlide(page, page + 1);
            }
        }
    };

    /** The slide lists: a tap shows the slide, a drag moves it, the arrow keys go to the slide before or after. */
    private final SlideDragNDropListView.SlideDragListener slideDragListener = new SlideDragNDropListView.SlideDragListener() {
        // List positions count from 0 and engine pages from 1: tapping the first thumbnail
        // (position 0) opens page 1.
        public void onItemTap(View view, int nPageNum) {
            SlideSettings.getInstance().moveToPage(nPageNum + 1);
        }

        public void moveUp() {
            // Clamped at page 1, so moving up from the first page stays there.
            SlideSettings.getInstance().moveToPage(Math.max(1, sdkInterface.IGetConfig().nCurPage - 1));
        }

        public void moveDown() {
            EV.CONFIG_INFO config = sdkInterface.IGetConfig();
            // Clamped at the page count: from page 7 of 7 it stays on 7.
            SlideSettings.getInstance().moveToPage(Math.min(config.nTotalPages, config.nCurPage + 1));
        }

        public void onLongPress(int nPageNum) {
        }

        public void onDragDrop(int nStart, int nEnd) {
            // Drag positions count from 0, so dragging item 2 onto item 0 calls moveSlide(3, 1).
            moveSlide(nStart + 1, nEnd + 1);
        }

        public void onDragEnd() {
        }

        public boolean isMasterSlide() {
            return masterMode;
        }

        public boolean isSubLayoutSlide() {
            return false;
        }
    };

    /** Moves the slide of page from (1-based) to page to: before it going up, after it going down. */
    void moveSlide(int from, int to) {
        // Nothing moves for a drop on the same place or a target outside 1 to nTotalPages.
        if (from == to || to < 1 || to > sdkInterface.IGetConfig().nTotalPages) {
            return;
        }
        // Equal pages returned above, so exactly one branch runs: moveSlide(4, 2) goes to
        // moveSlideBefore and moveSlide(2, 4) to moveSlideAfter.
        if (to < from) {
            SlideSettings.getInstance().moveSlideBefore(from, to);
        } else {
            SlideSettings.getInstance().moveSlideAfter(from, to);
        }
    }

    /**
     * A subclass that overrides this whole method, as the viewer's does, also skips
     * setupSurfaceView.
     */
    @Override
    public void prepareDocument() {
        docView = (EvBaseView) findViewInActivity(R.id.EvBaseView);
        evBaseView = (EvBaseView) docView;
        setupSurfaceView();

        // hasTextObject casts docFunction to DocEditFunction, so that method needs an instance of
        // that type here.
        docFunction = new DocEditFunction(this);
        docCache = new DocumentPresenter(this);
        printController = new PrintController(this);
    }

    @Override
    public void openDocument() {
        // Stays true until the engine calls onLoadComplete or onTotalLoadComplete.
        loadState.isLoading = true;
        actionBarHelper = new DocumentActionBarManager(this);
    }

    @Override
    public void updateViews() {
        // Pairs with releaseResources, which sets all three engine listeners back to null so the
        // engine stops calling back into this fragment.
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
    }

    @Override
    public void releaseResources() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public InlineContextPopup createPenController() {
        if (penController == null) {
            // Built on the first call and reused after; it takes evBaseView as it is at that
            // moment.
            penController = new SlideInputController(this, evBaseView);
        }
        return penController;
    }

    // ----- engine callbacks -----

    public void onLoadComplete(String msg) {
        loadState.isLoading = false;
    }

    public void onTotalLoadComplete() {
        // The thumbnail list is rebuilt from scratch, with one empty SlideItem per engine page. A
        // 12-page deck gives items at positions 0 to 11, and the adapter is then told to redraw.
        super.onTotalLoadComplete();
        loadState.isLoading = false;
        slideAdapter.clear();
        for (int i = 0; i < sdkInterface.IGetConfig().nTotalPages; i++) {
            slideAdapter.addItem(new SlideItem());
        }
        refreshSlides();
    }

    /** The slide menu: 117 the slide's transition screen; 49 the slide's note in the note panel (again: what was typed becomes the note). */
    @Override
    public void onMenuCommand(int nCmdId) {
        switch (nCmdId) {
        case 117:
            startActivityForResult(new Intent(getActivity(), SlideTransitionActivity.class), 117);
            return;
        case 49:
            // The same command toggles the panel. If it is open, its text is saved as the note and
            // it closes; otherwise it is filled and shown.
            if (memoController.contentPanel.isShown()) {
                SlideSettingsManager.getInstance().setSlideNote(memoController.contentPanel.getText());
                memoController.contentPanel.hide();
            } else {
                memoController.refreshOnBackgroundChange();
                memoController.contentPanel.setTitleResource(R.string.dm_view_slide_note);
                // The panel is filled from getSlideNote(0) after the memo controller refreshes for
                // the background.
                memoController.contentPanel.setText(SlideSettingsManager.getInstance().getSlideNote(0));
                memoController.contentPanel.show();
            }
            return;
        default:
            // Every other command goes to the base editor.
            super.onMenuCommand(nCmdId);
        }
    }

    /**
     * The object menu's animation items: 53 adds an animation to the selected object, 61 opens the slide's animation list;
     * its comment items (15): the engine's current comment shows for editing, in the comment panel (a dialog in landscape).
     */
    @Override
    public int onEvent(int notifyType, int param1, int param2, int param3, int param4, Object data) {
        // A pending index of -1 skips showing anything, but the event is still answered with 0.
        // Otherwise data must be an Integer, or the cast throws.
        if (notifyType == 15) {
            int memoId = EvTaskManager.getInstance().getPendingIndex();
            if (memoId != -1) {
                memoController.refreshOnBackgroundChange();
                memoController.showMemo(memoId, (Integer) data);
                // In portrait the panel is shown here; in landscape it is left to showMemo.
                if (!DisplayUtils.isLandscape(getActivity()))
                    memoController.contentPanel.show();
            }
            return 0;
        }
        if (notifyType == 53) {
            startActivity(new Intent(getActivity(), SlideAnimationAddActivity.class).putExtra("CREATE_MODE", true));
            return 0;
        }
        if (notifyType == 61) {
            startActivity(new Intent(getActivity(), SlideAnimationListActivity.class));
            return 0;
        }
        if (notifyType == 42) {     // Read aloud: the slide has no reading bar, the marked words are spoken
            // The reader is made on first use and reused while it exists. Its listener releases it
            // on error, stop or unsupported language, so the next request builds a new one.
            if (speech == null) {
                // The listener keeps the application context for its toasts rather than the
                // activity.
                final Context context = getActivity().getApplicationContext();
                speech = TtsController.create(context);
                speech.setListener(new TtsController.TtsListener() {
                    @Override
                    public void onError() {
                        ToastManager.showAtBottomRes(context, R.string.toastpopup_fail_texttospeech);
                        releaseSpeech();
                    }

                    @Override
                    public void onStopped() {
                        releaseSpeech();
                    }

                    @Override
                    public void onLanguageUnsupported() {
                        ToastManager.showCenteredRes(context, R.string.te_tts_not_found_tts_engine);
                        releaseSpeech();
                    }

                    @Override
                    public void onReleased() {
                    }
                });
            }
            // Speaks the text that EventLogger reports as selected at the moment of the event.
            speech.speak(EventLogger.getInstance().getSelectedText());
            return 0;
        }
        return super.onEvent(notifyType, param1, param2, param3, param4, data);
    }

    /** The reader of Read aloud is let go (its speech engine shut down) when it stops, fails or the editor closes. */
    private void releaseSpeech() {
        // The null check lets this run from a listener and again from onDestroy; the field is
        // cleared either way.
        if (speech != null)
            speech.release();
        speech = null;
    }

    @Override
    public void onDestroy() {
        // The reader is released before the base fragment is torn down.
        releaseSpeech();
        super.onDestroy();
    }

    public void fillTileData(int notifyType, int tileId, int startX, int startY, int[] tileInfo) {
        if (evBaseView != null) {
            // Nothing is copied from the tile; the view is only asked to redraw. postInvalidate
            // works from a thread other than the UI thread.
            evBaseView.postInvalidate();
        }
    }

    public void onCursorMoved(int viewMode) {
    }

    public Bitmap getPageThumbnail(int pageIndex, int pageType) {
        // Engine pages count from 1 and adapter positions from 0, so page 3 maps to thumbnail 2.
        // This returns null before the adapter exists.
        return slideAdapter != null ? slideAdapter.getThumbnail(pageIndex - 1) : null;
    }

    public void onToolModeChanged(int toolMode) {
    }

    public void setPageNumber(int pageNumber) {
        pageIndex = pageNumber;
    }

    public void setLayoutEnabledState(String text, int helpType, int leftX, int leftY, int rightX, int rightY, int imageX, int imageY) {
    }

    public void setLayerVisible(int layerType, int data1, int data2, boolean visible) {
    }

    public void setOrientation(int orientation) {
        // The orientation value is not stored; only a new layout pass is requested.
        refreshLayout();
    }

    public boolean shouldUpdateScrollView() {
        return true;
    }

    public void setViewport(int set, int request) {
    }

    // ----- slide show -----

    /** Plays the slide show from the page (0: the first). */
    public void startSlideShow(int page) {
        // The last page is the engine's page count, so the show runs to the end.
        startSlideShow(page, sdkInterface.IGetConfig().nTotalPages);
    }

    /** Plays the slide show of the pages from page to lastPage. */
    public void startSlideShow(int page, int lastPage) {
        slideShowMode = true;
        Intent intent = new Intent(getActivity(), SlideShowActivity.class);
        // A page of 0 or below starts at 1, while page 4 starts at 4. Both start extras get the
        // same value.
        intent.putExtra("START_PAGE_NUM", page <= 0 ? 1 : page);
        intent.putExtra("START_CURRENT_PAGE", page <= 0 ? 1 : page);
        intent.putExtra("LAST_PAGE_NUM", lastPage);
        intent.putExtra("PPT_FILEPATH", documentPath);
        // Request code 42 brings the return to onActivityResult, which clears slideShowMode.
        startActivityForResult(intent, 42);
    }

    /** Plays the slide show on the external display, with the presenter's view here. */
    public void startExternalSlideShow(int page) {
        // Shares request code 42 with the on-screen show, so either return clears the same flag.
        slideShowMode = true;
        Intent intent = new Intent(getActivity(), DualViewSlideShowActivity.class);
        intent.putExtra("START_PAGE_NUM", page <= 0 ? 1 : page);
        startActivityForResult(intent, 42);
    }

    /** Asks the range of slides to play (a tablet on its own screen, a phone in a dialog); its answer (66) plays it. */
    public void startCustomSlideShow() {
        // Tablets get a separate activity whose answer returns as request 66. Phones get the
        // ALLOCATE_PAGE dialog instead, and no request is started here.
        if (DisplayUtils.isTablet(getActivity())) {
            Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
            intent.putExtra("LAST_PAGE", sdkInterface.IGetConfig().nTotalPages);
            startActivityForResult(intent, 66);
            return;
        }
        showAlertDialog(DialogType.ALLOCATE_PAGE, "");
    }

    public void playFromSlide(int page) {
        startSlideShow(page);
    }

    public void editFromSlide(int page) {
        // A page of 0 or below opens page 1.
        SlideSettings.getInstance().moveToPage(page <= 0 ? 1 : page);
    }

    private void stopExternalSlideShow() {
        if (dualViewManager != null) {
            dualViewManager.controller.stopPresentation();
        }
        // connected is cleared even when no manager exists.
        presentation.screen.connected = false;
    }

    public boolean isSlideShowMode() {
        return slideShowMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before super runs, so the base handling already sees isSlideShowMode() as false.
        if (requestCode == 42) {
            slideShowMode = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null here. A missing LAST_PAGE_NUM gives 0 as the last page.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK)    // the range asked by startCustomSlideShow
            startSlideShow(data.getIntExtra("START_PAGE_NUM", 1), data.getIntExtra("LAST_PAGE_NUM", 0));
        // a picture or video picked for an insert goes to the function that asked for it, as in the word editor
        if (resultCode == Activity.RESULT_OK && (requestCode == 5 || requestCode == 17 || requestCode == 18 || requestCode == 21 || requestCode == 23 || requestCode == 26))
            docFunction.execute(FunctionType.ACTIVITY_RESULT, requestCode, resultCode, data);
    }

    // ----- slides -----

    public int getMasterCount() {
        return sdkInterface.IGetPPTMasterCount();
    }

    public void setMasterMode(boolean master) {
        masterMode = master;
    }

    /** Puts the engine into the slide master (its mode switch toggles it, so only when it is out). */
    public void enterMasterMode() {
        if (!sdkInterface.IIsPPTMasterMode()) {
            sdkInterface.ISetMasterLayoutMode();
        }
        // The flag is set even when the engine was already in master mode.
        masterMode = true;
    }

    public void refreshMasterMode() {
        refreshSlides();
    }

    public void refreshSlides() {
        if (slideAdapter != null) {
            // Before onActivityCreated the adapter is null and this does nothing.
            slideAdapter.notifyDataSetChanged();
        }
    }

    public void refreshLayout() {
        if (getView() != null) {
            getView().requestLayout();
        }
    }

    public AdapterView<ListAdapter> getSlideListView() {
        // The horizontal list is chosen only while visible; otherwise the vertical list is
        // returned, even if it is hidden or null.
        return horizontalSlideList != null && horizontalSlideList.getVisibility() == View.VISIBLE ? horizontalSlideList : verticalSlideList;
    }

    public boolean isSlideManagerShown() {
        return thumbnailView;
    }

    public void showThumbnails() {
        thumbnailView = true;
        setSlideListVisible(true);
    }

    public void hideThumbnails(boolean animate, boolean keepPanel) {
        thumbnailView = false;
        setSlideListVisible(false);
    }

    public void showThumbnailPanel() {
        // layoutMode and thumbnailView are set by separate pairs of methods, but all four share
        // setSlideListVisible and so the same remembered list.
        layoutMode = 1;
        setSlideListVisible(true);
    }

    public void hideThumbnailPanel() {
        layoutMode = 2;
        setSlideListVisible(false);
    }

    private void setSlideListVisible(boolean visible) {
        // After the horizontal list is hidden, getSlideListView would return the vertical one.
        // Reusing the remembered list makes showing bring back the list that was hidden.
        AdapterView<ListAdapter> list = hiddenSlideList != null ? hiddenSlideList : getSlideListView();
        if (list != null) {
            list.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Kept only while hidden: hiding twice keeps the first list, and showing clears it so
            // the next choice is fresh.
            hiddenSlideList = visible ? null : list;
        }
    }

    public boolean isMultiSlideView() {
        return multiSlideView;
    }

    public void onSlideFling() {
        slideNavigator.isScrolling = false;
    }

    // ----- the slide's video (SlideCallbacks) -----

    /** The video of the selected object plays: its object shows no play button. */
    public boolean isPlaying() {
        // Both status checks return false when there is no video frame.
        return videoView != null && videoView.getVideoStatus() == 2;
    }

    public boolean isPaused() {
        return videoView != null && videoView.getVideoStatus() == 3;
    }

    public boolean isMediaPlaying() {
        return isPlaying() || isPaused();
    }

    /** The presentation moves on: the slide's video stops. */
    public void onSlideChanged() {
        if (videoView != null) {
            videoView.stopIfActive();
        }
    }

    // ----- editing -----

    public boolean changeViewMode(boolean edit) {
        return onSwipe(edit);
    }

    @Override
    public boolean onSwipe(boolean edit) {
        // Any swipe, whether edit is true or false, returns to object mode and reports the swipe
        // as handled.
        slideMode = 1;
        return true;
    }

    /** Something can be pasted: the clipboard holds text or office data (the object menu offers Paste then). */
    public boolean hasTextObject() {
        return ((DocEditFunction) docFunction).hasClipText() || ((DocEditFunction) docFunction).hasOfficeClipData();
    }

    public void finishTextInput() {
        slideMode = 1;
    }

    public void finishTextEdit() {
        finishTextInput();
    }

    public void cancelEdit(boolean keepSelection, boolean redraw) {
        slideMode = 1;
        // The engine's selection is cancelled unless keepSelection is true.
        if (!keepSelection) {
            clearSelection();
        }
    }

    public void clearSelection() {
        sdkInterface.ICancel();
    }

    public void prepareFind() {
        finishTextInput();
    }

    public void setPointerPosition(int x, int y) {
        moveCursor(x, y);
    }

    public void moveCursor(int x, int y) {
        pageIndex = sdkInterface.IGetConfig().nCurPage;
    }

    public void restoreFocus() {
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    public void resetIdleTimer() {
        // Drops any queued message 4 from handler before it is delivered.
        handler.removeMessages(4);
    }

    public void onPenModeChanged() {
        refreshLayout();
    }

    public void onPenToolbarKey() {
        restoreFocus();
    }

    public void onAltKeyPressed() {
        restoreFocus();
    }

    public void handleAltKey() {
        onAltKeyPressed();
    }

    public void releaseDummy() {
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
    }

    public Object getSystemService(String name) {
        // Needs the fragment to be attached; getActivity() is used without a null check.
        return getActivity().getSystemService(name);
    }

    static void refreshSlides(SlideActivity activity) {
        activity.refreshSlides();
    }

    /** The list of slides' scrolling. */
    public final class SlideNavigator {
        public boolean isScrolling = false;

        /**
         * position is a 0-based list position, not an engine page.
         */
        public void scrollTo(int position) {
            AdapterView<ListAdapter> list = getSlideListView();
            if (list != null) {
                list.setSelection(position);
            }
        }
    }

    /** The layouts panel (new slide layouts). */
    public final class LayoutPanel {
        public void prepare() {
            refreshSlides();
        }
    }

    /** The slide show on an external screen. */
    public static final class Presentation {
        public final Screen screen = new Screen();

        public static final class Screen {
            /**
             * Package-private: code in this package sets it, and other code reads it through
             * isConnected.
             */
            boolean connected = false;

            public boolean isConnected() {
                return connected;
            }
        }
    }

    public static final class LoadState {
        public boolean isLoading = false;
    }

    /** The slide show's start panel: its switch plays from the current slide. */
    public static final class SortPanel {
        public CompoundButton toggle = null;
    }
}
