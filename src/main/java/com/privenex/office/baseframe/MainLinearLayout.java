/*
 * Resizes an attached memo view and infers soft-keyboard visibility from this layout's own size
 * changes. attach must run first: until then activity and memoView are null, so onMeasure does
 * nothing and onSizeChanged returns early. onSizeChanged posts a delayed Runnable that sets the
 * memo height from dimension resources, using the large height in landscape and the small or
 * normal height in portrait depending on isSmallLayout. onMeasure caches the full display height
 * per orientation and sets isKeyboardVisible when the measured height falls below that cached
 * height minus thresholdHeight.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privenex.base.DebugGuards;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

public class MainLinearLayout extends LinearLayout {
    private View memoView = null;
    Runnable smallLayoutRunnable = null;
    Runnable largeLayoutRunnable = null;
    Activity activity = null;
    public boolean isSmallLayout = false;
    /**
     * Starts at 150 px and is replaced in attach; it is the margin below the full display height
     * that counts as the keyboard being shown.
     */
    int thresholdHeight = 150;
    boolean isKeyboardVisible = false;
    /**
     * The value -1 in this field and the next two means nothing has been recorded yet.
     */
    private int lastOrientation = -1;
    private int portraitHeight = -1;
    private int landscapeHeight = -1;
    private Point displaySize = new Point();

    public MainLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void attach(Activity activity, View memoView) {
        this.activity = activity;
        this.memoView = memoView;

        // Overwrites the 150 default with the value DisplayUtils.dpToPx returns for 100.5.
        thresholdHeight = DisplayUtils.dpToPx(getContext(), 100.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        new StringBuilder("[onSizeChanged]").append(oldh).append("->").append(h);

        DebugGuards.guardRefresh();

        // A non-positive height, an unchanged height, or a missing or hidden memo view ends the
        // call without posting anything.
        if (h <= 0) {
            return;
        }
        if (h == oldh) {
            return;
        }
        if (memoView == null || !memoView.isShown()) {
            return;
        }

        int height = memoView.getHeight();

        // In landscape only a memo taller than the 150.5 threshold is reset; in portrait only a
        // shorter one is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (height > DisplayUtils.dpToPx(getContext(), 150.5f)) {

                // Each Runnable is created once and then reused, which lets removeCallbacks find
                // and cancel pending posts of the same object.
                if (largeLayoutRunnable == null) {
                    largeLayoutRunnable = new Runnable() {

                        @Override
                        public void run() {
                            LinearLayout.LayoutParams previousParams = (LinearLayout.LayoutParams) memoView.getLayoutParams();
                            previousParams.height = getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
                            memoView.setLayoutParams(previousParams);
                        }
                    };
                }
                // Both Runnables are cancelled before posting, so a burst of size changes leaves
                // only the latest one to run, 100 ms later.
                removeCallbacks(largeLayoutRunnable);
                removeCallbacks(smallLayoutRunnable);
                postDelayed(largeLayoutRunnable, 100);
            }
        } else {
            if (height < DisplayUtils.dpToPx(getContext(), 150.5f)) {

                if (smallLayoutRunnable == null) {
                    smallLayoutRunnable = new Runnable() {

                        @Override
                        public void run() {
                            LinearLayout.LayoutParams previousParams = (LinearLayout.LayoutParams) memoView.getLayoutParams();
                            // isSmallLayout is read when the Runnable runs, not when it is posted.
                            if (isSmallLayout) {
                                previousParams.height = getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
                            } else {
                                previousParams.height = getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
                            }
                            memoView.setLayoutParams(previousParams);
                        }
                    };
                }
                removeCallbacks(largeLayoutRunnable);
                removeCallbacks(smallLayoutRunnable);
                postDelayed(smallLayoutRunnable, 100);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (activity == null) {
            return;
        }

        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each orientation's display height is recorded on the first measure in that
            // orientation and is not refreshed afterwards.
            if (portraitHeight == -1) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        display.getSize(displaySize);
                        portraitHeight = displaySize.y;
                    }
                }
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeHeight == -1) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        display.getSize(displaySize);
                        landscapeHeight = displaySize.y;
                    }
                }
            }
        }
        // The first measure, and the first measure after a rotation, only record the orientation
        // and return, so a height change caused by rotation is not taken for the keyboard.
        if (lastOrientation == -1) {
            lastOrientation = configuration.orientation;
            return;
        }
        if (lastOrientation != configuration.orientation) {
            lastOrientation = configuration.orientation;
            return;
        }
        lastOrientation = configuration.orientation;

        // Worked case: with portraitHeight 2000 and thresholdHeight 200, a currHeight of 1700 is
        // below 1800, so the keyboard counts as shown, while 1900 does not. Equal heights leave
        // the flag unchanged.
        final int currHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int prevHeight = getHeight();

        // the keyboard counts as shown when the height drops clearly below the full display height
        if (prevHeight > currHeight) {
            if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                isKeyboardVisible = currHeight < landscapeHeight - thresholdHeight;
            } else if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                isKeyboardVisible = currHeight < portraitHeight - thresholdHeight;
            }
        } else if (prevHeight < currHeight) {
            // Growing uses the same test as shrinking, so the flag clears once the height returns
            // within the threshold.
            if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                isKeyboardVisible = currHeight < portraitHeight - thresholdHeight;
            } else if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                isKeyboardVisible = currHeight < landscapeHeight - thresholdHeight;
            }
        }

    }

}
