/*
 * Builds two three-button selectable groups in initViews, then points both at one Handler in
 * setupListeners, which tells them apart by msg.what (1 horizontal, 2 vertical) and sends the
 * chosen alignment to the editor. refresh reads the current cell format and selects the button at
 * its offset from the first engine value of each axis.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.privenex.chart.format.FormatProvider;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.e.a.font.EditorApi;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

/**
 * The alignment tab of a sheet's cell panel: horizontal (left, center, right) and vertical (top, middle,
 * bottom) alignment of the selected cells.
 */
public final class CellAlignPanel extends BasePanel2
{
	/** the engine's horizontal (left, center, right) and vertical (top, middle, bottom) cell alignments */
	private static final int HORIZONTAL_LEFT = 265;
	/**
	 * Subtracted in refresh to turn an engine value into a button index: 270 selects index 1.
	 */
	private static final int VERTICAL_TOP = 269;

	private PanelButtonImage horizontalGroup;
	private PanelButtonImage verticalGroup;

	public CellAlignPanel(DocumentBaseFragment fragment)
	{
		super(fragment, ResourceIds.Layout2.panel_edit_cell_align);
	}

	@Override
	protected final void initViews()
	{
		super.initViews();
		labelStyler.applyStyle((TextView)panelView.findViewById(ResourceIds.Id.anchor_sheet_text_alignment));
		horizontalGroup = (PanelButtonImage)panelView.findViewById(ResourceIds.Id.btn_horizontal_align);
		horizontalGroup.setStyleType(styleType);
		horizontalGroup.setupSelectable(3, true, ResourceIds.ArrayResources.sheet_align_01);
		verticalGroup = (PanelButtonImage)panelView.findViewById(ResourceIds.Id.btn_vertical_align);
		verticalGroup.setStyleType(styleType);
		verticalGroup.setupSelectable(3, true, ResourceIds.ArrayResources.fontpara_align_02);
	}

	@Override
	protected final void setupListeners()
	{
		super.setupListeners();
		Handler alignHandler = new Handler()
		{
			@Override
			public final void handleMessage(Message msg)
			{
				// Only messages whose arg2 is 1 reach the engine; any other message is dropped.
				if (msg.arg2 != 1)
					return;
				// arg1 counts from 1 here: what 1 with arg1 2 sends LEFT + 1, what 2 with arg1 1
				// sends TOP.
				EditorApi.getInstance().setParaAlignment(msg.what == 1 ? EditorApi.Alignment.LEFT - 1 + msg.arg1 : EditorApi.Alignment.TOP - 1 + msg.arg1);
			}
		};
		horizontalGroup.setListener(alignHandler, 1);
		verticalGroup.setListener(alignHandler, 2);
	}

	@Override
	public final void refresh()
	{
		if (!initialized)
			return;
		FormatProvider.FormatInfo format = FormatProvider.getInstance().getCurrentFormat();
		horizontalGroup.clearSelection();
		// clearSelection runs first so the old choice does not stay marked; a format value of 266
		// selects index 1.
		horizontalGroup.setSelection(format.horizontalAlignment - HORIZONTAL_LEFT);
		verticalGroup.clearSelection();
		verticalGroup.setSelection(format.verticalAlignment - VERTICAL_TOP);
	}
}
