/*
 * An edit-mode gesture processor for Word. It extends the viewer gesture handling and creates a
 * DocKeyHandler on the given surface for key input. While the action mode is INSERT_DRAG_TEXTBOX,
 * a touch down also sends an editor event, shows the keyboard if the engine reports a caret, and
 * counts the touch as consumed.
 */
package com.privenex.document.word;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.keys.DocKeyHandler;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class WordEditBase extends WordViewBase
{
    public WordEditBase(DocumentBaseFragment fragment, DocSurfaceView baseView)
    {
        super(fragment, baseView);

        applyTransition.reset();
    }

    @Override
    public final boolean onTouchDown(MotionEvent event)
    {
        // The base handling always runs first, and in textbox-drag mode its result is overridden
        // to true.
        boolean bConsumed = super.onTouchDown(event);

        if(frame.getActionMode() == OfficeConstants.ActionMode2.INSERT_DRAG_TEXTBOX)
        {
            // The cast requires the frame to be an EvBaseEditorFragment whenever this mode is
            // active, otherwise it throws ClassCastException.
            EvBaseEditorFragment editorFm = (EvBaseEditorFragment)frame;
            editorFm.onEvent(55, 0, 0, 0, 0, null);

            // The engine reports the caret as an int flag, and only the value 1 counts as present.
            boolean bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1;
            if(bCaret)
            {
                showKeyboard(true);
            }
            bConsumed = true;
        }

        return bConsumed;
    }

    @Override
    public final void createInputHandler(DocumentBaseFragment fragment, SurfaceView _surfaceView)
    {
        // The fragment must be an EvBaseViewerFragment, or the cast fails.
        keyHandler = new DocKeyHandler(this, (EvBaseViewerFragment)fragment, _surfaceView);
    }
}
