/*
 * Drives the pen toolbar of a document editor. It wires the toolbar's radio buttons to click,
 * long-click and key handlers, and turns each tool choice into calls on the EvInterface drawing
 * engine and into action-mode changes on the document fragment and EvBaseView. The constructor
 * picks the phone or tablet button set, and showToolbar and hideToolbar open and close the
 * toolbar. onClick, selectEraser and selectEraseAll switch tools: a second tap on a selected pen,
 * highlighter or ruler opens the PenDrawOptionsView, and a second tap on the eraser opens an erase
 * pop-up. Pen type, thickness and color are snapshotted by savePenOptions and restored by
 * initPenOptions, and each pen color is also written to the PENMODE shared preferences;
 * initPenOptions must run before methods that read penDrawOptions unchecked, which showToolbar
 * does in its posted task.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.device.config.DeviceFeatures;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.slide.SlideActivity;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.ime.ImeInputProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.AnimResources;
import com.privenex.polarisoffice6.ResourceIds.Color2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.ResourceIds.StyleIds;
import com.privenex.util.DisplayUtils;
import com.privenex.util.ToastUtils;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * Serves as the click, long-click and touch listener for the tool buttons, as the key callback
 * behind keyListener, and as the fragment's TouchListener while the pen options view is open.
 */
public class PenToolbarController implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, KeyListenerFactory.KeyEventCallback, DocumentBaseFragment.TouchListener {
	// Objects
	protected Activity activity;
	/**
	 * Fragment whose action mode and touchListener field this controller drives; some paths cast
	 * it to SlideActivity or EvBaseViewerFragment.
	 */
	protected DocumentBaseFragment documentFrame;
	private EvBaseView docView;
	private ImeInputProc imeProc = null;
	/**
	 * Preference store named PENMODE, holding the last color of each pen kind under the keys
	 * pencle_type, highlighter_type and ruler_type.
	 */
	private SharedPreferences prefs;
	/**
	 * Options view for tool, color and thickness; it stays null until initPenOptions looks it up.
	 */
	private PenDrawOptionsView penDrawOptions;
	/**
	 * Erase pop-up; its dismiss listener sets this back to null, so a non-null value means a
	 * pop-up was built and not yet dismissed.
	 */
	private PopupWindow popupWindow;
	/**
	 * Buttons of the erase pop-up, kept so onKeyEvent can move focus between them and click the
	 * focused one.
	 */
	private Button popupEraseButton;
	private Button popupEraseAllButton;
	/**
	 * Created by the fragment's key event handler with this controller as callback, and set on
	 * every tool button so their keys reach onKeyEvent.
	 */
	private View.OnKeyListener keyListener = null;
	private ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
	/**
	 * Created in the constructor, so posted and delayed runnables run on the looper of the thread
	 * that built the controller.
	 */
	private Handler handler;
	/**
	 * -1 means nothing saved yet; otherwise the options view's type at the last savePenOptions, or
	 * 0 as forced by showToolbar. initPenOptions reads the color of type 0 from pencle_type, type
	 * 1 from highlighter_type and type 3 from ruler_type; any other type gets color -1.
	 */
	private int savedType = -1;
	/**
	 * Last thickness and color snapshot, -1 until savePenOptions runs; initPenOptions overwrites
	 * savedColor with the stored preference color.
	 */
	private int savedThickness = -1;
	private int savedColor = -1;
	
	// Views
	private HorizontalScrollView toolbarScroll;	
	private RadioGroup toolbarGroup;
	private RadioGroup tabletToolbarGroup;
	/**
	 * Selected while the toolbar is shown and unselected by hideToolbar.
	 */
	private ImageButton drawButton; // Lets you share the draw button state!
	protected RadioButton penButton;
	protected RadioButton eraseButton;
	protected RadioButton eraseAllButton;
	protected RadioButton lassoButton;
	protected RadioButton freeDrawPanningButton;
	
	/**
	 * Left null by the phone branch of the constructor; setToolbarEnabled, resizeButtons,
	 * positionPopup and clearToolSelection touch it and rulerButton only under a
	 * DisplayUtils.isTablet check.
	 */
	protected RadioButton highlighterButton; // Tablet only.
	protected RadioButton rulerButton; // Tablet only.
	
	// Variables
	private RelativeLayout editRoot;
	/**
	 * Document type code read once from the fragment's doc info; applyPenMode compares it with 5.
	 */
	private int docType;
	
