/*
 * Abstract editing layer over the document viewer fragment: it turns engine events, hardware keys,
 * menu commands and activity or dialog results into calls on the engine interface and on singleton
 * controllers for charts, shapes, hyperlinks and actions. Tools are launched from onEvent with a
 * request code, as a full activity on tablets or through a dialog wrapper on phones, and their
 * answers come back through onActivityResult under the same code (25 split cell, 27 resize, 28
 * rotate, 24 chart data). Touches pass through dispatchTouch, which arms freeform-shape and
 * drag-textbox insertion from the ready flag and records the last touch for
 * onConfigurationChanged. Action modes such as crop, multi-select, insertion and pen are entered
 * by events or menu commands and left through handleBackPress, onMenuCommand or resetToNormalMode.
 * Save-prompt and progress dialogs are built in buildDialog, and the dialog hooks re-apply their
 * texts and layout.
 */
package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.dialog.DialogEventType;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.dialog.ResizeImageDialog;
import com.privenex.common.dialog.RotateObjectDialog;
import com.privenex.common.dialog.SplitCellDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.function.DocEditFunction;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.toggle.Toggle;
import com.privenex.document.word.WordViewFragment;
import com.privenex.action.ActionController;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.chart.format.ChartController;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.chart.format.TransitionManager;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.engine.api.page.PageSettings;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.CommandKind;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.docview.DocViewCallback;
import com.privenex.office.docview.CropTarget;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.docview.handle.DocViewModel.ObjectList;
import com.privenex.office.docview.ime.ImeInputProc;
import com.privenex.office.docview.view.Refreshable;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SpellSession;
import com.privenex.polarisoffice6.common.SpellSuggestPopup;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.SuggestShowTask;
import com.privenex.polarisoffice6.common.TabletTouchTableMenu;
import com.privenex.polarisoffice6.common.TouchTableMenu;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.polarisoffice6.panel.ChartFormatPanel;
import com.privenex.polarisoffice6.panel.ChartGridPanel;
import com.privenex.polarisoffice6.panel.ColorUtils2;
import com.privenex.polarisoffice6.panel.EditPanelPopup;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;
import com.privenex.polarisoffice6.panel.NumberPanel;
import com.privenex.polarisoffice6.panel.PanelHost;
import com.privenex.e.a.font.EditorApi;
import com.privenex.polarisoffice6.panel.ShapeReplacePanel;
import com.privenex.polarisoffice6.panel.SymbolInsertPanel;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes.FeatureFlags;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

/**
 * Subclasses supply onKeyAction and the document-specific behaviour; the fields below hold the
 * state of dialogs, popups, spell checking and the last touch that these handlers read and write
 * across calls.
 */
public abstract class EvBaseEditorFragment extends EvBaseViewerFragment implements DocViewCallback, CropTarget, E.EV_BORDER_STYLE, E.EV_BULLET_NUMBERING, E.EV_CARET_MARK, E.EV_CELL_DELETE_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_INSERT_MODE, E.EV_CHART_BAR_TYPE, E.EV_CLIPBOARD_MODE, E.EV_EDIT_CURSOR_MODE, E.EV_EDIT_OBJECT_TYPE, E.EV_ERROR_CODE, E.EV_IMAGE_MASK, E.EV_INDENTATION, E.EV_MASK_ATT, E.EV_PARAGRAPH_ALIGN, E.EV_PARAGRAPH_MASK, E.EV_PEN_MODE, E.EV_REDO_UNDO, E.EV_ROTATE_TYPE, E.EV_SELECT_CELL_MODE, E.EV_SHEET_CHART_AXIS, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_TYPE, E.EV_STATUS, E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_WORD_CELL_MERGE_SEP {
    private final String tag;

    protected int insertMode;
    /**
     * Which save prompt, 25 or 31, buildDialog built last; getDialogArgsKey reads it to pick the
     * matching message text again.
     */
    int dialogId;

    /**
     * Save prompt built by buildDialog for ids 25 and 31; getDialogArgsKey re-sets all of its
     * texts while it is showing.
     */
    private AlertDialog saveDialog;
    /**
     * One-shot flag consumed by event 5: when set, the next event 5 checks the caret, may refresh
     * the view mode, clears the flag and makes onEvent return 0 instead of 1.
     */
    protected boolean caretPending;
    boolean changePending;

    /**
     * Replaced by a newly built popup on each onSpellSuggestions call that has suggestions.
     */
    public SpellSuggestPopup spellPopup;
    /**
     * Built anew by each showContextPopup call; document type 2 gets the tablet variant of the
     * menu.
     */
    public TouchTableMenu contextPopup;
    protected SpellSession spellSession;

    /**
     * Looked up from the activity when cropping starts through event 41.
     */
    RelativeLayout docViewLayout;
    /**
     * Paper and column settings taken from PageSettings and overwritten from the page-layout
     * result (request 33), then handed back to PageSettings together with maskType.
     */
    PageSettings.PaperState paperSettings;
    int maskType;

    public VideoFrameLayout videoFrame;

    /**
     * Initial size offered to the resize tool: the viewport size capped at 558 in each direction,
     * set by event 34.
     */
    int resizeWidth;
    int resizeHeight;
    /**
     * Last text returned by the field editor under request 22.
     */
    String fieldValue;

    public Handler eventHandler;
    protected final int bufferSize;
    /**
     * Print progress dialog (id 46); its back key dismisses it, and getDialogArgsKey dismisses it
     * and shows id 46 again while it is showing.
     */
    private AlertDialog progressDialog2;
    protected ImeInputProc imeProc;
    /**
     * Whether on-screen spell checking is on; toggleSpellCheck flips it and passes the new value
     * to the engine.
     */
    public boolean spellCheckOn;
    /**
     * Makes Ctrl+W alternate between menu command 7 and menu command 66; false means the next
     * press runs 7.
     */
    public boolean markedState;
    /**
     * Released and cleared in onDestroy before the superclass is destroyed.
     */
    protected InlineContextPopup penController;
    /**
     * Panel host whose panels uiHandler message 1 dismisses; onConfigurationChanged checks whether
     * it is active before touching the tablet action bar.
     */
    public ColorUtils2 toolPanel;
    protected EV.BWP_OP_INFO bwpOpInfo;
    /**
     * Its code goes to the split-cell tool as the style_type extra.
     */
    protected DocumentType editorType;
    /**
     * Action and position of the last touch seen by dispatchTouch; lastAction starts at -1, so
     * before any touch onConfigurationChanged sends nothing to the engine.
     */
    private int lastAction;
    private int lastX;
    private int lastY;
    private final int defaultMode;
    /**
     * Handles two messages: 1 dismisses toolPanel's panels (posted by handleBackPress), 50 applies
     * a cell insert or delete choice; event 40 hands the code 50 and this handler to the cell
     * dialog.
     */
    Handler uiHandler;

