/*
 * Handles clicks on the annotation list, where each clicked view's tag holds its
 * PdfAnnotListItemView. While the activity's deleteText view is visible, clicking a row indicator
 * toggles that row's check box and refreshes the selection state. Otherwise it sends the engine to
 * that annotation and finishes the activity with RESULT_OK. A click on a check box only refreshes
 * the selection state.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

public final class PdfAnnotListClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.Id.annot_item_indicator) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView)v.getTag();
			// The row is in selection mode only when deleteText exists and is shown; a null
			// deleteText falls through to navigation.
			if (( (PdfAnnotListActivity)itemView.getActivity() ).deleteText!=null && ( (PdfAnnotListActivity)itemView.getActivity() ).deleteText.getVisibility()==View.VISIBLE) {
				CheckBox checkBox = (CheckBox)v.findViewById(ResourceIds.Id.annot_check);
				checkBox.setChecked(!checkBox.isChecked());
				( (PdfAnnotListActivity)itemView.getActivity() ).updateSelectionState();
				return;
			}
			EV.PDF_ANNOT_ITEM item = itemView.getData();
			// Passes the annotation's type, page, index and its four rect values unchanged to the
			// engine.
			EvInterface.getInterface().IGotoAnnotation(0, item.nType, item.nPageNum, item.nIndex, item.rect[0], item.rect[1], item.rect[2], item.rect[3], false);
			v.invalidate();
			itemView.getActivity().setResult(Activity.RESULT_OK);
			itemView.getActivity().finish();
			return;
		}
		if (id == ResourceIds.Id.annot_check) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView)v.getTag();
			( (PdfAnnotListActivity)itemView.getActivity() ).updateSelectionState();
		}
	}
}
