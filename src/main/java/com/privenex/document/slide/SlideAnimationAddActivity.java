/*
 * Runs the screen where the user picks or edits one slide-object animation: a preset from one of
 * four category tabs, an optional option row (fly direction, split, shape, wheel, zoom, rotate,
 * scale, opacity or color), and a trigger radio choice. Every choice is written into plain int
 * fields, and applyAnimation copies them into animation slot 0 of the SlideSettingsManager
 * singleton so that a live preview plays on a GL surface, with a bitmap surface laid over it while
 * the preview is idle. onCreate must bind the views before edit-mode values are turned back into
 * button selections. The render callback marks the preview ready only once the GL surface reports
 * its size. On the menu command the fields are packed into an int array in the result intent and
 * the activity finishes.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.define.build.EXPORT;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.engine.EngineCallbacks;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationCategory;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirection;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirectionType;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationEffect;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationInfo;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationMode;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationMotionType;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationOption;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationStyle;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationTransition;
import com.privenex.e.a.slide.SlideSettingsManager.OpacityType;
import com.privenex.e.a.slide.SlideSettingsManager.RotateType;
import com.privenex.e.a.slide.SlideSettingsManager.ScaleType;
import com.privenex.e.a.slide.SlideSettingsManager.SlideEvent;
import com.privenex.e.a.slide.SlideSettingsManager.SlideShowRenderer;
import com.privenex.e.a.slide.SlideSettingsManager.TriggerType;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

/**
 * The interfaces tie the screen into the host app: the radio-group listener tracks the trigger
 * choice, the action-bar listener delivers onMenuCommand (which returns the result), the tile
 * provider lets the engine pull preview bitmaps through getTile and fillTileData, and the editor
 * listener receives the engine's slide-show callbacks, most of which are empty here.
 */
