/*
 * Runs a two-page document action bar, a view toolbar and an edit toolbar held in a
 * ViewSwitcherActionBar, and moves between them from the mode buttons, from refreshState, or from
 * a horizontal fling anywhere on the bar. The constructor finds every button through the activity,
 * attaches one shared touch listener that feeds a GestureDetector, and applies tablet widths,
 * theme colours and right-to-left ordering. switchMode is the central step: it checks whether
 * editing is available, flips the switcher with or without slide animations, shows or hides
 * buttons by the document's format code, clears selection states and posts a toast naming the new
 * mode. Popovers, long-press tooltips and edit-panel commands go back to the DocumentBaseFragment,
 * and a hand-guide swipe hint is played a limited number of times, counted in AppPreferences.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.dialog.DialogType;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.component.PasswordFragment;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarHostListener;
import com.privenex.document.extension.actionbar.ActionBarItemType;
import com.privenex.document.extension.actionbar.ModeSwitcher;
import com.privenex.office.DocInfo;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.DisplayUtils;
import com.privenex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLongClickListener for the tooltips of the edit-toolbar buttons, and
 * AnimationListener for the hand-guide animation only; switcher animations use the separate
 * toolbarAnimListener.
 */
public class EditActionBar implements OnLongClickListener, AnimationListener {

	protected Activity activity;
	protected DocumentBaseFragment documentFrame;
    /**
     * Told the document's function-active state after a successful fling, unless simple mode is
     * on.
     */
    private ModeSwitcher modeListener;

    /**
     * Asked to perform the switch on a fling; a false return stops the fling before modeListener
     * is told anything.
     */
    private SwipeCallback callback;
	public interface SwipeCallback {
        public abstract boolean onSwipe(boolean edit);
    }

	/**
	 * 0 selects the normal tooltips in onLongClick; any other value makes the draw and menu
	 * buttons show their alternate strings. Set through setActionMode or showClickState.
	 */
	protected int actionMode;
    /**
     * Direction last applied by applyRtlLayout. onLocaleChanged compares against it because
     * applyRtlLayout reverses child order on every call, so running it twice for the same
     * direction would put the buttons back in their original order.
     */
    protected boolean rightToLeft;

	/**
	 * Direction of the last accepted fling, true when the finger ended at or right of where it
	 * started; switchMode uses it to pick the slide animation pair. Immediate switches overwrite
	 * it.
	 */
	public boolean swipeRight;

	/**
	 * Used only in onFling, to deselect both draw buttons; the constructor does not assign it, so
	 * the host must set it before a fling can reach that branch.
	 */
	public ActionBarHostListener editMenu;

	/**
	 * Custom-view toast holding two text views; switchMode shows one and hides the other, and
	 * onLocaleChanged rebuilds it so the texts follow the new locale.
	 */
	public Toast editToast;

	/**
	 * Both limits must be exceeded at once: velocity in pixels per second as GestureDetector
	 * reports it, distance in pixels between the down and up events.
	 */
	private GestureDetector gestureDetector;
	private final int swipeDistanceThreshold = 50;
	private final int swipeVelocityThreshold = 50;

	private LinearLayout mainActionBarLayout;

	private ViewSwitcherActionBar switcher;
	private RelativeLayout editActionBar;
	/**
	 * Attached to both the in and the out animation of each switch; it locks touch when the in
	 * animation starts and unlocks it when the out animation ends.
	 */
	private Animation.AnimationListener toolbarAnimListener;

    /**
     * 1 for edit and 0 for view, written only by immediate switches in switchMode and read by
     * refreshState.
     */
    private int viewMode;
	/**
	 * Set by disableEditButtons and cleared by enableEditButtons; while true, refreshState
	 * computes view mode.
	 */
	private boolean buttonsDisabled;
	/**
	 * Set by an immediate non-legacy switch so that the next animated switchMode call reports
	 * window focus once more and then clears it.
	 */
	private boolean pendingSwitch = false;

    // View Toolbar
    private LinearLayout rightLayout;
    protected ImageButton saveButton;
    protected ImageButton menuButton;
    protected ImageButton fullButton;
    protected ImageButton editModeButton;
    protected ImageButton findButton;
    protected ImageButton freewriteButton;
    protected ImageButton undoButton;
    protected ImageButton redoButton;
    protected ImageButton userMenuButton;
    private TextView titleView;
    private LinearLayout undoRedoLayoutTop;

	// Edit Toolbar
    private LinearLayout editRightLayout;
    protected ImageButton viewModeButton;
	protected ImageButton editFindButton;
	protected ImageButton editSaveButton;
	protected ImageButton editMenuButton;
	protected ImageButton editUndoButton;
	protected ImageButton editRedoButton;
	protected ImageButton drawButton;
	protected ImageButton insertButton;
	protected ImageButton propertyButton;
	protected ImageButton editUserMenuButton;
    private LinearLayout editUndoRedoLayout;
	/**
	 * Handed to every popover created by createPopup, so it must be set before showPopup is used.
	 */
	protected OnClickListener clickListener;
	public OnKeyListener keyListener;

	/**
	 * The popover from the latest showPopup call; each call replaces it.
	 */
	protected ActionBarPopover popup;

	/**
	 * Must run after the activity's content view holding the action-bar ids is in place, because
	 * every view is fetched through activity.findViewById and used right away. touchListener and
	 * gestureListener are field initializers, so Java has already built them when this body runs.
	 */
	public EditActionBar(DocumentBaseFragment docFrame, SwipeCallback swipeCallback, ModeSwitcher modeSwitcher) {
		keyListener = null;
		clickListener = null;
		rightToLeft = false;
		actionMode = 0;
		documentFrame = docFrame;
		activity = documentFrame.getActivity();

		callback = swipeCallback;
		modeListener = modeSwitcher;

		// Long presses are switched off in the detector; tooltips come from the buttons' own
		// long-click listeners instead.
		gestureDetector = new GestureDetector(activity,gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		toolbarAnimListener = new AnimationListener() {
			@Override
			public final void onAnimationStart(Animation animation) {
				// The same listener serves both animations, so equality with the in or out
				// animation tells the two events apart.
				if (switcher.getInAnimation().equals(animation)) {
					switcher.setTouchDisable(true);
				}
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				if (switcher.getOutAnimation().equals(animation)) {
					switcher.setTouchDisable(false);
				}
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}
		};

		/*
		 * EditActionBar Toast 생성
		 */
		View contentView = activity.getLayoutInflater().inflate(ResourceIds.Layout2.toast_edit_mode, null, false);
		// Gravity and y offset are left unset here; switchMode sets them each time just before
		// showing the toast.
		editToast = new Toast(activity);
		editToast.setView(contentView);
		editToast.setDuration(Toast.LENGTH_SHORT);

		mainActionBarLayout = (LinearLayout)activity.findViewById(ResourceIds.Id.main_actionbar_layout);
		// The same listener goes on the container, titles, buttons and undo/redo layouts so a
		// fling that starts on any of them reaches the gesture detector.
		mainActionBarLayout.setOnTouchListener(touchListener);

		switcher = (ViewSwitcherActionBar)mainActionBarLayout.findViewById(ResourceIds.Id.actionbar_switcher);
		// Touch starts locked; unlockTouch or the end of an out animation releases it.
		switcher.setTouchDisable(true);

		// view toolbar
		LinearLayout viewToolbar = (LinearLayout)mainActionBarLayout.findViewById(ResourceIds.Id.actionbar_view_root);
		TextView viewTitle = (TextView)viewToolbar.findViewById(ResourceIds.Id.actionbar_title);
		viewTitle.setOnTouchListener(touchListener);

		rightLayout = (LinearLayout)viewToolbar.findViewById(ResourceIds.Id.actionbar_rightlayout);
		saveButton = findButton(viewToolbar, ResourceIds.Id.actionbar_save);
        // On tablets the view-toolbar save button is widened to 40dp, converted to pixels for the
        // current density.
        if(PortingUtil.deviceType == PortingUtil.DeviceType.TABLET) {
            int save = DisplayUtils.dpToPx(activity, 40);
            ViewGroup.LayoutParams saveLayout = saveButton.getLayoutParams();
            saveLayout.width = save;
            saveButton.setLayoutParams(saveLayout);
        }
		menuButton = findButton(viewToolbar, ResourceIds.Id.actionbar_menu);
		fullButton = findButton(viewToolbar, ResourceIds.Id.actionbar_full);

		editModeButton = findButton(viewToolbar, ResourceIds.Id.actionbar_edit_mode);
		// When the fragment's state checker reports available, the input method is hidden first
		// and the switch is posted 500 ms later; otherwise the switch happens at once. The handler
		// is created on the current, UI, thread.
		if(PortingUtil.hasEditModeButton()) {
			editModeButton.setVisibility(View.VISIBLE);
			editModeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					if(documentFrame.stateChecker.isAvailable()) {
						documentFrame.hideInputMethod(true);
						new Handler().postDelayed(new Runnable() {
							@Override
							public final void run() {
								switchMode(true, false);
							}
						}, 500);
					} else {
						switchMode(true, false);
					}
				}
			});

