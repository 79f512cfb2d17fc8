/*
 * Panel with one checkbox that mirrors the loop flag held by TableManager: it reads the flag when
 * built and on each updateState, and writes it whenever the box changes.
 */
package com.privenex.polarisoffice6.panel;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.TableManager;
import com.privenex.polarisoffice6.ResourceIds;

public final class VideoRepeatPanel extends BasePanel2
{
    CheckBox repeatCheckBox = null;
    
    public VideoRepeatPanel(DocumentBaseFragment fragment, PanelHost parent)
    {
        super(fragment, parent, ResourceIds.Layout2.panel_edit_video_play);
    }
    
	@Override
	final protected void initLayout()
    {
	    super.initLayout();
	    
	    super.setAnchorIds(ResourceIds.Id.anchor_video_play,  0, 0, 0);
	    super.setTitleIds(ResourceIds.StringIds.dm_repeat_video,  0, 0, 0);
	    
	    // The anchor view is the one whose id was registered through setAnchorIds above.
	    anchorManager.setAnchorView(contentView.findViewById(ResourceIds.Id.anchor_video_play));
	    
	    repeatCheckBox = (CheckBox)contentView.findViewById(ResourceIds.Id.checkbox_repeat_video);
	    
	    int nChkSelector = ControlStyles.getCheckboxSelectorRes(styleType);
    	repeatCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, nChkSelector, 0);
	    
	    repeatCheckBox.setEnabled(true);
	    // The listener is attached before setChecked, so if the stored flag is true the resulting
	    // change fires it and writes the same value back to TableManager.
	    repeatCheckBox.setOnCheckedChangeListener(checkedListener);
	    repeatCheckBox.setChecked(TableManager.getInstance().isLoop());
	}
		
	@Override
	final protected void initListener()
    {
		super.initListener();
	}
	
	@Override
	final public void updateState()
    {
	    // Skipped until initialized, since repeatCheckBox is only set in initLayout.
	    if(initialized == false)
            return;
	    
	    repeatCheckBox.setChecked(TableManager.getInstance().isLoop());
	}

	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener()
	{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Copies the new checked state into TableManager's loop flag.
            if ( isChecked )
                TableManager.getInstance().setLoop( true );
            else
                TableManager.getInstance().setLoop( false );
        }
    };
}
