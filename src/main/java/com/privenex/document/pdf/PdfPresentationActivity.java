/*
 * Runs a full-screen PDF presentation: it reads a page range, pen and pointer settings and an
 * annotation flag from the launching intent, configures the shared engine through EvInterface, and
 * lets the user page through slides, point with a coloured pointer or draw ink annotations. A
 * single setMode state machine decides which toolbar buttons and option panels are visible and
 * which pen mode the engine uses. A three-second timer collapses the open mode menu back to slide
 * mode. The engine calls fillTileData and getTile to redraw the surface, which also refreshes the
 * preview SeekBar and the eraser buttons, and calls onCommandExecuted to show the finished screen.
 * confirmExit asks whether to keep annotations, and returnResult hands the final settings back to
 * the caller.
 */
package com.privenex.document.pdf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.engine.EngineCallbacks;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;
import com.privenex.util.ToastUtils;

/**
 * Registers itself with the engine in onCreate as tile provider, edit listener and PDF viewer
 * listener, so the engine's redraw and command callbacks arrive in the methods near the end of
 * this class.
 */
public class PdfPresentationActivity extends ColorActivity implements EngineCallbacks.TileProvider,
		EngineCallbacks.EditEventListener, E.EV_PEN_MODE, EvListener.PdfViewerListener {

	/** X축에 대한 최소 반응 거리. */
	private static final float MIN_X_DISTANCE = 40;

	/** 메인 레이아웃. */
	private RelativeLayout mainLayout = null;

	/** PDF surfaceView. */
	private PdfPresentationSurfaceView slideSurfaceView = null;

	/** PDF 터치 처리 핸들러. */
	public PdfPresentationTouchHandler drawController = null;

	/**
	 * Set from the orientation in onCreate and onConfigurationChanged. layoutOptionView,
	 * updateToolbarLayout and the tooltips all read it, so it must be updated before those calls.
	 */
	private boolean isPortrait = false;

	/** 펜 옵션 뷰. */
	private PenDrawOptionsView penOptionsView;

	/** 모드 버튼 레이아웃 옵션 뷰. */
	private LinearLayout modeOptionLayout;

	/** 펜버튼을 제외한 모드 버튼들. */
	private ImageView slideModeButton, pointerModeButton, inkModeButton, markerModeButton;

	/** 펀 설정버튼. */
	private ImageView penSettingsButton;

	/** 지우개 버튼, 모두지우기 버튼. */
	private ImageView eraserButton, eraseAllButton;

	/** 잉크 온오프 버튼. */
	private ImageView inkOnOffButton;

	/** 닫기 버튼. */
	private ImageView closeButton;

	/** 포인터 레이아웃. */
	private LinearLayout pointerOptionLayout;

	/** 포인터 색상 버튼. */
	private MarkerColorImageView pointerColor1Button, pointerColor2Button, pointerColor3Button,
			pointerColor4Button, pointerColor5Button;

	/** 포인터 액티비티 사용시 드로잉 뷰. */
	private PointerDrawView pointerDrawView;

	/** 시작 페이지/ 페이지 카운트. */
	int startPage, pageCount;

	/** 마지막 페이지. */
	private int lastPage;

	/** 이전/다음 페이지 버튼. */
	private ImageView prevPageButton, nextPageButton;

	/** 슬라이드쇼를 종료할 때의 슬라이드. */
	private SurfaceView lastSlideView = null;

	/** 슬라이드쇼가 끝났을 때 나타나는 문구. */
	private TextView finishedText = null;

	/** 최종 선택된 펜 정보. */
	private int penType, penThickness, penColor, penTransparency, pointerColor;

	/** 초기 선택된 펜 정보. */
	private int defaultPenType = 0, defaultPenThickness = 0, defaultPenColor = 0, defaultPenTransparency = 255;

	/**
	 * Holds one of the MODE_ constants once onCreate has run. It starts at 0, which matches none
	 * of them, so the first setMode(MODE_IDLE) is never skipped by the equality check in setMode.
	 */
	private int currentMode = 0;
	/** 주석 표시 여부. */
	private boolean showAnnotation;

	/** 슬라이드 미리보기 SeekBar. */
	SeekBar previewSeekBar;

	/** 모드 전환 타이머. */
	private CountDownTimer autoHideTimer = new CountDownTimer( 3000L, 1000L ) {
		@Override
		public final void onTick(long millisUntilFinished) {
			// Nothing
		}

		// Fires three seconds after start(); the one-second ticks do nothing. setMode(MODE_IDLE)
		// and the page and SeekBar listeners start it, and most taps cancel it, so the mode menu
		// collapses to slide mode only when it is left untouched for the full interval.
		@Override
		public final void onFinish() {
			autoHideTimer.cancel();
			setMode( MODE_SLIDE );
		}
	};

	/** 모드 버튼. */
	private MarkerModeImageView modeButton = null;

	/**
	 * setMode stores these values in currentMode and also copies them into drawController.mode, so
	 * the touch handler works with the same mode the toolbar shows.
	 */
	private static final int MODE_SLIDE = 1;
	private static final int MODE_POINTER_IDLE = 2;
	private static final int MODE_POINTER_SELECTED = 3;
	private static final int MODE_MARKER_IDLE = 4;
	private static final int MODE_MARKER_SELECTED = 5;
	private static final int MODE_MARKER_ERASER = 6;
	private static final int MODE_IDLE = 7;
	private static final int MODE_FINISHED = 8;

	/**
	 * 모드에 따른 버튼들의 Visibility를 적용을 위한 Array.
	 * { modeButton・closeButton, penSettingsButton, eraserButton・eraseAllButton, prevPageButton・nextPageButton,
	 *   modeOptionLayout, pointerOptionLayout, penOptionsView }
	 */
	interface ModeVisibility {
		// 조회되고 있는 상태
		int[] idleVisibility = { View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE };

		// 포인터 모드가 선택된 상태
		int[] pointerModeVisibility = { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE };

		// 포인터 옵션이 나타난 상태
		int[] inkModeVisibility = { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };

		// 펜이 선택된 상태
		int[] penModeVisibility = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };

		// 펜 모드에서 펜 설정 옵션이 나타난 상태
		int[] markerVisibility = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE };

		// 지우개 모드
		int[] eraseVisibility = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };

		// 모드 메뉴가 나타나있는 상태
		int[] slideModeVisibility = { View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE };

		// 종료 상태
		int[] hiddenVisibility = { View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,	View.INVISIBLE, View.INVISIBLE, View.INVISIBLE };
	}

	/*
	 * Activity Life Cycle Methods.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features once content has
		// been added.
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		super.onCreate( savedInstanceState );
		setContentView( R.layout.pdf_presentation );

		DisplayUtils.init();

		mainLayout = (RelativeLayout) findViewById( R.id.pdf_presentation_main );

		slideSurfaceView = (PdfPresentationSurfaceView) findViewById( R.id.slide_show_image );
		pointerDrawView = (PointerDrawView) findViewById( R.id.slide_show_pointer_draw );

		penSettingsButton = (ImageView) findViewById( R.id.slide_show_settings );
		eraserButton = (ImageView) findViewById( R.id.slide_show_eraser );
		eraseAllButton = (ImageView) findViewById( R.id.slide_show_eraserall );

		modeButton = (MarkerModeImageView) findViewById( R.id.slide_show_mode );
		pointerModeButton = (ImageView) findViewById( R.id.slide_show_mode_pointer );
		inkModeButton = (ImageView) findViewById( R.id.slide_show_mode_ink );
		markerModeButton = (ImageView) findViewById( R.id.slide_show_mode_marker );

		prevPageButton = (ImageView) findViewById( R.id.slide_show_page_prev );
		nextPageButton = (ImageView) findViewById( R.id.slide_show_page_next );

		previewSeekBar = (SeekBar) findViewById( R.id.slide_show_preview_seekbar );

		lastSlideView = (SurfaceView) findViewById( R.id.last_slide_show_image );
		finishedText = (TextView) findViewById( R.id.slide_show_finished );

		// Only the end-of-show snapshot view gets the swipe listener. setFinishedState(true) shows
		// that view, so swipes are read only after the show has moved past its range.
		lastSlideView.setOnTouchListener( swipeTouchListener );

        pointerOptionLayout = (LinearLayout) findViewById( R.id.slide_show_pointer_option );
        modeOptionLayout = (LinearLayout) findViewById( R.id.slide_show_mode_option );
        penOptionsView = (PenDrawOptionsView) findViewById( R.id.slide_show_marker_option );

		closeButton = (ImageView) findViewById( R.id.slide_show_close );

		// 이벤트 리스너를 등록한다
		prevPageButton.setOnClickListener( pageNavClickListener );
		// The listener fields used here are declared further down, but they are initialised when
		// the instance is constructed, before onCreate runs, so they are non-null at this point.
		nextPageButton.setOnClickListener( pageNavClickListener );
		previewSeekBar.setOnTouchListener( previewSeekTouchListener );

		penSettingsButton.setOnClickListener( toolbarClickListener );
		eraserButton.setOnClickListener( toolbarClickListener );
		eraseAllButton.setOnClickListener( toolbarClickListener );

		modeButton.setOnClickListener( toolbarClickListener );
		pointerModeButton.setOnClickListener( toolbarClickListener );
		inkModeButton.setOnClickListener( toolbarClickListener );
		markerModeButton.setOnClickListener( toolbarClickListener );

		closeButton.setOnClickListener( toolbarClickListener );

		// 이벤트 Sender에 대한 LongClick 이벤트 리스너를 등록한다
		modeButton.setOnLongClickListener( toolbarLongClickListener );
		penSettingsButton.setOnLongClickListener( toolbarLongClickListener );
		eraserButton.setOnLongClickListener( toolbarLongClickListener );
		eraseAllButton.setOnLongClickListener( toolbarLongClickListener );

		// PdfPresentationSurfaceView 터치 핸들러 생성
		drawController = new PdfPresentationTouchHandler( this, slideSurfaceView, pointerDrawView );

		inkOnOffButton = (ImageView) findViewById( R.id.slide_show_mode_ink_onoff );

		// pdf listener 등록
		EvInterface.getInterface().ISetEngineListener(null, this, this);
		EvInterface.getInterface().ISetListener(null, null, this);

		EvInterface.getInterface().ISetPageMode(32);

		// set layout and full screen
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
		} else {
			// Full screen is requested only when the activity starts in landscape.
			// onConfigurationChanged later updates isPortrait and the layouts but leaves the
			// window flags alone.
			isPortrait = false;
			this.getWindow().setFlags(	WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Runs after isPortrait is known, so the pen-settings and eraser buttons get the row
		// (portrait) or column (landscape) placement for the starting orientation.
		updateToolbarLayout();

		/**
		 * 펜 옵션 뷰들을 설정하기 위한 코드들
		 */
		// 펜 옵션 옵션 뷰를 생성한다
		penOptionsView = (PenDrawOptionsView) findViewById( R.id.slide_show_marker_option );
        penOptionsView.setStyleType(ControlStyles.DocumentType.ePDF);

		// intent로 전달된 Marker 정보를 초기 펜에 적용한다
		Bundle extras = getIntent().getExtras();
		// Missing extras fall back to marker type 0 and thickness 10. getExtras() is dereferenced
		// directly, so the launching intent must carry an extras bundle.
		int markerType = extras.getInt("MARKER_TYPE", 0x00);
		int thickness = extras.getInt("MARKER_THICKNESS", 0x0A);
		penOptionsView.setPenInfo(markerType, thickness);
		layoutOptionView(penOptionsView);

		int penType;
		// Maps the option view's type index to the engine pen type code: 0 to 2, 1 to 5, 2 to 1, 3
		// to 8, and anything else to 0.
		switch ( penOptionsView.getType() ) {
			case 0:
				penType = 2;
				break;
			case 1:
				penType = 5;
				break;
			case 2:
				penType = 1;
				break;
			case 3:
				penType = 8;
				break;
			default:
				penType = 0;
				break;
		}
		this.penType = penType;
		// Scales the option view's thickness by 72/10 in integer arithmetic, multiplying first: a
		// thickness of 10 becomes 720 / 10 = 72, and 3 becomes 216 / 10 = 21.
		penThickness = penOptionsView.getThickness() * 72 / 10;
		penColor = penOptionsView.getColor();
		penTransparency = penOptionsView.getTransparency();
		// The mapped values are kept as defaults so that the marker mode button can restore them
		// each time it is tapped.
		this.defaultPenType = this.penType;
		this.defaultPenThickness = this.penThickness;
		this.defaultPenColor = this.penColor;
		this.defaultPenTransparency = this.penTransparency;

		layoutOptionView(penOptionsView);

		/**
		 * 모드 옵션 뷰들을 설정하기 위한 코드들
		 */
		modeOptionLayout = (LinearLayout) findViewById( R.id.slide_show_mode_option );

		// retrieve buttons
		slideModeButton = (ImageView) findViewById( R.id.slide_show_mode_slide );
		pointerModeButton = (ImageView) findViewById( R.id.slide_show_mode_pointer );
		markerModeButton = (ImageView) findViewById( R.id.slide_show_mode_marker );
		inkModeButton = (ImageView) findViewById( R.id.slide_show_mode_ink );

		// add click listeners
		slideModeButton.setOnClickListener( toolbarClickListener );

		// set layout
		layoutOptionView(modeOptionLayout);

		// add long click listeners
		slideModeButton.setOnLongClickListener( toolbarLongClickListener );
		markerModeButton.setOnLongClickListener( toolbarLongClickListener );
		pointerModeButton.setOnLongClickListener( toolbarLongClickListener );
		inkModeButton.setOnLongClickListener( toolbarLongClickListener );

		/**
		 * 포인터 옵션 뷰들을 설정하기 위한 코드들
		 */
		pointerOptionLayout = (LinearLayout) findViewById( R.id.slide_show_pointer_option );

		// retrieve color buttons
		pointerColor1Button = (MarkerColorImageView) findViewById( R.id.slide_show_pointer_color01 );
		pointerColor2Button = (MarkerColorImageView) findViewById( R.id.slide_show_pointer_color02 );
		pointerColor3Button = (MarkerColorImageView) findViewById( R.id.slide_show_pointer_color03 );
		pointerColor4Button = (MarkerColorImageView) findViewById( R.id.slide_show_pointer_color04 );
		pointerColor5Button = (MarkerColorImageView) findViewById( R.id.slide_show_pointer_color05 );

		// initialize colors
		pointerColor1Button.setMarkerColor(getResources().getColor(R.color.slideshow_pointer_color01));
		pointerColor2Button.setMarkerColor(getResources().getColor(R.color.slideshow_pointer_color02));
		pointerColor3Button.setMarkerColor(getResources().getColor(R.color.slideshow_pointer_color03));
		pointerColor4Button.setMarkerColor(getResources().getColor(R.color.slideshow_pointer_color04));
		pointerColor5Button.setMarkerColor(getResources().getColor(R.color.slideshow_pointer_color05));

		// add click listeners
		pointerColor1Button.setOnClickListener( pointerColorClickListener );
		pointerColor2Button.setOnClickListener( pointerColorClickListener );
		pointerColor3Button.setOnClickListener( pointerColorClickListener );
		pointerColor4Button.setOnClickListener( pointerColorClickListener );
		pointerColor5Button.setOnClickListener( pointerColorClickListener );

		// set default color
		pointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		getSelectedColorButton().setSelected(true);

		layoutOptionView(pointerOptionLayout);

		// retrieve start/last page
		Intent intent = getIntent();
		// START_PAGE_NUM defaults to 1 and LAST_PAGE_NUM to 0. A last page of 0 makes the range
		// set-up below run to the document's total page count.
		startPage = intent.getIntExtra( "START_PAGE_NUM", 1 );
		lastPage = intent.getIntExtra( "LAST_PAGE_NUM", 0 );
		pointerColor = intent.getIntExtra(	"POINTER_COLOR", getResources().getColor(
													R.color.slideshow_pointer_color01 ) );
		pointerDrawView.setColor( pointerColor );
		showAnnotation = intent.getBooleanExtra( "SHOW_ANNOTATION", true );
		// The annotation flag goes to the engine first, and the ink toggle icon is then chosen to
		// match. The toolbar's ink button later flips both in the same way.
		EvInterface.getInterface().IAnnotationShow(showAnnotation);
		if ( showAnnotation )
			inkOnOffButton.setImageResource( R.drawable.ico_showpen_on );
		else
			inkOnOffButton.setImageResource( R.drawable.ico_showpen_off );

		EV.SLIDE_SHOW_SETTING slideShowSetting = EvInterface.getInterface().EV().getSlideShowSetting();
		slideShowSetting.nStartPage = startPage;
		// With an explicit last page the count is inclusive: pages 3 to 7 give 7 - 3 + 1 = 5.
		// Without one, lastPage becomes the engine's total page count and pageCount is set equal
		// to that total.
		if ( lastPage != 0 ) {
			slideShowSetting.nEndpage = lastPage;
			pageCount = lastPage - startPage + 1;
		} else {
			lastPage = EvInterface.getInterface().IGetConfig().nTotalPages;
			slideShowSetting.nEndpage = lastPage;
			pageCount = lastPage;
		}
		// The setting object is read from the engine, edited and written back, so both ends of the
		// range reach the engine in one call.
		EvInterface.getInterface().ISetSlideShowSetting(slideShowSetting);
		
		// initialize PdfPresentation Mode
		setMode( MODE_IDLE );

		// Logs the starting page once. Pages chosen later through the preview SeekBar are logged
		// by its touch listener.
		EventLogger.getInstance().sendEvent( EventLogger.EventType.PAGE, startPage );

		inkModeButton.setEnabled(true);

		// Marker mode is hidden on devices where PortingUtil reports no marker support. setMode
		// still changes the button's enabled state, but its visibility stays GONE.
		if(PortingUtil.isMarkerModeSupported() == false) {
			markerModeButton.setVisibility(View.GONE);
		}

		// The watermark view is looked up only when the SDK reports a watermark, and it is shown
		// only if the layout contains it.
		if(SdkManager.getInstance().hasWaterMark()) {
			View imageView = findViewById(R.id.userWaterMarkImageView);
			if(imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 결과값 전달. */
	public final void returnResult() {
		// Writes the current settings into the launching intent itself, returns it with RESULT_OK
		// and finishes. MARKER_TYPE is the option view's raw type index. MARKER_THICKNESS is
		// whatever penThickness last held: the 72/10-scaled value from onCreate or a marker-button
		// reset, or the raw option-view thickness after readPenOptions.
		Intent intent = getIntent();

		// set pointer color;
		intent.putExtra( "POINTER_COLOR", pointerColor );

		// set pen color
		intent.putExtra( "MARKER_COLOR", penColor );

		// set pen size
		intent.putExtra( "MARKER_THICKNESS", penThickness );

		// set pen type
		intent.putExtra( "MARKER_TYPE", penOptionsView.getType() );

		intent.putExtra( "PEN_SHOW", showAnnotation );

		setResult( RESULT_OK, intent );
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		updateToolbarLayout();
	}

	@Override
	public void onBackPressed() {
		// Back depends on the mode. With the mode menu open it returns to the mode whose button is
		// marked selected, checking eraser, slide, pointer, then marker, and does nothing if none
		// is selected. With a pointer or pen option panel open it closes the panel. In every other
		// mode it goes through confirmExit instead of finishing directly.
		if ( currentMode == MODE_IDLE ) {
			if(eraserButton.isSelected()){
				setMode(MODE_MARKER_ERASER);
			}else if(slideModeButton.isSelected()){
				setMode(MODE_SLIDE);
			}else if(pointerModeButton.isSelected()){
				setMode(MODE_POINTER_IDLE);
			}else if(markerModeButton.isSelected()){
				setMode(MODE_MARKER_IDLE);
			}
		} else if ( currentMode == MODE_POINTER_SELECTED ) {
			setMode( MODE_POINTER_IDLE );
		} else if ( currentMode == MODE_MARKER_SELECTED ) {
			setMode( MODE_MARKER_IDLE );
		} else {
			confirmExit();
		}
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Recomputes isPortrait before the three option panels and the toolbar are laid out again,
		// since each of those reads it.
		isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ? true : false;

		layoutOptionView(modeOptionLayout);
		layoutOptionView(pointerOptionLayout);
		layoutOptionView(penOptionsView);
		updateToolbarLayout();
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent event ) {
		// When a finger goes down outside a visible option panel, the pointer panel is checked
		// first, then the pen panel. The panel closes by moving from the selected pointer or
		// marker mode back to its idle mode, and the event is consumed, so the same touch does not
		// also reach the slide or drawing views. Touches inside a panel, later events of a
		// gesture, and touches with no panel shown pass through normally.
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			Rect rect = new Rect();
			View targetView = null;
			if ( pointerOptionLayout != null && pointerOptionLayout.getVisibility() == View.VISIBLE ) {
				targetView = pointerOptionLayout;
			} else if ( modeOptionLayout != null && penOptionsView.getVisibility() == View.VISIBLE ) {
				targetView = penOptionsView;
			}
			if ( targetView != null ) {
				targetView.getGlobalVisibleRect( rect );
				if ( !rect.contains( (int) event.getX(), (int) event.getY() ) ) {
					if ( currentMode == MODE_POINTER_SELECTED ) {
						setMode( MODE_POINTER_IDLE );
					} else if ( currentMode == MODE_MARKER_SELECTED ) {
						setMode( MODE_MARKER_IDLE );
					}
					return true;
				}
			}
		}

		return super.dispatchTouchEvent( event );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		// Acts only on request code 21 with RESULT_OK. The returned colour is always stored in the
		// pen option view. A colour type of 8 then sends it to the engine as the fill colour; any
		// other type resets pen transparency to 100.
		if ( resultCode == RESULT_OK && requestCode == 21 ) {
			int lucency = data.getIntExtra( "color_type", 0x00 );
			int nRGBColor = data.getIntExtra( "color_value", 0x00 );
			penOptionsView.setOtherColor( nRGBColor );

            if(lucency == 8) {
                EvInterface.getInterface().ISetFillColor(nRGBColor);
            } else {
                EvInterface.getInterface().ISetPenTransparency(100);
            }
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Enter, Space, Page Down and Right send ISlideShowPlay(2); Left and Page Up send 1. On
	    // the finished screen, Right exits and Left returns to the last slide instead. Every key,
	    // handled or not, is still passed to super.onKeyDown.
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_ENTER:
	    case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			EvInterface.getInterface().ISlideShowPlay(2);
		    break;
	    case KeyEvent.KEYCODE_DPAD_RIGHT:
	    	if (currentMode == MODE_FINISHED) {
	    		confirmExit();
	    	} else {
	    		EvInterface.getInterface().ISlideShowPlay(2);
	    	}
	        break;
	    case KeyEvent.KEYCODE_DPAD_LEFT:
	    	if (currentMode == MODE_FINISHED) {
	    		setFinishedState(false);
	    	} else {
	    		EvInterface.getInterface().ISlideShowPlay(1);
	    	}
	        break;
		case KeyEvent.KEYCODE_PAGE_UP:
			EvInterface.getInterface().ISlideShowPlay(1);
			break;
		case KeyEvent.KEYCODE_MOVE_HOME:
			EvInterface.getInterface().IMovePage(0, 0);
			break;
		case KeyEvent.KEYCODE_MOVE_END:
			EvInterface.getInterface().IMovePage(5, 0);
			break;
		case KeyEvent.KEYCODE_ESCAPE:
	        confirmExit();
	        break;
	    default:
	        break;
	    }

	    return super.onKeyDown(keyCode, event);
	}

	/** 마지막 슬라이드에서 스와이프를 감지하기 위한 터치 리스너. */
	private View.OnTouchListener swipeTouchListener = new View.OnTouchListener() {
		// Holds view-relative x positions, recorded on ACTION_DOWN and compared on ACTION_UP;
		// moves in between are ignored.
		private float deltaX;
		private float startX;

		@Override
		public final boolean onTouch( View v, MotionEvent event ) {
			switch ( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					deltaX = event.getX() - startX;

					// Horizontal travel beyond 40 px decides the outcome. Going from x 100 to 150
					// (deltaX 50) returns to the last slide, going from 150 to 100 (deltaX -50)
					// asks to exit, and anything within ±40 does nothing.
					if ( deltaX > MIN_X_DISTANCE ) {
						setFinishedState( false );
					} else if ( deltaX < -MIN_X_DISTANCE ) {
						confirmExit();
					}
					break;
			}

			return false;
		}
	};

	/** 뷰의 배치 정보를 변경하는 함수. */
	private void layoutOptionView( Object optionView ) {
		// 모드 버튼 레이아웃의 경우
		if ( optionView instanceof LinearLayout && modeOptionLayout == (LinearLayout) optionView )
		{
			// 배치를 변경하지 않는다
		}
		// 포인터 옵션 레이아웃의 경우
		else if ( optionView instanceof LinearLayout && pointerOptionLayout == (LinearLayout) optionView )
		{
			// Each panel gets fresh RelativeLayout params with only top and left margins, which
			// replaces any rules from the layout XML. In landscape the pointer panel sits 61 dp
			// from the left and 35.33 dp down; in portrait it sits at the left edge, 44 dp down.
			// The mode option layout is left as laid out.
			if ( isPortrait == false )
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT );
				params.topMargin = DisplayUtils.dipToPx(this, 35.33F);
				params.leftMargin = DisplayUtils.dipToPx(this, 61.0F);
				pointerOptionLayout.setLayoutParams(params);
			}
			else
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT );
				params.topMargin = DisplayUtils.dipToPx(this, 44.0F);
				params.leftMargin = DisplayUtils.dipToPx(this, 0.0F);
				pointerOptionLayout.setLayoutParams(params);
			}
		}
		// 펜 설정 옵션 레이아웃 경우
		else if ( optionView instanceof PenDrawOptionsView && penOptionsView == (PenDrawOptionsView) optionView )
		{
			// The pen option panel uses the same portrait position as the pointer panel. In
			// landscape it sits at the top, 61 dp from the left.
			if ( isPortrait == false )
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT );
				params.topMargin = DisplayUtils.dipToPx(this, 0.0F);
				params.leftMargin = DisplayUtils.dipToPx(this, 61.0F);
				penOptionsView.setLayoutParams(params);
			}
			else
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT );
				params.topMargin = DisplayUtils.dipToPx(this, 44.0F);
				params.leftMargin = DisplayUtils.dipToPx(this, 0.0F);
				penOptionsView.setLayoutParams(params);
			}
		}
	}

	/** 모드를 변경하는 함수. */
	public final void setMode( int mode ) {
		// A request for the current mode returns at once, so the auto-hide timer is not restarted.
		// For example, tapping the mode button while the menu is open cancels the timer, and the
		// menu then stays open.
		if ( currentMode == mode ) return;

		// The selection highlights of the pen-settings and eraser buttons are cleared on every
		// change; the cases below set them again for the modes that need them.
		penSettingsButton.setSelected( false );
		eraserButton.setSelected( false );

		// Marker mode can be entered only while annotations are shown.
		markerModeButton.setEnabled(showAnnotation);
		inkModeButton.setEnabled(true);

		// 선택된 모드에 새로 설정해준다.
		updateModeIcon( mode );

		// 모드에 따라 Visibility를 설정해주기 위한 배열의 주소.
		int[] visibilities = ModeVisibility.idleVisibility;

		// Visibility arrays by mode: idle (mode menu open) uses slideModeVisibility, pointer idle
		// uses pointerModeVisibility, pointer panel open uses inkModeVisibility, marker idle uses
		// penModeVisibility, pen panel open uses markerVisibility, eraser uses eraseVisibility,
		// and finished uses hiddenVisibility. MODE_SLIDE has no case and keeps the idleVisibility
		// default.
		switch ( mode ) {
		case MODE_IDLE:// 모드 메뉴를 표시함.
			autoHideTimer.start();
			visibilities = ModeVisibility.slideModeVisibility;
			slideModeButton.setSelected( false );
			pointerModeButton.setSelected( false );
			markerModeButton.setSelected( false );

			// currentMode still holds the previous mode here, because it is assigned after the
			// switch. That lets the menu highlight the mode it was opened from, with eraser mode
			// counted as marker mode.
			if ( currentMode == MODE_SLIDE ) {
				slideModeButton.setSelected( true );
			} else if ( currentMode == MODE_POINTER_IDLE ) {
				pointerModeButton.setSelected( true );

			} else if (    currentMode == MODE_MARKER_IDLE
						|| currentMode == MODE_MARKER_ERASER ) {
				markerModeButton.setSelected(true);
			}

			// 펜 미설정.
			EvInterface.getInterface().ISetPenMode( 0, true );

			break;
		case MODE_POINTER_IDLE:
			visibilities = ModeVisibility.pointerModeVisibility;

			penSettingsButton.setContentDescription( getString( R.string.slide_show_tooltip_pen_setting ) );

			// 설정된 color으로 포인터 draw view를 설정해준다.
			pointerDrawView.setColor( pointerColor );

			EvInterface.getInterface().ISetPenMode( 0, true );

			if ( penSettingsButton.getNextFocusDownId() != R.id.slide_show_pointer_color01 )
				penSettingsButton.setNextFocusDownId( R.id.slide_show_pointer_color01 );
			break;
		case MODE_POINTER_SELECTED:
			visibilities = ModeVisibility.inkModeVisibility;

			penSettingsButton.setSelected( true );
			break;
		case MODE_MARKER_IDLE:
			// Unlike the other modes, this one is stored before the pen is read and applied; the
			// general assignment after the switch skips MODE_MARKER_IDLE.
			currentMode = mode;
			visibilities = ModeVisibility.penModeVisibility;

			// 펜 옵션 값을 읽어둠
			readPenOptions();

			// 지정된 펜 설정을 적용한다.
			applyPenSettings( penType, penThickness, penColor, penTransparency );

			// Eraser and erase-all are enabled only if the engine reports annotations on the
			// current page. updateEraserState keeps them up to date after later redraws.
			int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
			boolean bAnnotExist = EvInterface.getInterface().IGetPDFAnnotCountForSlide(curPage) != 0;
			eraserButton.setEnabled( bAnnotExist );
			eraseAllButton.setEnabled( bAnnotExist );

			// D-pad focus moving down from the pen-settings button goes into the pen panel's type
			// control here, and into the first pointer colour in pointer mode.
			if ( penSettingsButton.getNextFocusDownId() != R.id.pendraw_pencle_type )
				penSettingsButton.setNextFocusDownId( R.id.pendraw_pencle_type );
			break;
		case MODE_MARKER_SELECTED:
			visibilities = ModeVisibility.markerVisibility;

			penSettingsButton.setSelected( true );
			break;
		case MODE_MARKER_ERASER:
			visibilities = ModeVisibility.eraseVisibility;

			eraserButton.setSelected( true );

			// 지우개 펜 설정.
			EvInterface.getInterface().ISetPenMode(10, true);
			break;

		case MODE_FINISHED:
			visibilities = ModeVisibility.hiddenVisibility;
			autoHideTimer.cancel();
			break;
		}
		// Visibility에 따라 각 View들을 설정해준다.
		if ( mode != MODE_MARKER_IDLE )
			currentMode = mode;

		// drawController.mode mirrors currentMode after every change made here, so a mode change
		// made outside setMode would leave the touch handler on the old mode.
		drawController.mode = this.currentMode;
		// Index 0 controls both the mode and close buttons, index 2 both eraser buttons, and index
		// 3 both page buttons. The close button and SeekBar are then overridden below for the
		// finished and slide modes.
		modeButton.setVisibility( visibilities[0] );
		closeButton.setVisibility(visibilities[0]);
		penSettingsButton.setVisibility( visibilities[1] );
		eraseAllButton.setVisibility( visibilities[2] );
		eraserButton.setVisibility( visibilities[2] );
		prevPageButton.setVisibility( visibilities[3] );
		nextPageButton.setVisibility( visibilities[3] );
		modeOptionLayout.setVisibility( visibilities[4] );
		pointerOptionLayout.setVisibility( visibilities[5] );
		penOptionsView.setVisibility( visibilities[6] );

		// In the finished state the close button stays visible even though the array hides
		// everything. Slide mode hides the SeekBar and close button, and every other mode shows
		// the SeekBar.
		if(currentMode == MODE_FINISHED){
			closeButton.setVisibility(View.VISIBLE);
			previewSeekBar.setVisibility(View.INVISIBLE);
		} else if(currentMode == MODE_SLIDE){
			previewSeekBar.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.GONE);
		}else{
			previewSeekBar.setVisibility(View.VISIBLE);
		}
	}

	/** 모드에 따라 아이콘을 변경하는 함수. */
	private void updateModeIcon( int mode ) {
		// Called by setMode before its switch, so the mode button shows the target mode's icon.
		// MODE_IDLE and MODE_FINISHED keep the icon the previous mode set. Marker modes tint the
		// button with the pen option view's current colour.
		switch ( mode ) {
			case MODE_SLIDE:
				// 선택된 아이콘을 슬라이드로 변경
				modeButton.setImageResource(R.drawable.show_mode_btn_slide_selector);
				break;
			case MODE_POINTER_IDLE:
			case MODE_POINTER_SELECTED:
				// 포인터 아이콘으로 변경
				modeButton.setImageResource(R.drawable.show_ico_pointer_red_n);

				updatePointerIcon();
				break;
			case MODE_MARKER_IDLE:
			case MODE_MARKER_SELECTED:
			case MODE_MARKER_ERASER:
				modeButton.setColor( penOptionsView.getColor() );
				modeButton.setImageResource( R.drawable.slideshow_pen_selector);
				break;
		}
	}

	/** 포인터 아이콘을 변경하는 함수. */
	private void updatePointerIcon() {
		// Colours are compared by exact int value against palette buttons 2 to 5. The first
		// palette colour and any colour outside the palette both get the red selector.
		if ( pointerColor == pointerColor2Button.getColor() ) {
			modeButton.setImageResource(R.drawable.slideshow_pointer_yellow_selector);
		} else if ( pointerColor == pointerColor3Button.getColor() ) {
			modeButton.setImageResource(R.drawable.slideshow_pointer_green_selector);
		} else if ( pointerColor == pointerColor4Button.getColor() ) {
			modeButton.setImageResource(R.drawable.slideshow_pointer_blue_selector);
		} else if ( pointerColor == pointerColor5Button.getColor() ) {
			modeButton.setImageResource(R.drawable.slideshow_pointer_violet_selector);
		} else {
			modeButton.setImageResource(R.drawable.slideshow_pointer_red_selector);
		}
	}

	/** 현재 선택된 포인터 색상을 가진 컬러 버튼을 반환한다. */
	private MarkerColorImageView getSelectedColorButton() {
		// Returns the first palette button whose colour equals pointerColor exactly, or null when
		// none does, for example when the intent supplied a colour outside the palette.
		if ( pointerColor == pointerColor1Button.getColor() )
			return pointerColor1Button;

		if ( pointerColor == pointerColor2Button.getColor() )
			return pointerColor2Button;

		if ( pointerColor == pointerColor3Button.getColor() )
			return pointerColor3Button;

		if ( pointerColor == pointerColor4Button.getColor() )
			return pointerColor4Button;

		if ( pointerColor == pointerColor5Button.getColor() )
			return pointerColor5Button;

		return null;
	}

	/** 화면 방향에 따라 펜 설정/지우개 버튼들의 배치를 변경하는 함수. */
	private void updateToolbarLayout() {
		// Portrait chains the pen-settings, eraser and erase-all buttons in a row to the right of
		// the mode button, each 44×40 dp. Landscape stacks them in a column below it, each 56×40
		// dp. Each button is anchored to the one before it: settings to the mode button, eraser to
		// settings, erase-all to eraser.
		if ( isPortrait ) {
			int width = DisplayUtils.dipToPx(this, 44.0F);
			int height = DisplayUtils.dipToPx(this, 40.0F);
			int topMargin = DisplayUtils.dipToPx(this, 2.67F);
			int leftMargin = DisplayUtils.dipToPx(this, 4.0F);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( width, height );
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( width, height );
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( width, height );

			params.addRule( RelativeLayout.RIGHT_OF, R.id.slide_show_mode );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_mode );
			params.topMargin = topMargin;
			params.leftMargin = leftMargin;

			params1.addRule( RelativeLayout.RIGHT_OF, R.id.slide_show_settings );
			params1.addRule( RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_settings );
			params1.topMargin = topMargin;
			params1.leftMargin = leftMargin;

			params2.addRule( RelativeLayout.RIGHT_OF, R.id.slide_show_eraser );
			params2.addRule( RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_eraser );
			params2.topMargin = topMargin;
			params2.leftMargin = leftMargin;

			penSettingsButton.setLayoutParams( params );
			eraserButton.setLayoutParams( params1 );
			eraseAllButton.setLayoutParams( params2 );
		} else {
			int width = DisplayUtils.dipToPx(this, 56.0F);
			int height = DisplayUtils.dipToPx(this, 40.0F);
			int topMargin = DisplayUtils.dipToPx(this, 3.33F);
			int leftMargin = DisplayUtils.dipToPx(this, 3.0F);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( width, height );
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( width, height );
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( width, height );

			params.addRule( RelativeLayout.BELOW, R.id.slide_show_mode );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_mode );
			params.topMargin = topMargin;
			params.leftMargin = leftMargin;

			params1.addRule( RelativeLayout.BELOW, R.id.slide_show_settings );
			params1.addRule( RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_settings );
			params1.topMargin = topMargin;
			params1.leftMargin = leftMargin;

			params2.addRule( RelativeLayout.BELOW, R.id.slide_show_eraser );
			params2.addRule( RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_eraser );
			params2.topMargin = topMargin;
			params2.leftMargin = leftMargin;

			penSettingsButton.setLayoutParams( params );
			eraserButton.setLayoutParams( params1 );
			eraseAllButton.setLayoutParams( params2 );
		}

		// requestLayout on each button makes the replaced params take effect in the next layout
		// pass.
		penSettingsButton.requestLayout();
		eraserButton.requestLayout();
		eraseAllButton.requestLayout();
	}

	/*
	 * OnTouchListener Implementation
	 */
	/** 탭한 뷰마다 메세지를 보여주기 위한 리스너. */
	private View.OnLongClickListener toolbarLongClickListener = new View.OnLongClickListener() {
		@Override
		public final boolean onLongClick(View v) {
			// Long clicks show a tooltip anchored to the pressed view and return true, so no click
			// follows. Long-pressing a mode-menu entry also cancels the auto-hide timer, so the
			// menu does not collapse under the tooltip. The pen-settings tooltip appears only in
			// idle pointer or idle marker mode.
			if ( v == penSettingsButton ) {
				if ( currentMode == MODE_POINTER_IDLE ) {
					ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, penSettingsButton, R.string.slide_show_tooltip_pen_setting, isPortrait);
				} else if ( currentMode == MODE_MARKER_IDLE ) {
					ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, penSettingsButton, R.string.slide_show_tooltip_pen_setting, isPortrait);
				}
			}else if(v == modeButton){
				if(v != null) {
					ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, modeButton, R.string.slide_show_tooltip_change_mode, isPortrait);
				}
			}else if(v == eraserButton){
				ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, eraserButton, R.string.cm_action_bar_pendraw_erase, isPortrait);
			}else if(v == eraseAllButton){
				ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, eraseAllButton, R.string.cm_action_bar_pendraw_eraseall, isPortrait);
			}else if ( v == slideModeButton ) {
				autoHideTimer.cancel();
				ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, slideModeButton, R.string.string_free_drawing_scroll_mode, isPortrait);
			}else if(v == markerModeButton){
				autoHideTimer.cancel();
				ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, markerModeButton, R.string.freedraw_mode_pen, isPortrait);
			} else if ( v == pointerModeButton ) {
				autoHideTimer.cancel();
				ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, pointerModeButton, R.string.string_free_drawing_pointer, isPortrait);
			} else if ( v == inkModeButton ) {
				autoHideTimer.cancel();
				ToastUtils.showTooltip(PdfPresentationActivity.this, mainLayout, inkModeButton, R.string.slide_show_tooltip_ink_onoff, isPortrait);
			}

			return true;
		}
	};

	/** 포인터 색을 탭한 경우. */
	private View.OnClickListener pointerColorClickListener = new View.OnClickListener() {
		@Override
		public final void onClick( View v ) {
			// remove selection state from current selected image
			View curView = getSelectedColorButton();

			// The previously selected button was captured before pointerColor changes, because
			// getSelectedColorButton matches on pointerColor. setMode(MODE_POINTER_IDLE) then
			// closes the colour panel and passes the new colour to the pointer draw view.
			pointerColor = ( (MarkerColorImageView) v ).getColor();
            updatePointerIcon();
			setMode( MODE_POINTER_IDLE );

			curView.setSelected( false );
			v.setSelected( true );
		}
	};

	private View.OnClickListener pageNavClickListener = new View.OnClickListener() {
		@Override
		public final void onClick( View v ) {
			// Each page button press cancels the timer and, while the mode menu is open, restarts
			// the full three seconds, so paging keeps the menu up. Next and previous go to
			// SlideSettingsManager with codes 2 and 1, the same codes the key handler passes to
			// ISlideShowPlay.
			autoHideTimer.cancel();

			if ( currentMode == MODE_IDLE ) {
				autoHideTimer.start();
			}

			if ( v == nextPageButton ) {
				SlideSettingsManager.getInstance().navigate(2, 1, false);
			} else if ( v == prevPageButton ) {
				SlideSettingsManager.getInstance().navigate(1, 1, false);
			}
		}
	};

	private View.OnTouchListener previewSeekTouchListener = new View.OnTouchListener() {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			autoHideTimer.cancel();

			if ( currentMode == MODE_IDLE ) {
				autoHideTimer.start();
			}

			if ( event.getAction() == MotionEvent.ACTION_UP ) {
				// On release, converts progress 0–100 into an absolute page for the log: index =
				// (int)(pageCount × progress / 100) + 1, capped at pageCount, then offset by
				// startPage - 1. With pageCount 5 and startPage 3, progress 50 gives (int)2.5 + 1
				// = 3, logged as page 5. Progress 100 gives 6, which is capped and logged as page
				// 7.
				EventLogger.getInstance().sendEvent(EventLogger.EventType.PAGE, (int)(pageCount * (previewSeekBar.getProgress() / 100f)) + 1 > 0 ?
						(int)(pageCount * (previewSeekBar.getProgress() / 100f)) + 1 > pageCount ? pageCount + startPage - 1 :
							((int)(pageCount * (previewSeekBar.getProgress() / 100f)) + 1)+ startPage - 1 : startPage);
			}

			// Returning false lets the SeekBar handle the touch itself and move its thumb.
			return false;

		}
	};

	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
		@Override
		public final void onClick( View v ) {
			// Every toolbar tap cancels the auto-hide timer first; only the setMode(MODE_IDLE)
			// calls below start it again.
			autoHideTimer.cancel();

			if ( v == modeButton ) {
				setMode( MODE_IDLE );
			} else if ( v == penSettingsButton ) {
				// The pen-settings button opens the option panel of the current tool. From slide
				// mode it opens the mode menu, from idle pointer or idle marker mode it opens that
				// tool's panel, and from eraser mode it returns to plain marker mode. The panels
				// are then positioned again for the current orientation.
				if ( currentMode == MODE_SLIDE ) {
					setMode( MODE_IDLE );
				} else if ( currentMode == MODE_POINTER_IDLE ) {
					setMode( MODE_POINTER_SELECTED );
				} else if ( currentMode == MODE_MARKER_IDLE ) {
					setMode( MODE_MARKER_SELECTED );
				} else if ( currentMode == MODE_MARKER_ERASER ) {
					setMode( MODE_MARKER_IDLE );
				}
				layoutOptionView(modeOptionLayout);
				layoutOptionView(pointerOptionLayout);
				layoutOptionView(penOptionsView);
			} else if ( v == eraserButton ) {
                // Toggles between erasing and drawing, using the eraser button's selection state
                // that setMode maintains.
                if (eraserButton.isSelected()) {
                    setMode(MODE_MARKER_IDLE);
                } else {
                    setMode(MODE_MARKER_ERASER);
                }
            } else if ( v == slideModeButton ) {
                setMode(MODE_SLIDE);
            } else if ( v == pointerModeButton ) {
				// Re-highlights the palette button for the current pointer colour before switching
				// to pointer mode.
				getSelectedColorButton().setSelected(true);
				setMode( MODE_POINTER_IDLE );
			}else if(v == markerModeButton){
				// Restores the pen fields saved in onCreate. setMode(MODE_MARKER_IDLE) then
				// re-reads the option view through readPenOptions before applying the pen, and
				// does nothing at all if marker mode is already current.
				penType = defaultPenType;
				penThickness = defaultPenThickness;
				penColor = defaultPenColor;
				penTransparency = defaultPenTransparency;
				setMode( MODE_MARKER_IDLE );
			}
			else if ( v == inkModeButton ) {
				// Turning annotation display on or off also moves to slide mode. Unless slide mode
				// is already current, that setMode call updates the marker button's enabled state
				// to match the new flag.
				showAnnotation = !showAnnotation;
				EvInterface.getInterface().IAnnotationShow(showAnnotation);
				if ( showAnnotation )
					inkOnOffButton.setImageResource( R.drawable.ico_showpen_on );
				else
					inkOnOffButton.setImageResource( R.drawable.ico_showpen_off );
				setMode(MODE_SLIDE);
			}else if( v == eraseAllButton) {
				// Clears every annotation on the engine's current page and disables both eraser
				// buttons straight away.
				int startPage = EvInterface.getInterface().IGetConfig().nCurPage;

				EvInterface.getInterface().IRemoveAllPDFAnnotationForSlide(startPage);
				eraserButton.setEnabled(false);
				eraseAllButton.setEnabled(false);
			} else if ( v == closeButton ) {
				confirmExit();
			}
		}
	};

	/**
	 *	앱 종료 처리
	 */
	public final void confirmExit() {
        // Scans the presented range from startPage to lastPage and stops at the first page with
        // any annotation. With none, the result is returned at once. If annotations exist but the
        // engine reports the PDF cannot be saved, a notice is shown and OK returns without
        // applying ink. Otherwise, Done applies the slide annotations through IPDFApplySlideAnnot
        // before returning, and Cancel returns without applying them.
        EvInterface pdfInterface = EvInterface.getInterface();

		boolean bAnnotExist = false;
		for ( int i = startPage; i <= lastPage; i++ ) {
			bAnnotExist = pdfInterface.IGetPDFAnnotCountForSlide(i) > 0 ? true : false;
			if ( bAnnotExist ) {
				break;
			}
		}

		if ( bAnnotExist == false ) {
			returnResult();
		} else {
			if ( pdfInterface.IIsPDFSaveAble() == false ) {
				new CustomAlertDialog.CustomAlertBuilder( this, CustomAlertDialog.getDialogStyle() )
					.setMessage(R.string.pdf_cannot_save_ink)
					.setTitle(R.string.pdf_restrict_editing)
					.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick( DialogInterface dialog, int which ) {
							returnResult();
						}
					} ).show();
			} else {
				AlertDialog dlg = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle() )
						.setMessage( R.string.dm_slide_show_draw_conform )
						.setTitle( R.string.dm_slide_show_marker_annotation)
						.setPositiveButton( R.string.cm_btn_done, new DialogInterface.OnClickListener() {
							@Override
							public final void onClick( DialogInterface dialog, int which ) {
                                EvInterface.getInterface().IPDFApplySlideAnnot();
								returnResult();
							}
						} ).setNeutralButton( R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								returnResult();
							}
						} ).show();

				// Touching outside cannot dismiss the dialog, so the user must choose a button.
				// Each button that exists is limited to one line with an end ellipsis, so long
				// labels fit.
				dlg.setCanceledOnTouchOutside(false);
				Button btn = dlg.getButton(AlertDialog.BUTTON_NEGATIVE);
				if (btn != null) {
					btn.setSingleLine();
					btn.setEllipsize(TextUtils.TruncateAt.END);
				}
				Button btn2 = dlg.getButton(AlertDialog.BUTTON_NEUTRAL);
				if (btn2 != null) {
					btn2.setSingleLine();
					btn2.setEllipsize(TextUtils.TruncateAt.END);
				}
				Button btn3 = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
				if (btn3 != null) {
					btn3.setSingleLine();
					btn3.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		}
	}

	/*
	 * Pen 관련 Method.
	 */
	/** 현재 펜 설정 정보를 얻어온다. */
	private void readPenOptions() {
		// Copies the raw option-view values into the pen fields, without the type mapping or the
		// 72/10 scaling used in onCreate. The view's transparency is replaced by 100, and halved
		// to 50 when the current type index maps to code 5 (index 1).
		penType = penOptionsView.getType();
		penColor = penOptionsView.getColor();
		penTransparency  = penOptionsView.getTransparency();
		penThickness  = penOptionsView.getThickness();

		penTransparency = 100;

		if( getPenTypeCode() == 5) {
			penTransparency = (penTransparency / 2);
		}
	}

    private int getPenTypeCode() {

        int penType;

        // Maps type indexes 0, 1 and 3 the same way onCreate does; any other index gives 0.
        switch (penOptionsView.getType()) {
            case 0:
                penType = 2;
                break;
            case 1:
                penType = 5;
                break;
            case 3:
                penType = 8;
                break;
			default:
                penType = 0;
        }

        return penType;
    }

	/** Document에 인자로 넘어온 펜 정보를 적용 한다. */
	private static void applyPenSettings(	int penType, int penThickness, int penColor, int penTransparency ) {
		// Chooses the engine pen mode from penType: 3 gives mode 16, 0 and 1 give mode 1, and
		// anything else gives mode 0. The values setMode passes in are the raw option-view fields
		// read by readPenOptions.
		switch (penType) {
			case 3:
				EvInterface.getInterface().ISetPenMode(16, true);
				break;
			case 0:
			case 1:
				EvInterface.getInterface().ISetPenMode(1, true);
				break;
			default:
				EvInterface.getInterface().ISetPenMode(0, true);
				break;
		}

		// Scales thickness by 12/50 in integer arithmetic, with a floor of 1: 20 gives 240 / 50 =
		// 4, while 4 gives 48 / 50 = 0 and is sent as 1.
		penThickness = ( penThickness * 12 ) / 50;
		if(penThickness == 0) {
			penThickness = 0x01;
		}

		EvInterface.getInterface().ISetPenSize(penThickness);
		EvInterface.getInterface().ISetPenColor(penColor);
		EvInterface.getInterface().ISetPenTransparency(penTransparency);
	}

	/** 지울 필기가 남아 있는지에 따라 지우개 버튼과 모두지우기 버튼의 상태를 업데이트한다. */
	public final void updateEraserState() {
		// Runs after every frame draw from fillTileData and does nothing outside the marker modes.
		// When the current page has no annotations, both eraser buttons are disabled and an active
		// eraser falls back to plain marker mode, for example after the last stroke is erased or
		// after moving to an empty page.
		if ( currentMode == MODE_MARKER_IDLE
				|| currentMode == MODE_MARKER_ERASER )
		{
			int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
			boolean bAnnotExist = EvInterface.getInterface().IGetPDFAnnotCountForSlide(curPage) > 0 ? true : false;

			eraserButton.setEnabled( bAnnotExist );
			eraseAllButton.setEnabled( bAnnotExist );

			if ( currentMode == MODE_MARKER_ERASER && !bAnnotExist ) {
				setMode( MODE_MARKER_IDLE );
			}
		}
	}

	/*
	 * PdfViewerListener Override Methods.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int pageNumber, int cx, int cy) {
		// No thumbnails are supplied; the engine gets null for every page.
		return null;
	}

	@Override
	public void OnPDFHyperLink(String szText, int desPageNumber, int x, int y, int flags)
	{
		// Only records the link text and sets the flag; no navigation happens here.
		hyperLinkClicked  = true;
		hyperLinkTarget = szText;	
	}
	
	/** 하이퍼링크 클릭 정보. */
	boolean hyperLinkClicked  = false;
	String hyperLinkTarget = null;
	
	@Override
	public void OnPDFCreateAnnotation(long pHandle, int pageNumber, int vuType, int Action, int x, int y, String szText, String szAuthor, String szModifyDate, String szCreateDate, int color, int rgbPenLineColor, int PenLineWidth, int penStyle, float fPenTransparent, int penDashStyle, int flags, float zoomratio, float horzZoomRatio, float vertZoomRatio, float HFactor) {
		// Not use
	}

	@Override
	public void OnPDFIdleStatus() {
		// Not Use
	}

	@Override
	public void OnPDFRemoveAnnotation(boolean ret) {
		// Not Use
	}

	@Override
	public void OnPDFRemoveAnnotations(boolean ret, int[] annotIDList) {
		// Not Use
	}

	@Override
	public void OnPDFMoveAnnotation(long pHandle, float fHorzFactor, float fVertFactor, float fHorzRatio, float fVertRatio) {
		// Not Use
	}

	@Override
	public void OnDrawThumbnailBitmap(int pageNumber) {
		// Not Use
	}

	@Override
	public void OnSelectAnnots(int annotCount,
			int pageNumber,
			int vuType,
			int objType,
			boolean bCheck,
			float fThickness,
			boolean bEllipseAnnot,
			int annotIDNumber,
			boolean bLocked,
			int flags,
			boolean bone,
			float fTransparent) {
		// Not Use
	}

	@Override
	public void OnSetCurrAnnot(int pageNumber, int annotType, int annotID, int left, int top, float x, float y, float userUnit, float groupX, String szAuthor, long groupID, int annotCount, float fLeft, int flags) {
		// Not Use
	}

	@Override
	public void OnSetPrevAnnot(int pageNumber, int annotType, int annotID, int left, float x, float y, float userUnit, float groupX, String szAuthor, long groupID, int nAnnotCount, float fLeft, int flags) {
		// Not Use
	}

	@Override
	public void OnSetNextAnnot(int pageNumber, int annotType, int annotID, int left, float x, float y, float userUnit, float groupX, String szAuthor, long groupID, int nAnnotCount, float fLeft, int flags) {
		//Not Use
	}

	@Override
	public void OnReceiveNextAnnot(int pageNumber, int annotType, int annotID, int left, String szAuthor, float x, float y, float userUnit, float groupX, long groupID, int nAnnotCount, int flags) {
		// Not Use
	}

	@Override
	public void OnReceivePrevAnnot(int pageNumber, int annotType, int annotID, int left, String szAuthor, float x, float y, float userUnit, float groupX, long groupID, int nAnnotCount, int flags) {
		// Not Use
	}

	@Override
	public void OnReceiveAnnot() {
		// Not Use
	}

	@Override
	public void OnPDFCantThumbnail() {
		// Not Use
	}

	@Override
	public void OnSingleTap(int x, int y) {
		// Not Use
	}

	@Override
	public void OnChangeScreenEnd() {
		// Not Use
	}

	@Override
	public void OnPDFUndoRedoResult(int isUndo, int[] annotIDList) {
		// Not Use		
	}

	/*
	 * Evengine Listener.
	 */
	@Override
	public final void onCommandExecuted(int commandId) {
		// 마지막 슬라이드 이후로 넘어간 경우 종료 상태로 변경
		if ( commandId == 14 )
		{
			// setFinishedState(true) hides the live slide and enters MODE_FINISHED, after which
			// the Right and Left keys and swipes on the snapshot exit or return.
			setFinishedState( true );
		}
	}

	/**
	 * The EditEventListener callbacks from here on are empty; onCommandExecuted is the only one
	 * that reacts to the engine.
	 */
	@Override
	public final void onCellTapped(int tappedCell) {
	}

	@Override @Deprecated
	public final void onLongPress(int type) {
	}

	@Override
	public final void onZoom(int type) {
	}

	@Override
	public final void onEditBegin( )
	{
	}

	@Override
	public final void onEditEnd( )
	{
	}

	@Override
	public final void onScroll(int type) {
	}

	@Override @Deprecated
	public final void onUndoStateChanged() {
	}

	@Override
	public final void onRangeChanged(int type, int row, int col, int sheet) {
	}

	@Override
	public final void onObjectPointsChanged(EV.EDITOR_OBJECT_POINTARRAY pPointArray) {
	}

	@Override @Deprecated
	public void onEditCopyCut(int nPoint, int nChart, int nImage, String sFilePath, String sFileName, int nObjectType) {

	}

	/**
	 * SlideShow 가 종료된 상태로 변경해주거나 복구해주는 함수.
	 * @param isFinished SlideShow 가 종료되었는지
	 */
	private void setFinishedState(boolean isFinished) {
		// Switches between the live slide surface and the end screen, which is the snapshot view
		// plus the finished text. Leaving the end screen opens the mode menu through MODE_IDLE
		// rather than restoring the mode that was active before.
		if(isFinished){
			slideSurfaceView.setVisibility(SurfaceView.GONE);
			finishedText.setVisibility(TextView.VISIBLE);
			lastSlideView.setVisibility(SurfaceView.VISIBLE);
			setMode(MODE_FINISHED);
		}else{
			finishedText.setVisibility(TextView.GONE);
			lastSlideView.setVisibility(SurfaceView.GONE);
			slideSurfaceView.setVisibility(SurfaceView.VISIBLE);
			setMode(MODE_IDLE);
		}
	}

	/*
	 * TileProvider Implementations.
	 */
	@Override
	public final void fillTileData(int type, int param1, int param2, int param3, final int[] tileAlphaData) {

		// Engine type 44 asks only for a redraw. Any other type draws the current frame to the
		// surface, then syncs the preview SeekBar to the engine's current page and refreshes the
		// eraser buttons.
		if(type == 44){
			EvInterface.getInterface().IReDraw();
		}
		else
		{
			slideSurfaceView.drawFrame();

			//update seekbar.
			int currPage = EvInterface.getInterface().IGetConfig().nCurPage;
			if(currPage == startPage){
				previewSeekBar.setProgress(0);
			}else if(currPage == lastPage){
				previewSeekBar.setProgress(100);
			}else{
				// Progress is the current page's position in the range as a percentage: 100 /
				// (pageCount - 1) × index, where index = pageCount - (lastPage - currPage) - 1.
				// With pages 3 to 7 (pageCount 5) and current page 5, index is 2 and progress is
				// (int)(25 × 2) = 50.
				previewSeekBar.setProgress((int)((100.0f / (pageCount - 1) * (pageCount - (lastPage - currPage) - 1))));
			}

			updateEraserState();
		}
	}

	@Override
	public final Bitmap getTile(int cx, int cy) {
		return slideSurfaceView.ensureFrameBitmap(cx, cy);
	}
}
