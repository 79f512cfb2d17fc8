/*
 * Runs the freehand-pen toolbar of a document screen; the constructor picks the phone or tablet
 * button set and routes its clicks, long clicks and keys back here. Tool clicks go through
 * applyPenMode or applyPenModeWithOptions, which set the fragment's action mode, push pen mode,
 * size, color and transparency to EvInterface, and store each tool's color in preferences.
 * Clicking an already selected drawing tool shows the options view and installs this controller as
 * the fragment's touch listener. applyPenSettings must run first, since it is what assigns
 * drawOptionsView; saveDrawSettings caches the view's type, thickness and color for the next call.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.storage.FeatureFlags;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.event.KeyListenerFactory.KeyEventCallback;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.DocumentBaseFragment.TouchListener;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;
import com.privenex.util.ToastUtils;

/**
 * One instance acts as the click, long-click and key callback for every toolbar button and, while
 * the options view is open, as the fragment's touch listener.
 */
public class PenActionBarController implements View.OnClickListener, View.OnLongClickListener, KeyEventCallback, TouchListener {
	protected Activity activity;

	/**
	 * Assigned only in applyPenSettings, so it is null until that runs; every onClick branch that
	 * opens options or calls setInitStyle dereferences it.
	 */
	PenDrawOptionsView drawOptionsView;

	/**
	 * Hidden by the constructor; its visibility is what isPenOptionsVisible reports and what
	 * hidePenOptions checks before hiding the toolbar.
	 */
	HorizontalScrollView writeScrollView;

	/**
	 * The phone buttons live in viewToolbarGroup and the tablet buttons in tabletToolbarGroup; the
	 * constructor hides whichever group the device does not use, and updateOptionsPosition adds
	 * the visible group's left edge when placing the options view.
	 */
	RadioGroup viewToolbarGroup;
	RadioGroup tabletToolbarGroup;

	DocumentBaseFragment frame;
	/**
	 * Created on the constructing thread's Looper; it carries the delayed toolbar hide and the
	 * delayed erase-all reselect, and onClick drops everything queued on it except when erase-all
	 * is pressed.
	 */
	Handler handler;

	// =========================================
	// Toolbar buttons
	// =========================================

	protected RadioButton penButton;
	/**
	 * Looked up only in the tablet branch of the constructor, so these two stay null on phones;
	 * the code that touches them is guarded by DisplayUtils.isTablet or a null check.
	 */
	protected RadioButton highlightButton;
	protected RadioButton rulerButton;
	protected RadioButton settingButton;
	protected RadioButton eraseButton;
	protected RadioButton lassoButton;
	protected RadioButton eraseAllButton;
	protected RadioButton panningButton;
	/**
	 * Only ever deselected, in hidePenOptions.
	 */
	ImageButton drawButton;

	private LinearLayout actionbarRoot;

	/**
	 * Stays -1 until saveDrawSettings or applyTool sets it; applyPenSettings treats -1 as first
	 * use and starts with the pen at thickness 5.
	 */
	int penType = -1;

	/**
	 * Both stay -1 until saveDrawSettings copies them from the options view; applyPenSettings also
	 * overwrites penColor with the color saved for the current type.
	 */
	private int penThickness = -1;
	private int penColor = -1;

	/**
	 * Private preferences file that keeps one color per tool under the keys pencle_type,
	 * highlighter_type and ruler_type.
	 */
	private SharedPreferences prefs;

	/**
	 * Set by the erase-all branch to the id of the tool that was selected; if no tool button was
	 * selected it keeps whatever value it had before.
	 */
	int pendingToolId = -1;

	/**
	 * Built by the fragment's factory with this controller as callback, so key events on any
	 * toolbar button arrive at onKeyEvent.
	 */
	private View.OnKeyListener keyListener = null;

	/**
	 * Handed to the options view in applyPenSettings; nothing in this class changes it from
	 * eCOMMON.
	 */
	private ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

	/**
	 * Delay in milliseconds for both the toolbar hide in hidePenOptions and the erase-all
	 * reselect.
	 */
	int hideDelay = 200;