    public EvBaseEditorFragment() {
        this.tag = "EvBaseEditorFragment";
        this.bwpOpInfo = null;
        this.insertMode = 0;
        this.dialogId = 0;
        this.saveDialog = null;
        this.caretPending = false;
        this.changePending = false;
        this.spellPopup = null;
        this.contextPopup = null;
        this.spellSession = null;
        this.docViewLayout = null;
        this.paperSettings = null;
        this.maskType = 0;
        this.videoFrame = null;
        this.resizeWidth = 0;
        this.resizeHeight = 0;
        this.fieldValue = null;
        this.eventHandler = null;
        this.bufferSize = 4096;
        this.progressDialog2 = null;
        this.imeProc = null;
        this.spellCheckOn = false;
        this.markedState = false;
        this.penController = null;
        this.toolPanel = null;
        this.editorType = DocumentType.eCOMMON;
        this.lastAction = -1;
        this.lastX = 0;
        this.lastY = 0;
        this.defaultMode = 1;
        // Created with the no-argument Handler constructor, so it is bound to the looper of the
        // thread that constructs the fragment.
        this.uiHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch(msg.what) {
                case 1:
                    if (EvBaseEditorFragment.this.toolPanel != null) {
                        EvBaseEditorFragment.this.toolPanel.dismissPanels();
                    }
                    break;
                case 50:
                    // arg1 picks the second ICellInsertDelete argument while the first is always 2
                    // here. The mapping is not straight: arg1 1 sends 2 and arg1 2 sends 1, while
                    // 0 and 3 pass through unchanged. Any other arg1 does nothing.
                    switch (msg.arg1) {
                    case 0:
                        EvBaseEditorFragment.this.sdkInterface.ICellInsertDelete(2, 0);
                        break;
                    case 1:
                        EvBaseEditorFragment.this.sdkInterface.ICellInsertDelete(2, 2);
                        break;
                    case 2:
                        EvBaseEditorFragment.this.sdkInterface.ICellInsertDelete(2, 1);
                        break;
                    case 3:
                        EvBaseEditorFragment.this.sdkInterface.ICellInsertDelete(2, 3);
                        break;
                    }
                }
            }
        };
    }

    /**
     * Sets paperSettings to null on the given fragment and always returns null.
     */
    static PageSettings.PaperState clearPaperSettings(EvBaseEditorFragment fragment) {
        fragment.paperSettings = null;
        return null;
    }

    /**
     * Sets pendingClose on the given fragment and always returns true.
     */
    static boolean markPendingClose(EvBaseEditorFragment fragment) {
        fragment.pendingClose = true;
        return true;
    }

    /**
     * Clears saveRequested on the given fragment and always returns false;
     * clearSaveRequestedOnCancel below does exactly the same.
     */
    static boolean clearSaveRequested(EvBaseEditorFragment fragment) {
        fragment.saveRequested = false;
        return false;
    }

    static boolean clearSaveRequestedOnCancel(EvBaseEditorFragment fragment) {
        fragment.saveRequested = false;
        return false;
    }

    /**
     * Takes the IME processor from the view and registers a surface-changed listener: whenever the
     * surface reports ready, page-layout change mode is switched off and ApplyPaperStateRunnable
     * runs with this fragment 300 ms later, on a new Handler bound to the calling thread.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.imeProc = this.evBaseView.getIMEProc();
        if (this.evBaseView != null) {
            this.evBaseView.setDocViewSurfaceChangedListener(new Refreshable() {
                @Override
                public final void refresh() {
                    if (EvBaseEditorFragment.this.evBaseView.isSurfaceReady()) {
                        final EvBaseEditorFragment fragment = EvBaseEditorFragment.this;
                        fragment.evBaseView.setPageLayoutChangeMode(false);
                        new Handler().postDelayed(new ApplyPaperStateRunnable(fragment), 300L);
                    }
                }
            });
        }
    }

    /**
     * Releases the pen controller before the superclass tears down, and nulls the field so a
     * repeated call skips the release.
     */
    @Override
    public void onDestroy() {
        if (this.penController != null) {
            this.penController.release2();
            this.penController = null;
        }
        super.onDestroy();
    }

    /**
     * After the superclass runs, a showing print progress dialog is dismissed and id 46 shown
     * again, and a showing save prompt gets every text re-set from resources: the message follows
     * dialogId (25 or 31), then the title and all three button labels.
     */
    @Override
    public void getDialogArgsKey(int dialogId) {
        super.getDialogArgsKey(dialogId);

        if (this.progressDialog2 != null && this.progressDialog2.isShowing()) {
            this.progressDialog2.dismiss();
            this.showDialog(46);
        }

        if (this.saveDialog != null && this.saveDialog.isShowing()) {
            switch (this.dialogId) {
                case 25:
                    this.saveDialog.setMessage(this.getString(StringIds.dm_save_officex_to_office));
                    break;
                case 31:
                    this.saveDialog.setMessage(this.getString(StringIds.dm_lose_column_information));
                    break;
            }

            this.saveDialog.setTitle(StringIds.dm_save);
            this.saveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringIds.cm_btn_cancel);
            this.saveDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(StringIds.dm_discard);
            this.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(StringIds.cm_btn_ok);
        }
    }

    /**
     * Re-lays out the edit panels: an open popup whose height no longer matches computeHeight is
     * dismissed and displayed again, and an existing chart grid panel is replaced by a new one
     * built from the same fragment and state.
     */
    @Override
    public void getDialogStateKey(int dialogId) {
        super.getDialogStateKey(dialogId);

        ColorUtils2 panel = ((DocEditFunction) this.docFunction).panelManager;
        if (panel != null) {
            if (panel.popup != null && panel.popup.isShowing()) {
                EditPanelPopup popup = panel.popup;
                if (popup.getHeight() != popup.computeHeight()) {
                    popup.dismiss();
                    popup.display();
                }
            }

            if (panel.chartGridPanel != null) {
                panel.chartGridPanel = new ChartGridPanel(panel.fragment, panel.state);
            }
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        final ColorUtils2 panelManager = ((DocEditFunction) this.docFunction).panelManager;
        // Panel 17 is cast to SymbolInsertPanel and panels 18 and 21 to the shape panels; each
        // recomputes its grid columns only when its grid views already exist.
        final SymbolInsertPanel panel = (SymbolInsertPanel) ((DocEditFunction) this.docFunction).panelManager.getPanel(17);
        if(panel != null && panel.getGridViewArray() != null) {
            panel.setGridColumns();
        }
        final ShapeInsertPanel shapepan = (ShapeInsertPanel) ((DocEditFunction) this.docFunction).panelManager.getPanel(18);
        if(shapepan != null && shapepan.getGridViewArray() != null) {
            shapepan.updateGridColumns();
        }
        final ShapeReplacePanel shapepan2 = (ShapeReplacePanel) ((DocEditFunction) this.docFunction).panelManager.getPanel(21);
        if(shapepan2 != null && shapepan2.getGridViewArray() != null) {
            shapepan2.updateGridColumns();
        }
        // Only an active panel manager is told the new orientation.
        if (panelManager != null && panelManager.isPanelActive()) {
            panelManager.onOrientationChanged(newConfig.orientation);
        }
        // On tablets with the tool panel open, portrait (Configuration orientation 1) resets the
        // action bar and any other orientation disables it.
        if(this.toolPanel != null && this.toolPanel.isPanelActive() && DisplayUtils.isTablet(this.getActivity())) {
            if(newConfig.orientation == 1) {
                this.actionBarHelper.reset();
            }
            else {
                this.actionBarHelper.setEnabled(false);
            }
        }
        // lastAction 0 or 2 is MotionEvent ACTION_DOWN or ACTION_MOVE, so the last recorded touch
        // had not ended; the engine then gets IHIDAction with action 2 at that last point.
        // Example: a drag last seen at (320, 540) is sent as IHIDAction(2, 320, 540, 2, 0, 0).
        if (this.lastAction == 0 || this.lastAction == 2) {
            EvInterface.getInterface().IHIDAction(2, this.lastX, this.lastY, 2, 0, 0);
        }
        // The superclass handles the change only after panels, action bar and the pending touch
        // have been dealt with.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Applies the resize tool's answer (request 27). The type extra echoes what event 34 put in:
     * only "table" goes to the engine's ISetObjResize, while image, line, multi and etc go to
     * TransitionManager along with the keep-aspect flag.
     */
    protected void applyResizeResult(final Intent data) {
        final int width = data.getIntExtra("width", 0);
        final int height = data.getIntExtra("height", 0);
        final boolean isNoChangeAspect = data.getBooleanExtra("isNoChangeAspect", false);
        final String type = data.getStringExtra("type");
        DebugGuards.guardSave();
        if (type.equals("table")) {
            this.sdkInterface.ISetObjResize(width, height);
        }
        else {
            TransitionManager.getInstance().setSizeAndAspect(width, height, isNoChangeAspect);
        }
    }

    /**
     * Notifies the document function with kind NOTIFY and code 24, passing the selected object's
     * control type, the document type and the subtype.
     */
    public final void dispatchDocumentState() {
        this.docFunction.dispatch(CommandKind.NOTIFY, 24, this.evBaseView.getGestureProc().getObjectCtrlType(), this.docInfo.docType, this.docInfo.subType);
    }

    /**
     * Any result code other than RESULT_OK (-1) is handled first and returns: a cancelled request
     * 12 drops the save request, and request 50 is forwarded to the document function and, if a
     * save was requested, clears the flag and closes the fragment. Other cancelled requests end
     * after the superclass call.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != -1) {
            switch (requestCode) {
                case 12: {
                    this.saveRequested = false;
                    break;
                }
                case 50: {
                    this.docFunction.dispatch(CommandKind.ACTIVITY_RESULT, requestCode, resultCode, data);
                    if (this.saveRequested) {
                        this.saveRequested = false;
                        this.close();
                    }
                    break;
                }
            }
            return;
        }
        // With RESULT_OK, data is read without a null check; each case reads its extras with
        // defaults of 0, false or null when an extra is missing.
        switch (requestCode) {
            case 22: {
                final int fieldType = data.getIntExtra("key_filed_type", 0);
                this.fieldValue = data.getStringExtra("key_filed_set_value");
                // Subtypes 3 and 4 also send the text to the chart: the main label id sets the
                // chart title and the x and y label ids set the axis titles. Every field, chart or
                // not, then reaches the panel manager.
                if (this.docInfo.subType == 3 || this.docInfo.subType == 4) {
                    if (fieldType == Id.slide_text_label) {
                        ChartController.getInstance().setTitle(this.fieldValue);
                    }
                    else if (fieldType == Id.slide_text_label_x) {
                        ChartController.getInstance().setAxisTitle(ChartController.AxisType.X_AXIS, this.fieldValue);
                    }
                    else if (fieldType == Id.slide_text_label_y) {
                        ChartController.getInstance().setAxisTitle(ChartController.AxisType.Y_AXIS, this.fieldValue);
                    }
                }
                ((DocEditFunction) this.docFunction).panelManager.setFieldValue(fieldType, this.fieldValue);
                break;
            }
            case 36: {
                // Document type 2 ignores this result; otherwise the wCode extra is dispatched as
                // an action.
                if (this.docInfo.docType == 2) {
                    break;
                }
                final int keyCode = data.getIntExtra("wCode", 0);
                ActionController.getInstance().dispatchAction(keyCode);
                break;
            }
            case 33: {
                // The page-layout progress dialog 44 is shown before the settings are copied.
                this.showDialog(44);
                (this.paperSettings = PageSettings.getInstance().getPaperState()).bottomMargin = data.getIntExtra("PAPER_BOTTOM", 0);
                this.paperSettings.leftMargin = data.getIntExtra("PAPER_LEFT", 0);
                this.paperSettings.paperMargin = data.getIntExtra("PAPER_MARGINTYPE", 0);
                this.paperSettings.pageDirection = data.getIntExtra("PAPER_ORIENTATIONTYPE", 0);
                this.paperSettings.rightMargin = data.getIntExtra("PAPER_RIGHT", 0);
                this.paperSettings.paperSize = data.getIntExtra("PAPER_SIZETYPE", 0);
                this.paperSettings.topMargin = data.getIntExtra("PAPER_TOP", 0);
                this.paperSettings.applyType = data.getIntExtra("PAPER_ALLPAGE", 0);
                this.paperSettings.paperMask = data.getIntExtra("PAPER_MASK", 0);
                this.paperSettings.columnCount = data.getIntExtra("PAPER_COLUMN", 0);
                this.paperSettings.equalWidth = data.getBooleanExtra("PAPER_COLUMN_EQUAL", false);
                this.paperSettings.columnBorder = data.getBooleanExtra("PAPER_COLUMN_BORDER", false);
                this.paperSettings.columnWidths = data.getIntArrayExtra("PAPER_COLUMN_WIDTH");
                this.paperSettings.columnSpaces = data.getIntArrayExtra("PAPER_COLUMN_SPACE");
                this.paperSettings.columnType = data.getIntExtra("PAPER_COLUMN_TYPE", 0);
                // maskType is kept outside paperSettings and given to setPaperState as its own
                // first argument.
                this.maskType = data.getIntExtra("MASK", 0);
                this.paperSettings.pageDividing = data.getIntExtra("PAGE_DIVDING", 0);
                this.paperSettings.menuType = data.getIntExtra("PAPER_MenuType_TYPE", 0);
                PageSettings.getInstance().setPaperState(this.maskType, this.paperSettings);
                break;
            }

            case 31: {
                // The wheel tool returns a type, which picks the target below, and one integer
                // value; wheel types without a case are ignored.
                final int wheelType = data.getIntExtra("key_wheel_type", 0);
                final int wheelValue = data.getIntExtra("key_value", 0);

                new StringBuilder("onResultWheelButtonActivity: wheel_type: ")
                        .append(wheelType)
                        .append("wheel_value: ")
                        .append(wheelValue);
                DebugGuards.guardSave();
                final ColorUtils2 panelManager = ((DocEditFunction)this.docFunction).panelManager;
                switch (wheelType) {
                    case 7: {
                        // Font size goes to every one of the four font panel variants that exists,
                        // and to the chart format panel; the chart panel also sends a message on
                        // its spin handler and enables its number controls only when the chart
                        // state mode is not 0.
                        if (panelManager.fontPanel != null) {
                            panelManager.fontPanel.setFontSize(wheelValue);
                        }
                        if (panelManager.fontPanelAlt != null) {
                            panelManager.fontPanelAlt.setFontSize(wheelValue);
                        }
                        if (panelManager.fontPanelB != null) {
                            panelManager.fontPanelB.setFontSize(wheelValue);
                        }
                        if (panelManager.fontPanelC != null) {
                            panelManager.fontPanelC.setFontSize(wheelValue);
                        }
                        if (panelManager.chartFormatPanel != null) {
                            final ChartFormatPanel chartFormatPanel = panelManager.chartFormatPanel;
                            DebugGuards.guardSave();
                            chartFormatPanel.numberSpin.selectIntValue(wheelValue, false);
                            final Message msg = chartFormatPanel.spinHandler.obtainMessage();
                            chartFormatPanel.spinHandler.sendMessage(msg);
                            if (ChartController.getInstance().getChartState().mode == 0) {
                                chartFormatPanel.setChartNumbersUseEnable(false);
                            }
                            else {
                                chartFormatPanel.setChartNumbersUseEnable(true);
                            }
                        }
                        break;
                    }
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13: {
                        // the paragraph wheels (8 line spacing, 9/10 space before/after, 11-13 indents):
                        // the value goes to the engine as the panels' kits send it, the panels show it anew
                        if (wheelType == 8) {
                            // Line spacing is applied as a percentage type, with true as the third
                            // argument.
                            EditorApi.getInstance().applyLineSpacing(EditorApi.LineSpacingType.PERCENT, wheelValue, true);
                        } else if (wheelType == 9) {
                            EditorApi.getInstance().setParaTop(wheelValue);
                        } else if (wheelType == 10) {
                            EditorApi.getInstance().setParaBottom(wheelValue);
                        } else if (wheelType >= 11) {
                            // Types 11, 12 and 13 become paragraph commands 64, 128 and 32, with
                            // the value passed three times. Example: wheel type 12 with value 360
                            // sends sendParaCommand(128, 360, 360, 360).
                            PanelHost.sendParaCommand(wheelType == 11 ? 64 : wheelType == 12 ? 128 : 32, wheelValue, wheelValue, wheelValue);
                        }
                        if (panelManager.paragraphPanel != null) {
                            panelManager.paragraphPanel.refresh();
                        }
                        break;
                    }
                    case 14:
                    case 15: {
                        if (panelManager.imageFormatPanel != null) {
                            // The wheel type is passed along with the value, so one setter serves
                            // both adjustments 14 and 15.
                            panelManager.imageFormatPanel.setAdjustValue(wheelType, wheelValue);
                        }
                        break;
                    }
                    case 16:
                    case 17:
                    case 18:
                    case 32: {
                        // Shape effect wheels apply only when the number panel and its shape
                        // effect button both exist; otherwise the value is dropped. Each case
                        // moves its wheel to the value, then sends it to TransitionManager: 32
                        // solid depth, 16 reflection transparency, 17 reflection size, 18 neon
                        // size.
                        if (panelManager.numberPanel != null) {
                            final NumberPanel numberPanel = panelManager.numberPanel;
                            if (numberPanel.shapeEffect != null) {
                                final ShapeEffectButton shapeEffect = numberPanel.shapeEffect;
                                switch (wheelType) {
                                    case 32: {
                                        shapeEffect.solidDepthWheel.selectIntValue(wheelValue, false);
                                        TransitionManager.getInstance().setSolidDepth(wheelValue);
                                        break;
                                    }
                                    case 16: {
                                        shapeEffect.reflectTransWheel.selectIntValue(wheelValue, false);
                                        TransitionManager.getInstance().setReflectTransparency(wheelValue);
                                        break;
                                    }
                                    case 17: {
                                        shapeEffect.reflectSizeWheel.selectIntValue(wheelValue, false);
                                        TransitionManager.getInstance().setReflectSize(wheelValue);
                                        break;
                                    }
                                    case 18: {
                                        shapeEffect.neonSizeWheel.selectIntValue(wheelValue, false);
                                        TransitionManager.getInstance().setNeonSize(wheelValue);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 28: {
                // Rotation result (request 28): the angle and preset extras both default to 0.
                final int angle = data.getIntExtra("angle", 0);
                final int direction = data.getIntExtra("preset", 0);
                TransitionManager.getInstance().setRotation(angle, direction);
                break;
            }
            case 27: {
                this.applyResizeResult(data);
                break;
            }
            case 25: {
                // Split-cell result (request 25): rows and cols arrive as strings, and
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric value.
                // The first argument 1 contrasts with the 0 that event 25 sends with zero counts.
                final String rows = data.getStringExtra("rows");
                final String cols = data.getStringExtra("cols");
                this.sdkInterface.ICellMergeSeparate(1, Integer.parseInt(rows), Integer.parseInt(cols));
                break;
            }
            case 24: {
                final String[] serialNames = data.getStringArrayExtra("Serial Name");
                final String[] itemNames = data.getStringArrayExtra("Item Name");
                final String[] serialData = data.getStringArrayExtra("Serial Data");

                // 0x80 is always set; 0x02, 0x04 and 0x08 are added for a non-empty title, x-axis
                // title and y-axis title. Example: a chart with a title and a y-axis title only
                // gives 0x80 | 0x02 | 0x08 = 0x8A.
                int bitSet = 0x80;
                final ChartController.ChartInfo _info = ChartController.getInstance().getChartInfo();
                if (_info.titleText != null && _info.titleText.length() > 0) {
                    // title is shown
                    bitSet |= 0x02;
                }
                if (_info.xAxisTitle != null && _info.xAxisTitle.length() > 0) {
                    // x axis title is shown
                    bitSet |= 0x04;
                }
                if (_info.yAxisTitle != null && _info.yAxisTitle.length() > 0) {
                    // y axis title is shown
                    bitSet |= 0x08;
                }

                // The series names, item names and data from the chart data tool are written into
                // the chart info that is dispatched with the bit set.
                final ChartController.ChartInfo chartInfo = ChartController.getInstance().getChartInfo();
                chartInfo.serialNames = serialNames;
                chartInfo.itemNames = itemNames;
                chartInfo.values = serialData;

                // save array data
                ActionController.getInstance().dispatchItemAction(bitSet, chartInfo);
                break;
            }
            case 20: {
                final int hyperType = data.getIntExtra("hyperlink_int_hyperlink_type", 0);
                final String shownText = data.getStringExtra("hyperlink_string_text");
                final String url = data.getStringExtra("hyperlink_string_url");
                final int bookmarkIndex = data.getIntExtra("hyperlink_int_bookmark_info_1", 0);
                final String bookmarkName = data.getStringExtra("hyperlink_string_bookmark_info_2");
                // Link type -1 or 3 removes the link; 0 inserts a URL link; 1 a bookmark link with
                // name and index; 2 a slide link, where the bookmark index extra picks the entry
                // from SlideTargets and the slide number extra gives the slide. Other types do
                // nothing.
                switch (hyperType) {
                    case -1:
                    case 3: {
                        HyperLinkBase.getInstance().clear();
                        break;
                    }
                    case 0: {
                        HyperLinkBase.getInstance().insertHyperlink(shownText, url);
                        break;
                    }
                    case 1: {
                        HyperLinkBase.getInstance().insertBookmarkLink(shownText, bookmarkName, bookmarkIndex);
                        break;
                    }
                    case 2: {
                        final int slideIndex = data.getIntExtra("hyperlink_int_slide_num", 0);
                        HyperLinkBase.getInstance().insertSlideLink(shownText, HyperLinkBase.SlideTargets.getTargets()[bookmarkIndex], slideIndex);
                        break;
                    }
                }
                break;
            }
        }
    }

    /** The text selected in the document (shared, searched or linked from the menus). */
    @Override
    public String getStatusText() {
        // Never returns null: a null mark string from the engine becomes an empty string.
        String text = EvInterface.getInterface().IGetMarkString();
        return text != null ? text : "";
    }

    /** A new document was opened from a template: it gets its author as a new document does, and is no template itself. */
    public void onTemplateDocument() {
        // Only a DocTypeInfo carries the template flag; other doc info types go straight to the
        // new-document command.
        if (this.docInfo instanceof DocTypeInfo) {
            ((DocTypeInfo) this.docInfo).isTemplate = false;
        }
        super.onCommand(OfficeCommand.eOnNewDocument, 0, 0, 0, 0);
    }

    /**
     * Back is consumed by the first case that applies, in this order: freeform shape insertion
     * ends; crop mode is left without applying, with setCropping(0, 0); multi-select ends; an open
     * panel is closed; a non-zero action bar index is handled by header and footer navigation;
     * otherwise the superclass handles it.
     */
    @Override
    public void handleBackPress() {
        if (this.getActionMode() == ActionMode2.INSERT_FREEFORM_SHAPES) {
            this.handleFreeformInsertion();
            return;
        }
        if (this.getActionMode() == ActionMode2.CROP) {
            this.setActionMode(ActionMode2.NORMAL);
            ShapeFormatManager.getInstance().setCropping(0, 0);
            if (this.actionBarHelper != null) {
                this.actionBarHelper.reset();
            }
            return;
        }
        // Leaving multi-select stops here only when no panel is active; with an active panel the
        // same press goes on and closes it.
        if (this.getActionMode() == ActionMode2.MULTI_SELECT) {
            TransitionManager.getInstance().setMultiSelect(false);
            this.setActionMode(ActionMode2.NORMAL);
            if (((DocEditFunction)this.docFunction).panelManager != null && !((DocEditFunction)this.docFunction).panelManager.isPanelActive()) {
                return;
            }
        }

        // Any showing action handler popup is dismissed before the panel checks, even when the
        // press goes on to the superclass.
        if (this.evBaseView.getGestureProc().getActionHandler() != null && this.evBaseView.getGestureProc().getActionHandler().isShowing()) {
            this.evBaseView.getGestureProc().getActionHandler().dismiss();
        }
        if (this.actionBarHelper != null && ((DocEditFunction)this.docFunction).panelManager != null && ((DocEditFunction)this.docFunction).panelManager.isPanelActive()) {
            boolean bCaret = false;

            // The caret is checked before the panels close, so the view mode is refreshed
            // afterwards only when a caret was shown; document type 2 skips the engine query.
            if (this.docInfo.docType != 2 && this.sdkInterface.IGetCaretInfo_Editor().bCaret == 1) {
                bCaret = true;
            }

            super.onCommand(OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[0]);
            // Message 1 runs later on uiHandler and dismisses toolPanel's panels.
            this.uiHandler.sendEmptyMessage(1);

            if (bCaret) {
                this.updateViewMode();
            }
            return;
        }
        if (this.actionBarHelper != null && ((DocEditFunction)this.docFunction).panelManager.isPanelActive()) {
            ((DocEditFunction)this.docFunction).panelManager.dismissPanels();
            return;
        }
        // Outside a document function, a non-zero current action bar index is answered with
        // ISetHeaderFooterNavigation(2) instead of the superclass.
        if (!this.isDocFunctionActive() && this.actionBarHelper != null && ((DocumentActionBarManager)this.actionBarHelper).getCurrentIndex() != 0) {
            this.sdkInterface.ISetHeaderFooterNavigation(2);
            return;
        }
        super.handleBackPress();
    }

    /**
     * Dispatches engine and UI events by type. Handled cases return 1, event 5 returns 0 when it
     * consumes caretPending, and unknown types return the superclass's result. Several cases also
     * call the superclass after their own work, but onEvent still returns 1 for them.
     */
    @Override
    public int onEvent(int eventType, final int nParam_1, int nParam_2, int nParam_3, int nParam_4, final Object extra) {
        switch (eventType) {
            case 3: {
                this.evBaseView.requestFocus();
                break;
            }
            case 5: {
                if (this.caretPending) {
                    final int bCaret = this.sdkInterface.IGetCaretInfo_Editor().bCaret;
                    // Caret states 1 and 2 refresh the view mode; any other state only clears the
                    // flag.
                    if (bCaret == 1 || bCaret == 2) {
                        this.updateViewMode();
                    }
                    this.caretPending = false;
                    return 0;
                }
                break;
            }
            case 9: {
                ((DocEditFunction) this.docFunction).panelManager.dismissPanels();
                if (this.evBaseView.getGestureProc().getActionHandler() != null && this.evBaseView.getGestureProc().getActionHandler().isShowing()) {
                    this.evBaseView.getGestureProc().getActionHandler().dismiss();
                }
                break;
            }
            case 11: {
                break;
            }
            case 12: {
                // Event 12 ends a freeform shape insertion before the superclass sees the event.
                this.handleFreeformInsertion();
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 13: {
                ToastManager.showAtBottomFragment(this, StringIds.toastpopup_doubletap_chart);
                break;
            }
            case 14: {
                this.openChartData();
                break;
            }
            case 17: {
                EventLogger.getInstance().pasteSpecial(null, 0);     // pastes the format copied (ISetFormCopyPaste(1))
                ToastManager.showAtBottomFragment(this, StringIds.paste_has_done);
                break;
            }
            case 16: {
                EventLogger.getInstance().paste();     // copies the format (ISetFormCopyPaste(0))
                ToastManager.showAtBottomFragment(this, StringIds.copy_has_done);
                break;
            }
            case 25: {
                // Cell merge uses ICellMergeSeparate with mode 0 and zero counts, while the split
                // result uses mode 1 with row and column counts.
                this.sdkInterface.ICellMergeSeparate(0, 0, 0);
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 26: {
                // Events 26 and 27 differ only in the value, 1 or 2, passed to
                // ICellEqualWidthHeight.
                this.sdkInterface.ICellEqualWidthHeight(1);
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 27: {
                this.sdkInterface.ICellEqualWidthHeight(2);
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 28: {
                // Events 28, 32 and 31 all call ICaretMark with first argument 3 and second
                // argument 4, 1 and 2.
                this.sdkInterface.ICaretMark(3, 4);
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 29: {
                // Tablets open the split tool as an activity and phones through a dialog wrapper;
                // both use request 25, which onActivityResult reads as rows and cols.
                if (DisplayUtils.isTablet(this.getActivity().getApplicationContext())) {
                    final Intent intent = new Intent(this.getActivity(), SplitCellActivity.class);
                    intent.putExtra("style_type", this.editorType.code);
                    this.startActivityForResult(intent, 25);
                }
                else {
                    final Intent intent = new Intent(this.getActivity(), SplitCellDialog.class);
                    intent.putExtra("style_type", this.editorType.code);
                    this.showAlertDialogForResult(DialogType.SPLIT_CELL, intent, 25, new Object[] { "split_cell" });
                }
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 32: {
                this.sdkInterface.ICaretMark(3, 1);
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 31: {
                this.sdkInterface.ICaretMark(3, 2);
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 37: {
                Intent intent;
                if (DisplayUtils.isTablet(this.getActivity().getApplicationContext())) {
                    intent = new Intent(this.getActivity(), RotateObjActivity.class);
                }
                else {
                    intent = new Intent(this.getActivity(), RotateObjectDialog.class);
                }
                // The current rotation angle seeds the tool, and bMulti is put as true when the
                // selection list holds more than one object; the result returns as request 28.
                intent.putExtra("angle", ((GestureProcessor)this.evBaseView.getGestureProc()).getRotationAngle());
                final ObjectList objList = ((GestureProcessor)this.evBaseView.getGestureProc()).getObjectList();
                if (objList != null) {
                    if (objList.count > 1) {
                        intent.putExtra("bMulti", true);
                    }
                }
                else {
                    intent.putExtra("bMulti", false);
                }
                intent.putExtra("doc_type", this.docInfo.docType);
                if (DisplayUtils.isTablet(this.getActivity().getApplicationContext())) {
                    this.startActivityForResult(intent, 28);
                }
                else {
                    this.showAlertDialogForResult(DialogType.ROTATE_OBJ, intent, 28, new Object[] { "rotate_obj" });
                }
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 38: {
                // Events 38 and 39 turn frame grouping on and off; Ctrl+Shift+G and menu 147 reach
                // them.
                TransitionManager.getInstance().setFrameGroup(true);
                break;
            }
            case 39: {
                TransitionManager.getInstance().setFrameGroup(false);
                break;
            }
            case 40: {
                // The cell dialog gets the message code 50 and uiHandler, whose case 50 turns the
                // chosen arg1 into an ICellInsertDelete call.
                this.showAlertDialog(DialogEventType.CELL_EVENT, new Object[] { 50, this.uiHandler });
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 41: {
                // Starts cropping: the drawer hides, the mode becomes CROP with setCropping(1, 0),
                // and the document view layout is looked up. Back press, menu 70 and
                // resetToNormalMode end it.
                this.actionBarHelper.hideDrawer();
                this.setActionMode(ActionMode2.CROP);
                ShapeFormatManager.getInstance().setCropping(1, 0);
                this.docViewLayout = (RelativeLayout) this.findViewInActivity(Id.docViewLayout);
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 34: {
                // Each dimension is capped at 558. Example: a 1080 x 1920 viewport gives 558 x
                // 558, and a 400 x 300 viewport gives 400 x 300.
                this.resizeWidth = Math.min(558, this.evBaseView.getViewportSize().x);
                this.resizeHeight = Math.min(558, this.evBaseView.getViewportSize().y);
                // The shape info fetched under key 16384 supplies the keep-aspect flag sent as
                // isNoChangeAspect.
                final EV.SHAPE_SIZE shapeObjSize = (EV.SHAPE_SIZE) EvShapeInterfaceUtil.getShapeInfo(16384).get(16384);
                Intent intent2;
                if (DisplayUtils.isTablet(this.getActivity().getApplicationContext())) {
                    intent2 = new Intent(this.getActivity(), ResizeImageActivity.class);
                }
                else {
                    intent2 = new Intent(this.getActivity(), ResizeImageDialog.class);
                }
                intent2.putExtra("width", this.resizeWidth);
                intent2.putExtra("height", this.resizeHeight);
                intent2.putExtra("isNoChangeAspect", shapeObjSize.bNoChangeAspect);
                // The control type of the selection picks the type extra: 13 and 5 give image, 4
                // gives table along with the table's column and row counts, 9 line, 113 multi,
                // anything else etc; applyResizeResult treats only table differently.
                switch (this.evBaseView.getGestureProc().getObjectCtrlType()) {
                    case 13: {
                        intent2.putExtra("type", "image");
                        break;
                    }
                    case 4: {
                        final int[] cellCnt = new int[2];
                        // The engine fills the two-element array with the column count first and
                        // the row count second.
                        this.sdkInterface.IGetCurrentTableMaxRowColInfo_Editor(cellCnt);
                        final int maxCol = cellCnt[0];
                        final int maxRow = cellCnt[1];
                        intent2.putExtra("col", maxCol);
                        intent2.putExtra("row", maxRow);
                        intent2.putExtra("type", "table");
                        break;
                    }
                    case 5: {
                        intent2.putExtra("type", "image");
                        break;
                    }
                    case 9: {
                        intent2.putExtra("type", "line");
                        break;
                    }
                    case 113: {
                        intent2.putExtra("type", "multi");
                        break;
                    }
                    default: {
                        intent2.putExtra("type", "etc");
                        break;
                    }
                }
                intent2.putExtra("doc_type", this.docInfo.docType);
                if (DisplayUtils.isTablet(this.getActivity().getApplicationContext())) {
                    this.startActivityForResult(intent2, 27);
                }
                else {
                    this.showAlertDialogForResult(DialogType.RESIZE_IMAGE, intent2, 27, new Object[] { "resize_object" });
                }
                super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
                break;
            }
            case 60: {
                EventLogger.getInstance().clearAllFormat();
                break;
            }
            case 48: {
                final KeyEvent event = (KeyEvent) extra;
                // A porting key fix is applied first when the device needs it.
                if (PortingUtil.needsKeyFix()) {
                    PortingUtil.applyKeyFix();
                }
                // Ctrl, Shift and Alt meta state bits
                final boolean CtrlPressed = (event.getMetaState() & 0x1000) != 0x0;
                final boolean shiftPressed = (event.getMetaState() & 0x1) != 0x0;
                final boolean altPressed = (event.getMetaState() & 0x2) != 0x0;
                // Key codes are Android KeyEvent codes; each case acts only when its modifiers and
                // conditions match, otherwise it does nothing, and onEvent returns 1 either way.
                switch (event.getKeyCode()) {
                    case 140: {
                        // Shift+F10 without Ctrl or Alt, outside a document function, only
                        // dismisses the action handler popup.
                        if (CtrlPressed || !shiftPressed || altPressed || this.isDocFunctionActive()) {
                            break;
                        }
                        if (this.evBaseView.getGestureProc().getActionHandler() != null) {
                            this.evBaseView.getGestureProc().getActionHandler().dismiss();
                        }
                        break;
                    }
                    case 34: {
                        // Ctrl+F runs menu command 4; Ctrl+P below runs 81 only when printing is
                        // enabled.
                        if (CtrlPressed) {
                            this.onMenuCommand(4);
                            break;
                        }
                        break;
                    }
                    case 44: {
                        if (CtrlPressed && PrintController.isPrintEnabled()) {
                            this.onMenuCommand(81);
                            break;
                        }
                        break;
                    }
                    case 39: {
                        // Ctrl+K without Shift or Alt, in document types 1 and 3: with no valid
                        // link at the caret it runs menu 16; with a link whose URL starts,
                        // ignoring case, with http (which covers https), mailto:, sms:, smsto:,
                        // tel: or telto:, the URL as stored is opened when
                        // FeatureFlags.isNotReadOnly() is false. Any other URL does nothing.
                        if (CtrlPressed && !shiftPressed && !altPressed && (this.docInfo.docType == 1 || this.docInfo.docType == 3)) {
                            final HyperLinkBase.LinkInfo linkInfo = HyperLinkBase.getInstance().getCurrent();
                            if (linkInfo == null || !linkInfo.valid) {
                                this.onMenuCommand(16);
                                break;
                            }
                            final String urlStr = linkInfo.url;
                            if (urlStr != null) {
                                final String lowerUrl = urlStr.toLowerCase();
                                if ((lowerUrl.startsWith("http") || lowerUrl.startsWith("mailto:") || lowerUrl.startsWith("sms:") || lowerUrl.startsWith("smsto:") || lowerUrl.startsWith("tel:") || lowerUrl.startsWith("telto:")) && !FeatureFlags.isNotReadOnly()) {
                                    HyperLinkBase.getInstance().openLink(this.getActivity(), urlStr);
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    }
                    case 47: {
                        // Ctrl+S saves only when the event logger allows saving; F12 below runs
                        // save-as with no modifier check.
                        if (CtrlPressed && EventLogger.getInstance().isSaveEnabled()) {
                            this.onCommand(OfficeCommand.ON_SAVE, 0, 0, 0, 0, new Object[0]);
                            break;
                        }
                        break;
                    }
                    case 142: {
                        this.onCommand(OfficeCommand.ON_SAVEAS, 0, 0, 0, 0, new Object[0]);
                        break;
                    }
                    case 53: {
                        // Ctrl+Y passes 0 and Ctrl+Z passes 1 to IRedoUndo.
                        if (CtrlPressed) {
                            this.sdkInterface.IRedoUndo(0);
                            break;
                        }
                        break;
                    }
                    case 51: {
                        // Ctrl+W outside a document function alternates menu commands 7 and 66,
                        // starting with 7, and markedState records which one ran last.
                        if (CtrlPressed && !this.isDocFunctionActive()) {
                            if (!this.markedState) {
                                this.onMenuCommand(7);
                                this.markedState = true;
                                break;
                            }
                            else {
                                this.onMenuCommand(66);
                                this.markedState = false;
                                break;
                            }
                        }
                        else {
                            break;
                        }
                    }
                    case 50: {
                        // Ctrl+V, Ctrl+X and Ctrl+C pass 2, 0 and 1 to IEditDocument.
                        if (CtrlPressed) {
                            this.sdkInterface.IEditDocument(2, 0, null, 0);
                            break;
                        }
                        break;
                    }
                    case 52: {
                        if (CtrlPressed) {
                            this.sdkInterface.IEditDocument(0, 0, null, 0);
                            break;
                        }
                        break;
                    }
                    case 31: {
                        if (CtrlPressed) {
                            this.sdkInterface.IEditDocument(1, 0, null, 0);
                            break;
                        }
                        break;
                    }
                    case 35: {
                        // Ctrl+Shift+G without Alt groups through event 38 only when the
                        // selection's control type is 113.
                        if (CtrlPressed && shiftPressed && !altPressed && this.evBaseView.getGestureProc().getObjectCtrlType() == 113) {
                            this.onEvent(38, 0, 0, 0, 0, 0);
                            break;
                        }
                        break;
                    }
                    case 54: {
                        if (CtrlPressed) {
                            this.sdkInterface.IRedoUndo(1);
                            break;
                        }
                        break;
                    }
                    case 29: {
                        // Ctrl+A selects everything through the engine.
                        if (CtrlPressed) {
                            this.sdkInterface.ISelectAll();
                            break;
                        }
                        break;
                    }
                    case 132: {
                        final CropInfo cropInfo = this.evBaseView.getCurrentDocument();
                        // F2 acts on the crop info's cropLeft value: 2, 7 or 15 send IHIDAction 3
                        // at the midpoint of the anchor and start points, 4 sends it one unit
                        // right of and below the anchor, 1 re-enters onEvent with type 1, which
                        // falls to the superclass. Example: anchor (100, 200) and start (300, 400)
                        // give (200, 300).
                        if (cropInfo.cropLeft == 2 || cropInfo.cropLeft == 7 || cropInfo.cropLeft == 15) {
                            final int objCenterX = (cropInfo.anchorPoint.x + cropInfo.startPoint.x) / 2;
                            final int objCenterY = (cropInfo.anchorPoint.y + cropInfo.startPoint.y) / 2;
                            this.sdkInterface.IHIDAction(3, objCenterX, objCenterY, 0, 100, 1);
                            break;
                        }
                        if (cropInfo.cropLeft == 4) {
                            this.sdkInterface.IHIDAction(3, cropInfo.anchorPoint.x + 1, cropInfo.anchorPoint.y + 1, 0, 100, 1);
                            break;
                        }
                        if (cropInfo.cropLeft == 1) {
                            this.onEvent(1, 0, 0, 0, 0, null);
                            break;
                        }
                        break;
                    }
                    case 10: {
                        // Ctrl+3 opens header and footer and Ctrl+2 below runs menu 9, both only
                        // in document type 1 outside a document function, where this fragment is
                        // cast to WordViewFragment.
                        if (CtrlPressed && !this.isDocFunctionActive() && this.docInfo.docType == 1) {
                            ((WordViewFragment) this).openHeaderFooter();
                            break;
                        }
                        break;
                    }
                    case 9: {
                        if (CtrlPressed && !this.isDocFunctionActive() && this.docInfo.docType == 1) {
                            this.onMenuCommand(9);
                            break;
                        }
                        break;
                    }
                    case 32: {
                        // Ctrl+D with an object selected issues IEditDocument 1 then 2, the same
                        // pair as Ctrl+C then Ctrl+V; with no object selected, document type 3
                        // hands the key to onKeyAction.
                        if (CtrlPressed && !this.isDocFunctionActive()) {
                            if (this.evBaseView.getGestureProc().getObjectCtrlType() != 0) {
                                this.sdkInterface.IEditDocument(1, 0, null, 0);
                                this.sdkInterface.IEditDocument(2, 0, null, 0);
                                break;
                            }
                            if (this.docInfo.docType == 3) {
                                this.onKeyAction(event);
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    }
                    case 41: {
                        // Ctrl+M outside a document function and F5 with no modifier check are
                        // handed to onKeyAction, both only in document type 3.
                        if (CtrlPressed && !this.isDocFunctionActive() && this.docInfo.docType == 3) {
                            this.onKeyAction(event);
                            break;
                        }
                        break;
                    }
                    case 135: {
                        if (this.docInfo.docType == 3) {
                            this.onKeyAction(event);
                            break;
                        }
                        break;
                    }
                    case 8: {
                        // Ctrl+1 runs menu 121; Ctrl+H without Shift or Alt, outside a document
                        // function, runs menu 5.
                        if (CtrlPressed) {
                            this.onMenuCommand(121);
                            break;
                        }
                        break;
                    }
                    case 36: {
                        if (CtrlPressed && !altPressed && !shiftPressed && !this.isDocFunctionActive()) {
                            this.onMenuCommand(5);
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 55: {
                // Event 55 disarms insertion and ends a freeform shape insertion in progress.
                this.ready = false;
                this.handleFreeformInsertion();
                break;
            }
            case 57: {
                // Event 57 arms insertion for shape ids 110, 111, 112, 1001 and 1002 and closes
                // the panels, so the next touch inside the document view starts it in
                // dispatchTouch; other ids leave ready as it was.
                if (nParam_1 == 110 || nParam_1 == 111 || nParam_1 == 112 || nParam_1 == 1001 || nParam_1 == 1002) {
                    this.ready = true;
                    ((DocEditFunction) this.docFunction).panelManager.dismissPanels();
                    break;
                }
                break;
            }
            default: {
                return super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
            }
        }
        return 1;
    }

    @Override
    public final Dialog buildDialog(final int id) {
        // Creates the dialogs this fragment owns by id and returns null for any other: 44
        // page-layout progress, 46 print progress, 25 and 31 the save prompt.
        switch (id) {
            case 44: {
                final DialogFactory factory = DialogFactory.getInstance();
                return factory.new PageLayoutProgressDialog(this.getActivity(), CustomAlertDialog.getDialogStyle());
            }
            case 46: {
                this.progressDialog2 = DialogFactory.getInstance().createPrintDialog(this.getActivity(), true);
                this.progressDialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                        // DPAD_CENTER (23) and SEARCH (84) are swallowed, BACK (4) dismisses the
                        // dialog, and other keys are left to the default handling.
                        switch (keyCode) {
                            case 23: {
                                return true;
                            }
                            case 84: {
                                return true;
                            }
                            case 4: {
                                EvBaseEditorFragment.this.progressDialog2.dismiss();
                                return true;
                            }
                            default: {
                                return false;
                            }
                        }
                    }
                });
                // Touches outside the dialog do not cancel it.
                this.progressDialog2.setCanceledOnTouchOutside(false);
                return this.progressDialog2;
            }
            case 25:
            case 31: {
                // The id is kept so getDialogArgsKey can restore the matching message later.
                this.dialogId = id;
                int msgId = 0;
                switch (id) {
                    case 31: {
                        msgId = StringIds.dm_lose_column_information;
                        break;
                    }
                    case 25: {
                        msgId = StringIds.dm_save_officex_to_office;
                        break;
                    }
                }
                this.saveDialog = DialogFactory.getInstance().createAlertDialog(this.getActivity(), StringIds.dm_save, msgId);
                // Save, discard and cancel each get their own listener, and a cancel through the
                // back key gets a separate cancel listener; outside touches do not cancel.
                this.saveDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getResources().getString(StringIds.dm_save), new SaveDialogClickListener(this));
                this.saveDialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.getResources().getString(StringIds.dm_discard), new DiscardClickListener(this));
                this.saveDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(StringIds.cm_btn_cancel), new CancelClickListener(this));
                this.saveDialog.setOnCancelListener(new CancelListener(this));
                this.saveDialog.setCanceledOnTouchOutside(false);
                return this.saveDialog;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Gives keyboard focus to the button bar: the parent of the first button found among negative,
     * neutral and positive becomes focusable and focused, and every focus direction from it points
     * at that button. Any exception, such as a dialog that is not an AlertDialog failing the cast,
     * is swallowed and the id check still runs.
     */
    @Override
    public void setDialogOwner(final int id, final Dialog dialog) {
        View v = null;

        try {
            if (((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                v = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
            }
            else if (((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
                v = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
            }
            else if (((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                v = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            }

            if (v != null) {
                final View viewRoot = (View) v.getParent();
                if (viewRoot != null) {
                    final int id2 = v.getId();
                    viewRoot.setFocusable(true);
                    viewRoot.requestFocus();
                    viewRoot.setNextFocusDownId(id2);
                    viewRoot.setNextFocusForwardId(id2);
                    viewRoot.setNextFocusLeftId(id2);
                    viewRoot.setNextFocusRightId(id2);
                    viewRoot.setNextFocusUpId(id2);
                }
            }
        }
        catch (final Exception ex) {}

        // Save prompts 25 and 31 are dismissed by id after the focus setup.
        switch (id) {
            case 25:
            case 31: {
                this.dismissDialog(id);
            }
        }
    }

    @Override
    public final void openChartData() {
        // Engine flag 4 at 0 stops with an unsupported-chart toast. Subtypes 5 and 6 open the
        // chart data tool with the edit and PPT flags; the result returns as request 24.
        if (this.sdkInterface.IBrGetFlag(4) == 0) {
            ToastManager.instance.showAtBottomRes(this.getActivity(), StringIds.toastpopup_not_support_chart);
            return;
        }
        final Intent intent = new Intent(this.getActivity(), ChartDataActivity.class);
        if (this.docInfo.subType == 6 || this.docInfo.subType == 5) {
            intent.putExtra("edit_chart", true);
            intent.putExtra("PPT_CHART", true);
        }
        this.startActivityForResult(intent, 24);
    }

    /**
     * Empty hook for keys that onEvent hands on in document type 3 (Ctrl+D with no object, Ctrl+M,
     * F5); subclasses may override it.
     */
    public void onKeyAction(final KeyEvent keyEvent) {
    }

    /**
     * Ends an insertion mode: the gesture processor returns to NORMAL first, then the engine gets
     * a final IHIDAction at the last gesture point. Shape ids 110 and 111 end with action 3, id
     * 112 and drag-textbox mode with action 2, other ids only leave the mode, and a missing shape
     * panel returns right after the mode reset.
     */
    public final void handleFreeformInsertion() {
        if (this.getActionMode() == ActionMode2.INSERT_FREEFORM_SHAPES) {
            // The mode is changed on the gesture processor directly rather than through
            // setActionMode, so the pen flag is left as it was.
            this.evBaseView.getGestureProc().setActionMode(ActionMode2.NORMAL);
            final ShapeInsertPanel panel = (ShapeInsertPanel) ((DocEditFunction) this.docFunction).panelManager.getPanel(18);
            if (panel == null) {
                return;
            }
            final int shapeId = panel.getCurrentSelectedShapeID();
            final PointF pos = this.evBaseView.getGestureProc().getLastPoint();
            if (shapeId == 110 || shapeId == 111) {
                this.sdkInterface.IHIDAction(3, (int)pos.x, (int)pos.y, 0, 1, 1);
            }
            else if (shapeId == 112) {
                this.sdkInterface.IHIDAction(2, (int)pos.x, (int)pos.y, 0, 1, 1);
            }
        }
        else if (this.getActionMode() == ActionMode2.INSERT_DRAG_TEXTBOX) {
            this.evBaseView.getGestureProc().setActionMode(ActionMode2.NORMAL);
            final PointF pos = this.evBaseView.getGestureProc().getLastPoint();
            this.sdkInterface.IHIDAction(2, (int)pos.x, (int)pos.y, 0, 1, 1);
        }
    }

    @Override
    public boolean dispatchTouch(final MotionEvent ev) {
        // When event 57 armed insertion, the first touch inside the document view disarms it and
        // picks the mode from the selected shape: ids 110 to 112 dispatch the shape with its line
        // style and enter freeform mode, ids 1001 and 1002 enter drag-textbox mode.
        if (this.ready) {
            final Rect rect = new Rect();
            this.evBaseView.getGlobalVisibleRect(rect);
            // With this flag set, the view's own layout bounds replace its on-screen visible
            // rectangle for the hit test.
            if (FeatureFlags.isEnabledForMode()) {
                rect.set(this.evBaseView.getLeft(), this.evBaseView.getTop(), this.evBaseView.getRight(), this.evBaseView.getBottom());
            }
            if (rect.contains((int)ev.getX(), (int)ev.getY())) {
                this.ready = false;
                final ShapeInsertPanel panel = (ShapeInsertPanel) ((DocEditFunction) this.docFunction).panelManager.getPanel(18);
                if (panel != null) {
                    final int id = panel.getCurrentSelectedShapeID();
                    final int styleId = panel.getCurrentSelectedLineStyleID();
                    if (id == 110 || id == 111 || id == 112) {
                        ActionController.getInstance().dispatchActionWithValue(id, styleId);
                        this.evBaseView.getGestureProc().setActionMode(ActionMode2.INSERT_FREEFORM_SHAPES);
                    }
                    else if (id == 1001 || id == 1002) {
                        this.evBaseView.getGestureProc().setActionMode(ActionMode2.INSERT_DRAG_TEXTBOX);
                    }
                }
            }
        }
        // In either insertion mode, a touch outside the document view ends the insertion.
        if (this.getActionMode() == ActionMode2.INSERT_FREEFORM_SHAPES || this.getActionMode() == ActionMode2.INSERT_DRAG_TEXTBOX) {
            final Rect rect = new Rect();
            this.evBaseView.getGlobalVisibleRect(rect);
            if (FeatureFlags.isEnabledForMode()) {
                rect.set(this.evBaseView.getLeft(), this.evBaseView.getTop(), this.evBaseView.getRight(), this.evBaseView.getBottom());
            }
            if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
                this.handleFreeformInsertion();
            }
        }
        // Every touch is recorded before the superclass sees it, for use by
        // onConfigurationChanged.
        this.lastAction = ev.getAction();
        this.lastX = (int)ev.getX();
        this.lastY = (int)ev.getY();
        return super.dispatchTouch(ev);
    }

    @Override
    public void onMenuCommand(final int nCmdId) {
        // Handles editor menu ids and passes every other id to the superclass.
        switch (nCmdId) {
            case 16: {
                FeatureFlags.allowsPageNumbers();
                // Menu 16 sends the document state notification with the current selection.
                this.dispatchDocumentState();
                break;
            }
            case 25:
            case 119:
            case 120: {
                // Only id 120 enables; 25 and 119 pass false. Document type 1 applies the state at
                // once and refreshes the view mode; other types show the draw-textbox toast, post
                // the state change to the main handler, and types 2, 3 and 6 enter drag-textbox
                // mode.
                final boolean enabledState = nCmdId == 120;
                if (this.docInfo.docType == 1) {
                    ActionController.getInstance().setEnabledState(enabledState);
                    this.updateViewMode();
                    break;
                }
                ToastManager.showAtBottomFragment(this, StringIds.toastpopup_draw_textbox);
                this.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ActionController.getInstance().setEnabledState(enabledState);
                    }
                });
                if (this.docInfo.docType == 2 || this.docInfo.docType == 1 || this.docInfo.docType == 3 || this.docInfo.docType == 6) {
                    this.evBaseView.getGestureProc().setActionMode(ActionMode2.INSERT_DRAG_TEXTBOX);
                    break;
                }
                break;
            }
            case 70: {
                // Menu 70 applies a crop: event 41 runs first and enters CROP with setCropping(1,
                // 0), then the mode returns to NORMAL with setCropping(0, 1), unlike back press
                // which leaves with (0, 0). finishCrop reaches this path.
                this.onEvent(41, 70, 0, 0, 0, 0);
                this.setActionMode(ActionMode2.NORMAL);
                ShapeFormatManager.getInstance().setCropping(0, 1);
                if (this.actionBarHelper != null) {
                    this.actionBarHelper.reset();
                    break;
                }
                break;
            }
            case 5: {
                ((DocumentActionBarManager) this.actionBarHelper).refreshDocument();
                if (this.actionBarHelper.isDialogShowing()) {
                    this.actionBarHelper.enable();
                    break;
                }
                break;
            }
            case 259: {
                this.toggleSpellCheck();
                break;
            }
            case 147: {
                // Menu 147 groups through event 38 for control type 113 and ungroups through event
                // 39 for control type 10; other types do nothing.
                if (this.evBaseView.getGestureProc().getObjectCtrlType() == 113) {
                    this.onEvent(38, 0, 0, 0, 0, 0);
                    break;
                }
                if (this.evBaseView.getGestureProc().getObjectCtrlType() == 10) {
                    this.onEvent(39, 0, 0, 0, 0, 0);
                    break;
                }
                break;
            }
            case 83: {
                // Each branch resets a non-null action bar; multi-select then ends and the mode
                // returns to NORMAL.
                if (this.getResources().getConfiguration().orientation == 1) {
                    if (this.actionBarHelper != null) {
                        this.actionBarHelper.reset();
                    }
                }
                else if (this.docInfo.docType == 2) {
                    if (this.actionBarHelper != null) {
                        this.actionBarHelper.reset();
                    }
                }
                else if (this.actionBarHelper != null) {
                    this.actionBarHelper.reset();
                }
                TransitionManager.getInstance().setMultiSelect(false);
                this.setActionMode(ActionMode2.NORMAL);
                break;
            }
            default: {
                super.onMenuCommand(nCmdId);
                break;
            }
        }
    }

    @Override
    public final void onSpellSuggestions(final Rect anchorBounds, final String oriString, final String[] suggestions) {
        super.onSpellSuggestions(anchorBounds, oriString, suggestions);
        // An empty first suggestion shows the no-suggestions toast and returns; the array needs at
        // least one element.
        if (suggestions[0].length() == 0) {
            ToastManager.showAtBottomFragment(this, StringIds.dm_spell_no_sugestions);
            return;
        }
        // A new popup is built each time, given the wrong word and suggestions, and shown through
        // a SuggestShowTask posted 300 ms later; pending show and dismiss tasks are removed first
        // so only one show is queued.
        this.spellPopup = new SpellSuggestPopup(this.getActivity(), this.docInfo, this.evBaseView, this.evBaseView.getGestureCallback());
        final SpellSuggestPopup spellPopup = this.spellPopup;
        if(spellPopup.anchorView != null && spellPopup.activity != null) {
            spellPopup.pendingSuggestions = suggestions;
            spellPopup.wrongWord = oriString;
            final boolean bShowing = spellPopup.isShowing();
            if(bShowing) {
                if (spellPopup.pendingTask != null) {
                    spellPopup.handler.removeCallbacks(spellPopup.pendingTask);
                }

                if (spellPopup.dismissTask != null) {
                    spellPopup.handler.removeCallbacks(spellPopup.dismissTask);
                }

                spellPopup.dismiss();
            }
            if (spellPopup.pendingTask == null) {
                spellPopup.pendingTask = new SuggestShowTask(spellPopup);
                spellPopup.handler.postDelayed(spellPopup.pendingTask, 300L);
            }
            else {
                spellPopup.handler.removeCallbacks(spellPopup.pendingTask);
                if (spellPopup.dismissTask != null) {
                    spellPopup.handler.removeCallbacks(spellPopup.dismissTask);
                }

                spellPopup.handler.postDelayed(spellPopup.pendingTask, 300L);
            }
            // The anchor bounds are copied in this same call, before the 300 ms delay ends.
            spellPopup.anchorBounds.set(anchorBounds);
        }
        // The spell session is finished once the popup has been scheduled.
        this.spellSession.finish();
    }

    public final void showContextPopup(final View anchor, final int x, final int y) {
        // Does nothing while a document function is active. The popup is measured unconstrained,
        // since measure(0, 0) is MeasureSpec.UNSPECIFIED, and centred on (x, y) inside the
        // anchor's on-screen rectangle. Example: anchor left 100, x 50 and width 200 give a left
        // edge of 100 + 50 - 100 = 50.
        if (this.isDocFunctionActive()) {
            return;
        }
        final Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        if (this.docInfo.docType != 2) {
            this.contextPopup = new TouchTableMenu(this);
        }
        else {
            this.contextPopup = new TabletTouchTableMenu(this);
        }
        this.contextPopup.getContentView().measure(0, 0);
        final Point size = new Point(this.contextPopup.getContentView().getMeasuredWidth(), this.contextPopup.getContentView().getMeasuredHeight());
        // The DISABLED toggle mode is enabled while the popup shows and disabled again by the
        // dismiss listener.
        this.getDocSettings().enable(Toggle.ToggleMode.DISABLED);
        this.contextPopup.showAtLocation(anchor, 0, rect.left + x - size.x / 2, rect.top + y - size.y / 2);
        this.contextPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                EvBaseEditorFragment.this.getDocSettings().disable(Toggle.ToggleMode.DISABLED);
            }
        });
    }

    public final void toggleSpellCheck() {
        // The notice toast shows only when turning checking on; the flag then flips and the engine
        // gets the new value.
        if (!this.spellCheckOn) {
            ToastManager.showAtBottomFragment(this, StringIds.dm_spell_check_noti);
        }
        this.spellCheckOn ^= true;
        if (this.spellCheckOn) {
            this.sdkInterface.ISpellCheckScreen(true);
        }
        else {
            this.sdkInterface.ISpellCheckScreen(false);
        }
    }

    /** Enter while cropping: the crop is applied and ends, as its menu item does. */
    @Override
    public void finishCrop() {
        onMenuCommand(70);
    }

    @Override
    public final void resetToNormalMode() {
        // Document type 2 leaves cropping with setCropping(0, 0) and resets the action bar, as
        // back press does; other types use (0, 1), as menu 70 does, and leave the action bar
        // alone.
        if (this.docInfo.docType == 2) {
            this.setActionMode(ActionMode2.NORMAL);
            ShapeFormatManager.getInstance().setCropping(0, 0);
            if (this.actionBarHelper != null) {
                this.actionBarHelper.reset();
            }
        }
        else {
            this.setActionMode(ActionMode2.NORMAL);
            ShapeFormatManager.getInstance().setCropping(0, 1);
        }
    }

    @Override
    public void close() {
        // On legacy devices, unless opening failed, the save and image-share directories are
        // emptied before the superclass closes.
        if (!this.openFailed && PortingUtil.isLegacyDevice()) {
            FileUtils.clearDirectory(PathConstants.saveDirectory);
            FileUtils.clearDirectory(PathConstants.imageShareDirectory);
        }
        super.close();
    }

    @Override
    public final void setActionMode(final ActionMode2 actionMode) {
        // The gesture processor's pen option is enabled only for PEN_DRAW and disabled for every
        // other mode, before the superclass switches the mode.
        if (actionMode.equals(ActionMode2.PEN_DRAW)) {
            this.evBaseView.getGestureProc().getPenOptions().penEnabled = true;
        }
        else {
            this.evBaseView.getGestureProc().getPenOptions().penEnabled = false;
        }
        super.setActionMode(actionMode);
    }
}
