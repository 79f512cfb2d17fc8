/*
 * Builds and runs the document screen's top action bar. It inflates the bar into the activity's
 * action-bar container and wires its image buttons. It also shows two menus: a file menu (a
 * PopupWindow holding a ListView) and a PopoverMenu for the main menu, the user menu and SDK
 * items. Clicks flow from the listener fields into overridable hooks such as handleMenuItem,
 * onMenuItemSelected and onDrawButtonClick, which pass commands on to the host listener or to the
 * document fragment's onMenuCommand. Commands sent to the bar enter through handleAction and are
 * dispatched in executeCommand; unknown types are mapped through UiModeIndexMap into
 * onActionEvent. The popupMenu field is shared by every opener: each one dismisses the current
 * popover before building a new one, and the dismiss listener clears the field.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.chart.format.TransitionManager;
import com.privenex.common.event.KeyListenerFactory.KeyEventCallback;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.MenuListAdapter;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.ListProvider;
import com.privenex.sdk.SdkManager;
import com.privenex.sdk.SdkMenuConfig;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;
import com.privenex.util.KeyboardUtils;
import com.privenex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves three roles: long-click tooltip provider for its buttons, key callback handed to the
 * fragment's key-listener factory, and the ActionBarCallback through which the bar is driven.
 * Per-document subclasses override the protected hooks gathered near the end of the class.
 */
public class ActionBarController implements View.OnLongClickListener, KeyEventCallback, ActionBarConstants.ActionBarCallback {

    public Activity activity;
    public DocumentBaseFragment documentFrame;
    /**
     * Assigned elsewhere. handleMenuItem with id 0 notifies it that the bar is shown and then
     * clears it, so each assignment gets at most one onActionBarShown call.
     */
    protected TitleBarController toolbarState;
    /**
     * Receives find, draw and the special ids accepted by handleMenuItem through onAction; all
     * other menu commands go to the fragment instead.
     */
    protected ActionBarConstants.ActionBarHostListener actionHandler;
    // view
    protected LinearLayout actionBarLayout;
    /**
     * Inner RelativeLayout that carries the per-document title background and whose left and right
     * child layouts applyRtlLayout mirrors.
     */
    protected RelativeLayout actionBarContainer;

    protected ImageButton saveButton, menuButton, findButton;
    protected ImageButton drawButton, fullViewButton, propertyButton;
    protected ImageButton undoButton, redoButton;
    protected ImageButton userMenuButton;
    /**
     * Shown or hidden as a whole by setUndoRedoVisible; refreshUndoRedo decides which, from the
     * two buttons' enabled states.
     */
    private LinearLayout undoRedoLayout;
    protected ImageButton actionButton;

    /**
     * Content view of popupWindow; updateFileMenu looks its ListView up again on every rebuild.
     */
    protected View popupView;
    /**
     * The file menu, opened from the save button and repositioned by updateLayout. It is dismissed
     * separately from popupMenu, which is why onDestroy and onConfigChanged close both.
     */
    public PopupWindow popupWindow;
    public ListView menuListView;

    /**
     * At most one popover is referenced at a time: every opener dismisses the current one first,
     * and popupDismissListener sets this back to null when it closes.
     */
    protected PopoverMenu popupMenu;

    /**
     * Created in the constructor with this object as callback, then attached to the title, the
     * undo/redo strip and every button set up by initButton and initDisabledButton.
     */
    protected View.OnKeyListener keyListener = null;

    /**
     * Read once from the fragment's document info in the constructor. The title background,
     * draw-button visibility, file-menu layout, print rules and undo/redo visibility all branch on
     * these values.
     */
    protected int docType, docSubtype;
    protected String title;
    protected TextView titleView;

    /**
     * When set, the user-menu path lets it build and show the popover, and cancelEditToast cancels
     * its toast.
     */
    protected EditActionBar menuFactory;