public class SlideAnimationAddActivity extends ColorActivity
		implements RadioGroup.OnCheckedChangeListener,
				TitleBarController.ActionBarListener,
				EngineCallbacks.TileProvider,
				E.EV_SLIDESHOW_PLAY_TYPE, EvListener.PptEditorListener {

	private static Object lock = new Object();

	private final String logTag = "SlideAnimationActivity";

	/**
	 * Read from the engine config in onCreate and again on configuration change. It is the page
	 * the preview renders, and in create mode it is the first element of the result array.
	 */
	private int					currentPage = 1;		// 현재 페이지.
	private EvInterface		evInterface = null;	// Interface class.
	/**
	 * Taken from the "CREATE_MODE" intent extra, which defaults to true. It chooses the action-bar
	 * kind, whether the fields are loaded from an existing AnimationInfo, and whether the result
	 * starts with the page or with animationIndex.
	 */
	private boolean				createMode = true;		// 애니메이션 생성 또는 수정 모드.
	/**
	 * Read from the "ANIMATION_INDEX" extra only in edit mode, defaulting to 1. It selects the
	 * AnimationInfo that seeds the fields and is sent back as the first result element, so the
	 * caller knows which entry to replace.
	 */
	private int					animationIndex = 0;	// 애니메이션 인덱스.

	// 슬라이드 재생 화면 렌더링 결과를 Listener를 통해 인식함.
	private RenderCallback renderCallback = new RenderCallback();
	// 슬라이드 재생 좌표계 기준.
	private Rect slideArea = null;

	// Layouts
	protected LinearLayout rootView = null;
	// 등장.
	private ImageButton entrance01Button = null;
	private ImageButton entrance02Button = null;
	private ImageButton entrance03Button = null;
	private ImageButton entrance04Button = null;
	private ImageButton entrance05Button = null;
	private ImageButton entrance06Button = null;
	private ImageButton entrance07Button = null;
	private ImageButton entrance08Button = null;
	private ImageButton entrance09Button = null;
	private ImageButton entrance10Button = null;
	private ImageButton entrance11Button = null;
	private ImageButton entrance12Button = null;
	private ImageButton entrance13Button = null;
	// 강조.
	private ImageButton emphasis01Button = null;
	private ImageButton emphasis02Button = null;
	private ImageButton emphasis03Button = null;
	private ImageButton emphasis04Button = null;
	private ImageButton emphasis05Button = null;
	private ImageButton emphasis06Button = null;
	private ImageButton emphasis07Button = null;
	private ImageButton emphasis08Button = null;
	private ImageButton emphasis09Button = null;
	private ImageButton emphasis10Button = null;
	private ImageButton emphasis11Button = null;
	private ImageButton emphasis12Button = null;
	private ImageButton emphasis13Button = null;
	private ImageButton emphasis14Button = null;
	private ImageButton emphasis15Button = null;
	private ImageButton emphasis16Button = null;
	private ImageButton emphasis17Button = null;
	private ImageButton emphasis18Button = null;
	private ImageButton emphasis19Button = null;
	// 끝내기.
	private ImageButton exit01Button = null;
	private ImageButton exit02Button = null;
	private ImageButton exit03Button = null;
	private ImageButton exit04Button = null;
	private ImageButton exit05Button = null;
	private ImageButton exit06Button = null;
	private ImageButton exit07Button = null;
	private ImageButton exit08Button = null;
	private ImageButton exit09Button = null;
	private ImageButton exit10Button = null;
	private ImageButton exit11Button = null;
	private ImageButton exit12Button = null;
	private ImageButton exit13Button = null;
	// 이동 경로.
	private ImageButton route01Button = null;
	private ImageButton route02Button = null;
	private ImageButton route03Button = null;
	private ImageButton route04Button = null;
	private ImageButton route05Button = null;

	// History for selected preset.
	private ImageButton selectedPresetButton = null;

	// History for opiton button selection.
	private ImageButton selectedOptionButton = null;
	/**
	 * Tracks the second option row (shape variant, rotate amount or scale amount).
	 * storeEffectForButton combines this button with selectedOptionButton to derive rotateType or
	 * the two scale types, so each of the pair must point at the button currently shown as
	 * selected.
	 */
	private ImageButton selectedSecondaryOptionButton = null;

	// All option buttons array.
	private ImageButton[] optionButtons = new ImageButton[optionIcons.length];
	/**
	 * Both arrays are filled in initViews in the same order as their id tables, so an index
	 * returned by indexOfOptionIcon or indexOfSecondaryIcon addresses the matching button
	 * directly. The rotate_03 to rotate_06 and scale_04 to scale_07 ids appear in both tables, so
	 * the same ImageButton objects sit in both arrays. The shape_03 to shape_06 ids are only in
	 * the secondary table.
	 */
	private ImageButton[] secondaryOptionButtons = new ImageButton[secondaryOptionIcons.length];

	// Layout parts.
	private LinearLayout appealLayout = null;
	private LinearLayout emphasisLayout = null;
	private LinearLayout exitLayout = null;
	private LinearLayout routeLayout = null;
	private Button appealTabButton = null;
	private Button emphasisTabButton = null;
	private Button exitTabButton = null;
	private Button routeTabButton = null;
	/**
	 * Only slot 0 is ever assigned, by showOptionsForIcon. restoreOptionSelection and
	 * storeOptionForLayout compare it by reference against each option layout field to work out
	 * which option family is active.
	 */
	private LinearLayout[] activeOptionLayouts = new LinearLayout[2];
	/**
	 * Container for the option rows. It is hidden for the color-picker presets and for the plain
	 * presets, and shown whenever a layout in activeOptionLayouts is made visible.
	 */
	private LinearLayout directionLayout = null;
	private TextView directionText = null;
	private TextView diagramText = null;
	private LinearLayout fly8Layout = null;
	private LinearLayout fly2Layout = null;
	private LinearLayout fly4Layout = null;
	private LinearLayout splitLayout = null;
	private LinearLayout shapeLayout = null;
	private LinearLayout wheelLayout = null;
	private LinearLayout randomBarLayout = null;
	private LinearLayout zoomLayout = null;
	private LinearLayout rotateLayout = null;
	private LinearLayout scaleLayout = null;
	private LinearLayout opacityLayout = null;
	private LinearLayout colorPickerLayout = null;
	/**
	 * Source of colorValue. It is reset to -1 on every fresh color preset, and its change handler
	 * disables it until the engine reports the preview via OnPptSlideAnimationPreview.
	 */
	private SlideAnimationAddColorPalette colorPalette = null;
	/**
	 * Radio group for the trigger choice. onCheckedChanged maps its three buttons to TRIGGER_0,
	 * TRIGGER_1 and TRIGGER_2.
	 */
	private RadioGroup effectGroup = null;
	private RadioButton effect1Radio = null;
	private RadioButton effect2Radio = null;
	private RadioButton effect3Radio = null;

	// 비행 항목을 위한 변수 저장.
	private int savedMasterType = AnimationDirectionType.DIRECTION_TYPE_0;
	/**
	 * These six values are loaded from the AnimationInfo in edit mode. onClicks resets all of them
	 * except savedMasterType and savedFlowType. storeOptionForLayout reads savedMasterType to pick
	 * savedBackgroundType for the 8-way fly layout. None of them is copied into the preview info
	 * or the result array.
	 */
	private int savedBackgroundType = AnimationTransition.TRANSITION_0;
	private int savedInitialType = AnimationStyle.STYLE_0;
	private int savedEffectType = AnimationMode.MODE_0;
	private int savedNextType = AnimationOption.OPTION_0;
	private int savedFlowType = AnimationMotionType.MOTION_0;

	// Stored animation values.
	private int presetType = AnimationCategory.NONE;
	/**
	 * Identifies the chosen preset within its category, and several categories share a value. For
	 * example, DIRECTION_11 is entrance_12 under APPEAL, emphasis_04 under EMPHASIS and exit_12
	 * under EXIT. For the shape presets it also carries the shape variant, DIRECTION_42 to
	 * DIRECTION_45.
	 */
	private int animationType = AnimationDirection.DIRECTION_0;
	/**
	 * Holds the chosen direction or variant for the option families that use it (fly, split,
	 * shape, wheel, random bar and zoom). Rotate, scale, opacity and color use their own fields
	 * instead.
	 */
	private int effectDirection = AnimationEffect.EFFECT_0;
	/**
	 * Overwritten before first use: create mode sets TRIGGER_0 and edit mode loads the stored
	 * value. The preview ignores it, because applyAnimation always uses
	 * PreviewDefaults.TRIGGER_TYPE.
	 */
	private int triggerType = TriggerType.TRIGGER_1;
	// Option group of the selected preset: 1 direction, 2 shape, 3 wheel, 4 zoom, 5 color, 7 opacity.
	private int optionGroup = 0;
	/**
	 * Duration and delay are only loaded in edit mode and stay 0 in create mode. They go into the
	 * result unchanged, while the preview uses a fixed 1000 and 0.
	 */
	private int duration = 0;
	private int delay = 0;		// Time to start automatically.
	/**
	 * Set from the palette. In edit mode it is narrowed from the info's colorValue with an int
	 * cast.
	 */
	private int colorValue = 0;
	/**
	 * The opacity, scale and rotate types start at their _0 values. Only a matching option row
	 * moves them, and each is sent back minus one.
	 */
	private int opacityType = OpacityType.OPACITY_0;
	private int scaleXType = ScaleType.SCALE_0;
	private int scaleYType = ScaleType.SCALE_0;
	private int rotateType = RotateType.ROTATE_0;

	// Option layout ids.
	static final int[]  optionLayoutIds = {
		R.id.ico_ani_option_8_fly_layout,
		R.id.ico_ani_option_2_fly_layout,
		R.id.ico_ani_option_4_fly_layout,
		R.id.ico_ani_option_split_layout,
		R.id.ico_ani_option_shape_layout,
		R.id.ico_ani_option_wheel_layout,
		R.id.ico_ani_option_randombar_layout,
		R.id.ico_ani_option_zoom_layout
		};

	// Icons for option buttons.
	static final int[]  optionIcons = {
		R.id.ico_ani_option_8_fly_01,
		R.id.ico_ani_option_8_fly_02,
		R.id.ico_ani_option_8_fly_03,
		R.id.ico_ani_option_8_fly_04,
		R.id.ico_ani_option_8_fly_05,
		R.id.ico_ani_option_8_fly_06,
		R.id.ico_ani_option_8_fly_07,
		R.id.ico_ani_option_8_fly_08,
		R.id.ico_ani_option_2_fly_01,
		R.id.ico_ani_option_2_fly_02,
		R.id.ico_ani_option_4_fly_01,
		R.id.ico_ani_option_4_fly_02,
		R.id.ico_ani_option_4_fly_03,
		R.id.ico_ani_option_4_fly_04,
		R.id.ico_ani_option_split_01,
		R.id.ico_ani_option_split_02,
		R.id.ico_ani_option_split_03,
		R.id.ico_ani_option_split_04,
		R.id.ico_ani_option_shape_01,
		R.id.ico_ani_option_shape_02,
		R.id.ico_ani_option_wheel_01,
		R.id.ico_ani_option_wheel_02,
		R.id.ico_ani_option_wheel_03,
		R.id.ico_ani_option_wheel_04,
		R.id.ico_ani_option_wheel_05,
		R.id.ico_ani_option_randombar_01,
		R.id.ico_ani_option_randombar_02,
		R.id.ico_ani_option_zoom_01,
		R.id.ico_ani_option_zoom_02,
		R.id.ico_ani_option_rotate_01,
		R.id.ico_ani_option_rotate_02,
		R.id.ico_ani_option_rotate_03,
		R.id.ico_ani_option_rotate_04,
		R.id.ico_ani_option_rotate_05,
		R.id.ico_ani_option_rotate_06,
		R.id.ico_ani_option_scale_01,
		R.id.ico_ani_option_scale_02,
		R.id.ico_ani_option_scale_03,
		R.id.ico_ani_option_scale_04,
		R.id.ico_ani_option_scale_05,
		R.id.ico_ani_option_scale_06,
		R.id.ico_ani_option_scale_07,
		R.id.ico_ani_option_opacity_01,
		R.id.ico_ani_option_opacity_02,
		R.id.ico_ani_option_opacity_03,
		R.id.ico_ani_option_opacity_04,
		R.id.ico_ani_option_sequence_01,
		R.id.ico_ani_option_sequence_02,
		R.id.ico_ani_option_sequence_03
		};

	// Icons for secondary option buttons.
	static final int[]  secondaryOptionIcons = {
		R.id.ico_ani_option_shape_03,
		R.id.ico_ani_option_shape_04,
		R.id.ico_ani_option_shape_05,
		R.id.ico_ani_option_shape_06,
		R.id.ico_ani_option_rotate_03,
		R.id.ico_ani_option_rotate_04,
		R.id.ico_ani_option_rotate_05,
		R.id.ico_ani_option_rotate_06,
		R.id.ico_ani_option_scale_04,
		R.id.ico_ani_option_scale_05,
		R.id.ico_ani_option_scale_06,
		R.id.ico_ani_option_scale_07
		};

	// Icons for all kinds of moving effect buttons.
	static final int[] entranceIcons = {
		R.id.ico_ani_entrance_01,
		R.id.ico_ani_entrance_02,
		R.id.ico_ani_entrance_03,
		R.id.ico_ani_entrance_04,
		R.id.ico_ani_entrance_05,
		R.id.ico_ani_entrance_06,
		R.id.ico_ani_entrance_07,
		R.id.ico_ani_entrance_08,
		R.id.ico_ani_entrance_09,
		R.id.ico_ani_entrance_10,
		R.id.ico_ani_entrance_11,
		R.id.ico_ani_entrance_12,
		R.id.ico_ani_entrance_13,
		R.id.ico_ani_emphasis_01,
		R.id.ico_ani_emphasis_02,
		R.id.ico_ani_emphasis_03,
		R.id.ico_ani_emphasis_04,
		R.id.ico_ani_emphasis_05,
		R.id.ico_ani_emphasis_06,
		R.id.ico_ani_emphasis_07,
		R.id.ico_ani_emphasis_08,
		R.id.ico_ani_emphasis_09,
		R.id.ico_ani_emphasis_10,
		R.id.ico_ani_emphasis_11,
		R.id.ico_ani_emphasis_12,
		R.id.ico_ani_emphasis_13,
		R.id.ico_ani_exit_01,
		R.id.ico_ani_exit_02,
		R.id.ico_ani_exit_03,
		R.id.ico_ani_exit_04,
		R.id.ico_ani_exit_05,
		R.id.ico_ani_exit_06,
		R.id.ico_ani_exit_07,
		R.id.ico_ani_exit_08,
		R.id.ico_ani_exit_09,
		R.id.ico_ani_exit_10,
		R.id.ico_ani_exit_11,
		R.id.ico_ani_exit_12,
		R.id.ico_ani_exit_13,
		R.id.ico_ani_route_01,
		R.id.ico_ani_route_02,
		R.id.ico_ani_route_03,
		R.id.ico_ani_route_04,
		R.id.ico_ani_route_05
		};

	static final int[]  entranceTextIcons = {
		R.id.ico_ani_entrance_01_txt,
		R.id.ico_ani_entrance_02_txt,
		R.id.ico_ani_entrance_03_txt,
		R.id.ico_ani_entrance_04_txt,
		R.id.ico_ani_entrance_05_txt,
		R.id.ico_ani_entrance_06_txt,
		R.id.ico_ani_entrance_07_txt,
		R.id.ico_ani_entrance_08_txt,
		R.id.ico_ani_entrance_09_txt,
		R.id.ico_ani_entrance_10_txt,
		R.id.ico_ani_entrance_11_txt,
		R.id.ico_ani_entrance_12_txt,
		R.id.ico_ani_entrance_13_txt,
		R.id.ico_ani_emphasis_01_txt,
		R.id.ico_ani_emphasis_02_txt,
		R.id.ico_ani_emphasis_03_txt,
		R.id.ico_ani_emphasis_04_txt,
		R.id.ico_ani_emphasis_05_txt,
		R.id.ico_ani_emphasis_06_txt,
		R.id.ico_ani_emphasis_07_txt,
		R.id.ico_ani_emphasis_08_txt,
		R.id.ico_ani_emphasis_09_txt,
		R.id.ico_ani_emphasis_10_txt,
		R.id.ico_ani_emphasis_11_txt,
		R.id.ico_ani_emphasis_12_txt,
		R.id.ico_ani_emphasis_13_txt,
		R.id.ico_ani_exit_01_txt,
		R.id.ico_ani_exit_02_txt,
		R.id.ico_ani_exit_03_txt,
		R.id.ico_ani_exit_04_txt,
		R.id.ico_ani_exit_05_txt,
		R.id.ico_ani_exit_06_txt,
		R.id.ico_ani_exit_07_txt,
		R.id.ico_ani_exit_08_txt,
		R.id.ico_ani_exit_09_txt,
		R.id.ico_ani_exit_10_txt,
		R.id.ico_ani_exit_11_txt,
		R.id.ico_ani_exit_12_txt,
		R.id.ico_ani_exit_13_txt,
		R.id.ico_ani_route_01_txt,
		R.id.ico_ani_route_02_txt,
		R.id.ico_ani_route_03_txt,
		R.id.ico_ani_route_04_txt,
		R.id.ico_ani_route_05_txt
		};

	static final int[]  presetIcons = {
		R.string.slide_ani_ico_entrance_01,
		R.string.slide_ani_ico_entrance_02,
		R.string.slide_ani_ico_entrance_03,
		R.string.slide_ani_ico_entrance_04,
		R.string.dm_word_pagelayout_dividing,
		R.string.slide_ani_ico_entrance_06,
		R.string.slide_ani_ico_entrance_07,
		R.string.slide_ani_ico_entrance_08,
		R.string.slide_ani_ico_entrance_09,
		R.string.slide_ani_ico_entrance_10,
		R.string.dm_zoom,
		R.string.dm_rotate,
		R.string.slide_ani_ico_entrance_13,

		R.string.slide_ani_ico_emphasis_01,
		R.string.slide_ani_ico_emphasis_02,
		R.string.slide_ani_ico_emphasis_03,
		R.string.dm_rotate,
		R.string.slide_ani_ico_emphasis_05,
		R.string.slide_ani_ico_emphasis_06,
		R.string.slide_ani_ico_emphasis_07,
		R.string.slide_ani_ico_emphasis_08,
		R.string.slide_ani_ico_emphasis_09,
		R.string.slide_ani_ico_emphasis_10,
		R.string.slide_ani_ico_emphasis_11,
		R.string.slide_ani_ico_emphasis_12,
		R.string.slide_ani_ico_emphasis_13,
		R.string.slide_ani_ico_emphasis_14,
		R.string.dm_font_color,
		R.string.dm_font_underline,
		R.string.slide_ani_ico_emphasis_17,
		R.string.slide_ani_ico_emphasis_18,
		R.string.slide_ani_frame_waves,

		R.string.slide_ani_ico_exit_01,
		R.string.slide_ani_ico_entrance_02,
		R.string.slide_ani_ico_exit_03,
		R.string.slide_ani_ico_exit_04,
		R.string.dm_word_pagelayout_dividing,
		R.string.slide_ani_ico_entrance_06,
		R.string.slide_ani_ico_entrance_07,
		R.string.slide_ani_ico_entrance_08,
		R.string.slide_ani_ico_entrance_09,
		R.string.slide_ani_ico_exit_10,
		R.string.dm_zoom,
		R.string.dm_rotate,
		R.string.slide_ani_ico_entrance_13
		};

	/**
	 * Main-thread handler: message 1 switches to the bitmap preview, 2 switches to the GL preview,
	 * 3 only reveals the bitmap view, 4 renders and shows the GL preview, and 8 re-applies the
	 * current animation. Renderer and engine callbacks post here so that view changes happen on
	 * the thread that created the activity.
	 */
	private Handler uiHandler = new Handler( )
	{
		@Override
		public final void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// Posted by OnPptSlideShowEffectEnd(0) when a played effect ends, and indirectly
				// on configuration change.
				case 1 :
					setPreviewVisible(false);
					break;
				case 2 :
					setPreviewVisible(true);
					break;
				case 3 :
					previewImageView.setVisibility(View.VISIBLE);
					break;
				// Posted from RenderCallback.onFrameRequested. It renders frame kind 2 for the
				// current page, swaps the GL preview in, then requests a redraw, so the new frame
				// is on screen when the overlay hides.
				case 4 :
					glPreviewView.renderer.renderFrame(2, currentPage);
					setPreviewVisible(true);
					glPreviewView.requestRender();
					break;
				// Sent with a 500 ms delay after a configuration change on API O and later, so
				// that the rebuilt views replay the chosen animation.
				case 8 :
					applyAnimation( );
					break;
			}
		}
	};

	// Preview view.
	protected SlideShowGLSurfaceView glPreviewView = null;
	/**
	 * Bitmap preview surface layered over the GL view. It starts INVISIBLE because previewVisible
	 * starts true, meaning GL is shown.
	 */
	protected SlideShowSurfaceView previewImageView = null;

	/**
	 * True while the GL preview is the one on screen. setPreviewVisible returns early when asked
	 * for the state it already holds, so this field must change only there.
	 */
	private boolean previewVisible = true;
	/**
	 * Set once the GL surface reports a size. Until then getTile returns null and fillTileData
	 * does nothing, because neither preview view can draw.
	 */
	private boolean previewReady = false;

	// Animation option popup window.
	private AnimationOptionPopup optionPopup = null;
	/**
	 * Handler for picks in AnimationOptionPopup, built in initViews and passed to the popup's
	 * constructor.
	 */
	private View.OnClickListener itemClickListener = null;

	// GLSurfaceView 이벤트 Listener
	private SlideShowGLSurfaceView.SlideShowGLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceListener()
	{
		// No work is needed when the surface first appears. Sizing happens in onSizeChanged.
		@Override
		public void onSurfaceReady( int surfaceWidth, int surfaceHeight )
		{

		}

		// Keeps the engine's slide-show screen and the GL renderer in step with the view size,
		// then redraws.
		@Override
		public void onSizeChanged( int newWidth, int newHeight )
		{
			// SlideShow 화면 사이즈를 설정한다.
			evInterface.IChangeScreen(1, newWidth, newHeight, 0);

			// The renderer must be resized before requestRender, or the redraw would use the old
			// viewport.
			glPreviewView.renderer.resize(newWidth, newHeight);
			glPreviewView.requestRender();
		}
	};

	// SurfaceView 이벤트 Listener
	private SlideShowSurfaceView.SlideShowSurfaceListener surfaceListener = new SlideShowSurfaceView.SlideShowSurfaceListener()
	{
		// The bitmap surface reports its size through the same engine call as the GL view, with
		// mode 1.
		@Override
		public void onSurfaceReady( int surfaceWidth, int surfaceHeight )
		{
			// SlideShow 화면 사이즈를 설정한다.
			evInterface.IChangeScreen(1, surfaceWidth, surfaceHeight, 0);
		}

		@Override
		public void onSizeChanged( int newWidth, int newHeight )
		{

		}
	};

	/**
	 * Setup order matters: the layout must exist before initViews looks up views, and initViews
	 * must run before edit-mode values are turned into selections by initSelectionState.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// setScreenLayout picks the portrait or landscape layout from the current configuration
		// before any view is looked up.
		super.onCreate( savedInstanceState);

		this.setScreenLayout();

		// Get the interface class.
		evInterface = EvInterface.getInterface();
		// Set editor listener.
		EvInterface.getInterface().ISetEngineListener(null, this, null);
		// 현재 페이지 정보 가져오기.
		currentPage = evInterface.IGetConfig().nCurPage;
		// 넘어 온 인텐트에서 생성 모드인지 판단.
		Intent intent = getIntent();
		// A missing extra counts as create mode.
		createMode = intent.getBooleanExtra("CREATE_MODE", true);
		if (createMode == false) {
			// A missing index falls back to 1.
			animationIndex = intent.getIntExtra("ANIMATION_INDEX", 1);
		}

		// 뷰 정보 가져오기.
		initViews( );

		// Initialize UI structure.
		if (createMode == false) {
			// Set animation type and direction.
			AnimationInfo anim = SlideSettingsManager.getInstance().getAnimationInfo(animationIndex);
			// Edit mode copies every stored field of the chosen AnimationInfo into the local
			// fields, then lets initSelectionState select the tab, the preset, the option buttons,
			// the color and the trigger radio to match.
			presetType = anim.presetType;
			animationType = anim.animationType;
			effectDirection = anim.effectDirection;
			savedMasterType = anim.masterType;
			savedBackgroundType = anim.backgroundType;
			savedInitialType = anim.initialType;
			savedEffectType = anim.effectType;
			savedNextType = anim.nextType;
			savedFlowType = anim.flowType;
			triggerType = anim.triggerType;
			// The info's color is narrowed to int here, and the same int goes back into the result
			// array.
			colorValue = (int)anim.colorValue;
			opacityType = anim.opacityType;
			scaleXType = anim.scaleXType;
			scaleYType = anim.scaleYType;
			duration = anim.duration;
			delay = anim.delay;
			rotateType = anim.rotateType;

			// Set previous preset animation.
			initSelectionState( );
		} else {
			// Create mode opens on the appeal (entrance) tab with no preset selected. Checking
			// effect1Radio fires onCheckedChanged, which keeps triggerType at TRIGGER_0.
			appealTabButton.setSelected(true); // Appeal tab.
			appealLayout.setVisibility(View.VISIBLE);
			triggerType = TriggerType.TRIGGER_0;
			effect1Radio.setChecked(true);
		}

		// 미리 보기 다가올 슬라이드를 먼저 그려놓는다. 애니메이션 미리 보기시 해당 텍스처를 사용.
		if( SlideSettingsManager.getInstance().prepare(true) ) {
			// Pre-draws the next slide so that animation previews can use it as a texture. Size
			// and page are 0 here; the real surface size and current page are applied later in
			// RenderCallback.onSurfaceChanged.
			SlideShowRenderer renderParams = SlideSettingsManager.getInstance().getRenderParams( );
			renderParams.width = 0;
			renderParams.height = 0;
			renderParams.page = 0;
			renderParams.offsetX = 0;
			renderParams.offsetY = 0;
			renderParams.drawType = 2;
			renderParams.redraw = true;
			SlideSettingsManager.getInstance().drawFrame( renderParams );
		}
	}

	@Override
	public void onDestroy( )
	{
		// The whole view tree is released through the root of the first preset button. The null
		// check covers an activity destroyed before initViews ran.
		if( entrance01Button != null )
			DisplayUtils.releaseView(entrance01Button.getRootView( ));
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-registers this activity as the engine listener whenever it regains focus, since
		// another screen may have replaced it while this one was covered.
		if(hasFocus) {
			if(evInterface != null)
				evInterface.ISetListener(null, this, null);
		}
	}

	@Override
	public final Bitmap getTile( int width, int height) {
		// Until the GL surface has a size, this returns null so the engine gets no tile.
		if( previewReady )
			return previewImageView.obtainBitmap( width, height );

		return null;
	}

	@Override
	public final void fillTileData( int x, int y, int width, int height, int[] pixels ) {
		// The coordinates and pixel buffer are not used. The call only marks the GL view active
		// and redraws whichever preview is currently shown.
		if( previewReady )
		{
			glPreviewView.active = true;

			if( previewVisible )
				this.glPreviewView.drawAllContents( );
			else
				this.previewImageView.drawBitmapToSurface( );
		}
	}

	/**
	 * Receives GL renderer events. The first size report makes the preview usable, frame-2
	 * requests trigger a preview redraw, and surface loss stops any playing animation.
	 */
	private class RenderCallback implements SlideRenderer.Listener
	{
		@Override
		public final void onSurfaceChanged( int surfaceWidth, int surfaceHeight)
		{
			// Enables getTile and fillTileData from now on.
			previewReady = true;

			// Applies the full surface size and the current page, replacing the zero-size
			// parameters used for the pre-draw in onCreate.
			SlideShowRenderer renderParams = SlideSettingsManager.getInstance().getRenderParams( );
			renderParams.width = surfaceWidth;
			renderParams.height = surfaceHeight;
			renderParams.page = currentPage;
			renderParams.offsetX = 0;
			renderParams.offsetY = 0;
			renderParams.drawType = 2;
			renderParams.redraw = true;
			SlideSettingsManager.getInstance().applyRenderParams( renderParams );

			// The slide area is fetched from the engine only on the first surface change and kept
			// for the activity's lifetime.
			if( slideArea == null )
			{
				slideArea = new Rect( );
				evInterface.IGetSlideAreaForSlideShow( slideArea );
			}
		}

		@Override
		public final void onFrameRequested( int frame, int requester )
		{
			// Only frame kind 2 is handled, the same kind the handlers render for the current
			// page.
			if( frame == 2 )
			{
				// Activity가 종료 될 때 처리가 되지 않도록.
				if( finishing )
					return;

				// Advances the transition for this requester, then passes the view work to
				// uiHandler message 4.
				SlideSettingsManager.getInstance().updateTransition( 2, requester, false );
				uiHandler.sendEmptyMessage( 4 );
			}
		}

		@Override
		public final void onSurfaceDestroyed( )
		{
			// Playback stops when the GL surface goes away, so the manager is not left driving a
			// dead surface.
			SlideSettingsManager.getInstance().stopPlayback( );
		}

		@Override
		public final void onSurfaceCreated( )
		{
		}
	}

	/** Apply preset change to animation list. */
	private void applyAnimation( )
	{
		// The preview always plays with PreviewDefaults.TRIGGER_TYPE, whatever the user chose on
		// the radios. The chosen trigger only reaches the result array.
		int eventType = PreviewDefaults.TRIGGER_TYPE;

		// Slot 0 of the manager's list is reused as a scratch entry for every preview. For
		// example, after the entrance_03 preset with its first option, the entry gets APPEAL,
		// DIRECTION_3 and EFFECT_1 and is handed back through applyAnimationInfo.
		AnimationInfo animInfo = SlideSettingsManager.getInstance().getAnimationInfo(0);
		EXPORT.allowsExport();
		animInfo.presetType = this.presetType;
		animInfo.animationType = this.animationType;
		animInfo.effectDirection = this.effectDirection;

		animInfo.page = this.currentPage;	// 현재 페이지
		animInfo.triggerType = eventType;
		// The preview uses a fixed duration and no delay, so stored timing values never slow it
		// down.
		animInfo.duration = 1000;
		animInfo.delay = 0;

		animInfo.opacityType = this.opacityType;
		animInfo.scaleXType = this.scaleXType;
		animInfo.scaleYType = this.scaleYType;
		animInfo.rotateType = this.rotateType;
		animInfo.colorValue = this.colorValue;

		SlideSettingsManager.getInstance().applyAnimationInfo(animInfo);
	}

	/**
	 * Handles a tap on any preset button. It stops a running preview, resets the option fields,
	 * moves the selection highlight, and sets category and type directly for presets without
	 * options. The other presets go to showOptionsForIcon, which also applies the option defaults.
	 * It then refreshes the action bar and replays the preview.
	 */
	public void onClicks(View view)
	{
		// A visible GL preview means an effect may be running, so EVENT_0 is sent and the bitmap
		// overlay takes over before the values change.
		if( glPreviewView.getVisibility( ) == View.VISIBLE )
		{
			SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_0 );
			setPreviewVisible( false );
		}

		// Clear currently selected values.
		effectDirection = AnimationEffect.EFFECT_0;
		// Direction is reset before every preset change so that no option from the previous preset
		// leaks into the new one. savedMasterType and savedFlowType are kept.
		savedBackgroundType = AnimationTransition.TRANSITION_0;
		savedInitialType = AnimationStyle.STYLE_0;
		savedEffectType = AnimationMode.MODE_0;
		savedNextType = AnimationOption.OPTION_0;
		opacityType = OpacityType.OPACITY_0;
		rotateType = RotateType.ROTATE_0;
		scaleXType = ScaleType.SCALE_0;
		scaleYType = ScaleType.SCALE_0;

		// Hide color sector.
		directionLayout.setVisibility(View.GONE);
		// Option and color rows are hidden here. showOptionsForIcon shows the right ones again for
		// presets that have options.
		colorPickerLayout.setVisibility(View.GONE);
		// Deselect previous preset button.
		if(selectedPresetButton != null)
			selectedPresetButton.setSelected(false);

		// Update selcted preset.
		optionGroup = 0;
		// optionGroup is cleared just before this, so plain presets end with group 0.
		// showOptionsForIcon sets it for the others.
		int id = view.getId( );

		// Every view routed here must be an ImageButton, because it becomes the selected preset
		// and is cast without a check.
		selectedPresetButton = (ImageButton) view;
		selectedPresetButton.setSelected(true);

		// Check which type of effect is clicked and show details.
		EXPORT.allowsExport();
		// This chain handles the same entrance, emphasis and exit buttons that isPlainPreset
		// lists, plus the five route buttons. Every other id falls through to showOptionsForIcon.
		if (id == R.id.ico_ani_entrance_01) {
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_1;
		} else if (id == R.id.ico_ani_entrance_02) {
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_2;
		} else if (id == R.id.ico_ani_entrance_10) {
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_9;
		} else if (id == R.id.ico_ani_entrance_12) {
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_11;
		} else if (id == R.id.ico_ani_entrance_13) {
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_12;
		} else if (id == R.id.ico_ani_emphasis_01) {
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_13;
		} else if (id == R.id.ico_ani_emphasis_03) {
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_15;
		} else if (id == R.id.ico_ani_emphasis_06) {
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_17;
		} else if (id == R.id.ico_ani_emphasis_07) {
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_18;
		} else if (id == R.id.ico_ani_emphasis_08) {
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_19;
		} else if (id == R.id.ico_ani_emphasis_11) {
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_22;
		} else if (id == R.id.ico_ani_exit_01) {
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_32;
		} else if (id == R.id.ico_ani_exit_02) {
			presetType = AnimationCategory.EXIT;
			// exit_02 shares DIRECTION_2 with entrance_02. Only presetType tells the two apart,
			// which is why selectPresetButton checks the category first.
			animationType = AnimationDirection.DIRECTION_2;
		} else if (id == R.id.ico_ani_exit_10) {
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_35;
		} else if (id == R.id.ico_ani_exit_12) {
			presetType = AnimationCategory.EXIT;
			// exit_12 shares DIRECTION_11 with entrance_12 and with the emphasis_04 rotate preset.
			animationType = AnimationDirection.DIRECTION_11;
		} else if (id == R.id.ico_ani_exit_13) {
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_12;
		} else if (id == R.id.ico_ani_route_01) {
			presetType = AnimationCategory.ROUTE;
			// The route presets are set here with no option row.
			animationType = AnimationDirection.DIRECTION_36;
		} else if (id == R.id.ico_ani_route_02) {
			presetType = AnimationCategory.ROUTE;
			animationType = AnimationDirection.DIRECTION_37;
		} else if (id == R.id.ico_ani_route_03) {
			presetType = AnimationCategory.ROUTE;
			animationType = AnimationDirection.DIRECTION_38;
		} else if (id == R.id.ico_ani_route_04) {
			presetType = AnimationCategory.ROUTE;
			animationType = AnimationDirection.DIRECTION_40;
		} else if (id == R.id.ico_ani_route_05) {
			presetType = AnimationCategory.ROUTE;
			// route_05 takes DIRECTION_39 and route_04 takes DIRECTION_40, out of button order.
			// selectPresetButton uses the same pairing, so the two must change together.
			animationType = AnimationDirection.DIRECTION_39;
		} else {
			// reset is true, so the option defaults for the new preset replace any earlier option
			// values.
			showOptionsForIcon(view.getId(), true);
		}

		// The action bar is refreshed after the fields change, so its state reflects the new
		// preset.
		actionBarHelper.handleAction( ActionBarConstants.ActionBarType.UPDATE, new Object[0] );

		// When any preset is selected, redraw preview.
		applyAnimation( );
	}

	/**
	 * Method to set active options' visibility.
	 * @param aVisible Control visibility of active option layout.
	 */
	private void setOptionLayoutsVisible(boolean aVisible)
	{
		// Only non-null slots take part, and directionLayout follows each of them, including when
		// the slot holds colorPickerLayout. If every slot is null, neither directionLayout nor any
		// option row changes.
		for (int i = 0; i < activeOptionLayouts.length; i++) {
			LinearLayout option = activeOptionLayouts[i];
			if (option != null) {
				if (aVisible) {
					directionLayout.setVisibility(View.VISIBLE);
					option.setVisibility(View.VISIBLE);
				} else {
					directionLayout.setVisibility(View.GONE);
					option.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Remove pointers of effect options.
	 */
	private void clearActiveOptionLayouts()
	{
		// Forgets the active option layouts without changing visibility. Callers hide them first
		// through setOptionLayoutsVisible(false).
		for (int i = 0; i < activeOptionLayouts.length; i++)
			activeOptionLayouts[i] = null;
	}

	/**
	 * Get index of option button by icon resource value.
	 * @param aIcon Icon Id.
	 * @return Return index of icon's corresponding button.
	 */
	private static int indexOfOptionIcon(int aIcon)
	{
		// Linear search over optionIcons. For example, ico_ani_option_2_fly_01 comes after the
		// eight 8-way fly ids, so it returns 8.
		for (int i = 0; i < optionIcons.length; i++)
			if (optionIcons[i] == aIcon)
				return i;

		// An id that is not found yields 0, the first 8-way fly button, so callers must pass ids
		// that exist in optionIcons. showOptionsForIcon only uses the index when primaryEffect is
		// not 0.
		return 0;
	}

	/**
	 * Get index of secondary option button by icon resource value.
	 * @param aIcon Icon Id.
	 * @return Return index of icon's corresponding button.
	 */
	private static int indexOfSecondaryIcon(int aIcon)
	{
		// Same search over secondaryOptionIcons. For example, ico_ani_option_rotate_03 returns 4
		// and ico_ani_option_scale_04 returns 8.
		for (int i = 0; i < secondaryOptionIcons.length; i++)
			if (secondaryOptionIcons[i] == aIcon)
				return i;

		return 0;
	}

	/**
	 * Deselect all option buttons.
	 */
	private void deselectOptionButtons()
	{
		// Only the highlight is cleared. Both fields keep their buttons until a new selection
		// replaces them.
		if (selectedOptionButton != null) {
			selectedOptionButton.setSelected(false);
		}
		if (selectedSecondaryOptionButton != null) {
			selectedSecondaryOptionButton.setSelected(false);
		}
	}

	/**
	 * Method to update and show option buttons.
	 * @param aIcon Icon of selected preset button.
	 * @param aReset Whether to clean existing selected buttons.
	 */
	private void showOptionsForIcon(int aIcon, boolean aReset)
	{
		// These hold the option ids to select by default. The color-picker branches leave both at
		// 0, so no option button gets selected.
		int primaryEffect = 0;   // If not 0, then corresponding option button need select;
		int secondaryEffect = 0; // If not 0, then corresponding secondary option button need select.

		// Second call. Remove layout references.
		if (activeOptionLayouts != null) {
			// Hides and forgets the layout of the previous preset before the chain below chooses
			// the new one.
			setOptionLayoutsVisible(false);
			clearActiveOptionLayouts();
		}

		// The direction container is shown by default. The color-picker branches hide it again and
		// show colorPickerLayout instead.
		directionLayout.setVisibility(View.VISIBLE);

		// Check which type of effect is clicked and show details.
		EXPORT.allowsExport();
		// Each branch shows one option layout, records it in slot 0, names the default option
		// buttons, and sets category, animationType and optionGroup. Groups: 1 for direction-like
		// rows, 2 shape, 3 wheel, 4 zoom, 5 color, 7 opacity, and 0 for rotate and scale.
		if (aIcon == R.id.ico_ani_entrance_03) {
			fly8Layout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = fly8Layout;
			primaryEffect = R.id.ico_ani_option_8_fly_01;
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_3;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_entrance_04) {
			fly2Layout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = fly2Layout;
			primaryEffect = R.id.ico_ani_option_2_fly_01;
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_4;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_entrance_05) {
			splitLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = splitLayout;
			primaryEffect = R.id.ico_ani_option_split_01;
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_5;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_entrance_06) {
			fly4Layout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = fly4Layout;
			primaryEffect = R.id.ico_ani_option_4_fly_01;
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_6;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_entrance_07) {
			// The shape presets (entrance_07 and exit_07) set no animationType here. In the reset
			// path storeOptionForLayout sets DIRECTION_42. In the restore path the stored shape
			// variant is kept.
			shapeLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = shapeLayout;
			primaryEffect = R.id.ico_ani_option_shape_01;
			secondaryEffect = R.id.ico_ani_option_shape_03;
			presetType = AnimationCategory.APPEAL;
			optionGroup = 2;
		} else if (aIcon == R.id.ico_ani_entrance_08) {
			wheelLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = wheelLayout;
			primaryEffect = R.id.ico_ani_option_wheel_01;
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_7;
			optionGroup = 3;
		} else if (aIcon == R.id.ico_ani_entrance_09) {
			randomBarLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = randomBarLayout;
			primaryEffect = R.id.ico_ani_option_randombar_01;
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_8;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_entrance_11) {
			zoomLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = zoomLayout;
			primaryEffect = R.id.ico_ani_option_zoom_01;
			presetType = AnimationCategory.APPEAL;
			animationType = AnimationDirection.DIRECTION_10;
			optionGroup = 4;
		} else if (aIcon == R.id.ico_ani_emphasis_02) {
			// The color presets (emphasis_02, _10, _12 and _13) use the palette instead of option
			// buttons, so directionLayout is hidden and no primary or secondary default is named.
			directionLayout.setVisibility(View.GONE);
			colorPickerLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = colorPickerLayout;
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_14;
			optionGroup = 5;
		} else if (aIcon == R.id.ico_ani_emphasis_04) {
			// The rotate and scale presets keep optionGroup 0, so updateOptionLabels shows only
			// the direction label, while hasSecondaryOptions still reports a second row for them.
			rotateLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = rotateLayout;
			primaryEffect = R.id.ico_ani_option_rotate_01;
			secondaryEffect = R.id.ico_ani_option_rotate_03;
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_11;
			optionGroup = 0;
		} else if (aIcon == R.id.ico_ani_emphasis_05) {
			scaleLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = scaleLayout;
			primaryEffect = R.id.ico_ani_option_scale_01;
			secondaryEffect = R.id.ico_ani_option_scale_04;
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_16;
			optionGroup = 0;
		} else if (aIcon == R.id.ico_ani_emphasis_09) {
			opacityLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = opacityLayout;
			primaryEffect = R.id.ico_ani_option_opacity_01;
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_20;
			optionGroup = 7;
		} else if (aIcon == R.id.ico_ani_emphasis_10) {
			directionLayout.setVisibility(View.GONE);
			colorPickerLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = colorPickerLayout;
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_21;
			optionGroup = 5;
		} else if (aIcon == R.id.ico_ani_emphasis_12) {
			directionLayout.setVisibility(View.GONE);
			colorPickerLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = colorPickerLayout;
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_23;
			optionGroup = 5;
		} else if (aIcon == R.id.ico_ani_emphasis_13) {
			directionLayout.setVisibility(View.GONE);
			colorPickerLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = colorPickerLayout;
			presetType = AnimationCategory.EMPHASIS;
			animationType = AnimationDirection.DIRECTION_24;
			optionGroup = 5;
		} else if (aIcon == R.id.ico_ani_exit_03) {
			fly8Layout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = fly8Layout;
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_33;
			primaryEffect = R.id.ico_ani_option_8_fly_01;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_exit_04) {
			fly2Layout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = fly2Layout;
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_34;
			primaryEffect = R.id.ico_ani_option_2_fly_01;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_exit_05) {
			splitLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = splitLayout;
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_5;
			primaryEffect = R.id.ico_ani_option_split_01;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_exit_06) {
			fly4Layout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = fly4Layout;
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_6;
			primaryEffect = R.id.ico_ani_option_4_fly_01;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_exit_07) {
			shapeLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = shapeLayout;
			presetType = AnimationCategory.EXIT;
			primaryEffect = R.id.ico_ani_option_shape_01;
			secondaryEffect = R.id.ico_ani_option_shape_03;
			optionGroup = 2;
		} else if (aIcon == R.id.ico_ani_exit_08) {
			wheelLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = wheelLayout;
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_7;
			primaryEffect = R.id.ico_ani_option_wheel_01;
			optionGroup = 3;
		} else if (aIcon == R.id.ico_ani_exit_09) {
			randomBarLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = randomBarLayout;
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_8;
			primaryEffect = R.id.ico_ani_option_randombar_01;
			optionGroup = 1;
		} else if (aIcon == R.id.ico_ani_exit_11) {
			zoomLayout.setVisibility(View.VISIBLE);
			activeOptionLayouts[0] = zoomLayout;
			presetType = AnimationCategory.EXIT;
			animationType = AnimationDirection.DIRECTION_10;
			primaryEffect = R.id.ico_ani_option_zoom_01;
			optionGroup = 4;
		}

		// reset is true when a preset is tapped (from onClicks) and false when the saved choice is
		// being restored (from selectPresetButton).
		if (aReset) {
			// List initialization.
			if (optionGroup == 5 || optionGroup == 6) {
				colorPalette.setColor(-1);
				colorValue = colorPalette.getColor();
			}

			// The index is looked up even when primaryEffect is 0, but it is used only inside the
			// check below.
			int primaryIndex = indexOfOptionIcon(primaryEffect);
			// Layout defaults are written first. storeEffectForButton then overwrites them from
			// the default button. For example, for the 8-way fly layout with button 8_fly_01,
			// effectDirection becomes EFFECT_1 under DIRECTION_3 and EFFECT_4 under the exit's
			// DIRECTION_33.
			storeOptionForLayout();
			deselectOptionButtons();
			// selectedSecondaryOptionButton is reassigned only after storeEffectForButton runs, so
			// for rotate and scale that call still sees the secondary button chosen earlier, or
			// null.
			if (primaryEffect != 0) {
				optionButtons[primaryIndex].setSelected(true);
				selectedOptionButton = optionButtons[primaryIndex];
				storeEffectForButton(optionButtons[primaryIndex].getId());
			}

			// Only the shape, rotate and scale presets have a second row. Their branches above
			// named the default, for example scale_04, which is index 8 in secondaryOptionButtons.
			if (hasSecondaryOptions()) {
				int secondaryIndex = indexOfSecondaryIcon(secondaryEffect);
				secondaryOptionButtons[secondaryIndex].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[secondaryIndex];
			}
		} else {
			// The restore path clears the highlights and then selects buttons that match the
			// stored fields, without changing any field.
			deselectOptionButtons();

			// Restore option selections.
			try {
				// Any exception during the restore is dropped, so updateOptionLabels below still
				// runs.
				restoreOptionSelection();
				if (optionGroup == 5 || optionGroup == 6) applyColor();
			} catch (Exception ex) {
				// Ignore exception.
			}
		}

		// Labels are updated last, because they depend on the optionGroup set by the chain above.
		updateOptionLabels();
	}

	/**
	 *  Select corresponding option button stored in component.
	 */
	private void restoreOptionSelection()
	{
		// Maps the stored values back to button selections; it is the inverse of
		// storeEffectForButton. The active family is found by comparing slot 0 by reference with
		// each layout field. A value with no matching branch leaves that row unselected.
		EXPORT.allowsExport();
		// Each 8-way fly button accepts either of two stored effect values. For example, EFFECT_5
		// or EFFECT_16 selects 8_fly_02.
		if (activeOptionLayouts[0] == fly8Layout) {
			if (effectDirection == AnimationEffect.EFFECT_1
					|| effectDirection == AnimationEffect.EFFECT_12) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_5
					|| effectDirection == AnimationEffect.EFFECT_16) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_2
					|| effectDirection == AnimationEffect.EFFECT_11) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_7
					|| effectDirection == AnimationEffect.EFFECT_14) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_04);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_4
					|| effectDirection == AnimationEffect.EFFECT_9) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_05);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_8
					|| effectDirection == AnimationEffect.EFFECT_13) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_06);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_3
					|| effectDirection == AnimationEffect.EFFECT_10) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_07);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_6
					|| effectDirection == AnimationEffect.EFFECT_15) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_8_fly_08);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		} else if (activeOptionLayouts[0] == fly2Layout) {
			if (effectDirection == AnimationEffect.EFFECT_17) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_2_fly_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_18) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_2_fly_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		} else if (activeOptionLayouts[0] == fly4Layout) {
			if (effectDirection == AnimationEffect.EFFECT_1) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_4_fly_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_2) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_4_fly_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_3) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_4_fly_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_4) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_4_fly_04);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		} else if (activeOptionLayouts[0] == splitLayout) {
			if (effectDirection == AnimationEffect.EFFECT_23) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_split_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_24) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_split_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_25) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_split_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_26) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_split_04);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		} else if (activeOptionLayouts[0] == shapeLayout) {
			if (effectDirection == AnimationEffect.EFFECT_21) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_shape_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_22) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_shape_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}

			// For shapes, the second row is chosen from animationType (DIRECTION_42 to
			// DIRECTION_45 map to shape_03 to shape_06) rather than from effectDirection.
			if (animationType == AnimationDirection.DIRECTION_42) {
				int index = indexOfSecondaryIcon(R.id.ico_ani_option_shape_03);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (animationType == AnimationDirection.DIRECTION_43) {
				int index = indexOfSecondaryIcon(R.id.ico_ani_option_shape_04);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (animationType == AnimationDirection.DIRECTION_44) {
				int index = indexOfSecondaryIcon(R.id.ico_ani_option_shape_05);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (animationType == AnimationDirection.DIRECTION_45) {
				int index = indexOfSecondaryIcon(R.id.ico_ani_option_shape_06);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			}
		} else if (activeOptionLayouts[0] == wheelLayout) {
			if (effectDirection == AnimationEffect.EFFECT_27) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_wheel_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_28) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_wheel_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_29) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_wheel_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_30) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_wheel_04);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_31) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_wheel_05);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		} else if (activeOptionLayouts[0] == randomBarLayout) {
			if (effectDirection == AnimationEffect.EFFECT_19) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_randombar_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_20) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_randombar_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		} else if (activeOptionLayouts[0] == zoomLayout) {
			if (effectDirection == AnimationEffect.EFFECT_32) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_zoom_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (effectDirection == AnimationEffect.EFFECT_33) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_zoom_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		} else if (activeOptionLayouts[0] == rotateLayout) {
			// ROTATE_1 to ROTATE_4 select rotate_01 and ROTATE_5 to ROTATE_8 select rotate_02,
			// paired with rotate_03 to rotate_06 in order. For example, ROTATE_6 restores
			// rotate_02 with rotate_04.
			if (rotateType == RotateType.ROTATE_1) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_03);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (rotateType == RotateType.ROTATE_2) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_04);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (rotateType == RotateType.ROTATE_3) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_05);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (rotateType == RotateType.ROTATE_4) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_06);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (rotateType == RotateType.ROTATE_5) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_03);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (rotateType == RotateType.ROTATE_6) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_04);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (rotateType == RotateType.ROTATE_7) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_05);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (rotateType == RotateType.ROTATE_8) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_rotate_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_rotate_06);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			}
		} else if (activeOptionLayouts[0] == scaleLayout) {
			// Primary option (group A)
			if (scaleXType == ScaleType.SCALE_1 && scaleYType == ScaleType.SCALE_3) {
				// Scale pairs: group A varies X with Y at SCALE_3, group B fixes X at SCALE_3 and
				// varies Y, and group C sets both equal. Amounts SCALE_1, 2, 4 and 5 select
				// scale_04 to scale_07. For example, X SCALE_4 with Y SCALE_3 restores scale_01
				// with scale_06.
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_04);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_2 && scaleYType == ScaleType.SCALE_3) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_05);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_4 && scaleYType == ScaleType.SCALE_3) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_06);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_5 && scaleYType == ScaleType.SCALE_3) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_07);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			}
			// Primary option (group B)
			else if (scaleXType == ScaleType.SCALE_3 && scaleYType == ScaleType.SCALE_1) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_04);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_3 && scaleYType == ScaleType.SCALE_2) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_05);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_3 && scaleYType == ScaleType.SCALE_4) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_06);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_3 && scaleYType == ScaleType.SCALE_5) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_07);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			}
			// Primary option (group C)
			else if (scaleXType == ScaleType.SCALE_1 && scaleYType == ScaleType.SCALE_1) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_04);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_2 && scaleYType == ScaleType.SCALE_2) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_05);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_4 && scaleYType == ScaleType.SCALE_4) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_06);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			} else if (scaleXType == ScaleType.SCALE_5 && scaleYType == ScaleType.SCALE_5) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_scale_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
				index = indexOfSecondaryIcon(R.id.ico_ani_option_scale_07);
				secondaryOptionButtons[index].setSelected(true);
				selectedSecondaryOptionButton = secondaryOptionButtons[index];
			}
		} else if (activeOptionLayouts[0] == opacityLayout) {
			// OPACITY_1 to OPACITY_4 map one to one onto the four opacity buttons.
			if (opacityType == OpacityType.OPACITY_1) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_opacity_01);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (opacityType == OpacityType.OPACITY_2) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_opacity_02);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (opacityType == OpacityType.OPACITY_3) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_opacity_03);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			} else if (opacityType == OpacityType.OPACITY_4) {
				int index = indexOfOptionIcon(R.id.ico_ani_option_opacity_04);
				optionButtons[index].setSelected(true);
				selectedOptionButton = optionButtons[index];
			}
		}
	}

	/**
	 * Update labels of option group.
	 */
	private void updateOptionLabels()
	{
		// Both labels are hidden first, and each branch shows only the ones its group uses.
		directionText.setVisibility(View.GONE);
		diagramText.setVisibility(View.GONE);

		// Group 2 (shape) shows a direction label and a second label for the shape row.
		if (optionGroup == 2 || optionGroup == 8
				|| optionGroup == 9) {
			// Show direction and diagram labels.
			directionText.setVisibility(View.VISIBLE);
			diagramText.setVisibility(View.VISIBLE);

			if (optionGroup == 2) {
				directionText.setText(R.string.dm_sort_direction);
				diagramText.setText(R.string.slide_ani_ico_entrance_07);
			} else if (optionGroup == 8) {
				directionText.setText(R.string.dm_sort_direction);
				directionText.setText(R.string.slide_ani_option_amount);
			} else if (optionGroup == 9) {
				directionText.setText(R.string.dm_sort_direction);
				diagramText.setText(R.string.dm_size);
			}
		} else if (optionGroup == 5
				|| optionGroup == 6) {
			// Show sequence label.
			directionText.setVisibility(View.VISIBLE);
			// The color groups show a sequence label above the palette.
			directionText.setText(R.string.slide_ani_option_sequence);
		} else if (optionGroup == 7) {
			// Opacity (group 7) shows an amount label.
			directionText.setVisibility(View.VISIBLE);
			directionText.setText(R.string.slide_ani_option_amount);
		} else {
			// Show direction.
			directionText.setVisibility(View.VISIBLE);
			// Groups 0, 1, 3 and 4 (rotate, scale, direction, wheel and zoom) all fall through to
			// the plain direction label.
			directionText.setText(R.string.dm_sort_direction);
		}
	}

	/**
	 * Method to map active options to correct local variables.
	 */
	private void storeOptionForLayout()
	{
		// Writes the default option values for the active layout, compared by reference with slot
		// 0. The color-picker layout has no defaults, and the 8-way fly layout changes only
		// savedBackgroundType, leaving effectDirection to storeEffectForButton.
		EXPORT.allowsExport();
		// Fly 8
		if (activeOptionLayouts[0] == fly8Layout) {
			// savedBackgroundType changes only for DIRECTION_TYPE_3 or DIRECTION_TYPE_34; any
			// other master type keeps its current value.
			if (savedMasterType == AnimationDirectionType.DIRECTION_TYPE_3)
				savedBackgroundType = AnimationTransition.TRANSITION_1;
			else if (savedMasterType == AnimationDirectionType.DIRECTION_TYPE_34)
				savedBackgroundType = AnimationTransition.TRANSITION_12;
		}
		// Fly 2
		else if (activeOptionLayouts[0] == fly2Layout) {
			effectDirection = AnimationEffect.EFFECT_17;
		}
		// Fly 4
		else if (activeOptionLayouts[0] == fly4Layout) {
			effectDirection = AnimationEffect.EFFECT_1;
		}
		// Split
		else if (activeOptionLayouts[0] == splitLayout) {
			effectDirection = AnimationEffect.EFFECT_23;
		}
		// Shape
		else if (activeOptionLayouts[0] == shapeLayout) {
			// The shape default also resets animationType to DIRECTION_42, which matches the
			// default secondary button shape_03.
			effectDirection = AnimationEffect.EFFECT_21;
			animationType = AnimationDirection.DIRECTION_42;
		}
		// Wheel
		else if (activeOptionLayouts[0] == wheelLayout) {
			effectDirection = AnimationEffect.EFFECT_27;
		}
		// Random bar
		else if (activeOptionLayouts[0] == randomBarLayout) {
			effectDirection = AnimationEffect.EFFECT_19;
		}
		// Zoom
		else if (activeOptionLayouts[0] == zoomLayout) {
			effectDirection = AnimationEffect.EFFECT_32;
		}
		// Rotate
		else if (activeOptionLayouts[0] == rotateLayout) {
			// These defaults (ROTATE_1, SCALE_1 with SCALE_3, OPACITY_1) match the first button in
			// each row, which showOptionsForIcon then selects.
			rotateType = RotateType.ROTATE_1;
		}
		// Scale (type 1)
		else if (activeOptionLayouts[0] == scaleLayout) {
			scaleXType = ScaleType.SCALE_1;
			scaleYType = ScaleType.SCALE_3;
		}
		// Opacity
		else if (activeOptionLayouts[0] == opacityLayout) {
			opacityType = OpacityType.OPACITY_1;
		}
		// Color picker sector doesn't have preset option sets.
	}

	//////////////////////////////////////////////
	//  Initialize UI structure.
	//////////////////////////////////////////////
	/**
	 * LAYOUT BINDING initial control i.d. and the control member allocation
	 */
	@SuppressWarnings("deprecation")
	protected void initViews( )
	{
		// Init action bar.
		int kind = ActionBarConstants.ActionBarKind.CREATE;
		// Edit mode gets the EDIT action-bar kind, and everything else gets CREATE.
		kind = !createMode ? ActionBarConstants.ActionBarKind.EDIT : kind;

		// The action bar is initialized and sent INIT before any preset handler can send UPDATE.
		actionBarHelper = new DocumentActionBarManager( this, this, kind, DocumentType.eSlide );
		actionBarHelper.initialize( );

		actionBarHelper.handleAction( ActionBarConstants.ActionBarType.INIT, new Object[0] );

		// Assign option popup listener.
		itemClickListener = new View.OnClickListener( ) {
			@Override
			public void onClick(View v) {
				// Deselect current option layout items.
				for (int i = 0; i < optionPopup.contentLayout.getChildCount(); ++i) {
					optionPopup.contentLayout.getChildAt(i).setSelected(false);
				}

				// Keep selected value.
				EXPORT.allowsExport();
				switch (optionGroup) {
					case 1:
						// Groups 1, 3 and 4 all map the id straight to an effect direction.
						effectDirection = AnimationEffect.getAll()[v.getId()];
						break;
					case 2:
						// In the shape group, the two ids that line up with the shape effects set
						// the direction, and any other id sets the shape variant through
						// animationType.
						if (v.getId() != AnimationEffect.EFFECT_21 - 1
								&& v.getId() != AnimationEffect.EFFECT_22 - 1)
							animationType = AnimationDirection.getAll()[v.getId()];
						else
							effectDirection = AnimationEffect.getAll()[v.getId()];
						break;
					case 3:
						effectDirection = AnimationEffect.getAll()[v.getId()];
						break;
					case 4:
						effectDirection = AnimationEffect.getAll()[v.getId()];
						break;
				}

				// Select current item.
				v.setSelected(true);
				// Clearing optionGroup means any later pick in the same popup falls through the
				// switch without changing a value.
				optionGroup = 0;
				// Close popup window.
				optionPopup.dismiss();

			}
		};

		// Every view lookup below depends on the layout that setScreenLayout chose.
		this.rootView = (LinearLayout) findViewById( R.id.root_view );
		// 등장.
		this.entrance01Button = (ImageButton) findViewById( R.id.ico_ani_entrance_01 );
		this.entrance02Button = (ImageButton) findViewById( R.id.ico_ani_entrance_02 );
		this.entrance03Button = (ImageButton) findViewById( R.id.ico_ani_entrance_03 );
		this.entrance04Button = (ImageButton) findViewById( R.id.ico_ani_entrance_04 );
		this.entrance05Button = (ImageButton) findViewById( R.id.ico_ani_entrance_05 );
		this.entrance06Button = (ImageButton) findViewById( R.id.ico_ani_entrance_06 );
		this.entrance07Button = (ImageButton) findViewById( R.id.ico_ani_entrance_07 );
		this.entrance08Button = (ImageButton) findViewById( R.id.ico_ani_entrance_08 );
		this.entrance09Button = (ImageButton) findViewById( R.id.ico_ani_entrance_09 );
		this.entrance10Button = (ImageButton) findViewById( R.id.ico_ani_entrance_10 );
		this.entrance11Button = (ImageButton) findViewById( R.id.ico_ani_entrance_11 );
		this.entrance12Button = (ImageButton) findViewById( R.id.ico_ani_entrance_12 );
		this.entrance13Button = (ImageButton) findViewById( R.id.ico_ani_entrance_13 );
		// 강조.
		this.emphasis01Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_01 );
		this.emphasis02Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_02 );
		this.emphasis03Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_03 );
		this.emphasis04Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_04 );
		this.emphasis05Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_05 );
		this.emphasis06Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_06 );
		this.emphasis07Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_07 );
		this.emphasis08Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_08 );
		this.emphasis09Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_09 );
		this.emphasis10Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_10 );
		this.emphasis11Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_11 );
		this.emphasis12Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_12 );
		this.emphasis13Button = (ImageButton) findViewById( R.id.ico_ani_emphasis_13 );
		// 끝내기.
		this.exit01Button = (ImageButton) findViewById( R.id.ico_ani_exit_01 );
		this.exit02Button = (ImageButton) findViewById( R.id.ico_ani_exit_02 );
		this.exit03Button = (ImageButton) findViewById( R.id.ico_ani_exit_03 );
		this.exit04Button = (ImageButton) findViewById( R.id.ico_ani_exit_04 );
		this.exit05Button = (ImageButton) findViewById( R.id.ico_ani_exit_05 );
		this.exit06Button = (ImageButton) findViewById( R.id.ico_ani_exit_06 );
		this.exit07Button = (ImageButton) findViewById( R.id.ico_ani_exit_07 );
		this.exit08Button = (ImageButton) findViewById( R.id.ico_ani_exit_08 );
		this.exit09Button = (ImageButton) findViewById( R.id.ico_ani_exit_09 );
		this.exit10Button = (ImageButton) findViewById( R.id.ico_ani_exit_10 );
		this.exit11Button = (ImageButton) findViewById( R.id.ico_ani_exit_11 );
		this.exit12Button = (ImageButton) findViewById( R.id.ico_ani_exit_12 );
		this.exit13Button = (ImageButton) findViewById( R.id.ico_ani_exit_13 );
		// 이동 경로.
		this.route01Button = (ImageButton) findViewById( R.id.ico_ani_route_01 );
		this.route02Button = (ImageButton) findViewById( R.id.ico_ani_route_02 );
		this.route03Button = (ImageButton) findViewById( R.id.ico_ani_route_03 );
		this.route04Button = (ImageButton) findViewById( R.id.ico_ani_route_04 );
		this.route05Button = (ImageButton) findViewById( R.id.ico_ani_route_05 );

		// Presets
		this.appealLayout = (LinearLayout) findViewById( R.id.slide_animation_appeal_layout );
		this.emphasisLayout = (LinearLayout) findViewById( R.id.slide_animation_emphasis_layout );
		this.exitLayout = (LinearLayout) findViewById( R.id.slide_animation_exit_layout );
		this.routeLayout = (LinearLayout) findViewById( R.id.slide_animation_route_layout );

		// Tab buttons
		this.appealTabButton = (Button) findViewById( R.id.slide_animation_appeal );
		this.emphasisTabButton = (Button) findViewById( R.id.slide_animation_emphasis );
		this.exitTabButton = (Button) findViewById( R.id.slide_animation_exit );
		this.routeTabButton = (Button) findViewById( R.id.slide_animation_route );

		// Color picker layout.
		this.colorPickerLayout = (LinearLayout) findViewById( R.id.ico_ani_option_colorpicker_layout );
		// The palette gets this activity through setCommonInterface before its handler and default
		// color are set.
		this.colorPalette = (SlideAnimationAddColorPalette) findViewById( R.id.slide_animation_color_palette );
		this.colorPalette.setCommonInterface( SlideAnimationAddActivity.this );

		// Options
		this.directionLayout = (LinearLayout) findViewById( R.id.ico_ani_option_direction_layout );
		this.fly8Layout = (LinearLayout) findViewById( R.id.ico_ani_option_8_fly_layout );
		this.fly2Layout = (LinearLayout) findViewById( R.id.ico_ani_option_2_fly_layout );
		this.fly4Layout = (LinearLayout) findViewById( R.id.ico_ani_option_4_fly_layout );
		this.splitLayout = (LinearLayout) findViewById( R.id.ico_ani_option_split_layout );
		this.shapeLayout = (LinearLayout) findViewById( R.id.ico_ani_option_shape_layout );
		this.wheelLayout = (LinearLayout) findViewById( R.id.ico_ani_option_wheel_layout );
		this.randomBarLayout = (LinearLayout) findViewById( R.id.ico_ani_option_randombar_layout );
		this.zoomLayout = (LinearLayout) findViewById( R.id.ico_ani_option_zoom_layout );
		this.rotateLayout = (LinearLayout) findViewById( R.id.ico_ani_option_rotate_layout );
		this.scaleLayout = (LinearLayout) findViewById( R.id.ico_ani_option_scale_layout );
		this.opacityLayout = (LinearLayout) findViewById( R.id.ico_ani_option_opacity_layout );

		// Option labels.
		this.directionText = (TextView) findViewById( R.id.ico_slide_animation_option_direction_txt );
		this.diagramText = (TextView) findViewById( R.id.ico_slide_animation_option_diagram_txt );
		// Trigger option.
		this.effect1Radio = (RadioButton) findViewById(R.id.slide_ani_effec1);
		this.effect2Radio = (RadioButton) findViewById(R.id.slide_ani_effec2);
		this.effect3Radio = (RadioButton) findViewById(R.id.slide_ani_effec3);
		// Trigger option.
		this.effectGroup = (RadioGroup) findViewById(R.id.slide_ani_group);
		// Registering here makes later programmatic setChecked calls, for example in
		// updateEffectRadio, also run onCheckedChanged.
		this.effectGroup.setOnCheckedChangeListener(this);

		// Initialize option buttons.
		for (int i = 0; i < optionIcons.length; i++)
			optionButtons[i] = (ImageButton) findViewById(optionIcons[i]);

		// Filled by index so that the positions match secondaryOptionIcons, which the index
		// lookups rely on.
		for (int i = 0; i < secondaryOptionIcons.length; i++)
			secondaryOptionButtons[i] = (ImageButton) findViewById(secondaryOptionIcons[i]);

		// Assign color palette receive message.
		this.colorPalette.setOnChangeColorHandler( new Handler.Callback( ) {
			@Override
			public boolean handleMessage( Message msg )
			{
				// A palette change stores the color, sends EVENT_3, disables the palette and
				// replays the preview. OnPptSlideAnimationPreview re-enables the palette, so the
				// user cannot start a second color preview before the engine reports the first.
				colorValue = colorPalette.getColor( );
				SlideSettingsManager.getInstance( ).notifyEvent( SlideEvent.EVENT_3 );
				colorPalette.setEnabled( false );
				applyAnimation( );
				return true;
			}
		} );
		// Set default color value.
		this.colorPalette.setColor(-1);

		// Initialize popup window.
		this.optionPopup = new AnimationOptionPopup( this, itemClickListener );

		// The GL view plays animations, and the bitmap view covers it with a still image while
		// nothing plays.
		this.glPreviewView = (SlideShowGLSurfaceView) findViewById( R.id.slide_preview_gl_image );
		this.previewImageView = (SlideShowSurfaceView) findViewById( R.id.slide_preview_image );
		// Media-overlay z-order places the bitmap surface above the GL surface, so showing it
		// hides the GL output without changing the GL view's visibility.
		previewImageView.setZOrderMediaOverlay(true);
		// Starts hidden, which matches previewVisible being true.
		this.previewImageView.setVisibility( View.INVISIBLE );

		this.glPreviewView.setSlideShowSurfaceViewListener( this.glSurfaceListener );
		this.previewImageView.setSlideShowSurfaceViewListener( this.surfaceListener );

		// Connects the renderer events to RenderCallback, which sets previewReady and drives the
		// frame-2 redraws.
		this.glPreviewView.renderer.listener = renderCallback;
	}

	/** Set selections for all layout elements according to details from manager. */
	private void initSelectionState()
	{
		// Order matters: the tab must be visible before the preset and its options are selected,
		// and the palette and radios follow.
		updateTabState();
		selectPresetButton();
		applyColor();
		updateEffectRadio();
	}

	/** Method to show only the correct tab category. */
	private void updateTabState()
	{
		// All four preset layouts are hidden, then one is shown. A presetType that matches no
		// case, such as NONE, opens the appeal tab.
		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		routeLayout.setVisibility(View.GONE);

		EXPORT.allowsExport();
		// Only the chosen tab button is marked selected; the others are not cleared here.
		if (presetType == AnimationCategory.EMPHASIS) {
			emphasisTabButton.setSelected(true); // Emphasis tab.
			emphasisLayout.setVisibility(View.VISIBLE);
		} else if (presetType == AnimationCategory.EXIT) {
			exitTabButton.setSelected(true); // Exit tab.
			exitLayout.setVisibility(View.VISIBLE);
		} else if (presetType == AnimationCategory.ROUTE) {
			routeTabButton.setSelected(true);  // Route tab.
			routeLayout.setVisibility(View.VISIBLE);
		} else {
			appealTabButton.setSelected(true); // Appeal tab.
			appealLayout.setVisibility(View.VISIBLE);
		}
	}

	/* Method to show correct preset button and prepare corresponding option buttons. */
	private void selectPresetButton()
	{
		EXPORT.allowsExport();
		// Show correct preset button.
		if (presetType == AnimationCategory.APPEAL) {        // Appeal tab.
			// Inverse of the onClicks and showOptionsForIcon mappings. The category is checked
			// first because several types are shared between categories.
			if (this.animationType == AnimationDirection.DIRECTION_1) {
				selectedPresetButton = entrance01Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_2) {
				selectedPresetButton = entrance02Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_3) {
				selectedPresetButton = entrance03Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_4) {
				selectedPresetButton = entrance04Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_5) {
				selectedPresetButton = entrance05Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_6) {
				selectedPresetButton = entrance06Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_42) {
				// All four shape variants map to the single shape preset button, entrance_07.
				selectedPresetButton = entrance07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_43) {
				selectedPresetButton = entrance07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_44) {
				selectedPresetButton = entrance07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_45) {
				selectedPresetButton = entrance07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_7) {
				selectedPresetButton = entrance08Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_8) {
				selectedPresetButton = entrance09Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_9) {
				selectedPresetButton = entrance10Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_10) {
				selectedPresetButton = entrance11Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_11) {
				selectedPresetButton = entrance12Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_12) {
				selectedPresetButton = entrance13Button;
			}
		} else if (presetType == AnimationCategory.EMPHASIS) {    // Emphasis tab.
			if (this.animationType == AnimationDirection.DIRECTION_13) {
				selectedPresetButton = emphasis01Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_14) {
				selectedPresetButton = emphasis02Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_15) {
				selectedPresetButton = emphasis03Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_11) {
				selectedPresetButton = emphasis04Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_16) {
				selectedPresetButton = emphasis05Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_17) {
				selectedPresetButton = emphasis06Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_18) {
				selectedPresetButton = emphasis07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_19) {
				selectedPresetButton = emphasis08Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_20) {
				selectedPresetButton = emphasis09Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_21) {
				selectedPresetButton = emphasis10Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_22) {
				selectedPresetButton = emphasis11Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_23) {
				selectedPresetButton = emphasis12Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_24) {
				selectedPresetButton = emphasis13Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_25) {
				selectedPresetButton = emphasis14Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_26) {
				selectedPresetButton = emphasis15Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_27) {
				selectedPresetButton = emphasis16Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_28) {
				selectedPresetButton = emphasis17Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_29) {
				selectedPresetButton = emphasis18Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_30) {
				selectedPresetButton = emphasis19Button;
			}
		} else if (presetType == AnimationCategory.EXIT) {        // Exit tab.
			if (this.animationType == AnimationDirection.DIRECTION_32) {
				selectedPresetButton = exit01Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_2) {
				selectedPresetButton = exit02Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_33) {
				selectedPresetButton = exit03Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_34) {
				selectedPresetButton = exit04Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_5) {
				selectedPresetButton = exit05Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_6) {
				selectedPresetButton = exit06Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_42) {
				selectedPresetButton = exit07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_43) {
				selectedPresetButton = exit07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_44) {
				selectedPresetButton = exit07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_45) {
				selectedPresetButton = exit07Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_7) {
				selectedPresetButton = exit08Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_8) {
				selectedPresetButton = exit09Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_35) {
				selectedPresetButton = exit10Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_10) {
				selectedPresetButton = exit11Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_11) {
				selectedPresetButton = exit12Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_12) {
				selectedPresetButton = exit13Button;
			}
		} else if (presetType == AnimationCategory.ROUTE) {      // Route tab.
			if (this.animationType == AnimationDirection.DIRECTION_36) {
				selectedPresetButton = route01Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_37) {
				selectedPresetButton = route02Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_38) {
				selectedPresetButton = route03Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_40) {
				selectedPresetButton = route04Button;
			} else if (this.animationType == AnimationDirection.DIRECTION_39) {
				selectedPresetButton = route05Button;
			}
		}

		// If no preset selected, means in empty sector. No need continue.
		if (selectedPresetButton == null) return;
		// Only presets with options go on to showOptionsForIcon, in restore mode, which reselects
		// the stored option buttons.
		selectedPresetButton.setSelected(true);

		// Check whether button has options.
		if (isPlainPreset() == false) {
			// Show corresponding option buttons.
			showOptionsForIcon(selectedPresetButton.getId(), false);
		}
	}

	/** Apply stored color to color palette. */
	private void applyColor()
	{
		colorPalette.setColor(colorValue);
	}

	/**
	 * 단순히 버튼을 눌러서 선택된 애니메이션을 결정하면 되는 버튼인가?
	 * @return 버튼이 옵션을 포함하고 있지 않다면 true를 리턴한다. 옵션에 대한 선택이 필요하면 false를 리턴한다.
	 */
	private boolean isPlainPreset()
	{
		// Lists the presets that the onClicks chain handles directly. The route buttons are not
		// listed, so they return false.
		int id = selectedPresetButton.getId();
		if (id == R.id.ico_ani_entrance_01 || id == R.id.ico_ani_entrance_02
				|| id == R.id.ico_ani_entrance_10 || id == R.id.ico_ani_entrance_12
				|| id == R.id.ico_ani_entrance_13
				|| id == R.id.ico_ani_emphasis_01 || id == R.id.ico_ani_emphasis_03
				|| id == R.id.ico_ani_emphasis_06 || id == R.id.ico_ani_emphasis_07
				|| id == R.id.ico_ani_emphasis_08 || id == R.id.ico_ani_emphasis_11
				|| id == R.id.ico_ani_exit_01 || id == R.id.ico_ani_exit_02
				|| id == R.id.ico_ani_exit_10 || id == R.id.ico_ani_exit_12 || id == R.id.ico_ani_exit_13)
			return true;

		return false;
	}

	private boolean hasSecondaryOptions()
	{
		// True for the shape, rotate and scale presets, the ones whose layouts have a second
		// button row.
		int id = selectedPresetButton.getId();
		if (id == R.id.ico_ani_entrance_07 || id == R.id.ico_ani_emphasis_04
				|| id == R.id.ico_ani_emphasis_05 || id == R.id.ico_ani_exit_07) {
			return true;
		}

		return false;
	}

	/** Update trigger mode selection. */
	private void updateEffectRadio()
	{
		// TRIGGER_1 checks the second radio and TRIGGER_2 the third, and any other value checks
		// the first. Through onCheckedChanged the first radio then stores TRIGGER_0, so an unknown
		// stored trigger becomes TRIGGER_0.
		if( triggerType == TriggerType.TRIGGER_1 ) {
			this.effect2Radio.setChecked(true);
		} else if( triggerType == TriggerType.TRIGGER_2 ) {
			this.effect3Radio.setChecked(true);
		} else {
			this.effect1Radio.setChecked(true);
		}
	}

	/**
	 * 프리뷰를 GLSurfaceView 또는 SurfaceView(이미지)로 변경한다.
	 * @param visible true면 GLSurfaceView, false면 SurfaceView(이미지)를 표시한다.
	 */
	protected final void setPreviewVisible( boolean visible )
	{
		// Only the bitmap overlay is toggled; the GL view keeps its visibility. A request for the
		// state already held does nothing.
		if( this.previewVisible == visible )
			return;
		this.previewVisible = visible;

		if( previewVisible )
		{
			// On the first switch to GL the first-draw flag is cleared and the calling thread
			// pauses 200 ms, so the GL surface can draw before the overlay disappears.
			if(glPreviewView.firstDraw) {
				try {
					glPreviewView.setFirstDraw(false);
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Hiding the overlay reveals the GL preview beneath it.
			previewImageView.setVisibility( View.INVISIBLE );
		}
		else
		{
			previewImageView.setVisibility( View.VISIBLE );
			previewImageView.drawBitmapToSurface( );
		}
	}

	// Finish the activity.
	@Override
	public final void onMenuCommand(int result) {
		// Confirms the screen. A running preview is stopped, and finishing is set so later frame
		// requests are ignored. The chosen values are packed into the result before the activity
		// closes.
		if( glPreviewView.getVisibility( ) == View.VISIBLE )
		{
			SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_0 );
			setPreviewVisible( false );
		}
		// onFrameRequested checks this flag and ignores frames once the screen is closing.
		finishing = true;

		Intent intent = new Intent( );

		if (createMode == true) {
			EXPORT.allowsExport();
			// Twelve ints: page, then the category, type, direction and trigger minus one, then
			// duration, delay and color as stored, then opacity, scale X, scale Y and rotate minus
			// one. For example, a stored value of 3 is sent as 2.
			intent.putExtra("animation_effect", new int[]{
					currentPage,
					presetType - 1,
					animationType - 1,
					effectDirection - 1,
					triggerType - 1,
					duration,
					delay,
					colorValue,
					opacityType - 1,
					scaleXType - 1,
					scaleYType - 1,
					rotateType - 1
			});
		} else {
			EXPORT.allowsExport();
			// Same layout as in create mode, except that the first element is animationIndex, so
			// the caller can find the entry being edited.
			intent.putExtra("animation_effect", new int[]{
					animationIndex,
					presetType - 1,
					animationType - 1,
					effectDirection - 1,
					triggerType - 1,
					duration,
					delay,
					colorValue,
					opacityType - 1,
					scaleXType - 1,
					scaleYType - 1,
					rotateType - 1
			});
		}

		// The result is set before finishWithResult, so it is in place when finish runs.
		setResult( Activity.RESULT_OK, intent );
		finishWithResult( );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 45 closes this screen with RESULT_OK and no data.
		switch (requestCode)
		{
			case 45:
				setResult( RESULT_OK );
				finishWithResult( );
				break;
		}
	}

	// Finish the activity.
	@Override
	public void onBackPressed( )
	{
		// Back stops the preview, hides both preview surfaces and returns RESULT_OK with an empty
		// intent, so the caller gets no "animation_effect" extra.
		if( glPreviewView.getVisibility( ) == View.VISIBLE )
		{
			SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_0 );
			setPreviewVisible( false );
		}

		// Hiding both surfaces stops further drawing into them while the activity finishes.
		previewImageView.setVisibility( View.GONE );
		glPreviewView.setVisibility( View.GONE );

		finishing = true;
		// The result is set before finishWithResult runs.
		setResult( Activity.RESULT_OK, new Intent( ) );
		finishWithResult( );

		// super.onBackPressed runs after finishWithResult.
		super.onBackPressed();
	}

	@Override
	public void onResume( )
	{
		// The engine listener is re-registered on every resume, in case another screen took it
		// while this one was paused.
		super.onResume();
		// Set listener.
		EvInterface.getInterface( ).ISetListener( null, this, null );
	}

	@Override
	protected void onRestart( )
	{
		// Application이 종료되었다가 다시 시작될 때.
		SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_0 );

		// 미리 보기가 현재 이미지인지 확인.
		if( previewImageView.getVisibility( ) == View.VISIBLE ) {
			// When the bitmap overlay is showing, the preview is left as a still image.
			setPreviewVisible( false );
		} else {
			// 애니메이션 효과가 없다면 화면 갱신을 하지 않는다.
			EXPORT.allowsExport();
			// With a preset chosen, the frame is rendered again and the GL preview shown. With
			// none, only the bitmap view is revealed after 500 ms, through message 3.
			if (animationType != AnimationDirection.DIRECTION_0) {
				EXPORT.allowsExport();
				this.glPreviewView.renderer.renderFrame(2, currentPage);
				setPreviewVisible(true);
				this.glPreviewView.requestRender();
			} else {
				this.uiHandler.sendEmptyMessageDelayed(3, 500);
			}
		}

		super.onRestart( );
	}

	@Override
	public void onConfigurationChanged( Configuration configuration )
	{
		// A configuration change first stops any effect (EVENT_3) and calls the effect-end
		// callback, which posts message 1 to switch to the bitmap preview.
		SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_3 );

		// GLPreviview 상태 초기화.
		OnPptSlideShowEffectEnd( 0 );

		// Lets any open number-input popup adjust to the new configuration.
		NumberInputPopupWindow.refresh( );

		super.onConfigurationChanged( configuration );

		// From API O on, the whole screen is rebuilt: a fresh layout, a fresh engine link and new
		// views. The current field values are then applied to them through initSelectionState
		// instead of being read from the intent again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.setScreenLayout();

			// Get the interface class.
			evInterface = EvInterface.getInterface();
			// Set editor listener.
			EvInterface.getInterface().ISetEngineListener(null, this, null);
			// Fetch current page info.
			currentPage = evInterface.IGetConfig().nCurPage;

			// Init views.
			initViews();

			// Initialize UI structure.
			initSelectionState();

			// 미리 보기 다가올 슬라이드를 먼저 그려놓는다. 애니메이션 미리 보기시 해당 텍스처를 사용.
			if (SlideSettingsManager.getInstance().prepare(true)) {
				// Same zero-size pre-draw as in onCreate, so the rebuilt preview has the next
				// slide ready.
				SlideShowRenderer renderParams = SlideSettingsManager.getInstance().getRenderParams();
				renderParams.width = 0;
				renderParams.height = 0;
				renderParams.page = 0;
				renderParams.offsetX = 0;
				renderParams.offsetY = 0;
				renderParams.drawType = 2;
				renderParams.redraw = true;
				SlideSettingsManager.getInstance().drawFrame(renderParams);
			}

			// 미리 보기가 현재 이미지인지 확인.
			if (this.previewImageView.getVisibility() == View.VISIBLE) {
				// An overlay still showing keeps the preview as a still image.
				setPreviewVisible(false);
			} else {
				// 애니메이션 효과가 없다면 화면 갱신을 하지 않는다.
				EXPORT.allowsExport();
				// No preset means only the still image is shown. Otherwise message 8 replays the
				// animation after 500 ms through applyAnimation.
				if (animationType == AnimationDirection.DIRECTION_0) {
					uiHandler.sendEmptyMessageDelayed(3, 500);
				} else {
					EXPORT.allowsExport();
					uiHandler.sendEmptyMessageDelayed(8, 500);
				}
			}
		}
	}

	//	RadioGroup CheckChanged Event.
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Keeps triggerType in step with the checked radio, whether it was checked by the user or
		// by code.
		if (group == effectGroup) {
			if (checkedId == R.id.slide_ani_effec1) {
				triggerType = TriggerType.TRIGGER_0;
				effect1Radio.setChecked(true);
			} else if (checkedId == R.id.slide_ani_effec2) {
				triggerType = TriggerType.TRIGGER_1;
				effect2Radio.setChecked(true);
			} else if (checkedId == R.id.slide_ani_effec3) {
				triggerType = TriggerType.TRIGGER_2;
				effect3Radio.setChecked(true);
			}
		}
	}

	//Tab Button func.
	public void onTabclick(View v)
	{
		// Switching tabs stops any preview (EVENT_0), hides every preset layout and option row,
		// and then shows the chosen tab. The option rows come back only if the current preset
		// belongs to that tab.
		SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_0 );
		// Reset states.
		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		routeLayout.setVisibility(View.GONE);

		appealTabButton.setSelected(false);
		emphasisTabButton.setSelected(false);
		exitTabButton.setSelected(false);
		routeTabButton.setSelected(false);

		// Option rows are hidden before the tab changes, so the options of a preset from another
		// category do not stay on screen.
		setOptionLayoutsVisible(false);

		// Show selected tab layout.
		int id = v.getId( );
		EXPORT.allowsExport( );
		// The appeal, emphasis and exit tabs bring back the option rows when the selected preset
		// is in their category.
		if (id == R.id.slide_animation_appeal) {
			appealLayout.setVisibility(View.VISIBLE);
			appealTabButton.setSelected(true);
			if (presetType == AnimationCategory.APPEAL) {
				setOptionLayoutsVisible(true);
			}
		} else if (id == R.id.slide_animation_emphasis) {
			emphasisLayout.setVisibility(View.VISIBLE);
			emphasisTabButton.setSelected(true);
			if (presetType == AnimationCategory.EMPHASIS) {
				setOptionLayoutsVisible(true);
			}
		} else if (id == R.id.slide_animation_exit) {
			exitLayout.setVisibility(View.VISIBLE);
			exitTabButton.setSelected(true);
			if (presetType == AnimationCategory.EXIT) {
				setOptionLayoutsVisible(true);
			}
		} else if (id == R.id.slide_animation_route) {
			// The route tab never shows option rows, since route presets have none.
			routeLayout.setVisibility(View.VISIBLE);
			routeTabButton.setSelected(true);
		}
	}

	// Option button selection.
	public void OptionClicks(View v)
	{
		// Handles a tap in the first option row. The preview stops, the highlight moves, and the
		// value is derived with storeEffectForButton using the current second-row button. For
		// example, rotate_02 with rotate_05 selected gives ROTATE_7.
		if( glPreviewView.getVisibility( ) == View.VISIBLE )
		{
			SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_0 );
			setPreviewVisible( false );
		}

		// selectedOptionButton must hold the new button before storeEffectForButton runs, because
		// second-row handling reads it.
		if (selectedOptionButton != null) selectedOptionButton.setSelected(false);
		v.setSelected(true);
		selectedOptionButton = (ImageButton) v;

		// Remember the selected option.
		storeEffectForButton(selectedOptionButton.getId());
		// The action bar is refreshed and the preview replayed with the updated fields.
		actionBarHelper.handleAction( ActionBarConstants.ActionBarType.UPDATE, new Object[0] );
		applyAnimation( );
	}

	// Option button selection.
	public void Option2Clicks(View v)
	{
		// Handles a tap in the second option row, in the same way as OptionClicks. For example,
		// scale_06 with scale_02 in the first row gives X SCALE_3 and Y SCALE_4.
		if( glPreviewView.getVisibility( ) == View.VISIBLE )
		{
			SlideSettingsManager.getInstance().notifyEvent( SlideEvent.EVENT_0 );
			setPreviewVisible( false );
		}

		if (selectedSecondaryOptionButton != null) selectedSecondaryOptionButton.setSelected(false);
		v.setSelected(true);
		selectedSecondaryOptionButton = (ImageButton) v;

		// The derived value depends on selectedOptionButton, the first-row button that is
		// currently selected.
		storeEffectForButton(selectedSecondaryOptionButton.getId());

		actionBarHelper.handleAction( ActionBarConstants.ActionBarType.UPDATE, new Object[0] );
		applyAnimation( );
	}

	/**
	 * Store correct local variables for each option.
	 * @param aButtonId Option button id.
	 */
	private void storeEffectForButton(int aButtonId)
	{
		// Turns one option button into stored values. First-row and second-row buttons for rotate
		// and scale read the other row's selected button to build the combined value, so both
		// selection fields must be current.
		EXPORT.allowsExport();
		// The 8-way fly buttons give different effect values for the entrance preset (DIRECTION_3)
		// and for the exit preset. For example, 8_fly_02 gives EFFECT_5 for entrance and EFFECT_8
		// for exit.
		if (aButtonId == R.id.ico_ani_option_8_fly_01) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_1;
			else
				this.effectDirection = AnimationEffect.EFFECT_4;
		} else if (aButtonId == R.id.ico_ani_option_8_fly_02) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_5;
			else
				this.effectDirection = AnimationEffect.EFFECT_8;
		} else if (aButtonId == R.id.ico_ani_option_8_fly_03) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_2;
			else
				this.effectDirection = AnimationEffect.EFFECT_3;
		} else if (aButtonId == R.id.ico_ani_option_8_fly_04) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_7;
			else
				this.effectDirection = AnimationEffect.EFFECT_6;
		} else if (aButtonId == R.id.ico_ani_option_8_fly_05) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_4;
			else
				this.effectDirection = AnimationEffect.EFFECT_1;
		} else if (aButtonId == R.id.ico_ani_option_8_fly_06) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_8;
			else
				this.effectDirection = AnimationEffect.EFFECT_5;
		} else if (aButtonId == R.id.ico_ani_option_8_fly_07) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_3;
			else
				this.effectDirection = AnimationEffect.EFFECT_2;
		} else if (aButtonId == R.id.ico_ani_option_8_fly_08) {
			if (this.animationType == AnimationDirection.DIRECTION_3)
				this.effectDirection = AnimationEffect.EFFECT_6;
			else
				this.effectDirection = AnimationEffect.EFFECT_7;
		} else if (aButtonId == R.id.ico_ani_option_2_fly_01) {
			// The 2-way, 4-way, split, shape, wheel, random-bar and zoom buttons each map to one
			// fixed effect value, whatever the preset.
			this.effectDirection = AnimationEffect.EFFECT_17;
		} else if (aButtonId == R.id.ico_ani_option_2_fly_02) {
			this.effectDirection = AnimationEffect.EFFECT_18;
		} else if (aButtonId == R.id.ico_ani_option_4_fly_01) {
			this.effectDirection = AnimationEffect.EFFECT_1;
		} else if (aButtonId == R.id.ico_ani_option_4_fly_02) {
			this.effectDirection = AnimationEffect.EFFECT_2;
		} else if (aButtonId == R.id.ico_ani_option_4_fly_03) {
			this.effectDirection = AnimationEffect.EFFECT_3;
		} else if (aButtonId == R.id.ico_ani_option_4_fly_04) {
			this.effectDirection = AnimationEffect.EFFECT_4;
		} else if (aButtonId == R.id.ico_ani_option_split_01) {
			this.effectDirection = AnimationEffect.EFFECT_23;
		} else if (aButtonId == R.id.ico_ani_option_split_02) {
			this.effectDirection = AnimationEffect.EFFECT_24;
		} else if (aButtonId == R.id.ico_ani_option_split_03) {
			this.effectDirection = AnimationEffect.EFFECT_25;
		} else if (aButtonId == R.id.ico_ani_option_split_04) {
			this.effectDirection = AnimationEffect.EFFECT_26;
		} else if (aButtonId == R.id.ico_ani_option_shape_01) {
			this.effectDirection = AnimationEffect.EFFECT_21;
		} else if (aButtonId == R.id.ico_ani_option_shape_02) {
			this.effectDirection = AnimationEffect.EFFECT_22;
		} else if (aButtonId == R.id.ico_ani_option_shape_03) {
			// The second shape row changes the shape variant through animationType, not the effect
			// direction.
			this.animationType = AnimationDirection.DIRECTION_42;
		} else if (aButtonId == R.id.ico_ani_option_shape_04) {
			this.animationType = AnimationDirection.DIRECTION_43;
		} else if (aButtonId == R.id.ico_ani_option_shape_05) {
			this.animationType = AnimationDirection.DIRECTION_44;
		} else if (aButtonId == R.id.ico_ani_option_shape_06) {
			this.animationType = AnimationDirection.DIRECTION_45;
		} else if (aButtonId == R.id.ico_ani_option_wheel_01) {
			this.effectDirection = AnimationEffect.EFFECT_27;
		} else if (aButtonId == R.id.ico_ani_option_wheel_02) {
			this.effectDirection = AnimationEffect.EFFECT_28;
		} else if (aButtonId == R.id.ico_ani_option_wheel_03) {
			this.effectDirection = AnimationEffect.EFFECT_29;
		} else if (aButtonId == R.id.ico_ani_option_wheel_04) {
			this.effectDirection = AnimationEffect.EFFECT_30;
		} else if (aButtonId == R.id.ico_ani_option_wheel_05) {
			this.effectDirection = AnimationEffect.EFFECT_31;
		} else if (aButtonId == R.id.ico_ani_option_randombar_01) {
			this.effectDirection = AnimationEffect.EFFECT_19;
		} else if (aButtonId == R.id.ico_ani_option_randombar_02) {
			this.effectDirection = AnimationEffect.EFFECT_20;
		} else if (aButtonId == R.id.ico_ani_option_zoom_01) {
			this.effectDirection = AnimationEffect.EFFECT_32;
		} else if (aButtonId == R.id.ico_ani_option_zoom_02) {
			this.effectDirection = AnimationEffect.EFFECT_33;
		} else if (aButtonId == R.id.ico_ani_option_rotate_01) {
			// With no second-row button yet, rotate_01 defaults to ROTATE_1. Otherwise rotate_03
			// to rotate_06 give ROTATE_1 to ROTATE_4.
			if (this.selectedSecondaryOptionButton == null)
				this.rotateType = RotateType.ROTATE_1;
			else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_03)
				this.rotateType = RotateType.ROTATE_1;
			else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_04)
				this.rotateType = RotateType.ROTATE_2;
			else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_05)
				this.rotateType = RotateType.ROTATE_3;
			else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_06)
				this.rotateType = RotateType.ROTATE_4;
		} else if (aButtonId == R.id.ico_ani_option_rotate_02) {
			// rotate_02 gives ROTATE_5 to ROTATE_8 for rotate_03 to rotate_06.
			if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_03)
				this.rotateType = RotateType.ROTATE_5;
			else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_04)
				this.rotateType = RotateType.ROTATE_6;
			else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_05)
				this.rotateType = RotateType.ROTATE_7;
			else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_rotate_06)
				this.rotateType = RotateType.ROTATE_8;
		} else if (aButtonId == R.id.ico_ani_option_rotate_03) {
			// Second-row rotate buttons combine with the first-row choice. For example, rotate_03
			// gives ROTATE_1 under rotate_01 and ROTATE_5 under rotate_02.
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01)
				this.rotateType = RotateType.ROTATE_1;
			else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02)
				this.rotateType = RotateType.ROTATE_5;
		} else if (aButtonId == R.id.ico_ani_option_rotate_04) {
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01)
				this.rotateType = RotateType.ROTATE_2;
			else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02)
				this.rotateType = RotateType.ROTATE_6;
		} else if (aButtonId == R.id.ico_ani_option_rotate_05) {
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01)
				this.rotateType = RotateType.ROTATE_3;
			else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02)
				this.rotateType = RotateType.ROTATE_7;
		} else if (aButtonId == R.id.ico_ani_option_rotate_06) {
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01)
				this.rotateType = RotateType.ROTATE_4;
			else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02)
				this.rotateType = RotateType.ROTATE_8;
		} else if (aButtonId == R.id.ico_ani_option_scale_01) {
			// scale_01 leaves both scale types unchanged when no second-row button is selected.
			if (this.selectedSecondaryOptionButton == null) return;

			// Under scale_01 only X varies (SCALE_1, 2, 4 or 5) and Y stays SCALE_3. scale_02
			// mirrors this with Y varying, and scale_03 sets both axes equal.
			if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_04) {
				this.scaleXType = ScaleType.SCALE_1;
				this.scaleYType = ScaleType.SCALE_3;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_05) {
				this.scaleXType = ScaleType.SCALE_2;
				this.scaleYType = ScaleType.SCALE_3;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_06) {
				this.scaleXType = ScaleType.SCALE_4;
				this.scaleYType = ScaleType.SCALE_3;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_07) {
				this.scaleXType = ScaleType.SCALE_5;
				this.scaleYType = ScaleType.SCALE_3;
			}
		} else if (aButtonId == R.id.ico_ani_option_scale_02) {
			if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_04) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_1;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_05) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_2;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_06) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_4;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_07) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_5;
			}
		} else if (aButtonId == R.id.ico_ani_option_scale_03) {
			if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_04) {
				this.scaleXType = ScaleType.SCALE_1;
				this.scaleYType = ScaleType.SCALE_1;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_05) {
				this.scaleXType = ScaleType.SCALE_2;
				this.scaleYType = ScaleType.SCALE_2;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_06) {
				this.scaleXType = ScaleType.SCALE_4;
				this.scaleYType = ScaleType.SCALE_4;
			} else if (this.selectedSecondaryOptionButton.getId() == R.id.ico_ani_option_scale_07) {
				this.scaleXType = ScaleType.SCALE_5;
				this.scaleYType = ScaleType.SCALE_5;
			}
		} else if (aButtonId == R.id.ico_ani_option_scale_04) {
			// Second-row scale buttons pick the amount and read the first-row button for which
			// axes change. For example, scale_04 under scale_03 gives SCALE_1 on both axes.
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
				this.scaleXType = ScaleType.SCALE_1;
				this.scaleYType = ScaleType.SCALE_3;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_1;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
				this.scaleXType = ScaleType.SCALE_1;
				this.scaleYType = ScaleType.SCALE_1;
			}
		} else if (aButtonId == R.id.ico_ani_option_scale_05) {
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
				this.scaleXType = ScaleType.SCALE_2;
				this.scaleYType = ScaleType.SCALE_3;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_2;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
				this.scaleXType = ScaleType.SCALE_2;
				this.scaleYType = ScaleType.SCALE_2;
			}
		} else if (aButtonId == R.id.ico_ani_option_scale_06) {
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
				this.scaleXType = ScaleType.SCALE_4;
				this.scaleYType = ScaleType.SCALE_3;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_4;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
				this.scaleXType = ScaleType.SCALE_4;
				this.scaleYType = ScaleType.SCALE_4;
			}
		} else if (aButtonId == R.id.ico_ani_option_scale_07) {
			if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
				this.scaleXType = ScaleType.SCALE_5;
				this.scaleYType = ScaleType.SCALE_3;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
				this.scaleXType = ScaleType.SCALE_3;
				this.scaleYType = ScaleType.SCALE_5;
			} else if (this.selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
				this.scaleXType = ScaleType.SCALE_5;
				this.scaleYType = ScaleType.SCALE_5;
			}
		} else if (aButtonId == R.id.ico_ani_option_opacity_01) {
			// The opacity buttons map one to one onto OPACITY_1 to OPACITY_4.
			opacityType = OpacityType.OPACITY_1;
		} else if (aButtonId == R.id.ico_ani_option_opacity_02) {
			opacityType = OpacityType.OPACITY_2;
		} else if (aButtonId == R.id.ico_ani_option_opacity_03) {
			opacityType = OpacityType.OPACITY_3;
		} else if (aButtonId == R.id.ico_ani_option_opacity_04) {
			opacityType = OpacityType.OPACITY_4;
		}
	}

	//Trigger radio button select.
	public void onChecked(View v)
	{
		// Click handler for the trigger radios. It sets triggerType from the radio's id and
		// refreshes the action bar. Checking the radio also runs onCheckedChanged, which stores
		// the same value.
		final int id = v.getId( );

		// 클릭 이벤트인 라디오 버튼을 결정한다.
		if( R.id.slide_ani_effec1 == id )
			this.triggerType = TriggerType.TRIGGER_0;
		else if( R.id.slide_ani_effec2 == id )
			this.triggerType = TriggerType.TRIGGER_1;
		else if( R.id.slide_ani_effec3 == id )
			this.triggerType = TriggerType.TRIGGER_2;

		// 설정한 값을 라디오 버튼에 적용한다.
		RadioButton radioButton = (RadioButton) v;
		// The cast means only RadioButton views may be routed here.
		radioButton.setChecked( true );

		// The action bar is refreshed so it reflects the new trigger.
		actionBarHelper.handleAction( ActionBarConstants.ActionBarType.UPDATE, new Object[0] );
	}

	//////////////////////////////////////////////
	//  EditorListener
	//////////////////////////////////////////////
	@Override
	public void OnPptSlideShowEffectEnd(int nType)
	{
		// Only effect-end type 0 is handled. It posts message 1, which puts the bitmap overlay
		// back over the GL preview.
		switch( nType )
		{
			case 0:
				uiHandler.sendEmptyMessage(1);
				break;
		}
	}

	@Override
	public void OnPptSlideAnimationPreview()
	{
		// The engine reports a preview: the palette is re-enabled after the color handler disabled
		// it, the frame is redrawn through refreshHandler, and the action bar is updated.
		this.colorPalette.setEnabled( true );
		// The redraw goes through a main-thread handler so the view calls run on the thread that
		// created the activity.
		this.refreshHandler.sendEmptyMessage( 0 );
		actionBarHelper.handleAction( ActionBarConstants.ActionBarType.UPDATE, new Object[0] );
	}

	/**
	 * No work is needed for this callback.
	 */
	@Override
	public void OnSpuitColor(int btId, long color)
	{
		// Do Nothing.
	}

	/**
	 * Every message, whatever its code, renders frame kind 2 for the current page, requests a GL
	 * redraw and shows the GL preview.
	 */
	private Handler refreshHandler = new Handler()
	{
		@Override
		public final void handleMessage( Message msg )
		{
			// The order matches uiHandler message 4, except that the redraw is requested before
			// the overlay is hidden.
			glPreviewView.renderer.renderFrame( 2, currentPage );
			glPreviewView.requestRender( );
			setPreviewVisible( true );
		}
	};

	/** GLSurfaceView 사이즈를 최신 상태로 변경한다. */
	private void refreshPreviewSize( )
	{
		// Redraws at the GL view's current size with the zero-page, drawType 2 parameters, then
		// waits. finishWithResult uses it right before finish.
		if( glPreviewView != null )
		{
			// The drawing is queued on the GL view's event queue and runs there, not on the
			// calling thread.
			glPreviewView.queueEvent( new Runnable( ) {
				@Override
				public final void run( )
				{
					SlideShowRenderer renderParams = SlideSettingsManager.getInstance().getRenderParams( );
					renderParams.width = glPreviewView.getWidth( );
					renderParams.height = glPreviewView.getHeight( );
					renderParams.page = 0;
					renderParams.offsetX = 0;
					renderParams.offsetY = 0;
					renderParams.drawType = 2;
					renderParams.redraw = true;
					SlideSettingsManager.getInstance().drawFrame( renderParams );
				}
			} );

			// 정해진 시간 안에, glSurface의 Rendering이 동작할 수 있도록 대기함.
			try {
				// The calling thread waits 500 ms so the queued draw gets a chance to run before
				// the activity goes on to finish. An interrupt just ends the wait early.
				Thread.sleep( 500 );
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Set once the screen starts closing. onFrameRequested then stops posting redraws.
	 */
	private boolean finishing = false;
	private void finishWithResult( )
	{
		// Marks the bitmap surface as released before the last refresh and finish.
		previewImageView.released = true;
		// Runs the final GL redraw and its 500 ms wait before finish.
		refreshPreviewSize( );

		finish( );
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The tab code comes from onSaveInstanceState: 1 emphasis, 3 exit, 5 route, 4 appeal, and
		// 0 when missing.
		int tab = savedInstanceState.getInt("CURRENT_TAB", 0); // Last active tab.
		EXPORT.allowsExport();
		// The saved values were stored minus one and are used here as indexes into the getAll()
		// tables.
		presetType = AnimationCategory.getAll()[savedInstanceState.getInt("CURRENT_PRESET_TYPE", 0)];
		animationType = AnimationDirection.getAll()[savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)];
		triggerType = TriggerType.getAll()[savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)];

		// Reset states.
		appealTabButton.setSelected(false);
		emphasisTabButton.setSelected(false);
		exitTabButton.setSelected(false);
		routeTabButton.setSelected(false);

		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		routeLayout.setVisibility(View.GONE);

		// Select correct tab.
		EXPORT.allowsExport();
		// When the saved tab code equals presetType minus one, the full selection state is
		// rebuilt. For example, an emphasis tab saved as 1 rebuilds only if presetType minus one
		// is also 1; otherwise the emphasis tab is just shown with no preset restored.
		if (tab == presetType - 1) {
			// Update presets and options.
			initSelectionState();
		} else if (tab == 1) {
			emphasisTabButton.setSelected(true); // Emphasis tab.
			emphasisLayout.setVisibility(View.VISIBLE);
		} else if (tab == 3) {
			exitTabButton.setSelected(true); // Exit tab.
			exitLayout.setVisibility(View.VISIBLE);
		} else if (tab == 5) {
			routeTabButton.setSelected(true);  // Route tab.
			routeLayout.setVisibility(View.VISIBLE);
		} else {
			appealTabButton.setSelected(true); // Appeal tab.
			appealLayout.setVisibility(View.VISIBLE);
		}

		// The superclass restore runs after the tabs are set.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The tab code is 1, 3 or 5 for the emphasis, exit and route tabs, and 4 otherwise, which
		// covers the appeal tab and the case where no tab is selected.
		EXPORT.allowsExport();
		// Remember the active tab.
		int tab = emphasisTabButton.isSelected() ? 1 :
				exitTabButton.isSelected() ? 3 :
						routeTabButton.isSelected() ? 5 :
								4;

		// Save other states.
		outState.putInt("CURRENT_TAB", tab);
		// Category, type and trigger are saved minus one, the same shift used in the result array.
		outState.putInt("CURRENT_PRESET_TYPE", presetType - 1);
		outState.putInt("CURRENT_ANIMATION_TYPE", animationType - 1);
		outState.putInt("CURRENT_TRIGGER_TYPE", triggerType - 1);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 화면 크기에 맞는 레이아웃을 설정한다. N 이상에서는 가로 길이가 세로 길이의 1.5배 미만이면 세로용 레이아웃을,
	 * 그 이하 버전에서는 화면 방향에 따라 레이아웃을 선택한다.
	 */
	private void setScreenLayout( )
	{
		// Chooses between the portrait and landscape layouts. Both must contain every view id that
		// initViews looks up.
		final Resources res = getResources( );
		int screenWidth = res.getConfiguration( ).screenWidthDp;
		int screenHeight = res.getConfiguration( ).screenHeightDp;

		// Width below 1.5 times the height counts as portrait. For example, 800 x 1280 dp gives
		// 800 < 1920, so the portrait layout; 1280 x 800 dp gives 1280 < 1200, false, so the
		// landscape layout.
		boolean tablet = screenWidth < screenHeight * 1.5 ? true : false;

		// From API N on, the aspect ratio decides. Earlier versions use the configuration's
		// orientation.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
		{
			if( tablet ) {
				setContentView(R.layout.slide_show_animation_add);
			} else {
				setContentView(R.layout.slide_show_animation_add_landscape);
			}
		} else {
			// Portrait orientation picks the portrait layout, and any other orientation picks the
			// landscape one.
			if (res.getConfiguration( ).orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.slide_show_animation_add);
			} else {
				setContentView(R.layout.slide_show_animation_add_landscape);
			}
		}
	}

	@Override
	public int[] GetPageList( )
	{
		// Reports no pages to the engine.
		return new int[ 0 ];
	}

	@Override
	public int GetPageListCount( )
	{
		// Matches the empty page list.
		return 0;
	}

	/**
	 * These editor callbacks have no role on this screen and are left empty.
	 */
	@Override
	public void OnSpellCheck(final String bstrText, int indexFrom, int indexTo, int startX, int startY, int width, int height, final  int objectid, int speller) {

	}

	@Override
	public void OnPptSlideDelete() {

	}
	@Override
	public void OnPptSlidenoteStart() {

	}
	@Override
	public void OnPptOnDrawSlidenote(int nMode) {

	}
	@Override
	public void OnPptSlideexInsert() {

	}
	@Override
	public void OnPptSlideMovePrev() {

	}
	@Override
	public void OnPptSlideMoveNext() {

	}
	@Override
	public void OnPptSlideShowDrawBitmap() {

	}
	/**
	 * Each bitmap-returning callback returns null, so the engine gets no bitmaps from this screen.
	 */
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int nW, int nH) {return null;}
	@Override
	public Bitmap OnPptGetSlidesBitmap(int nW, int nH, int nSlideType, int nLayoutID, boolean bMaster, String szLayoutFileName) {return null;}
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int nW, int nH) {return null;}
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bShowMode, int nW, int nH, int nSlideType, int nLayoutID, int nHiddenSlide, boolean bMaster, String szLayoutFileName) {return null;}
	@Override
	public void OnPptDrawSlidesBitmap(int nW, int nH) {

	}
	@Override
	public void OnPptDrawMasterLayoutBitmap(int nW, int nH) {

	}
	@Override
	public void OnPPTSlideHideCheck(boolean bHide) {

	}
	@Override
	public void OnPPTMasterFuncEvent(int nEventType, boolean bValue) {

	}
	@Override
	public void OnPptInsertchart(int nType) {

	}

	/** An animation option popup window. */
	public final class AnimationOptionPopup extends PopupWindow {
		/**
		 * Item count and row count start at 0.
		 */
		private int itemCount = 0;
		private ScrollView scrollView = null;
		private Activity activity = null;
		private LinearLayout container = null;
		private int rowCount = 0;
		/** Arrays to store properties of items. */
		private int[] itemIds = new int[20];
		private int[] itemValues = new int[20];
		private boolean[] itemEnabled = new boolean[20];
		private boolean[] itemChecked = new boolean[20];
		private int[] itemOrder = new int[20];
		private LinearLayout contentLayout;
		View.OnClickListener itemClickHandler;

		/**
		 * Builds the popup as a container holding a scroll view, which holds a vertical content
		 * layout. The click handler is kept so the options listener can reach item clicks, and the
		 * activity's itemClickListener reads the content layout's children when deselecting.
		 */
		public AnimationOptionPopup( Activity activity, View.OnClickListener clickHandler ) {
			super( activity );

			this.activity = activity;
			itemCount = 0;

			// 기본 구성.
			scrollView = new ScrollView( activity );
			// The scroll view fills the container, and the content layout below grows with its
			// items.
			scrollView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
			contentLayout = new LinearLayout( activity );

			itemCount = 0;

			scrollView.setBackgroundResource( R.drawable.popover_bg );

			// The popup window gets no background of its own; the scroll view carries the popover
			// background.
			setBackgroundDrawable( null );

			// popoverLayout
			contentLayout.setOrientation( LinearLayout.VERTICAL );
			// Wrap-content height lets the content layout grow past the scroll view's height,
			// which is what makes it scroll.
			contentLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );

			itemClickHandler = clickHandler;

			// The content layout is the scroll view's only child.
			scrollView.addView( contentLayout );

			container = new LinearLayout( activity );
			container.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
			container.addView( scrollView );

			this.setContentView( container );

			// A touch outside the window dismisses the popup. Returning false leaves every event
			// to the default handling.
			container.setOnTouchListener( new View.OnTouchListener( ) {
				@Override
				public boolean onTouch( View v, MotionEvent event )
				{
					if( event.getAction( ) == MotionEvent.ACTION_OUTSIDE )
						dismiss( );
					return false;
				}

			} );
			// Outside-touchable is needed for the container to receive ACTION_OUTSIDE at all.
			this.setOutsideTouchable( true );
			// Not focusable, so the popup does not take key focus from the activity.
			this.setFocusable( false );
		}
	}

	// Trigger type used for the preview animation.
	interface PreviewDefaults {
		/**
		 * Trigger used for every preview run, so the preview does not wait on the trigger the user
		 * picked.
		 */
		int TRIGGER_TYPE = TriggerType.TRIGGER_1;
	}
}
