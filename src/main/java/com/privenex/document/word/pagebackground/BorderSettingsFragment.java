/*
 * Drives the border panel of the page background screen. For docType 6 or docExtType 29 it hides
 * the shadow choice. It lets the user pick text or paragraph scope and opens an outline options
 * screen filled with the current border spaces. The spaces that screen returns are kept until
 * apply() registers the target and writes them as a word border through the ApplyManager
 * singleton.
 */
package com.privenex.document.word.pagebackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.PageBackgroundOutlineOptionActivity;
import com.privenex.engine.api.page.ApplyManager;
import com.privenex.engine.api.page.ApplyManager.ApplyScope;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

public class BorderSettingsFragment extends BaseSettingsFragment implements PageBackgroundActivity.Applicable {

    /**
     * Chooses between text and paragraph scope and starts on the paragraph option.
     */
    protected RadioGroup applyToGroup;

    /** the spaces chosen on the outline options screen (its result), applied with the border */
    private Intent outlineOptions;

    /**
     * Used by getMargins: 4 on the left and right, 1 on the top and bottom.
     */
    private final int horizontalMargin = 4;
    private final int verticalMargin = 1;

    /**
     * Parallel arrays: applySettings binds the view id at each index to the label at the same
     * index, so both must keep the same length and order.
     */
    private int[] applyToViewIds = { Id.anchor_pagebackground_apply_to, Id.outline_apply_to_text, Id.apply_to_doc_text, Id.apply_to_doc_short };
    private int[] applyToLabelIds = { StringIds.dm_word_pagebackground_outline_applies_to, StringIds.dm_word_pagebackground_outline_applies_to, StringIds.dm_text, StringIds.dm_paragraph };

    @Override
    protected final void setupViews() {
        super.setupViews();

        final int docType = getArguments().getInt("docType");
        final int docExtType = getArguments().getInt("docExtType");
        if ( docType == 6 || docExtType == 29 ) {
            RadioButton shadow = (RadioButton)rootView.findViewById(Id.page_outline_settings_shadow);
            shadow.setVisibility(View.GONE);
        }

        View layout = rootView.findViewById(Id.apply_to_layout);
        layout.setVisibility(View.VISIBLE);
        // Paragraph is the default, matching the radio option checked below.
        setApplyScope(ApplyScope.PARAGRAPH);

        rootView.findViewById( R.id.outline_options ).setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick( View view ) {
                // Reads the border for applyTarget so the options screen opens with its present
                // spaces.
                ApplyManager.BorderInfo border = ApplyManager.getInstance().setPageBreak( applyTarget );
                Intent intent = new Intent( getActivity(), PageBackgroundOutlineOptionActivity.class );
                intent.putExtra( "TopSpace", border.topSpace );
                intent.putExtra( "LeftSpace", border.leftSpace );
                intent.putExtra( "RightSpace", border.rightSpace );
                intent.putExtra( "BottomSpace", border.bottomSpace );
                // Request code 0 is the only one sent, and onActivityResult does not check it.
                startActivityForResult( intent, 0 );
            }
        });

        applyToGroup = (RadioGroup)rootView.findViewById( Id.apply_to_group );
        // The listener is attached only after this, so the initial check plays no sound and sets
        // no scope.
        applyToGroup.check( Id.apply_to_doc_short );
        applyToGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged( RadioGroup group, int checkedId ) {

                View view = group.findViewById(checkedId);
                view.playSoundEffect(SoundEffectConstants.CLICK);

                // Any other checked id leaves the scope as it was.
                if ( checkedId == Id.apply_to_doc_text )
                    setApplyScope(ApplyScope.TEXT);
                else if ( checkedId == Id.apply_to_doc_short )
                    setApplyScope(ApplyScope.PARAGRAPH);
            }
        });
    }

    @Override
    protected final void applySettings() {
        bindImages( rootView, applyToViewIds, applyToLabelIds );
        super.applySettings();
    }

    @Override
    public final int getApplyScope() {
        return ApplyScope.PARAGRAPH;
    }

    @Override
    protected final Rect getMargins() {
        // Rect takes left, top, right, bottom, giving (4, 1, 4, 1).
        return new Rect( horizontalMargin, verticalMargin, horizontalMargin, verticalMargin );
    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // A cancelled result keeps the earlier outlineOptions, so a choice accepted before
        // survives. The field stays null until a first OK.
        if ( resultCode == Activity.RESULT_OK )
            outlineOptions = data;
    }

    @Override
    public final void apply() {
        // The target is registered on every call, but the border is written only once options have
        // been accepted.
        ApplyManager.getInstance().register( applyTarget );
        if ( outlineOptions != null ) {
            ApplyManager.BorderInfo border = ApplyManager.getInstance().setPageBreak( applyTarget );
            // Keys here differ from those sent. Each missing extra falls back to the current
            // value: if only top_outline_space=10 comes back, top becomes 10 and the other three
            // stay.
            border.topSpace = outlineOptions.getIntExtra( "top_outline_space", border.topSpace );
            border.leftSpace = outlineOptions.getIntExtra( "left_outline_space", border.leftSpace );
            border.rightSpace = outlineOptions.getIntExtra( "right_outline_space", border.rightSpace );
            border.bottomSpace = outlineOptions.getIntExtra( "bottom_outline_space", border.bottomSpace );
            ApplyManager.getInstance().setWordBorder( border );
        }
    }
}