			// hidden in simple mode or when saving is not allowed
			if((PortingUtil.isSimpleMode() || !documentFrame.isSaveAllowed())) {
				editModeButton.setVisibility(View.GONE);
			}
		}

		// findButton here is the LinearLayout overload, so view-toolbar buttons get the fling
		// listener but no long-click tooltip.
		findButton = findButton(viewToolbar, ResourceIds.Id.actionbar_find);
		freewriteButton = findButton(viewToolbar, ResourceIds.Id.actionbar_draw1);
		
		undoButton = findButton(viewToolbar, ResourceIds.Id.view_actionbar_undo);
		redoButton = findButton(viewToolbar, ResourceIds.Id.view_actionbar_redo);

		// userMenuButton stays null without a user menu; showPopup null-checks it and
		// setKeyListener does not touch it.
		if(PortingUtil.hasUserMenu()) {
			userMenuButton = findButton(viewToolbar, ResourceIds.Id.actionbar_user_menu);
			userMenuButton.setVisibility(View.VISIBLE);
		}

        // hide freewrite where it is not supported for this document
		if(documentFrame.getDocInfo().viewType == 6 ||
                !PortingUtil.hasFreewrite() || !PortingUtil.hasFreewriteSupport()) {
			freewriteButton.setVisibility(View.GONE);
		} else {
            // Format codes 1, 3 and 5 keep the freewrite button only when
            // allowsFreewriteForDocType is true; every other code keeps the visibility set above.
            int docFormatCode = documentFrame.getDocInfo().formatCode;
            if(!PortingUtil.allowsFreewriteForDocType() && (docFormatCode == 1 || docFormatCode == 3 || docFormatCode == 5)) {
                freewriteButton.setVisibility(View.GONE);
            }
        }

		undoRedoLayoutTop = (LinearLayout)viewToolbar.findViewById(ResourceIds.Id.veiw_actionbar_undoredolayout);
		undoRedoLayoutTop.setOnTouchListener(touchListener);
		undoRedoLayoutTop.setVisibility(View.GONE);
		// An OnClickListener makes the hidden layout clickable, so taps that land on it are
		// consumed there instead of reaching views underneath.
		undoRedoLayoutTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		// edit toolbar
		RelativeLayout editToolbar = (RelativeLayout)mainActionBarLayout.findViewById(ResourceIds.Id.actionbar_edit_root);

		editActionBar = (RelativeLayout) mainActionBarLayout.findViewById(ResourceIds.Id.actionbar_edit_actionbar);

		// Only view types 5, 3 and 2 get a dedicated background; any other value keeps the one
		// from the layout.
		switch(docFrame.getDocInfo().viewType) {
			case 5:
				editActionBar.setBackground(activity.getResources().getDrawable(ResourceIds.Drawable2.title_bg_pdf));
				break;

			case 3:
				editActionBar.setBackground(activity.getResources().getDrawable(ResourceIds.Drawable2.title_bg_pptx));
				break;

			case 2:
				editActionBar.setBackground(activity.getResources().getDrawable(ResourceIds.Drawable2.title_bg_xlsx));
				break;
		}

		// Same id as the view toolbar's right layout, but looked up under the edit toolbar root,
		// so it is a different view.
		editRightLayout = (LinearLayout)editToolbar.findViewById(ResourceIds.Id.actionbar_rightlayout);

		titleView = (TextView) editToolbar.findViewById(ResourceIds.Id.actionbar_title);
		titleView.setOnTouchListener(touchListener);

		viewModeButton = findButton(editToolbar, ResourceIds.Id.actionbar_view_mode);

		if(PortingUtil.hasEditModeButton()) {
			viewModeButton.setVisibility(View.VISIBLE);
			viewModeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					if(documentFrame.stateChecker.isAvailable()) {
						documentFrame.hideInputMethod(true);
						new Handler().postDelayed(new Runnable() {
							@Override
							public final void run() {
								switchMode(false, false);
							}
						}, 500);
					} else {
						switchMode(false, false);
					}
				}
			});

            // hidden in simple mode or when saving is not allowed
            if((PortingUtil.isSimpleMode() || !documentFrame.isSaveAllowed())) {
                viewModeButton.setVisibility(View.GONE);
            }
		}

		editFindButton = findButton(editToolbar, ResourceIds.Id.actionbar_find);
		editSaveButton = findButton(editToolbar, ResourceIds.Id.actionbar_save);
		editMenuButton = findButton(editToolbar, ResourceIds.Id.actionbar_menu);

		// Undo and redo start disabled; updateUndoRedoState enables them from the engine's status
		// bits.
		editUndoButton = findButtonDisabled(editToolbar, ResourceIds.Id.actionbar_undo);
		editRedoButton = findButtonDisabled(editToolbar, ResourceIds.Id.actionbar_redo);
		
        // On tablets the edit undo and redo buttons are each widened to 42dp.
        if(PortingUtil.deviceType == PortingUtil.DeviceType.TABLET) {
            int undo = DisplayUtils.dpToPx(activity, 42);
            ViewGroup.LayoutParams undoLayout = editUndoButton.getLayoutParams();
            undoLayout.width = undo;
            editUndoButton.setLayoutParams(undoLayout);

            int redo = DisplayUtils.dpToPx(activity, 42);
            ViewGroup.LayoutParams redoLayout = editRedoButton.getLayoutParams();
            redoLayout.width = redo;
            editRedoButton.setLayoutParams(redoLayout);
        }
		drawButton = findButton(editToolbar, ResourceIds.Id.actionbar_draw2);
		insertButton = findButton(editToolbar, ResourceIds.Id.actionbar_insert);
		propertyButton = findButton(editToolbar, ResourceIds.Id.actionbar_property);
		
		if(PortingUtil.hasUserMenu()) {
			editUserMenuButton = findButton(editToolbar, ResourceIds.Id.actionbar_user_menu);
			editUserMenuButton.setVisibility(View.VISIBLE);
		}

        editUndoRedoLayout = (LinearLayout)editToolbar.findViewById(ResourceIds.Id.actionbar_undoredolayout);
		editUndoRedoLayout.setOnTouchListener(touchListener);
		editUndoRedoLayout.setVisibility(View.GONE);
		editUndoRedoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Color.parseColor throws IllegalArgumentException for any theme colour string it cannot
		// parse, so a bad theme value fails here during construction.
		if(PortingUtil.isThemeSupport()) {
		    StateDrawableFactory stateDrawableFactory = StateDrawableFactory.getInstance();
            
			// view toolbar
			saveButton.setBackground(stateDrawableFactory.createStateDrawable());
			menuButton.setBackground(stateDrawableFactory.createStateDrawable());
			fullButton.setBackground(stateDrawableFactory.createStateDrawable());
			findButton.setBackground(stateDrawableFactory.createStateDrawable());
			freewriteButton.setBackground(stateDrawableFactory.createStateDrawable());
			undoButton.setBackground(stateDrawableFactory.createStateDrawable());
			redoButton.setBackground(stateDrawableFactory.createStateDrawable());

			// edit toolbar
			editFindButton.setBackground(stateDrawableFactory.createStateDrawable());
			editSaveButton.setBackground(stateDrawableFactory.createStateDrawable());
			editMenuButton.setBackground(stateDrawableFactory.createStateDrawable());
			editUndoButton.setBackground(stateDrawableFactory.createStateDrawable());
			editRedoButton.setBackground(stateDrawableFactory.createStateDrawable());
			drawButton.setBackground(stateDrawableFactory.createStateDrawable());
			insertButton.setBackground(stateDrawableFactory.createStateDrawable());
			propertyButton.setBackground(stateDrawableFactory.createStateDrawable());

			titleView.setTextColor(Color.parseColor(stateDrawableFactory.theme.backgroundColor));
			viewTitle.setTextColor(Color.parseColor(stateDrawableFactory.theme.backgroundColor));
			rightLayout.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			undoRedoLayoutTop.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));

			editActionBar.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			editRightLayout.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			editActionBar.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			editUndoRedoLayout.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			editModeButton.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			viewModeButton.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			viewToolbar.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));
			editToolbar.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));

			// The SECOND theme mode swaps icons to their white-theme drawables; the save buttons
			// and the two mode buttons keep their layout icons.
			if(stateDrawableFactory.theme.defaultMode == Theme.ThemeMode.SECOND) {
				// view toolbar
				menuButton.setImageResource(ResourceIds.Drawable2.title_ico_menu_selector_whitetheme);
				fullButton.setImageResource(ResourceIds.Drawable2.title_ico_full_whitetheme);
				findButton.setImageResource(ResourceIds.Drawable2.actionbar_ico_find_selector_common_whitetheme);
				freewriteButton.setImageResource(ResourceIds.Drawable2.toolbar_freewrite_whitetheme);
				undoButton.setImageResource(ResourceIds.Drawable2.actionbar_undo_whitetheme);
				redoButton.setImageResource(ResourceIds.Drawable2.actionbar_redo_whitetheme);

				// edit toolbar
				editFindButton.setImageResource(ResourceIds.Drawable2.actionbar_ico_find_selector_common_whitetheme);
				editMenuButton.setImageResource(ResourceIds.Drawable2.title_ico_menu_selector_whitetheme);
				editUndoButton.setImageResource(ResourceIds.Drawable2.actionbar_undo_whitetheme);
				editRedoButton.setImageResource(ResourceIds.Drawable2.actionbar_redo_whitetheme);
				drawButton.setImageResource(ResourceIds.Drawable2.toolbar_freewrite_whitetheme);
				insertButton.setImageResource(ResourceIds.Drawable2.actionbar_insert_whitetheme);
				propertyButton.setImageResource(ResourceIds.Drawable2.actionbar_property_whitetheme);
			}
		}

		// At construction the buttons are in layout order, so only a right-to-left locale needs
		// reordering; left-to-right just records the direction.
		boolean rtl = DisplayUtils.isRtlLocale(activity.getResources().getConfiguration().locale);
		if(rtl) {
			applyRtlLayout(rtl);
		} else {
		    rightToLeft = rtl;
		}

	}

	/**
	 * Re-applies direction only when it differs from the recorded one, then tells the fragment
	 * through eOnLocaleChangedEditPanel and rebuilds the toast from the inflated layout in the new
	 * locale.
	 */
	public void onLocaleChanged() {
		if(activity != null) {
			boolean rtl = DisplayUtils.isRtlLocale(activity.getResources().getConfiguration().locale);
			if(rightToLeft != rtl)
				applyRtlLayout(rtl);
		}
		documentFrame.onCommand(OfficeCommand.eOnLocaleChangedEditPanel, 0, 0, 0, 0, new Object[]{Integer.valueOf(0)});

		// reload the edit toast for the new locale
		View contentView = activity.getLayoutInflater().inflate(ResourceIds.Layout2.toast_edit_mode, null, false);
		editToast = new Toast(activity);
		editToast.setView(contentView);
		editToast.setDuration(Toast.LENGTH_SHORT);
	}

    @SuppressLint("NewApi")
    private void applyRtlLayout(boolean rightToLeft) {
    	if(editActionBar != null) {
    		LinearLayout rightLayout = (LinearLayout)editActionBar.findViewById(ResourceIds.Id.actionbar_edit_right_layout);
    		LinearLayout centerttLayout = (LinearLayout)editActionBar.findViewById(ResourceIds.Id.actionbar_rightlayout);
    		LinearLayout leftButLayout = (LinearLayout)editActionBar.findViewById(ResourceIds.Id.actionbar_edit_left_layout);

    		if(rightLayout != null) reverseChildren(rightLayout);
    		if(centerttLayout != null) reverseChildren(centerttLayout);
    		if(leftButLayout != null) reverseChildren(leftButLayout);

    		RelativeLayout.LayoutParams rightParam = (RelativeLayout.LayoutParams)rightLayout.getLayoutParams();
    		RelativeLayout.LayoutParams leftButParam = (RelativeLayout.LayoutParams)leftButLayout.getLayoutParams();

    		// swap the parent alignment of the right and left layouts
    		if(rightToLeft) {
    			rightParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    			rightParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    			leftButParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
    			leftButParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    			// Anchoring the button layout beside the right layout keeps the two groups from
    			// overlapping once their sides are swapped.
    			leftButParam.removeRule(RelativeLayout.LEFT_OF);
    			leftButParam.addRule(RelativeLayout.RIGHT_OF, rightLayout.getId());
    		} else { // left to right
    			rightParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
    			rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    			leftButParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    			leftButParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    			leftButParam.removeRule(RelativeLayout.RIGHT_OF);
    			leftButParam.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
    		}

   			// The rules are changed on the existing params objects, and setting them back makes
   			// the views request a new layout pass.
   			rightLayout.setLayoutParams(rightParam);
   			leftButLayout.setLayoutParams(leftButParam);
    	}

    	if(rightToLeft) {
			// Only the edit toolbar's title changes gravity; the view toolbar title keeps its
			// layout gravity.
			titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		this.rightToLeft = rightToLeft;
	}

	/**
	 * Collects the children, removes them all and re-adds them last to first; [A, B, C] becomes
	 * [C, B, A], and a second call restores [A, B, C]. Null children are skipped.
	 */
	private static void reverseChildren(ViewGroup parent) {
	    int childCount = parent.getChildCount();

	    List<View> tempList = new ArrayList<View>();

	    for(int i = 0; i < childCount; i++) {
	    	View child = parent.getChildAt(i);
	    	if(child != null)
	    		tempList.add(child);
	    }

	    parent.removeAllViews();

	    int listSize = tempList.size();
	    for(int i = 0; i < listSize; i++) {
	    	View child = tempList.get(listSize - 1 - i);
	    	if(child != null)
	            parent.addView(child, i);
	    }
	}

	/**
	 * With a user menu the text is cleared right after being set and the title becomes a fixed
	 * 75dp-wide, full-height box with a 5dp left margin and no weight, before the porting title
	 * style is applied.
	 */
	public final void setTitle(String title) {
		titleView.setText(title);
		if(PortingUtil.hasUserMenu()) {
			titleView.setText("");

			// TitleView
			View docTitle = titleView;
			LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) docTitle.getLayoutParams();
			imageParams.width = DisplayUtils.dpToPx(activity, 75);
			imageParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			imageParams.leftMargin = DisplayUtils.dpToPx(activity, 5);
			imageParams.weight = 0f;
			docTitle.setLayoutParams(imageParams);
			docTitle.setBackgroundColor(0xFFAA8888);

			PortingUtil.applyTitleStyle(titleView);
		}
	}

	public final void setSaveIcon(int icon) {
		editSaveButton.setImageResource(icon);
	}

	public final void setDrawClickListener(OnClickListener drawListener) {
		drawButton.setOnClickListener(drawListener);
	}

	/**
	 * The flag drives only the undo/redo layout directly; the title is hidden only at rotations 0
	 * or 180 on a large screen with the flag true. Example: large screen, ROTATION_0, true gives
	 * undo/redo visible and title gone; the same call at ROTATION_90 leaves the title visible.
	 */
	public final void updateForOrientation(boolean landscape) {
        if (landscape) {
        	setUndoRedoVisible(true);
        }
        else {
        	setUndoRedoVisible(false);
        }

		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
    		case Surface.ROTATION_0:
    		case Surface.ROTATION_180:
    			if(DisplayUtils.isLargeScreen(activity) && landscape)
    				setTitleVisible(false);
    			else
    				setTitleVisible(true);
    			break;

    		case Surface.ROTATION_90:
    		case Surface.ROTATION_270:
    			setTitleVisible(true);
    			break;
		}
	}

	public final void setTitleVisible(boolean visible) {
		if(visible) 	titleView.setVisibility(View.VISIBLE);
		else 			titleView.setVisibility(View.GONE);
	}

	public final void setUndoRedoVisible(boolean visible) {
		if(visible)		editUndoRedoLayout.setVisibility(View.VISIBLE);
		else 			editUndoRedoLayout.setVisibility(View.GONE);
	}

	/**
	 * Same button changes as disableDrawInsertProperty, plus the flag that makes refreshState
	 * choose view mode.
	 */
	public final void disableEditButtons() {
		buttonsDisabled = true;

		drawButton.setEnabled(false);
		drawButton.setFocusable(false);

		insertButton.setEnabled(false);
		insertButton.setFocusable(false);

		propertyButton.setEnabled(false);
		propertyButton.setFocusable(false);
	}

	public final void enableEditButtons() {
		buttonsDisabled = false;

		drawButton.setEnabled(true);
		drawButton.setFocusable(true);

		insertButton.setEnabled(true);
		insertButton.setFocusable(true);

		propertyButton.setEnabled(true);
		propertyButton.setFocusable(true);
	}

	/**
	 * Starts from edit only when viewMode is 1 and the buttons are enabled, then forces view
	 * unless FeatureFlags.isRestricted and saving is allowed. With the protection check on, an
	 * unprotected document goes straight to edit and the rest is skipped; switchMode re-checks
	 * availability, so that edit request can still end in view mode.
	 */
	public final void refreshState() {
		boolean isEdit = viewMode == 1 && !buttonsDisabled;

		if (!FeatureFlags.isRestricted() || !documentFrame.isSaveAllowed())
		    isEdit = false;

		if (PortingUtil.isProtectionCheckEnabled()) {
		    boolean protect = false;

            int protectInfo = EvInterface.getInterface().IGetBWPProtectStatusInfo();
            // A zero engine status falls back to the file system: an existing file that cannot be
            // written counts as protected.
            if (0 == protectInfo) {
                final ListableFile file = new ListableFile(documentFrame.getDocInfo().getFilePath());
                if (file.exists() && !file.canWrite()) {
                    protect = true;
                }
            }

            if (!protect) {
                final String fileName = documentFrame.getDocInfo().getFilePath();
                // Takes the text after the last dot; "report.docx" gives "docx", and a name with
                // no dot gives the whole name, since lastIndexOf returns -1.
                String extention = fileName.substring(fileName.lastIndexOf(".") + 1);

                if (FeatureFlags.isEditableLegacyFormat(extention)) {
                    if(PasswordFragment.readOnlyMode) {
                        protect = true;
                    }
                } else {
                    // Either of the two bits 0x4 or 0x20 being set in the engine status marks the
                    // document protected.
                    if ((protectInfo & 4) == 4 || (protectInfo & 0x20) == 0x20) {
                        protect = true;
                    }
                }
            }

			// an unprotected document opens straight into edit mode
			if(!protect) {
				switchMode(true, false);
				return;
			}

		}

		switchMode(isEdit, false);
	}

	public final void unlockTouch() {
		if (switcher != null) switcher.setTouchDisable(false);
    }

	/**
	 * Three paths. If editing is not available, the switcher shows child 0, touch is unlocked, and
	 * unless immediate the fragment gets focus and isEdit is forced false so the view-mode button
	 * setup below runs. An immediate switch sets viewMode and the child with no animation and
	 * returns early. Otherwise the switch animates only when the displayed child differs from the
	 * target.
	 */
	public final void switchMode(boolean isEdit, boolean immediate) {
		boolean editModeAvailable = PortingUtil.isEditFeatureEnabled() && FeatureFlags.isRestricted() && documentFrame.isSaveAllowed();

		if (!editModeAvailable) {
			switcher.setDisplayedChild(0);
			unlockTouch();
			if (immediate) return;
			documentFrame.onWindowFocus(true);
			isEdit = false;
		} else if (immediate) {

			// The non-legacy layout shows child 1 for edit and 0 for view; the legacy branch below
			// uses the reverse and sets swipeRight for view.
			if(!PortingUtil.isLegacyEditLayout()) {
				pendingSwitch = true;
				if (isEdit) {
					viewMode = 1;
					swipeRight = false;
					switcher.setDisplayedChild (1);
				} else {
					viewMode = 0;
					swipeRight = false;
					switcher.setDisplayedChild (0);
				}
			}else {
				if(isEdit) {
					viewMode = 1;
					swipeRight = false;
				} else {
					viewMode = 0;
					swipeRight = true;
				}
				switcher.setDisplayedChild(isEdit? 0 : 1);
			}
			return;

		} else {
			// Example: child 0 shown and isEdit true animates with showNext; child 1 shown and
			// isEdit true has nothing to animate, so touch is simply unlocked.
			boolean animate = 0 == switcher.getDisplayedChild() && isEdit;
			animate = animate || 1 == switcher.getDisplayedChild() && !isEdit;

			if (animate) {
				// The last fling direction chooses the right or left slide pair; the pair is
				// reloaded on each switch and gets the listener again.
				if (swipeRight) {
					switcher.setInAnimation(activity, ResourceIds.AnimResources.actionbar_right_in);
					switcher.setOutAnimation(activity, ResourceIds.AnimResources.actionbar_right_out);
				} else {
					switcher.setInAnimation(activity, ResourceIds.AnimResources.actionbar_left_in);
					switcher.setOutAnimation(activity, ResourceIds.AnimResources.actionbar_left_out);
				}

				switcher.getInAnimation().setAnimationListener(toolbarAnimListener);
				switcher.getOutAnimation().setAnimationListener(toolbarAnimListener);

				if (isEdit) switcher.showNext();
				else switcher.showPrevious();

				// The fragment gets true when returning to view mode and false when entering edit.
				documentFrame.onWindowFocus(!isEdit);
			} else {
				this.unlockTouch();
			}

			if(!PortingUtil.isLegacyEditLayout() && pendingSwitch) {
				pendingSwitch = false;
				documentFrame.onWindowFocus(!isEdit);
			}

		}

        // After any non-immediate switch, button visibility follows the format code. Each branch
        // first shows a button and then hides it for specific codes, so the later checks win;
        // reordering them changes the result.
        int docType = documentFrame.getDocInfo().formatCode;

        // View/Edit Layout Change
        if(isEdit) {
        	if(PortingUtil.hasFreewrite()) {
        		drawButton.setVisibility(View.VISIBLE);
        	}

            if (docType == 1 || docType == 3 || docType == 5) {
            	if(!PortingUtil.allowsFreewriteForDocType())
            		drawButton.setVisibility(View.GONE);
            } else if (docType == 16 || docType == 29) {
                drawButton.setVisibility(View.GONE);
            }

            insertButton.setVisibility(View.VISIBLE);
            propertyButton.setVisibility(View.VISIBLE);

            editFindButton.setVisibility(View.GONE);

            editRightLayout.requestLayout();
        } else {
        	// Freewrite is shown only when all three porting checks pass, then hidden again if the
        	// porting hides it, for excluded format codes, or when FeatureFlags.isRestricted is
        	// false.
        	setTitleVisible(true);

			if (PortingUtil.hasFreewrite() && PortingUtil.hasFreewriteSupport() && PortingUtil.isFreewriteVisible())
				freewriteButton.setVisibility(View.VISIBLE);

			if(PortingUtil.isFreewriteHidden()) {
				freewriteButton.setVisibility(View.GONE);
			}

            if (docType == 1 || docType == 3 || docType == 5) {
            	if(!PortingUtil.allowsFreewriteForDocType())
                	freewriteButton.setVisibility(View.GONE);
            } else if (docType == 16 || docType == 29) {
                freewriteButton.setVisibility(View.GONE);
            } else if (docType == 30 || docType == 31 || docType == 32) {
                freewriteButton.setVisibility(View.GONE);
            }

			if(!FeatureFlags.isRestricted()) {
				freewriteButton.setVisibility(View.GONE);
			}

            findButton.setVisibility(View.VISIBLE);
            fullButton.setVisibility(View.VISIBLE);

            rightLayout.requestLayout();
        }

        ((EvBaseViewerFragment)documentFrame).requestViewFocus();

		// Clears the selected state that showPopup leaves on buttons of both toolbars.
		saveButton.setSelected(false);
		menuButton.setSelected(false);
		findButton.setSelected(false);
		fullButton.setSelected(false);
		editSaveButton.setSelected(false);
		editMenuButton.setSelected(false);
		insertButton.setSelected(false);
		drawButton.setSelected(false);
		propertyButton.setSelected(false);

		// In auto-save mode the switch ends here without the mode toast.
		if(documentFrame.getDocInfo().isAutoSaveMode()) return;

		// isEdit is reassigned above, so it is not effectively final and the Runnable cannot
		// capture it; this final copy is captured instead.
		final boolean showText = isEdit;
		// Posted to the bar's queue so getLocationOnScreen runs after the visibility changes above
		// have had a chance to lay out.
		mainActionBarLayout.post(new Runnable() {
			@Override
			public void run() {
				PortingUtil.updateLayoutState();

				int[] layoutLocation = new int[2];
				mainActionBarLayout.getLocationOnScreen(layoutLocation);

                if (showText) {
                    editToast.getView().findViewById(ResourceIds.Id.toast_view_text).setVisibility(View.GONE);
                    editToast.getView().findViewById(ResourceIds.Id.toast_edit_text).setVisibility(View.VISIBLE);
                    // measure(0, 0) measures the chosen text view with UNSPECIFIED specs so it has
                    // a size before the toast is shown.
                    editToast.getView().findViewById(ResourceIds.Id.toast_edit_text).measure(0, 0);
                } else {
                    editToast.getView().findViewById(ResourceIds.Id.toast_edit_text).setVisibility(View.GONE);
                    editToast.getView().findViewById(ResourceIds.Id.toast_view_text).setVisibility(View.VISIBLE);
                    editToast.getView().findViewById(ResourceIds.Id.toast_view_text).measure(0, 0);
				}

                // show the toast at the top of the main action bar
                int yoffset = layoutLocation[1];
				editToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, yoffset);

				// Shown only on non-tablet devices and only while AppStackManager reports at least
				// one visible entry.
				if (PortingUtil.deviceType != PortingUtil.DeviceType.TABLET && AppStackManager.getInstance().getVisibleCount() > 0) {
					editToast.show();
				}
			}
		});
	}

	/**
	 * The overload is picked by the static type of the parent: LinearLayout roots (view toolbar)
	 * get only the fling listener, RelativeLayout roots (edit toolbar) also get this class as
	 * long-click listener. A view that is not an ImageButton fails the cast.
	 */
	private ImageButton findButton(LinearLayout parent, int resourceID) {
		ImageButton button = (ImageButton) parent.findViewById(resourceID);
		button.setOnTouchListener(touchListener);
		return button;
	}

	private ImageButton findButton(RelativeLayout parent, int resourceID) {
		ImageButton button = (ImageButton) parent.findViewById(resourceID);
		button.setOnTouchListener(touchListener);
		button.setOnLongClickListener(this);
		return button;
	}

	private ImageButton findButtonDisabled(RelativeLayout parent, int resourceID) {
		ImageButton ibutton = findButton(parent, resourceID);
		ibutton.setEnabled(false);
		return ibutton;
	}

	/**
	 * Reads nStatusOP from the engine twice: bit 2 enables undo and bit 1 enables redo, so 3
	 * enables both, 2 undo only and 0 neither. It then reuses updateForOrientation's flag to show
	 * the undo/redo layout unless both are disabled, which also re-evaluates title visibility.
	 */
	public final void updateUndoRedoState() {
		if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2) {
			setUndoEnabled(true);
		} else {
			setUndoEnabled(false);
		}

		if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1) {
			setRedoEnabled(true);
		} else {
			setRedoEnabled(false);
		}

		if (isUndoRedoDisabled()) {
			updateForOrientation(false);
		} else {
			updateForOrientation(true);
		}
	}

	public final void setUndoEnabled(boolean enabled) {
		editUndoButton.setEnabled(enabled);
		editUndoButton.setFocusable(enabled);
	}

	public final void setRedoEnabled(boolean enabled) {
		editRedoButton.setEnabled(enabled);
		editRedoButton.setFocusable(enabled);
	}

	/**
	 * True only when both buttons are disabled.
	 */
	public final boolean isUndoRedoDisabled() {
		return !editUndoButton.isEnabled() && !editRedoButton.isEnabled();
	}


	public final boolean isUndoEnabled() {
	    return editUndoButton.isEnabled();
	}

	public final void disableDrawInsertProperty() {
		drawButton.setEnabled(false);
		drawButton.setFocusable(false);

		insertButton.setEnabled(false);
		insertButton.setFocusable(false);

		propertyButton.setEnabled(false);
		propertyButton.setFocusable(false);

	}

	/**
	 * Unlike disableDrawInsertProperty, this also enables the view toolbar's menu button.
	 */
	public final void enableDrawInsertProperty() {
		drawButton.setEnabled(true);
		drawButton.setFocusable(true);

		insertButton.setEnabled(true);
		insertButton.setFocusable(true);

		propertyButton.setEnabled(true);
		propertyButton.setFocusable(true);

		menuButton.setFocusable(true);
		menuButton.setEnabled(true);

	}

	/**
	 * Both are view-toolbar buttons; the edit toolbar's save and menu are not touched.
	 */
	public final void enableSaveAndMenu() {
		saveButton.setEnabled(true);
		menuButton.setEnabled(true);
	}

	/**
	 * Showing makes the edit menu button focusable and requests focus both normally and from
	 * touch, so it can take focus while the screen is in touch mode; hiding only clears focus.
	 */
	public final void setMenuFocus(boolean showMenuBtnKey) {
		if (showMenuBtnKey) {
			editMenuButton.setFocusable(true);
			editMenuButton.requestFocus();
			editMenuButton.requestFocusFromTouch();
		} else {
			editMenuButton.clearFocus();
		}
		return;
	}

	public final boolean isMenuShown() {
		return editMenuButton.isShown();
	}

	/**
	 * Dispatches on view id. Only edit-toolbar buttons are registered, so each tooltip is anchored
	 * to the edit-toolbar button; true consumes the long press, and false for other ids leaves it
	 * to normal handling.
	 */
	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.Id.actionbar_save) {
			// With tooltips enabled a second toast follows the first over the same button.
			ToastUtils.showToastAboveView(activity, editSaveButton, ResourceIds.StringIds.dm_file);
			if(PortingUtil.isTooltipEnabled())
				ToastUtils.showToastAboveView(activity, editSaveButton, ResourceIds.StringIds.bc_tooltip_close);
			return true;
		}
		else if (id == ResourceIds.Id.actionbar_undo) {
			ToastUtils.showToastAboveView(activity, editUndoButton, ResourceIds.StringIds.dm_undo);
			return true;
		}
		else if (id == ResourceIds.Id.actionbar_redo) {
			ToastUtils.showToastAboveView(activity, editRedoButton, ResourceIds.StringIds.dm_redo);
			return true;
		}
		else if (id == ResourceIds.Id.actionbar_draw2) {
			// Mode 0 picks between the draw and pen strings by whether the document function is
			// active; any other mode shows a third string.
			if (actionMode == 0) {
				if(documentFrame.isDocFunctionActive())
					ToastUtils.showToastAboveView(activity, drawButton, ResourceIds.StringIds.cm_action_bar_draw);
				else
					ToastUtils.showToastAboveView(activity, drawButton, ResourceIds.StringIds.cm_action_bar_pen);
			} else {
				ToastUtils.showToastAboveView(activity, drawButton, ResourceIds.StringIds.dm_word_pagebackground_outline_applies_to_options);
			}
			return true;
		}
		else if (id == ResourceIds.Id.actionbar_insert) {
			ToastUtils.showToastAboveView(activity, insertButton, ResourceIds.StringIds.dm_insert);
			return true;
		}
		else if (id == ResourceIds.Id.actionbar_property) {
			ToastUtils.showToastAboveView(activity, propertyButton, ResourceIds.StringIds.po_menu_item_property);
			return true;
		}
		else if (id == ResourceIds.Id.actionbar_menu) {
			if (actionMode == 0) {
				ToastUtils.showToastAboveView(activity, editMenuButton, ResourceIds.StringIds.cm_action_bar_menu);
			} else {
				ToastUtils.showToastAboveView(activity, editMenuButton, ResourceIds.StringIds.cm_btn_done);
			}
			return true;
		}

		return false;
	}

	public final int getActionMode() { return actionMode; }

	public final void setActionMode(int mode) { actionMode = mode; }

	public final void setPropertyEnabled(boolean enabled) {
		propertyButton.setEnabled(enabled);
	}

	public final void setClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Builds a new popover with the current clickListener and anchors it by id. The save, menu and
	 * user-menu ids exist in both toolbars, so isShown picks whichever twin is on screen to mark
	 * selected. For actionbar_draw2 no anchor is set here; the draw button is selected and focus
	 * moves to the popover's first item. switchMode clears these selections.
	 */
	public final ActionBarPopover showPopup(View view) {
		int id = view.getId();

		popup = createPopup(view);

        if (id == ResourceIds.Id.actionbar_save) {
            popup.setAnchor(ActionBarItemType.SAVE, view);
            editSaveButton.setSelected(true);

        } else if (id == ResourceIds.Id.actionbar_menu) {
            popup.setAnchor(ActionBarItemType.MENU, view);

			if (editMenuButton != null && editMenuButton.isShown()) editMenuButton.setSelected(true);
			else if (menuButton != null && menuButton.isShown()) menuButton.setSelected(true);

        } else if (id == ResourceIds.Id.actionbar_user_menu) {
            popup.setAnchor(ActionBarItemType.USER_MENU, view);

			if (editUserMenuButton != null && editUserMenuButton.isShown()) editUserMenuButton.setSelected(true);
			else if (userMenuButton != null && userMenuButton.isShown()) userMenuButton.setSelected(true);

        } else if (id == ResourceIds.Id.actionbar_insert) {
            popup.setAnchor(ActionBarItemType.INSERT, view);
            insertButton.setSelected(true);
        }

		popup.setOutsideTouchable(true);

		if(id == ResourceIds.Id.actionbar_insert) {
			if(drawButton != null)	drawButton.setSelected(false);
		} else if(id == ResourceIds.Id.actionbar_draw2) {
			drawButton.setSelected(true);
			popup.focusFirstItem();
		}

		return popup;
	}

	/**
	 * Public and not final, so a subclass can return its own popover type; showPopup always goes
	 * through this method.
	 */
	public ActionBarPopover createPopup(View view) {
		return new ActionBarPopover(documentFrame, view, clickListener);
	}

	public final void setUndoClickListener(OnClickListener listener) {
		editUndoButton.setOnClickListener(listener);
	}

	public final void setRedoClickListener(OnClickListener listener) {
		editRedoButton.setOnClickListener(listener);
	}

	public final void setPropertyClickListener(OnClickListener listener) {
		propertyButton.setOnClickListener(listener);
	}

	/**
	 * Maps the view ids 17, 96 and 8228 to edit panel types 1, 2 and 3. Example: id 96 hides the
	 * component panel, shows panel 2 and returns true; any other id returns false so the caller
	 * can handle it.
	 */
	public final boolean onEditPanelKey(View view) {
		int id = view.getId();
		boolean result = true;
		switch (id) {
		case 17:
			showPanel(1);
			break;
		case 96:
			showPanel(2);
			break;
		case 8228:
			showPanel(3);
			break;
        default:
            result = false;
            break;
		}
		return result;
	}

	public final void hideEditPanel() {
		documentFrame.onCommand(OfficeCommand.eOnHideEditPanel, 0, 0, 0, 0, new Object[]{Integer.valueOf(0)});
	}

	public final void hideComponentPanel(boolean requestFocus) {
		// requestFocus travels as 1 or 0 in the first int argument; unlike the other panel
		// commands, the last argument is a single Integer rather than an Object array.
		documentFrame.onCommand(OfficeCommand.eOnHideComponentEditPanel, (requestFocus ? 1 : 0), 0, 0, 0, Integer.valueOf(0));
	}

	public final void showEditPanel(int editType) {
		documentFrame.onCommand(OfficeCommand.eOnShowEditPanel, editType, 0, 0, 0, new Object[]{Integer.valueOf(0)});
	}

	/**
	 * The component panel is hidden without requesting focus before the edit panel opens, so the
	 * two panels are not shown together.
	 */
	private void showPanel(int editType) {
		hideComponentPanel(false);
		showEditPanel(editType);
	}

    /**
     * Returns the detector's result, so a touch counts as consumed only when a gesture callback
     * returns true.
     */
    private final OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

    /**
     * Only flings and double taps act; the other callbacks return false or do nothing.
     */
    private final SimpleOnGestureListener gestureListener = new SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		// Rejects the fling when FeatureFlags.isRestricted is false, for format code 29 unless the
		// secondary limit is 1, and for codes 30 to 32, before testing the thresholds. Any
		// accepted fling that ends in a switch returns true and consumes the gesture.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			int formatCode = documentFrame.getDocInfo().formatCode;

			if (!FeatureFlags.isRestricted()) return false;
			if (formatCode == 29 && FeatureFlags.getSecondaryLimit() != 1) return false;
			if (formatCode == 30 || formatCode == 31 || formatCode == 32) return false;
			// Example: velocityX of -800 px/s and a drag from x=300 to x=200 passes both limits
			// (800 > 50, 100 > 50) and records swipeRight as false.
			if (Math.abs(velocityX) > swipeVelocityThreshold && Math.abs(e2.getX() - e1.getX()) > swipeDistanceThreshold) {

				swipeRight = e1.getX() <= e2.getX();

				DocInfo docInfo = documentFrame.getDocInfo();
				String filePath = docInfo.getFilePath();
				String extension = filePath.substring(filePath.lastIndexOf(".")+1);

				// A new file in a legacy office format, when encrypted editing is allowed, shows
				// the encrypted-document dialog instead of switching.
				if(docInfo.isNewFile && PortingUtil.canEditEncrypted() && FeatureFlags.isLegacyOfficeFormat(extension)) {
					documentFrame.showAlertDialog(DialogType.EDIT_ENCRYPTED_DOCUMENT, new Object[] { documentFrame.readOnlyConfirmListener } );
					return false;
				}

				// In pen or edit mode the fling only deselects both draw buttons through editMenu
				// and switches nothing.
				if (documentFrame.isPenOrEditMode()) {
					editMenu.setButtonSelected(ResourceIds.Id.actionbar_draw1, false);
					editMenu.setButtonSelected(ResourceIds.Id.actionbar_draw2, false);
					return false;
				}

				// The argument is read before the callback runs; afterwards isDocFunctionActive is
				// read again, so modeListener gets the state the callback left behind.
				boolean success = callback.onSwipe(!documentFrame.isDocFunctionActive());

				if(!success) return false;

				if(!PortingUtil.isSimpleMode()) {
					if (documentFrame.isDocFunctionActive()) {
						modeListener.onModeChanged(true);
					} else
						modeListener.onModeChanged(false);
				}

				return true;
			}

			return false;

		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(PortingUtil.deviceType == PortingUtil.DeviceType.TABLET) {
				EvInterface.getInterface().IScroll(4, -2, 0, 0, 0);
			}
			return super.onDoubleTap(e);
		}
	};

	/**
	 * Stores the listener and attaches it to each toolbar button, both undo/redo layouts and the
	 * edit title; the user-menu buttons are not included. Both mode buttons get it even when
	 * hidden.
	 */
	public final void setKeyListener(OnKeyListener listener) {
		keyListener = listener;
		saveButton.setOnKeyListener(keyListener);
		menuButton.setOnKeyListener(keyListener);
		fullButton.setOnKeyListener(keyListener);
		findButton.setOnKeyListener(keyListener);
		freewriteButton.setOnKeyListener(keyListener);
		undoRedoLayoutTop.setOnKeyListener(keyListener);
		undoButton.setOnKeyListener(keyListener);
		redoButton.setOnKeyListener(keyListener);
		editFindButton.setOnKeyListener(keyListener);
		titleView.setOnKeyListener(keyListener);
		editSaveButton.setOnKeyListener(keyListener);
		editMenuButton.setOnKeyListener(keyListener);
		editUndoRedoLayout.setOnKeyListener(keyListener);
		editUndoButton.setOnKeyListener(keyListener);
		editRedoButton.setOnKeyListener(keyListener);
		drawButton.setOnKeyListener(keyListener);
		insertButton.setOnKeyListener(keyListener);
		propertyButton.setOnKeyListener(keyListener);
		editModeButton.setOnKeyListener(keyListener);
		viewModeButton.setOnKeyListener(keyListener);
	}

	/**
	 * Only clears focus from the view toolbar's menu button.
	 */
	public final void hideDrawer() {
		menuButton.clearFocus();
	}

	/**
	 * One listener receives clicks from the edit save, edit menu, insert and, when present,
	 * user-menu buttons, so it has to tell them apart by view id, as showPopup does.
	 */
	public final void setFullViewClickListener(OnClickListener listener) {
		editSaveButton.setOnClickListener(listener);
		editMenuButton.setOnClickListener(listener);
		if(PortingUtil.hasUserMenu()) {
			editUserMenuButton.setOnClickListener(listener);
		}
		insertButton.setOnClickListener(listener);
	}

	/**
	 * Assigned in playGuideAnimation before that animation starts, which is where this class
	 * registers itself as the animation listener.
	 */
	private LinearLayout handGuideLayout;

	@Override
	public void onAnimationStart(Animation animation) {
		handGuideLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * For the animation whose duration is 499 ms the hand icon is hidden while the spacer is
	 * resized to the opposite side, then shown again; every guide animation then hides the whole
	 * layout one second later. Example: parent width 1000px with the guide on the right moves the
	 * spacer from 150px to 750px.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		// move the spacer so the hand image ends on the other side
		if(animation.getDuration() == 499) {
			View handIcon = handGuideLayout.getChildAt(1);
			handIcon.setVisibility(View.GONE);

			View weightLayoutToMove = handGuideLayout.getChildAt(0);
			// Uses the same preference and document rules as playGuideAnimation, so the end
			// position mirrors the start side.
			boolean rightToLeft = isGuideOnRight(AppPreferences.getInstance().getBoolean(activity, 135, true));
			int layoutWigth = rightToLeft ? (int)(((View)handGuideLayout.getParent()).getWidth() * 0.75) : (int)(((View)handGuideLayout.getParent()).getWidth() * 0.15);
			weightLayoutToMove.setLayoutParams(new LinearLayout.LayoutParams(layoutWigth, LinearLayout.LayoutParams.MATCH_PARENT));

			handIcon.setVisibility(View.VISIBLE);
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				EditActionBar.this.handGuideLayout.setVisibility(View.GONE);
			}
		}, 1000);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * clickedItem is 1-based: it indexes stateIndexes at clickedItem - 1, so 0 throws
	 * ArrayIndexOutOfBoundsException. Only state 1 plays the guide.
	 */
	public final void playGuideAnimation(int clickedItem) {
		switch (ToolbarStateIndexMap.stateIndexes[clickedItem-1]) {
		case 1:
			if (PortingUtil.isGuideAnimationEnabled()) {
				// Requires FeatureFlags.isRestricted plus one of three document conditions; for
				// example a restricted document whose format code is not 30, 31 or 32 passes the
				// first one.
				if (FeatureFlags.isRestricted()
						&& ((documentFrame.getDocInfo().formatCode != 32
						&& documentFrame.getDocInfo().formatCode != 30
						&& documentFrame.getDocInfo().formatCode != 31)
						|| (documentFrame.getDocInfo().viewType == 6
						&& FeatureFlags.getPrimaryLimit() != 1)
						|| (documentFrame.getDocInfo().formatCode == 29
						&& FeatureFlags.getSecondaryLimit() != 0))) {
					// the guide is shown at most three times
					int cnt = AppPreferences.getInstance().getInt(activity, 95, 0);
					// Counts of 0, 1 and 2 play the guide; the stored count rises by one after
					// each start.
					if (cnt < 3) {
						handGuideLayout = (LinearLayout) activity.findViewById(ResourceIds.Id.animation_hand);
						boolean rightToLeft = isGuideOnRight(AppPreferences.getInstance().getBoolean(activity, 135, true));

						Animation animSet = null;

						if(rightToLeft) {
							animSet = AnimationUtils.loadAnimation(activity, ResourceIds.AnimResources.actionbar_right_hand);
						} else
							animSet = AnimationUtils.loadAnimation(activity, ResourceIds.AnimResources.actionbar_left_hand);
						
						animSet.setAnimationListener(this);

						// A spacer view followed by the hand image is appended; the spacer width
						// sets where the hand starts. Example: parent width 1000px with the guide
						// on the right gives a 150px spacer, on the left a 750px one.
						View guide = new View(activity);
						int layoutWigth = rightToLeft ? (int)(((View)handGuideLayout.getParent()).getWidth() * 0.15) : (int)(((View)handGuideLayout.getParent()).getWidth() * 0.75);
						guide.setLayoutParams(new LinearLayout.LayoutParams(layoutWigth, LinearLayout.LayoutParams.MATCH_PARENT));
						handGuideLayout.addView(guide);

						ImageView image = new ImageView(activity);
						image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						image.setImageResource(ResourceIds.Drawable2.img_guide);
						handGuideLayout.addView(image);
						handGuideLayout.startAnimation(animSet);

						AppPreferences.getInstance().setInt(activity, 95, cnt+1);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts from the passed preference value and overrides it: doc kinds 1 and 2 with format
	 * codes 1 to 6 give false, kind 3 with those codes gives true, and any other kind gives false
	 * when isSameDocument holds. Example: kind 3 with format code 4 returns true; kind 1 with
	 * format code 9 keeps the passed value.
	 */
	private boolean isGuideOnRight(boolean rightToLeft) {
		int docType = documentFrame.getDocInfo().formatCode;
		int vType = ((DocTypeInfo)documentFrame.getDocInfo()).getDocKind();

		switch (vType) {
		case 1:
		case 2:
			if(docType == 1 ||
				docType == 2 ||
				docType == 5 ||
				docType == 6 ||
				docType == 3 ||
				docType == 4)
				rightToLeft = false;
			break;
		case 3:
			if(docType == 1 ||
				docType == 2 ||
				docType == 5 ||
				docType == 6 ||
				docType == 3 ||
				docType == 4)
				rightToLeft = true;
			break;
		default:
			if (isSameDocument()) rightToLeft = false;
			break;
		}
		return rightToLeft;
	}

	/**
	 * Compares the path stored under the document's savedPathKey with the current file path
	 * character by character; no stored path gives false.
	 */
	private boolean isSameDocument() {
		AppPreferences prefs = AppPreferences.getInstance();
		String lastPath = prefs.getStringByKey(activity, ((DocTypeInfo)documentFrame.getDocInfo()).savedPathKey);
		if (lastPath != null && lastPath.contentEquals(((DocTypeInfo)documentFrame.getDocInfo()).getFilePath())) {
			return true;
		}
		return false;
	}

	/**
	 * Focus goes to undo if enabled, otherwise redo, otherwise the draw button.
	 */
	public final void focusFirstButton() {
		if(editUndoButton.isEnabled()) {
			editUndoButton.requestFocus();
		} else if(editRedoButton.isEnabled()) {
			editRedoButton.requestFocus();
		} else {
			drawButton.requestFocus();
		}
	}

	// ==================================================================
	// under the names the document action bars call them
	// ==================================================================
	/** set by the word bar while it switches the document to view mode */
	public boolean switchingToViewMode;

	/**
	 * This and setMainClickListener both call setFullViewClickListener, so whichever is called
	 * last replaces the other's listener on the same buttons.
	 */
	public final void setSaveMenuClickListener(OnClickListener listener) {
		setFullViewClickListener(listener);
	}

	public final void setMainClickListener(OnClickListener listener) {
		setFullViewClickListener(listener);
	}

	public final void clearMenuFocus() {
		setMenuFocus(false);
	}

	/**
	 * Moves or clears focus on the edit menu button through setMenuFocus; it does not change the
	 * bar's visibility.
	 */
	public final void setEditBarShown(boolean shown) {
		setMenuFocus(shown);
	}

	public final boolean isEditBarHidden() {
		return isMenuShown();
	}

	public final void showClickState(int mode) {
		setActionMode(mode);
	}

	public final void setSaveIconState(int icon) {
		setSaveIcon(icon);
	}

	/**
	 * Changes the view toolbar's edit-mode button icon, not the edit toolbar's view-mode button.
	 */
	public final void setEditIcon(int icon) {
		editModeButton.setImageResource(icon);
	}

	/**
	 * Runs the full refreshState, including the protection check and the animated switch.
	 */
	public final void refreshMode() {
		refreshState();
	}

	/**
	 * Each call builds a new popover and replaces popup.
	 */
	public final ActionBarPopover openPopup(View view) {
		return showPopup(view);
	}

	/**
	 * Returns false for any id other than the three edit-panel keys.
	 */
	public final boolean handleClick(View view) {
		return onEditPanelKey(view);
	}

	/**
	 * Disables draw, insert and property without setting buttonsDisabled, so refreshState still
	 * allows edit mode.
	 */
	public final void disableDraw() {
		disableDrawInsertProperty();
	}

	/**
	 * Also enables the view toolbar's menu button, as enableDrawInsertProperty does.
	 */
	public final void enableDraw() {
		enableDrawInsertProperty();
	}

}
