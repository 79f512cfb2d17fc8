/*
 * Handles the editing side of a document screen. It turns engine callbacks (edit messages, copy
 * and cut results, undo or redo notices, error key codes, embedded file input) into toasts,
 * action-mode changes and slide list updates, and it dispatches numbered menu actions to insert
 * helpers, edit panels and clipboard paste. One ColorUtils2 instance, panelManager, holds every
 * edit panel; runAction, dismissPanel and applyPenColor read it, and destroy releases and nulls
 * it, so destroy must come last. An insert helper waits in currentFunction until onIntentResult
 * passes it the returned Intent. Panel switching sets pendingPosition and then runs or posts a
 * PanelSwitchTask, and resolvePanelId maps the selected object type to a panel index, with -1
 * meaning no panel.
 */
package com.privenex.document.function;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.privenex.base.DebugGuards;
import com.privenex.common.dialog.DialogEventType;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.insert.InsertChart;
import com.privenex.document.function.insert.InsertHyperlink;
import com.privenex.document.function.insert.InsertImage;
import com.privenex.document.function.insert.InsertPageBackground;
import com.privenex.document.function.insert.InsertTable;
import com.privenex.document.function.insert.InsertVideo;
import com.privenex.document.function.save.SaveOperation;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.slide.SlideActivity;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.document.slide.SlideItem;
import com.privenex.document.slide.SlideDragNDropAdapter;
import com.privenex.document.slide.SlideShowHelper;
import com.privenex.share.EngineHelper;
import com.privenex.e.a.slide.SlideSettings;
import com.privenex.engine.EngineCallbacks.InputListener;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.define.Run;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.ole.OleActivity;
import com.privenex.office.ole.OleSheetActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.ColorUtils2;
import com.privenex.polarisoffice6.panel.EditPanelPopup;
import com.privenex.polarisoffice6.panel.PanelHost;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.storage.FileRecord;
import com.privenex.util.DisplayUtils;
import com.privenex.util.KeyboardUtils;

/**
 * Fields such as fragment, activity, docInfo, actionBar, view, clipboard, currentFunction and
 * shareHelper are not declared here, so they come from DocumentFunctions; implementing
 * InputListener lets the engine deliver the edit callbacks below.
 */
public class DocEditFunction extends DocumentFunctions implements InputListener {
    private final String logTag = "PhDocEditFunction";

    /**
     * Owns the popup helper, every edit panel and their show and hide animations; destroy sets it
     * to null, and messageHandler checks for that before dismissing.
     */
    public ColorUtils2 panelManager; // Panel Manager
    /** the engine, for the header and footer state it reports */
    private final EvInterface headerFooter = EvInterface.getInterface();

    /**
     * Negative codes that onKeyDown maps to stock-chart error toasts, and -5 to the chart surface
     * toast; as constant finals they can serve as switch labels, so each value must stay distinct.
     */
    private final int errHle = -1;
    private final int errMhle = -2;
    private final int errVhle = -3;
    private final int errVmhle = -4;
    private final int errChartSurface = -5;

    /**
     * The panel manager is built from the same fragment handed to the superclass, so panels and
     * functions work on one document screen.
     */
    public DocEditFunction(DocumentBaseFragment a_extension) {
        super(a_extension);

        panelManager = new ColorUtils2(a_extension);
    }

    @Override
    protected void initFunctions() {
        // The clipboard helper created here is the one every paste path in runNavAction and
        // onInsertRequest uses, so it must exist before any paste action arrives.
        clipboard = new ClipboardHelper(activity, docInfo);
        saveFunction = new SaveOperation(fragment);
    }

