/*
 * Turns quick conditional-formatting choices and edited rule lists into the engine's rule records,
 * and reads the engine's current rule list back into SheetFormat objects. applyFormat reduces a
 * two-level (type, index) choice to one flat preset number. It fills a single rule record for the
 * target CellRange through createRule and submits it as a one-item list with ISetSheetEditCF.
 * getCurrentSheet copies the list returned by IGetSheetEditCF field by field into the shared
 * cache. applySheets does the reverse copy for a whole array and writes back every per-rule field
 * that getCurrentSheet reads. All engine access goes through the inherited evInterface, and each
 * submission sets the list size, the list and nEditOption on one info object before it calls
 * ISetSheetEditCF.
 */
package com.privenex.share.format;

import com.privenex.office.evengine.EV;
import com.privenex.e.a.sheet.CellRange;

/**
 * Final and package-private, so other code reaches it through its SheetDataHelper supertype or
 * from within com.privenex.share.format.
 */
final class SheetCfBridge extends SheetDataHelper {
    /**
     * The single SheetInfo that getCurrentSheet refills and returns on every call, so a caller
     * that keeps an earlier result sees it overwritten by the next call; its rules array is
     * replaced each time rather than resized.
     */
    private SheetInfo cache = new SheetInfo();

    @Override
    public final void applyFormat(CfAction action, CellRange range) {
        // -1 means no preset. It stays -1 for an unknown type, for an index outside the list of
        // its type, and for a date rule with empty text, and in each of these cases the method
        // returns without touching the engine.
        int index = -1;
        switch (action.type) {
            case 0:
                // Type 0 indexes keep their own numbers, 0 to 6, and lead to the first group of
                // the second switch.
                switch (action.index) {
                    case 0:
                        index = 0;
                        break;
                    case 1:
                        index = 1;
                        break;
                    case 2:
                        index = 2;
                        break;
                    case 3:
                        index = 3;
                        break;
                    case 4:
                        index = 4;
                        break;
                    case 5:
                        // a date rule needs a time period text
                        if (action.text.length() > 0) {
                            // Empty text leaves index at -1, so no rule is sent; a null text
                            // throws NullPointerException on length() instead of being skipped.
                            index = 5;
                        }
                        break;
                    case 6:
                        index = 6;
                        break;
                }
                break;
            case 1:
                // Type 1 adds 7 to the index. For example, index 3 becomes 10, the ranking rule
                // with bBottom and bPercent both true.
                switch (action.index) {
                    case 0:
                        index = 7;
                        break;
                    case 1:
                        index = 8;
                        break;
                    case 2:
                        index = 9;
                        break;
                    case 3:
                        index = 10;
                        break;
                    case 4:
                        index = 11;
                        break;
                    case 5:
                        index = 12;
                        break;
                }
                break;
            case 2:
                // Type 2 adds 13 and covers twelve bar presets: indexes 0 to 5 give bars with
                // bGradiant true, and indexes 6 to 11 give the same six colours with bGradiant
                // false.
                switch (action.index) {
                    case 0:
                        index = 13;
                        break;
                    case 1:
                        index = 14;
                        break;
                    case 2:
                        index = 15;
                        break;
                    case 3:
                        index = 16;
                        break;
                    case 4:
                        index = 17;
                        break;
                    case 5:
                        index = 18;
                        break;
                    case 6:
                        index = 19;
                        break;
                    case 7:
                        index = 20;
                        break;
                    case 8:
                        index = 21;
                        break;
                    case 9:
                        index = 22;
                        break;
                    case 10:
                        index = 23;
                        break;
                    case 11:
                        index = 24;
                        break;
                }
                break;
            case 3:
                // Type 3 adds 25 and gives twelve colour scale presets. Indexes 0 to 5 also set a
                // middle point, and indexes 6 to 11 set only minimum and maximum colours.
                switch (action.index) {
                    case 0:
                        index = 25;
                        break;
                    case 1:
                        index = 26;
                        break;
                    case 2:
                        index = 27;
                        break;
                    case 3:
                        index = 28;
                        break;
                    case 4:
                        index = 29;
                        break;
                    case 5:
                        index = 30;
                        break;
                    case 6:
                        index = 31;
                        break;
                    case 7:
                        index = 32;
                        break;
                    case 8:
                        index = 33;
                        break;
                    case 9:
                        index = 34;
                        break;
                    case 10:
                        index = 35;
                        break;
                    case 11:
                        index = 36;
                        break;
                }
                break;
            case 4:
                // Type 4 does not map to consecutive numbers: indexes 0, 1 and 2 become 37, 48 and
                // 53, the only icon set numbers the second switch handles.
                switch (action.index) {
                    case 0:
                        index = 37;
                        break;
                    case 1:
                        index = 48;
                        break;
                    case 2:
                        index = 53;
                        break;
                }
                break;
            case 5:
                // Type 5 maps to 57 and 58. Their rules carry only the target range and differ in
                // the nEditOption they set.
                switch (action.index) {
                    case 0:
                        index = 57;
                        break;
                    case 1:
                        index = 58;
                        break;
                }
                break;
            default:
                // Reached for any type outside 0 to 5; the assignment only restates the starting
                // value.
                index = -1;
        }

        // Stops before any engine call, so an unmatched choice changes nothing and raises no
        // error.
        if (index == -1) return;

        // Numeric inputs become formula text, e.g. value 100 gives "100" and -5 gives "-5". cond2
        // is read only by preset 2, the one preset that fills both formula fields.
        String cond1 = Integer.toString(action.value);
        String cond2 = Integer.toString(action.extraValue);
        // Text is read only by presets 4, 5 and 6: preset 4 uses it as a formula, preset 5 as a
        // time period and preset 6 as a switch between two rule types.
        String text = action.text;

        // The info object is fetched before the rule is built because presets 57 and 58 overwrite
        // its nEditOption inside the switch below.
        EV.SHEET_EDIT_CFS_INFO cfsInfo = evInterface.EV().getSheetEditCFSInfo();
        // The size of 1 matches the one-element pCFList assigned after the switch.
        cfsInfo.nCfListSize = 1;
        // Default edit option for every preset. Assigning it after the switch would undo the
        // values 4 and 3 that presets 57 and 58 set.
        cfsInfo.nEditOption = 1;

        EV.SHEET_EDIT_C_F cf = null;
        switch (index) {
            // 셀 강조 규칙
            case 0:
                // Presets 0 to 3 share eRuleType 3 and the same colours and differ only in
                // nOperatorType. Presets 0, 1 and 3 take one bound from action.value, and preset 2
                // takes two.
                cf = createRule(range);
                cf.eRuleType = 3;
                // The operator number is passed to the engine unchanged; it is the only field that
                // tells presets 0 to 3 apart.
                cf.containFormatOptionProperty.nOperatorType = 262;
                cf.containFormatOptionProperty.szCFRuleFormula1 = cond1;
                // Presets 0 to 12 all use border colour 0 together with the same fill and text
                // colours, whichever property group they write to.
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 1:
                cf = createRule(range);
                cf.eRuleType = 3;
                cf.containFormatOptionProperty.nOperatorType = 264;
                cf.containFormatOptionProperty.szCFRuleFormula1 = cond1;
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 2:
                cf = createRule(range);
                cf.eRuleType = 3;
                cf.containFormatOptionProperty.nOperatorType = 258;
                cf.containFormatOptionProperty.szCFRuleFormula1 = cond1;
                // The second bound comes from action.extraValue, e.g. value 10 and extraValue 20
                // give the formula texts "10" and "20".
                cf.containFormatOptionProperty.szCFRuleFormula2 = cond2;
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 3:
                cf = createRule(range);
                cf.eRuleType = 3;
                cf.containFormatOptionProperty.nOperatorType = 261;
                cf.containFormatOptionProperty.szCFRuleFormula1 = cond1;
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 4:
                cf = createRule(range);
                // Preset 4 differs from presets 0 to 3 in eRuleType 7 and in taking its formula
                // from action.text, so the action's numeric fields are not read for this rule.
                cf.eRuleType = 7;
                cf.containFormatOptionProperty.nOperatorType = 259;
                cf.containFormatOptionProperty.szCFRuleFormula1 = text;
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 5:
                cf = createRule(range);
                // Preset 5 sets no operator or formula, only the time period text, which the first
                // switch has already required to be non-empty.
                cf.eRuleType = 16;
                cf.containFormatOptionProperty.szCFRuleTimePeriod = text;
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 6:
                cf = createRule(range);
                // The text picks the rule type: exactly "0" gives 9, and any other string,
                // including an empty one, gives 18. A null text throws here. The colours go into
                // dupUniqueProperty, not containFormatOptionProperty.
                if (text.equals("0")) {
                    cf.eRuleType = 9;
                } else {
                    cf.eRuleType = 18;
                }
                cf.dupUniqueProperty.nBorderColor = 0;
                cf.dupUniqueProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.dupUniqueProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;


            // 상위/하위 규칙
            case 7:
                cf = createRule(range);
                // Presets 7 to 10 all use eRuleType 17 and cover the four combinations of bBottom
                // and bPercent: preset 7 sets neither, 8 sets only bPercent, 9 sets only bBottom,
                // and 10 sets both.
                cf.eRuleType = 17;
                // The rank equals action.value itself, since parsing the string made from an int
                // gives back the same int, e.g. 10 becomes "10" and then 10.
                cf.top10Property.nRank = Integer.parseInt(cond1);
                cf.top10Property.bBottom = false;
                cf.top10Property.bPercent = false;
                cf.top10Property.nBorderColor = 0;
                cf.top10Property.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.top10Property.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 8:
                cf = createRule(range);
                cf.eRuleType = 17;
                cf.top10Property.nRank = Integer.parseInt(cond1);
                cf.top10Property.bBottom = false;
                cf.top10Property.bPercent = true;
                cf.top10Property.nBorderColor = 0;
                cf.top10Property.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.top10Property.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 9:
                cf = createRule(range);
                cf.eRuleType = 17;
                cf.top10Property.nRank = Integer.parseInt(cond1);
                cf.top10Property.bBottom = true;
                cf.top10Property.bPercent = false;
                cf.top10Property.nBorderColor = 0;
                cf.top10Property.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.top10Property.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 10:
                cf = createRule(range);
                cf.eRuleType = 17;
                cf.top10Property.nRank = Integer.parseInt(cond1);
                cf.top10Property.bBottom = true;
                cf.top10Property.bPercent = true;
                cf.top10Property.nBorderColor = 0;
                cf.top10Property.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.top10Property.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 11:
                cf = createRule(range);
                // Presets 11 and 12 use eRuleType 1 and differ only in bAboveAverage, which is
                // true for 11 and false for 12. Both keep nStdDev 0 and bEqualAverage false.
                cf.eRuleType = 1;
                cf.aboveAverageProperty.nStdDev = 0;
                cf.aboveAverageProperty.bAboveAverage = true;
                cf.aboveAverageProperty.bEqualAverage = false;
                cf.aboveAverageProperty.nBorderColor = 0;
                cf.aboveAverageProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.aboveAverageProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 12:
                cf = createRule(range);
                cf.eRuleType = 1;
                cf.aboveAverageProperty.nStdDev = 0;
                cf.aboveAverageProperty.bAboveAverage = false;
                cf.aboveAverageProperty.bEqualAverage = false;
                cf.aboveAverageProperty.nBorderColor = 0;
                cf.aboveAverageProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.aboveAverageProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;

            // 데이터 막대
            case 13:
                cf = createRule(range);
                // Bar presets 13 to 24 share eRuleType 8, min type 3, max type 2, bShowValue true,
                // bDrawBorder false, bRTL false, red negative fill and border, and negative axis
                // colour 0xff000000. Only nFillColor and bGradiant vary between them.
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                // The fill colours repeat in the same order for presets 19 to 24 with bGradiant
                // false, so preset n + 6 is the non-gradient twin of preset n; for example, 19
                // pairs with 13.
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xff648fc6; // blue
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 14:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xff63c384; // green
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 15:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xffff545a; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 16:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xffffb629; // orange
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 17:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xff008aef; // light blue
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 18:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xffd6007a; // purple
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 19:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                // bGradiant false is the only field that separates this preset from preset 13.
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xff648fc6; // blue
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 20:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xff63c384; // green
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 21:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xffff545a; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 22:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xffffb629; // orange
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 23:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xff008aef; // light blue
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            case 24:
                cf = createRule(range);
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                cf.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                cf.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.databarCustomAttr.nFillColor = 0xffd6007a; // purple
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xffff0000; // red
                cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xff000000;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            // 색조
            case 25:
                cf = createRule(range);
                // Presets 25 to 30 are three-point scales with mid type 6 and mid value "50", and
                // with the same min type 3 and max type 2 as the bars. Each even-numbered preset
                // swaps the min and max colours of the preset before it, e.g. 26 is 25 reversed.
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xff63be7b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xffffee9c;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xfff8696b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50"; // middle is 50%
                break;
            case 26:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xfff8696b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xffffee9c;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xff63be7b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50"; // middle is 50%
                break;
            case 27:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xff63be7b;
                // Presets 27 to 30 use 0xffffffff for the middle point, where 25 and 26 use
                // 0xffffee9c.
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xffffffff;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xfff8696b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50"; // middle is 50%
                break;
            case 28:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xfff8696b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xffffffff;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xff63be7b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50"; // middle is 50%
                break;
            case 29:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xff5a8bc6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xffffffff;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xfff8696b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50"; // middle is 50%
                break;
            case 30:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xfff8696b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xffffffff;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xff5a8bc6;
                cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50"; // middle is 50%
                break;
            case 31:
                cf = createRule(range);
                cf.eRuleType = 4;
                // Presets 31 to 36 are two-point scales that assign no mid type, mid colour or mid
                // value. They pair up the same way, with each even preset reversing the colours of
                // the odd one before it, e.g. 32 is 31 reversed.
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xffffffff;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xfff8696b;
                break;
            case 32:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xfff8696b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xffffffff;
                break;
            case 33:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xff63be7b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xffffffff;
                break;
            case 34:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xffffffff;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xff63be7b;
                break;
            case 35:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xff63be7b;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xffffee9c;
                break;
            case 36:
                cf = createRule(range);
                cf.eRuleType = 4;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xffffee9c;
                cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xff63be7b;
                break;

            // 기호 모음
            case 37:
                cf = createRule(range);
                // Icon set presets share eRuleType 12, bShowValue true and type 5 for each
                // threshold. They differ in how many thresholds they fill (two for 37, three for
                // 48, four for 53) and in the bIconsetGte flag and nIconType they set.
                cf.eRuleType = 12;
                // Preset 37 sets only bIconsetGte2, 48 only bIconsetGte3 and 53 only bIconsetGte4;
                // no preset here assigns bIconsetGte1 or bIconsetReverse.
                cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                // The thresholds are evenly spaced below 100: two values near thirds, three in
                // quarters (100 / 4 = 25 gives 25, 50, 75) and four in fifths (20, 40, 60, 80).
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "33";
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "67";
                // Each icon preset has its own nIconType, 513, 525 or 528, passed through as a
                // plain number with no check.
                cf.cellValueBaseProperty.iconsetCustomAttr.nIconType = 513;
                break;
            case 48:
                cf = createRule(range);
                cf.eRuleType = 12;
                cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "25";
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "50";
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "75";
                cf.cellValueBaseProperty.iconsetCustomAttr.nIconType = 525;
                break;
            case 53:
                cf = createRule(range);
                cf.eRuleType = 12;
                cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "20";
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "40";
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "60";
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = "80";
                cf.cellValueBaseProperty.iconsetCustomAttr.nIconType = 528;
                break;

            // 새 규칙 만들기
            case 57:
                // Presets 57 and 58 fill only the target range through createRule. Instead of
                // setting rule fields, they change nEditOption on the shared info object: 4 for
                // preset 57 and 3 for preset 58.
                cf = createRule(range);
                cfsInfo.nEditOption = 4;
                break;
            case 58:
                cf = createRule(range);
                cfsInfo.nEditOption = 3;
                break;
        }

        // without a rule of its own, the engine's current rule is sent back
        if (cf == null) {
            cf = evInterface.EV().getSheetEditCF();
        }

        // A fresh one-element array holds the rule, which agrees with the list size of 1 set
        // before the switch.
        cfsInfo.pCFList = new EV.SHEET_EDIT_C_F[1];
        cfsInfo.pCFList[0] = cf;

        // Sends the single rule, the list size and the chosen edit option in one call; nothing is
        // returned or checked afterwards.
        evInterface.ISetSheetEditCF(cfsInfo);
    }

