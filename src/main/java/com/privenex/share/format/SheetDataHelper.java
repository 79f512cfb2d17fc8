package com.privenex.share.format;

import com.privenex.share.DocTypeHelper;
import com.privenex.e.a.sheet.CellRange;

/**
 * Gives access to a sheet's conditional format rules. getInstance always hands out one
 * SheetCfBridge.
 */
public abstract class SheetDataHelper extends DocTypeHelper{
	
	/**
	 * The constructor is package-private, so only classes in this package can subclass it.
	 */
	SheetDataHelper() {};

	private static SheetDataHelper sInstance;
	/**
	 * The bridge is created on the first call under the class lock, and every later call returns
	 * the same object.
	 */
	public static SheetDataHelper getInstance(){
		if(null == sInstance){
			synchronized (SheetDataHelper.class) {
				if(null == sInstance){
					sInstance = new SheetCfBridge();
				}
			}
		}
		return sInstance;
	}
	
	public abstract SheetInfo getCurrentSheet();
	public abstract int getSheetCount();
	public abstract void applySheets(SheetFormat[] sheets);
	public abstract void applyFormat(CfAction action, CellRange srcSheet);
	
	// the sheet's conditional format rules, as the engine lists them
	public final class SheetInfo {
		public int ruleCount;			// the number of rules
		public int editOption;
		public int deleteRuleIndex;
		public float averageValue;
		public boolean wholeSheetRules;	// the rules of the whole sheet are listed
		/**
		 * Stays null until the rules are filled in.
		 */
		public SheetFormat rules[] = null;
	}
	
	public final class RangeFormat {
		public int textColor;
		public int fillColor;
		public int borderColor;
	}
	
	// one conditional format rule: its range, its kind and the settings of each kind
	public final class SheetFormat {
		public CellRange targetRange;	// the cells the rule applies to
		public int ruleType;
		public String rangeText;				// the range as text
		public boolean stopIfTrue;
		public CellFormats cellValueBase;	// color scale, data bar and icon set
		public ColorFormat containRule;
		public ProtectFormat top10Rule;
		public FlagFormat averageRule;
		/**
		 * The duplicate-values rule carries only colors.
		 */
		public RangeFormat duplicateRule;
		public NumberFormat expressionRule;
		
		/**
		 * SheetFormat and the other holders are inner, not static, classes, so they must be built
		 * through an instance, as helper.new SheetFormat(). Every sub-setting object is created
		 * here, so none is null on a new rule.
		 */
		public SheetFormat(){
			targetRange	= new CellRange();
			rangeText		= "";
			cellValueBase	= new CellFormats();
			containRule	= new ColorFormat();
			top10Rule= new ProtectFormat();
			averageRule	= new FlagFormat();
			duplicateRule	= new RangeFormat();
			expressionRule= new NumberFormat();
		}
	}
	
	// the settings of the rules on cell values:
	// FontFormat a data bar, BorderFormat an icon set, CellFormat a color scale
	public final class CellFormats {
		/**
		 * CellFormats has no constructor, so these three stay null until assigned.
		 */
		public FontFormat dataBar;
		public BorderFormat iconSet;
		public CellFormat colorScale;
	}
	
	// the icon set of a rule
	public final class BorderFormat {
		// [ 속성 ]
		public String value1;
		public String value2;
		public String value3;
		public String value4;
		public boolean greaterOrEqual1;
		public boolean greaterOrEqual2;
		public boolean greaterOrEqual3;
		public boolean greaterOrEqual4;
		
		public int iconType;
		public int valueType1;
		public int valueType2;
		public int valueType3;
		public int valueType4;
		
		public boolean showValue;
		public boolean reverse;
		
		/**
		 * Thresholds start as empty strings, not null. The text fields of the other holders follow
		 * the same rule.
		 */
		public BorderFormat(){
			value1			= "";
			value2		= "";
			value3		= "";
			value4		= "";
		}
	}
	
	// the data bar of a rule
	public final class FontFormat {
		// [ 속성 ]
		public String minValue;
		public String maxValue;
		public boolean gradient;
		public boolean drawBorder;
		public boolean rightToLeft;
		public boolean showValue;
		public int fillColor;
		public int borderColor;
		public int minType;
		public int maxType;
		public int negativeFillColor;
		public int negativeBorderColor;
		public int negativeAxisColor;
		public int axisType;
		public int axisColor;
		public boolean sameAsPositiveFill;
		public boolean sameAsPositiveBorder;
		
		public FontFormat(){
			minValue 	= "";
			maxValue	= "";
		}
	}
	
	// a rule on what the cells contain (operator, formulas, time period)
	public final class ColorFormat{
		// [ 속성 ]
		public int operatorType;
		public int fillColor;
		public int textColor;
		public int borderColor;
		public String formula1;
		public String formula2;
		public String timePeriod;
		
		public ColorFormat(){
			formula1 	= "";
			formula2	= "";
			timePeriod	= "";
		}
	}
	
	public final class NumberFormat {
		public int borderColor;
		public int textColor;
		public int fillColor;
		public String formula;
		
		public NumberFormat(){
			formula 	= "";
		}
	}
	
	// an above or below average rule
	public final class FlagFormat{
		// [ 속성 ]
		public int fillColor;
		public int borderColor;
		public int textColor;
		public int stdDev;
		public boolean aboveAverage;
		public boolean equalAverage;
	}
	
	public final class ProtectFormat{
		// [ 속성 ]
		public int borderColor;
		public int textColor;
		public int fillColor;
		public int rank;
		public boolean bottom;
		public boolean percent;
	}
	
	// the color scale of a rule
	public final class CellFormat{
		// [ 속성 ]
		public int minType;
		public int midType;
		public int maxType;
		public int minColor;
		public String maxValue;
		public String minValue;
		public String midValue;
		public int midColor;
		public int maxColor;
		public CellFormat(){
			minValue = "";
			midValue	= "";
			maxValue	= "";
		}
	}
}
