/*
 * Controls paragraph line spacing and the space above and below paragraphs. Three quick buttons
 * apply a fixed multiple of 1.0, 1.5 or 2.0 and disable the spacing column. A radio group chooses
 * percentage, minimum, fixed or multiple, resets the column's range for that kind, and applies the
 * column's value at once. The wheels post codes 0 (line spacing), 1 (top) and 2 (bottom) to
 * valueHandler, which onLayout installs. It writes through EditorApi only when the engine's
 * current value differs. The layout is inflated in the constructor, but the public view fields are
 * not assigned here and must be set before layout or any listener runs.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;
import com.privenex.polarisoffice6.panel.PanelHost;

/**
 * A UI panel for adjusting paragraph spacing in the editor.
 * Provides line spacing options (single, 1.5, double, percent, min, fixed, multiple),
 * and paragraph top/bottom margin controls.
 */
public class PanelKitSpacing extends LinearLayout implements E.EV_PARAGRAPH_MASK {

    private final double doubleValue = 2.0D;
    /**
     * Range for the multiple kind: 0.25 to 100 in steps of 0.25, starting at 3;
     * configureLineSpacing case 4 uses these.
     */
    private final float multipleDefault = 3.0F;
    private final float multipleMax = 100.0F;
    private final float multipleMin = 0.25F;
    /**
     * These defaults and maxima match the literals passed in configureLineSpacing: percentage 160
     * of 500, and fixed or minimum 12 of 200.
     */
    private final int minDefault = 12;
    private final int minMax = 200;
    private final int minType = 0;
    private final double singleHalfValue = 1.5D;
    private final double singleValue = 1.0D;
    private final int percentDefault = 160;
    private final int percentMax = 500;
    private final int fixDefault = 12;
    private final int fixMax = 200;
    private final int percentType = 0;
    private final int fixType = 1;
    private final int noneTypeId = 0;
    private final int firstTypeId = 1;
    private final int secondTypeId = 2;
    public Activity activity = null;

    public DocumentBaseFragment baseFrame = null;
    public RadioGroup lineTypeGroup;
    public PanelHost panel = null;
    public Handler mainHandler = null;
    Runnable updateRunnable = null;
    public ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
    public EV.PARAATT_INFO paraAttInfo;
    /**
     * Maps the clicked id to 1.0, 1.5 or 2.0; an unknown id leaves 0.0. The value is applied as a
     * MULTIPLE spacing with the column disabled.
     */
    public View.OnClickListener singleClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            double lineValue = 0.0D;
            int viewId = view.getId();

            if (viewId == ResourceIds.Id.button_single) {
                lineValue = singleValue;
            } else if (viewId == ResourceIds.Id.button_single_half) {
                lineValue = singleHalfValue;
            } else if (viewId == ResourceIds.Id.button_double) {
                lineValue = doubleValue;
            }

            lineSpacingColumn.setEnabled(false);
            // Selections are cleared before the clicked button is marked, so exactly one quick
            // button shows as selected and no radio button stays checked.
            resetLineTypes();
            view.setSelected(true);

