/*
 * Font and paragraph editing behind one lazily created singleton. The static classes hold the int
 * codes the panels pass in, and the enums name text flow and direction. The abstract methods are
 * the primitives that the TextEditor subclass implements. The methods after them only forward to
 * those primitives under the panels' names, so each public entry point ends in one abstract call.
 * Nothing here holds editing state apart from the instance.
 */
package com.privenex.e.a.font;

/**
 *	font and paragraph editing of the open document (panels, keyboard shortcuts, watermark);
 *	one instance (TextEditor) does the work through FontEditor, ParagraphEditor and StyleEditor
 */
public abstract class EditorApi extends FontSettings {

	/** paragraph alignment (horizontal and vertical) */
	public static final class Alignment {
		/**
		 * horizontal (1 to 5) and vertical (6 to 8) values share one numbering, so a single int
		 * tells them apart
		 */
		public static final int LEFT = 1;
		public static final int CENTER = 2;
		public static final int RIGHT = 3;
		public static final int JUSTIFY = 4;
		public static final int DISTRIBUTED = 5;
		public static final int TOP = 6;
		public static final int MIDDLE = 7;
		public static final int BOTTOM = 8;
	}

	/** line spacing types; the spacing panel's names stand for the same four */
	public static final class LineSpacingType {
		/**
		 * the last three names are aliases: PERCENT is 1, MIN 2 and FIXED 3, the same values as
		 * SINGLE, ONE_AND_HALF and DOUBLE
		 */
		public static final int NONE = 0;
		public static final int SINGLE = 1;
		public static final int ONE_AND_HALF = 2;
		public static final int DOUBLE = 3;
		public static final int MULTIPLE = 4;
		/**
		 * being equal constants, an alias and its original cannot both be case labels in one
		 * switch, since Java rejects duplicate case labels
		 */
		public static final int PERCENT = SINGLE;
		public static final int MIN = ONE_AND_HALF;
		public static final int FIXED = DOUBLE;
	}

	/** underline effects of the effect panel: UnderlineType.values()[type - 1] */
	public static final class EffectType {
		/**
		 * numbering starts at 1, so SINGLE (2) selects index 1 of the underline values
		 */
		public static final int NONE = 1;
		public static final int SINGLE = 2;
		public static final int TRIPLE = 3;
		public static final int TOP = 4;
		public static final int DOUBLE = 5;
		public static final int DOUBLE_BOTTOM = 6;
		public static final int LINE = 7;
		public static final int TOP_LINE = 8;
		public static final int LINE_BOTTOM = 9;
		public static final int TOP_BOTTOM = 10;
	}

	/** text attributes of the text direction panel */
	public static final class TextAttribute {
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;
		public static final int SEVENTH = 7;
		public static final int EIGHTH = 8;

		/**
		 * a new array on each call, so a caller may change it without affecting others; its order
		 * is 1 through 8
		 */
		public static int[] values() {
			return new int[] { FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH };
		}
	}

	/** text flow of a paragraph (bidi or vertical writing) */
	public enum TextFlow {
		/**
		 * ordinals differ from TextDirection's (GARO is 2 here and 1 there), so convert between
		 * the two enums by name, not by ordinal
		 */
		BIDI_LTR, BIDI_RTL, GARO, GARO_ROTATE, SERO, SERO_270, SERO_90, SERO_LTR, SERO_RTL
	}

	/** text direction of the direction panel */
	public enum TextDirection {
		NONE, GARO, SERO, SERO_90, SERO_270, SERO_RTL, SERO_LTR, GARO_ROTATE, BIDI_LTR, BIDI_RTL
	}

	/** paragraph of the caret */
	public static class ParaInfo {
		public int horizontal;
		public int vertical;
		/**
		 * flow and bidi are both TextFlow, so one enum carries both vertical-writing and bidi
		 * values
		 */
		public TextFlow flow;
		public TextFlow bidi;
	}

	private static EditorApi instance;

	/**
	 * synchronized lazy creation, so all panels share one TextEditor
	 */
	public static synchronized EditorApi getInstance() {
		if (instance == null)
			instance = new TextEditor();
		return instance;
	}