	/**
	 * Needs the fragment already attached to an activity whose layout contains
	 * main_actionbar_layout; each lookup is cast straight to its widget type.
	 */
	public PenActionBarController(DocumentBaseFragment frame) {
		this.frame = frame;
		this.activity = this.frame.getActivity();

		// The no-argument Handler binds to the current thread's Looper, so the constructor has to
		// run on a thread that has one, normally the UI thread.
		this.handler = new Handler();

		LinearLayout writeToolbar = (LinearLayout) this.activity.findViewById(ResourceIds.Id.main_actionbar_layout);

		// Created before any button lookup because every button is given this same listener.
		keyListener = this.frame.keyListenerFactory.createKeyListener(this);

		this.writeScrollView = (HorizontalScrollView) writeToolbar.findViewById(ResourceIds.Id.write_scrollview);
		this.viewToolbarGroup = (RadioGroup) writeToolbar.findViewById(ResourceIds.Id.view_toolbar_group);
		this.tabletToolbarGroup = (RadioGroup) writeToolbar.findViewById(ResourceIds.Id.tablet_view_toolbar_group);
		// The toolbar starts hidden; only its visibility later decides whether hidePenOptions has
		// anything to hide.
		this.writeScrollView.setVisibility(View.GONE);

		this.actionbarRoot = (LinearLayout) writeToolbar.findViewById(ResourceIds.Id.actionbar_view_root);
		this.drawButton = (ImageButton)actionbarRoot.findViewById(ResourceIds.Id.actionbar_draw1);

		// The phone set has no highlight or ruler button; on phones those fields stay null.
		if (DisplayUtils.isPhone(activity)) {
			this.penButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.view_toolbar_pen);
			this.penButton.setLongClickable(true);
			this.penButton.setOnLongClickListener(this);
			this.penButton.setOnKeyListener(keyListener);
			this.penButton.setOnClickListener(this);

			this.eraseButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.view_toolbar_erase);
			this.eraseButton.setLongClickable(true);
			this.eraseButton.setOnLongClickListener(this);
			this.eraseButton.setOnKeyListener(keyListener);
			this.eraseButton.setOnClickListener(this);

