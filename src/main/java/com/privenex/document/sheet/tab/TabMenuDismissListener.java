/*
 * When the tab bar's popup menu is dismissed, calls SheetTabBar2.clearPopupMenu for the bar it was
 * created with.
 */
package com.privenex.document.sheet.tab;

import android.widget.PopupWindow;

final class TabMenuDismissListener implements PopupWindow.OnDismissListener {
    final SheetTabBar2 tabBar;

    TabMenuDismissListener(SheetTabBar2 tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onDismiss() {
        SheetTabBar2.clearPopupMenu(tabBar);
    }
}
