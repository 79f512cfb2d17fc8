/*
 * Builds and keeps in sync a chart formatting panel with border checkboxes, font face and size
 * pickers, a decimal-places wheel, negative-number buttons and an arrange section. initLayout
 * binds the views and click listeners. initListeners then creates the two Handlers that the
 * pickers and the wheel post to, so it must run after initLayout. User changes flow one way into
 * ChartController setters, while updateView reads ChartController state back into the widgets and
 * updateNumberFormat enables or disables the number controls. fontScale, selectedFontName and
 * fontNameList are shared between the handlers and updateView.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.ChartController;
import com.privenex.chart.format.ChartController.ChartFontInfo;
import com.privenex.chart.format.ChartController.ChartLabelInfo;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;
import java.util.Collections;

public final class ChartFormatPanel extends BasePanel2 implements E.EV_CHART_EFFECT
{
    /**
     * Current chart font scale. It is one of m_fontScaleValues when set from the size button, and
     * updateView copies it from the chart's font info.
     */
    private float fontScale;
    /**
     * Font name applied with a size change: the first non-empty entry among the chart's first six
     * element font names.
     */
    private String selectedFontName;
    
    /**
     * Receives the wheel's change messages; updateNumberFormat registers it on numberSpin again
     * after each setup.
     */
    public Handler spinHandler;
    /**
     * Set by the constructor when the document type is 2. It flips the argument to getChartData
     * and makes refreshLabels retitle the wheel.
     */
    private boolean isSpecialDoc = false;
    private CheckBox frameBorderBox = null;
    private CheckBox plotBorderBox 	= null;
    private CheckBox originalDataBox = null;
    public WheelButton numberSpin = null;
    private Button negativeButtonFirst = null;
    private Button negativeButtonSecond = null;
    
    private PanelButtonImage fontSizeButton = null;
    private PanelList fontFaceList = null;
    
    /**
     * Index chosen for the size button; updateView also uses it briefly as a font face index
     * before resetting it.
     */
    private int fontSizeIndex = 0;
    
    /**
     * Mirror of fontNameList as a list, searched case-insensitively by updateView to select the
     * face entry.
     */
    private ArrayList<String> fontNames;
    Handler fontSizeHandler;
    
    private String[] fontNameList;
    /**
     * Fallback names for matching when system fonts are off; entries 8 to 10 reuse the selections
     * of entries 5 to 7.
     */
    private String[]	m_defaultFontNames = {"Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕"};
    /**
     * Size button positions 1 to 5 map to these scales, and updateView maps a scale back to a
     * 0-based index.
     */
    private float[] m_fontScaleValues = { 0.5f, 0.75f, 1.0f, 1.25f, 1.5f };

    private PanelKitArrange arrangePanel;

    public ChartFormatPanel( DocumentBaseFragment activity, PanelHost panelHost )
    {
        super(activity, panelHost, ResourceIds.Layout2.panel_edit_chart_format);
        if(2 == activity.getDocInfo().docType)
            isSpecialDoc = true;
    }

    @Override
    protected void initLayout()
    {
        super.initLayout();
        super.setAnchorIds(ResourceIds.Id.anchor_chart_format_outline, ResourceIds.Id.anchor_chart_format_fontface, ResourceIds.Id.anchor_chart_format_numbers, ResourceIds.Id.anchor_arrange);
        super.setAnchorTitles(ResourceIds.StringIds.dm_border, ResourceIds.StringIds.dm_font, ResourceIds.StringIds.dm_number, ResourceIds.StringIds.dm_arrange);

        this.frameBorderBox = (CheckBox)panelView.findViewById( ResourceIds.Id.checkframeborderChart );
        this.plotBorderBox = (CheckBox)panelView.findViewById( ResourceIds.Id.checkPlotBorderChart );
        this.frameBorderBox.setOnClickListener( this.frameBorderListener );
        this.plotBorderBox.setOnClickListener( this.frameBorderListener );
        
        /* init font size */
        this.fontScale = 1.0f;
        this.fontSizeButton = (PanelButtonImage)panelView.findViewById( ResourceIds.Id.chartfontsize );
        fontSizeButton.setStyleType(styleType);
        // Five items, one for each entry of m_fontScaleValues.
        fontSizeButton.setItems( 5, ResourceIds.ArrayResources.chart_font_size_list, ResourceIds.StringIds.dm_size);

        /* init font face */
        this.fontFaceList = (PanelList)panelView.findViewById( ResourceIds.Id.chartfontface );
        this.fontFaceList.setStyleType(styleType);
        this.fontFaceList.initList();
        // Reusing the list and clearing it keeps a repeated initLayout from appending the names
        // twice.
        if ( this.fontNames == null )
            this.fontNames = new ArrayList<String>();
        else
            this.fontNames.clear();
        
        // Face names come from the system when PortingUtil says so, otherwise from
        // ChartController; setFontSize reloads them the same way.
        if(PortingUtil.useSystemFonts())
            this.fontNameList = this.fontFaceList.getSystemFontNames();
        else
            this.fontNameList = ChartController.getInstance().getFontNames();
        
        Collections.addAll( this.fontNames, this.fontNameList );
       
        /* init initial value */
        this.originalDataBox = (CheckBox)panelView.findViewById( ResourceIds.Id.checkOriData );
        this.originalDataBox.setOnClickListener( this.frameBorderListener );
        
        /* init number spin */
        this.numberSpin = (WheelButton)panelView.findViewById( ResourceIds.Id.chartNumberSpin );
        this.numberSpin.setStyleType(styleType);

        /* init negative button */
        this.negativeButtonFirst = (Button)panelView.findViewById( ResourceIds.Id.number_negative_01 );
        this.negativeButtonSecond = (Button)panelView.findViewById( ResourceIds.Id.number_negative_02 );
        
        // Both buttons share one listener, which tells them apart by view id.
        this.negativeButtonFirst.setOnClickListener( this.negativeClickListener );
        this.negativeButtonSecond.setOnClickListener( this.negativeClickListener );

        int nDocType = baseFragment.getDocInfo().docType;
        ControlStyles.applyCheckboxSelector(this.frameBorderBox, nDocType);
        ControlStyles.applyCheckboxSelector(this.plotBorderBox, nDocType);
        ControlStyles.applyCheckboxSelector(this.originalDataBox, nDocType);
        
        int leftButtonBgRes = ControlStyles.getMultiLeftSelectorRes(styleType);
        this.negativeButtonFirst.setBackgroundResource(leftButtonBgRes);
        
        int rightButtonBgRes = ControlStyles.getMultiRightSelectorRes(styleType);
        this.negativeButtonSecond.setBackgroundResource(rightButtonBgRes);

        /* init arrange button */
        this.arrangePanel = (PanelKitArrange) panelView.findViewById(ResourceIds.Id.formatArrange);
        this.arrangePanel.setStyleType(styleType);
        this.arrangePanel.init(baseFragment, 11);

        if(PortingUtil.useSystemFonts())
            anchorNavigator.systemFontsEnabled = true;
        
        // Anchors are added in the same order as the ids given to setAnchorIds.
        anchorNavigator.addAnchor(panelView.findViewById(ResourceIds.Id.anchor_chart_format_outline));
        anchorNavigator.addAnchor(panelView.findViewById(ResourceIds.Id.anchor_chart_format_fontface));
        anchorNavigator.addAnchor(panelView.findViewById(ResourceIds.Id.anchor_chart_format_numbers));
        anchorNavigator.addAnchor(panelView.findViewById(ResourceIds.Id.anchor_arrange));

        
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
        
        // Shared by the face list and the size button: msg.what 0 is a face choice, 1 is a size
        // choice, and arg1 is a 1-based position.
        fontSizeHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch ( msg.what )
                {
                case 0: {
                    // An arg1 of 1 picks fontNameList[0]; the current fontScale is kept, so only
                    // the face changes.
                    ChartController.getInstance().setFont(fontNameList[(msg.arg1 - 1)], fontScale);
                    
                    if(PortingUtil.useSystemFonts())
                    {
                        // Keeps the highlighted entry of the system font list in step with the
                        // applied name.
                        fontFaceList.selectFontName(fontNameList[msg.arg1 - 1]);
                    }
                }
                break;

                case 1:
                    setFontSize( msg.arg1 );
                break;

                default:
                break;
                }
            }
        };

        // Applies the wheel value as decimal places only while the wheel is enabled, so changes
        // made while number formatting is off never reach the chart.
        spinHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if ( numberSpin.isEnabled() )
                {
                    ChartController.getInstance().setDecimalPlaces(numberSpin.getIntData());
                    // A custom decimal count means the chart no longer shows the original data
                    // format, so the checkbox is cleared to match.
                    originalDataBox.setChecked(false);
                }
            }
        };
        
        // The codes given here match the what values that the switch in fontSizeHandler expects.
        this.fontSizeButton.setHandler(fontSizeHandler, 1);
        this.fontFaceList.setHandler(fontSizeHandler, 0);
        this.numberSpin.setMessageHandler(spinHandler, 0);
        this.numberSpin.initHandler();

        arrangePanel.initListeners();


    }

    /**
     * Applies a size position from the size button: pos 1 to 5 picks 0.5, 0.75, 1.0, 1.25 or 1.5,
     * and any other value does nothing. The font name is re-read from the chart, so the current
     * face is kept; for example, pos 4 sets a scale of 1.25 with the first non-empty element font
     * name.
     */
    private void setFontSize( final int pos )
    {
        if ( pos > 0 && pos <= this.m_fontScaleValues.length )
        {
            ChartFontInfo curInfo = ChartController.getInstance().getFontInfo();
            
            if(PortingUtil.useSystemFonts())
            {
                this.fontNameList = this.fontFaceList.getSystemFontNames();
            }
            else
                this.fontNameList = ChartController.getInstance().getFontNames();

            // first non-empty font name of the chart elements
            for (int i = 0; i < 6; i++)
        	{
        		// If all six names are empty, the loop ends holding the sixth, empty name.
        		this.selectedFontName = curInfo.fontNames[i];
        		if ( this.selectedFontName.compareTo("") != 0)
        		    break;
        	}
            this.fontScale = this.m_fontScaleValues[pos-1];
            ChartController.getInstance().setFont(this.selectedFontName, this.fontScale);
        }
    }

    @Override
    public void updateView()
    {
        // Nothing is refreshed until initLayout has bound the views.
        if ( isInitialized == false )
            return ;

        boolean isBorderPlotChecked;
        boolean isBorderFrameChecked;

        EV.CHART_DATA chartData = ChartController.getInstance().getChartData(!isSpecialDoc);

        // A border flag counts as set when it is greater than zero.
        isBorderPlotChecked = ( chartData.bPlotBorder > 0 );
        isBorderFrameChecked = ( chartData.bFrameBorder > 0 );

        this.frameBorderBox.setChecked( isBorderFrameChecked );
        this.plotBorderBox.setChecked( isBorderPlotChecked );

        boolean isFontFound = false;

        ChartFontInfo curFontInfo = ChartController.getInstance().getFontInfo();
        // Local list from EditorApi, separate from the fontNameList field used further below.
        String[] fontNameList = EditorApi.getInstance().getFontNames();

        this.fontScale = curFontInfo.fontScale;
        // first non-empty font name of the chart elements
        for (int i = 0; i < 6; i++)
    	{
    		this.selectedFontName = curFontInfo.fontNames[i];
    		if ( this.selectedFontName.compareTo("") != 0)
    		    break;
    	}

        // Exact, case-sensitive match. If none is found, fontSizeIndex keeps its previous value
        // for the setSelection that follows.
        for ( int fontNameInx = 0; fontNameInx < fontNameList.length; ++fontNameInx )
        {
            if ( fontNameList[ fontNameInx ].compareTo( this.selectedFontName ) == 0 )
            {
                this.fontSizeIndex = fontNameInx;
                break;
            }
        }
        
        this.fontFaceList.setSelection(this.fontSizeIndex);

        String fontTemp = this.selectedFontName;
        
        // A case-insensitive match against fontNames overrides the selection made just above.
        for (int i = 0; i < this.fontNameList.length; i++)
		{
        	if ( fontNames.get(i).equalsIgnoreCase( fontTemp ))
    		{
        		this.fontFaceList.setSelection(i);
        		isFontFound = true;
    			break;
    		}
		}

        // When no loaded name matches, system fonts are selected by name; otherwise the default
        // name table is searched. With no match at all, the selection stays as set above.
        if ( isFontFound == false )
        {
            if(PortingUtil.useSystemFonts())
                this.fontFaceList.selectFontName(fontTemp);
            else
            {
                for (int i = 0; i < this.m_defaultFontNames.length ; i++)
                {
                    if ( this.m_defaultFontNames[i].equalsIgnoreCase( fontTemp ) )
                    {
                        // the Korean names share the entries of Gulim, Dotum and Batang
                        if(i > 7)
                        {
                            // For example, i = 8 selects entry 5 and i = 10 selects entry 7.
                            this.fontFaceList.setSelection((i - 3));
                        }
                        else
                        {
                            this.fontFaceList.setSelection(i);
                        }
                        break;
                    }
                }
            }
        }

        // Maps fontScale back to a button index. At or above 1.5 gives 4 and at or below 0.5 gives
        // 0; otherwise the index of the largest scale not above it is used, so 1.1 gives 2 and 1.3
        // gives 3.
        this.fontSizeIndex = 2;
        if ( this.fontScale >= this.m_fontScaleValues[4] )
            this.fontSizeIndex = 4;
        else if ( this.fontScale <= this.m_fontScaleValues[0] )
            this.fontSizeIndex = 0;
        else
            for ( int i = this.m_fontScaleValues.length - 1; i >= 0; --i )
            {
                if ( this.fontScale >= this.m_fontScaleValues[i] )
                {
                    this.fontSizeIndex = i;
                    break;
                }
            }

        this.fontSizeButton.setSelection( this.fontSizeIndex );
        
        updateNumberFormat();


        updateNumberFormat();

        PanelKitArrange arr = arrangePanel;

        // The null check covers a layout in which the arrange view was not found.
        if(arr != null)
        {
            arr.updateState();
        }

    }

    @Override
    public void refreshLabels()
    {
        // Labels are reset only after initLayout has run, since the views below must already be
        // bound.
        if( super.isInitialized)
        {
            super.refreshLabels();

            // The wheel title is reset only for the special document type.
            if(isSpecialDoc)
            {
                this.numberSpin.setTitle(ResourceIds.StringIds.dm_decimal_places, 0);
            }
            
            TextView originText = (TextView)panelView.findViewById(ResourceIds.Id.chartOriData);
            
            // Each label lookup is null-checked, so a layout lacking one of these text views is
            // skipped without failing.
            if(originText != null)
                originText.setText(ResourceIds.StringIds.string_panel_chart_initial_value);
        
            this.fontSizeButton.refreshTitle();
            this.fontFaceList.refreshTitle();
            
            TextView frameBorderText = (TextView)panelView.findViewById(ResourceIds.Id.chartframeborderChart);
            
            if(frameBorderText != null)
                frameBorderText.setText(ResourceIds.StringIds.dm_chart_border);
            
            TextView plotBorderText = (TextView)panelView.findViewById(ResourceIds.Id.chartPlotBorderChart);
            
            if(plotBorderText != null)
                plotBorderText.setText(ResourceIds.StringIds.dm_plot_border);
            
            TextView negativeNumText = (TextView)panelView.findViewById(ResourceIds.Id.chartNegNumText);
            
            if(negativeNumText != null)
                negativeNumText.setText(ResourceIds.StringIds.dm_number_negative_numbers);
            
            TextView fontName = (TextView)panelView.findViewById(ResourceIds.Id.chartfontname);
            
            if(fontName != null)
                fontName.setText(ResourceIds.StringIds.dm_font);

            PanelKitArrange arr = arrangePanel;

            if(arr != null)
            {
                arr.refreshLabels();
            }
        }
    }

    /**
     * Reads the chart's label info and sets the number controls from it: the wheel range and
     * value, whether the original-data box is checked and enabled, and which negative-number
     * button is selected.
     */
    private void updateNumberFormat()
    {
        ChartLabelInfo curLabelInfo = ChartController.getInstance().getLabelInfo();

        new StringBuilder("bEnableNumFmt = ").append(curLabelInfo.enableNumberFormat);
        DebugGuards.trace();
        new StringBuilder("nLabelPos = ").append(curLabelInfo.labelPosition);
        DebugGuards.trace();

        // Number format range는 0 - 15
        this.numberSpin.setup(this.getContext(), 4, 7);
        // Range 0 to 15 with 16 positions and a step of 1, starting at the chart's current decimal
        // places.
        this.numberSpin.setRangeWithStep(0, 15, 16, curLabelInfo.decimalPlaces, 1, ResourceIds.StringIds.dm_decimal_places, false);
        // Registered again after setup so the wheel keeps posting to spinHandler.
        this.numberSpin.setMessageHandler(this.spinHandler, 0);
        
        // A positive flag means a custom number format is active, so the original-data box is
        // cleared.
        if ( curLabelInfo.enableNumberFormat > 0 )
        {
            this.originalDataBox.setChecked( false );

            // label position 0: number options disabled
            if(curLabelInfo.labelPosition == 0)
            {
                this.originalDataBox.setEnabled(false);
                setChartNumbersUseEnable(false);
                this.originalDataBox.setChecked(false);
                panelView.findViewById(ResourceIds.Id.chartOriData).setEnabled(false);
                
            }
            else
            {
                this.originalDataBox.setEnabled(true);
                setChartNumbersUseEnable( true );
                panelView.findViewById(ResourceIds.Id.chartOriData).setEnabled(true);
            }
        }
        else
        {
            // With number format off, original data is shown and the wheel and negative buttons
            // are disabled; label position 0 also disables and clears the box.
            this.originalDataBox.setChecked( true );
            setChartNumbersUseEnable( false );

            if(curLabelInfo.labelPosition == 0)
            {
                this.originalDataBox.setEnabled(false);
                setChartNumbersUseEnable(false);
                this.originalDataBox.setChecked(false);
                panelView.findViewById(ResourceIds.Id.chartOriData).setEnabled(false);
            }
            else
            {
                this.originalDataBox.setEnabled(true);
                panelView.findViewById(ResourceIds.Id.chartOriData).setEnabled(true);
            }
        }	

        // negativeType 1 or 2 selects the matching button; any other value leaves both buttons as
        // they were.
        if ( curLabelInfo.negativeType == 1 )
        {
            this.negativeButtonFirst.setSelected( true );
            this.negativeButtonSecond.setSelected( false );
        }
        else if ( curLabelInfo.negativeType == 2 )
        {
            this.negativeButtonFirst.setSelected( false );
            this.negativeButtonSecond.setSelected( true );
        }
    }

    /**
     * Enables or disables the wheel and both negative-number buttons as a group, and sets the
     * wheel's need-call-handler flag whichever state is chosen.
     */
    public void setChartNumbersUseEnable(boolean bEnable)
    {
        this.numberSpin.setEnabled(bEnable);
        this.negativeButtonFirst.setEnabled(bEnable);
        this.negativeButtonSecond.setEnabled(bEnable);

        this.numberSpin.setNeedCallHandler(true);
    }

    /**
     * One listener for the frame border, plot border and original-data boxes, dispatched by view
     * id. Border id 1 is the frame and 0 is the plot.
     */
    private View.OnClickListener frameBorderListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int viewId = view.getId();
            if ( viewId == ResourceIds.Id.checkframeborderChart)
                ChartController.getInstance().setBorder( 1, ((CheckBox)view).isChecked());
            else if ( viewId == ResourceIds.Id.checkOriData )
            {
                boolean isDefault = ((CheckBox)view).isChecked();
                // Checked means original data, which gives type 0 and disables the number
                // controls; unchecked gives type 1 and enables them.
                int typeInx =  ( !isDefault ) ? 1 : 0;
                // Format is 1 if the first negative button is selected and 2 otherwise, the same
                // codes that negativeClickListener sends to setNegativeType.
                int formatInx = !(negativeButtonFirst.isSelected()) ? 2 : 1;
                
                ChartController.getInstance().setNumberFormat( typeInx, formatInx, numberSpin.getIntData());
                setChartNumbersUseEnable(typeInx == 0 ? false : true);
            }
            else if ( viewId == ResourceIds.Id.checkPlotBorderChart )
                ChartController.getInstance().setBorder( 0, ((CheckBox)view).isChecked());
        }
    };

    /**
     * Makes the two negative buttons act as a pair: the clicked one becomes selected, the other is
     * cleared, and the chart is told the new type.
     */
    private View.OnClickListener negativeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clicking the already-selected button does nothing, so the same type is not sent
            // twice.
            if ( v.isSelected() )
                return;

            int nType = -1;
            if ( v.getId() == ResourceIds.Id.number_negative_01)
            {
                nType = 1;
                ChartFormatPanel.this.negativeButtonFirst.setSelected( true );
                ChartFormatPanel.this.negativeButtonSecond.setSelected( false );
            }
            else if ( v.getId() == ResourceIds.Id.number_negative_02)
            {
                nType = 2;
                ChartFormatPanel.this.negativeButtonFirst.setSelected( false );
                ChartFormatPanel.this.negativeButtonSecond.setSelected( true );
            }

            // nType stays -1 when the view is neither button, and then nothing is sent.
            if ( nType != -1)
                ChartController.getInstance().setNegativeType( nType);
        }
    };


}
