/*
 * Builds backgrounds that change with press and selection, in the theme's accent color. A shared
 * instance is created on first use and copies the theme from the SdkManager config when
 * constructed. Both public builders pass through buildStateDrawable.
 */
package com.privenex.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class StateDrawableFactory
{
    private static StateDrawableFactory mInstance;
    public Theme theme;

    public StateDrawableFactory()
    {
        // The theme reference is read once here, so a Theme assigned to the config later does not
        // reach a factory that already exists.
        theme = SdkManager.getInstance().config.theme;
    }

    public static synchronized StateDrawableFactory getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new StateDrawableFactory();
        }

        return mInstance;
    }

    public final StateListDrawable createStateDrawable()
    {
        // Color.parseColor throws IllegalArgumentException if accentColor is not a valid color
        // string.
        return buildStateDrawable(new ColorDrawable(Color.parseColor(this.theme.accentColor)), new ColorDrawable(Color.parseColor(this.theme.accentColor)));
    }

    /** createStateDrawable under the name the word edit action bar uses */
    public final StateListDrawable createButtonBackground()
    {
        return createStateDrawable();
    }

    private static StateListDrawable buildStateDrawable(Drawable on, Drawable off)
    {
        StateListDrawable ret = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so pressed wins when a view is both
        // pressed and selected.
        ret.addState(new int[] { android.R.attr.state_pressed }, on);
        ret.addState(new int[] { android.R.attr.state_selected }, off);
        return ret;
    }
}