	/**
	 * primitives implemented by TextEditor; every method below forwards to one of them
	 */
	public abstract void setFontSize(float size);
	public abstract void setFontColor(int col);
	public abstract void setFontName(String fontFamily);
	public abstract void setBackColor(int col);
	public abstract void toggleBold();
	public abstract void toggleItalic();
	public abstract void toggleStrikeout();
	public abstract void setBold(boolean bold);
	public abstract void setItalic(boolean italic);
	public abstract void setStrikeout(boolean strikeout);
	public abstract void toggleSuperscript();
	public abstract void toggleSubscript();
	public abstract void setCharSpacing(int space);
	public abstract void changeCase(boolean isLarge);
	public abstract void setCharFlag(int strFlag, boolean b);
	public abstract void setFontScale(int scale);
	public abstract void setCharAttributeValue(int type, int value);
	public abstract CharInfo getCharInfo();
	public abstract void setParaAlignment(int alignment);
	public abstract void setBulletStyle(int bulletType, int bulletStyle);
	public abstract void setNumbering(int numbering, int mtLvl, int listType);
	public abstract void setIndentation(int indent);
	public abstract void setLeftIndent(int indent);
	public abstract void setRightIndent(int indent);
	public abstract void setFirstLineIndent(int indent);
	public abstract void setLineSpacing(int type, double value, boolean bLineSpacing);
	public abstract void setSpaceBefore(int value);
	public abstract void setSpaceAfter(int value);
	public abstract void setTextFlow(TextFlow bidi);
	public abstract ParaInfo getParaInfo();
	public abstract void enableWrap();
	public abstract void setFontStyle(int nStyleIndex);
	public abstract int getFontStyle();
	public abstract int getShadingColor();
	public abstract String[] getFontNames();
	public abstract void setCharInfo(CharInfo sChar);

	// ---- the same jobs under the names the panels use ----

	public String[] getFontFaces() { return getFontNames(); }
	public CharInfo getFontInfo() { return getCharInfo(); }
	public void setUnderlineColor(int color) { setFontScale(color); }
	public void setHighlightColor(int color) { setBackColor(color); }
	/**
	 * reads backColor from a fresh getCharInfo() result, and throws NullPointerException if that
	 * call returns null
	 */
	public int getHighlightColor() { return getCharInfo().backColor; }
	public void setLeftMargin(int value) { setLeftIndent(value); }
	public void setRightMargin(int value) { setRightIndent(value); }
	public void setFirstLine(int value) { setFirstLineIndent(value); }
	public void applyLineSpacing(int type, double value, boolean bLineSpacing) { setLineSpacing(type, value, bLineSpacing); }
	public void setParaTop(int value) { setSpaceBefore(value); }
	public void setParaBottom(int value) { setSpaceAfter(value); }
	public void applyListType(int type, int style) { setBulletStyle(type, style); }
	public void applyBulletItem(int mode, int type, int startNumber) { setNumbering(mode, type, startNumber); }

	/**
	 * the setEffect methods pass an explicit on/off value, while clearEffectOne and clearEffectTwo
	 * call the toggles and so take no value
	 */
	public void setEffectOne(boolean enable) { setBold(enable); }
	public void setEffectTwo(boolean enable) { setItalic(enable); }
	public void setEffectThree(boolean enable) { setStrikeout(enable); }
	public void clearEffectOne() { toggleBold(); }
	public void clearEffectTwo() { toggleItalic(); }
	public void setEffectFour(boolean isLarge) { changeCase(isLarge); }
	public void setEffectFive() { toggleStrikeout(); }
	public void setEffectSix() { toggleSuperscript(); }
	public void setEffectSeven() { toggleSubscript(); }
	/** underline of the given EffectType on or off */
	public void setEffectValue(int effectType, boolean enable) { setCharFlag(effectType, enable); }
	/** caps effects: 0 none, 1 and 2 the two kinds, on (1) or off */
	public void setSizeEffect(int type, int enable) { setCharAttributeValue(type, enable); }
	/** 1 normal, 2 superscript, 3 subscript */
	public void setUnderlineMode(int script) { setCharSpacing(script); }
}
