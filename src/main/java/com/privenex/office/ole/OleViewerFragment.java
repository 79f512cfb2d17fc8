/*
 * Shows an embedded OLE document read-only on top of the shared base viewer. onCreateView inflates
 * a root that must be an OfficeRootFrameLayout. prepareDocument binds the document view and
 * creates the helpers, and openDocument creates the action bar manager that onActivityCreated
 * later initializes. onActivityCreated then attaches a gesture processor with caret handling and a
 * popup that never shows. Editing paths are switched off: menu and layer requests are ignored,
 * nothing is saved on exit, and back press closes the viewer.
 */
package com.privenex.office.ole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.presenter.BasePresenter;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.function.DocumentFunctions;
import com.privenex.document.function.print.PrintController;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.docview.gesture.DocViewProcessor;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;

public class OleViewerFragment extends EvBaseViewerFragment implements TitleBarController.ActionBarListener
{
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The call is made only for its effect, since the returned interface is not kept; the
        // no-argument getInterface is used later.
        EvInterface.getInterface(getActivity().getApplicationContext());

        View layout = OfficeLayoutInflater.forFragment(inflater, this).inflate(ResourceIds.Layout2.main_viewer, container, false);

        // Touch dispatch from the root is routed to this fragment, so any other root type fails
        // fast instead of leaving touches unhandled.
        if( layout instanceof OfficeRootFrameLayout )
        {
            ((OfficeRootFrameLayout)layout).setOnDispatchTouchEvent( this );
        }
        else
        {
            throw new IllegalArgumentException( "Office Root View is not OfficeRootFrameLayout." );
        }
        
        return layout;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        try
        {
            // If base setup or action bar initialization throws ExitException, the fragment closes
            // and returns before any gesture handler is attached.
            super.onActivityCreated(savedInstanceState);
            actionBarHelper.initialize();
        }
        catch (DocumentBaseFragment.ExitException e)
        {
            close();
            return;
        }
        
        // The popup from createPenController and the caret handle info are both bound to the same
        // view that prepareDocument stored in docView and evBaseView.
        DocViewGestureHandler gestureHandler = new DocViewProcessor( docView);
        CaretHandleInfo caretHandleInfo = new CaretHandleInfo( getActivity(), this, docView );
        
        gestureHandler.setContextPopup( createPenController() );
        gestureHandler.setDocController( caretHandleInfo );
        
        evBaseView.setGesture( gestureHandler );
    }
    
    @Override
    public final void prepareDocument()
    {
        docView = (EvBaseView)findViewInActivity(ResourceIds.Id.EvBaseView);
        // The same object is stored in both fields, so docView and evBaseView always refer to one
        // view.
        evBaseView = (EvBaseView)docView;
        
        // initDocInfo runs after the view is found and before the helper objects are built.
        initDocInfo();
        
        docFunction         = new DocumentFunctions(this);
        docCache            = new BasePresenter(this);
        printController         = new PrintController(this);
        
    }
    
    @Override
    public final void openDocument()
    {
        // Only construction happens here; onActivityCreated calls initialize on this field, so it
        // must run before that.
        actionBarHelper = new DocumentActionBarManager( this );
    }
    
    @Override
    public final void updateViews()
    {
        // This fragment and docFunction are registered as engine listeners, and the other listener
        // set is cleared with nulls; releaseResources clears the engine listeners again.
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }
    
    @Override
    public final void releaseResources()
    {
        EvInterface.getInterface().ISetEngineListener( null, null,null);    
    }
    
    @Override
    public final InlineContextPopup createPenController()
    {
        if( contextPopup == null )
        {
            // Built once and reused on later calls; every override reports that it cannot display
            // or show and builds no items.
            contextPopup = new InlineContextPopup(this, evBaseView) 
            {
                @Override
                public final boolean canDisplay() { return false; }
                @Override
                public final void buildItems() {}
                @Override
                public final boolean canShow() { return false; }
                @Override
                public final void prepare() {}
            };
        }       
        
        return contextPopup;
    }
    
    @Override
    public final void onCommand(OfficeConstants.OfficeCommand command, int param0, int param1, int param2, int param3, Object... params)
    {
        // ON_LOAD_COMPLETE is handled here and not passed on; every other command goes to the base
        // handler.
        switch (command)
        {
            case ON_LOAD_COMPLETE:
                onLoadComplete();
                return;
                
            default:
                break;
        }
        
        super.onCommand(command, param0, param1, param2, param3, params);
    }
    
    /**
     * Empty hook, so a load-complete event has no effect here.
     */
    public void onLoadComplete()
    {
        
    }
    
    @Override
    public final void onMenuCommand(int type){}
    
    @Override
    public final void handleBackPress()
    {
        // Back closes the viewer at once; needsSaveOnExit returns false, so there is nothing to
        // save.
        close();
    }
    
    @Override
    public void onDestroy() 
    {
        // 뷰어 종료 시 프로세스를 함께 종료
        android.os.Process.killProcess(android.os.Process.myPid());
        
        super.onDestroy();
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
    
    /**
     * Layer visibility changes are ignored.
     */
    @Override
    public final void setLayerVisible(int nLayerType, int bVisible, int bModified, boolean bUICtrl)
    {
    }    
}
