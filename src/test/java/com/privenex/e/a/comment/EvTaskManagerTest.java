/*
 * Tests EvTaskManager against an engine that replaces the static mInterface when it is built,
 * records each memo command as one colon-joined string, and reports a fixed document type and the
 * comment ids 4, 7 and 9. The first test sets an author and starts a comment, then expects a show
 * command followed by an insert that carries the text and the author. The second moves between
 * neighbouring ids and then deletes all comments. tearDown puts back the interface that was
 * current before, so later tests do not get this recording engine.
 */
package com.privenex.e.a.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privenex.common.AuthorPreferences;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comments of a word document: what the engine is told when one is added, moved to or deleted. */
@RunWith(RobolectricTestRunner.class)
public class EvTaskManagerTest {

    /** The engine, recording the memo commands it gets (a word document, comments 4, 7, 9). */
    static final class Engine extends EvCompInterfaceMsg {
        /**
         * Captured from mInterface before the constructor replaces it, so restore can undo the
         * swap.
         */
        final EvInterface previous;
        final List<String> commands = new ArrayList<>();
        int[] ids = { 4, 7, 9 };

        Engine(Context context) {
            super(context);
            // The old value must be read before this is assigned; reversed, previous would hold
            // this engine and restore would change nothing.
            previous = mInterface;
            mInterface = this;
        }

        void restore() { mInterface = previous; }

        @Override public int IGetDocType() { return 3; }
        @Override public int[] IGetMemoIDArray() { return ids; }

        @Override
        public boolean IMemoCommand(int cmd, EV.MEMO_CMD_DATA memo) {
            // The fields are cmd + 1, id, show flag, text and author. The tests compare the first
            // field with MemoCommand values, so they expect each constant to be the engine's raw
            // cmd plus one.
            commands.add((cmd + 1) + ":" + memo.nMemoId + ":" + memo.bShow + ":" + memo.strMemo + ":" + memo.szAuthor);
            return true;
        }
    }

    private Engine engine;

    @After
    public void tearDown() {
        // engine stays null only when a test fails before constructing it, and then there is
        // nothing to restore.
        if (engine != null)
            engine.restore();
    }

    @Test
    public void addingACommentShowsCommentsAndInsertsTheTextWithTheAuthor() {
        Context context = RuntimeEnvironment.getApplication();
        engine = new Engine(context);
        AuthorPreferences.setAuthor(context, "Kim");

        EvTaskManager.getInstance().startComment(context, "check the totals");

        assertEquals(2, engine.commands.size());
        assertTrue(engine.commands.get(0).startsWith(EvTaskManager.MemoCommand.SET_SHOW + ":"));
        assertTrue(engine.commands.get(0).contains(":true:"));
        assertEquals(EvTaskManager.MemoCommand.INSERT + ":", engine.commands.get(1).substring(0, engine.commands.get(1).indexOf(':') + 1));
        assertTrue(engine.commands.get(1).endsWith(":check the totals:Kim"));
    }

    @Test
    public void neighboursAndDeleteAllFollowTheDocumentsComments() {
        engine = new Engine(RuntimeEnvironment.getApplication());
        EvTaskManager memos = EvTaskManager.getInstance();

        memos.setCommentIndex(7);
        // With ids 4, 7 and 9 and the current id 7, the next is 9 and the previous is 4. From 9
        // there is no later id, so -1 is expected.
        assertEquals(9, memos.getNextMemoIndex());
        assertEquals(4, memos.getPrevMemoIndex());
        memos.setCommentIndex(9);
        assertEquals(-1, memos.getNextMemoIndex());

        memos.deleteAll();

        assertEquals(3, engine.commands.size());
        // deleteAll is expected to send one DELETE per id, in the order of the ids array, checked
        // position by position.
        for (int i = 0; i < 3; i++)
            assertTrue(engine.commands.get(i).startsWith(EvTaskManager.MemoCommand.DELETE + ":" + engine.ids[i] + ":"));
        // After the deletes the current comment index is back to -1.
        assertEquals(-1, memos.getCommentIndex());
    }
}
