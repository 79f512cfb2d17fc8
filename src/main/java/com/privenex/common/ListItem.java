/*
 * Holds the data for one list row: a type, a title, icon and label resource ids, an extra int, a
 * checked state and an enabled flag, all set through four constructor overloads.
 */
package com.privenex.common;

public final class ListItem
{
    int type;
    public int iconResId;
    public int labelResId;
    public String title;
    public int extraValue;
    public int checkedState;
    public boolean enabled;

    /**
     * iconResId stays 0 and enabled defaults to true.
     */
    public ListItem(int type, String title, int labelResId)
    {
        this.type = type;
        this.title = title;
        this.labelResId = labelResId;
        enabled = true;
    }

    public ListItem(int type, int iconResId, String title, int labelResId)
    {
        this.type = type;
        this.title = title;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        enabled = true;
    }

    public ListItem(int type, int iconResId, String title, int labelResId, boolean bEnabled)
    {
        this.type = type;
        this.title = title;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        this.enabled = bEnabled;
    }

    /**
     * Unlike the other overloads, resId fills iconResId and checkState is stored in extraValue.
     * labelResId and checkedState stay 0.
     */
    public ListItem(int type, String title, int resId, int checkState, boolean bEnabled)
    {
        this.type = type;
        this.title = title;
        this.iconResId = resId;
        this.extraValue = checkState;
        this.enabled = bEnabled;
    }
}
