/*
 * Hosts a read-only document view. onCreateView inflates the viewer layout and routes touch
 * dispatch to this fragment. prepareDocument creates the view references, document info, function
 * handler, presenter and print controller, and openDocument attaches the action bar manager.
 * updateViews connects engine callbacks to this fragment and docFunction, and releaseResources
 * disconnects them. Key events react only to Ctrl+C and F1.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.presenter.DocumentPresenter;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.function.DocumentFunctions;
import com.privenex.document.function.print.PrintController;
import com.privenex.office.OfficeArgs;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeDocInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.common.gesture.CaretController;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.polarisoffice6.ResourceIds;

public class BaseViewerFragment extends EvBaseViewerFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        inflater = OfficeLayoutInflater.wrap(inflater, this);

        View root = inflater.inflate(ResourceIds.Layout2.main_viewer, container, false);
        // Touch dispatch can only be hooked on an OfficeRootFrameLayout, so any other root throws
        // IllegalArgumentException rather than returning a view without the hook.
        if (root instanceof OfficeRootFrameLayout == true)
        {
            OfficeRootFrameLayout rootView = (OfficeRootFrameLayout)root;

            rootView.setOnDispatchTouchEvent(this);
        }
        else
        {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // An ExitException from the base setup is turned into close(), so a failed start closes
        // the viewer instead of leaving the callback by exception.
        try
        {
            super.onActivityCreated(savedInstanceState);
        }
        catch (DocumentBaseFragment.ExitException e)
        {
            close();
        }
    }

    @Override
    public void prepareDocument()
    {
        // One EvBaseView instance fills both docView and evBaseView; createPenController later
        // binds the caret controller to evBaseView.
        docView = (EvBaseView)findViewInActivity(Id.EvBaseView);
        evBaseView = (EvBaseView)docView;

        Activity activity = this.getActivity();
        OfficeArgs args = (new OfficeArgs.Builder(this.getActivity())).fromActivity(this.getActivity());
        docInfo = new OfficeDocInfo(activity, args);
        docFunction = new DocumentFunctions(this);
        docCache = new DocumentPresenter(this);
        printController = new PrintController(this);
    }

    @Override
    public void openDocument()
    {
        documentController = new DocumentActionBarManager(this);
    }

    @Override
    public final void releaseResources()
    {
        // Undoes the engine listener registration made in updateViews by passing null for all
        // three.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public final void setLayerVisible(int ids, int docPart, int layout, boolean bReset)
    {
        // do nothing.
    }

    @Override
    public final void updateViews()
    {
        // Engine callbacks go to this fragment and to the docFunction built in prepareDocument,
        // while the second listener set is cleared.
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public final boolean needsSaveOnExit()
    {
        return false;
    }

    @Override
    public final boolean isDocFunctionActive()
    {
        return true;
    }

    @Override
    public final void onMenuCommand(int menuId)
    {
        // Only menu id 81 is handled here, by printing through the controller built in
        // prepareDocument; every other id goes to the base class.
        if (menuId != 81)
        {
            super.onMenuCommand(menuId);
            return;
        }

        printController.print();
    }

    @Override
    public final void checkProtection()
    {
        super.checkProtection();

        // The refresh runs after the base protection check, so it sees any state that check
        // changed.
        docFunction.execute(OfficeConstants.FunctionType.REFRESH);
    }

    @Override
    public final int onEvent(int type, int subType, int param1, int param2, int param3, Object result)
    {
        switch(type)
        {
        case 48:
        {
            // key event
            KeyEvent event = (KeyEvent)result;

            // Only the Ctrl bits of the meta state are tested, so Ctrl+Shift+C still counts as
            // Ctrl+C, while C without Ctrl does nothing.
            int ctrlState = event.getMetaState() & KeyEvent.META_CTRL_ON;
            boolean ctrlPressed = (ctrlState != 0);

            int keyCode = event.getKeyCode();

            switch (keyCode)
            {
            case KeyEvent.KEYCODE_C:
                if (ctrlPressed)
                {
                    sdkInterface.IEditDocument(1, 0, null, 0);
                }
                break;

            case KeyEvent.KEYCODE_F1:
                docFunction.execute(OfficeConstants.FunctionType.HELP);
                break;
            }

            // Every event of this type returns 1, including keys other than C and F1, so none of
            // them reach the base class handler.
            return 1;
        }
        default:
            return super.onEvent(type, subType, param1, param2, param3, result);
        }
    }

    @Override
    public final InlineContextPopup createPenController()
    {
        // Created on the first call; later calls return the same instance.
        if (contextPopup == null)
        {
            contextPopup = new CaretController(this, evBaseView);
        }

        return contextPopup;
    }

}
