package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * The panel manager of a document (see PanelManager), and the recent colours that the colour
 * panels offer: the last eight colours picked, newest first, kept in the app's preferences.
 */
public class ColorUtils2 extends PanelManager {

    /** an empty recent colour slot */
    public static final int EMPTY_COLOR = 1267584;
    public static final int RECENT_COUNT = 8;
    private static final String PREFS = "panel_recent_colors";
    private static final String KEY = "color_";

    public ColorUtils2(DocumentBaseFragment fragment) {
        super(fragment);
    }

    public static int[] loadRecentColors(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int[] colors = new int[RECENT_COUNT];
        for (int i = 0; i < RECENT_COUNT; i++)
            colors[i] = prefs.getInt(KEY + i, EMPTY_COLOR);
        return colors;
    }

    public static int[] getRecentColors(Activity activity) {
        return loadRecentColors(activity);
    }

    public static void saveRecentColors(int[] colors, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < RECENT_COUNT; i++)
            editor.putInt(KEY + i, i < colors.length ? colors[i] : EMPTY_COLOR);
        editor.apply();
    }

    /** puts color first, moving the others back (a colour already listed moves to the front) */
    public static void saveRecentColor(Context context, int color) {
        int[] colors = loadRecentColors(context);
        int found = RECENT_COUNT - 1;
        for (int i = 0; i < RECENT_COUNT; i++) {
            if (colors[i] == color) {
                found = i;
                break;
            }
        }
        for (int i = found; i > 0; i--)
            colors[i] = colors[i - 1];
        colors[0] = color;
        saveRecentColors(colors, context);
    }

    /**
     * A colour picked in the colour picker: one that is not in the default colour list moves to the
     * front of the recent colours. Returns true when the recent colours changed (the panel refreshes them).
     */
    public static boolean shouldUpdateRecent(Activity activity, int color) {
        for (int defaultColor : activity.getResources().getIntArray(ResourceIds.ArrayResources.edit_panel_color_list_default)) {
            if (defaultColor == color)
                return false;
        }
        if (loadRecentColors(activity)[0] == color)
            return false;
        saveRecentColor(activity, color);
        return true;
    }
}
