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
				foregroundColor = format.flagFormat.foregroundColor;
				backgroundColor = format.flagFormat.backgroundColor;
				borderColor		= format.flagFormat.borderColor;
				underline		= format.flagFormat.underline;
				strikethrough	= format.flagFormat.strikethrough;
				operator		= format.flagFormat.operator;
				break;
			case 2:
			case 5:
			case 6:
			case 7:
			case 10:
			case 13:
			case 14:
			case 15:
				foregroundColor = format.colorFormat.foregroundColor;
				backgroundColor = format.colorFormat.backgroundColor;
				borderColor = format.colorFormat.borderColor;
				formula = format.colorFormat.formula;
				break;
			case 3:
				operandIndex = format.colorFormat.operandIndex;
				foregroundColor = format.colorFormat.foregroundColor;
				backgroundColor = format.colorFormat.backgroundColor;
				borderColor = format.colorFormat.borderColor;
				formula = format.colorFormat.formula;
				formula2 = format.colorFormat.formula2;
				break;
			case 4:
				minColor = format.cellFormats.colorScale.minColor;
				midColor = format.cellFormats.colorScale.midColor;
				maxColor = format.cellFormats.colorScale.maxColor;
				break;
			case 8:
				bold = format.cellFormats.dataBar.bold;
				foregroundColor = format.cellFormats.dataBar.foregroundColor;
				backgroundColor = format.cellFormats.dataBar.backgroundColor;
				break;
			case 9:
			case 18:
				foregroundColor = format.cellRange.foregroundColor;
				backgroundColor = format.cellRange.backgroundColor;
				borderColor = format.cellRange.borderColor;
				break;
			case 11:
				foregroundColor = format.numberFormat.foregroundColor;
				backgroundColor = format.numberFormat.backgroundColor;
				borderColor = format.numberFormat.borderColor;
				formula = format.numberFormat.formula;
				break;
			case 12:
				iconIndex = format.cellFormats.iconSet.iconIndex;
				break;
			case 16:
				foregroundColor = format.colorFormat.foregroundColor;
				backgroundColor = format.colorFormat.backgroundColor;
				borderColor = format.colorFormat.borderColor;
				text = format.colorFormat.text;
				break;
			case 17:
				foregroundColor = format.protectFormat.foregroundColor;
				backgroundColor = format.protectFormat.backgroundColor;
				borderColor = format.protectFormat.borderColor;
				italic = format.protectFormat.italic;
				hideValue = format.protectFormat.hideValue;
				formula = format.protectFormat.value + "";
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
