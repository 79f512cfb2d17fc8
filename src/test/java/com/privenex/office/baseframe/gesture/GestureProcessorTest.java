package com.privenex.office.baseframe.gesture;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privenex.document.word.WordEditBase;
import com.privenex.document.word.WordViewFragment;
import com.privenex.office.baseframe.keys.DocKeyHandler;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An editor's gesture processor puts the editor's key handler on its document view: the view hands it the keys in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class GestureProcessorTest {

    @Test
    public void theEditorsKeyHandlerIsPutOnItsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared engine interface is set up from the application context before the view is
        // built, in the same order every view test here uses.
        EvInterface.getInterface(activity.getApplicationContext());
        EvBaseView view = new EvBaseView(activity, null);
        WordViewFragment word = new WordViewFragment();

        new GestureProcessor(word, view);
        assertNull(view.getInputOnKeyProc());             // a processor without its own keys installs none

        // The editor is built on the same view after the plain processor, so the assertion below
        // sees the key handler it puts in place of the null left before.
        new WordEditBase(word, view);
        assertTrue(view.getInputOnKeyProc() instanceof DocKeyHandler);
    }
}
