/*
 * Holds one settings row; its fields start unset, hidden, disabled and not a header until code in
 * the same package fills them in.
 */
package com.privenex.filemanager.setting;

import android.view.View;

public final class SettingItem {
    int type = -1;
    int titleResId = 0;
    int subTitleResId = 0;
    int visibility = View.GONE;
    boolean enabled = false;
    boolean header = false;

    SettingItem() {}
}
