/*
 * Formats a selected picture: its line, effect, arrangement, and brightness and contrast.
 * setupViews picks the brightness and contrast scale from the document type. bindListeners calls
 * initControls to find and configure the two wheels, the reset button and the line, effect and
 * arrange kits, then creates the Handler the wheels post to. Wheel changes and setAdjustValue
 * convert a wheel position into an engine value and send it through ShapeFormatManager.
 * refreshState does the reverse: it reads the picture correction from the engine and moves the
 * wheels. brightnessValue and contrastValue are shared by these paths and hold engine values or
 * wheel positions depending on which path last wrote them.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

public final class ImageFormatPanel extends BasePanel2 implements E.EV_IMAGE_MASK, E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH {
    Handler handler;

    /**
     * Passed to the line, effect and arrange kits; value 16 makes initControls hide the adjust
     * section.
     */
    public int displayMode;

    /**
     * Written by the handler, setAdjustValue, refreshState and the sync methods. It is sent to the
     * engine on the -100..100 scale, but after refreshState in the non-default range it holds a
     * 0..100 wheel position.
     */
    private int brightnessValue; // Brightness value.
    private int contrastValue; // Contrast value.

    private final String panelName = "EditPanelImageFormat"; // Panel name.

    /**
     * Codes the wheels post; handleMessage switches on them, so they must differ.
     */
    private final int brightnessMessage = 0; // Brightness value message.
    private final int contrastMessage = 1; // Contrast value message.
    private final int defaultValue = 50; // Brightness, Contrast default value.

    private WheelButton brightnessWheel; // Brightness quantitative control.
    private WheelButton contrastWheel; // Contrast quantitative control.

    private Button resetButton; // Picture reset button

    private PanelLineButton lineButton;
    private ShapeEffectButton effectButton;
    private PanelKitArrange arrangeKit;

    /**
     * Resets the picture in the engine, then calls refreshState so the wheels and kits show the
     * restored values. Clicks from any other view id are ignored.
     */
    View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == ResourceIds.Id.imageFormatAdjust_reset_image) {
                ShapeFormatManager.getInstance().resetPicture();
                refreshState();
            }
        }
    };

    /**
     * Each callback calls DebugGuards.guardSave before applying the choice.
     */
    PanelLineButton.LineButtonListener lineListener = new PanelLineButton.LineButtonListener() {

        @Override
        public void onLineWidthSelected(int value) {
            // Set Line Suntaku
            DebugGuards.guardSave();
            ShapeFormatManager.getInstance().setLineWidth(value);
        }

        @Override
        public void onLineStyleSelected(int value) {
            // Set Line Style
            DebugGuards.guardSave();

            // For _DocType 6 the style list acts as an arrow picker. Values 2 to 7 choose the left
            // type and 8 to 11 the right type, and the other side stays 1. For example, value 10
            // gives right 3 and left 1.
            if (document.getDocInfo()._DocType == 0x6) {
                int leftTile = 1;
                int rightTile = 1;
                switch(value) {
                case 2:
                    leftTile = 4;
                    break;
                case 3:
                    leftTile = 3;
                    break;
                case 4:
                    leftTile = 7;
                    break;
                case 5:
                    leftTile = 8;
                    break;
                case 6:
                    leftTile = 6;
                    break;
                case 7:
                    leftTile = 2;
                    break;
                }

                switch(value) {
                case 8:
                    rightTile = 2;
                    break;
                case 9:
                    rightTile = 4;
                    break;
                case 10:
                    rightTile = 3;
                    break;
                case 11:
                    rightTile = 5;
                    break;
                }
                // The right type is passed first, then the left.
                ShapeFormatManager.getInstance().setArrowTypes(rightTile, leftTile);
            } else {
            // For other types, values 2 to 8 pass through unchanged and anything else, such as 1
            // or 9, falls back to style 1.
            int tile = 1;

            switch(value) {
            case 2:
                tile = 2;
                break;
            case 3:
                tile = 3;
                break;
            case 4:
                tile = 4;
                break;
            case 5:
                tile = 5;
                break;
            case 6:
                tile = 6;
                break;
            case 7:
                tile = 7;
                break;
            case 8:
                tile = 8;
                break;
            }
            ShapeFormatManager.getInstance().setLineStyle(tile);
            }
        }

        @Override
        public void onArrowStartSelected(int value) {
            // Set Arrow Start Type
            DebugGuards.guardSave();

            // Maps item to arrow type as 2→2, 3→1, 4→4, 5→5, with anything else giving 0. The
            // result goes to the host as command 43 instead of through ShapeFormatManager.
            int tile = 0;

            switch(value) {
            case 2:
                tile = 2;
                break;
            case 3:
                tile = 1;
                break;
            case 4:
                tile = 4;
                break;
            case 5:
                tile = 5;
                break;
            }

            host.sendCommand(43, tile);
        }

        @Override
        public void onArrowEndSelected(int value) {
            // Set Arrow End Type
            DebugGuards.guardSave();

            // Same item-to-type mapping as the start arrow, sent to the host as command 44.
            int tile = 0;

            switch(value) {
            case 2:
                tile = 2;
                break;
            case 3:
                tile = 1;
                break;
            case 4:
                tile = 4;
                break;
            case 5:
                tile = 5;
                break;
            }

            host.sendCommand(44, tile);
        }

        @Override
        public void onOpacitySelected(int value) {
            // Set Line Opacity
            DebugGuards.guardSave();

            ShapeFormatManager.getInstance().setOpacity(value);
        }

        @Override
        public void onLineColorSelected(int value) {
            // Set Line Color
            DebugGuards.guardSave();

            ShapeFormatManager.getInstance().setLineColor(value);
        }

        @Override
        public void onMoreColorsSelected(int value) {
            // Set More Colors
        }

    };

    /**
     * Set in setupViews: false for docType 1, 3 and 5. In that case the wheels run 0..100 around
     * 50 and the sync methods convert them; when true, the wheels carry engine values directly.
     */
    private boolean useDefaultRange = true; // default(-100~100)
    public ImageFormatPanel(DocumentBaseFragment docFragment, PanelHost host, int displayMode) {
        super(docFragment, host, ResourceIds.Layout2.panel_edit_image_format);
        this.displayMode = displayMode;
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        // anchor 정보 세팅.
        super.setAnchors(ResourceIds.Id.anchor_image_line, ResourceIds.Id.anchor_image_effect, ResourceIds.Id.anchor_image_arrange, ResourceIds.Id.anchor_image_adjust);
        // Sub button title 정보 세팅.
        super.setTitles(ResourceIds.StringIds.dm_line, ResourceIds.StringIds.dm_effect, ResourceIds.StringIds.dm_arrange, ResourceIds.StringIds.dm_adjust);

        // Reads docType, a different field from the _DocType tested elsewhere in this class.
        // initControls builds the wheel ranges from the flag set here.
        int docType = document.getDocInfo().docType;
        if( docType == 0x01 || docType == 0x03 || docType == 0x05 ) {
            useDefaultRange = false;
        } else {
            useDefaultRange = true;
        }

        PanelLifecycle.initAnchorView(this.rootView.findViewById(ResourceIds.Id.anchor_image_line));
        PanelLifecycle.initAnchorView(this.rootView.findViewById(ResourceIds.Id.anchor_image_effect));
        PanelLifecycle.initAnchorView(this.rootView.findViewById(ResourceIds.Id.anchor_image_arrange));
        PanelLifecycle.initAnchorView(this.rootView.findViewById(ResourceIds.Id.anchor_image_adjust));
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();

        // On the first bind, initControls runs while handler is still null. The wheels are given
        // the handler again below once it exists, and the kits get their handlers here.
        this.initControls(this.document);

        this.handler = new Handler() {

            @Override
            public final void handleMessage(Message msg) {

                switch(msg.what) {
                    // In the non-default range, both values are recomputed from wheel positions as
                    // (position - 50) * 2, so position 70 gives 40. In the default range the wheel
                    // values are used as they are. Only brightness is then sent.
                    case brightnessMessage:
                        if (!ImageFormatPanel.this.useDefaultRange) {
                            ImageFormatPanel.this.syncBrightness(false, null);
                            ImageFormatPanel.this.syncContrast(true, null);
                        } else {
                            ImageFormatPanel.this.brightnessValue = brightnessWheel.getIntData();
                            ImageFormatPanel.this.contrastValue = contrastWheel.getIntData();
                        }
                        ShapeFormatManager.getInstance().setBrightness(brightnessValue); // 명암
                        break;

                    // Same conversion as the brightness case, but only contrast is sent.
                    case contrastMessage:
                        if (!ImageFormatPanel.this.useDefaultRange) {
                            ImageFormatPanel.this.syncBrightness(true, null);
                            ImageFormatPanel.this.syncContrast(false, null);
                        } else {
                            ImageFormatPanel.this.contrastValue = contrastWheel.getIntData();
                            ImageFormatPanel.this.brightnessValue = brightnessWheel.getIntData();
                        }
                        ShapeFormatManager.getInstance().setContrast(contrastValue); // 콘트라스트
                        break;
                    default:
                        break;
                }

            }
        };

        brightnessWheel.setMessageHandler(this.handler, this.brightnessMessage);
        contrastWheel.setMessageHandler(this.handler, this.contrastMessage);

        brightnessWheel.initHandler();
        contrastWheel.initHandler();

        lineButton.bindHandlers();
        effectButton.createHandler();
        arrangeKit.createHandler();
    }

    // Control initialize
    public final void initControls(DocumentBaseFragment docType) {
        // With no root view, no controls are found or configured.
        if(this.rootView == null) {
            return;
        }

        // 上部バー内輝度量的制御初期化
        this.brightnessWheel = (WheelButton)this.rootView.findViewById(ResourceIds.Id.imageFormatAdjust01);
        this.brightnessWheel.setStyleType(this.documentType);
        // The 14 and 15 passed to setup match the adjust types setAdjustValue accepts for
        // brightness and contrast.
        this.brightnessWheel.setup(this.getContext(), 4, 14);
        this.brightnessWheel.setTitle(ResourceIds.StringIds.dm_brightness, 0);
        if (!useDefaultRange) {
            // The non-default range is 0..100 with neutral 50 (101 positions); the default is
            // -100..100 with neutral 0 (201 positions).
            this.brightnessWheel.setRangeWithStep(0, 100, 101, 50, 10, ResourceIds.StringIds.dm_brightness, false);
        } else {
            this.brightnessWheel.setRangeWithStep(-100, 100, 201, 0, 10, ResourceIds.StringIds.dm_brightness, false);
        }

        // 上部バー内コントラスト量的制御初期化
        this.contrastWheel = (WheelButton)this.rootView.findViewById(ResourceIds.Id.imageFormatAdjust02);
        this.contrastWheel.setStyleType(this.documentType);
        this.contrastWheel.setup(this.getContext(), 4, 15);
        this.contrastWheel.setTitle(ResourceIds.StringIds.dm_contrast, 0);
        if (!useDefaultRange) {
            this.contrastWheel.setRangeWithStep(0, 100, 101, 50, 10, ResourceIds.StringIds.dm_contrast, false);
        } else {
            this.contrastWheel.setRangeWithStep(-100, 100, 201, 0, 10, ResourceIds.StringIds.dm_contrast, false);
        }

        // 上部バー内witheelButton:Message setting
        this.brightnessWheel.setMessageHandler(this.handler, this.brightnessMessage);
        this.contrastWheel.setMessageHandler(this.handler, this.contrastMessage);

        // Picture reset button initialize
        this.resetButton = (Button)this.rootView.findViewById(ResourceIds.Id.imageFormatAdjust_reset_image);
        int selectorRes = ControlStyles.getDefaultButtonSelectorRes(this.documentType);
        this.resetButton.setBackgroundResource(selectorRes);
        this.resetButton.setOnClickListener(this.resetClickListener);

        // Display mode 16 hides the adjust anchor, both wheels and the reset button.
        if (displayMode == 16) {
            rootView.findViewById(ResourceIds.Id.anchor_image_adjust).setVisibility(View.GONE);
            brightnessWheel.setVisibility(View.GONE);
            contrastWheel.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
        }

        // Line Button
        this.lineButton = (PanelLineButton)this.rootView.findViewById(ResourceIds.Id.imageLine);
        this.lineButton.setStyleType(this.documentType);
        this.lineButton.initialize(docType, this.displayMode, 28, 7, true, false, true);
        this.lineButton.setPanelLineButtonListener(this.lineListener);

        // Effect Button
        this.effectButton = (ShapeEffectButton)this.rootView.findViewById(ResourceIds.Id.shapeEffect);
        this.effectButton.setStyleType(this.documentType);
        this.effectButton.initialize(this.document, this.panelHost, this.displayMode, useDefaultRange);

        // In the non-default range the effect anchor is relabelled as shadow effect.
        if (!useDefaultRange) {
            TextView anchorTv = (TextView) rootView.findViewById(ResourceIds.Id.anchor_image_effect);
            anchorTv.setText(ResourceIds.StringIds.dm_shadow_effect);
        }
        this.effectButton.setPanelEffectButtonListener(this.effectListener);

        // Shape Arrange Kit
        this.arrangeKit = (PanelKitArrange)this.rootView.findViewById(ResourceIds.Id.imageFormatArrange);
        this.arrangeKit.setStyleType(this.documentType);
        this.arrangeKit.initialize(this.document, this.displayMode);

        // Runs after the line and effect buttons are found, so both get their initial state.
        this.refreshSubButtons();

        // Document type 6 hides the effect anchor and the effect button.
        if( document.getDocInfo()._DocType == 0x6) {
            TextView anchorTv = (TextView) rootView.findViewById(ResourceIds.Id.anchor_image_effect);
            anchorTv.setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
        }

        // When handler is null (the first bind), bindListeners makes these calls itself after
        // creating the handler.
        if (this.handler != null) {     // initialized again for another kind of object: the reloaded kits take their handlers
            lineButton.bindHandlers();
            effectButton.createHandler();
            arrangeKit.createHandler();
        }
    }

    /**
     * After an effect changes, the line button re-evaluates which of its options are enabled.
     */
    ShapeEffectButton.PanelEffectButtonListener effectListener = new ShapeEffectButton.PanelEffectButtonListener() {
        @Override
        public void onEffectChanged() {
            if (lineButton != null) {
                lineButton.updateEnabledState();
            }
        }
    };

    // 광도 값(노브 스틱 위치)
    public final void syncBrightness(boolean isRelative, EV.SHAPE_PICTURE_CORRECTION shapeData) {

        // Relative mode converts a wheel position to an engine value: 50→0, 100→100, 0→-100,
        // otherwise (position - 50) * 2, so 30 gives -40.
        if (isRelative) {
            if(this.brightnessWheel.getIntData() == 50) {
                brightnessValue = 0;
            } else if (this.brightnessWheel.getIntData() == 100) {
                brightnessValue = 100;
            } else if (this.brightnessWheel.getIntData() == 0) {
                brightnessValue = -100;
            } else {
                brightnessValue = (this.brightnessWheel.getIntData() - 50) * 2;
            }
        } else {

            // With engine data the reverse runs: 0→50, 100→100, -100→0. Otherwise the value is
            // truncated to int, halved with integer division and raised by 50, so -30.0 gives 35.
            if (shapeData != null) {
                if(shapeData.nBrightness == 0.0f) {
                    brightnessValue = 50;
                } else if (shapeData.nBrightness == 100.0f) {
                    brightnessValue = 100;
                } else if (shapeData.nBrightness == -100.0f) {
                    brightnessValue = 0;
                } else {
                    brightnessValue = (int)shapeData.nBrightness/2 + 50;
                }
            } else {
                // Without data, the non-relative path uses the same wheel-to-engine formula as the
                // relative one.
                brightnessValue = (this.brightnessWheel.getIntData() - 50) * 2;
            }
        }

    }

    // 콘트라스트 값(노브 스틱 위치)
    public final void syncContrast(boolean isRelative, EV.SHAPE_PICTURE_CORRECTION shapeData) {

        // Same conversions as syncBrightness, applied to contrast and the contrast wheel.
        if (isRelative) {
            if(this.contrastWheel.getIntData() == 50) {
                contrastValue = 0;
            } else if (this.contrastWheel.getIntData() == 100) {
                contrastValue = 100;
            } else if (this.contrastWheel.getIntData() == 0) {
                contrastValue = -100;
            } else {
                contrastValue = (this.contrastWheel.getIntData() - 50) * 2;
            }
        } else {
            if (shapeData != null) {
                if(shapeData.nContrast == 0.0f) {
                    contrastValue = 50;
                } else if (shapeData.nContrast == 100.0f) {
                    contrastValue = 100;
                } else if (shapeData.nContrast == -100.0f) {
                    contrastValue = 0;
                } else {
                    contrastValue = (int)shapeData.nContrast/2 + 50;
                }
            } else {
                contrastValue = (this.contrastWheel.getIntData() - 50) * 2;
            }
        }

    }

    /* Refresh panel. */
    @Override
    public final void refreshState() {
        if(!this.wasShown) {
            return;
        }
        // Requests shape info with key 1024 and reads the picture-correction entry stored under
        // the same key.
        EV.SHAPE_PICTURE_CORRECTION piccorrect = (EV.SHAPE_PICTURE_CORRECTION)EvShapeInterfaceUtil.getShapeInfo(1024).get(1024);

        // In the non-default range, engine values become wheel positions; in the default range
        // they are truncated to int and shown unchanged.
        if (!useDefaultRange) {
            this.syncBrightness(false, piccorrect);
            this.syncContrast(false, piccorrect);
        } else {
            this.brightnessValue = (int) piccorrect.nBrightness;
            this.contrastValue = (int) piccorrect.nContrast;
        }

        // Wheels are moved here with false, whereas setAdjustValue passes true.
        this.brightnessWheel.selectIntValue(this.brightnessValue, false);
        this.contrastWheel.selectIntValue(this.contrastValue, false);

        this.refreshSubButtons();

        this.lineButton.refreshShapeInfo();
        this.effectButton.refresh();

        // Arrange Kit
        this.arrangeKit.updateState();
    }

    /**
     * Null checks cover kits that initControls has not yet found.
     */
    private void refreshSubButtons() {
        if(lineButton != null) {
            lineButton.updateEnabledState();
        }
        if(effectButton != null) {
            effectButton.refreshState();
        }
    }

    /**
     * Forwards the start and end options to the line button and, when present, to the effect
     * button.
     */
    public final void setLineArrowSize(boolean fromHost, int sOptions, int eOptions) {
        this.lineButton.refreshColorType(fromHost, sOptions, eOptions);
        if(this.effectButton != null) {
            this.effectButton.updateNeonColor(fromHost, sOptions, eOptions);
        }
    }

    /**
     * Type 14 is brightness and 15 contrast, matching the wheel setup ids; other types do nothing.
     * In the non-default range pos is a wheel position and is converted, so 80 gives 60. In the
     * default range pos is sent unchanged.
     */
    public final void setAdjustValue(int type, int pos) {

        if (type == 14) {
            if (!useDefaultRange) {
                this.brightnessWheel.selectIntValue(pos, true);
                this.syncBrightness(true, null);
                this.syncContrast(false, null);
            } else {
                this.brightnessWheel.selectIntValue(pos, true);
                this.brightnessValue = pos;
                this.contrastValue = this.contrastWheel.getIntData();
            }
            ShapeFormatManager.getInstance().setBrightness(brightnessValue); // 明るさ
        } else if (type == 15) {
            if (!useDefaultRange) {
                this.contrastWheel.selectIntValue(pos, true);
                this.syncBrightness(false, null);
                this.syncContrast(true, null);
            } else {
                this.contrastWheel.selectIntValue(pos, true);
                this.contrastValue = pos;
                this.brightnessValue = this.brightnessWheel.getIntData();
            }
            ShapeFormatManager.getInstance().setContrast(contrastValue); // コントラスト
        }
    }

    @Override
    public final void resetState() {
        // Does nothing until the panel is shown. It then reapplies text to the reset button and
        // wheel titles, refreshes the effect labels, and resets the line selections and arrange
        // buttons.
        if(!this.wasShown) {
            return;
        }

        super.resetState();

        if (this.resetButton != null) {
            this.resetButton.setText(ResourceIds.StringIds.dm_reset_image_effect);
        }

        if (this.brightnessWheel != null) {
            this.brightnessWheel.setTitle(ResourceIds.StringIds.dm_brightness, 0);
            this.brightnessWheel.refreshTitle();
        }

        if (this.contrastWheel != null) {
            this.contrastWheel.setTitle(ResourceIds.StringIds.dm_contrast, 0);
            this.contrastWheel.refreshTitle();
        }
        if (this.lineButton != null) {
            this.lineButton.resetSelections();
        }
        if (this.effectButton != null) {
            this.effectButton.updateLabels();
        }
        if (this.arrangeKit != null) {
            this.arrangeKit.releaseButtons();
        }
    }
}
