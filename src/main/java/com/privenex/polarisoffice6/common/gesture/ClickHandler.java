/*
 * Forwards each view click to the owning InlinePopupMenu, passing only the clicked view's id to
 * onItemClicked.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

final class ClickHandler implements View.OnClickListener
{
    
    final InlinePopupMenu outer;

    ClickHandler( InlinePopupMenu p )
    {
        this.outer = p;
    }
    
    @Override
    public final void onClick( View v )
    {
        this.outer.onItemClicked( v.getId() );
    }

}
