/*
 * Shows spelling suggestions for one misspelled word as a vertical column of buttons inside a
 * scroll view, placed beside an anchor rectangle within a visible region. A separate runnable
 * fills the suggestions array, suggestionCount, anchorRect and visibleRect, then calls
 * showSuggestions. That method builds the buttons, sizes and places the window, and starts a
 * ten-second dismiss timer. Tapping a button sends the wrong word and the chosen text to the
 * engine's replace call, then closes the popup. Dismissal always clears the anchor rect, the count
 * and the button list, so the next showing starts empty.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.office.DocInfo;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class SpellSuggestPopup extends PopupWindow implements E.EV_DOCTYPE, E.EV_EDIT_CURSOR_MODE, E.EV_EDIT_OBJECT_TYPE, E.EV_STATUS {

	public Activity      activity     = null;
	public EvInterface   evInterface  = null;
	Rect                 anchorRect   = new Rect(0, 0, 0, 0);
	public View          anchorView   = null;
	public Rect          visibleRect  = new Rect(0, 0, 0, 0);
	public LinearLayout  rootLayout   = null;
	public LinearLayout  listLayout   = null;
	public ScrollView    scrollView   = null;
	protected EventCallback docView      = null;

	int    suggestionCount  = 0;
	public Handler  handler          = null;
	public Runnable dismissTask      = null;
	public Runnable pendingTask      = null;
	Context context          = null;
	public Rect           anchorBounds = new Rect();
	public String         wrongWord;
	/**
	 * Fixed capacity of 15; the filling runnable stops copying at 15, so suggestionCount never
	 * passes the array length.
	 */
	public String[]       suggestions        = new String[15];
	public String[]       pendingSuggestions = null;
	View[]       suggestionButtons = new View[15];
	private int  docKind;

	public SpellSuggestPopup(final Activity activity, DocInfo docInfo, View anchorView, EventCallback docView) {
		super(activity);
		handler = new Handler();
		docKind = docInfo.viewType;
		this.activity = activity;
		this.docView = docView;
		this.evInterface = EvInterface.getInterface();
		setOutsideTouchable(true);
		setFocusable(false);		
		this.anchorView = anchorView;
		context = this.anchorView.getContext();
		scrollView = new ScrollView(this.activity);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listLayout = new LinearLayout(this.activity);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		rootLayout = new LinearLayout(this.activity);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// ACTION_OUTSIDE arrives because the window is outside-touchable; returning false lets the
		// event carry on to other handlers.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			public final boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
					dismiss();
				return false;
			}
		});

		scrollView.addView(listLayout);
		scrollView.setBackgroundResource(ResourceIds.Drawable2.popover_bg);

		setOutsideTouchable(true);
		rootLayout.addView(scrollView);
		setContentView(rootLayout);
		// With no window background, the scroll view's popover drawable is the only visible frame.
		setBackgroundDrawable(null);
	}


	public final void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}


	// Builds one button per suggestion, positions the popup next to the anchor rect and starts the auto-dismiss timer
	final void showSuggestions() {
		// With no suggestions, nothing is shown and no dismiss timer is started.
		if (suggestionCount == 0)
			return;
		Context context = anchorView.getContext();
		// Sizes are given as halves of dp values: 275/2 = 137.5 dp minimum width, 0.5 dp separator
		// height and 10 dp side padding.
		int minWidth = DisplayUtils.dpToPx(context, 275.0f / 2.0f);
		int spacing = DisplayUtils.dpToPx(context, 1.0f / 2.0f);
		int padding = DisplayUtils.dpToPx(context, 20.0f / 2.0f);
		for (int i = 0; i < suggestionCount; i++) {
			// Separators go only between buttons, so n suggestions give n-1 separators.
			if (i > 0) {
				View separator = new View(context);
				separator.setBackgroundColor(activity.getResources().getColor(ResourceIds.Color2.officeview_speel_check_popup_background_color));
				separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spacing));
				listLayout.addView(separator);
			}
			String s = suggestions[i];
			Button button = new Button(activity);
			suggestionButtons[i] = button;

			button.setText(s);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			button.setEnabled(true);
			button.setBackgroundResource(ResourceIds.Drawable2.cm_dialog_list_bg_selector);
			button.setTextColor(activity.getResources().getColor(ResourceIds.Color2.panel_list_gray_text_color_default));
			button.setSingleLine();
			button.setPadding(padding, 0, padding, 0);
			button.setMinimumWidth(minWidth);

			// Each row is 85/2 = 42.5 dp tall.
			int itemHeight = DisplayUtils.dpToPx(context, 85.0f / 2.0f);
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			button.setClickable(true);
			button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			button.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					// The replacement comes from the button's label, not an index, so it stays
					// correct after the list is cleared.
					String clicked = ((Button) view).getText().toString();
					evInterface.IReplaceWrongSpell(wrongWord, clicked);
					clearSuggestions();
					dismiss();
				}
			});
			listLayout.addView(button);
		}
		// Zero specs mean UNSPECIFIED, so the list reports its natural size; the scroll view
		// padding is then added to get the window size.
		listLayout.measure(0, 0);
		int width = listLayout.getMeasuredWidth();
		int height = listLayout.getMeasuredHeight();
		height = height + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
		width = width + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		this.setHeight(height);
		this.setWidth(width);
		Point pos = new Point();
		int visibleWidth = visibleRect.width();
		int visibleHeight = visibleRect.height();
		int visibleTop = visibleRect.top;
		int visibleBottom = visibleRect.bottom;		
		// An all-zero visible rect skips placement entirely, and the popup opens at (0,0).
		if (visibleWidth != 0 || visibleHeight != 0) {
			int w = getWidth();
			int h = getHeight();
			// A list taller than the visible area is cut to 2 px less than that height; the scroll
			// view lets the rest scroll.
			if (h > visibleHeight) {
				h = visibleHeight - 2;
				this.setHeight(h);
			}
			// The anchor is clamped into the visible area, horizontally to 0..visibleWidth and
			// vertically to top..bottom.
			if (anchorRect.top < visibleTop)
				anchorRect.top = visibleTop;
			if (anchorRect.left < 0)
				anchorRect.left = 0;
			if (anchorRect.bottom > visibleBottom)
				anchorRect.bottom = visibleBottom;
			if (anchorRect.right > visibleWidth)
				anchorRect.right = visibleWidth;
			int centerX = ((anchorRect.right + anchorRect.left) / 2);
			// Placements are tried in order: right of the anchor with a 10 px gap, left of it,
			// centred below, centred above. Example: visibleWidth 480, anchor right 300, w 150
			// gives 300+10+150 = 460 ≤ 480, so x = 310.
			if (anchorRect.right + 10 + w <= visibleWidth) {
				pos.x = anchorRect.right + 10;
				if (anchorRect.top + h <= visibleBottom) {
					pos.y = anchorRect.top;
				} else {
					pos.y = visibleBottom - h;
				}
			} else if (w + 10 <= anchorRect.left) {
				pos.x = anchorRect.left - 10 - w;
				if (anchorRect.top + h <= visibleBottom) {
					pos.y = anchorRect.top;
				} else {
					pos.y = visibleBottom - h;
				}
			} else if (anchorRect.bottom + 10 + h <= visibleBottom) {
				pos.x = centerX - w / 2;
				pos.y = anchorRect.bottom + 10;
			} else if (anchorRect.top - h - 10 >= visibleTop) {
				pos.x = centerX - w / 2;
				pos.y = anchorRect.top - 10 - h;
			} else {
				// When no side fits, the popup is centred on the anchor and put either flush with
				// the visible bottom or at visibleTop + h, depending on the comparison below.
				int xx = centerX - w / 2;
				int yy = visibleTop + h;
				if ((yy - anchorRect.top) >= (anchorRect.bottom - (visibleBottom - h))) {
					pos.x = xx;
					pos.y = visibleBottom - h;
				} else {
					pos.x = xx;
					pos.y = yy;
				}
			}
			// A final clamp keeps the popup's left and right edges inside 0..visibleWidth.
			if (pos.x < 0) {
				pos.x = 0;
			} else if (pos.x + w > visibleWidth) {
				pos.x = visibleWidth - w;
			}
		}
		showAtLocation(anchorView, Gravity.NO_GRAVITY, pos.x, pos.y);
			
		// The first showing creates the runnable; later showings remove the pending post and
		// repost it, so the 10000 ms countdown restarts.
		if (dismissTask == null) {
			dismissTask = new Runnable() {
				public final void run() {
					dismiss();
				}
			};
			handler.postDelayed(dismissTask, 10000);
		} else {
			if (dismissTask != null) {
				handler.removeCallbacks(dismissTask);
				handler.postDelayed(dismissTask, 10000);
			}
		}
	}


	/**
	 * Resets the anchor to all zeros, the count to zero, and removes buttons and separators; old
	 * strings stay in the array until overwritten from index 0.
	 */
	public final void clearSuggestions() {
		Rect rect = anchorRect;
		rect.bottom = rect.top = rect.right = rect.left = 0;
		suggestionCount = 0;
		listLayout.removeAllViews();
	}


	/**
	 * Clearing runs before every close, whether it comes from the timer, an outside touch or a
	 * suggestion tap.
	 */
	public final void dismiss() {
		clearSuggestions();
		super.dismiss();
	}
}