	/**
	 * Constructor.
	 * @param frame
	 */	
	public PenToolbarController(DocumentBaseFragment frame)
	{	
		// Set references		
		this.documentFrame = frame;
		// The fragment must already be attached, because the activity and every view looked up
		// here come from it.
		this.activity = frame.getActivity();
		this.docType = this.documentFrame.getDocInfo().docType;
		// Style family used for the options view and the erase pop-up background.
		this.styleType = ControlStyles.docTypeFromCode(this.docType);
		// Find views	
		this.docView = (EvBaseView) this.activity.findViewById(Id.EvBaseView);
		this.handler = new Handler();		
		this.imeProc = docView.getIMEProc();
		this.keyListener = this.documentFrame.keyEventHandler.createKeyListener(this);
		
		// All toolbar views live under the main action bar layout; the draw button and the tool
		// buttons come from its edit root.
		LinearLayout layout  = (LinearLayout)this.activity.findViewById(Id.main_actionbar_layout);
		// Views
		editRoot = (RelativeLayout)layout.findViewById(Id.actionbar_edit_root);
		drawButton = (ImageButton) editRoot.findViewById(Id.actionbar_draw2);
		toolbarScroll = (HorizontalScrollView) layout.findViewById(Id.toolbar);
		toolbarGroup = (RadioGroup) layout.findViewById(Id.toolbar_group);
		tabletToolbarGroup = (RadioGroup) layout.findViewById(Id.tablet_toolbar_group);
		
		// The toolbar starts hidden and only showToolbar makes it visible.
		toolbarScroll.setVisibility(View.GONE);
		// On phones each button lookup and listener setup is null-checked, and the tablet group is
		// hidden at the end.
		if(DisplayUtils.isPhone(this.activity))
		{
			// Find buttons.
			if( null != editRoot ) {
				penButton = (RadioButton) editRoot.findViewById(Id.toolbar_pen);
				eraseButton = (RadioButton) editRoot.findViewById(Id.toolbar_erase);
				eraseAllButton = (RadioButton) editRoot.findViewById(Id.toolbar_eraseall);
				lassoButton = (RadioButton) editRoot.findViewById(Id.actionbar_lasso);
				freeDrawPanningButton = (RadioButton) editRoot.findViewById(Id.edit_toolbar_freedraw_Panning);
			}
			
			// Set listeners.
			if( null != penButton ) {
				// A long click shows a tooltip, key events go to onKeyEvent and a click selects
				// the tool; the same four settings are repeated for each button.
				penButton.setLongClickable(true);
				penButton.setOnLongClickListener(this);
				penButton.setOnKeyListener(this.keyListener);			
				penButton.setOnClickListener(this);				
			}
			if( null != eraseButton ) {
				eraseButton.setLongClickable(true);
				eraseButton.setOnLongClickListener(this);
				eraseButton.setOnKeyListener(this.keyListener);
				eraseButton.setOnClickListener(this);
				
			}
			if( null != eraseAllButton ) {
				eraseAllButton.setLongClickable(true);
				eraseAllButton.setOnLongClickListener(this);
				eraseAllButton.setOnKeyListener(this.keyListener);		
				eraseAllButton.setOnClickListener(this);
				
			}
			if( null != lassoButton ) {
				lassoButton.setLongClickable(true);
				lassoButton.setOnLongClickListener(this);
				lassoButton.setOnKeyListener(this.keyListener);
				lassoButton.setOnClickListener(this);
			}
			if( null != freeDrawPanningButton ) {
				freeDrawPanningButton.setLongClickable(true);
				freeDrawPanningButton.setOnLongClickListener(this);
				freeDrawPanningButton.setOnKeyListener(this.keyListener);
				freeDrawPanningButton.setOnClickListener(this);
			}
			
			tabletToolbarGroup.setVisibility(View.GONE);
		}
		else 
		{
			// Find buttons.
			this.penButton = (RadioButton) editRoot.findViewById(Id.tablet_toolbar_pen);
			// The tablet branch looks up all seven buttons without null checks, so the tablet
			// layout must contain each of them; the phone group is hidden at the end.
			this.penButton.setLongClickable(true);
			this.penButton.setOnLongClickListener(this);
			this.penButton.setOnKeyListener(this.keyListener);
			this.penButton.setOnClickListener(this);
			
			this.highlighterButton = (RadioButton) editRoot.findViewById(Id.tablet_toolbar_highlighter);
			this.highlighterButton.setLongClickable(true);
			this.highlighterButton.setOnLongClickListener(this);
			this.highlighterButton.setOnKeyListener(this.keyListener);
			this.highlighterButton.setOnClickListener(this);
			
			this.rulerButton = (RadioButton) editRoot.findViewById(Id.tablet_toolbar_ruler);
			this.rulerButton.setLongClickable(true);
			this.rulerButton.setOnLongClickListener(this);
			this.rulerButton.setOnKeyListener(this.keyListener);
			this.rulerButton.setOnClickListener(this);
			
			this.eraseButton = (RadioButton) editRoot.findViewById(Id.tablet_toolbar_erase);
			this.eraseButton.setLongClickable(true);
			this.eraseButton.setOnLongClickListener(this);
			this.eraseButton.setOnKeyListener(this.keyListener);
			this.eraseButton.setOnClickListener(this);
			
			
			
			this.lassoButton = (RadioButton) editRoot.findViewById(Id.tablet_actionbar_lasso);	
			this.lassoButton.setLongClickable(true);
			this.lassoButton.setOnLongClickListener(this);
			this.lassoButton.setOnKeyListener(this.keyListener);
			this.lassoButton.setOnClickListener(this);
			
			this.freeDrawPanningButton = (RadioButton) editRoot.findViewById(Id.tablet_edit_toolbar_freedraw_Panning);	
			this.freeDrawPanningButton.setLongClickable(true);
			this.freeDrawPanningButton.setOnLongClickListener(this);
			this.freeDrawPanningButton.setOnKeyListener(this.keyListener);
			this.freeDrawPanningButton.setOnClickListener(this);
			
			this.eraseAllButton = (RadioButton) editRoot.findViewById(Id.tablet_toolbar_erase_all);
			this.eraseAllButton.setLongClickable(true);
			this.eraseAllButton.setOnLongClickListener(this);
			this.eraseAllButton.setOnKeyListener(this.keyListener);
			this.eraseAllButton.setOnClickListener(this);
			
			toolbarGroup.setVisibility(View.GONE);
		}
		
		
		// For document type 6 the pen, eraser and lasso tools are hidden, plus the highlighter and
		// ruler on tablets, leaving erase-all and panning.
		if (this.documentFrame.getDocInfo().docType == 6)
		{
			this.penButton.setVisibility(View.GONE);
			this.eraseButton.setVisibility(View.GONE);
			this.lassoButton.setVisibility(View.GONE);
			if (DisplayUtils.isTablet(this.activity))
			{
				this.highlighterButton.setVisibility(View.GONE);
				this.rulerButton.setVisibility(View.GONE);
			}
		}
		// Initialize PREF.
		this.prefs = this.activity.getSharedPreferences("PENMODE", 0);
	}
    public void cleanup() {
        // nothing to clean up
    }
	
	/**
	 * Key callback for all tool buttons: true consumes the key, and false lets normal handling
	 * continue.
	 */
	@Override
	public final boolean onKeyEvent(View v, int keyCode, KeyEvent event)
	{
		// For document type 3 the slide activity is told about every key event, key-up included,
		// before any filtering.
		if(documentFrame.getDocInfo().docType == 3)
		{
			((SlideActivity)documentFrame).onPenToolbarKey();
		}
		// Only key-down events are handled; anything else returns false so the platform processes
		// it.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
		// Back and Escape first close an open erase pop-up and are consumed; only with no pop-up
		// showing do they reach the switch below.
		if (keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_ESCAPE)
		{
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return true;
			}
		}
		
