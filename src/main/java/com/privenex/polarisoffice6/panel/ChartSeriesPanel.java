package com.privenex.polarisoffice6.panel;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * The style panel PanelSwitchTask keeps beside the line style panel of a line object; it is created with
 * the other panels of that kind and released with them, and holds no views of its own.
 */
public final class ChartSeriesPanel extends BasePanel2
{
	public ChartSeriesPanel(DocumentBaseFragment fragment, PanelHost host)
	{
		super(fragment, host, ResourceIds.Layout2.panel_edit_frame_style);
	}
}
