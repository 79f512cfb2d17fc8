/*
 * Drives the activity's shared title bar for one task: save-as, info, password, color picker, or
 * one of the two Tts modes. The constructor picks an ActionBarMode subclass from the mode number
 * and calls initViews. initViews inflates actionbar_done into actiontitlebar_layout, looks up the
 * shared title, text button and two image buttons, and makes this controller their click, key and
 * long-click listener. The ActionBarCallback methods then delegate to currentMode. Clicks go to
 * the mode's onClick, which by default sends command 0 to the ActionBarListener; the Tts modes
 * call the fragment instead. Subclass constructors set the resource ids, which initViews reads, so
 * construction must come first.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.DisplayUtils;
import com.privenex.util.ToastUtils;

public class TitleBarController implements View.OnClickListener, View.OnKeyListener,
		View.OnLongClickListener, ActionBarConstants.ActionBarCallback {

	protected Activity activity;
	/**
	 * Read by SaveMode's constructor, so it is set before createMode runs.
	 */
	protected int mode;
	protected ActionBarListener listener;
	/**
	 * With the default eCOMMON, initViews keeps the layout's own background; only eSlide, eSheet
	 * and ePDF replace it.
	 */
	protected DocumentType uiStyle = DocumentType.eCOMMON;
	protected ActionBarMode currentMode;
	/**
	 * Set only by the fragment constructors, after this(...) has already run initViews; the Tts
	 * modes' onClick needs it.
	 */
	protected DocumentBaseFragment baseFragment;

	public TitleBarController(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;

		// An unlisted mode leaves currentMode null, so initViews throws NullPointerException, as
		// it also does when a layout view is missing. Either exception is caught and construction
		// ends quietly, with currentMode null or partly set up; only isShowing and
		// onActionBarShown check for null.
		try {
			currentMode = createMode(mode);
			currentMode.initViews();
		} catch (NullPointerException ex) {
			return;
		}
	}

	public TitleBarController(Activity activity, int mode,
			DocumentType uiStyle) {
		this.activity = activity;
		this.mode = mode;
		// Assigned before createMode because initViews reads uiStyle to choose the background.
		this.uiStyle = uiStyle;

		try {
			currentMode = createMode(mode);
			currentMode.initViews();
		} catch (NullPointerException ex) {
			return;
		}

	}

	public TitleBarController(DocumentBaseFragment baseFragment, int mode) {
		this(baseFragment.getActivity(), mode);
		this.baseFragment = baseFragment;
	}

	public TitleBarController(DocumentBaseFragment baseFragment, int mode,
			DocumentType uiStyle) {
		this(baseFragment.getActivity(), mode, uiStyle);
		// Assigned only after this(...) has built the mode, so initViews cannot use it.
		this.baseFragment = baseFragment;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// ActionBarController Event Handler
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		currentMode.onClick(v);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on either image button shows the done-hint toast and consumes the event.
		currentMode.showDoneHint();
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Every key event returns false, so the view's default key handling always runs.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		return false;
	}

	public final void setListener(final ActionBarListener listener) {
		this.listener = listener;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// ActionBarController Operations
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void show() {
		// Sets the title before making the root view visible.
		currentMode.showTitle();
		currentMode.show();
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void setActive(final boolean active) {
		// Hides the mode's root view; the active flag is not read.
		currentMode.hide();
	}

	/** the document's own action bar shows again: this bar steps back */
	public final void onActionBarShown(final boolean shown) {
		// Null-checked because currentMode can be null after a failed construction.
		if (shown && currentMode != null)
			currentMode.hide();
	}

	@Override
	public final boolean isShowing() {
		return currentMode != null && currentMode.isVisible();
	}

	@Override
	public final void refreshTitle(final int modeValue) {
		// modeValue is not used; the mode reloads its own titleResId.
		currentMode.refreshTitle();
	}

	@Override
	public final int getLayoutHeight() {
		return currentMode.getLayoutHeight();
	}

	@Override
	public final void handleAction(final int type, final Object... args) {
		// The six button actions are applied here. The five MODE_* actions go to the mode's
		// handleAction, which no ActionBarMode subclass here overrides from its empty body. Any
		// other type is ignored.
		switch (type) {
		case ActionBarConstants.ActionBarType.ENABLE_BUTTONS:
			currentMode.setButtonsEnabled(true);
			return;
		case ActionBarConstants.ActionBarType.DISABLE_BUTTONS:
			currentMode.setButtonsEnabled(false);
			return;
		case ActionBarConstants.ActionBarType.SELECT_BUTTON:
			currentMode.setImageSelected(true);
			return;
		case ActionBarConstants.ActionBarType.DESELECT_BUTTON:
			currentMode.setImageSelected(false);
			return;
		case ActionBarConstants.ActionBarType.FOCUSABLE_BUTTON:
			currentMode.setImageFocusable(true);
			return;
		case ActionBarConstants.ActionBarType.UNFOCUSABLE_BUTTON:
			currentMode.setImageFocusable(false);
			return;
		// the remaining actions are handled by the current mode
		case ActionBarConstants.ActionBarType.MODE_STATE:
		case ActionBarConstants.ActionBarType.MODE_PARAM:
		case ActionBarConstants.ActionBarType.MODE_TOGGLE:
		case ActionBarConstants.ActionBarType.MODE_VALUE:
		case ActionBarConstants.ActionBarType.MODE_UPDATE:
			currentMode.handleAction(type, args);
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean isSelected() {
		// checks both the selected and the focused state
		return currentMode.imageButton.isSelected() || currentMode.imageButton.isFocused();
	}

	@Override
	public final boolean isEnabled() {
		return currentMode.imageButton.isEnabled();
	}

	public final void focus() {
		// Makes the text button focusable first, since requestFocus fails on a view that is not
		// focusable.
		currentMode.textButton.setFocusable(true);
		currentMode.textButton.requestFocus();
	}

	public final boolean isShown() {
		// Every mode's showTitle sets the text button GONE, so this is false after show().
		return currentMode.textButton.isShown();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// ActionBarController Mode
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	protected ActionBarMode createMode(int mode) {
		// Maps the ActionBarKind to a mode; any other value returns null, and the constructor's
		// catch absorbs the failure that follows.
		ActionBarMode result = null;
		switch (mode) {
		case ActionBarConstants.ActionBarKind.SAVE_AS:
			result = new SaveMode();
			break;

		case ActionBarConstants.ActionBarKind.INFO:
			result = new InfoMode();
			break;
		case ActionBarConstants.ActionBarKind.PASSWORD:
			result = new PasswordMode();
			break;
		case ActionBarConstants.ActionBarKind.COLOR_PICKER:
			result = new ColorPickerMode();
			break;
		case ActionBarConstants.ActionBarKind.TTS_WHOLE:
			result = new TtsMode();
			break;
		case ActionBarConstants.ActionBarKind.TTS_SELECTED:
			result = new TtsSelectedMode();
			break;
		}
		return result;
	}

	/**
	 * Holds one task's resource ids and the looked-up views. The views are found on the activity
	 * by fixed ids, so every mode instance wires the same shared buttons.
	 */
	protected abstract class ActionBarMode {
		/**
		 * showTitle and refreshTitle skip this id unless it is positive; the InfoMode and SaveMode
		 * overrides set it without that check.
		 */
		protected int titleResId;
		protected int iconResId;
		/**
		 * 0 means no description, and showDoneHint then falls back to cm_btn_done; only SaveMode
		 * sets it.
		 */
		protected int descResId;

		protected View rootView;
		protected LinearLayout layout2;
		protected TextView titleView;
		protected Button textButton;
		protected ImageButton imageButton;
		protected ImageButton imageButton2;

		public final void initViews() {
			LinearLayout pLayout = (LinearLayout) activity.findViewById(R.id.actiontitlebar_layout);

			// inflate with a parent attaches the layout and returns the parent itself, so rootView
			// is actiontitlebar_layout, and show and hide toggle that whole container.
			rootView = activity.getLayoutInflater().inflate(
					R.layout.actionbar_done, pLayout);
			rootView.setVisibility(View.GONE);

			layout2 = (LinearLayout) activity
					.findViewById(R.id.common_actionbar_layout);
			switch (uiStyle) {
			case eSlide:
				layout2.setBackground(activity.getResources().getDrawable(R.drawable.title_bg_pptx));
				break;
			case eSheet:
				layout2.setBackground(activity.getResources().getDrawable(R.drawable.title_bg_xlsx));
				break;
			case ePDF:
				layout2.setBackground(activity.getResources().getDrawable(R.drawable.title_bg_pdf));
				break;
			default:
				break;
			}

			titleView = (TextView) activity
					.findViewById(R.id.common_actionbar_title);

			textButton = (Button) activity
					.findViewById(R.id.common_actionbar_text_button);
			textButton.setOnClickListener(TitleBarController.this);
			textButton.setOnKeyListener(TitleBarController.this);

			imageButton = (ImageButton) activity
					.findViewById(R.id.common_actionbar_image_button);
			imageButton.setOnClickListener(TitleBarController.this);
			imageButton.setOnLongClickListener(TitleBarController.this);
			// Both image buttons share one description; it is set only for a nonzero descResId,
			// which only SaveMode has.
			if (this.descResId != 0)
				imageButton.setContentDescription(activity
						.getString(this.descResId));

			imageButton2 = (ImageButton) activity
					.findViewById(R.id.common_actionbar_image_button2);
			imageButton2.setOnClickListener(TitleBarController.this);
			imageButton2.setOnLongClickListener(TitleBarController.this);
			if (this.descResId != 0)
				imageButton2.setContentDescription(activity
						.getString(this.descResId));
			// The second image button starts hidden, and no mode here shows it.
			imageButton2.setVisibility(View.GONE);

			// With a custom theme, all three buttons get state drawables from StateDrawableFactory
			// and the bar takes its colors from the theme. Color.parseColor throws
			// IllegalArgumentException on a string it cannot parse.
			if (PortingUtil.isCustomTheme()) {
				StateDrawableFactory colorDrawable_Instance = StateDrawableFactory
						.getInstance();
				imageButton.setBackground(colorDrawable_Instance
						.createStateDrawable());
				imageButton2.setBackground(colorDrawable_Instance
						.createStateDrawable());
				textButton.setBackground(colorDrawable_Instance
						.createStateDrawable());
				titleView.setTextColor(Color
						.parseColor(colorDrawable_Instance.theme.backgroundColor));
				layout2.setBackgroundColor(Color.parseColor(colorDrawable_Instance.theme.textColor));
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout2
						.getLayoutParams();
				// The bar height becomes DisplayUtils.dipToPixel of 48, then the layout is
				// requested again.
				layoutParams.height = DisplayUtils.dipToPixel(activity, 48.0F);
				layout2.setLayoutParams(layoutParams);
				layout2.requestLayout();

				// In SECOND theme mode both image buttons get the white-theme done icon;
				// SaveMode.showTitle later replaces the first one with its save icon.
				if (colorDrawable_Instance.theme.defaultMode == Theme.ThemeMode.SECOND) {
					imageButton
							.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
					imageButton2
							.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
				}
			}
		}

		public void showTitle() {
			if (this.titleResId > 0) {
				titleView.setText(this.titleResId);
			}
		}

		public final void show() {
			rootView.setVisibility(View.VISIBLE);
		}

		public final void hide() {
			rootView.setVisibility(View.GONE);
		}

		public final boolean isVisible() {
			return rootView != null && rootView.getVisibility() == View.VISIBLE;
		}

		public void onClick(final View v) {
			// Default click for all three buttons: command 0 to the listener, which must have been
			// set through setListener.
			listener.onMenuCommand(0);
		}

		public final void showDoneHint() {
			// The toast appears above the first image button and shows cm_btn_done when there is
			// no description id; otherwise it shows the description, for example dm_save in
			// SaveMode.
			if (this.descResId == 0) {
				ToastUtils.showToastAboveView(activity, imageButton,
						R.string.cm_btn_done);
			} else {
				ToastUtils.showToastAboveView(activity, imageButton,
						this.descResId);
			}
		}

		public void refreshTitle() {
			if (this.titleResId > 0)
				titleView.setText(this.titleResId);
		}

		public void handleAction(final int type, final Object... args) {
		}

		public final int getLayoutHeight() {
			return layout2.getHeight();
		}

		public final void setButtonsEnabled(final boolean enabled) {
			// The second image button is left untouched.
			textButton.setEnabled(enabled);
			imageButton.setEnabled(enabled);
		}

		public final void setImageFocusable(final boolean focusable) {
			if (focusable) {
				imageButton.setFocusable(true);
			} else {
				imageButton.setFocusable(false);
			}
		}

		public final void setImageSelected(final boolean selected) {
			// Selecting also makes the button focusable and requests focus, and isSelected counts
			// either state; deselecting clears both flags.
			if (selected) {
				imageButton.setSelected(true);
				imageButton.setFocusable(true);
				imageButton.requestFocus();
			} else {
				imageButton.setSelected(false);
				imageButton.setFocusable(false);
			}
		}
	}

	/****************************************************************************
	 * <PRE>
	 *
	 * 1. process - Password Action mode
	 *
	 * </PRE>
	 ****************************************************************************/

	final class PasswordMode extends ActionBarMode {
		public PasswordMode() {
			super();
			titleResId = R.string.cm_hint_password;
		}

		@Override
		public final void showTitle() {
			super.showTitle();
			imageButton.setVisibility(View.VISIBLE);
			// The done button is shown but disabled, so it cannot be clicked until an
			// ENABLE_BUTTONS action arrives.
			imageButton.setEnabled(false);

			textButton.setVisibility(View.GONE);
		}
	}

	/****************************************************************************
	 * <PRE>
	 *
	 * 1. process - Info Action mode
	 *
	 * </PRE>
	 ****************************************************************************/

	final class InfoMode extends ActionBarMode {
		public InfoMode() {
			super();
			titleResId = R.string.cm_information;
		}

		@Override
		public final void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			// Sets the title without the positive-id check of the base showTitle.
			titleView.setText(titleResId);
		}
	}

	/****************************************************************************
	 * <PRE>
	 *
	 * 1. process - Color Picker Action mode
	 *
	 * </PRE>
	 ****************************************************************************/

	final class ColorPickerMode extends ActionBarMode {
		public ColorPickerMode() {
			super();
			titleResId = R.string.dm_color_picker;
		}

		@Override
		public final void showTitle() {
			super.showTitle();
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
	}

	final class TtsMode extends ActionBarMode {
		public TtsMode() {
			super();
			titleResId = R.string.te_tts_title_whole;
		}

		@Override
		public final void showTitle() {
			super.showTitle();
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}

		@Override
		public final void onClick(final View v) {
			// Bypasses the listener and sends command 66 to the fragment; baseFragment is set only
			// by the fragment constructors.
			baseFragment.onMenuCommand(66);
		}
	}

	final class TtsSelectedMode extends ActionBarMode {
		public TtsSelectedMode() {
			super();
			titleResId = R.string.te_tts_title_selected;
		}

		@Override
		public final void showTitle() {
			super.showTitle();
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}

		@Override
		public final void onClick(final View v) {
			// Sends the same fragment command as TtsMode.
			baseFragment.onMenuCommand(66);
		}
	}

	final class SaveMode extends ActionBarMode {
		public SaveMode() {
			super();
			titleResId = R.string.dm_save;
			// Always true, since createMode builds SaveMode only for SAVE_AS, so the title ends as
			// dm_save_as.
			if (mode == ActionBarConstants.ActionBarKind.SAVE_AS) {
				titleResId = R.string.dm_save_as;
			}

			iconResId = R.drawable.actionbar_save;
			// The custom theme swaps in the white-theme save icon.
			if (PortingUtil.isCustomTheme())
				iconResId = R.drawable.actionbar_save_whitetheme;

			descResId = R.string.dm_save;
		}

		@Override
		public final void showTitle() {
			titleView.setText(titleResId);
			// Puts the icon chosen in the constructor on the first image button each time the
			// title is shown.
			imageButton.setImageResource(iconResId);
			imageButton.setContentDescription(activity
					.getString(R.string.dm_save));
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
	}

	/********************************************************************************************************
	 * ActionBarListener Interface
	 ********************************************************************************************************/
	public interface ActionBarListener {
		/**
		 * Receives command 0 from the default click of a mode.
		 */
		public void onMenuCommand(int command);
	}
}
