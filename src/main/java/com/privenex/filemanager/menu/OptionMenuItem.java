/*
 * Holds one option menu entry: a public menu id plus package-visible icon resource and title.
 */
package com.privenex.filemanager.menu;

public final class OptionMenuItem{
    public int menuId;
    int iconRes;
    String title;

    public OptionMenuItem(int menuId, int iconRes, String title) {
        this.menuId = menuId;
        this.iconRes = iconRes;
        this.title = title;
    }
}