    /**
     * Moves the bar on Y from minus one of its own heights to zero, so it slides down into place
     * from just above; the duration of 300 ms is set in the constructor.
     */
    private TranslateAnimation slideInAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f );
    /**
     * Moves the bar from its place to one height above. Its end listener sets the layout GONE, so
     * the bar still counts as shown until the 300 ms run ends.
     */
    private TranslateAnimation slideOutAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f );
    /**
     * Created in the constructor on the constructing thread's looper. Only onFindClick posts to
     * it, so clearing all its messages there cancels only a pending find.
     */
    private Handler handler;

    // lock
    private Object lock = new Object();
    /**
     * Records whether the bar's children are currently mirrored. applyRtlLayout reverses child
     * order on every call, so onConfigChanged compares against this flag before mirroring again,
     * keeping the order in step with the locale.
     */
    protected boolean rightToLeft = false;

    // file menu
    private final int fullMenuTable[][] = { { ResourceIds.Drawable2.filemenu_ico_close_selector, ResourceIds.StringIds.no_string_empty }, { ResourceIds.Drawable2.filemenu_ico_save_selector, ResourceIds.StringIds.dm_save }, { ResourceIds.Drawable2.filemenu_ico_saveas_selector, ResourceIds.StringIds.dm_save_as }, { ResourceIds.Drawable2.filemenu_ico_export_selector, ResourceIds.StringIds.dm_actionbar_export }, { ResourceIds.Drawable2.filemenu_ico_share_selector, ResourceIds.StringIds.cm_btn_send }, { ResourceIds.Drawable2.filemenu_ico_print_selector, ResourceIds.StringIds.dm_print }, { ResourceIds.Drawable2.filemenu_ico_info_selector, ResourceIds.StringIds.cm_information },
            { ResourceIds.Drawable2.filemenu_ico_exit_selector, ResourceIds.StringIds.bc_tooltip_close } };

    /**
     * Same {icon, string} row shape as fullMenuTable, but without the save and export rows. Row
     * indexes are fixed: updateFileMenu picks rows by loop index, the compact click handler reads
     * labels at indexes 1 to 5, and the full handler reads fullMenuTable at indexes 1 to 7.
     */
    private final int compactMenuTable[][] = { { ResourceIds.Drawable2.filemenu_ico_close_selector, ResourceIds.StringIds.no_string_empty }, { ResourceIds.Drawable2.filemenu_ico_saveas_selector, ResourceIds.StringIds.dm_save_as }, { ResourceIds.Drawable2.filemenu_ico_share_selector, ResourceIds.StringIds.cm_btn_send }, { ResourceIds.Drawable2.filemenu_ico_print_selector, ResourceIds.StringIds.dm_print }, { ResourceIds.Drawable2.filemenu_ico_info_selector, ResourceIds.StringIds.cm_information },
            { ResourceIds.Drawable2.filemenu_ico_exit_selector, ResourceIds.StringIds.bc_tooltip_close } };

    /*
     * ==================================================
     * Constructor
     * ==================================================
     */
    protected ActionBarController(DocumentBaseFragment documentFrame, ActionBarConstants.ActionBarHostListener actionHandler) {
        // Field initializers, including every click listener passed to initButton below, have
        // already run at this point, so the listeners handed to the buttons are non-null.
        this.documentFrame = documentFrame;
        this.activity = this.documentFrame.getActivity();
        this.actionHandler = actionHandler;

        this.handler = new Handler();
        // Must come before the initButton calls, which attach this.keyListener as it stands at
        // that moment.
        this.keyListener = this.documentFrame.keyListenerFactory.createKeyListener( this );

        this.docType = this.documentFrame.getDocInfo().docType;
        this.docSubtype = this.documentFrame.getDocInfo().docSubtype;
        this.title = this.documentFrame.getDocInfo().getFileName();

        // actionbar layout
        LinearLayout actionbarLayout = (LinearLayout) this.activity.findViewById(ResourceIds.Id.main_actionbar_layout);

        // Inflating with actionbarLayout as root attaches the bar to that container and returns
        // the root itself, so actionBarLayout refers to the same view as the local
        // actionbarLayout.
        LayoutInflater inflater = this.activity.getLayoutInflater();
        this.actionBarLayout = (LinearLayout) inflater.inflate( ResourceIds.Layout2.actionbar, actionbarLayout );

        LinearLayout view_actionbar_titleroot = (LinearLayout) actionbarLayout.findViewById( ResourceIds.Id.actionbar_view_root );

        this.actionBarContainer = (RelativeLayout) this.actionBarLayout.findViewById( ResourceIds.Id.actionbar_view_actionbar );
        // docType 5 gets the title_bg_pdf background; the colored-title switch below replaces the
        // background only for types 1, 2 and 3, so type 5 keeps this one.
        if (this.documentFrame.getDocInfo().docType == 5)
            this.actionBarContainer.setBackground( activity.getResources().getDrawable( ResourceIds.Drawable2.title_bg_pdf ) );

        // On COLORED_TITLE devices the background follows docType; any other type keeps what the
        // layout or the branch above set.
        if (PortingUtil.deviceType == PortingUtil.DeviceType.COLORED_TITLE) {
            switch (docType) {
            case 1:
                this.actionBarContainer.setBackground( activity.getResources().getDrawable( ResourceIds.Drawable2.title_bg_common ) );
                break;
            case 2:
                this.actionBarContainer.setBackground( activity.getResources().getDrawable( ResourceIds.Drawable2.title_bg_xlsx ) );
                break;
            case 3:
                this.actionBarContainer.setBackground( activity.getResources().getDrawable( ResourceIds.Drawable2.title_bg_pptx ) );
                break;
            }
        }

        // actionbar_title;
        this.titleView = (TextView) view_actionbar_titleroot.findViewById( ResourceIds.Id.actionbar_title );
        // With the user menu on, the text is cleared and the view becomes a fixed 75 dp strip
        // before PortingUtil styles it. setTitle repeats the same steps, so later titles follow
        // the same rule.
        this.titleView.setText( this.title );
        if (PortingUtil.isUserMenuEnabled()) {
            this.titleView.setText( "" );
            applyCustomTitleLayout( titleView );
            PortingUtil.applyTitleStyle( this.titleView );
        }
        this.titleView.setOnKeyListener( this.keyListener );

        // actionbar_save;
        this.saveButton = this.initButton( view_actionbar_titleroot, ResourceIds.Id.actionbar_save, mainClickListener );

        // actionbar_menu;
        this.menuButton = this.initButton( view_actionbar_titleroot, ResourceIds.Id.actionbar_menu, mainClickListener );

        // actionbar_find;
        this.findButton = this.initButton( view_actionbar_titleroot, ResourceIds.Id.actionbar_find, findClickListener );

        // The draw button gets its own listener; the visibility rules below may still hide it.
        this.drawButton = this.initButton( view_actionbar_titleroot, ResourceIds.Id.actionbar_draw1, drawClickListener );

        // actionbar_full;
        this.fullViewButton = this.initButton( view_actionbar_titleroot, ResourceIds.Id.actionbar_full, fullViewClickListener );

        // actionbar_property;
        this.propertyButton = this.initButton( view_actionbar_titleroot, ResourceIds.Id.actionbar_property, propertyClickListener );

        // view_actionbar_undo;
        this.undoButton = this.initDisabledButton( view_actionbar_titleroot, ResourceIds.Id.view_actionbar_undo, undoClickListener );

        // view_actionbar_redo;
        this.redoButton = this.initDisabledButton( view_actionbar_titleroot, ResourceIds.Id.view_actionbar_redo, redoClickListener );

        // Shares mainClickListener, which tells this button apart by its view id and opens the
        // user popover.
        if (PortingUtil.isUserMenuEnabled()) {
            this.userMenuButton = this.initButton( view_actionbar_titleroot, ResourceIds.Id.actionbar_user_menu, mainClickListener );
            this.userMenuButton.setVisibility( View.VISIBLE );
        }

        // Either rule alone hides the draw button: drawing switched off, or template drawing
        // switched off for subtypes 1, 3 and 5.
        if (!PortingUtil.isDrawEnabled())
            this.drawButton.setVisibility( View.GONE );
        if (!PortingUtil.isTemplateDrawEnabled()) {
            if (this.docSubtype == 1 || this.docSubtype == 3 || this.docSubtype == 5)
                this.drawButton.setVisibility( View.GONE );
        }

        // view_actionbar_undoredolayout
        this.undoRedoLayout = (LinearLayout) view_actionbar_titleroot.findViewById( ResourceIds.Id.veiw_actionbar_undoredolayout );
        // An empty listener still makes the strip clickable, so taps on the gaps between undo and
        // redo are consumed here instead of reaching views underneath.
        this.undoRedoLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        } );
        this.undoRedoLayout.setOnKeyListener( this.keyListener );

        // slide animation
        this.slideOutAnimation.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation arg0) {
            }

            @Override
            public final void onAnimationRepeat(Animation arg0) {
            }

            // This callback is what finally hides the bar after hideWithAnimation; until it runs,
            // getVisibility still reports VISIBLE.
            @Override
            public final void onAnimationEnd(Animation arg0) {
                if (actionBarLayout != null)
                    actionBarLayout.setVisibility( View.GONE );
            }
        } );
        // Both slides take 300 ms; isShown stays true for that whole time on the way out.
        this.slideInAnimation.setDuration( 300 );
        this.slideOutAnimation.setDuration( 300 );

        // PopupWindow
        DisplayMetrics dm = new DisplayMetrics();
        // Copies the default display's density into the resource metrics, so the dimension lookups
        // that follow use the window's density.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics( dm );
        this.activity.getResources().getDisplayMetrics().density = dm.density;

        // The file menu is a fixed-width column, sized by the sliding-menu width dimension, that
        // fills the parent's height.
        int nPopWindowWidth = this.activity.getResources().getDimensionPixelSize( ResourceIds.Dimen.actionbar_file_sliding_menu_width );
        this.popupView = this.activity.getLayoutInflater().inflate( ResourceIds.Layout2.actionbar_file_popupwindow, null );
        this.popupWindow = new PopupWindow( this.popupView, nPopWindowWidth, ViewGroup.LayoutParams.MATCH_PARENT );

        this.popupWindow.setOutsideTouchable( true );
        // Gives the window a non-null, empty background. PopupWindow uses a background for
        // outside-touch and back-key dismissal, which setOutsideTouchable and setFocusable then
        // enable.
        this.popupWindow.setBackgroundDrawable( new BitmapDrawable( this.activity.getResources(), (Bitmap) null ) );
        this.popupWindow.setFocusable( true );
        this.popupWindow.setAnimationStyle( ResourceIds.StyleIds.sliding_animation );

        // Custom theme: each button gets its own new state drawable, and the theme's color strings
        // go through Color.parseColor, which throws IllegalArgumentException on a string it cannot
        // parse.
        if (PortingUtil.isCustomThemeEnabled()) {
            StateDrawableFactory stateDrawableFactory = StateDrawableFactory.getInstance();

            this.saveButton.setBackground( stateDrawableFactory.createStateDrawable() );
            this.menuButton.setBackground( stateDrawableFactory.createStateDrawable() );
            this.findButton.setBackground( stateDrawableFactory.createStateDrawable() );
            this.drawButton.setBackground( stateDrawableFactory.createStateDrawable() );
            this.fullViewButton.setBackground( stateDrawableFactory.createStateDrawable() );
            this.propertyButton.setBackground( stateDrawableFactory.createStateDrawable() );
            this.undoButton.setBackground( stateDrawableFactory.createStateDrawable() );
            this.redoButton.setBackground( stateDrawableFactory.createStateDrawable() );

            this.titleView.setTextColor( Color.parseColor( stateDrawableFactory.theme.textColor ) );
            this.undoRedoLayout.setBackgroundColor( Color.parseColor( stateDrawableFactory.theme.backgroundColor ) );
            this.actionBarLayout.setBackgroundColor( Color.parseColor( stateDrawableFactory.theme.backgroundColor ) );
            this.actionBarContainer.setBackgroundColor( Color.parseColor( stateDrawableFactory.theme.backgroundColor ) );
            actionbarLayout.setBackgroundColor( Color.parseColor( stateDrawableFactory.theme.backgroundColor ) );
            view_actionbar_titleroot.setBackgroundColor( Color.parseColor( stateDrawableFactory.theme.backgroundColor ) );

            // SECOND mode swaps the icons to the whitetheme set for every button except save,
            // which keeps its layout icon.
            if (stateDrawableFactory.theme.defaultMode == Theme.ThemeMode.SECOND) {
                this.menuButton.setImageResource( ResourceIds.Drawable2.title_ico_menu_selector_whitetheme );
                this.findButton.setImageResource( ResourceIds.Drawable2.actionbar_ico_find_selector_common_whitetheme );
                this.drawButton.setImageResource( ResourceIds.Drawable2.toolbar_freewrite_whitetheme );
                this.fullViewButton.setImageResource( ResourceIds.Drawable2.title_ico_full_whitetheme );
                this.propertyButton.setImageResource( ResourceIds.Drawable2.actionbar_property_whitetheme );
                this.undoButton.setImageResource( ResourceIds.Drawable2.actionbar_undo_whitetheme );
                this.redoButton.setImageResource( ResourceIds.Drawable2.actionbar_redo_whitetheme );
            }

        }

        // rtl UI
        boolean isCurRtl = DisplayUtils.isRtlLocale( activity.getResources().getConfiguration().locale );
        // Only an RTL locale needs mirroring at creation, because the layout is already laid out
        // left to right; the LTR case just records the flag.
        if (isCurRtl) {
            this.applyRtlLayout( isCurRtl );
        } else
            this.rightToLeft = isCurRtl;

        PortingUtil.onActionBarCreated();
    }

    /**
     * Base bar type 0; getMode returns this value, and subclasses may override it.
     */
    public int getActionBarType() {
        return 0;
    }

    /**
     * Looks up the button by id under parentView, so the id must exist there. It then wires the
     * click listener, the long-click tooltip (onLongClick) and the shared key listener.
     */
    private ImageButton initButton(LinearLayout parentView, int id, View.OnClickListener clickListener) {

        ImageButton imageButton = (ImageButton) parentView.findViewById( id );
        imageButton.setOnClickListener( clickListener );

        // Long click시에 ToolTip 제공
        imageButton.setLongClickable( true );
        imageButton.setOnLongClickListener( this );

        // external keyboard( dpad, tab )
        imageButton.setOnKeyListener( this.keyListener );

        return imageButton;
    }

    /**
     * Same wiring as initButton, but the button starts disabled; refreshUndoRedo enables it once
     * canUndo or canRedo reports true.
     */
    private ImageButton initDisabledButton(LinearLayout parentView, int buttonID, View.OnClickListener clickListener) {

        ImageButton imgBtn = (ImageButton) parentView.findViewById( buttonID );
        imgBtn.setOnClickListener( clickListener );

        // Long click시에 ToolTip 제공
        imgBtn.setLongClickable( true );
        imgBtn.setOnLongClickListener( this );

        // external keyboard( dpad, tab )
        imgBtn.setOnKeyListener( this.keyListener );

        imgBtn.setEnabled( false );
        return imgBtn;
    }

    /**
     * Returning true consumes the long press, so no click follows it. Ids without a case here,
     * such as the user-menu button, return false and leave the event unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        int viewId = view.getId();

        if (viewId == ResourceIds.Id.actionbar_save) {
            ToastUtils.showToastAboveView( activity, saveButton, ResourceIds.StringIds.dm_file );
            // In close-button mode a second toast with the close text is shown right after the
            // file tooltip.
            if (PortingUtil.isCloseButtonMode())
                ToastUtils.showToastAboveView( activity, saveButton, ResourceIds.StringIds.bc_tooltip_close );
            return true;
        } else if (viewId == ResourceIds.Id.actionbar_find) {
            ToastUtils.showToastAboveView( activity, findButton, ResourceIds.StringIds.cm_action_bar_find );
            return true;
        } else if (viewId == ResourceIds.Id.actionbar_draw1) {
            ToastUtils.showToastAboveView( activity, drawButton, ResourceIds.StringIds.cm_action_bar_draw );
            return true;
        } else if (viewId == ResourceIds.Id.actionbar_menu) {
            ToastUtils.showToastAboveView( activity, menuButton, ResourceIds.StringIds.cm_action_bar_menu );
            return true;
        } else if (viewId == ResourceIds.Id.actionbar_full) {
            ToastUtils.showToastAboveView( activity, fullViewButton, ResourceIds.StringIds.cm_action_bar_fullview );
            return true;
        } else if (viewId == ResourceIds.Id.actionbar_property) {
            ToastUtils.showToastAboveView( activity, propertyButton, ResourceIds.StringIds.po_menu_item_property );
            return true;
        } else if (viewId == ResourceIds.Id.view_actionbar_undo) {
            ToastUtils.showToastAboveView( activity, undoButton, ResourceIds.StringIds.dm_undo );
            return true;
        } else if (viewId == ResourceIds.Id.view_actionbar_redo) {
            ToastUtils.showToastAboveView( activity, redoButton, ResourceIds.StringIds.dm_redo );
            return true;
        }
        return false;
    }

    /*
     * ==================================================
     * Key event handling
     * ==================================================
     */
    protected boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // onKeyEvent, the KeyEventCallback entry point, forwards here. The base onKeyHandled
        // returns false, so keys pass on unless a subclass handles them.
        return onKeyHandled( v, keyCode, event );
    }

    /*
     * ==================================================
     * Callback method
     * ==================================================
     */
    @Override
    public void onActionEvent(int actionType, Object... args) {
        // actionType is 1-based and indexes actionIndexes at actionType-1, so it must lie between
        // 1 and the table length; executeCommand checks this before calling. Mode 1 expects an
        // Integer and mode 4 a Boolean in args[0]; a mode outside 1 to 5 does nothing.
        int uiMode = UiModeIndexMap.actionIndexes[actionType-1];
        switch (uiMode) {
            case 1:
                this.handleMenuItem( ( (Integer) args[0] ).intValue() );
                break;
            case 2:
                this.disableDraw();
                break;
            case 3:
                this.updateUndoRedo();
                break;
            case 4:
                this.setTitleVisible( ( (Boolean) args[0] ).booleanValue() );
                break;
            case 5:
                // Mode 5 only refreshes the items of a popover that is visible; with none open the
                // call is dropped.
                if (this.popupMenu != null && this.popupMenu.isShowing()) {
                    this.popupMenu.updateItems();
                }
                break;
        }
    }

    /**
     * Reflects the current visibility only. It is still true during the slide-out, and after
     * show() on a GONE bar it stays false until the posted runnable runs.
     */
    @Override
    public final boolean isShown() {
        if (this.actionBarLayout.getVisibility() == View.VISIBLE)
            return true;
        else
            return false;
    }

    /*
     * ==================================================
     * popup menu
     * ==================================================
     * 팝업메뉴 있는 커스텀 액션바의 리스너 등록
     */
    protected final View.OnClickListener        mainClickListener           = new View.OnClickListener() {
                                                                                @Override
                                                                                public final void onClick(final View v) {

                                                                                    // Clicks act only while the bar is visible, so taps
                                                                                    // that land after a hide are ignored. The lock keeps
                                                                                    // this open sequence from interleaving with the
                                                                                    // other locked listeners.
                                                                                    synchronized (lock) {
                                                                                        if (actionBarLayout.getVisibility() == View.VISIBLE) {
                                                                                            int id = v.getId();

                                                                                            // Save button: with save disabled nothing happens,
                                                                                            // and in close-button mode it acts as back. Both
                                                                                            // early returns also skip the click callback at the
                                                                                            // end of the listener.
                                                                                            if (id == ResourceIds.Id.actionbar_save && popupWindow != null && null != actionBarLayout) {
                                                                                                // save button 비활성인 경우
                                                                                                if (!PortingUtil.isSaveButtonEnabled()) {
                                                                                                    return;
                                                                                                }
                                                                                                else if (PortingUtil.isCloseButtonMode()) {
                                                                                                    documentFrame.handleBackPress();
                                                                                                    return;
                                                                                                }
                                                                                                documentFrame.hideInputMethod( true );
                                                                                                // Any open popover and its submenu are closed before
                                                                                                // popupMenu is replaced, so the old one is not left
                                                                                                // on screen without a reference.
                                                                                                dismissPopupMenu();
                                                                                                if (null != popupMenu) {
                                                                                                    if (popupMenu.isSubMenuShowing()) {
                                                                                                        popupMenu.dismissSubMenu();
                                                                                                    }
                                                                                                }
                                                                                                popupMenu = createPopupMenu( v );
                                                                                                popupMenu.setOnDismissListener( popupDismissListener );
                                                                                                popupMenu.setBackgroundDrawable( new ColorDrawable( 0 ) );
                                                                                                popupMenu.setOutsideTouchable( true );
                                                                                                // The file list is rebuilt first and the window is
                                                                                                // shown 100 ms later. A y offset of minus the button
                                                                                                // height puts the window's top at the button's top:
                                                                                                // for a 48 px button it opens 48 px higher than a
                                                                                                // plain drop-down would.
                                                                                                updateFileMenu();
                                                                                                new Handler().postDelayed( new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        popupWindow.showAsDropDown( v, 0, -v.getHeight() );
                                                                                                    }
                                                                                                }, 100 );
                                                                                            } else if (id == ResourceIds.Id.actionbar_user_menu) {
                                                                                                // With a menuFactory, the popover it returns
                                                                                                // replaces the one just built; otherwise the new one
                                                                                                // is anchored to v with a right-pointing arrow.
                                                                                                // Delegate items go to whichever popover ends up in
                                                                                                // popupMenu.
                                                                                                documentFrame.hideInputMethod( true );
                                                                                                if (PortingUtil.isUserMenuEnabled()) {
                                                                                                    dismissPopupMenu();
                                                                                                    if (null != popupMenu) {
                                                                                                        if (popupMenu.isSubMenuShowing()) {
                                                                                                            popupMenu.dismissSubMenu();
                                                                                                        }
                                                                                                    }
                                                                                                    popupMenu = createPopupMenu( v );
                                                                                                    popupMenu.setOnDismissListener( popupDismissListener );
                                                                                                    popupMenu.setBackgroundDrawable( new ColorDrawable( 0 ) );
                                                                                                    popupMenu.setOutsideTouchable( true );

                                                                                                    if (null != menuFactory)
                                                                                                        popupMenu = menuFactory.showPopup( v );
                                                                                                    else {
                                                                                                        popupMenu.setAnchorStyle( ActionBarConstants.ActionBarItemType.TRIANGLE_RIGHT, v );
                                                                                                    }
                                                                                                    addDelegateMenuItems();
                                                                                                    showPopupMenu();
                                                                                                }
                                                                                            } else if (id == ResourceIds.Id.actionbar_insert) {
                                                                                                // actionbar_insert goes through showMenu. Every
                                                                                                // other id, including the menu button, goes to
                                                                                                // openMenuPopup; both end in the same method.
                                                                                                documentFrame.hideInputMethod( true );
                                                                                                showMenu( v );
                                                                                            } else {
                                                                                                documentFrame.hideInputMethod( true );
                                                                                                openMenuPopup( v );
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                    // Runs after the locked block for every click that
                                                                                    // did not return early, even when the bar was hidden
                                                                                    // and nothing opened.
                                                                                    if (PortingUtil.hasClickCallback()) {
                                                                                        PortingUtil.invokeClickCallback();
                                                                                    }
                                                                                }
                                                                            };
    /**
     * Posted rather than run directly, so the popover opens on a later loop turn. Running it also
     * drops every pending message on the keyboard utility's main handler.
     */
    private final Runnable                      showPopupRunnable           = new Runnable() {
                                                                                @Override
                                                                                public final void run() {
                                                                                    popupMenu.show();
                                                                                    KeyboardUtils.getMainHandler().removeCallbacksAndMessages( null );
                                                                                }
                                                                            };

    /**
     * Removes any pending show before posting a new one, so repeated calls in one turn open the
     * popover only once.
     */
    protected final void showPopupMenu() {
        this.popupMenu.setBackgroundDrawable( new ColorDrawable( 0 ) );

        this.popupMenu.setAnimationStyle( ResourceIds.StyleIds.CustomRightPopupAnimation );

        actionBarLayout.getHandler().removeCallbacks( showPopupRunnable );
        actionBarLayout.post( showPopupRunnable );
    }

    /**
     * Cancels a pending showPopupRunnable first, so a show posted just before cannot reopen the
     * popover. Returns true only when a visible popover was dismissed; one that was posted but not
     * yet shown gives false.
     */
    public final boolean dismissPopupMenu() {
        if (null != actionBarLayout) {
            if (actionBarLayout != null && actionBarLayout.getHandler() != null)
                actionBarLayout.getHandler().removeCallbacks( showPopupRunnable );
        }
        if (null != popupMenu)
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
                return true;
            }
        return false;
    }

    /**
     * Items are added and the popover shown only for the menu button: bottom arrow, the button
     * marked selected (the dismiss listener clears it), SDK items first, then the subclass's
     * addMenuItems. For any other id the popover is built and configured but not shown here.
     */
    protected void openMenuPopup(View v) {
        dismissPopupMenu();
        if (null != popupMenu) {
            if (popupMenu.isSubMenuShowing()) {
                popupMenu.dismissSubMenu();
            }
        }
        popupMenu = createPopupMenu( v );
        popupMenu.setOnDismissListener( popupDismissListener );
        popupMenu.setBackgroundDrawable( new ColorDrawable( 0 ) );
        popupMenu.setOutsideTouchable( true );
        final int id = v.getId();

        if (id == ResourceIds.Id.actionbar_menu) {
            this.popupMenu.setAnchorStyle( ActionBarConstants.ActionBarItemType.TRIANGLE_BOTTOM, v );
            this.menuButton.setSelected( true );

            addSdkMenuItems();
            addMenuItems();
            showPopupMenu();
        }

    }

    /**
     * Subclass hook for choosing the popover type. The base delegates to createPopup, whose items
     * report their clicks to menuItemClickListener.
     */
    protected PopoverMenu createPopupMenu(View v) {
        return createPopup( v );
    }

    /**
     * Routes the clicked view's id through handleMenuItem while holding the shared lock.
     */
    protected final View.OnClickListener idClickListener  = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            final int id = v.getId();
            synchronized (lock) {
                handleMenuItem( id );
            }
        }
    };

    /**
     * Ignored while the bar is hidden. When onDrawClick returns true (the base always does), the
     * popover is dismissed 50 ms later through hideRunnable.
     */
    protected final View.OnClickListener drawClickListener  = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            if (actionBarLayout.getVisibility() == View.VISIBLE) {
                final int id = v.getId();
                synchronized (lock) {
                    if (onDrawClick( id ))
                        v.postDelayed( hideRunnable, 50 );
                }
            }
        }
    };

    /**
     * Handed to every PopoverMenu that createPopup builds. Checkable items flip their check before
     * the click is routed by id.
     */
    protected final View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            synchronized (lock) {
                onPopupItemClick( v );
            }
        }
    };

    /**
     * Hides the keyboard, starts the slide-out, then closes the popover 50 ms later. Unlike the
     * draw listener, it does not check visibility first.
     */
    private final View.OnClickListener          fullViewClickListener       = new View.OnClickListener() {
                                                                                @Override
                                                                                public final void onClick(final View v) {
                                                                                    synchronized (lock) {
                                                                                        documentFrame.hideInputMethod( true );
                                                                                        enterFullView();
                                                                                        v.postDelayed( hideRunnable, 50 );
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Find taps go through onFindClick under the lock, which delays the actual find by 200 ms.
     */
    private final View.OnClickListener          findClickListener           = new View.OnClickListener() {
                                                                                @Override
                                                                                public final void onClick(final View v) {
                                                                                    synchronized (lock) {
                                                                                        onFindClick( v );
                                                                                    }
                                                                                }
                                                                            };
    // Popup window
    private final PopupWindow.OnDismissListener popupDismissListener        = new PopupWindow.OnDismissListener() {
                                                                                // Clears the selected look that the buttons had
                                                                                // while a menu was open, then drops the reference,
                                                                                // so isShowing checks elsewhere see no popover.
                                                                                @Override
                                                                                public final void onDismiss() {
                                                                                    saveButton.setSelected( false );
                                                                                    menuButton.setSelected( false );
                                                                                    findButton.setSelected( false );
                                                                                    popupMenu = null;
                                                                                }
                                                                            };

    /**
     * Works by id. The find id closes the popover, hides the bar at once and forwards find. Ids
     * 297 and 324 close the popover, switch off PDF annotation mode on a PdfEditorFragment, and
     * are forwarded. Id 0 shows the bar. Any other non-zero id is ignored here.
     */
    protected void handleMenuItem(final int id) {
        // Find
        if (id == ResourceIds.Id.actionbar_find) {
            findButton.setSelected( false );
            dismissPopupMenu();
            actionBarLayout.setVisibility( View.GONE );
            actionHandler.onAction( id );
        } else if (id != 0) {
            if (id == 297 || id == 324) {
                dismissPopupMenu();
                if (this.documentFrame instanceof PdfEditorFragment) {
                    PdfEditorFragment a = (PdfEditorFragment) this.documentFrame;
                    a.setAnnotationMode( false, false );
                }
                actionHandler.onAction( id );
            }
        } else {
            // toolbarState is cleared after it is notified, so a second id-0 call only sets the
            // visibility.
            actionBarLayout.setVisibility( View.VISIBLE );
            if (this.toolbarState != null) {
                this.toolbarState.onActionBarShown( true );
            }
            this.toolbarState = null;
        }
    }

    /**
     * GONE rather than INVISIBLE, so neighbouring views take over the title's space.
     */
    protected void setTitleVisible(boolean sel) {
        if (sel)
            this.titleView.setVisibility( View.VISIBLE );
        else
            this.titleView.setVisibility( View.GONE );
    }

    /**
     * Toggles drawing: the mode sent is the opposite of the button's selected state, so an
     * unselected button sends true. Other ids send nothing, but the base returns true in every
     * case.
     */
    protected boolean onDrawButtonClick(int menuID) {

        if (menuID == ResourceIds.Id.actionbar_draw1) {
            boolean mode = !drawButton.isSelected();
            actionHandler.onAction( menuID, mode );
        }

        return true;
    }

    protected void onPopupItemClick(final View view) {

        // Only PopoverMenuItem views have a check to toggle; other views are routed by id straight
        // away.
        if (view instanceof PopoverMenuItem) {
            PopoverMenuItem item = (PopoverMenuItem) view;
            item.toggleCheck();
        }

        onToolbarClick( view );
    }

    protected void undo() {
        documentFrame.hideSoftKeyboard();
        // IRedoUndo takes 1 for undo and 0 for redo; the soft keyboard is hidden before either
        // runs.
        EvInterface.getInterface().IRedoUndo( 1 );
    }

    protected void redo() {
        documentFrame.hideSoftKeyboard();
        EvInterface.getInterface().IRedoUndo( 0 );
    }

    /**
     * Hides the input method, passing false unlike the other listeners, then calls the property
     * hook, whose base does nothing.
     */
    protected View.OnClickListener propertyClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            documentFrame.hideInputMethod( false );
            onPropertyHook();
        }
    };

    protected void onPropertyClick() {
        // Overridden by subclasses that have a property panel.
    }

    /*
     * ==================================================
     * find button event
     * ==================================================
     */
    private final Runnable findRunnable = new Runnable() {
        // Runs 200 ms after a find tap: closes the popover, forwards find and hides the bar
        // without animation. Save and menu stay disabled until show() or refreshSaveAndMenu
        // enables them again.
        @Override
        public void run() {
            dismissPopupMenu();
            actionHandler.onAction( ResourceIds.Id.actionbar_find );
            actionBarLayout.setVisibility( View.GONE );
        }
    };

    protected void onFindClick(View view) {
        // Save and menu are disabled at once so they cannot be tapped during the delay, and PDF
        // annotation mode is switched off before find starts.
        this.documentFrame.hideInputMethod( true );

        this.findButton.setSelected( false );
        this.saveButton.setEnabled( false );
        this.menuButton.setEnabled( false );
        if (this.documentFrame instanceof PdfEditorFragment) {
            PdfEditorFragment a = (PdfEditorFragment) this.documentFrame;
            a.setAnnotationMode( false, false );
        }
        // Clearing all messages first means rapid repeated taps start find only once, 200 ms after
        // the last tap.
        this.handler.removeCallbacksAndMessages( null );
        this.handler.postDelayed( findRunnable, 200 );

    }

    /*
     * ==================================================
     * Action Bar show&hide 에서 버튼 활성화, 비활성화 계산
     * ==================================================
     */
    protected void disableDrawButton() {
        // Enabled and focusable are kept together, so a disabled draw button is also skipped by
        // key navigation.
        this.drawButton.setEnabled( false );
        this.drawButton.setFocusable( false );
    }

    protected void enableDrawButton() {
        this.drawButton.setEnabled( true );
        this.drawButton.setFocusable( true );
    }

    /**
     * The base has nothing to undo or redo; subclasses override canUndo and canRedo, and
     * refreshUndoRedo reads them.
     */
    protected boolean canUndo() {
        return false;
    }

    protected boolean canRedo() {
        return false;
    }

    /*
     * ==================================================
     * set title
     * ==================================================
     */
    protected void setTitle(final String title) {
        // Stores the title and repeats the constructor's rule: with the user menu on, the shown
        // text is cleared and the custom layout applied again.
        this.title = title;
        this.titleView.setText( this.title );
        if (PortingUtil.isUserMenuEnabled()) {
            this.titleView.setText( "" );
            applyCustomTitleLayout( titleView );
            PortingUtil.applyTitleStyle( this.titleView );
        }
    }

    private void applyCustomTitleLayout(View v) {
        // Sets a fixed 75 dp width with a 5 dp left margin, full height (-1 is MATCH_PARENT) and
        // weight 0 so the title no longer stretches. The cast requires the view to sit in a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx( activity, 75f );
        layoutParams.height = -1;
        layoutParams.leftMargin = DisplayUtils.dpToPx( activity, 5f );
        layoutParams.weight = 0;
        v.setLayoutParams( layoutParams );
        v.setBackgroundColor( 0xffaa8888 );
    }

    /* ======================================================
     * 팝업메뉴 있는 커스텀 액션바의 리스너 등록
     * ======================================================
     */
    protected void addSdkMenuItems() {

        if (PortingUtil.hasSdkActionMenu()) { // SDK 액션바 메뉴 추가
            ArrayList<SdkMenuConfig.Menu_Element> uiMenuList;
            uiMenuList = SdkManager.getInstance().config.menuConfig.getMenuList();
            // Item ids are 1280 plus the list index, so ids stay tied to list order even when an
            // element is filtered out. For example, in edit mode the third element (i = 2) with a
            // mode mapped to 2 gets id 1282.
            int uiMenuIndex = 1280;

            for (int i = 0; i < uiMenuList.size(); i++) {
                int title = uiMenuList.get( i ).titleId;
                // modeType is 1-based into uiModeIndexes. A mapped value of 1 adds the item
                // always, 2 only in edit mode and 3 only outside it; any other value skips it.
                switch (UiModeIndexMap.uiModeIndexes[uiMenuList.get( i ).modeType - 1]) {
                    case 1:
                        addSdkMenuItem( uiMenuIndex + i, uiMenuList.get( i ).resId, title );
                        break;
                    case 2:
                        if (this.documentFrame.isEditMode())
                            addSdkMenuItem( uiMenuIndex + i, uiMenuList.get( i ).resId, title );
                        break;
                    case 3:
                        if (!this.documentFrame.isEditMode())
                            addSdkMenuItem( uiMenuIndex + i, uiMenuList.get( i ).resId, title );
                        break;
                }
            }
        }
    }

    /**
     * flag receives the element's titleId: 0 selects the four-argument addItem overload, and any
     * other value is passed as the third argument.
     */
    private void addSdkMenuItem(final int id, final int resId, final int flag) {
        if (flag != 0) {
            popupMenu.addItem( id, resId, flag );
        } else {
            popupMenu.addItem( id, resId, false, true );
        }
    }

    protected final void addDelegateMenuItems() {

        if (PortingUtil.isUserMenuEnabled()) { // 공통 메뉴 추가처리

            ArrayList<String> delegateMenuList = SdkManager.getInstance().config.delegateMenu.getMenuNames();

            // Adds one placeholder item per delegate menu name, with no icon and ids counting up
            // from 4096; three names give 4096, 4097 and 4098. Only the number of names is used
            // here.
            int delegateUserMenuIndex = 4096;

            for (int i = 0; i < delegateMenuList.size(); i++) {
                popupMenu.addItem( delegateUserMenuIndex + i, 0, false, true );
            }
        }
    }

    /**
     * Posted with a 50 ms delay by the draw and full-view listeners to close the popover after
     * their action starts.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            dismissPopupMenu();
        }
    };

    /**
     * Every file-menu row ends here with its command id, handled by the fragment.
     */
    public final void sendMenuCommand(int id) {
        this.documentFrame.onMenuCommand( id );
    }

    // file menu를 updating하는 함수
    protected void updateFileMenu() {
        // Builds three parallel lists (icon, label, enabled flag), and every added row appends to
        // all three, so position N in the ListView matches enableFlagArr at N. Rows are chosen by
        // table index and feature flags, so the row count varies.
        ArrayList<Integer> iconArrayList = new ArrayList<Integer>();
        ArrayList<String> StringArrayList = new ArrayList<String>();
        final ArrayList<Boolean> enableFlagArr = new ArrayList<Boolean>();
        // The compact table is used for docType 7 and 0, or when PortingUtil asks for it. The
        // click listener below is chosen by docType alone, but it matches rows by label text and
        // both tables share string ids for their common rows, so compact rows still resolve under
        // the full listener.
        if (docType == 7 || docType == 0 || PortingUtil.useCompactFileMenu()) {
            for (int i = 0; i < compactMenuTable.length; i++) {
                // Row 0 is added and enabled in every case.
                if (i == 0) {
                    iconArrayList.add( (Integer) compactMenuTable[i][0] );
                    StringArrayList.add( activity.getResources().getString( (Integer) compactMenuTable[i][1] ) );
                    enableFlagArr.add( true );
                } else if (i == 1 && PortingUtil.isSaveAsMenuEnabled()) { // 다른이름 저장
                    if (PortingUtil.isCompactSaveAsEnabled() && docType == 7) {
                        iconArrayList.add( (Integer) compactMenuTable[i][0] );
                        StringArrayList.add( activity.getResources().getString( (Integer) compactMenuTable[i][1] ) );
                        enableFlagArr.add( true );
                    }
                } else if (i == 2 && PortingUtil.isShareMenuEnabled()) { // 공유하기
                    // On SHEET_SHARE_LIMITED devices a protected docType 2 file gets no share row;
                    // otherwise the row's enabled state comes from isCommandEnabled(326).
                    if (PortingUtil.DeviceType.SHEET_SHARE_LIMITED == PortingUtil.deviceType && docType == 2 &&
                            this.documentFrame.getDocInfo().isProtected) {
                    } else {
                        iconArrayList.add( (Integer) compactMenuTable[i][0] );
                        StringArrayList.add( activity.getResources().getString( (Integer) compactMenuTable[i][1] ) );
                        enableFlagArr.add( isCommandEnabled( 326 ) );
                    }
                } else if (i == 3 && FileTypes.FeatureFlags.isTabletLayout()) { // 인쇄하기
                    iconArrayList.add( (Integer) compactMenuTable[i][0] );
                    StringArrayList.add( activity.getResources().getString( (Integer) compactMenuTable[i][1] ) );
                    enableFlagArr.add( isCommandEnabled( 81 ) );
                } else if (i == 4 && PortingUtil.isInfoMenuEnabled()) { // 정보
                    iconArrayList.add( (Integer) compactMenuTable[i][0] );
                    StringArrayList.add( activity.getResources().getString( (Integer) compactMenuTable[i][1] ) );
                    enableFlagArr.add( true );
                } else if (i == 5) {

                    // SDK rows go just before the final close row, each one enabled.
                    if (PortingUtil.hasSdkFileMenu()) { // sdk 추가 항목 메뉴
                        addSharedItems( StringArrayList, iconArrayList, enableFlagArr );
                    }

                    iconArrayList.add( (Integer) compactMenuTable[i][0] );
                    StringArrayList.add( activity.getResources().getString( (Integer) compactMenuTable[i][1] ) );
                    enableFlagArr.add( true );
                }
            }
        } else {
            for (int i = 0; i < fullMenuTable.length; i++) {
                if (i == 0) {
                    iconArrayList.add( (Integer) fullMenuTable[i][0] );
                    StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );
                    enableFlagArr.add( true );
                } else if (i == 1 && PortingUtil.isSaveMenuEnabled() && FileTypes.FeatureFlags.isRestricted()) { // 저장
                    if (docSubtype != 30 && docSubtype != 31 && docSubtype != 32) {
                        if (PortingUtil.isEmbeddedMode() && PortingUtil.isSaveBackEnabled())
                            StringArrayList.add( activity.getResources().getString( ResourceIds.StringIds.dm_save_back ) );
                        else if (PortingUtil.deviceType == PortingUtil.DeviceType.UPLOAD_SAVE)
                            StringArrayList.add( activity.getResources().getString( ResourceIds.StringIds.IDS_RBN_HOME_UPLOAD ) );
                        else
                            StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );

                        iconArrayList.add( (Integer) fullMenuTable[i][0] );
                        enableFlagArr.add( ( PortingUtil.isExternalSaveEnabled() && PortingUtil.isExternalSaveReady() ) || isCommandEnabled( 1 ) );
                    }
                } else if (i == 2 && PortingUtil.isSaveAsMenuEnabled() && FileTypes.FeatureFlags.isRestricted()) { // 다른이름 저장
                    StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );

                    iconArrayList.add( (Integer) fullMenuTable[i][0] );
                    enableFlagArr.add( isCommandEnabled( 3 ) );
                } else if (i == 3 && PortingUtil.isExportMenuEnabled() && FileTypes.FeatureFlags.isRestricted()) { // 내보내기
                    if (docSubtype != 30 && docSubtype != 31 && docSubtype != 32) {

                        StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );

                        iconArrayList.add( (Integer) fullMenuTable[i][0] );
                        enableFlagArr.add( isCommandEnabled( 2 ) );
                    }
                } else if (i == 4 && PortingUtil.isShareMenuEnabled()) { // 공유하기
                    if (PortingUtil.DeviceType.SHEET_SHARE_LIMITED == PortingUtil.deviceType && docType == 2 &&
                            this.documentFrame.getDocInfo().isProtected) {
                    } else {
                        StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );

                        iconArrayList.add( (Integer) fullMenuTable[i][0] );
                        // In embedded mode the share row is shown but disabled, and PortingUtil is
                        // told; the click handler then returns early for it.
                        if (PortingUtil.isEmbeddedMode()) {
                            PortingUtil.onShareDisabled();
                            enableFlagArr.add( false );
                        } else {
                            enableFlagArr.add( isCommandEnabled( 326 ) );
                        }
                    }
                } else if (i == 5 && FileTypes.FeatureFlags.isTabletLayout()) { // 인쇄하기
                    if (docSubtype != 30 && docSubtype != 31 && docSubtype != 32) {
                        StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );

                        iconArrayList.add( (Integer) fullMenuTable[i][0] );
                        enableFlagArr.add( isCommandEnabled( 81 ) );
                    }
                } else if (i == 6 && PortingUtil.isInfoMenuEnabled()) {
                    StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );

                    iconArrayList.add( (Integer) fullMenuTable[i][0] );
                    enableFlagArr.add( true );
                } else if (i == 7) {

                    if (PortingUtil.hasSdkFileMenu()) { // sdk 추가 항목 메뉴
                        addSharedItems( StringArrayList, iconArrayList, enableFlagArr );
                    }
                    StringArrayList.add( activity.getResources().getString( (Integer) fullMenuTable[i][1] ) );

                    iconArrayList.add( (Integer) fullMenuTable[i][0] );
                    enableFlagArr.add( true );
                }
            }
        }

        // The adapter and click listener are replaced on every rebuild, so the flags a tap checks
        // are the ones built in this call.
        this.menuListView = (ListView) popupView.findViewById( ResourceIds.Id.actionbar_file_listview );
        this.menuListView.setDivider( new ColorDrawable( 0 ) ); // 구분선
        this.menuListView.setDividerHeight( 0 ); // 구분선 제거.
        this.menuListView.setFadingEdgeLength( 0 ); // 스크롤 시에만 fading
        // For docType 2, focus moves to the document view.
        if (this.docType == 2)
            this.documentFrame.getView().requestFocus();
        MenuListAdapter mla = new MenuListAdapter( activity, iconArrayList, StringArrayList, enableFlagArr );
        this.menuListView.setAdapter( mla );

        // Full listener for every docType except 7 and 0.
        if (docType != 7 && docType != 0) {
            this.menuListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // The row's item is compared as text against the table labels. A tap on a
                    // disabled row returns before dismissing, so the window stays open.
                    final String item = menuListView.getItemAtPosition( position ).toString();

                    if (enableFlagArr.get( position ) == false)
                        return;

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // 1. 저장
                    if (item.equalsIgnoreCase( activity.getResources().getString( fullMenuTable[1][1] ) ) ||
                            item.equals( activity.getResources().getString( ResourceIds.StringIds.dm_save_back ) )
                            || item.equals( activity.getResources().getString( ResourceIds.StringIds.IDS_RBN_HOME_UPLOAD ) )
                            ) {
                        // Any of the three labels the save row can show sends command 1.
                        sendMenuCommand( 1 );
                    }
                    // 2. 다른이름으로 저장
                    else if (item.equalsIgnoreCase( activity.getResources().getString( fullMenuTable[2][1] ) )) {

                        sendMenuCommand( 3 );
                    }
                    // 3. 내보내기
                    else if (item.equalsIgnoreCase( activity.getResources().getString( fullMenuTable[3][1] ) )) {
                        sendMenuCommand( 2 );
                    }

                    // 4. 공유하기
                    else if (item.equalsIgnoreCase( activity.getResources().getString( fullMenuTable[4][1] ) )) {
                        sendMenuCommand( 326 );
                    }

                    // 5. Print 버튼
                    else if (item.equalsIgnoreCase( activity.getResources().getString( fullMenuTable[5][1] ) )) {
                        sendMenuCommand( 81 );
                    }

                    // 6. 정보
                    else if (item.equalsIgnoreCase( activity.getResources().getString( fullMenuTable[6][1] ) )) {
                        sendMenuCommand( 87 );
                    }

                    // 7. 닫기
                    else if (item.equalsIgnoreCase( activity.getResources().getString( fullMenuTable[7][1] ) )) {

                        // Before closing, multi-select is turned off and the action mode reset to
                        // NORMAL, then back is handled as if it were pressed.
                        if (documentFrame.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT) {
                            TransitionManager.getInstance().setMultiSelectMode( false );
                            documentFrame.setActionMode( OfficeConstants.ActionMode2.NORMAL );
                        }

                        documentFrame.handleBackPress();
                    } else {
                        // Sdk에서 추가한 메뉴
                        if (PortingUtil.hasSdkFileMenu()) { // sdk 추가 항목 메뉴
                            // Labels that match no table row go to checkFileItem, but only when
                            // SDK file rows exist.
                            checkFileItem( item );
                        }
                    }

                }
            } );
        } else {
            this.menuListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    final String item = menuListView.getItemAtPosition( position ).toString();

                    if (enableFlagArr.get( position ) == false)
                        return;

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    // 1. 다른이름 저장
                    if (item.equalsIgnoreCase( activity.getResources().getString( compactMenuTable[1][1] ) )) {
                        // In the compact listener, save-as sends command 3 only for docType 7.
                        if (docType == 7) {
                            sendMenuCommand( 3 );
                        }
                    }
                    // 2. 공유하기
                    else if (item.equalsIgnoreCase( activity.getResources().getString( compactMenuTable[2][1] ) )) {
                        sendMenuCommand( 326 );
                    }
                    // 3. 인쇄하기
                    else if (item.equalsIgnoreCase( activity.getResources().getString( compactMenuTable[3][1] ) )) {
                        sendMenuCommand( 81 );
                    }
                    // 4. 정보
                    else if (item.equalsIgnoreCase( activity.getResources().getString( compactMenuTable[4][1] ) )) {
                        sendMenuCommand( 87 );
                    }
                    // 5. 닫기
                    else if (item.equalsIgnoreCase( activity.getResources().getString( compactMenuTable[5][1] ) )) {
                        documentFrame.handleBackPress();
                    } else {
                        // Sdk에서 추가한 아이템
                        if (PortingUtil.hasSdkFileMenu()) { // sdk 추가 항목 메뉴
                            checkFileItem( item );
                        }
                    }
                }
            } );
        }
    }

    // SDK 추가 항목 메뉴 리스트에 구성
    protected static void addSharedItems(ArrayList<String> StringArrayList, ArrayList<Integer> iconArrayList, ArrayList<Boolean> enableFlagArr) {
        // Appends one enabled row per SDK list item, taking title and icon from the item; a null
        // list adds nothing.
        ArrayList<ListProvider.ListItem> sharedItemList = SdkManager.getInstance().config.listProvider.getItems();

        if (sharedItemList == null) {
            return;
        }

        for (ListProvider.ListItem item : sharedItemList) {
            StringArrayList.add( item.title );
            iconArrayList.add( item.iconId );
            enableFlagArr.add( true );
        }
    }

    // 공유메뉴, sdk 추가 항목에 대한 각각의 event handling
    public static void checkFileItem(String menuStr) {

        // Compares the tapped label with each SDK item title, ignoring case, and stops at the
        // first match; a null list ends the lookup at once.
        boolean isSdkItem = false;
        ArrayList<ListProvider.ListItem> sharedItemList = SdkManager.getInstance().config.listProvider.getItems();

        if (sharedItemList == null)
            return;

        for (ListProvider.ListItem item : sharedItemList) {
            if (menuStr.equalsIgnoreCase( item.title )) {
                isSdkItem = true;
                break;
            }
        }

        if (isSdkItem) {
            SdkManager.getInstance();
        }
    }

    /**
     * Returns false only for the listed cases, and every other id counts as enabled. For example,
     * with nTotalPages at 1, id 297 is disabled; with 2 pages it is enabled.
     */
    protected boolean isCommandEnabled(int commandId) {
        switch (commandId) {
        case 297:
            if (EvInterface.getInterface().IGetConfig().nTotalPages <= 1)
                return false;
            break;
        // Command 81 needs printing enabled. For docType 5 it also needs the engine to allow PDF
        // printing and an action mode other than PEN_EREASE.
        case 81:
            if (PrintController.isPrintEnabled() == false)
                return false;

            // PDF인 경우 Print 가능 여부 확인
            if (docType == 5 && EvInterface.getInterface().IIsPDFPrintAble() == false)
                return false;
            if (docType == 5 && documentFrame.getActionMode() == OfficeConstants.ActionMode2.PEN_EREASE)
                return false;
            break;
        }

        return true;
    }
    /*
     * ==================================================
     * gets, sets
     * ==================================================
     */

    @Override
    public final boolean isExpanded() {
        // The base bar never reports itself as expanded or pinned.
        return false;
    };

    @Override
    public final boolean isPinned() {
        return false;
    }

    @Override
    public void show() {

        // Posted to a Handler on the calling thread's looper, so the change happens on a later
        // turn. Only a GONE bar is changed: save and menu are enabled again (undoing onFindClick),
        // the slide-in starts, the fragment is told the surface background changed, and the bar is
        // made visible.
        new Handler().post( new Runnable() {

            @Override
            public void run() {

                if (actionBarLayout.getVisibility() == View.GONE) {
                    saveButton.setEnabled( true );
                    menuButton.setEnabled( true );
                    actionBarLayout.startAnimation( slideInAnimation );
                    documentFrame.notifyEvent( OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[] { Integer.valueOf( 0 ) } );
                    if (null != actionBarLayout)
                        actionBarLayout.setVisibility( View.VISIBLE );
                }
            }

        } );
    }

    /**
     * Chooses between the animated slide-out and an immediate GONE; both close the popover first.
     */
    @Override
    public final void hide(final boolean animation) {
        if (animation)
            hideWithAnimation();
        else
            hideImmediately();
    }

    /**
     * The popover closes at once. The slide-out starts on a later turn, only if the bar is
     * visible, and slideOutAnimation's end listener sets the bar GONE after 300 ms.
     */
    private void hideWithAnimation() {
        dismissPopupMenu();

        new Handler().post( new Runnable() {

            @Override
            public void run() {

                if (actionBarLayout.getVisibility() == View.VISIBLE) {
                    documentFrame.notifyEvent( OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[] { Integer.valueOf( 0 ) } );
                    if (null != actionBarLayout) {
                        actionBarLayout.startAnimation( slideOutAnimation );
                    }
                }
            }

        } );

    }

    /**
     * Same as hideWithAnimation but sets GONE directly, so isShown turns false on the posted turn.
     */
    private void hideImmediately() {
        dismissPopupMenu();

        new Handler().post( new Runnable() {

            @Override
            public void run() {

                if (actionBarLayout.getVisibility() == View.VISIBLE) {
                    documentFrame.notifyEvent( OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[] { Integer.valueOf( 0 ) } );
                    if (null != actionBarLayout) {
                        actionBarLayout.setVisibility( View.GONE );
                    }
                }
            }

        } );

    }

    /**
     * Full view just slides the bar away with animation.
     */
    protected final void enterFullView() {
        hide( true );
    }

    /**
     * 메뉴 버튼에 포커스를 주거나 해제한다.
     *
     * @param isSelected 포커스 여부
     */
    protected final void setMenuButtonFocus(final boolean isSelected) {
        // requestFocusFromTouch also moves focus while the device is in touch mode, where a plain
        // requestFocus can be ignored.
        if (isSelected) {
            menuButton.setFocusable( true );
            menuButton.requestFocus();
            menuButton.requestFocusFromTouch();
        } else {
            menuButton.clearFocus();
        }
    }

    /**
     * Syncs each button's enabled and focusable states to canUndo or canRedo, changing each only
     * if it differs. For example, canUndo true on a disabled button enables it; the strip then
     * shows when not in edit mode, or for docType 5. With the base methods both false, the strip
     * stays hidden.
     */
    protected void refreshUndoRedo() {
        boolean canUndo = canUndo();
        if ((undoButton.isEnabled() && undoButton.isFocusable()) != canUndo) {
            if (undoButton.isEnabled() != canUndo)
                undoButton.setEnabled( canUndo );

            if (undoButton.isFocusable() != canUndo)
                undoButton.setFocusable( canUndo );
        }

        boolean canRedo = canRedo();
        if ((redoButton.isEnabled() && redoButton.isFocusable()) != canRedo) {
            if (redoButton.isEnabled() != canRedo)
                redoButton.setEnabled( canRedo );

            if (redoButton.isFocusable() != canRedo)
                redoButton.setFocusable( canRedo );
        }

        // The strip is hidden whenever both buttons are disabled, whatever the edit mode.
        boolean isHide = !undoButton.isEnabled() && !redoButton.isEnabled();

        if (isHide == false) {
            if (this.documentFrame.isEditMode() == false || this.docType == 5)
                updateUndoRedoVisibility( true );
            else
                updateUndoRedoVisibility( false );
        } else
            updateUndoRedoVisibility( false );
    }

    // On small screens the title is hidden in portrait while undo/redo is shown.
    private void updateUndoRedoVisibility(boolean visible) {
        // On phones, rotations 0 and 2 (natural and upside-down orientation) hide the title while
        // the strip shows and restore it otherwise; rotations 1 and 3 show the title either way.
        if (visible)
            setUndoRedoVisible( true );
        else
            setUndoRedoVisible( false );

        if (DisplayUtils.isPhone( activity )) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case 0:
            case 2:
                if (visible)
                    setTitleVisible( false );
                else
                    setTitleVisible( true );
                break;
            case 1:
            case 3:
                setTitleVisible( true );
                break;
            }
        }
    }

    /**
     * GONE removes the strip from layout, letting the title take its space.
     */
    private void setUndoRedoVisible(boolean visible) {
        if (visible)
            this.undoRedoLayout.setVisibility( View.VISIBLE );
        else
            this.undoRedoLayout.setVisibility( View.GONE );
    }

    @Override
    public final int getHeight() {
        // Height in pixels of the bar layout as last laid out.
        return actionBarLayout.getHeight();
    }

    @Override
    public void onConfigChanged(int delayForApply) {

        if (activity != null) {
            boolean isCurRtl = DisplayUtils.isRtlLocale( activity.getResources().getConfiguration().locale );
            // Mirrors or unmirrors only when the locale's direction changed, then closes both
            // popups, which were placed for the old layout.
            if (this.rightToLeft != isCurRtl) {
                this.applyRtlLayout( isCurRtl );

                if (this.popupWindow != null && this.popupWindow.isShowing())
                    this.popupWindow.dismiss();
                if (this.popupMenu != null && this.popupMenu.isShowing())
                    this.popupMenu.dismiss();
            }
        }
    }

    @SuppressLint( "NewApi" )
    private void applyRtlLayout(boolean check) {
        // Reverses child order in the three inner layouts and swaps which sides the outer two
        // attach to. Because reversal toggles the order, calling this twice with the same flag
        // would undo it, hence the rightToLeft check in onConfigChanged.
        if (this.actionBarContainer != null) {
            // RTL UI
            LinearLayout right_layout = (LinearLayout) this.actionBarContainer.findViewById( ResourceIds.Id.actionbar_view_right_layout );
            LinearLayout mid_layout = (LinearLayout) this.actionBarContainer.findViewById( ResourceIds.Id.actionbar_rightlayout );
            LinearLayout left_layout = (LinearLayout) this.actionBarContainer.findViewById( ResourceIds.Id.actionbar_view_left_layout );

            // 1. 레이아웃을 좌/우로 배치 변경한다.
            if (right_layout != null)
                reverseChildren( right_layout );
            if (mid_layout != null)
                reverseChildren( mid_layout );
            if (left_layout != null)
                reverseChildren( left_layout );

            // 2. 레이아웃 정렬기준도 변경.
            if (right_layout != null && left_layout != null) {
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) right_layout.getLayoutParams();
                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) left_layout.getLayoutParams();
                // In RTL, right_layout is pinned to the parent's left, and left_layout to the
                // parent's right, placed right of right_layout; LTR sets the mirrored rules. Each
                // rule is removed before its opposite is added, because the params object keeps
                // rules until they are removed.
                if (check) {
                    rightParams.removeRule( RelativeLayout.ALIGN_PARENT_RIGHT );
                    rightParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );

                    leftParams.removeRule( RelativeLayout.ALIGN_PARENT_LEFT );
                    leftParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
                    leftParams.removeRule( RelativeLayout.LEFT_OF );
                    leftParams.addRule( RelativeLayout.RIGHT_OF, right_layout.getId() );
                } else {
                    rightParams.removeRule( RelativeLayout.ALIGN_PARENT_LEFT );
                    rightParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );

                    leftParams.removeRule( RelativeLayout.ALIGN_PARENT_RIGHT );
                    leftParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
                    leftParams.removeRule( RelativeLayout.RIGHT_OF );
                    leftParams.addRule( RelativeLayout.LEFT_OF, right_layout.getId() );
                }
                right_layout.setLayoutParams( rightParams );
                left_layout.setLayoutParams( leftParams );
            }
        }

        // 4. 문서 제목 정렬 변경
        if (check)
            this.titleView.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
        else
            this.titleView.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );

        // Set last, so the flag matches the layout just applied.
        this.rightToLeft = check;
    }

    /**
     * Collects the children, removes them all, then adds them back from last to first: children A,
     * B, C become C, B, A.
     */
    private static void reverseChildren(ViewGroup v) {

        int childCount = v.getChildCount();
        List<View> omvc = new ArrayList<View>();

        for (int i = 0; i < childCount; i++) {
            View view = v.getChildAt( i );
            if (view != null)
                omvc.add( view );
        }

        v.removeAllViews();
        for (int i = 0, count = omvc.size(); i < count; i++) {
            View view = omvc.get( count - 1 - i );
            if (view != null)
                v.addView( view, i );
        }
    }

    /**
     * A showing file window is moved back under the save button on a later turn, with the same
     * offsets used when it opened. The popover is closed in every case.
     */
    @Override
    public final void updateLayout() {
        if (this.popupWindow != null && popupWindow.isShowing()) {
            new Handler().post( new Runnable() {
                @Override
                public void run() {
                    popupWindow.update( saveButton, 0, -saveButton.getHeight(), popupWindow.getWidth(), popupWindow.getHeight() );
                }
            } );
        }

        dismissPopupMenu();
    }

    /*
     * ==================================================
     * EDIT ACTION BAR
     * ==================================================
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        // Same routing as menuItemClickListener, but without taking the lock.
        @Override
        public void onClick(final View v) {
            onPopupItemClick( v );
        }
    };

    protected final View.OnClickListener undoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            undo();
        }

    };

    protected final View.OnClickListener redoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            redo();
        }
    };

    /**
     * Focus goes to undo if it is enabled, else to redo, else to the draw button.
     */
    protected final void requestUndoRedoFocus() {

        // undo, redo, draw 버튼 순으로 포커스
        if (this.undoButton.isEnabled() == true)
            this.undoButton.requestFocus();
        else if (this.redoButton.isEnabled() == true)
            this.redoButton.requestFocus();
        else
            this.drawButton.requestFocus();
    }

    /**
     * Cancels the edit toast held by menuFactory when one is set.
     */
    public void cancelEditToast() {
        if (menuFactory != null && menuFactory instanceof EditActionBar) {
            EditActionBar actionbarFactory = menuFactory;
            actionbarFactory.editToast.cancel();
        }

    }

    @Override
    public final boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        return handleKeyEvent( v, keyCode, event );
    }


    /*
     * ==================================================
     * hooks of the document action bars (Word, Sheet, Slide, PDF, HWP, viewer)
     * ==================================================
     */
    protected void addMenuItems() {
    }

    /**
     * Base hook; subclasses can extend it, and setEditMode, onStateChanged and refreshMode all end
     * here.
     */
    public void updateUndoRedo() {
        refreshUndoRedo();
    }

    /**
     * Ids 297 and 324 and the find id take handleMenuItem's special handling. Every other id
     * closes the popover and goes to the fragment's onMenuCommand.
     */
    public void onMenuItemSelected(int id) {
        if (id == 297 || id == 324 || id == ResourceIds.Id.actionbar_find) {
            handleMenuItem( id );
            return;
        }
        dismissPopupMenu();
        documentFrame.onMenuCommand( id );
    }

    /**
     * Routes by the clicked view's id, so popover items must carry their command id as their view
     * id.
     */
    public void onToolbarClick(View view) {
        onMenuItemSelected( view.getId() );
    }

    protected boolean onDrawClick(int id) {
        return onDrawButtonClick( id );
    }

    public void disableDraw() {
        disableDrawButton();
    }

    public void enableDraw() {
        enableDrawButton();
    }

    /**
     * Public form of isCommandEnabled, for callers outside the class hierarchy.
     */
    public boolean isMenuItemEnabled(int id) {
        return isCommandEnabled( id );
    }

    protected void onPropertyHook() {
        onPropertyClick();
    }

    public void cancelFormPopup() {
        dismissPopupMenu();
    }

    /**
     * Each popover reports its item clicks to menuItemClickListener, which takes the shared lock.
     */
    public PopoverMenu createPopup(View anchor) {
        return new PopoverMenu( documentFrame, anchor, menuItemClickListener );
    }

    public void showMenu(View anchor) {
        openMenuPopup( anchor );
    }

    /**
     * Base handles no keys, so every key event passes through unconsumed.
     */
    protected boolean onKeyHandled(View v, int keyCode, KeyEvent event) {
        return false;
    }

    protected final boolean dismissPopup() {
        return dismissPopupMenu();
    }

    protected final void focusMenuButton(boolean focus) {
        setMenuButtonFocus( focus );
    }

    /** the edit bar's action mode (Word's and HWP's header/footer editing); 0: none */
    public int getDefaultMenuId() {
        return 0;
    }

    public boolean switchEditMode(boolean edit) {
        return setEditMode( edit );
    }

    /**
     * The base only refreshes undo/redo and reports success, whatever the value of edit.
     */
    public boolean setEditMode(boolean edit) {
        updateUndoRedo();
        return true;
    }

    public void onStateChanged(int flag) {
        updateUndoRedo();
    }

    public void refreshMode(int scope) {
        updateUndoRedo();
    }

    /**
     * Enables again the two buttons that onFindClick disables.
     */
    public void refreshSaveAndMenu() {
        saveButton.setEnabled( true );
        menuButton.setEnabled( true );
    }

    public void onLayoutChanged(int type) {
        updateLayout();
    }

    /**
     * Called once the document is open: enables save and menu, then refreshes undo/redo.
     */
    public void onDocumentOpened() {
        refreshSaveAndMenu();
        updateUndoRedo();
    }

    public void buildMenuList() {
        updateFileMenu();
    }

    /**
     * Closes both the popover and the file window; release does the same.
     */
    public void onDestroy() {
        dismissPopupMenu();
        if (this.popupWindow != null && this.popupWindow.isShowing())
            this.popupWindow.dismiss();
    }

    public final void release() {
        onDestroy();
    }

    /*
     * ==================================================
     * actions sent to the bar (ActionBarConstants.ActionBarType)
     * handleAction -> runAction -> handleEvent -> handleCommand -> executeCommand
     * ==================================================
     */
    @Override
    public void handleAction(int type, Object... args) {
        runAction( type, args );
    }

    public void runAction(int action, Object... object) {
        handleEvent( action, object );
    }

    public void handleEvent(int type, Object... args) {
        handleCommand( type, args );
    }

    public void handleCommand(int type, Object... args) {
        executeCommand( type, args );
    }

    /**
     * Handles a few bar types directly; anything else is checked against UiModeIndexMap before
     * reaching onActionEvent.
     */
    public void executeCommand(int type, Object... args) {
        switch (type) {
        // Accepts either a String or an Integer string resource id; any other argument, or none,
        // leaves the title unchanged.
        case ActionBarConstants.ActionBarType.SET_TITLE:
            if (args.length > 0 && args[0] instanceof String)
                setTitle( (String) args[0] );
            else if (args.length > 0 && args[0] instanceof Integer)
                setTitle( activity.getString( (Integer) args[0] ) );
            return;
        case ActionBarConstants.ActionBarType.TITLE_TEXT:
            // TITLE_TEXT casts args[0] directly, so it needs at least one String argument.
            setTitle( (String) args[0] );
            return;
        case ActionBarConstants.ActionBarType.SET_VISIBLE:
            // No argument, or Boolean.TRUE, shows the bar; anything else hides it without
            // animation.
            if (args.length == 0 || Boolean.TRUE.equals( args[0] ))
                show();
            else
                hide( false );
            return;
        case ActionBarConstants.ActionBarType.HIDE_PEN_OPTIONS:
            disableDraw();
            return;
        default:
            // A type reaches onActionEvent only if it lies between 1 and actionIndexes.length and
            // maps to a non-zero mode. For example, type 0, or a type mapped to 0, is dropped
            // silently.
            if (type > 0 && type <= UiModeIndexMap.actionIndexes.length && UiModeIndexMap.actionIndexes[type - 1] != 0)
                onActionEvent( type, args );
            return;
        }
    }

    /**
     * These aliases all enter handleAction, so they share executeCommand's dispatch.
     */
    public final void setState(int type, Object... args) {
        handleAction( type, args );
    }

    public final void setItemState(int type, Object... args) {
        handleAction( type, args );
    }

    public final void setItemVisible(int type, Object... args) {
        handleAction( type, args );
    }

    public final void sendCommand(int type, Object... args) {
        handleAction( type, args );
    }

    public final void performAction(int type, Object... args) {
        handleAction( type, args );
    }

    public final void handleActionBarEvent(int type, Object... args) {
        handleAction( type, args );
    }

    public final void setEnabled(boolean enabled) {
        // Save, menu and find are switched together; draw goes through disableDraw or enableDraw
        // so that its focusability follows.
        saveButton.setEnabled( enabled );
        menuButton.setEnabled( enabled );
        findButton.setEnabled( enabled );
        if (!enabled)
            disableDraw();
        else
            enableDraw();
    }

    /**
     * Hiding here is never animated.
     */
    public final void setShowing(boolean showing) {
        if (showing)
            show();
        else
            hide( false );
    }

    public final void expand() {
        show();
    }

    /**
     * Animated or not, the collapse also closes the popover.
     */
    public final void collapse(boolean animation) {
        hide( animation );
    }

    public final boolean isPopupShowing() {
        // True if either the popover or the file window is visible.
        return (this.popupMenu != null && this.popupMenu.isShowing()) || (this.popupWindow != null && this.popupWindow.isShowing());
    }

    public final int getMode() {
        // Same value as getActionBarType, which is 0 in the base class.
        return getActionBarType();
    }
}
