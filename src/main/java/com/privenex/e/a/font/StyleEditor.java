package com.privenex.e.a.font;

/**
 *	paragraph styles of the style panel: panel position -> the engine's style type index (ISetFontStyle / IGetStyleTypeIndex)
 */
final class StyleEditor {

	/** built-in styles in panel order: normal, heading 1..9, title, subtitle, quote, intense quote, list paragraph, no spacing, caption */
	final int[] styleTypeIndices = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
}