    @Override
    public final void destroy() {
        // Teardown order: the popup, then each panel (release, then null), then animation
        // listeners, then view and activity references, then the queued panel-switch task, and the
        // superclass last.
        if (panelManager != null) {
            if (panelManager.popupHelper != null) {
                EditPanelPopup popupHelper = panelManager.popupHelper;
                // currentPopup is accessed through the class, so this dismisses whichever popup is
                // open, not only one created by this helper.
                if (EditPanelPopup.currentPopup != null) {
                    EditPanelPopup.currentPopup.dismiss();
                    EditPanelPopup.currentPopup = null;
                }
                popupHelper.frame = null;
                popupHelper.activity = null;
                panelManager.popupHelper = null;
            }
            // Every panel follows the same release-then-null step; a panel that was never opened
            // is still null and is skipped, so teardown works whichever panels were used.
            if (panelManager.fontColorPanel != null) {
                panelManager.fontColorPanel.release();
                panelManager.fontColorPanel = null;
            }
            if (panelManager.fontPanel != null) {
                panelManager.fontPanel.release();
                panelManager.fontPanel = null;
            }
            if (panelManager.fontStylePanel != null) {
                panelManager.fontStylePanel.release();
                panelManager.fontStylePanel = null;
            }
            if (panelManager.textColorPanel != null) {
                panelManager.textColorPanel.release();
                panelManager.textColorPanel = null;
            }
            if (panelManager.paragraphPanel != null) {
                panelManager.paragraphPanel.release();
                panelManager.paragraphPanel = null;
            }
            if (panelManager.paragraphColorPanel != null) {
                panelManager.paragraphColorPanel.release();
                panelManager.paragraphColorPanel = null;
            }
            if (panelManager.alignPanel != null) {
                panelManager.alignPanel.release();
                panelManager.alignPanel = null;
            }
            if (panelManager.indentPanel != null) {
                panelManager.indentPanel.release();
                panelManager.indentPanel = null;
            }
            if (panelManager.lineSpacingPanel != null) {
                panelManager.lineSpacingPanel.release();
                panelManager.lineSpacingPanel = null;
            }
            if (panelManager.numberingPanel != null) {
                panelManager.numberingPanel.release();
                panelManager.numberingPanel = null;
            }
            if (panelManager.tabPanel != null) {
                panelManager.tabPanel.release();
                panelManager.tabPanel = null;
            }
            if (panelManager.tabBorderPanel != null) {
                panelManager.tabBorderPanel.release();
                panelManager.tabBorderPanel = null;
            }
            if (panelManager.tableStylePanel != null) {
                panelManager.tableStylePanel.release();
                panelManager.tableStylePanel = null;
            }
            if (panelManager.tableColorPanel != null) {
                panelManager.tableColorPanel.release();
                panelManager.tableColorPanel = null;
            }
            if (panelManager.tableCellPanel != null) {
                panelManager.tableCellPanel.release();
                panelManager.tableCellPanel = null;
            }
            if (panelManager.tableInsertPanel != null) {
                panelManager.tableInsertPanel.release();
                panelManager.tableInsertPanel = null;
            }
            if (panelManager.shapeStylePanel != null) {
                panelManager.shapeStylePanel.release();
                panelManager.shapeStylePanel = null;
            }
            if (panelManager.shapeLinePanel != null) {
                panelManager.shapeLinePanel.release();
                panelManager.shapeLinePanel = null;
            }
            if (panelManager.shapeFillPanel != null) {
                panelManager.shapeFillPanel.release();
                panelManager.shapeFillPanel = null;
            }
            if (panelManager.penTypePanel != null) {
                panelManager.penTypePanel.release();
                panelManager.penTypePanel = null;
            }
            if (panelManager.shapeArrangePanel != null) {
                panelManager.shapeArrangePanel.release();
                panelManager.shapeArrangePanel = null;
            }
            if (panelManager.pdfShapeColorPanel != null) {
                panelManager.pdfShapeColorPanel.release();
                panelManager.pdfShapeColorPanel = null;
            }
            if (panelManager.imageStylePanel != null) {
                panelManager.imageStylePanel.release();
                panelManager.imageStylePanel = null;
            }
            if (panelManager.tableBorderColorPanel != null) {
                panelManager.tableBorderColorPanel.release();
                panelManager.tableBorderColorPanel = null;
            }
            if (panelManager.imageEffectPanel != null) {
                panelManager.imageEffectPanel.release();
                panelManager.imageEffectPanel = null;
            }
            if (panelManager.chartTypePanel != null) {
                panelManager.chartTypePanel.release();
                panelManager.chartTypePanel = null;
            }
            if (panelManager.chartStylePanel != null) {
                panelManager.chartStylePanel.release();
                panelManager.chartStylePanel = null;
            }
            if (panelManager.highlightPanel != null) {
                panelManager.highlightPanel.release();
                panelManager.highlightPanel = null;
            }
            if (panelManager.chartDataPanel != null) {
                panelManager.chartDataPanel.release();
                panelManager.chartDataPanel = null;
            }
            if (panelManager.pdfHighlightPanel != null) {
                panelManager.pdfHighlightPanel.release();
                panelManager.pdfHighlightPanel = null;
            }
            if (panelManager.textBoxPanel != null) {
                panelManager.textBoxPanel.release();
                panelManager.textBoxPanel = null;
            }
            if (panelManager.wordArtPanel != null) {
                panelManager.wordArtPanel.release();
                panelManager.wordArtPanel = null;
            }
            if (panelManager.pdfMiscColorPanel != null) {
                panelManager.pdfMiscColorPanel.release();
                panelManager.pdfMiscColorPanel = null;
            }
            if (panelManager.slideLayoutPanel != null) {
                panelManager.slideLayoutPanel.release();
                panelManager.slideLayoutPanel = null;
            }
            if (panelManager.pdfDrawPenPanel != null) {
                panelManager.pdfDrawPenPanel.release();
                panelManager.pdfDrawPenPanel = null;
            }
            if (panelManager.slideTransitionPanel != null) {
                panelManager.slideTransitionPanel.release();
                panelManager.slideTransitionPanel = null;
            }
            if (panelManager.animationPanel != null) {
                panelManager.animationPanel.release();
                panelManager.animationPanel = null;
            }
            if (panelManager.penEraserPanel != null) {
                panelManager.penEraserPanel.release();
                panelManager.penEraserPanel = null;
            }
            if (panelManager.oleColorPanel != null) {
                panelManager.oleColorPanel.release();
                panelManager.oleColorPanel = null;
            }
            if (panelManager.sheetFormatPanel != null) {
                panelManager.sheetFormatPanel.release();
                panelManager.sheetFormatPanel = null;
            }
            if (panelManager.sheetCellPanel != null) {
                panelManager.sheetCellPanel.release();
                panelManager.sheetCellPanel = null;
            }
            if (panelManager.sheetFunctionPanel != null) {
                panelManager.sheetFunctionPanel.release();
                panelManager.sheetFunctionPanel = null;
            }
            if (panelManager.sheetSortPanel != null) {
                panelManager.sheetSortPanel.release();
                panelManager.sheetSortPanel = null;
            }
            if (panelManager.sheetFilterPanel != null) {
                panelManager.sheetFilterPanel.release();
                panelManager.sheetFilterPanel = null;
            }
            // Clearing the listeners before dropping the animations means a running animation no
            // longer calls back into the panel manager once teardown has begun.
            if (panelManager.showAnimation != null) {
                panelManager.showAnimation.setAnimationListener(null);
                panelManager.showAnimation = null;
            }
            if (panelManager.hideAnimation != null) {
                panelManager.hideAnimation.setAnimationListener(null);
                panelManager.hideAnimation = null;
            }
            // Dropping the activity, fragment and view references lets them be collected even if
            // another object still holds the panel manager.
            panelManager.activity = null;
            panelManager.containerView = null;
            panelManager.contentView = null;
            panelManager.headerView = null;
            panelManager.titleView = null;
            panelManager.backButton = null;
            panelManager.closeButton = null;
            panelManager.documentFragment = null;
            panelManager = null;
        }

        // The posted PanelSwitchTask is removed from the queue before the handler is dropped, so
        // it cannot run after this object is torn down.
        if (delayHandler != null) {

            if (delayedTask != null) {
                delayHandler.removeCallbacks(delayedTask);
            }

            delayHandler = null;
        }

        if (delayedTask != null) {
            delayedTask = null;
        }

        super.destroy();
    }

    @Override
    public final void onEditMessage(int command) {
        // On a slide screen, command 7 (crop end) first re-enables drag and drop, selection and
        // moving in both slide lists and re-enables the add, delete, copy and move buttons; the
        // switch below then leaves crop mode.
        if (fragment instanceof SlideActivity) {
            SlideActivity slideActivity = (SlideActivity) fragment;
            if (command == 7) {
                // 자르기 종료 시 슬라이드 목록과 버튼을 다시 활성화한다.
                ((SlideDragNDropHorizontalListView) slideActivity.horizontalSlideList).setDragNDropEnable(true);
                ((SlideDragNDropHorizontalListView) slideActivity.horizontalSlideList).setSlideSelectEnable(true);
                ((SlideDragNDropHorizontalListView) slideActivity.horizontalSlideList).setSlideMoveEnable(true);
                ((SlideDragNDropListView) slideActivity.verticalSlideList).setDragNDropEnable(true);
                ((SlideDragNDropListView) slideActivity.verticalSlideList).setSlideSelectEnable(true);
                ((SlideDragNDropListView) slideActivity.verticalSlideList).setSlideMoveEnable(true);
                slideActivity.slideAddButton.setEnabled(true);
                slideActivity.slideDeleteButton.setEnabled(true);
                slideActivity.slideCopyButton.setEnabled(true);
                slideActivity.slideMoveButton.setEnabled(true);
            }
        }

        // Edit message codes: 1 shows the multi-selection limit, 5 and 6 switch between single and
        // multi selection, 7 and 8 end and start crop, 9 hands an unsupported option to the action
        // bar, 11 and 12 show the same unsupported toast, 13 reports header or footer overflow;
        // any other code goes to the superclass.
        switch (command) {
        case 1:
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.multi_selection_limit_message);
            break;
        case 5:
            // While isSelectionLocked returns true, selection-mode messages change nothing:
            // neither the toast nor the mode switch happens.
            if (!isSelectionLocked()) {
                ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.toastpopup_single_select);
                fragment.setActionMode(ActionMode2.NORMAL);
            }
            break;

