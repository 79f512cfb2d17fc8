package com.privenex.common.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.word.popup.WordMemoController;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comment being written is saved when the memo panel's delete menu closes, not when it opens. */
@RunWith(RobolectricTestRunner.class)
public class MemoViewTest {

    /** The engine, noting the comment commands it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final List<String> memos = new ArrayList<>();

        Engine(Context context) {
            super(context);
            // Taking over mInterface routes the controller's memo commands to this list.
            mInterface = this;
        }

        @Override
        public boolean IMemoCommand(int cmd, EV.MEMO_CMD_DATA data) {
            memos.add(cmd + " " + data.strMemo);
            return true;
        }
    }

    @Test
    public void theCommentIsSavedWhenTheDeleteMenuCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // an open editor (the word editor's own layout does not inflate on this host), with the comment panel
        PPTActivity editor = OfficeLaunch.<PPTActivity>open("talk.pptx").get();
        TextContentPanel panel = new TextContentPanel(editor, null);
        // Given the id text_content_view and put in the content view, so lookups by that id in the
        // activity find this panel.
        panel.setId(R.id.text_content_view);
        ((ViewGroup) editor.findViewById(android.R.id.content)).addView(panel);
        // Made after the editor opens, so its mInterface assignment is the one in place for the
        // rest of the test.
        Engine engine = new Engine(context);

        WordMemoController word = new WordMemoController((EvBaseViewerFragment) editor.getController());
        word.showMemo();
        // The controller is checked through the fields it has as a MemoView.
        MemoView memo = word;
        memo.contentPanel.setText("check the totals");
        memo.deleteButton.performClick();
        assertTrue(memo.deleteMenu.popupWindow.isShowing());
        // Opening the delete menu must not save the comment yet.
        assertTrue(engine.memos.isEmpty());

        // Dismissing the menu is what saves the typed text.
        memo.deleteMenu.popupWindow.dismiss();
        assertEquals("2 check the totals", engine.memos.get(engine.memos.size() - 1));   // the engine's MODIFY
    }
}
