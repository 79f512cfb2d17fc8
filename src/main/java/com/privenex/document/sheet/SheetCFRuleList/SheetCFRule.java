package com.privenex.document.sheet.SheetCFRuleList;

import com.privenex.share.format.SheetDataHelper.SheetFormat;

public final class SheetCFRule {
	
	public int ruleType = 0;
	public int operandIndex = 0;
	public int rangeIndex = 0;
	public int iconIndex = 0;
	
	public int minColor = 0;
	public int midColor = 0;
	public int maxColor = 0;
	public int ruleFlags = 0;
	
	public String name = null;
	public int operator = 0;
	
	public int borderColor = 0;
	public int backgroundColor = 0;
	public int foregroundColor = 0;
	
	public String formula = null;
	public String formula2 = null;
	
	public boolean hideValue = false;
	public String text = null;
	
	public boolean bold = false;
	public boolean italic = false;
	public boolean underline = false;
	public boolean strikethrough = false;

	public SheetCFRule () {
	}
	
	public SheetCFRule (SheetFormat format) {
		ruleType = format.sheetId;
		name = format.name;
		
		switch( ruleType ){
			case 1:
				foregroundColor = format.flagFormat.rotation;
				backgroundColor = format.flagFormat.horizontalMode;
				borderColor		= format.flagFormat.verticalMode;
				underline		= format.flagFormat.wrapText;
				strikethrough	= format.flagFormat.shrinkToFit;
				operator		= format.flagFormat.indent;
				break;
			case 2:
			case 5:
			case 6:
			case 7:
			case 10:
			case 13:
			case 14:
			case 15:
				foregroundColor = format.colorFormat.patternType;
				backgroundColor = format.colorFormat.patternColor;
				borderColor = format.colorFormat.alpha;
				formula = format.colorFormat.colorName;
				break;
			case 3:
				operandIndex = format.colorFormat.fillColor;
				foregroundColor = format.colorFormat.patternType;
				backgroundColor = format.colorFormat.patternColor;
				borderColor = format.colorFormat.alpha;
				formula = format.colorFormat.colorName;
				formula2 = format.colorFormat.hexValue;
				break;
			case 4:
				minColor = format.cellFormats.cellFormat.colSpan;
				midColor = format.cellFormats.cellFormat.horizontalAlign;
				maxColor = format.cellFormats.cellFormat.verticalAlign;
				break;
			case 8:
				bold = format.cellFormats.fontFormat.bold;
				foregroundColor = format.cellFormats.fontFormat.underlineType;
				backgroundColor = format.cellFormats.fontFormat.strikeType;
				break;
			case 9:
			case 18:
				foregroundColor = format.cellRange.sheetIndex;
				backgroundColor = format.cellRange.startRow;
				borderColor = format.cellRange.startCol;
				break;
			case 11:
				foregroundColor = format.numberFormat.typeCode;
				backgroundColor = format.numberFormat.decimalPlaces;
				borderColor = format.numberFormat.useThousands;
				formula = format.numberFormat.formatCode;
				break;
			case 12:
				iconIndex = format.cellFormats.borderFormat.borderTop;
				break;
			case 16:
				foregroundColor = format.colorFormat.patternType;
				backgroundColor = format.colorFormat.patternColor;
				borderColor = format.colorFormat.alpha;
				text = format.colorFormat.themeName;
				break;
			case 17:
				foregroundColor = format.protectFormat.offsetX;
				backgroundColor = format.protectFormat.offsetY;
				borderColor = format.protectFormat.zoom;
				italic = format.protectFormat.hidden;
				hideValue = format.protectFormat.locked;
				formula = format.protectFormat.protectionType + "";
				break;
			default:
				break;
		}
		
		if ((borderColor & 0xFF000000) == 0) {
			borderColor |= 0xFF000000;
		}
		if ((backgroundColor & 0xFF000000) == 0) {
			backgroundColor |= 0xFF000000;
		}
		if ((foregroundColor & 0xFF000000) == 0) {
			foregroundColor |= 0xFF000000;
		}
		
		if ((minColor & 0xFF000000) == 0) {
			minColor |= 0xFF000000;
		}
		if ((midColor & 0xFF000000) == 0) {
			midColor |= 0xFF000000;
		}
		if ((maxColor & 0xFF000000) == 0) {
			maxColor |= 0xFF000000;
		}
	}
}
