/*
 * Builds a KeyInputProc over a real EvBaseView, with fakes that record what it sends, then feeds
 * onKeyDown Ctrl-modified key events. Frame commands are recorded as "command argument" strings
 * and view events by their type, so each test checks which side a shortcut reached and with what
 * value. The last test installs an engine interface that reports fixed text around the caret. It
 * checks what the view's input buffer is filled with, then puts a plain interface back.
 */
package com.privenex.office.docview.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.privenex.office.DocInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeEvents;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewEventListener;
import com.privenex.office.docview.gesture.GestureConstants;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Keyboard shortcuts on the document view become the editor's commands. */
@RunWith(RobolectricTestRunner.class)
public class KeyInputProcTest {

    /**
     * Each command the frame receives, as its text, a space and its first int argument only, e.g.
     * "eOnSetPAlignEditPanel 2"; the other arguments are not compared.
     */
    private final List<String> commands = new ArrayList<String>();
    /**
     * Types of the events KeyInputProc raises on the view, in the order raised.
     */
    private final List<Integer> viewEvents = new ArrayList<Integer>();
    private KeyInputProc keys;
    private EvBaseView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The engine interface is set up for this context before the view is built, the same order
        // the other view tests use.
        EvInterface.getInterface(activity.getApplicationContext());
        view = new EvBaseView(activity, null);

        // Only onCommand records anything; getDocInfo returns null, so the processor gets no
        // document information from this frame.
        OfficeEvents.CommandListener frame = new OfficeEvents.CommandListener() {
            public DocInfo getDocInfo() { return null; }
            public void onCommand(OfficeConstants.OfficeCommand command, int a1, int a2, int a3, int a4, Object... args) {
                commands.add(command + " " + a1);
            }
            public void onStateChanged(int state) {}
        };
        // This local shares the field's name, so the field has to be reached through
        // KeyInputProcTest.this.
        EventCallback viewEvents = new EventCallback() {
            public int onEvent(int type, int p1, int p2, int p3, int p4, Object extra) {
                KeyInputProcTest.this.viewEvents.add(type);
                return 0;
            }
        };
        // Reports no touch, not active, not ready and not editing; the shortcut tests still pass
        // with this, so those shortcuts act without an editing state.
        DocViewEventListener editState = new DocViewEventListener() {
            public GestureConstants.TouchState getTouchState() { return GestureConstants.TouchState.NONE; }
            public boolean isActive() { return false; }
            public void setMode(int mode) {}
            public void reset() {}
            public boolean isBusy() { return false; }
            public boolean isReady() { return false; }
            public void onResume() {}
            public void onPause() {}
            public boolean isEditing() { return false; }
        };
        // Arguments in the constructor's order: edit state, command listener, view, then the
        // view's event callback.
        keys = new KeyInputProc(editState, frame, view, viewEvents);
    }

    /**
     * A key-down with repeat 0 and both META_CTRL_ON and META_CTRL_LEFT_ON set, the meta state a
     * held left Ctrl key gives.
     */
    private static KeyEvent ctrl(int keyCode) {
        return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
    }

    @Test
    public void ctrlShortcutsSetTheParagraphAlignment() {
        // Each shortcut is consumed (true) and sends one alignment command: Ctrl+E with argument
        // 2, Ctrl+R with 1, Ctrl+J with 3.
        assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_E, ctrl(KeyEvent.KEYCODE_E)));
        assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_R, ctrl(KeyEvent.KEYCODE_R)));
        assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_J, ctrl(KeyEvent.KEYCODE_J)));

        // Exactly three entries: one command per key press, none repeated.
        assertEquals(3, commands.size());
        assertEquals(OfficeConstants.OfficeCommand.eOnSetPAlignEditPanel + " 2", commands.get(0));
        assertEquals(OfficeConstants.OfficeCommand.eOnSetPAlignEditPanel + " 1", commands.get(1));
        assertEquals(OfficeConstants.OfficeCommand.eOnSetPAlignEditPanel + " 3", commands.get(2));
    }

    @Test
    public void editShortcutsGoToTheViewAndKeyUpsAreNotCommands() {
        // Ctrl+C is consumed but reaches the view as a single event of type 48, not the frame.
        assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_C, ctrl(KeyEvent.KEYCODE_C)));
        assertEquals(1, viewEvents.size());
        assertEquals(48, (int) viewEvents.get(0));

        // The same Ctrl+E as above but ACTION_UP, passed to onKeyDown: the event's action decides,
        // and the method returns false.
        KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_E, 0, KeyEvent.META_CTRL_ON);
        assertFalse(keys.onKeyDown(KeyEvent.KEYCODE_E, up));
        // Empty here also shows that the Ctrl+C above sent no frame command.
        assertTrue(commands.isEmpty());
    }

    /** The engine's line about the caret: "Total" before it, "s", a tab and "due" after it. */
    static final class TabbedLine extends EvCompInterfaceMsg {
        TabbedLine(android.content.Context context) {
            super(context);
            // mInterface is EvInterface's static field, so building this object makes it the
            // interface the view's code gets until the field is reset.
            mInterface = this;
        }

        /**
         * Both overrides ignore the requested length and return fixed text.
         */
        @Override public String IGetCaretBeforeString(int length) { return "Total"; }
        @Override public String IGetCaretAfterString(int length) { return "s\tdue"; }
    }

    @Test
    public void theInputBufferHoldsTheWordAboutTheCaretUpToTheTab() {
        // Construction alone installs it, so the instance is not kept.
        new TabbedLine(view.getContext());
        try {
            // clearEditable refills the buffer from the caret text that the installed TabbedLine
            // reports.
            view.getIMEProc().clearEditable();
        } finally {
            // In finally, so even if clearEditable throws, a plain EvCompInterfaceMsg replaces
            // TabbedLine and later tests don't see its fixed text.
            ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", new EvCompInterfaceMsg(view.getContext()));
        }
        // "Total" before the caret plus "s" after it, stopping at the tab, gives "Totals"; the
        // "due" after the tab is left out.
        assertEquals("Totals", view.getIMEProc().getEditable().toString());
    }
}
