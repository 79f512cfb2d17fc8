package com.privenex.polarisoffice6.panel.kit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The font panel's size kit: a size picked reaches the engine as the font attribute call the panel makes. */
@RunWith(RobolectricTestRunner.class)
public class PanelFormatTest {

    /** The engine, noting the font attributes it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final EvInterface previous;
        final List<String> calls = new ArrayList<>();

        Engine(Context context) throws Exception {
            super(context);
            // The earlier interface is kept so tearDown can put it back. Without that, later tests
            // in this sandbox still reach this engine.
            previous = mInterface;
            mInterface = this;
            // the panels' font calls go to the engine of the first EditorApi made in this sandbox
            Field editor = EditorApi.class.getDeclaredField("instance");
            editor.setAccessible(true);
            // Cleared so the next EditorApi made sends its font calls to this engine.
            editor.set(null, null);
        }

        void restore() { mInterface = previous; }

        @Override
        public void ISetFontAttribute(EV.FONT_INFO font) {
            // The size is cast to int, so any fraction is dropped from the record.
            calls.add("font size " + (int) font.fFSize + " mask " + font.nMaskFontAtt);
        }
    }

    private Activity activity;
    private Engine engine;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine = new Engine(activity);
    }

    @After
    public void tearDown() {
        // Puts back the interface that was in place before this test.
        engine.restore();
    }

    @Test
    public void fontSizeButtonSetsTheSizeOfTheSelectedText() {
        FontSizeButton button = new FontSizeButton(activity, null);

        button.setFontSize(20);

        // The size 20 reaches the engine unchanged, with mask 4.
        assertEquals("font size 20 mask 4", engine.calls.get(engine.calls.size() - 1));
    }
}
