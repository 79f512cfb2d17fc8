/*
 * Turns editor-level paragraph requests (alignment, lists, indents, spacing, text flow) into calls
 * on the engine interface held by the helper base class, and reads the current paragraph
 * attributes back into a ParaInfo. Most setters go through applyParaAttr, which fetches the
 * engine's paragraph-attribute record, overwrites it and sends it back with a mask. Alignment
 * takes a sheet route when the document type is 2 and sCounter is not 6, using the separate
 * horizontal and vertical codes that getInfo decodes for type 2.
 */
package com.privenex.e.a.font;

import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;

final class ParagraphEditor extends DocTypeHelper implements EvConstants {
	/**
	 * Result object that getInfo fills and returns; the same instance is reused, so fields a call
	 * does not recognise keep their earlier values.
	 */
	protected EditorApi.ParaInfo paraInfo;
	
	public ParagraphEditor(EditorApi.ParaInfo paraInfo)	{
		this.paraInfo = paraInfo;
	}
	
	/**
	 * Requests with an unknown alignment keep align at -1 and take the horizontal branch.
	 */
	public void setAlignment(int alignment) {
		
		int align = -1;
		boolean bHorizontal = true;
		
		// 문서 타입에 따라
		// - 엑셀의 경우 alignment는 Horizontal, Vertical 공용으로 사용하기 때문에 지원되는 내에서 별도로 셋팅함 
		// - 이외에 doc, ppt 등의 경우 Horizontal, Vertical을 구분해서 엔진으로 전달해 줌.
		
		if( getDocumentType() == 2 && DocTypeHelper.sCounter != 6 )
		{
			switch( alignment )
			{
			case EditorApi.Alignment.TOP:
				align = 0; 
				bHorizontal = false;
				break;
			case EditorApi.Alignment.MIDDLE:
				align = 1; 
				bHorizontal = false;
				break;
			case EditorApi.Alignment.BOTTOM:
				align = 2; 
				bHorizontal = false;
				break;
			case EditorApi.Alignment.LEFT:
				align = 1; 
				break;
			case EditorApi.Alignment.CENTER:
				align = 2; 
				break;
			case EditorApi.Alignment.RIGHT:
				align = 3; 
				break;
			default:
				align = -1;
			}
			
			// The sheet call takes both axes, so the axis not being set is read from the current
			// format and passed back unchanged. Example: CENTER gives align 2; a current vertical
			// value of 270 maps to 1, giving ISheetSetAlignment(2, 1, 0, true).
			if (bHorizontal) {
				int nCurAlign = -1;
				int nCurVert;
				nCurVert = evInterface.IGetFormatInfo().wVerticalAlignment;
				switch (nCurVert)
				{
				case 269:
					nCurAlign = 0;
					break;
				case 270:
					nCurAlign = 1;
					break;
				case 271:
					nCurAlign = 2;
					break;
				default:
						break;
				}
				evInterface.ISheetSetAlignment(align,nCurAlign, 0,true);
			}
			else {
				int nCurAlign = -1;
				int nCurHori;
				nCurHori = evInterface.IGetFormatInfo().wHorizontalAlignment;
				switch (nCurHori)
				{
				case 265:
					nCurAlign = 1;
					break;
				case 266:
					nCurAlign = 2;
					break;
				case 267:
					nCurAlign = 3;
					break;
				default:
						break;
				}
				evInterface.ISheetSetAlignment(nCurAlign,align, 0,true);
			}
		}
		else
		{
			// Here one code range covers both axes: 0 to 4 horizontal, 5 to 7 vertical, matching
			// what getInfo decodes for types other than 2.
			switch( alignment )
			{
			case EditorApi.Alignment.LEFT:
				align = 0; 
				break;
			case EditorApi.Alignment.CENTER:
				align = 1; 
				break;
			case EditorApi.Alignment.RIGHT:
				align = 2; 
				break;
			case EditorApi.Alignment.JUSTIFY:
				align = 3; 
				bHorizontal = true;
				break;
			case EditorApi.Alignment.DISTRIBUTED:
				align = 4; 
				bHorizontal = true;
				break;
			case EditorApi.Alignment.TOP:
				align = 5; 
				bHorizontal = false;
				break;
			case EditorApi.Alignment.MIDDLE:
				align = 6; 
				bHorizontal = false;
				break;
			case EditorApi.Alignment.BOTTOM:
				align = 7; 
				bHorizontal = false;
				break;
			}
			
			// This branch passes the combined 0 to 7 code straight to the engine and skips the
			// mask-based attribute path.
			if( getDocumentType() == 2 && DocTypeHelper.sCounter == 6 )
			{
				evInterface.IParagraphAlign( align );
				return;
			}
			else
			{
				if( bHorizontal == true )	// Horizontal
					applyParaAttr( 1, 0, align, 0, 0, 0, 0, 0, 0, 0, 0, true);
				else						// Vertical
					applyParaAttr( 256, align, 0, 0, 0, 0, 0, 0, 0, 0, 0, true);			
			}
		}
	}
	