            EditorApi editorApi = EditorApi.getInstance();
            editorApi.applyLineSpacing(EditorApi.LineSpacingType.MULTIPLE, lineValue, true);
        }
    };
    public WheelButton paraTopButton;
    public WheelButton paraBottomButton;
    public WheelButtonColumnCustom lineSpacingColumn;
    public Button singleButton;
    public Button singleHalfButton;
    public Button doubleButton;
    public TextView paraTopTitle;
    public TextView paraBottomTitle;
    Handler valueHandler;
    /**
     * Each radio id sets up the column first, then applies whatever value the column holds after
     * that reset. Percentage, minimum and fixed read whole numbers; multiple reads a float because
     * its step is 0.25.
     */
    public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            clearSelections();

            // Percentage uses configure type 1, fixed uses 2 and minimum uses 3, so the type
            // numbers do not follow the order of these checks.
            if (checkedId == ResourceIds.Id.line_type_percentage) {
                configureLineSpacing(1);
                EditorApi editorApi = EditorApi.getInstance();
                editorApi.applyLineSpacing(EditorApi.LineSpacingType.PERCENT, lineSpacingColumn.getIntData(), true);
                return;
            }
            if (checkedId == ResourceIds.Id.line_type_min) {
                configureLineSpacing(3);
                EditorApi editorApi = EditorApi.getInstance();
                editorApi.applyLineSpacing(EditorApi.LineSpacingType.MIN, lineSpacingColumn.getIntData(), true);
                return;
            }
            if (checkedId == ResourceIds.Id.line_type_fix) {
                configureLineSpacing(2);
                EditorApi editorApi = EditorApi.getInstance();
                editorApi.applyLineSpacing(EditorApi.LineSpacingType.FIXED, lineSpacingColumn.getIntData(), true);
                return;
            }
            if (checkedId == ResourceIds.Id.line_type_multiple) {
                configureLineSpacing(4);
                EditorApi editorApi = EditorApi.getInstance();
                editorApi.applyLineSpacing(EditorApi.LineSpacingType.MULTIPLE, lineSpacingColumn.getFloatData().floatValue(), true);
            }
        }
    };

    public PanelKitSpacing(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceIds.Layout2.edit_panel_kit_spacing, this, true);
    }

    /**
     * Only the three quick buttons are cleared here; the radio group is left as it is.
     */
    private void clearSelections() {

        if (singleButton.isSelected()) {
            singleButton.setSelected(false);
        }

        if (singleHalfButton.isSelected()) {
            singleHalfButton.setSelected(false);
        }

        if (doubleButton.isSelected()) {
            doubleButton.setSelected(false);
        }
    }

    public void setStyleType(ControlStyles.DocumentType styleType) {
        this.styleType = styleType;
    }

    /**
     * The listener is detached while clearing, so clearCheck does not run checkedChangeListener.
     * It is attached again so that later taps still apply spacing.
     */
    public final void resetLineTypes() {
        clearSelections();
        lineTypeGroup.setOnCheckedChangeListener(null);
        lineTypeGroup.clearCheck();
        lineTypeGroup.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    /**
     * Re-enables the column, which the quick buttons disable, and sets the range for the kind
     * chosen. For type 1 that is 0 to 500 with 501 entries, starting at 160. A title visibility of
     * 8 is View.GONE. Unknown types only enable the column.
     */
    public final void configureLineSpacing(int type) {
        this.lineSpacingColumn.setEnabled(true);
        switch (type) {
            case 1:
                this.lineSpacingColumn.setRangeWithStep(0, 500, 501, 160, 1, ResourceIds
                        .StringIds.dm_para_line_spacing_percent, false);
                this.lineSpacingColumn.setTitleVisibility(8);
                return;
            case 2:
                this.lineSpacingColumn.setRangeWithStep(1, 200, 201, 12, 1, ResourceIds
                        .StringIds.dm_para_line_spacing_percent, false);
                this.lineSpacingColumn.setTitleVisibility(8);
                return;
            case 3:
                this.lineSpacingColumn.setRangeWithStep(0, 200, 201, 12, 1, ResourceIds
                        .StringIds.dm_para_line_spacing_percent, false);
                this.lineSpacingColumn.setTitleVisibility(8);
                return;
            case 4:
                // Multiple uses the float range: minimum 0.25, maximum 100, step 0.25 and starting
                // value 3.
                this.lineSpacingColumn.setRange(this.multipleMin, this.multipleMax, this.multipleMin, this.multipleDefault, ResourceIds
                        .StringIds.dm_para_line_spacing_percent);
                this.lineSpacingColumn.setTitleVisibility(8);
                return;
            default:
                return;
        }
    }

    /**
     * Code 8 only moves the line-spacing column without telling the editor. Codes 9 and 10 move
     * the top or bottom wheel and write that value straight to the editor. No refresh from the
     * engine follows.
     */
    public final void applyParaSpacing(int messageType, int spacingValue) {
        switch (messageType) {
            case 8:
                this.lineSpacingColumn.selectIntValue(spacingValue, false);
                return;
            case 9:
                this.paraTopButton.selectIntValue(spacingValue, false);
                EditorApi editorApi = EditorApi.getInstance();
                editorApi.setParaTop(spacingValue);
                return;
            case 10:
                this.paraBottomButton.selectIntValue(spacingValue, false);
                EditorApi editorApi2 = EditorApi.getInstance();
                editorApi2.setParaBottom(spacingValue);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        this.valueHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                int paraBottomValue;
                switch (msg.what) {
                    case 0:
                        // If no radio button is checked, as after a quick-button tap, the type
                        // stays NONE and the value stays 0.0 for the comparison below.
                        int lineSpacingType = EditorApi.LineSpacingType.NONE;
                        float lineSpacingValue = 0.0F;

                        if (lineTypeGroup.getCheckedRadioButtonId() == ResourceIds.Id.line_type_percentage) {
                            lineSpacingType = EditorApi.LineSpacingType.PERCENT;
                            lineSpacingValue = (float) lineSpacingColumn.getIntData();
                        } else if (lineTypeGroup.getCheckedRadioButtonId() == ResourceIds.Id.line_type_min) {
                            lineSpacingType = EditorApi.LineSpacingType.MIN;
                            lineSpacingValue = (float) lineSpacingColumn.getIntData();
                        } else if (lineTypeGroup.getCheckedRadioButtonId() == ResourceIds.Id.line_type_fix) {
                            lineSpacingType = EditorApi.LineSpacingType.FIXED;
                            lineSpacingValue = (float) lineSpacingColumn.getIntData();
                        } else if (lineTypeGroup.getCheckedRadioButtonId() == ResourceIds.Id.line_type_multiple) {
                            lineSpacingType = EditorApi.LineSpacingType.MULTIPLE;
                            lineSpacingValue = lineSpacingColumn.getFloatData();
                        }

                        // The engine's line-space value is cast to float and compared with
                        // Float.compare, so an engine value of 160 with the column on 160 writes
                        // nothing. Unlike the indent panel, no refresh is scheduled afterwards.
                        if (Float.compare((float) EvInterface.getInterface().IGetParaAttInfo_Editor().a_LineSpaceValue, lineSpacingValue) != 0) {
                            EditorApi editorApi = EditorApi.getInstance();
                            editorApi.applyLineSpacing(lineSpacingType, lineSpacingValue, true);
                        }
                        break;
                    case 1:
                        int paraTopValue = paraTopButton.getIntData();
                        // The top and bottom cases compare against a fresh engine read, so a wheel
                        // that settles on the current value produces no edit.
                        if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaTopValue != paraTopValue) {
                            EditorApi editorApi2 = EditorApi.getInstance();
                            editorApi2.setParaTop(paraTopValue);
                            break;
                        }
                        break;
                    case 2:
                        paraBottomValue = paraBottomButton.getIntData();
                        if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaBottomValue != paraBottomValue) {
                            EditorApi editorApi3 = EditorApi.getInstance();
                            editorApi3.setParaBottom(paraBottomValue);
                            break;
                        }
                        break;
                }
            }
        };
        // Codes 1, 2 and 0 tie the top wheel, bottom wheel and line-spacing column to their cases
        // in handleMessage.
        this.paraTopButton.setMessageHandler(this.valueHandler, 1);
        this.paraBottomButton.setMessageHandler(this.valueHandler, 2);
        this.lineSpacingColumn.setMessageHandler(this.valueHandler, 0);
    }
}
