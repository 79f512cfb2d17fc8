/*
 * Extends the line style panel for table borders so the line-type picker can span up to four
 * button groups that act as one list numbered from 1. Each group reports taps through its own
 * message code, which handleMessageCode turns into that global number before calling setStyle.
 * getLineTypeIndex and setLineTypeIndex convert between the global number and a per-group
 * selection by adding up the button counts of earlier groups, clearing every group before one is
 * set. setStyle notifies the listener, restores a missing line color and narrows the width wheel
 * to the widths the chosen style allows.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;

import java.util.ArrayList;

//Extends LineButton Panel
public class PanelLineTableButton extends PanelLineButton {

	/**
	 * Preset width wheel; it stays null unless initLineTypes takes the document type 1 branch, and
	 * setStyle only fills it when it is non-null.
	 */
	protected WheelButtonOutlineCustom lineWidthWheel			= null;
	
	// Table line width wheel presets
	private final int  presetWidth25 = 25;
	private final int  presetWidth50 = 50;
	private final int  presetWidth75 = 75;
	private final int presetWidth100 = 100;
	private final int presetWidth150 = 150;
    private final int presetWidth225 = 225;
	private final int presetWidth300 = 300;
	private final int presetWidth450 = 450;
	private final int presetWidth600 = 600;

	public PanelLineTableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected final void initLineTypes() {
		// Only panel types 5, 7 and 12 get the multi-group table layout; every other type keeps
		// the base class setup.
		if( this.panelType == 5 || this.panelType == 7 || this.panelType == 12 ) {			 
				lineType1Button = (PanelButtonImage)findViewById(R.id.lineType1);			
				lineType2Button = (PanelButtonImage)findViewById(R.id.lineType2);
				lineType3Button = (PanelButtonImage)findViewById(R.id.lineType3);
				lineType4Button = (PanelButtonImage)findViewById(R.id.lineType4);
							
				lineType1Button.setStyleType(styleType);
				lineType2Button.setStyleType(styleType);
				lineType3Button.setStyleType(styleType);
				lineType4Button.setStyleType(styleType);
				
				// Document type 1 uses all four groups and the preset width wheel, and type 3 uses
				// only the first two groups. Type 2 falls back to the base setup and returns
				// before the listeners below are attached. Any other type keeps the buttons found
				// above without loading any arrays.
				switch(frame.getDocInfo().docType) {
				case 1:
					lineWidthWheel = (WheelButtonOutlineCustom)findViewById(R.id.lineWidthSpin);
					lineType1Button.setupSelectable(5, false, R.array.array_line_type_word_1);			
					lineType2Button.setupSelectable(5, false, R.array.array_line_type_word_2);	
					lineType3Button.setupSelectable(5, false, R.array.array_line_type_word_3);
					lineType3Button.setVisibility(View.VISIBLE);
					lineType4Button.setupSelectable(5, false, R.array.array_line_type_word_4);	
					lineType4Button.setVisibility(View.VISIBLE);
					lineTypeScheme = 20;
					break;
				
				case 2:
					super.initLineTypes();
					return;
								
				case 3:
					lineType1Button.setupSelectable(5, false, R.array.array_line_type_slide_1);			
					lineType2Button.setupSelectable(5, false, R.array.array_line_type_slide_2);
					lineTypeScheme = 10;
					break;
				default:
					break;
				}
				
				// Message codes 4 to 7 identify which group was tapped, and handleMessageCode
				// relies on this mapping to offset the index.
				lineType1Button.setListener(messageHandler, 4);
				lineType2Button.setListener(messageHandler, 5);
				lineType3Button.setListener(messageHandler, 6);
				lineType4Button.setListener(messageHandler, 7);
				
			// Panel types 7 and 12 start with the first line type, opaque black and a width of
			// 0.01 already chosen.
			if( this.panelType == 7 || this.panelType == 12 ) {
				setLineTypeIndex(1);	
				
				int resColor=0xFF000000;
				colorPanel.setColor(resColor, false);
				
				if(widthWheel != null){
					widthWheel.setData(0.01f);		
				}
			}
			
		}else{
			super.initLineTypes();
		}
	}
	
	@Override
	protected final void handleMessageCode(int msgCode, int objectIndex) {
		// objectIndex is 1-based within the tapped group, so the button counts of earlier groups
		// are added to get the global style number. For example, with 5 buttons in group 1, the
		// second button of group 2 (code 5, objectIndex 2) gives setStyle(7).
		int additionalIndex = 0;
		
		if(msgCode == 4)
			handleLineTypeSelection(false, 0, 1, objectIndex);
		else if(msgCode == 5) {
			handleLineTypeSelection(false, 0, 2, objectIndex);
			additionalIndex += lineType1Button.getButtonCount();
		}
		else if(msgCode == 6) {
			handleLineTypeSelection(false, 0, 3, objectIndex);
			additionalIndex += lineType1Button.getButtonCount() + lineType2Button.getButtonCount();
		}
		else if(msgCode == 7) {
			handleLineTypeSelection(false, 0, 4, objectIndex);
			additionalIndex += lineType1Button.getButtonCount() + lineType2Button.getButtonCount() + lineType3Button.getButtonCount();
		}
		
		// An unknown code adds nothing, so objectIndex is passed on unchanged.
		setStyle(objectIndex + additionalIndex);
	}
	
	/**
	 * With init set and type 0, the current global line type is stored in pendingLineType (1 when
	 * nothing is selected) and all groups are cleared. With init set and any other type, that
	 * stored value is restored only if nothing has been selected since. Without init, type is
	 * ignored, all groups are cleared and the 1-based idx is selected in group subIdx.
	 */
	@Override
	public final void handleLineTypeSelection(boolean init, int type, int subIdx, int idx) {
		if(init) {
			if(type == 0) {
				if(-1 == lineType1Button.getSelection() && -1 == lineType2Button.getSelection() && -1 == lineType3Button.getSelection() && -1 == lineType4Button.getSelection())
					pendingLineType = 1;
				else if(-1 != lineType1Button.getSelection())
					pendingLineType = lineType1Button.getSelection() + 1;
				else if(-1 != lineType2Button.getSelection())
					pendingLineType = lineType2Button.getSelection() + 1 + lineType1Button.getButtonCount();
				else if(-1 != lineType3Button.getSelection())
					pendingLineType = lineType3Button.getSelection() + 1 + lineType1Button.getButtonCount() + lineType2Button.getButtonCount();
				else if(-1 != lineType4Button.getSelection())
					pendingLineType = lineType4Button.getSelection() + 1 + lineType1Button.getButtonCount() + lineType2Button.getButtonCount() + lineType3Button.getButtonCount();
				
				lineType1Button.clearSelection();
				lineType2Button.clearSelection();
				lineType3Button.clearSelection();
				lineType4Button.clearSelection();
			}
			else{
				if(-1 == lineType1Button.getSelection() && -1 == lineType2Button.getSelection() && -1 == lineType3Button.getSelection() && -1 == lineType4Button.getSelection())
					setLineTypeIndex(pendingLineType);
			}
		}
		else {
			lineType1Button.clearSelection();
			lineType2Button.clearSelection();
			lineType3Button.clearSelection();
			lineType4Button.clearSelection();
			
			if(1 == subIdx)
				lineType1Button.setSelection(idx-1);
			else if(2 == subIdx)
				lineType2Button.setSelection(idx-1);
			else if(3 == subIdx)
				lineType3Button.setSelection(idx-1);
			else if(4 == subIdx)
				lineType4Button.setSelection(idx-1);
		}
	}
	
	@Override
	protected int getLineTypeIndex() {
		// Groups are checked in order and the first with a selection wins; with nothing selected
		// the result is 1. Example: selection 0 in group 3, with 5 and 5 buttons in the groups
		// before it, gives 11.
		if(-1 == lineType1Button.getSelection() && -1 == lineType2Button.getSelection() && -1 == lineType3Button.getSelection() && -1 == lineType4Button.getSelection())
			return 1;
		else if(-1 != lineType1Button.getSelection())
			return lineType1Button.getSelection() + 1;
		else if(-1 != lineType2Button.getSelection())
			return lineType2Button.getSelection() + 1 + lineType1Button.getButtonCount();
		else if(-1 != lineType3Button.getSelection())
			return lineType3Button.getSelection() + 1 + lineType1Button.getButtonCount() + lineType2Button.getButtonCount();
		else if(-1 != lineType4Button.getSelection())
			return lineType4Button.getSelection() + 1 + lineType1Button.getButtonCount() + lineType2Button.getButtonCount() + lineType3Button.getButtonCount();
		else
			return 0;
	}
	
	@Override
	public void setLineTypeIndex(int lineType) {
		// Every group is cleared first, so 0, or a value past the total button count, leaves
		// nothing selected.
		lineType1Button.clearSelection();
		lineType2Button.clearSelection();
		lineType3Button.clearSelection();
		lineType4Button.clearSelection();
		
		if(0 == lineType)
			return;
		
		// The value becomes 0-based and is then matched against running totals of button counts.
		// Example: with counts 5, 5, 4 and 4, lineType 12 becomes 11, which is past 10 but under
		// 14, so group 3 selects 1.
		lineType--;
		if(lineType < lineType1Button.getButtonCount())
			lineType1Button.setSelection(lineType);
		else if(lineType < lineType1Button.getButtonCount() + lineType2Button.getButtonCount())
			lineType2Button.setSelection(lineType - lineType1Button.getButtonCount());
		else if (lineType < lineType1Button.getButtonCount() + lineType2Button.getButtonCount() + lineType3Button.getButtonCount())
			lineType3Button.setSelection(lineType - lineType1Button.getButtonCount() - lineType2Button.getButtonCount());
		else if (lineType < lineType1Button.getButtonCount() + lineType2Button.getButtonCount() + lineType3Button.getButtonCount() + lineType4Button.getButtonCount())
			lineType4Button.setSelection(lineType - lineType1Button.getButtonCount() - lineType2Button.getButtonCount() - lineType3Button.getButtonCount());
	}

	@Override
	public void setStyle(int nValue) {
		// Without a listener the style is neither reported nor applied, but the color and width
		// steps below still run.
		if( listener != null )
		{
			listener.onStyleChanged(nValue);
	
			applyShapeInfo(false, true, false);
		}
		
		// Fill color Default
		if(colorPanel.getColor() == 0) {
			if(colorPanel.getPrevColor() != 0) {
				//set color
				colorPanel.setColor(colorPanel.getPrevColor(), false);					
				
				// Reads the line color attribute of the current shape; setLineColor is only
				// reached when its selector is 1.
				EV.SHAPE_LINE_COLOR attrib = (EV.SHAPE_LINE_COLOR) EvShapeInterfaceUtil.getShapeInfo(4).get(4);
				if(attrib.nLineColorSelector == 1)
				{
					if( (int) attrib.nSolidColor.nColor != colorPanel.getPrevColor() )	// Border에 Color가 적용 되어 있는 경우는 skip
					{
						if(colorPanel.getPrevColor() != 0)
							setLineColor(colorPanel.getPrevColor());
					}
				}// if
				
			}
			else {
				//apply shape
				applyShapeInfo(true, false, false);
			}
		}// if
		
		//Apply Line Width
		if(widthWheel != null) {
			widthWheel.setUIEnable(true);
			
			if( lineWidthWheel != null ) {
				// Available line widths depend on the selected line style
				int prevWidth = widthWheel.getPrevData();
				boolean bDefaultSet = false;
				ArrayList<Integer> values = new ArrayList<Integer>();
				// Style numbers are the global 1-based indexes built by handleMessageCode. 0 and
				// anything above 24 fall to default, leave the list empty and leave the preset
				// wheel unchanged.
				switch(nValue) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 12:
					case 13:
					case 15:
					case 16:
					case 17:
					case 23:
					case 24:
					{
						values.add(presetWidth25);
						values.add(presetWidth50);
						values.add(presetWidth75);	
						values.add(presetWidth100);
						values.add(presetWidth150);
						values.add(presetWidth225);
						values.add(presetWidth300);
						values.add(presetWidth450);
						values.add(presetWidth600);
						break;
					}
					case 7:
					case 8:
					{
						values.add(presetWidth25);
						values.add(presetWidth50);
						values.add(presetWidth75);
						values.add(presetWidth150);
						values.add(presetWidth225);
						values.add(presetWidth300);
						break;
					}
					case 9:
					case 10:
					case 11: {
						values.add(presetWidth150);
						values.add(presetWidth225);
						values.add(presetWidth300);
						values.add(presetWidth450);
						values.add(presetWidth600);
						break;
					}
					case 14: {
						values.add(presetWidth25);
						values.add(presetWidth50);
						values.add(presetWidth75);
						values.add(presetWidth100);
						values.add(presetWidth150);
						values.add(presetWidth225);
						values.add(presetWidth300);
						values.add(presetWidth450);
						break;
					}
					case 18:
					case 19: {
						values.add(presetWidth75);
						values.add(presetWidth150);
						break;
					}
					case 20: {
						values.add(presetWidth300);
						break;
					}
					case 21:
					case 22:
					{							
						values.add(presetWidth75);
						values.add(presetWidth150);
						values.add(presetWidth225);
						values.add(presetWidth300);
						values.add(presetWidth450);
						values.add(presetWidth600);		
						break;
					}
					default: {
						break;
					}
				}
				if( 0 != values.size() ){
					for( Integer temp : values ) {
						// The Integer is unboxed here, so values are compared, not references.
						if(temp == prevWidth){
							bDefaultSet = true;
							break;
						}
					}
					if( false == bDefaultSet ) {
						prevWidth = values.get(0);
					}
					lineWidthWheel.setData(values, prevWidth);		
				}
			}
			// The width applied is read from widthWheel, not from the prevWidth local adjusted
			// above.
			setLineWidth(widthWheel.getPrevData());		
		}
	}
}
