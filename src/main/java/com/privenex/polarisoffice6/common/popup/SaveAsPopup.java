/*
 * Shows a dropdown of save-as type buttons below an anchor view and passes the chosen label to a
 * callback. attach stores the callback and anchor, and makes a click on the anchor hide the soft
 * keyboard and call show. show builds the window from getItems on its first call only, then places
 * it beneath the anchor with their right edges aligned. While the popup is shown, the anchor stays
 * selected and swallows touches, and dismissing the popup undoes both. SaveAsItemClickListener and
 * PopupPositionUpdater use the package-private callback, selectedButton and popupWindow fields.
 */
package com.privenex.polarisoffice6.common.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public class SaveAsPopup
{
    Context context;
    SaveAsCallback callback;
    public View anchorView;
    private View popupView;
    public PopupWindow popupWindow;
    private GridLayout gridView;

    public interface SaveAsCallback
    {
        void onSelected(String type);
    }

    /**
     * Backgrounds for the first, last and middle buttons of a row. A subclass may assign other
     * drawables before the first show.
     */
    protected int leftSelectorRes = ResourceIds.Drawable2.btn_multi_left_selector_common;
    protected int rightSelectorRes = ResourceIds.Drawable2.btn_multi_right_selector_common;
    protected int centerSelectorRes = ResourceIds.Drawable2.btn_multi_center_selector_common;

    public SaveAsPopup(final Context context)
    {
        this.context = context;
    }

    /**
     * The base popup has no items. A subclass overrides this to supply the labels, which are read
     * only when the window is first built.
     */
    public ArrayList<String> getItems()
    {
        return new ArrayList<String>();
    }

    Button selectedButton;
    private static final int initialOffset = 0;
    private static final int lastColumnIndex = 4;
    private static final int matchParentSize = -1;
    /**
     * Each row holds five buttons. Column 0 gets the left background, column 4 the right one, and
     * column 2 may get a fixed width.
     */
    private static final int columnCount = 5;
    private static final int centerColumnIndex = 2;
    private static final float itemWidthDp = 62.67f;

    private View.OnClickListener itemClickListener;

    public final void show()
    {
        // attach must run first; without it there is no anchor and nothing is shown.
        if (anchorView == null)
        {
            return;
        }
        anchorView.setSelected(true);

        View anchorView = this.anchorView;

        // The window is built once and then reused, so later changes to getItems have no effect.
        if (popupWindow == null)
        {
            popupView = LayoutInflater.from(context).inflate(ResourceIds.Layout2.popupwindow_save_as, null, false);
            gridView = (GridLayout)popupView.findViewById(ResourceIds.Id.save_as_gridview);
            final LayoutInflater factory = LayoutInflater.from(context);

            ArrayList<String> list = getItems();
            final int count = list.size();

            for (int i = 0 ; i < count ; i++)
            {
                final View view = factory.inflate(ResourceIds.Layout2.save_as_type_item, null);

                Button button = (Button)view.findViewById(ResourceIds.Id.button);

                button.setText(list.get(i));

                if (itemClickListener == null)
                {
                    itemClickListener = new SaveAsItemClickListener(this);
                }

                button.setOnClickListener(itemClickListener);

                // The final button always takes the right background, even in the middle of a row.
                // With seven items, index 5 gets left and index 6 gets right instead of center.
                if (i != count - 1)
                {
                    switch (i % columnCount)
                    {
                        case initialOffset:
                            button.setBackgroundResource(leftSelectorRes);
                            break;
                        case lastColumnIndex:
                            button.setBackgroundResource(rightSelectorRes);
                            break;
                        default:
                            button.setBackgroundResource(centerSelectorRes);
                    }
                }
                else
                {
                    button.setBackgroundResource(rightSelectorRes);
                }

                final boolean isCenterItem = (i % columnCount == centerColumnIndex);

                // The column-2 width is set only when there is at least one full row. With four
                // items, no button is resized.
                if (count >= columnCount && isCenterItem)
                {
                    button.setWidth(DisplayUtils.dipToPx(context, itemWidthDp));
                }

                gridView.addView(view);
            }

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable and outside-touchable, with a background drawable, lets a touch
            // outside the window dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        Rect offsetViewBounds = new Rect();

        anchorView.getGlobalVisibleRect(offsetViewBounds);

        // Coordinates are on screen. With anchor right 720, anchor bottom 160 and popup width 300,
        // the window shows at x 420, y 160.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                offsetViewBounds.right - this.getPopupWidth(), offsetViewBounds.bottom);

        // While the popup is shown, the anchor consumes every touch, so its click listener cannot
        // call show again.
        this.anchorView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // The removal is posted so it runs after the current event is handled, and the
                // anchor keeps swallowing touches until then.
                SaveAsPopup.this.anchorView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SaveAsPopup.this.anchorView.setOnTouchListener(null);
                    }
                });

                SaveAsPopup.this.anchorView.setSelected(false);
            }

        });
    }

    /**
     * Returns the width less right padding, used to align the popup's right edge with the anchor.
     * popupView exists only after the first show.
     */
    final int getPopupWidth()
    {
        final int rightPadding = popupView.getPaddingRight();

        // Not laid out yet: measure to get the width
        if (popupView.getWidth() == 0)
        {
            // measure(0, 0) passes UNSPECIFIED specs, which gives the view's natural size before
            // it has been laid out.
            popupView.measure(0, 0);
            return popupView.getMeasuredWidth() - rightPadding;
        }
        return popupView.getWidth() - rightPadding;
    }

    /**
     * Replaces any click listener on offsetView. rootView's window token is used to hide the soft
     * keyboard before the popup opens.
     */
    public final void attach(View offsetView, SaveAsCallback callback, final View rootView)
    {
        this.callback = callback;
        this.anchorView = offsetView;

        this.anchorView.setOnClickListener(new View.OnClickListener()
                                           {
                                               @Override
                                               public void onClick(View v)
                                               {
                                                   final InputMethodManager imm = (InputMethodManager)SaveAsPopup.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                   imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

                                                   show();
                                               }
                                           }
        );
    }
}
