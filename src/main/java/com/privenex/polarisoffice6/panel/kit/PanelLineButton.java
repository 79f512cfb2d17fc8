/*
 * Builds and drives a line-formatting kit inside a LinearLayout: a width wheel, a color panel, up
 * to three line-type buttons, start and end arrow pickers and an opacity wheel. initialize
 * inflates the kit and configures each control from the panel type, the document type and the
 * shape, arrow and opacity flags, and bindHandlers must follow it so that control changes arrive
 * as Handler messages. Those messages and color changes go out through a LineButtonListener, while
 * refreshShapeInfo and applyShapeInfo read the selected object's line style and color from the
 * engine and push them back into the controls. The line-type buttons share one 1-based style index
 * that lineTypeScheme splits across the buttons. A line color of 0 counts as no line: width and
 * opacity are disabled and the chosen line type is parked in pendingLineType until a color
 * returns.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.ResourceIds.ArrayResources;

import java.util.Hashtable;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * A LinearLayout whose children are the inflated kit views; every call to initialize removes them
 * and inflates them again.
 */
public class PanelLineButton extends LinearLayout implements
                                                E.EV_BORDER_STYLE,
                                                E.EV_SHAPE_LINE_STYLE_DASH,
                                                E.EV_SHAPE_FORMAT_SELECTOR,
                                                E.EV_SHAPE_LINE_ARROW_TYPE,
                                                E.EV_IMAGE_MASK
{
	protected Context context;

    /** Constructor */
	public PanelLineButton( Context _context, AttributeSet attrs )
    {
        super( _context, attrs );
        // Kept for the inflater and the wheel setup in initialize, both of which run after
        // construction.
        context = _context;

        widthStep = 2;	// 기본 2step
    }

    /** Panel Type이 변경될때마다 UI를 reloading해준다. */
	public final void initialize(DocumentBaseFragment _base, int _panelType, int unitType, int _colorType, boolean isShape, boolean hasArrows, boolean hasOpacity)
    {
    	// initialize must run before bindHandlers or any refresh, because every control field is
    	// looked up here. frame is used later for docInfo lookups and, in shape mode, is cast to
    	// EvBaseViewerFragment to reach the gesture processor.
    	frame = _base;
    	activity = frame.getActivity();
    	panelType = _panelType;
        this.unitType = unitType;
    	colorType = _colorType;
        isShapeMode = isShape;
    	this.hasArrows = hasArrows;
    	this.hasOpacity = hasOpacity;

    	final LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        removeAllViews();    // a panel initialized again (its object kind changed) reloads the kit
        inflater.inflate(Layout2.edit_panel_kit_line, this, true);

        widthWheel = (WheelButton)findViewById(Id.lineWidthSpin);
            // styleType must already be set through setStyleType, because it is copied onto each
            // control only here.
            widthWheel.setStyleType(styleType);
        if (isShapeMode)
        {
            widthWheel.setVisibility(View.VISIBLE);
            widthWheel.setup(context, 4, this.unitType);

            // These panel types get a continuous percent range on the width wheel, while types 7
            // and 12 get fixed presets.
            switch(panelType){
                case 2:
                case 3:
                case 4:
                case 9:
                case 10:
                case 14:
                case 15:
                case 16:
                case 19:
                    // A docSubType of 1 selects the short form of the percent range.
                    if(frame.getDocInfo().docSubType==1)
                        widthWheel.setPercentRangeShort(StringIds.dm_width_pt);
                    else
                        widthWheel.setPercentRange(StringIds.dm_width_pt);
                    break;
                case 7:
                case 12:
                    // widthStep drops from its default of 2 to 1 for these panels, and keypad
                    // entry is turned off for them.
                    widthStep = 1;
                    widthWheel.setPercentPresets(StringIds.dm_width_pt);
                    widthWheel.setUseKeypad(false);
                    break;
                default:
                    // Any other panel type leaves the width wheel with no range configured and
                    // falls through to the debug guard.
                    new StringBuilder("PanelLineButton's panel type is invalid, type is  : ").append(panelType);
                    DebugGuards.guardLoad();
                    break;
            }
        } else {
        	// Without shape mode the width wheel is hidden, and setWidthValue ignores calls.
        	widthWheel.setVisibility(View.GONE);
        }

        // The color panel has to be configured before initLineTypes, because for panel types 7 and
        // 12 that method selects black on it.
        colorPanel = (CommonPanelColor)findViewById(Id.lineColor);
        colorPanel.setFragment(frame);
        colorPanel.setType(colorType);
            colorPanel.setStyleType(styleType);
            // Color changes made in the panel are reported through a LineColorChangeCallback that
            // holds this kit.
            colorPanel.setOnChangeColorHandler(new LineColorChangeCallback(this));

            initLineTypes();

        LinearLayout lineArrow = (LinearLayout) findViewById(Id.lineArrow);
        arrowStartButton = (PanelButtonImage)findViewById(Id.lineStart);
            arrowStartButton.setStyleType(styleType);
        arrowEndButton = (PanelButtonImage)findViewById(Id.lineEnd);
            arrowEndButton.setStyleType(styleType);
        if (this.hasArrows)
        {
            // Each arrow picker gets five entries, which matches the 0 to 4 range that
            // mapArrowType produces when engine arrow types are shown.
            arrowStartButton.setupWithTitle(5, ResourceIds.ArrayResources.array_type_start,  StringIds.dm_arrow_type_start);
            arrowEndButton.setupWithTitleAndKeep(5, ResourceIds.ArrayResources.array_type_end, StringIds.dm_arrow_type_end);
        }
        else
        {
        	// Only the row is hidden; bindHandlers still wires both arrow pickers.
        	lineArrow.setVisibility(View.GONE);
        }

        opacityWheel = (WheelButton)findViewById(Id.lineOpacity);
        opacityWheel.setStyleType(styleType);
        if ( this.hasOpacity )
        {
	        opacityWheel.setup(context, 4, this.unitType);
	        // Opacity is offered from 0 to 100 percent.
	        opacityWheel.setRangeWithStep(0, 100, 101, 0, 10, StringIds.dm_opaticy_per, true);
        } else {
        	opacityWheel.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the line-type buttons and records their index layout in lineTypeScheme.
     * setLineTypeIndex, getEngineDashStyle and handleLineTypeSelection use that layout to turn
     * button selections into a single style index.
     */
    protected void initLineTypes(){

        lineType1Button = (PanelButtonImage) findViewById(Id.lineType1);
        lineType2Button = (PanelButtonImage) findViewById(Id.lineType2);
        lineType3Button = (PanelButtonImage) findViewById(Id.lineType3);

        if (isShapeMode){
            // With docType 6, two six-entry buttons are used, the sixth entry of the second is
            // disabled, and the scheme becomes 11.
            if (6 == frame.getDocInfo().docType) {
                lineType1Button.setStyleType(styleType);
                lineType2Button.setStyleType(styleType);
                lineType1Button.setupWithDescriptions(6, ResourceIds.ArrayResources.array_line_type_hwp_1, ResourceIds.ArrayResources.panel_line_type_hwp_list1);
                lineType2Button.setupWithDescriptions(6, ResourceIds.ArrayResources.array_line_type_hwp_2, ResourceIds.ArrayResources.panel_line_type_hwp_list2);
                lineType2Button.setEnabledAt(5, false);
                lineTypeScheme = 11;
            } else if(frame.getDocInfo().docSubType == 29) {
                // Line type 버튼 모두 안보이게 해준다.
                lineType1Button.setVisibility(View.GONE);
                lineType2Button.setVisibility(View.GONE);
                lineType3Button.setVisibility(View.GONE);
                // Returning here skips the panel 7 and 12 defaults below and leaves lineTypeScheme
                // as it was.
                return;
            } else {
                lineType1Button.setStyleType(styleType);
                lineType2Button.setStyleType(styleType);
                lineType1Button.setupWithDescriptions(4, ResourceIds.ArrayResources.array_line_type1, ResourceIds.ArrayResources.panel_line_type_list1);
                lineType2Button.setupWithDescriptions(4, ResourceIds.ArrayResources.array_line_type2, ResourceIds.ArrayResources.panel_line_type_list2);
                // Scheme 8 uses two four-entry buttons, so style indices 1 to 4 land on the first
                // button and 5 to 8 on the second.
                lineTypeScheme = 8;
            }
        } else {
            // Border mode uses three five-entry buttons, and scheme 13 covers style indices 1 to
            // 13.
            lineType3Button.setVisibility(View.VISIBLE);

            lineType1Button.setStyleType(styleType);
            lineType2Button.setStyleType(styleType);
            lineType3Button.setStyleType(styleType);

            lineType1Button.setupSelectable(5, false, ResourceIds.ArrayResources.array_line_border_type1);
            lineType2Button.setupSelectable(5, false, ResourceIds.ArrayResources.array_line_border_type2);
            lineType3Button.setupSelectable(5, false, ResourceIds.ArrayResources.array_line_border_type3);

            lineTypeScheme = 13;
        }

        // Panels 7 and 12 start with style 1, a black line and a width of 0.01.
        if (panelType == 7 || panelType == 12){
            setLineTypeIndex(1);
            colorPanel.selectColor(Color.BLACK, false);
            if (this.widthWheel != null){
                widthWheel.setFloatData(0.01f);
            }
        }
    }

    /** Object Info를 Refresh시킨다. Width, Opacity Color의 상태를 재설정해줌*/
    public final void refreshShapeInfo()
    {
    	// Only these panel types mirror engine state; any other type returns without touching the
    	// controls.
    	if(panelType!=4
    			&& panelType!=3
    			&& panelType!=14
    			&& panelType!=9
    			&& panelType!=15
    			&& panelType!=2
                && panelType!=19
                && panelType!=16)
    		return;
    	// Types 9 and 15 skip the enabled-state update; updateEnabledState excludes them on its
    	// own as well.
    	if (panelType==4
    			|| panelType==3
    			|| panelType==14
    			|| panelType==2
    			|| panelType==19
    			|| panelType==16 )
    	{
    		updateEnabledState();
    	}

        final Hashtable<Integer, Object> objectInfo = EvShapeInterfaceUtil.getShapeInfo(12);

        // In the shape info table, key 8 holds the line style and key 4 the line color, and either
        // can be null. A null style leaves the width and the arrows unchanged, although
        // applyLineStyle still clears the type buttons. A null color leaves the color panel and
        // the opacity value unchanged.
        EV.SHAPE_LINE_STYLE LineStyle = (EV.SHAPE_LINE_STYLE)objectInfo.get(8);
        EV.SHAPE_LINE_COLOR LineSoild = (EV.SHAPE_LINE_COLOR)objectInfo.get(4);
        if (LineStyle!=null)
        {
        	// The engine width is divided by 20 and capped at 50 before it reaches the wheel:
        	// nWidth 40 gives 2.0 and nWidth 1200 gives 50.0.
        	float dWidth = LineStyle.nWidth/20.0f;
            final float dMin = Math.max(1.0f, dWidth);
            final float dMax = Math.min(dWidth, 50.0f);
            widthWheel.setFloatData( dMax );
        }

	    //Draw Line Fill Color 표시 ( DrawLineColor / LineFillColor)
        applyLineColor( LineSoild );

        applyLineStyle( LineStyle );

        applyArrowStyle( LineStyle );//화살표 select.

        /*apply transparency*/
        if( LineSoild!=null && hasOpacity )
        	opacityWheel.selectIntValue(LineSoild.nSolidTransparency, false);

        // In shape mode a color of 0 means no line. Width is switched off and the color stays
        // editable unless editing is restricted. Any other color enables or disables every control
        // together, depending on the restriction.
        if(this.isShapeMode){
            GestureProcessor  evProc = (GestureProcessor)((EvBaseViewerFragment)frame).evBaseView.getGestureProc();

            //선색을 무색으로 바꾸면 해당 속성들을 disabling.
            if(colorPanel.getColor()== 0){
                widthWheel.setEnabled(false);

                if(evProc.isEditRestricted())
                    colorPanel.setEnabled(false);
                else
                    colorPanel.setEnabled(true);

                // Passing style 0 stores the current selection in pendingLineType and clears all
                // type buttons.
                handleLineTypeSelection(true, 0, 0, 0);
            }else{
                if(evProc.isEditRestricted())
                    setControlsEnabled( false );
                else
                    setControlsEnabled( true );
            }

        }
        else
        {
            // In border mode, dash type 0 shows as no color. A solid color of 0 disables width and
            // parks the line type, and here the gesture processor is not consulted.
            if ((LineStyle != null) && (0 == LineStyle.nDashType) )
            {
                colorPanel.selectColor(0, false);
            }
            else if(LineSoild != null && LineSoild.nSolidColor.nColor == 0)
            {
                widthWheel.setEnabled(false);
                colorPanel.setEnabled(true);

                handleLineTypeSelection(true, 0, 0, 0);
            }

         }

        /*apply transparency*/
        if(hasOpacity){
	        // Opacity is enabled only when the final panel color is not 0.
	        if(this.colorPanel.getColor() == 0)
	        	opacityWheel.setEnabled(false);
	        else
	        	opacityWheel.setEnabled(true);
        }
    }


    /** 선속성 설정 */
    public final void applyShapeInfo(boolean bColor, boolean bStyle, boolean bArrow)
    {
    	// Uses the same panel-type gate as refreshShapeInfo.
    	if(panelType!=4
    			&& panelType!=3
    			&& panelType!=14
    			&& panelType!=9
    			&& panelType!=15
    			&& panelType!=2
                && panelType!=19
                && panelType!=16)
    		return;
    	// The shape info is read again on every call, so after a listener has applied a change the
    	// controls show what the engine now holds.
    	final Hashtable<Integer, Object> objectInfo = EvShapeInterfaceUtil.getShapeInfo(12);
        EV.SHAPE_LINE_STYLE LineStyle = (EV.SHAPE_LINE_STYLE)objectInfo.get(8);
        final EV.SHAPE_LINE_COLOR LineSoild = (EV.SHAPE_LINE_COLOR)objectInfo.get(4);

        if(bColor)
        {
        	applyLineColor( LineSoild );
        }

	    if(bStyle)
	    	applyLineStyle( LineStyle );

	    if(bArrow)
	    	applyArrowStyle( LineStyle );//화살표 select.

        // Opacity follows the panel color here as well: disabled at 0, enabled otherwise.
        if(opacityWheel != null){
        	if(this.colorPanel.getColor() == 0)
        		opacityWheel.setEnabled(false);
        	else
        		opacityWheel.setEnabled(true);
        }
    }

    /**
     * Defaults to the common style until setStyleType replaces it, which must happen before
     * initialize.
     */
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
    protected DocumentBaseFragment frame		= null;
	protected Activity activity				= null;
    /**
     * Stays -1 until initialize, and -1 fails every panel-type gate.
     */
    int		panelType		= -1;
	private int unitType;
    boolean isShapeMode;

    protected CommonPanelColor 		colorPanel;
    protected WheelButton 			widthWheel;

    protected PanelButtonImage lineType1Button;
    protected PanelButtonImage lineType2Button;
    protected PanelButtonImage lineType3Button;
    /**
     * initialize never looks this button up, and every use of it checks for null.
     */
    protected PanelButtonImage lineType4Button;

    /**
     * Message.what codes used by messageHandler to tell which control sent a value; each code is
     * distinct, from 1 to 8.
     */
    protected final int widthMessage 		= 1;
    protected final int beginArrowMessage 	= 2;
    protected final int endArrowMessage 	= 3;
    protected final int lineType1Message 	= 4;
    protected final int lineType2Message 	= 5;
    protected final int lineType3Message 	= 6;
    protected final int lineType4Message 	= 7;
    protected final int opacityMessage 		= 8;


    private PanelButtonImage arrowStartButton;
    private PanelButtonImage arrowEndButton;
    private WheelButton opacityWheel;

    private boolean hasArrows;
    private boolean hasOpacity;
    private int widthStep;
    private int colorType;
    /**
     * Holds 0 until initLineTypes sets it to 8, 11 or 13.
     */
    protected int lineTypeScheme = 0;

    /**
     * Both handlers are null until bindHandlers creates them.
     */
    Handler colorHandler;
    Handler messageHandler;

	/**
	 * May be null; every notification checks for it first, so with no listener set, events are
	 * dropped.
	 */
	LineButtonListener listener;

	public int getLineColor()
	{
		return colorPanel.getColor();
	}

	public int getLineWidth()
	{
		// Returns 0 when there is no width wheel.
		if ( widthWheel != null )
		{
			return widthWheel.getIntData();
		}
		return 0;
	}
	/**
	 * The dash type last mapped by applyLineStyle, or 0 when there is no dash or the type is not
	 * mapped.
	 */
	protected int engineDashIndex = 0;
	/** 화살표 변환**/
    private static int mapArrowType(int nType)
    {
    	// Maps an engine arrow type to a picker entry: 2 gives 1, both 1 and 3 give 2, 4 gives 3,
    	// 5 gives 4, and anything else gives 0.
    	int nIndex = 0;
        switch (nType)
        {
        case 2:
        	nIndex = 1;
        	break;
		case 1:
        case 3:
        	nIndex = 2;
        	break;
        case 4:
        	nIndex = 3;
        	break;
        case 5:
        	nIndex = 4;
        	break;
        }
        return nIndex;
    }

    /** 점선 변환 */
    public int getEngineDashStyle()
    {
        // Builds a 1-based dashIndex from the button selections and then maps it to an engine dash
        // style through a table chosen by docType.
        final int lineType1 = lineType1Button.getSelection();

        int nLineStyle = 1;

        int dashIndex = 0;

        // The first button that has a selection wins, checked in the order first, second, third;
        // with no selection dashIndex stays 0.
        if (-1 != lineType1 || -1 != lineType2Button.getSelection() || -1 != lineType3Button.getSelection())
        {
            if (-1 != lineType1Button.getSelection())
            {
                dashIndex = lineType1Button.getSelection() + 1;
            }
            else if(-1 != lineType2Button.getSelection())
            {
            	// In scheme 8 the second button starts at index 5; otherwise it starts at 6, and
            	// the third button starts at 11.
            	if (8 == lineTypeScheme)
            		dashIndex = lineType2Button.getSelection() + 4 + 1;
            	else
            		dashIndex = lineType2Button.getSelection() + 5 + 1;
            }
            else if (-1 != lineType3Button.getSelection())
            {
            	dashIndex = lineType3Button.getSelection() + 10 + 1;
            }
        }

        // docType 2 uses a table of 13 entries and other documents use one of 8; any index without
        // an entry, including 0, keeps style 1. For example, in scheme 8 a second-button selection
        // of 1 gives dashIndex 6, which maps to 11 for docType 2 and to 8 otherwise.
        if( 2 == frame.getDocInfo().docType )
        {
        	switch (dashIndex)
        	{
	        	case 1:
	        		nLineStyle = 1;
	        		break;
	        	case 2:
	        		nLineStyle = 7;
	        		break;
	        	case 3:
	        		nLineStyle = 4;
	        		break;
	        	case 4:
	        		nLineStyle = 3;
	        		break;
	        	case 5:
	        		nLineStyle = 9;
	        		break;
	        	case 6:
	        		nLineStyle = 11;
	        		break;
	        	case 7:
	        		nLineStyle = 12;
	        		break;
	        	case 8:
	        		nLineStyle = 10;
	        		break;
	        	case 9:
	        		nLineStyle = 8;
	        		break;
	        	case 10:
	        		nLineStyle = 2;
	        		break;
	        	case 11:
	        		nLineStyle = 5;
	        		break;
	        	case 12:
	        		nLineStyle = 6;
	        		break;
	        	case 13:
	        		nLineStyle = 13;
	        		break;

        	}
        }
        else
        {
        	switch (dashIndex)
        	{
     	        case 1:
     	        	nLineStyle = 1;
     	            break;
     	        case 2:
     	        	nLineStyle = 7;
     	            break;
     	        case 3:
     	            nLineStyle = 4;
     	            break;
     	        case 4:
     	            nLineStyle = 3;
     	            break;
     	        case 5:
     	            nLineStyle =  9;
     	            break;
     	        case 6:
     	            nLineStyle = 8;
     	            break;
     	        case 7:
     	            nLineStyle = 10;
     	            break;
     	        case 8:
     	            nLineStyle = 12;
     	            break;
        	}
        }

        return nLineStyle;
    }

    public final void setWidthValue(final float fdData)
    {
        // Width applies only in shape mode, where the wheel is visible.
        if(!isShapeMode)
            return;

        if(widthWheel!=null)
            widthWheel.setFloatData(fdData);
    }

	public void setStyle(int nStyle)
	{
		// Reports the style, then reads the engine style back so the type buttons show what was
		// applied.
		if (listener != null)
		{
			listener.onStyleChanged(nStyle);
	        /*적용*/
	        applyShapeInfo(false, true, false);

		}

        // If the line currently has no color, picking a style brings back the previously used
        // color so the line becomes visible again.
        if( this.colorPanel.getColor() == 0)
        {
            // 기존의 사용하던 색을 선택후 반영한다.
            if ( this.colorPanel.getPrevColor() != 0 )
            {
                this.colorPanel.selectColor(this.colorPanel.getPrevColor(), false );

                // The line color is read again, and setLineColor runs only for a solid selector
                // (1) whose engine color differs from the restored one.
                final EV.SHAPE_LINE_COLOR LineSoild = (EV.SHAPE_LINE_COLOR)EvShapeInterfaceUtil.getShapeInfo(4).get(4);
                if ( LineSoild.nLineColorSelector  == 1 && (int)LineSoild.nSolidColor.nColor != colorPanel.getPrevColor() )
                {
                	if (colorPanel.getPrevColor() != 0) {
	                	setLineColor( this.colorPanel.getPrevColor() );
                	}
                }
            } else {
                // When there is no previous color, the engine's current color is pulled into the
                // panel instead.
                applyShapeInfo(true, false, false);
            }
        }

        // Choosing a style always re-enables the width wheel and sends the last width again.
        if( null != widthWheel )
        {
            widthWheel.setEnabled(true);
            setLineWidth(widthWheel.getPrevData());
        }

	}

	public final void resetSelections()
	{
		// Refreshes the title of each control that exists, skipping any that were never looked up.
		if (widthWheel != null) 		{ widthWheel.refreshTitle();	}
		if (lineType1Button != null) 	{ lineType1Button.refreshTitle();	}
		if (lineType2Button != null) 	{ lineType2Button.refreshTitle();	}
		if (lineType3Button != null) 	{ lineType3Button.refreshTitle();	}
		if (lineType4Button != null) 	{ lineType4Button.refreshTitle();	}
		if (arrowStartButton != null) 	{ arrowStartButton.refreshTitle();	}
		if (arrowEndButton != null) 	{ arrowEndButton.refreshTitle();	}
		if (opacityWheel != null) 		{ opacityWheel.refreshTitle();		}
	}

	public void setPanelLineButtonListener(LineButtonListener panelLineButtonListener )
	{
		listener = panelLineButtonListener;
	}

    public void setLineWidth(int width)
    {
        // Only forwards the width; the controls are not changed.
        if (listener != null)
            listener.onWidthChanged(width);
    }

    public final void setLineColor(int color)
    {
        if(listener != null)
        {
            // In shape mode a color of 0 disables width, and any other color enables or disables
            // all controls depending on the edit restriction.
            if(isShapeMode)
            {
            	// Color가 무색인 경우 Width를 disable한다.
            	if ( color == 0 )
                    widthWheel.setEnabled(false);
                else{
                    GestureProcessor  evProc = (GestureProcessor)((EvBaseViewerFragment)frame).evBaseView.getGestureProc();
                    if(evProc.isEditRestricted())
                        setControlsEnabled( false );
                    else
                        setControlsEnabled( true );
                }

                // A width of 0 is replaced by 2: the listener hears 2, and the wheel shows 2.0 on
                // panel 7 (as a float) or 2 on other panels.
                if(widthWheel.getIntData()==0){
                    listener.onWidthChanged(2);
                    if(isShapeMode){
                        WheelButton wheel = widthWheel;
                        if(wheel!=null)
                            if(panelType == 7)
                                wheel.setFloatData(2.0f);
                            else
                                wheel.selectIntValue(2, false);
                    }
                }
            }
            listener.onColorChanged(color);

            // The base getLineTypeIndex returns 0, so the style is sent again only by subclasses
            // that override it.
            int nIndex = getLineTypeIndex();
            if(nIndex != 0)
            	listener.onStyleChanged(nIndex);
        }
    }

    /**
     * Each on*Changed method forwards by default to the matching on*Selected method, and all of
     * those are empty by default, so an implementor can override either name.
     */
    public interface LineButtonListener
    {
    	/**
    	 * width
    	 * */
        public default void onWidthChanged(int value) { onLineWidthSelected(value); }

        /**
         * color
         * */
        public default void onColorChanged(int color) { onLineColorSelected(color); }

        /**
         * style
         * */
        public default void onStyleChanged(int style) { onLineStyleSelected(style); }

        /**
         * begin
         * */
        public default void onBeginArrowChanged(int begin) { onArrowStartSelected(begin); }

        /**
         * end
         * */
        public default void onEndArrowChanged(int end) { onArrowEndSelected(end); }

        /**
         * opacity
         * */
        public default void onOpacityChanged(int opacity) { onOpacitySelected(opacity); }

        /**
         * line type
         * */
        public default void onLineTypeChanged(int type) { }

        // the names the image format panel implements
        public default void onLineWidthSelected(int value) { }
        public default void onLineColorSelected(int color) { }
        public default void onLineStyleSelected(int style) { }
        public default void onArrowStartSelected(int begin) { }
        public default void onArrowEndSelected(int end) { }
        public default void onOpacitySelected(int opacity) { }
        public default void onMoreColorsSelected(int value) { }
    }

    /** Messsage 처리(Button or Value) */
    public final void bindHandlers()
    {
    	// Must run after initialize, because every control used here comes from it. The
    	// no-argument Handler constructor binds to the calling thread's Looper, so this has to be
    	// called on a thread that has one, normally the UI thread.
    	widthWheel.initHandler();
        if (hasOpacity)
        	opacityWheel.initHandler();

        colorHandler = new Handler()
		{
			@Override
			public final void handleMessage(Message msg)
			{
	            // The message contents are ignored; the color is always read from the panel.
	            final int color = colorPanel.getColor();

	            setLineColor(color);
			}
		};


        messageHandler = new Handler()
	    {
	        @Override
	        public final void handleMessage(Message msg)
	        {
	            // Every control sends its value in arg1.
	            final int value = msg.arg1;

	            switch (msg.what)
	            {
	            case widthMessage:
	            	setLineWidth(value);
	            	break;
	            case beginArrowMessage:
	            	// After the arrow change is reported, the arrow selection is read back from
	            	// the engine (only for the gated panel types).
	            	if (listener != null)
	            		listener.onBeginArrowChanged(value);
	            	applyShapeInfo(false, false, true);
	            	break;
	            case endArrowMessage:
	            	if (listener != null) {
	            		listener.onEndArrowChanged(value);
	            	}
	            	applyShapeInfo(false, false, true);
	            	break;
	            case lineType1Message:
	            	// Line-type messages go through handleMessageCode, which subclasses may
	            	// override.
	            	handleMessageCode(msg.what, value);
	            	break;
	            case lineType2Message:
	            	handleMessageCode(msg.what, value);
	            	break;

	            case lineType3Message:
	            	handleMessageCode(msg.what, value);
	            	break;
	            case lineType4Message:
	            	handleMessageCode(msg.what, value);
	            	break;
	            case opacityMessage:
	            	if (listener != null) {
	            		listener.onOpacityChanged(value);
	            	}
	            	break;

	            }//mode switch
	        }
	    };

		// Each control is tagged with its own message code so that the single handler can route
		// values.
		widthWheel.setMessageHandler(messageHandler, widthMessage);

        arrowStartButton.setListener(messageHandler, beginArrowMessage);
        arrowEndButton.setListener(messageHandler, endArrowMessage);
        opacityWheel.setMessageHandler(messageHandler, opacityMessage);

        lineType1Button.setListener(messageHandler, lineType1Message);
        lineType2Button.setListener(messageHandler, lineType2Message);
        // The third and fourth buttons are wired only when they exist.
        if(lineType3Button != null)
        	lineType3Button.setListener(messageHandler, lineType3Message);
        if(lineType4Button != null)
        	lineType4Button.setListener(messageHandler, lineType4Message);
    }

    public void setLineTypeIndex(int index)
    {
    	// All three buttons are cleared first, so an index of 0 or one outside the scheme leaves
    	// nothing selected.
    	lineType1Button.clearSelection();
    	lineType2Button.clearSelection();
    	lineType3Button.clearSelection();

    	//1.none
    	if ( 0 == index )
    	{
    		return;
    	}

    	// Converts the 1-based style index to a 0-based entry position.
    	int btnIndex = (index - 1);

    	//스키마 8의 점선 index 지정
        if( 8 == lineTypeScheme )
        {
        	// Scheme 8: indices 1 to 4 select the first button and 5 to 8 the second.
        	if (0 <= (btnIndex) && (btnIndex) < 8)
        	{
            	if (0 <= (btnIndex) && (btnIndex) < 4)
            	{
            		lineType1Button.setSelection(btnIndex);
            	}
            	else
            	{
            		btnIndex = (btnIndex) - 4;
            		lineType2Button.setSelection(btnIndex);
            	}
        	}
        }
    	//스키마 13의 점선 index 지정
        else if( 13 == lineTypeScheme )
        {
        	// Scheme 13: indices 1 to 5, 6 to 10 and 11 to 13 fill the three buttons. For example,
        	// index 8 gives btnIndex 7, which becomes entry 2 of the second button. Other schemes
        	// only clear.
        	if (0 <= (btnIndex) && (btnIndex) < 13)
        	{
            	if (0 <= (btnIndex) && (btnIndex) < 5)
            	{
            		lineType1Button.setSelection(btnIndex);
            	}
            	else if (5 <= (btnIndex) && (btnIndex) < 10)
            	{
            		btnIndex = (btnIndex) - 5;
            		lineType2Button.setSelection(btnIndex);
            	}
            	else
            	{
            		btnIndex = (btnIndex) - 10;
            		lineType3Button.setSelection(btnIndex);
            	}
        	}
        }


    }

    final void setlinetypeenable(boolean nflag)
    {
        if (widthWheel != null)
        {
        	// Toggles only the width and opacity wheels; the line-type buttons are not changed.
        	widthWheel.setEnabled(nflag);
        }
        if (opacityWheel != null)
        {
        	opacityWheel.setEnabled(nflag);
        }
    }

    public void handleLineTypeSelection(boolean apply, int lineStyle, int index, int valueMessage)
    {
        // With apply set, lineStyle works as a color: 0 parks the current 1-based style in
        // pendingLineType (1 when nothing is selected) and clears the buttons, and any other value
        // restores the parked style if the first two buttons are empty.
        if(apply)
        {
            if (0 == lineStyle)
            {
                if (-1 == lineType1Button.getSelection() && -1 == lineType2Button.getSelection())
                	pendingLineType =  1;
                else if (-1 != lineType1Button.getSelection())
                	pendingLineType =  lineType1Button.getSelection() + 1;
                else if (-1 != lineType2Button.getSelection())
                {
                	// The offsets match each scheme's layout: the second button starts at 5 in
                	// scheme 8, 7 in scheme 11 and 6 otherwise. For example, scheme 13 with
                	// selection 2 parks 8.
                	if (8 == lineTypeScheme)
                		pendingLineType =  lineType2Button.getSelection() + 1 + 4;
                	else if (11 == lineTypeScheme)
                		pendingLineType =  lineType2Button.getSelection() + 1 + 6;
                	else
                		pendingLineType =  lineType2Button.getSelection() + 1 + 5;
                }
                else if (-1 != lineType3Button.getSelection())
                	pendingLineType =  lineType3Button.getSelection() + 1 + 10;

                lineType1Button.clearSelection();
                lineType2Button.clearSelection();
                lineType3Button.clearSelection();
            }
            else if (-1 == lineType1Button.getSelection() && -1 == lineType2Button.getSelection())
            {
                setLineTypeIndex(pendingLineType);
            }
        }
        else
        {
            // Without apply, index picks the button and valueMessage is 1-based, so a value of 3
            // selects entry 2; the other buttons are cleared.
            if (1 == index)
            {
                lineType1Button.clearSelection();
                lineType2Button.clearSelection();
                lineType3Button.clearSelection();

                lineType1Button.setSelection(valueMessage - 1);
            }
            else if (2 == index)
            {
                lineType1Button.clearSelection();
                lineType2Button.clearSelection();
                lineType3Button.clearSelection();

                lineType2Button.setSelection(valueMessage - 1);
            }
        }
    }

    /**
     * Holds 0 until the first park, and restoring 0 only clears the buttons.
     */
    protected int pendingLineType = 0;


    private void setControlsEnabled( boolean bEnabled )
    {

        // Width and the type buttons are toggled only in shape mode; opacity and arrows only when
        // the kit has them.
        if( bEnabled )
        {
            if(isShapeMode)
                widthWheel.setEnabled(true);
            colorPanel.setEnabled(true);

            if(isShapeMode){
                lineType1Button.setAllEnable(true);
                lineType2Button.setAllEnable(true);
            }

            if (hasOpacity)
            	opacityWheel.setEnabled(true);

            if (hasArrows) {
            	arrowStartButton.setAllEnable(true);
            	arrowEndButton.setAllEnable(true);
            }
        }
        else
        {
            if(isShapeMode)
                widthWheel.setEnabled(false);
            colorPanel.setEnabled(false);

            if(isShapeMode){
                lineType1Button.setAllEnable(false);
                lineType2Button.setAllEnable(false);
            }

            if (hasOpacity)
            	opacityWheel.setEnabled(false);

            if (hasArrows) {
            	arrowStartButton.setAllEnable(false);
            	arrowEndButton.setAllEnable(false);
            }
        }
    }


    public final void updateEnabledState()
    {
        // Uses the same panel types as the refreshShapeInfo gate, minus 9 and 15.
        if(	panelType != 2 &&
        	panelType != 3 &&
        	panelType != 4 &&
        	panelType != 14 &&
        	panelType != 16 &&
        	panelType != 19)
            return;

        final GestureProcessor  evProc = (GestureProcessor)((EvBaseViewerFragment)frame).evBaseView.getGestureProc();

        // A locked object or restricted editing disables every control; otherwise all are enabled.
        if( evProc.isObjectLocked() )
        {
        	setControlsEnabled( false );
        }
        else
        {
        	if(evProc.isEditRestricted() ){
        		setControlsEnabled( false );
        	} else {
        		setControlsEnabled( true );
        	}
        }
    }


    public void setStyleType(ControlStyles.DocumentType type)
    {
    	// Only takes effect if called before initialize.
    	styleType = type;
    }

    public final void applyColor(final int nColor)
    {
    	if(colorPanel != null){
    		// Selects without the flag that refreshColorType passes as true.
    		colorPanel.selectColor(nColor,false);
    	}
    }

    public final void refreshColorType(boolean bBtype, int nColorType, int CurrentColorType)
    {
        if(colorPanel!=null){

            // Recent colors are updated when asked, and the given color is selected only if the
            // panel shows that color type.
            if(bBtype)
                colorPanel.updateRecentColors();

            if( nColorType == colorPanel.getType() )
                colorPanel.selectColor( CurrentColorType ,true);
        }
    }

    /* 선 색깔 적용 */
    private void applyLineColor(EV.SHAPE_LINE_COLOR color)
    {
        // Selector 0 shows no color and selector 1 shows the solid color; other selectors and null
        // input leave the panel unchanged.
        if ( color == null )
            return;

    	if(color.nLineColorSelector == 0)
            colorPanel.selectColor(0, false);
    	else if(color.nLineColorSelector == 1)
    		colorPanel.selectColor( (int)color.nSolidColor.nColor, false);

        /*apply transparency*/
        if(opacityWheel!=null && opacityWheel.getVisibility() != View.GONE){
        	// Opacity is adjusted only while its wheel is shown.
        	if(this.colorPanel.getColor() == 0)
        		opacityWheel.setEnabled(false);
        	else
        		opacityWheel.setEnabled(true);
        }
    }

    public final void setSelectionFromIndex(int lineStyle)
    {
    	// lineStyle is 0-based. In shape mode, 0 to 2 go to the first button and 3 to 5 to the
    	// second. In border mode, 0 to 4, 5 to 9 and 10 to 12 go to the three buttons, so 7
    	// selects entry 2 of the second.
    	if ( lineType1Button != null )
    		lineType1Button.clearSelection();
		if ( lineType2Button != null )
			lineType2Button.clearSelection();
		if ( lineType3Button != null )
			lineType3Button.clearSelection();
    	if (isShapeMode)
        {
	    	if (0 <= lineStyle && lineStyle < 3)
	    	{
	    		lineType1Button.setSelection(lineStyle);
	    		return;
	    	}
	    	else if (lineStyle < 6)
	    	{
	    		lineType2Button.setSelection(lineStyle-3);
	    		return;
	    	}
        }
        else
        {
	    	if (0 <= lineStyle && lineStyle < 5)
	    	{
	    		lineType1Button.setSelection(lineStyle);
	    	}
	    	else if (5 <= lineStyle && lineStyle < 10)
	    	{
	    		lineType2Button.setSelection(lineStyle-5);
				return;
	    	}
	    	else if (lineStyle < 13)
	    	{
	    		lineType3Button.setSelection(lineStyle-10);
	    	}
        }

    }

    public final void clearLineTypeSelections()
    {
    	if ( lineType1Button != null )
    		lineType1Button.clearSelection();
		if ( lineType2Button != null )
			lineType2Button.clearSelection();
		if ( lineType3Button != null )
			lineType3Button.clearSelection();
    }

    private void applyLineStyle(EV.SHAPE_LINE_STYLE lineStyle)
    {
    	// Only the first two buttons are cleared; the third keeps its selection.
    	lineType1Button.clearSelection();
    	lineType2Button.clearSelection();
    	if (null != lineStyle && 0 != lineStyle.nDashType)
    	{
			// For docType 6, compound type 1 maps dash types onto the first button (dash 2 onto
			// the second), and only dash type 1 updates engineDashIndex.
			if (6 == frame.getDocInfo().docType)
			{
				if (lineStyle.nCompoundType == 1) {
					switch (lineStyle.nDashType)
					{
					case 0:
						engineDashIndex = 0;
						break;
					case 1:
						lineType1Button.setSelection(0);
						engineDashIndex = 1;
						break;
					case 2:
						lineType2Button.setSelection(0);
						break;
					case 3:
						lineType1Button.setSelection(2);
						break;
					case 4:
						lineType1Button.setSelection(1);
						break;
					case 5:
						lineType1Button.setSelection(3);
						break;
					case 6:
						lineType1Button.setSelection(5);
						break;
					case 7:
						lineType1Button.setSelection(3);
						break;
					case 8:
						lineType1Button.setSelection(4);
						break;
					default:
						engineDashIndex = 0;
						break;
					}
				}
				else {
					// Other compound types choose second-button entries: 2 gives 1, 4 gives 2, 3
					// gives 3, 5 gives 4.
					if (lineStyle.nCompoundType == 2) {
						lineType2Button.setSelection(1);
					}
					else if (lineStyle.nCompoundType == 4) {
						lineType2Button.setSelection(2);
					}
					else if (lineStyle.nCompoundType == 3) {
						lineType2Button.setSelection(3);
					}
					else if (lineStyle.nCompoundType == 5) {
						lineType2Button.setSelection(4);
					}
				}
			}
			else
			{
				// Dash types 1 to 4 select first-button entries 0 to 3 and 5 to 8 select
				// second-button entries 0 to 3; engineDashIndex records the dash type, and unknown
				// types record 0.
				switch (lineStyle.nDashType)
				{
					case 0:
						engineDashIndex = 0;
						break;
					case 1:
						lineType1Button.setSelection(0);
						engineDashIndex = 1;
						break;
					case 2:
						lineType1Button.setSelection(1);
						engineDashIndex = 2;
						break;
					case 3:
						lineType1Button.setSelection(2);
						engineDashIndex = 3;
						break;
					case 4:
						lineType1Button.setSelection(3);
						engineDashIndex = 4;
						break;
					case 5:
						lineType2Button.setSelection(0);
						engineDashIndex = 5;
						break;
					case 6:
						lineType2Button.setSelection(1);
						engineDashIndex = 6;
						break;
					case 7:
						lineType2Button.setSelection(2);
						engineDashIndex = 7;
						break;
					case 8:
						lineType2Button.setSelection(3);
						engineDashIndex = 8;
						break;
					default:
						engineDashIndex = 0;
						break;
				}
			}
    	}
    	else
    		engineDashIndex = 0;
    }

    private void applyArrowStyle( EV.SHAPE_LINE_STYLE lineStyle ) {
    	// Needs both a style and arrow pickers; both engine arrow types go through mapArrowType.
    	if (null != lineStyle && hasArrows)
    	{
            // Arrow Type index to ArrowStartButton/ArrowEndButton index
            int nBeginArrow = mapArrowType(lineStyle.stArrow.nBeginType);
            int nEndArrow = mapArrowType(lineStyle.stArrow.nEndType);

            arrowStartButton.setSelection(nBeginArrow);
            arrowEndButton.setSelection(nEndArrow);
    	}
	}

    protected int getLineTypeIndex(){
        // Subclasses return their own index; a result of 0 stops setLineColor from sending the
        // style again.
        return 0;
    }

    protected void handleMessageCode(final int nMessage, final int nValue){
        // nValue is the 1-based entry that was picked. The second button adds 6 for docType 6, 4
        // in shape mode and 5 otherwise, and the third adds 10. For example, docType 6 with nValue
        // 2 sends style 8.
        switch(nMessage)
        {
        case lineType1Message:
        	handleLineTypeSelection( false, 0, 1, nValue);
        	setStyle(nValue);
            break;

        case lineType2Message:

        	handleLineTypeSelection( false, 0, 2, nValue);
        	//check doc type
        	if(6 == frame.getDocInfo().docType){
                setStyle(nValue+6);
            }else{
                if (isShapeMode)
                    setStyle(nValue + 4);
                else
                    setStyle(nValue + 5);
            }
            break;
        case lineType3Message:
        	setStyle(nValue + 10);
            break;
        }
    }

    // Updates line type and width controls after a color change; color 0 disables them.
    static void updateLineTypeForColor(PanelLineButton button, int color)
    {
        // A color of 0 parks the line type and disables width and opacity. Any other color
        // restores the type, sends the previous width again, re-enables the wheels and sends the
        // selected style again. The +7, +5 and +6 added to a 0-based selection equal
        // handleMessageCode's +6, +4 and +5 on its 1-based value.
        switch (button.panelType)
        {
        case 2:
        case 3:
        case 4:
        case 9:
        case 14:
        case 15:
        case 16:
        case 19:
            if (color == 0)
            {
                button.handleLineTypeSelection(true, color, 0, 0);
                button.setlinetypeenable(false);
                return;
            }
            button.handleLineTypeSelection(true, color, 0, 0);
            if (button.widthWheel != null)
                button.setLineWidth(button.widthWheel.getPrevData());
            button.setlinetypeenable(true);
            if (-1 != button.lineType1Button.getSelection())
            {
                button.setStyle(button.lineType1Button.getSelection() + 1);
                return;
            }
            if (-1 != button.lineType2Button.getSelection())
            {
                if (6 == button.frame.getDocInfo().docType)
                {
                    button.setStyle(button.lineType2Button.getSelection() + 7);
                    return;
                }
                if (button.isShapeMode)
                {
                    button.setStyle(button.lineType2Button.getSelection() + 5);
                    return;
                }
                button.setStyle(button.lineType2Button.getSelection() + 6);
                return;
            }
            // When no button holds a selection, the style is read from the engine again so the
            // buttons reflect it.
            if (button.lineType1Button.getSelection() == -1 && button.lineType2Button.getSelection() == -1)
                button.applyLineStyle((EV.SHAPE_LINE_STYLE)EvShapeInterfaceUtil.getShapeInfo(8).get(8));
            break;
        // Panel types 5, 7 and 12 only park or restore the type, send the width and toggle the
        // wheels; the style is not sent again.
        case 5:
        case 7:
        case 12:
            if (color == 0)
            {
                button.handleLineTypeSelection(true, color, 0, 0);
                button.setlinetypeenable(false);
                return;
            }
            button.handleLineTypeSelection(true, color, 0, 0);
            if (button.widthWheel != null)
                button.setLineWidth(button.widthWheel.getPrevData());
            button.setlinetypeenable(true);
            return;
        default:
            break;
        }
    }
}
