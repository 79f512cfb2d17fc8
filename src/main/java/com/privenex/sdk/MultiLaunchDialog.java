package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

/** Menu items the host app adds to the office's menus, and what happens when one is chosen. */
public interface MultiLaunchDialog {

    final class MenuItem {
        public String title;
        public String menuId;

        public MenuItem(String title, String menuId) {
            this.title = title;
            this.menuId = menuId;
        }
    }

    ArrayList<MenuItem> getMenuList();

    void onClickMenu(Activity activity, String menuId);

    default ArrayList<String> getMenuNames() {
        ArrayList<String> names = new ArrayList<>();
        for (MenuItem item : getMenuList())
            names.add(item.title);
        return names;
    }

    default ArrayList<String> getTitleList() {
        return getMenuNames();
    }
}