    @Override
    public final int getSheetCount() {
        return evInterface.IBrGetFlag(259);
    }

    /**
     * Fetches the record returned by getSheetEditCF, copies the eight range fields from cellRange
     * onto its tCFtargetRuleRange, and returns that same record for the caller to fill. Every
     * preset in applyFormat starts here, and a null cellRange throws NullPointerException at the
     * first copy.
     */
    private EV.SHEET_EDIT_C_F createRule(CellRange cellRange) {
        EV.SHEET_EDIT_C_F cf = evInterface.EV().getSheetEditCF();
        // The fields are copied one to one with no ordering check, so a CellRange with row1
        // greater than row2 reaches the engine as given.
        cf.tCFtargetRuleRange.nRow1 = cellRange.row1;
        cf.tCFtargetRuleRange.nCol1 = cellRange.col1;
        cf.tCFtargetRuleRange.nRow2 = cellRange.row2;
        cf.tCFtargetRuleRange.nCol2 = cellRange.col2;
        cf.tCFtargetRuleRange.nLeft = cellRange.left;
        cf.tCFtargetRuleRange.nTop = cellRange.top;
        cf.tCFtargetRuleRange.nRight = cellRange.right;
        cf.tCFtargetRuleRange.nBottom = cellRange.bottom;
        return cf;
    }

