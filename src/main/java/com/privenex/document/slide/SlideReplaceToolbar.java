/*
 * Restyles the inherited find/replace action bar with slide-specific drawables and the same left
 * and right padding on its search and replace fields. Show, mode-change and layout-change
 * callbacks are forwarded to the base panel's own methods. The constructor keeps the frame as a
 * SlideActivity, which is used to look up the replace fields and to refresh the activity layout on
 * every state change.
 */
package com.privenex.document.slide;

import com.privenex.document.extension.actionbar.ActionBarPanel;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

public final class SlideReplaceToolbar extends ActionBarPanel {

    private SlideActivity slideActivity;
    
    public SlideReplaceToolbar(final EvBaseViewerFragment docFrame) {
		super(docFrame);
		
		this.checkboxSelectorRes = R.drawable.checkbox_selector_slide;
		this.defaultButton.setBackgroundResource(R.drawable.btn_default_selector_slide);
		// The cast throws ClassCastException if docFrame is not a SlideActivity; the view lookups
		// below and refreshLayout depend on this reference.
		this.slideActivity = (SlideActivity)docFrame;
		this.findBarView.setBackgroundResource(R.drawable.title_bg_pptx);
		this.titleBar.setBackgroundResource(R.drawable.title_bg_pptx);

		this.slideActivity.findViewInActivity(R.id.replace_src_edit).setBackgroundResource(R.drawable.textfield_selector_slide);
		this.slideActivity.findViewInActivity(R.id.replace_dst_edit).setBackgroundResource(R.drawable.textfield_selector_slide);
		
		// One pixel size is used on both sides of all three fields so their text lines up.
		int edgePadding = context.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
		this.textField.setPadding(edgePadding, 0, edgePadding, 0);
		this.slideActivity.findViewInActivity(R.id.replace_src_edit).setPadding(edgePadding, 0, edgePadding, 0);
		this.slideActivity.findViewInActivity(R.id.replace_dst_edit).setPadding(edgePadding, 0, edgePadding, 0);
    }
    
    //-----------------------------------------------------------------------------------------------------------------
    // Override Methods
    //-----------------------------------------------------------------------------------------------------------------

    @Override
	public long getAnimationDuration() {
    	return 1000;
    }
    
	@Override
	public void onShow() {
		initViews();
	}

	@Override
	public void onModeChanged(final int newMode) {
		this.changeMode(newMode);
	}
	
	@Override
	public void onLayoutChanged(final int newWidth, final int newHeight) {
		this.onSizeChanged(newWidth, newHeight);
	}

	@Override
	public void onStateChanged(boolean isDocFuncActive, boolean isInitLayoutDone) {
		// The base state is applied first and then the activity layout is refreshed. The
		// background is chosen from documentFrame's current state, not from the isDocFuncActive
		// argument.
		super.onStateChanged(isDocFuncActive, isInitLayoutDone);
		
    	slideActivity.refreshLayout();
		
		if(this.documentFrame.isDocFunctionActive()) {
			this.textField.setBackgroundResource(R.drawable.textfield_selector_common);
		} else {
			this.textField.setBackgroundResource(R.drawable.textfield_selector_slide);
		}
	}

}
