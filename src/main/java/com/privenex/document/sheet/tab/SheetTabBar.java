/*
 * Builds and maintains the row of sheet tabs shown under a spreadsheet. reload() reads the sheet
 * names, protection flags and current page from the engine, creates one tab view and one TabItem
 * per sheet, then highlights the current one through selectTab(). Subclasses supply the read-only
 * and lock checks, the click binding and a hook run after every rebuild. The mode field decides
 * whether the current tab is hidden during insert or duplicate work. release() drops the view
 * references.
 */
package com.privenex.document.sheet.tab;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public abstract class SheetTabBar {

    /**
     * Zero-based index of the current sheet, derived from the engine's one-based current page. It
     * is -1 when that page is 0.
     */
    protected int selectedIndex;

    // Display modes of the tab bar, kept as int constants
    protected static final class TabState {
        public static final int          MODE_1   = 1;
        public static final int          MODE_2   = 2;
        public static final int          MODE_3   = 3;
        public static final int          MODE_4   = 4;
        public static final int          MODE_5   = 5;
        public static final int          MODE_6   = 6;
        public static final int          MODE_7   = 7;
        public static final int          MODE_8   = 8;
        public static final int          MODE_9   = 9;

        // what the tab bar is doing: idle, or adding, inserting, deleting or duplicating a sheet
        public static final int IDLE = MODE_1, ADDING = MODE_2, ADDED = MODE_3, INSERTING = MODE_4, INSERTED = MODE_5,
                DELETING = MODE_6, DELETED = MODE_7, DUPLICATING = MODE_8, DUPLICATED = MODE_9;

        private static final int[] modes = new int[] {MODE_1, MODE_2, MODE_3, MODE_4, MODE_5, MODE_6, MODE_7, MODE_8, MODE_9};
        /**
         * Returns a copy, so callers cannot change the internal array.
         */
        public static int[] values() {
            return modes.clone();
        }
    }
    /**
     * Starts as IDLE. reload() reads it to pick tab visibility and whether to refresh after
     * adding.
     */
    protected int                    mode     = TabState.MODE_1;

    protected Activity      activity;

    protected SurfaceView surfaceView;

    /**
     * Per-tab record. Its index matches both the position in tabItems and the child position in
     * tabContainer, because reload() adds both in the same loop order.
     */
    final class TabItem {
        TabItem(String title, LinearLayout container, TextView title_label, int i, boolean l, LinearLayout indicator_front,
                LinearLayout indicator_back) {
            this.title = title;
            this.container = container;
            this.label = title_label;
            this.selected = false;
            this.index = i;
            this.locked = l;
            this.frontIndicator = indicator_front;
            this.backIndicator = indicator_back;
        }

        String       title;
        LinearLayout container;
        TextView     label;
        boolean locked;
        boolean selected;
        int          index;

        LinearLayout frontIndicator;
        LinearLayout backIndicator;
    }

    protected ArrayList<TabItem> tabItems;
    protected LinearLayout       tabLayout;
    protected HorizontalScrollView tabScroll;
    protected LinearLayout       tabContainer;

    protected abstract boolean isReadOnly();

    protected abstract boolean isLocked();

    protected abstract void bindTabClick(LinearLayout tabButton);

    protected abstract void onEmptySheets();

    /**
     * Shows the lock drawable before the name with 3sp padding and start-aligns the text to make
     * room for it.
     */
    private void setTextPositionAsLocked(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.Drawable2.sheet_lock_img_selector, 0, 0, 0);
        textView.setCompoundDrawablePadding(DisplayUtils.spToPx(activity, 3.0f));
        textView.setGravity(Gravity.START);
    }

    private void setTextPositionAsUnlocked(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setCompoundDrawablePadding(0);
        textView.setGravity(Gravity.CENTER);
    }

    public SheetTabBar(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;

        this.tabItems = new ArrayList<TabItem>();
        // The views are looked up once here, so the activity's layout must already contain them
        // when the bar is built.
        this.tabLayout = (LinearLayout) this.activity.findViewById(ResourceIds.Id.tabLayout);
        this.tabContainer = (LinearLayout) this.activity.findViewById(ResourceIds.Id.sheet_tab);
        this.tabScroll = (HorizontalScrollView) this.activity.findViewById(ResourceIds.Id.sheet_tab_scroll);
    }

    /**
     * Uses GONE when hiding, so the tab row gives up its layout space rather than leaving a blank
     * gap.
     */
    public final void setTabsVisible(boolean visible) {
        if (visible) {
            if (tabLayout.getVisibility() != View.VISIBLE) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabLayout.getVisibility() != View.GONE) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    public SheetTabBar(SheetActivity2 activity) {
        this(activity.getActivity(), activity.getSurfaceView());
    }

    public final void reload() {
        // The rebuild is posted to the surface view, so it runs later on the UI thread and not
        // inside the caller.
        this.surfaceView.post(new Runnable() {
            @Override
            public void run() {
                // Old tabs are always cleared first, so the early returns below leave an empty tab
                // row.
                if (tabItems != null) tabItems.clear();

                if (tabContainer != null) tabContainer.removeAllViews();

                final String[] names = SheetOperations.getInstance().getSheetNames();
                try {
                    // A null list, a null first name or an empty array (caught below) all stop the
                    // rebuild with no tabs.
                    if ((names == null) || (names[0] == null)) return;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.getStackTrace();
                    DebugGuards.guardStart();
                    return;
                }
                selectedIndex = EvInterface.getInterface().IGetConfig().nCurPage - 1;
                // A current page of 0 gives -1 here, and no tabs are built.
                if (selectedIndex == -1) return;

                // A single info object is reused and refilled for each sheet in the loop.
                SheetOperations.SheetInfo sheetInfo = SheetOperations.getInstance().createSheetInfo();

                for (int i = 0; i < names.length; i++) {
                    final int index = i;
                    final String title = names[index];

                    SheetOperations.getInstance().fillSheetInfo(i, sheetInfo);

                    boolean locked = (sheetInfo.protectSheet > 0);

                    // When the whole document is locked, every tab shows the lock style whatever
                    // its own sheet protection is.
                    if (isLocked()) locked = true;

                    // inflate layout
                    final LinearLayout tabButton = (LinearLayout) View.inflate(activity, ResourceIds.Layout2.sheet_tab_button, null);

                    // set layout params
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Every tab after the first gets a -8dp left margin so neighbouring tabs
                    // overlap. Only the first tab gets the background drawn behind the others.
                    params.setMargins(index == 0 ? 0 : DisplayUtils.dpToPx(activity, -8.0f), 0, 0, 0);

                    if (index == 0) tabButton.setBackgroundResource(ResourceIds.Drawable2.sheet_tab_btn_background_behind);

                    // set tag and click listener
                    tabButton.setTag(Integer.valueOf(index));
                    // The tag holds the sheet index, and the click handler is bound after the tag
                    // is set.
                    bindTabClick(tabButton);

                    // set name and style it appropriately
                    final TextView text = (TextView) tabButton.findViewById(ResourceIds.Id.text_sheet_name);
                    text.setText(title);
                    if (true == locked) setTextPositionAsLocked(text);
                    else
                        setTextPositionAsUnlocked(text);

                    // add view to container
                    tabContainer.addView(tabButton, index, params);
                    // Measured with unspecified specs right after being added, so each tab gets
                    // its natural size.
                    tabButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                    LinearLayout front = (LinearLayout) tabButton.findViewById(ResourceIds.Id.sheet_tab_indicator_front);
                    LinearLayout back = (LinearLayout) tabButton.findViewById(ResourceIds.Id.sheet_tab_indicator_back);

                    final TabItem item = new TabItem(title, tabButton, text, index, locked, front, back);
                    tabItems.add(item);

                    // show or hide depending on the mode
                    if (mode == TabState.MODE_4 || mode == TabState.MODE_5 || mode == TabState.MODE_8 || mode == TabState.MODE_9) {
                        // During INSERTING, INSERTED, DUPLICATING and DUPLICATED, the current tab
                        // is INVISIBLE. It keeps its slot in the row but is not drawn.
                        if (selectedIndex == index) {
                            tabItems.get(index).container.setVisibility(View.INVISIBLE);
                        } else {
                            tabItems.get(index).container.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tabItems.get(index).container.setVisibility(View.VISIBLE);
                    }

                    tabButton.clearAnimation();

                    // In ADDING mode, a refresh is requested once for every tab built, not once
                    // per reload.
                    switch (mode) {
                        case TabState.MODE_2:
                            SheetOperations.getInstance().refresh();
                            break;
                    }

                }
                // The hook runs after every rebuild unless the document is read-only or locked.
                if (!isReadOnly() && !isLocked()) onEmptySheets();
                
                selectTab(selectedIndex);
            }
        });
    }

    /**
     * Clears the selection from all tabs, then marks one. index must be a valid position in
     * tabItems. For a locked tab, the label's selected state is the opposite of the tab's. For
     * example, with tabs 0 and 1 both locked and index 1 chosen, label 0 is selected and label 1
     * is not.
     */
    public final void selectTab(final int index) {
        if (this.tabItems == null || this.tabItems.isEmpty()) return;
        
        for (int j = 0; j < tabItems.size(); j++) {
            tabItems.get(j).container.setSelected(false);
            tabItems.get(j).selected = false;

            if (tabItems.get(j).locked == true) {// selected state
                tabItems.get(j).label.setSelected(true);
            }
        }
        tabItems.get(index).container.setSelected(true);
        tabItems.get(index).selected = true;
        if (tabItems.get(index).locked == true) {// selected state
            tabItems.get(index).label.setSelected(false);
        }
    }

    /**
     * Clears the list, frees the views' drawing caches and nulls every reference. A posted
     * reload() that runs afterwards only gets past its null checks for the list and the container.
     */
    public void release() {
        if (this.tabItems != null && this.tabItems.size() > 0) this.tabItems.clear();
        this.tabItems = null;

        if (this.tabLayout != null) this.tabLayout.destroyDrawingCache();
        this.tabLayout = null;

        if (this.tabScroll != null) this.tabScroll.destroyDrawingCache();
        this.tabScroll = null;

        if (this.tabContainer != null) this.tabContainer.destroyDrawingCache();
        this.tabContainer = null;
    }

}
