/*
 * Builds the pen options panel. The constructor inflates a layout, wires three pen-type buttons,
 * six preset size buttons, a thickness seek bar and twelve color swatches, and paints eleven
 * swatches with resource colors and the last with a picker image. Callers set the mode through
 * setPenModeFromPrefs or setPenModeWithColor, or their alias names. These open the PENMODE
 * preferences, set type, thickness and color, and then redraw the controls through updateViews and
 * applyStyleResources. Thickness is remembered per pen type in fields and color per type in
 * preferences, so switching type restores both. Mode button clicks and setInitStyle read
 * preferences, so one of the setPenMode methods must run first.
 */
package com.privenex.common.widget.marker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.base.FragmentHost;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.ConfigurationChangeListener;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.R;

/**
 * PenDrawOptionsView
 * 펜타입, Thickness, Color를 선택할수있는 Option Dialog
 *
 */
public class PenDrawOptionsView extends LinearLayout implements FragmentHost, ConfigurationChangeListener, EvConstants.EV_PEN_MODE {

	/**
	 * Null until one of the two setPenMode methods opens the PENMODE file, and saveColorForType
	 * skips saving while it is null. Colors are keyed per type as pencle_type, highlighter_type,
	 * ink_type and ruler_type.
	 */
	private SharedPreferences preferences;

	private MarkerPreviewImageView previewView		= null;
	private LinearLayout changeOptionsLayout		= null;
	private ImageView pencilTypeButton				= null;
	public ImageView highlighterTypeButton			= null;
	public ImageView rulerTypeButton				= null;
	private SeekBar thicknessSeekBar				= null;
	private ImageView sizeButton1					= null;
	private ImageView sizeButton2					= null;
	private ImageView sizeButton3					= null;
	private ImageView sizeButton4					= null;
	private ImageView sizeButton5					= null;
	private ImageView sizeButton6					= null;

	private MarkerColorImageView colorButton01		= null;
	private MarkerColorImageView colorButton02		= null;
	private MarkerColorImageView colorButton03		= null;
	private MarkerColorImageView colorButton04		= null;
	private MarkerColorImageView colorButton05		= null;
	private MarkerColorImageView colorButton06		= null;
	private MarkerColorImageView colorButton07		= null;
	private MarkerColorImageView colorButton08		= null;
	private MarkerColorImageView colorButton09		= null;
	private MarkerColorImageView colorButton10		= null;
	private MarkerColorImageView colorButton11		= null;
	private MarkerColorImageView colorButton12		= null;		//컬러피커

	// Pen Type: 0 = 연필, 1 = 형광펜, 2 = 잉크, 3 = 자
	private int penType		= 0;
	/**
	 * Thickness of the active type, kept in step with the seek bar progress. The per-type fields
	 * below keep the last value of each type, so switching types restores it.
	 */
	private int thickness	= 1;
	private int inkThickness = 31;

	private int highlighterThickness = 31;
	/**
	 * 05 is an octal literal whose value is 5, the smallest preset, the same as pencilThickness.
	 */
	private int rulerThickness = 05;
	private int pencilThickness = 05;

	private int penColor	= Color.RED;
	/**
	 * True while the user drags the seek bar thumb. Callers read it through getTrackingMode and
	 * may override it with setTrackingMode.
	 */
	private boolean trackingMode = false;

	/**
	 * When set, the color picker is started through this fragment so the request 21 result goes to
	 * it. Otherwise the context is cast to Activity.
	 */
	private Fragment fragment = null;

	/**
	 * Assigned at the end of the constructor and used only to open the PENMODE preferences.
	 */
	private Context context = null;
	
	/**
	 * Selects the drawable set used by applyStyleResources, and is passed to the color picker as
	 * style_type.
	 */
	private ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

	/**
	 * PenDrawOptionsView 생성자
	 * @param context 부모 Context 정보
	 * @param attrs 속성값
	 */
	public PenDrawOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All findViewById lookups below depend on the ids in this inflated layout; a missing id
		// would fail at the first setOnClickListener.
		addView(LayoutInflater.from(getContext()).inflate(R.layout.pendraw_options, null));

