/*
 * Hosts a document viewer that never asks to save. onCreateView inflates the viewer layout,
 * prepareDocument builds the view, document info, functions, presenter and print controller, and
 * openDocument creates the action-bar manager. updateViews attaches this fragment and docFunction
 * as engine listeners, and releaseResources detaches them. Menu commands and key events are
 * handled here before the base class sees them. The view-settings dialog reports back through
 * handler3, which keeps no-margin view and reflow text from being on at the same time.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.ExitException;
import com.privenex.document.baseframe.presenter.DocumentPresenter;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.function.DocumentFunctions;
import com.privenex.document.function.print.PrintController;
import com.privenex.office.OfficeArgs;
import com.privenex.office.OfficeDocInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.OfficeConstants.FunctionCommand;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.SettingsDialog;
import com.privenex.polarisoffice6.common.gesture.CaretController;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.porting.PortingUtil;

public class ViewerFragment extends EvBaseViewerFragment
{
    private SettingsDialog optionDialog;
    /**
     * Local copies of two engine view modes. reflowText starts false, so the fragment assumes
     * print layout until toggleWebMode runs.
     */
    private boolean noMarginView;
    private boolean reflowText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = OfficeLayoutInflater.getInflater(inflater, this).inflate(ResourceIds.Layout2.main_viewer, container, false);

        // Touch dispatch reaches this fragment only through an OfficeRootFrameLayout root, so any
        // other root fails at once.
        if (view instanceof OfficeRootFrameLayout)
            ((OfficeRootFrameLayout)view).setOnDispatchTouchEvent(this);
        else
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        try {
            // If base setup throws ExitException, the fragment closes instead of passing the
            // exception on.
            super.onActivityCreated(savedInstanceState);
        } catch (ExitException e) {
            close();
        }
    }

    @Override
    public void prepareDocument()
    {
        docView = (EvBaseView)findViewInActivity(ResourceIds.Id.EvBaseView);
        // The same view object is kept in two fields, docView and evBaseView.
        evBaseView = (EvBaseView)docView;
        docInfo = new OfficeDocInfo(getActivity(), new OfficeArgs.Builder(getActivity()).fromActivity(getActivity()));
        docFunction = new DocumentFunctions(this);
        docCache = new DocumentPresenter(this);
        printController = new PrintController(this);
    }

    @Override
    public void openDocument()
    {
        actionBarHelper = new DocumentActionBarManager(this);
    }

    @Override
    public final void updateViews()
    {
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        // Engine callbacks go to this fragment and docFunction, while the second listener set is
        // cleared with nulls.
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public final void releaseResources()
    {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public final void onMenuCommand(int menuId)
    {
        switch (menuId) {
        case 81: // print
            // onPrintRequested runs before the mode check, so it is called even when printing is
            // then refused.
            PortingUtil.onPrintRequested();
            
            // In web mode (reflowed text) printing is refused with a toast, and no print job is
            // created.
            if (EvInterface.getInterface().IsWebMode() == 1) {
                ToastManager.showAtBottomFragment(this, ResourceIds.StringIds.toastpopup_cannot_print_for_reflow_text);
            } else {
                printController.createPrintJob();
            }
            break;

        case 121: // view settings
            // The dialog id 47 is also the msg.what that handler3 accepts.
            optionDialog = DialogFactory.getInstance().createMessageDialog(this, 47);
            optionDialog.setOptionEnabled("REFLOW_TEXT", reflowEnabled);
            // The no-margin flag is read again from the engine on each opening, with view option 4
            // counted as no-margin. reflowText comes only from the local flag.
            noMarginView = 4 == sdkInterface.IGetViewOption();
            optionDialog.setChecked("NO_MARGIN_VIEW", noMarginView);
            optionDialog.setChecked("REFLOW_TEXT", reflowText);
            optionDialog.handler = handler3;
            optionDialog.show();
            break;

        default:
            super.onMenuCommand(menuId);
        }
    }
    
    @Override
    public final void checkProtection() {
        super.checkProtection();
        // Page info is refreshed after the base protection check has run.
        docFunction.execute(FunctionCommand.UPDATE_PAGE_INFO);
    }

    @Override
    public final void setLayerVisible(int layerType, int eventType, int flag, boolean bVisible)
    {
        /** This type only read and not need toolbar */
    }

    @Override
    public final boolean needsSaveOnExit()
    {
        // The viewer never prompts to save when it exits.
        return false;
    }

    @Override
    public final int onEvent(int eventType, int reference, int offset, int x, int y, Object object)
    {       
        switch (eventType) {
            // Every key event returns 1, including keys not matched below, so key events never
            // reach the base handler.
            case 48: { // key event
                KeyEvent event = (KeyEvent)object;
                // Ctrl is detected from the event's meta state.
                boolean bCtrl = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
                
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_C:                    
                    if (bCtrl)
                        sdkInterface.IEditDocument(1, 0, null, 0);
                    break;
                    
                case KeyEvent.KEYCODE_F:
                    if (bCtrl)
                        onMenuCommand(4);
                    break;
                    
                case KeyEvent.KEYCODE_F1:
                    docFunction.execute(FunctionCommand.SHOW_HELP);
                    break;
                }
                
                return 1;
            }
        }
        return super.onEvent(eventType, reference, offset, x, y, object);
    }
    
    @Override
    public final boolean isDocFunctionActive() {
        return true;
    }

    
    /** WorkArea :: View - Print Layout <-> Reflow text 전환 */
    public final void toggleWebMode() {
        // The local flag flips together with each engine mode call, so it follows the mode set
        // here.
        if (reflowText) {
            reflowText = false;
            sdkInterface.ISetPrintMode();
        } else {
            reflowText = true;
            sdkInterface.ISetWebMode();
        }
    }
    
    @Override
    public final InlineContextPopup createPenController() {
        // The caret controller is created on first request and reused after that.
        if( contextPopup == null )  contextPopup = new CaretController(this, evBaseView);
        return contextPopup;
    }
    
    /** Handler :: 보조 기능에 대한 Handler  */
    private Handler handler3 = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 47) {
                Bundle data = msg.getData();
                // A key missing from the dialog result gives null, and that option is then
                // skipped.
                Boolean bMenuNMV = (Boolean)data.get("NO_MARGIN_VIEW");
                Boolean bMenuRT = (Boolean)data.get("REFLOW_TEXT");

                // Example: with no-margin off and reflow on, a result of NMV=true, RT=true first
                // leaves reflow and turns no-margin on. The second block then sees RT differ,
                // turns no-margin off again and goes back into reflow. The reflow choice is
                // handled last, so it wins.
                if (bMenuNMV != null)
                    if (noMarginView != bMenuNMV) {
                        if (bMenuNMV && reflowText)
                            toggleWebMode();
                        noMarginView = !noMarginView;
                        // Every INoMarginView call here is paired with inverting noMarginView.
                        EvInterface.getInterface().INoMarginView();
                    }

                if (bMenuRT != null)
                    if (reflowText != bMenuRT) {
                        // Turning reflow on first turns no-margin off, so the two modes are never
                        // on together.
                        if (bMenuRT && noMarginView) {
                            noMarginView = !noMarginView;
                            EvInterface.getInterface().INoMarginView();
                        }
                        toggleWebMode();
                    }
            }
        }
    };
}
