/*
 * Holds the color strings and default mode used for styling, and StateDrawableFactory parses its
 * accentColor.
 */
package com.privenex.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Theme
{
    public String textColor;
    public String backgroundColor;
    public String accentColor;
    public int defaultMode;

    public Theme()
    {
        // Colors are #AARRGGBB strings, a form Color.parseColor accepts.
        this.textColor = "#FF55606E";
        this.backgroundColor = "#FFFFFFFF";
        this.accentColor = "#FF5998CF";
        // ThemeMode limits defaultMode to 1 or 2.
        this.defaultMode = ThemeMode.FIRST;
    }

    @IntDef({ThemeMode.FIRST, ThemeMode.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeMode {
        int FIRST = 1, SECOND = 2;
    }
}
