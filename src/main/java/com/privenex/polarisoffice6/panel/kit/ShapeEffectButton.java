/*
 * Builds and drives a tabbed effects panel for the selected object, with shadow, reflection, glow
 * (neon), solid and 3D rotation presets. initialize inflates the frame and header tabs for the
 * panel type. Each tab's content is inflated from a ViewStub the first time that tab is shown, and
 * the refresh…State methods then copy current values from the TransitionManager singleton into the
 * buttons, check boxes and wheels. Clicks, check-box toggles and wheel messages go the other way:
 * they write presets and values through ShapeFormatManager, TransitionManager or TableManager and
 * then re-read the state. createHandler has to run before any tab that holds wheels is built,
 * because each wheel is given whatever messageHandler holds at that moment.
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
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.EffectConstants;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.chart.format.TableManager;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.panel.PanelHost;

import java.util.ArrayList;

public class ShapeEffectButton extends LinearLayout implements EvConstants.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, EvConstants.EV_SHAPE_3DROTATION_PRESET, EvConstants.EV_SHAPE_FORMAT_SELECTOR, EvConstants.EV_SHAPE_REFLECTION_PRESET, EvConstants.EV_SHAPE_SHADOW_PRESET {

    // 부모 프레임
    private DocumentBaseFragment baseFrame = null;
    /**
     * Host objects captured by initialize. The tab builders and updateTabEnabledState read
     * document info and the gesture processor through baseFrame, so initialize must run before any
     * tab is built.
     */
    private Activity activity = null;
    private Context context;
    private PanelHost panelHost = null;

    // 탭버튼들
    LinearLayout tab1Header = null;
    /**
     * Header views for tabs 2 to 5 stay null for panel types whose initTabButtons case does not
     * look them up, so code that touches them checks for null first.
     */
    LinearLayout tab2Header = null;
    LinearLayout tab3Header = null;
    LinearLayout tab4Header = null;
    LinearLayout tab5Header = null;

    // 탭 컨텐츠들
    LinearLayout tab1Contents = null;
    /**
     * A null value means that tab's content has not been built yet. Each init…Tab method returns
     * early when its field is already set, and initialize nulls all five so the tabs are rebuilt
     * into the newly inflated layout.
     */
    LinearLayout tab2Contents = null;
    LinearLayout tab3Contents = null;
    LinearLayout tab4Contents = null;
    LinearLayout tab5Contents = null;

    private PanelButtonImage buttonImage = null;

    // 그림자
    private LinearLayout shadowMain = null;
    /**
     * Ticking this box turns the shadow off. Buttons clicked in the shadow tab untick it, and
     * refreshShadowState sets it with the listener detached so that loading state does not write
     * back to the document.
     */
    private CheckBox shadowNoneCheck = null;
    /**
     * Outer shadow buttons carry tags 1 to 9, inner ones 10 to 18 and perspective ones 19 to 23.
     * These are the same numbers shadowClickListener derives from view ids and refreshShadowState
     * produces, so the three must stay in step.
     */
    private ArrayList<ImageButton> shadowOutButtons = null;

    private ArrayList<ImageButton> shadowInButtons = null;
    private ArrayList<ImageButton> perspectiveButtons = null;
    /**
     * False when inner shadows are excluded: panel type 16, no header, or file type 29. In that
     * case shadowInButtons is never filled and every loop over it is skipped.
     */
    private boolean showShadowIn = true;
    /**
     * How many outer and perspective buttons the disable loop walks. initShadowTab resets both to
     * 9 and 5 and lowers them to match the shadow layout it inflates.
     */
    private int shadowOutCount = 9;
    private int perspectiveCount = 5;

    // reflect
    private LinearLayout reflectMain = null;
    private LinearLayout reflectOptionList = null;
    private ArrayList<ImageButton> reflectButtons = null;
    public WheelButton reflectTransWheel = null;
    public WheelButton reflectSizeWheel = null;
    private int reflectCount = 6;

    // neon
    private LinearLayout neonMain = null;
    /**
     * Glow colour picker. Its type is set to 16 when it is built, and updateNeonColor uses that
     * type to ignore colour events meant for other pickers.
     */
    private CommonPanelColor neonColor = null;
    public WheelButton neonSizeWheel = null;

    // solid
    private LinearLayout solidMain = null;
    private CheckBox solidNoneCheck = null;
    private ArrayList<ImageButton> solidButtons = null;
    /**
     * Last solid (extrusion) type loaded or clicked. It is not cleared when the "none" box is
     * ticked, so unticking restores the previous type, and only a value equal to ss_none falls
     * back to ss_gradient_to_center.
     */
    private int solidType = EffectConstants.SolidType.ss_none;
    public WheelButton solidDepthWheel = null;

    // 3D rotation
    private LinearLayout rotationMain = null;
    private CheckBox rotationNoneCheck = null;
    private ArrayList<ImageButton> rotationButtons = null;
    /**
     * Current 3D rotation preset. Unlike solidType, ticking the "none" box stores tdr_not_set
     * here, so unticking always restores tdr_orthographic_rear.
     */
    private int rotationType = EffectConstants.RotationPreset.tdr_not_set;



    /**
     * Numeric panel kind passed to initialize. It selects which header tabs exist
     * (initTabButtons), the shadow layout and counts, whether the reflection preset list shows,
     * and whether refreshState and refreshSolidState do anything.
     */
    private int panelType = 0;
    /**
     * Id of the header tab currently shown. It starts at the first tab and is kept across
     * initialize calls, so a rebuilt panel reopens the tab that was last chosen.
     */
    int selectedTab = Id.effrect_tab1;
    /**
     * When false the header row is hidden and only the shadow tab is used, with a reduced shadow
     * layout and no inner shadows.
     */
    private boolean showHeader = true;

    /**
     * Optional observer. It is told after a check-box toggle and after the solid or rotation state
     * is reloaded.
     */
    PanelEffectButtonListener panelEffectButtonListener = null;

    // 스타일 구분(공통 or 문서용)
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

    /**
     * Receives wheel changes, with the message code equal to the id each wheel was registered
     * with: 1 and 2 for reflection, 4 for glow size and 5 for solid depth. It is null until
     * createHandler runs.
     */
    Handler messageHandler;

    /**
     * Only stores the context, and all view building waits for initialize. The tab builders cast
     * this context to Activity to get their inflater, so the view must be created with an Activity
     * context.
     */
    public ShapeEffectButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds, or rebuilds, the whole panel. The frame layout is inflated, then the headers are
     * wired, then the remembered tab is built and loaded, then the header row is hidden if asked,
     * and last the file-type restriction is applied. The order matters because setSelectedTab
     * needs the header fields, and disableTabsForDocType must run after the headers exist.
     */
    public final void initialize(DocumentBaseFragment frame, PanelHost host, int type, boolean bShowHeader) {
        this.baseFrame = frame;
        activity = frame.getActivity();
        panelHost = host;
        panelType = type;
        showHeader = bShowHeader;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        removeAllViews();    // a panel initialized again (its object kind changed) reloads the kit
        tab1Contents = tab2Contents = tab3Contents = tab4Contents = tab5Contents = null;    // and builds its tabs again
        // Inflates the frame with headers and five ViewStubs into this view, so the later
        // findViewById calls resolve against the freshly inflated tree.
        inflater.inflate(Layout2.edit_panel_kit_shape_effect, this, true);

        initHeaderTabs();
        // Builds the remembered tab and loads its values from the managers. A first initialize
        // opens the shadow tab, and a later one reopens whichever tab was last shown.
        this.setSelectedTab(selectedTab);

        if (!showHeader) {
            View v = findViewById(Id.effrect_head);
            v.setVisibility(GONE);
        }

        // Runs last so that it can override the enabled state set while building the headers.
        disableTabsForDocType();
    }

    /**
     * With a header, initTabButtons wires the tabs for the panel type. Without one, only the first
     * header gets a click listener and the other four headers are hidden, which keeps tab2Header
     * to tab5Header null unless an earlier initialize set them.
     */
    private void initHeaderTabs() {
        if (showHeader) {
            initTabButtons();
        } else {
            // 헤더 없이 들어왔을 경우 그림자 탭만 사용
            tab1Header = (LinearLayout) findViewById(Id.effrect_tab1);
            tab1Header.setOnClickListener(tabClickListener);
            findViewById(Id.effrect_tab2).setVisibility(GONE);
            findViewById(Id.effrect_tab3).setVisibility(GONE);
            findViewById(Id.effrect_tab4).setVisibility(GONE);
            findViewById(Id.effrect_tab5).setVisibility(GONE);
        }
    }

    // toggle 형태의 버튼키트 배경을 만든다.(왼쪽, 가운데 누름, 우측)
    private void initTabButtons() {
        // Each case looks up the headers it shows and styles them as a segmented row, with a left
        // piece on the first, a right piece on the last and centre pieces between. Tabs it does
        // not look up are hidden with GONE. Types 9 and 16 get tabs 1 to 3, types 2 and 19 get
        // tabs 1, 2, 3 and 5, and 3, 4 and 10 get all five. Any other type leaves the headers
        // unwired and unstyled.
        switch (panelType) {
        case 9:
            tab1Header = (LinearLayout) findViewById(Id.effrect_tab1);
            ControlStyles.applyMultiLeftBackground(tab1Header, styleType);
            tab1Header.setOnClickListener(tabClickListener);

            tab2Header = (LinearLayout) findViewById(Id.effrect_tab2);
            ControlStyles.applyMultiCenterBackground(tab2Header, styleType);
            tab2Header.setOnClickListener(tabClickListener);

            tab3Header = (LinearLayout) findViewById(Id.effrect_tab3);
            ControlStyles.applyMultiRightBackground(tab3Header, styleType);
            tab3Header.setOnClickListener(tabClickListener);

            findViewById(Id.effrect_tab4).setVisibility(View.GONE);
            findViewById(Id.effrect_tab5).setVisibility(View.GONE);
            break;
        case 3:
        case 4:
        case 10:
            tab1Header = (LinearLayout) findViewById(Id.effrect_tab1);
            ControlStyles.applyMultiLeftBackground(tab1Header, styleType);
            tab1Header.setOnClickListener(tabClickListener);

            tab2Header = (LinearLayout) findViewById(Id.effrect_tab2);
            ControlStyles.applyMultiCenterBackground(tab2Header, styleType);
            tab2Header.setOnClickListener(tabClickListener);

            tab3Header = (LinearLayout) findViewById(Id.effrect_tab3);
            ControlStyles.applyMultiCenterBackground(tab3Header, styleType);
            tab3Header.setOnClickListener(tabClickListener);

            tab4Header = (LinearLayout) findViewById(Id.effrect_tab4);
            ControlStyles.applyMultiCenterBackground(tab4Header, styleType);
            tab4Header.setOnClickListener(tabClickListener);

            tab5Header = (LinearLayout) findViewById(Id.effrect_tab5);
            ControlStyles.applyMultiRightBackground(tab5Header, styleType);
            tab5Header.setOnClickListener(tabClickListener);
            break;
        case 2:
        case 19:
            tab1Header = (LinearLayout) findViewById(Id.effrect_tab1);
            ControlStyles.applyMultiLeftBackground(tab1Header, styleType);
            tab1Header.setOnClickListener(tabClickListener);

            tab2Header = (LinearLayout) findViewById(Id.effrect_tab2);
            ControlStyles.applyMultiCenterBackground(tab2Header, styleType);
            tab2Header.setOnClickListener(tabClickListener);

            tab3Header = (LinearLayout) findViewById(Id.effrect_tab3);
            ControlStyles.applyMultiCenterBackground(tab3Header, styleType);
            tab3Header.setOnClickListener(tabClickListener);

            findViewById(Id.effrect_tab4).setVisibility(View.GONE);

            tab5Header = (LinearLayout) findViewById(Id.effrect_tab5);
            ControlStyles.applyMultiRightBackground(tab5Header, styleType);
            tab5Header.setOnClickListener(tabClickListener);
            break;
        case 16:
            tab1Header = (LinearLayout) findViewById(Id.effrect_tab1);
            ControlStyles.applyMultiLeftBackground(tab1Header, styleType);
            tab1Header.setOnClickListener(tabClickListener);

            tab2Header = (LinearLayout) findViewById(Id.effrect_tab2);
            ControlStyles.applyMultiCenterBackground(tab2Header, styleType);
            tab2Header.setOnClickListener(tabClickListener);

            tab3Header = (LinearLayout) findViewById(Id.effrect_tab3);
            ControlStyles.applyMultiRightBackground(tab3Header, styleType);
            tab3Header.setOnClickListener(tabClickListener);

            findViewById(Id.effrect_tab4).setVisibility(View.GONE);
            findViewById(Id.effrect_tab5).setVisibility(View.GONE);
            break;
        default:
            break;

        }
    }

    /**
     * Reports whether the inner shadow row was kept when the shadow tab was last built. It is true
     * until initShadowTab clears it.
     */
    public boolean getShowShadowIn() {
        return showShadowIn;
    }

    /**
     * Builds the shadow tab and returns false without doing anything if it already exists. It
     * inflates the stub, picks the shadow layout from the header flag, panel type and file type,
     * records how many outer and perspective buttons that layout is walked for, wires the none box
     * and each preset button found, and applies the style backgrounds. Values are not loaded here;
     * refreshShadowState does that.
     */
    private boolean initShadowTab() {
        if (tab1Contents != null) {
            return false;
        }

        // 탭패널이 로딩되면 이걸 인플레이팅 하자.
        ViewStub stub = (ViewStub) findViewById(Id.stub_tab1_contents);
        // The stub is gone from the tree once inflated, so a null result after a rebuild or second
        // call is skipped and the already-inflated container is looked up by id instead.
        if (stub != null) {
            stub.inflate();
        }
        tab1Contents = (LinearLayout) findViewById(Id.tab1_contents);

        if (panelType == 16) {
            showShadowIn = false; // 안쪽으로 붙은 그림자 제외
        }
        if (!showHeader) {
            showShadowIn = false; // 그림자 서브 패널만 보여줄 때도 안쪽으로 붙은 그림자 제외
        }
        // Each of these three conditions drops the inner shadow row. Because none of them sets the
        // flag back to true, a rebuild under a different panel type keeps it false once it has
        // been cleared.
        if (baseFrame.getDocInfo().fileType == 29) {
            showShadowIn = false; // ODT 안쪽으로 붙은 그림자 제외
        }

        // Counts are reset before each build. With the header, file type 29 gives 8 outer and 4
        // perspective, and everything else keeps 9 and 5. Without the header, file type 29 gives 8
        // outer, otherwise 4 outer, and perspective is 4, or 0 for panel types 16 and 2.
        shadowOutCount = 9;
        perspectiveCount = 5;
        if (showHeader) {
            if (panelType == 16) {
                ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_video_shadow, tab1Contents, true);
            } else if (baseFrame.getDocInfo().fileType == 29) {
                // ODT
                ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_odt_shadow, tab1Contents, true);
                shadowOutCount = 8;
                perspectiveCount = 4;
            } else {
                ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_shadow, tab1Contents, true);
            }
        } else {
            if (baseFrame.getDocInfo().fileType == 29) {
                // ODT
                ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_odt_shadow, tab1Contents, true);
                shadowOutCount = 8;
            } else {
                // 2003
                ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_2003_shadow, tab1Contents, true);
                shadowOutCount = 4;

            }
            perspectiveCount = 4;
            if (panelType == 16 || panelType == 2)
                perspectiveCount = 0;
        }

        shadowMain = (LinearLayout) tab1Contents.findViewById(Id.shadowMain);
        shadowNoneCheck = (CheckBox) tab1Contents.findViewById(Id.shadowNone);

        // CheckBox에 타입에 맞게 drawable 설정
        switch (baseFrame.getDocInfo().docType) {
            // The none box gets a document-specific checkbox drawable for doc types 2, 3 and 5.
            // Other doc types keep the layout's drawable, and the shadow tab never calls the
            // ControlStyles checkbox styling that the solid and rotation tabs use.
            case 2:
                shadowNoneCheck.setCompoundDrawablesWithIntrinsicBounds(Drawable2.checkbox_selector_sheet, 0, 0, 0);
                break;
            case 3:
                shadowNoneCheck.setCompoundDrawablesWithIntrinsicBounds(Drawable2.checkbox_selector_slide, 0, 0, 0);
                break;
            case 5:
                shadowNoneCheck.setCompoundDrawablesWithIntrinsicBounds(Drawable2.checkbox_selector_pdf, 0, 0, 0);
                break;
        }
        shadowNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);

        // The capacity is only a hint. The list holds just the outer buttons the layout actually
        // contains, so a 4-button layout yields a list of size 4 with tags 1 to 4.
        shadowOutButtons = new ArrayList<ImageButton>(shadowOutCount);

        ImageButton shadow1 = (ImageButton) tab1Contents.findViewById(Id.shadowOut1);
        if (shadow1 != null) {
            shadow1.setTag(1);
            shadowOutButtons.add(shadow1);
        }
        ImageButton shadow2 = (ImageButton) tab1Contents.findViewById(Id.shadowOut2);
        if (shadow2 != null) {
            shadow2.setTag(2);
            shadowOutButtons.add(shadow2);
        }
        ImageButton shadow3 = (ImageButton) tab1Contents.findViewById(Id.shadowOut3);
        if (shadow3 != null) {
            shadow3.setTag(3);
            shadowOutButtons.add(shadow3);
        }
        ImageButton shadow4 = (ImageButton) tab1Contents.findViewById(Id.shadowOut4);
        if (shadow4 != null) {
            shadow4.setTag(4);
            shadowOutButtons.add(shadow4);
        }
        ImageButton shadow5 = (ImageButton) tab1Contents.findViewById(Id.shadowOut5);
        if (shadow5 != null) {
            shadow5.setTag(5);
            shadowOutButtons.add(shadow5);
        }
        ImageButton shadow6 = (ImageButton) tab1Contents.findViewById(Id.shadowOut6);
        if (shadow6 != null) {
            shadow6.setTag(6);
            shadowOutButtons.add(shadow6);
        }
        ImageButton shadow7 = (ImageButton) tab1Contents.findViewById(Id.shadowOut7);
        if (shadow7 != null) {
            shadow7.setTag(7);
            shadowOutButtons.add(shadow7);
        }
        ImageButton shadow8 = (ImageButton) tab1Contents.findViewById(Id.shadowOut8);
        if (shadow8 != null) {
            shadow8.setTag(8);
            shadowOutButtons.add(shadow8);
        }
        ImageButton shadow9 = (ImageButton) tab1Contents.findViewById(Id.shadowOut9);
        if (shadow9 != null) {
            shadow9.setTag(9);
            shadowOutButtons.add(shadow9);
        }

        // Outer, inner and perspective buttons share one click listener, which tells them apart by
        // view id.
        for (int i = 0; i < shadowOutButtons.size(); i++) {
            shadowOutButtons.get(i).setOnClickListener(shadowClickListener);
        }

        if (showShadowIn) {
            shadowInButtons = new ArrayList<ImageButton>(9);
            ImageButton shadowIn1 = (ImageButton) tab1Contents.findViewById(Id.shadowIn1);
            if (shadowIn1 != null) {
                shadowIn1.setTag(10);
                shadowInButtons.add(shadowIn1);
            }
            ImageButton shadowIn2 = (ImageButton) tab1Contents.findViewById(Id.shadowIn2);
            if (shadowIn2 != null) {
                shadowIn2.setTag(11);
                shadowInButtons.add(shadowIn2);
            }
            ImageButton shadowIn3 = (ImageButton) tab1Contents.findViewById(Id.shadowIn3);
            if (shadowIn3 != null) {
                shadowIn3.setTag(12);
                shadowInButtons.add(shadowIn3);
            }
            ImageButton shadowIn4 = (ImageButton) tab1Contents.findViewById(Id.shadowIn4);
            if (shadowIn4 != null) {
                shadowIn4.setTag(13);
                shadowInButtons.add(shadowIn4);
            }
            ImageButton shadowIn5 = (ImageButton) tab1Contents.findViewById(Id.shadowIn5);
            if (shadowIn5 != null) {
                shadowIn5.setTag(14);
                shadowInButtons.add(shadowIn5);
            }
            ImageButton shadowIn6 = (ImageButton) tab1Contents.findViewById(Id.shadowIn6);
            if (shadowIn6 != null) {
                shadowIn6.setTag(15);
                shadowInButtons.add(shadowIn6);
            }
            ImageButton shadowIn7 = (ImageButton) tab1Contents.findViewById(Id.shadowIn7);
            if (shadowIn7 != null) {
                shadowIn7.setTag(16);
                shadowInButtons.add(shadowIn7);
            }
            ImageButton shadowIn8 = (ImageButton) tab1Contents.findViewById(Id.shadowIn8);
            if (shadowIn8 != null) {
                shadowIn8.setTag(17);
                shadowInButtons.add(shadowIn8);
            }
            ImageButton shadowIn9 = (ImageButton) tab1Contents.findViewById(Id.shadowIn9);
            if (shadowIn9 != null) {
                shadowIn9.setTag(18);
                shadowInButtons.add(shadowIn9);
            }

            for (int i = 0; i < shadowInButtons.size(); i++) {
                shadowInButtons.get(i).setOnClickListener(shadowClickListener);
            }
        }

        // With no perspective row the label and the button group are hidden and perspectiveButtons
        // is not rebuilt. The loops in disableShadow and selectShadow run zero times because they
        // are bounded by perspectiveCount.
        if (perspectiveCount == 0) {
            // 투영 레이어 숨김
            TextView tv = (TextView) tab1Contents.findViewById(Id.perspective_tv);
            if (tv != null)
                tv.setVisibility(View.GONE);
            LinearLayout button = (LinearLayout) tab1Contents.findViewById(Id.perspective_shadow_2003);
            if (button != null)
                button.setVisibility(View.GONE);
        } else {
            perspectiveButtons = new ArrayList<ImageButton>(perspectiveCount);

            ImageButton pers1 = (ImageButton) tab1Contents.findViewById(Id.pers1);
            if (pers1 != null) {
                pers1.setTag(19);
                perspectiveButtons.add(pers1);
            }
            ImageButton pers2 = (ImageButton) tab1Contents.findViewById(Id.pers2);
            if (pers2 != null) {
                pers2.setTag(20);
                perspectiveButtons.add(pers2);
            }
            ImageButton pers3 = (ImageButton) tab1Contents.findViewById(Id.pers3);
            if (pers3 != null) {
                pers3.setTag(21);
                perspectiveButtons.add(pers3);
            }
            ImageButton pers4 = (ImageButton) tab1Contents.findViewById(Id.pers4);
            if (pers4 != null) {
                pers4.setTag(22);
                perspectiveButtons.add(pers4);
            }
            ImageButton pers5 = (ImageButton) tab1Contents.findViewById(Id.pers5);
            if (pers5 != null) {
                pers5.setTag(23);
                perspectiveButtons.add(pers5);
            }

            for (int i = 0; i < perspectiveButtons.size(); i++) {
                perspectiveButtons.get(i).setOnClickListener(shadowClickListener);
            }
        }
        // Styles whichever of the three shadow lists are non-null with the selector background for
        // styleType, so styleType has to be set before the tab is built.
        updateShadowBackgrounds();

        return true;
    }

    /**
     * Builds the reflection tab once: it inflates the stub and reflection layout, sets up the
     * transparency and size wheels, and wires up to six preset buttons tagged 1 to 6. The preset
     * list is shown only for panel type 16, although its buttons are still wired for other types.
     */
    private boolean initReflectTab() {
        if (tab2Contents != null) {
            return false;
        }

        // 탭패널이 로딩되면 이걸 인플레이팅 하자.
        ViewStub stub = (ViewStub) findViewById(Id.stub_tab2_contents);
        if (stub != null) {
            stub.inflate();
        }
        tab2Contents = (LinearLayout) findViewById(Id.tab2_contents);
        ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_reflect, tab2Contents, true);

        reflectOptionList = (LinearLayout) tab2Contents.findViewById(Id.reflectoptionlist);
        reflectMain = (LinearLayout) tab2Contents.findViewById(Id.reflectMain);

        if (16 == panelType) {
            reflectOptionList.setVisibility(LinearLayout.VISIBLE);
        } else {
            reflectOptionList.setVisibility(LinearLayout.GONE);
        }

        // Both wheels are bound to messageHandler as it stands now, with codes 1 (transparency)
        // and 2 (size), which createHandler routes to ShapeFormatManager.
        reflectTransWheel = (WheelButton) tab2Contents.findViewById(Id.reflectTrans);
        reflectTransWheel.setStyleType(styleType);
        reflectTransWheel.setup(getContext(), 4, 16);
        reflectTransWheel.setIntDefault(StringIds.dm_opaticy_per);
        reflectTransWheel.setMessageHandler(messageHandler, 1);
        reflectTransWheel.initHandler();

        reflectSizeWheel = (WheelButton) tab2Contents.findViewById(Id.reflectSize);
        reflectSizeWheel.setStyleType(styleType);
        reflectSizeWheel.setup(getContext(), 4, 17);
        reflectSizeWheel.setRangeWithStep(0, 100, 101, 0, 10, StringIds.dm_size_per, true);
        reflectSizeWheel.setMessageHandler(messageHandler, 2);
        reflectSizeWheel.initHandler();

        // Preset buttons are added only if present in the layout, so refreshReflectState iterates
        // by list size rather than by reflectCount.
        reflectButtons = new ArrayList<ImageButton>(reflectCount);
        ImageButton button1 = (ImageButton) tab2Contents.findViewById(Id.reflectoption1);
        if (button1 != null) {
            button1.setTag(1);
            reflectButtons.add(button1);
        }
        ImageButton button2 = (ImageButton) tab2Contents.findViewById(Id.reflectoption2);
        if (button2 != null) {
            button2.setTag(2);
            reflectButtons.add(button2);
        }
        ImageButton button3 = (ImageButton) tab2Contents.findViewById(Id.reflectoption3);
        if (button3 != null) {
            button3.setTag(3);
            reflectButtons.add(button3);
        }
        ImageButton button4 = (ImageButton) tab2Contents.findViewById(Id.reflectoption4);
        if (button4 != null) {
            button4.setTag(4);
            reflectButtons.add(button4);
        }
        ImageButton button5 = (ImageButton) tab2Contents.findViewById(Id.reflectoption5);
        if (button5 != null) {
            button5.setTag(5);
            reflectButtons.add(button5);
        }
        ImageButton button6 = (ImageButton) tab2Contents.findViewById(Id.reflectoption6);
        if (button6 != null) {
            button6.setTag(6);
            reflectButtons.add(button6);
        }
        for (int i = 0; i < reflectButtons.size(); i++) {
            reflectButtons.get(i).setOnClickListener(reflectClickListener);
        }
        updateReflectBackgrounds();
        return true;
    }

    /**
     * Builds the glow tab once: a colour picker starting at white without notifying, and a size
     * wheel bound to message code 4. Values are loaded by refreshNeonState.
     */
    private boolean initNeonTab() {
        if (tab3Contents != null) {
            return false;
        }

        // 탭패널이 로딩되면 이걸 인플레이팅 하자.
        ViewStub stub = (ViewStub) findViewById(Id.stub_tab3_contents);
        if (stub != null) {
            stub.inflate();
        }
        tab3Contents = (LinearLayout) findViewById(Id.tab3_contents);
        ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_neon, tab3Contents, true);

        neonMain = (LinearLayout) tab3Contents.findViewById(Id.neonMain);

        neonColor = (CommonPanelColor) tab3Contents.findViewById(Id.neonColor);
        neonColor.setFragment(baseFrame);
        neonColor.setType(16);
        neonColor.selectColor(Color.WHITE, false);
        neonColor.setStyleType(styleType);
        // Runs when the user picks a glow colour. A colour of 0 pins the size wheel to 1 and
        // disables it; any other colour re-enables the wheel and re-sends its current size so the
        // glow is visible again. The picked colour in arg1 is written in both cases.
        neonColor.setOnChangeColorHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Reads the picker's value rather than msg.arg1. This assumes the picker has
                    // already stored the new colour before it posts the message.
                    if (neonColor.getColor() == 0) {
                        neonSizeWheel.selectIntValue(1, false);
                        neonSizeWheel.setUIEnable(false);
                    } else {
                        neonSizeWheel.setUIEnable(true);
                        ShapeFormatManager.getInstance().setGlowSize(neonSizeWheel.getIntData());
                    }

                    // 네온: 색
                    ShapeFormatManager.getInstance().setGlowColor(msg.arg1);
                    return true;
                }
            }
        );

        neonSizeWheel = (WheelButton) tab3Contents.findViewById(Id.neonSize);
        neonSizeWheel.setStyleType(styleType);
        neonSizeWheel.setup(getContext(), 4, 18);
        neonSizeWheel.setRangeWithStep(1, 100, 100, 1, 10, StringIds.dm_size_pt, true);
        neonSizeWheel.setMessageHandler(messageHandler, 4);
        neonSizeWheel.initHandler();

        return true;
    }

    /**
     * Builds the solid tab once: the none box, exactly twelve preset buttons and a depth wheel
     * bound to message code 5. All twelve ids must exist in the layout, because the list is filled
     * without null checks and later code indexes it directly.
     */
    private boolean initSolidTab() {
        if (tab4Contents != null) {
            return false;
        }

        // 탭패널이 로딩되면 이걸 인플레이팅 하자.
        ViewStub stub = (ViewStub) findViewById(Id.stub_tab4_contents);
        if (stub != null) {
            stub.inflate();
        }
        tab4Contents = (LinearLayout) findViewById(Id.tab4_contents);
        ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_solid, tab4Contents, true);

        solidMain = (LinearLayout) tab4Contents.findViewById(Id.solidMain);

        solidNoneCheck = (CheckBox) tab4Contents.findViewById(Id.solidNone);

        solidNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);

        solidButtons = new ArrayList<ImageButton>(12);

        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid1));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid2));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid3));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid4));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid5));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid6));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid7));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid8));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid9));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid10));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid11));
        solidButtons.add((ImageButton) tab4Contents.findViewById(Id.solid12));

        // Wires the twelve solid buttons in the order solid1 to solid12. refreshSolidState relies
        // on that order when it selects index solidType − 2.
        for (int i = 0; i < 12; i++) {
            solidButtons.get(i).setOnClickListener(solidClickListener);
        }

        solidDepthWheel = (WheelButton) tab4Contents.findViewById(Id.solid_depth);
        solidDepthWheel.setStyleType(styleType);
        solidDepthWheel.setup(getContext(), 4, 32);
        solidDepthWheel.setRangeWithStep(0, 200, 201, 5, 10, StringIds.dm_depth_pt, true);
        solidDepthWheel.setMessageHandler(messageHandler, 5);
        solidDepthWheel.initHandler();
        // Starts the depth at 0 without reporting. The real depth is loaded by refreshSolidState.
        solidDepthWheel.selectIntValue(0, false);

        updateSolidBackgrounds();
        return true;
    }

    /**
     * Builds the rotation tab once: the none box and exactly ten preset buttons in the order ddde1
     * to ddde10. get3DRotationButtonIndex returns positions into this list, so the order must
     * match its mapping.
     */
    private boolean initRotationTab() {
        if (tab5Contents != null) {
            return false;
        }

        // 탭패널이 로딩되면 이걸 인플레이팅 하자.
        ViewStub stub = (ViewStub) findViewById(Id.stub_tab5_contents);
        if (stub != null) {
            stub.inflate();
        }
        tab5Contents = (LinearLayout) findViewById(Id.tab5_contents);
        ((Activity) context).getLayoutInflater().inflate(Layout2.edit_panel_kit_shape_effect_rotation, tab5Contents, true);

        rotationMain = (LinearLayout) tab5Contents.findViewById(Id.rotationMain);

        rotationNoneCheck = (CheckBox) tab5Contents.findViewById(Id.rotationNone);
        rotationNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);

        rotationButtons = new ArrayList<ImageButton>(10);

        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde1));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde2));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde3));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde4));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde5));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde6));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde7));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde8));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde9));
        rotationButtons.add((ImageButton) tab5Contents.findViewById(Id.ddde10));

        for (int i = 0; i < 10; i++) {
            rotationButtons.get(i).setOnClickListener(rotationClickListener);
        }

        updateRotationBackgrounds();
        return true;
    }

    /**
     * Converts the document's shadow preset into a button tag and shows it. The preset is used
     * 1-based to index EnumMaps.shadowEnumMap, and the table value picks a tag: for example value
     * 2 gives tag 4 and selects shadowOut4, value 11 gives tag 13 and selects shadowIn4, and value
     * 1 or an unlisted value gives 0, which turns the shadow off in the UI. A preset of 0 or one
     * beyond the table's length would be outside its bounds.
     */
    private void refreshShadowState() {
        // 현재 그림자 프리셋을 버튼 태그 번호로 변환 (0 = 그림자 없음)
        int shadow = 1;

        int shape = TransitionManager.getInstance().getShadowPreset();

        switch (EnumMaps.shadowEnumMap[shape - 1]) {
        case 1:
            shadow = 0;
            break;
        case 2:
            shadow = 4;
            break;
        case 3:
            shadow = 6;
            break;
        case 4:
            shadow = 2;
            break;
        case 5:
            shadow = 8;
            break;
        case 6:
            shadow = 9;
            break;
        case 7:
            shadow = 7;
            break;
        case 8:
            shadow = 3;
            break;
        // Table value 9 keeps the starting tag of 1 and so selects the first outer button.
        case 9:
            break;
        case 10:
            shadow = 5;
            break;
        case 11:
            shadow = 13;
            break;
        case 12:
            shadow = 15;
            break;
        case 13:
            shadow = 11;
            break;
        case 14:
            shadow = 17;
            break;
        case 15:
            shadow = 18;
            break;
        case 16:
            shadow = 16;
            break;
        case 17:
            shadow = 12;
            break;
        case 18:
            shadow = 10;
            break;
        case 19:
            shadow = 14;
            break;
        case 20:
            shadow = 19;
            break;
        case 21:
            shadow = 20;
            break;
        case 22:
            shadow = 21;
            break;
        case 23:
            shadow = 22;
            break;
        case 24:
            shadow = 23;
            break;
        default:
            shadow = 0;
            break;
        }
        // The checked state is changed with the listener detached, because the listener would
        // otherwise write the none preset, or outer_1, back to the document. Only the UI changes
        // here. Nothing happens if the shadow tab has not been built.
        if ( null != shadowNoneCheck && null != checkedChangeListener ) {
	        shadowNoneCheck.setOnCheckedChangeListener(null);
	        if (shadow == 0) {
	            disableShadow();
	        } else {
	            selectShadow(shadow);
	        }
	        shadowNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);
    	}
    }

    /**
     * Shows "no shadow": it ticks the box, dims the area to 30% and deselects and disables the
     * buttons. The outer and perspective loops run to the stored counts, and the inner loop runs
     * to 9 when inner shadows are shown, so those lists must hold at least that many buttons.
     */
    private void disableShadow() {
        shadowNoneCheck.setChecked(true);
        shadowMain.setAlpha(0.3f);

        for (int i = 0; i < shadowOutCount; i++) {
            shadowOutButtons.get(i).setSelected(false);
            shadowOutButtons.get(i).setEnabled(false);
        }

        if (showShadowIn) {
            for (int i = 0; i < 9; i++) {
                shadowInButtons.get(i).setSelected(false);
                shadowInButtons.get(i).setEnabled(false);
            }
        }

        for (int i = 0; i < perspectiveCount; i++) {
            perspectiveButtons.get(i).setSelected(false);
            perspectiveButtons.get(i).setEnabled(false);
        }
    }

    /**
     * Unticks the box, restores full opacity, enables each button and selects the one whose
     * Integer tag equals shadowType. For example, shadowType 20 selects pers2 and leaves every
     * other button enabled but unselected.
     */
    private void selectShadow(int shadowType) {
        shadowNoneCheck.setChecked(false);
        shadowMain.setAlpha(1.0f);

        for (int i = 0; i < shadowOutButtons.size(); i++) {
            ImageButton button = shadowOutButtons.get(i);
            button.setSelected(false);
            button.setEnabled(true);
            if (button.getTag() != null && button.getTag() instanceof Integer && (Integer) button.getTag() == shadowType) {
                button.setSelected(true);
            }
        }

        if (showShadowIn) {
            for (int i = 0; i < shadowInButtons.size(); i++) {
                ImageButton button = shadowInButtons.get(i);
                shadowInButtons.get(i).setSelected(false);
                shadowInButtons.get(i).setEnabled(true);
                if (button.getTag() != null && button.getTag() instanceof Integer && (Integer) button.getTag() == shadowType) {
                    button.setSelected(true);
                }
            }
        }

        for (int i = 0; i < perspectiveCount; i++) {
            ImageButton button = perspectiveButtons.get(i);
            button.setSelected(false);
            button.setEnabled(true);
            if (button.getTag() != null && button.getTag() instanceof Integer && (Integer) button.getTag() == shadowType) {
                button.setSelected(true);
            }
        }
    }

    /**
     * Loads the reflection preset, transparency and size from TransitionManager. The preset is
     * looked up 1-based in EnumMaps.reflectionEnumMap, and table values 1 to 6 select
     * reflectoption1 to 6 by view id.
     */
    private void refreshReflectState() {
        int buttonId;
        int type = TransitionManager.getInstance().getReflectionPreset();
        switch (EnumMaps.reflectionEnumMap[type - 1]) {
        case 1:
            buttonId = Id.reflectoption1;
            break;
        case 2:
            buttonId = Id.reflectoption2;
            break;
        case 3:
            buttonId = Id.reflectoption3;
            break;
        case 4:
            buttonId = Id.reflectoption4;
            break;
        case 5:
            buttonId = Id.reflectoption5;
            break;
        case 6:
            buttonId = Id.reflectoption6;
            break;
        default:
            buttonId = 0;
            break;
        }
        // An unmatched table value leaves the previous selection in place rather than clearing it.
        if (buttonId != 0) {
            if (reflectButtons != null) {
                for (int i = 0; i < reflectButtons.size(); i++) {
                    ImageButton button = reflectButtons.get(i);
                    if (button.getId() == buttonId) {
                        button.setSelected(true);
                    } else {
                        button.setSelected(false);
                    }
                }
            }
        }

        final EffectConstants.ChartSeriesInfo seriesInfo = TransitionManager.getInstance().getReflectionInfo();
        int trans = seriesInfo.transparency;
        // The size is truncated toward zero by the cast, so 37.9 shows as 37.
        int size = (int) seriesInfo.size;

        reflectMain.setAlpha(1.0f);

        // Values are placed without notifying, so loading does not send messages 1 and 2 back to
        // the handler, which would write them and clear the preset selection.
        reflectTransWheel.selectIntValue(trans, false);
        reflectSizeWheel.selectIntValue(size, false);

        reflectTransWheel.setEnabled(true);
        reflectSizeWheel.setEnabled(true);
    }

    /**
     * When glow is off, the size is set to 0, the wheel is disabled and the picker shows colour 0.
     * When it is on, the stored size (truncated) and colour are shown. Neither path notifies, so
     * nothing is written back.
     */
    private void refreshNeonState() {
        final EffectConstants.ChartPointInfo cpInfo = TransitionManager.getInstance().getGlowInfo();
        if (cpInfo.enabled == 0) {
            neonSizeWheel.selectIntValue(0, false);
            neonSizeWheel.setUIEnable(false);
            neonColor.selectColor(0, false);
        } else {
            neonSizeWheel.setUIEnable(true);
            neonSizeWheel.selectIntValue((int) cpInfo.size, false);
            neonColor.selectColor((int) cpInfo.color, false);
        }
    }

    /**
     * Loads the solid type and depth. Panel types 2 and 19 return at once; those types hide the
     * solid header in initTabButtons, so the tab is never built for them.
     */
    private void refreshSolidState() {
        if (panelType == 2 || panelType == 19) {
            return;
        }

        // Clears the shown selection first so that a stale highlighted button does not survive
        // when the new type differs.
        solidType = EffectConstants.SolidType.ss_none;
        clearSolidSelection();

        // Turns on always-report on the depth wheel before its value is set.
        if (null != solidDepthWheel) {
            solidDepthWheel.setAlwaysReport(true);
        }
        solidType = TransitionManager.getInstance().getSolidType();

        if (null != solidDepthWheel) {
            solidDepthWheel.selectIntValue((int) TransitionManager.getInstance().getSolidDepth(), false);
        }

        // clearSolidSelection re-attached the listener, so it is detached again here. Otherwise
        // setChecked would run the listener and write ss_none, or the remembered type, back to the
        // document.
        solidNoneCheck.setOnCheckedChangeListener(null);
        if (solidType == EffectConstants.SolidType.ss_none) {
            solidNoneCheck.setChecked(true);
            solidMain.setAlpha(0.3f);
            for (int i = 0; i < 12; i++) {
                solidButtons.get(i).setSelected(false);
                solidButtons.get(i).setEnabled(false);
            }
        } else {
            solidNoneCheck.setChecked(false);
            solidMain.setAlpha(1.0f);
            for (int i = 0; i < 12; i++) {
                solidButtons.get(i).setEnabled(true);
            }
            // Button index is type − 2, so a solid type value of 2 selects solid1 and a value of
            // 13 selects solid12. A type outside 2 to 13 would index past the list.
            solidButtons.get(solidType - 1 - 1).setSelected(true);
        }

        // Re-applies the tab enablement and notifies the observer before the listener goes back
        // on, so any check-box changes those calls make are not written back.
        refreshState();
        if (panelEffectButtonListener != null) {
            panelEffectButtonListener.onEffectChanged();
        }
        solidNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    /**
     * Unticks the none box without writing to the document, restores full opacity and deselects
     * the twelve buttons, without changing their enabled state.
     */
    private void clearSolidSelection() {
        solidNoneCheck.setOnCheckedChangeListener(null);
        solidNoneCheck.setChecked(false);
        solidNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);

        solidMain.setAlpha(1.0f);
        for (int i = 0; i < 12; i++) {
            solidButtons.get(i).setSelected(false);
        }
    }

    /**
     * Loads the rotation preset and redraws the tab. The listener is detached before
     * updateRotationState because that method ticks or unticks the box; updateRotationState itself
     * re-attaches the listener at its end.
     */
    private void refreshRotationState() {
        rotationType = TransitionManager.getInstance().getRotationPreset();
        clearRotationSelection();
        rotationNoneCheck.setOnCheckedChangeListener(null);
        updateRotationState();
        refreshState();
        if (panelEffectButtonListener != null) {
            panelEffectButtonListener.onEffectChanged();
        }
        rotationNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    private void clearRotationSelection() {
        rotationNoneCheck.setOnCheckedChangeListener(null);
        rotationNoneCheck.setChecked(false);
        rotationNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);
        rotationMain.setAlpha(1.0f);
        for (int i = 0; i < 10; i++) {
            rotationButtons.get(i).setSelected(false);
        }
    }

    /**
     * tdr_not_set ticks the box, dims the area and disables and deselects the ten buttons. Any
     * other preset enables them and selects the one at get3DRotationButtonIndex. It also marks the
     * rotation header selected, so tab5Header must exist whenever this runs.
     */
    private void updateRotationState() {
        if (rotationType == EffectConstants.RotationPreset.tdr_not_set) {
            rotationNoneCheck.setChecked(true);
            rotationMain.setAlpha(0.3f);
            for (int i = 0; i < 10; i++) {
                rotationButtons.get(i).setSelected(false);
                rotationButtons.get(i).setEnabled(false);
            }
        } else {
            for (int i = 0; i < 10; i++) {
                rotationButtons.get(i).setEnabled(true);
            }
            rotationButtons.get(get3DRotationButtonIndex()).setSelected(true);
            rotationMain.setAlpha(1.0f);
        }
        tab5Header.setSelected(true);
        rotationNoneCheck.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    /**
     * Handles a header tap. A different tab first goes through selectTab, which builds it if
     * needed and shows it. The remaining steps hide the built tabs listed below, re-show the
     * chosen one, re-apply enablement and reload that tab's values through refreshTab.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Re-tapping the shown tab skips the build and show step but still falls through to
            // the refresh, which reloads its values from the managers.
            if (selectedTab != v.getId()) {
                selectTab(v.getId());
            }
            selectedTab = v.getId();

            if (tab1Header != null && tab1Contents != null) {
                tab1Header.setSelected(false);
                tab1Contents.setVisibility(View.GONE);
            }
            if (tab2Header != null && tab2Contents != null) {
                tab2Header.setSelected(false);
                tab2Contents.setVisibility(View.GONE);
            }
            if (tab3Header != null && tab3Contents != null) {
                tab3Header.setSelected(false);
                tab3Contents.setVisibility(View.GONE);
            }
            if (tab5Header != null && tab5Contents != null) {
                tab5Header.setSelected(false);
                tab5Contents.setVisibility(View.GONE);
            }

            // The contents referenced here exist because selectTab or initialize built the chosen
            // tab before this point.
            if (selectedTab == Id.effrect_tab1) {
                tab1Header.setSelected(true);
                tab1Contents.setVisibility(View.VISIBLE);
            } else if (selectedTab == Id.effrect_tab2) {
                tab2Header.setSelected(true);
                tab2Contents.setVisibility(View.VISIBLE);
            } else if (selectedTab == Id.effrect_tab3) {
                tab3Header.setSelected(true);
                tab3Contents.setVisibility(View.VISIBLE);
            } else if (selectedTab == Id.effrect_tab4) {
                tab4Header.setSelected(true);
                tab4Contents.setVisibility(View.VISIBLE);
            } else if (selectedTab == Id.effrect_tab5) {
                tab5Header.setSelected(true);
                tab5Contents.setVisibility(View.VISIBLE);
            }

            refreshState();
            refreshTab(selectedTab);
        }
    };

    /**
     * Shared by the three "none" boxes. Ticking writes the none preset and greys out that tab.
     * Unticking restores a preset: outer_1 for shadow, the remembered solid type (or
     * ss_gradient_to_center), and tdr_orthographic_rear for rotation. Refresh code detaches this
     * listener while it sets the boxes, so only user toggles reach here.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {

                int id = buttonView.getId();

                if (id == Id.shadowNone) {
                    ShapeFormatManager.getInstance().setShadowPreset(EffectConstants.ShadowPreset.ssp_none);
                    disableShadow();

                } else if (id == Id.solidNone) {
                    TransitionManager.getInstance().setSolidType(EffectConstants.SolidType.ss_none);
                    // Ticking the box again here does not re-enter the listener, because the box
                    // is already checked and CompoundButton reports only real changes.
                    solidNoneCheck.setChecked(true);
                    solidMain.setAlpha(0.3f);
                    for (int i = 0; i < 12; i++) {
                        solidButtons.get(i).setSelected(false);
                        solidButtons.get(i).setEnabled(false);
                    }

                } else if (id == Id.rotationNone) {
                    // Clearing rotationType here means unticking the box later cannot restore the
                    // preset that was replaced.
                    TransitionManager.getInstance().setRotationPreset(EffectConstants.RotationPreset.tdr_not_set);
                    rotationType = EffectConstants.RotationPreset.tdr_not_set;
                    updateRotationState();
                }
            } else {

                int id = buttonView.getId();

                if (id == Id.shadowNone) {

                    // Unticking gives outer shadow 1 whatever shadow was in use before the box was
                    // ticked.
                    ShapeFormatManager.getInstance().setShadowPreset(EffectConstants.ShadowPreset.ssp_outer_1);
                    selectShadow(1);

                } else if (id == Id.solidNone) {
                    // For example, ticking "none" over a remembered type and then unticking
                    // re-applies that same type, because solidType was not cleared when the box
                    // was ticked.
                    if (solidType == EffectConstants.SolidType.ss_none)
                        solidType = EffectConstants.SolidType.ss_gradient_to_center;

                    TransitionManager.getInstance().setSolidType(solidType);
                    if (solidType != EffectConstants.SolidType.ss_none) {
                        solidNoneCheck.setChecked(false);
                        solidMain.setAlpha(1.0f);
                        for (int i = 0; i < 12; i++) {
                            solidButtons.get(i).setEnabled(true);
                        }
                        solidButtons.get(solidType - 1 - 1).setSelected(true);
                    }

                } else if (id == Id.rotationNone) {
                    if (rotationType == EffectConstants.RotationPreset.tdr_not_set)
                        rotationType = EffectConstants.RotationPreset.tdr_orthographic_rear;

                    TransitionManager.getInstance().setRotationPreset(rotationType);
                    updateRotationState();
                }
            }

            // Runs for both directions and for each of the three boxes, so the observer hears
            // every user toggle.
            refreshState();
            if (panelEffectButtonListener != null) {
                panelEffectButtonListener.onEffectChanged();
            }
        }
    };

    /**
     * Maps the clicked view id to index 1 to 23, matching the tags set in initShadowTab, and then
     * to the ShadowPreset constant. An unknown id leaves index 0 and writes ssp_none.
     */
    private OnClickListener shadowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            int shapeIndex = 0;
            if (id == Id.shadowOut1)
                shapeIndex = 1;
            else if (id == Id.shadowOut2)
                shapeIndex = 2;
            else if (id == Id.shadowOut3)
                shapeIndex = 3;
            else if (id == Id.shadowOut4)
                shapeIndex = 4;
            else if (id == Id.shadowOut5)
                shapeIndex = 5;
            else if (id == Id.shadowOut6)
                shapeIndex = 6;
            else if (id == Id.shadowOut7)
                shapeIndex = 7;
            else if (id == Id.shadowOut8)
                shapeIndex = 8;
            else if (id == Id.shadowOut9)
                shapeIndex = 9;
            else if (id == Id.shadowIn1)
                shapeIndex = 10;
            else if (id == Id.shadowIn2)
                shapeIndex = 11;
            else if (id == Id.shadowIn3)
                shapeIndex = 12;
            else if (id == Id.shadowIn4)
                shapeIndex = 13;
            else if (id == Id.shadowIn5)
                shapeIndex = 14;
            else if (id == Id.shadowIn6)
                shapeIndex = 15;
            else if (id == Id.shadowIn7)
                shapeIndex = 16;
            else if (id == Id.shadowIn8)
                shapeIndex = 17;
            else if (id == Id.shadowIn9)
                shapeIndex = 18;
            else if (id == Id.pers1)
                shapeIndex = 19;
            else if (id == Id.pers2)
                shapeIndex = 20;
            else if (id == Id.pers3)
                shapeIndex = 21;
            else if (id == Id.pers4)
                shapeIndex = 22;
            else if (id == Id.pers5)
                shapeIndex = 23;

            int shadow = EffectConstants.ShadowPreset.ssp_none;
            switch (shapeIndex) {
            case 1:
                shadow = EffectConstants.ShadowPreset.ssp_outer_1;
                break;
            case 2:
                shadow = EffectConstants.ShadowPreset.ssp_outer_2;
                break;
            case 3:
                shadow = EffectConstants.ShadowPreset.ssp_outer_3;
                break;
            case 4:
                shadow = EffectConstants.ShadowPreset.ssp_outer_4;
                break;
            case 5:
                shadow = EffectConstants.ShadowPreset.ssp_outer_5;
                break;
            case 6:
                shadow = EffectConstants.ShadowPreset.ssp_outer_6;
                break;
            case 7:
                shadow = EffectConstants.ShadowPreset.ssp_outer_7;
                break;
            case 8:
                shadow = EffectConstants.ShadowPreset.ssp_outer_8;
                break;
            case 9:
                shadow = EffectConstants.ShadowPreset.ssp_outer_9;
                break;
            case 10:
                shadow = EffectConstants.ShadowPreset.ssp_inner_1;
                break;
            case 11:
                shadow = EffectConstants.ShadowPreset.ssp_inner_2;
                break;
            case 12:
                shadow = EffectConstants.ShadowPreset.ssp_inner_3;
                break;
            case 13:
                shadow = EffectConstants.ShadowPreset.ssp_inner_4;
                break;
            case 14:
                shadow = EffectConstants.ShadowPreset.ssp_inner_5;
                break;
            case 15:
                shadow = EffectConstants.ShadowPreset.ssp_inner_6;
                break;
            case 16:
                shadow = EffectConstants.ShadowPreset.ssp_inner_7;
                break;
            case 17:
                shadow = EffectConstants.ShadowPreset.ssp_inner_8;
                break;
            case 18:
                shadow = EffectConstants.ShadowPreset.ssp_inner_9;
                break;
            case 19:
                shadow = EffectConstants.ShadowPreset.ssp_perspective_1;
                break;
            case 20:
                shadow = EffectConstants.ShadowPreset.ssp_perspective_2;
                break;
            case 21:
                shadow = EffectConstants.ShadowPreset.ssp_perspective_3;
                break;
            case 22:
                shadow = EffectConstants.ShadowPreset.ssp_perspective_4;
                break;
            case 23:
                shadow = EffectConstants.ShadowPreset.ssp_perspective_5;
                break;
            default:
                break;
            }

            // Deselects the buttons in the three lists before selecting the clicked one, so at
            // most one preset shows as selected across outer, inner and perspective.
            if (shadowOutButtons != null) {
                for (int i = 0; i < shadowOutButtons.size(); i++) {
                    shadowOutButtons.get(i).setSelected(false);
                }
            }
            if (showShadowIn) {
                if (shadowInButtons != null) {
                    for (int i = 0; i < shadowInButtons.size(); i++) {
                        shadowInButtons.get(i).setSelected(false);
                    }
                }
            }
            if (perspectiveButtons != null) {
                for (int i = 0; i < perspectiveButtons.size(); i++) {
                    perspectiveButtons.get(i).setSelected(false);
                }
            }

            v.setSelected(true);

            // Unticking the box and restoring opacity happen before the preset is written. Buttons
            // are disabled while "none" is ticked, so a click normally arrives with the box
            // already unticked.
            shadowNoneCheck.setChecked(false);
            shadowMain.setAlpha(1.0f);
            ShapeFormatManager.getInstance().setShadowPreset(shadow);
        }
    };

    /**
     * Maps reflectoption1 to 6 to the tight, half and full presets, touching or not. An unknown id
     * leaves style 0.
     */
    private OnClickListener reflectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            int index = 0;
            if (id == Id.reflectoption1)
                index = 1;
            else if (id == Id.reflectoption2)
                index = 2;
            else if (id == Id.reflectoption3)
                index = 3;
            else if (id == Id.reflectoption4)
                index = 4;
            else if (id == Id.reflectoption5)
                index = 5;
            else if (id == Id.reflectoption6)
                index = 6;

            int style = 0;
            switch (index) {
            case 1:
                style = EffectConstants.ReflectionPreset.srp_tight;
                break;
            case 2:
                style = EffectConstants.ReflectionPreset.srp_half;
                break;
            case 3:
                style = EffectConstants.ReflectionPreset.srp_full;
                break;
            case 4:
                style = EffectConstants.ReflectionPreset.srp_tight_touching;
                break;
            case 5:
                style = EffectConstants.ReflectionPreset.srp_half_touching;
                break;
            case 6:
                style = EffectConstants.ReflectionPreset.srp_full_touching;
                break;
            }

            if (reflectButtons != null) {
                for (int i = 0; i < reflectButtons.size(); i++) {
                    reflectButtons.get(i).setSelected(false);
                }
            }

            v.setSelected(true);

            // The preset is written through TableManager, and refreshTab then re-reads preset,
            // transparency and size through TransitionManager so the wheels show the values that
            // go with it.
            TableManager.getInstance().setReflectionPreset(style);

            refreshTab(Id.effrect_tab2);
        }
    };

    /**
     * Maps solid1 to solid12 to a gradient SolidType and writes it. An unmatched id leaves
     * solidType unchanged and re-applies the last type.
     */
    private OnClickListener solidClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == Id.solid1)
                solidType = EffectConstants.SolidType.ss_gradient_to_center;
            else if (id == Id.solid2)
                solidType = EffectConstants.SolidType.ss_gradient_left_to_right;
            else if (id == Id.solid3)
                solidType = EffectConstants.SolidType.ss_gradient_top_to_bottom;
            else if (id == Id.solid4)
                solidType = EffectConstants.SolidType.ss_gradient_right_to_left;
            else if (id == Id.solid5)
                solidType = EffectConstants.SolidType.ss_gradient_bottom_to_top;
            else if (id == Id.solid6)
                solidType = EffectConstants.SolidType.ss_gradient_rectangular_from_center;
            else if (id == Id.solid7)
                solidType = EffectConstants.SolidType.ss_gradient_rectangular_from_bottom_right;
            else if (id == Id.solid8)
                solidType = EffectConstants.SolidType.ss_gradient_rectangular_alt;
            else if (id == Id.solid9)
                solidType = EffectConstants.SolidType.ss_gradient_radial_from_center;
            else if (id == Id.solid10)
                solidType = EffectConstants.SolidType.ss_gradient_radial_from_bottom_right;
            else if (id == Id.solid11)
                solidType = EffectConstants.SolidType.ss_gradient_radial_from_bottom_left;
            else if (id == Id.solid12)
                solidType = EffectConstants.SolidType.ss_gradient_radial_alt;

            // Clearing resets the none box silently and deselects the row before the clicked
            // button is highlighted.
            clearSolidSelection();
            v.setSelected(true);

            TransitionManager.getInstance().setSolidType(solidType);
        }
    };

    /**
     * Maps ddde1 to ddde10 to a RotationPreset and writes it. The order must mirror
     * get3DRotationButtonIndex so that reloading highlights the same button.
     */
    private OnClickListener rotationClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == Id.ddde1)
                rotationType = EffectConstants.RotationPreset.tdr_orthographic_rear;
            else if (id == Id.ddde2)
                rotationType = EffectConstants.RotationPreset.tdr_orthographic_front;
            else if (id == Id.ddde3)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_bottom_left;
            else if (id == Id.ddde4)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_bottom_right;
            else if (id == Id.ddde5)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_contrasting_leftfacing;
            else if (id == Id.ddde6)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_front;
            else if (id == Id.ddde7)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_relaxed;
            else if (id == Id.ddde8)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_relaxed_moderately;
            else if (id == Id.ddde9)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_top_left;
            else if (id == Id.ddde10)
                rotationType = EffectConstants.RotationPreset.tdr_perspective_top_right;

            clearRotationSelection();
            v.setSelected(true);

            TransitionManager.getInstance().setRotationPreset(rotationType);
        }
    };

    /**
     * Shows one tab, building it first if needed. It hides the built contents, deselects the
     * existing headers, then builds and shows the requested one. It loads no values;
     * tabClickListener follows it with refreshTab. The requested header must be non-null.
     */
    public final void selectTab(int tab) {
        if (tab1Contents != null)
            tab1Contents.setVisibility(View.GONE);
        if (tab2Contents != null)
            tab2Contents.setVisibility(View.GONE);
        if (tab3Contents != null)
            tab3Contents.setVisibility(View.GONE);
        if (tab4Contents != null)
            tab4Contents.setVisibility(View.GONE);
        if (tab5Contents != null)
            tab5Contents.setVisibility(View.GONE);

        if (tab1Header != null)
            tab1Header.setSelected(false);
        if (tab2Header != null)
            tab2Header.setSelected(false);
        if (tab3Header != null)
            tab3Header.setSelected(false);
        if (tab4Header != null)
            tab4Header.setSelected(false);
        if (tab5Header != null)
            tab5Header.setSelected(false);

        if (tab == Id.effrect_tab1) {
            if (tab1Contents == null) {
                initShadowTab();
            }
            tab1Header.setSelected(true);
            tab1Contents.setVisibility(View.VISIBLE);
        } else if (tab == Id.effrect_tab2) {
            if (tab2Contents == null) {
                initReflectTab();
            }
            tab2Header.setSelected(true);
            tab2Contents.setVisibility(View.VISIBLE);
        } else if (tab == Id.effrect_tab3) {
            if (tab3Contents == null) {
                initNeonTab();
            }
            tab3Header.setSelected(true);
            tab3Contents.setVisibility(View.VISIBLE);
        } else if (tab == Id.effrect_tab4) {
            if (tab4Contents == null) {
                initSolidTab();
            }
            tab4Header.setSelected(true);
            tab4Contents.setVisibility(View.VISIBLE);
        } else if (tab == Id.effrect_tab5) {
            if (tab5Contents == null) {
                initRotationTab();
            }
            tab5Header.setSelected(true);
            tab5Contents.setVisibility(View.VISIBLE);
        }
        // Re-applies solid and rotation enablement, which may also apply to a newly built tab.
        refreshState();
    }

    /**
     * Used by initialize. It records the tab, builds it if needed, then loads its values and shows
     * it. A tab is built only when its header exists, so a tab whose header is null is not built
     * and the show step would fail on its null fields.
     */
    private void setSelectedTab(int tab) {
        this.selectedTab = tab;

        if (tab1Header != null) {
            tab1Header.setSelected(false);
            if (tab1Contents != null) {
                tab1Contents.setVisibility(View.GONE);
            } else if (tab == Id.effrect_tab1) {
                initShadowTab();
            }
        }
        if (tab3Header != null) {
            tab3Header.setSelected(false);
            if (tab3Contents != null) {
                tab3Contents.setVisibility(View.GONE);
            } else if (tab == Id.effrect_tab3) {
                initNeonTab();
            }
        }
        if (tab2Header != null) {
            tab2Header.setSelected(false);
            if (tab2Contents != null) {
                tab2Contents.setVisibility(View.GONE);
            } else if (tab == Id.effrect_tab2) {
                initReflectTab();
            }
        }
        if (tab4Header != null) {
            tab4Header.setSelected(false);
            if (tab4Contents != null) {
                tab4Contents.setVisibility(View.GONE);
            } else if (tab == Id.effrect_tab4) {
                initSolidTab();
            }
        }
        if (tab5Header != null) {
            tab5Header.setSelected(false);
            if (tab5Contents != null) {
                tab5Contents.setVisibility(View.GONE);
            } else if (tab == Id.effrect_tab5) {
                initRotationTab();
            }
        }

        // Each branch reloads values before showing the tab. The solid and rotation branches
        // re-apply enablement afterwards because showing the header again can re-select a header
        // the refresh deselected.
        if (tab == Id.effrect_tab1) {
            refreshShadowState();
            tab1Header.setSelected(true);
            tab1Contents.setVisibility(View.VISIBLE);
        } else if (tab == Id.effrect_tab2) {
            refreshReflectState();
            tab2Header.setSelected(true);
            tab2Contents.setVisibility(View.VISIBLE);
        } else if (tab == Id.effrect_tab3) {
            refreshNeonState();
            tab3Header.setSelected(true);
            tab3Contents.setVisibility(View.VISIBLE);
        } else if (tab == Id.effrect_tab4) {
            refreshSolidState();
            tab4Header.setSelected(true);
            tab4Contents.setVisibility(View.VISIBLE);
            refreshState();
        } else if (tab == Id.effrect_tab5) {
            refreshRotationState();
            tab5Header.setSelected(true);
            tab5Contents.setVisibility(View.VISIBLE);
            refreshState();
        }
    }

    /**
     * Reloads the values of the tab that is currently shown.
     */
    public final void refresh() {
        refreshTab(selectedTab);
    }

    /**
     * Reloads one tab's values from the managers. It re-shows that tab only if it is the selected
     * one, so background refreshes of other tabs do not change what is visible. The tab must
     * already be built, because its refresh method uses its views directly.
     */
    public final void refreshTab(int tab) {
        if (tab == Id.effrect_tab1) {
            refreshShadowState();
            if (selectedTab == tab) {
                tab1Header.setSelected(true);
                tab1Contents.setVisibility(View.VISIBLE);
            }
        } else if (tab == Id.effrect_tab2) {
            refreshReflectState();
            if (selectedTab == tab) {
                tab2Header.setSelected(true);
                tab2Contents.setVisibility(View.VISIBLE);
            }
        } else if (tab == Id.effrect_tab3) {
            refreshNeonState();
            if (selectedTab == tab) {
                tab3Header.setSelected(true);
                tab3Contents.setVisibility(View.VISIBLE);
            }
        } else if (tab == Id.effrect_tab4) {
            refreshSolidState();
            if (selectedTab == tab) {
                tab4Header.setSelected(true);
                tab4Contents.setVisibility(View.VISIBLE);
            }
        } else if (tab == Id.effrect_tab5) {
            refreshRotationState();
            if (selectedTab == tab) {
                tab5Header.setSelected(true);
                tab5Contents.setVisibility(View.VISIBLE);
            }
        }
        // The solid and rotation branches already re-apply enablement inside their refresh
        // methods, so for them this is a second pass.
        refreshState();
    }

    /**
     * Creates the handler that receives wheel changes. It must be created before initialize or any
     * tab build, since wheels keep the reference they were given. Changes from the glow and solid
     * wheels are followed by a refresh of their tab so the controls match what the manager now
     * holds.
     */
    public final void createHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // A manual reflection transparency or size change no longer matches a preset, so
                // the preset buttons are deselected and the tab is not reloaded.
                case 1:
                    ShapeFormatManager.getInstance().setReflectionTransparency(msg.arg1);

                    if (reflectButtons != null) {
                        for (int i = 0; i < reflectButtons.size(); i++) {
                            reflectButtons.get(i).setSelected(false);
                        }
                    }
                    break;
                case 2:
                    ShapeFormatManager.getInstance().setReflectionSize(msg.arg1);

                    if (reflectButtons != null) {
                        for (int i = 0; i < reflectButtons.size(); i++) {
                            reflectButtons.get(i).setSelected(false);
                        }
                    }
                    break;
                // After storing the glow size, the glow tab is reloaded. That reload passes no
                // notify flag, so it does not post code 4 again.
                case 4:
                    ShapeFormatManager.getInstance().setGlowSize(msg.arg1);
                    refreshTab(Id.effrect_tab3);
                    break;
                // Depth goes through TransitionManager and then the solid tab is reloaded.
                // refreshSolidState also notifies the observer.
                case 5:
                    TransitionManager.getInstance().setSolidDepth(msg.arg1);
                    refreshTab(Id.effrect_tab4);
                    break;
                }
            }
        };
    }

    // 모드에 따라 버튼 상태를 조절함.
    public final void refreshState() {
        // Panel type 9 has only the shadow, reflection and glow tabs, so there is no solid or
        // rotation state to adjust.
        if (panelType == 9)
            return;

        updateTabEnabledState();
    }

    /**
     * UI 상태를 구성한다.
     */
    private void updateTabEnabledState() {
        // Enables the solid and rotation tabs when the document allows them, and disables them
        // otherwise. Controls are greyed to 30% alpha. A body inside a sub-area is enabled only
        // when its "none" box is unticked, so re-enabling does not wake a deliberately empty area.
        // Any exception, including a failed cast of baseFrame or of the gesture processor, is
        // printed and the remaining steps are skipped.
        try {
            // If rotation is off in the gesture processor, or the file type is 29, both the
            // rotation and solid tabs are disabled and the method returns, so isSolidEnabled is
            // never consulted in that case.
            if ( ((GestureProcessor)((EvBaseViewerFragment)baseFrame).evBaseView.getGestureProc()).isRotationEnabled() == false || baseFrame.getDocInfo().fileType == 29) {
            	if( tab5Header != null ) {
            		if( tab5Header.isSelected() ) {
            			tab5Header.setSelected(false);
            		}
                    tab5Header.setEnabled(false);
            		if( rotationNoneCheck != null ) {
			            rotationNoneCheck.setEnabled(false);
			            rotationNoneCheck.setAlpha(0.3f);
				        rotationMain.setEnabled(false);
				        rotationMain.setAlpha(0.3f);
				    }
            	}
            	if( tab4Header != null ) {
            		if( tab4Header.isSelected() ) {
            			tab4Header.setSelected(false);
            		}
                    tab4Header.setEnabled(false);
                    if( solidNoneCheck != null ) {
				        solidNoneCheck.setEnabled(false);
				        solidNoneCheck.setAlpha(0.3f);
				        solidMain.setEnabled(false);
				        solidMain.setAlpha(0.3f);
			            solidDepthWheel.setUIEnable(false);
                    }
            	}
                return;
            }

            // Reaching here means rotation is allowed, so the rotation tab is re-enabled before
            // solid is decided on its own flag.
            if( tab5Header != null ) {
                tab5Header.setEnabled(true);
                tab5Header.setAlpha(1.0f);
				if( rotationNoneCheck != null ) {
			        rotationNoneCheck.setEnabled(true);
			        rotationNoneCheck.setAlpha(1.0f);
			        
	                if( !rotationNoneCheck.isChecked() ) {
				        rotationMain.setEnabled(true);
				        rotationMain.setAlpha(1.0f);
	                }
			    }
            }
            
            // The solid depth wheel follows the none box: it is enabled only when a solid type is
            // in use.
            if ( ((GestureProcessor)((EvBaseViewerFragment)baseFrame).evBaseView.getGestureProc()).isSolidEnabled() ) {
            	if( tab4Header != null ) {
		            tab4Header.setEnabled(true);
		            tab4Header.setAlpha(1.0f);
				    if( solidNoneCheck != null ) {
				        solidNoneCheck.setEnabled(true);
				        solidNoneCheck.setAlpha(1.0f);
				        if( !solidNoneCheck.isChecked() ) {
						    solidMain.setEnabled(true);
						    solidMain.setAlpha(1.0f);
					        solidDepthWheel.setUIEnable(true);
				        } else {
					        solidDepthWheel.setUIEnable(false);
				        }
				    }
            	}

            } else {
            	if( tab4Header != null ) {
            		if( tab4Header.isSelected() ) {
            			tab4Header.setSelected(false);
            		}
		            tab4Header.setEnabled(false);
				    if( solidNoneCheck != null ) {
				        solidNoneCheck.setEnabled(false);
				        solidNoneCheck.setAlpha(0.3f);
					    solidMain.setEnabled(false);
					    solidMain.setAlpha(0.3f);
				        solidDepthWheel.setUIEnable(false);
				    }
	            }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies text to headers, check boxes and wheel titles, for example after a locale change.
     * The headers and wheels are checked for null, but shadowMain is used directly, so the shadow
     * tab must have been built before this is called.
     */
    public final void updateLabels() {
        TextView textView;

        // tab 1
        textView = (TextView) findViewById(Id.effrect_tab1_text);
        if (textView != null) {
            textView.setText(StringIds.dm_shadow);
        }

        if (shadowNoneCheck != null) {
            shadowNoneCheck.setText(StringIds.dm_shadow_none);
        }

        textView = (TextView) shadowMain.findViewById(Id.outter_tv);
        if (textView != null) {
            textView.setText(StringIds.dm_outter);
        }
        textView = (TextView) shadowMain.findViewById(Id.inner_tv);
        if (textView != null) {
            textView.setText(StringIds.dm_inner);
        }
        textView = (TextView) shadowMain.findViewById(Id.perspective_tv);
        if (textView != null) {
            textView.setText(StringIds.dm_perspective);
        }

        // tab2
        textView = (TextView) findViewById(Id.effrect_tab2_text);
        if (textView != null) {
            textView.setText(StringIds.dm_reflect);
        }
        if (reflectTransWheel != null) {
            reflectTransWheel.refreshTitle();
        }
        if (reflectSizeWheel != null) {
            reflectSizeWheel.refreshTitle();
        }

        // tab3
        textView = (TextView) findViewById(Id.effrect_tab3_text);
        if (textView != null) {
            textView.setText(StringIds.dm_neon);
        }
        if (neonSizeWheel != null) {
            neonSizeWheel.refreshTitle();
        }

        // tab4
        textView = (TextView) findViewById(Id.effrect_tab4_text);
        if (textView != null) {
            textView.setText(StringIds.dm_solid);
        }
        if (solidNoneCheck != null) {
            solidNoneCheck.setText(StringIds.dm_solid_none);
        }
        if (solidDepthWheel != null) {
            solidDepthWheel.refreshTitle();
        }

        // tab5
        textView = (TextView) findViewById(Id.effrect_tab5_text);
        if (textView != null) {
            textView.setText(StringIds.dm_3d_rotate);
        }
        if (rotationNoneCheck != null) {
            rotationNoneCheck.setText(StringIds.dm_3drotation_none);
        }
    }

    /**
     * Forwards a colour-picker event to the glow picker. It does nothing before the glow tab
     * exists, optionally refreshes recent colours, and selects the colour with notification only
     * when colorId equals the picker's type (16). Notification runs the glow callback, which
     * writes the colour.
     */
    public final void updateNeonColor(boolean bRecent, int colorId, int color) {
        if (neonColor == null)
            return;
        if (bRecent) {
            neonColor.updateRecentColors();
        }
        if (colorId == neonColor.getType()) {
            neonColor.selectColor(color, true);
        }
    }

    /**
     * Implemented by the host to react after a user toggle or a solid or rotation reload.
     */
    public interface PanelEffectButtonListener {
        void onEffectChanged();
    }

    public void setPanelEffectButtonListener(PanelEffectButtonListener listener) {
        panelEffectButtonListener = listener;
    }

    /**
     * 파라미터로 들어오는 값에 따라서 색의 스타일을 지정한다.
     *
     * @param eDocType 스타일 구분
     */
    public void setStyleType(ControlStyles.DocumentType eDocType) {
        // Only tabs and headers styled after this call use the new type, since styling is applied
        // when views are built. It has to be called before initialize to affect the header row.
        styleType = eDocType;
    }

    /**
     * Applies styleType's checkbox drawable and item background to the solid tab. It is called
     * only while the tab is being built, so both views exist.
     */
    private void updateSolidBackgrounds() {
        int checkRes = ControlStyles.getCheckboxSelectorRes(styleType);
        solidNoneCheck.setCompoundDrawablesWithIntrinsicBounds(checkRes, 0, 0, 0);

        int bgRes = ControlStyles.getPanelItemBgSelectorRes(styleType);
        for (ImageButton btn : solidButtons)
            btn.setBackgroundResource(bgRes);
    }

    private void updateRotationBackgrounds() {
        int checkRes = ControlStyles.getCheckboxSelectorRes(styleType);
        rotationNoneCheck.setCompoundDrawablesWithIntrinsicBounds(checkRes, 0, 0, 0);

        int bgRes = ControlStyles.getPanelItemBgSelectorRes(styleType);
        for (ImageButton btn : rotationButtons)
            btn.setBackgroundResource(bgRes);
    }

    /**
     * Each list is checked for null because the inner and perspective rows may be absent for this
     * layout.
     */
    private void updateShadowBackgrounds() {
        int bgRes = ControlStyles.getPanelItemBgSelectorRes(styleType);

        if (shadowOutButtons != null)
            for (ImageButton btn : shadowOutButtons)
                btn.setBackgroundResource(bgRes);

        if (shadowInButtons != null)
            for (ImageButton btn : shadowInButtons)
                btn.setBackgroundResource(bgRes);

        if (perspectiveButtons != null)
            for (ImageButton btn : perspectiveButtons)
                btn.setBackgroundResource(bgRes);
    }

    /**
     * Only the preset buttons get the item background; the wheels were styled through setStyleType
     * when they were created.
     */
    private void updateReflectBackgrounds() {
        int bgRes = ControlStyles.getPanelItemBgSelectorRes(styleType);
        for (ImageButton btn : reflectButtons)
            btn.setBackgroundResource(bgRes);
    }

    /**
     * Converts rotationType into a position in rotationButtons by indexing
     * EnumMaps.rotationEnumMap with rotationType − 1. Table values 1 to 10 give positions 0 to 9,
     * so value 2 keeps the starting 1 and value 7 gives 6. Any other value falls back to 0.
     * rotationType must not be tdr_not_set here, which updateRotationState ensures.
     */
    private int get3DRotationButtonIndex() {
        int index = 1;
        switch (EnumMaps.rotationEnumMap[rotationType - 1]) {
        case 1:
            index = 0;
            break;
        case 2:
            break;
        case 3:
            index = 2;
            break;
        case 4:
            index = 3;
            break;
        case 5:
            index = 4;
            break;
        case 6:
            index = 5;
            break;
        case 7:
            index = 6;
            break;
        case 8:
            index = 7;
            break;
        case 9:
            index = 8;
            break;
        case 10:
            index = 9;
            break;
        default:
            index = 0;
            break;
        }
        return index;
    }

    /**
     * 문서 타입에 따라서 일부 탭을 비활성화 한다.
     */
    private void disableTabsForDocType() {
        // File type 29 disables the first three headers. Together with updateTabEnabledState,
        // which disables the solid and rotation tabs for the same type, no header remains enabled
        // for such files.
        if (baseFrame.getDocInfo().fileType == 29) {
            if (null != tab1Header) tab1Header.setEnabled(false);
            if (null != tab2Header) tab2Header.setEnabled(false);
            if (null != tab3Header) tab3Header.setEnabled(false);
        }
    }

}
