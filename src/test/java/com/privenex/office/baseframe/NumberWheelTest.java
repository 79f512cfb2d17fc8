/*
 * Checks that a number-wheel result delivered to an open slide editor's controller reaches the
 * engine as a paragraph attribute call. A recording Engine takes over mInterface and records each
 * ISetParaAttribute as a string. The EditorApi singleton is cleared before and after the test so
 * it is made again while the recording engine is in place. A finally block puts the earlier
 * interface back.
 */
package com.privenex.office.baseframe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privenex.document.slide.PPTActivity;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The value picked on the number wheel (opened from a format panel) reaches the engine as the panel would send it. */
@RunWith(RobolectricTestRunner.class)
public class NumberWheelTest {

    /** The engine, noting the paragraph attributes it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final EvInterface previous;
        final List<String> calls = new ArrayList<>();

        Engine(Context context) {
            super(context);
            // restore puts back the interface that was in place before this engine took over.
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override
        public void ISetParaAttribute(EV.PARAATT_INFO para) {
            // Records the mask, line-spacing type and value as one string, with the value cast to
            // int; a pick of 150 gives "mask 24 type 1 value 150".
            calls.add("mask " + para.a_MaskAtt + " type " + para.a_LineSpace + " value " + (int) para.a_LineSpaceValue);
        }
    }

    @Test
    public void lineSpacingPickedOnTheWheelIsApplied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PPTActivity editor = OfficeLaunch.<PPTActivity>open("talk.pptx").get();
        Engine engine = new Engine(context);
        Field editorApi = EditorApi.class.getDeclaredField("instance");   // the text editor binds the engine it is made with
        editorApi.setAccessible(true);
        editorApi.set(null, null);
        try {
            // Request code 31 with RESULT_OK delivers the wheel's answer; the extras carry the
            // wheel type and the picked value 150.
            editor.getController().onActivityResult(31, Activity.RESULT_OK,
                    new Intent().putExtra("key_wheel_type", 8).putExtra("key_value", 150));

            // Only the last recorded call is checked, so attribute calls made while the document
            // opened do not matter.
            assertEquals("mask 24 type 1 value 150", engine.calls.get(engine.calls.size() - 1));
        } finally {
            // Runs even when the assertion fails, so the cleared singleton and restored interface
            // do not carry into later tests.
            editorApi.set(null, null);
            engine.restore();
        }
    }
}