		switch (keyCode)
		{	
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return false;
		// In the pop-up, Up moves focus from erase-all to erase and is swallowed when erase, the
		// top item, already has focus.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (popupWindow != null && popupWindow.isShowing()) {
				if (popupEraseAllButton != null && popupEraseAllButton.isFocused())
				{
					popupEraseButton.requestFocus();	
					return true;
				}
				if (popupEraseButton != null && popupEraseButton.isFocused())
				{
					return true;
				}
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		{
			// Down with the pop-up open moves focus to erase-all unless it already has it, and is
			// consumed.
			if (null != popupWindow && popupWindow.isShowing()) {
				if (popupEraseButton != null && popupEraseButton.isFocused())
				{
					popupEraseAllButton.requestFocus();	
				}
				else if (popupEraseAllButton == null || !popupEraseAllButton.isFocused())
				{
					popupEraseAllButton.requestFocus();	
				}
				return true;
			}
			// With no pop-up but the options view open, Down moves focus into the view's pencil
			// control.
			if (null != penDrawOptions && penDrawOptions.getVisibility() == View.VISIBLE)
			{			
				penDrawOptions.setFocusable(true);
				penDrawOptions.requestPencilFocus();		
				return true;
			}
			// Outside both, Down is consumed unless panning is selected, so its default handling
			// runs only while panning.
			return !freeDrawPanningButton.isSelected();
		}
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:	
			return false;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Activate the focused item of the erase popup.
			if (null != popupWindow && popupWindow.isShowing()) {
				if (popupEraseButton != null && popupEraseButton.isFocused())
				{
					popupEraseButton.performClick();	
					return true;
				}
				if (popupEraseAllButton != null && popupEraseAllButton.isFocused())
				{
					popupEraseAllButton.performClick();	
					return true;
				}
	        }
			
			// With no focused pop-up item, Enter closes the options view and stops routing
			// fragment touches here; penDrawOptions is read unchecked, so initPenOptions must have
			// run.
			if (penDrawOptions.getVisibility() == View.VISIBLE) 
			{
				penDrawOptions.setVisibility(View.GONE);
				this.documentFrame.touchListener = null;			
			} 
			
			if (null != popupWindow && popupWindow.isShowing())
			{
				popupWindow.dismiss();
	        }
			// Returns false so the platform still processes the Enter key.
			return false;
		// Back reaches this case only when no pop-up is showing; Back, Tab and F2 take focus off
		// the toolbar groups and hand it to the document view without consuming the key.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_TAB:
		case KeyEvent.KEYCODE_F2:
			if (null != this.toolbarScroll && this.toolbarScroll.getVisibility() == View.VISIBLE) 
			{
				this.toolbarGroup.clearFocus();
				this.tabletToolbarGroup.clearFocus();	
			}
			
			((EvBaseViewerFragment)documentFrame).requestViewFocus();
			return false;
		// Escape does the same but consumes the key.
		case KeyEvent.KEYCODE_ESCAPE:
			if (null != this.toolbarScroll && this.toolbarScroll.getVisibility() == View.VISIBLE) 
			{
				this.toolbarGroup.clearFocus();
				this.tabletToolbarGroup.clearFocus();	
			}
			
			((EvBaseViewerFragment)documentFrame).requestViewFocus();
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * LongClick callback.
	 */
	@Override
	public boolean onLongClick(View v) {		
		this.activity.findViewById(Id.main_actionbar_layout);
		
		// Show tooltip.
		int vId = v.getId();
		// Each tool id, phone or tablet, maps to a tooltip anchored at the matching button field;
		// other ids return false so the long click is not consumed.
		if (vId == Id.toolbar_pen || vId == Id.tablet_toolbar_pen) {
			ToastUtils.showToolTip(this.activity, this.penButton, StringIds.cm_action_bar_pen);
		} else if (vId == Id.toolbar_erase || vId == Id.tablet_toolbar_erase) {
			ToastUtils.showToolTip(this.activity, this.eraseButton, StringIds.cm_action_bar_pendraw_erase);
		} else if (vId == Id.actionbar_lasso || vId == Id.tablet_actionbar_lasso) {
			ToastUtils.showToolTip(this.activity, this.lassoButton, StringIds.cm_action_bar_pendraw_lasso);
		} else if (vId == Id.edit_toolbar_freedraw_Panning || vId == Id.tablet_edit_toolbar_freedraw_Panning) {
			ToastUtils.showToolTip(this.activity, this.freeDrawPanningButton, StringIds.cm_action_bar_freedraw_panning);
		} else if (vId == Id.view_toolbar_eraseall || vId == Id.tablet_toolbar_erase_all) {
			ToastUtils.showToolTip(this.activity, this.eraseAllButton, StringIds.cm_action_bar_pendraw_eraseall);		
		} else if (vId == Id.tablet_toolbar_highlighter) {
			ToastUtils.showToolTip(this.activity, this.highlighterButton, StringIds.dm_highlight);		
		} else if (vId == Id.tablet_toolbar_ruler) {
			ToastUtils.showToolTip(this.activity, this.rulerButton, StringIds.dm_ruller);		
		} else 
			return false;

		return true;
	}

	/**
	 * Shows the pen toolbar.
	 */
	public final void showToolbar() {
		// Menu command 132 goes to the fragment at once, while the toolbar work below is posted to
		// the handler and runs after the current message finishes.
		this.documentFrame.onMenuCommand(132);
		this.handler.post(new Runnable() { public final void run() {

			// The engine's pen drawing frame is turned on only if it is not already shown.
			if (!EvInterface.getInterface().IsPenDrawFrameShow()) {
				EvInterface.getInterface().ISetInfraPenShow(true);
			}

			// Resize buttons.
			resizeButtons(PenToolbarController.this.activity.getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

			// Show toolbar. 
			toolbarScroll.setVisibility(View.VISIBLE);		
			// Tools become clickable again after hideToolbar disabled them.
			setToolbarEnabled(true);
			
			// Dim draw button (share selected state).
			drawButton.setSelected(true);
			// Update tool selection state.
			clearToolSelection();
			// The pen is the tool selected when the toolbar opens.
			penButton.setSelected(true);
			// The first initPenOptions looks up the options view so the snapshot below has a view
			// to read; on the very first open it also applies thickness 5 and the stored pencil
			// color.
			initPenOptions();
			int id = penButton.getId();
			if (id == Id.toolbar_pen || id == Id.tablet_toolbar_pen) {
				// In the pen branch the options are snapshotted and drawing stops, savedType is
				// forced to 0 and initPenOptions runs again, so the pencil opens with its stored
				// color and the snapshot thickness, with drawing re-enabled.
				savePenOptions();
				savedType = 0;
				initPenOptions();
				// Tablet pens go through applyPenMode, which uses the pencil thickness; phone pens
				// go through setPenMode, which maps the options view's type to an engine mode.
				if (id == Id.tablet_toolbar_pen) {
					applyPenMode(ActionMode2.PEN_DRAW);
				} else {
					setPenMode(ActionMode2.PEN_DRAW);
				}				
			} else if (id == Id.tablet_toolbar_highlighter) {
				savedType = 1;
				initPenOptions();
				applyPenMode(ActionMode2.PEN_HIGHLIGHT);
			} else if (id == Id.tablet_toolbar_ruler) {
				savedType = 3;
				initPenOptions();
				applyPenMode(ActionMode2.PEN_RULER);
			} else if (id == Id.toolbar_erase || id == Id.tablet_toolbar_erase) {
				savePenOptions();
				setPenMode(ActionMode2.PEN_EREASE);
			} else if (id == Id.actionbar_lasso || id == Id.tablet_actionbar_lasso) {
				savePenOptions();
				documentFrame.setActionMode(ActionMode2.EDIT_LASSO);
				EvInterface.getInterface().ISetPenMode(9, true);
				EvInterface.getInterface().ISetInfraPenDrawMode(1);
				docView.setActionModeDeprecated(ActionMode2.EDIT_LASSO);
			} else if (id == Id.edit_toolbar_freedraw_Panning || id == Id.tablet_edit_toolbar_freedraw_Panning) {
				savePenOptions();
				documentFrame.setActionMode(ActionMode2.EDIT_PANNING );
				docView.setActionModeDeprecated(ActionMode2.EDIT_PANNING);
			}
		}
		});
	}

	/**
	 * Hides the pen toolbar.
	 * @return	{@code True} if the pen toolbar was hidden, {@code False} otherwise.
	 */
	public final boolean hideToolbar() {	
		// Menu command 292 and unselecting the draw button happen even when the toolbar is already
		// hidden and false is returned.
		this.documentFrame.onMenuCommand(292);
		// Undim draw button (share selected state).
		this.drawButton.setSelected(false);
		if (this.toolbarScroll.getVisibility() != View.VISIBLE) {
			return false;
		}
		// Layers close one per call: open pen options return to drawing, an open erase pop-up is
		// dismissed, and only a later call closes the toolbar itself; each of these returns true.
		if (this.documentFrame.getActionMode() == ActionMode2.PEN_OPTION) {
			setPenMode(ActionMode2.PEN_DRAW);
			return true;
		} else if (null != this.popupWindow) {
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
				return true;
			}
		}
		
		// Unless a shape is being drawn, drawing mode is reset to normal. A slide document in
		// portrait with screenModeChanged set first clears the flag and sets screen mode 292 only
		// when full screen with the side panel hidden, otherwise 293.
		if (this.documentFrame.getActionMode() != ActionMode2.EDIT_DRAW_SHAPE ) {
			if (this.documentFrame instanceof SlideActivity) {
				SlideActivity activity = (SlideActivity)this.documentFrame;
				if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if(activity.screenModeChanged)
					{
						activity.screenModeChanged = false;
						activity.sdkInterface.ISetScreenMode(activity.sidePanel.getVisibility() == View.VISIBLE ? 293 : (activity.fullScreen ? 292 : 293));
					}
				}
			} 
			this.resetDrawMode();		
		}

		// Disable toolbar.
		setToolbarEnabled(false);

		// Disable tools.
		savePenOptions();

		// Hide toolbar.
		this.handler.postDelayed(new Runnable() { public final void run() {
			// Runs 200 ms later, after the buttons were disabled and pen options saved; the
			// selection is cleared only then.
			toolbarScroll.setVisibility(View.GONE);
			clearToolSelection();
		}}
		, 200);

		return true;
	}