        case 6: // 멀티 셀렉션을 알리는 토스트 메시지
            if (!isSelectionLocked()) {
                ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.toastpopup_multi_select);
                fragment.setActionMode(ActionMode2.MULTI_SELECT); // multi select
            }
            break;

        case 7: // crop end
            // Both crop cases check the current mode first, so a repeated start or end message
            // neither resets the mode nor hides the keyboard again.
            if (fragment.getActionMode() == ActionMode2.CROP) {
                fragment.setActionMode(ActionMode2.NORMAL);
            }
            break;

        case 8: // crop start
            if (fragment.getActionMode() != ActionMode2.CROP) {
                fragment.setActionMode(ActionMode2.CROP);
                KeyboardUtils.hideKeyboard(activity);
            }
            break;

        case 9:
            actionBar.handleAction(ActionBarConstants.ACTION_NOT_SUPPORT_OPTION);
            break;

        case 11:
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.dm_not_support_3dbevel);
            break;

        case 12:
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.dm_not_support_3dbevel);
            break;
        case 13:
            // The toast appears only for a nonzero overflow state in the engine's header and
            // footer info; zero shows nothing.
            if (headerFooter.getHeaderFooterInfo().overflowState != 0) {
                ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.header_footer_imageover_message);
            }
            break;
        default:
            super.onEditMessage(command);
            break;
        }

        // On a sheet screen this runs after every command, whichever case ran (the superclass
        // default included): it clears the pending command and resets the toolbar and document
        // state.
        if (fragment instanceof SheetActivity2) {
            SheetActivity2 sheetActivity = (SheetActivity2) fragment;
            sheetActivity.pendingCommand = null;
            sheetActivity.setToolbarType(SheetToolbarType.TOOLBAR_EXCEL_LOW);
            sheetActivity.setDocumentState(FileType.SHEET);
        }
    }

    /**
     * Return code 1 passes with no toast, while -2 and -32 both show the merged-cell error; the
     * superclass is called afterwards for every code, success or failure.
     */
    @Override
    public void onEditCopyCut(int nSheetIdx, int type, int nRetCode, String a_string, String sTitle, int nPastePosByExcel) {
        switch (nRetCode) {
        // 셀 병합 상태가 변경되는 복사 붙여넣기를 할 수 없습니다.
        case 1:
            break;
        case -2:
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.cm_err_change_part_of_merged_cell);
            break;
        case -32:
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.cm_err_change_part_of_merged_cell);
            break;
        default:
            break;
        }
        super.onEditCopyCut(nSheetIdx, type, nRetCode, a_string, sTitle, nPastePosByExcel);
    }

    @Override
    public final boolean onBackPressed() {
        DocTypeInfo info = (DocTypeInfo) docInfo;

        // While consumeBack is set, back presses are swallowed. If consumeBackOnce is also set,
        // the flag is cleared on this press, so exactly one press is swallowed; otherwise every
        // press is swallowed until other code clears it.
        if (info.consumeBack == true) {
            if (info.consumeBackOnce) {
                info.consumeBack = false;
            }
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    protected final void showFileInfo() {
        // The intent always carries the open command, the doc-open flag and the path. Statistics
        // are added only for view types 1, 2, 3 and 6, so other types open the info screen without
        // counts.
        int mINTCMD = ((DocTypeInfo) docInfo).getIntCmd();

        Intent intent = new Intent(activity, FileInfoEditActivity.class);
        intent.putExtra("INTCMD", mINTCMD);
        intent.putExtra("key_doc_open_info", true);
        intent.putExtra("key_current_file", docInfo.getFilePath());

        EV.SUMMARY_DATA summarydata;
        EV.WORD_COUNT_STATISTICS strworddata;
        switch (docInfo.viewType) {
        case 1:
        case 2:
        case 3:
        case 6:
            // Two separate engine queries are used: the summary supplies pages and words, and the
            // word statistics supply character counts with and without spaces, paragraphs, lines
            // and a second word count.
            summarydata = EvInterface.getInterface().IGetSummaryData(); // "Pages"와 "Words" 값을 받아옴
            intent.putExtra("key_current_file_doc_type", docInfo.viewType);
            intent.putExtra("key_current_file_doc_page", summarydata.nPage);
            intent.putExtra("key_current_file_doc_words", summarydata.nWords);

            strworddata = EvInterface.getInterface().IGetWordCountStatistics(true);

            intent.putExtra("key_current_file_doc_char_no_space", strworddata.nCharWithoutSpaceCnt);
            intent.putExtra("key_current_file_doc_char_space", strworddata.nCharCnt);
            intent.putExtra("key_current_file_doc_short", strworddata.nParaCnt);
            intent.putExtra("key_current_file_doc_line", strworddata.nLineCnt);
            // The selected-word extra holds nWordCnt from the statistics, while the plain words
            // extra above holds nWords from the summary, so the two can differ.
            intent.putExtra("key_current_file_doc_select_word", strworddata.nWordCnt);

            break;
        default:
            break;
        }

        /** Check for support split view  */
        boolean hasSplitCapability = DisplayUtils.supportsSplitView(activity);

        // With split view the info screen starts as its own activity; otherwise the same intent is
        // shown in a fragment dialog tagged fileinfoedit.
        if(hasSplitCapability)
           fragment.startActivity(intent);
        else
           fragment.showFragmentDialog(DialogType.FILE_INFO_EDIT, intent, "fileinfoedit");

    }

    @Override
    protected void runAction(int action, Object... params) {

        // action is used as a one-based index into ActionSwitchMap.caseIds, so it must be at least
        // 1 and within the table; the mapped case number, not action itself, picks the branch.
        switch (ActionSwitchMap.caseIds[action - 1]) {
        case 1:
            // Each insert case stores its helper in currentFunction before running it, so
            // onIntentResult can later hand that helper the picker's result.
            currentFunction = new InsertTable(fragment);
            currentFunction.run(params);
            return;
        case 2:
            currentFunction = new InsertChart(fragment);
            currentFunction.run(params);
            return;
        case 3:
            currentFunction = new InsertImage(fragment);
            currentFunction.run(params);
            return;
        // Cases 3 and 4 create the same InsertImage helper and pass params through unchanged.
        case 4:
            currentFunction = new InsertImage(fragment);
            currentFunction.run(params);
            return;
        case 5:
            currentFunction = new InsertVideo(fragment);
            currentFunction.run(params);
            return;
        case 6:
            currentFunction = new InsertHyperlink(fragment);
            currentFunction.run(params);
            return;
        case 7:
            boolean needAnimation;
            // params[0] must be an Integer; any positive value also makes dismissPanel restore the
            // keypad.
            needAnimation = (Integer) params[0] > 0;
            dismissPanel(needAnimation);
            return;
        case 8:
            // Slide motion is turned off only for object type 3. If a panel is showing and showPt
            // is false, it is dismissed; if showPt is true and panel kind 18 is open, the panel
            // for the selection is looked up and its state cleared, or the panel is dismissed when
            // no index fits.
            boolean showPt = (Integer) params[0] > 0;
            if (panelManager != null) {
                if(((EvBaseViewerFragment)fragment).evBaseView.getObjectType() != 3)
                    panelManager.setSlideMotion(true);
                else
                    panelManager.setSlideMotion(false);

                if (panelManager.isShowing()) {
                    if (showPt) {
                        if (18 == panelManager.currentPanelKind) {
                            int index = resolvePanelId();

                            if (-1 == index) {
                                messageHandler.sendEmptyMessage(1); // dismiss panel
                                return;
                            }
                            // Clears the stored state of the resolved panel; for example, a
                            // selection of object type 5 resolves to index 2, so panelStates[2]
                            // becomes 0.
                            panelManager.panelStates[index] = 0;
                            return;
                        }
                    } else {
                        messageHandler.sendEmptyMessage(1); // dismiss panel
                    }
                }
            }
            return;
        case 9:
            // params[0] selects what to open: 0 means the panel for the current selection, 1 the
            // shape insert panel, and 2 and 3 are fixed showPanel calls. Any open panel is
            // dismissed first.
            fragment.onCommand(OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            final int nKindOfPanel = (Integer) params[0];

            if (panelManager != null && panelManager.isShowing()) {
                dismissPanel(false);

                // 같은 패널이 다시 요청되면 닫기만 한다.
                if (panelManager.currentPanelKind == resolvePanelId()) {
                    return;
                }
            }
            ((EvBaseViewerFragment)fragment).evBaseView.clearFocus();

            // Panel 호출 되었을때 ime가 그대로 보여지는 문제 해결
            if (fragment.getDocInfo().viewType == 2) {
                // On sheet screens (view type 2) the keypad is hidden through a command before the
                // panel appears.
                fragment.onCommand(OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            }

            int index;
            // Only kind 0 resolves an index. For example, kind 0 with object type 1 on a sheet
            // gives 6 in operation mode or 5 otherwise; kinds 1 to 3 leave -1.
            if (nKindOfPanel == 0) {
                index = resolvePanelId();
            } else {
                index = -1;
            }

            if (nKindOfPanel == 1) {
                runSpecial(17); // the Insert menu's shape: the shape insert panel
                return;
            } else if (nKindOfPanel == 2) {
                // Kind 2 shows the panel but, unlike kind 3, does not return; index is still -1,
                // so nothing else runs.
                panelManager.showPanel(0, 2);
            }else if(nKindOfPanel == 3){
                panelManager.showPanel(0, 0);
                return;
            }
            // Gestures are turned off, and the switch is posted rather than run at once, so the
            // new panel opens on a later pass of the thread's message loop, after the dismiss
            // message queued above.
            if (index != -1) {
                ((EvBaseViewerFragment)fragment).evBaseView.setGestureEnabled(false);
                // The handler and the task are created on first use and reused afterwards;
                // pendingPosition is written before the post, so the queued task is given the new
                // index.
                if (delayHandler == null)
                    delayHandler = new Handler();

                if (delayedTask == null)
                    delayedTask = new PanelSwitchTask(this);

                pendingPosition = index;

                delayHandler.post(delayedTask);
            }
            return;
        case 10:
            panelManager.refresh();
            return;
        case 11:
            // Case 11 passes 0 as the first argument of PanelHost.open, followed by params[0] and
            // params[1]; case 12 passes params[0] first, followed by a fixed 4 and 0.
            PanelHost.open(0, (Integer) params[0], (Integer) params[1]);
            return;
        case 12:
            PanelHost.open((Integer) params[0], 4, 0);
            return;
        case 13:
            int align;
            align = (Integer) params[0];
            // params[0] is passed unchanged to the engine as the paragraph alignment value.
            EvInterface.getInterface().IParagraphAlign(align);
            return;
        case 14:
            // The panel is dismissed unless freeform shape insertion is active or panel kind 17 or
            // 18 is open; the background-changed command goes out only when a panel is actually
            // showing.
            if (fragment.getActionMode() != ActionMode2.INSERT_FREEFORM_SHAPES && panelManager.currentPanelKind != 17
                    && panelManager.currentPanelKind != 18) {
                if (panelManager.isShowing()) {
                    fragment.onCommand(OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
                }

                messageHandler.sendEmptyMessage(1); // dismiss panel
            }
            return;
        default:
            super.runAction(action, params);
            return;
        }
    }

    @Override
    protected void runSpecial(int action, Object... params) {

        // Cases 18, 19, 23, 24 and 118 forward to runAction with a Run constant, so they go
        // through the same caseIds lookup as direct actions.
        switch (action) {
        case 2:
            currentFunction = new ExportFunction(fragment);
            currentFunction.run(params);
            return;
        case 17: // insert shape: the shape panel, position 18 of PanelSwitchTask
            // Unlike runAction case 9, this writes position 18 and runs a fresh task at once on
            // the calling thread; it posts nothing and leaves delayedTask alone.
            pendingPosition = 18;
            new PanelSwitchTask(this).run();
            return;
        case 18:
            runAction(Run.RUN_INSERT_TABLE, params);
            return;
        case 19:
            runAction(Run.RUN_INSERT_CHART, params);
            return;
        case 23:
            runAction(Run.RUN_INSERT_GALLERY, params);
            return;
        case 24:
            // The camera insert gets a single false argument instead of the caller's params.
            runAction(Run.RUN_INSERT_CAMERA, false);
            return;
        case 118:
            runAction(Run.RUN_INSERT_MOVIE, params);
            return;
        case 326: // share
            // In internal share mode, a document not yet saved is marked saved and temporary and a
            // save state is requested, while an already saved one returns with no further action;
            // in other modes the share dialog opens with the helper's handler.
            shareHelper = new SaveFunction(fragment, EvInterface.getInterface().getNativeInterfaceHandle());
            if (PortingUtil.config.shareMode == PortingUtil.shareModeInternal) {
                if(!shareHelper.isSaved()){
                    shareHelper.markSaved();
                    shareHelper.getDocController().getDocInfo().isTemp = true;
                    shareHelper.getDocController().requestState(FileType.SAVE, false);
                }
                return;
            }
            fragment.showAlertDialog(DialogType.SHARE, 60, shareHelper.getHandler(), fragment.getDocInfo());
            return;
        case 329:
            currentFunction = new InsertPageBackground(fragment);
            currentFunction.run();
            return;
        default:
            super.runSpecial(action, params);
            return;
        }
    }

    @Override
    protected void runNavAction(int action, Object... params) {
        switch (action) {
        // Each paste variant closes any panel first (without restoring the keypad) and then pastes
        // with a mode number: 0 here, and 3, 4 and 6 for the other paste actions below.
        case 4: // paste
            dismissPanel(false);
            // In SDK mode the plain paste returns without touching the clipboard.
            if (PortingUtil.isSdkMode()) {
                SdkManager.getInstance();
                new Object() {};
                return;
            }
            clipboard.pasteFromClipboard(fragment.getDocInfo().viewType, 0);
            return;
        case 24:
            runAction(Run.RUN_INSERT_HYPERLINK, params);
            return;
        case 33:
            // Opens the image source dialog tagged replace; the chosen item is handled by
            // clickListener.
            fragment.showEventDialog(DialogEventType.INSERT_IMAGE, "replace", clickListener);
            return;
        case 47:
            dismissPanel(false);
            clipboard.pasteFromClipboard(fragment.getDocInfo().viewType, 3);
            return;
        case 48:
            dismissPanel(false);
            clipboard.pasteFromClipboard(fragment.getDocInfo().viewType, 4);
            return;
        case 74:
            dismissPanel(false);
            clipboard.pasteFromClipboard(fragment.getDocInfo().viewType, 6);
            return;
        default:
            super.runNavAction(action, params);
            return;
        }
    }

    @Override
    protected final void onInsertRequest(OfficeCommand command, Object... params) {
        // Seven blank-insert commands clear the current selection before dispatch; every other
        // command keeps the selection.
        if(command == OfficeCommand.ON_INSERT_BLANK_IMAGE || command == OfficeCommand.ON_INSERT_BLANK_GALLERY ||
           command == OfficeCommand.ON_INSERT_BLANK_MOVIE || command == OfficeCommand.ON_INSERT_BLANK_CAMERA ||
           command == OfficeCommand.ON_INSERT_BLANK_VIDEO || command == OfficeCommand.ON_INSERT_BLANK_TABLE  ||
           command == OfficeCommand.ON_INSERT_BLANK_CHART ){
            // 삽입 전에 현재 개체 선택을 해제한다.
            ((EvBaseViewerFragment)fragment).evBaseView.getGestureProc().getSelectionHandler().clearSelection();
        }
        // command.ordinal() indexes commandCaseIds, so the table must have an entry for each
        // OfficeCommand constant; case 8 passes the chart command's own ordinal to showPanel.
        switch (ActionSwitchMap.commandCaseIds[command.ordinal()]) {
        case 1:
            dismissPanel(false);
            clipboard.pasteFromClipboard(fragment.getDocInfo().viewType, 0);
            return;

        case 2:
            fragment.showEventDialog(DialogEventType.INSERT_IMAGE, "blank", clickListener);
            return;

        case 3:
            runAction(Run.RUN_INSERT_GALLERY, params);
            return;

        case 4:
            runAction(Run.RUN_INSERT_MOVIE, params);
            return;
        case 5:
            runAction(Run.RUN_INSERT_CAMERA, params);
            return;
        case 6:
            runAction(Run.RUN_INSERT_VIDEO, params);
            return;
        case 7:
            runAction(Run.RUN_INSERT_TABLE, params);
            return;
        case 8:
            panelManager.showPanel(OfficeCommand.ON_INSERT_BLANK_CHART.ordinal(), 0);
            return;

        default:
            super.onInsertRequest(command, params);
            return;
        }
    }

    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {

            // With cloud enabled, item 0 inserts from the gallery with arguments true and false.
            // Without cloud, item 0 falls through to item 1, so both items start a camera insert.
            switch (which) {
            case 0:
                if (FeatureFlags.isCloudEnabled() == true) {
                    runAction(Run.RUN_INSERT_GALLERY, true, false);
                    return;
                }
                // 클라우드를 쓸 수 없으면 다음 항목으로 처리한다.
            case 1:
                runAction(Run.RUN_INSERT_CAMERA, true);
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected final void onIntentResult(int requestCode, int resultCode, Intent data) {
        // These request codes belong to insert helpers. The waiting helper gets the returned data
        // and is then cleared, so a second result finds no helper; resultCode is not looked at on
        // this path.
        switch (requestCode) {
        case 5:
        case 17:
        case 18:
        case 23:
        case 26:
        case 29:
        case 37:
        case 38:
        case 67:
            if (null != currentFunction) {
                currentFunction.handleIntent(data);
                currentFunction = null;
                return;
            }
            DebugGuards.guardLoad();
            return;
        default:
            super.onIntentResult(requestCode, resultCode, data);
            return;
        }
    }

    // open the file and show on screen
    @Override
    protected final void openDocument(int openCmd, int deleteAtClosing, boolean readOnlyMode) {
        // Fragment orientation 2 becomes 1 for the engine, any other value 0. The open command
        // picks the route: 1 creates a new document, 2 and 3 open a template, and any other value
        // opens an existing file, which may be an attachment.
        int orientation;
        int mode;

        if (fragment.orientation == 2)
            orientation = 1;
        else
            orientation = 0;

        int screenState = DisplayUtils.getScreenState(activity.getResources());

        String sPath = docInfo.getFilePath();
        String sThumsPath = docInfo.thumbnailPath;
        int accf = docInfo.fileExtType;
        int mINTCMD = ((DocTypeInfo) docInfo).getIntCmd();

        // Preference 135, default true, decides the accept button for ordinary files in the
        // default branch: when it is true the button is hidden.
        boolean isEtc = AppPreferences.getInstance().getBoolean(activity.getApplicationContext(), 135, true);

        switch (mINTCMD) {
        case 1: // new document

            // A new document shows the accept button for extension types 1 to 6 and 16.
            if (accf == 1 || accf == 2 || accf == 5 || accf == 6 || accf == 3 || accf == 4 || accf == 16) {
                actionBar.handleAction(ActionBarConstants.ACTION_SHOW_WEB_DOC_ACCEPT, true, true);
            }

            int descCp = ((DocTypeInfo) docInfo).codePage;
            // New documents always open with mode 32, the same value the template route uses when
            // it is writable; the code page comes from the document info.
            EvInterface.getInterface().INewDocument(sPath, openCmd, deleteAtClosing, 32, descCp, screenState, orientation, docInfo.tempPath,
                    sThumsPath, false, 0, 0, 0);

            fragment.onCommand(OfficeCommand.eOnNewDocument, 0, 0, 0, 0);
            return;

        case 2:
        case 3: // template document
            // Templates show the button for types 1 to 6 only; command 3 passes false as the first
            // flag and command 2 passes true.
            if (accf == 1 || accf == 2 || accf == 5 || accf == 6 || accf == 3 || accf == 4) {
                if (mINTCMD == 3) {
                    actionBar.handleAction(ActionBarConstants.ACTION_SHOW_WEB_DOC_ACCEPT, false, true);
                } else if (mINTCMD == 2) {
                    actionBar.handleAction(ActionBarConstants.ACTION_SHOW_WEB_DOC_ACCEPT, true, true);
                }
            }

            int tempcmd;

            // The template route uses 36 for read-only and 32 for writable, while the default
            // route below uses 4 and 0 for the same choice, so each route has its own mode values.
            if (readOnlyMode)
                tempcmd = 36;
            else
                tempcmd = 32;

            // The frame timer starts just before the engine open call, so the measured time
            // includes the load.
            view.getFPS().setStartTime(System.currentTimeMillis());

            EvInterface.getInterface().IOpen(sPath, openCmd, deleteAtClosing, tempcmd, screenState, orientation, docInfo.tempPath, sThumsPath);
            fragment.onCommand(OfficeCommand.eOnTemplateDocument, 0, 0, 0, 0);
            // After a template opens, the key_new_file extra of the launching intent becomes the
            // new file path; getStringExtra gives null when the extra is absent.
            Intent intent = activity.getIntent();
            String newfile = intent.getStringExtra("key_new_file");
            docInfo.setNewFilePath(newfile);
            return;

        default:
            boolean showAccept;

            // --------------------------------
            // ATT TYPE 변환.
            if (isAttachment() && !PortingUtil.isOleMode) { // !OLE
                // For attachments outside OLE mode, a type change stored under the original path
                // may switch the open command, the file is opened from the original path, and the
                // accept button is always shown.
                AppPreferences.getInstance();
                String sDocTypeChange = AppPreferences.getStringByKey(activity, docInfo.originalPath);

                int resultFileType;
                if (sDocTypeChange != null) {
                    AppPreferences.getInstance();
                    // The stored int defaults to the current command. For example, if it holds 2
                    // while the command is 5, the command becomes 2; a stored value equal to the
                    // command, or outside 1 to 3, changes nothing.
                    resultFileType = AppPreferences.getIntByKey(activity, sDocTypeChange, mINTCMD);
                } else
                    resultFileType = mINTCMD;


                if (resultFileType != mINTCMD && (resultFileType == 1 || resultFileType == 2 || resultFileType == 3)) {
                    ((DocTypeInfo) docInfo).setIntCmd(resultFileType);
                }
                sPath = docInfo.originalPath; // PATH
                showAccept = true;
            } else {
                showAccept = !isEtc;
            }
            actionBar.handleAction(ActionBarConstants.ACTION_SHOW_WEB_DOC_ACCEPT, showAccept, true);
            // --------------------------------

            // --------------------------------
            // MODE SETTING.
            if (readOnlyMode)
                mode = 4;
            else
                mode = 0;
            // --------------------------------

            // --------------------------------
            // OPEN. END.
            view.getFPS().setStartTime(System.currentTimeMillis());

            EvInterface.getInterface().IOpen(sPath, openCmd, deleteAtClosing, mode, screenState, orientation, docInfo.tempPath, sThumsPath);

            // --------------------------------
            DebugGuards.guardClear();

            return;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected final void applyPenColor(final Intent a_data) {
        // color_type and color_value come from the picker's result intent, both defaulting to 0.
        // In pen modes the color goes to the pen options view; otherwise it updates the
        // recent-color list and is applied to each color panel that is shown.
        int EdgePalletMessage = 0;
        boolean isNewColor = false;

        EdgePalletMessage = a_data.getIntExtra("color_type", 0);
        final int color_value = a_data.getIntExtra("color_value", 0);
        final PenDrawOptionsView pen_option_panel = (PenDrawOptionsView) activity.findViewById(ResourceIds.Id.freedraw_pendraw_option);

        // Pen Type options 가 열려있을때 PenType이 아닌 이들은 Panel 에 적용되어 Color가 바꾸는 경우가 있었음
        // 또한 Pen Type options 가 닫혀있을때는 Color가 Native로 적용되어 color가 바뀌는 경우가 있었음
        // Pen Type options가 열려있을때는 해당 화면의 Option 메싸지를 UI단으로 전달하고
        // Pen Type options가 닫혀있을때는 Native로 전달하도록 한다.
        if (fragment.getActionMode() == ActionMode2.PEN_OPTION || fragment.getActionMode() == ActionMode2.PEN_DRAW || fragment.getActionMode() == ActionMode2.PEN_HIGHLIGHT || fragment.getActionMode() == ActionMode2.PEN_RULER) { // pen
            // The options view always receives the color, and the engine gets it only when that
            // view is not visible.
            pen_option_panel.setOtherColor(color_value);
            if (pen_option_panel.getVisibility() == View.VISIBLE) {


                return;
            } else
                EvInterface.getInterface().ISetPenColor(color_value);

            return;
        }

        // 기본 색상 목록에 없는 색이면 최근 사용 색상 목록의 맨 앞으로 옮긴다.
        int[] defaultColors = panelManager.context.getResources().getIntArray(ResourceIds.ArrayResources.edit_panel_color_list_default);
        boolean isCustomColor = true;
        for (int defaultColor : defaultColors) {
            if (defaultColor == color_value) {
                isCustomColor = false;
                break;
            }
        }

        if (isCustomColor) {
            // The recent list has eight slots, newest at 0. Entries shift down one place, starting
            // from the color's old slot or from slot 7 for a new color, and the color goes into
            // slot 0.
            int[] recentColors = ColorUtils2.loadRecentColors(panelManager.context);
            int position = -1;
            for (int i = 0; i < 8; i++) {
                if (recentColors[i] == color_value) {
                    position = i;
                    break;
                }
            }
            // Example: recent A..H with the color equal to C (position 2) becomes C,A,B,D..H; a
            // new color X gives X,A..G and drops H. When the color is already at 0, nothing is
            // saved and isNewColor stays false.
            if (position != 0) {
                for (int i = (position == -1 ? 7 : position); i >= 0; i--) {
                    if (i == 0)
                        recentColors[0] = color_value;
                    else
                        recentColors[i] = recentColors[i - 1];
                }
                ColorUtils2.saveRecentColors(recentColors, panelManager.context);
                isNewColor = true;
            }
        }

        // Every panel that exists and is shown receives the color, so several panels can update at
        // once; isNewColor tells them whether the recent list changed.
        if (panelManager.fontPanel != null && panelManager.fontPanel.isShown())
            panelManager.fontPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.tabBorderPanel != null && panelManager.tabBorderPanel.isShown())
            panelManager.tabBorderPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.highlightPanel != null && panelManager.highlightPanel.isShown())
            panelManager.highlightPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.penTypePanel != null && panelManager.penTypePanel.isShown())
            panelManager.penTypePanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.textColorPanel != null && panelManager.textColorPanel.isShown())
            panelManager.textColorPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.tableColorPanel != null && panelManager.tableColorPanel.isShown())
            panelManager.tableColorPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.pdfDrawPenPanel != null && panelManager.pdfDrawPenPanel.isShown())
            panelManager.pdfDrawPenPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.pdfHighlightPanel != null && panelManager.pdfHighlightPanel.isShown())
            panelManager.pdfHighlightPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.pdfMiscColorPanel != null && panelManager.pdfMiscColorPanel.isShown())
            panelManager.pdfMiscColorPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.tableBorderColorPanel != null && panelManager.tableBorderColorPanel.isShown())
            panelManager.tableBorderColorPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.pdfShapeColorPanel != null && panelManager.pdfShapeColorPanel.isShown())
            panelManager.pdfShapeColorPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.oleColorPanel != null && panelManager.oleColorPanel.isShown())
            panelManager.oleColorPanel.applyColor(isNewColor, EdgePalletMessage, color_value);

        if (panelManager.paragraphColorPanel != null && panelManager.paragraphColorPanel.isShown())
            panelManager.paragraphColorPanel.applyColor(isNewColor, EdgePalletMessage, color_value);
    }

    @Override
    public final void onFocusGained() {
        fragment.onCommand(OfficeCommand.ON_NEW_DOCUMENT, 0, 0, 0, 0);
    }

    @Override
    public final void onSelectionChanged(boolean isUndo, int action, int page1, int page2) {
        new StringBuilder("[onUndoOrRedo] a_isUndo : ").append(isUndo).append(", a_action : ").append(action)
                .append(", a_page1 : ").append(page1).append(", a_page2 : ").append(page2);
        // Only a slide screen whose adapter is a SlideDragNDropAdapter reacts beyond this point;
        // its undo and redo buttons are refreshed first.
        DebugGuards.guardSave();
        if (fragment instanceof SlideActivity) {
            actionBar.handleAction(ActionBarConstants.ACTION_UPDATE_UNDO_REDO);

            SlideActivity slideActivity = (SlideActivity) fragment;
            if (slideActivity.slideAdapter instanceof SlideDragNDropAdapter) {

                // 슬라이드 undo에대한 변경 사항을 Thumnail에 반영 시키기 위함
                if (action == 6) {
                    // Action 6 toggles the animation mark of the slide at page1; pages are
                    // one-based, so page 3 is adapter item 2. A missing item leaves the list
                    // unchanged.
                    SlideDragNDropAdapter adapter = slideActivity.slideAdapter;
                    SlideItem item = adapter.getSlideItem(page1 - 1);
                    if (item != null) {
                        if (!item.hasAnimation) {
                            item.hasAnimation = true;
                        } else {
                            item.hasAnimation = false;
                        }
                        adapter.notifyDataSetChanged();
                        DebugGuards.guardSave();
                    }
                    return;
                }

                // Action 12 is the hidden-state branch below; 1, 2 and 3 add, delete and move
                // slides; other actions change nothing further.
                if (action != 12) {
                    switch (action) {
                    case 1: { // slide added
                        SlideDragNDropAdapter adapter = slideActivity.slideAdapter;
                        int index = page1 - 1;
                        // A blank SlideItem is inserted at the page and selected; if a slide list
                        // view exists, it is synced to that position, the navigator scrolls to the
                        // start, and the current slide is set.
                        adapter.items.add(index, new SlideItem());
                        adapter.selectedPosition = index;
                        adapter.notifyDataSetChanged();
                        DebugGuards.guardSave();
                        AdapterView<ListAdapter> slider = slideActivity.getSlideListView();
                        if(slider != null) {
                            if (slider instanceof SlideDragNDropListView) {
                                ((SlideDragNDropListView) slider).setSelectedItem(slideActivity.slideAdapter.selectedPosition);
                            }
                            if (slider instanceof SlideDragNDropHorizontalListView) {
                                ((SlideDragNDropHorizontalListView) slider).setSelectedItem(slideActivity.slideAdapter.selectedPosition);
                            }
                            slideActivity.slideNavigator.isScrolling = false;
                            slideActivity.slideNavigator.scrollTo(0);
                            // SlideSettings keeps the one-based page, unlike the zero-based
                            // adapter index.
                            SlideSettings.getInstance().setCurrentSlide(page1);
                            return;
                        }
                        break;
                    }
                    case 2: { // slide deleted
                        SlideDragNDropAdapter adapter = slideActivity.slideAdapter;
                        int index = page1 - 1;
                        // The delete is bounds-checked. Removing the last item moves the selection
                        // back one: with 5 items, page1 5 removes index 4, leaving 4 items, so the
                        // selection becomes 3.
                        if (index >= 0 && index < adapter.items.size()) {
                            adapter.items.remove(index);
                            if (index >= adapter.items.size()) {
                                adapter.selectedPosition = index - 1;
                            }
                            adapter.notifyDataSetChanged();
                            DebugGuards.guardSave();
                            return;
                        }
                        return;
                    }
                    case 3: // slide moved
                        // Both pages are converted to zero-based indexes for the adapter move.
                        slideActivity.slideAdapter.moveItem(page1 - 1, page2 - 1);
                        return;
                    default:
                        break;
                    }
                } else {
                    // slide hidden state changed
                    SlideDragNDropAdapter adapter = slideActivity.slideAdapter;
                    int index = page1 - 1;
                    SlideItem item = adapter.getSlideItem(index);
                    if (item != null) {
                        // The hidden mark is read from the slide show state, using the one-based
                        // page, rather than toggled; the adapter refreshes even if no item exists
                        // at that index.
                        if (SlideShowHelper.isSlideVisible(index + 1)) {
                            item.hiddenMarkShown = false;
                        } else {
                            item.hiddenMarkShown = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    DebugGuards.guardSave();
                }
            }
        }
    }

    @Override
    public final void onFocusLost() {
        // Losing focus during freeform shape insertion returns the gesture processor to normal
        // mode; other modes stay as they are.
        if (fragment.getActionMode() == ActionMode2.INSERT_FREEFORM_SHAPES) {
            ((EvBaseViewerFragment)fragment).evBaseView.getGestureProc().changeMode(ActionMode2.NORMAL);
        }
    }

    @Override
    public final void onKeyDown(int keyValue) {
        // Only the five chart error codes, -1 to -5, produce a toast; any other key value does
        // nothing. After the toast, the chart type anchor is updated with an empty string.
        int toastId = -1;

        switch (keyValue) {
        case errChartSurface:
            toastId = ResourceIds.StringIds.toastpopup_chart_surface;
            break;
        case errVmhle:
            toastId = ResourceIds.StringIds.string_toast_error_vmhle_stock_chart;
            break;
        case errVhle:
            toastId = ResourceIds.StringIds.string_toast_error_vhle_stock_chart;
            break;
        case errMhle:
            toastId = ResourceIds.StringIds.string_toast_error_mhle_stock_chart;
            break;
        case errHle:
            toastId = ResourceIds.StringIds.string_toast_error_hle_stock_chart;
            break;
        default:
            toastId = -1;
            break;
        }

        if (toastId != -1) {
            ToastManager.instance.showCenteredRes(activity, toastId);
            panelManager.updateAnchor(ResourceIds.Id.anchor_chart_type, "");
        }
    }

    public boolean hasOfficeClipData() {
        // Static check, independent of this instance's clipboard helper.
        return ClipboardHelper.hasOfficeClipData();
    }

    public boolean hasClipText() {
        // Goes through the instance helper, so it is valid only after initFunctions has created
        // it.
        return clipboard.hasClipText();
    }

    public final void setFunction(DocFunction a_function) {
        // Sets the helper only when none is waiting, so an insert still waiting for its intent
        // result is not replaced.
        if (currentFunction == null)
            currentFunction = a_function;
    }

    // ---------------------------------------------------

    private int pendingState = 1;
    /**
     * Panel index for PanelSwitchTask, written just before each run or post; its package access
     * lets other classes in this package read it.
     */
    int pendingPosition = 0;

    /**
     * Created on first use by runAction case 9; destroy removes any posted task and drops both.
     */
    private Handler delayHandler = null;
    private Runnable delayedTask = null;

    @SuppressWarnings("unused")
	private final int kindZero = 0;
    private final int kindOne = 1;
    private final int kindTwo = 2;
    private final int kindAlt = 1;

    /**
     * Maps the engine's selected object type to a panel index, or -1 when no panel fits, with a
     * toast for some types. For type 0 the caret type must be 1 or 2: view types 1 and 6 give 1,
     * view type 3 gives 1 only for caret type 1, sheets use sheetPanelId, and other cases give -1.
     */
    private int resolvePanelId() {
        int objectType = ((EvBaseViewerFragment)fragment).evBaseView.getObjectType();

        switch (objectType) {
        case 0: {
            final int nCaretType = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;

            if( nCaretType != 1 && nCaretType != 2){
                ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.dm_no_object);
                return -1;
            }else if((docInfo.viewType == 3 && nCaretType == 1)||docInfo.viewType == 1 || docInfo.viewType == 6)
                return 1;
            else if(docInfo.viewType == 2)
                return sheetPanelId();
            else
                return -1;
        }
        case 1:
        case 2:
        case 11:
        case 12:
            // On sheets these types use the sheet panel, elsewhere panel 12; for example, type 2
            // in view type 1 gives 12.
            return docInfo.viewType == 2 ? sheetPanelId() : 12;
        case 3: return 1;
        case 4: return 12;
        case 5: return 2;
        case 6: return 4;
        case 7: return 3;
        case 8: return 11;
        case 9: return 9;
        case 10: return 8;
        case 14: ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.dm_ole_object_not_panel); return -1;
        case 15:
        case 17:
            return 4;
        case 16: return 16;
        case 18: return 3;
        case 19: ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.dm_pen_object_not_panel); return -1;
        case 20:
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.dm_no_object);
            return -1;
        case 25: return 2;
        case 27: return 12;
        case 96: return 9;
        case 113: {
            // Type 113 depends on the caret handle, checked in this order: grouped 14, shape 15,
            // pen 19, text 16; if none applies the result is 13.
            CaretHandleInfo caretHandleInfo = ((EvBaseViewerFragment)fragment).evBaseView.getGestureProc().getCaretHandleInfo();
            if (caretHandleInfo.isGrouped() == true) {
                return 14;
            }
            else if (caretHandleInfo.isShapeSelected() == true) {
                return 15;
            }
            else if (caretHandleInfo.isPenSelected() == true) {
                return 19;
            }
            else if (caretHandleInfo.isTextSelected() == true) {
                return 16;
            } else {
                return 13;
            }
        }
        case 196: return 4;
        }

        // Any type not listed, such as 13, gives -1 without a toast.
        return -1;
    }

    private static int sheetPanelId() {
        // Gives 6 in operation mode and 5 otherwise.
        return SheetActivity2.isOperationMode() ? 6 : 5;
    }

    /**
     * The no-argument Handler is bound to the creating thread's looper, so dismissals run on a
     * later pass of that loop instead of inside the caller. A message arriving after destroy finds
     * panelManager null and does nothing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // dismiss panel
                if (panelManager == null) {
                    return;
                }
                if (panelManager != null) {
                    panelManager.dismiss();
                    break;
                }
            }
        }
    };

    public final void dismissPanel(boolean isNeedRestoreKeypad) {
        // The dismissal is only queued, while the keypad restore runs at once, so the restore
        // happens before the panel actually closes; panelManager must still exist.
        if (panelManager.isShowing()) {
            messageHandler.sendEmptyMessage(1); // dismiss panel
        }
        if (isNeedRestoreKeypad)
            panelManager.restoreKeypad();
    }

    @Override
    public final void onTextInput(int a_type, String a_fileName) {
        // Opens a file named by a_fileName for embedded editing. Video and audio records (flags 2
        // or 3, or a video/ or audio/ label) return silently; an unknown app type or unsupported
        // setup shows the not-supported toast; anything else starts an embedded-editing activity
        // for result with request code 1000.
        if (PortingUtil.isOleEditSupported() && TextUtils.isEmpty(a_fileName) == false) {
            FileRecord record = DisplayUtils.getFileRecord((Context) activity, a_fileName);
            if (record != null) {
                if (record.flags == 3 || (record.label != null && record.label.startsWith("video/"))
                 || record.flags == 2 || (record.label != null && record.label.startsWith("audio/"))) {
                    return;
                }
            }

            EngineHelper.getInstance();
            int oleAppType = EngineHelper.getOleAppType(a_fileName);
            int oleType = a_type;
            Class<?> classObj = OleActivity.class;
            if (oleAppType == 0) {
                ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.string_not_surport_ole);
                return;
            }
            // The document state is reset only after the app type check passes, so a rejected file
            // leaves it unchanged.
            fragment.resetDocState();
            // App types 3, 4, 9 and 10 open in the sheet screen; every other nonzero type uses the
            // general screen.
            if (oleAppType == 3 || oleAppType == 4
                    || oleAppType == 9 || oleAppType == 10) {
                classObj = OleSheetActivity.class;
            }

            Intent intent = new Intent(activity, classObj);
            intent.putExtra("key_filename", a_fileName);
            intent.putExtra("key_current_file_doc_type", oleType);
            intent.putExtra("key_is_ole", true);

            fragment.startActivityForResult(intent, 1000);
        } else {
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.string_not_surport_ole);
        }
    }
}
