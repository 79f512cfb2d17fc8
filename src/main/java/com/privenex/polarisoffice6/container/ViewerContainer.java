/*
 * A layout that holds a host fragment and a finish listener, and passes clipboard text to open
 * editors. setClipboardData stores the text in the static clipboardData field. It then hands the
 * text to the first stacked fragment as find text if that fragment is a document fragment. It also
 * hands it to the second stacked fragment as clipboard text if that one is a text editor.
 */
package com.privenex.polarisoffice6.container;

import android.app.Fragment;
import android.widget.RelativeLayout;

import com.privenex.base.DebugGuards;
import com.privenex.base.DialogHostFragment;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.PortingUtil;

public final class ViewerContainer extends RelativeLayout {
    /**
     * A static reference that is cleared when an instance is finalized.
     */
    public static ViewerContainer instance = null;
    
    private OnFinishOfficeListener onFinishListener = null;
	
    private DialogHostFragment fragment = null;
    private static boolean active = true;
    
    public final Fragment getMainFragment() {
    	return fragment;
    }
    
    public final void setOnFinishOfficeListener(OnFinishOfficeListener l) {
    	onFinishListener = l;
    }
    
    public final OnFinishOfficeListener getOnFinishOfficeListener() {
    	return onFinishListener;
    }
    
    public final Fragment getFragment() {
    	return fragment;
    }
    
    protected ViewerContainer() {
    	super(null);
    }
    
    /**
     * Because this field is static, the last text set is shared by every instance.
     */
    public static String clipboardData;
    public final void setClipboardData(String data) {
    	clipboardData = data;
    	int type = PortingUtil.deviceType;
    	DebugGuards.guardSave();
    	int typeAgain = PortingUtil.deviceType;
    	new StringBuilder("getCurrentViewer = ").append(AppStackManager.getInstance().getFragmentOne());
    	DebugGuards.guardSave();
    	
		// Null data fails the instanceof test, so both updates are skipped. Each slot is checked
		// and cast on its own, so either fragment, both or neither may receive the text.
		if (AppStackManager.getInstance().getFragmentOne() != null && data instanceof String && AppStackManager.getInstance().getFragmentOne() instanceof DocumentBaseFragment) {
			((DocumentBaseFragment) AppStackManager.getInstance().getFragmentOne()).docFunction.setFindText(data);
		}
		
		if (AppStackManager.getInstance().getFragmentTwo() != null && data instanceof String && AppStackManager.getInstance().getFragmentTwo() instanceof TextEditorFragment) {
			((TextEditorFragment) AppStackManager.getInstance().getFragmentTwo()).setClipboardText(data);
		}
    }
    
    /**
     * 콜백함수를 전달하기 위한 리스너
     */
    public interface OnFinishOfficeListener {
    }
    
    @Override
    protected final void finalize() throws Throwable {
    	super.finalize();
    	instance = null;
    }
}