	/**
	 * Every field of the fetched record is overwritten, including first-line type and flow forced
	 * to 0. Callers fill only the field that goes with their mask and pass 0 for the rest.
	 */
	private void applyParaAttr( int a_MaskAtt, int a_VAlign, int a_HAlign, int a_LeftMargineValue, int
			a_RightMarginValue, int a_FirstLineValue, int a_LineSpace, double a_LineSpaceValue, int
			a_ParaTopValue ,int a_ParaBottomValue, int a_Bidi, boolean _undo ){
	
		EV.PARAATT_INFO aAtt = evInterface.IGetParaAttInfo_Editor();
		aAtt.a_MaskAtt = a_MaskAtt;
		aAtt.a_VAlign = a_VAlign;
		aAtt.a_HAlign = a_HAlign;
		aAtt.a_LeftMargineValue = a_LeftMargineValue;
		aAtt.a_RightMarginValue = a_RightMarginValue;
		aAtt.a_FirstLineType = 0;
		aAtt.a_FirstLineValue = a_FirstLineValue;
		aAtt.a_LineSpace = a_LineSpace;
		aAtt.a_LineSpaceValue = a_LineSpaceValue;
		aAtt.a_ParaTopValue =a_ParaTopValue;
		aAtt.a_ParaBottomValue = a_ParaBottomValue;
		aAtt.a_Bidi = a_Bidi;
		aAtt.a_Flow = 0;
		// The boolean is sent to the engine as 1 or 0 in the undo field.
		if( _undo )
			aAtt.a_Undo = 1;
		else
			aAtt.a_Undo = 0;
		
		evInterface.ISetParaAttribute( aAtt );
	}

	public void setBulletNumbering(int type, int style) {
		// Bullets always send 1 as the third argument and 0 as the value; setNumbering sends 0 and
		// the caller's value instead.
		evInterface.IBulletNumbering(type, style, 1, 0, 2, -16777216L, 10000);
	}


	public void setNumbering(int type, int style, int value) {
		// Document type 1 uses the dedicated set-value call and ignores type and style.
		if(getDocumentType() == 1){
			evInterface.INumberingSetValue(true, false, true, value);
		} else {
			evInterface.IBulletNumbering(type, style, 0, value, 2, -16777216L, 10000);
		}
	}	
	
	public void setIndent(int indent){
		evInterface.IIndentation( indent);
	}
	
	public void setLeftIndent(int leftIndent){
		applyParaAttr( 64, 0, 0, leftIndent, 0, 0, 0, 0, 0, 0, 0, true);
	}
	
	public void setRightIndent(int rightIndent){
		applyParaAttr( 128, 0, 0, 0, rightIndent, 0, 0, 0, 0, 0, 0, true);
	}
	
	public void setFirstLineIndent(int firstLineIndent){
		applyParaAttr( 32, 0, 0, 0, 0, firstLineIndent, 0, 0, 0, 0, 0, true);
	}
	
	/**
	 * The editor spacing type is mapped to the engine code before sending: SINGLE 1, DOUBLE 2,
	 * ONE_AND_HALF 3, MULTIPLE 4, anything else -1. bLineSpacing becomes the undo flag, not a
	 * spacing switch.
	 */
	public void setLineSpacing(int type, double value, boolean bLineSpacing) {

		switch (type) {
		case EditorApi.LineSpacingType.SINGLE:
			type = 1;
			break;
		case EditorApi.LineSpacingType.ONE_AND_HALF:
			type = 3;
			break;
		case EditorApi.LineSpacingType.DOUBLE:
			type = 2;
			break;
		case EditorApi.LineSpacingType.MULTIPLE:
			type = 4;
			break;
		default:
			type = -1;
			break;
		}

		applyParaAttr( 
				24,
				0,
				0,
				0,
				0,
				0,
				type,
				value,
				0,
				0 ,
				0,
				bLineSpacing );
	}
	
	public void setSpaceBefore (int spaceBefore) {
		applyParaAttr(2048, 0, 0, 0, 0, 0, 0, 0, spaceBefore, 0, 0, true);
	}
	
	public void setSpaceAfter (int spaceAfter) {
		applyParaAttr(4096, 0, 0, 0, 0, 0, 0, 0, 0, spaceAfter, 0, true);
	}
 
