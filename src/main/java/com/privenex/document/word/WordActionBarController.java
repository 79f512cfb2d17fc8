/*
 * A Word action bar panel that passes each range, mode and activation callback straight to the
 * base class's applyRange, applyMode and activate. It reports a fixed delay of 1000.
 */
package com.privenex.document.word;

import com.privenex.document.extension.actionbar.ActionBarPanel;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class WordActionBarController extends ActionBarPanel
{

    public WordActionBarController(EvBaseViewerFragment frame)
    {
        super(frame);
    }

    @Override
    public final void onSetRange(int start, int end)
    {
        applyRange(start, end);
    }

    @Override
    public final void onSetMode(int mode)
    {
        applyMode(mode);
    }

    @Override
    public final void onActivate()
    {
        activate();
    }

    @Override
    public final long getDelay()
    {
        return 1000;
    }
}
