package com.privenex.share.comment.review;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accepting and rejecting tracked changes of a word document (the trace list of the review menu). */
@RunWith(RobolectricTestRunner.class)
public class RevisionManagerTest {

    /** The engine, recording the revision states it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final EvInterface previous;
        final List<String> states = new ArrayList<>();

        Engine(Context context) {
            super(context);
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override
        public void ISetRevisionState(int state, int userType) {
            states.add(state + "/" + userType);
        }
    }

    private Engine engine;

    @Before
    public void setUp() {
        engine = new Engine(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        engine.restore();
    }

    @Test
    public void acceptingTheCurrentChangeAndRejectingAllReachTheEngine() {
        RevisionManager revisions = RevisionManager.getInstance();

        revisions.processRevision(RevisionManager.RevisionKind.APPLY_CURRENT, RevisionManager.MarkupType.CURRENT);
        revisions.processRevision(RevisionManager.RevisionKind.CANCEL_ALL, RevisionManager.MarkupType.ALL);

        assertEquals(2, engine.states.size());
        assertEquals("0/0", engine.states.get(0));
        assertEquals("3/1", engine.states.get(1));
    }
}
