/*
 * Reuses CaretController's item and anchor logic but swaps in a HyperlinkController as the
 * sub-popup. On prepare, it switches the editor from multi-select back to normal action mode.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class MultiSelectController extends CaretController {

    public MultiSelectController( EvBaseViewerFragment fragment, View v ) {
        super( fragment, v );
        // This replaces the SelectionActionHandler assigned in the CaretController constructor.
        subPopup = new HyperlinkController( fragment, this );
    }

    @Override
    protected final void prepare() {
        // MultiSelect 로 들어온 경우 Normal로 바꾸기위함.
        if( docEditor.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT ) {
            // The transition manager's multi-select flag is cleared before the action mode is
            // reset.
            TransitionManager.getInstance().setMultiSelect( false );
            docEditor.setActionMode( OfficeConstants.ActionMode2.NORMAL );
        }
    }

    @Override
    public boolean canDisplay() {
        return true;
    }
}