			this.eraseAllButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.view_toolbar_eraseall);
			this.eraseAllButton.setLongClickable(true);
			this.eraseAllButton.setOnLongClickListener(this);
			this.eraseAllButton.setOnKeyListener(keyListener);
			this.eraseAllButton.setOnClickListener(this);

			this.lassoButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.view_toolbar_lasso);
			this.lassoButton.setLongClickable(true);
			this.lassoButton.setOnLongClickListener(this);
			this.lassoButton.setOnKeyListener(keyListener);
			this.lassoButton.setOnClickListener(this);

			this.panningButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.view_toolbar_freedraw_panning);
			this.panningButton.setLongClickable(true);
			this.panningButton.setOnLongClickListener(this);
			this.panningButton.setOnKeyListener(keyListener);
			this.panningButton.setOnClickListener(this);

			// Hides the tablet group so that only the phone buttons show.
			this.tabletToolbarGroup.setVisibility(View.GONE);
		} else {
			this.penButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.tablet_view_toolbar_pen);
			this.penButton.setLongClickable(true);
			this.penButton.setOnLongClickListener(this);
			this.penButton.setOnKeyListener(keyListener);
			this.penButton.setOnClickListener(this);

			this.highlightButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.tablet_view_toolbar_highlight);
			this.highlightButton.setLongClickable(true);
			this.highlightButton.setOnLongClickListener(this);
			this.highlightButton.setOnKeyListener(keyListener);
			this.highlightButton.setOnClickListener(this);

			this.rulerButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.tablet_view_toolbar_ruler);
			this.rulerButton.setLongClickable(true);
			this.rulerButton.setOnLongClickListener(this);
			this.rulerButton.setOnKeyListener(keyListener);
			this.rulerButton.setOnClickListener(this);

			this.eraseButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.tablet_view_toolbar_erase);
			this.eraseButton.setLongClickable(true);
			this.eraseButton.setOnLongClickListener(this);
			this.eraseButton.setOnKeyListener(keyListener);
			this.eraseButton.setOnClickListener(this);

			this.eraseAllButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.tablet_view_toolbar_eraseall);
			this.eraseAllButton.setLongClickable(true);
			this.eraseAllButton.setOnLongClickListener(this);
			this.eraseAllButton.setOnKeyListener(keyListener);
			this.eraseAllButton.setOnClickListener(this);

			this.lassoButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.tablet_view_toolbar_lasso);
			this.lassoButton.setLongClickable(true);
			this.lassoButton.setOnLongClickListener(this);
			this.lassoButton.setOnKeyListener(keyListener);
			this.lassoButton.setOnClickListener(this);

			this.panningButton = (RadioButton) this.actionbarRoot.findViewById(ResourceIds.Id.tablet_view_toolbar_freedraw_panning);
			this.panningButton.setLongClickable(true);
			this.panningButton.setOnLongClickListener(this);
			this.panningButton.setOnKeyListener(keyListener);
			this.panningButton.setOnClickListener(this);

			this.viewToolbarGroup.setVisibility(View.GONE);
		}

		// MODE_PRIVATE keeps the PENMODE file readable only by this app; applyPenMode,
		// applyPenModeWithOptions and applyPenSettings all read or write it.
		prefs = this.activity.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);
	}

	// =========================================
	// onClick listener
	// =========================================
	@Override
	public void onClick(View v) {
		// Clearing the handler queue drops a pending delayed hide or reselect, so a newer tool
		// choice is not undone once hideDelay runs out; erase-all keeps the queue because it posts
		// its own reselect.
		int id = v.getId();

		// cancel pending delayed actions unless erasing all
		if(id != ResourceIds.Id.view_toolbar_eraseall && id != ResourceIds.Id.tablet_view_toolbar_eraseall)
			this.handler.removeCallbacksAndMessages(null);

		// For pen, highlight and ruler, a first click selects the tool; a second click on the
		// already selected button opens the options view instead.
		if ((id == ResourceIds.Id.view_toolbar_pen) || (id == ResourceIds.Id.tablet_view_toolbar_pen)) {
			if (!DisplayUtils.isTablet(activity)) {
				// Phone path: applyPenMode chooses the engine tool from the options view's current
				// type, not from the button.
				if(this.penButton.isSelected()) {
					// apply action mode only
					this.showOptionsAnimated();
					this.applyPenMode(ActionMode2.PEN_OPTION);
					// While the options view is open, the fragment forwards touches to
					// onTouchAction so that a touch outside the view can close it.
					this.frame.touchListener = this;
				} else {
					this.applyPenMode(ActionMode2.PEN_DRAW);
					this.frame.touchListener = null;
				}
			} else {
				// PEN_DRAW goes first because its branch hides the options view; applying
				// PEN_OPTION second leaves the view visible, while the reverse order would leave
				// it hidden.
				if(this.penButton.isSelected()) {
					this.showOptionsAnimated();
					this.applyPenModeWithOptions(ActionMode2.PEN_DRAW);
					this.applyPenModeWithOptions(ActionMode2.PEN_OPTION);
					this.frame.touchListener = this;
				} else {
					// Style 0 is the same code as penType 0, so the options view shows pen
					// settings before PEN_DRAW reads them.
					this.drawOptionsView.setInitStyle(0);
					this.applyPenModeWithOptions(ActionMode2.PEN_DRAW);
				}
			}

			// Buttons are made exclusive by hand: all of them are deselected, then only the
			// clicked one is selected.
			this.clearButtonSelection();
			this.penButton.setSelected(true);

		} else if (id == ResourceIds.Id.tablet_view_toolbar_highlight) {
			if (DisplayUtils.isTablet(activity)) {
				if(this.highlightButton.isSelected()) {
					this.showOptionsAnimated();
					this.applyPenModeWithOptions(ActionMode2.PEN_HIGHLIGHT);
					this.applyPenModeWithOptions(ActionMode2.PEN_OPTION);
					this.frame.touchListener = this;
				} else {
					// Style 1 matches penType 1; the highlighter settings are loaded before
					// PEN_HIGHLIGHT reads its thickness.
					this.drawOptionsView.setInitStyle(1);
					this.applyPenModeWithOptions(ActionMode2.PEN_HIGHLIGHT);
				}
			} else {
				if(this.highlightButton.isSelected()) {
					this.showOptionsAnimated();
					this.applyPenMode(ActionMode2.PEN_OPTION);
					this.frame.touchListener = this;
				} else {
					this.applyPenModeWithOptions(ActionMode2.PEN_HIGHLIGHT);
					this.frame.touchListener = null;
				}
			}

			this.clearButtonSelection();
			this.highlightButton.setSelected(true);
		}  else if (id == ResourceIds.Id.tablet_view_toolbar_ruler) {
			// Unlike pen and highlight, the ruler updates the selection only on the first click; a
			// second click opens options and leaves the selection as it is.
			if(this.rulerButton.isSelected()) {
				this.showOptionsAnimated();
				this.applyPenModeWithOptions(ActionMode2.PEN_RULER);
				if (DisplayUtils.isTablet(activity)) {
					this.applyPenModeWithOptions(ActionMode2.PEN_OPTION);
				} else {
					this.applyPenMode(ActionMode2.PEN_OPTION);
				}
				this.frame.touchListener = this;
			} else {
				// Style 3 matches penType 3, the ruler's type code in applyPenMode.
				this.drawOptionsView.setInitStyle(3);
				this.applyPenModeWithOptions(ActionMode2.PEN_RULER);

				this.clearButtonSelection();
				this.rulerButton.setSelected(true);
			}
		}  else if (id == ResourceIds.Id.tablet_view_toolbar_setting) {
			// Opens the options view straight away and keeps the controller as touch listener
			// until an outside touch or a tool click closes it.
			this.showOptionsAnimated();
			this.applyPenModeWithOptions(ActionMode2.PEN_OPTION);
			this.frame.touchListener = this;

			this.clearButtonSelection();
			this.settingButton.setSelected(true);

		} else if ((id == ResourceIds.Id.view_toolbar_lasso) || (id == ResourceIds.Id.tablet_view_toolbar_lasso)) {
			// The lasso branch of applyPenMode also switches the engine's draw mode to 1.
			this.applyPenMode(ActionMode2.PEN_LASSO);

			this.clearButtonSelection();
			this.lassoButton.setSelected(true);

		} else if ((id == ResourceIds.Id.view_toolbar_erase) || (id == ResourceIds.Id.tablet_view_toolbar_erase)) {
			this.applyPenMode(ActionMode2.PEN_EREASE);

			this.clearButtonSelection();
			this.eraseButton.setSelected(true);

		} else if ((id == ResourceIds.Id.view_toolbar_eraseall) || (id == ResourceIds.Id.tablet_view_toolbar_eraseall)) {
			// Strokes are cleared in the engine at once; only the reselect that follows is
			// delayed.
			EvInterface.getInterface().IInfraPenAllErase(true);

			// Stays null when no tool button is selected; the delayed runnable still gets posted
			// with that null.
			RadioButton buttonToFlash = null;

			// remember the currently selected tool
			if(this.penButton.isSelected()) {
				buttonToFlash = this.penButton;
				this.pendingToolId = DisplayUtils.isPhone(activity) ? ResourceIds.Id.view_toolbar_pen : ResourceIds.Id.tablet_view_toolbar_pen;

			} else if(DisplayUtils.isTablet(activity) && this.highlightButton.isSelected()) {
				buttonToFlash = this.highlightButton;
				this.pendingToolId = ResourceIds.Id.tablet_view_toolbar_highlight;

			} else if(DisplayUtils.isTablet(activity) && this.rulerButton.isSelected()) {
				buttonToFlash = this.rulerButton;
				this.pendingToolId = ResourceIds.Id.tablet_view_toolbar_ruler;

			} else if(this.eraseButton.isSelected()) {
				buttonToFlash = this.eraseButton;
				this.pendingToolId = DisplayUtils.isPhone(activity) ? ResourceIds.Id.view_toolbar_erase : ResourceIds.Id.tablet_view_toolbar_erase;

			} else if(this.lassoButton.isSelected()) {
				buttonToFlash = this.lassoButton;
				this.pendingToolId = DisplayUtils.isPhone(activity) ? ResourceIds.Id.view_toolbar_lasso : ResourceIds.Id.tablet_view_toolbar_lasso;

			} else if(this.panningButton.isSelected()) {
				buttonToFlash = this.panningButton;
				this.pendingToolId = DisplayUtils.isPhone(activity) ? ResourceIds.Id.view_toolbar_freedraw_panning : ResourceIds.Id.tablet_view_toolbar_freedraw_panning;
			}

			// Every button, erase-all included, is deselected now, so erase-all never stays
			// selected; the delayed runnable gets the remembered button.
			this.clearButtonSelection();

			// Runs after hideDelay, 200 ms by default; a click on any other tool within that time
			// removes it through removeCallbacksAndMessages.
			this.handler.postDelayed(new SelectButtonRunnable(this, buttonToFlash), this.hideDelay);

		} else if ((id == ResourceIds.Id.view_toolbar_freedraw_panning) || (id == ResourceIds.Id.tablet_view_toolbar_freedraw_panning)) {
			// Engine pen mode and draw mode are both reset to 0 before the fragment is told, the
			// same draw mode that saveDrawSettings uses when leaving drawing.
			EvInterface.getInterface().ISetPenMode(0, false);
			EvInterface.getInterface().ISetInfraPenDrawMode(0);

			// disable drawing
			this.frame.onCommand(OfficeCommand.eOnInfraPenDrawing, 0, 0, 0, 0,new Object[] { Integer.valueOf(0) });
			this.frame.setActionMode(ActionMode2.PEN_PANNING);

			this.clearButtonSelection();
			this.panningButton.setSelected(true);
		}
	}

	// =========================================
	// onLongClick listener
	// =========================================

	@Override
	public boolean onLongClick(View v) {
		View rootView = this.activity.findViewById(ResourceIds.Id.main_actionbar_layout);

		// Each known button shows its label as a toast above itself and returns true; a consumed
		// long click keeps Android from also firing onClick for that press.
		int id = v.getId();
		if ((id == ResourceIds.Id.view_toolbar_pen) || (id == ResourceIds.Id.tablet_view_toolbar_pen)) {
			ToastUtils.showToastAboveView(this.activity, this.penButton, ResourceIds.StringIds.cm_action_bar_pen);
			return true;

		} else if (id == ResourceIds.Id.tablet_view_toolbar_highlight) {
			ToastUtils.showToastAboveView(this.activity, this.highlightButton, ResourceIds.StringIds.dm_highlight);
			return true;

		}  else if (id == ResourceIds.Id.tablet_view_toolbar_ruler) {
			ToastUtils.showToastAboveView(this.activity, this.rulerButton, ResourceIds.StringIds.dm_ruller);
			return true;

		}  else if (id == ResourceIds.Id.tablet_view_toolbar_setting) {
			ToastUtils.showToastAboveView(this.activity, this.settingButton, ResourceIds.StringIds.slide_show_tooltip_pen_setting);
			return true;

		} else if ((id == ResourceIds.Id.view_toolbar_lasso) || (id == ResourceIds.Id.tablet_view_toolbar_lasso)) {
			ToastUtils.showToastAboveView(this.activity, this.lassoButton, ResourceIds.StringIds.cm_action_bar_pendraw_lasso);
			return true;

		} else if ((id == ResourceIds.Id.view_toolbar_erase) || (id == ResourceIds.Id.tablet_view_toolbar_erase)) {
			ToastUtils.showToastAboveView(this.activity, this.eraseButton, ResourceIds.StringIds.cm_action_bar_pendraw_erase);
			return true;

		} else if ((id == ResourceIds.Id.view_toolbar_eraseall) || (id == ResourceIds.Id.tablet_view_toolbar_eraseall)) {
			ToastUtils.showToastAboveView(this.activity, this.eraseAllButton, ResourceIds.StringIds.cm_action_bar_pendraw_eraseall);
			return true;

		} else if ((id == ResourceIds.Id.view_toolbar_freedraw_panning) || (id == ResourceIds.Id.tablet_view_toolbar_freedraw_panning)) {
			ToastUtils.showToastAboveView(this.activity, this.panningButton, ResourceIds.StringIds.cm_action_bar_freedraw_panning);
			return true;
		}

		// Unknown ids return false so default long-press handling still runs.
		return false;
	}

	// =========================================
	// single Touch listener
	// =========================================

	@Override
	public final boolean onTouchAction(int nAction, int nX, int nY) {
		// The fragment calls this only while this controller is its touchListener; true consumes
		// the touch and false lets the document handle it.
		Rect anchorRect = new Rect();

		// Global visible rect is in window coordinates, while getLeft and getTop below are
		// relative to the view's parent; the flag picks which of the two frames nX and nY are
		// compared in.
		this.drawOptionsView.getGlobalVisibleRect(anchorRect);

		Rect bounds = anchorRect;

		if(FeatureFlags.isEnabledForMode()) {
			bounds = new Rect(this.drawOptionsView.getLeft(), this.drawOptionsView.getTop(), this.drawOptionsView.getRight(), this.drawOptionsView.getBottom());
		}

		// Touches inside the options view are not consumed, so the view's own controls receive
		// them.
		if(bounds.contains(nX, nY)) {
			return false;
		}

		// Outside touch while not tracking: PEN_DRAW hides the options view and the listener is
		// removed, so the next touch goes to the document again. Outside touch while tracking:
		// tracking ends on ACTION_UP and the touch passes through; other actions are consumed.
		if(this.drawOptionsView.getTrackingMode() == false) {
			// if pen option is showing, disable pen drawing too
			this.applyPenMode(ActionMode2.PEN_DRAW);
			this.frame.touchListener = null;
		} else if(nAction == MotionEvent.ACTION_UP) {
			// if PenOption is in Track mode
			this.drawOptionsView.setTrackingMode(false);
			// let the touch event pass through
			return false;
		}

		return true;
	}

	// =========================================
	// Public Methods
	// =========================================

	public final boolean hidePenOptions() {
		// Two levels: if the options view is open (PEN_OPTION), only it is closed; otherwise a
		// visible toolbar is hidden. Returns false only when neither applies.
		if(this.frame.getActionMode() == ActionMode2.PEN_OPTION) {
			this.applyPenMode(ActionMode2.PEN_DRAW);

			return true;

		} else {
			this.drawButton.setSelected(false);

			if(this.writeScrollView.getVisibility() == View.VISIBLE) {
				this.frame.onMenuCommand(292);
				// Tools are disabled right away so they take no taps during the hideDelay before
				// the toolbar actually disappears.
				this.setToolsEnabled(false);

				// hide the panel after a delay
				this.handler.postDelayed(new Runnable() {
					// After the delay, saveDrawSettings caches the pen settings and returns the
					// engine to NORMAL before the toolbar is hidden; an onClick on a tool other
					// than erase-all before then removes this runnable.
					@Override
					public void run() {
						saveDrawSettings();
						writeScrollView.setVisibility(View.GONE);

						clearButtonSelection();
					}
				}, this.hideDelay);

				// Focus moves back to the document view so key input no longer goes to the
				// toolbar.
				this.frame.getDocView().requestFocus();

				return true;
			}
		}

		return false;
	}

	/**
	 * Reports the toolbar scroll view only; hidePenOptions checks whether the options view is open
	 * through the action mode instead.
	 */
	public final boolean isPenOptionsVisible() {
		return this.writeScrollView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Null checks are needed because the highlight and ruler buttons exist only on tablets and
	 * settingButton is not set by the constructor.
	 */
	private void clearButtonSelection() {
		if(this.penButton != null)
			this.penButton.setSelected(false);
		if(this.highlightButton != null)
			this.highlightButton.setSelected(false);
		if(this.rulerButton != null)
			this.rulerButton.setSelected(false);
		if(this.settingButton != null)
			this.settingButton.setSelected(false);
		if(this.lassoButton != null)
			this.lassoButton.setSelected(false);
		if(this.eraseButton != null)
			this.eraseButton.setSelected(false);
		if(this.eraseAllButton != null)
			this.eraseAllButton.setSelected(false);
		if(this.panningButton != null)
			this.panningButton.setSelected(false);
	}

	/**
	 * The animation is attached, not started; it plays on the view's first drawn frame, which
	 * comes once the PEN_OPTION step that follows in onClick makes the view visible.
	 */
	private void showOptionsAnimated() {
		this.updateOptionsPosition();
		Animation showAnim = AnimationUtils.loadAnimation(this.activity, ResourceIds.AnimResources.custom_left_popup_show_anim_style);
		this.drawOptionsView.setAnimation(showAnim);
	}

	/**
	 * Centers the options view under the anchor button. Example: group left 10, anchor left 100,
	 * anchor width 60, view width 300 gives 10 + 100 + 30 - 150 = -10, clamped to 0.
	 */
	private void updateOptionsPosition() {
		int where = 0;
		int width = this.drawOptionsView.getWidth();

		// if not measured (because the view is never draw yet)
		if(width == 0) {
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured width is the
			// view's natural width.
			this.drawOptionsView.measure(0, 0);
			width = this.drawOptionsView.getMeasuredWidth();
		}

		// The parent must be a FrameLayout; the params are edited in place and the new margins
		// apply at the next layout pass.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.drawOptionsView.getLayoutParams();

		// The pen button is the default anchor; on tablets a selected highlight or ruler button
		// takes its place.
		RadioButton anchorView = this.penButton;

		if (DisplayUtils.isTablet(activity)) {
			if(this.highlightButton.isSelected())
				anchorView = this.highlightButton;
			else if(this.rulerButton.isSelected())
				anchorView = this.rulerButton;

			where = this.tabletToolbarGroup.getLeft() + anchorView.getLeft() + anchorView.getWidth() / 2 - width / 2;
		} else {
			where = this.viewToolbarGroup.getLeft() + anchorView.getLeft() + anchorView.getWidth() / 2 - width / 2;
		}

		// Only the left edge is clamped; a view wider than the room to its right is not pulled
		// back.
		if(where < 0)
			where = 0;

		params.leftMargin = where;
		// Uses actionbarRoot's bottom edge, in its own parent's coordinates, so the view sits just
		// below the action bar.
		params.topMargin = this.actionbarRoot.getBottom();
	}

	/**
	 * Binds the options view to the fragment and loads the pen state. First call: pen type 0,
	 * thickness 5, saved pen color. Later calls: cached type and thickness with that type's saved
	 * color. It sets the engine draw mode to 1, which saveDrawSettings turns back to 0.
	 */
	final void applyPenSettings() {
		this.drawOptionsView = (PenDrawOptionsView) this.activity.findViewById(ResourceIds.Id.freedraw_pendraw_option);
		this.drawOptionsView.setFragment(this.frame);

		// 문서 모드에 따라 적절한 리소스를 사용하도록 함.
		this.drawOptionsView.setStyleType(this.styleType);

		if(this.penType == -1) {
			// 최초에는 항상 펜 타입이 초기화된다.
			int initialColor = this.prefs.getInt("pencle_type", this.activity.getResources().getColor(ResourceIds.Color2.marker_color08));

			this.drawOptionsView.setPenModeWithColor(
					0,
					5,
					initialColor);
		} else {
			// 이전에 펜 타입이 설정되었다면 해당 펜 타입을 유지한다.
			// 0: pen, 1: highlighter, 3: ruler
			int color = -1;
			if(this.penType == 0)
				color = this.prefs.getInt("pencle_type", this.activity.getResources().getColor(ResourceIds.Color2.marker_color08));
			else if(this.penType == 1)
				color = this.prefs.getInt("highlighter_type", this.activity.getResources().getColor(ResourceIds.Color2.marker_color09));
			else if(this.penType == 3)
				color = this.prefs.getInt("ruler_type", this.activity.getResources().getColor(ResourceIds.Color2.marker_color08));
			// For a type other than 0, 1 or 3, color stays -1 and that value is cached and passed
			// on.
			this.penColor = color;

			this.drawOptionsView.setPenModeWithColor(
					this.penType,
					this.penThickness,
					this.penColor);
		}

		EvInterface.getInterface().ISetInfraPenDrawMode(1);
	}

	/**
	 * Must read the options view before applyPenMode(NORMAL), so the cache holds what the user
	 * last chose; applyPenSettings later restores from it.
	 */
	final void saveDrawSettings() {
		this.penType = this.drawOptionsView.getType();
		this.penThickness = this.drawOptionsView.getThickness();
		this.penColor = this.drawOptionsView.getColor();

		this.applyPenMode(ActionMode2.NORMAL);
		this.drawOptionsView.setVisibility(View.GONE);
		frame.touchListener = null;
		EvInterface.getInterface().ISetInfraPenDrawMode(0);
	}

	/**
	 * 구해진 액션 모드를 설정하고, 펜 옵션 뷰의 펜 타입에 따라 펜 설정값을 설정한다.
	 */
	final void applyPenMode(final ActionMode2 actionMode2) {
		// set action
		this.frame.setActionMode(actionMode2);

		// The fragment's action mode is set first. For the three drawing modes, the engine tool
		// comes from the options view's type, not from the mode passed: PEN_HIGHLIGHT with type 0
		// still selects the pen and saves to pencle_type.
		switch(actionMode2) {
		case NORMAL:
			EvInterface.getInterface().ISetPenMode(0, true);
			break;

		case PEN_DRAW:
		case PEN_HIGHLIGHT:
		case PEN_RULER:
		{
			// apply() writes the preference in the background, so the color is saved without
			// blocking the UI thread.
			SharedPreferences.Editor editor = this.prefs.edit();

			// save color to prefs
			int currentColor = this.drawOptionsView.getColor();
			switch(this.drawOptionsView.getType()) {
			case 0:
				editor.putInt("pencle_type", currentColor);
				editor.apply();

				// Only the pen type clears the touch listener here; for the other types the caller
				// decides.
				this.frame.touchListener = null;

				EvInterface.getInterface().ISetPenMode(2, true);
				break;

			case 1:
				editor.putInt("highlighter_type", currentColor);
				editor.apply();

				EvInterface.getInterface().ISetPenMode(5, true);
				break;

			case 3:
				editor.putInt("ruler_type", currentColor);
				editor.apply();

				EvInterface.getInterface().ISetPenMode(8, true);
				break;

			// Type 2 gets its engine mode but saves no color.
			case 2:
				EvInterface.getInterface().ISetPenMode(1, true);
				break;

			default:
				break;
			}

			// The options value is scaled by 72/10 with integer division: thickness 5 gives 36,
			// thickness 3 gives 21 (21.6 truncated).
			int thickness = this.drawOptionsView.getThickness() * 72 / 10;

			// apply pen size, color, transparency
			EvInterface.getInterface().ISetPenSize(thickness);
			EvInterface.getInterface().ISetPenColor(this.drawOptionsView.getColor());
			EvInterface.getInterface().ISetPenTransparency(this.drawOptionsView.getTransparency());

			// Choosing a drawing mode always closes the options view and ends tracking; this is
			// why onClick applies PEN_OPTION after the drawing mode.
			this.drawOptionsView.setVisibility(View.GONE);
			this.drawOptionsView.setTrackingMode(false);
			break;
		}

		// Shows the view without refreshOptions, unlike the same branch in
		// applyPenModeWithOptions.
		case PEN_OPTION:
			this.drawOptionsView.setVisibility(View.VISIBLE);
			break;

		case PEN_EREASE:
			EvInterface.getInterface().ISetPenMode(10, true);
			break;

		case PEN_LASSO:
			// Lasso also puts the engine's draw mode back to 1, as applyPenSettings does.
			EvInterface.getInterface().ISetPenMode(9, true);
			EvInterface.getInterface().ISetInfraPenDrawMode(1);
			break;

		default:
			break;
		}

	}

	/**
	 * 펜모드를 수행한다. 펜 종류는 액션 모드에 따라 정해진다.
	 */
	private void applyPenModeWithOptions(final ActionMode2 actionMode2) {
		// set action
		this.frame.setActionMode(actionMode2);

		// Same steps as applyPenMode, but the tool comes from the action mode and the thickness
		// from that tool's own getter.
		switch(actionMode2) {
		case NORMAL:
			EvInterface.getInterface().ISetPenMode(0, true);
			break;

		case PEN_DRAW:
		case PEN_HIGHLIGHT:
		case PEN_RULER:
			{
				SharedPreferences.Editor editor = this.prefs.edit();

				// save color to prefs apply해주어야지만 저장한다.
				int currentColor = this.drawOptionsView.getColor();
				// Pencil thickness is the default; the highlight and ruler cases replace it.
				// Example: 5 becomes 36.
				int thickness = this.drawOptionsView.getPencleThickness() * 72 / 10;

				switch (actionMode2) {
				case PEN_DRAW:
					editor.putInt("pencle_type", currentColor);
					editor.apply();

					// As in applyPenMode, only the pen clears the touch listener.
					this.frame.touchListener = null;

					EvInterface.getInterface().ISetPenMode(2, true);
					break;

				case PEN_HIGHLIGHT:
					editor.putInt("highlighter_type", currentColor);
					editor.apply();

					EvInterface.getInterface().ISetPenMode(5, true);

					// Example: highlighter thickness 10 becomes 72.
					thickness = this.drawOptionsView.getHighlighterThickness() * 72 / 10;
					break;

				case PEN_RULER:
					editor.putInt("ruler_type", currentColor);
					editor.apply();

					EvInterface.getInterface().ISetPenMode(8, true);

					thickness = this.drawOptionsView.getRulerThickness() * 72 / 10;
					break;

				default:
					break;
				}

				// apply pen size, color, transparency
				EvInterface.getInterface().ISetPenSize(thickness);
				// The one current color of the options view goes to whichever tool was chosen, the
				// same value just saved to preferences.
				EvInterface.getInterface().ISetPenColor(currentColor);
				EvInterface.getInterface().ISetPenTransparency(this.drawOptionsView.getTransparency());

				this.drawOptionsView.setVisibility(View.GONE);
				this.drawOptionsView.setTrackingMode(false);
				break;
			}

		case PEN_OPTION:
			// refreshOptions runs while the view is still hidden, so it appears with current
			// values.
			this.drawOptionsView.refreshOptions();
			this.drawOptionsView.setVisibility(View.VISIBLE);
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

	@Override
	public final boolean onKeyEvent(View v, int nKeyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled; ACTION_UP and other actions return false.
		int nAction = event.getAction();

		if (nAction != KeyEvent.ACTION_DOWN)
			return false;

		switch(nKeyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Closes an open options view but breaks out to return false, so the key still
				// gets default handling.
				if(this.drawOptionsView.getVisibility() == View.VISIBLE) {
					this.drawOptionsView.setVisibility(View.GONE);
					frame.touchListener = null;
				}
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(this.drawOptionsView != null && this.drawOptionsView.getVisibility() == View.VISIBLE) {
					this.drawOptionsView.setFocusable(true);
					this.drawOptionsView.requestPencilFocus();
					// Consumed so that focus moves into the options view instead of being handled
					// elsewhere.
					return true;

				} else if (this.panningButton.isSelected()) {
					// 패닝툴이 선택된 상태에서는 아래쪽 키 이벤트를 소비하지 않고 기본 포커스 이동에 맡긴다.
					break;
				}

				// With no options view and no panning selected, DPAD_DOWN is consumed so focus
				// does not leave the toolbar downward.
				return true;
		}

		return false;
	}

	/**
	 * The highlight and ruler buttons are touched only on tablets, where they exist.
	 */
	public final void setToolsEnabled(boolean on) {
		this.penButton.setEnabled(on);
		this.eraseButton.setEnabled(on);
		this.eraseAllButton.setEnabled(on);
		this.lassoButton.setEnabled(on);
		this.panningButton.setEnabled(on);

		if (DisplayUtils.isTablet(this.activity)) {
			this.highlightButton.setEnabled(on);
			this.rulerButton.setEnabled(on);
		}
	}

	/**
	 * The isTablet argument chooses the width, but the tablet-only buttons are guarded by
	 * DisplayUtils.isTablet, a separate check. Params are edited in place and apply at the next
	 * layout pass.
	 */
	public final void setButtonSizes(boolean isTablet) {
		int buttonHeight = DisplayUtils.dipToPixels(this.activity, 43.0F);

		this.writeScrollView.getLayoutParams().height = buttonHeight;

		int buttonWidth = 0;

		if(isTablet)
			buttonWidth = DisplayUtils.dipToPixels(this.activity, 65.0F);
		else
			buttonWidth = DisplayUtils.dipToPixels(this.activity, 53.33F);

		this.penButton.getLayoutParams().width = buttonWidth;
		this.eraseButton.getLayoutParams().width = buttonWidth;
		this.eraseAllButton.getLayoutParams().width = buttonWidth;
		this.lassoButton.getLayoutParams().width = buttonWidth;
		this.panningButton.getLayoutParams().width = buttonWidth;

		if (DisplayUtils.isTablet(this.activity)) {
			this.highlightButton.getLayoutParams().width = buttonWidth;
			this.rulerButton.getLayoutParams().width = buttonWidth;
		}

		int paddingMargin = DisplayUtils.dipToPixels(this.activity, 5.0F);

		this.penButton.setPadding(0, paddingMargin, 0, 0);
		this.eraseButton.setPadding(0, paddingMargin, 0, 0);
		this.eraseAllButton.setPadding(0, paddingMargin, 0, 0);
		this.lassoButton.setPadding(0, paddingMargin, 0, 0);
		this.panningButton.setPadding(0, paddingMargin, 0, 0);

		if (DisplayUtils.isTablet(this.activity)) {
			this.highlightButton.setPadding(0, paddingMargin, 0, 0);
			this.rulerButton.setPadding(0, paddingMargin, 0, 0);
		}
	}

	// Reapplies the tool that belongs to the given toolbar button id.
	static void applyTool(PenActionBarController controller, int toolId) {
		// Every branch first calls saveDrawSettings, which caches settings, returns the engine to
		// NORMAL and hides the options view; an unknown id does nothing.
		if ((toolId == ResourceIds.Id.view_toolbar_pen) || (toolId == ResourceIds.Id.tablet_view_toolbar_pen)) {
			controller.saveDrawSettings();
			controller.penType = 0;
			// penType is set before applyPenSettings so it restores that type's saved color with
			// the thickness just cached.
			controller.applyPenSettings();
			controller.applyPenMode(ActionMode2.PEN_DRAW);

		} else if (toolId == ResourceIds.Id.tablet_view_toolbar_highlight) {
			controller.saveDrawSettings();
			controller.penType = 1;
			controller.applyPenSettings();
			controller.applyPenModeWithOptions(ActionMode2.PEN_HIGHLIGHT);

		} else if (toolId == ResourceIds.Id.tablet_view_toolbar_ruler) {
			controller.saveDrawSettings();
			controller.penType = 3;
			controller.applyPenSettings();
			controller.applyPenModeWithOptions(ActionMode2.PEN_RULER);

		} else if ((toolId == ResourceIds.Id.view_toolbar_erase) || (toolId == ResourceIds.Id.tablet_view_toolbar_erase)) {
			controller.saveDrawSettings();
			controller.applyPenMode(ActionMode2.PEN_EREASE);

		} else if ((toolId == ResourceIds.Id.view_toolbar_lasso) || (toolId == ResourceIds.Id.tablet_view_toolbar_lasso)) {
			controller.saveDrawSettings();
			controller.applyPenMode(ActionMode2.PEN_LASSO);

		} else if ((toolId == ResourceIds.Id.view_toolbar_freedraw_panning) || (toolId == ResourceIds.Id.tablet_view_toolbar_freedraw_panning)) {
			controller.saveDrawSettings();
			// Panning sets EDIT_PANNING on the fragment with no other engine call beyond those in
			// saveDrawSettings.
			controller.frame.setActionMode(ActionMode2.EDIT_PANNING);
		}
	}
}
