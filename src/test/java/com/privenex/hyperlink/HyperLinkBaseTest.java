package com.privenex.hyperlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SlideActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The insert hyperlink command is offered on a text selection only when the selection holds text; a link tapped in a document opens as written. */
@RunWith(RobolectricTestRunner.class)
public class HyperLinkBaseTest {

    /** The engine, with a text selection whose marked text the test sets. */
    static final class Engine extends EvCompInterfaceMsg {
        String marked = "";

        Engine(Context context) {
            super(context);
            // Engine calls made through mInterface now reach these overrides.
            mInterface = this;
        }

        @Override
        public String IGetMarkString() {
            return marked;
        }

        @Override
        public EV.CARET_INFO IGetCaretInfo_Editor() {
            EV.CARET_INFO caret = super.IGetCaretInfo_Editor();
            caret.bCaret = 2;
            return caret;
        }
    }

    @Test
    public void insertHyperlinkFollowsTheSelectedText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PPTActivity editor = OfficeLaunch.<PPTActivity>open("talk.pptx").get();
        SlideActivity slide = (SlideActivity) editor.getController();
        Engine engine = new Engine(context);
        // Cleared so getInstance builds a new one on this engine. It is cleared again at the end,
        // so later tests do not get it.
        Field instance = HyperLinkBase.class.getDeclaredField("instance");   // bound to the engine it is made with
        instance.setAccessible(true);
        instance.set(null, null);
        EV.EDITOR_OBJECT_POINTARRAY selection = engine.EV().new EDITOR_OBJECT_POINTARRAY();
        selection.ptObjRange.nObjectType = 3;                     // text is marked
        // The selection is fed in through the caret handle, as the engine's callback would deliver
        // it.
        slide.documentView.getGestureProc().getCaretHandleInfo().onObjectPoints(selection);

        assertFalse(slide.getActionBar().isMenuItemEnabled(16));  // the mark holds no text
        engine.marked = "quarterly report";
        // No new selection event comes between the two checks. The enabled state is worked out
        // from the current mark string on each call.
        assertTrue(slide.getActionBar().isMenuItemEnabled(16));
        instance.set(null, null);
    }

    @Test
    public void aTappedLinkOpensAsWritten() throws Exception {
        PPTActivity editor = OfficeLaunch.<PPTActivity>open("links.pptx").get();
        // the engine reports a tapped web link; the address it gives is opened as it is
        editor.getController().onEvent(65, 0, 0, 0, 0, "https://www.privenex.com/help");
        assertEquals("https://www.privenex.com/help", Shadows.shadowOf(editor).getNextStartedActivity().getDataString());
        // a link written without a scheme
        HyperLinkBase.getInstance().openLink(editor, "www.privenex.com");
        Intent opened = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // No scheme is added: the data string is the text as written.
        assertEquals("www.privenex.com", opened.getDataString());
    }
}
