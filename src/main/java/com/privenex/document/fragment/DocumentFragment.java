/*
 * Hosts the document viewer. onCreateView inflates the main layout, insists its root is an
 * OfficeRootFrameLayout that forwards touch events to this fragment, and keeps the surface view in
 * both view fields. onActivityCreated then attaches a gesture handler carrying the context popup
 * and caret handle info. The lifecycle hooks build the document helpers in stages: prepareDocument
 * creates docInfo, docFunction, docCache and printController, and openDocument adds the action bar
 * manager. setupSurfaceView then passes the action bar and printer into docFunction, so it must
 * follow both earlier hooks.
 */
package com.privenex.document.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.presenter.BasePresenter;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.function.DocumentFunction;
import com.privenex.document.function.print.PrintController;
import com.privenex.office.DocInfo;
import com.privenex.office.OfficeArgs;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gesture.DocGestureHandler;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.util.DisplayUtils;

public class DocumentFragment extends EvBaseViewerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final LayoutInflater wrapped = OfficeLayoutInflater.wrapInflater(inflater, this);
        final View root = wrapped.inflate(ResourceIds.Layout2.main_view, container, false);

        if (root instanceof OfficeRootFrameLayout) {
            ((OfficeRootFrameLayout) root).setOnDispatchTouchEvent(this);
        } else {
            // Any other root type is rejected, since the touch hookup above needs that type.
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }


        // The same view is stored under two types, so the view with the EvBaseView id must be both
        // a DocSurfaceView and an EvBaseView or a cast fails.
        this.docView = (DocSurfaceView) root.findViewById(ResourceIds.Id.EvBaseView);
        this.evBaseView = (EvBaseView) this.docView;
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // docView was set in onCreateView, which runs before this hook.
        this.docView.setOnCreateContextMenuListener(this);

        DocViewGestureHandler gesture = new DocGestureHandler(docView);
        CaretHandleInfo gestureInfo = new CaretHandleInfo(getActivity(), this, docView);

        // The popup comes from createPenController, which builds it once and reuses it.
        gesture.setContextPopup(this.createPenController());
        gesture.setDocController(gestureInfo);

        ((EvBaseView) this.docView).setGesture(gesture);
    }

    @Override
    public final void prepareDocument() {
        new OfficeArgs.Builder(getActivity());
        this.docInfo = new DocInfo(getActivity(), OfficeArgs.Builder.fromActivity(getActivity()));
        this.docFunction = new DocumentFunction(this);
        this.docCache = new BasePresenter(this);
        this.printController = new PrintController(this);
    }

    @Override
    public final void openDocument() {
        this.actionBarHelper = new ActionBarManager(this);
    }

    @Override
    public final void updateViews() {
        // Registers this fragment and docFunction with the engine while clearing the other
        // listener slot.
        EvInterface.getInterface().ISetEngineListener(this, this, this.docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public final void releaseResources() {
        // Clears the engine listener registered in updateViews.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public final void setupSurfaceView() {
        this.docFunction.setActionBar(this.actionBarHelper);
        this.docFunction.printer = printController;
    }

    @Override
    public final void setLayerVisible(int arg0, int arg1, int arg2, boolean arg3) {
    }

    @Override
    public final void onCommand(OfficeCommand command, int status, int wParam, int lParam, int handle, Object... object) {
        // Only the load-complete command is matched, and it does nothing; every other command
        // falls through.
        switch (command) {
            case ON_LOAD_COMPLETE:
                break;
        }
    }

    @Override
    public final InlineContextPopup createPenController() {
        if (this.contextPopup == null) {
            // Created lazily on the first call; canShow and canDisplay return false and the other
            // hooks are empty.
            this.contextPopup = new InlineContextPopup(this, this.evBaseView) {

                @Override
                public final void prepare() {
                }

                @Override
                public final boolean canShow() {
                    return false;
                }

                @Override
                public final void buildItems() {
                }

                @Override
                public final boolean canDisplay() {
                    return false;
                }
            };
        }
        return this.contextPopup;
    }

    @Override
    public final void handleBackPress() {

        // Back press is ignored unless DisplayUtils allows it; when allowed, the back state is
        // reset before closing.
        if(!DisplayUtils.isBackAllowed() ) {
            return;
        } else {
            DisplayUtils.resetBackState();
        }

        this.close();
    }

    @Override
    public final boolean isDocFunctionActive() {
        // Always reports the document function as active.
        return true;
    }
}
