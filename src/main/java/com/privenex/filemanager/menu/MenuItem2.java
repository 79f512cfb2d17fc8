package com.privenex.filemanager.menu;

public final class MenuItem2{
    public int menuId;
    int iconRes;
    String title;

    public MenuItem2(int menuId, int iconRes, String title) {
        this.menuId = menuId;
        this.iconRes = iconRes;
        this.title = title;
    }
}
