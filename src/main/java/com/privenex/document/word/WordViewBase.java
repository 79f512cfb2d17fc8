/*
 * A gesture processor for Word views that raises the base minimum interval to at least 1000
 * whenever the document function enforces it.
 */
package com.privenex.document.word;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.docview.view.DocSurfaceView;

public class WordViewBase extends GestureProcessor
{
    public WordViewBase(DocumentBaseFragment fragment, DocSurfaceView baseView)
    {
        super(fragment, baseView);
    }

    @Override
    public final int getMinimumInterval()
    {
        int nInterval = super.getMinimumInterval();


        // For example, a base interval of 300 becomes 1000, while 1500 is kept as it is.
        if(frame.docFunction.enforceMinInterval && nInterval<1000)
        {
            nInterval = 1000;
        }

        return nInterval;
    }
}
