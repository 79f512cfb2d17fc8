/*
 * Gives slide shows a gesture processor type that adds no behaviour of its own, passing its
 * fragment and surface view unchanged to the superclass.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.docview.view.DocSurfaceView;

public class SlideShowView extends GestureProcessor {
    public SlideShowView( DocumentBaseFragment _fragment, DocSurfaceView _surfaceView ) {
        super( _fragment, _surfaceView );
    }
}
