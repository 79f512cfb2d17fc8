/*
 * Activity that hosts the text editor fragment declared in its layout. It gives the fragment a
 * listener that finishes the activity, and it offers each key press to the fragment before the
 * default handling.
 */
package com.privenex.document.text.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedActivity;

public class TextActivity extends ManagedActivity {

    TextEditorFragment textFragment = null;

    OnFinishListener finishListener = new OnFinishListener() {
        @Override
        public final void onFinish() {
            TextActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestFeature must come before setContentView; calling it after the content is set
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout2.text_activity_layout);
        FragmentManager fm = getFragmentManager();

        // findFragmentById returns null if the layout does not declare this fragment, and
        // setListener would then throw; the cast also requires a TextEditorFragment.
        textFragment = (TextEditorFragment)fm.findFragmentById(ResourceIds.Id.text_fragment);
        textFragment.setListener(finishListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from the fragment means it consumed the key, so the activity's default
        // handling, such as back, is skipped.
        if( textFragment != null && textFragment.handleKeyDown(keyCode, event) )
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }
}