    @Override
    public final SheetInfo getCurrentSheet() {
        EV.SHEET_EDIT_CFS_INFO cfsInfo = evInterface.IGetSheetEditCF();
        // ruleCount comes from nCfListSize, while the rules array length follows pCFList.length;
        // the two are copied separately, so code that reads the result should not derive one from
        // the other.
        cache.ruleCount = cfsInfo.nCfListSize;
        cache.averageValue = cfsInfo.nAverageValue;
        cache.deleteRuleIndex = cfsInfo.nDeleteRuleIndex;
        cache.editOption = cfsInfo.nEditOption;
        cache.wholeSheetRules = cfsInfo.bDisplayRuleInfoByWholeSheet;
        // A new array is made on each call. An empty pCFList yields a zero-length rules array and
        // the loop does not run, while a null pCFList throws here.
        cache.rules = new SheetFormat[cfsInfo.pCFList.length];
        for (int i = 0; i < cfsInfo.pCFList.length; i++) {
            // Every sub-object is created before any field is copied, so each returned SheetFormat
            // has a non-null targetRange, a cellValueBase with all three of its parts, and all
            // five rule parts. applySheets dereferences all of these when the array is sent back.
            cache.rules[i] = new SheetFormat();
            cache.rules[i].targetRange = new CellRange();
            // The range fields map one to one, e.g. nRow1 to row1 and nLeft to left. The order
            // differs from createRule, but each value lands in its own counterpart.
            cache.rules[i].targetRange.row1 = cfsInfo.pCFList[i].tCFtargetRuleRange.nRow1;
            cache.rules[i].targetRange.row2 = cfsInfo.pCFList[i].tCFtargetRuleRange.nRow2;
            cache.rules[i].targetRange.col1 = cfsInfo.pCFList[i].tCFtargetRuleRange.nCol1;
            cache.rules[i].targetRange.col2 = cfsInfo.pCFList[i].tCFtargetRuleRange.nCol2;
            cache.rules[i].targetRange.left = cfsInfo.pCFList[i].tCFtargetRuleRange.nLeft;
            cache.rules[i].targetRange.right = cfsInfo.pCFList[i].tCFtargetRuleRange.nRight;
            cache.rules[i].targetRange.top = cfsInfo.pCFList[i].tCFtargetRuleRange.nTop;
            cache.rules[i].targetRange.bottom = cfsInfo.pCFList[i].tCFtargetRuleRange.nBottom;
            // Rule type, stop flag and range text are copied for every rule whatever its type, and
            // so are all the property groups below. Fields unrelated to the rule type therefore
            // hold whatever the engine reports.
            cache.rules[i].ruleType = cfsInfo.pCFList[i].eRuleType;
            cache.rules[i].stopIfTrue = cfsInfo.pCFList[i].bStopIfTrue;
            cache.rules[i].rangeText = cfsInfo.pCFList[i].pRangeText;
            cache.rules[i].cellValueBase = new CellFormats();
            cache.rules[i].cellValueBase.colorScale = new CellFormat();
            cache.rules[i].cellValueBase.dataBar = new FontFormat();
            cache.rules[i].cellValueBase.iconSet = new BorderFormat();
            cache.rules[i].containRule = new ColorFormat();
            cache.rules[i].top10Rule = new ProtectFormat();
            cache.rules[i].averageRule = new FlagFormat();
            cache.rules[i].duplicateRule = new RangeFormat();
            cache.rules[i].expressionRule = new NumberFormat();


            // All nine colour scale fields are copied, including the mid type, mid colour and mid
            // value that the two-point presets of applyFormat do not assign.
            cache.rules[i].cellValueBase.colorScale.minColor = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
            cache.rules[i].cellValueBase.colorScale.midColor = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
            cache.rules[i].cellValueBase.colorScale.maxColor = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor;
            cache.rules[i].cellValueBase.colorScale.minType = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
            cache.rules[i].cellValueBase.colorScale.midType = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
            cache.rules[i].cellValueBase.colorScale.maxType = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;
            cache.rules[i].cellValueBase.colorScale.minValue = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
            cache.rules[i].cellValueBase.colorScale.midValue = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
            cache.rules[i].cellValueBase.colorScale.maxValue = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;

            // The bar copy includes nAxisColor, nAxisType and nBorderColor, which applyFormat
            // never assigns but applySheets writes back.
            cache.rules[i].cellValueBase.dataBar.drawBorder = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder;
            cache.rules[i].cellValueBase.dataBar.gradient = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant;
            cache.rules[i].cellValueBase.dataBar.rightToLeft = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL;
            cache.rules[i].cellValueBase.dataBar.sameAsPositiveBorder = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;
            cache.rules[i].cellValueBase.dataBar.sameAsPositiveFill = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;
            cache.rules[i].cellValueBase.dataBar.showValue = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue;
            cache.rules[i].cellValueBase.dataBar.axisColor = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor;
            cache.rules[i].cellValueBase.dataBar.axisType = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType;
            cache.rules[i].cellValueBase.dataBar.borderColor = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor;
            cache.rules[i].cellValueBase.dataBar.maxType = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;
            cache.rules[i].cellValueBase.dataBar.minType = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType;
            cache.rules[i].cellValueBase.dataBar.fillColor = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor;
            cache.rules[i].cellValueBase.dataBar.negativeAxisColor = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
            cache.rules[i].cellValueBase.dataBar.negativeBorderColor = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
            cache.rules[i].cellValueBase.dataBar.negativeFillColor = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;
            cache.rules[i].cellValueBase.dataBar.minValue = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin;
            cache.rules[i].cellValueBase.dataBar.maxValue = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax;

            // The icon set fields keep the engine's numbering: nCfvoType1 to 4 become valueType1
            // to 4, bIconsetGte1 to 4 become greaterOrEqual1 to 4, and szCFRuleValue1 to 4 become
            // value1 to 4.
            cache.rules[i].cellValueBase.iconSet.iconType = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType;
            cache.rules[i].cellValueBase.iconSet.valueType1 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
            cache.rules[i].cellValueBase.iconSet.valueType2 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
            cache.rules[i].cellValueBase.iconSet.valueType3 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
            cache.rules[i].cellValueBase.iconSet.valueType4 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;
            cache.rules[i].cellValueBase.iconSet.greaterOrEqual1 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
            cache.rules[i].cellValueBase.iconSet.greaterOrEqual2 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
            cache.rules[i].cellValueBase.iconSet.greaterOrEqual3 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
            cache.rules[i].cellValueBase.iconSet.greaterOrEqual4 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;
            cache.rules[i].cellValueBase.iconSet.reverse = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
            cache.rules[i].cellValueBase.iconSet.showValue = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue;
            cache.rules[i].cellValueBase.iconSet.value1 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
            cache.rules[i].cellValueBase.iconSet.value2 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
            cache.rules[i].cellValueBase.iconSet.value3 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
            cache.rules[i].cellValueBase.iconSet.value4 = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;

            // This group carries the operator, both formulas and the time period, so every field
            // that presets 0 to 5 of applyFormat set has a place here.
            cache.rules[i].containRule.operatorType = cfsInfo.pCFList[i].containFormatOptionProperty.nOperatorType;
            cache.rules[i].containRule.borderColor = cfsInfo.pCFList[i].containFormatOptionProperty.nBorderColor;
            cache.rules[i].containRule.fillColor = cfsInfo.pCFList[i].containFormatOptionProperty.nFillColor;
            cache.rules[i].containRule.textColor = cfsInfo.pCFList[i].containFormatOptionProperty.nTextColor;
            cache.rules[i].containRule.formula1 = cfsInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1;
            cache.rules[i].containRule.formula2 = cfsInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2;
            cache.rules[i].containRule.timePeriod = cfsInfo.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod;

            // The ranking fields map across directly: rank stays an int, and bottom and percent
            // stay booleans.
            cache.rules[i].top10Rule.borderColor = cfsInfo.pCFList[i].top10Property.nBorderColor;
            cache.rules[i].top10Rule.fillColor = cfsInfo.pCFList[i].top10Property.nFillColor;
            cache.rules[i].top10Rule.textColor = cfsInfo.pCFList[i].top10Property.nTextColor;
            cache.rules[i].top10Rule.bottom = cfsInfo.pCFList[i].top10Property.bBottom;
            cache.rules[i].top10Rule.percent = cfsInfo.pCFList[i].top10Property.bPercent;
            cache.rules[i].top10Rule.rank = cfsInfo.pCFList[i].top10Property.nRank;

            // The average fields mirror aboveAverageProperty, including nStdDev, which applyFormat
            // always sets to 0.
            cache.rules[i].averageRule.borderColor = cfsInfo.pCFList[i].aboveAverageProperty.nBorderColor;
            cache.rules[i].averageRule.fillColor = cfsInfo.pCFList[i].aboveAverageProperty.nFillColor;
            cache.rules[i].averageRule.textColor = cfsInfo.pCFList[i].aboveAverageProperty.nTextColor;
            cache.rules[i].averageRule.aboveAverage = cfsInfo.pCFList[i].aboveAverageProperty.bAboveAverage;
            cache.rules[i].averageRule.equalAverage = cfsInfo.pCFList[i].aboveAverageProperty.bEqualAverage;
            cache.rules[i].averageRule.stdDev = cfsInfo.pCFList[i].aboveAverageProperty.nStdDev;

            // The duplicate group carries only colours. The expression group adds the text from
            // szCFRuleExpression, which no preset in applyFormat writes.
            cache.rules[i].duplicateRule.borderColor = cfsInfo.pCFList[i].dupUniqueProperty.nBorderColor;
            cache.rules[i].duplicateRule.fillColor = cfsInfo.pCFList[i].dupUniqueProperty.nFillColor;
            cache.rules[i].duplicateRule.textColor = cfsInfo.pCFList[i].dupUniqueProperty.nTextColor;

            cache.rules[i].expressionRule.borderColor = cfsInfo.pCFList[i].expressionProperty.nBorderColor;
            cache.rules[i].expressionRule.fillColor = cfsInfo.pCFList[i].expressionProperty.nFillColor;
            cache.rules[i].expressionRule.textColor = cfsInfo.pCFList[i].expressionProperty.nTextColor;
            cache.rules[i].expressionRule.formula = cfsInfo.pCFList[i].expressionProperty.szCFRuleExpression;


        }
        // Returns the cache even when the loop did not run; cache is set when the object is built
        // and is never reassigned, so the method never returns null.
        return cache;
    }

