/*
 * Settings screen for page outline borders. The first onCreateView inflates the layout once, takes
 * the apply scope from the overridable getApplyScope/getDocumentType pair, and wires the outline
 * radio group. Padding and button margins come from the getPadding and getMargins hooks in dp and
 * are converted to pixels. Later calls hand back the same root view. The chosen outline kind is
 * kept in shadowMode and the scope in applyTarget for subclasses to read.
 */
package com.privenex.document.word.pagebackground;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.engine.api.page.ApplyManager;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;

/**
 *	border settings of the page background screen (border of text or paragraph, page outline):
 *	the outline kind (none, box, shadow) and what it applies to
 */
public class BaseSettingsFragment extends WatermarkBaseFragment
{
    /**
     * kept across onCreateView calls, so the views and their listener are built only once per
     * fragment instance
     */
    protected View rootView;

    /** outline kind: 0 none, 1 box, 2 shadow */
    protected int shadowMode = 0;

    /** what the settings apply to (ApplyManager.ApplyScope) */
    protected int applyTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // a reused view still attached to its old container must be detached first, since Android
        // throws IllegalStateException when a view that has a parent is added to another
        if (rootView == null)
        {
            rootView = inflater.inflate(Layout2.word_page_background_outline, container, false);
            // set before setupViews, so initViews and any override already see the scope
            applyTarget = getApplyScope();
            setupViews();

            final Rect padding = getPadding();
            // with the default empty Rect every side is 0, so no padding is added
            rootView.setPadding(dp(padding.left), dp(padding.top), dp(padding.right), dp(padding.bottom));
            applySettings();
        }
        else if (rootView.getParent() instanceof ViewGroup)
        {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** the scope these settings apply to */
    public int getDocumentType()
    {
        // getApplyScope calls this, so overriding either method changes the scope stored when the
        // view is created
        return ApplyManager.ApplyScope.PAGE;
    }

    public int getApplyScope()
    {
        return getDocumentType();
    }

    /**
     * lets a subclass change the scope after the view exists, since onCreateView reads
     * getApplyScope only on its first call
     */
    protected final void setApplyScope(int scope)
    {
        applyTarget = scope;
    }

    protected Rect getPadding()
    {
        return new Rect();
    }

    protected Rect getMargins()
    {
        return new Rect();
    }

    protected void setupViews()
    {
        initViews();
    }

    /** the outline kind follows the checked button */
    protected void initViews()
    {
        // the group is found through the parent of the "none" button, so that button must sit
        // directly inside the RadioGroup or the cast fails
        RadioGroup outlineGroup = (RadioGroup)rootView.findViewById(Id.page_outline_settings_none).getParent();
        final Rect margins = getMargins();
        for (int i = 0; i < outlineGroup.getChildCount(); i++)
        {
            ViewGroup.LayoutParams params = outlineGroup.getChildAt(i).getLayoutParams();
            // children whose layout params carry no margins are left as they are
            if (params instanceof ViewGroup.MarginLayoutParams)
                ((ViewGroup.MarginLayoutParams)params).setMargins(dp(margins.left), dp(margins.top), dp(margins.right), dp(margins.bottom));
        }
        // checked before the listener is attached, so no callback fires and shadowMode keeps its
        // starting 0, which matches "none"
        outlineGroup.check(Id.page_outline_settings_none);
        outlineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // any other id, including -1 when the group is cleared, falls back to 0
                if (checkedId == Id.page_outline_settings_box)
                    shadowMode = 1;
                else if (checkedId == Id.page_outline_settings_shadow)
                    shadowMode = 2;
                else
                    shadowMode = 0;
            }
        });
    }

    /** the labels take the current language */
    protected void applySettings()
    {
        // previewController may be null, and then nothing is applied
        if (previewController != null)
            previewController.apply();
    }

    private int dp(int value)
    {
        // dp to pixels with the truncating cast: at density 1.5, 3 dp is 4.5 px and becomes 4
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
