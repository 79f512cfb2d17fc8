/*
 * Implements the EditorApi surface by delegating character calls to a FontEditor and paragraph
 * calls to a ParagraphEditor, each created with its own info object in the constructor. Style
 * calls convert between positions in StyleEditor's styleTypeIndices table and the engine's style
 * type values. The remaining shading query goes straight to the engine interface.
 */
package com.privenex.e.a.font;

import com.privenex.office.evengine.EvInterface;

final class TextEditor extends EditorApi {

	private final int version;
	/**
	 * Owns the CharInfo passed in at construction; getCharInfo and setCharInfo both go through
	 * this editor.
	 */
	private FontEditor charEditor;
	/**
	 * Holds the ParaInfo that getParaInfo returns, refilled in place on each call.
	 */
	private ParagraphEditor paraEditor;
	private StyleEditor styleEditor;
	
	TextEditor()
	{
		version = 1;
		charEditor = new FontEditor(new CharInfo());
		paraEditor = new ParagraphEditor( new ParaInfo() );
		
		styleEditor = new StyleEditor();
	}

	@Override
	public void setFontSize(float size) {
		charEditor.setFontSize(size);
	}

	@Override
	public void setFontColor(int col) {
		charEditor.setFontColor(col);
	}

	@Override
	public void setFontName(String fontFamily) {
		charEditor.setFontName(fontFamily);
	}
	
	@Override
	public void setBackColor(int col) {
		charEditor.setBackColor(col);
	}

	@Override
	public void toggleBold() {
		charEditor.toggleBold();
	}

	@Override
	public void toggleItalic() {
		charEditor.toggleItalic();
	}

	@Override
	public void toggleStrikeout() {
		charEditor.toggleStrikeout();
	}
	
	@Override
	public void setBold (boolean _bold) {
		charEditor.setBold(_bold);
	}
	
	@Override
	public void setItalic (boolean _italic) {
		charEditor.setItalic(_italic);
	}
	
	@Override
	public void setStrikeout (boolean _strikeout) {
		charEditor.setStrikeout(_strikeout);
	}

	@Override
	public void toggleSuperscript() {
		charEditor.toggleShadow();
	}

	@Override
	public void toggleSubscript() {
		charEditor.toggleOutline();
	}
	
	@Override
	public void setCharSpacing (int _space) {
		charEditor.setScript (_space);
	}
	
	@Override
	public void changeCase (boolean _isLarge) {
		charEditor.changeCase(_isLarge);
	}
	
	@Override
	public void setCharFlag(int strFlag, boolean _b) {
		charEditor.setUnderline(strFlag, _b);
	}

	@Override
	public void setFontScale(int scale) {
		charEditor.setUnderlineColor(scale); 
	}

	@Override
	public void setCharAttributeValue(int type, int value) {
		charEditor.setFontStyle(type, value);
	}

	@Override
	public CharInfo getCharInfo() {
		return charEditor.getFontInfo();
	}

	@Override
	public void setParaAlignment(int alignment) {
		paraEditor.setAlignment(alignment);
	}

	@Override
	public void setBulletStyle(int bulletType, int bulletStyle) {
		paraEditor.setBulletNumbering(bulletType, bulletStyle);
	}
	

	@Override
	public void setNumbering(int numbering, int mtLvl, int listType) {
		// The third argument arrives as the value that ParagraphEditor.setNumbering sends to the
		// engine.
		paraEditor.setNumbering(numbering, mtLvl, listType);
	}

	@Override
	public void setIndentation(int indent) {
		paraEditor.setIndent(indent);
	}
	
	@Override
	public void setLeftIndent (int indent) {
		paraEditor.setLeftIndent(indent);
	}
	
	@Override
	public void setRightIndent (int indent) {
		paraEditor.setRightIndent(indent);
	}
	
	@Override
	public void setFirstLineIndent (int indent) {
		paraEditor.setFirstLineIndent(indent);
	}
	
	/**
	 * The boolean ends up as the undo flag of the attribute record.
	 */
	@Override
	public void setLineSpacing (int type, double value, boolean bLineSpacing) {
		paraEditor.setLineSpacing(type, value, bLineSpacing);
	}
	
	@Override
	public void setSpaceBefore (int value) {
		paraEditor.setSpaceBefore(value);
	}
	
	@Override
	public void setSpaceAfter (int value) {
		paraEditor.setSpaceAfter(value);
	}
	
	@Override
	public void setTextFlow (TextFlow bidi) {
		paraEditor.setTextFlow(bidi);
	}

	@Override
	public ParaInfo getParaInfo() {
		return paraEditor.getInfo();
	}
	
	@Override
	public void enableWrap () {
		paraEditor.enableWrap();
	}

	@Override
	public void setFontStyle(int _nStyleIndex) {
		StyleEditor editor = styleEditor;
		EvInterface.getInterface().ISetFontStyle(editor.styleTypeIndices[_nStyleIndex - 1]);
	}

	@Override
	public int getFontStyle() {
		StyleEditor editor = styleEditor;
		int styleType = EvInterface.getInterface().IGetStyleTypeIndex();
		// position of the current style type in the table, -1 if absent
		int index = -1;
		for (int k = 0; k < editor.styleTypeIndices.length; k++) {
			if (editor.styleTypeIndices[k] == styleType) {
				index = k;
				break;
			}
		}
		// An absent style and a match beyond position 16 both return 0, which matches a real match
		// at position 0.
		if (index >= 0 && index <= 16) {
			return index;
		}
		return 0;
	}

	@Override
	public int getShadingColor() {
		// Reads the fill colour for shading query 1 and casts it to int.
		return (int) EvInterface.getInterface().IGetWordShadingInfo(1).lShadingFillColor;
	}


	@Override
	public String[] getFontNames()
	{
		return charEditor.getFontNames();
	}

	@Override
	public void setCharInfo(CharInfo _sChar) {
		charEditor.setFontInfo (_sChar);
	}
}
