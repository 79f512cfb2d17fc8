/*
 * Builds a flat, field-per-attribute conditional-formatting rule, either empty or filled from a
 * SheetFormat. The format constructor reads the rule type and range text, then uses the type to
 * pick which sub-rule of the format to copy colours, formulas and flags from. It then forces the
 * top byte of every colour field to 0xFF wherever that byte was zero. All fields are public, so
 * callers read and change them directly.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import com.privenex.share.format.SheetDataHelper.SheetFormat;

public final class SheetCFRule {
	
	public int ruleType = 0;
	public int operatorType = 0;
	public int rangeIndex = 0;
	public int iconIndex = 0;
	
	public int minColor = 0;
	public int midColor = 0;
	public int maxColor = 0;
	public int ruleFlags = 0;
	
	public String rangeText = null;
	public int stdDev = 0;
	
	public int borderColor = 0;
	public int backgroundColor = 0;
	public int foregroundColor = 0;
	
	public String formula = null;
	public String formula2 = null;
	
	public boolean percent = false;
	public String timePeriod = null;
	
	public boolean gradient = false;
	public boolean bottom = false;
	public boolean aboveAverage = false;
	public boolean equalAverage = false;

	/**
	 * Leaves every field at its declared default: zero, false or null.
	 */
	public SheetCFRule () {
	}
	
	/**
	 * Requires a non-null format, and the sub-rule matching its ruleType must be non-null, or the
	 * field access throws. Fields the chosen case does not set keep their defaults.
	 */
	public SheetCFRule (SheetFormat format) {
		ruleType = format.ruleType;
		rangeText = format.rangeText;
		
		switch( ruleType ){
			case 1:
				foregroundColor = format.averageRule.textColor;
				backgroundColor = format.averageRule.fillColor;
				borderColor		= format.averageRule.borderColor;
				aboveAverage		= format.averageRule.aboveAverage;
				equalAverage	= format.averageRule.equalAverage;
				stdDev		= format.averageRule.stdDev;
				break;
			case 2:
			case 5:
			case 6:
			case 7:
			case 10:
			case 13:
			case 14:
			case 15:
				foregroundColor = format.containRule.textColor;
				backgroundColor = format.containRule.fillColor;
				borderColor = format.containRule.borderColor;
				formula = format.containRule.formula1;
				break;
			case 3:
				operatorType = format.containRule.operatorType;
				foregroundColor = format.containRule.textColor;
				backgroundColor = format.containRule.fillColor;
				borderColor = format.containRule.borderColor;
				formula = format.containRule.formula1;
				formula2 = format.containRule.formula2;
				break;
			case 4:
				minColor = format.cellValueBase.colorScale.minColor;
				midColor = format.cellValueBase.colorScale.midColor;
				maxColor = format.cellValueBase.colorScale.maxColor;
				break;
			case 8:
				gradient = format.cellValueBase.dataBar.gradient;
				foregroundColor = format.cellValueBase.dataBar.fillColor;
				backgroundColor = format.cellValueBase.dataBar.borderColor;
				break;
			case 9:
			case 18:
				foregroundColor = format.duplicateRule.textColor;
				backgroundColor = format.duplicateRule.fillColor;
				borderColor = format.duplicateRule.borderColor;
				break;
			case 11:
				foregroundColor = format.expressionRule.textColor;
				backgroundColor = format.expressionRule.fillColor;
				borderColor = format.expressionRule.borderColor;
				formula = format.expressionRule.formula;
				break;
			case 12:
				iconIndex = format.cellValueBase.iconSet.iconType;
				break;
			case 16:
				foregroundColor = format.containRule.textColor;
				backgroundColor = format.containRule.fillColor;
				borderColor = format.containRule.borderColor;
				timePeriod = format.containRule.timePeriod;
				break;
			case 17:
				foregroundColor = format.top10Rule.textColor;
				backgroundColor = format.top10Rule.fillColor;
				borderColor = format.top10Rule.borderColor;
				bottom = format.top10Rule.bottom;
				percent = format.top10Rule.percent;
				// The rank is stored as its decimal text, so a rank of 10 gives the formula "10".
				formula = format.top10Rule.rank + "";
				break;
			// Any other type copies only ruleType and rangeText. The colour fields still pass
			// through the fill below.
			default:
				break;
		}
		
		// A colour whose top byte is zero gets 0xFF there and keeps its lower bytes, so 0x00336699
		// becomes 0xFF336699 and an unset 0 becomes 0xFF000000.
		if ((borderColor & 0xFF000000) == 0) {
			borderColor |= 0xFF000000;
		}
		if ((backgroundColor & 0xFF000000) == 0) {
			backgroundColor |= 0xFF000000;
		}
		if ((foregroundColor & 0xFF000000) == 0) {
			foregroundColor |= 0xFF000000;
		}
		
		// These run for every rule type, so a rule whose case never set the scale colours ends
		// with all three equal to 0xFF000000.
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
