package com.privenex.polarisoffice6.panel;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * What the format panels of a document share: the line styles of the line panel, the tab the user
 * selected, and the paragraph and shape commands the panels send to the engine.
 */
public class PanelHost {

    /** tab of the open panel (-1: none) */
    public int selected = -1;

    /** dash type, width (pt) and colour of the line style presets */
    public final int[] lineDashTypes = { 0, 1, 2, 3, 4, 5, 0, 1, 2, 0 };
    public final int[] lineWidths = { 1, 1, 1, 2, 2, 2, 3, 3, 3, 6 };
    public final int[] lineColors = { 0x000000, 0x000000, 0x000000, 0x1f497d, 0x1f497d, 0x1f497d, 0x4f81bd, 0x4f81bd, 0x4f81bd, 0xc0504d };

    /** shape properties: 43 begin arrow, 44 end arrow */
    public static final int PROPERTY_BEGIN_ARROW = 43;
    public static final int PROPERTY_END_ARROW = 44;

    public final void sendCommand(int property, int value) {
        applyShapeProperty(property, value);
    }

    /** sets a line property (arrow heads) of the selected shape */
    public static void applyShapeProperty(int property, int value) {
        EvInterface evInterface = EvInterface.getInterface();
        EV.SHAPE_PROPERTY shape = evInterface.EV().new SHAPE_PROPERTY();
        shape.stLineStyle = evInterface.IGetShapeLineStyleInfo();
        if (property == PROPERTY_BEGIN_ARROW)
            shape.stLineStyle.stArrow.nBeginType = value;
        else if (property == PROPERTY_END_ARROW)
            shape.stLineStyle.stArrow.nEndType = value;
        else
            return;
        shape.nShapeFormatSelector = 8;
        evInterface.ISetShapeProperty(0, true, shape);
    }

    /** fill transparency of the selected shape (0..100) */
    public static int getTransparencyValue() {
        return EvInterface.getInterface().IGetShapeFillInfo().nSolidTransparency;
    }

    /** 1 increases the indent of the selected paragraphs, 0 decreases it */
    public static void applyIndentCommand(int direction) {
        EvInterface.getInterface().IIndentation(direction);
    }

    /**
     * Sets the paragraph margins that mask names: 64 left margin, 128 right margin, 32 first line.
     */
    public static void sendParaCommand(int mask, int left, int right, int firstLine) {
        EvInterface evInterface = EvInterface.getInterface();
        EV.PARAATT_INFO para = evInterface.IGetParaAttInfo_Editor();
        para.a_MaskAtt = mask;
        if ((mask & 64) != 0)
            para.a_LeftMargineValue = left;
        if ((mask & 128) != 0)
            para.a_RightMarginValue = right;
        if ((mask & 32) != 0)
            para.a_FirstLineValue = firstLine;
        para.a_Undo = 1;
        evInterface.ISetParaAttribute(para);
    }

    /** line spacing of the selected paragraphs: type (0 single, 4 multiple) and value */
    public static void open(int type, int spacing, int value) {
        EvInterface evInterface = EvInterface.getInterface();
        EV.PARAATT_INFO para = evInterface.IGetParaAttInfo_Editor();
        para.a_MaskAtt = 0x100;
        para.a_LineSpace = spacing;
        para.a_LineSpaceValue = type != 0 ? type : value;
        para.a_Undo = 1;
        evInterface.ISetParaAttribute(para);
    }
}
