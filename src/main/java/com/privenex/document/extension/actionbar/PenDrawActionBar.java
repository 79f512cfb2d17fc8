/*
 * Runs a free-draw annotation toolbar for a document fragment. It maps each tool button, or each
 * item in a Text or Shape popover, to a numeric pen mode that is pushed to EvInterface and kept in
 * penMode. show2 opens the bar and starts in panning. hide first closes an open popover; otherwise
 * it closes the bar and resets the pen. Every mode setter calls resetPen first, so the previous
 * tool's color, size and listeners are cleared. While the pen options panel is up, this object is
 * the fragment's touchListener, and a touch outside the panel commits its color and thickness as a
 * free-line pen.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;
import com.privenex.util.ToastUtils;

/**
 * Serves as click, long-click, key and fragment-touch callback at once; onKeyEvent always returns
 * false, so key events are never consumed here.
 */
public class PenDrawActionBar implements View.OnClickListener, View.OnLongClickListener, KeyListenerFactory.KeyEventCallback, DocumentBaseFragment.TouchListener
{
	/**
	 * Last mode number sent to the engine by this class; popover builders read it to mark the
	 * current item, and the dismiss listener re-applies it.
	 */
	private int penMode;
	/**
	 * -1 marks "not yet captured"; setFreeLineMode substitutes thickness 1 and color 0xFFFF0000
	 * when either field is still -1, and resetPen overwrites both from the options view.
	 */
	private int penThickness = -1;
	private int penColor = -1;
	
	protected Activity activity;
	private LinearLayout actionBarRoot;
	
	protected DocumentBaseFragment documentFrame;
	
	private ImageButton drawButton;
	HorizontalScrollView annotationScrollView;
	private LinearLayout freeDrawLayout;
	
	private ImageButton stickyNoteButton;
	private ImageButton textButton;
	private ImageButton shapeButton;
	private ImageButton textboxButton;
	private ImageButton rectangleButton;
	private ImageButton circleButton;
	private ImageButton arrowButton;
	private ImageButton lineButton;
	private ImageButton freeLineButton;
	private ImageButton freeLineSetButton;
	private ImageButton lassoButton;
	private ImageButton panningButton;
	
	/**
	 * Non-null from showPopup until hide or an item click dismisses it and clears it; hide uses it
	 * to close only the popover on the first call.
	 */
	ActionBarPopover popupWindow;
	
	private PenDrawOptionsView penOptionsView;
	
	/**
	 * Needs the fragment's activity to already contain the action bar, scroll view, free-draw
	 * layout and options view, since all are looked up by id here. The annotation row starts
	 * hidden until show2.
	 */
	public PenDrawActionBar( DocumentBaseFragment documentFrame ) {		

		this.documentFrame = documentFrame;
		activity = documentFrame.getActivity();
		
		actionBarRoot = (LinearLayout)activity.findViewById( R.id.actionbar_view_root );
		drawButton = (ImageButton)actionBarRoot.findViewById( R.id.actionbar_draw1 );
		
		// A single key listener, built by the fragment's factory with this object as callback, is
		// shared by every tool button.
		View.OnKeyListener shortcutKeyLisener = documentFrame.keyListenerFactory.createKeyListener( this );
		
		annotationScrollView = (HorizontalScrollView)activity.findViewById( R.id.annotaion_scrollview );
		freeDrawLayout = (LinearLayout)activity.findViewById( R.id.toolbar_freedraw );
		
		annotationScrollView.setVisibility( View.GONE );
		
        stickyNoteButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_StickyNote );
        stickyNoteButton.setOnClickListener( this );
        stickyNoteButton.setOnLongClickListener(this);
        stickyNoteButton.setLongClickable( true );
        stickyNoteButton.setOnKeyListener( shortcutKeyLisener );
		
        textButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_Text );
        textButton.setOnClickListener( this );
        textButton.setOnLongClickListener(this);
        textButton.setLongClickable( true );
        textButton.setOnKeyListener( shortcutKeyLisener );
        
        shapeButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_Shape );
        shapeButton.setOnClickListener( this );
        shapeButton.setOnLongClickListener(this);
        shapeButton.setLongClickable( true );
        shapeButton.setOnKeyListener( shortcutKeyLisener );
        
        textboxButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_shape_textbox );
        textboxButton.setOnClickListener( this );
        textboxButton.setOnLongClickListener(this);
        textboxButton.setLongClickable( true );
        textboxButton.setOnKeyListener( shortcutKeyLisener );
        
        rectangleButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_shape_rectangle );
        rectangleButton.setOnClickListener( this );
        rectangleButton.setOnLongClickListener(this);
        rectangleButton.setLongClickable( true );
        rectangleButton.setOnKeyListener( shortcutKeyLisener );
        
        circleButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_shape_circle );
        circleButton.setOnClickListener( this );
        circleButton.setOnLongClickListener(this);
        circleButton.setLongClickable( true );
        circleButton.setOnKeyListener( shortcutKeyLisener );
        
        arrowButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_shape_arrow );
        arrowButton.setOnClickListener( this );
        arrowButton.setOnLongClickListener(this);
        arrowButton.setLongClickable( true );
        arrowButton.setOnKeyListener( shortcutKeyLisener );

        lineButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_shape_line );
        lineButton.setOnClickListener( this );
        lineButton.setOnLongClickListener(this);
        lineButton.setLongClickable( true );
        lineButton.setOnKeyListener( shortcutKeyLisener );
		
        freeLineButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_FreeLine );
        freeLineButton.setOnClickListener( this );
        freeLineButton.setOnLongClickListener(this);
        freeLineButton.setLongClickable( true );
        freeLineButton.setOnKeyListener( shortcutKeyLisener );
        
        freeLineSetButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_FreeLineSet );
        freeLineSetButton.setOnClickListener( this );
        freeLineSetButton.setOnLongClickListener(this);
        freeLineSetButton.setLongClickable( true );
        freeLineSetButton.setOnKeyListener( shortcutKeyLisener );

        lassoButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_Lasso );
        lassoButton.setOnClickListener( this );
        lassoButton.setOnLongClickListener(this);
        lassoButton.setLongClickable( true );
        lassoButton.setOnKeyListener( shortcutKeyLisener );

        panningButton = (ImageButton)actionBarRoot.findViewById( R.id.toolbar_freedraw_Panning );
        panningButton.setOnClickListener( this );
        panningButton.setOnLongClickListener( this );
        panningButton.setLongClickable( true );
        panningButton.setOnKeyListener( shortcutKeyLisener );

        // Tablets hide the combined Shape button and show the five separate shape buttons instead;
        // the Text button also gets a different icon.
        if ( DisplayUtils.isTablet( activity ) == true ) {
        	
        	textButton.setImageDrawable( activity.getResources().getDrawable( R.drawable.toolbar_ico_highlight ) );
        	shapeButton.setVisibility( View.GONE );

            textboxButton.setVisibility( View.VISIBLE );
            rectangleButton.setVisibility( View.VISIBLE );
            circleButton.setVisibility( View.VISIBLE );
            arrowButton.setVisibility( View.VISIBLE );
            lineButton.setVisibility( View.VISIBLE );
        }
        
        // The options panel is bound to the fragment and styled from the document's type code.
        penOptionsView = (PenDrawOptionsView)activity.findViewById( R.id.freedraw_pendraw_option );        
        penOptionsView.setFragment( documentFrame );
        penOptionsView.setStyleType(ControlStyles.docTypeFromCode(this.documentFrame.getDocInfo().docType) );
	}

	/**
	 * Any tool click goes through three steps in order: close a visible PDF annotation editor,
	 * send the free-draw action bar event, then apply the tool in selectButton.
	 */
	@Override
	public void onClick(View v)
	{
		if (documentFrame instanceof PdfEditorFragment)
		{
			PdfEditorFragment pdfFragment = (PdfEditorFragment)documentFrame;
			// The editor counts as open only when annotView exists and is VISIBLE; a null or
			// hidden annotView skips the hide call.
			boolean isEditShowing = pdfFragment.annotView != null && pdfFragment.annotView.getVisibility() == View.VISIBLE;
			
			if (isEditShowing)
			{
				pdfFragment.hideAnnotEditor(false);
			}	
		}
		
		((EvBaseViewerFragment)documentFrame).getActionBar().handleActionBarEvent(ActionBarConstants.ActionBarType.ACTIONBAR_TYPE_FREE_DRAW, new Object[0]);
		
		selectButton( v );
	}

	@Override
	public boolean onLongClick(View v)
	{
		activity.findViewById(R.id.main_actionbar_layout);
		// Long press shows the button's label as a toast above that button. It returns true for
		// the twelve known ids and false for any other view, leaving that press unhandled.
		int resId = v.getId();
		
		if (resId == R.id.toolbar_freedraw_StickyNote)
		{
			ToastUtils.showToastAboveView( activity, stickyNoteButton, R.string.cm_action_bar_sticky_note );
		}
		else if (resId == R.id.toolbar_freedraw_Text)
		{
			ToastUtils.showToastAboveView( activity, textButton, R.string.cm_action_bar_text_annot );
		}
		else if (resId == R.id.toolbar_freedraw_Shape)
		{
			ToastUtils.showToastAboveView( activity, shapeButton, R.string.cm_action_bar_shape_annot );
		}
		else if (resId == R.id.toolbar_freedraw_shape_textbox)
		{
			ToastUtils.showToastAboveView( activity, textboxButton, R.string.dm_insert_textbox );	
		}
		else if (resId == R.id.toolbar_freedraw_shape_rectangle)
		{
			ToastUtils.showToastAboveView( activity, rectangleButton, R.string.dm_shape_rectangle );		
		}
		else if (resId == R.id.toolbar_freedraw_shape_circle)
		{
			ToastUtils.showToastAboveView( activity, circleButton, R.string.dm_PDFOval );
		}
		else if (resId == R.id.toolbar_freedraw_shape_arrow)
		{
			ToastUtils.showToastAboveView( activity, arrowButton, R.string.dm_arrow );
		}
		else if (resId == R.id.toolbar_freedraw_shape_line)
		{
			ToastUtils.showToastAboveView( activity, lineButton, R.string.dm_line );
		}
		else if (resId == R.id.toolbar_freedraw_FreeLine)
		{
			ToastUtils.showToastAboveView( activity, freeLineButton, R.string.cm_action_bar_freedraw_annot );
		}
		else if (resId == R.id.toolbar_freedraw_FreeLineSet)
		{
			ToastUtils.showToastAboveView( activity, freeLineSetButton, R.string.cm_btn_sign_up );
		}
		else if (resId == R.id.toolbar_freedraw_Lasso)
		{
			ToastUtils.showToastAboveView( activity, lassoButton, R.string.cm_action_bar_pendraw_lasso );
		}
		else if (resId == R.id.toolbar_freedraw_Panning)
		{
			ToastUtils.showToastAboveView( activity, panningButton, R.string.cm_action_bar_freedraw_panning );
		}
		else
		{
			return false;
		}
		
		return true;
	}

	/** Draw Mode를 켠다. */
	public final void show2() {

		// Menu command 50 goes to the fragment before the row is made visible; hide sends 84 on
		// the way out.
		documentFrame.onMenuCommand( 50 );

		annotationScrollView.setVisibility( View.VISIBLE );

		drawButton.setSelected( true );

		// Widths are recomputed on every show, from the orientation at that moment.
		boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		updateButtonWidths( isLandscape );

		// Panning is the starting tool, so showing the bar also resets the pen and sends menu
		// event 280 through selectButton.
		selectButton(panningButton);
	}

	/** Draw Mode를 끈다. */
	public final boolean hide() {

		// Returns false when the row is already hidden, which tells the caller nothing was closed.
		if (annotationScrollView.getVisibility() != View.VISIBLE) {

			return false;
		}

		// Text, Shape popup이 살아있으면 popup만 끈다.
		if (popupWindow != null &&
			popupWindow.isShowing()) {

			popupWindow.dismiss();
			// Clearing the field lets the next hide call go on to close the whole bar.
			popupWindow = null;

			return true;
		}

		drawButton.setSelected( false );
		documentFrame.onMenuCommand( 84 );

		annotationScrollView.setVisibility( View.GONE );

		// Captures the options panel's thickness and color, then puts the engine back to mode 0
		// with a red pen of size 1.
		resetPen();

		return true;
	}

	public final void updateButtonWidths(boolean isLandscape)
	{
		// Row height is fixed at 43 dp; button width is 65 dp in landscape and 50 dp otherwise.
		int h = DisplayUtils.dipToPixel(activity, 43);
		freeDrawLayout.getLayoutParams().height = h;

		int stdWidth = DisplayUtils.dipToPixel(activity, isLandscape ? 65 : 50);

		stickyNoteButton.getLayoutParams().width = stdWidth;
		textButton.getLayoutParams().width = stdWidth;
		shapeButton.getLayoutParams().width = stdWidth;
		// The separate shape buttons are resized only on tablets, matching where the constructor
		// makes them visible.
		if( DisplayUtils.isTablet( activity ) == true ) {
			
			textboxButton.getLayoutParams().width = stdWidth;
			rectangleButton.getLayoutParams().width = stdWidth;
			circleButton.getLayoutParams().width = stdWidth;
			arrowButton.getLayoutParams().width = stdWidth;
			lineButton.getLayoutParams().width = stdWidth;
		}
		freeLineButton.getLayoutParams().width = stdWidth;
		lassoButton.getLayoutParams().width = stdWidth;
		panningButton.getLayoutParams().width = stdWidth;
		freeLineSetButton.getLayoutParams().width = stdWidth;
		lassoButton.getLayoutParams().width = stdWidth;
		panningButton.getLayoutParams().width = stdWidth;
	}

	/**
	 * Handles items of both the Text and Shape popovers. Each known item resets the pen, sets its
	 * engine mode and records it in penMode. Pen size 3 is then sent for every click, even an
	 * unknown id. Dismissing the popover fires the listener registered in showPopup, which
	 * re-highlights buttons from the new penMode.
	 */
	protected final View.OnClickListener popupItemClickListener = new View.OnClickListener()
	{
		@Override
		public final void onClick(View v)
		{
			int id = v.getId();

			if (id == R.id.actionbar_annot_textbox)
			{
				resetPen();
				// For example, the rectangle item sends mode 17, so after dismissal setPenMode(17)
				// lights the Shape button on phones.
				EvInterface.getInterface().ISetPenMode( 22, true );
				penMode = 22;
			}
			else if (id == R.id.actionbar_annot_shape_rect)
			{
				resetPen();
				EvInterface.getInterface().ISetPenMode( 17, true );
				penMode = 17;
			}
			else if (id == R.id.actionbar_annot_shape_oval)
			{
				resetPen();
				EvInterface.getInterface().ISetPenMode( 18, true );
				penMode = 18;
			}
			else if (id == R.id.actionbar_annot_shape_arrow)
			{
				resetPen();
				EvInterface.getInterface().ISetPenMode( 15, true );
				penMode = 15;
			}
			else if (id == R.id.actionbar_annot_shape_line)
			{
				resetPen();
				EvInterface.getInterface().ISetPenMode( 16, true );
				penMode = 16;
			}
			
			else if (id == R.id.actionbar_annot_pen_highlighter)
			{
				resetPen();
				EvInterface.getInterface().ISetPenMode( 11, true );
				penMode = 11;
			}
			else if (id == R.id.actionbar_annot_pen_underline )
			{
				resetPen();
				EvInterface.getInterface().ISetPenMode( 12, true );
				penMode = 12;
			}
			else if (id == R.id.actionbar_annot_pen_strikethrough)
			{
				resetPen();
				EvInterface.getInterface().ISetPenMode( 13, true );
				penMode = 13;
			}
			EvInterface.getInterface().ISetPenSize( 3 );
			if (popupWindow != null)
			{
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	};

	/**
	 * Runs on any dismissal, whether from an item, an outside touch or hide. If no item was
	 * chosen, penMode is unchanged, so the previous tool's highlight returns and its mode is sent
	 * to the engine again.
	 */
	private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener()
	{
		@Override
		public final void onDismiss() {

			PenDrawActionBar.this.setPenMode( penMode );
		}
	};

	/**
	 * Overridable factory; every popover uses the shared item listener.
	 */
	protected ActionBarPopover createPopup(View anchor)
	{
		return new ActionBarPopover(activity, anchor, popupItemClickListener);
	}

	/**
	 * Clears all highlights, lights the pressed button, applies its tool, then sends one menu
	 * event to the fragment. Text and Shape only open a popover and leave the engine mode
	 * unchanged until an item is picked.
	 */
	private void selectButton(View v) {


		clearSelection();

		// also sent for panning and unknown buttons
		int event = 280;
		int resId = v.getId();

		if (resId == R.id.toolbar_freedraw_StickyNote) {
			event = 275;
			stickyNoteButton.setSelected(true);
			setStickyNoteMode();

		} else if (resId == R.id.toolbar_freedraw_Text) {
			event = 276;
			textButton.setSelected(true);
			showPopup(v);
		} else if (resId == R.id.toolbar_freedraw_Shape) {
			event = 277;
			shapeButton.setSelected(true);
			showPopup(v);

		} else if (resId == R.id.toolbar_freedraw_shape_textbox) {
			// On tablets the separate shape buttons send the same event 277 as the combined Shape
			// button.
			event = 277;
			textboxButton.setSelected(true);
			setTextboxMode();

		} else if (resId == R.id.toolbar_freedraw_shape_rectangle) {
			event = 277;
			rectangleButton.setSelected(true);
			setRectangleMode();

		} else if (resId == R.id.toolbar_freedraw_shape_circle) {
			event = 277;
			circleButton.setSelected(true);
			setCircleMode();

		} else if (resId == R.id.toolbar_freedraw_shape_arrow) {
			event = 277;
			arrowButton.setSelected(true);
			setArrowMode();

		} else if (resId == R.id.toolbar_freedraw_shape_line) {
			event = 277;
			lineButton.setSelected(true);
			setLineMode();

		} else if (resId == R.id.toolbar_freedraw_FreeLine) {
			event = 278;
			freeLineButton.setSelected(true);
			// resetPen runs first so the options panel's current thickness and color are copied
			// into the fields that setFreeLineMode reads.
			resetPen();
			setFreeLineMode();

		} else if (resId == R.id.toolbar_freedraw_FreeLineSet) {
			// FreeLineSet does not reset the pen; the current engine mode stays while the options
			// panel is shown.
			event = 8231;
			freeLineSetButton.setSelected(true);
			showPenOptions();

		} else if (resId == R.id.toolbar_freedraw_Lasso) {
			event = 279;
			lassoButton.setSelected(true);
			setLassoMode();

		} else if (resId == R.id.toolbar_freedraw_Panning) {
			// Panning, like any unmatched id, keeps the default event 280.
			panningButton.setSelected(true);
			setPanningMode();
		}

		documentFrame.onMenuCommand( event );
	}

	/**
	 * Public entry that syncs button highlights to an engine mode and then sends that mode. Modes
	 * 0, 1, 9 and 14 light their button only when Text and Shape are not both pressed. Shape modes
	 * light Shape on phones and the specific button otherwise. Modes 11 to 13 light Text. Any
	 * other mode leaves every button cleared but is still sent.
	 */
	public final void setPenMode( final int penMode )
	{
		clearSelection();

		boolean notBothPressed = !(textButton.isPressed() && shapeButton.isPressed());

		this.penMode = penMode;

		switch (penMode)
		{
		case 0:
		{
			if ( notBothPressed )
			{
				panningButton.setSelected(true);
			}
			break;
		}
		case 1:
		{
			if ( notBothPressed )
			{
				freeLineButton.setSelected(true);
			}
			break;
		}
		case 9:
		{
			if ( notBothPressed )
			{
				lassoButton.setSelected(true);
			}
			break;
		}
		case 22:
		{
			// For example, mode 18 on a phone selects shapeButton, while on other devices it
			// selects circleButton.
			if (DisplayUtils.isPhone(activity))
			{
				shapeButton.setSelected(true);
			}
			else
			{
				textboxButton.setSelected(true);
			}
			break;
		}
		case 17:
		{
			if (DisplayUtils.isPhone(activity))
			{
				shapeButton.setSelected(true);
			}
			else
			{
				rectangleButton.setSelected(true);
			}
			break;
		}
		case 18:
		{
			if (DisplayUtils.isPhone(activity))
			{
				shapeButton.setSelected(true);
			}
			else
			{
				circleButton.setSelected(true);
			}
			break;
		}
		case 15:
		{
			if (DisplayUtils.isPhone(activity))
			{
				shapeButton.setSelected(true);
			}
			else
			{
				arrowButton.setSelected(true);
			}
			break;
		}
		case 16:
		{
			if (DisplayUtils.isPhone(activity))
			{
				shapeButton.setSelected(true);
			}
			else
			{
				lineButton.setSelected(true);
			}
			break;
		}
		// Annot
		case 14:
		{
			if ( notBothPressed )
			{
				stickyNoteButton.setSelected(true);
			}
			break;
		}
		case 11:
		case 12:
		case 13:
		{
			textButton.setSelected(true);
			break;
		}
		}
		EvInterface.getInterface().ISetPenMode( penMode, true );
	}

	/**
	 * Sticky note is one of the modes that also sets size 3.
	 */
	private void setStickyNoteMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 14, true );
		EvInterface.getInterface().ISetPenSize( 3 );
		penMode = 14;
	}

	/**
	 * The shape setters send no size, so the size stays at 1 from resetPen.
	 */
	private void setTextboxMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 22, true );
		penMode = 22;
	}

	private void setRectangleMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 17, true );
		penMode = 17;
	}

	private void setCircleMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 18, true );
		penMode = 18;
	}

	private void setArrowMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 15, true );
		penMode = 15;
	}

	private void setLineMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 16, true );
		penMode = 16;
	}

	/**
	 * Uses the thickness and color captured by resetPen. Engine size is thickness * 12 / 50 in
	 * integer math, with a floor of 1. For example, 50 gives 12, 10 gives 2, and 3 gives 0, which
	 * is raised to 1.
	 */
	private void setFreeLineMode()
	{
		if ( penColor == -1 || penThickness == -1)
		{
			penColor = 0xFFFF0000;
			penThickness = 1;
		}

		// The options view is given mode 2 together with the same thickness and color, so it shows
		// the pen that is applied.
		penOptionsView.setPenModeWithColor( 2, penThickness, penColor );
		EvInterface.getInterface().ISetPenMode( 1, true );
		EvInterface.getInterface().ISetPenColor(penColor);
		int size = penThickness * 12 / 50;
		size = (size > 0) ? size : 1;
		
		EvInterface.getInterface().ISetPenSize( size);
		penMode = 1;

		// resetPen disables FreeLineSet, so its options are reachable only after FreeLine has been
		// chosen.
		freeLineSetButton.setEnabled( true );
	}

	private void resetPen()
	{
		// The values are read before the panel is hidden below, so the user's last choice survives
		// a tool change.
		penThickness = penOptionsView.getThickness();
		penColor = penOptionsView.getColor();

		freeLineSetButton.setEnabled( false );
		// Detaching the touch listener stops onTouchAction from acting after the tool changes.
		documentFrame.touchListener = null;
		EvInterface.getInterface().ISetPenMode( 0, true );
		EvInterface.getInterface().ISetPenColor(0xFFFF0000);
		EvInterface.getInterface().ISetPenSize( 1 );
		if( penOptionsView.isShown() ) {
			penOptionsView.setVisibility( View.GONE );
		}
	}

	/**
	 * Positions and animates the panel, shows it, switches the fragment to the PEN_OPTION action
	 * mode, and registers this object so outside touches reach onTouchAction.
	 */
	private void showPenOptions()
	{
		showPenOptionsWithAnimation();
		penOptionsView.setVisibility( View.VISIBLE );
		handleAnnotAction( OfficeConstants.ActionMode2.PEN_OPTION );
		documentFrame.touchListener = this;
	}

	private void setLassoMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 9, true );
		EvInterface.getInterface().ISetPenSize( 2 );
		penMode = 9;
	}

	/**
	 * Mode 0 is sent twice, once by resetPen and again here, this time with size 3.
	 */
	private void setPanningMode()
	{
		resetPen();
		EvInterface.getInterface().ISetPenMode( 0, true );
		EvInterface.getInterface().ISetPenSize( 3 );
		penMode = 0;
	}

	
	/**
	 * A new popover is built on each call. Its items are chosen by the anchor's id, with the
	 * current penMode marked. An anchor other than Text or Shape gets no items.
	 */
	private void showPopup( final View v )
	{
		popupWindow = createPopup( v );

		popupWindow.setOnDismissListener( popupDismissListener );
		popupWindow.setOutsideTouchable( true );

		int id = v.getId();

		if (id == R.id.toolbar_freedraw_Text)
		{
			popupWindow.setItemType( ActionBarConstants.ActionBarItemType.AITEMTYPE_SELECTEXTMENU, v );
			updatePenPopupItems();
		}
		else if (id == R.id.toolbar_freedraw_Shape)
		{
			popupWindow.setItemType( ActionBarConstants.ActionBarItemType.AITEMTYPE_SELECSHAPELMENU, v );
			updateShapePopupItems();
		}

		// Posting to the layout's queue makes the popover show after the current click has
		// finished being handled.
		freeDrawLayout.post( popupShowRunnable );
	}

	/**
	 * The third addItem argument is true only for the item whose mode equals penMode; for example,
	 * penMode 12 marks underline and leaves highlighter and strikethrough unmarked.
	 */
	private void updatePenPopupItems()
	{
		if (penMode == 11)
		{
			popupWindow.addItem( R.id.actionbar_annot_pen_highlighter, R.drawable.ico_pdf_highlight, true, true );
		} else{
			popupWindow.addItem( R.id.actionbar_annot_pen_highlighter, R.drawable.ico_pdf_highlight, false, true );
		}
		if (penMode == 12)
		{
			popupWindow.addItem( R.id.actionbar_annot_pen_underline, R.drawable.ico_pdf_underline_popover, true, true );
		} else{
			popupWindow.addItem( R.id.actionbar_annot_pen_underline, R.drawable.ico_pdf_underline_popover, false, true );
		}
		if (penMode == 13)
		{
			popupWindow.addItem( R.id.actionbar_annot_pen_strikethrough, R.drawable.ico_pdf_strikethrough_popover, true, true );
		} else{
			popupWindow.addItem( R.id.actionbar_annot_pen_strikethrough, R.drawable.ico_pdf_strikethrough_popover, false, true );
		}
	}

	/**
	 * Same marking rule for shapes: penMode 22 marks the text box and 17 marks the rectangle.
	 */
	private void updateShapePopupItems()
	{	
		if( penMode == 22 ){
			popupWindow.addItem( R.id.actionbar_annot_textbox, R.drawable.ico_pdf_textbox_popover, true, true );
		} else {
			popupWindow.addItem( R.id.actionbar_annot_textbox, R.drawable.ico_pdf_textbox_popover, false, true );
		}
		
		if (penMode == 17)
		{
			popupWindow.addItem( R.id.actionbar_annot_shape_rect, R.drawable.ico_pdf_rectangle_popover, true, true );
		} else{
			popupWindow.addItem( R.id.actionbar_annot_shape_rect, R.drawable.ico_pdf_rectangle_popover, false, true );
		}
		
		if (penMode == 18)
		{
			popupWindow.addItem( R.id.actionbar_annot_shape_oval, R.drawable.ico_pdf_oval_popover, true, true );
		} else{
			popupWindow.addItem( R.id.actionbar_annot_shape_oval, R.drawable.ico_pdf_oval_popover, false, true );
		}
		
		if (penMode == 15)
		{
			popupWindow.addItem( R.id.actionbar_annot_shape_arrow, R.drawable.ico_pdf_arrow_popover, true, true );
		}else{
			popupWindow.addItem( R.id.actionbar_annot_shape_arrow, R.drawable.ico_pdf_arrow_popover, false, true );
		}
		
		if (penMode == 16)
		{
			popupWindow.addItem( R.id.actionbar_annot_shape_line, R.drawable.ico_pdf_line_popover, true, true );
		}else{
			popupWindow.addItem( R.id.actionbar_annot_shape_line, R.drawable.ico_pdf_line_popover, false, true );
		}
	}

	/**
	 * Reads popupWindow when it runs, not when it is posted.
	 */
	private Runnable popupShowRunnable = new Runnable()
	{
		@Override
		public final void run() {

			popupWindow.show();
		}
	};

	/**
	 * FreeLineSet is not cleared here; onTouchAction deselects it when the panel is closed by a
	 * touch.
	 */
	private void clearSelection()
	{
		stickyNoteButton.setSelected( false );
		textButton.setSelected( false );
		shapeButton.setSelected( false );
		freeLineButton.setSelected( false );
		lassoButton.setSelected( false );
		panningButton.setSelected( false );
		textboxButton.setSelected( false );
		rectangleButton.setSelected( false );
		circleButton.setSelected( false );
		arrowButton.setSelected( false );
		lineButton.setSelected( false );
	}

	private void showPenOptionsWithAnimation()
	{
		positionPenOptions();

		Animation animation = AnimationUtils.loadAnimation( activity, R.anim.custom_left_popup_show_anim_style );
		penOptionsView.setAnimation(animation);
	}

	/**
	 * Centers the panel under FreeLineSet and clamps it inside the bar's width. If it has not been
	 * laid out yet, its width comes from an unspecified measure. For example, button left 300,
	 * button width 100, panel 400 gives x = 150. With a 500-wide bar, 150 + 400 exceeds it, so x
	 * becomes 100.
	 */
	private void positionPenOptions()
	{
		int w = penOptionsView.getWidth();

		if (w == 0)
		{
			penOptionsView.measure( 0, 0 );
			w = penOptionsView.getMeasuredWidth();
		}

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)penOptionsView.getLayoutParams();

		int x = freeLineSetButton.getLeft() + (freeLineSetButton.getWidth() / 2) - w / 2;
		if (x < 0)
		{
			x = 0;
		}
		else if (x + w > actionBarRoot.getWidth())
		{
			x = actionBarRoot.getWidth() - w;
		}
		
		params.leftMargin = x;
		// The panel's top edge is placed at the bottom of the action bar root.
		params.topMargin = actionBarRoot.getBottom();
	}
	
	/**
	 * Always sets the fragment's action mode first; modes other than the two below do nothing
	 * more.
	 */
	private void handleAnnotAction( OfficeConstants.ActionMode2 mode )
	{
		documentFrame.setActionMode( mode );

		switch ( mode )
		{
		case PDF_FREE_LINE_ANNOT:
		{
			// Reads the panel directly rather than the cached fields, using the same thickness *
			// 12 / 50 size formula with a floor of 1.
			int penColor = penOptionsView.getColor();

			int size = penOptionsView.getThickness() * 12 / 50;
			size = (size > 0) ? size : 1;

			EvInterface.getInterface().ISetPenMode( 1, true );
			EvInterface.getInterface().ISetPenSize( size);
			EvInterface.getInterface().ISetPenColor( penColor );
			
			penOptionsView.setVisibility( View.GONE );
			// Leaving tracking off means later outside touches are not treated as drags inside the
			// panel.
			penOptionsView.setTrackingMode( false );
			
			break;
		}
		case PEN_OPTION:
		{
			penOptionsView.setVisibility( View.VISIBLE );
			break;
		}
		}
	}
	
	/**
	 * Returns false to let a touch through and true to consume it. A touch inside the panel
	 * passes. An outside touch with tracking off commits the free-line pen, closes the panel,
	 * detaches this listener and moves the highlight from FreeLineSet to FreeLine. While tracking,
	 * ACTION_UP ends tracking and passes through; any other action is consumed.
	 */
	@Override
	public final boolean onTouchAction(int action, int x, int y) {

		Rect rectPenOnToolbar = new Rect();
		penOptionsView.getGlobalVisibleRect(rectPenOnToolbar);

		// In finger action mode the hit test uses the panel's parent-relative bounds; otherwise it
		// uses its on-screen visible rectangle.
		Rect penoptionRect =  (FeatureFlags.isFingerActionMode())? new Rect(penOptionsView.getLeft()
				,penOptionsView.getTop()
				,penOptionsView.getRight()
				,penOptionsView.getBottom()
				): rectPenOnToolbar;
				
		if ( penoptionRect.contains( x, y) )
		{
			return false;
		}
		else if ( penOptionsView.getTrackingMode() == false )
		{
			handleAnnotAction( OfficeConstants.ActionMode2.PDF_FREE_LINE_ANNOT );
			documentFrame.touchListener = null;
			freeLineSetButton.setSelected( false );
			freeLineButton.setSelected( true );
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			penOptionsView.setTrackingMode( false );

			return false;
		}

		return true;
	}
	
	/**
	 * Closes the panel and detaches the touch listener but leaves button highlights and the pen
	 * mode unchanged.
	 */
	public final void hidePenOptions()
	{
		if( penOptionsView != null ) {
			penOptionsView.setVisibility( View.GONE );
			documentFrame.touchListener = null;
		}
	}
	
	@Override
	public final boolean onKeyEvent(View v, int keyCode, KeyEvent event) {

		return false;
	}
}