	/**
	 * Enables/disables the toolbar.
	 * @param enable	Enable/disable.
	 */
	public final void setToolbarEnabled(boolean enable) {
		// The five shared buttons are used here without null checks, so the phone layout must
		// provide each of them.
		this.penButton.setEnabled(enable);
		this.eraseButton.setEnabled(enable);
		this.eraseAllButton.setEnabled(enable);
		this.lassoButton.setEnabled(enable);
		this.freeDrawPanningButton.setEnabled(enable);

		if(DisplayUtils.isTablet(this.activity)) {
			this.highlighterButton.setEnabled(enable);
			this.rulerButton.setEnabled(enable);
		}
	}
	
	/**
	 * Tells us if the scroll is visible.
	 * @return {@code True} if the scroll is visible, {@code False} otherwise.
	 */
	public final boolean isToolbarShowing() {
		// Reads the scroll view alone, so for 200 ms after hideToolbar, until the delayed hide
		// runs, the toolbar still reports as showing.
		return this.toolbarScroll.getVisibility() == View.VISIBLE;
	}
	
	
	/**
	 * Sets the bar to 43 dp high, each tool button to 65 dp wide in landscape or 53.33 dp in
	 * portrait, and a 5 dp top padding. Layout params are changed in place, so the sizes apply on
	 * the next layout, such as the one caused by showing the toolbar.
	 */
	public final void resizeButtons(boolean bLandscape) {
		// Resize scrollbar
		int height = DisplayUtils.dipToPixel(this.activity, 43);
		toolbarScroll.getLayoutParams().height = height;
		
		// Resize buttons
		int width = 0;
		if( bLandscape ) {				
			// Landscape.
			width = DisplayUtils.dipToPixel(this.activity, 65f);
		} else {
			// Portrait.
			width = DisplayUtils.dipToPixel(this.activity, 53.33f);
		}
		this.penButton.getLayoutParams().width = width;
		this.eraseButton.getLayoutParams().width = width;
		this.eraseAllButton.getLayoutParams().width = width;	
		this.lassoButton.getLayoutParams().width = width;
		this.freeDrawPanningButton.getLayoutParams().width = width;
		
		if(DisplayUtils.isTablet(this.activity)) {
			this.highlighterButton.getLayoutParams().width = width;
			this.rulerButton.getLayoutParams().width = width;
		}
		
		// Reposition buttons.
		int paddingTop = DisplayUtils.dipToPixel(this.activity, 5);
		this.penButton.setPadding(0, paddingTop, 0, 0);
		this.eraseButton.setPadding(0, paddingTop, 0, 0);
		this.eraseAllButton.setPadding(0, paddingTop, 0, 0);
		this.lassoButton.setPadding(0, paddingTop, 0, 0);
		this.freeDrawPanningButton.setPadding(0, paddingTop, 0, 0);
		
		if(DisplayUtils.isTablet(this.activity)) {
			this.highlighterButton.setPadding(0, paddingTop, 0, 0);
			this.rulerButton.setPadding(0, paddingTop, 0, 0);
		}
	}