		previewView = (MarkerPreviewImageView)findViewById(R.id.pendraw_preview);
		previewView.setOnClickListener(this.modeClickListener);

		thicknessSeekBar = (SeekBar)findViewById(R.id.pen_drawing_seekbar);
		thicknessSeekBar.setOnSeekBarChangeListener(this.thicknessChangeListener);

		changeOptionsLayout = (LinearLayout)findViewById(R.id.pen_chang_option);
		if( penType == 2 ) {
			changeOptionsLayout.setVisibility(View.GONE);
		}

		pencilTypeButton = (ImageView)findViewById(R.id.pendraw_pencle_type);
		pencilTypeButton.setOnClickListener(this.modeClickListener);
		highlighterTypeButton = (ImageView)findViewById(R.id.pendraw_highlighter_type);
		highlighterTypeButton.setOnClickListener(this.modeClickListener);
		rulerTypeButton = (ImageView)findViewById(R.id.pendraw_straight_type);
		rulerTypeButton.setOnClickListener(this.modeClickListener);

		sizeButton1 = (ImageView)findViewById(R.id.pendraw_size_1);
		sizeButton1.setOnClickListener(this.thicknessClickListener);
		sizeButton2 = (ImageView)findViewById(R.id.pendraw_size_2);
		sizeButton2.setOnClickListener(this.thicknessClickListener);
		sizeButton3 = (ImageView)findViewById(R.id.pendraw_size_3);
		sizeButton3.setOnClickListener(this.thicknessClickListener);
		sizeButton4 = (ImageView)findViewById(R.id.pendraw_size_4);
		sizeButton4.setOnClickListener(this.thicknessClickListener);
		sizeButton5 = (ImageView)findViewById(R.id.pendraw_size_5);
		sizeButton5.setOnClickListener(this.thicknessClickListener);
		sizeButton6 = (ImageView)findViewById(R.id.pendraw_size_6);
		sizeButton6.setOnClickListener(this.thicknessClickListener);

		colorButton01 = (MarkerColorImageView)findViewById(R.id.pendraw_color01);
		colorButton01.setOnClickListener(this.colorClickListener);
		colorButton02 = (MarkerColorImageView)findViewById(R.id.pendraw_color02);
		colorButton02.setOnClickListener(this.colorClickListener);
		colorButton03 = (MarkerColorImageView)findViewById(R.id.pendraw_color03);
		colorButton03.setOnClickListener(this.colorClickListener);
		colorButton04 = (MarkerColorImageView)findViewById(R.id.pendraw_color04);
		colorButton04.setOnClickListener(this.colorClickListener);
		colorButton05 = (MarkerColorImageView)findViewById(R.id.pendraw_color05);
		colorButton05.setOnClickListener(this.colorClickListener);
		colorButton06 = (MarkerColorImageView)findViewById(R.id.pendraw_color06);
		colorButton06.setOnClickListener(this.colorClickListener);
		colorButton07 = (MarkerColorImageView)findViewById(R.id.pendraw_color07);
		colorButton07.setOnClickListener(this.colorClickListener);
		colorButton08 = (MarkerColorImageView)findViewById(R.id.pendraw_color08);
		colorButton08.setOnClickListener(this.colorClickListener);
		colorButton09 = (MarkerColorImageView)findViewById(R.id.pendraw_color09);
		colorButton09.setOnClickListener(this.colorClickListener);
		colorButton10 = (MarkerColorImageView)findViewById(R.id.pendraw_color10);
		colorButton10.setOnClickListener(this.colorClickListener);
		colorButton11 = (MarkerColorImageView)findViewById(R.id.pendraw_color11);
		colorButton11.setOnClickListener(this.colorClickListener);
		colorButton12 = (MarkerColorImageView)findViewById(R.id.pendraw_color12);
		colorButton12.setOnClickListener(this.colorClickListener);

