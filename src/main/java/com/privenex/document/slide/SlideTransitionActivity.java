/*
 * Lets the user choose, per slide, a transition effect from three tabs, a direction option for
 * that effect, and auto-advance timing, with a live preview. Taps arrive in onTabclck, onClicks,
 * OptionClicks, onChecked and pageClicks. These edit the working fields, write them to the page's
 * SlideSettingsManager entry, reload them and call commitSlideChange. Redraws run through
 * uiHandler messages that rebuild the highlights and prepare the page on the GL renderer. Engine
 * and surface callbacks switch between the GL preview and a still bitmap surface.
 * setLayoutForOrientation must run before initViews, which binds every view field the handlers
 * use.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.dialog.DialogEventType;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents;
import com.privenex.engine.EngineCallbacks;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.util.DisplayUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity also acts as the engine's tile provider and slide-editor listener, so the native
 * engine calls fillTileData, getTile and OnPptSlideShowEffectEnd on it. Most editor callbacks
 * further down do nothing or return null.
 */
public class SlideTransitionActivity extends ColorActivity implements ActionBarEvents.ActionBarListener, EngineCallbacks.TileProvider, EvListener.PptEditorListener {
    private static Object lock = new Object();

    /**
     * Lists the option panels whose first child gets preselected before showOptionLayout looks for
     * a selected child. Every id must name a LinearLayout with at least one child, or
     * getChildAt(0) yields null. The array is only iterated, so its order (cut sits in the middle)
     * has no effect.
     */
    static final int[] effectLayoutIds = {Id.ico_ani_option_fade_layout, Id.ico_ani_option_push_layout, Id.ico_ani_option_wipe_layout, Id.ico_ani_option_split_layout, Id.ico_ani_option_reveal_layout, Id.ico_ani_option_randombar_layout,
            Id.ico_ani_option_shape_layout, Id.ico_ani_option_uncover_layout, Id.ico_ani_option_cover_layout, Id.ico_ani_option_checkerboard_layout, Id.ico_ani_option_blinds_layout, Id.ico_ani_option_clock_layout, Id.ico_ani_option_ripple_layout, Id.ico_ani_option_glitter_layout, Id.ico_ani_option_vortex_layout,
            Id.ico_ani_option_shred_layout, Id.ico_ani_option_switch_layout, Id.ico_ani_option_flip_layout, Id.ico_ani_option_gallery_layout, Id.ico_ani_option_cut_layout, Id.ico_ani_option_cube_layout, Id.ico_ani_option_doors_layout, Id.ico_ani_option_box_layout, Id.ico_ani_option_zoom_layout,
            Id.ico_ani_option_pan_layout, Id.ico_ani_option_ferriswheel_layout, Id.ico_ani_option_conveyor_layout, Id.ico_ani_option_rotate_layout, Id.ico_ani_option_window_layout, Id.ico_ani_option_orbit_layout, Id.ico_ani_option_flythrough_layout,
            Id.ico_ani_option_fall_layout, Id.ico_ani_option_increased_layout, Id.ico_ani_option_wind_layout, Id.ico_ani_option_peel_layout, Id.ico_ani_option_page_layout, Id.ico_ani_option_airplane_layout, Id.ico_ani_option_origami_layout};

    /**
     * Effect thumbnails indexed by effectType - 1, in this order: subtle 1–12, exciting 1–16,
     * dynamic 1–7, then exciting 17–27, 46 entries in all. clearEffectButtons and showOptionLayout
     * both rely on this order lining up with the EffectType constants. Inserting an entry would
     * move every later effect onto the wrong thumbnail and option panel.
     */
    static final int[] effectThumbIds = {Id.ico_slide_subtle_01,    Id.ico_slide_subtle_02,    Id.ico_slide_subtle_03,    Id.ico_slide_subtle_04,    Id.ico_slide_subtle_05,    Id.ico_slide_subtle_06,    Id.ico_slide_subtle_07,    Id.ico_slide_subtle_08,    Id.ico_slide_subtle_09,    Id.ico_slide_subtle_10,    Id.ico_slide_subtle_11,    Id.ico_slide_subtle_12,    Id.ico_slide_exciting_01,    Id.ico_slide_exciting_02,   Id.ico_slide_exciting_03,   Id.ico_slide_exciting_04,
            Id.ico_slide_exciting_05,   Id.ico_slide_exciting_06,   Id.ico_slide_exciting_07,   Id.ico_slide_exciting_08,   Id.ico_slide_exciting_09,   Id.ico_slide_exciting_10,   Id.ico_slide_exciting_11,   Id.ico_slide_exciting_12,   Id.ico_slide_exciting_13,   Id.ico_slide_exciting_14,   Id.ico_slide_exciting_15,   Id.ico_slide_exciting_16,   Id.ico_slide_dynamic_01,      Id.ico_slide_dynamic_02,     Id.ico_slide_dynamic_03,
            Id.ico_slide_dynamic_04,    Id.ico_slide_dynamic_05,    Id.ico_slide_dynamic_06,    Id.ico_slide_dynamic_07,    Id.ico_slide_exciting_17,   Id.ico_slide_exciting_18,   Id.ico_slide_exciting_19,   Id.ico_slide_exciting_20,   Id.ico_slide_exciting_21,   Id.ico_slide_exciting_22,   Id.ico_slide_exciting_23,   Id.ico_slide_exciting_24,   Id.ico_slide_exciting_25,   Id.ico_slide_exciting_26,   Id.ico_slide_exciting_27};

    static final int[] effectTextThumbIds = {Id.ico_ani_option_cut_01,         Id.ico_ani_option_cut_02,       Id.ico_ani_option_fade_01,      Id.ico_ani_option_fade_02,      Id.ico_ani_option_push_01,      Id.ico_ani_option_push_02,
            Id.ico_ani_option_push_03,      Id.ico_ani_option_push_04,      Id.ico_ani_option_wipe_01,      Id.ico_ani_option_wipe_02,      Id.ico_ani_option_wipe_03,      Id.ico_ani_option_wipe_04,
            Id.ico_ani_option_wipe_05,      Id.ico_ani_option_wipe_06,      Id.ico_ani_option_wipe_07,      Id.ico_ani_option_wipe_08,      Id.ico_ani_option_spilt_01,     Id.ico_ani_option_spilt_02,     Id.ico_ani_option_spilt_03,    Id.ico_ani_option_spilt_04,
            Id.ico_ani_option_reveal_01,    Id.ico_ani_option_reveal_02,    Id.ico_ani_option_reveal_03,    Id.ico_ani_option_reveal_04,    Id.ico_ani_option_randombar_01, Id.ico_ani_option_randombar_02, Id.ico_ani_option_shape_01,     Id.ico_ani_option_shape_02,
            Id.ico_ani_option_shape_03,     Id.ico_ani_option_shape_04,     Id.ico_ani_option_shape_05,     Id.ico_ani_option_uncover_01,   Id.ico_ani_option_uncover_02,   Id.ico_ani_option_uncover_03,    Id.ico_ani_option_uncover_04,   Id.ico_ani_option_uncover_05,
            Id.ico_ani_option_uncover_06,   Id.ico_ani_option_uncover_07,   Id.ico_ani_option_uncover_08,   Id.ico_ani_option_cover_01,      Id.ico_ani_option_cover_02,     Id.ico_ani_option_cover_03,         Id.ico_ani_option_cover_04, Id.ico_ani_option_cover_05,
            Id.ico_ani_option_cover_06,     Id.ico_ani_option_cover_07,         Id.ico_ani_option_cover_08,     Id.ico_ani_option_checkerboard_01,  Id.ico_ani_option_checkerboard_02,  Id.ico_ani_option_blinds_01,   Id.ico_ani_option_blinds_02,  Id.ico_ani_option_clock_01,
            Id.ico_ani_option_clock_02,     Id.ico_ani_option_clock_03,       Id.ico_ani_option_ripple_01,    Id.ico_ani_option_ripple_02,    Id.ico_ani_option_ripple_03,      Id.ico_ani_option_ripple_04,    Id.ico_ani_option_ripple_05,    Id.ico_ani_option_glitter_01,
            Id.ico_ani_option_glitter_02,   Id.ico_ani_option_glitter_03,   Id.ico_ani_option_glitter_04,   Id.ico_ani_option_glitter_05,   Id.ico_ani_option_glitter_06,   Id.ico_ani_option_glitter_07,   Id.ico_ani_option_glitter_08,   Id.ico_ani_option_vortex_01,
            Id.ico_ani_option_vortex_02,    Id.ico_ani_option_vortex_03,    Id.ico_ani_option_vortex_04,    Id.ico_ani_option_shred_01,     Id.ico_ani_option_shred_02,     Id.ico_ani_option_shred_03,         Id.ico_ani_option_shred_04, Id.ico_ani_option_switch_01,
            Id.ico_ani_option_switch_02,    Id.ico_ani_option_flip_01,          Id.ico_ani_option_flip_02,      Id.ico_ani_option_gallery_01,   Id.ico_ani_option_gallery_02,   Id.ico_ani_option_cube_01,          Id.ico_ani_option_cube_02,  Id.ico_ani_option_cube_03,
            Id.ico_ani_option_cube_04,      Id.ico_ani_option_doors_01,         Id.ico_ani_option_doors_02,     Id.ico_ani_option_box_01,           Id.ico_ani_option_box_02,       Id.ico_ani_option_box_03,           Id.ico_ani_option_box_04,   Id.ico_ani_option_zoom_01,
            Id.ico_ani_option_zoom_02,      Id.ico_ani_option_pan_01,           Id.ico_ani_option_pan_02,       Id.ico_ani_option_pan_03,           Id.ico_ani_option_pan_04,       Id.ico_ani_option_ferriswheel_01,   Id.ico_ani_option_ferriswheel_02, Id.ico_ani_option_conveyor_01,
            Id.ico_ani_option_conveyor_02,  Id.ico_ani_option_rotate_01,        Id.ico_ani_option_rotate_02,    Id.ico_ani_option_rotate_03,        Id.ico_ani_option_rotate_04,    Id.ico_ani_option_window_01,        Id.ico_ani_option_window_02, Id.ico_ani_option_orbit_01,
            Id.ico_ani_option_orbit_02,     Id.ico_ani_option_orbit_03,         Id.ico_ani_option_orbit_04,     Id.ico_ani_option_flythrough_01,    Id.ico_ani_option_flythrough_02,    Id.ico_ani_option_flythrough_03,    Id.ico_ani_option_flythrough_04, Id.ico_ani_option_fall_01,
            Id.ico_ani_option_fall_02,      Id.ico_ani_option_increased_01,     Id.ico_ani_option_increased_02, Id.ico_ani_option_wind_01,          Id.ico_ani_option_wind_02,      Id.ico_ani_option_peel_01,          Id.ico_ani_option_peel_02,   Id.ico_ani_option_page_01,
            Id.ico_ani_option_page_02,      Id.ico_ani_option_page_03,          Id.ico_ani_option_page_04,      Id.ico_ani_option_airplane_01,      Id.ico_ani_option_airplane_02,  Id.ico_ani_option_origami_01,       Id.ico_ani_option_origami_02};

    /**
     * Label TextViews under each effect thumbnail, plus one title, paired by index with
     * subtleTitleStrings in onLocaleChanged. Both arrays hold 47 entries and must keep the same
     * length and order. Unlike effectThumbIds, the exciting 17–27 labels come before the dynamic
     * labels here.
     */
    static final int[] resetOptionButtons = {Id.ico_slide_subtle_01_txt,    Id.ico_slide_subtle_02_txt,    Id.ico_slide_subtle_03_txt,    Id.ico_slide_subtle_04_txt,    Id.ico_slide_subtle_05_txt,    Id.ico_slide_subtle_06_txt,    Id.ico_slide_subtle_07_txt,    Id.ico_slide_subtle_08_txt,    Id.ico_slide_subtle_09_txt,    Id.ico_slide_subtle_10_txt,    Id.ico_slide_subtle_11_txt,    Id.ico_slide_subtle_12_txt,    Id.ico_slide_exciting_01_txt,  Id.ico_slide_exciting_02_txt,  Id.ico_slide_exciting_03_txt,  Id.ico_slide_exciting_04_txt,
            Id.ico_slide_exciting_05_txt,  Id.ico_slide_exciting_06_txt,  Id.ico_slide_exciting_07_txt,  Id.ico_slide_exciting_08_txt,  Id.ico_slide_exciting_09_txt,  Id.ico_slide_exciting_10_txt,  Id.ico_slide_exciting_11_txt,  Id.ico_slide_exciting_12_txt,  Id.ico_slide_exciting_13_txt,  Id.ico_slide_exciting_14_txt,  Id.ico_slide_exciting_15_txt,  Id.ico_slide_exciting_16_txt,  Id.ico_slide_exciting_17_txt,  Id.ico_slide_exciting_18_txt,  Id.ico_slide_exciting_19_txt,  Id.ico_slide_exciting_20_txt,
            Id.ico_slide_exciting_21_txt,  Id.ico_slide_exciting_22_txt,  Id.ico_slide_exciting_23_txt,  Id.ico_slide_exciting_24_txt,  Id.ico_slide_exciting_25_txt,  Id.ico_slide_exciting_26_txt,  Id.ico_slide_exciting_27_txt,  Id.ico_slide_dynamic_01_txt,   Id.ico_slide_dynamic_02_txt,   Id.ico_slide_dynamic_03_txt,   Id.ico_slide_dynamic_04_txt,   Id.ico_slide_dynamic_05_txt,   Id.ico_slide_dynamic_06_txt,   Id.ico_slide_dynamic_07_txt,   Id.ico_slide_transition_title_txt4 };

    /**
     * Holds the localized string for the resetOptionButtons entry at the same index. The first is
     * the none label shown under subtle_01, which setEffectType treats as NONE, and the last
     * belongs to the extra title text.
     */
    static final int[] subtleTitleStrings = { StringIds.dm_none, StringIds.dm_cut, StringIds.slide_ani_ico_entrance_02, StringIds.slide_show_transition_subtle_txt4, StringIds.slide_ani_ico_entrance_06, StringIds.dm_word_pagelayout_dividing, StringIds.slide_ani_ico_entrance_01, StringIds.slide_ani_ico_entrance_09, StringIds.slide_ani_ico_entrance_07, StringIds.slide_show_transition_subtle_txt10,
            StringIds.slide_show_transition_subtle_txt11, StringIds.slide_show_transition_subtle_txt12, StringIds.slide_show_transition_exciting_txt1, StringIds.slide_show_transition_exciting_txt2, StringIds.slide_show_transition_exciting_txt3, StringIds.slide_show_transition_exciting_txt4,
            StringIds.slide_show_transition_exciting_txt5, StringIds.slide_show_transition_exciting_txt6, StringIds.slide_show_transition_exciting_txt7, StringIds.slide_show_transition_exciting_txt8, StringIds.slide_show_transition_exciting_txt9, StringIds.slide_show_transition_exciting_txt10,
            StringIds.slide_show_transition_exciting_txt11, StringIds.dm_insert_gallery, StringIds.slide_ani_frame_cube, StringIds.slide_show_transition_exciting_txt14, StringIds.dm_box, StringIds.dm_zoom,
            StringIds.slide_show_transition_exciting_txt17, StringIds.slide_show_transition_exciting_txt18, StringIds.slide_show_transition_exciting_txt19, StringIds.slide_show_transition_exciting_txt20, StringIds.slide_show_transition_exciting_txt21, StringIds.slide_show_transition_exciting_txt22,
            StringIds.slide_show_transition_exciting_txt23, StringIds.slide_show_transition_exciting_txt24, StringIds.slide_show_transition_exciting_txt25, StringIds.slide_show_transition_exciting_txt26, StringIds.slide_show_transition_exciting_txt27, StringIds.slide_show_transition_dynamic_txt1,
            StringIds.slide_show_transition_dynamic_txt2, StringIds.slide_show_transition_dynamic_txt3, StringIds.dm_rotate, StringIds.slide_show_transition_dynamic_txt5, StringIds.slide_show_transition_dynamic_txt6, StringIds.slide_show_transition_dynamic_txt7,StringIds.dm_slide_show_timepicker_title};

    /**
     * Timing controls bound in initViews. restoreCheckStates and onChecked keep their checked and
     * enabled states in step with the int fields effectEnabled and advanceTimeEnabled.
     */
    private RadioButton effectCheckBox = null;
    private RadioButton timingCheckBox = null;
    private Button applyAllButton = null;
    private Button timeButton = null;

    // EV
    private EvInterface evInterface = null;

    // subtle
    private ImageButton subtleButton01 = null;
    /**
     * Thumbnail buttons for the subtle tab. subtleButton01, declared just above, is that tab's
     * none choice, because setEffectType maps its id to EffectType.NONE.
     */
    private ImageButton subtleButton02 = null;
    private ImageButton subtleButton03 = null;
    private ImageButton subtleButton04 = null;
    private ImageButton subtleButton05 = null;
    private ImageButton subtleButton06 = null;
    private ImageButton subtleButton07 = null;
    private ImageButton subtleButton08 = null;
    private ImageButton subtleButton09 = null;
    private ImageButton subtleButton10 = null;
    private ImageButton subtleButton11 = null;
    private ImageButton subtleButton12 = null;