    @Override
    public final void applySheets(SheetFormat[] sheets) {
        EV.SHEET_EDIT_C_F[] engineSheets;
        // The array is sized from the input, so an empty input submits an empty list with
        // nCfListSize 0.
        engineSheets = new EV.SHEET_EDIT_C_F[sheets.length];
        for (int i = 0; i < sheets.length; i++) {
            SheetFormat sheetFormat = sheets[i];
            // Each rule comes from getNewSheetCF, not from getSheetEditCF, which is the source
            // createRule uses.
            EV.SHEET_EDIT_C_F c_f = evInterface.EV().getNewSheetCF();
            c_f.tCFtargetRuleRange.nRow1 = sheetFormat.targetRange.row1;
            c_f.tCFtargetRuleRange.nCol1 = sheetFormat.targetRange.col1;
            c_f.tCFtargetRuleRange.nRow2 = sheetFormat.targetRange.row2;
            c_f.tCFtargetRuleRange.nCol2 = sheetFormat.targetRange.col2;
            c_f.tCFtargetRuleRange.nLeft = sheetFormat.targetRange.left;
            c_f.tCFtargetRuleRange.nTop = sheetFormat.targetRange.top;
            c_f.tCFtargetRuleRange.nRight = sheetFormat.targetRange.right;
            c_f.tCFtargetRuleRange.nBottom = sheetFormat.targetRange.bottom;
            // The rule type is copied unchanged, with no check against the property groups filled
            // below.
            c_f.eRuleType = sheetFormat.ruleType;
            c_f.bStopIfTrue = sheetFormat.stopIfTrue;
            c_f.pRangeText = sheetFormat.rangeText;

            // Each group below writes back exactly the fields that getCurrentSheet reads for it.
            // An array from getCurrentSheet can therefore be edited and passed here without losing
            // a per-rule field.
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = sheetFormat.cellValueBase.colorScale.minType;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = sheetFormat.cellValueBase.colorScale.midType;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = sheetFormat.cellValueBase.colorScale.maxType;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = sheetFormat.cellValueBase.colorScale.minColor;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = sheetFormat.cellValueBase.colorScale.midColor;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = sheetFormat.cellValueBase.colorScale.maxColor;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin = sheetFormat.cellValueBase.colorScale.minValue;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = sheetFormat.cellValueBase.colorScale.midValue;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax = sheetFormat.cellValueBase.colorScale.maxValue;

            c_f.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = sheetFormat.cellValueBase.dataBar.minType;
            c_f.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = sheetFormat.cellValueBase.dataBar.maxType;
            c_f.cellValueBaseProperty.databarCustomAttr.nFillColor = sheetFormat.cellValueBase.dataBar.fillColor;
            c_f.cellValueBaseProperty.databarCustomAttr.nBorderColor = sheetFormat.cellValueBase.dataBar.borderColor;
            c_f.cellValueBaseProperty.databarCustomAttr.bGradiant = sheetFormat.cellValueBase.dataBar.gradient;
            c_f.cellValueBaseProperty.databarCustomAttr.bDrawBorder = sheetFormat.cellValueBase.dataBar.drawBorder;
            c_f.cellValueBaseProperty.databarCustomAttr.bRTL = sheetFormat.cellValueBase.dataBar.rightToLeft;
            c_f.cellValueBaseProperty.databarCustomAttr.bShowValue = sheetFormat.cellValueBase.dataBar.showValue;
            c_f.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = sheetFormat.cellValueBase.dataBar.negativeFillColor;
            c_f.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = sheetFormat.cellValueBase.dataBar.negativeBorderColor;
            c_f.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = sheetFormat.cellValueBase.dataBar.negativeAxisColor;
            c_f.cellValueBaseProperty.databarCustomAttr.nAxisType = sheetFormat.cellValueBase.dataBar.axisType;
            c_f.cellValueBaseProperty.databarCustomAttr.nAxisColor = sheetFormat.cellValueBase.dataBar.axisColor;
            c_f.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = sheetFormat.cellValueBase.dataBar.sameAsPositiveFill;
            c_f.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = sheetFormat.cellValueBase.dataBar.sameAsPositiveBorder;
            c_f.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin = sheetFormat.cellValueBase.dataBar.minValue;
            c_f.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax = sheetFormat.cellValueBase.dataBar.maxValue;

            c_f.cellValueBaseProperty.iconsetCustomAttr.nIconType = sheetFormat.cellValueBase.iconSet.iconType;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = sheetFormat.cellValueBase.iconSet.valueType1;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = sheetFormat.cellValueBase.iconSet.valueType2;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = sheetFormat.cellValueBase.iconSet.valueType3;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = sheetFormat.cellValueBase.iconSet.valueType4;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1 = sheetFormat.cellValueBase.iconSet.greaterOrEqual1;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = sheetFormat.cellValueBase.iconSet.greaterOrEqual2;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = sheetFormat.cellValueBase.iconSet.greaterOrEqual3;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = sheetFormat.cellValueBase.iconSet.greaterOrEqual4;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse = sheetFormat.cellValueBase.iconSet.reverse;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bShowValue = sheetFormat.cellValueBase.iconSet.showValue;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = sheetFormat.cellValueBase.iconSet.value1;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = sheetFormat.cellValueBase.iconSet.value2;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = sheetFormat.cellValueBase.iconSet.value3;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = sheetFormat.cellValueBase.iconSet.value4;

            // Both formulas and the time period are assigned as the strings given, so a null value
            // is passed to the engine as null.
            c_f.containFormatOptionProperty.nOperatorType = sheetFormat.containRule.operatorType;
            c_f.containFormatOptionProperty.nTextColor = sheetFormat.containRule.textColor;
            c_f.containFormatOptionProperty.nFillColor = sheetFormat.containRule.fillColor;
            c_f.containFormatOptionProperty.nBorderColor = sheetFormat.containRule.borderColor;
            c_f.containFormatOptionProperty.szCFRuleFormula1 = sheetFormat.containRule.formula1;
            c_f.containFormatOptionProperty.szCFRuleFormula2 = sheetFormat.containRule.formula2;
            c_f.containFormatOptionProperty.szCFRuleTimePeriod = sheetFormat.containRule.timePeriod;

            // The ranking, average and duplicate groups copy their colours, flags and numbers one
            // to one, in the same way getCurrentSheet reads them.
            c_f.top10Property.bPercent = sheetFormat.top10Rule.percent;
            c_f.top10Property.nRank = sheetFormat.top10Rule.rank;
            c_f.top10Property.bBottom = sheetFormat.top10Rule.bottom;
            c_f.top10Property.nTextColor = sheetFormat.top10Rule.textColor;
            c_f.top10Property.nFillColor = sheetFormat.top10Rule.fillColor;
            c_f.top10Property.nBorderColor = sheetFormat.top10Rule.borderColor;

            c_f.aboveAverageProperty.bAboveAverage = sheetFormat.averageRule.aboveAverage;
            c_f.aboveAverageProperty.bEqualAverage = sheetFormat.averageRule.equalAverage;
            c_f.aboveAverageProperty.nStdDev = sheetFormat.averageRule.stdDev;
            c_f.aboveAverageProperty.nTextColor = sheetFormat.averageRule.textColor;
            c_f.aboveAverageProperty.nFillColor = sheetFormat.averageRule.fillColor;
            c_f.aboveAverageProperty.nBorderColor = sheetFormat.averageRule.borderColor;

            c_f.dupUniqueProperty.nTextColor = sheetFormat.duplicateRule.textColor;
            c_f.dupUniqueProperty.nFillColor = sheetFormat.duplicateRule.fillColor;
            c_f.dupUniqueProperty.nBorderColor = sheetFormat.duplicateRule.borderColor;

            // In this class, only this group writes szCFRuleExpression, so an expression rule's
            // text reaches the engine through applySheets and not through applyFormat.
            c_f.expressionProperty.nTextColor = sheetFormat.expressionRule.textColor;
            c_f.expressionProperty.nFillColor = sheetFormat.expressionRule.fillColor;
            c_f.expressionProperty.nBorderColor = sheetFormat.expressionRule.borderColor;
            c_f.expressionProperty.szCFRuleExpression = sheetFormat.expressionRule.formula;
            engineSheets[i] = c_f;
        }
        // The info object is fetched only after all rules are built. Its edit option, list size
        // and list are then set together just before the single ISetSheetEditCF call.
        EV.SHEET_EDIT_CFS_INFO pCFInfo = evInterface.EV().getSheetEditCFSInfo();
        // Edit option 2 is used for whole-list submission here, unlike the values 1, 3 and 4 used
        // by applyFormat.
        pCFInfo.nEditOption = 2;
        // Size and list come from the same array, so here they always agree.
        pCFInfo.nCfListSize = engineSheets.length;
        pCFInfo.pCFList = engineSheets;
        // Nothing is read back or returned; to see the engine's state afterwards, a caller uses
        // getCurrentSheet again.
        evInterface.ISetSheetEditCF(pCFInfo);
    }
}
