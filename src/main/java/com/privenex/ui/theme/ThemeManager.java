package com.privenex.ui.theme;

/** Holds the theme of the office screens; dialogs fetch it before they build their views. */
public final class ThemeManager {

    private static ThemeManager instance;

    private ThemeManager() {
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null)
            instance = new ThemeManager();
        return instance;
    }
}