	//-------------------------------------------------------------------------------
	// ERASE MODE
	//-------------------------------------------------------------------------------
	
	/**
	 * Invokes erase functionality.
	 */
	private void selectEraser() {
		// A tap on an already selected eraser toggles the erase pop-up, opening it or closing it
		// if open; erase mode is applied and the eraser selected either way.
		if (this.eraseButton.isSelected()) {
			showErasePopup();
		}
    	this.setPenMode(ActionMode2.PEN_EREASE);
    	this.clearToolSelection();
    	this.eraseButton.setSelected(true);
	}

	/**
	 * Invokes erase all functionality.
	 */
	private void selectEraseAll() {
		// All ink is cleared in the engine first, then erase mode is set with the eraser selected;
		// the delayed task re-selects the eraser after 200 ms if it was selected when erase-all
		// was pressed.
		EvInterface.getInterface().IInfraPenAllErase(true);
		// Re-select the eraser shortly if it was selected.
		final View selectedButton = this.eraseButton.isSelected() ? this.eraseButton : null;
		this.handler.postDelayed(new Runnable() { public final void run() {
			if (selectedButton != null) {
				selectedButton.setSelected(true);
			}
		}}
		, 200);
	
		// Set erase mode.
    	this.setPenMode(ActionMode2.PEN_EREASE);
    	this.clearToolSelection();
    	this.eraseButton.setSelected(true);
	}

	//-------------------------------------------------------------------------------
	// POPUP VIEW
	//-------------------------------------------------------------------------------
	
	/**
	 * Resets the draw mode.
	 */
	private void resetDrawMode() {
		// Fragment, engine draw mode and EvBaseView all return to normal; used when closing the
		// toolbar and before a first tap on the tablet pen.
		this.documentFrame.setActionMode(ActionMode2.NORMAL);
		EvInterface.getInterface().ISetInfraPenDrawMode(0); // Stop pen drawing.
		this.docView.setActionModeDeprecated(ActionMode2.NORMAL);
	}
	
	/**
	 * Positions the options pop-up relative to the selected pen button.
	 */
	private void positionPopup() {
		// Position below pen button.
		int w = this.penDrawOptions.getWidth();
		// Width is 0 before the view's first layout, so it is measured unconstrained to get a
		// usable width.
		if (w == 0) {
			this.penDrawOptions.measure(0, 0);
			w = this.penDrawOptions.getMeasuredWidth();
		}
		// The options view's layout params must be FrameLayout params for this cast.
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) this.penDrawOptions.getLayoutParams();
		// Anchors on the pen button unless, on a tablet, the highlighter or ruler is selected.
		RadioButton radio = this.penButton;
		int value = 0;
		if(DisplayUtils.isTablet(this.activity)) {
			if (this.highlighterButton.isSelected()) {
				radio = this.highlighterButton;
			} else if (this.rulerButton.isSelected()) {
				radio = this.rulerButton;
			}
			// Centers the view under the anchor and clamps at the left edge: group left 0, button
			// left 100, button width 80 and view width 300 give 100 + 40 - 150 = -10, so the
			// margin becomes 0.
			value = this.tabletToolbarGroup.getLeft()+radio.getLeft() + radio.getWidth() / 2 - w / 2;
		}else
			value = this.toolbarGroup.getLeft()+radio.getLeft() + radio.getWidth() / 2 - w / 2;
		