	public void setTextFlow (EditorApi.TextFlow bidi) {
		boolean isBidi = false;
		int flowType;
		
		// Only the two BIDI cases set isBidi; all other flows, including the -1 default, go to
		// ISetTextFlow.
		switch (bidi) {
		case BIDI_LTR:
			flowType = 0;
			isBidi = true;
			break;
		case BIDI_RTL:
			flowType = 1;
			isBidi = true;
			break;
		case GARO:
			flowType = 0;
			break;
		case GARO_ROTATE:
			flowType = 1;
			break;
		case SERO:
			flowType = 2;
			break;
		case SERO_270:
			flowType = 4;
			break;
		case SERO_90:
			flowType = 3;
			break;
		case SERO_LTR:
			flowType = 6;
			break;
		case SERO_RTL:
			flowType = 5;
			break;
		default:
			flowType = -1;
			isBidi = false;
			break;
		}
		if (isBidi) {
			// Direction goes in the Bidi field under mask 8192, so BIDI_LTR sends 0 and BIDI_RTL
			// sends 1.
			applyParaAttr( 
					8192,
					0,
					0,
					0,
					0,
					0,
					0,
					0,
					0,
					0 ,
					flowType,
					true );
		} else {
			evInterface.ISetTextFlow(
					1, 
					flowType, 
					3);
		}
	}
	
	/**
	 * Reads live engine attributes on every call. For type 2, VAlign 1 becomes MIDDLE and HAlign 2
	 * becomes RIGHT. Otherwise VAlign 6 becomes MIDDLE, and HAlign 3 or 4 become JUSTIFY or
	 * DISTRIBUTED.
	 */
	public EditorApi.ParaInfo getInfo() {
		EV.PARAATT_INFO aAtt = evInterface.IGetParaAttInfo_Editor();
		
		if( getDocumentType() == 2)
		{
			switch( aAtt.a_VAlign ){
			case 0:
				paraInfo.vertical = EditorApi.Alignment.TOP;
				break;
			case 1:
				paraInfo.vertical = EditorApi.Alignment.MIDDLE;
				break;
			case 2:
				paraInfo.vertical = EditorApi.Alignment.BOTTOM;
				break;
			}
			
			switch( aAtt.a_HAlign ){
			case 0:
				paraInfo.horizontal = EditorApi.Alignment.LEFT;
				break;
			case 1:
				paraInfo.horizontal = EditorApi.Alignment.CENTER;
				break;
			case 2:
				paraInfo.horizontal = EditorApi.Alignment.RIGHT;
				break;
			}
			
		}
		else
		{
			switch( aAtt.a_HAlign ){
			case 0:
				paraInfo.horizontal = EditorApi.Alignment.LEFT;
				break;
			case 1:
				paraInfo.horizontal = EditorApi.Alignment.CENTER;
				break;
			case 2:
				paraInfo.horizontal = EditorApi.Alignment.RIGHT;
				break;
			case 3:
				paraInfo.horizontal = EditorApi.Alignment.JUSTIFY;
				break;
			case 4:
				paraInfo.horizontal = EditorApi.Alignment.DISTRIBUTED;
				break;
			}
			
			switch( aAtt.a_VAlign ){
			case 5:
				paraInfo.vertical = EditorApi.Alignment.TOP;
				break;
			case 6:
				paraInfo.vertical = EditorApi.Alignment.MIDDLE;
				break;
			case 7:
				paraInfo.vertical = EditorApi.Alignment.BOTTOM;
				break;
			}
		}

		switch( aAtt.a_Bidi )
		{
		case 0:
			paraInfo.bidi = EditorApi.TextFlow.BIDI_LTR;
			break;
		case 1:
			paraInfo.bidi = EditorApi.TextFlow.BIDI_RTL;
			break;
		}
		
		// Flow codes map back in line with setTextFlow, including the crossed pairs 3 and 4 and 5
		// and 6.
		switch( aAtt.a_Flow ){
		case 0:
			paraInfo.flow = EditorApi.TextFlow.GARO;
			break;
		case 1:
			paraInfo.flow = EditorApi.TextFlow.GARO_ROTATE;
			break;
		case 2:
			paraInfo.flow = EditorApi.TextFlow.SERO;
			break;
		case 4:
			paraInfo.flow = EditorApi.TextFlow.SERO_270;
			break;
		case 3:
			paraInfo.flow = EditorApi.TextFlow.SERO_90;
			break;
		case 5:
			paraInfo.flow = EditorApi.TextFlow.SERO_RTL;
			break;
		case 6:
			paraInfo.flow = EditorApi.TextFlow.SERO_LTR;
			break;
		}
		
		return paraInfo;
	}

	public void enableWrap () {
		evInterface.ISheetWrap(true);
	}
}
