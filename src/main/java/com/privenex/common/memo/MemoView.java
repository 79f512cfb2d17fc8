/*
 * Drives the memo section of a shared text content panel. It supplies a previous/next/delete
 * button bar and forwards every action to a MemoActionListener. attachToPanel inflates and binds
 * the bar once, then installs it with the memo title and a 1024-character limit. Button presses
 * and delete-menu choices go to the listener, which moves or deletes memos. updateNavButtons then
 * reads the task manager's memo indices to enable or disable navigation. formatDate turns a memo
 * timestamp into a relative label.
 */
package com.privenex.common.memo;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.DebugGuards;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.deletepopup.DeletePopup;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.polarisoffice6.ResourceIds;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// ============================================================
// MemoView
// Displays and manages the memo panel UI (content area, navigate, delete).
// ============================================================

public class MemoView {

    public interface MemoActionListener {
        void onNext();
        void onPrevious();
        void onDeleteCurrent();
        void onDeleteAll();
    }

    /**
     * Adds a confirm action for listeners that drive a full panel.
     */
    public interface MemoPanelListener extends MemoActionListener {
        void onConfirm();
    }

    public Activity activity;
    public MemoActionListener listener;
    public TextContentPanel contentPanel;

    /**
     * Tags identify the button bar inside the panel; isMemoVisible looks it up by buttonTag.
     */
    protected final String managerTag = "MemoManager";
    protected final String buttonTag = "MemoButton";

    protected View buttonView = null;
    protected ImageButton prevButton = null;
    protected ImageButton nextButton = null;
    protected ImageButton deleteButton = null;

    DeletePopup deleteMenu;

    protected int selectedIndex = -1;
    protected int lastIndex = -1;

    public boolean portrait = false;

    public MemoView(Activity activity) {
        this.activity = activity;
        contentPanel = (TextContentPanel) activity.findViewById(ResourceIds.Id.text_content_view);
    }