		layout.leftMargin = value >= 0 ? value : 0;
		// The top edge sits at the bottom of the action bar edit root, and the show animation is
		// attached to the view.
		layout.topMargin = this.editRoot.getBottom();
		Animation animation = AnimationUtils.loadAnimation(this.activity, (AnimResources.custom_left_popup_show_anim_style));
		this.penDrawOptions.setAnimation(animation);
	}
	
	/**
	 * Initializes pen options.
	 */
	private void initPenOptions() {
		// Get objects.
    	this.penDrawOptions = (PenDrawOptionsView)this.activity.findViewById(Id.freedraw_pendraw_option);
    	// The view is looked up again on each call and given the fragment and style before any pen
    	// mode is set on it.
    	this.penDrawOptions.setFragment(this.documentFrame);
    	this.penDrawOptions.setStyleType(this.styleType);
		
		// Set default color using shared preferences - device remembers the color you last used.
		if (this.savedType == -1) {
			int type, color;
			type = 0;
			color = this.prefs.getInt("pencle_type", this.activity.getResources().getColor(Color2.marker_color08));
			this.penDrawOptions.setPenModeWithColor(type, 5, color);
		} else {
			// Restore last state.
			switch (this.savedType) {
			case 0:
				this.savedColor = this.prefs.getInt("pencle_type", this.activity.getResources().getColor(Color2.marker_color08));
				break;
			case 1:
				this.savedColor = this.prefs.getInt("highlighter_type", this.activity.getResources().getColor(Color2.marker_color09));
				break;
			case 3:
				this.savedColor = this.prefs.getInt("ruler_type", this.activity.getResources().getColor(Color2.marker_color08));
				break;
			default:
				this.savedColor = -1;
				break;
			}
			this.penDrawOptions.setPenModeWithColor(this.savedType, this.savedThickness, this.savedColor);
		}
		// Allow pen drawing.
		EvInterface.getInterface().ISetInfraPenDrawMode(1);
	}
	
	/**
	 * Saves the pen options.
	 */
	private void savePenOptions() {
		// Save current options.		
		this.savedType = this.penDrawOptions.getType();
		// Requires initPenOptions to have run, since penDrawOptions is read unchecked. After the
		// snapshot, setPenMode(NORMAL) sets engine pen mode 0 and drawing stops, so callers also
		// use this to switch the current tool off.
		this.savedThickness = this.penDrawOptions.getThickness();
		this.savedColor = this.penDrawOptions.getColor();
		// Set mode to normal.
		this.setPenMode(ActionMode2.NORMAL);
		// Hide options.
		this.penDrawOptions.setVisibility(View.GONE);
		// Stop pen drawing.
		EvInterface.getInterface().ISetInfraPenDrawMode(0);
	}

	/**
	 * Sets the pen mode.
	 * @param mode	Pen mode.
	 */
	private void setPenMode(ActionMode2 mode) {
		// Update action mode.
    	this.documentFrame.setActionMode(mode);
        // The fragment's action mode is set first, also for modes that make no engine call.
        switch (mode) {
        case NORMAL:
            EvInterface.getInterface().ISetPenMode(0, true);
            break;
        // The engine mode comes from the options view's type, not from the mode argument: type 0
        // gives 2, 1 gives 5, 2 gives 1 and 3 gives 8, so PEN_HIGHLIGHT with a type 0 view still
        // sets mode 2. Types 0, 1 and 3 also store the color under their preference key.
        case PEN_DRAW:
        case PEN_HIGHLIGHT:
        case PEN_RULER:
        {
        	// Get values from popup view.
        	int penDrawModeType = 0;
        	int penDrawModeColor = this.penDrawOptions.getColor();
        	SharedPreferences.Editor edit = this.prefs.edit();
        	
        	// Get draw mode set for the selected tool.
			switch (this.penDrawOptions.getType())
			{
				case 0:
				{
					penDrawModeType = 2;
		            edit.putInt("pencle_type", penDrawModeColor);
		            edit.apply();
					EvInterface.getInterface().ISetPenMode(penDrawModeType, true);
					break;
				}
				case 1:
				{
					penDrawModeType = 5;
		            edit.putInt("highlighter_type", penDrawModeColor);
		            edit.apply();
		            EvInterface.getInterface().ISetPenMode(penDrawModeType, true);
					break;
				}
				case 2:
					EvInterface.getInterface().ISetPenMode(1, true);
					break;
				case 3:
				{
					penDrawModeType = 8;
		            edit.putInt("ruler_type", penDrawModeColor);
		            edit.apply();
		            EvInterface.getInterface().ISetPenMode(penDrawModeType, true);
					break;
				}
				default:
					break;
			}
			// Update tool settings.
        	int penThickness = this.penDrawOptions.getThickness() * 72 / 10;
			EvInterface.getInterface().ISetPenSize(penThickness);
			EvInterface.getInterface().ISetPenColor(penDrawModeColor);
			EvInterface.getInterface().ISetPenTransparency(this.penDrawOptions.getTransparency());
	                   
        	// Hide pop-up.
        	this.penDrawOptions.setVisibility(View.GONE);
        	this.penDrawOptions.setTrackingMode(false);
        	break;
        }
        // PEN_OPTION only shows the options view; the engine keeps its current pen mode.
        case PEN_OPTION:
        	this.penDrawOptions.setVisibility(View.VISIBLE);
        	break;
        // Erase and lasso use engine modes 10 and 9, and lasso also re-enables pen drawing.
        case PEN_EREASE:
            EvInterface.getInterface().ISetPenMode(10, true);
        	break;
        case PEN_LASSO:
            EvInterface.getInterface().ISetPenMode(9, true);
            EvInterface.getInterface().ISetInfraPenDrawMode(1);
            break;
        default:
        	break;
        }
	}
	
	/**
	 * Applies the Pen Mode to the document.
	 * @param mode
	 */
	private void applyPenMode(ActionMode2 mode) {
		// Tablet counterpart of setPenMode: here the mode argument, not the options view's type,
		// picks the engine mode and which thickness is sent.
		this.documentFrame.setActionMode(mode);
		switch(mode) {
			case NORMAL:
				EvInterface.getInterface().ISetPenMode(0, true);
				break;
			case PEN_DRAW:
			case PEN_HIGHLIGHT:
			case PEN_RULER:
		    {
		    	// Get values from popup view.
		    	int penDrawModeColor = this.penDrawOptions.getColor(); 
		    	SharedPreferences.Editor edit = this.prefs.edit();	    	
		    	// Starts with the pencil thickness; the highlighter and ruler replace it with
		    	// their own, each scaled by 72/10, so a highlighter thickness of 4 gives 28.
		    	int penThickness = this.penDrawOptions.getPencleThickness() * 72 / 10;
		    	
		    	// Get draw mode set for the selected tool.
		    	switch(mode) {
		    		case PEN_DRAW:
			            edit.putInt("pencle_type", penDrawModeColor);
			            edit.apply();
				    	// Only the pen case stops routing fragment touches to this controller.
				    	this.documentFrame.touchListener = null;
		    			EvInterface.getInterface().ISetPenMode(2, true);
		    			break;
		    		case PEN_HIGHLIGHT:
			            edit.putInt("highlighter_type", penDrawModeColor);
			            edit.apply();
		    			EvInterface.getInterface().ISetPenMode(5, true);
		    			penThickness = this.penDrawOptions.getHighlighterThickness() * 72 / 10;
		    			break;
		    		case PEN_RULER:
			            edit.putInt("ruler_type", penDrawModeColor);
			            edit.apply();
		    			EvInterface.getInterface().ISetPenMode(8, true);
		    			penThickness = this.penDrawOptions.getRulerThickness() * 72 / 10;
		    			break;
		    		default:
		    			break;
		    	}
		    	// Update pens settings.				
				EvInterface.getInterface().ISetPenSize(penThickness);
				EvInterface.getInterface().ISetPenColor(penDrawModeColor);
				EvInterface.getInterface().ISetPenTransparency(this.penDrawOptions.getTransparency());
				
				// Hide pop-up.
				this.penDrawOptions.setVisibility(View.GONE);
	        	this.penDrawOptions.setTrackingMode(false);
		    	break;
		    }
			// Document type 5 keeps the tool and color controls while other types hide them before
			// the view is shown; the engine mode is left unchanged.
			case PEN_OPTION:
	        	// Hide change options (tool/color).
				if(this.docType != 5)
				{
		        	this.penDrawOptions.hideChangeOptions();
				}
	        	this.penDrawOptions.setVisibility(View.VISIBLE);
	        	break;
			case PEN_EREASE:
	            EvInterface.getInterface().ISetPenMode(10, true);
	        	break;
	        case PEN_LASSO:
	            EvInterface.getInterface().ISetPenMode(9, true);
	            EvInterface.getInterface().ISetInfraPenDrawMode(1);
	            break;
                
            default:
                break;
		}
	}
	
	/**
	 * Fragment TouchListener callback; onClick installs this controller as
	 * documentFrame.touchListener when it opens the options view, and the closing paths set it
	 * back to null.
	 */
	@Override
	public final boolean onTouchAction(int action, int ex, int ey) {
		Rect rect1;
		Rect rect2;
		// Nothing to do while the options view is hidden.
		if (this.penDrawOptions.getVisibility() != View.VISIBLE)
			return false;
		rect1 = new Rect();
		this.penDrawOptions.getGlobalVisibleRect(rect1);
		
		// Depending on the device feature, the view's local bounds are used instead of its
		// on-screen rectangle, so ex and ey must be in the same space as the chosen rectangle.
		if(DeviceFeatures.useLocalViewBounds()) {
			rect2 = new Rect(this.penDrawOptions.getLeft(), this.penDrawOptions.getTop(), this.penDrawOptions.getRight(), this.penDrawOptions.getBottom());
		} else {
			rect2 = rect1;
		}	
		
		boolean contained = rect2.contains(ex, ey);
		
		// Outside the view with tracking off, PEN_DRAW is applied, which hides the view and
		// commits its settings, and the touch hook is dropped. With tracking on, the up event only
		// ends tracking and returns false, and other outside events return true.
		if (contained==false) {
			
		   if (penDrawOptions.getTrackingMode() == false)
		   {
			   setPenMode(ActionMode2.PEN_DRAW);
			   this.documentFrame.touchListener = null;
		   }
		   else if (action == MotionEvent.ACTION_UP)
		   {
			   penDrawOptions.setTrackingMode(false);
			   return false;
		   }
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * Clears tool selection (buttons).
	 */
	private void clearToolSelection() {
		// Unselects each tool button present; callers then select the tool just chosen, so one
		// stays selected.
		this.penButton.setSelected(false);
		this.eraseButton.setSelected(false);
		this.lassoButton.setSelected(false);
		this.freeDrawPanningButton.setSelected(false);
		this.eraseAllButton.setSelected(false);
		
		if(DisplayUtils.isTablet(this.activity)) {
			this.highlighterButton.setSelected(false);
			this.rulerButton.setSelected(false);
		}
	}

	/**
	 * Touch listener.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Get view id.
		int id = view.getId();

		// Show the erase popup when the erase button is released.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Checks both the phone and tablet erase ids; showErasePopup toggles, so a release
			// while the pop-up is open closes it.
			if (id == Id.toolbar_erase || id == Id.tablet_toolbar_erase) {
				showErasePopup();
			}
		}
		
		// Do not consume event.
		return false;
	}
	
	/**
	 * Click listener.
	 */
	@Override
	public void onClick(View v) {
		// Each tool reads isSelected before clearToolSelection runs, so a second tap on the
		// already selected tool opens its options instead of just selecting it.
		int id = v.getId();
		// Check for 2nd tap (we do this so we can open tool options).
		if (id == Id.toolbar_pen || id == Id.tablet_toolbar_pen) {
			// Hide any erase user tools.
			if (id == Id.tablet_toolbar_pen) {
				// Erase mode is applied first, through applyPenMode for the tablet pen and
				// setPenMode for the phone pen.
				applyPenMode(ActionMode2.PEN_EREASE);
			}else
				setPenMode(ActionMode2.PEN_EREASE);
			// Tablet second tap: position the view, commit pen settings with PEN_DRAW, then show
			// the options with PEN_OPTION and hook fragment touches. First tap: reset draw mode,
			// set the view's initial style to 0 and apply PEN_DRAW.
			if(DisplayUtils.isTablet(this.activity)) {
				if (this.penButton.isSelected()) {
					positionPopup();
					applyPenMode(ActionMode2.PEN_DRAW);
					applyPenMode(ActionMode2.PEN_OPTION);
					this.documentFrame.touchListener = this;						
				}else {
					resetDrawMode();
					this.penDrawOptions.setInitStyle(0);
					applyPenMode(ActionMode2.PEN_DRAW);
				}
			} else {
				// A phone second tap opens the options without committing; a first tap commits
				// through setPenMode and unhooks fragment touches.
				if (this.penButton.isSelected()) {
					positionPopup();
					setPenMode(ActionMode2.PEN_OPTION);
					this.documentFrame.touchListener = this;						
				} else {
					setPenMode(ActionMode2.PEN_DRAW);
					this.documentFrame.touchListener = null;
				}
			}
			clearToolSelection();
			this.penButton.setSelected(true); 
		} else if (id == Id.tablet_toolbar_highlighter) {
			// The highlighter follows the tablet pen path with style 1 and PEN_HIGHLIGHT.
			applyPenMode(ActionMode2.PEN_EREASE);
			if(DisplayUtils.isTablet(this.activity)) {
				if (this.highlighterButton.isSelected()) {
					positionPopup();
					applyPenMode(ActionMode2.PEN_HIGHLIGHT);
					applyPenMode(ActionMode2.PEN_OPTION);
					this.documentFrame.touchListener = this;						
				} else {
					this.penDrawOptions.setInitStyle(1);
					applyPenMode(ActionMode2.PEN_HIGHLIGHT);
				}
			} else {
				if (this.highlighterButton.isSelected()) {
					positionPopup();
					setPenMode(ActionMode2.PEN_OPTION);
					this.documentFrame.touchListener = this;						
				} else {
					setPenMode(ActionMode2.PEN_HIGHLIGHT);
					this.documentFrame.touchListener = null;
				}
			}
			clearToolSelection();
			this.highlighterButton.setSelected(true); 
		} else if (id == Id.tablet_toolbar_ruler) {
			applyPenMode(ActionMode2.PEN_EREASE);
			// The ruler follows the same path with style 3, but only a first tap updates the
			// selection; on a second tap the ruler is already the selected tool.
			if (this.rulerButton.isSelected()) {
				positionPopup();
				applyPenMode(ActionMode2.PEN_RULER);
				applyPenMode(ActionMode2.PEN_OPTION);
				this.documentFrame.touchListener = this;				
			} else {
				this.penDrawOptions.setInitStyle(3);
				applyPenMode(ActionMode2.PEN_RULER);
				clearToolSelection();
				this.rulerButton.setSelected(true); 
			}
		} else if (id == Id.toolbar_erase || id == Id.tablet_toolbar_erase) {
			selectEraser();
		} else if (id == Id.toolbar_eraseall || id == Id.tablet_toolbar_erase_all) {
			selectEraseAll();			
		} else if (id == Id.actionbar_lasso || id == Id.tablet_actionbar_lasso) {
			// Set mode to Edit.
			setPenMode(ActionMode2.PEN_LASSO);
			
			// Update tool selection state.
			clearToolSelection();
			this.lassoButton.setSelected(true);
		} else if (id == Id.edit_toolbar_freedraw_Panning || id == Id.tablet_edit_toolbar_freedraw_Panning) {
			
			// Set mode to PAN.
			this.documentFrame.setActionMode(ActionMode2.EDIT_PANNING );
			// Panning switches fragment and view to EDIT_PANNING and sets engine pen mode 0 with
			// false as the second argument, where the other tools pass true.
			this.docView.setActionModeDeprecated(ActionMode2.EDIT_PANNING);
			EvInterface.getInterface().ISetPenMode(0, false);
			
			// Update tool selection state.
			clearToolSelection();
			this.freeDrawPanningButton.setSelected(true);
		}
	}
	
	//-------------------------------------------------------------------------------
	// ERASE POPUP
	//-------------------------------------------------------------------------------
	
	private void showErasePopup() {
		// Check for popup.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			// Toggle: a call while the pop-up is up closes it and returns without building a new
			// one.
			this.popupWindow.dismiss();
	    	this.popupWindow = null;
			return;
		}
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(ResourceIds.Layout2.free_draw_toolbar_erase_popup_window, null);
		// With outside touches enabled below, a tap outside the pop-up arrives as ACTION_OUTSIDE
		// and closes it.
		root.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return false;
				}
				return false;
			}
	    });
		this.popupWindow = new PopupWindow(root);
		this.popupWindow.setOutsideTouchable(true);
		// Each dismissal clears the field, whichever path triggers it, so popupWindow is null
		// whenever no pop-up is open.
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				popupWindow = null;
			}
		});
		// Styling.
		int drawableResId = ControlStyles.getPopoverBgSelectorRes(this.styleType);
		this.popupEraseButton = (Button) root.findViewById(Id.erase);
		this.popupEraseButton.setBackgroundResource(drawableResId);
		this.popupEraseAllButton = (Button) root.findViewById(Id.erase_all);
		this.popupEraseAllButton.setBackgroundResource(drawableResId);
		this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Measuring the root unconstrained gives its natural width, which is then applied to both
		// buttons and the window so the items line up.
		root.measure(0, 0);
		int width = root.getMeasuredWidth();
		this.popupEraseButton.setWidth(width);
		this.popupEraseAllButton.setWidth(width);
		this.popupWindow.setWidth(width);
		// Set up listeners.
		this.popupEraseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each item saves pen options, which stops drawing, before switching. With the
				// eraser selected, selectEraser toggles the pop-up closed and nulls the field
				// first, hence the null check before dismiss.
				savePenOptions();
				selectEraser();
				if (popupWindow != null)
					popupWindow.dismiss();
			}					
		});
		this.popupEraseAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savePenOptions();
				selectEraseAll();
				if (popupWindow != null)
					popupWindow.dismiss();
			}					
		});
		// Show the pop-up.		
	    int[] pos = new int[2];
	    // Position comes from the window location and size from the visible rectangle, centering
	    // the pop-up below the eraser: a button at x 200 and 80 wide with a 160 px pop-up opens at
	    // x 200 - 80 + 40 = 160.
	    this.eraseButton.getLocationInWindow(pos);
	    Rect rect = new Rect();
	    this.eraseButton.getGlobalVisibleRect(rect);
	    this.popupWindow.setAnimationStyle(StyleIds.CustomLeftPopupAnimation);
	    this.popupWindow.showAtLocation(this.eraseButton, Gravity.LEFT|Gravity.TOP, pos[0] - width / 2 + rect.width() / 2, pos[1] + rect.height());
	}

	/**
	 * Hides the pen options and the erase popup.
	 */
	public final void hidePenOptions() {
		// The options view is left alone if initPenOptions never ran. Leaving PEN_OPTION commits
		// the current settings as PEN_DRAW, the touch hook is dropped either way, and an open
		// erase pop-up is dismissed.
		if (this.penDrawOptions != null) {
			this.penDrawOptions.setVisibility(View.GONE);
			if (this.documentFrame.getActionMode() == ActionMode2.PEN_OPTION) {
				setPenMode(ActionMode2.PEN_DRAW);
			}
			this.documentFrame.touchListener = null;
		}
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}
}
