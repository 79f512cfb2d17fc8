/*
 * Shows a grid of chart-type icons in portrait and landscape variants and lets the user pick a
 * type for the current chart. It also carries a button that swaps rows and columns and a checkbox
 * that controls whether hidden-cell data is shown. Clicking an icon turns it into an index and
 * looks up that index's type and subtype in SheetChartTypes. It passes them to the shared
 * ChartController, then reads the chart back and undoes the highlight if the engine kept the old
 * main type. refreshPanel rebuilds the icon selection and control states from the controller, and
 * both it and onConfigurationChanged swap the two icon grids by orientation. isSheet, fixed in the
 * constructor, picks which controller queries and which controls apply.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.ChartController;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.SheetChartTypes;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.util.DisplayUtils;

public final class ChartPanel extends BasePanel2 implements E.EV_CHART_BAR_TYPE, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_AREA_SUB_CHART_TYPE, E.EV_SHEET_BAR_SUB_CHART_TYPE, E.EV_SHEET_CHART_AXIS, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_COLUMN_SUB_CHART_TYPE, E.EV_SHEET_DOUGHNUT_SUB_CHART_TYPE, E.EV_SHEET_LINE_SUB_CHART_TYPE, E.EV_SHEET_PIE_SUB_CHART_TYPE, E.EV_SHEET_RADAR_SUB_CHART_TYPE, E.EV_SHEET_SCATTER_SUB_CHART_TYPE, E.EV_SHEET_STOCK_SUB_CHART_TYPE, E.EV_SHEET_SURFACE_SUB_CHART_TYPE {

    /**
     * Set only in the constructor; when false, the controller queries below receive true through
     * their !isSheet argument.
     */
    boolean isSheet = false;

    // portrait icons first, then the matching landscape icons
    final int[] chartIconIds = new int[]{Id.ico_insert_chart_01, Id.ico_insert_chart_02, Id.ico_insert_chart_03, Id.ico_insert_chart_04, Id.ico_insert_chart_05, Id.ico_insert_chart_06, Id.ico_insert_chart_07, Id.ico_insert_chart_08, Id.ico_insert_chart_09, Id.ico_insert_chart_10, Id.ico_insert_chart_11, Id.ico_insert_chart_12, Id.ico_insert_chart_13, Id.ico_insert_chart_14, Id.ico_insert_chart_15, Id.ico_insert_chart_16, Id.ico_insert_chart_17, Id.ico_insert_chart_18, Id.ico_insert_chart_19, Id.ico_insert_chart_20, Id.ico_insert_chart_21, Id.ico_insert_chart_22, Id.ico_insert_chart_23, Id.ico_insert_chart_24, Id.ico_insert_chart_25, Id.ico_insert_chart_26, Id.ico_insert_chart_27, Id.ico_insert_chart_28, Id.ico_insert_chart_29, Id.ico_insert_chart_30, Id.ico_insert_chart_31, Id.ico_insert_chart_32, Id.ico_insert_chart_33, Id.ico_insert_chart_34, Id.ico_insert_chart_35, Id.ico_insert_chart_01_land, Id.ico_insert_chart_02_land, Id.ico_insert_chart_03_land, Id.ico_insert_chart_04_land, Id.ico_insert_chart_05_land, Id.ico_insert_chart_06_land, Id.ico_insert_chart_07_land, Id.ico_insert_chart_08_land, Id.ico_insert_chart_09_land, Id.ico_insert_chart_10_land, Id.ico_insert_chart_11_land, Id.ico_insert_chart_12_land, Id.ico_insert_chart_13_land, Id.ico_insert_chart_14_land, Id.ico_insert_chart_15_land, Id.ico_insert_chart_16_land, Id.ico_insert_chart_17_land, Id.ico_insert_chart_18_land, Id.ico_insert_chart_19_land, Id.ico_insert_chart_20_land, Id.ico_insert_chart_21_land, Id.ico_insert_chart_22_land, Id.ico_insert_chart_23_land, Id.ico_insert_chart_24_land, Id.ico_insert_chart_25_land, Id.ico_insert_chart_26_land, Id.ico_insert_chart_27_land, Id.ico_insert_chart_28_land, Id.ico_insert_chart_29_land, Id.ico_insert_chart_30_land, Id.ico_insert_chart_31_land, Id.ico_insert_chart_32_land, Id.ico_insert_chart_33_land, Id.ico_insert_chart_34_land, Id.ico_insert_chart_35_land, };

    /**
     * Position within the portrait half of chartIconIds (0 to 34) of the highlighted chart type;
     * icon NN and its landscape twin both map to NN-1.
     */
    private int selectedChartIndex = 0;
    private TextView anchorChartType = null;
    private TextView anchorChartData = null;
    Button rowColButton = null;
    private TextView showHiddenDataText = null;
    private CheckBox showHiddenDataCheck = null;

    /**
     * Hold the two icon grids; updateOrientationLayout keeps exactly one of them visible.
     */
    private LinearLayout portraitLayout = null;
    private LinearLayout landscapeLayout = null;

    public ChartPanel(DocumentBaseFragment fragment, int panelMode) {
        super(fragment, panelMode);
        // document type 2 is a sheet document
        if (2 == fragment.getDocInfo().docType) {
            isSheet = true;
        }
    }

    @Override
    protected final void initPanel() {
        super.initPanel();
        EditPanelBodyScrollView bodyScrollView_land = (EditPanelBodyScrollView) this.panelView.findViewById(Id.panel_edit_scroll_view);
        bodyScrollView_land.chartMode = true;

        this.portraitLayout = (LinearLayout) this.panelView.findViewById(Id.chart_type_portait);
        this.landscapeLayout = (LinearLayout) this.panelView.findViewById(Id.chart_type_landscape);
        // 8 and 0 are View.GONE and View.VISIBLE; the portrait grid is the starting state before
        // the orientation check below.
        this.landscapeLayout.setVisibility(8);
        this.portraitLayout.setVisibility(0);
        // Configuration orientation 1 is portrait; tablets keep the portrait grid in either
        // orientation, the same rule updateOrientationLayout applies later.
        if (getResources().getConfiguration().orientation == 1 || DisplayUtils.isTablet(this.context)) {
            this.landscapeLayout.setVisibility(8);
            this.portraitLayout.setVisibility(0);
        } else {
            this.landscapeLayout.setVisibility(0);
            this.portraitLayout.setVisibility(8);
        }

        // Portrait and landscape icons share one listener, which maps either twin of a pair to the
        // same index, so both grids drive the same selection.
        for (int id : this.chartIconIds) {
            ((ImageButton) this.panelView.findViewById(id)).setOnClickListener(this.chartTypeClickListener);
        }

        this.anchorChartType = (TextView) this.panelView.findViewById(Id.anchor_chart_type);
        this.anchorChartData = (TextView) this.panelView.findViewById(Id.anchor_chart_data);
        this.showHiddenDataText = (TextView) this.panelView.findViewById(Id.chartShowDataHideCell);
        this.rowColButton = (Button) this.panelView.findViewById(Id.chartChangeRowCol);
        this.rowColButton.setOnClickListener(this.rowColClickListener);
        this.showHiddenDataCheck = (CheckBox) this.panelView.findViewById(Id.checkShowDataHideCell);
        this.showHiddenDataCheck.setOnCheckedChangeListener(this.showHiddenDataListener);
        // The checkbox also gets the row/column listener, but that listener acts only on the
        // button's id, so a checkbox click does nothing there and checked changes go through
        // showHiddenDataListener instead.
        this.showHiddenDataCheck.setOnClickListener(this.rowColClickListener);

        // Tiling the divider bitmap in both directions makes it repeat to fill separate_line_01 at
        // whatever size the layout gives it, rather than stretching one copy.
        Bitmap b = BitmapFactory.decodeResource(getResources(), Drawable2.img_divider);
        BitmapDrawable bd = new BitmapDrawable(getResources(), b);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.panelView.findViewById(Id.separate_line_01).setBackground(bd);

        // Outside sheet documents the hidden-cell row and its divider are removed and
        // linearDocPptMargin is shown in their place.
        if (!this.isSheet) {
            this.showHiddenDataText.setVisibility(8);
            this.showHiddenDataCheck.setVisibility(8);
            this.panelView.findViewById(Id.checkShowDataHideCellForm).setVisibility(8);
            this.panelView.findViewById(Id.separate_line_01).setVisibility(8);
            this.panelView.findViewById(Id.linearDocPptMargin).setVisibility(0);
        }

        PanelLifecycle.applyTextStyle(this.anchorChartType);
        PanelLifecycle.applyTextStyle(this.anchorChartData);
        // Must follow the view lookups above, because it styles rowColButton, showHiddenDataCheck
        // and every icon in chartIconIds.
        applyBackgrounds();
    }

    private View.OnClickListener chartTypeClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            SheetChartTypes.ChartTypeEntry entry;
            int id = v.getId();
            // The previous index is kept so that a type the engine rejects can restore the earlier
            // highlight.
            int i = ChartPanel.this.selectedChartIndex;
            boolean isAccepted = true;
            int chartType;
            int nSubType;
            // Icon NN (01 to 35) or its landscape twin becomes index NN-1; for example,
            // ico_insert_chart_12_land gives 11. An id matching none of them leaves the index as
            // it was.
            if (id == Id.ico_insert_chart_01 || id == Id.ico_insert_chart_01_land) {
                ChartPanel.this.selectedChartIndex = 0;
            } else if (id == Id.ico_insert_chart_02 || id == Id.ico_insert_chart_02_land) {
                ChartPanel.this.selectedChartIndex = 1;
            } else if (id == Id.ico_insert_chart_03 || id == Id.ico_insert_chart_03_land) {
                ChartPanel.this.selectedChartIndex = 2;
            } else if (id == Id.ico_insert_chart_04 || id == Id.ico_insert_chart_04_land) {
                ChartPanel.this.selectedChartIndex = 3;
            } else if (id == Id.ico_insert_chart_05 || id == Id.ico_insert_chart_05_land) {
                ChartPanel.this.selectedChartIndex = 4;
            } else if (id == Id.ico_insert_chart_06 || id == Id.ico_insert_chart_06_land) {
                ChartPanel.this.selectedChartIndex = 5;
            } else if (id == Id.ico_insert_chart_07 || id == Id.ico_insert_chart_07_land) {
                ChartPanel.this.selectedChartIndex = 6;
            } else if (id == Id.ico_insert_chart_08 || id == Id.ico_insert_chart_08_land) {
                ChartPanel.this.selectedChartIndex = 7;
            } else if (id == Id.ico_insert_chart_09 || id == Id.ico_insert_chart_09_land) {
                ChartPanel.this.selectedChartIndex = 8;
            } else if (id == Id.ico_insert_chart_10 || id == Id.ico_insert_chart_10_land) {
                ChartPanel.this.selectedChartIndex = 9;
            } else if (id == Id.ico_insert_chart_11 || id == Id.ico_insert_chart_11_land) {
                ChartPanel.this.selectedChartIndex = 10;
            } else if (id == Id.ico_insert_chart_12 || id == Id.ico_insert_chart_12_land) {
                ChartPanel.this.selectedChartIndex = 11;
            } else if (id == Id.ico_insert_chart_13 || id == Id.ico_insert_chart_13_land) {
                ChartPanel.this.selectedChartIndex = 12;
            } else if (id == Id.ico_insert_chart_14 || id == Id.ico_insert_chart_14_land) {
                ChartPanel.this.selectedChartIndex = 13;
            } else if (id == Id.ico_insert_chart_15 || id == Id.ico_insert_chart_15_land) {
                ChartPanel.this.selectedChartIndex = 14;
            } else if (id == Id.ico_insert_chart_16 || id == Id.ico_insert_chart_16_land) {
                ChartPanel.this.selectedChartIndex = 15;
            } else if (id == Id.ico_insert_chart_17 || id == Id.ico_insert_chart_17_land) {
                ChartPanel.this.selectedChartIndex = 16;
            } else if (id == Id.ico_insert_chart_18 || id == Id.ico_insert_chart_18_land) {
                ChartPanel.this.selectedChartIndex = 17;
            } else if (id == Id.ico_insert_chart_19 || id == Id.ico_insert_chart_19_land) {
                ChartPanel.this.selectedChartIndex = 18;
            } else if (id == Id.ico_insert_chart_20 || id == Id.ico_insert_chart_20_land) {
                ChartPanel.this.selectedChartIndex = 19;
            } else if (id == Id.ico_insert_chart_21 || id == Id.ico_insert_chart_21_land) {
                ChartPanel.this.selectedChartIndex = 20;
            } else if (id == Id.ico_insert_chart_22 || id == Id.ico_insert_chart_22_land) {
                ChartPanel.this.selectedChartIndex = 21;
            } else if (id == Id.ico_insert_chart_23 || id == Id.ico_insert_chart_23_land) {
                ChartPanel.this.selectedChartIndex = 22;
            } else if (id == Id.ico_insert_chart_24 || id == Id.ico_insert_chart_24_land) {
                ChartPanel.this.selectedChartIndex = 23;
            } else if (id == Id.ico_insert_chart_25 || id == Id.ico_insert_chart_25_land) {
                ChartPanel.this.selectedChartIndex = 24;
            } else if (id == Id.ico_insert_chart_26 || id == Id.ico_insert_chart_26_land) {
                ChartPanel.this.selectedChartIndex = 25;
            } else if (id == Id.ico_insert_chart_27 || id == Id.ico_insert_chart_27_land) {
                ChartPanel.this.selectedChartIndex = 26;
            } else if (id == Id.ico_insert_chart_28 || id == Id.ico_insert_chart_28_land) {
                ChartPanel.this.selectedChartIndex = 27;
            } else if (id == Id.ico_insert_chart_29 || id == Id.ico_insert_chart_29_land) {
                ChartPanel.this.selectedChartIndex = 28;
            } else if (id == Id.ico_insert_chart_30 || id == Id.ico_insert_chart_30_land) {
                ChartPanel.this.selectedChartIndex = 29;
            } else if (id == Id.ico_insert_chart_31 || id == Id.ico_insert_chart_31_land) {
                ChartPanel.this.selectedChartIndex = 30;
            } else if (id == Id.ico_insert_chart_32 || id == Id.ico_insert_chart_32_land) {
                ChartPanel.this.selectedChartIndex = 31;
            } else if (id == Id.ico_insert_chart_33 || id == Id.ico_insert_chart_33_land) {
                ChartPanel.this.selectedChartIndex = 32;
            } else if (id == Id.ico_insert_chart_34 || id == Id.ico_insert_chart_34_land) {
                ChartPanel.this.selectedChartIndex = 33;
            } else if (id == Id.ico_insert_chart_35 || id == Id.ico_insert_chart_35_land) {
                ChartPanel.this.selectedChartIndex = 34;
            }

            // The 0-based index is the lookup key, and the found entry supplies the chart type and
            // subtype that are applied below.
            entry = SheetChartTypes.getInstance().findByTypeId(ChartPanel.this.selectedChartIndex);
            chartType = entry.chartType;
            nSubType = entry.subType;
            // For non-sheet documents the row/column button is re-enabled, then disabled for type
            // 8 when isSurfaceAvailable is true, and disabled again when engine flag 4 reads 0.
            if (!ChartPanel.this.isSheet) {
                DebugGuards.guardSave();
                ChartPanel.this.rowColButton.setEnabled(true);
                if (ChartController.getInstance().isSurfaceAvailable() && chartType == 8) {
                    ChartPanel.this.rowColButton.setEnabled(false);
                }

                if (EvInterface.getInterface().IBrGetFlag(4) == 0) {
                    ChartPanel.this.rowColButton.setEnabled(false);
                }
                // Both branches make the same setChartType call; they differ only in the button
                // updates that come first.
                ChartController.getInstance().setChartType(chartType, nSubType);
            } else {
                ChartController.getInstance().setChartType(chartType, nSubType);
            }

            // stock and surface charts are rejected when the engine did not take the new type
            if (chartType == 12) {
                // getChartInfo re-reads the chart after setChartType, so a main type other than
                // the one requested means the engine kept the previous type; subtypes 2, 3 and 4
                // each get their own toast, and any other subtype is rejected without one.
                if (ChartController.getInstance().getChartInfo(!ChartPanel.this.isSheet).nMainType != chartType) {
                    switch (nSubType) {
                        case 2:
                            ToastManager.instance.showAtBottomRes(ChartPanel.this.context, StringIds.string_toast_error_mhle_stock_chart);
                            break;
                        case 3:
                            ToastManager.instance.showAtBottomRes(ChartPanel.this.context, StringIds.string_toast_error_vhle_stock_chart);
                            break;
                        case 4:
                            ToastManager.instance.showAtBottomRes(ChartPanel.this.context, StringIds.string_toast_error_vmhle_stock_chart);
                            break;
                        default:

                            break;
                    }
                    isAccepted = false;
                } else {
                    isAccepted = true;
                }
            } else if (chartType == 8 && chartType != ChartController.getInstance().getChartInfo(!ChartPanel.this.isSheet).nMainType) {
                ToastManager.instance.showAtBottomRes(ChartPanel.this.context, StringIds.toastpopup_chart_surface);
                isAccepted = false;
            }

            // Rolls the highlight back: if index 3 was selected and the click at index 30 is
            // rejected, selectedChartIndex returns to 3.
            if (!isAccepted) {
                ChartPanel.this.selectedChartIndex = i;
            }

            // Clears all 70 icons, then highlights only the one at selectedChartIndex, which lies
            // in the portrait half of the array.
            for (int chartIconId : ChartPanel.this.chartIconIds) {
                ((ImageButton) ChartPanel.this.panelView.findViewById(chartIconId)).setSelected(false);
            }
            ImageButton imageButton2 = (ImageButton) ChartPanel.this.panelView.findViewById(ChartPanel.this.chartIconIds[ChartPanel.this.selectedChartIndex]);
            if (imageButton2 != null) {
                ((ImageButton) ChartPanel.this.panelView.findViewById(ChartPanel.this.chartIconIds[ChartPanel.this.selectedChartIndex])).setSelected(true);
            }
        }
    };

    /**
     * Reads the current chart's main type and subtype, resolves them to a SheetChartTypes entry,
     * and returns the position of that entry's id in typeIds. refreshPanel uses this position
     * directly as an index into chartIconIds, so typeIds order must follow icon order. It returns
     * -1 when either type is -1, when no entry matches, or when the id is absent from typeIds. For
     * example, an id found at typeIds[5] returns 5, which highlights ico_insert_chart_06.
     */
    public final int getWordSlideChartType() {
        int nTypeId = -1;
        ChartController.ChartInfo chartInfo = ChartController.getInstance().getCurrentChart();
        if (-1 == chartInfo.mainType || -1 == chartInfo.subType) {
            return nTypeId;
        }

        SheetChartTypes.ChartTypeEntry typeEntry = SheetChartTypes.getInstance().findByTypeAndSub(chartInfo.mainType, chartInfo.subType);
        if (typeEntry == null) {
            return nTypeId;
        }

        SheetChartTypes chartTypes = SheetChartTypes.getInstance();
        for (int i = 0; i < chartTypes.typeIds.length; i++) {
            if (chartTypes.typeIds[i] == typeEntry.id) {
                return i;
            }
        }
        return nTypeId;
    }

    /**
     * Called only from refreshPanel's sheet path, where !isSheet is false; like the method above,
     * its result is used as an index into chartIconIds, with -1 meaning nothing is highlighted.
     */
    public final int getSheetChartType() {
        return ChartController.getInstance().getChartTypeFor(!this.isSheet);
    }

    /**
     * Filters by id because it is attached to both the row/column button and the hidden-data
     * checkbox.
     */
    private View.OnClickListener rowColClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (v.getId() == Id.chartChangeRowCol) {
                ChartController.getInstance().toggleRowCol();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener showHiddenDataListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean toggle) {
            // The checkbox works inverted: checked calls setShowHiddenData(false) and unchecked
            // calls it with true, and refreshPanel uses the same inversion when it sets the box.
            ChartController.getInstance().setShowHiddenData(!toggle);
        }
    };

    public final void refresh() {
        refreshPanel();
    }

    @Override
    public final void refreshPanel() {
        // The view fields stay null until initPanel runs, so a refresh before the panel exists
        // does nothing.
        if (!this.isPanelCreated) {
            return;
        }

        updateOrientationLayout(getResources().getConfiguration().orientation);
        // A value of -1 leaves every icon unselected after the reset loop.
        int type = this.isSheet ? getSheetChartType() : getWordSlideChartType();
        // All icons are re-enabled first, because the type-10 branch below disables them and a
        // later refresh must be able to undo that.
        for (int i : this.chartIconIds) {
            ((ImageButton) this.panelView.findViewById(i)).setEnabled(true);
            ((ImageButton) this.panelView.findViewById(i)).setSelected(false);
        }

        if (type != -1) {
            ((ImageButton) this.panelView.findViewById(this.chartIconIds[type])).setSelected(true);
        }

        // Hidden-cell controls are enabled only when the chart has hidden cells. setChecked fires
        // showHiddenDataListener when the state actually changes, which writes the same inverted
        // value back to the controller. Otherwise the box is forced unchecked, which calls
        // setShowHiddenData(true) if it had been checked.
        if (!this.isSheet) {
            ChartController.ChartInfo aChart = ChartController.getInstance().getCurrentChart();
            new StringBuilder("aChart.bExistHideCell = ").append(aChart.hasHiddenCell);
            DebugGuards.guardSave();
            if (aChart.hasHiddenCell) {
                this.showHiddenDataText.setEnabled(true);
                this.showHiddenDataCheck.setEnabled(true);
                this.showHiddenDataCheck.setChecked(!aChart.showHiddenData);
            } else {
                this.showHiddenDataText.setEnabled(false);
                this.showHiddenDataCheck.setEnabled(false);
                this.showHiddenDataCheck.setChecked(false);
            }
            this.rowColButton.setEnabled(true);
            // Mirrors the click handler's rule for type 8, but keyed on hasHiddenCell here rather
            // than on isSurfaceAvailable.
            if (aChart.hasHiddenCell && aChart.mainType == 8) {
                this.rowColButton.setEnabled(false);
            }

            if (EvInterface.getInterface().IBrGetFlag(4) == 0) {
                this.rowColButton.setEnabled(false);
            }

            // A current chart with main type 10 disables every icon, so no new type can be picked
            // until a refresh finds a different type.
            if (aChart.mainType == 10) {
                for (int i2 : this.chartIconIds) {
                    ((ImageButton) this.panelView.findViewById(i2)).setEnabled(false);
                }
            }
            // Returns so that the sheet-only checkbox update below is skipped.
            return;
        }

        // In sheets only the checkbox state is refreshed here, from the data info; the row/column
        // button keeps whatever state it already had.
        ChartController.ChartDataInfo aChartData = ChartController.getInstance().getChartDataInfo(!this.isSheet);
        this.showHiddenDataCheck.setChecked(!aChartData.hiddenDataFlag);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugGuards.guardSave();
        // initPanel chooses a grid only once, so each configuration change must re-run the swap
        // with the new orientation.
        updateOrientationLayout(newConfig.orientation);
    }

    /**
     * Writes visibility only where it differs from the current value, so repeated calls with the
     * same orientation change nothing. Portrait or any tablet shows the portrait grid; otherwise
     * the landscape grid is shown.
     */
    private void updateOrientationLayout(int orientation) {
        if (orientation == 1 || DisplayUtils.isTablet(this.context)) {
            if (this.portraitLayout.getVisibility() != 0) {
                this.portraitLayout.setVisibility(0);
            }
            if (this.landscapeLayout.getVisibility() != 8) {
                this.landscapeLayout.setVisibility(8);
                return;
            }
            return;
        }

        if (this.portraitLayout.getVisibility() != 8) {
            this.portraitLayout.setVisibility(8);
        }
        if (this.landscapeLayout.getVisibility() != 0) {
            this.landscapeLayout.setVisibility(0);
        }
    }

    @Override
    public final void refreshLabels() {
        // Returns before initPanel has run, since the labelled views are still null then.
        if (!this.isPanelCreated) {
            return;
        }
        super.refreshLabels();
        this.anchorChartType.setText(StringIds.fm_property_item_type);
        this.anchorChartData.setText(StringIds.dm_chart_data);
        this.rowColButton.setText(StringIds.dm_chart_change_rowcol);
        this.showHiddenDataText.setText(StringIds.dm_chart_show_hiddencell_data);
    }

    /**
     * Applies theme-dependent selector backgrounds to every icon and to the row/column button. The
     * checkbox is styled only in sheets, because initPanel hides it everywhere else.
     */
    private void applyBackgrounds() {
        int itemBgRes = ControlStyles.getPanelItemBgSelectorRes(this.themeType);
        for (int chartIconId : this.chartIconIds) {
            this.panelView.findViewById(chartIconId).setBackgroundResource(itemBgRes);
        }
        this.rowColButton.setBackgroundResource(ControlStyles.getDefaultButtonSelectorRes(this.themeType));
        if (this.isSheet) {
            this.showHiddenDataCheck.setBackgroundResource(ControlStyles.getCheckboxSelectorRes(this.themeType));
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }
}
