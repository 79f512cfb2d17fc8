/*
 * Keeps three wheel controls (left margin, right margin and first-line indent) in step with the
 * paragraph attributes the editor engine reports, and writes user changes back. When a wheel
 * changes, it posts message code 1, 2 or 3 to valueHandler, which onLayout installs. The handler
 * writes through EditorApi only when the wheel differs from the engine's current value, then calls
 * scheduleUpdate, which posts a delayed runnable that reads the attributes again and re-selects
 * the wheel. paraAttInfo must be set before updateButtons, which must run before the first layout
 * because onLayout uses the wheels it assigns. The three per-field handlers must be assigned
 * before any scheduleUpdate call.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.PanelHost;

/**
 * A UI panel for adjusting paragraph indentation in the editor.
 * Supports left margin, right margin, and first-line indent.
 */
public class PanelKitIndent extends LinearLayout implements
        E.EV_EDIT_OBJECT_TYPE, E.EV_INDENTATION, E.EV_PARAGRAPH_MASK {

    /**
     * These hold the same values as the message codes the wheels send and the type argument of
     * scheduleUpdate: 1 left, 2 right, 3 first line.
     */
    private final int leftMarginType = 1;
    private final int rightMarginType = 2;
    private final int firstLineType = 3;

    /**
     * Snapshot of the engine's paragraph attributes, replaced on every refresh; updateButtons
     * reads it for the initial wheel positions, so it cannot be null then.
     */
    public EV.PARAATT_INFO paraAttInfo;
    public PanelHost panel = null;
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
    /**
     * A value of 3 hides the right-margin wheel in updateButtons and keeps updateFromEditor from
     * showing it again.
     */
    public int indentMode;
    /**
     * Types 1, 2 and 7 hide the increase/decrease indent buttons; any other value wires them to
     * indentClickListener.
     */
    public int panelType;
    public Handler mainHandler;
    private View.OnClickListener indentClickListener;
    public WheelButton leftMarginButton;
    public WheelButton rightMarginButton;
    public WheelButton firstLineButton;
    /**
     * These must be assigned before scheduleUpdate runs, because it posts to them without a null
     * check.
     */
    public Handler leftMarginHandler;
    public Handler rightMarginHandler;
    public Handler firstLineHandler;
    Handler valueHandler;
    Runnable updateLeftMarginRunnable;
    Runnable updateRightMarginRunnable;
    Runnable updateFirstLineRunnable;
    Runnable updateAllRunnable;

    public PanelKitIndent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Refreshes all three wheels from one fresh engine read; the right wheel is skipped when
        // it was never found.
        this.updateAllRunnable = new Runnable() {
            @Override
            public final void run() {
                paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                leftMarginButton.selectIntValue(paraAttInfo.a_LeftMargineValue, false);
                firstLineButton.selectIntValue(paraAttInfo.a_FirstLineValue, false);
                if (rightMarginButton != null) {
                    rightMarginButton.selectIntValue(paraAttInfo.a_RightMarginValue, false);
                }
            }
        };
        this.updateFirstLineRunnable = new Runnable() {
            @Override
            public final void run() {
                paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                firstLineButton.selectIntValue(paraAttInfo.a_FirstLineValue, false);
            }
        };
        this.updateLeftMarginRunnable = new Runnable() {
            @Override
            public final void run() {
                paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                leftMarginButton.selectIntValue(paraAttInfo.a_LeftMargineValue, false);
            }
        };
        this.updateRightMarginRunnable = new Runnable() {
            @Override
            public final void run() {
                paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                if (rightMarginButton != null) {
                    rightMarginButton.selectIntValue(paraAttInfo.a_RightMarginValue, false);
                }
            }
        };
        // decreaseIndent sends indent command 1 and increaseIndent sends command 0; each then
        // calls updateFromEditor so the wheels show the engine's new values. Any other view id
        // does nothing.
        this.indentClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int viewId = view.getId();

                if (viewId == ResourceIds.Id.decreaseIndent) {
                    PanelHost panelHost = panel;
                    PanelHost.applyIndentCommand(1);
                    updateFromEditor();
                } else if (viewId == ResourceIds.Id.increaseIndent) {
                    PanelHost panelHost2 = panel;
                    PanelHost.applyIndentCommand(0);
                    updateFromEditor();
                }
            }
        };
    }

    public final void updateButtons() {

        // Panel types 1, 2 and 7 drop the whole indent button row, so no click listener is ever
        // attached for them.
        if (1 == panelType || 2 == panelType || (7 == panelType)) {
            findViewById(ResourceIds.Id.indent_layout).setVisibility(View.GONE);
        } else {
            ImageButton decreaseButton = (ImageButton) findViewById(ResourceIds.Id.decreaseIndent);
            ImageButton increaseButton = (ImageButton) findViewById(ResourceIds.Id.increaseIndent);
            int selectorResId = ControlStyles.getDefaultButtonSelectorRes(this.styleType);

            decreaseButton.setBackgroundResource(selectorResId);
            increaseButton.setBackgroundResource(selectorResId);
            decreaseButton.setOnClickListener(this.indentClickListener);
            increaseButton.setOnClickListener(this.indentClickListener);
        }

        leftMarginButton = (WheelButton) findViewById(ResourceIds.Id.fontParaIndent02);
        leftMarginButton.setStyleType(this.styleType);
        // The last argument, 11, 12 or 13 for the three wheels, matches the mode cases in
        // applyIndentValue.
        leftMarginButton.setup(getContext(), 4, 11);
        leftMarginButton.setTitle(ResourceIds.StringIds.dm_para_left_pt, 0);
        // The range 0 to 136 with 137 entries gives one entry per whole value; the wheel starts at
        // the engine's current left margin.
        leftMarginButton.setRangeWithStep(0, 136, 137, paraAttInfo.a_LeftMargineValue, 5, ResourceIds.StringIds.dm_para_left_pt, false);

        rightMarginButton = (WheelButton) findViewById(ResourceIds.Id.fontParaIndent03);
        // The wheel is hidden but stays assigned, so the null checks elsewhere still pass and
        // refreshes still set its value.
        if (this.indentMode == 3) {
            rightMarginButton.setVisibility(View.GONE);
        } else {
            rightMarginButton.setStyleType(this.styleType);
            rightMarginButton.setup(getContext(), 4, 12);
            rightMarginButton.setTitle(ResourceIds.StringIds.dm_para_right_pt, 0);
            rightMarginButton.setRangeWithStep(0, 136, 137, paraAttInfo.a_RightMarginValue, 5, ResourceIds.StringIds.dm_para_right_pt, false);
        }

        firstLineButton = (WheelButton) findViewById(ResourceIds.Id.fontParaIndent04);
        firstLineButton.setStyleType(this.styleType);
        firstLineButton.setup(getContext(), 4, 13);
        firstLineButton.setTitle(ResourceIds.StringIds.dm_para_fristline_pt, 0);
        // The first-line range is wider: 0 to 316 with 317 entries, one per whole value.
        firstLineButton.setRangeWithStep(0, 316, 317, paraAttInfo.a_FirstLineValue, 5, ResourceIds.StringIds.dm_para_fristline_pt, false);
    }

    public void setStyleType(ControlStyles.DocumentType styleType) {
        this.styleType = styleType;
    }

    // Hides the indent wheels when the current text spans several lines
    public final void updateFromEditor() {
        // TextUtils.isEmpty treats null and "" alike. For example, "abc" or null shows and
        // refreshes the wheels, while "a\nb" falls through and hides them.
        String currentText = EventLogger.getInstance().getCurrentText();
        if (TextUtils.isEmpty(currentText) || !currentText.contains("\n")) {
            this.paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

            this.leftMarginButton.setVisibility(View.VISIBLE);
            this.leftMarginButton.selectIntValue(this.paraAttInfo.a_LeftMargineValue, false);

            this.firstLineButton.setVisibility(View.VISIBLE);
            this.firstLineButton.selectIntValue(this.paraAttInfo.a_FirstLineValue, false);

            // Every path in this branch returns, so the hiding code below runs only for text that
            // contains a newline.
            if (this.rightMarginButton != null) {
                if (this.indentMode != 3) {
                    this.rightMarginButton.setVisibility(View.VISIBLE);
                    this.rightMarginButton.selectIntValue(this.paraAttInfo.a_RightMarginValue, false);
                    return;
                }
                return;
            }
            return;
        }
        this.leftMarginButton.setVisibility(View.GONE);
        this.firstLineButton.setVisibility(View.GONE);
        this.rightMarginButton.setVisibility(View.GONE);
    }

    /**
     * Removing the pending runnable before posting means a burst of changes to one field leads to
     * a single refresh, 20 ms after the last change. Types other than 1 to 3 are ignored.
     */
    public final void scheduleUpdate(int type) {
        switch (type) {
            case 1:
                this.leftMarginHandler.removeCallbacks(this.updateLeftMarginRunnable);
                this.leftMarginHandler.postDelayed(this.updateLeftMarginRunnable, 20L);
                break;
            case 2:
                this.rightMarginHandler.removeCallbacks(this.updateRightMarginRunnable);
                this.rightMarginHandler.postDelayed(this.updateRightMarginRunnable, 20L);
                break;
            case 3:
                this.firstLineHandler.removeCallbacks(this.updateFirstLineRunnable);
                this.firstLineHandler.postDelayed(this.updateFirstLineRunnable, 20L);
                break;
        }
    }

    /**
     * Modes 11 to 13 set a field from outside the wheels. The wheel is moved first, then a
     * paragraph command is sent. The first argument differs per field (64 left, 128 right, 32
     * first line), and the value goes in the second, third or fourth slot to match. A delayed
     * refresh then reads back what the engine applied.
     */
    public final void applyIndentValue(int mode, int value) {
        switch (mode) {
            case 11:
                this.leftMarginButton.selectIntValue(value, false);
                PanelHost.sendParaCommand(64, value, 0, 0);
                scheduleUpdate(1);
                break;
            case 12:
                // If the right wheel was never found, mode 12 sends nothing and schedules no
                // refresh.
                if (this.rightMarginButton != null) {
                    this.rightMarginButton.selectIntValue(value, false);
                    PanelHost.sendParaCommand(128, 0, value, 0);
                    scheduleUpdate(2);
                    break;
                }
                break;
            case 13:
                this.firstLineButton.selectIntValue(value, false);
                PanelHost.sendParaCommand(32, 0, 0, value);
                scheduleUpdate(3);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        // A new handler is built and registered on every layout pass, so the wheels always post to
        // the most recent instance.
        this.valueHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        int leftMarginValue = leftMarginButton.getIntData();
                        // The value is compared with a fresh engine read, not with paraAttInfo, so
                        // a wheel that lands back on the current value produces no edit.
                        if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_LeftMargineValue != leftMarginValue) {
                            EditorApi.getInstance().setLeftMargin(leftMarginValue);
                            break;
                        }
                        break;
                    case 2:
                        int rightMarginValue = rightMarginButton.getIntData();
                        if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_RightMarginValue != rightMarginValue) {
                            EditorApi.getInstance().setRightMargin(rightMarginValue);
                            break;
                        }
                        break;
                    case 3:
                        int firstLineValue = firstLineButton.getIntData();
                        if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_FirstLineValue != firstLineValue) {
                            EditorApi.getInstance().setFirstLine(firstLineValue);
                            break;
                        }
                        break;
                }
                // The refresh is scheduled whether or not anything was written, so the wheel snaps
                // back to the engine's value either way. Codes 1 to 3 choose the matching
                // per-field handler.
                scheduleUpdate(msg.what);
            }
        };
        // Codes 1, 2 and 3 tie each wheel to its case in handleMessage and to the same type in
        // scheduleUpdate.
        this.leftMarginButton.setMessageHandler(this.valueHandler, 1);
        this.rightMarginButton.setMessageHandler(this.valueHandler, 2);
        this.firstLineButton.setMessageHandler(this.valueHandler, 3);
    }
}
