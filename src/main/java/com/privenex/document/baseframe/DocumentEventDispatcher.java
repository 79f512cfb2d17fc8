package com.privenex.document.baseframe;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeConstants.EventTarget;
import com.privenex.office.OfficeConstants.OfficeCommand;

/****************************************************************************
 * <PRE>
 * The document frame's event dispatcher
 *  - attach : the frame hands it its action bar; the document function gets it too
 *  - dispatch : the events around closing the document (OfficeConstants.EVENT_*)
 * </PRE>
 ****************************************************************************/
public final class DocumentEventDispatcher {

    public View container;

    private final DocumentBaseFragment frame;
    private ActionBarManager controller;

    DocumentEventDispatcher(DocumentBaseFragment frame) {
        this.frame = frame;
    }

    public void attach(ActionBarManager controller) {
        this.controller = controller;
        if (controller != null && frame.docFunction != null)
            frame.docFunction.setActionBar(controller);
    }

    public void dispatch(int event, Object... args) {
        switch (event) {
            case OfficeConstants.EVENT_BEFORE_CLOSE:
                // the engine closes next: no auto save may run on it any more
                if (frame.docFunction != null)
                    frame.docFunction.dispatchEvent(EventTarget.DOCUMENT, OfficeCommand.ON_RECOVERY_PAUSE_TIMER);
                if (controller != null)
                    controller.hideDrawer();
                break;
            case OfficeConstants.EVENT_AFTER_CLOSE:
                controller = null;
                container = null;
                break;
            default:
                break;
        }
    }
}
