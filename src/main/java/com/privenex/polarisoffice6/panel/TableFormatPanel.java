/*
 * Edits table or sheet cell borders, fill color, line settings and arrangement, with docType 2
 * taking a sheet path and other types a table path. setupViews builds the controls, and onShow
 * then creates borderHandler, which receives clicks from both border button groups. Turning a
 * border on or off converts the item to a bit mask with toBorderMask and sends it to
 * SheetOperations; updateBorderState then re-reads the engine's mask and reselects the buttons.
 * lineStyle, lineColor and lineWidth are shared state: the line button listener sets them and
 * setBorderStyleOn uses them. refresh reads the engine's border property and, on the first pass
 * only, takes the line style from the engine rather than from lineStyle.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.chart.format.SheetOperations;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.PanelLineTableButton;

public final class TableFormatPanel extends BasePanel2 implements E.EV_BORDER_STYLE {

    private CommonPanelColor                colorButton;
    private PanelLineTableButton            tableLineButton;
    private PanelKitArrange                 arrangePanel;
    private PanelButtonImage                border01Button;
    private PanelButtonImage                border02Button;
    private final String                    panelTag = "EditPanelTableFormat";
    private final int                       noneValue   = 0;
    private final int                       singleValue = 1;
    private final int                       dashedValue = 15;
    private final int                       doubleValue = 48;
    private final int                       thickValue = 30;
    private TextView                        fillLabel = null;
    private TextView                        lineLabel = null;
    private TextView                        borderLabel = null;
    private TextView                        arrangeLabel = null;
    /**
     * Read in the constructor; 2 selects sheet behavior, while 1 and 3 take the table style path
     * in onStyleChanged.
     */
    private int                             docType = -1;
    private int                             lineWidth = 1;
    private int                             lineColor = Color.BLACK;
    /**
     * Border style code passed to setCellRange; onStyleChanged sets it, and a transparent line
     * color resets it to 0.
     */
    private int                             lineStyle = 0;
    private EV.GUI_BORDER_EVENT             borderEvent;
    /**
     * -1 after setupViews and 0 after the first refresh; refresh uses it to tell the first load
     * apart from later ones.
     */
    private int                             borderState;
    /**
     * Created in onShow; msg.what tells the two border groups apart.
     */
    Handler borderHandler;

    public TableFormatPanel(DocumentBaseFragment frame, PanelHost panelHost)
    {
        super(frame, panelHost, ResourceIds.Layout2.panel_edit_table_format);
        docType = frame.getDocInfo().docType;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        borderState = -1;

        colorButton = (CommonPanelColor) panelView.findViewById(ResourceIds.Id.fontColorSelection);
        colorButton.setStyleType(styleType);
        // Sheets use color type 14 and other documents use 12; updateColorAndLine compares
        // incoming updates against this type.
        if(2 == docType) {
            colorButton.setType(14);        // cell color
        } else {
            colorButton.setType(12); // table_fill
        }
        // Each color change passes the selected color to setSheetMode.
        colorButton.setOnChangeColorHandler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                int cellmode = colorButton.getColor();
                SheetOperations.getInstance().setSheetMode(cellmode);
                return true;
            }
        });

        tableLineButton = (PanelLineTableButton) panelView.findViewById(ResourceIds.Id.tableLine);
        tableLineButton.setStyleType(styleType);

        // init Line Button
        if(2 == docType){
            tableLineButton.initialize(docFrame, 7, 26, 15, false, false, false);
        }else{
            tableLineButton.initialize(docFrame, 7, 27, 13, true, false, false);
        }

        tableLineButton.setPanelLineButtonListener(lineButtonListener);

        border01Button = (PanelButtonImage) panelView.findViewById(ResourceIds.Id.table_border01);
        border01Button.setStyleType(styleType);
        border01Button.setupSelectable(6, false, ResourceIds.ArrayResources.table_border_01);

        border02Button = (PanelButtonImage) panelView.findViewById(ResourceIds.Id.table_border02);
        border02Button.setStyleType(styleType);
        // Sheets get a 4-item toggle group and other documents a 6-item one.
        if(2 == docFrame.getDocInfo().docType) {
            border02Button.setupToggle(4, false, ResourceIds.ArrayResources.table_border_02_sheet);
            border02Button.setButtonLeft(6);
        } else {
            border02Button.setupToggle(6, false, ResourceIds.ArrayResources.table_border_02);
        }

        // Both groups start with nothing selected; refresh selects items from the engine's border
        // mask.
        border01Button.clearSelection();
        border02Button.clearSelection();

        panelView.findViewById(ResourceIds.Id.anchor_arrange).setVisibility(View.VISIBLE);
        arrangePanel = (PanelKitArrange) panelView.findViewById(ResourceIds.Id.imageFormatArrange);
        arrangePanel.setStyleType(styleType);
        arrangePanel.initialize(docFrame, 7);

        fillLabel   = (TextView) panelView.findViewById(ResourceIds.Id.anchor_fill);
        lineLabel   = (TextView) panelView.findViewById(ResourceIds.Id.anchor_line);
        borderLabel = (TextView) panelView.findViewById(ResourceIds.Id.anchor_border);
        arrangeLabel = (TextView) panelView.findViewById(ResourceIds.Id.anchor_arrange);

        labelStyler.applyStyle(fillLabel);
        labelStyler.applyStyle(lineLabel);
        labelStyler.applyStyle(borderLabel);
        labelStyler.applyStyle(arrangeLabel);

    }

    @Override
    protected void onShow()
    {
        super.onShow();
        // msg.arg1 is the 1-based item and msg.arg2 is 1 when the item was turned on.
        borderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int index = msg.arg1 - 1;
                boolean state = msg.arg2 == 1 ? true : false;

                switch (msg.what) {
                    // type 0
                    case 0:
                        // Item 4 (index 3) has no mask in toBorderMask and maps to 0, so it is
                        // deselected and turned off whatever its state.
                        if(index == 3) {
                            border01Button.deselect(msg.arg1);
                            setBorderStyleOff(msg.arg1);
                        } else if (state) {
                            setBorderStyleOn(msg.arg1);
                        } else {
                            setBorderStyleOff(msg.arg1);
                        }
                        // Passing true makes updateBorderState read the mask from the engine, so
                        // the 0 here is ignored.
                        updateBorderState(true,0);
                        break;
                    // type 1
                    case 1:
                        // Second-group items are shifted by 6 so toBorderMask sees 7 to 12, e.g.
                        // arg1 2 becomes 8, which gives mask 4.
                        if(state)   setBorderStyleOn(msg.arg1 + 6);
                        else        setBorderStyleOff(msg.arg1 + 6);
                        updateBorderState(true,0);
                        break;
                }
            }
        };
        // The 0 and 1 given here are handled as the 0 and 1 cases in borderHandler.
        border01Button.setListener(borderHandler, 0);
        border02Button.setListener(borderHandler, 1);
        tableLineButton.bindHandlers();
        arrangePanel.createHandler();
    }

    PanelLineButton.LineButtonListener lineButtonListener = new PanelLineButton.LineButtonListener() {

        @Override
        public void onColorChanged(int color) {
            DebugGuards.guardSave();
            // A transparent line color clears the style and falls back to opaque black.
            if(color == Color.TRANSPARENT)
            {
                lineStyle = 0;
                lineColor = 0xff000000;
            }
            else
                lineColor = color;
        }

        @Override
        public void onWidthChanged(int width) {
            DebugGuards.guardSave();
            lineWidth = width;
        }

        @Override
        public void onOpacityChanged(int opacity) {
            DebugGuards.guardSave();
        }

        @Override
        public void onLineTypeChanged(int lineType) {
            DebugGuards.guardSave();
        }

        @Override
        public void onEndArrowChanged(int endArrow) {
            DebugGuards.guardSave();
        }

        @Override
        public void onBeginArrowChanged(int startArrow) {
            DebugGuards.guardSave();
        }

        /**
        * Maps the selected line type to the border style used for new borders.
        */
        @Override
        public void onStyleChanged(int tableDesignIndex) {
            DebugGuards.guardSave();
            // 5 stays only where a branch leaves it unchanged, e.g. on a sheet with design index
            // 11, which reaches case 10.
            int tableStyle = 5;
            if( 2 == docType )
            {
                // The sheet mapping is the inverse of mapBorderStyle: design index 4 reaches case
                // 3, giving style 3, and mapBorderStyle(3) returns button 3.
                switch(tableDesignIndex - 1) {
                    case 0: tableStyle = 1;                 break;
                    case 3: tableStyle = 3;                 break;
                    case 4: tableStyle = 9;                 break;
                    case 2: tableStyle = 4;                 break;
                    case 9: tableStyle = 2;                 break;
                    case 10:                                break;
                    case 7: tableStyle = 10;                break;
                    case 8: tableStyle = 8;                 break;
                    case 1: tableStyle = 7;                 break;
                    case 11: tableStyle = 6;                break;
                    case 12: tableStyle = 13;               break;
                    case 6: tableStyle = 12;                break;
                    case 5: tableStyle = 11;                break;
                    default: tableStyle = 1;                break;
                }
            } else if( 1 == docType || 3 == docType )
            {
                if(3 == docType) {
                    // Type 3 designs are offset by 30, e.g. design 2 becomes style 32.
                    tableDesignIndex += 30;
                }
                // In a compatibility document, style 2 disables the last two items of the second
                // border group.
                if(SheetOperations.getInstance().isCompatibilityDocument() && tableDesignIndex == 2) {
                    border02Button.setEnabledAt(4, false);
                    border02Button.setEnabledAt(5, false);
                } else {
                    border02Button.setEnabledAt(4, true);
                    border02Button.setEnabledAt(5, true);
                }
                tableStyle = tableDesignIndex;
            } else {
                tableStyle = 1;
            }
            lineStyle = tableStyle;
        }
    };

    ///////////////////////////////////////////////////////////////////////////////
    // refresh & update
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void refresh() {
        if(viewCreated == false)
            return ;
        // First refresh after setupViews: the line style is taken from the engine's border
        // property.
        if(-1 == borderState) {
            borderEvent = getBorderProperty();
            updateBorderState(false,borderEvent.nBorderMask);

            if( 2 == docType) {
                colorButton.selectColor(borderEvent.nCellColor, false);
                if(tableLineButton != null){
                    tableLineButton.applyColor(borderEvent.nBorderLeftColor);
                    // An engine style with no button maps to -1, which clears the line type and
                    // shows a transparent color.
                    int index = mapBorderStyle(borderEvent.nBorderStyle);
                    if (index == -1){
                        tableLineButton.clearLineTypeSelections();
                        tableLineButton.applyColor(Color.TRANSPARENT);
                    } else {
                        tableLineButton.setSelectionFromIndex(index);
                    }
                    // The engine width is divided by 20, e.g. 40 becomes 2.0.
                    tableLineButton.setWidthValue(borderEvent.nBorderWidth/20f);
                }
                arrangeLabel.setVisibility(View.GONE);
                arrangePanel.setVisibility(View.GONE);
                hideUnsupportedBorders();
            }
            else {
                updateControls();
            }
            borderState = 0;
        }
        else {
            borderEvent = getBorderProperty();
            updateBorderState(false,borderEvent.nBorderMask);
            if(2 == docType) {
                colorButton.selectColor(borderEvent.nCellColor, false);

                if(tableLineButton != null){
                    tableLineButton.applyColor(borderEvent.nBorderLeftColor);
                    // Later refreshes select the line type from the panel's own lineStyle, not
                    // from the engine.
                    int lineStyleButtonIndex = mapBorderStyle(lineStyle);
                    tableLineButton.setSelectionFromIndex(lineStyleButtonIndex);
                }

                hideUnsupportedBorders();
            }
            else{
                updateControls();
            }
        }

    }


    /**
     * When isUpdate is true, nState is replaced by the engine's current mask; otherwise the given
     * mask is used.
     */
    private void updateBorderState(boolean isUpdate, int nState)
    {
        if(isUpdate)
        {
            borderEvent = getBorderProperty();
            nState = borderEvent.nBorderMask;
        }

        // For docExtType 16, the outline-enabled flag turns most border items on or off together.
        if( 16 == docFrame.getDocInfo().docExtType)
        {
            EV.GUI_BORDER_EVENT borderEvent = getBorderProperty();
            boolean bEnable = borderEvent.bBorderOutlineEnabled;

            // disable /enable
            border01Button.setEnabledAt(0, bEnable);
            border01Button.setEnabledAt(1, bEnable);
            border01Button.setEnabledAt(2, bEnable);
            border01Button.setEnabledAt(4, bEnable);
            border01Button.setEnabledAt(5, bEnable);
            border02Button.setEnabledAt(0, bEnable);
            border02Button.setEnabledAt(1, bEnable);
        }

        border01Button.clearSelection();
        border02Button.clearSelection();

        // After clearing, a mask of 0 leaves every item unselected.
        if(nState == 0) return;

        // Single bits select single items, matching toBorderMask: bit 2 is first-group item 5
        // (index 4), and bit 1 is second-group item 7 (index 0).
        if(getFlag(nState, 2))
            border01Button.setSelection(4);
        if(getFlag(nState, 8))
            border01Button.setSelection(5);

        if(getFlag(nState, 1))
            border02Button.setSelection(0);
        if(getFlag(nState, 4))
            border02Button.setSelection(1);
        if(getFlag(nState, 32))
            border02Button.setSelection(2);
        if(getFlag(nState, 16))
            border02Button.setSelection(3);
        if(getFlag(nState, 64))
            border02Button.setSelection(4);
        if(getFlag(nState, 128))
            border02Button.setSelection(5);

        // Combined masks also select the group items: 63 is all six sides, 15 is the low four and
        // 48 is the two high bits, e.g. mask 63 selects indexes 0, 1 and 2 as well.
        if((nState & 63) == 63)
            border01Button.setSelection(0);
        if((nState & 15) == 15)
            border01Button.setSelection(1);
        if((nState & 48) == 48)
            border01Button.setSelection(2);

        return;
    }

    public void setBorderStyleOff(int nItem) {
        // Turning a border off sends only the mask; the line settings are not used.
        SheetOperations.getInstance().setStyleIndex(toBorderMask(nItem));
    }

    public void setBorderStyleOn(int nItem) {

        int nMASK = toBorderMask(nItem);

        // Modify
        lineColor = tableLineButton.getLineColor();
        lineWidth = tableLineButton.getLineWidth();
        SheetOperations.getInstance().setCellRange(nMASK, lineStyle, lineColor, lineWidth);
    }

    // Maps a border button item to its border mask.
    private static int toBorderMask(int nItem) {
        int nMask = 1;
        switch(nItem - 1){
            case 0:  nMask = 63;  break;
            case 1:  nMask = 15;  break;
            case 2:  nMask = 48;  break;
            case 4:  nMask = 2;   break;
            case 5:  nMask = 8;   break;
            case 6:               break;
            case 7:  nMask = 4;   break;
            case 8:  nMask = 32;  break;
            case 9:  nMask = 16;  break;
            case 10: nMask = 64;  break;
            case 11: nMask = 128; break;
            default: nMask = 0;   break;
        }
        return nMask;
    }

    private static boolean getFlag(int var, int mask){
        return (var & mask) != 0;
    }

    public EV.GUI_BORDER_EVENT getBorderProperty() {
        return EvInterface.getInterface().IGetBorderProperty();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // hide control buttons
    ///////////////////////////////////////////////////////////////////////////////
    private void hideUnsupportedBorders() {
        // Items are re-enabled first so that a selection change can switch them back on; they are
        // disabled again while a whole row or column is selected.
        border01Button.setEnabledAt(0, true);
        border01Button.setEnabledAt(2, true);
        border02Button.setEnabledAt(2, true);
        border02Button.setEnabledAt(3, true);

        // Casts docFrame to SheetActivity2; refresh calls this only when docType is 2.
        if(((SheetActivity2)docFrame).isWholeRowSelected() || ((SheetActivity2)docFrame).isWholeColumnSelected()){
            border01Button.setEnabledAt(0, false);
            border01Button.setEnabledAt(2, false);
            border02Button.setEnabledAt(2, false);
            border02Button.setEnabledAt(3, false);
        }
    }

    /**
     * Inverse of the sheet mapping in onStyleChanged; it returns a 0-based line button index, or
     * -1 for an unmapped style.
     */
    private static int mapBorderStyle(int pureStyle) {
        switch(pureStyle) {
            case 1: return 0;
            case 4: return 2;
            case 9: return 4;
            case 2: return 9;
            case 5: return 10;
            case 3: return 3;
            case 13: return 12;
            case 10: return 7;
            case 8: return 8;
            case 7: return 1;
            case 11: return 5;
            case 6: return 11;
            case 12: return 6;
            default:
                return -1;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // further controls
    ///////////////////////////////////////////////////////////////////////////////
    private void updateControls() {
        // update background color button
        if (getFlag(borderEvent.nColorMask, 65536)) {
            colorButton.selectColor(Color.TRANSPARENT, false);
        } else {
            colorButton.selectColor(borderEvent.nCellColor, false);
        }

        if(tableLineButton != null){
            tableLineButton.applyColor(borderEvent.nBorderLeftColor);
            tableLineButton.setWidthValue(borderEvent.nBorderWidth/20f);
        }



        if( 3 == docType ) {
            // For docType 3, arrange controls appear only when the gesture state is 4.
            if(((EvBaseViewerFragment)docFrame).evBaseView.getGestureState() == 4){
                if(arrangePanel != null) {
                    arrangeLabel.setVisibility(View.VISIBLE);
                    arrangePanel.setVisibility(View.VISIBLE);
                }
            } else {
                if(arrangePanel != null){
                    arrangeLabel.setVisibility(View.GONE);
                    arrangePanel.setVisibility(View.GONE);
                }
            }
        } else if ( 29 == docFrame.getDocInfo().docExtType ) {
            border02Button.setEnabledAt(4, false);
            border02Button.setEnabledAt(5, false);
            arrangeLabel.setVisibility(View.GONE);
            arrangePanel.setVisibility(View.GONE);
        }

        // updateState runs only while the arrange panel is visible.
        if(arrangePanel != null && arrangePanel.getVisibility() == View.VISIBLE)
            arrangePanel.updateState();
    }

    @Override
    public void refreshLabels() {
        // Before the views exist the labels are null, so nothing is reset.
        if(viewCreated == false) return;
        super.refreshLabels();

        if(tableLineButton != null)
            tableLineButton.resetSelections();
        if(arrangePanel != null)
            arrangePanel.releaseButtons();
        
        fillLabel.setText(ResourceIds.StringIds.dm_fill);
        lineLabel.setText(ResourceIds.StringIds.dm_line);
        borderLabel.setText(ResourceIds.StringIds.dm_border);
        arrangeLabel.setText(ResourceIds.StringIds.dm_arrange);
    }

    public void updateColorAndLine(boolean bIschangingRecentColor, int colorType, int color) {
        if(bIschangingRecentColor)
            colorButton.updateRecentColors();
        // The color is applied only when the update is for this button's color type (12 or 14).
        if (colorType == colorButton.getType()) {
            colorButton.selectColor(color, true);
        }

        if(tableLineButton != null){
            tableLineButton.refreshColorType(bIschangingRecentColor, colorType, color);
        }
    }
}
