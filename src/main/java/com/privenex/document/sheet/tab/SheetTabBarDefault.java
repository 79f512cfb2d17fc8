/*
 * Provides a sheet tab bar that is never read-only and takes its lock state from a private flag.
 * Each tab button gets a click listener that records a tab-select event.
 */
package com.privenex.document.sheet.tab;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.office.editcontrol.EventLogger;

public final class SheetTabBarDefault extends SheetTabBar {

    private boolean locked = false;

    public SheetTabBarDefault(Activity activity, SurfaceView surfaceView) {
        super(activity, surfaceView);
        reload();
    }

    @Override
    protected final boolean isReadOnly() {
        return false;
    }

    @Override
    protected final boolean isLocked() {
        return locked;
    }

    @Override
    protected final void bindTabClick(LinearLayout tabButton) {
        tabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View button) {
                // The button's tag must hold an Integer index. The event gets that index plus one,
                // so the tab tagged 0 is logged as 1. The listener only logs and changes no
                // selection itself.
                final int selectTabNum = ((Integer) button.getTag()).intValue();
                EventLogger.getInstance().logEvent(EventLogger.EventType.SHEET_TAB_SELECT, selectTabNum + 1);
            }
        });
    }

    @Override
    protected final void onEmptySheets() {
        // do nothing
    }
}