    // exciting
    private ImageButton excitingNoneButton = null;
    /**
     * excitingNoneButton, above, and dynamicNoneButton are the other tabs' none choices.
     * clearEffectButtons decides which of the three none buttons to light from the selected tab,
     * and restoreSelection reads that highlight back to pick the tab.
     */
    private ImageButton excitingButton01 = null;
    private ImageButton excitingButton02 = null;
    private ImageButton excitingButton03 = null;
    private ImageButton excitingButton04 = null;
    private ImageButton excitingButton05 = null;
    private ImageButton excitingButton06 = null;
    private ImageButton excitingButton07 = null;
    private ImageButton excitingButton08 = null;
    private ImageButton excitingButton09 = null;
    private ImageButton excitingButton10 = null;
    private ImageButton excitingButton11 = null;
    private ImageButton excitingButton12 = null;
    private ImageButton excitingButton13 = null;
    private ImageButton excitingButton14 = null;
    private ImageButton excitingButton15 = null;
    private ImageButton excitingButton16 = null;
    private ImageButton excitingButton17 = null;
    private ImageButton excitingButton18 = null;
    private ImageButton excitingButton19 = null;
    private ImageButton excitingButton20 = null;
    private ImageButton excitingButton21 = null;
    private ImageButton excitingButton22 = null;
    private ImageButton excitingButton23 = null;
    private ImageButton excitingButton24 = null;
    private ImageButton excitingButton25 = null;
    private ImageButton excitingButton26 = null;
    private ImageButton excitingButton27 = null;

    // dynamic
    private ImageButton dynamicNoneButton = null;
    private ImageButton dynamicButton01 = null;
    private ImageButton dynamicButton02 = null;
    private ImageButton dynamicButton03 = null;
    private ImageButton dynamicButton04 = null;
    private ImageButton dynamicButton05 = null;
    private ImageButton dynamicButton06 = null;
    private ImageButton dynamicButton07 = null;

    /**
     * One field per option button, bound in initViews and reset together by clearOptionButtons.
     * The numeric suffix follows the layout ids, not the OptionType the button stores;
     * setOptionType holds that mapping, and it is not in order.
     */
    private ImageButton optionCutButton01 = null;
    private ImageButton optionCutButton02 = null;
    private ImageButton optionFadeButton01 = null;
    private ImageButton optionFadeButton02 = null;
    private ImageButton optionPushButton01 = null;
    private ImageButton optionPushButton02 = null;
    private ImageButton optionPushButton03 = null;
    private ImageButton optionPushButton04 = null;
    private ImageButton optionWipeButton01 = null;
    private ImageButton optionWipeButton02 = null;
    private ImageButton optionWipeButton03 = null;
    private ImageButton optionWipeButton04 = null;
    private ImageButton optionWipeButton05 = null;
    private ImageButton optionWipeButton06 = null;
    private ImageButton optionWipeButton07 = null;
    private ImageButton optionWipeButton08 = null;
    private ImageButton optionSplitButton01 = null;
    private ImageButton optionSplitButton02 = null;
    private ImageButton optionSplitButton03 = null;
    private ImageButton optionSplitButton04 = null;
    private ImageButton optionRevealButton01 = null;
    private ImageButton optionRevealButton02 = null;
    private ImageButton optionRevealButton03 = null;
    private ImageButton optionRevealButton04 = null;
    private ImageButton optionRandombarButton01 = null;
    private ImageButton optionRandombarButton02 = null;
    private ImageButton optionShapeButton01 = null;
    private ImageButton optionShapeButton02 = null;
    private ImageButton optionShapeButton03 = null;
    private ImageButton optionShapeButton04 = null;
    private ImageButton optionShapeButton05 = null;
    private ImageButton optionUncoverButton01 = null;
    private ImageButton optionUncoverButton02 = null;
    private ImageButton optionUncoverButton03 = null;
    private ImageButton optionUncoverButton04 = null;
    private ImageButton optionUncoverButton05 = null;
    private ImageButton optionUncoverButton06 = null;
    private ImageButton optionUncoverButton07 = null;
    private ImageButton optionUncoverButton08 = null;
    private ImageButton optionCoverButton01 = null;
    private ImageButton optionCoverButton02 = null;
    private ImageButton optionCoverButton03 = null;
    private ImageButton optionCoverButton04 = null;
    private ImageButton optionCoverButton05 = null;
    private ImageButton optionCoverButton06 = null;
    private ImageButton optionCoverButton07 = null;
    private ImageButton optionCoverButton08 = null;
    private ImageButton optionCheckerboardButton01 = null;
    private ImageButton optionCheckerboardButton02 = null;
    private ImageButton optionBlindsButton01 = null;
    private ImageButton optionBlindsButton02 = null;
    private ImageButton optionClockButton01 = null;
    private ImageButton optionClockButton02 = null;
    private ImageButton optionClockButton03 = null;
    private ImageButton optionRippleButton01 = null;
    private ImageButton optionRippleButton02 = null;
    private ImageButton optionRippleButton03 = null;
    private ImageButton optionRippleButton04 = null;
    private ImageButton optionRippleButton05 = null;
    private ImageButton optionGlitterButton01 = null;
    private ImageButton optionGlitterButton02 = null;
    private ImageButton optionGlitterButton03 = null;
    private ImageButton optionGlitterButton04 = null;
    private ImageButton optionGlitterButton05 = null;
    private ImageButton optionGlitterButton06 = null;
    private ImageButton optionGlitterButton07 = null;
    private ImageButton optionGlitterButton08 = null;
    private ImageButton optionVortexButton01 = null;
    private ImageButton optionVortexButton02 = null;
    private ImageButton optionVortexButton03 = null;
    private ImageButton optionVortexButton04 = null;
    private ImageButton optionShredButton01 = null;
    private ImageButton optionShredButton02 = null;
    private ImageButton optionShredButton03 = null;
    private ImageButton optionShredButton04 = null;
    private ImageButton optionSwitchButton01 = null;
    private ImageButton optionSwitchButton02 = null;
    private ImageButton optionFlipButton01 = null;
    private ImageButton optionFlipButton02 = null;
    private ImageButton optionGalleryButton01 = null;
    private ImageButton optionGalleryButton02 = null;
    private ImageButton optionCubeButton01 = null;
    private ImageButton optionCubeButton02 = null;
    private ImageButton optionCubeButton03 = null;
    private ImageButton optionCubeButton04 = null;
    private ImageButton optionDoorsButton01 = null;
    private ImageButton optionDoorsButton02 = null;
    private ImageButton optionBoxButton01 = null;
    private ImageButton optionBoxButton02 = null;
    private ImageButton optionBoxButton03 = null;
    private ImageButton optionBoxButton04 = null;
    private ImageButton optionZoomButton01 = null;
    private ImageButton optionZoomButton02 = null;
    private ImageButton optionPanButton01 = null;
    private ImageButton optionPanButton02 = null;
    private ImageButton optionPanButton03 = null;
    private ImageButton optionPanButton04 = null;
    private ImageButton optionFerriswheelButton01 = null;
    private ImageButton optionFerriswheelButton02 = null;
    private ImageButton optionConveyorButton01 = null;
    private ImageButton optionConveyorButton02 = null;
    private ImageButton optionRotateButton01 = null;
    private ImageButton optionRotateButton02 = null;
    private ImageButton optionRotateButton03 = null;
    private ImageButton optionRotateButton04 = null;
    private ImageButton optionWindowButton01 = null;
    private ImageButton optionWindowButton02 = null;
    private ImageButton optionOrbitButton01 = null;
    private ImageButton optionOrbitButton02 = null;
    private ImageButton optionOrbitButton03 = null;
    private ImageButton optionOrbitButton04 = null;
    private ImageButton optionFlythroughButton01 = null;
    private ImageButton optionFlythroughButton02 = null;
    private ImageButton optionFlythroughButton03 = null;
    private ImageButton optionFlythroughButton04 = null;
    private ImageButton optionFallButton01 = null;
    private ImageButton optionFallButton02 = null;
    private ImageButton optionIncreasedButton01 = null;
    private ImageButton optionIncreasedButton02 = null;
    private ImageButton optionWindButton01 = null;
    private ImageButton optionWindButton02 = null;
    private ImageButton optionPeelButton01 = null;
    private ImageButton optionPeelButton02 = null;
    private ImageButton optionPageButton01 = null;
    private ImageButton optionPageButton02 = null;
    private ImageButton optionPageButton03 = null;
    private ImageButton optionPageButton04 = null;
    private ImageButton optionAirplaneButton01 = null;
    private ImageButton optionAirplaneButton02 = null;
    private ImageButton optionOrigamiButton01 = null;
    private ImageButton optionOrigamiButton02 = null;

    /**
     * Page navigation arrows. initViews hides them, and afterwards updatePageButtons shows or
     * hides them from the engine's current page.
     */
    private ImageButton nextPageButton = null;
    private ImageButton previousPageButton = null;
    /**
     * Page number label. It stays invisible until updatePageNumText first runs, which happens once
     * the renderer reports its size and posts message 6.
     */
    protected TextView pageNumText = null;

    private Button subtleTabButton = null;
    private Button excitingTabButton = null;
    private Button dynamicTabButton = null;

    /**
     * Effect grids of the three tabs. After onTabclck or restoreSelection exactly one of them is
     * VISIBLE.
     */
    private LinearLayout subtleLayout = null;
    private LinearLayout excitingLayout = null;
    private LinearLayout dynamicLayout = null;

    /**
     * Container of all option panels. It is hidden whenever the current effect is SPECIAL or has
     * no panel.
     */
    private LinearLayout transitionOptionLayout = null;

    /**
     * One panel per effect that has direction options. showOptionLayout hides them all and then
     * shows at most one.
     */
    private LinearLayout optionCutLayout = null;
    private LinearLayout optionFadeLayout = null;
    private LinearLayout optionPushLayout = null;
    private LinearLayout optionWipeLayout = null;
    private LinearLayout optionSplitLayout = null;
    private LinearLayout optionRevealLayout = null;
    private LinearLayout optionRandombarLayout = null;
    private LinearLayout optionShapeLayout = null;
    private LinearLayout optionUncoverLayout = null;
    private LinearLayout optionCoverLayout = null;
    private LinearLayout optionCheckerboardLayout = null;
    private LinearLayout optionBlindsLayout = null;
    private LinearLayout optionClockLayout = null;
    private LinearLayout optionRippleLayout = null;
    private LinearLayout optionGlitterLayout = null;
    private LinearLayout optionVortexLayout = null;
    private LinearLayout optionShredLayout = null;
    private LinearLayout optionSwitchLayout = null;
    private LinearLayout optionFlipLayout = null;
    private LinearLayout optionGalleryLayout = null;
    private LinearLayout optionCubeLayout = null;
    private LinearLayout optionDoorsLayout = null;
    private LinearLayout optionBoxLayout = null;
    private LinearLayout optionZoomLayout = null;
    private LinearLayout optionFallLayout = null;
    private LinearLayout optionIncreasedLayout = null;
    private LinearLayout optionWindLayout = null;
    private LinearLayout optionPeelLayout = null;
    private LinearLayout optionPageLayout = null;
    private LinearLayout optionAirplaneLayout = null;
    private LinearLayout optionOrigamiLayout = null;
    private LinearLayout optionPanLayout = null;
    private LinearLayout optionFerriswheelLayout = null;
    private LinearLayout optionConveyorLayout = null;
    private LinearLayout optionRotateLayout = null;
    private LinearLayout optionWindowLayout = null;
    private LinearLayout optionOrbitLayout = null;
    private LinearLayout optionFlythroughLayout= null;


    /**
     * Working copy of the current page's SlideEffectInfo. loadEffectSettings fills these from
     * SlideSettingsManager, and each handler here writes them back with savedOptionPart as 0.
     * effectEnabled and advanceTimeEnabled use 1 for on; restoreCheckStates and onChecked treat
     * any other value as off.
     */
    private int effectType = SlideSettingsManager.EffectType.NONE;
    private int optionType = SlideSettingsManager.OptionType.OPTION_01;
    private int savedOptionPart = 0;
    private int effectEnabled = 0;
    private int advanceTimeEnabled = 0;
    /**
     * Auto-advance delay in milliseconds. updateTimeText shows it as minutes, seconds and
     * hundredths.
     */
    private int advanceTimeMillis = 0;

    /**
     * currentPage counts from 1, and pageClicks keeps it within 1..totalPages; both values start
     * from the engine config in initViews. lastPage starts at -1, so the first fillTileData call
     * always records a page.
     */
    private int currentPage = 0;
    private int totalPages = 0;
    private int lastPage = -1;

    /**
     * showOptionLayout sets this to the first selected child of the visible option panel. onClicks
     * passes it to setOptionType to take that child's option as the new optionType.
     */
    private View selectedOptionView = null;

    protected LinearLayout rootLayout = null;

    /**
     * Stays null until the renderer's first onSizeChanged. That call fills it once from the engine
     * and posts message 6 so the page label appears.
     */
    private Rect slideAreaRect = null;

    /**
     * The two preview surfaces. The GL view plays transitions. The plain surface view sits above
     * it as a media overlay and shows a still bitmap whenever isPreviewVisible is false.
     */
    protected SlideShowSurfaceView slideShowSurfaceView = null;
    protected SlideShowGLSurfaceView slideShowGLSurfaceView = null;

    /**
     * True from onSurfaceReady until the next interim sync in syncSlideShowSurface. It is volatile
     * so that a write made in the surface listener callback is seen by any thread that later reads
     * it.
     */
    private volatile boolean isSlideShowSurfaceSynced = false;
    /**
     * true means the GL preview shows and the bitmap surface is INVISIBLE; false means the bitmap
     * surface covers the preview. Only setPreviewVisible writes it, and it starts true to match
     * the INVISIBLE bitmap surface set in initViews.
     */
    private boolean isPreviewVisible = true;
    /**
     * Becomes true on the renderer's first onSizeChanged. Until then getTile returns null and
     * fillTileData does nothing.
     */
    private boolean isSlideShowRunning = false;
    /**
     * Set once by finishSlideShow. Later calls to finishSlideShow then return at once, and page
     * requests from the renderer are dropped.
     */
    private boolean isFinishing = false;

	private boolean unusedFlag = false;

    private final String tag = "SlideTransitionActivity";

    /**
     * Names for uiHandler cases 1 to 3. The handler and every caller here use the literal numbers
     * instead.
     */
    private final int messageHidePreview = 1;
    private final int messageShowPreview = 2;
    private final int messageShowSurface = 3;

    /**
     * Builds the screen in a fixed order. The content view comes first so findViewById works, then
     * views and listeners, then the page's stored settings, which restoreSelection and
     * restoreCheckStates draw. restoreAdvanceTime runs between them, so a value retained across a
     * configuration change replaces the stored advanceTimeEnabled before the check box is drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutForOrientation();
        initViews();
        loadEffectSettings();
        restoreSelection();
        restoreAdvanceTime();
        restoreCheckStates();
        // If the settings manager loads, it is given a renderer with zero size, page 0, no offset,
        // zoom 1 and redraw on. The real size arrives later through
        // slideShowListener.onSizeChanged, which applies a renderer for currentPage.
        if (SlideSettingsManager.getInstance().load(true)) {
            SlideSettingsManager.RenderParams renderer = SlideSettingsManager.getInstance().createRenderer();
            renderer.width = 0;
            renderer.height = 0;
            renderer.page = 0;
            renderer.offsetX = 0;
            renderer.offsetY = 0;
            renderer.zoom = 1;
            renderer.redraw = true;
            SlideSettingsManager.getInstance().commitRenderer(renderer);
        }
    }

    /**
     * Reapplies every visible string after a language change, then lets the base class finish.
     * Each id in resetOptionButtons must exist in the current layout, because only the description
     * text below is null-checked.
     */
    @Override
    public final void onLocaleChanged(int languageType) {

        // i walks subtleTitleStrings in step with the loop over resetOptionButtons, so label k
        // gets string k. Example: the first label, under subtle_01, gets dm_none.
        int i = 0;
        for (int id : resetOptionButtons) {
            TextView btnText = (TextView) findViewById(id);
            btnText.setText(subtleTitleStrings[i++]);
        }

        // The tab captions and the three timing controls take their strings directly. They are
        // bound in initViews, so onLocaleChanged has to run after it.
        subtleTabButton.setText(StringIds.slide_show_transition_title);
        excitingTabButton.setText(StringIds.slide_show_transition_title2);
        dynamicTabButton.setText(StringIds.slide_show_transition_title3);
        effectCheckBox.setText(StringIds.slide_ani_effect_01);
        timingCheckBox.setText(StringIds.slide_show_transition_effect_timing);
        applyAllButton.setText(StringIds.slide_show_transition_effect_all);

        // This description text is looked up each time and may be absent from the current layout,
        // hence the null check.
        TextView desc = (TextView) findViewById(Id.ico_slide_transition_title_txt);
        if(desc!=null) {
            desc.setText(StringIds.dm_word_pagebackground_outline_applies_to_options);
        }

        super.onLocaleChanged(languageType);
    }

