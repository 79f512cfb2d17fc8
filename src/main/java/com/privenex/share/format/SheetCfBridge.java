package com.privenex.share.format;

import com.privenex.office.evengine.EV;
import com.privenex.e.a.sheet.CellRange;

final class SheetCfBridge extends SheetDataHelper {
    private SheetInfo cache = new SheetInfo();

    @Override
    public final void applyFormat(CfAction action, CellRange range) {
        int index = -1;
        switch (action.type) {
            case 0:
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
                            index = 5;
                        }
                        break;
                    case 6:
                        index = 6;
                        break;
                }
                break;
            case 1:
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
                index = -1;
        }

        if (index == -1) return;

        String cond1 = Integer.toString(action.value);
        String cond2 = Integer.toString(action.extraValue);
        String text = action.text;

        EV.SHEET_EDIT_CFS_INFO cfsInfo = evInterface.EV().getSheetEditCFSInfo();
        cfsInfo.nCfListSize = 1;
        cfsInfo.nEditOption = 1;

        EV.SHEET_EDIT_C_F cf = null;
        switch (index) {
            // 셀 강조 규칙
            case 0:
                cf = createRule(range);
                cf.eRuleType = 3;
                cf.containFormatOptionProperty.nOperatorType = 262;
                cf.containFormatOptionProperty.szCFRuleFormula1 = cond1;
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
                cf.eRuleType = 7;
                cf.containFormatOptionProperty.nOperatorType = 259;
                cf.containFormatOptionProperty.szCFRuleFormula1 = text;
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 5:
                cf = createRule(range);
                cf.eRuleType = 16;
                cf.containFormatOptionProperty.szCFRuleTimePeriod = text;
                cf.containFormatOptionProperty.nBorderColor = 0;
                cf.containFormatOptionProperty.nFillColor = 0xffffc7ce; // Light RED fill color
                cf.containFormatOptionProperty.nTextColor = 0xff9c0006; // Dark RED text
                break;
            case 6:
                cf = createRule(range);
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
                cf.eRuleType = 17;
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
                cf.eRuleType = 8;
                cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                cf.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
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
                cf.eRuleType = 12;
                cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "33";
                cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "67";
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

        cfsInfo.pCFList = new EV.SHEET_EDIT_C_F[1];
        cfsInfo.pCFList[0] = cf;

        evInterface.ISetSheetEditCF(cfsInfo);
    }

    @Override
    public final int getSheetCount() {
        return evInterface.IBrGetFlag(259);
    }

    private EV.SHEET_EDIT_C_F createRule(CellRange cellRange) {
        EV.SHEET_EDIT_C_F cf = evInterface.EV().getSheetEditCF();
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
        cache.index = cfsInfo.nCfListSize;
        cache.zoom = cfsInfo.nAverageValue;
        cache.rowCount = cfsInfo.nDeleteRuleIndex;
        cache.colCount = cfsInfo.nEditOption;
        cache.isVisible = cfsInfo.bDisplayRuleInfoByWholeSheet;
        cache.sheets = new SheetFormat[cfsInfo.pCFList.length];
        for (int i = 0; i < cfsInfo.pCFList.length; i++) {
            cache.sheets[i] = new SheetFormat();
            cache.sheets[i].engineSheet = new CellRange();
            cache.sheets[i].engineSheet.row1 = cfsInfo.pCFList[i].tCFtargetRuleRange.nRow1;
            cache.sheets[i].engineSheet.row2 = cfsInfo.pCFList[i].tCFtargetRuleRange.nRow2;
            cache.sheets[i].engineSheet.col1 = cfsInfo.pCFList[i].tCFtargetRuleRange.nCol1;
            cache.sheets[i].engineSheet.col2 = cfsInfo.pCFList[i].tCFtargetRuleRange.nCol2;
            cache.sheets[i].engineSheet.left = cfsInfo.pCFList[i].tCFtargetRuleRange.nLeft;
            cache.sheets[i].engineSheet.right = cfsInfo.pCFList[i].tCFtargetRuleRange.nRight;
            cache.sheets[i].engineSheet.top = cfsInfo.pCFList[i].tCFtargetRuleRange.nTop;
            cache.sheets[i].engineSheet.bottom = cfsInfo.pCFList[i].tCFtargetRuleRange.nBottom;
            cache.sheets[i].sheetId = cfsInfo.pCFList[i].eRuleType;
            cache.sheets[i].visible = cfsInfo.pCFList[i].bStopIfTrue;
            cache.sheets[i].name = cfsInfo.pCFList[i].pRangeText;
            cache.sheets[i].cellFormats = new CellFormats();
            cache.sheets[i].cellFormats.cellFormat = new CellFormat();
            cache.sheets[i].cellFormats.fontFormat = new FontFormat();
            cache.sheets[i].cellFormats.borderFormat = new BorderFormat();
            cache.sheets[i].colorFormat = new ColorFormat();
            cache.sheets[i].protectFormat = new ProtectFormat();
            cache.sheets[i].flagFormat = new FlagFormat();
            cache.sheets[i].cellRange = new RangeFormat();
            cache.sheets[i].numberFormat = new NumberFormat();


            cache.sheets[i].cellFormats.cellFormat.colSpan = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
            cache.sheets[i].cellFormats.cellFormat.horizontalAlign = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
            cache.sheets[i].cellFormats.cellFormat.verticalAlign = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor;
            cache.sheets[i].cellFormats.cellFormat.row = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
            cache.sheets[i].cellFormats.cellFormat.column = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
            cache.sheets[i].cellFormats.cellFormat.rowSpan = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;
            cache.sheets[i].cellFormats.cellFormat.formula = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
            cache.sheets[i].cellFormats.cellFormat.value = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
            cache.sheets[i].cellFormats.cellFormat.text = cfsInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;

            cache.sheets[i].cellFormats.fontFormat.italic = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder;
            cache.sheets[i].cellFormats.fontFormat.bold = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant;
            cache.sheets[i].cellFormats.fontFormat.underline = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL;
            cache.sheets[i].cellFormats.fontFormat.smallCaps = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;
            cache.sheets[i].cellFormats.fontFormat.kerning = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;
            cache.sheets[i].cellFormats.fontFormat.strike = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue;
            cache.sheets[i].cellFormats.fontFormat.charSpacing = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor;
            cache.sheets[i].cellFormats.fontFormat.shadow = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType;
            cache.sheets[i].cellFormats.fontFormat.strikeType = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor;
            cache.sheets[i].cellFormats.fontFormat.fontColor = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;
            cache.sheets[i].cellFormats.fontFormat.fontSize = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType;
            cache.sheets[i].cellFormats.fontFormat.underlineType = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor;
            cache.sheets[i].cellFormats.fontFormat.outline = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
            cache.sheets[i].cellFormats.fontFormat.subscript = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
            cache.sheets[i].cellFormats.fontFormat.superscript = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;
            cache.sheets[i].cellFormats.fontFormat.fontName = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin;
            cache.sheets[i].cellFormats.fontFormat.fontFamily = cfsInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax;

            cache.sheets[i].cellFormats.borderFormat.borderTop = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType;
            cache.sheets[i].cellFormats.borderFormat.borderBottom = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
            cache.sheets[i].cellFormats.borderFormat.borderLeft = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
            cache.sheets[i].cellFormats.borderFormat.borderRight = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
            cache.sheets[i].cellFormats.borderFormat.borderDiagonal = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;
            cache.sheets[i].cellFormats.borderFormat.hasTop = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
            cache.sheets[i].cellFormats.borderFormat.hasBottom = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
            cache.sheets[i].cellFormats.borderFormat.hasLeft = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
            cache.sheets[i].cellFormats.borderFormat.hasRight = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;
            cache.sheets[i].cellFormats.borderFormat.hasDiagonal = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
            cache.sheets[i].cellFormats.borderFormat.hasOutline = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue;
            cache.sheets[i].cellFormats.borderFormat.topText = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
            cache.sheets[i].cellFormats.borderFormat.bottomText = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
            cache.sheets[i].cellFormats.borderFormat.leftText = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
            cache.sheets[i].cellFormats.borderFormat.rightText = cfsInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;

            cache.sheets[i].colorFormat.fillColor = cfsInfo.pCFList[i].containFormatOptionProperty.nOperatorType;
            cache.sheets[i].colorFormat.alpha = cfsInfo.pCFList[i].containFormatOptionProperty.nBorderColor;
            cache.sheets[i].colorFormat.patternColor = cfsInfo.pCFList[i].containFormatOptionProperty.nFillColor;
            cache.sheets[i].colorFormat.patternType = cfsInfo.pCFList[i].containFormatOptionProperty.nTextColor;
            cache.sheets[i].colorFormat.colorName = cfsInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1;
            cache.sheets[i].colorFormat.hexValue = cfsInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2;
            cache.sheets[i].colorFormat.themeName = cfsInfo.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod;

            cache.sheets[i].protectFormat.zoom = cfsInfo.pCFList[i].top10Property.nBorderColor;
            cache.sheets[i].protectFormat.offsetY = cfsInfo.pCFList[i].top10Property.nFillColor;
            cache.sheets[i].protectFormat.offsetX = cfsInfo.pCFList[i].top10Property.nTextColor;
            cache.sheets[i].protectFormat.hidden = cfsInfo.pCFList[i].top10Property.bBottom;
            cache.sheets[i].protectFormat.locked = cfsInfo.pCFList[i].top10Property.bPercent;
            cache.sheets[i].protectFormat.protectionType = cfsInfo.pCFList[i].top10Property.nRank;

            cache.sheets[i].flagFormat.verticalMode = cfsInfo.pCFList[i].aboveAverageProperty.nBorderColor;
            cache.sheets[i].flagFormat.horizontalMode = cfsInfo.pCFList[i].aboveAverageProperty.nFillColor;
            cache.sheets[i].flagFormat.rotation = cfsInfo.pCFList[i].aboveAverageProperty.nTextColor;
            cache.sheets[i].flagFormat.wrapText = cfsInfo.pCFList[i].aboveAverageProperty.bAboveAverage;
            cache.sheets[i].flagFormat.shrinkToFit = cfsInfo.pCFList[i].aboveAverageProperty.bEqualAverage;
            cache.sheets[i].flagFormat.indent = cfsInfo.pCFList[i].aboveAverageProperty.nStdDev;

            cache.sheets[i].cellRange.startCol = cfsInfo.pCFList[i].dupUniqueProperty.nBorderColor;
            cache.sheets[i].cellRange.startRow = cfsInfo.pCFList[i].dupUniqueProperty.nFillColor;
            cache.sheets[i].cellRange.sheetIndex = cfsInfo.pCFList[i].dupUniqueProperty.nTextColor;

            cache.sheets[i].numberFormat.useThousands = cfsInfo.pCFList[i].expressionProperty.nBorderColor;
            cache.sheets[i].numberFormat.decimalPlaces = cfsInfo.pCFList[i].expressionProperty.nFillColor;
            cache.sheets[i].numberFormat.typeCode = cfsInfo.pCFList[i].expressionProperty.nTextColor;
            cache.sheets[i].numberFormat.formatCode = cfsInfo.pCFList[i].expressionProperty.szCFRuleExpression;


        }
        return cache;
    }

    @Override
    public final void applySheets(SheetFormat[] sheets) {
        EV.SHEET_EDIT_C_F[] engineSheets;
        engineSheets = new EV.SHEET_EDIT_C_F[sheets.length];
        for (int i = 0; i < sheets.length; i++) {
            SheetFormat sheetFormat = sheets[i];
            EV.SHEET_EDIT_C_F c_f = evInterface.EV().getNewSheetCF();
            c_f.tCFtargetRuleRange.nRow1 = sheetFormat.engineSheet.row1;
            c_f.tCFtargetRuleRange.nCol1 = sheetFormat.engineSheet.col1;
            c_f.tCFtargetRuleRange.nRow2 = sheetFormat.engineSheet.row2;
            c_f.tCFtargetRuleRange.nCol2 = sheetFormat.engineSheet.col2;
            c_f.tCFtargetRuleRange.nLeft = sheetFormat.engineSheet.left;
            c_f.tCFtargetRuleRange.nTop = sheetFormat.engineSheet.top;
            c_f.tCFtargetRuleRange.nRight = sheetFormat.engineSheet.right;
            c_f.tCFtargetRuleRange.nBottom = sheetFormat.engineSheet.bottom;
            c_f.eRuleType = sheetFormat.sheetId;
            c_f.bStopIfTrue = sheetFormat.visible;
            c_f.pRangeText = sheetFormat.name;

            c_f.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = sheetFormat.cellFormats.cellFormat.row;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = sheetFormat.cellFormats.cellFormat.column;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = sheetFormat.cellFormats.cellFormat.rowSpan;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = sheetFormat.cellFormats.cellFormat.colSpan;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = sheetFormat.cellFormats.cellFormat.horizontalAlign;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = sheetFormat.cellFormats.cellFormat.verticalAlign;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin = sheetFormat.cellFormats.cellFormat.formula;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = sheetFormat.cellFormats.cellFormat.value;
            c_f.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax = sheetFormat.cellFormats.cellFormat.text;

            c_f.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = sheetFormat.cellFormats.fontFormat.fontSize;
            c_f.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = sheetFormat.cellFormats.fontFormat.fontColor;
            c_f.cellValueBaseProperty.databarCustomAttr.nFillColor = sheetFormat.cellFormats.fontFormat.underlineType;
            c_f.cellValueBaseProperty.databarCustomAttr.nBorderColor = sheetFormat.cellFormats.fontFormat.strikeType;
            c_f.cellValueBaseProperty.databarCustomAttr.bGradiant = sheetFormat.cellFormats.fontFormat.bold;
            c_f.cellValueBaseProperty.databarCustomAttr.bDrawBorder = sheetFormat.cellFormats.fontFormat.italic;
            c_f.cellValueBaseProperty.databarCustomAttr.bRTL = sheetFormat.cellFormats.fontFormat.underline;
            c_f.cellValueBaseProperty.databarCustomAttr.bShowValue = sheetFormat.cellFormats.fontFormat.strike;
            c_f.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = sheetFormat.cellFormats.fontFormat.superscript;
            c_f.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = sheetFormat.cellFormats.fontFormat.subscript;
            c_f.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = sheetFormat.cellFormats.fontFormat.outline;
            c_f.cellValueBaseProperty.databarCustomAttr.nAxisType = sheetFormat.cellFormats.fontFormat.shadow;
            c_f.cellValueBaseProperty.databarCustomAttr.nAxisColor = sheetFormat.cellFormats.fontFormat.charSpacing;
            c_f.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = sheetFormat.cellFormats.fontFormat.kerning;
            c_f.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = sheetFormat.cellFormats.fontFormat.smallCaps;
            c_f.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin = sheetFormat.cellFormats.fontFormat.fontName;
            c_f.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax = sheetFormat.cellFormats.fontFormat.fontFamily;

            c_f.cellValueBaseProperty.iconsetCustomAttr.nIconType = sheetFormat.cellFormats.borderFormat.borderTop;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = sheetFormat.cellFormats.borderFormat.borderBottom;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = sheetFormat.cellFormats.borderFormat.borderLeft;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = sheetFormat.cellFormats.borderFormat.borderRight;
            c_f.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = sheetFormat.cellFormats.borderFormat.borderDiagonal;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1 = sheetFormat.cellFormats.borderFormat.hasTop;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = sheetFormat.cellFormats.borderFormat.hasBottom;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = sheetFormat.cellFormats.borderFormat.hasLeft;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = sheetFormat.cellFormats.borderFormat.hasRight;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse = sheetFormat.cellFormats.borderFormat.hasDiagonal;
            c_f.cellValueBaseProperty.iconsetCustomAttr.bShowValue = sheetFormat.cellFormats.borderFormat.hasOutline;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = sheetFormat.cellFormats.borderFormat.topText;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = sheetFormat.cellFormats.borderFormat.bottomText;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = sheetFormat.cellFormats.borderFormat.leftText;
            c_f.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = sheetFormat.cellFormats.borderFormat.rightText;

            c_f.containFormatOptionProperty.nOperatorType = sheetFormat.colorFormat.fillColor;
            c_f.containFormatOptionProperty.nTextColor = sheetFormat.colorFormat.patternType;
            c_f.containFormatOptionProperty.nFillColor = sheetFormat.colorFormat.patternColor;
            c_f.containFormatOptionProperty.nBorderColor = sheetFormat.colorFormat.alpha;
            c_f.containFormatOptionProperty.szCFRuleFormula1 = sheetFormat.colorFormat.colorName;
            c_f.containFormatOptionProperty.szCFRuleFormula2 = sheetFormat.colorFormat.hexValue;
            c_f.containFormatOptionProperty.szCFRuleTimePeriod = sheetFormat.colorFormat.themeName;

            c_f.top10Property.bPercent = sheetFormat.protectFormat.locked;
            c_f.top10Property.nRank = sheetFormat.protectFormat.protectionType;
            c_f.top10Property.bBottom = sheetFormat.protectFormat.hidden;
            c_f.top10Property.nTextColor = sheetFormat.protectFormat.offsetX;
            c_f.top10Property.nFillColor = sheetFormat.protectFormat.offsetY;
            c_f.top10Property.nBorderColor = sheetFormat.protectFormat.zoom;

            c_f.aboveAverageProperty.bAboveAverage = sheetFormat.flagFormat.wrapText;
            c_f.aboveAverageProperty.bEqualAverage = sheetFormat.flagFormat.shrinkToFit;
            c_f.aboveAverageProperty.nStdDev = sheetFormat.flagFormat.indent;
            c_f.aboveAverageProperty.nTextColor = sheetFormat.flagFormat.rotation;
            c_f.aboveAverageProperty.nFillColor = sheetFormat.flagFormat.horizontalMode;
            c_f.aboveAverageProperty.nBorderColor = sheetFormat.flagFormat.verticalMode;

            c_f.dupUniqueProperty.nTextColor = sheetFormat.cellRange.sheetIndex;
            c_f.dupUniqueProperty.nFillColor = sheetFormat.cellRange.startRow;
            c_f.dupUniqueProperty.nBorderColor = sheetFormat.cellRange.startCol;

            c_f.expressionProperty.nTextColor = sheetFormat.numberFormat.typeCode;
            c_f.expressionProperty.nFillColor = sheetFormat.numberFormat.decimalPlaces;
            c_f.expressionProperty.nBorderColor = sheetFormat.numberFormat.useThousands;
            c_f.expressionProperty.szCFRuleExpression = sheetFormat.numberFormat.formatCode;
            engineSheets[i] = c_f;
        }
        EV.SHEET_EDIT_CFS_INFO pCFInfo = evInterface.EV().getSheetEditCFSInfo();
        pCFInfo.nEditOption = 2;
        pCFInfo.nCfListSize = engineSheets.length;
        pCFInfo.pCFList = engineSheets;
        evInterface.ISetSheetEditCF(pCFInfo);
    }
}
