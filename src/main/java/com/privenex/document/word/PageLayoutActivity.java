/*
 * Runs the page layout screen of the word editor. It reads the current paper state from the
 * PageSettings singleton into fields. The user then picks margins (a preset or four custom
 * wheels), paper size, orientation, column count and the range the change applies to. Two layouts
 * share one screen: the main settings layer and the custom-margin layer, and their visibility
 * decides what back, confirm, rotation and wheel messages do. On confirm, onMenuCommand compares
 * the fields with the engine state, writes the differences into the PaperState, builds a bit mask
 * of what changed, returns it with all values in a result Intent and finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.base.DebugGuards;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarIndex;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarKind;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.PageLayoutRadioButton;
import com.privenex.engine.api.page.PageSettings;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.math.BigDecimal;

/**
 * One activity handles all input itself: button clicks, radio-group changes, wheel scroll start
 * and end callbacks, and the action bar's menu command. Every path funnels into the same set of
 * fields, which onMenuCommand reads at the end.
 */
public class PageLayoutActivity extends ColorActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, WheelScroll.WheelScrollListener,
        ActionBarEvents.ActionBarListener, E, E.EV_PAGEBREAK_TYPE, E.EV_PAGELAYOUT_SCOPE {
    public final float minMargin = 0.0f;
    /**
     * Used as the first argument of setFloatRange for the four wheels when margins are shown in
     * centimetres. Inch mode passes a computed value instead.
     */
    public final float defaultMargin = 5.5f;
    public final int listItemHeight = 56;
    /**
     * Paper size codes shared by selectPaperSize, onCheckedChanged, restoreSelections and the
     * switch in getUsableWidth. These methods map the same four codes to the same buttons and
     * PaperSize pairs.
     */
    public final int sizeCodeA3 = 13;
    public final int sizeCodeA4 = 14;
    public final int sizeCodeA5 = 15;
    public final int sizeCodeLetter = 35;
    public final int paperMarginNone = 0;
    public final int marginCodeDefault = 0;
    public final int marginCodeNarrow = 1;
    /**
     * Orientation codes. getUsableWidth compares paperOrientation with 0 to choose the width entry
     * of a PaperSize pair, and with any other value to choose the height entry.
     */
    public final int orientationCodeVertical = 0;
    public final int orientationCodeHorizontal = 1;
    public final int columnCodeTwo = 2;
    /**
     * onMenuCommand ORs this bit into the returned change mask when the orientation is written.
     */
    public final int maskOrientation = 4;
    public final int maskSize = 8;
    public final int maskColumnWidth = 256;
    public final int maskColumnSpace = 16;
    public final int twipsPageWidth = 1440;
    public final int twipsThreeCm = 1701;
    public final int defaultTopTwips = 1440;
    public final int defaultBottomTwips = 1440;
    public final int defaultLeftTwips = 720;
    public final int defaultRightTwips = 720;
    public final int narrowSideTwips = 720;
    public final int narrowTopTwips = 720;
    public final int wideTopTwips = 2880;
    public final int wideSideTwips = 1440;
    public final int wideBottomTwips = 2880;
    public final int wideRightTwips = 1440;
    /**
     * Returned as PAPER_MenuType_TYPE. onCreate and any radio-group change set it to 1. A
     * column-group change or an accepted column sub-screen result sets it to 3.
     */
    private int        menuType = 0;
    private PageLayoutRadioButton marginDefaultButton = null;
    private PageLayoutRadioButton marginNarrowButton = null;
    private PageLayoutRadioButton marginWideButton = null;
    private PageLayoutRadioButton marginCustomButton = null;
    private PageLayoutRadioButton sizeLetterButton = null;
    private PageLayoutRadioButton sizeA3Button = null;
    private PageLayoutRadioButton sizeA4Button = null;
    private PageLayoutRadioButton sizeA5Button = null;
    private PageLayoutRadioButton orientVerticalButton = null;
    private PageLayoutRadioButton orientHorizontalButton = null;
    private PageLayoutRadioButton columns1Button = null;
    private PageLayoutRadioButton columns2Button = null;
    private PageLayoutRadioButton columns3Button = null;
    private Button                columnsCustomButton = null;
    private RadioButton currentSectionRadio = null;
    private RadioButton currentPageRadio = null;
    private RadioButton allPagesRadio = null;
    private RadioGroup sizeGroup = null;
    private RadioGroup orientationGroup = null;
    private RadioGroup columnGroup = null;
    private RadioGroup applyGroup = null;
    /**
     * Either one of the four size codes or whatever code the engine reported. An unknown code
     * leaves every size button unchecked and makes getUsableWidth fall back to the engine's paper
     * width.
     */
    private int paperSize;

    /**
     * Portrait width and height of each supported paper in twips. For landscape, getUsableWidth
     * takes the HEIGHT entry as the page width, so A4 landscape is 16838 twips wide.
     */
    enum PaperSize {
        A3_WIDTH(16838),
        A3_HEIGHT(23811),
        A4_WIDTH(11906),
        A4_HEIGHT(16838),
        A5_WIDTH(8391),
        A5_HEIGHT(11906),
        LETTER_WIDTH(12246),
        LETTER_HEIGHT(15817);

        final int twips;

        PaperSize(int i) {
            this.twips = i;
        }
    }
    /**
     * Margin code: 0 is custom, and 1, 2 and 4 are the presets chosen in selectMarginPreset.
     * getUsableWidth also accepts 5 and 6, which the engine may report.
     */
    private int paperMargin;
    private int paperOrientation;
    private int columnCount;
    /**
     * Margins in display units: inches when inchUnits is set, otherwise the value from
     * DisplayUtils.toCmUnit. Both are rounded to two decimals. In the non-inch mode the wheels
     * show one tenth of these values.
     */
    private float marginTop;
    private float marginLeft;
    private float marginRight;
    private float marginBottom;
    /**
     * Column settings come from the engine at creation, or from PageColumnActivity through
     * onActivityResult, which replaces the arrays wholesale.
     */
    private boolean columnEqual;
    private boolean columnBorder;
    private int[] columnWidths;
    private int[] columnSpaces;
    /**
     * Exactly one of these two layers is visible at a time. customLayer being visible means the
     * four margin wheels are on screen.
     */
    private LinearLayout mainLayer = null;
    private LinearLayout customLayer = null;
    private TextView marginsLabel = null;
    private TextView sizeLabel = null;
    private TextView orientationLabel = null;
    private TextView columnLabel = null;
    private TextView applyLabel = null;
    /**
     * True while the custom-margin layer is open. It is saved in the instance state so that
     * initViews and onRestoreInstanceState reopen the same layer.
     */
    private boolean customStyle;
    WheelButton wheelTop = null;
    WheelButton wheelBottom = null;
    WheelButton wheelLeft = null;
    WheelButton wheelRight = null;

    private TextView topUnitLabel = null;
    private TextView bottomUnitLabel = null;
    private TextView rightUnitLabel = null;
    private TextView leftUnitLabel = null;
    /**
     * False while restoreSelections replays the stored choices. applyColumnSetting forces
     * equal-width columns only once this is true.
     */
    private boolean ready;
    /**
     * Display mode passed to each WheelButton.setup: 3 in portrait and 2 in landscape. It must be
     * set before initViews builds the wheels.
     */
    private int wheelMode;
    private int sourceType;

    /**
     * wheelMode and inchUnits are set before initViews because the wheel setup, ranges and unit
     * labels depend on them. initViews runs before the margins are read, so the wheels first
     * receive the zero field defaults. restoreSelections ends with updateMarginWheels, which loads
     * the real values. Setting menuType to 1 afterwards discards any value written by radio-group
     * callbacks during the replay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wheelMode = 3;
        } else {
            wheelMode = 2;
        }
        setContentView(ResourceIds.Layout2.word_pagelayout);
        inchUnits = FileTypes.FeatureFlags.checkUsLocale(getApplicationContext());
        initViews();
        PageSettings.PaperState paperInfo = PageSettings.getInstance().getPaperState();
        new StringBuilder("getPaperInfoEngin: nPaperMargin: ").append(paperInfo.paperMargin)
                .append(", a_pPaper.nPaperSize: ").append(paperInfo.paperSize)
                .append(", a_pPaper.nDirection: ").append(paperInfo.pageDirection)
                .append(", a_pPaper.nColNum: ").append(paperInfo.columnCount)
                .append(", a_pPaper.nTop: ").append(paperInfo.topMargin)
                .append(", a_pPaper.nLeft:").append(paperInfo.leftMargin)
                .append(", a_pPaper.nRight:").append(paperInfo.rightMargin)
                .append(", a_pPaper.nBottom:").append(paperInfo.bottomMargin)
                .append(", a_pPaper.nHeader:").append(paperInfo.headerMargin)
                .append(", a_pPaper.nFooter:").append(paperInfo.footerMargin)
                .append(", a_pPaper.bEqualWidth:").append(paperInfo.equalWidth)
                .append(", a_pPaper.nColWid[0]:").append(paperInfo.columnWidths[0])
                .append(", a_pPaper.nColWid[1]:").append(paperInfo.columnWidths[1]);
        DebugGuards.log();
        // Copy the engine state into the fields the screen edits. Every later comparison in
        // onMenuCommand is made against the engine's state again.
        paperMargin = paperInfo.paperMargin;
        paperSize = paperInfo.paperSize;
        paperOrientation = paperInfo.pageDirection;
        columnCount = paperInfo.columnCount;
        if (inchUnits) {
            marginTop = DisplayUtils.toInchUnit(paperInfo.topMargin);
            marginLeft = DisplayUtils.toInchUnit(paperInfo.leftMargin);
            marginBottom = DisplayUtils.toInchUnit(paperInfo.bottomMargin);
            marginRight = DisplayUtils.toInchUnit(paperInfo.rightMargin);
        } else {
            marginTop = DisplayUtils.toCmUnit(paperInfo.topMargin);
            marginLeft = DisplayUtils.toCmUnit(paperInfo.leftMargin);
            marginBottom = DisplayUtils.toCmUnit(paperInfo.bottomMargin);
            marginRight = DisplayUtils.toCmUnit(paperInfo.rightMargin);
        }
        // new BigDecimal(float) holds the exact binary value, so half-up rounding applies to it.
        // For example, 1.275f is stored as 1.27499997..., so it rounds to 1.27, not 1.28.
        BigDecimal bd = new BigDecimal(marginTop);
        BigDecimal bdL = new BigDecimal(marginLeft);
        BigDecimal bdB = new BigDecimal(marginBottom);
        BigDecimal bdR = new BigDecimal(marginRight);
        marginTop = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        marginLeft = bdL.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        marginBottom = bdB.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        marginRight = bdR.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        columnEqual = paperInfo.equalWidth;
        columnBorder = paperInfo.columnBorder;
        columnWidths = paperInfo.columnWidths;
        columnSpaces = paperInfo.columnSpaces;

        restoreSelections();
        menuType = 1;
    }

    /**
     * When the custom layer is showing, the layout is not rebuilt. pendingToggle is set to true,
     * and toggleRunnable flips it back after 200 ms. In between, the wheel runnables send no
     * scroll commands to the action bar. Otherwise the whole layout is inflated again for the new
     * orientation, the views are rebound, and the stored choices are replayed onto the new
     * buttons.
     */
    @Override
    public void applyOrientation(int orientation) {
        if (customLayer.getVisibility() == View.VISIBLE) {
            pendingToggle = true;
            handler.postDelayed(toggleRunnable, 200);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                wheelMode = 3;
            } else {
                wheelMode = 2;
            }
            setContentView(ResourceIds.Layout2.word_pagelayout);
            initViews();
            restoreSelections();
            NumberInputPopupWindow.refresh();
            super.applyOrientation(orientation);
        }
    }

    /**
     * Reapplies every visible text for the new locale. The title depends on which layer is open.
     * inchUnits is read again, and the later unit conversions and wheel labels use it.
     */
    @Override
    public void onLocaleChanged(int localeType) {
        if (customLayer.getVisibility() == View.VISIBLE) {
            actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_custom);
        } else {
            actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_page_layout);
        }
        setTitle(ResourceIds.StringIds.dm_columns);
        marginsLabel.setText(ResourceIds.StringIds.dm_word_pagelayout_margins);
        sizeLabel.setText(ResourceIds.StringIds.dm_size);
        orientationLabel.setText(ResourceIds.StringIds.dm_word_pagelayout_orientation);
        columnLabel.setText(ResourceIds.StringIds.dm_columns);
        marginCustomButton.setText(ResourceIds.StringIds.dm_custom);
        inchUnits = FileTypes.FeatureFlags.checkUsLocale(getApplicationContext());
        String topName = getResources().getString(ResourceIds.StringIds.dm_top);
        String bottomName = getResources().getString(ResourceIds.StringIds.dm_bottom);
        String leftName = getResources().getString(ResourceIds.StringIds.dm_left);
        String rightName = getResources().getString(ResourceIds.StringIds.dm_right);

        // The top, bottom, left and right strings act as format patterns whose slot is filled with
        // the unit name. The inch name is lowercased; the centimetre abbreviation is used as is.
        if (inchUnits) {
            topUnitLabel.setText(String.format(topName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
            bottomUnitLabel.setText(String.format(bottomName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
            leftUnitLabel.setText(String.format(leftName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
            rightUnitLabel.setText(String.format(rightName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
        } else {
            topUnitLabel.setText(String.format(topName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
            bottomUnitLabel.setText(String.format(bottomName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
            leftUnitLabel.setText(String.format(leftName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
            rightUnitLabel.setText(String.format(rightName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
        }

        // The current-section option is hidden by initViews when getSectionDocumentInfo returns 0,
        // and then its text is left alone.
        if (currentSectionRadio.getVisibility() == View.VISIBLE){
            currentSectionRadio.setText(ResourceIds.StringIds.dm_current_section);
        }
        currentPageRadio.setText(ResourceIds.StringIds.dm_current_page);
        allPagesRadio.setText(ResourceIds.StringIds.dm_all_pages);
        columnsCustomButton.setText(ResourceIds.StringIds.dm_word_pagebackground_outline_applies_to_options);
        applyLabel.setText(ResourceIds.StringIds.dm_wrod_pagelayout_apply_range);
    }

    /**
     * Stores the custom-layer flag and the four margins under these keys. onRestoreInstanceState
     * reads them back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mIsStyle", customStyle);
        outState.putFloat("m_nCustomTop", marginTop);
        outState.putFloat("m_nCustomRight", marginRight);
        outState.putFloat("m_nCustomLeft", marginLeft);
        outState.putFloat("m_nCustomBottom", marginBottom);
    }

    /**
     * Restores the fields and reopens whichever layer was showing. When it is the custom layer,
     * the wheels are loaded from the restored margins.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        customStyle = savedInstanceState.getBoolean("mIsStyle");
        marginTop = savedInstanceState.getFloat("m_nCustomTop");
        marginRight = savedInstanceState.getFloat("m_nCustomRight");
        marginLeft = savedInstanceState.getFloat("m_nCustomLeft");
        marginBottom = savedInstanceState.getFloat("m_nCustomBottom");
        if (customStyle) {
            actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_custom);
            mainLayer.setVisibility(View.GONE);
            customLayer.setVisibility(View.VISIBLE);
            setMarginWheels(marginTop, marginLeft, marginRight, marginBottom);
        } else {
            mainLayer.setVisibility(View.VISIBLE);
            customLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts as a manual radio group: it unchecks all four margin buttons, checks the given one,
     * then derives paperMargin from whichever is checked. A preset first reloads the engine's
     * margins into the fields. The custom button leaves the current margins in place and sets code
     * 0.
     */
    private void selectMarginPreset(View button) {
        marginDefaultButton.setChecked(false);
        marginNarrowButton.setChecked(false);
        marginWideButton.setChecked(false);
        marginCustomButton.setChecked(false);
        ((PageLayoutRadioButton)button).setChecked(true);
        // Code 1 matches case 1 in restoreSelections and the 2880-twip side margin total in
        // getUsableWidth. Likewise, code 2 matches 1440 and code 4 matches 5760.
        if (marginDefaultButton.isChecked()) {
            readPaperMargins();
            if (sourceType == 6) {
                paperMargin = 1;
            } else {
                paperMargin = 1;
            }
        } else if (marginNarrowButton.isChecked()) {
            readPaperMargins();
            if (sourceType == 6) {
                paperMargin = 2;
            } else {
                paperMargin = 2;
            }
        } else if (marginWideButton.isChecked()) {
            readPaperMargins();
            if (sourceType == 6) {
                paperMargin = 4;
            } else {
                paperMargin = 4;
            }
        } else if (marginCustomButton.isChecked()) {
            paperMargin = 0;
        }
    }

    /**
     * Same uncheck-all, check-one pattern, mapping the checked button to its size code.
     */
    private void selectPaperSize(View button) {
        sizeLetterButton.setChecked(false);
        sizeA3Button.setChecked(false);
        sizeA4Button.setChecked(false);
        sizeA5Button.setChecked(false);
        ((PageLayoutRadioButton)button).setChecked(true);
        if (sizeLetterButton.isChecked()) {
            paperSize = sizeCodeLetter;
        } else if (sizeA3Button.isChecked()) {
            paperSize = sizeCodeA3;
        } else if (sizeA4Button.isChecked()) {
            paperSize = sizeCodeA4;
        } else if (sizeA5Button.isChecked()) {
            paperSize = sizeCodeA5;
        }
    }

    /**
     * Any state other than the vertical button being checked counts as horizontal.
     */
    private void selectOrientation(View button) {
        orientVerticalButton.setChecked(false);
        orientHorizontalButton.setChecked(false);
        ((PageLayoutRadioButton)button).setChecked(true);
        if (orientVerticalButton.isChecked()) {
            paperOrientation = orientationCodeVertical;
        } else {
            paperOrientation = orientationCodeHorizontal;
        }
    }

    /**
     * Only 1, 2 or 3 columns can be chosen here. Other counts come only from the engine or the
     * column sub-screen.
     */
    private void selectColumnCount(View button) {
        columns1Button.setChecked(false);
        columns2Button.setChecked(false);
        columns3Button.setChecked(false);
        ((PageLayoutRadioButton)button).setChecked(true);
        if (columns1Button.isChecked()) {
            columnCount = 1;
        } else if (columns2Button.isChecked()) {
            columnCount = 2;
        } else if (columns3Button.isChecked()) {
            columnCount = 3;
        }
    }

    /**
     * Range codes are 1 for the current section, 2 for the current page and 3 for all pages. Code
     * 3 also makes onMenuCommand write every setting, changed or not.
     */
    private void selectApplyRange(View button) {
        currentSectionRadio.setChecked(false);
        currentPageRadio.setChecked(false);
        allPagesRadio.setChecked(false);
        ((RadioButton)button).setChecked(true);
        if (currentSectionRadio.isChecked()){
            applyRange = 1;
        } else if (currentPageRadio.isChecked()){
            applyRange = 2;
        } else if (allPagesRadio.isChecked()){
            applyRange = 3;
        }
    }

    /**
     * Performs the same steps as the custom branch of onClick, except that it does not set
     * customValidating.
     */
    public void OnClickCustom(View view) {
        selectMarginPreset((PageLayoutRadioButton)view);
        actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_custom);
        mainLayer.setVisibility(View.GONE);
        customLayer.setVisibility(View.VISIBLE);
        updateMarginWheels();
        customStyle = true;
    }

    /**
     * customStyle is cleared for any result. Column data is taken only from an accepted request 70
     * (the column sub-screen). Missing extras default to equal width and no border, while missing
     * arrays come back as null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        customStyle = false;
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 70:
                columnEqual = data.getBooleanExtra("page_column_equal", true);
                columnBorder = data.getBooleanExtra("page_column_border", false);
                columnWidths = data.getIntArrayExtra("page_column_widths");
                columnSpaces = data.getIntArrayExtra("page_column_spaces");
                menuType = 3;
        }
    }

    /**
     * Back from the custom layer returns to the main layer, with the custom margin button checked
     * and the picked margins kept. Back from the main layer closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (customLayer.getVisibility() == View.VISIBLE) {
            customLayer.setVisibility(View.GONE);
            mainLayer.setVisibility(View.VISIBLE);
            actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_page_layout);
            customStyle = false;
            selectMarginPreset(marginCustomButton);
        } else super.onBackPressed();
    }

    /**
     * Fires for the size, orientation, column and apply groups. Any change resets menuType to 1,
     * and a column change sets it to 3 at the end. The buttons are re-synced by hand because these
     * are PageLayoutRadioButton views.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i){
            menuType = 1;
            if(radioGroup == sizeGroup){
                sizeLetterButton.setChecked(false);
                sizeA3Button.setChecked(false);
                sizeA4Button.setChecked(false);
                sizeA5Button.setChecked(false);
                if (i == ResourceIds.Id.pagelayout_size_letter) {
                    paperSize = sizeCodeLetter;
                    sizeLetterButton.setChecked(true);
                } else if (i == ResourceIds.Id.pagelayout_size_a3) {
                    paperSize = sizeCodeA3;
                    sizeA3Button.setChecked(true);
                } else if (i == ResourceIds.Id.pagelayout_size_a4) {
                    paperSize = sizeCodeA4;
                    sizeA4Button.setChecked(true);
                } else if (i == ResourceIds.Id.pagelayout_size_a5) {
                    paperSize = sizeCodeA5;
                    sizeA5Button.setChecked(true);
                }
            }else if(radioGroup == orientationGroup){
                if (i == ResourceIds.Id.pagelayout_orientation_vertical) {
                    paperOrientation = orientationCodeVertical;
                    orientVerticalButton.setChecked(true);
                    orientHorizontalButton.setChecked(false);
                } else {
                    paperOrientation = orientationCodeHorizontal;
                    orientVerticalButton.setChecked(false);
                    orientHorizontalButton.setChecked(true);
                }
            }else if(radioGroup == columnGroup){
                columns1Button.setChecked(false);
                columns2Button.setChecked(false);
                columns3Button.setChecked(false);
                // One column disables the custom-column button and two or three columns enable it.
                // applyColumnSetting runs first, so a column change made by the user resets the
                // layout to equal widths.
                if (i == ResourceIds.Id.pagelayout_columns_1) {
                    columnCount = 1;
                    applyColumnSetting();
                    setColumnsEnabled(false);
                    columns1Button.setChecked(true);
                } else if (i == ResourceIds.Id.pagelayout_columns_2) {
                    columnCount = columnCodeTwo;
                    applyColumnSetting();
                    setColumnsEnabled(true);
                    columns2Button.setChecked(true);
                } else if (i == ResourceIds.Id.pagelayout_columns_3) {
                    columnCount = 3;
                    applyColumnSetting();
                    setColumnsEnabled(true);
                    columns3Button.setChecked(true);
                }
                menuType = 3;
            }else if(radioGroup == applyGroup){
                if (i == ResourceIds.Id.pagelayout_button_current_section) {
                    applyRange = 1;
                } else if (i == ResourceIds.Id.pagelayout_button_current_page) {
                    applyRange = 2;
                } else if (i == ResourceIds.Id.pagelayout_button_all_page) {
                    applyRange = 3;
                }
            }
    }

    /**
     * Only after restoreSelections has finished does a column count change force equal widths.
     * During the replay, the engine's equal-width flag is kept.
     */
    private void applyColumnSetting() {
        if (ready) {
            columnEqual = true;
        }
    }

    /**
     * Reloads the four engine margins using the same unit conversion and two-decimal half-up
     * rounding as onCreate. This discards any values picked on the wheels.
     */
    private void readPaperMargins() {
        PageSettings.PaperState paperInfo = PageSettings.getInstance().getPaperState();
        if (inchUnits) {
            marginTop = DisplayUtils.toInchUnit(paperInfo.topMargin);
            marginLeft = DisplayUtils.toInchUnit(paperInfo.leftMargin);
            marginBottom = DisplayUtils.toInchUnit(paperInfo.bottomMargin);
            marginRight = DisplayUtils.toInchUnit(paperInfo.rightMargin);
        } else {
            marginTop = DisplayUtils.toCmUnit(paperInfo.topMargin);
            marginLeft = DisplayUtils.toCmUnit(paperInfo.leftMargin);
            marginBottom = DisplayUtils.toCmUnit(paperInfo.bottomMargin);
            marginRight = DisplayUtils.toCmUnit(paperInfo.rightMargin);
        }

        BigDecimal bd = new BigDecimal(marginTop);
        BigDecimal bdL = new BigDecimal(marginLeft);
        BigDecimal bdB = new BigDecimal(marginBottom);
        BigDecimal bdR = new BigDecimal(marginRight);

        marginTop = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        marginLeft = bdL.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        marginBottom = bdB.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        marginRight = bdR.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * The Default, Narrow and Wide buttons only set the preset. Custom opens the wheel layer, and
     * the custom-column button starts the column sub-screen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if ((id != ResourceIds.Id.pagelayout_margins_default) && (id != ResourceIds.Id.pagelayout_margins_narrow) && (id != ResourceIds.Id.pagelayout_margins_wide)){
            if(id == ResourceIds.Id.pagelayout_margins_custom){
                selectMarginPreset((PageLayoutRadioButton)view);
                actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_custom);
                mainLayer.setVisibility(View.GONE);
                customLayer.setVisibility(View.VISIBLE);
                updateMarginWheels();
                customStyle = true;

                // customValidating stays true only if all four wheels are non-zero right after
                // opening. onMenuCommand uses it to decide whether to warn about zero margins.
                customValidating = true;
                if (wheelTop.getFloatData() == 0 || wheelLeft.getFloatData() == 0 || wheelBottom.getFloatData() == 0 || wheelRight.getFloatData() == 0) {
                    customValidating = false;
                }

            } else if (id == ResourceIds.Id.pagelayout_columns_custom) {
                // INTCMD is passed through, or -1 when the intent has none. The usable width lets
                // the sub-screen check column sizes against the page. The result returns with
                // request code 70.
                int cmd = getIntent().getIntExtra("INTCMD", -1);
                Intent columnIntent = new Intent(this, PageColumnActivity.class);
                columnIntent.putExtra("INTCMD", cmd);
                columnIntent.putExtra("PageSizeWidth", getUsableWidth());
                columnIntent.putExtra("PageColumns", columnCount);
                columnIntent.putExtra("column_equal", columnEqual);
                columnIntent.putExtra("column_border", columnBorder);
                columnIntent.putExtra("page_column_widths", columnWidths);
                columnIntent.putExtra("page_column_spaces", columnSpaces);
                startActivityForResult(columnIntent, 70);
            }
        } else {
            selectMarginPreset((PageLayoutRadioButton)view);
        }
    }

    // Page width in twips minus the left and right margins.
    private int getUsableWidth() {
        // Example: A4 in landscape (orientation 1) with the Narrow preset (code 2) gives 16838 -
        // 1440 = 15398 twips. An unknown size code uses the engine's paperWidth without swapping
        // for orientation.
        int result = 0;
        switch (paperSize) {
            case sizeCodeA3:
                result = paperOrientation == 0 ? PaperSize.A3_WIDTH.twips : PaperSize.A3_HEIGHT.twips;
                break;
            case sizeCodeA4:
                result = paperOrientation == 0 ? PaperSize.A4_WIDTH.twips : PaperSize.A4_HEIGHT.twips;
                break;
            case sizeCodeA5:
                result = paperOrientation == 0 ? PaperSize.A5_WIDTH.twips : PaperSize.A5_HEIGHT.twips;
                break;
            case sizeCodeLetter:
                result = paperOrientation == 0 ? PaperSize.LETTER_WIDTH.twips : PaperSize.LETTER_HEIGHT.twips;
                break;
            default:
                PageSettings.PaperState paperInfo = PageSettings.getInstance().getPaperState();
                result = paperInfo.paperWidth;
        }

        // Margin codes not listed here subtract nothing, so the full page width is returned. Code
        // 0 converts the custom left and right margins with the unit that is currently active.
        int margin = 0;
        switch (paperMargin) {
            case 0:
                margin = inchUnits ? DisplayUtils.fromInchUnit(marginLeft) + DisplayUtils.fromInchUnit(marginRight) : DisplayUtils.fromCmUnit(marginLeft)+ DisplayUtils.fromCmUnit(marginRight);
                break;
            case 1:
                margin = 2880;
                break;
            case 2:
                margin = 1440;
                break;
            case 4:
                margin = 5760;
                break;
            case 5:
                margin = DisplayUtils.fromCmUnit(10f) + DisplayUtils.fromCmUnit(10f);
                break;
            case 6:
                margin = DisplayUtils.fromCmUnit(40f) + DisplayUtils.fromCmUnit(40f);
                break;
        }
        return result - margin;
    }
    /**
     * Starts at 3 (all pages). As a field it survives the layout rebuild in applyOrientation, so
     * restoreSelections can re-check the same range button.
     */
    private int applyRange = 3;

    /**
     * Inch values go to the wheels unchanged. Otherwise each wheel shows one tenth of the field,
     * so a stored 25.4 appears as 2.54.
     */
    private void updateMarginWheels() {
        if (inchUnits) {
            wheelTop.setFloatData(marginTop);
            wheelLeft.setFloatData(marginLeft);
            wheelRight.setFloatData(marginRight);
            wheelBottom.setFloatData(marginBottom);
        } else {
            wheelTop.setFloatData(marginTop / 10);
            wheelLeft.setFloatData(marginLeft / 10);
            wheelRight.setFloatData(marginRight / 10);
            wheelBottom.setFloatData(marginBottom / 10);
        }
    }

    /**
     * Same scaling as updateMarginWheels, applied to explicit values. Used when restoring saved
     * margins.
     */
    private void setMarginWheels(float top, float left, float right, float bottom) {
        if (inchUnits) {
            wheelTop.setFloatData(top);
            wheelLeft.setFloatData(left);
            wheelRight.setFloatData(right);
            wheelBottom.setFloatData(bottom);
        } else {
            wheelTop.setFloatData(top/10);
            wheelLeft.setFloatData(left/10);
            wheelRight.setFloatData(right/10);
            wheelBottom.setFloatData(bottom/10);
        }
    }

    /**
     * Called again on every orientation rebuild, so every view reference is replaced and a new
     * action bar manager is created. It must follow setContentView, or findViewById returns null.
     */
    private void initViews() {
        actionBarHelper = new DocumentActionBarManager(this, null, ActionBarKind.PAGE_LAYOUT);
        actionBarHelper.init();
        marginsLabel = (TextView) findViewById(ResourceIds.Id.word_pagelayout_margins);
        sizeLabel = (TextView) findViewById(ResourceIds.Id.word_pagelayout_size);
        orientationLabel = (TextView) findViewById(ResourceIds.Id.word_pagelayout_orientation);
        columnLabel = (TextView) findViewById(ResourceIds.Id.word_pagelayout_column);
        marginDefaultButton = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_margins_default);
        marginNarrowButton = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_margins_narrow);
        marginWideButton = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_margins_wide);
        marginCustomButton = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_margins_custom);
        sizeLetterButton = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_size_letter);
        sizeA3Button = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_size_a3);
        sizeA4Button = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_size_a4);
        sizeA5Button = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_size_a5);
        orientVerticalButton = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_orientation_vertical);
        orientHorizontalButton = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_orientation_horizontal);
        columns1Button = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_columns_1);
        columns2Button = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_columns_2);
        columns3Button = (PageLayoutRadioButton)findViewById(ResourceIds.Id.pagelayout_columns_3);
        columnsCustomButton = (Button)findViewById(ResourceIds.Id.pagelayout_columns_custom);
        currentSectionRadio = (RadioButton) findViewById(ResourceIds.Id.pagelayout_button_current_section);
        currentPageRadio = (RadioButton) findViewById(ResourceIds.Id.pagelayout_button_current_page);
        allPagesRadio = (RadioButton) findViewById(ResourceIds.Id.pagelayout_button_all_page);
        bindRadioListeners();

        // When getSectionDocumentInfo returns 0, the section option is hidden. The current-page
        // button then takes the top-of-list background because it becomes the first row.
        if(PageSettings.getInstance().getSectionDocumentInfo() == 0){
            currentSectionRadio.setVisibility(View.GONE);
            currentPageRadio.setBackgroundResource(ResourceIds.Drawable2.cm_selection_list_top_selector);
        }

        currentSectionRadio.setPadding( 0, 0, 20, 0);
        currentPageRadio.setPadding( 0, 0, 20, 0);
        allPagesRadio.setPadding( 0, 0, 20, 0);

        sizeGroup = (RadioGroup)findViewById(ResourceIds.Id.rg_size);
        sizeGroup.setOnCheckedChangeListener(this);
        orientationGroup = (RadioGroup)findViewById(ResourceIds.Id.rg_orientation);
        orientationGroup.setOnCheckedChangeListener(this);
        columnGroup = (RadioGroup)findViewById(ResourceIds.Id.rg_column);
        columnGroup.setOnCheckedChangeListener(this);
        applyGroup = (RadioGroup)findViewById(ResourceIds.Id.rg_apply_group);
        applyGroup.setOnCheckedChangeListener(this);

        mainLayer = (LinearLayout)findViewById(ResourceIds.Id.pagelayout_layer);
        customLayer = (LinearLayout)findViewById(ResourceIds.Id.pagelayout_custom_layer);

        topUnitLabel = (TextView) findViewById(ResourceIds.Id.pagelayout_custom_top_text);
        // The tags 2 to 5 passed to setup, setMessageHandler and setCallback link each wheel to
        // its case in the handler and to its busy flag in onScrollStart and onScrollEnd. These
        // numbers must stay in step across all four places.
        wheelTop = (WheelButton)findViewById(ResourceIds.Id.pagelayout_custom_top_spin);
        wheelTop.setup(this, wheelMode, 2);
        wheelTop.setMessageHandler(handler, 2);
        wheelTop.initHandler();
        wheelTop.getGallery().setCallback(this, 2);

        bottomUnitLabel = (TextView) findViewById(ResourceIds.Id.pagelayout_custom_bottom_text);
        wheelBottom =(WheelButton)findViewById(ResourceIds.Id.pagelayout_custom_bottom_spin);
        wheelBottom.setup(this, wheelMode, 3);
        wheelBottom.setMessageHandler(handler, 3);
        wheelBottom.initHandler();
        wheelBottom.getGallery().setCallback(this, 3);

        leftUnitLabel = (TextView) findViewById(ResourceIds.Id.pagelayout_custom_left_text);
        wheelLeft = (WheelButton)findViewById(ResourceIds.Id.pagelayout_custom_left_spin);
        wheelLeft.setup(this, wheelMode, 4);
        wheelLeft.setMessageHandler(handler, 4);
        wheelLeft.initHandler();
        wheelLeft.getGallery().setCallback(this, 4);

        rightUnitLabel = (TextView) findViewById(ResourceIds.Id.pagelayout_custom_right_text);
        wheelRight = (WheelButton)findViewById(ResourceIds.Id.pagelayout_custom_right_spin);
        wheelRight.setup(this, wheelMode, 5);
        wheelRight.setMessageHandler(handler, 5);
        wheelRight.initHandler();
        wheelRight.getGallery().setCallback(this, 5);

        // Chooses the layer from customStyle. On first creation this is false, so the main layer
        // shows. After a restore or rebuild, the custom layer can reopen.
        if(customStyle == true) {
            actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_custom);
            mainLayer.setVisibility(View.GONE);
            customLayer.setVisibility(View.VISIBLE);
        }else{
            mainLayer.setVisibility(View.VISIBLE);
            customLayer.setVisibility(View.GONE);
        }

        // setScale with ROUND_DOWN truncates the constant to 2.16. Inch wheels get 2.16, 0.04 and
        // the margin; centimetre wheels get defaultMargin, 0.1 and a tenth of the margin.
        if (inchUnits) {
            BigDecimal bd = new BigDecimal(2.1653543307086616);
            float defaultMarginInch = bd.setScale(2, BigDecimal.ROUND_DOWN).floatValue();

            wheelTop.setFloatRange(defaultMarginInch, 0.04f, marginTop);
            wheelBottom.setFloatRange(defaultMarginInch, 0.04f, marginBottom);
            wheelLeft.setFloatRange(defaultMarginInch, 0.04f, marginLeft);
            wheelRight.setFloatRange(defaultMarginInch, 0.04f, marginRight);
        } else {
            wheelTop.setFloatRange(defaultMargin, 0.1f, marginTop / 10);
            wheelBottom.setFloatRange(defaultMargin, 0.1f, marginBottom / 10);
            wheelLeft.setFloatRange(defaultMargin, 0.1f, marginLeft / 10);
            wheelRight.setFloatRange(defaultMargin, 0.1f, marginRight / 10);
        }

        String topName = getResources().getString(ResourceIds.StringIds.dm_top);
        String bottomName = getResources().getString(ResourceIds.StringIds.dm_bottom);
        String leftName = getResources().getString(ResourceIds.StringIds.dm_left);
        String rightName = getResources().getString(ResourceIds.StringIds.dm_right);

        if (inchUnits) {
            topUnitLabel.setText(String.format(topName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
            bottomUnitLabel.setText(String.format(bottomName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
            leftUnitLabel.setText(String.format(leftName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
            rightUnitLabel.setText(String.format(rightName, getResources().getString(ResourceIds.StringIds.str_unit_inch).toLowerCase()));
        } else {
            topUnitLabel.setText(String.format(topName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
            bottomUnitLabel.setText(String.format(bottomName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
            leftUnitLabel.setText(String.format(leftName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
            rightUnitLabel.setText(String.format(rightName, getResources().getString(ResourceIds.StringIds.str_unit_cm_ab)));
        }

        wheelTop.setTitle(ResourceIds.StringIds.dm_top, View.GONE);
        wheelBottom.setTitle(ResourceIds.StringIds.dm_bottom, View.GONE);
        wheelLeft.setTitle(ResourceIds.StringIds.dm_left, View.GONE);
        wheelRight.setTitle(ResourceIds.StringIds.dm_right, View.GONE);

        // Reloads the wheels from the fields only when the custom layer is open, so picked values
        // reappear after a rebuild.
        if(customStyle == true) {
            setMarginWheels(marginTop, marginLeft, marginRight, marginBottom);
        }

        applyLabel = (TextView) findViewById(ResourceIds.Id.word_pagelayout_apply);

        // The horizontal scroll view is optional. When the layout has one, each wheel's gallery is
        // given it as its horizontal parent.
        HorizontalScrollView sview = (HorizontalScrollView) findViewById(ResourceIds.Id.hori_scrollview);
        if (sview != null) {
            wheelTop.getGallery().setHorizontalParentView(sview);
            wheelBottom.getGallery().setHorizontalParentView(sview);
            wheelLeft.getGallery().setHorizontalParentView(sview);
            wheelRight.getGallery().setHorizontalParentView(sview);
        }

        sourceType = getIntent().getIntExtra("key_filename", 0);
        getIntent().getIntExtra("docexttype", 0);
    }

    /**
     * Only these buttons use click handling. The size, orientation, column and apply buttons
     * report through their RadioGroup listeners set in initViews.
     */
    private void bindRadioListeners() {
        marginDefaultButton.setOnClickListener(this);
        marginNarrowButton.setOnClickListener(this);
        marginWideButton.setOnClickListener(this);
        marginCustomButton.setOnClickListener(this);
        columnsCustomButton.setOnClickListener(this);
    }

    /**
     * Replays the field values onto the buttons after a fresh layout, with ready held false during
     * the replay. Margin codes other than 1, 2 and 4, including 0, fall to the custom button.
     */
    private void restoreSelections() {
        ready = false;
        switch (paperMargin) {
            case 1:
                selectMarginPreset(marginDefaultButton);
                break;
            case 2:
                selectMarginPreset(marginNarrowButton);
                break;
            case 4:
                selectMarginPreset(marginWideButton);
                break;

            default:
                selectMarginPreset(marginCustomButton);
                break;
        }
        // A size code outside the four known ones checks no size button and keeps paperSize as it
        // is.
        switch (paperSize) {
            case sizeCodeLetter:
                selectPaperSize(sizeLetterButton);
                break;
            case sizeCodeA3:
                selectPaperSize(sizeA3Button);
                break;
            case sizeCodeA4:
                selectPaperSize(sizeA4Button);
                break;
            case sizeCodeA5:
                selectPaperSize(sizeA5Button);
                break;
        }
        switch (paperOrientation) {
            case orientationCodeVertical:
                selectOrientation(orientVerticalButton);
                break;
            case orientationCodeHorizontal:
                selectOrientation(orientHorizontalButton);
                break;
        }
        // Column counts outside 1 to 3 check no column button and leave the custom-column button's
        // enabled state unchanged.
        switch (columnCount) {
            case 1:
                selectColumnCount(columns1Button);
                setColumnsEnabled(false);
                break;
            case 2:
                selectColumnCount(columns2Button);
                setColumnsEnabled(true);
                break;
            case 3:
                selectColumnCount(columns3Button);
                setColumnsEnabled(true);
                break;
        }
        switch (applyRange) {
            case 1:
                selectApplyRange(currentSectionRadio);
                break;
            case 2:
                selectApplyRange(currentPageRadio);
                break;
            case 3:
                selectApplyRange(allPagesRadio);
                break;
            default:
                break;
        }

        // The wheels are loaded last, after selectMarginPreset may have reloaded preset margins
        // from the engine.
        updateMarginWheels();
        ready = true;
    }

    /**
     * Touches the button only when its state actually changes.
     */
    private void setColumnsEnabled(boolean enabled) {
        if(columnsCustomButton.isEnabled() != enabled){
            columnsCustomButton.setEnabled(enabled);
        }
    }

    /**
     * Copies the wheel values back into the margin fields before the superclass handles the
     * change, so a layout rebuild that reloads the wheels keeps what was picked. A centimetre
     * wheel showing 2.5 becomes 25.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (inchUnits) {
            marginTop = wheelTop.getFloatData();
            marginLeft = wheelLeft.getFloatData();
            marginRight = wheelRight.getFloatData();
            marginBottom = wheelBottom.getFloatData();
        } else {
            marginTop = wheelTop.getFloatData()*10;
            marginLeft = wheelLeft.getFloatData()*10;
            marginRight = wheelRight.getFloatData()*10;
            marginBottom = wheelBottom.getFloatData()*10;
        }

        super.onConfigurationChanged(configuration);
    }

    /**
     * Confirm handler, which runs in stages. First it warns about zero custom margins. Next, if
     * the custom layer is open, it only returns to the main layer. Then it checks that unequal
     * columns fit the page. Finally it writes the changed settings and returns them to the caller.
     */
    @Override
    public void onMenuCommand(int nActionCommand) {

        // In the dialog, the positive button accepts the zero margins and the neutral button
        // restores them. Either way, this call returns without saving.
        if ( customValidating &&
                (wheelTop.getIntData() == 0 || wheelLeft.getIntData() == 0 || wheelBottom.getIntData() == 0 || wheelRight.getIntData() == 0))
        {
            new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle())
                    .setMessageText(getResources().getString(ResourceIds.StringIds.po_msg_pagelayout_custom_maring_all_zero))
                    .setTitleText(getResources().getString(ResourceIds.StringIds.dm_custom))
                    .setPositiveButton(ResourceIds.StringIds.cm_btn_done, new AcceptZeroMarginsListener(this))
                    .setNeutralButton(ResourceIds.StringIds.cm_btn_cancel, new RestoreMarginListener(this))
                    .show();

            return;
        }

        // Confirm on the custom layer does not finish. It returns to the main layer with the
        // custom margin button checked (code 0) and keeps the wheel values in the fields.
        if (customLayer.getVisibility() == View.VISIBLE) {
            customLayer.setVisibility(View.GONE);
            mainLayer.setVisibility(View.VISIBLE);
            customStyle = false;
            actionBarHelper.onActionCommand(ActionBarIndex.SET_TITLE, ResourceIds.StringIds.dm_page_layout);
            selectMarginPreset(marginCustomButton);
            return;
        }
        // Only unequal columns are checked. Example: with 9026 twips usable, two 4000-twip columns
        // plus a 720-twip space total 8720 and pass. Two 4500-twip columns total 9720 instead,
        // which shows the toast and keeps the screen open.
        if (!columnEqual && columnCount > 1) {
            int totalColumns = 0;
            for (int width : columnWidths) totalColumns += width;
            for (int space : columnSpaces) totalColumns += space;
            if (getUsableWidth() < totalColumns) {
                ToastManager.showAtBottom(this, getString(ResourceIds.StringIds.toastpopup_pagelayout_size_error));
                return;
            }
        }
        // The fields of the returned PaperState are overwritten below and then copied into the
        // result Intent.
        PageSettings.PaperState paperInfo = PageSettings.getInstance().getPaperState();
        paperInfo.applyType = applyRange;
        // Change mask: 2 for margins, 1 for size, 4 for orientation, 8 for anything about columns
        // and 0x100 for the column line style. With applyType 3, every condition that includes it
        // is true, so each of those bits is set.
        int emptyByte = 0;
        // Custom margins are converted to twips and incremented by one before being compared with
        // and stored in the engine state. For example, a converted 1000 is stored as 1001.
        if (paperMargin == 0) {
            float topTwip, leftTwip, bottomTwip, rightTwip;
            if (inchUnits) {
                topTwip = DisplayUtils.fromInchUnit(marginTop) + 1;
                leftTwip = DisplayUtils.fromInchUnit(marginLeft) + 1;
                bottomTwip = DisplayUtils.fromInchUnit(marginBottom) + 1;
                rightTwip = DisplayUtils.fromInchUnit(marginRight) + 1;
            } else {
                topTwip = DisplayUtils.fromCmUnit(marginTop) + 1;
                leftTwip = DisplayUtils.fromCmUnit(marginLeft) + 1;
                bottomTwip = DisplayUtils.fromCmUnit(marginBottom) + 1;
                rightTwip = DisplayUtils.fromCmUnit(marginRight) + 1;
            }

            // If the custom margins match the engine and the range is not all pages, the margin
            // bit stays clear and nothing is written.
            if (paperInfo.applyType != 3 && paperInfo.topMargin == topTwip && paperInfo.leftMargin == leftTwip && paperInfo.bottomMargin == bottomTwip && paperInfo.rightMargin == rightTwip) {
                emptyByte = 0;
            } else {
                paperInfo.paperMargin = 0;
                paperInfo.topMargin = (int) topTwip;
                paperInfo.leftMargin = (int) leftTwip;
                paperInfo.bottomMargin = (int) bottomTwip;
                paperInfo.rightMargin = (int) rightTwip;
                emptyByte = 2;
            }
        } else if (paperInfo.paperMargin != paperMargin || paperInfo.applyType == 3) {
            paperInfo.paperMargin = paperMargin;
            emptyByte = 2;
        }
        if (paperInfo.paperSize != paperSize || paperInfo.applyType == 3) {
            paperInfo.paperSize = paperSize;
            emptyByte |= 1;
        }
        if (paperInfo.pageDirection != paperOrientation || paperInfo.applyType == 3) {
            paperInfo.pageDirection = paperOrientation;
            emptyByte |= maskOrientation;
        }
        if (paperInfo.columnCount != columnCount || paperInfo.applyType == 3) {
            paperInfo.columnCount = columnCount;
            paperInfo.paperMask |= 8;
            emptyByte |= 8;
        }
        if (paperInfo.equalWidth != columnEqual || paperInfo.applyType == 3) {
            paperInfo.equalWidth = columnEqual;
            // Unequal widths give column type 5. Equal widths give the column count minus one, so
            // three equal columns give 2.
            if (!paperInfo.equalWidth) paperInfo.columnType = 5; else paperInfo.columnType = paperInfo.columnCount - 1;
            paperInfo.paperMask |= 8;
            emptyByte |= 8;
        }
        if (paperInfo.columnBorder != columnBorder || paperInfo.applyType == 3) {
            paperInfo.columnBorder = columnBorder;
            paperInfo.paperMask |= 8;
            emptyByte |= 8;
        }
        // With a border, the line style becomes 1 and the 0x100 bit goes into paperMask. Without
        // one, the style becomes 0. The returned mask gets 0x100 whenever this block runs.
        if (paperInfo.columnLineStyle != 0 || paperInfo.applyType == 3) {
            if (paperInfo.columnBorder) {
                paperInfo.columnLineStyle = 1;
                paperInfo.paperMask |= 0x100;
            } else {
                paperInfo.columnLineStyle = 0;
            }
            emptyByte |= 0x100;
        }
        // Copies each local width and space over the engine's arrays entry by entry, and sets the
        // column bit only if an entry differs. The engine's arrays must be at least as long as the
        // local ones, or an ArrayIndexOutOfBoundsException is thrown.
        if ((columnWidths != null) && (columnSpaces != null) && (!paperInfo.equalWidth || paperInfo.applyType == 3)) {
            boolean changed = false;
            for (int n = 0; n < columnWidths.length; n++) {
                if (paperInfo.columnWidths[n] != columnWidths[n]) {
                    paperInfo.columnWidths[n] = columnWidths[n];
                    changed = true;
                }
            }
            for (int n = 0; n < columnSpaces.length; n++) {
                if (paperInfo.columnSpaces[n] != columnSpaces[n]) {
                    paperInfo.columnSpaces[n] = columnSpaces[n];
                    changed = true;
                }
            }
            if (changed) {
                paperInfo.paperMask |= 8;
                emptyByte |= 8;
            }
        }
        new StringBuilder("ISetPaperInfo: mask : ").append(emptyByte)
                .append(", oPageLayoutInfo.nPaperMask : ").append(paperInfo.paperMask)
                .append(", oPageLayoutInfo.nPaperMargin :").append(paperInfo.paperMargin)
                .append(", oPageLayoutInfo.nPaperSize:").append(paperInfo.paperSize)
                .append(", oPageLayoutInfo.nDirection:").append(paperInfo.pageDirection)
                .append(", oPageLayoutInfo.nColNum:").append(paperInfo.columnCount)
                .append(", oPageLayoutInfo.nPageApply:").append(paperInfo.applyType)
                .append(", oPageLayoutInfo.nHeader:").append(paperInfo.headerMargin)
                .append(", oPageLayoutInfo.nFooter:").append(paperInfo.footerMargin)
                .append(", oPageLayoutInfo.nColWid:").append(paperInfo.columnWidths[0])
                .append(", oPageLayoutInfo.nColSpace:").append(paperInfo.columnSpaces[0]);
        DebugGuards.log();
        // The caller receives the change mask and the full resulting state, including unchanged
        // values, under these keys.
        Intent data = new Intent();
        data.putExtra("MASK", emptyByte);
        data.putExtra("PAPER_BOTTOM", paperInfo.bottomMargin);
        data.putExtra("PAPER_LEFT", paperInfo.leftMargin);
        data.putExtra("PAPER_MARGINTYPE", paperInfo.paperMargin);
        data.putExtra("PAPER_ORIENTATIONTYPE", paperInfo.pageDirection);
        data.putExtra("PAPER_RIGHT", paperInfo.rightMargin);
        data.putExtra("PAPER_SIZETYPE", paperInfo.paperSize);
        data.putExtra("PAPER_TOP", paperInfo.topMargin);
        data.putExtra("PAPER_ALLPAGE", paperInfo.applyType);
        data.putExtra("PAPER_MASK", paperInfo.paperMask);
        data.putExtra("PAPER_COLUMN", paperInfo.columnCount);
        data.putExtra("PAPER_COLUMN_EQUAL", paperInfo.equalWidth);
        data.putExtra("PAPER_COLUMN_BORDER", paperInfo.columnBorder);
        data.putExtra("PAPER_COLUMN_WIDTH", paperInfo.columnWidths);
        data.putExtra("PAPER_COLUMN_SPACE", paperInfo.columnSpaces);
        data.putExtra("PAPER_COLUMN_TYPE", paperInfo.columnType);

        data.putExtra("PAGE_DIVDING", 0);
        data.putExtra("PAPER_MenuType_TYPE", menuType);

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Marks the wheel with this tag as scrolling. While any wheel is scrolling, a pending
     * scroll-end command is cancelled and a scroll-start command is posted to the action bar.
     */
    @Override
    public void onScrollStart(int nFlag) {
        synchronized (lock) {
            switch (nFlag) {
                case 2:
                    topBusy = true;
                    break;
                case 3:
                    bottomBusy = true;
                    break;
                case 4:
                    leftBusy = true;
                    break;
                case 5:
                    rightBusy = true;
                    break;
            }
            if (topBusy || leftBusy || bottomBusy || rightBusy) {
                handler.removeCallbacks(clearRunnable);
                handler.post(startRunnable);
            }
        }
    }

    /**
     * Once all four wheels are idle, the scroll-end command is posted after 100 ms. A new scroll
     * start within that time cancels it in onScrollStart.
     */
    @Override
    public void onScrollEnd(int nFlag) {

        synchronized (lock) {
            switch (nFlag) {
                case 2:
                    topBusy = false;
                    break;
                case 3:
                    bottomBusy = false;
                    break;
                case 4:
                    leftBusy = false;
                    break;
                case 5:
                    rightBusy = false;
                    break;
            }
            if (!topBusy && !leftBusy && !bottomBusy && !rightBusy) {
                handler.postDelayed(clearRunnable, 100);
            }
        }

    }

    /**
     * Set only by the custom branch of onClick and read by onMenuCommand.
     */
    boolean customValidating = false;
    /**
     * Hold the tag and scaled value of the last non-zero pick from any wheel.
     */
    int lastWhat = 0;
    float lastValue = 0;
    private boolean inchUnits = false;
    /**
     * Guards the four busy flags, which onScrollStart and onScrollEnd change together with the
     * runnable posting.
     */
    private Object lock = new Object();
    private boolean topBusy = false, leftBusy = false, bottomBusy = false, rightBusy = false;

    // Receives the values picked on the margin wheels.
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Picks that arrive while the main layer is showing are ignored, so they cannot change
            // the margins.
            if (customLayer.getVisibility() == View.GONE) {
                return;
            }

            new StringBuilder("msg.what:").append(msg.what).append(", msg.arg1:").append(msg.arg1);
            DebugGuards.log();

            // A zero value is not recorded in lastWhat and lastValue, but the switch below still
            // stores it as a zero margin.
            if (msg.arg1 != 0)
            {
                lastWhat = msg.what;

                if (inchUnits) {
                    lastValue = (float) msg.arg1 / (float)100;
                } else {
                    lastValue = (float) msg.arg1 / (float)10;
                }
            }

            // msg.what is the wheel tag from initViews. In inch mode an arg1 of 125 becomes 1.25;
            // otherwise an arg1 of 25 becomes 2.5.
            switch (msg.what) {
                case 2: // top
                    if (inchUnits) {
                        marginTop = (float) msg.arg1 / (float)100;
                    } else {
                        marginTop = (float) msg.arg1 / (float)10;
                    }

                    break;

                case 3: // bottom
                    if (inchUnits) {
                        marginBottom = (float) msg.arg1 / (float)100;
                    } else {
                        marginBottom = (float) msg.arg1 / (float)10;
                    }

                    break;

                case 4: // left
                    if (inchUnits) {
                        marginLeft = (float) msg.arg1 / (float)100;
                    } else {
                        marginLeft = (float) msg.arg1 / (float)10;
                    }

                    break;

                case 5: // right
                    if (inchUnits) {
                        marginRight = (float) msg.arg1 / (float)100;
                    } else {
                        marginRight = (float) msg.arg1 / (float)10;
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Both scroll commands are skipped while pendingToggle is true, that is, during the 200 ms
     * after a rotation with the custom layer open.
     */
    private Runnable clearRunnable = new Runnable() { @Override public void run() { if (!pendingToggle) actionBarHelper.onActionCommand(ActionBarIndex.WHEEL_SCROLL_END); } };
    private Runnable startRunnable = new Runnable() { @Override public void run() { if (!pendingToggle) actionBarHelper.onActionCommand(ActionBarIndex.WHEEL_SCROLL_START); } };
    boolean pendingToggle = false;
    /**
     * Flips pendingToggle rather than clearing it, so it undoes the true set in applyOrientation
     * once its delay has passed.
     */
    private Runnable toggleRunnable = new Runnable() { @Override public void run() { pendingToggle = !pendingToggle; } };

}
