/*
 * Document-level popup menu built on CaretController: it attaches a TextMenu as its sub-popup,
 * always reports that it can display, and on prepare leaves multi-select mode.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class DocumentMenu extends CaretController
{
    
    public DocumentMenu( EvBaseViewerFragment activity, View container )
    {
        super( activity, container );
        
        this.subPopup = new TextMenu( activity, this );
    }
    
    @Override
    protected final void prepare()
    {
        // Only multi-select mode is reset; animation is switched off first, then the editor
        // returns to normal mode.
        if( this.docEditor.getActionMode() == ActionMode2.MULTI_SELECT )
        {
            TransitionManager.getInstance().setAnimating( false );
            this.docEditor.setActionMode( ActionMode2.NORMAL );
        }
    }
    
    @Override
    public boolean canDisplay()
    {
        return true;
    }
}
