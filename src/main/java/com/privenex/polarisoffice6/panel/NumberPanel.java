/*
 * Edits a selected object's fill, line, transparency, effect and arrangement, and passes each user
 * change to the TransitionManager singleton or to PanelHost.applyShapeProperty. The constructor
 * works out compatibleMode from the document's file type. initViews then binds the child widgets,
 * picks the anchor sections for panelType and wires the listeners. onShow hides sections, builds
 * the Handler that routes wheel messages and starts the children's handlers, so it relies on the
 * fields that initViews set. refresh and updateTexts do nothing until wasShown is set, and then
 * read the current state back into the visible widgets.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.EffectConstants;
import com.privenex.chart.format.TransitionManager;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelKitFill;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

public final class NumberPanel extends BasePanel2 implements
		EvConstants.EV_BORDER_STYLE, 
		EvConstants.EV_IMAGE_MASK,
		EvConstants.EV_SHAPE_LINE_ARROW_TYPE,
		EvConstants.EV_SHAPE_LINE_STYLE_DASH {

    /**
     * Set only in initViews, so it is null before that; the listeners and refresh check it for
     * null first.
     */
    public ShapeEffectButton shapeEffect;
	/**
	 * Created anew on each onShow and given to transparencyWheel, so wheel messages reach the most
	 * recent instance.
	 */
	Handler handler;
	
	private CommonPanelColor colorPanel;
	private PanelKitFill fillPanel;
	private PanelLineButton lineButton;
	private WheelButton transparencyWheel;
	private PanelKitArrange arrangeButton;
	
	private final String panelTag = "EditPanelShapeFormat";
	private int panelType;
	/**
	 * Starts true; the constructor recomputes it. It is passed to the fill panel and the effect
	 * button, and a false value relabels the effect anchor.
	 */
	private boolean compatibleMode = true;
	
	private final int fillStyle = 1;
	private final int lineStyle = 2;
	
	private DocumentBaseFragment docFrame = null;	
	private Activity activity = null;
	
	/**
	 * 펜 옵션
	 */
	PanelLineButton.LineButtonListener lineListener = new PanelLineButton.LineButtonListener() {
		
		// Each callback in this listener calls DebugGuards.guardSave() before forwarding its
		// value.
		@Override
		public void onWidthChanged(int width) {
			DebugGuards.guardSave();
			TransitionManager.getInstance().setLineWidth(width);
		}
		
		@Override
		public void onStyleChanged(int style) {
			DebugGuards.guardSave();
        	// When docType is 6, the style picks an arrow pair instead of a dash. Styles 2–7 set
        	// only the start arrow and 8–11 only the end arrow; any other style leaves both at 1.
        	// For example, style 9 gives endArrow 4 and startArrow 1.
        	if (docFrame.getDocInfo().docType == 6)
        	{
        		int startArrow = 1;
        		switch (style) {
				case 2:
					startArrow = 4;
					break;
				case 3:
					startArrow = 3;
					break;
				case 4:
					startArrow = 7;
					break;
				case 5:
					startArrow = 8;
					break;
				case 6:
					startArrow = 6;
					break;
				case 7:
					startArrow = 2;
					break;
				default:
					break;
				}
        		int endArrow = 1;
				switch (style) {
				case 8:
					endArrow = 2;
					break;
				case 9:
					endArrow = 4;
					break;
				case 10:
					endArrow = 3;
					break;
				case 11:
					endArrow = 5;
					break;
				default:
					break;
				}
            	// Arguments go end first, then start; the early return keeps the dash setter from
            	// running for this document type.
            	TransitionManager.getInstance().setLineArrowStyle(endArrow, startArrow);
				return;
        	}
        	
        	// Styles 2–8 map to the same dash value; any other style, such as 1 or 9, falls back
        	// to 1.
        	int dashValue = 1;
        	switch (style) {
			case 2:
				dashValue = 2;
				break;
			case 3:
				dashValue = 3;
				break;
			case 4:
				dashValue = 4;
				break;
			case 5:
				dashValue = 5;
				break;
				
			case 6:
				dashValue = 6;
				break;
			case 7:
				dashValue = 7;
				break;
			case 8:
				dashValue = 8;
				break;
				
			}
        	TransitionManager.getInstance().setLineDash(dashValue);
        }
		
		@Override
		public void onBeginArrowChanged(int buttonId) {
			// 시작 화살표 모양
			DebugGuards.guardSave();
			// Button ids 2 and 3 map to arrow types 2 and 1, ids 4 and 5 keep their values, and
			// any other id gives 0. The result is applied as shape property 43.
			int arrowType = 0;
			switch (buttonId) {
			case 2:
				arrowType = 2;
				break;
			case 3:
				arrowType = 1;
				break;
			case 4:
				arrowType = 4;
				break;
			case 5:
				arrowType = 5;
				break;
			default:
				arrowType = 0;
				break;
			}
			PanelHost.applyShapeProperty(43, arrowType);
		}
		
		@Override
		public void onEndArrowChanged(int buttonId) {
			// 끝 화살표 모양
			DebugGuards.guardSave();
			// Uses the same id mapping as the begin arrow, for example id 3 gives 1, but applies
			// it as shape property 44.
			int arrowType = 0;
			switch (buttonId) {
			case 2:
				arrowType = 2;
				break;
			case 3:
				arrowType = 1;
				break;
			case 4:
				arrowType = 4;
				break;
			case 5:
				arrowType = 5;
				break;
			default:
				arrowType = 0;
				break;
			}
			PanelHost.applyShapeProperty(44, arrowType);
		}
		
		@Override
		public void onOpacityChanged(int opacity) {
			DebugGuards.guardSave();
			TransitionManager.getInstance().setLineTransparency(opacity);
		}
		
		@Override
		public void onLineTypeChanged(int lineType) {
			DebugGuards.guardSave();
			// One value sets both fill and line transparency; the Handler built in onShow routes
			// message code 1 here as well.
			TransitionManager.getInstance().setFillTransparency(lineType);
			TransitionManager.getInstance().setLineTransparency(lineType);
		}
		
		@Override
		public void onColorChanged(int colorRGB) {
			DebugGuards.guardSave();
			TransitionManager.getInstance().setLineColor(colorRGB);
		}
	};
	
	/**
	 * 이펙트 설정 
	 */
	ShapeEffectButton.PanelEffectButtonListener effectListener = new ShapeEffectButton.PanelEffectButtonListener() {
		
		@Override
		public void onEffectChanged() {
			// After an effect change, re-evaluates whether the opacity wheel, line button and fill
			// panel are enabled; the fill panel is updated only while it is shown.
			if (transparencyWheel != null)
				updateOpacitySpin();

			if (lineButton != null)
				lineButton.updateEnabledState();

			if (fillPanel != null && fillPanel.isShown())
				fillPanel.updateEnabledState();
		}
	};
	/**
	 * 필 옵션 
	 */ 
	PanelKitFill.FillChangeListener fillListener = new PanelKitFill.FillChangeListener() {
		
		@Override
		public void onFillChanged(int fillColor) {
        	if (shapeEffect != null)
        		shapeEffect.refreshState();
        	
        	// A fill colour of 0 turns the opacity wheel off directly; any other value lets
        	// updateOpacitySpin decide through the gesture processor.
        	if (fillColor == 0)
        		setEnableOpacitySpin(false);
        	else
        		updateOpacitySpin();
		}
	};
	
	
	/**
	 * The container must already return a document info and an activity, because both are read
	 * here and kept for later use.
	 */
	public NumberPanel(DocumentBaseFragment container, PanelHost panelHost, int panelType) {
		super(container, panelHost, ResourceIds.Layout2.panel_edit_shape_format);
		
		docFrame = container;
		activity = docFrame.getActivity();
		
		this.panelType = panelType;
		
		// File types 1, 3, 5, 16 and 29 turn compatibleMode off. For type 2 it depends on the
		// engine's version: 12 gives false and 14 gives true. Every other type keeps it on.
		int type = docFrame.getDocInfo().fileType;
		switch (type) {
		case 1: 
		case 3:
		case 5:
		case 16:
		case 29:
			compatibleMode = false;
			break;
			
		case 2:
			int version = EvInterface.getInterface().IGetCompatibilityModeVersion();
			if (version < 14)
				compatibleMode = false;
			else
				compatibleMode = true;
			break;
			
		default:
			compatibleMode = true;
			break;
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		fillPanel = (PanelKitFill)panelView.findViewById(ResourceIds.Id.fillColor);
		colorPanel = (CommonPanelColor)panelView.findViewById(ResourceIds.Id.fontColorSelection);
		lineButton = (PanelLineButton)panelView.findViewById(ResourceIds.Id.shapeLine);
		
		// The wheel is looked up inside fillPanel rather than panelView, so fillPanel must be
		// found before this line.
		transparencyWheel = (WheelButton) fillPanel.findViewById(ResourceIds.Id.fillTransparency);
		shapeEffect = (ShapeEffectButton)panelView.findViewById(ResourceIds.Id.shapeEffect);
        arrangeButton = (PanelKitArrange)panelView.findViewById(ResourceIds.Id.imageFormatArrange);
		
		fillPanel.setStyleType(documentType);
		colorPanel.setStyleType(documentType);
		lineButton.setStyleType(documentType);
		transparencyWheel.setStyleType(documentType);
		shapeEffect.setStyleType(documentType);
		arrangeButton.setStyleType(documentType);
		
		// Chooses the anchor sections: type 9 shows line, effect and arrange; 15 shows line and
		// arrange; 14 shows fill, line and arrange; any other type shows all four. Unused slots
		// are passed as 0.
		switch (panelType) {
		case 9:
			super.setAnchorButtons(ResourceIds.Id.anchor_line, ResourceIds.Id.anchor_effect, ResourceIds.Id.anchor_arrange, 0);
			super.setAnchorTitles(ResourceIds.StringIds.dm_line, ResourceIds.StringIds.dm_effect, ResourceIds.StringIds.dm_arrange, 0);
			break;
		case 15:
			super.setAnchorButtons(ResourceIds.Id.anchor_line, ResourceIds.Id.anchor_arrange, 0, 0);
			super.setAnchorTitles(ResourceIds.StringIds.dm_line, ResourceIds.StringIds.dm_arrange, 0, 0);
			break;
		case 14:
			super.setAnchorButtons(ResourceIds.Id.anchor_fill, ResourceIds.Id.anchor_line, ResourceIds.Id.anchor_arrange, 0);
			super.setAnchorTitles(ResourceIds.StringIds.dm_fill, ResourceIds.StringIds.dm_line, ResourceIds.StringIds.dm_arrange, 0);
			break;
		default:
			super.setAnchorButtons(ResourceIds.Id.anchor_fill, ResourceIds.Id.anchor_line, ResourceIds.Id.anchor_effect, ResourceIds.Id.anchor_arrange);
			super.setAnchorTitles(ResourceIds.StringIds.dm_fill, ResourceIds.StringIds.dm_line, ResourceIds.StringIds.dm_effect, ResourceIds.StringIds.dm_arrange);
			break;
		}

		// For types 9 and 15, setupFillPanel hides the fill panel and the wheel is never set up.
		// Glow support is off only when fileType is 29.
		if (this.panelType == 9 || this.panelType == 15) {
            setupFillPanel();

            boolean supportsGlow = docFrame.getDocInfo().fileType != 29;
            lineButton.initialize(docFrame, this.panelType, 22, 9, true, supportsGlow, true);
        } else {
        	// 1. 채우기 
        	setupFillPanel();

            // 2.선 스타일 
            lineButton.initialize(docFrame, this.panelType, 23, 11, true, false, true);
            // 3. 투명도 스타일 
            transparencyWheel.setup(activity, 4, 31);
            int value = 0;
			if (fillPanel != null) {
				value = TransitionManager.getInstance().getFillTransparency();
			}
			// Range 0–100 over 101 positions in steps of 1, starting from the engine's current
			// fill transparency.
			transparencyWheel.setRangeWithStep(0, 100, 101, value, 1, ResourceIds.StringIds.dm_opaticy_per, true);
        }
		lineButton.setPanelLineButtonListener(lineListener);
		
		// The effect button is initialised, and gets its listener, only for types other than 14,
		// 15 and 18.
		if (this.panelType != 14 && this.panelType != 15 && this.panelType != 18) {
			// 4. 이펙터 세팅 
			shapeEffect.initialize(docFrame, panelHost, this.panelType, compatibleMode);

            if (compatibleMode == false) {
                TextView buttonLabel = (TextView)panelView.findViewById(ResourceIds.Id.anchor_effect);
                buttonLabel.setText(ResourceIds.StringIds.dm_shadow_effect);
            }

			shapeEffect.setPanelEffectButtonListener(effectListener);
		}
		
		arrangeButton.initialize(docFrame, this.panelType);
		
		// The anchor style is applied to all five anchors whatever the panel type, including ones
		// hidden later.
		PanelLifecycle.applyAnchorStyle(panelView.findViewById(ResourceIds.Id.anchor_fill));
		PanelLifecycle.applyAnchorStyle(panelView.findViewById(ResourceIds.Id.anchor_line));		
		PanelLifecycle.applyAnchorStyle(panelView.findViewById(ResourceIds.Id.anchor_opacity_all));
		PanelLifecycle.applyAnchorStyle(panelView.findViewById(ResourceIds.Id.anchor_effect));
		PanelLifecycle.applyAnchorStyle(panelView.findViewById(ResourceIds.Id.anchor_arrange));
		
        // Runs last, so for docType 6 the effect section stays hidden even if an earlier step
        // showed it.
        if (docFrame.getDocInfo().docType == 6)
        {
			TextView mbtnEffect = (TextView)panelView.findViewById(ResourceIds.Id.anchor_effect);
			mbtnEffect.setVisibility(View.GONE);
			shapeEffect.setVisibility(View.GONE);
        }
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		
		// setupFillPanel has already hidden colorPanel, so type 14 can leave it alone here.
		switch (panelType) {
		case 9:
			colorPanel.setVisibility(View.GONE);
			panelView.findViewById(ResourceIds.Id.anchor_fill).setVisibility(View.GONE);
			fillPanel.setVisibility(View.GONE);
			break;
		case 14:
			TextView mbtnEffect = (TextView)panelView.findViewById(ResourceIds.Id.anchor_effect);
			mbtnEffect.setVisibility(View.GONE); 
			shapeEffect.setVisibility(View.GONE);
			break;
		case 15:
			mbtnEffect = (TextView)panelView.findViewById(ResourceIds.Id.anchor_effect);
			mbtnEffect.setVisibility(View.GONE);
			shapeEffect.setVisibility(View.GONE);
			colorPanel.setVisibility(View.GONE);
			panelView.findViewById(ResourceIds.Id.anchor_fill).setVisibility(View.GONE);
			break;
		default:
			colorPanel.setVisibility(View.GONE);
			break;
		}
		
		if (this.panelType != 9 && this.panelType != 15) {
			transparencyWheel.setVisibility(View.VISIBLE);
		}
		
		
		// A no-argument Handler binds to the looper of the thread that calls onShow. Code 1
		// changes fill and line transparency, code 2 changes only fill transparency, and other
		// codes are ignored. The wheel is registered with code 2.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				int data = msg.arg1;
				
				switch (msg.what) {
				case 1:
					lineListener.onLineTypeChanged(data);
					break;
				case 2:
					TransitionManager.getInstance().setFillTransparency(data);
					break;
				default:
				}
			}
		};
		transparencyWheel.setMessageHandler(handler, 2);
		
		// The children's handlers start after the wheel has its message handler;
		// shapeEffect.createHandler runs even for types whose effect button was never initialised.
		lineButton.bindHandlers();
		shapeEffect.createHandler();
		arrangeButton.createHandler();
		transparencyWheel.initHandler();
	}
	
	
	/**
	 * 채우기 설정
	 */
	private void setupFillPanel() {
		// Types 9 and 15 get no fill panel, so no fill listener is attached for them.
		if (this.panelType == 9 || this.panelType == 15) {
			fillPanel.setVisibility(View.GONE);
			colorPanel.setVisibility(View.GONE);
		} else {
			fillPanel.setFragment(docFrame, compatibleMode);
			fillPanel.setPanelFillListener(fillListener);
			colorPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh() {
		// wasShown guards every widget access below against calls made before the panel has
		// appeared.
		if (!wasShown) {
			return;
		}
		
        // Panel type 9 skips the enabled-state pass but still refreshes the line, arrange, effect
        // and wheel values.
        if (panelType != 9)
        {
            // Enabled 상태 업데이트
	        if (shapeEffect != null && shapeEffect.getVisibility() == View.VISIBLE)
	        	shapeEffect.refreshState();
	        
	        if (transparencyWheel != null && transparencyWheel.getVisibility() == View.VISIBLE) {
	        	updateOpacitySpin();
        	}
            
	        if (lineButton != null && lineButton.getVisibility() == View.VISIBLE) {
	        	lineButton.updateEnabledState();
            }

	        if (fillPanel != null && fillPanel.getVisibility() == View.VISIBLE) {
		        fillPanel.updateEnabledState();
            }
        }
     
        // 선 refresh
        lineButton.refreshShapeInfo();
        
        // 색 refresh
        if (colorPanel != null && colorPanel.getVisibility() == View.VISIBLE) {
        	int selectColor = (int)TransitionManager.getInstance().getSelectedColor();
        	colorPanel.selectColor(selectColor, false);
        }
        
        // 채우기 refresh
        if (fillPanel != null && fillPanel.getVisibility() == View.VISIBLE) {

			// The fill mode picks the tab: gradient gives tab2, pattern gives tab3, anything else
			// gives tab1. selectedPattern is 1-based with 0 meaning none, so a value of 3 unchecks
			// patternButtons index 2 before the reset to 0.
			int nDrawFillMode = TransitionManager.getInstance().getFillMode();
			if (nDrawFillMode == EffectConstants.FillMode.GRADIENT) {
				fillPanel.selectedTabId = ResourceIds.Id.tab2;
				fillPanel.selectedPattern = 0;
			} else if (nDrawFillMode == EffectConstants.FillMode.PATTERN) {
				fillPanel.selectedTabId = ResourceIds.Id.tab3;
				if (fillPanel.selectedPattern > 0) {
					fillPanel.patternButtons.get(fillPanel.selectedPattern - 1).setChecked(false);
					fillPanel.patternButtons.get(fillPanel.selectedPattern - 1).setSelected(false);
				}
				fillPanel.selectedPattern = 0;
			} else {
				fillPanel.selectedTabId = ResourceIds.Id.tab1;
				fillPanel.selectedPattern = 0;
			}

			fillPanel.selectTab(fillPanel.selectedTabId);
        }
        
        // 정렬 수정
        if (arrangeButton != null && arrangeButton.getVisibility() == View.VISIBLE) {
        	arrangeButton.updateState();
        }
        
    	// 효과 수정. 
        if (shapeEffect != null && shapeEffect.getVisibility() == View.VISIBLE)
        {
        	shapeEffect.refresh();
        }

        if (transparencyWheel != null && transparencyWheel.getVisibility() == View.VISIBLE)
        {
        	// Selects the value with false, which is passed through as a flag on selectIntValue.
        	int value = PanelHost.getTransparencyValue();
        	transparencyWheel.selectIntValue(value, false);
        }
	}
	
	public void updateOpacitySpin()
	{
		// Casts docFrame to EvBaseViewerFragment, so the container must be of that type. The wheel
		// is enabled only when the gesture processor reports that transparency is not disabled.
		if(((GestureProcessor)((EvBaseViewerFragment)docFrame).evBaseView.getGestureProc()).isTransparencyDisabled() == false)
        {
        	setEnableOpacitySpin(true);
        }
        else
        {
        	setEnableOpacitySpin(false);
        }
	}
    
	public void setEnableOpacitySpin(boolean enable)
	{
		// A disabled wheel is dimmed to alpha 0.3; an enabled one is restored to 1.0.
		if (enable == true)
        {
			transparencyWheel.setEnabled(true);
        	transparencyWheel.setAlpha(1.0f);
        }
        else
        {
        	transparencyWheel.setEnabled(false);
        	transparencyWheel.setAlpha(0.3f);
        }
	}
	
    /**
     * Passes one colour pick to every child that exists. Recent colours update only when apply is
     * true, and colorPanel selects the value only when format equals its own type.
     */
    public void applyFormat(boolean apply, int format, int value)
    {
    	if (colorPanel != null)
        {
    		if(apply)
    			colorPanel.updateRecentColors();
    		if (format == colorPanel.getType())
    			colorPanel.selectColor(value, true);
        }
    	
    	if (fillPanel != null)
    		fillPanel.onColorChanged(apply, format, value);
    	
    	if (lineButton != null)
    		lineButton.refreshColorType(apply, format, value);
    	
    	if (shapeEffect != null) {
    		shapeEffect.updateNeonColor(apply, format, value);
    	}
    }
    
    /**
     * Hands back whatever the engine interface returns for the editor's graphic attributes.
     */
    public EV.BWP_GRAP_ATTR_INFO getBWPGrapAttrInfo_Editor() {
    	return EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
    }
    
    @Override
    public void updateTexts() {
    	// Before the first show this returns at once. After that it resets the three fill tab
    	// labels, each only if its view is found, then releases the arrange buttons, resets the
    	// line selections and updates the effect labels.
    	if (!wasShown) {
    		return;
    	}
		super.updateTexts();

        if (this.fillPanel != null) {
            TextView tab1Text = ((TextView)fillPanel.findViewById(ResourceIds.Id.tab1_text));
            if (tab1Text != null) {
                tab1Text.setText(ResourceIds.StringIds.dm_color);
            }

            TextView tab2Text = ((TextView)fillPanel.findViewById(ResourceIds.Id.tab2_text));
            if (tab2Text != null) {
                tab2Text.setText(ResourceIds.StringIds.dm_fill_gradition);
            }

            TextView tab3Text = ((TextView)fillPanel.findViewById(ResourceIds.Id.effrect_tab3_text));
            if (tab3Text != null) {
                tab3Text.setText(ResourceIds.StringIds.dm_fill_pattern);
            }
        }

        if (this.arrangeButton != null) {
            this.arrangeButton.releaseButtons();
        }

        if (this.lineButton != null) {
            this.lineButton.resetSelections();
        }

        if (this.shapeEffect != null) {
            this.shapeEffect.updateLabels();
        }
    }
}
