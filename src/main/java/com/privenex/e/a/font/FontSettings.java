package com.privenex.e.a.font;

/**
 *	character formatting as the editor reads and writes it (EditorApi.CharInfo is this CharInfo)
 */
public abstract class FontSettings {

	/** underline styles, in the order the effect panel numbers them (EditorApi.EffectType: values()[type - 1]) */
	public enum UnderlineType {
		NONE, SINGLE, DOTTED, WAVE, DOUBLE, THICK, DOTTED_THICK, DASH, LONG_THICK_DASH, DASH_DOT
	}

	/** font of the selection: the engine's FONT_INFO, also under the names the panels read */
	public static class CharInfo {
		public String engFontName;
		public String hanFontName;
		public float fontSize;
		public int underlineNum;
		public int foreColor;
		public int backColor;
		public int underlineColor;
		public int fontAtt;
		public int maskFontAtt;
		public int width;
		public int height;
		public int undo;

		// the same values under the panels' names
		public String faceName;
		public String fontName;
		public int fontStyle;
		public int styleMask;
		public int mask;
		public int effect;
		public int underlineType;
		public int fontColor;
		public int highlightColor;
		public int applyFlag;
		/** set by a caller that changed fontStyle / styleMask / applyFlag before setCharInfo */
		public int styleChanged;

		/** after reading from the engine: the panels' names get the same values */
		void copyToAliases() {
			faceName = engFontName;
			fontName = engFontName;
			fontStyle = fontAtt;
			effect = fontAtt;
			styleMask = maskFontAtt;
			mask = maskFontAtt;
			underlineType = underlineNum;
			fontColor = foreColor;
			highlightColor = backColor;
			applyFlag = undo;
			styleChanged = 0;
		}

		/** before writing to the engine: what a caller changed under the panels' names is taken */
		void copyFromAliases() {
			if (styleChanged == 0)
				return;
			fontAtt = fontStyle;
			maskFontAtt = styleMask;
			undo = applyFlag;
			styleChanged = 0;
		}
	}
}
