/*
 * Hosts the list-format controls inflated from one layout: a none button, four image-button groups
 * and a start-number wheel. ListStyleHandler drives selections through the package helpers here,
 * and the none button is handled by its own listener. Styles reach the editor through
 * EditorApi.applyListType, with the kind codes used as 0 for bullets, 1 for numbering, 2 for
 * multi-level and 3 for none. setPanelKitIndent must be called before any selection, because both
 * paths refresh indentPanel.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * A UI panel for selecting and configuring list formats.
 * Supports bullet lists, numbering (two variants), multi-level lists,
 * and list start number.
 */
public class PanelKitList extends LinearLayout implements
        E.EV_BULLET_NUMBERING, E.EV_DOCTYPE, E.EV_WORD_BULLET_TYPE {

    /**
     * These equal the message codes 1 to 5 that ListStyleHandler switches on.
     */
    private final int bulletPanelType = 1;
    private final int numberingPanelType = 2;
    private final int numberingPanel2Type = 3;
    private final int multiLevelPanelType = 4;
    private final int startNumberPanelType = 5;

    /**
     * Holds the last bullet state read from the editor; it is refreshed by
     * setListStartNumberEnable(true) and by setListStartNumber.
     */
    public EV.BULLET_TYPE bulletType;

    public ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
    public Handler handler;
    public DocumentBaseFragment baseFrame = null;
    public int panelType = 0;
    /**
     * Value 3 sends numbering through EvInterface.IBulletNumbering instead of EditorApi.
     */
    public int listMode;
    PanelKitIndent indentPanel;
    public ImageButton noneButton;
    public PanelButtonImage bulletButton;
    public PanelButtonImage numberingButton;
    public PanelButtonImage numberingButton2;
    public PanelButtonImage multiLevelButton;
    public WheelButton startNumberButton;
    private final int startNumberMin = 1;
    private final int startNumberMax = 100;

    /**
     * Works as a toggle. When unselected, a click clears every list button, applies kind 3 and
     * marks itself selected. When already selected, a click only deselects it.
     */
    public View.OnClickListener noneClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {

            if (v.getId() == ResourceIds.Id.ibtnNone) {
                if (!v.isSelected()) {
                    setListStartNumberEnable(false);
                    bulletButton.clearSelection();
                    numberingButton.clearSelection();
                    numberingButton2.clearSelection();
                    multiLevelButton.clearSelection();

                    EditorApi editorApi = EditorApi.getInstance();
                    editorApi.applyListType(3, 0);
                    v.setSelected(true);
                    indentPanel.updateFromEditor();
                    return;
                }

                // Deselecting sends nothing to the editor; only the button state changes.
                v.setSelected(false);
            }
        }
    };

    /**
     * Both tables are read at position - 1, so positions must be 1 to 8 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] bulletValues = new int[8];
    public int[] numberingValues = new int[8];

    static void disableListStartNumber(PanelKitList list) {
        list.setListStartNumberEnable(false);
    }

    public void setStyleType(ControlStyles.DocumentType styleType) {
        this.styleType = styleType;
    }

    /**
     * The casts need the layout to contain these ids with these view types.
     */
    public PanelKitList(Context context, AttributeSet attr) {
        super(context, attr);
        ((LayoutInflater) getContext().getSystemService("layout_inflater"))
                .inflate(ResourceIds.Layout2.edit_panel_kit_list, this, true);

        noneButton = (ImageButton) findViewById(ResourceIds.Id.ibtnNone);
        bulletButton = (PanelButtonImage) findViewById(ResourceIds.Id.fontParaListBullet);
        numberingButton = (PanelButtonImage) findViewById(ResourceIds.Id.fontParaListNumbering);
        numberingButton2 = (PanelButtonImage) findViewById(ResourceIds.Id.fontParaListNumbering2);
        multiLevelButton = (PanelButtonImage) findViewById(ResourceIds.Id.fontParaListMultiLevel);
        startNumberButton = (WheelButton) findViewById(ResourceIds.Id.fontParaList_start_number);
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    /**
     * Enabling reads the editor's bullet state and shows its nOutlineNumer. Disabling resets the
     * wheel to 1.
     */
    public void setListStartNumberEnable(boolean enable) {

        if (enable) {
            bulletType = EvInterface.getInterface().IGetBulletType_Editor();
            startNumberButton.setEnabled(true);
            startNumberButton.selectIntValue(bulletType.nOutlineNumer, false);
        } else {
            startNumberButton.setEnabled(false);
            startNumberButton.selectIntValue(1, false);
        }
    }

    /**
     * Reuses the mode and type of the editor's first bullet item, so only the start number
     * changes.
     */
    final void setListStartNumber(int startNumber) {
        bulletType = EvInterface.getInterface().IGetBulletType_Editor();

        EditorApi editorApi = EditorApi.getInstance();
        editorApi.applyBulletItem(bulletType.sBulletItem[0].nBulletItemMode, bulletType.sBulletItem[0].nBulletItemType, startNumber);
    }

    public void setPanelKitIndent(PanelKitIndent panel) {
        this.indentPanel = panel;
    }

    // Applies the numbering style at the given 1-based position
    static void applyNumbering(PanelKitList list, int position) {
        new StringBuilder("setListNumber:").append(position).append(",true");
        DebugGuards.trace();
        // Panel type 12 keeps the start number disabled here as well.
        if (list.panelType == 12) {
            list.setListStartNumberEnable(false);
        } else {
            list.setListStartNumberEnable(true);
        }
        if (list.listMode == 3) {
            int numberingValue = list.numberingValues[position - 1];
            EvInterface.getInterface().IBulletNumbering(1, numberingValue, 1, 1, 1, ResourceIds.Color2.color_black, 100);
            return;
        }
        // Position 2 applies numberingValues[1] with kind 1.
        EditorApi.getInstance().applyListType(1, list.numberingValues[position - 1]);
    }
}
