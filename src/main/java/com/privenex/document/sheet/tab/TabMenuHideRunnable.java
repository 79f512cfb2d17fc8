/*
 * Closes the tab bar's popup menu when run. It does nothing if the menu is null or no longer
 * showing.
 */
package com.privenex.document.sheet.tab;

final class TabMenuHideRunnable implements Runnable {
    final SheetTabBar2 tabBar;
    
    TabMenuHideRunnable(SheetTabBar2 tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void run() {
        // if still showing , get dismiss
        if (tabBar.popupMenu != null && tabBar.popupMenu.isShowing()) {
            tabBar.popupMenu.dismiss();
        }
    }
}