    /**
     * Requires buttonView to be inflated; only attachToPanel calls this, right after inflating.
     */
    protected void bindButtons() {
        nextButton = (ImageButton) buttonView.findViewById(ResourceIds.Id.next_btn);
        prevButton = (ImageButton) buttonView.findViewById(ResourceIds.Id.prev_btn);
        deleteButton = (ImageButton) buttonView.findViewById(ResourceIds.Id.delete_btn);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrevious();
            }
        });

        setupDeleteMenu();
    }

    protected void setupDeleteMenu() {
        deleteMenu = new DeletePopup(activity,
                ResourceIds.StringIds.memo_delete_current,
                ResourceIds.StringIds.memo_delete_all);

        // Both delete choices return true after forwarding to the listener.
        DeletePopup.PopupActions actions = new DeletePopup.PopupActions() {
            @Override
            public boolean onDeleteCurrent() {
                listener.onDeleteCurrent();
                return true;
            }
            @Override
            public boolean onDeleteAll() {
                listener.onDeleteAll();
                return true;
            }
            @Override
            public void onShown() { }
            @Override
            public void onDismissed() {
                onMenuDismissed();
            }
        };

        deleteMenu.attachTo(deleteButton, actions, contentPanel.getContentTextView());

        // Keeps the popup anchored when the panel changes size or position.
        contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                deleteMenu.reposition();
            }
        });
    }

    /**
     * Hook for subclasses that need to react when the delete popup closes.
     */
    protected void onMenuDismissed() {
        // override in subclass
    }

    protected final void attachToPanel() {
        // The bar is built once per instance, so repeated calls only reinstall it with the title
        // and length limit.
        if (buttonView == null) {
            buttonView = activity.getLayoutInflater().inflate(ResourceIds.Layout2.memo_button, null);
            buttonView.setTag(buttonTag);
            bindButtons();
        }

        contentPanel.setTitleResource(ResourceIds.StringIds.dm_comment_edit);
        contentPanel.setButtonView(buttonView);
        contentPanel.setMaxLength(1024);
    }

    /**
     * deleteMenu exists only after attachToPanel has bound the buttons, so call reset after it.
     */
    public void reset() {
        contentPanel.resetTitle();
        deleteMenu.refresh();
    }

    protected final void updateNavButtons() {
        int index = EvTaskManager.getInstance().getCurrentMemoIndex();
        int firstIndex = EvTaskManager.getInstance().getFirstMemoIndex();
        // This local hides the lastIndex field, which this method leaves unchanged.
        int lastIndex = EvTaskManager.getInstance().getLastMemoIndex();

        if(prevButton != null)
            prevButton.setEnabled(firstIndex != index);
        if(nextButton != null)
            nextButton.setEnabled(lastIndex != index);
    }

    public final void setEditable(boolean editable) {
        contentPanel.setContentEnable(editable);
        contentPanel.setTitleResource(editable ? ResourceIds.StringIds.dm_comment_edit : ResourceIds.StringIds.dm_memo_on);
        if(deleteButton != null)
            deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    public boolean isMemoVisible() {
        // Visible only when the bar found by tag is inside the panel and the panel itself is shown
        // on screen.
        if (buttonView != null && contentPanel != null && contentPanel.findViewWithTag(buttonView.getTag()) != null && contentPanel.isShown()) {
            return true;
        }
        return false;
    }

    /**
     * Parses strDate with the pattern in type and compares calendar fields with the current time.
     * A null or empty input gives an empty string. A parse failure gives the empty-property text.
     */
    protected final synchronized String formatDate(String strDate, String type) {
        if (strDate == null || strDate.length() == 0)
            return "";

        SimpleDateFormat dayTime = new SimpleDateFormat(type, Locale.getDefault());
        Date date = null;
        try {
            date = dayTime.parse(strDate);
        } catch (ParseException e) {
            DebugGuards.guardReset();
            return activity.getResources().getString(ResourceIds.StringIds.fm_property_empty);
        }

        Calendar calDate = Calendar.getInstance();
        Calendar calCurrent = Calendar.getInstance();
        calDate.setTime(date);
        calCurrent.setTime(new Date(System.currentTimeMillis()));

        int nYearSub = calCurrent.get(Calendar.YEAR) - calDate.get(Calendar.YEAR);
        int nMonthSub = calCurrent.get(Calendar.MONTH) - calDate.get(Calendar.MONTH);
        int nDaySub = calCurrent.get(Calendar.DAY_OF_MONTH) - calDate.get(Calendar.DAY_OF_MONTH);
        int nHourSub = calCurrent.get(Calendar.HOUR_OF_DAY) - calDate.get(Calendar.HOUR_OF_DAY);
        int nMinuteSub = calCurrent.get(Calendar.MINUTE) - calDate.get(Calendar.MINUTE);
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

        // Older dates normally get the full locale date. The exception is the previous month
        // within the week-of-month maximum: there, days are counted as the largest possible
        // day-of-month minus the memo day plus today. Example: memo on day 30, today day 2 gives
        // 31-30+2=3, which returns the weekday in parentheses.
        if (nYearSub > 0 || nMonthSub > 0 || nDaySub > calDate.getMaximum(Calendar.WEEK_OF_MONTH)) {
            if (nYearSub == 0 && nMonthSub == 1 && nDaySub < 0) { // 한달 미만의 경우..
                int maxDayByMonth = calDate.getMaximum(Calendar.DAY_OF_MONTH);
                if (maxDayByMonth - calDate.get(Calendar.DAY_OF_MONTH) + calCurrent.get(Calendar.DAY_OF_MONTH) <= calDate.getMaximum(Calendar.WEEK_OF_MONTH)) {
                    DateFormatSymbols dfs = ((SimpleDateFormat) sdf).getDateFormatSymbols();
                    String[] weekdays = dfs.getWeekdays();
                    return "(" + weekdays[calDate.get(Calendar.DAY_OF_WEEK)] + ")";
                }
            }
            return sdf.format(date);
        }

        // Same month: one day back gives the yesterday text, more gives the weekday name.
        if (nDaySub > 0) {
            if (nDaySub == 1) {
                return activity.getString(ResourceIds.StringIds.string_memo_before_yesterday);
            } else { // 요일
                DateFormatSymbols dfs = ((SimpleDateFormat) sdf).getDateFormatSymbols();
                String[] weekdays = dfs.getWeekdays();
                return weekdays[calDate.get(Calendar.DAY_OF_WEEK)];
            }
        } else { // 시간, 분
            if (nHourSub > 0) { // 24 시간 이내
                // Corrects across an hour boundary. Example: memo at 10:50, now 11:05 gives
                // 59-50+5+1=15 minutes rather than 1 hour.
                if (nHourSub == 1 && nMinuteSub < 0) {
                    int corrected = (calDate.getMaximum(Calendar.MINUTE) - calDate.get(Calendar.MINUTE) + calCurrent.get(Calendar.MINUTE)) + 1;
                    return activity.getString(ResourceIds.StringIds.string_memo_before_minute, corrected);
                } else {
                    return activity.getString(ResourceIds.StringIds.string_memo_before_hour, nHourSub);
                }
            } else if (nMinuteSub > 0) { // 1 시간 이내
                return activity.getString(ResourceIds.StringIds.string_memo_before_minute, nMinuteSub);
            } else { // 1 분 이내
                return activity.getString(ResourceIds.StringIds.string_memo_before_second);
            }
        }
    }

    /**
     * A value of 2 always gets the standard memo height. Any other value uses the small height in
     * portrait and the standard height otherwise.
     */
    public final void setPanelHeight(int height) {
        if(contentPanel != null){
            LinearLayout.LayoutParams layoutParams;
            if(height == 2){
                layoutParams = (LinearLayout.LayoutParams)contentPanel.getLayoutParams();
                layoutParams.height = activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.memo_layout_height);
            }else{
                layoutParams = (LinearLayout.LayoutParams)contentPanel.getLayoutParams();
                if(portrait)
                    layoutParams.height = activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.memo_small_layout_portrait_height);
                else
                    layoutParams.height = activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.memo_layout_height);
            }
            contentPanel.setLayoutParams(layoutParams);
        }
    }
}
