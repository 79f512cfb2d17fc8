package com.privenex.share.format;

import com.privenex.share.DocTypeHelper;
import com.privenex.e.a.sheet.CellRange;

public abstract class SheetDataHelper extends DocTypeHelper{
	
	SheetDataHelper() {};

	private static SheetDataHelper sInstance;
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
	
	// Sheet의 정보를 저장한 Class입니다.
	public final class SheetInfo {
		public int index;			// Sheet의 Index (0에서 시작)
		public int colCount;		// Column의 개수
		public int rowCount;		// Row의 개수
		public float zoom;			// 배율
		public boolean isVisible;	// Sheet의 Visible 상태
		public SheetFormat sheets[] = null;
	}
	
	public final class RangeFormat {
		public int sheetIndex;
		public int startRow;
		public int startCol;
	}
	
	// Sheet의 모든 Cell 정보를 저장한 Class입니다.
	public final class SheetFormat {
		public CellRange engineSheet;	// Sheet정보
		public int sheetId;				// Sheet Id
		public String name;				// Sheet Name
		public boolean visible;				// visible
		public CellFormats cellFormats;	// CellFormats Data
		public ColorFormat colorFormat;	// ColorFormat Data
		public ProtectFormat protectFormat;	// ProtectFormat Data
		public FlagFormat flagFormat;		// FlagFormat Data
		public RangeFormat cellRange;	// CellRange Data
		public NumberFormat numberFormat;	// NumberFormat Data
		
		public SheetFormat(){
			engineSheet	= new CellRange();
			name		= "";
			cellFormats	= new CellFormats();
			colorFormat	= new ColorFormat();
			protectFormat= new ProtectFormat();
			flagFormat	= new FlagFormat();
			cellRange	= new RangeFormat();
			numberFormat= new NumberFormat();
		}
	}
	
	// SheetCellFormats정보를 저장한 Class입니다.
	// FontFormat, BorderFormat, CellFormat
	public final class CellFormats {
		public FontFormat fontFormat;	// FontFormat Data
		public BorderFormat borderFormat;// BorderFormat Data
		public CellFormat cellFormat;	// CellFormat Data Data
	}
	
	// BorderFormat의 String데이터를 이용한 Right, Left, Top, Bottom적용
	public final class BorderFormat {
		// [ 속성 ]
		public String topText;			// Top Text Format
		public String bottomText;		// Bottom Text Format
		public String leftText;			// Left Text Format
		public String rightText;		// Right Text Format
		public boolean hasTop;			// is setFormat?
		public boolean hasBottom;		// is setFormat?
		public boolean hasLeft;			// is setFormat?
		public boolean hasRight;		// is setFormat?
		
		public int borderTop;			// Top LineType and Color
		public int borderBottom;		// Bottom LineType and Color
		public int borderLeft;			// Left LineType and Color
		public int borderRight;			// Right LineType and Color
		public int borderDiagonal;		// Diagonal LineType and Color
		
		public boolean hasOutline;
		public boolean hasDiagonal;	// IsDiagonal?
		
		public BorderFormat(){
			topText			= "";
			bottomText		= "";
			leftText		= "";
			rightText		= "";
		}
	}
	
	// FontFormat의 데이터를 저장
	public final class FontFormat {
		// [ 속성 ]
		public String fontName;		// Font Name
		public String fontFamily;	// Font Family
		public boolean bold;
		public boolean italic;
		public boolean underline;
		public boolean strike;
		public int underlineType;
		public int strikeType;
		public int fontSize;
		public int fontColor;
		public int superscript;
		public int subscript;
		public int outline;
		public int shadow;
		public int charSpacing;
		public boolean kerning;
		public boolean smallCaps;
		
		public FontFormat(){
			fontName 	= "";
			fontFamily	= "";
		}
	}
	
	// ColorFormat의 배경색 정보를 저장
	public final class ColorFormat{
		// [ 속성 ]
		public int fillColor;
		public int patternColor;
		public int patternType;
		public int alpha;
		public String colorName;
		public String hexValue;
		public String themeName;
		
		public ColorFormat(){
			colorName 	= "";
			hexValue	= "";
			themeName	= "";
		}
	}
	
	public final class NumberFormat {
		public int useThousands;
		public int typeCode;		// Number Type (Category)
		public int decimalPlaces;	// 소수점 자릿수
		public String formatCode;
		
		public NumberFormat(){
			formatCode 	= "";
		}
	}
	
	// FlagFormat의 스타일 정보를 저장
	public final class FlagFormat{
		// [ 속성 ]
		public int horizontalMode;
		public int verticalMode;
		public int rotation;
		public int indent;
		public boolean wrapText;
		public boolean shrinkToFit;
	}
	
	public final class ProtectFormat{
		// [ 속성 ]
		public int zoom;
		public int offsetX;
		public int offsetY;
		public int protectionType;
		public boolean hidden;
		public boolean locked;
	}
	
	// Format의 String형태의 Value를 저장
	public final class CellFormat{
		// [ 속성 ]
		public int row;
		public int column;
		public int rowSpan;
		public int colSpan;
		public String text;
		public String formula;
		public String value;
		public int horizontalAlign;
		public int verticalAlign;
		public CellFormat(){
			formula = "";
			value	= "";
			text	= "";
		}
	}
}