    /**
     * Maps a zero-based effect index to its tab. Indexes up to SUBTLE_12 - 1 give 1 (subtle), the
     * DYNAMIC_01 - 1 to DYNAMIC_07 - 1 range gives 3, and anything else above the subtle range
     * gives 2. That covers both exciting blocks, on either side of the dynamic one.
     */
    private static int categoryOf(int effectIdx) {
        // Everything past the last subtle index is either dynamic or exciting; the dynamic range
        // is checked first because it sits inside the exciting span.
        if (effectIdx > SlideSettingsManager.EffectType.SUBTLE_12 - 1) {
            if (effectIdx >= SlideSettingsManager.EffectType.DYNAMIC_01 - 1 &&
                    effectIdx <= SlideSettingsManager.EffectType.DYNAMIC_07 - 1) {
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Tab handler. It hides all three grids and tab highlights, then shows the tapped tab. The
     * option panel stays visible only if the current effect belongs to that tab, as judged by
     * categoryOf. Switching to another tab therefore hides the options without changing the
     * selected effect.
     */
    public void onTabclck(View v) {
        subtleLayout.setVisibility(View.GONE);
        excitingLayout.setVisibility(View.GONE);
        dynamicLayout.setVisibility(View.GONE);
        subtleTabButton.setSelected(false);
        excitingTabButton.setSelected(false);
        dynamicTabButton.setSelected(false);
        int viewId = v.getId();
        if (viewId == Id.slide_transition_subtle) {
            // categoryOf takes a zero-based index, hence effectType - 1.
            if (categoryOf(effectType - 1) != 1) {
                transitionOptionLayout.setVisibility(View.GONE);
            } else {
                showOptionLayout();
            }
            subtleLayout.setVisibility(View.VISIBLE);
            subtleTabButton.setSelected(true);
        } else if (viewId == Id.slide_transition_exciting) {
            if (categoryOf(effectType - 1) != 2) {
                transitionOptionLayout.setVisibility(View.GONE);
            } else {
                showOptionLayout();
            }
            excitingLayout.setVisibility(View.VISIBLE);
            excitingTabButton.setSelected(true);
        } else if (viewId == Id.slide_transition_dynamic) {
            if (categoryOf(effectType - 1) != 3) {
                transitionOptionLayout.setVisibility(View.GONE);
            } else {
                showOptionLayout();
            }
            dynamicLayout.setVisibility(View.VISIBLE);
            dynamicTabButton.setSelected(true);
        }
    }

    /**
     * Handles a tap on an effect thumbnail. A running preview is stopped first, so the bitmap
     * surface covers the GL view while settings change. The tapped id becomes effectType and the
     * highlights are rebuilt. Each option panel's first child is preselected, and that default
     * becomes optionType before the page's settings are saved and the preview is refreshed.
     */
    public void onClicks(View v) {
        if (slideShowGLSurfaceView.getVisibility() == View.VISIBLE && isPreviewVisible) {
            SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
            setPreviewVisible(false);
        }

        setEffectType(v);

        // clearEffectButtons also re-highlights the button for the new effectType.
        // clearOptionButtons drops the previous option, so the preselection that follows is the
        // only one.
        clearEffectButtons();
        clearOptionButtons();

        // Marks child 0 of every option panel as selected, which makes the first option of each
        // effect its default.
        for (int id : effectLayoutIds) {
            ((LinearLayout) findViewById(id)).getChildAt(0).setSelected(true);
        }

        // Shows the panel for the new effect and records its selected child, the default just set,
        // in selectedOptionView.
        showOptionLayout();

        // Example: choosing the wipe thumbnail shows the wipe panel, whose first child is wipe_01,
        // so optionType becomes OPTION_04. All option highlights are then cleared again, and the
        // tapped effect button is marked selected.
        if (selectedOptionView != null) {
            setOptionType(selectedOptionView);
            clearOptionButtons();
            ((ImageButton) findViewById(v.getId())).setSelected(true);
        }

        // Copies every working field into the page's entry, resets savedOptionPart to 0 and writes
        // the entry back. It then reloads, so fields and storage agree before commitSlideChange
        // redraws.
        SlideSettingsManager.SlideEffectInfo effectInfo = SlideSettingsManager.getInstance().getEffectInfo(currentPage);
        effectInfo.effectType = effectType;
        effectInfo.optionType = optionType;
        effectInfo.effectEnabled = effectEnabled;
        effectInfo.savedOptionPart = 0;
        effectInfo.advanceTimeMillis = advanceTimeMillis;
        effectInfo.advanceTimeEnabled = advanceTimeEnabled;
        SlideSettingsManager.getInstance().setEffectInfo(currentPage, effectInfo);
        loadEffectSettings();
        commitSlideChange();
    }

    /**
     * Maps an effect thumbnail id to an EffectType constant. The none buttons of all three tabs
     * (subtle_01, exciting_none, dynamic_none) share NONE. Any id not listed ends in SPECIAL.
     */
    public void setEffectType(View v) {
        int id = v.getId();
        if (id == Id.ico_slide_subtle_01 ||
                id == Id.ico_slide_exciting_none ||
                id == Id.ico_slide_dynamic_none) {
            this.effectType = SlideSettingsManager.EffectType.NONE;
            return;
        }
        // From here each thumbnail maps to the constant with the same group and number, e.g.
        // subtle_02 to SUBTLE_02.
        if (id == Id.ico_slide_subtle_02) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_02;
            return;
        }
        if (id == Id.ico_slide_subtle_03) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_03;
            return;
        }
        if (id == Id.ico_slide_subtle_04) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_04;
            return;
        }
        if (id == Id.ico_slide_subtle_05) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_05;
            return;
        }
        if (id == Id.ico_slide_subtle_06) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_06;
            return;
        }
        if (id == Id.ico_slide_subtle_07) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_07;
            return;
        }
        if (id == Id.ico_slide_subtle_08) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_08;
            return;
        }
        if (id == Id.ico_slide_subtle_09) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_09;
            return;
        }
        if (id == Id.ico_slide_subtle_10) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_10;
            return;
        }
        if (id == Id.ico_slide_subtle_11) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_11;
            return;
        }
        if (id == Id.ico_slide_subtle_12) {
            this.effectType = SlideSettingsManager.EffectType.SUBTLE_12;
            return;
        }
        // The exciting ids map in number order, 01 to 27, regardless of where exciting 17–27 sit
        // in effectThumbIds.
        if (id == Id.ico_slide_exciting_01) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_01;
            return;
        }
        if (id == Id.ico_slide_exciting_02) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_02;
            return;
        }
        if (id == Id.ico_slide_exciting_03) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_03;
            return;
        }
        if (id == Id.ico_slide_exciting_04) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_04;
            return;
        }
        if (id == Id.ico_slide_exciting_05) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_05;
            return;
        }
        if (id == Id.ico_slide_exciting_06) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_06;
            return;
        }
        if (id == Id.ico_slide_exciting_07) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_07;
            return;
        }
        if (id == Id.ico_slide_exciting_08) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_08;
            return;
        }
        if (id == Id.ico_slide_exciting_09) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_09;
            return;
        }
        if (id == Id.ico_slide_exciting_10) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_10;
            return;
        }
        if (id == Id.ico_slide_exciting_11) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_11;
            return;
        }
        if (id == Id.ico_slide_exciting_12) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_12;
            return;
        }
        if (id == Id.ico_slide_exciting_13) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_13;
            return;
        }
        if (id == Id.ico_slide_exciting_14) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_14;
            return;
        }
        if (id == Id.ico_slide_exciting_15) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_15;
            return;
        }
        if (id == Id.ico_slide_exciting_16) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_16;
            return;
        }
        if (id == Id.ico_slide_exciting_17) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_17;
            return;
        }
        if (id == Id.ico_slide_exciting_18) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_18;
            return;
        }
        if (id == Id.ico_slide_exciting_19) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_19;
            return;
        }
        if (id == Id.ico_slide_exciting_20) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_20;
            return;
        }
        if (id == Id.ico_slide_exciting_21) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_21;
            return;
        }
        if (id == Id.ico_slide_exciting_22) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_22;
            return;
        }
        if (id == Id.ico_slide_exciting_23) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_23;
            return;
        }
        if (id == Id.ico_slide_exciting_24) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_24;
            return;
        }
        if (id == Id.ico_slide_exciting_25) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_25;
            return;
        }
        if (id == Id.ico_slide_exciting_26) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_26;
            return;
        }
        if (id == Id.ico_slide_exciting_27) {
            this.effectType = SlideSettingsManager.EffectType.EXCITING_27;
            return;
        }
        // The dynamic ids map to DYNAMIC_01 to DYNAMIC_07, which categoryOf and restoreSelection
        // treat as the third tab.
        if (id == Id.ico_slide_dynamic_01) {
            this.effectType = SlideSettingsManager.EffectType.DYNAMIC_01;
            return;
        }
        if (id == Id.ico_slide_dynamic_02) {
            this.effectType = SlideSettingsManager.EffectType.DYNAMIC_02;
            return;
        }
        if (id == Id.ico_slide_dynamic_03) {
            this.effectType = SlideSettingsManager.EffectType.DYNAMIC_03;
            return;
        }
        if (id == Id.ico_slide_dynamic_04) {
            this.effectType = SlideSettingsManager.EffectType.DYNAMIC_04;
            return;
        }
        if (id == Id.ico_slide_dynamic_05) {
            this.effectType = SlideSettingsManager.EffectType.DYNAMIC_05;
            return;
        }
        if (id == Id.ico_slide_dynamic_06) {
            this.effectType = SlideSettingsManager.EffectType.DYNAMIC_06;
            return;
        }
        if (id == Id.ico_slide_dynamic_07) {
            this.effectType = SlideSettingsManager.EffectType.DYNAMIC_07;
            return;
        }
        // Fallback for ids not matched above. SPECIAL makes showOptionLayout hide the option panel
        // and makes restoreSelection open the subtle tab.
        this.effectType = SlideSettingsManager.EffectType.SPECIAL;
    }

    /**
     * Unselects every effect thumbnail, then re-selects the one for effectType. For NONE, the none
     * button of whichever tab is selected lights up, or subtle's if no tab is selected, because
     * the three none buttons share one value. SPECIAL leaves nothing selected.
     */
    private void clearEffectButtons() {
        subtleButton01.setSelected(false);    // subtle
        subtleButton02.setSelected(false);
        subtleButton03.setSelected(false);
        subtleButton04.setSelected(false);
        subtleButton05.setSelected(false);
        subtleButton06.setSelected(false);
        subtleButton07.setSelected(false);
        subtleButton08.setSelected(false);
        subtleButton09.setSelected(false);
        subtleButton10.setSelected(false);
        subtleButton11.setSelected(false);
        subtleButton12.setSelected(false);

        excitingNoneButton.setSelected(false);    // exciting
        excitingButton01.setSelected(false);
        excitingButton02.setSelected(false);
        excitingButton03.setSelected(false);
        excitingButton04.setSelected(false);
        excitingButton05.setSelected(false);
        excitingButton06.setSelected(false);
        excitingButton07.setSelected(false);
        excitingButton08.setSelected(false);
        excitingButton09.setSelected(false);
        excitingButton10.setSelected(false);
        excitingButton11.setSelected(false);
        excitingButton12.setSelected(false);
        excitingButton13.setSelected(false);
        excitingButton14.setSelected(false);
        excitingButton15.setSelected(false);
        excitingButton16.setSelected(false);
        excitingButton17.setSelected(false);
        excitingButton18.setSelected(false);
        excitingButton19.setSelected(false);
        excitingButton20.setSelected(false);
        excitingButton21.setSelected(false);
        excitingButton22.setSelected(false);
        excitingButton23.setSelected(false);
        excitingButton24.setSelected(false);
        excitingButton25.setSelected(false);
        excitingButton26.setSelected(false);
        excitingButton27.setSelected(false);

        dynamicNoneButton.setSelected(false);    // dynamic
        dynamicButton01.setSelected(false);
        dynamicButton02.setSelected(false);
        dynamicButton03.setSelected(false);
        dynamicButton04.setSelected(false);
        dynamicButton05.setSelected(false);
        dynamicButton06.setSelected(false);
        dynamicButton07.setSelected(false);

        if (effectType == SlideSettingsManager.EffectType.NONE) {
            if (subtleTabButton.isSelected()) {
                subtleButton01.setSelected(true);
            } else if (excitingTabButton.isSelected()) {
                excitingNoneButton.setSelected(true);
            } else if (dynamicTabButton.isSelected()) {
                dynamicNoneButton.setSelected(true);
            } else {
                subtleButton01.setSelected(true);
            }
        } else if (effectType != SlideSettingsManager.EffectType.SPECIAL) {
            // Only the upper end of effectThumbIds is checked. With 46 entries, effectType 46
            // reaches index 45 (exciting_27), and 47 or more selects nothing. Focus then moves to
            // the chosen thumbnail.
            if (effectThumbIds.length > effectType - 1) {
                ImageButton thumbButton = (ImageButton) findViewById(effectThumbIds[effectType - 1]);
                thumbButton.setSelected(true);
                thumbButton.requestFocus();
            }
        }
    }

    /**
     * Maps an option button id to an OptionType. Values are shared between effects and only mean
     * something together with effectType; OPTION_04, for example, is push_03, wipe_01, uncover_01,
     * cover_01 and more. Unknown ids leave optionType unchanged.
     */
    public void setOptionType(View v) {
        int id = v.getId();
        if (id == Id.ico_ani_option_cut_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_01;
        } else if (id == Id.ico_ani_option_cut_02) {
            // cut_02 stores OPTION_03, not OPTION_02. selectOptionButton maps it back through
            // modeOrdinals, so the two mappings must change together.
            optionType = SlideSettingsManager.OptionType.OPTION_03;
        } else if (id == Id.ico_ani_option_fade_01) {
            // Fade's two buttons store OPTION_02 and OPTION_03, the reverse of what their numbers
            // suggest; selectOptionButton's fade case mirrors this.
            optionType = SlideSettingsManager.OptionType.OPTION_02;
        } else if (id == Id.ico_ani_option_fade_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_03;
        } else if (id == Id.ico_ani_option_push_01) {
            // Push runs 07, 06, 04, 05 across its four buttons. The same four values reappear, in
            // other orders, for wipe, uncover, cover, vortex, cube, box, pan, rotate and orbit.
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_push_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_push_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_push_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_wipe_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_wipe_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_wipe_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_wipe_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_wipe_05) {
            optionType = SlideSettingsManager.OptionType.OPTION_08;
        } else if (id == Id.ico_ani_option_wipe_06) {
            // wipe_06 takes OPTION_11 while wipe_07 and wipe_08 take 09 and 10. Uncover and cover
            // copy this exact pattern.
            optionType = SlideSettingsManager.OptionType.OPTION_11;
        } else if (id == Id.ico_ani_option_wipe_07) {
            optionType = SlideSettingsManager.OptionType.OPTION_09;
        } else if (id == Id.ico_ani_option_wipe_08) {
            optionType = SlideSettingsManager.OptionType.OPTION_10;
        } else if (id == Id.ico_ani_option_spilt_01) {
            // Split uses OPTION_29 to OPTION_32, with split_04 taking the lowest value.
            optionType = SlideSettingsManager.OptionType.OPTION_30;
        } else if (id == Id.ico_ani_option_spilt_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_31;
        } else if (id == Id.ico_ani_option_spilt_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_32;
        } else if (id == Id.ico_ani_option_spilt_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_29;
        } else if (id == Id.ico_ani_option_reveal_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_15;
        } else if (id == Id.ico_ani_option_reveal_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_16;
        } else if (id == Id.ico_ani_option_reveal_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_17;
        } else if (id == Id.ico_ani_option_reveal_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_18;
        } else if (id == Id.ico_ani_option_randombar_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_27;
        } else if (id == Id.ico_ani_option_randombar_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_28;
        } else if (id == Id.ico_ani_option_shape_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_41;
        } else if (id == Id.ico_ani_option_shape_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_42;
        } else if (id == Id.ico_ani_option_shape_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_43;
        } else if (id == Id.ico_ani_option_shape_04) {
            // shape_04 and shape_05 reuse OPTION_37 and OPTION_38, the same values as zoom_01/02
            // and flythrough_01/02.
            optionType = SlideSettingsManager.OptionType.OPTION_37;
        } else if (id == Id.ico_ani_option_shape_05) {
            optionType = SlideSettingsManager.OptionType.OPTION_38;
        } else if (id == Id.ico_ani_option_uncover_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_uncover_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_uncover_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_uncover_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_uncover_05) {
            optionType = SlideSettingsManager.OptionType.OPTION_08;
        } else if (id == Id.ico_ani_option_uncover_06) {
            optionType = SlideSettingsManager.OptionType.OPTION_11;
        } else if (id == Id.ico_ani_option_uncover_07) {
            optionType = SlideSettingsManager.OptionType.OPTION_09;
        } else if (id == Id.ico_ani_option_uncover_08) {
            optionType = SlideSettingsManager.OptionType.OPTION_10;
        } else if (id == Id.ico_ani_option_cover_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_cover_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_cover_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_cover_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_cover_05) {
            optionType = SlideSettingsManager.OptionType.OPTION_08;
        } else if (id == Id.ico_ani_option_cover_06) {
            optionType = SlideSettingsManager.OptionType.OPTION_11;
        } else if (id == Id.ico_ani_option_cover_07) {
            optionType = SlideSettingsManager.OptionType.OPTION_09;
        } else if (id == Id.ico_ani_option_cover_08) {
            optionType = SlideSettingsManager.OptionType.OPTION_10;
        } else if (id == Id.ico_ani_option_checkerboard_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_checkerboard_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_blinds_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_27;
        } else if (id == Id.ico_ani_option_blinds_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_28;
        } else if (id == Id.ico_ani_option_clock_01) {
            // Clock uses OPTION_44 to OPTION_46, values no other effect here stores.
            optionType = SlideSettingsManager.OptionType.OPTION_44;
        } else if (id == Id.ico_ani_option_clock_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_45;
        } else if (id == Id.ico_ani_option_clock_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_46;
        } else if (id == Id.ico_ani_option_ripple_01) {
            // ripple_01 is the only button storing OPTION_12; ripple_02 to ripple_05 reuse the
            // wipe values 10, 11, 08 and 09.
            optionType = SlideSettingsManager.OptionType.OPTION_12;
        } else if (id == Id.ico_ani_option_ripple_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_10;
        } else if (id == Id.ico_ani_option_ripple_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_11;
        } else if (id == Id.ico_ani_option_ripple_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_08;
        } else if (id == Id.ico_ani_option_ripple_05) {
            optionType = SlideSettingsManager.OptionType.OPTION_09;
        } else if (id == Id.ico_ani_option_glitter_01) {
            // Glitter's eight buttons use OPTION_19 to OPTION_26 in a mixed order;
            // selectOptionButton's glitter case expects ordinals 31 to 38 in button order.
            optionType = SlideSettingsManager.OptionType.OPTION_22;
        } else if (id == Id.ico_ani_option_glitter_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_20;
        } else if (id == Id.ico_ani_option_glitter_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_19;
        } else if (id == Id.ico_ani_option_glitter_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_21;
        } else if (id == Id.ico_ani_option_glitter_05) {
            optionType = SlideSettingsManager.OptionType.OPTION_26;
        } else if (id == Id.ico_ani_option_glitter_06) {
            optionType = SlideSettingsManager.OptionType.OPTION_24;
        } else if (id == Id.ico_ani_option_glitter_07) {
            optionType = SlideSettingsManager.OptionType.OPTION_23;
        } else if (id == Id.ico_ani_option_glitter_08) {
            optionType = SlideSettingsManager.OptionType.OPTION_25;
        } else if (id == Id.ico_ani_option_vortex_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_vortex_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_vortex_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_vortex_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_shred_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_33;
        } else if (id == Id.ico_ani_option_shred_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_34;
        } else if (id == Id.ico_ani_option_shred_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_35;
        } else if (id == Id.ico_ani_option_shred_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_36;
        } else if (id == Id.ico_ani_option_switch_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_switch_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        } else if (id == Id.ico_ani_option_flip_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_flip_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        } else if (id == Id.ico_ani_option_gallery_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_gallery_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_cube_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_cube_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_cube_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_cube_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_doors_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_27;
        } else if (id == Id.ico_ani_option_doors_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_28;
        } else if (id == Id.ico_ani_option_box_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_box_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_box_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_box_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_zoom_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_37;
        } else if (id == Id.ico_ani_option_zoom_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_38;
        } else if (id == Id.ico_ani_option_pan_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_pan_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_pan_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_pan_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_ferriswheel_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_ferriswheel_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_conveyor_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_conveyor_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_rotate_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_rotate_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_rotate_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_rotate_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else if (id == Id.ico_ani_option_window_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_27;
        } else if (id == Id.ico_ani_option_window_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_28;
        } else if (id == Id.ico_ani_option_orbit_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_04;
        } else if (id == Id.ico_ani_option_orbit_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_07;
        } else if (id == Id.ico_ani_option_orbit_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_06;
        } else if (id == Id.ico_ani_option_orbit_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_05;
        } else  if (id == Id.ico_ani_option_flythrough_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_37;
        } else  if (id == Id.ico_ani_option_flythrough_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_38;
        } else  if (id == Id.ico_ani_option_flythrough_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_39;
        } else  if (id == Id.ico_ani_option_flythrough_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_40;
        } else if (id == Id.ico_ani_option_fall_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_fall_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        } else if (id == Id.ico_ani_option_increased_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_increased_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        } else if (id == Id.ico_ani_option_wind_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_wind_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        } else if (id == Id.ico_ani_option_peel_01) {
            // Peel is the only effect in the OPTION_13/OPTION_14 family whose first button stores
            // OPTION_14. selectOptionButton mirrors this by mapping ordinal 44 to peel_01.
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        } else if (id == Id.ico_ani_option_peel_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_page_01) {
            // Page uses OPTION_47 to OPTION_50 in button order, and selectOptionButton compares
            // ordinals 47 to 50 in the same order.
            optionType = SlideSettingsManager.OptionType.OPTION_47;
        } else if (id == Id.ico_ani_option_page_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_48;
        } else if (id == Id.ico_ani_option_page_03) {
            optionType = SlideSettingsManager.OptionType.OPTION_49;
        } else if (id == Id.ico_ani_option_page_04) {
            optionType = SlideSettingsManager.OptionType.OPTION_50;
        } else if (id == Id.ico_ani_option_airplane_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_airplane_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        } else if (id == Id.ico_ani_option_origami_01) {
            optionType = SlideSettingsManager.OptionType.OPTION_13;
        } else if (id == Id.ico_ani_option_origami_02) {
            optionType = SlideSettingsManager.OptionType.OPTION_14;
        }
    }

    /**
     * Unselects every option button in every panel. Callers then select exactly one: either the
     * tapped button or the one selectOptionButton derives from the stored settings.
     */
    private void clearOptionButtons() {
        optionCutButton01.setSelected(false);
        optionCutButton02.setSelected(false);
        optionFadeButton01.setSelected(false);
        optionFadeButton02.setSelected(false);
        optionPushButton01.setSelected(false);
        optionPushButton02.setSelected(false);
        optionPushButton03.setSelected(false);
        optionPushButton04.setSelected(false);
        optionWipeButton01.setSelected(false);
        optionWipeButton02.setSelected(false);
        optionWipeButton03.setSelected(false);
        optionWipeButton04.setSelected(false);
        optionWipeButton05.setSelected(false);
        optionWipeButton06.setSelected(false);
        optionWipeButton07.setSelected(false);
        optionWipeButton08.setSelected(false);
        optionSplitButton01.setSelected(false);
        optionSplitButton02.setSelected(false);
        optionSplitButton03.setSelected(false);
        optionSplitButton04.setSelected(false);
        optionRevealButton01.setSelected(false);
        optionRevealButton02.setSelected(false);
        optionRevealButton03.setSelected(false);
        optionRevealButton04.setSelected(false);
        optionRandombarButton01.setSelected(false);
        optionRandombarButton02.setSelected(false);
        optionShapeButton01.setSelected(false);
        optionShapeButton02.setSelected(false);
        optionShapeButton03.setSelected(false);
        optionShapeButton04.setSelected(false);
        optionShapeButton05.setSelected(false);
        optionUncoverButton01.setSelected(false);
        optionUncoverButton02.setSelected(false);
        optionUncoverButton03.setSelected(false);
        optionUncoverButton04.setSelected(false);
        optionUncoverButton05.setSelected(false);
        optionUncoverButton06.setSelected(false);
        optionUncoverButton07.setSelected(false);
        optionUncoverButton08.setSelected(false);
        optionCoverButton01.setSelected(false);
        optionCoverButton02.setSelected(false);
        optionCoverButton03.setSelected(false);
        optionCoverButton04.setSelected(false);
        optionCoverButton05.setSelected(false);
        optionCoverButton06.setSelected(false);
        optionCoverButton07.setSelected(false);
        optionCoverButton08.setSelected(false);
        optionCheckerboardButton01.setSelected(false);
        optionCheckerboardButton02.setSelected(false);
        optionBlindsButton01.setSelected(false);
        optionBlindsButton02.setSelected(false);
        optionClockButton01.setSelected(false);
        optionClockButton02.setSelected(false);
        optionClockButton03.setSelected(false);
        optionRippleButton01.setSelected(false);
        optionRippleButton02.setSelected(false);
        optionRippleButton03.setSelected(false);
        optionRippleButton04.setSelected(false);
        optionRippleButton05.setSelected(false);
        optionGlitterButton01.setSelected(false);
        optionGlitterButton02.setSelected(false);
        optionGlitterButton03.setSelected(false);
        optionGlitterButton04.setSelected(false);
        optionGlitterButton05.setSelected(false);
        optionGlitterButton06.setSelected(false);
        optionGlitterButton07.setSelected(false);
        optionGlitterButton08.setSelected(false);
        optionVortexButton01.setSelected(false);
        optionVortexButton02.setSelected(false);
        optionVortexButton03.setSelected(false);
        optionVortexButton04.setSelected(false);
        optionShredButton01.setSelected(false);
        optionShredButton02.setSelected(false);
        optionShredButton03.setSelected(false);
        optionShredButton04.setSelected(false);
        optionSwitchButton01.setSelected(false);
        optionSwitchButton02.setSelected(false);
        optionFlipButton01.setSelected(false);
        optionFlipButton02.setSelected(false);
        optionGalleryButton01.setSelected(false);
        optionGalleryButton02.setSelected(false);
        optionCubeButton01.setSelected(false);
        optionCubeButton02.setSelected(false);
        optionCubeButton03.setSelected(false);
        optionCubeButton04.setSelected(false);
        optionDoorsButton01.setSelected(false);
        optionDoorsButton02.setSelected(false);
        optionBoxButton01.setSelected(false);
        optionBoxButton02.setSelected(false);
        optionBoxButton03.setSelected(false);
        optionBoxButton04.setSelected(false);
        optionZoomButton01.setSelected(false);
        optionZoomButton02.setSelected(false);
        optionPanButton01.setSelected(false);
        optionPanButton02.setSelected(false);
        optionPanButton03.setSelected(false);
        optionPanButton04.setSelected(false);
        optionFerriswheelButton01.setSelected(false);
        optionFerriswheelButton02.setSelected(false);
        optionConveyorButton01.setSelected(false);
        optionConveyorButton02.setSelected(false);
        optionRotateButton01.setSelected(false);
        optionRotateButton02.setSelected(false);
        optionRotateButton03.setSelected(false);
        optionRotateButton04.setSelected(false);
        optionWindowButton01.setSelected(false);
        optionWindowButton02.setSelected(false);
        optionOrbitButton01.setSelected(false);
        optionOrbitButton02.setSelected(false);
        optionOrbitButton03.setSelected(false);
        optionOrbitButton04.setSelected(false);
        optionFlythroughButton01.setSelected(false);
        optionFlythroughButton02.setSelected(false);
        optionFlythroughButton03.setSelected(false);
        optionFlythroughButton04.setSelected(false);
        optionFallButton01.setSelected(false);
        optionFallButton02.setSelected(false);
        optionIncreasedButton01.setSelected(false);
        optionIncreasedButton02.setSelected(false);
        optionWindButton01.setSelected(false);
        optionWindButton02.setSelected(false);
        optionPeelButton01.setSelected(false);
        optionPeelButton02.setSelected(false);
        optionPageButton01.setSelected(false);
        optionPageButton02.setSelected(false);
        optionPageButton03.setSelected(false);
        optionPageButton04.setSelected(false);
        optionAirplaneButton01.setSelected(false);
        optionAirplaneButton02.setSelected(false);
        optionOrigamiButton01.setSelected(false);
        optionOrigamiButton02.setSelected(false);
    }

    /**
     * Moves currentPage by one within 1..totalPages. A tap at either end leaves the page unchanged
     * but still refreshes the arrows and commits. Example: with totalPages 3 and currentPage 3,
     * next keeps 3.
     */
    public void pageClicks(View v) {
        int id = v.getId();
        if (id == Id.slide_previous_btn) {
            // Pages count from 1, so 1 is the floor for the previous arrow.
            if (currentPage != 1) {
                currentPage--;
            }
        } else if (id == Id.slide_next_btn) {
            if (currentPage != totalPages) {
                currentPage++;
            }
        }

        // Arrow visibility is computed from the engine's page number, not from the currentPage
        // just changed.
        updatePageButtons();
        commitSlideChange();
    }

    /**
     * Hides the previous arrow on page 1 and the next arrow on the last page, touching a view only
     * when its visibility actually changes. With a single page, both arrows are GONE.
     */
    private void updatePageButtons() {
        int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;
        int isFirstPager = nCurPage == 1 ? View.GONE : View.VISIBLE;
        int isLastPager = nCurPage == totalPages ? View.GONE : View.VISIBLE;
        if (nextPageButton.getVisibility() != isLastPager) {
            nextPageButton.setVisibility(isLastPager);
        }
        if (previousPageButton.getVisibility() != isFirstPager) {
            previousPageButton.setVisibility(isFirstPager);
        }
    }

    /**
     * Pushes the page change to the preview. It runs a non-interim GL sync if one is allowed and
     * notifies the settings manager of currentPage. It then posts message 7 (label text) and
     * message 5 (reload settings, rebuild highlights, prepare the GL slide, update the label),
     * which the handler runs in that order.
     */
    private void commitSlideChange() {
        syncSlideShowSurface(false);
        SlideSettingsManager.getInstance().notifyPage(5, currentPage, false);
        uiHandler.sendEmptyMessage(7);
        uiHandler.sendEmptyMessage(5);
    }

    /**
     * Does nothing until onSurfaceReady has set isSlideShowSurfaceSynced. An interim sync, from
     * onPageRequested, clears the flag, so only one runs per surface-ready. A non-interim sync,
     * from commitSlideChange, leaves the flag set and can repeat.
     */
    private void syncSlideShowSurface(boolean interim) {
        DebugGuards.guardSave();
        if (!isSlideShowSurfaceSynced) {
            return;
        }
        evInterface.ISetPPTSlideGLSync(interim);
        if (interim) {
            isSlideShowSurfaceSynced = false;
        }
    }

    /**
     * Handles a tap on an option button. It stops a running preview and stores the tapped option
     * with effectType unchanged. It then highlights only that button, saves the page's settings
     * and refreshes the preview, following the same steps as onClicks.
     */
    public void OptionClicks(View v) {
        if (slideShowGLSurfaceView.getVisibility() == View.VISIBLE && isPreviewVisible) {
            SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
            setPreviewVisible(false);
        }
        setOptionType(v);

        clearOptionButtons();
        ((ImageButton) findViewById(v.getId())).setSelected(true);

        SlideSettingsManager.SlideEffectInfo effectInfo = SlideSettingsManager.getInstance().getEffectInfo(currentPage);
        effectInfo.effectType = effectType;
        effectInfo.optionType = optionType;
        effectInfo.effectEnabled = effectEnabled;
        effectInfo.savedOptionPart = 0;
        effectInfo.advanceTimeMillis = advanceTimeMillis;
        effectInfo.advanceTimeEnabled = advanceTimeEnabled;
        SlideSettingsManager.getInstance().setEffectInfo(currentPage, effectInfo);
        loadEffectSettings();
        commitSlideChange();
    }

    /**
     * Rebuilds the tab, effect and option highlights from the loaded fields. The tab must be
     * chosen first, because clearEffectButtons reads the selected tab when the effect is NONE. The
     * option panel is shown next, and selectOptionButton then highlights the stored option.
     */
    public final void restoreSelection() {
        subtleLayout.setVisibility(View.GONE);
        excitingLayout.setVisibility(View.GONE);
        dynamicLayout.setVisibility(View.GONE);
        subtleTabButton.setSelected(false);
        excitingTabButton.setSelected(false);
        dynamicTabButton.setSelected(false);

        // For NONE, the tab comes from whichever none button the last clearEffectButtons lit, so a
        // none chosen on the dynamic tab reopens on that tab. With no none button lit, subtle is
        // used.
        if (effectType == SlideSettingsManager.EffectType.NONE) {
            if (subtleButton01.isSelected()) {
                subtleLayout.setVisibility(View.VISIBLE);
                subtleTabButton.setSelected(true);
            } else if (excitingNoneButton.isSelected()) {
                excitingLayout.setVisibility(View.VISIBLE);
                excitingTabButton.setSelected(true);
            } else if (dynamicNoneButton.isSelected()) {
                dynamicLayout.setVisibility(View.VISIBLE);
                dynamicTabButton.setSelected(true);
            } else {
                subtleLayout.setVisibility(View.VISIBLE);
                subtleTabButton.setSelected(true);
            }
        } else if (effectType - 1 <= SlideSettingsManager.EffectType.SUBTLE_12 - 1 ) {
            // Reached when effectType - 1 <= SUBTLE_12 - 1, that is effectType <= SUBTLE_12.
            subtleLayout.setVisibility(View.VISIBLE);
            subtleTabButton.setSelected(true);
        } else if (effectType == SlideSettingsManager.EffectType.SPECIAL) {
            subtleLayout.setVisibility(View.VISIBLE);
            subtleTabButton.setSelected(true);
        } else if (effectType - 1 <= SlideSettingsManager.EffectType.EXCITING_16 - 1
                || (effectType - 1 >= SlideSettingsManager.EffectType.EXCITING_17 - 1
                    && effectType - 1 <= SlideSettingsManager.EffectType.EXCITING_27 - 1)) {
            // The exciting test covers both exciting blocks, up to EXCITING_16 and
            // EXCITING_17..EXCITING_27. Whatever is left, the dynamic block between them, opens
            // the dynamic tab.
            excitingLayout.setVisibility(View.VISIBLE);
            excitingTabButton.setSelected(true);
        } else {
            dynamicLayout.setVisibility(View.VISIBLE);
            dynamicTabButton.setSelected(true);
        }

        clearEffectButtons();
        // Preselects the first option of each panel so that showOptionLayout records one in
        // selectedOptionView. clearOptionButtons then removes these highlights before
        // selectOptionButton sets the stored one.
        for (int id : effectLayoutIds) {
            ((LinearLayout) findViewById(id)).getChildAt(0).setSelected(true);
        }

        showOptionLayout();
        clearOptionButtons();
        selectOptionButton();
    }

    /**
     * Shows the option container, hides all panels, then reveals the panel for effectType, found
     * through its thumbnail id in effectThumbIds. It records that panel's first selected child in
     * selectedOptionView. SPECIAL, out-of-range types and thumbnails without a branch here
     * (subtle_01, subtle_12, exciting_01, exciting_06, exciting_19 and exciting_21 to 23) hide the
     * container instead.
     */
    private void showOptionLayout() {
        transitionOptionLayout.setVisibility(View.VISIBLE);

        // Every panel is hidden first, so the previously shown panel cannot stay visible next to
        // the new one.
        optionCutLayout.setVisibility(View.GONE);
        optionFadeLayout.setVisibility(View.GONE);
        optionPushLayout.setVisibility(View.GONE);
        optionWipeLayout.setVisibility(View.GONE);
        optionSplitLayout.setVisibility(View.GONE);
        optionRevealLayout.setVisibility(View.GONE);
        optionRandombarLayout.setVisibility(View.GONE);
        optionShapeLayout.setVisibility(View.GONE);
        optionUncoverLayout.setVisibility(View.GONE);
        optionCoverLayout.setVisibility(View.GONE);
        optionCheckerboardLayout.setVisibility(View.GONE);
        optionBlindsLayout.setVisibility(View.GONE);
        optionClockLayout.setVisibility(View.GONE);
        optionRippleLayout.setVisibility(View.GONE);
        optionGlitterLayout.setVisibility(View.GONE);
        optionVortexLayout.setVisibility(View.GONE);
        optionShredLayout.setVisibility(View.GONE);
        optionSwitchLayout.setVisibility(View.GONE);
        optionFlipLayout.setVisibility(View.GONE);
        optionGalleryLayout.setVisibility(View.GONE);
        optionCubeLayout.setVisibility(View.GONE);
        optionDoorsLayout.setVisibility(View.GONE);
        optionBoxLayout.setVisibility(View.GONE);
        optionZoomLayout.setVisibility(View.GONE);
        optionFallLayout.setVisibility(View.GONE);
        optionIncreasedLayout.setVisibility(View.GONE);
        optionWindLayout.setVisibility(View.GONE);
        optionPeelLayout.setVisibility(View.GONE);
        optionPageLayout.setVisibility(View.GONE);
        optionAirplaneLayout.setVisibility(View.GONE);
        optionOrigamiLayout.setVisibility(View.GONE);
        optionPanLayout.setVisibility(View.GONE);
        optionFerriswheelLayout.setVisibility(View.GONE);
        optionConveyorLayout.setVisibility(View.GONE);
        optionRotateLayout.setVisibility(View.GONE);
        optionWindowLayout.setVisibility(View.GONE);
        optionOrbitLayout.setVisibility(View.GONE);
        optionFlythroughLayout.setVisibility(View.GONE);

        // SPECIAL returns before the thumbnail lookup, so selectedOptionView keeps whatever it
        // held before.
        if (effectType == SlideSettingsManager.EffectType.SPECIAL) {
            transitionOptionLayout.setVisibility(View.GONE);
            return;
        }

        // flag turns false only when a panel is shown. That is what guarantees visibleView is
        // non-null in the loop at the end.
        boolean flag = true;
        LinearLayout visibleView = null;

        // 0 matches no resource id below, so effect types past the end of effectThumbIds fall to
        // the final else and hide the container.
        int effectThumbId = effectThumbIds.length > effectType - 1 ? effectThumbIds[effectType - 1] : 0;
        // Subtle thumbnails 02 to 11 each have a panel, and subtle_02 uses the cut panel.
        if (effectThumbId == Id.ico_slide_subtle_02) {
            optionCutLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionCutLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_03) {
            optionFadeLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionFadeLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_04) {
            optionPushLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionPushLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_05) {
            optionWipeLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionWipeLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_06) {
            optionSplitLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionSplitLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_07) {
            optionRevealLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionRevealLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_08) {
            optionRandombarLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionRandombarLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_09) {
            optionShapeLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionShapeLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_10) {
            optionUncoverLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionUncoverLayout;
        } else if (effectThumbId == Id.ico_slide_subtle_11) {
            optionCoverLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionCoverLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_02) {
            // exciting_01 and exciting_06 have no branch, so those effects show no options.
            optionCheckerboardLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionCheckerboardLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_03) {
            optionBlindsLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionBlindsLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_04) {
            optionClockLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionClockLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_05) {
            optionRippleLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionRippleLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_07) {
            optionGlitterLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionGlitterLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_08) {
            optionVortexLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionVortexLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_09) {
            optionShredLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionShredLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_10) {
            optionSwitchLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionSwitchLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_11) {
            optionFlipLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionFlipLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_12) {
            optionGalleryLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionGalleryLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_13) {
            optionCubeLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionCubeLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_14) {
            optionDoorsLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionDoorsLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_15) {
            optionBoxLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionBoxLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_16) {
            optionZoomLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionZoomLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_17) {
            // Exciting 17, 18, 20 and 24 to 27 have panels; 19 and 21 to 23 do not.
            optionFallLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionFallLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_18) {
            optionIncreasedLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionIncreasedLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_20) {
            optionWindLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionWindLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_24) {
            optionPeelLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionPeelLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_25) {
            optionPageLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionPageLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_26) {
            optionAirplaneLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionAirplaneLayout;
        } else if (effectThumbId == Id.ico_slide_exciting_27) {
            optionOrigamiLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionOrigamiLayout;
        } else if (effectThumbId == Id.ico_slide_dynamic_01) {
            // All seven dynamic thumbnails have panels, in the order pan, ferris wheel, conveyor,
            // rotate, window, orbit, fly-through.
            optionPanLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionPanLayout;
        } else if (effectThumbId == Id.ico_slide_dynamic_02) {
            optionFerriswheelLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionFerriswheelLayout;
        } else if (effectThumbId == Id.ico_slide_dynamic_03) {
            optionConveyorLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionConveyorLayout;
        } else if (effectThumbId == Id.ico_slide_dynamic_04) {
            optionRotateLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionRotateLayout;
        } else if (effectThumbId == Id.ico_slide_dynamic_05) {
            optionWindowLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionWindowLayout;
        } else if (effectThumbId == Id.ico_slide_dynamic_06) {
            optionOrbitLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionOrbitLayout;
        } else if (effectThumbId == Id.ico_slide_dynamic_07) {
            optionFlythroughLayout.setVisibility(View.VISIBLE);
            flag = false;
            visibleView = optionFlythroughLayout;
        } else {
            // Effects without a matching panel show no options at all, and selectedOptionView is
            // left as it was.
            transitionOptionLayout.setVisibility(View.GONE);
        }

        // Takes the first selected child. If no child is selected, the method returns with
        // selectedOptionView unchanged.
        if (!flag) {
            for (int i = 0; i < visibleView.getChildCount(); i++) {
                if (visibleView.getChildAt(i).isSelected()) {
                    selectedOptionView = visibleView.getChildAt(i);
                    return;
                }
            }
        }
    }

    /**
     * Highlights the option button that matches the stored optionType. stateOrdinals turns
     * effectType into a case number for one option group (2 cut, 3 fade, 4 push, 5 wipe, up to 39
     * origami). modeOrdinals turns optionType into the ordinal that case compares. An effect
     * without a case, or an ordinal without a match, leaves id at 0, and nothing is highlighted.
     */
    private void selectOptionButton() {
        // This local effectType hides the field for the rest of the method; the field is read
        // through this.
        int effectType = SlideTransitionActivityOrdinals.stateOrdinals[this.effectType - 1];
        int id = 0;
        int ordinal;
        switch (effectType) {
            // Cut: ordinal 1 selects cut_01 and 2 selects cut_02, matching setOptionType's
            // OPTION_01 and OPTION_03. modeOrdinals must give those ordinals to those two values.
            case 2:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        id = Id.ico_ani_option_cut_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_cut_01;
                    break;
                }
                break;
            // Fade: ordinal 2 is fade_02 and 3 is fade_01, the reverse of button order, matching
            // OPTION_03 for fade_02 and OPTION_02 for fade_01.
            case 3:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        id = Id.ico_ani_option_fade_01;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_fade_02;
                    break;
                }
                break;
            // Push: ordinals 4 to 7 select push_01 to push_04, the buttons setOptionType maps to
            // OPTION_07, 06, 04 and 05.
            case 4:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal == 7) {
                                id = Id.ico_ani_option_push_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_push_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_push_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_push_01;
                    break;
                }
                break;
            // Wipe: ordinals 4 to 7 pick wipe_04, 03, 01 and 02, and ordinals 8 to 11 pick wipe_05
            // to wipe_08. Example: wipe_03 stores OPTION_06, and the same ordinal 5 that brings
            // back push_02 (also OPTION_06) brings back wipe_03 here.
            case 5:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal != 7) {
                                if (ordinal != 8) {
                                    if (ordinal != 9) {
                                        if (ordinal != 10) {
                                            if (ordinal == 11) {
                                                id = Id.ico_ani_option_wipe_08;
                                                break;
                                            }
                                        } else {
                                            id = Id.ico_ani_option_wipe_07;
                                            break;
                                        }
                                    } else {
                                        id = Id.ico_ani_option_wipe_06;
                                        break;
                                    }
                                } else {
                                    id = Id.ico_ani_option_wipe_05;
                                    break;
                                }
                            } else {
                                id = Id.ico_ani_option_wipe_02;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_wipe_01;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_wipe_03;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_wipe_04;
                    break;
                }
                break;
            // Split: ordinals 12 to 15 select split_01 to split_04.
            case 6:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 12) {
                    if (ordinal != 13) {
                        if (ordinal != 14) {
                            if (ordinal == 15) {
                                id = Id.ico_ani_option_spilt_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_spilt_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_spilt_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_spilt_01;
                    break;
                }
                break;
            // Reveal: ordinals 16 to 19 select reveal_01 to reveal_04, the buttons storing
            // OPTION_15 to OPTION_18.
            case 7:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 16) {
                    if (ordinal != 17) {
                        if (ordinal != 18) {
                            if (ordinal == 19) {
                                id = Id.ico_ani_option_reveal_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_reveal_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_reveal_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_reveal_01;
                    break;
                }
                break;
            // Random bars: ordinals 20 and 21, from OPTION_27 and OPTION_28. Blinds, doors and
            // window (cases 13, 23 and 30) use the same pair.
            case 8:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 20) {
                    if (ordinal == 21) {
                        id = Id.ico_ani_option_randombar_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_randombar_01;
                    break;
                }
                break;
            // Shape: ordinals 22 to 26 select shape_01 to shape_05. The last two come from
            // OPTION_37 and OPTION_38, which zoom also uses.
            case 9:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 22) {
                    if (ordinal != 23) {
                        if (ordinal != 24) {
                            if (ordinal != 25) {
                                if (ordinal == 26) {
                                    id = Id.ico_ani_option_shape_05;
                                    break;
                                }
                            } else {
                                id = Id.ico_ani_option_shape_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_shape_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_shape_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_shape_01;
                    break;
                }
                break;
            // Uncover uses the same ordinal-to-button layout as wipe (4 to 04, 5 to 03, 6 to 01, 7
            // to 02, 8–11 to 05–08), because setOptionType gives uncover exactly the wipe values.
            case 10:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal != 7) {
                                if (ordinal != 8) {
                                    if (ordinal != 9) {
                                        if (ordinal != 10) {
                                            if (ordinal == 11) {
                                                id = Id.ico_ani_option_uncover_08;
                                                break;
                                            }
                                        } else {
                                            id = Id.ico_ani_option_uncover_07;
                                            break;
                                        }
                                    } else {
                                        id = Id.ico_ani_option_uncover_06;
                                        break;
                                    }
                                } else {
                                    id = Id.ico_ani_option_uncover_05;
                                    break;
                                }
                            } else {
                                id = Id.ico_ani_option_uncover_02;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_uncover_01;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_uncover_03;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_uncover_04;
                    break;
                }
                break;
            // Cover repeats the wipe and uncover layout for the same reason.
            case 11:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal != 7) {
                                if (ordinal != 8) {
                                    if (ordinal != 9) {
                                        if (ordinal != 10) {
                                            if (ordinal == 11) {
                                                id = Id.ico_ani_option_cover_08;
                                                break;
                                            }
                                        } else {
                                            id = Id.ico_ani_option_cover_07;
                                            break;
                                        }
                                    } else {
                                        id = Id.ico_ani_option_cover_06;
                                        break;
                                    }
                                } else {
                                    id = Id.ico_ani_option_cover_05;
                                    break;
                                }
                            } else {
                                id = Id.ico_ani_option_cover_02;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_cover_01;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_cover_03;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_cover_04;
                    break;
                }
                break;
            // Checkerboard: ordinal 5 gives checkerboard_01 (OPTION_06) and 7 gives
            // checkerboard_02 (OPTION_05); other ordinals select nothing.
            case 12:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 5) {
                    if (ordinal == 7) {
                        id = Id.ico_ani_option_checkerboard_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_checkerboard_01;
                    break;
                }
                break;
            // Blinds: ordinal 20 gives blinds_01 and 21 gives blinds_02, from OPTION_27 and
            // OPTION_28.
            case 13:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 20) {
                    if (ordinal == 21) {
                        id = Id.ico_ani_option_blinds_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_blinds_01;
                    break;
                }
                // an unmatched blinds option falls through to the clock options
            case 14:
                // Clock: ordinals 27 to 29 select clock_01 to clock_03.
                int ordinal2 = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal2 != 27) {
                    if (ordinal2 != 28) {
                        if (ordinal2 == 29) {
                            id = Id.ico_ani_option_clock_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_clock_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_clock_01;
                    break;
                }
                break;
            // Ripple: ordinal 30 is ripple_01 (OPTION_12); 8 to 11 map to ripple_04, 03, 05 and
            // 02, matching OPTION_08, 11, 09 and 10 in setOptionType. A break inside the inner
            // switch only leaves that switch; the outer break follows.
            case 15:
                int ordinal3 = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal3 != 30) {
                    switch (ordinal3) {
                        case 8:
                            id = Id.ico_ani_option_ripple_04;
                            break;
                        case 9:
                            id = Id.ico_ani_option_ripple_03;
                            break;
                        case 10:
                            id = Id.ico_ani_option_ripple_05;
                            break;
                        case 11:
                            id = Id.ico_ani_option_ripple_02;
                            break;
                    }
                } else {
                    id = Id.ico_ani_option_ripple_01;
                    break;
                }
                break;
            // Glitter: ordinals 31 to 38 select glitter_01 to glitter_08 in order.
            case 16:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                switch (ordinal) {
                    case 31:
                        id = Id.ico_ani_option_glitter_01;
                        break;
                    case 32:
                        id = Id.ico_ani_option_glitter_02;
                        break;
                    case 33:
                        id = Id.ico_ani_option_glitter_03;
                        break;
                    case 34:
                        id = Id.ico_ani_option_glitter_04;
                        break;
                    case 35:
                        id = Id.ico_ani_option_glitter_05;
                        break;
                    case 36:
                        id = Id.ico_ani_option_glitter_06;
                        break;
                    case 37:
                        id = Id.ico_ani_option_glitter_07;
                        break;
                    case 38:
                        id = Id.ico_ani_option_glitter_08;
                        break;
                }
                break;
            // Vortex: ordinals 4 to 7 map to vortex_04, 01, 03 and 02, matching its stored values
            // OPTION_07, 06, 04 and 05.
            case 17:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal == 7) {
                                id = Id.ico_ani_option_vortex_02;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_vortex_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_vortex_01;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_vortex_04;
                    break;
                }
                break;
            // Shred: ordinals 39 to 42 select shred_01 to shred_04.
            case 18:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 39) {
                    if (ordinal != 40) {
                        if (ordinal != 41) {
                            if (ordinal == 42) {
                                id = Id.ico_ani_option_shred_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_shred_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_shred_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_shred_01;
                    break;
                }
                break;
            // Switch, and flip in the next case, share ordinals 43 and 44, which come from
            // OPTION_13 and OPTION_14.
            case 19:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_switch_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_switch_01;
                    break;
                }
                break;
            case 20:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_flip_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_flip_01;
                    break;
                }
                break;
            // Gallery: ordinal 5 (OPTION_06) gives gallery_02 and 6 (OPTION_04) gives gallery_01.
            case 21:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 5) {
                    if (ordinal == 6) {
                        id = Id.ico_ani_option_gallery_01;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_gallery_02;
                    break;
                }
                break;
            // Cube: ordinals 4 to 7 give cube_02, 03, 01 and 04, in line with its stored values
            // 07, 05, 04 and 06.
            case 22:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal == 7) {
                                id = Id.ico_ani_option_cube_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_cube_01;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_cube_03;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_cube_02;
                    break;
                }
                break;
            case 23:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 20) {
                    if (ordinal == 21) {
                        id = Id.ico_ani_option_doors_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_doors_01;
                    break;
                }
                break;
            // Box follows the cube layout, since setOptionType stores the same values for box.
            case 24:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal == 7) {
                                id = Id.ico_ani_option_box_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_box_01;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_box_03;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_box_02;
                    break;
                }
                break;
            // Zoom: ordinals 25 and 26, which shape_04/05 and flythrough_01/02 also reach through
            // OPTION_37 and OPTION_38.
            case 25:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 25) {
                    if (ordinal == 26) {
                        id = Id.ico_ani_option_zoom_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_zoom_01;
                    break;
                }
                break;
            // Pan mirrors push: ordinal 4 (OPTION_07) selects pan_01, through to 7 selecting
            // pan_04.
            case 26:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];

                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal == 7) {
                                id = Id.ico_ani_option_pan_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_pan_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_pan_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_pan_01;
                    break;
                }
                break;
            // Ferris wheel, like conveyor next, stores OPTION_04 and OPTION_06, so ordinal 6 gives
            // the first button and 5 the second.
            case 27:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 5) {
                    if (ordinal == 6) {
                        id = Id.ico_ani_option_ferriswheel_01;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_ferriswheel_02;
                    break;
                }
                break;
            case 28:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 5) {
                    if (ordinal == 6) {
                        id = Id.ico_ani_option_conveyor_01;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_conveyor_02;
                    break;
                }
                break;
            // Rotate, like orbit later, follows the cube layout.
            case 29:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal == 7) {
                                id = Id.ico_ani_option_rotate_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_rotate_01;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_rotate_03;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_rotate_02;
                    break;
                }
                break;
            // Window uses the random-bar pair, ordinals 20 and 21.
            case 30:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 20) {
                    if (ordinal == 21) {
                        id = Id.ico_ani_option_window_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_window_01;
                    break;
                }
                break;
            case 31:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (ordinal == 7) {
                                id = Id.ico_ani_option_orbit_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_orbit_01;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_orbit_03;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_orbit_02;
                    break;
                }
                break;
            // Fly-through: ordinals 25 and 26 (shared with zoom) give the first two buttons, and
            // 45 and 46 (OPTION_39 and OPTION_40) the last two.
            case 32:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 25) {
                    if (ordinal != 26) {
                        if (ordinal != 45) {
                            if (ordinal == 46) {
                                id = Id.ico_ani_option_flythrough_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_flythrough_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_flythrough_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_flythrough_01;
                    break;
                }
                break;
            case 33:    // fall
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_fall_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_fall_01;
                    break;
                }
                break;
            case 34:    // increased
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_increased_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_increased_01;
                    break;
                }
                break;
            case 35:    // wind
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_wind_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_wind_01;
                    break;
                }
                break;
            case 36:    // peel
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_peel_01;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_peel_02;
                    break;
                }
                break;
            // Page: ordinals 47 to 50 select page_01 to page_04.
            case 37:
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal !=47 ) {
                    if (ordinal !=48 ) {
                        if (ordinal !=49 ) {
                            if (ordinal ==50 ) {
                                id = Id.ico_ani_option_page_04;
                                break;
                            }
                        } else {
                            id = Id.ico_ani_option_page_03;
                            break;
                        }
                    } else {
                        id = Id.ico_ani_option_page_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_page_01;
                    break;
                }
                break;
            case 38:    // airplane
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_airplane_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_airplane_01;
                    break;
                }
                break;
            case 39:    // origami
                ordinal = SlideTransitionActivityOrdinals.modeOrdinals[optionType - 1];
                if (ordinal != 43) {
                    if (ordinal == 44) {
                        id = Id.ico_ani_option_origami_02;
                        break;
                    }
                } else {
                    id = Id.ico_ani_option_origami_01;
                    break;
                }
                break;
        }

        // id stays 0 when no case matched; only a non-zero id is looked up and highlighted.
        if (id != 0) {
            ImageButton option_btn = (ImageButton) findViewById(id);
            option_btn.setSelected(true);
        }
    }

    /**
     * Binds every view field and wires the listeners. It must run after setContentView, and from
     * API 26 it runs again on configuration changes after the layout is replaced, so every
     * reference points at the new views.
     */
    protected void initViews() {

        // Creates a new action bar helper for the slide document type on every call.
        actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.SLIDE, DocumentType.eSlide);
        actionBarHelper.initialize();

        evInterface = EvInterface.getInterface();

        // Registers this activity with the engine for its callbacks before reading the engine's
        // configuration.
        EvInterface.getInterface().ISetEngineListener(null, this, null);
        EvInterface.getInterface().ISetListener(null, this, null);

        // Page position and count come from the engine config. currentPage is later changed by
        // pageClicks and overwritten by fillTileData.
        currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
        totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;

        // The root layout is kept for subclasses; within this class the other views are looked up
        // by id.
        rootLayout = (LinearLayout) findViewById(Id.root_view);

        subtleTabButton = (Button) findViewById(Id.slide_transition_subtle);
        excitingTabButton = (Button) findViewById(Id.slide_transition_exciting);
        dynamicTabButton = (Button) findViewById(Id.slide_transition_dynamic);

        // Each thumbnail button is bound to the field that clearEffectButtons and restoreSelection
        // use; a missing id here causes a null dereference in those methods.
        subtleButton01 = (ImageButton) findViewById(Id.ico_slide_subtle_01);
        subtleButton02 = (ImageButton) findViewById(Id.ico_slide_subtle_02);
        subtleButton03 = (ImageButton) findViewById(Id.ico_slide_subtle_03);
        subtleButton04 = (ImageButton) findViewById(Id.ico_slide_subtle_04);
        subtleButton05 = (ImageButton) findViewById(Id.ico_slide_subtle_05);
        subtleButton06 = (ImageButton) findViewById(Id.ico_slide_subtle_06);
        subtleButton07 = (ImageButton) findViewById(Id.ico_slide_subtle_07);
        subtleButton08 = (ImageButton) findViewById(Id.ico_slide_subtle_08);
        subtleButton09 = (ImageButton) findViewById(Id.ico_slide_subtle_09);
        subtleButton10 = (ImageButton) findViewById(Id.ico_slide_subtle_10);
        subtleButton11 = (ImageButton) findViewById(Id.ico_slide_subtle_11);
        subtleButton12 = (ImageButton) findViewById(Id.ico_slide_subtle_12);

        excitingNoneButton = (ImageButton) findViewById(Id.ico_slide_exciting_none);
        excitingButton01 = (ImageButton) findViewById(Id.ico_slide_exciting_01);
        excitingButton02 = (ImageButton) findViewById(Id.ico_slide_exciting_02);
        excitingButton03 = (ImageButton) findViewById(Id.ico_slide_exciting_03);
        excitingButton04 = (ImageButton) findViewById(Id.ico_slide_exciting_04);
        excitingButton05 = (ImageButton) findViewById(Id.ico_slide_exciting_05);
        excitingButton06 = (ImageButton) findViewById(Id.ico_slide_exciting_06);
        excitingButton07 = (ImageButton) findViewById(Id.ico_slide_exciting_07);
        excitingButton08 = (ImageButton) findViewById(Id.ico_slide_exciting_08);
        excitingButton09 = (ImageButton) findViewById(Id.ico_slide_exciting_09);
        excitingButton10 = (ImageButton) findViewById(Id.ico_slide_exciting_10);
        excitingButton11 = (ImageButton) findViewById(Id.ico_slide_exciting_11);
        excitingButton12 = (ImageButton) findViewById(Id.ico_slide_exciting_12);
        excitingButton13 = (ImageButton) findViewById(Id.ico_slide_exciting_13);
        excitingButton14 = (ImageButton) findViewById(Id.ico_slide_exciting_14);
        excitingButton15 = (ImageButton) findViewById(Id.ico_slide_exciting_15);
        excitingButton16 = (ImageButton) findViewById(Id.ico_slide_exciting_16);
        excitingButton17 = (ImageButton) findViewById(Id.ico_slide_exciting_17);
        excitingButton18 = (ImageButton) findViewById(Id.ico_slide_exciting_18);
        excitingButton19 = (ImageButton) findViewById(Id.ico_slide_exciting_19);
        excitingButton20 = (ImageButton) findViewById(Id.ico_slide_exciting_20);
        excitingButton21 = (ImageButton) findViewById(Id.ico_slide_exciting_21);
        excitingButton22 = (ImageButton) findViewById(Id.ico_slide_exciting_22);
        excitingButton23 = (ImageButton) findViewById(Id.ico_slide_exciting_23);
        excitingButton24 = (ImageButton) findViewById(Id.ico_slide_exciting_24);
        excitingButton25 = (ImageButton) findViewById(Id.ico_slide_exciting_25);
        excitingButton26 = (ImageButton) findViewById(Id.ico_slide_exciting_26);
        excitingButton27 = (ImageButton) findViewById(Id.ico_slide_exciting_27);

        dynamicNoneButton = (ImageButton) findViewById(Id.ico_slide_dynamic_none);
        dynamicButton01 = (ImageButton) findViewById(Id.ico_slide_dynamic_01);
        dynamicButton02 = (ImageButton) findViewById(Id.ico_slide_dynamic_02);
        dynamicButton03 = (ImageButton) findViewById(Id.ico_slide_dynamic_03);
        dynamicButton04 = (ImageButton) findViewById(Id.ico_slide_dynamic_04);
        dynamicButton05 = (ImageButton) findViewById(Id.ico_slide_dynamic_05);
        dynamicButton06 = (ImageButton) findViewById(Id.ico_slide_dynamic_06);
        dynamicButton07 = (ImageButton) findViewById(Id.ico_slide_dynamic_07);

        // Option buttons must all exist in both layouts, since clearOptionButtons touches each
        // field without a null check.
        optionCutButton01 = (ImageButton) findViewById(Id.ico_ani_option_cut_01);
        optionCutButton02 = (ImageButton) findViewById(Id.ico_ani_option_cut_02);
        optionFadeButton01 = (ImageButton) findViewById(Id.ico_ani_option_fade_01);
        optionFadeButton02 = (ImageButton) findViewById(Id.ico_ani_option_fade_02);
        optionPushButton01 = (ImageButton) findViewById(Id.ico_ani_option_push_01);
        optionPushButton02 = (ImageButton) findViewById(Id.ico_ani_option_push_02);
        optionPushButton03 = (ImageButton) findViewById(Id.ico_ani_option_push_03);
        optionPushButton04 = (ImageButton) findViewById(Id.ico_ani_option_push_04);
        optionWipeButton01 = (ImageButton) findViewById(Id.ico_ani_option_wipe_01);
        optionWipeButton02 = (ImageButton) findViewById(Id.ico_ani_option_wipe_02);
        optionWipeButton03 = (ImageButton) findViewById(Id.ico_ani_option_wipe_03);
        optionWipeButton04 = (ImageButton) findViewById(Id.ico_ani_option_wipe_04);
        optionWipeButton05 = (ImageButton) findViewById(Id.ico_ani_option_wipe_05);
        optionWipeButton06 = (ImageButton) findViewById(Id.ico_ani_option_wipe_06);
        optionWipeButton07 = (ImageButton) findViewById(Id.ico_ani_option_wipe_07);
        optionWipeButton08 = (ImageButton) findViewById(Id.ico_ani_option_wipe_08);
        optionSplitButton01 = (ImageButton) findViewById(Id.ico_ani_option_spilt_01);
        optionSplitButton02 = (ImageButton) findViewById(Id.ico_ani_option_spilt_02);
        optionSplitButton03 = (ImageButton) findViewById(Id.ico_ani_option_spilt_03);
        optionSplitButton04 = (ImageButton) findViewById(Id.ico_ani_option_spilt_04);
        optionRevealButton01 = (ImageButton) findViewById(Id.ico_ani_option_reveal_01);
        optionRevealButton02 = (ImageButton) findViewById(Id.ico_ani_option_reveal_02);
        optionRevealButton03 = (ImageButton) findViewById(Id.ico_ani_option_reveal_03);
        optionRevealButton04 = (ImageButton) findViewById(Id.ico_ani_option_reveal_04);
        optionRandombarButton01 = (ImageButton) findViewById(Id.ico_ani_option_randombar_01);
        optionRandombarButton02 = (ImageButton) findViewById(Id.ico_ani_option_randombar_02);
        optionShapeButton01 = (ImageButton) findViewById(Id.ico_ani_option_shape_01);
        optionShapeButton02 = (ImageButton) findViewById(Id.ico_ani_option_shape_02);
        optionShapeButton03 = (ImageButton) findViewById(Id.ico_ani_option_shape_03);
        optionShapeButton04 = (ImageButton) findViewById(Id.ico_ani_option_shape_04);
        optionShapeButton05 = (ImageButton) findViewById(Id.ico_ani_option_shape_05);
        optionUncoverButton01 = (ImageButton) findViewById(Id.ico_ani_option_uncover_01);
        optionUncoverButton02 = (ImageButton) findViewById(Id.ico_ani_option_uncover_02);
        optionUncoverButton03 = (ImageButton) findViewById(Id.ico_ani_option_uncover_03);
        optionUncoverButton04 = (ImageButton) findViewById(Id.ico_ani_option_uncover_04);
        optionUncoverButton05 = (ImageButton) findViewById(Id.ico_ani_option_uncover_05);
        optionUncoverButton06 = (ImageButton) findViewById(Id.ico_ani_option_uncover_06);
        optionUncoverButton07 = (ImageButton) findViewById(Id.ico_ani_option_uncover_07);
        optionUncoverButton08 = (ImageButton) findViewById(Id.ico_ani_option_uncover_08);
        optionCoverButton01 = (ImageButton) findViewById(Id.ico_ani_option_cover_01);
        optionCoverButton02 = (ImageButton) findViewById(Id.ico_ani_option_cover_02);
        optionCoverButton03 = (ImageButton) findViewById(Id.ico_ani_option_cover_03);
        optionCoverButton04 = (ImageButton) findViewById(Id.ico_ani_option_cover_04);
        optionCoverButton05 = (ImageButton) findViewById(Id.ico_ani_option_cover_05);
        optionCoverButton06 = (ImageButton) findViewById(Id.ico_ani_option_cover_06);
        optionCoverButton07 = (ImageButton) findViewById(Id.ico_ani_option_cover_07);
        optionCoverButton08 = (ImageButton) findViewById(Id.ico_ani_option_cover_08);
        optionCheckerboardButton01 = (ImageButton) findViewById(Id.ico_ani_option_checkerboard_01);
        optionCheckerboardButton02 = (ImageButton) findViewById(Id.ico_ani_option_checkerboard_02);
        optionBlindsButton01 = (ImageButton) findViewById(Id.ico_ani_option_blinds_01);
        optionBlindsButton02 = (ImageButton) findViewById(Id.ico_ani_option_blinds_02);
        optionClockButton01 = (ImageButton) findViewById(Id.ico_ani_option_clock_01);
        optionClockButton02 = (ImageButton) findViewById(Id.ico_ani_option_clock_02);
        optionClockButton03 = (ImageButton) findViewById(Id.ico_ani_option_clock_03);
        optionRippleButton01 = (ImageButton) findViewById(Id.ico_ani_option_ripple_01);
        optionRippleButton02 = (ImageButton) findViewById(Id.ico_ani_option_ripple_02);
        optionRippleButton03 = (ImageButton) findViewById(Id.ico_ani_option_ripple_03);
        optionRippleButton04 = (ImageButton) findViewById(Id.ico_ani_option_ripple_04);
        optionRippleButton05 = (ImageButton) findViewById(Id.ico_ani_option_ripple_05);
        optionGlitterButton01 = (ImageButton) findViewById(Id.ico_ani_option_glitter_01);
        optionGlitterButton02 = (ImageButton) findViewById(Id.ico_ani_option_glitter_02);
        optionGlitterButton03 = (ImageButton) findViewById(Id.ico_ani_option_glitter_03);
        optionGlitterButton04 = (ImageButton) findViewById(Id.ico_ani_option_glitter_04);
        optionGlitterButton05 = (ImageButton) findViewById(Id.ico_ani_option_glitter_05);
        optionGlitterButton06 = (ImageButton) findViewById(Id.ico_ani_option_glitter_06);
        optionGlitterButton07 = (ImageButton) findViewById(Id.ico_ani_option_glitter_07);
        optionGlitterButton08 = (ImageButton) findViewById(Id.ico_ani_option_glitter_08);
        optionVortexButton01 = (ImageButton) findViewById(Id.ico_ani_option_vortex_01);
        optionVortexButton02 = (ImageButton) findViewById(Id.ico_ani_option_vortex_02);
        optionVortexButton03 = (ImageButton) findViewById(Id.ico_ani_option_vortex_03);
        optionVortexButton04 = (ImageButton) findViewById(Id.ico_ani_option_vortex_04);
        optionShredButton01 = (ImageButton) findViewById(Id.ico_ani_option_shred_01);
        optionShredButton02 = (ImageButton) findViewById(Id.ico_ani_option_shred_02);
        optionShredButton03 = (ImageButton) findViewById(Id.ico_ani_option_shred_03);
        optionShredButton04 = (ImageButton) findViewById(Id.ico_ani_option_shred_04);
        optionSwitchButton01 = (ImageButton) findViewById(Id.ico_ani_option_switch_01);
        optionSwitchButton02 = (ImageButton) findViewById(Id.ico_ani_option_switch_02);
        optionFlipButton01 = (ImageButton) findViewById(Id.ico_ani_option_flip_01);
        optionFlipButton02 = (ImageButton) findViewById(Id.ico_ani_option_flip_02);
        optionGalleryButton01 = (ImageButton) findViewById(Id.ico_ani_option_gallery_01);
        optionGalleryButton02 = (ImageButton) findViewById(Id.ico_ani_option_gallery_02);
        optionCubeButton01 = (ImageButton) findViewById(Id.ico_ani_option_cube_01);
        optionCubeButton02 = (ImageButton) findViewById(Id.ico_ani_option_cube_02);
        optionCubeButton03 = (ImageButton) findViewById(Id.ico_ani_option_cube_03);
        optionCubeButton04 = (ImageButton) findViewById(Id.ico_ani_option_cube_04);
        optionDoorsButton01 = (ImageButton) findViewById(Id.ico_ani_option_doors_01);
        optionDoorsButton02 = (ImageButton) findViewById(Id.ico_ani_option_doors_02);
        optionBoxButton01 = (ImageButton) findViewById(Id.ico_ani_option_box_01);
        optionBoxButton02 = (ImageButton) findViewById(Id.ico_ani_option_box_02);
        optionBoxButton03 = (ImageButton) findViewById(Id.ico_ani_option_box_03);
        optionBoxButton04 = (ImageButton) findViewById(Id.ico_ani_option_box_04);
        optionZoomButton01 = (ImageButton) findViewById(Id.ico_ani_option_zoom_01);
        optionZoomButton02 = (ImageButton) findViewById(Id.ico_ani_option_zoom_02);
        optionPanButton01 = (ImageButton) findViewById(Id.ico_ani_option_pan_01);
        optionPanButton02 = (ImageButton) findViewById(Id.ico_ani_option_pan_02);
        optionPanButton03 = (ImageButton) findViewById(Id.ico_ani_option_pan_03);
        optionPanButton04 = (ImageButton) findViewById(Id.ico_ani_option_pan_04);
        optionFerriswheelButton01 = (ImageButton) findViewById(Id.ico_ani_option_ferriswheel_01);
        optionFerriswheelButton02 = (ImageButton) findViewById(Id.ico_ani_option_ferriswheel_02);
        optionConveyorButton01 = (ImageButton) findViewById(Id.ico_ani_option_conveyor_01);
        optionConveyorButton02 = (ImageButton) findViewById(Id.ico_ani_option_conveyor_02);
        optionRotateButton01 = (ImageButton) findViewById(Id.ico_ani_option_rotate_01);
        optionRotateButton02 = (ImageButton) findViewById(Id.ico_ani_option_rotate_02);
        optionRotateButton03 = (ImageButton) findViewById(Id.ico_ani_option_rotate_03);
        optionRotateButton04 = (ImageButton) findViewById(Id.ico_ani_option_rotate_04);
        optionWindowButton01 = (ImageButton) findViewById(Id.ico_ani_option_window_01);
        optionWindowButton02 = (ImageButton) findViewById(Id.ico_ani_option_window_02);
        optionOrbitButton01 = (ImageButton) findViewById(Id.ico_ani_option_orbit_01);
        optionOrbitButton02 = (ImageButton) findViewById(Id.ico_ani_option_orbit_02);
        optionOrbitButton03 = (ImageButton) findViewById(Id.ico_ani_option_orbit_03);
        optionOrbitButton04 = (ImageButton) findViewById(Id.ico_ani_option_orbit_04);
        optionFlythroughButton01 = (ImageButton) findViewById(Id.ico_ani_option_flythrough_01);
        optionFlythroughButton02 = (ImageButton) findViewById(Id.ico_ani_option_flythrough_02);
        optionFlythroughButton03 = (ImageButton) findViewById(Id.ico_ani_option_flythrough_03);
        optionFlythroughButton04 = (ImageButton) findViewById(Id.ico_ani_option_flythrough_04);
        optionFallButton01 = (ImageButton) findViewById(Id.ico_ani_option_fall_01);
        optionFallButton02 = (ImageButton) findViewById(Id.ico_ani_option_fall_02);
        optionIncreasedButton01 = (ImageButton) findViewById(Id.ico_ani_option_increased_01);
        optionIncreasedButton02 = (ImageButton) findViewById(Id.ico_ani_option_increased_02);
        optionWindButton01 = (ImageButton) findViewById(Id.ico_ani_option_wind_01);
        optionWindButton02 = (ImageButton) findViewById(Id.ico_ani_option_wind_02);
        optionPeelButton01 = (ImageButton) findViewById(Id.ico_ani_option_peel_01);
        optionPeelButton02 = (ImageButton) findViewById(Id.ico_ani_option_peel_02);
        optionPageButton01 = (ImageButton) findViewById(Id.ico_ani_option_page_01);
        optionPageButton02 = (ImageButton) findViewById(Id.ico_ani_option_page_02);
        optionPageButton03 = (ImageButton) findViewById(Id.ico_ani_option_page_03);
        optionPageButton04 = (ImageButton) findViewById(Id.ico_ani_option_page_04);
        optionAirplaneButton01 = (ImageButton) findViewById(Id.ico_ani_option_airplane_01);
        optionAirplaneButton02 = (ImageButton) findViewById(Id.ico_ani_option_airplane_02);
        optionOrigamiButton01 = (ImageButton) findViewById(Id.ico_ani_option_origami_01);
        optionOrigamiButton02 = (ImageButton) findViewById(Id.ico_ani_option_origami_02);

        // The arrows and label are bound here; the arrows start hidden and the label invisible.
        nextPageButton = (ImageButton) findViewById(Id.slide_next_btn);
        previousPageButton = (ImageButton) findViewById(Id.slide_previous_btn);
        pageNumText = (TextView) findViewById(Id.slide_preview_pagenum);

        // The arrows start hidden. updatePageButtons shows them once pageClicks runs or
        // fillTileData posts message 8.
        previousPageButton.setVisibility(View.GONE);
        nextPageButton.setVisibility(View.GONE);

        // The two radio buttons and two plain buttons are wired to onChecked; their state is set
        // later by restoreCheckStates.
        effectCheckBox = (RadioButton) findViewById(Id.slide_transition_effec1);
        timingCheckBox = (RadioButton) findViewById(Id.slide_transition_effec2);
        applyAllButton = (Button) findViewById(Id.slide_transition_effec_all);
        timeButton = (Button) findViewById(Id.slide_transition_effec2_button);

        subtleTabButton = (Button) findViewById(Id.slide_transition_subtle);
        excitingTabButton = (Button) findViewById(Id.slide_transition_exciting);
        dynamicTabButton = (Button) findViewById(Id.slide_transition_dynamic);

        // Only one of these grids is shown at a time, chosen by restoreSelection or onTabclck.
        subtleLayout = (LinearLayout) findViewById(Id.slide_subtle_layout);
        excitingLayout = (LinearLayout) findViewById(Id.slide_exciting_layout);
        dynamicLayout = (LinearLayout) findViewById(Id.slide_dynamic_layout);

        // The option container and its panels are bound here, so showOptionLayout can hide and
        // show them.
        transitionOptionLayout = (LinearLayout) findViewById(Id.slide_transition_option_layout);

        optionCutLayout = (LinearLayout) findViewById(Id.ico_ani_option_cut_layout);
        optionFadeLayout = (LinearLayout) findViewById(Id.ico_ani_option_fade_layout);
        optionPushLayout = (LinearLayout) findViewById(Id.ico_ani_option_push_layout);
        optionWipeLayout = (LinearLayout) findViewById(Id.ico_ani_option_wipe_layout);
        optionSplitLayout = (LinearLayout) findViewById(Id.ico_ani_option_split_layout);
        optionRevealLayout = (LinearLayout) findViewById(Id.ico_ani_option_reveal_layout);
        optionRandombarLayout = (LinearLayout) findViewById(Id.ico_ani_option_randombar_layout);
        optionShapeLayout = (LinearLayout) findViewById(Id.ico_ani_option_shape_layout);
        optionUncoverLayout = (LinearLayout) findViewById(Id.ico_ani_option_uncover_layout);
        optionCoverLayout = (LinearLayout) findViewById(Id.ico_ani_option_cover_layout);
        optionCheckerboardLayout = (LinearLayout) findViewById(Id.ico_ani_option_checkerboard_layout);
        optionBlindsLayout = (LinearLayout) findViewById(Id.ico_ani_option_blinds_layout);
        optionClockLayout = (LinearLayout) findViewById(Id.ico_ani_option_clock_layout);
        optionRippleLayout = (LinearLayout) findViewById(Id.ico_ani_option_ripple_layout);
        optionGlitterLayout = (LinearLayout) findViewById(Id.ico_ani_option_glitter_layout);
        optionVortexLayout = (LinearLayout) findViewById(Id.ico_ani_option_vortex_layout);
        optionShredLayout = (LinearLayout) findViewById(Id.ico_ani_option_shred_layout);
        optionSwitchLayout = (LinearLayout) findViewById(Id.ico_ani_option_switch_layout);
        optionFlipLayout = (LinearLayout) findViewById(Id.ico_ani_option_flip_layout);
        optionGalleryLayout = (LinearLayout) findViewById(Id.ico_ani_option_gallery_layout);
        optionCubeLayout = (LinearLayout) findViewById(Id.ico_ani_option_cube_layout);
        optionDoorsLayout = (LinearLayout) findViewById(Id.ico_ani_option_doors_layout);
        optionBoxLayout = (LinearLayout) findViewById(Id.ico_ani_option_box_layout);
        optionZoomLayout = (LinearLayout) findViewById(Id.ico_ani_option_zoom_layout);
        optionFallLayout = (LinearLayout) findViewById(Id.ico_ani_option_fall_layout);
        optionIncreasedLayout = (LinearLayout) findViewById(Id.ico_ani_option_increased_layout);
        optionWindLayout = (LinearLayout) findViewById(Id.ico_ani_option_wind_layout);
        optionPeelLayout = (LinearLayout) findViewById(Id.ico_ani_option_peel_layout);
        optionPageLayout = (LinearLayout) findViewById(Id.ico_ani_option_page_layout);
        optionAirplaneLayout = (LinearLayout) findViewById(Id.ico_ani_option_airplane_layout);
        optionOrigamiLayout = (LinearLayout) findViewById(Id.ico_ani_option_origami_layout);
        optionPanLayout = (LinearLayout) findViewById(Id.ico_ani_option_pan_layout);
        optionFerriswheelLayout = (LinearLayout) findViewById(Id.ico_ani_option_ferriswheel_layout);
        optionConveyorLayout = (LinearLayout) findViewById(Id.ico_ani_option_conveyor_layout);
        optionRotateLayout = (LinearLayout) findViewById(Id.ico_ani_option_rotate_layout);
        optionWindowLayout = (LinearLayout) findViewById(Id.ico_ani_option_window_layout);
        optionOrbitLayout = (LinearLayout) findViewById(Id.ico_ani_option_orbit_layout);
        optionFlythroughLayout = (LinearLayout) findViewById(Id.ico_ani_option_flythrough_layout);

        // Both preview views come from the layout; their types are this package's surface classes.
        slideShowGLSurfaceView = (SlideShowGLSurfaceView) findViewById(Id.slide_preview_gl_image);
        slideShowSurfaceView = (SlideShowSurfaceView) findViewById(Id.slide_preview_image);
        // The bitmap surface is stacked above the GL surface as a media overlay and starts
        // INVISIBLE, matching isPreviewVisible's initial true.
        slideShowSurfaceView.setZOrderMediaOverlay(true);
        slideShowSurfaceView.setVisibility(View.INVISIBLE);

        // GL surface size and readiness go to glSurfaceListener, bitmap surface size goes to
        // surfaceListener, and renderer size, page requests and effect start go to
        // slideShowListener.
        slideShowGLSurfaceView.setSlideShowSurfaceViewListener(glSurfaceListener);
        slideShowSurfaceView.setSlideShowSurfaceViewListener(surfaceListener);
        slideShowGLSurfaceView.renderer.listener = slideShowListener;

        pageNumText.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies the current page's stored SlideEffectInfo into the working fields. It returns
     * optionType - 1, a zero-based option index, which callers in this class ignore.
     */
    public final int loadEffectSettings() {
        SlideSettingsManager.SlideEffectInfo effectInfo = SlideSettingsManager.getInstance().getEffectInfo(currentPage);
        effectType = effectInfo.effectType;
        optionType = effectInfo.optionType;
        effectEnabled = effectInfo.effectEnabled;
        savedOptionPart = effectInfo.savedOptionPart;
        advanceTimeMillis = effectInfo.advanceTimeMillis;
        advanceTimeEnabled = effectInfo.advanceTimeEnabled;
        return optionType - 1;
    }

    /**
     * Request code 45 closes this screen with RESULT_OK (-1) through finishSlideShow, whatever
     * result code the child returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 45) {
            setResult(-1, new Intent());
            finishSlideShow();
        }
    }

    /**
     * Resets both check boxes and disables the time button, then re-checks them from the fields.
     * Only the value 1 counts as on, and the time button is enabled only when timing is on. Ends
     * by refreshing the time label.
     */
    public final void restoreCheckStates() {
        effectCheckBox.setChecked(false);
        timingCheckBox.setChecked(false);
        timeButton.setEnabled(false);
        if (effectEnabled == 1) {
            effectCheckBox.setChecked(true);
        }
        if (advanceTimeEnabled == 1) {
            timingCheckBox.setChecked(true);
            timeButton.setEnabled(true);
        }
        updateTimeText();
    }

    /**
     * Formats advanceTimeMillis as minutes, seconds and hundredths, each two digits; whole hours
     * are dropped from the minutes. Example: 75230 ms is 1 minute, 15 seconds and 230 ms, shown as
     * 01 : 15 : 23; 3661000 ms shows 01 : 01 : 00.
     */
    private void updateTimeText() {
        String timeString = String.format(Locale.getDefault(), "%02d : %02d : %02d", TimeUnit.MILLISECONDS.toMinutes(advanceTimeMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(advanceTimeMillis)), TimeUnit.MILLISECONDS.toSeconds(advanceTimeMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(advanceTimeMillis)), (TimeUnit.MILLISECONDS.toMillis(advanceTimeMillis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(advanceTimeMillis))) / 10);
        timeButton.setText(timeString);
    }

    /**
     * Back stops any playing transition, returns RESULT_OK and finishes through finishSlideShow
     * before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (slideShowGLSurfaceView.getVisibility() == View.VISIBLE) {
            SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
            setPreviewVisible(false);
        }
        setResult(-1, new Intent());
        finishSlideShow();
        super.onBackPressed();
    }

    /**
     * Shared handler for the effect and timing radio buttons, the apply-all button and the time
     * button. effectInfo is filled from the fields first, so every write carries the current
     * effect and option. Toggles read the int fields, not the widget, and setChecked forces the
     * radio button to match, because tapping a RadioButton can only check it.
     */
    public void onChecked(View v) {
        if (slideShowGLSurfaceView.getVisibility() == View.VISIBLE) {
            SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
            setPreviewVisible(false);
        }
        SlideSettingsManager.SlideEffectInfo effectInfo = SlideSettingsManager.getInstance().getEffectInfo(currentPage);
        effectInfo.effectType = effectType;
        effectInfo.optionType = optionType;
        effectInfo.effectEnabled = effectEnabled;
        effectInfo.savedOptionPart = 0;
        effectInfo.advanceTimeMillis = advanceTimeMillis;
        effectInfo.advanceTimeEnabled = advanceTimeEnabled;
        int viewId = v.getId();
        // Effect toggle: flips effectEnabled between 0 and 1 and stores only that change for the
        // current page.
        if (viewId == Id.slide_transition_effec1) {
            if (effectEnabled == 1) {
                effectCheckBox.setChecked(false);
                effectEnabled = 0;
            } else {
                effectCheckBox.setChecked(true);
                effectEnabled = 1;
            }
            effectInfo.effectEnabled = effectEnabled;
            SlideSettingsManager.getInstance().setEffectInfo(currentPage, effectInfo);
        } else if (viewId == Id.slide_transition_effec2) {
            // Timing toggle: turning timing on enables the time button and moves focus to it.
            // advanceTimeMillis is kept either way, so switching timing back on restores the old
            // delay.
            if (advanceTimeEnabled == 1) {
                timingCheckBox.setChecked(false);
                timeButton.setEnabled(false);
                advanceTimeEnabled = 0;
            } else {
                timingCheckBox.setChecked(true);
                timeButton.setEnabled(true);
                timeButton.requestFocus();
                advanceTimeEnabled = 1;
            }
            effectInfo.advanceTimeMillis = advanceTimeMillis;
            effectInfo.advanceTimeEnabled = advanceTimeEnabled;
            SlideSettingsManager.getInstance().setEffectInfo(currentPage, effectInfo);
        } else if (viewId == Id.slide_transition_effec_all) {
            // Apply-all writes the current info under index 0 instead of currentPage; pages in
            // this class count from 1.
            SlideSettingsManager.getInstance().setEffectInfo(0, effectInfo);
        } else if (viewId == Id.slide_transition_effec2_button) {
            showTimeDialog();
        }
    }

    /**
     * Opens the time dialog seeded with the current delay; its result arrives in
     * timeDialogHandler.
     */
    private void showTimeDialog() {
        showAlertDialog(DialogEventType.SLIDE_TRANSITION_TIME, Integer.valueOf(advanceTimeMillis), timeDialogHandler);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()){
            // A showing time dialog is dismissed and a flag saved, so that onRestoreInstanceState
            // can reopen it. The key must be spelled the same in both methods.
            alertDialog.dismiss();
            outState.putBoolean("RESOTRE_TIME_DIALOG",true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if( savedInstanceState.getBoolean("RESOTRE_TIME_DIALOG") ){
            showTimeDialog();
        }
    }

    /**
     * Receives the dialog's chosen delay under the key millisecond and stores it for the current
     * page, leaving the other fields unchanged. The long is narrowed to int, so delays above
     * Integer.MAX_VALUE ms, about 24.8 days, wrap. advanceTimeEnabled is not changed here.
     */
    private Handler timeDialogHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            long millis = msg.getData().getLong("millisecond");
            SlideSettingsManager.SlideEffectInfo effectInfo = SlideSettingsManager.getInstance().getEffectInfo(currentPage);
            effectInfo.effectType = effectType;
            effectInfo.optionType = optionType;
            effectInfo.effectEnabled = effectEnabled;
            effectInfo.savedOptionPart = 0;
            effectInfo.advanceTimeMillis = (int) millis;
            effectInfo.advanceTimeEnabled = advanceTimeEnabled;
            SlideSettingsManager.getInstance().setEffectInfo(currentPage, effectInfo);
            // Reloading before updateTimeText makes the label show the stored value, not the raw
            // message value.
            loadEffectSettings();
            updateTimeText();
        }
    };

    /**
     * Stops the effect and switches to the bitmap surface through OnPptSlideShowEffectEnd(0),
     * which posts message 1. It refreshes the page label and the number popup, then calls the base
     * class. From API 26 the screen is rebuilt exactly as in onCreate and the preview restarted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
        OnPptSlideShowEffectEnd(0);
        updatePageNumText();
        NumberInputPopupWindow.refresh();
        super.onConfigurationChanged(newConfig);

        // Below API 26 the existing views stay in place and nothing is rebuilt.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Layout setting
            setLayoutForOrientation();
            initViews();
            loadEffectSettings();
            restoreSelection();
            restoreAdvanceTime();
            restoreCheckStates();
            // Repeats onCreate's renderer reset for the newly bound views.
            if (SlideSettingsManager.getInstance().load(true)) {
                SlideSettingsManager.RenderParams renderer = SlideSettingsManager.getInstance().createRenderer();
                renderer.width = 0;
                renderer.height = 0;
                renderer.page = 0;
                renderer.offsetX = 0;
                renderer.offsetY = 0;
                renderer.zoom = 1;
                renderer.redraw = true;
                SlideSettingsManager.getInstance().commitRenderer(renderer);
            }
            // Restarts the preview. A visible bitmap surface is kept; with no effect, the bitmap
            // surface is shown 500 ms later through message 3; otherwise commitSlideChange
            // prepares the page on the GL renderer.
            if (slideShowSurfaceView.getVisibility() == View.VISIBLE) {
                setPreviewVisible(false);
            } else if (effectType == SlideSettingsManager.EffectType.NONE) {
                uiHandler.sendEmptyMessageDelayed(3, 500);
            } else {
                commitSlideChange();
            }
        }
    }

    /**
     * Switches between the two preview surfaces and returns early if nothing would change. true
     * hides the bitmap surface so the GL view shows; false shows the bitmap surface above the GL
     * view and redraws the last bitmap into it.
     */
    protected final void setPreviewVisible(boolean visible) {
        if (isPreviewVisible == visible) {
            return;
        }
        isPreviewVisible = visible;
        if (isPreviewVisible) {
            slideShowSurfaceView.setVisibility(View.INVISIBLE);
            return;
        }
        slideShowSurfaceView.setVisibility(View.VISIBLE);
        slideShowSurfaceView.drawBitmapToSurface();
    }

    /**
     * Runs UI work posted from handlers and engine callbacks, one message at a time. 1 shows the
     * bitmap surface, 2 the GL preview, and 3 makes the bitmap surface visible without touching
     * isPreviewVisible. 5 rebuilds from settings, 6 reveals the page label, 7 sets its text and 8
     * updates the arrows.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setPreviewVisible(false);
                    return;
                case 2:
                    setPreviewVisible(true);
                    return;
                // Message 3 only makes the bitmap surface visible and does not redraw it, unlike
                // setPreviewVisible(false).
                case 3:
                    slideShowSurfaceView.setVisibility(View.VISIBLE);
                    return;
                // Case 5 has no return, so it continues into 6 and 7, and 6 likewise continues
                // into 7. A 5 therefore reloads settings, rebuilds highlights, prepares the GL
                // slide only if the page is not yet READY, and updates the page label.
                case 5:
                    loadEffectSettings();
                    restoreSelection();
                    restoreCheckStates();
                    // A page that is already READY is not prepared again; otherwise the GL view
                    // shows while the renderer prepares it.
                    if (!SlideSettingsManager.getInstance().isPageReady(SlideSettingsManager.PageState.READY, currentPage)) {
                        slideShowGLSurfaceView.renderer.prepareSlide(5, currentPage);
                        setPreviewVisible(true);
                        slideShowGLSurfaceView.requestRender();
                    }
                case 6:
                    updatePageNumText();
                case 7:
                    pageNumText.setText(Integer.toString(currentPage));
                    return;
                case 8:
                    updatePageButtons();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onDestroy() {
        // subtleTabButton is null if onCreate never reached initViews. Otherwise drawables are
        // unbound from the whole view tree before destruction.
        if (subtleTabButton != null) {
            View rootView = subtleTabButton.getRootView();
            DisplayUtils.unbindDrawables(rootView);
        }
        super.onDestroy();
    }

    /**
     * Re-registers this activity as the engine's listener each time it returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        evInterface.ISetListener(null, this, null);
    }

    /**
     * Repeats the registration on regaining focus. evInterface can still be null before initViews,
     * hence the check.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && evInterface != null) {
            evInterface.ISetListener(null, this, null);
        }
    }

    /**
     * On return from the background, the effect is stopped and the preview restored with the same
     * three-way choice as onConfigurationChanged. Here, though, the GL slide is prepared directly
     * rather than through commitSlideChange.
     */
    @Override
    protected void onRestart() {
        SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
        if (slideShowSurfaceView.getVisibility() == View.VISIBLE) {
            setPreviewVisible(false);
        } else if (effectType == SlideSettingsManager.EffectType.NONE) {
            uiHandler.sendEmptyMessageDelayed(3, 500);
        } else {
            slideShowGLSurfaceView.renderer.prepareSlide(5, currentPage);
            setPreviewVisible(true);
            slideShowGLSurfaceView.requestRender();
        }
        super.onRestart();
    }

    /**
     * Tile source for the engine: null until the renderer has reported a size, then a bitmap
     * region from the bitmap surface at the given origin.
     */
    @Override
    public final Bitmap getTile(int startX, int startY) {
        if (!isSlideShowRunning) {
            return null;
        } else {
            return slideShowSurfaceView.obtainBitmap(startX, startY);
        }
    }

    /**
     * GL surface callbacks. A size change is passed to the engine and the renderer, then a redraw
     * is requested. Readiness allows syncing and enables the renderer; if the bitmap surface is
     * hidden at that point, the effect is stopped.
     */
    private SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener= new SlideShowGLSurfaceView.GLSurfaceListener() {
        @Override
        public final void onSurfaceSizeChanged(int width, int height) {
            evInterface.IChangeScreen(1, width, height, 0);
            slideShowGLSurfaceView.renderer.resize(width, height);
            slideShowGLSurfaceView.requestRender();
        }

        @Override
        public final void onSurfaceReady(int surface_width, int surface_height) {
            isSlideShowSurfaceSynced = true;
            SlideShowRenderer.setEnabled(true);
            if (slideShowSurfaceView.getVisibility() != View.VISIBLE) {
                SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
            }
        }
    };


    /**
     * Bitmap surface callbacks: only a size change acts, and it is forwarded to the engine with
     * the same arguments the GL listener uses.
     */
    private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {
        @Override
        public final void onSurfaceUpdated(int width, int height) {
        }

        @Override
        public final void onSurfaceChanged(int width, int height) {
            evInterface.IChangeScreen(1, width, height, 0);
        }
    };

    /**
     * Renderer callbacks. onSizeChanged marks the show as running and applies a renderer sized to
     * the view for currentPage, with no offset and zoom 1.
     */
    private SlideShowRenderer.Listener slideShowListener = new SlideShowRenderer.Listener() {
        @Override
        public final void onSizeChanged(int width, int height) {
            isSlideShowRunning = true;
            SlideSettingsManager.RenderParams renderer = SlideSettingsManager.getInstance().createRenderer();
            renderer.width = width;
            renderer.height = height;
            renderer.page = currentPage;
            renderer.offsetX = 0;
            renderer.offsetY = 0;
            renderer.zoom = 1;
            renderer.redraw = true;
            SlideSettingsManager.getInstance().applyRenderer(renderer);
            // the slide area is fetched only once, on the first size notification
            if (slideAreaRect == null) {
                slideAreaRect = new Rect();
                evInterface.IGetSlideAreaForSlideShow(slideAreaRect);
                uiHandler.sendEmptyMessage(6);
                return;
            }
            // Later size changes only refresh the label text.
            uiHandler.sendEmptyMessage(7);
        }

        // Page requests of type 5 start an interim sync and notify the settings manager. They are
        // dropped once finishSlideShow has begun.
        @Override
        public final void onPageRequested(int type, int page) {
            if (type == 5) {
                if (isFinishing) {
                    return;
                }
                syncSlideShowSurface(true);
                SlideSettingsManager.getInstance().notifyPage(5, page, false);
            }
        }

        // Starting an effect is handed straight to the settings manager; the finish callback does
        // nothing.
        @Override
        public final void onEffectStarted() {
            SlideSettingsManager.getInstance().startEffect();
        }

        @Override
        public final void onEffectFinished() {
        }
    };

    /**
     * Engine callback called while tiles are filled. Once the show is running, it adopts the
     * engine's current page and posts message 8 to update the arrows. It then marks the GL view
     * active and redraws whichever surface is currently showing.
     */
    @Override
    public final void fillTileData(int left, int top, int width, int height, int[] argbBuf) {
        if (isSlideShowRunning) {
            currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
            uiHandler.sendEmptyMessage(8);
            // lastPage follows currentPage; because it starts at -1, the first call always updates
            // it.
            if (lastPage != currentPage) {
                lastPage = currentPage;
            }
            slideShowGLSurfaceView.active = true;
            // isPreviewVisible decides the target: the GL view draws its contents, otherwise the
            // bitmap surface repaints its bitmap.
            if (isPreviewVisible) {
                slideShowGLSurfaceView.drawAllContents();
            } else {
                slideShowSurfaceView.drawBitmapToSurface();
            }
        }
    }

    /**
     * Posts to the label's message queue, so its text and visibility change on the UI thread. The
     * first call turns the INVISIBLE label visible.
     */
    private void updatePageNumText() {
        pageNumText.post(new Runnable() {
            @Override
            public void run() {
                if (pageNumText.getVisibility() == View.INVISIBLE) {
                    pageNumText.setVisibility(View.VISIBLE);
                }
                pageNumText.setText(Integer.toString(currentPage));
            }
        });
    }

    /**
     * Only state 0 is acted on. It posts message 1, which switches to the bitmap surface.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int state) {
        if (state == 0) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Every action bar command closes this screen the same way back does: stop a playing effect,
     * set RESULT_OK and call finishSlideShow.
     */
    @Override
    public final void onMenuCommand(int option) {
        if (slideShowGLSurfaceView.getVisibility() == View.VISIBLE) {
            SlideSettingsManager.getInstance().fireEvent(SlideSettingsManager.SlideEvent.STOP);
            setPreviewVisible(false);
        }
        setResult(-1, new Intent());
        finishSlideShow();
    }

    /**
     * This and the following editor callbacks do nothing here or return null.
     */
    @Override
    public void OnPptInsertchart(int position) {
    }

    @Override
    public void OnSpellCheck(String data, int adr, int errLensuggestCount, int ignoreCount, int autoCorrectCount, int submit, int type, int flag, int result) {
    }

    /**
     * Returns no bitmap; previews here come from the two surface views instead.
     */
    @Override
    public Bitmap OnPptSlideShowGetBitmap(int pIndex, int viewMode) {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
    }

    /**
     * Hands advanceTimeEnabled to the next instance across a configuration change.
     * restoreAdvanceTime reads it back under the key bAdvTime.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        HashMap<String, Object> bundle = new HashMap<String, Object>();
        bundle.put("bAdvTime", advanceTimeEnabled);
        return bundle;
    }

    /**
     * Overrides advanceTimeEnabled with the retained value, if there is one. The map value is an
     * Integer, unboxed by the cast.
     */
    private void restoreAdvanceTime() {
        Object retainObj = getLastNonConfigurationInstance();
        if (retainObj != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) retainObj;
            advanceTimeEnabled = (int) map.get("bAdvTime");
        }
    }

    /**
     * Runs once. It sets isFinishing, which also makes onPageRequested ignore later requests, and
     * marks the bitmap surface released. It then resets the renderer on the GL thread and finishes
     * the activity.
     */
    private void finishSlideShow() {
        if (isFinishing) {
            return;
        }
        isFinishing = true;
        System.gc();
        slideShowSurfaceView.released = true;
        releaseRenderer();
        super.finish();
    }

    /**
     * Queues a renderer commit on the GL thread (the view's width, a fixed height, page 0, zoom
     * 1), then blocks the calling thread for 500 ms before returning. finish() is therefore called
     * at least that long after queuing; an interrupt ends the wait early and is ignored.
     */
    private void releaseRenderer() {
        if (slideShowGLSurfaceView != null) {

            slideShowGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public final void run() {
                    SlideSettingsManager.RenderParams renderer = SlideSettingsManager.getInstance().createRenderer();
                    renderer.width = slideShowGLSurfaceView.getWidth();
                    renderer.height = 1024;
                    renderer.page = 0;
                    renderer.offsetX = 0;
                    renderer.offsetY = 0;
                    renderer.zoom = 1;
                    renderer.redraw = true;
                    SlideSettingsManager.getInstance().commitRenderer(renderer);
                }
            });

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Chooses the content view. From API 24 the choice uses dp size: a width under 1.5 times the
     * height picks the portrait layout. For example, 600×900 dp (600 < 1350) is portrait and
     * 1280×800 dp (1280 ≥ 1200) is landscape. Older versions use the orientation flag.
     */
    private void setLayoutForOrientation() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isNarrow = getResources().getConfiguration().screenWidthDp
                    < 1.5 * getResources().getConfiguration().screenHeightDp ? true : false;
            if(isNarrow) {
                setContentView(ResourceIds.Layout2.slide_show_transition);
            } else {
                setContentView(ResourceIds.Layout2.slide_show_transition_landscape);
            }
        } else {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(ResourceIds.Layout2.slide_show_transition);
            } else {
                setContentView(ResourceIds.Layout2.slide_show_transition_landscape);
            }
        }
    }

    /**
     * The colour-picker and slide-editing callbacks from here down are empty overrides.
     */
    @Override
    public void OnSpuitColor(int macroId, long color) {

    }

    @Override
    public void OnPptSlidenoteStart() {

    }

    @Override
    public void OnPptSlideMovePrev() {

    }

    @Override
    public void OnPptSlideMoveNext() {

    }

    @Override
    public void OnPptSlideAnimationPreview() {

    }

    @Override
    public void OnPptSlideexInsert() {

    }

    @Override
    public void OnPptSlideDelete() {

    }

    /**
     * Returns an empty page list, consistent with GetPageListCount returning 0.
     */
    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int cx, int cy) {
        return null;
    }

    @Override
    public void OnPptDrawSlidesBitmap(int w, int h) {

    }

    @Override
    public void OnPptOnDrawSlidenote(int w) {

    }

    @Override
    public void OnPPTSlideHideCheck(boolean hidden) {

    }

    @Override
    public void OnPPTMasterFuncEvent(int nAddSlide, boolean bApplyAll) {

    }

    /**
     * The remaining bitmap requests return null and the draw requests do nothing.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int w, int h, int nOffsetX, int nOffsetY, boolean bPreView, String szMemoText) {
        return null;
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int w, int h) {

    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bShare, int w, int h, int nOffsetX, int nOffsetY, int nMode, boolean bApply, String szMemoText) {
        return null;
    }
}
