/*
 * Page shadow settings fragment: it reports the outline apply scope, pads 24 on every side, hides
 * the shadow radio option for certain document types, and on apply passes shadowMode to the shared
 * ApplyManager.
 */
package com.privenex.document.word.pagebackground;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.engine.api.page.ApplyManager;

public class PageShadowFragment extends BaseSettingsFragment implements PageBackgroundActivity.Applicable {

    private final int paddingLeft = 24;
    private final int paddingTop = 24;

    @Override
    public final int getDocumentType() {
        return ApplyManager.ApplyScope.OUTLINE;
    }

    @Override
    protected final Rect getPadding() {
        // Rect takes left, top, right, bottom, so right and bottom reuse the left and top values.
        return new Rect(paddingLeft, paddingTop, paddingLeft, paddingTop);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        final int docType = getArguments().getInt("docType");
        final int docExtType = getArguments().getInt("docExtType");

        // Either match hides the option; absent arguments read as 0 from getInt, so they never
        // hide it.
        if(docType == 6 || docExtType == 29) {
            ((RadioButton)rootView.findViewById(Id.page_outline_settings_shadow)).setVisibility(View.GONE);
        }
    }

    @Override
    public final void apply() {
        // Sends whatever shadowMode holds when the activity calls apply.
        ApplyManager.getInstance().setShadow(shadowMode);
    }
}