		// getColorView compares penColor against these eleven resource colors to decide which
		// swatch to highlight.
		colorButton01.applyColor(getResources().getColor(R.color.marker_color01));
		colorButton02.applyColor(getResources().getColor(R.color.marker_color02));
		colorButton03.applyColor(getResources().getColor(R.color.marker_color03));
		colorButton04.applyColor(getResources().getColor(R.color.marker_color04));
		colorButton05.applyColor(getResources().getColor(R.color.marker_color05));
		colorButton06.applyColor(getResources().getColor(R.color.marker_color06));
		colorButton07.applyColor(getResources().getColor(R.color.marker_color07));
		colorButton08.applyColor(getResources().getColor(R.color.marker_color08));
		colorButton09.applyColor(getResources().getColor(R.color.marker_color09));
		colorButton10.applyColor(getResources().getColor(R.color.marker_color10));
		colorButton11.applyColor(getResources().getColor(R.color.marker_color11));
		// The twelfth swatch shows the picker image instead of a color. It is also the fallback
		// selection for any color not among the presets.
		colorButton12.applyBitmap((BitmapDrawable) getResources().getDrawable(R.drawable.img_color_picker));

		this.setFocusable(true);

		this.context = context;

	}

	/**
	 * PenDrawOptionsView - Thickness Buttons
	 */
	private OnClickListener thicknessClickListener = new OnClickListener() {

		// Maps the six size buttons to the presets 5, 14, 23, 31, 40 and 50.
		// updateThicknessSelection uses the same values to highlight a button, so both lists must
		// change together.
		@Override
		public void onClick(View v) {
			if( v == sizeButton1 ) {
				setThickness(5);
			} else if( v == sizeButton2 ) {
				setThickness(14);
			} else if( v == sizeButton3 ) {
				setThickness(23);
			} else if( v == sizeButton4 ) {
				setThickness(31);
			} else if( v == sizeButton5 ) {
				setThickness(40);
			} else if( v == sizeButton6 ) {
				setThickness(50);
			}
		}
	};

	/**
	 * PenDrawOptionsView - Pen Modes Buttons
	 */
	private OnClickListener modeClickListener = new OnClickListener() {

		// Switches the pen type: it marks the pressed button and sets penType to 0, 1 or 3 (ink,
		// 2, has no button here). It then restores that type's thickness and stored color and
		// re-highlights the swatch that matches the color.
		@Override
		public void onClick(View v) {

			getResources().getColor(R.color.marker_color01);
			int color;

			if( v == pencilTypeButton ) {
				pencilTypeButton.setSelected( true );
				highlighterTypeButton.setSelected( false );
				rulerTypeButton.setSelected( false );

				penType = 0;

				previewView.setPenStyle( 0 );
				// The highlighter previews at alpha 217 of 255, and the other types at full
				// opacity.
				previewView.setTransparency( 255 );
				setThickness(pencilThickness);

				// Each type reads its stored color, falling back to marker_color08 (marker_color09
				// for the highlighter). setOtherColor then writes it back under the same key, so a
				// default becomes stored.
				color = preferences.getInt("pencle_type", getResources().getColor(R.color.marker_color08));
				setOtherColor( color );
			} else if( v == highlighterTypeButton ) {
				highlighterTypeButton.setSelected( true );
				pencilTypeButton.setSelected( false );
				rulerTypeButton.setSelected( false );

				penType = 1;

				previewView.setPenStyle( 1 );
				previewView.setTransparency( 217 );
				setThickness(highlighterThickness);

				color = preferences.getInt("highlighter_type", getResources().getColor(R.color.marker_color09));
				setOtherColor( color );
			} else if( v == rulerTypeButton ) {
				rulerTypeButton.setSelected( true );
				pencilTypeButton.setSelected( false );
				highlighterTypeButton.setSelected( false );

				penType = 3;

				previewView.setTransparency( 255 );
				previewView.setPenStyle( 3 );
				setThickness(rulerThickness);

				color = preferences.getInt("ruler_type", getResources().getColor(R.color.marker_color08));
				setOtherColor( color );
			}
			// setOtherColor leaves the picker swatch's selection untouched, so all twelve are
			// cleared here before the matching one is selected.
			clearColorSelection();

			// 현재 선택된 Color Button
			v = getColorView();
			// v now holds the swatch for penColor; for a color not among the presets that is the
			// picker swatch.
			if( v != null ) {
				v.setSelected(true);
			}
		}
	};

	/**
	 * PenDrawOptionsView - SeekBar
	 */
	private SeekBar.OnSeekBarChangeListener thicknessChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// Progress 0 is raised to 1 so the preview never gets zero thickness. A preset button
		// lights up only on an exact match: 23 selects the third size button, while 24 selects
		// none. This also runs when setThickness or updateViews change the progress in code, with
		// fromUser false, which is not checked here.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(progress == 0) {
				progress = 1;
			}
			previewView.setThickness(progress);
			thickness = progress;
			updateThicknessSelection();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Set when a drag starts and cleared when it ends.
			trackingMode = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			trackingMode = false;
		}
	};

	/**
	 * PenDrawOptionsView - Color Buttons
	 */
	private OnClickListener colorClickListener = new OnClickListener() {

		// Moves the selection from the swatch that matches the current color to the pressed one.
		@Override
		public void onClick(View v) {
			View previousView = getColorView();

			if( previousView != null ) {
				previousView.setSelected(false);
			}
			v.setSelected(true);

			// The twelfth swatch opens ColorPickerActivity with the current color and style under
			// request code 21. penColor is not changed here, and this view does not receive the
			// activity result.
			if( v.getId() == R.id.pendraw_color12 ) {
				Intent intent = new Intent(getContext(), ColorPickerActivity.class);
				intent.putExtra( "color_type", 1 );
				intent.putExtra( "color_value", penColor );
				intent.putExtra( "style_type", styleType.code );
				if( fragment != null ) {
					fragment.startActivityForResult(intent, 21);
				} else {
					((Activity) getContext()).startActivityForResult(intent, 21);
				}
			} else {
				// For a preset swatch, the picker swatch is deselected and the swatch's color is
				// adopted. The color is then stored under the current pen type's key.
				colorButton12.setSelected(false);

				penColor = ((MarkerColorImageView)v).getColor();
				previewView.setColor(penColor);
				saveColorForType(penColor);
			}
		}
	};

	/**
	 * Thickness의 값을 내부 thickness Value를 Update하도록 Control한다.
	 */
	private void updateThicknessSelection() {
		// All six are cleared first so that at most one stays selected.
		sizeButton1.setSelected(false);
		sizeButton2.setSelected(false);
		sizeButton3.setSelected(false);
		sizeButton4.setSelected(false);
		sizeButton5.setSelected(false);
		sizeButton6.setSelected(false);

		// Only exact preset values select a button; any other thickness leaves all six unselected.
		switch(thickness) {
		case 5:
			sizeButton1.setSelected(true);
			break;
		case 14:
			sizeButton2.setSelected(true);
			break;
		case 23:
			sizeButton3.setSelected(true);
			break;
		case 31:
			sizeButton4.setSelected(true);
			break;
		case 40:
			sizeButton5.setSelected(true);
			break;
		case 50:
			sizeButton6.setSelected(true);
			break;
		}

		// Records the thickness for the current type so the mode handlers can restore it later. A
		// penType outside 0 to 3 stores nothing.
		switch( penType ) {
			case 0:
				pencilThickness = thickness;
				break;
			case 1:
				highlighterThickness = thickness;
				break;
			case 2:
				inkThickness = thickness;
				break;
			case 3:
				rulerThickness = thickness;
		}
	}

	/**
	 * Pen Type별 Thickness를 설정한다.
	 */
	public final void setThicknessForType( int penType, int thickness ) {

		// Stores only the per-type value; it does not touch the preview, the seek bar or the
		// active thickness. Type values outside 0 to 3 are ignored.
		switch( penType ) {
			case 0:
				pencilThickness = thickness;
				break;
			case 1:
				highlighterThickness = thickness;
				break;
			case 2:
				inkThickness = thickness;
				break;
			case 3:
				rulerThickness = thickness;
				break;
		}
	}
	
	/**
	 * 자동 저장된 Pen Mode를 설정한다.
	 * @param type Pen Mode Type
	 */
	public final void setPenModeFromPrefs( final int type, final int thickness ) {
		int color;
		// Opening preferences here is what lets saveColorForType persist colors and lets the mode
		// handlers read them.
		preferences = context.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);

		penType = type;
		this.thickness = thickness;

		// Reads the type's stored color. An unknown type reads pencle_type with marker_color01 as
		// its default.
		switch( type ) {
			case 0:
				color = preferences.getInt("pencle_type", getResources().getColor(R.color.marker_color08));
				break;
			case 1:
				color = preferences.getInt("highlighter_type", getResources().getColor(R.color.marker_color09));
				break;
			case 2:
				color = preferences.getInt("ink_type", getResources().getColor(R.color.marker_color08));
				break;
			case 3:
				color = preferences.getInt("ruler_type", getResources().getColor(R.color.marker_color08));
				break;
			default:
				color = preferences.getInt("pencle_type", getResources().getColor(R.color.marker_color01));
				break;
		}
		// setOtherColor saves the color under the current type's key, so a default color that was
		// read becomes stored.
		setOtherColor( color );

		updateViews();
		applyStyleResources();
	}

	/**
	 * Pen Mode를 설정한다.
	 * @param type Pen Mode Type
	 */
	public final void setPenModeWithColor( final int type, final int thickness, final int color ) {
		preferences = context.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);

		penType = type;

		// A negative thickness picks the type's default: 5 for pencil and ruler, 31 for
		// highlighter and ink. For a type outside 0 to 3, the previous thickness is kept.
		if( thickness < 0 ) {
			switch( penType ) {
				case 0:
					this.thickness = 5;
					break;
				case 1:
					this.thickness = 31;
					break;
				case 2:
					this.thickness = 31;
					break;
				case 3:
					this.thickness = 5;
					break;
			}
		} else {
			this.thickness = thickness;
		}

		// The given color becomes penColor and is saved for the type, replacing that type's stored
		// color.
		setOtherColor( color );

		updateViews();
		applyStyleResources();
	}

	/**
	 * Update Pen Controls
	 */
	// the same calls under the names the slide show and pdf presentation screens use
	public final void setMarkerOptions( final int type, final int thickness, final int color ) { setPenModeWithColor( type, thickness, color ); }

	public final void setPenInfo( final int type, final int thickness ) { setPenModeFromPrefs( type, thickness ); }

	/**
	 * This public two-int overload only stores a per-type value. The private one-argument
	 * setThickness is a separate method that changes the active thickness.
	 */
	public final void setThickness( int penType, int thickness ) { setThicknessForType( penType, thickness ); }

	/**
	 * 옵션 창을 보여주기 전에 현재 펜 설정과 스타일을 다시 적용한다.
	 */
	public final void refreshOptions() {
		updateViews();
		applyStyleResources();
	}

	/**
	 * Pushes the stored state into every control: the preview, the seek bar, focusability, type
	 * button and swatch selection, and finally the preset highlight.
	 */
	private void updateViews() {
		previewView.setThickness(thickness);
		previewView.setColor(penColor);
		// Opacity is reset to full here and lowered to 217 below only for the highlighter.
		previewView.setTransparency( 255 );

		// If the progress changes, onProgressChanged fires and copies the value back into
		// thickness and into the current type's field.
		thicknessSeekBar.setProgress(thickness);

		pencilTypeButton.setFocusable(true);
		highlighterTypeButton.setFocusable(true);
		rulerTypeButton.setFocusable(true);

		sizeButton1.setFocusable(true);
		sizeButton2.setFocusable(true);
		sizeButton3.setFocusable(true);
		sizeButton4.setFocusable(true);
		sizeButton5.setFocusable(true);
		sizeButton6.setFocusable(true);
		thicknessSeekBar.setFocusable(true);

		colorButton01.setFocusable(true);
		colorButton02.setFocusable(true);
		colorButton03.setFocusable(true);
		colorButton04.setFocusable(true);
		colorButton05.setFocusable(true);
		colorButton06.setFocusable(true);
		colorButton07.setFocusable(true);
		colorButton08.setFocusable(true);
		colorButton09.setFocusable(true);
		colorButton10.setFocusable(true);
		colorButton11.setFocusable(true);
		colorButton12.setFocusable(true);

		pencilTypeButton.setSelected(false);
		highlighterTypeButton.setSelected(false);
		rulerTypeButton.setSelected(false);

		View v = getColorView();
		if( v != null ) {
			v.setSelected(true);
		}

		// Ink (2) has no type button, so its case hides the change-options row instead.
		switch( penType ) {
			case 0:
				pencilTypeButton.setSelected(true);
				break;
			case 1:
				highlighterTypeButton.setSelected(true);
				previewView.setTransparency( 217 );
				break;
			case 2:
				changeOptionsLayout.setVisibility(View.GONE);
				break;
			case 3:
				rulerTypeButton.setSelected(true);
				break;
		}

		// Runs even when setProgress changed nothing, so the preset highlight and the per-type
		// thickness match the current value.
		updateThicknessSelection();
	}

	/**
	 * TA/PPT의 Pengestyle별 default Pen정보를 설정한다.
	 * @param type Pen Mode Type
	 */
	public void setInitStyle( int type ) {
		getResources().getColor(R.color.marker_color01);
		int color;

		// Follows the same steps as the mode buttons, but chosen by type value and without
		// changing the type buttons. Ink uses the pencil preview style and hides the
		// change-options row.
		switch( type ) {
		case 0:
			penType = 0;

			previewView.setPenStyle( 0 );
			previewView.setTransparency( 255 );
			setThickness(pencilThickness);

			// Reads preferences, so a setPenMode method must have opened them first.
			color = preferences.getInt("pencle_type", getResources().getColor(R.color.marker_color08));
			setOtherColor( color );
			break;
		case 1:
			penType = 1;

			previewView.setPenStyle( 1 );
			previewView.setTransparency( 217 );
			setThickness(highlighterThickness);

			color = preferences.getInt("highlighter_type", getResources().getColor(R.color.marker_color09));
			setOtherColor( color );
			break;
		case 2:
			penType = 2;

			previewView.setTransparency( 255 );
			previewView.setPenStyle( 0 );
			setThickness(inkThickness);

			color = preferences.getInt("ink_type", getResources().getColor(R.color.marker_color08));
			setOtherColor( color );
			changeOptionsLayout.setVisibility(View.GONE);
			break;
		case 3:
			penType = 3;
			previewView.setTransparency( 255 );
			previewView.setPenStyle( 3 );
			setThickness(rulerThickness);

			color = preferences.getInt("ruler_type", getResources().getColor(R.color.marker_color08));
			setOtherColor( color );
			break;
		}
		// Cleared here because setOtherColor does not clear the picker swatch.
		clearColorSelection();

		View v = getColorView();
		if( v != null ) {
			v.setSelected(true);
		}
	}

	/**
	 * 현재 Pen Mode를 반환한다.
	 * @return Pen Mode Type
	 */
	public int getType() {
		return penType;
	}

	/**
	 * 현재 Thickness를 반환한다.
	 * @return Thickness
	 */
	public int getThickness() {
		return thickness;
	}

	/**
	 * 현재 설정된 Pen Color를 반환한다.
	 * @return Pen Color Type
	 */
	public int getColor() {
		return penColor;
	}

	/**
	 * 현재 연필 Thickness
	 */
	public int getPencleThickness() {
		return pencilThickness;
	}

	/**
	 * 현재 자 Thickness
	 */
	public int getRulerThickness() {
		return rulerThickness;
	}

	/**
	 * 현재 형광펜 Thickness
	 */
	public int getHighlighterThickness() {
		return highlighterThickness;
	}

	/**
	 * Select된 Color Value와 동일한 Button을 선택한다.
	 * @return Colorview
	 */
	private MarkerColorImageView getColorView() {
		// Searches the eleven preset colors by exact int equality, alpha included. The first match
		// wins, so duplicate preset colors resolve to the lower-numbered swatch. Any other color
		// returns the picker swatch, so the result is never null.
		if( penColor == colorButton01.getColor() ) {
			return colorButton01;
		} else if( penColor == colorButton02.getColor() ) {
			return colorButton02;
		} else if( penColor == colorButton03.getColor() ) {
			return colorButton03;
		} else if( penColor == colorButton04.getColor() ) {
			return colorButton04;
		} else if( penColor == colorButton05.getColor() ) {
			return colorButton05;
		} else if( penColor == colorButton06.getColor() ) {
			return colorButton06;
		} else if( penColor == colorButton07.getColor() ) {
			return colorButton07;
		} else if( penColor == colorButton08.getColor() ) {
			return colorButton08;
		} else if( penColor == colorButton09.getColor() ) {
			return colorButton09;
		} else if( penColor == colorButton10.getColor() ) {
			return colorButton10;
		} else if( penColor == colorButton11.getColor() ) {
			return colorButton11;
		}

        return colorButton12;
	}

	/**
	 * 모든 Color Button의 선택을 해제한다.
	 */
	private void clearColorSelection() {
		colorButton01.setSelected(false);
		colorButton02.setSelected(false);
		colorButton03.setSelected(false);
		colorButton04.setSelected(false);
		colorButton05.setSelected(false);
		colorButton06.setSelected(false);
		colorButton07.setSelected(false);
		colorButton08.setSelected(false);
		colorButton09.setSelected(false);
		colorButton10.setSelected(false);
		colorButton11.setSelected(false);
		colorButton12.setSelected(false);
	}

	/**
	 * Thickness의 값을 내부 thickness Value를 Update하도록 Control한다.
	 */
	private void setThickness( int value ) {
		// Updates the preview, the active thickness and the seek bar. updateThicknessSelection
		// then highlights the preset and stores the value under the current penType, so penType
		// must be set before this is called.
		previewView.setThickness(value);
		thickness = value;

		thicknessSeekBar.setProgress(thickness);
		updateThicknessSelection();
	}

	/**
	 * Pen Color를 설정하고 저장한 뒤, Color Button의 선택을 해제한다.
	 */
	public void setOtherColor( int color ) {
		// Saves under the key of the current penType, so penType must already hold the target
		// type.
		penColor = color;
		previewView.setColor(penColor);
		saveColorForType(penColor);

		// Only the eleven preset swatches are cleared; the picker swatch keeps its state. Callers
		// that reselect a swatch call clearColorSelection afterwards.
		colorButton01.setSelected(false);
		colorButton02.setSelected(false);
		colorButton03.setSelected(false);
		colorButton04.setSelected(false);
		colorButton05.setSelected(false);
		colorButton06.setSelected(false);
		colorButton07.setSelected(false);
		colorButton08.setSelected(false);
		colorButton09.setSelected(false);
		colorButton10.setSelected(false);
		colorButton11.setSelected(false);
	}

	/**
	 * 선택된 Color 값을 Shared 테이블에 저장한다.
	 * @param pColor 저장하고자 하는 Color 값
	 */
	private void saveColorForType( int pColor ) {
		// Without preferences, the color is kept only in penColor.
		if( preferences == null ) {
			return;
		}

		SharedPreferences.Editor edit = preferences.edit();
		// apply writes asynchronously. A penType outside 0 to 3 saves nothing.
		switch( penType ) {
		case 0:
			edit.putInt( "pencle_type", pColor );
			edit.apply();
			break;
		case 1:
			edit.putInt( "highlighter_type", pColor );
			edit.apply();
			break;
		case 2:
			edit.putInt( "ink_type", pColor );
			edit.apply();
			break;
		case 3:
			edit.putInt( "ruler_type", pColor );
			edit.apply();
			break;
		}
	}

	/**
	 * 현재 View의 Visibility를 설정한다.
	 * @param visibility 설정할 visibility 값
	 */
	@Override
	public void setVisibility( int visibility ) {
		// When the view becomes visible, focus moves to the pencil button and the seek bar is laid
		// out again.
		super.setVisibility(visibility);
		if( visibility == View.VISIBLE ) {
			requestPencilFocus();
			if( thicknessSeekBar != null ) {
				thicknessSeekBar.requestLayout();
			}
		}
	}

	/**
	 * 연필 타입 버튼에 Focus를 설정한다.
	 */
	public final void requestPencilFocus() {
		// Made focusable first because requestFocus does nothing on a view that is not focusable.
		pencilTypeButton.setFocusable(true);
		pencilTypeButton.requestFocus();
	}

	/**
	 * SeekBar의 tracking 상태를 반환한다.
	 * @return 상태값
	 */
	public boolean getTrackingMode() {
		return trackingMode;
	}

	/**
	 * SeekBar의 tracking 상태를 설정한다.
	 * @param state 상태값
	 */
	public void setTrackingMode( final boolean state ) {
		trackingMode = state;
	}

	/**
	 * Empty, so a configuration change leaves the panel's state as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
	}

	@Override
	public void setFragment(Fragment fragment) {
		// The stored fragment makes the color picker result go to the fragment instead of the
		// activity.
		this.fragment = fragment;
	}
	
	public void setStyleType(ControlStyles.DocumentType documentType) {
		// Takes effect on the next applyStyleResources, which the setPenMode methods and
		// refreshOptions run.
		styleType = documentType;
	}
	
	/**
	 * The three type buttons get left, center and right segment backgrounds. The size selector
	 * array must hold at least six ids, one per size button.
	 */
	private void applyStyleResources() {
		int drawableId = ControlStyles.getMultiLeftSelectorRes(styleType);
		pencilTypeButton.setBackgroundResource( drawableId );
		
		drawableId = ControlStyles.getMultiCenterSelectorRes(styleType);
		highlighterTypeButton.setBackgroundResource( drawableId );
		
		drawableId = ControlStyles.getMultiRightSelectorRes(styleType);
		rulerTypeButton.setBackgroundResource( drawableId );

		// Thickness icons
		int[] drawIDs = ControlStyles.getPenDrawingSizeSelectors(styleType);
		sizeButton1.setImageResource(drawIDs[0]);
		sizeButton2.setImageResource(drawIDs[1]);
		sizeButton3.setImageResource(drawIDs[2]);
		sizeButton4.setImageResource(drawIDs[3]);
		sizeButton5.setImageResource(drawIDs[4]);
		sizeButton6.setImageResource(drawIDs[5]);
		
		// SeekBar style
		drawableId = ControlStyles.getMarkerProgressSelectorRes(styleType);
		Drawable d = getResources().getDrawable(drawableId);
		thicknessSeekBar.setProgressDrawable(d);
		thicknessSeekBar.setPadding(0, 0, 0, 0);
	
		drawableId = ControlStyles.getMarkerThumbSelectorRes( styleType );
		Drawable thumb = getResources().getDrawable(drawableId);
		thicknessSeekBar.setThumb(thumb);
		thicknessSeekBar.setThumbOffset(0);
	}

	/*
	 * 팬 체인지 뷰를 hide한다.
	 */
	public final void hideChangeOptions() {
		changeOptionsLayout.setVisibility(View.GONE);
	}
	
	public int getTransparency( ) {
		// Always reports full opacity, even though the highlighter preview uses alpha 217.
		return 255;
	}
}
