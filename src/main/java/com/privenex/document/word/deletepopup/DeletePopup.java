/*
 * Shows a small popup above an anchor view with "delete current" and "delete all" items, plus two
 * optional items, and passes each item click to callbacks supplied by the caller. The constructor
 * inflates the layout, binds the items, gives the two main items equal widths and builds the
 * PopupWindow. attachTo or attachWithCallback must then be called to store the callbacks and make
 * an anchor click hide the soft keyboard and call show. show centers the popup above the anchor,
 * blocks anchor touches until it is dismissed and focuses the content so onKeyEvent can move the
 * selection and press items. An item click closes the popup only when its callback returns true.
 */
package com.privenex.document.word.deletepopup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.event.KeyListenerHolder;
import com.privenex.engine.api.review.ReviewManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

public class DeletePopup
  implements KeyListenerHolder.KeyCallback
{
  public Context context;

  private KeyListenerHolder eventHandler = null;

  /**
   * Null until an attach method runs; until then the click listener ignores every item click.
   */
  PopupActions actions;
  protected int deleteAllStopTextRes;
  protected LinearLayout deleteAllStopLayout;
  protected TextView deleteAllStopText;
  /**
   * Set only by attachWithCallback; without it the shown-delete and delete-all-stop items never
   * report handled.
   */
  DeleteCallback extraCallback;
  protected int deleteAllTextRes;
  protected LinearLayout deleteAllLayout;
  protected TextView deleteAllText;
  protected int deleteCurrentTextRes;
  protected LinearLayout deleteCurrentLayout;
  protected TextView deleteCurrentText;
  /**
   * A value above zero makes bindViews show and bind the shown-delete item; otherwise its layout
   * and text fields stay null.
   */
  protected int shownDeleteTextRes;
  protected LinearLayout shownDeleteLayout;
  protected TextView shownDeleteText;

  public PopupWindow popupWindow;

  protected View contentView;
  protected View anchorView;

  private View.OnKeyListener keyListener = null;

  /**
   * Stores only the context, so the views, the window and the key handling that the other
   * constructor sets up are not created here.
   */
  public DeletePopup(Context context)
  {
    this.context = context;
  }

  public DeletePopup(Context context, int deleteCurrentTextRes, int deleteAllTextRes, int shownDeleteTextRes, int deleteAllStopTextRes)
  {
    this.context = context;

    // Inflated before anything else, because bindViews, updateWidths and createPopupWindow all
    // read contentView, in that order.
    this.contentView = LayoutInflater.from(this.context).inflate(ResourceIds.Layout2.btn_popupwindow_delete_layout, null);

    this.deleteCurrentTextRes = deleteCurrentTextRes;
    this.deleteAllTextRes = deleteAllTextRes;
    this.shownDeleteTextRes = shownDeleteTextRes;
    this.deleteAllStopTextRes = deleteAllStopTextRes;

    bindViews();
    updateWidths();
    createPopupWindow();

    this.eventHandler = new KeyListenerHolder(this);
    this.keyListener = this.eventHandler.keyListener;
    // The key listener plus focusability on the content view let key events reach onKeyEvent once
    // show gives it focus.
    this.contentView.setOnKeyListener(this.keyListener);
    this.contentView.setFocusable(true);
  }

  public DeletePopup(Context context, int deleteCurrentTextRes, int deleteAllTextRes)
  {
    // Passing 0 for both optional resources leaves the shown-delete and delete-all-stop items
    // unbound.
    this(context, deleteCurrentTextRes, deleteAllTextRes, 0, 0);
  }

  protected final void createPopupWindow()
  {
    // -2 is WRAP_CONTENT, so the window sizes itself to the inflated layout.
    this.popupWindow = new PopupWindow(this.contentView, -2, -2);
    this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);

    // A transparent background, so only the layout's own drawing is visible.
    this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
  }

  private int measureMaxTextWidth() {
    // measure(0, 0) uses an UNSPECIFIED spec, giving each text's natural width before any layout
    // pass.
    this.deleteCurrentText.measure(0, 0);
    int width1 = this.deleteCurrentText.getMeasuredWidth();

    this.deleteAllText.measure(0, 0);
    int width2 = this.deleteAllText.getMeasuredWidth();

    return Math.max(width1, width2);
  }

  private void updateWidths() {
    // Both main items get the wider text's width; for example measured widths 120 and 180 make
    // both items 180 wide, while the optional items keep their layout widths.
    int maxWidth = measureMaxTextWidth();

    this.deleteCurrentLayout.getLayoutParams().width = maxWidth;
    this.deleteAllLayout.getLayoutParams().width = maxWidth;

    this.contentView.requestLayout();
  }

  protected final void bindViews()
  {
    this.deleteCurrentLayout = ((LinearLayout)this.contentView.findViewById(ResourceIds.Id.delete_current));
    this.deleteCurrentLayout.setOnClickListener(this.clickListener);
    this.deleteCurrentText = ((TextView)this.deleteCurrentLayout.findViewById(ResourceIds.Id.delete_current_textview));
    this.deleteCurrentText.setText(this.deleteCurrentTextRes);

    this.deleteAllLayout = ((LinearLayout)this.contentView.findViewById(ResourceIds.Id.delete_all));
    this.deleteAllLayout.setOnClickListener(this.clickListener);
    this.deleteAllText = ((TextView)this.deleteAllLayout.findViewById(ResourceIds.Id.delete_all_textview));
    this.deleteAllText.setText(this.deleteAllTextRes);

    // Optional items are looked up only when a resource was given; otherwise they remain as the
    // layout declares them.
    if (this.shownDeleteTextRes > 0) {
      this.shownDeleteLayout = ((LinearLayout)this.contentView.findViewById(ResourceIds.Id.shown_delete));
      this.shownDeleteLayout.setOnClickListener(this.clickListener);
      this.shownDeleteLayout.setVisibility(View.VISIBLE);
      this.shownDeleteText = ((TextView)this.shownDeleteLayout.findViewById(ResourceIds.Id.shown_delete_textview));
      this.shownDeleteText.setText(this.shownDeleteTextRes);
    }

    if (this.deleteAllStopTextRes > 0) {
      this.deleteAllStopLayout = ((LinearLayout)this.contentView.findViewById(ResourceIds.Id.delete_all_stop));
      this.deleteAllStopLayout.setOnClickListener(this.clickListener);
      this.deleteAllStopLayout.setVisibility(View.VISIBLE);
      this.deleteAllStopText = ((TextView)this.deleteAllStopLayout.findViewById(ResourceIds.Id.delete_all_stop_textview));
      this.deleteAllStopText.setText(this.deleteAllStopTextRes);
    }
  }

  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    public void onClick(View view) {
      if (DeletePopup.this.actions == null) return;

      boolean handled = false;
      int id = view.getId();

      if (id == ResourceIds.Id.delete_current) {
        handled = DeletePopup.this.actions.onDeleteCurrent();
      }
      else if (id == ResourceIds.Id.delete_all) {
        handled = DeletePopup.this.actions.onDeleteAll();
      }
      else if (id == ResourceIds.Id.shown_delete)
      {
        // This item reports handled only through the extra callback, so it needs
        // attachWithCallback.
        if (DeletePopup.this.extraCallback != null)
          handled = DeletePopup.this.extraCallback.onShownDelete();
      }
      else if ((id == ResourceIds.Id.delete_all_stop) && 
        (DeletePopup.this.extraCallback != null)) {
        handled = DeletePopup.this.extraCallback.onDeleteAllStop();
      }

      // A false result keeps the popup open, leaving the caller to decide whether the action
      // finished.
      if (handled)
        DeletePopup.this.popupWindow.dismiss();
    }
  };

  public final void attachTo(View hostView, PopupActions actions, final View inputView)
  {
    this.actions = actions;
    this.anchorView = hostView;
    this.anchorView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // "input_method" is the input method service; hiding the keyboard first keeps it from
        // covering or shifting the popup.
        InputMethodManager imm = (InputMethodManager)DeletePopup.this.context.getSystemService("input_method");
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);

        DeletePopup.this.show();
      }
    });
  }

  public final void attachWithCallback(View hostView, PopupActions actions, DeleteCallback extraCallback, final View inputView)
  {
    this.actions = actions;
    this.extraCallback = extraCallback;
    this.anchorView = hostView;
    this.anchorView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)DeletePopup.this.context.getSystemService("input_method");
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);

        DeletePopup.this.show();

        if (DeletePopup.this.shownDeleteTextRes > 0)
        {
          // The "shown delete" item is enabled only while some reviewer is hidden.
          boolean reviewEnable = false;
          // With zero reviewers the loop is skipped and the item stays disabled.
          int reviewCount = ReviewManager.getInstance().getReviewerCount();
          if (reviewCount > 0)
          {
            // One info object from the engine is cleared and refilled for each index; an index
            // whose lookup returns false is skipped.
            EV.WORD_REVIEWER_INFO sWordReviewerInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
            sWordReviewerInfo.clear();
            for (int i = 0; i < reviewCount; i++) {
              if (ReviewManager.getInstance().getReviewerInfo(i, sWordReviewerInfo)) {
                if (!sWordReviewerInfo.bShow) {
                  reviewEnable = true;
                  break;
                }
              }
            }
          }

          // Runs after show, so the enabled state is set on an already visible popup.
          if (DeletePopup.this.shownDeleteLayout != null)
            DeletePopup.this.shownDeleteLayout.setEnabled(reviewEnable);
        }
      }
    });
  }

  public final void show()
  {
    // The anchor stays selected until the dismiss listener clears it.
    this.anchorView.setSelected(true);
    Rect location = new Rect();
    // Global visible coordinates match showAtLocation with gravity 0 (NO_GRAVITY), where x and y
    // count from the screen's top-left.
    this.anchorView.getGlobalVisibleRect(location);

    this.popupWindow.showAtLocation(this.anchorView, 0, computeX(location), computeY(location));

    // Focus from touch as well as plain focus lets key events reach the content view even in touch
    // mode.
    this.contentView.requestFocusFromTouch();
    this.contentView.requestFocus();

    // Every touch on the anchor is consumed while the popup is open, so it cannot be clicked again
    // to show a second time.
    this.anchorView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      public void onDismiss()
      {
        // Posted so the touch blocker is removed only after the current event dispatch, so the
        // touch that closed the popup is still swallowed.
        DeletePopup.this.anchorView.post(new Runnable()
        {
          public void run() {
            DeletePopup.this.anchorView.setOnTouchListener(null);
          }
        });
        DeletePopup.this.anchorView.setSelected(false);

        DeletePopup.this.setDeleteCurrentSelected(false);
        DeletePopup.this.setDeleteAllSelected(false);
        DeletePopup.this.actions.onDismissed();
      }
    });
    if (this.actions != null)
      this.actions.onShown();
  }

  // Centers the popup horizontally over the anchor.
  private int computeX(Rect location)
  {
    // For an anchor from 100 to 200 and a popup 60 wide: centerX is 200 - 30 = 170, minus 50 gives
    // 120, so the popup spans 120 to 180 around the anchor's center 150.
    int anchorWidth = location.right - location.left;
    int centerX = location.right - getPopupWidth() / 2;
    return centerX - anchorWidth / 2;
  }

  // Places the popup directly above the anchor.
  private int computeY(Rect location) {
    int popupHeight = getPopupHeight();

    // For an anchor top of 500 and a popup 80 high, y is 420, so the popup's bottom touches the
    // anchor's top.
    return location.top - popupHeight;
  }

  private int getPopupWidth() {
    int popupWidth = 0;
    // Before the first layout the view's width is 0, so a fresh UNSPECIFIED measure supplies the
    // size instead.
    if (this.contentView.getWidth() == 0) {
      this.contentView.measure(0, 0);
      popupWidth = this.contentView.getMeasuredWidth();
    } else {
      popupWidth = this.contentView.getWidth();
    }

    return popupWidth;
  }

  private int getPopupHeight() {
    int popupHeight = 0;
    if (this.contentView.getWidth() == 0) {
      this.contentView.measure(0, 0);
      popupHeight = this.contentView.getMeasuredHeight();
    } else {
      popupHeight = this.contentView.getHeight();
    }

    return popupHeight;
  }

  public final void reposition()
  {
    final View anchor = this.anchorView;
    if (anchor != null)
      anchor.post(new Runnable()
      {
        public void run() {
          Rect location = new Rect();
          anchor.getGlobalVisibleRect(location);
          // Width and height of -1 keep the current size; only the position changes, and true
          // forces the update.
          popupWindow.update(computeX(location), computeY(location), -1, -1, true);
        }
      });
  }

  public void refresh()
  {
    // Widths depend on the texts, so they are set again and remeasured before the popup is moved.
    this.deleteCurrentText.setText(this.deleteCurrentTextRes);
    this.deleteAllText.setText(this.deleteAllTextRes);
    updateWidths();

    reposition();
  }

  @Override
  public final boolean onKeyEvent(View v, int keyCode, KeyEvent event)
  {
    boolean result = false;

    // 0 is ACTION_DOWN; up and repeat-free handling means each key press acts once.
    if (event.getAction() != 0) {
      return result;
    }

    switch (keyCode) {
    // DPAD_UP always selects "delete current"; the arrow keys move only between the two main
    // items.
    case 19:
      if ((this.deleteCurrentLayout == null) || (!this.deleteCurrentLayout.isSelected())) {
        setDeleteCurrentSelected(true);
        setDeleteAllSelected(false);
      }
      result = true;
      break;
    // DPAD_DOWN moves from "delete current" to "delete all", and from no selection selects "delete
    // current"; with "delete all" already selected nothing changes.
    case 20:
      if ((this.deleteCurrentLayout != null) && (this.deleteCurrentLayout.isSelected())) {
        setDeleteCurrentSelected(false);
        setDeleteAllSelected(true);
      } else if ((this.deleteAllLayout == null) || (!this.deleteAllLayout.isSelected())) {
        setDeleteCurrentSelected(true);
        setDeleteAllSelected(false);
      }
      result = true;
      break;
    // ENTER clicks whichever main item is selected, going through the same click listener and
    // dismissal rule as a touch.
    case 66:
      if ((this.deleteCurrentLayout != null) && (this.deleteCurrentLayout.isSelected()))
        this.deleteCurrentLayout.performClick();
      else if ((this.deleteAllLayout != null) && (this.deleteAllLayout.isSelected())) {
        this.deleteAllLayout.performClick();
      }
      result = true;
      break;
    // ESCAPE and DEL both close the popup; the dismiss listener then clears the selection.
    case 111:
    case 67:
      if (this.popupWindow != null)
        this.popupWindow.dismiss();
      result = true;
    }

    return result;
  }

  private void setDeleteCurrentSelected(boolean isSelected) {
    if (this.deleteCurrentLayout != null)
      this.deleteCurrentLayout.setSelected(isSelected);
  }

  private void setDeleteAllSelected(boolean isSelected)
  {
    if (this.deleteAllLayout != null)
      this.deleteAllLayout.setSelected(isSelected);
  }

  /**
   * Each delete callback's return value decides whether the popup closes; onShown runs after show
   * and onDismissed on every dismissal.
   */
  public static abstract interface PopupActions
  {
    public abstract boolean onDeleteCurrent();

    public abstract boolean onDeleteAll();

    public abstract void onShown();

    public default void onDismissed() { }
  }

  /**
   * Used only by the optional items, and only when passed through attachWithCallback.
   */
  public static abstract interface DeleteCallback
  {
    public abstract boolean onShownDelete();

    public abstract boolean onDeleteAllStop();
  }
}
