/*
 * A base fragment for watermark screens. It records the language and orientation at creation and
 * compares them with the new values on each configuration change. It calls onOrientationChanged or
 * onLocaleChanged only for a value that differs. Subclasses register text views through bindImages
 * into a shared ViewUpdater, which onLocaleChanged reapplies by default.
 */
package com.privenex.document.word.pagebackground;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.word.popup.ViewUpdater;
import com.privenex.porting.ManagedFragment;
import com.privenex.util.DisplayUtils;

public class WatermarkBaseFragment extends ManagedFragment
{
    protected ViewUpdater previewController;

    private int language;
    protected int orientation;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        language = DisplayUtils.getLanguageId(getResources());
        orientation = getResources().getConfiguration().orientation;
        super.onCreate(savedInstanceState);

        // previewController is created only here, so bindImages must run after onCreate or it
        // throws NullPointerException.
        previewController = new ViewUpdater();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The stored values are updated before the hooks run, so a hook sees the new orientation
        // and language.
        if (orientation != newConfig.orientation)
        {
            orientation = newConfig.orientation;
            onOrientationChanged(orientation);
        }

        final int newLanguage = DisplayUtils.getLocaleId(newConfig.locale);
        if (language != newLanguage)
        {
            language = newLanguage;
            onLocaleChanged(language);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * This is a no-op by default; subclasses override it to rebuild orientation-dependent layout.
     */
    protected void onOrientationChanged(int orientation)
    {
        // Do Nothing
    }

    protected void onLocaleChanged(int language)
    {
        if (previewController != null)
        {
            previewController.apply();
        }
    }

    protected final void bindImages(final View base, final int[] titleResIds, final int[] descriptionResIds)
    {
        // descriptionResIds must be at least as long as titleResIds, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titleResIds.length; i++)
        {
            // Each title view is paired with the string id at the same index and queued for the
            // next apply.
            final TextView textView = (TextView)base.findViewById(titleResIds[i]);
            final int stringId = descriptionResIds[i];

            ViewUpdater.UpdateItem item = new ViewUpdater.UpdateItem(1, textView, stringId);

            previewController.add(item);
        }
    }
}
