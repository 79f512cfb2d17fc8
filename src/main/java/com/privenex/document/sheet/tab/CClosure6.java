package com.privenex.document.sheet.tab;

import android.widget.PopupWindow;

final class CClosure6 implements PopupWindow.OnDismissListener {
    final SheetTabBar2 tabBar;

    CClosure6(SheetTabBar2 tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onDismiss() {
        SheetTabBar2.access$9800(tabBar);
    }
}
