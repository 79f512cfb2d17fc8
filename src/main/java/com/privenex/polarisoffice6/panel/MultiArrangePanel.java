/*
 * Offers align and distribute commands for several selected shapes. initViews sets up two image
 * buttons from resources, and initListeners attaches a Handler to each, so the chosen item arrives
 * as msg.arg1. The matching set method maps that number to an alignment and passes it to
 * ShapeFormatManager's alignObjects. updateVisibility shows or hides the distribute button by the
 * fragment's zoom level.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.chart.format.EffectConstants;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public final class MultiArrangePanel extends BasePanel2 {
	Handler horizontalAlignHandler;
	Handler distributeAlignHandler;
	private PanelButtonImage horizontalAlignButton;
	private PanelButtonImage distributeAlignButton;

	public MultiArrangePanel(DocumentBaseFragment frame, PanelHost host) {
		super(frame, host, ResourceIds.Layout2.panel_edit_multi_arrange);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		horizontalAlignButton = (PanelButtonImage)rootView.findViewById(ResourceIds.Id.object_Align_01);
		horizontalAlignButton.setStyleType(documentType);
		// The item count 6 matches the six selections that setHorizontalAlign handles.
		horizontalAlignButton.setupWithTitle(6, ResourceIds.ArrayResources.object_Align_04_icons, ResourceIds.StringIds.dm_align);
		horizontalAlignButton.clearSelection();

		distributeAlignButton = (PanelButtonImage)rootView.findViewById(ResourceIds.Id.object_Align_03);
		distributeAlignButton.setStyleType(documentType);
		// Two items, matching the two cases in setDistributeAlign.
		distributeAlignButton.setupToggle(2, true, ResourceIds.ArrayResources.object_Align_03_icons);
		distributeAlignButton.clearSelection();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		// Built without a Looper, so each Handler belongs to the thread that runs initListeners;
		// the selection is cleared before the command runs, so the button does not stay
		// highlighted.
		horizontalAlignHandler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				horizontalAlignButton.clearSelection();
				setHorizontalAlign(msg.arg1);
			}
		};

		distributeAlignHandler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				distributeAlignButton.clearSelection();
				setDistributeAlign(msg.arg1);
			}
		};

		horizontalAlignButton.setListener(horizontalAlignHandler, 0);
		distributeAlignButton.setListener(distributeAlignHandler, 0);
	}

	/**
	 * Selections 1 to 3 align left, center and right, and 4 to 6 align top, middle and bottom; any
	 * other value, such as 0, does nothing.
	 */
	private void setHorizontalAlign(int selection) {
		switch (selection) {
		case 1:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.LEFT);
			return;
		case 2:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.CENTER);
			return;
		case 3:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.RIGHT);
			return;
		case 4:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.TOP);
			return;
		case 5:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.MIDDLE);
			return;
		case 6:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.BOTTOM);
			break;
		default:
			break;
		}
	}

	/**
	 * Selection 1 spreads the objects horizontally and 2 vertically; other values are ignored.
	 */
	private void setDistributeAlign(int selection) {
		switch (selection) {
		case 1:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.DISTRIBUTE_HORIZONTAL);
			return;
		case 2:
			ShapeFormatManager.getInstance().alignObjects(EffectConstants.Alignment.DISTRIBUTE_VERTICAL);
			break;
		default:
			break;
		}
	}

	@Override
	public final void updateVisibility() {
		// Skips the update until the panel has been shown; the fragment must be an
		// EvBaseViewerFragment, or the cast throws ClassCastException.
		if (!this.wasShown)
			return;

		EvBaseViewerFragment frame = (EvBaseViewerFragment) this.documentFragment;
		// Distribution is offered only at zoom level 3 or above; below that the button is GONE and
		// takes no space in the layout.
		if (frame.getZoomLevel() >= 3)	{
			this.distributeAlignButton.setVisibility(View.VISIBLE);
		} else {
			this.distributeAlignButton.setVisibility(View.GONE);
		}
	}
}
