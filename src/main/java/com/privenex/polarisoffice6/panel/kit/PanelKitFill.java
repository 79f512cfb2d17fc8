/*
 * A fill-settings panel offers three tabs, solid color, gradient and pattern, and turns each
 * choice into calls on the shared TransitionManager singleton plus a callback to a
 * FillChangeListener. setFragment must run before any other use: it binds the three tab headers,
 * and selectTab and updateEnabledState read the fragment it stores. Each tab's contents come from
 * a ViewStub the first time the tab is shown, so the content fields stay null until then. The
 * gradient tab keeps startColor, endColor, their saved copies, gradientType and
 * selectedGradientButton across calls: applyColor and loadShapeGradient fill them, and
 * setGradationInfo reads them to write TransitionManager's params.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.base.DebugGuards;
import com.privenex.base.BaseFragment;
import com.privenex.engine.api.fill.FillInfo;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class PanelKitFill extends LinearLayout
        implements
            E.EV_DOCTYPE,
            E.EV_SHAPE_FILL_SELECTOR,
            E.EV_SHAPE_FORMAT_SELECTOR,
            E.EV_SHAPE_GRADIENT_DIRECTION,
            E.EV_SHAPE_GRADIENT_TYPE
{
    /**
     * Gradient stop location that marks the final stop; loadShapeGradient takes the stop with this
     * location as the end color.
     */
    private final int fullLocation = 100;
    /**
     * Compile-time constants used as case labels when getDefaultGradientDirection switches on
     * params.width; angle0 and angleNone have the same value, 0.
     */
    private final int angle0 = 0;
    private final int angle90 = 90;
    private final int angle45 = 45;
    private final int angle135 = 135;
    private final int angleNone = 0;
    private final int angle180 = 180;
    private final int angle315 = 315;
    private final int angle270 = 270;
    private final int angle225 = 225;

    /**
     * The solid tab's and the gradient tab's color pickers. Each is looked up only when its tab is
     * inflated, so each is null before then.
     */
    private CommonPanelColor solidColorPanel = null;
    private CommonPanelColor gradientColorPanel = null;

    /**
     * The three tab headers, bound by bindTabViews from setFragment. selectTab and
     * updateEnabledState dereference or check them, so setFragment must come first.
     */
    private LinearLayout solidTab = null;
    private LinearLayout gradientTab = null;
    private LinearLayout patternTab = null;
    /**
     * Stays null until the matching inflate method runs. The null check in selectTab is the only
     * thing that stops a second inflation.
     */
    private LinearLayout solidTabContents = null;
    private LinearLayout gradientTabContents = null;
    /**
     * The light and dark button rows and the view between them. updateTabVisibility shows or hides
     * them from gradientType. updateGradientColors does nothing while either row is null, which is
     * the case until the gradient tab is inflated.
     */
    private LinearLayout lightLayout = null;
    private LinearLayout darkLayout = null;
    private View gradationCenterView = null;
    private LinearLayout patternTabContents = null;

    /**
     * Receives the solid color from the solid tab's picker. Gradient button clicks, pattern clicks
     * and pattern clearing all pass the fixed value 9999999 instead of a color.
     */
    public static interface FillChangeListener {
        public void onFillChanged(int color);
    }

    /**
     * The current gradient's two colors. Both are long because they are copied from TransitionInfo
     * and gradient-stop fields, and they are cast to int when painted onto the buttons. applyColor
     * and loadShapeGradient overwrite them.
     */
    private long startColor;
    private long endColor;
    /**
     * Written only in applyColor's first lookup branch, so the second lookup overwriting
     * startColor and endColor does not lose them. setGradationInfo uses them for the first three
     * buttons of each row when gradientType is 1.
     */
    private long savedStartColor;
    private long savedEndColor;

    /**
     * Assigned only at the end of selectTab. While a tab is being inflated it still holds the
     * previous tab's id, and loadShapeGradient relies on that.
     */
    public int selectedTabId = R.id.tab1;
    // 1: light and dark, 2: light only, 3: dark only, 4: single color
    private int gradientType = 1;
    /**
     * 0 means no pattern; 1 to 8 name a pattern button, whose list index is selectedPattern - 1.
     */
    public int selectedPattern = 0;
    /**
     * 0 means no gradient button. Otherwise it is a row-and-column code: 1-6 for button_01..06,
     * 11-16 for button_11..16 and 21-26 for button_21..26. The list index is code-1, code-5 or
     * code-9 respectively, so code 14 maps to index 9.
     */
    private int selectedGradientButton = 0;

    private BaseFragment fragment = null;
    Activity activity = null;

    /**
     * Selects the first argument to setGradient for list indices 7 and 10, and chooses between the
     * angle-based and the direction-based lookup in getDefaultGradientDirection.
     */
    private boolean isLandscape = true;

    /**
     * Built once in initGradientButtons and holding exactly 18 buttons in row order, indices 0-5,
     * 6-11 and 12-17. Every loop over it assumes that size.
     */
    private ArrayList<CommonGradientRadioButton> gradientButtons;
    public ArrayList<CommonImageRadioButton> patternButtons;

    FillChangeListener fillListener = null;

    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

    /**
     * The last nonzero color passed to applyColor. selectTab gives it back to the gradient picker
     * when the gradient tab is shown for a gradation fill.
     */
    private int lastColor = 0x00000000;

    /**
     * Inflates the panel layout into this view. No tab contents exist yet; they come from
     * ViewStubs when first selected.
     */
    public PanelKitFill(Context context, AttributeSet as) {
        super(context, as);
        this.context = context;
        selectedTabId = R.id.tab1;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_panel_kit_fill, this, true);
    }

    private Context context;

    /**
     * Must be called before selectTab. It keeps the fragment and its activity
     * (patternClickListener decodes bitmaps with the activity's resources) and binds the tab
     * headers.
     */
    public void setFragment(BaseFragment fragment, boolean isLandscape) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.isLandscape = isLandscape;

        bindTabViews();
    }

    /**
     * Hides every tab's contents, then shows the requested tab, inflating it first if needed, and
     * syncs its controls with the current fill type from TransitionManager. An id that matches
     * none of the three tabs leaves all contents hidden but is still stored in selectedTabId.
     */
    public void selectTab(int newTabId) {
        this.solidTab.setSelected(false);
        this.gradientTab.setSelected(false);
        this.patternTab.setSelected(false);
        if (this.solidTabContents != null) this.solidTabContents.setVisibility(View.GONE);
        if (this.gradientTabContents != null) this.gradientTabContents.setVisibility(View.GONE);
        if (this.patternTabContents != null) this.patternTabContents.setVisibility(View.GONE);

        // Read before any inflation. The gradient branch may read it again after loading.
        int curFillSelect = TransitionManager.getInstance().getFillType();

        if (newTabId == R.id.tab1) {
            if (this.solidTabContents == null) {
                this.inflateColorTab();
            }

            // Solid tab: the stored default color is shown only for a color fill. An image or
            // gradation fill clears the picker's selection, and any other type sets the color to
            // 0.
            if (curFillSelect == FillInfo.FillType.GFT_COLORIMAGEGRADATION_DATA) {
                this.solidColorPanel.setColor((int)TransitionManager.getInstance().getDefaultColor(), false);
            } else {
                if (curFillSelect == FillInfo.FillType.GFT_IMAGE_DATA || curFillSelect == FillInfo.FillType.GFT_GRADATION_DATA) {
                    this.solidColorPanel.clearSelection();
                } else {
                    this.solidColorPanel.setColor(0, false);
                }
            }
            this.solidColorPanel.updateControl();
            this.solidTab.setSelected(true);
            this.solidTabContents.setVisibility(View.VISIBLE);
        }
        else if (newTabId == R.id.tab2) {
            boolean isGradationSelect = false;
            // First time on this tab: inflateGradientTab builds the buttons and loads the shape's
            // gradient. Later visits call loadShapeGradient directly. Both return whether a
            // gradient was loaded.
            if (this.gradientTabContents == null) isGradationSelect = this.inflateGradientTab();
            else isGradationSelect = this.loadShapeGradient();

            // After a successful load the fill type is read again rather than trusting the value
            // read before loading.
            if (isGradationSelect) {
                curFillSelect = TransitionManager.getInstance().getFillType();
            }

            // Without a gradation fill no button or picker color is shown as selected. Otherwise
            // every button is cleared and the one for the current direction is selected.
            if (curFillSelect != FillInfo.FillType.GFT_GRADATION_DATA) {
                this.gradientColorPanel.clearSelection();
                this.clearGradientSelection();
            } else {
                for (int i=0; i<18; i++) {
                    gradientButtons.get(i).setSelected(false);
                    gradientButtons.get(i).setChecked(false);
                }

                // Maps the stored angle or direction to a list index. For example, landscape with
                // params.width 90 gives index 1, which is button_02.
                int buttonIndex = getDefaultGradientDirection();
                gradientButtons.get(buttonIndex).setSelected(true);
                gradientButtons.get(buttonIndex).setChecked(false);
                this.gradientColorPanel.updateControl();
                // Gives the picker back the last color applied through applyColor. Its second
                // argument is true here, whereas the solid branch passes false.
                this.gradientColorPanel.setColor(lastColor, true);
            }
            this.gradientTab.setSelected(true);
            this.gradientTabContents.setVisibility(View.VISIBLE);
        }
        else if (newTabId == R.id.tab3) {
            // Showing the pattern tab always clears any checked pattern button.
            // clearPatternSelection also notifies the listener when the document is editable.
            if (this.patternTabContents == null) this.inflatePatternTab();
            this.patternTab.setSelected(true);
            this.patternTabContents.setVisibility(View.VISIBLE);
            this.clearPatternSelection();
        }

        selectedTabId = newTabId;

        // enabled/disable setting
        updateEnabledState();
    }

    /**
     * Reads the lock state from the fragment's gesture processor, so the fragment must be an
     * EvBaseViewerFragment. When locked, the gradient tab is disabled and dimmed to 0.3 alpha, and
     * the pattern tab follows isPatternDisabled. When unlocked, both are enabled at full alpha.
     * The solid tab is never touched.
     */
    public void updateEnabledState() {
        boolean isPageLocked = (((GestureProcessor)((EvBaseViewerFragment)fragment).evBaseView.getGestureProc())).isGestureLocked();
        if (isPageLocked == true) {
            // disable gradient tab setting.
            if(this.gradientTab != null) {
                this.gradientTab.setEnabled(false);
                this.gradientTab.setAlpha(0.3f);
                // Button loops run only when the contents exist, because gradientButtons and
                // patternButtons are built during inflation. They assume 18 and 8 buttons.
                if (this.gradientTabContents != null) {
                    this.gradientTabContents.setEnabled(false);
                    this.gradientTabContents.setAlpha(0.3f);
                    this.gradientColorPanel.setEnabled(false);
                    for (int i = 0; i < 18; i++) {
                        gradientButtons.get(i).setEnabled(false);
                    }
                }
            }

            boolean isPatternDisabled = (((GestureProcessor)((EvBaseViewerFragment)fragment).evBaseView.getGestureProc())).isPatternDisabled();
            if (isPatternDisabled == true) {
                // disable pattern tab setting.
                if (this.patternTab != null) {
                    this.patternTab.setEnabled(false);
                    this.patternTab.setAlpha(0.3f);
                    if (this.patternTabContents != null) {
                        this.patternTabContents.setEnabled(false);
                        this.patternTabContents.setAlpha(0.3f);
                        for (int i = 0; i < 8; i++) {
                            patternButtons.get(i).setEnabled(false);
                        }
                    }
                }
            } else {
                // enable pattern tab setting.
                if (this.patternTab != null) {
                    this.patternTab.setEnabled(true);
                    this.patternTab.setAlpha(1.0f);
                    if (this.patternTabContents != null) {
                        this.patternTabContents.setEnabled(true);
                        this.patternTabContents.setAlpha(1.0f);
                        for (int i = 0; i < 8; i++) {
                            patternButtons.get(i).setEnabled(true);
                        }
                    }
                }
            }
        } else {
            // enable all setting.
            if (this.gradientTab != null) {
                this.gradientTab.setEnabled(true);
                this.gradientTab.setAlpha(1.0f);
                if (this.gradientTabContents != null) {
                    this.gradientTabContents.setEnabled(true);
                    this.gradientTabContents.setAlpha(1.0f);
                    this.gradientColorPanel.setEnabled(true);
                    for (int i = 0; i < 18; i++) {
                        gradientButtons.get(i).setEnabled(true);
                    }
                }
            }
            if (this.patternTab != null) {
                this.patternTab.setEnabled(true);
                this.patternTab.setAlpha(1.0f);
                if (this.patternTabContents != null) {
                    this.patternTabContents.setEnabled(true);
                    this.patternTabContents.setAlpha(1.0f);
                    for(int i =0; i<8; i++) {
                        patternButtons.get(i).setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Unchecks every pattern button. selectedPattern itself is kept, so patternClickListener can
     * still uncheck the previous button later.
     */
    private void clearPatternSelection() {
        // unselect pattern buttons
        if(selectedPattern > 0) {
            patternButtons.get(selectedPattern - 1).setSelected(false);
        }
        for(int i=0; i<8; i++) {
            patternButtons.get(i).setSelected(false);
            patternButtons.get(i).setChecked(false);
        }

        // The listener hears of the cleared pattern only when TransitionManager reports the
        // document as editable.
        if (TransitionManager.getInstance().isEditable() == false) {
            return;
        }
        if (fillListener != null) {
            fillListener.onFillChanged(9999999);
        }
    }

    /**
     * All three headers share tabClickListener, which tells them apart by view id. Each gets the
     * left, center or right segment background for the current styleType, so setStyleType must be
     * called before setFragment to take effect.
     */
    private void bindTabViews() {
        this.solidTab = (LinearLayout)this.findViewById(R.id.tab1);
        ControlStyles.applyMultiLeftBackground( this.solidTab, styleType );
        this.solidTab.setOnClickListener(tabClickListener);

        this.gradientTab = (LinearLayout)this.findViewById(R.id.tab2);
        ControlStyles.applyMultiCenterBackground( this.gradientTab, styleType );
        this.gradientTab.setOnClickListener(tabClickListener);

        this.patternTab = (LinearLayout)this.findViewById(R.id.tab3);
        ControlStyles.applyMultiRightBackground( this.patternTab, styleType );
        this.patternTab.setOnClickListener(tabClickListener);
    }

    /**
     * Inflate color tab.
     */
    private void inflateColorTab() {
        // Inflate color tab view.
        ViewStub stub = (ViewStub)this.findViewById(R.id.stub_tab1_contents);
        // A ViewStub replaces itself in the hierarchy when inflated, so a later lookup returns
        // null; the null check prevents a second inflate.
        if (stub != null) {
            stub.inflate();
        }
        this.solidTabContents = (LinearLayout)this.findViewById(R.id.tab1_contents);

        this.solidColorPanel = (CommonPanelColor)this.solidTabContents.findViewById(R.id.color);
        this.solidColorPanel.setStyleType(styleType);
        this.solidColorPanel.setFragment(this.fragment);
        // Sets the picker's type code. onColorChanged compares incoming color types against
        // getType() to decide whether a color belongs to this picker.
        this.solidColorPanel.setType(19);
        this.solidColorPanel.setColor(this.context.getResources().getColor(R.color.color_white), false);
        // Any solid color pick clears the pattern and gradient choice, stores the color as
        // TransitionManager's default color and passes the actual color to the listener.
        this.solidColorPanel.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                selectedPattern = 0;
                selectedGradientButton = 0;

                TransitionManager.getInstance().setDefaultColor(solidColorPanel.getColor());

                if (fillListener != null) {
                    fillListener.onFillChanged(solidColorPanel.getColor());
                }
                return true;
            }
        });
    }

    /**
     * Inflate gradient tab.
     */
    private boolean inflateGradientTab() {
        // Inflate Gradient tab view.
        ViewStub stub = (ViewStub)this.findViewById(R.id.stub_tab2_contents);
        // Same stub handling as the color tab.
        if (stub != null) {
            stub.inflate();
        }
        this.gradientTabContents = (LinearLayout)this.findViewById(R.id.tab2_contents);
        this.lightLayout = (LinearLayout)this.gradientTabContents.findViewById(R.id.light);
        this.darkLayout = (LinearLayout)this.gradientTabContents.findViewById(R.id.dark);
        this.gradationCenterView = this.gradientTabContents.findViewById(R.id.gradation_center);

        boolean isEnabledGradient = true;
        // Buttons are created only once. In both branches the shape's gradient is loaded before
        // the picker below is assigned, which is why loadShapeGradient checks gradientColorPanel
        // for null.
        if(gradientButtons == null) {
            this.initGradientButtons();
            isEnabledGradient = this.loadShapeGradient();
        } else {
            isEnabledGradient = this.loadShapeGradient();
        }

        this.gradientColorPanel = (CommonPanelColor)this.gradientTabContents.findViewById(R.id.gradationColor);
        this.gradientColorPanel.setFragment(this.fragment);
        this.gradientColorPanel.setType(20);
        this.gradientColorPanel.setStyleType(styleType);
        // When a gradient button is chosen, the handler clears all buttons and reselects the
        // chosen one, then applies the picked color.
        this.gradientColorPanel.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                selectedPattern = 0;
                if(selectedGradientButton != 0) {
                    for(int i=0; i<18; i++) {
                        gradientButtons.get(i).setSelected(false);
                        gradientButtons.get(i).setChecked(false);
                    }
                    // Turns the code in selectedGradientButton into a list index: codes below 7
                    // subtract 1, codes 11-16 subtract 5 and codes 21-26 subtract 9. For example,
                    // code 23 gives index 14.
                    if(selectedGradientButton < 7) {
                        if(!gradientButtons.get(selectedGradientButton - 1).isSelected()) {
                            gradientButtons.get(selectedGradientButton - 1).setSelected(true);
                            gradientButtons.get(selectedGradientButton - 1).setChecked(false);
                        }
                    }
                    else if(selectedGradientButton < 17){
                        if(!gradientButtons.get(selectedGradientButton - 5).isSelected()) {
                            gradientButtons.get(selectedGradientButton - 5).setSelected(true);
                            gradientButtons.get(selectedGradientButton - 5).setChecked(false);
                        }
                    }
                    else {
                        if(!gradientButtons.get(selectedGradientButton - 9).isSelected()) {
                            gradientButtons.get(selectedGradientButton - 9).setSelected(true);
                            gradientButtons.get(selectedGradientButton - 9).setChecked(false);
                        }
                    }

                }

                // applyColor returns false for any nonzero color, so a real color always goes on
                // to setShapeInfo(false), which writes the gradient params and normalizes the
                // selected button. A zero color clears the gradient selection instead.
                if (applyColor(true, gradientColorPanel.getColor()) == false) {
                    setShapeInfo(false);
                }

                return true;
            }
        });

        return isEnabledGradient;
    }

    private void initGradientButtons() {
        // Button order: indices 0-5 are button_01..06, 6-11 are button_11..16 and 12-17 are
        // button_21..26. The code mapping in the picker handler and in updateGradientColors
        // depends on this order.
        gradientButtons = new ArrayList<CommonGradientRadioButton>(18);

        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_01));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_02));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_03));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_04));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_05));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_06));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_11));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_12));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_13));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_14));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_15));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_16));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_21));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_22));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_23));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_24));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_25));
        gradientButtons.add((CommonGradientRadioButton)gradientTabContents.findViewById(R.id.button_26));

        for(int i=0; i<18; i++) {
            gradientButtons.get(i).setOnClickListener(gradientClickListener);
        }
        // Each row's first three buttons and last three buttons take the same setGradient
        // arguments in the same order. For example, indices 0 and 3 both get (0, 5). The two
        // halves differ only in the colors updateGradientColors paints on them.
        gradientButtons.get(0).setGradient(0, 5);
        gradientButtons.get(1).setGradient(0, 1);
        gradientButtons.get(2).setGradient(0, 6);
        gradientButtons.get(3).setGradient(0, 5);
        gradientButtons.get(4).setGradient(0, 1);
        gradientButtons.get(5).setGradient(0, 6);
        gradientButtons.get(6).setGradient(0, 4);

        // Index 7 (button_12) and index 10 (button_15) are the only buttons whose first
        // setGradient argument depends on orientation: 1 in landscape, 2 otherwise.
        if(isLandscape == true) {
            gradientButtons.get(7).setGradient(1, 9);
        }
        else {
            gradientButtons.get(7).setGradient(2, 9);
        }

        gradientButtons.get(8).setGradient(0, 3);
        gradientButtons.get(9).setGradient(0, 4);

        if(isLandscape == true) {
            gradientButtons.get(10).setGradient(1, 9);
        }
        else {
            gradientButtons.get(10).setGradient(2, 9);
        }

        gradientButtons.get(11).setGradient(0, 3);
        gradientButtons.get(12).setGradient(0, 7);
        gradientButtons.get(13).setGradient(0, 2);
        gradientButtons.get(14).setGradient(0, 8);
        gradientButtons.get(15).setGradient(0, 7);
        gradientButtons.get(16).setGradient(0, 2);
        gradientButtons.get(17).setGradient(0, 8);
    }

    /**
     * Also resets selectedGradientButton to 0, so setGradationInfo afterwards treats no button as
     * chosen.
     */
    private void clearGradientSelection() {
        for(int i=0; i<18; i++) {
            gradientButtons.get(i).setSelected(false);
            gradientButtons.get(i).setChecked(false);
        }
        selectedGradientButton = 0;
    }

    /**
     * For a nonzero color, asks TransitionManager for two gradient color pairs built from
     * resultColor and repaints the button halves for whichever pairs come back, then sets
     * gradientType and updates row visibility. It returns true only for a zero color with
     * clearPanelColor set, after clearing the gradient selection. Every other input returns false.
     */
    private boolean applyColor(boolean clearPanelColor, int resultColor) {
        DebugGuards.guardSave();
        new StringBuilder(" R ").append(Color.red(resultColor)).append(" G ").append(Color.green(resultColor)).append(" B ").append(Color.blue(resultColor));
        DebugGuards.guardSave();

        if (resultColor != 0) {
            // Get the default transition.
            TransitionManager.TransitionInfo ti = null;
            // Passing null returns the default TransitionInfo, which is then filled with the color
            // and passed back in for the first lookup.
            ti = TransitionManager.getInstance().startTransition(ti);

            ti.reverse = true;
            ti.startTime = resultColor;

        	//마지막 color성분 값 저장
        	lastColor = resultColor;

            // If the first lookup sets loop, endTime and duration carry its color pair. That pair
            // is stored in startColor/endColor and also in the saved copies, and is painted on the
            // first three buttons of each row.
            ti = TransitionManager.getInstance().startTransition(ti);
            boolean isButton1or2or3or11or12or13or21or22or23 = false;

            // start color
            if (ti.loop) {
                isButton1or2or3or11or12or13or21or22or23 = true;
                startColor = savedStartColor = ti.endTime;
                endColor = savedEndColor = ti.duration;
                this.updateGradientColors(true);
                new StringBuilder(" R ").append(Color.red(resultColor)).append(" G ").append(Color.green(resultColor)).append(" B ").append(Color.blue(resultColor));
                DebugGuards.guardSave();
                new StringBuilder(" R ").append(Color.red((int)ti.duration)).append(" G ").append(Color.green((int)ti.duration)).append(" B ").append(Color.blue((int)ti.duration));
                DebugGuards.guardSave();
            }

            // The same object is reused for the second lookup. Every field except startTime is
            // reset, so only resultColor carries over, and with reverse false the lookup is a
            // different one.
            ti.endTime = 0L;
            ti.delay = 0L;
            ti.duration = 0L;
            ti.reverse = false;
            ti.loop = false;
            ti = TransitionManager.getInstance().startTransition(ti);

            boolean isButton4or5or6or14or15or16or24or25or26 = false;

            // end color
            if (ti.loop) {
                isButton4or5or6or14or15or16or24or25or26 = true;
                startColor = ti.endTime;
                endColor = ti.duration;
                this.updateGradientColors(false);
                new StringBuilder(" R ").append(Color.red((int)ti.endTime)).append(" G ").append(Color.green((int)ti.endTime)).append(" B ").append(Color.blue((int)ti.endTime));
                DebugGuards.guardSave();
                new StringBuilder(" R ").append(Color.red(resultColor)).append(" G ").append(Color.green(resultColor)).append(" B ").append(Color.blue(resultColor));
                DebugGuards.guardSave();
            }

            // Both pairs found gives 1, only the first gives 2 and only the second gives 3. If
            // neither is found, gradientType keeps its previous value.
            if (isButton1or2or3or11or12or13or21or22or23 && isButton4or5or6or14or15or16or24or25or26) {
                gradientType = 1;
            } else if (isButton1or2or3or11or12or13or21or22or23 && !isButton4or5or6or14or15or16or24or25or26) {
                gradientType = 2;
            } else if (!isButton1or2or3or11or12or13or21or22or23 && isButton4or5or6or14or15or16or24or25or26) {
                gradientType = 3;
            }

            this.updateTabVisibility();
        } else {
            if (clearPanelColor == true) {
                this.clearGradientSelection();
                return true;
            }
        }
        return false;
    }

    /**
     * Paints the current startColor/endColor, cast to int, onto one half of the buttons. isStart
     * true covers indices 0,1,2,6,7,8,12,13,14 (button_01-03, 11-13, 21-23), and false covers the
     * other nine. It does nothing until both row layouts exist.
     */
    private void updateGradientColors(boolean isStart) {
        if(lightLayout != null && darkLayout != null) {
            if(isStart == true) {
                gradientButtons.get(0).setColors((int)startColor, (int)endColor);
                gradientButtons.get(1).setColors((int)startColor, (int)endColor);
                gradientButtons.get(2).setColors((int)startColor, (int)endColor);
                gradientButtons.get(6).setColors((int)startColor, (int)endColor);
                gradientButtons.get(7).setColors((int)startColor, (int)endColor);
                gradientButtons.get(8).setColors((int)startColor, (int)endColor);
                gradientButtons.get(12).setColors((int)startColor, (int)endColor);
                gradientButtons.get(13).setColors((int)startColor, (int)endColor);
                gradientButtons.get(14).setColors((int)startColor, (int)endColor);
            } else {
                gradientButtons.get(3).setColors((int)startColor, (int)endColor);
                gradientButtons.get(4).setColors((int)startColor, (int)endColor);
                gradientButtons.get(5).setColors((int)startColor, (int)endColor);
                gradientButtons.get(9).setColors((int)startColor, (int)endColor);
                gradientButtons.get(10).setColors((int)startColor, (int)endColor);
                gradientButtons.get(11).setColors((int)startColor, (int)endColor);
                gradientButtons.get(15).setColors((int)startColor, (int)endColor);
                gradientButtons.get(16).setColors((int)startColor, (int)endColor);
                gradientButtons.get(17).setColors((int)startColor, (int)endColor);
            }
        }
    }

    private void updateTabVisibility() {
        // Before the gradient tab is inflated there is nothing to show or hide.
        if( this.lightLayout == null || this.darkLayout == null ) {
            return;
        }

        switch( this.gradientType ) { //grad_type start
            case 1: // light and dark
                this.lightLayout.setVisibility( View.VISIBLE );
                this.darkLayout.setVisibility( View.VISIBLE );
                this.gradationCenterView.setVisibility( View.VISIBLE );
                break;

            case 2: // light only
            case 4: // single color
                this.lightLayout.setVisibility( View.VISIBLE );
                this.darkLayout.setVisibility( View.GONE );
                this.gradationCenterView.setVisibility( View.GONE );
                break;

            case 3: // dark only
                this.lightLayout.setVisibility( View.GONE );
                this.darkLayout.setVisibility( View.VISIBLE );
                this.gradationCenterView.setVisibility( View.GONE );
                break;

            default:
                break;
        } //grad_type end
    }

    /**
     * Reads the selected shape's fill through EvShapeInterfaceUtil and prepares the gradient
     * buttons from it. Returns true when the previously selected tab was the solid or pattern tab,
     * whatever the fill type, and true on the gradient tab only for a gradation fill; otherwise
     * false.
     */
    private boolean loadShapeGradient() {
        EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL) EvShapeInterfaceUtil.getShapeInfo(2).get(2);
        new StringBuilder("mCurTapId = ").append(selectedTabId).append(" tapId =  R.id.tab2");
        DebugGuards.guardSave();
        // During selectTab, selectedTabId still holds the tab being left, so this branch handles
        // arrival at the gradient tab from another tab.
        if (selectedTabId == R.id.tab1 || selectedTabId == R.id.tab3) {
            switch(TransitionManager.getInstance().getFillType()) {
                case FillInfo.FillType.GFT_COLORIMAGEGRADATION_DATA: {
                    // A color fill derives the button colors from the stored default color through
                    // applyColor. clearPanelColor is false here, so a zero default color leaves
                    // the buttons unchanged.
                    this.applyColor(false, (int)TransitionManager.getInstance().getDefaultColor());

                    break;
                }
                case FillInfo.FillType.GFT_GRADATION_DATA: {
                    // Stop 0 gives the start color. The end color is the first later stop at
                    // location 100, or else the stop before the first later stop whose color is 0.
                    // For stops [A at 0, B at 50, C at 100] the end is C. For [A at 0, B at 60,
                    // color 0] the end is B. If neither case occurs, endColor keeps its old value.
                    startColor = shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    for(int i=1; i<shapeFill.stGradientFill.stGradientStop.length; i++) {
                        if(shapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation == fullLocation) {
                            endColor = shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                            break;
                        }
                        if(shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                            endColor = shapeFill.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                    // Type 4 shows only the light row, and this path paints only the first half of
                    // the buttons.
                    gradientType = 4;
                    this.updateGradientColors(true);
                    this.updateTabVisibility();
                    break;
                }
                default: {
                	//임의의 color 값 선언. gradient를 적용하지 않으면 해당 컬러가 여기서 적용된다.
                    this.applyColor(true,0x4f81bd);
                    break;
                }
            }

            return true;
        }
        else if(selectedTabId == R.id.tab2) {
            // On the gradient tab only a gradation fill is loaded; this branch reads stops 0 and
            // 1, so it needs at least two stops.
            if(TransitionManager.getInstance().getFillType() == FillInfo.FillType.GFT_GRADATION_DATA) {
                // Unless both of the first two stops equal 0xffffffff, the stop colors are used
                // directly with the same end-stop search as above, and any picker selection is
                // cleared.
                if(shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor != 0xffffffff || shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor != 0xffffffff) {
                    if(this.gradientColorPanel != null) {
                        this.gradientColorPanel.clearSelection();
                    }

                    startColor = shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;

                    //end color
                    for(int i=1; i<shapeFill.stGradientFill.stGradientStop.length; i++) {
                        if(shapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation == fullLocation) {
                            endColor = shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                            break;
                        }
                        if(shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                            endColor = shapeFill.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                }
                else {
                    // Get the default transition.
                    TransitionManager.TransitionInfo ti = null;
                    // When both of the first two stops equal 0xffffffff, the color pair comes from
                    // a TransitionManager lookup on stop 0's color with reverse false, which is
                    // the same lookup as applyColor's second one.
                    ti = TransitionManager.getInstance().startTransition(ti);

                    ti.reverse = false;
                    ti.startTime = shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;

                    ti = TransitionManager.getInstance().startTransition(ti);

                    startColor = ti.endTime;
                    endColor = ti.duration;
                }

                gradientType = 4;
                this.updateGradientColors(true);
                this.updateTabVisibility();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the eight pattern buttons once, in button_01..08 order, so list index i belongs to
     * pattern code i+1. Each button gets two drawable ids.
     */
    private void inflatePatternTab() {
        // Inflate Pattern tab view.
        ViewStub stub = (ViewStub)this.findViewById(R.id.stub_tab3_contents);
        if (stub != null) {
            stub.inflate();
        }
        this.patternTabContents = (LinearLayout)this.findViewById(R.id.tab3_contents);
        if(patternButtons == null) {
            patternButtons = new ArrayList<CommonImageRadioButton>(8);
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_01));
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_02));
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_03));
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_04));
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_05));
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_06));
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_07));
            patternButtons.add((CommonImageRadioButton)patternTabContents.findViewById(R.id.button_08));

            for(int i=0; i<8; i++) {
                patternButtons.get(i).setOnClickListener(patternClickListener);
            }
            patternButtons.get(0).setImageResIds(R.drawable.panel_ico_pattern_grid, R.drawable.panel_ico_pattern_grid_land);
            patternButtons.get(1).setImageResIds(R.drawable.panel_ico_pattern_wall, R.drawable.panel_ico_pattern_wall_land);
            patternButtons.get(2).setImageResIds(R.drawable.panel_ico_pattern_paper, R.drawable.panel_ico_pattern_paper_land);
            patternButtons.get(3).setImageResIds(R.drawable.panel_ico_pattern_stripes, R.drawable.panel_ico_pattern_stripes_land);
            patternButtons.get(4).setImageResIds(R.drawable.panel_ico_pattern_light, R.drawable.panel_ico_pattern_light_land);
            patternButtons.get(5).setImageResIds(R.drawable.panel_ico_pattern_dark, R.drawable.panel_ico_pattern_dark_land);
            patternButtons.get(6).setImageResIds(R.drawable.panel_ico_pattern_fabric, R.drawable.panel_ico_pattern_fabric_land);
            patternButtons.get(7).setImageResIds(R.drawable.panel_ico_pattern_wood, R.drawable.panel_ico_pattern_wood_land);
        }
    }

    /**
     * Gradation, Color 초기화하면서 방향도 셋팅
     */
    private void setShapeInfo(boolean isFillChanged) {
        // Writes gradient params only while the gradient tab is current; on other tabs it does
        // nothing.
        if (selectedTabId == R.id.tab2) {
            this.setGradationInfo(isFillChanged);
        }
    }

    /**
     * Writes TransitionManager's params from the chosen gradient button: a direction plus the two
     * colors, placed in stepDuration and interval. With isFillChanged false it also forces the
     * selection to button_02 or button_05.
     */
    public void setGradationInfo(boolean isFillChanged) {
        long sColor = startColor;
        long eColor = endColor;
        TransitionManager.TransitionDirection dir = TransitionManager.TransitionDirection.INVALID;

        // light and dark available: light-row buttons use the saved light colors
        if (gradientType == 1) {
            switch(selectedGradientButton) {
                case 1:
                case 2:
                case 3: {
                    sColor = savedStartColor;
                    eColor = savedEndColor;
                    break;
                }
                case 11:
                case 12:
                case 13: {
                    sColor = savedStartColor;
                    eColor = savedEndColor;
                    break;
                }
                case 21:
                case 22:
                case 23: {
                    sColor = savedStartColor;
                    eColor = savedEndColor;
                    break;
                }
            }
        }

        // Codes that share a column get the same direction; code 4 matches 1, code 15 matches 12,
        // and so on. Code 0 falls back to DOWN like code 2. Any code outside these cases leaves
        // dir INVALID.
        switch(selectedGradientButton) {
            case 0: {
                dir = TransitionManager.TransitionDirection.DOWN;
                break;
            }
            case 1:
            case 4: {
                dir = TransitionManager.TransitionDirection.TOP_LEFT_TO_BOTTOM_RIGHT;
                break;
            }
            case 2:
            case 5: {
                dir = TransitionManager.TransitionDirection.DOWN;
                break;
            }
            case 3:
            case 6: {
                dir = TransitionManager.TransitionDirection.TOP_RIGHT_TO_BOTTOM_LEFT;
                break;
            }
            case 11:
            case 14: {
                dir = TransitionManager.TransitionDirection.RIGHT;
                break;
            }
            case 12:
            case 15: {
                dir = TransitionManager.TransitionDirection.FROM_CENTER;
                break;
            }
            case 13:
            case 16: {
                dir = TransitionManager.TransitionDirection.LEFT;
                break;
            }
            case 21:
            case 24: {
                dir = TransitionManager.TransitionDirection.BOTTOM_LEFT_TO_TOP_RIGHT;
                break;
            }
            case 22:
            case 25: {
                dir = TransitionManager.TransitionDirection.UP;
                break;
            }
            case 23:
            case 26: {
                dir = TransitionManager.TransitionDirection.BOTTOM_RIGHT_TO_TOP_LEFT;
                break;
            }
        }

        TransitionManager.TransitionParams tp = TransitionManager.getInstance().getParams();
        tp.direction = dir;
        tp.stepDuration = sColor;
        tp.interval = eColor;
        TransitionManager.getInstance().setParams(tp);

        // Picker-driven updates pass false. With no button or button_02 chosen, button_02 (index
        // 1) is selected unless gradientType is 1 or 3, in which case button_05 (index 4) is
        // selected. With button_05 chosen the same rule applies. Any other code keeps its
        // selection.
        if (isFillChanged == false) {
            if (selectedGradientButton == 0 || selectedGradientButton == 2) {
                clearGradientSelection();
                if (gradientType != 1 && gradientType != 3) {
                    selectedGradientButton = 2;
                    gradientButtons.get(1).setSelected(true);
                    gradientButtons.get(1).setChecked(true);
                } else {
                    selectedGradientButton = 5;
                    gradientButtons.get(4).setSelected(true);
                    gradientButtons.get(4).setChecked(true);
                }
            } else if (selectedGradientButton == 5) {
                clearGradientSelection();
                if (gradientType == 1 || gradientType == 3) {
                    selectedGradientButton = 5;
                    gradientButtons.get(4).setSelected(true);
                    gradientButtons.get(4).setChecked(true);
                } else {
                    selectedGradientButton = 2;
                    gradientButtons.get(1).setSelected(true);
                    gradientButtons.get(1).setChecked(true);
                }
            }
        }
    }

    /**
     * Returns the list index of the button matching the stored gradient. Landscape uses the angle
     * in params.width, and FROM_CENTER overrides it to 7 (button_12). Elsewhere the direction is
     * used, and FROM_CENTER gives 7 only when params.height is 3. Unmatched angles, a null
     * direction and TOP_LEFT_TO_BOTTOM_RIGHT all give 0.
     */
    public int getDefaultGradientDirection() {
        TransitionManager.TransitionParams params = TransitionManager.getInstance().getParams();
        int startIndex = 0;
        if (isLandscape == true) {
            switch (params.width) {
                case angle0: {
                    startIndex = 6;
                    break;
                }
                case angle45: {
                    startIndex = 0;
                    break;
                }
                case angle90: {
                    startIndex = 1;
                    break;
                }
                case angle135: {
                    startIndex = 2;
                    break;
                }
                case angle180: {
                    startIndex = 8;
                    break;
                }
                case angle225: {
                    startIndex = 14;
                    break;
                }
                case angle270: {
                    startIndex = 13;
                    break;
                }
                case angle315: {
                    startIndex = 12;
                    break;
                }
            }
            if ( params.direction == TransitionManager.TransitionDirection.FROM_CENTER) {
                startIndex = 7;
            }
        } else {
            if ( params.direction != null) {
                switch (params.direction) {
                    case DOWN: {
                        startIndex = 1;
                        break;
                    }
                    case TOP_RIGHT_TO_BOTTOM_LEFT: {
                        startIndex = 2;
                        break;
                    }
                    case RIGHT: {
                        startIndex = 6;
                        break;
                    }
                    case LEFT: {
                        startIndex = 8;
                        break;
                    }
                    case BOTTOM_LEFT_TO_TOP_RIGHT: {
                        startIndex = 12;
                        break;
                    }
                    case UP: {
                        startIndex = 13;
                        break;
                    }
                    case BOTTOM_RIGHT_TO_TOP_LEFT: {
                        startIndex = 14;
                        break;
                    }
                }
                if (params.height == 3 && params.direction == TransitionManager.TransitionDirection.FROM_CENTER) {
                    startIndex = 7;
                }
            }
        }
        return startIndex;
    }

    /**
     * Routes a color from outside to the current tab's picker, but only when mNcType matches that
     * picker's type. The color is given with true as setColor's second argument. On the gradient
     * tab the picker's color is then applied as in its own handler. Pattern-tab calls are ignored.
     */
    public final void onColorChanged(boolean isUpdateControl, int mNcType, int color)
    {
        if ( selectedTabId == R.id.tab1 )
        {
            if( solidColorPanel != null )
            {
                if( isUpdateControl == true )
                    solidColorPanel.updateControl();

                if ( mNcType == solidColorPanel.getType() )
                    solidColorPanel.setColor(color , true);
            }
        }
        else if ( selectedTabId == R.id.tab2 )
        {
            if( gradientColorPanel != null )
            {
                if( isUpdateControl == true )
                     gradientColorPanel.updateControl();

                if ( mNcType == gradientColorPanel.getType() )
                    gradientColorPanel.setColor(color, true);

                if (applyColor( true, gradientColorPanel.getColor()) == false)
                    setShapeInfo(false);
            }
        }
    }

    /**
     * Replaces any previous listener; null stops notifications, since each caller checks it first.
     */
    public void setPanelFillListener(FillChangeListener l) {
        this.fillListener = l;
    }

    /**
     * Applies only to views styled afterwards: bindTabViews and the picker setup read styleType
     * when they run.
     */
    public void setStyleType( ControlStyles.DocumentType type ) {
        this.styleType = type;
    }

    /**
     * Clicking the current tab does nothing; any other header switches to it by its view id.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(selectedTabId != v.getId()) {
                new StringBuilder("mCurTapId = ").append(selectedTabId).append(" tapId =  R.id.tab2");
                DebugGuards.guardSave();
                selectTab(v.getId());
            }
        }
    };

    /**
     * Clears all gradient buttons, sets the code from the clicked button's id and selects it.
     * setShapeInfo(true) then writes the params without the button_02/05 normalization, and the
     * listener is notified.
     */
    private OnClickListener gradientClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedPattern = 0;
            for(int i=0; i<18; i++) {
                gradientButtons.get(i).setSelected(false);
                gradientButtons.get(i).setChecked(false);
            }
            if(v.getId() == R.id.button_01) {
                selectedGradientButton = 1;
            }
            else if(v.getId() == R.id.button_02) {
                selectedGradientButton = 2;
            }
            else if(v.getId() == R.id.button_03) {
                selectedGradientButton = 3;
            }
            else if(v.getId() == R.id.button_04) {
                selectedGradientButton = 4;
            }
            else if(v.getId() == R.id.button_05) {
                selectedGradientButton = 5;
            }
            else if(v.getId() == R.id.button_06) {
                selectedGradientButton = 6;
            }
            else if(v.getId() == R.id.button_11) {
                selectedGradientButton = 11;
            }
            else if(v.getId() == R.id.button_12) {
                selectedGradientButton = 12;
            }
            else if(v.getId() == R.id.button_13) {
                selectedGradientButton = 13;
            }
            else if(v.getId() == R.id.button_14) {
                selectedGradientButton = 14;
            }
            else if(v.getId() == R.id.button_15) {
                selectedGradientButton = 15;
            }
            else if(v.getId() == R.id.button_16) {
                selectedGradientButton = 16;
            }
            else if(v.getId() == R.id.button_21) {
                selectedGradientButton = 21;
            }
            else if(v.getId() == R.id.button_22) {
                selectedGradientButton = 22;
            }
            else if(v.getId() == R.id.button_23) {
                selectedGradientButton = 23;
            }
            else if(v.getId() == R.id.button_24) {
                selectedGradientButton = 24;
            }
            else if(v.getId() == R.id.button_25) {
                selectedGradientButton = 25;
            }
            else if(v.getId() == R.id.button_26) {
                selectedGradientButton = 26;
            }
            // The clicked view is marked selected but unchecked, the same state selectTab and the
            // picker handler give to the chosen gradient button.
            v.setSelected(true);
            ((CommonGradientRadioButton)v).setChecked(false);
            setShapeInfo(true);
            if (fillListener != null) {
                fillListener.onFillChanged(9999999);
            }
        }
    };

    /**
     * Clears the gradient choice, unchecks the previous pattern button, records the clicked
     * pattern and hands its decoded bitmap to TransitionManager as the background before notifying
     * the listener.
     */
    private OnClickListener patternClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            selectedGradientButton = 0; /* no-gradient */
            if(selectedPattern > 0) {
                patternButtons.get(selectedPattern - 1).setChecked(false);
                patternButtons.get(selectedPattern - 1).setSelected(false);
            }
            // If the id matches none of the eight buttons, selectedPattern keeps its previous
            // value and the same bitmap is decoded again.
            if(v.getId() == R.id.button_01) {
                selectedPattern = 1;
            }
            else if(v.getId() == R.id.button_02) {
                selectedPattern = 2;
            }
            else if(v.getId() == R.id.button_03) {
                selectedPattern = 3;
            }
            else if(v.getId() == R.id.button_04) {
                selectedPattern = 4;
            }
            else if(v.getId() == R.id.button_05) {
                selectedPattern = 5;
            }
            else if(v.getId() == R.id.button_06) {
                selectedPattern = 6;
            }
            else if(v.getId() == R.id.button_07) {
                selectedPattern = 7;
            }
            else if(v.getId() == R.id.button_08) {
                selectedPattern = 8;
            }
            ((CompoundButton)v).setChecked(true);
            v.setSelected(true);
            // Stays null if selectedPattern is 0, and in that case null is passed to
            // setBackgroundBitmap.
            Bitmap bitmap = null;
            switch(selectedPattern) {
                case 1: {	// Grid
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_grid);
                    break;
                }
                case 2: {	// wall
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_wall);
                    break;
                }
                case 3: {	// paper
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_paper);
                    break;
                }
                case 4: {	// stripes
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_stripes);
                    break;
                }
                case 5: {	// light
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_light);
                    break;
                }
                case 6: {	// dark
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_dark);
                    break;
                }
                case 7: {	// Fabric
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_fabric);
                    break;
                }
                case 8: {	// wood
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_wood);
                    break;
                }
            }
            TransitionManager.getInstance().setBackgroundBitmap(bitmap);
            if (fillListener != null) {
                fillListener.onFillChanged(9999999);
            }
        }
    };


}
