/*
 * Shows a dialog with a single-line text field prefilled with an annotation's text and, when Done
 * is pressed, sends the edited text to the engine through IModifyPDFAnnotation for the stored
 * annotation id. onCreateDialog fills in the button, title and click-listener fields before
 * delegating to the base class. onStart builds the edit field, attaches it to alertDialog and
 * styles the title, all before the base start runs. onDestroy drops the engine reference.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.util.DisplayUtils;

@SuppressLint("ValidFragment")
public final class PdfAnnotationTextDialog extends BaseDialogFragment
{  
	private ExEditText editText = null;
	private EvInterface evInterface = null;
	private long annotId = 0;
	private String text = null;
	
	public PdfAnnotationTextDialog(EvInterface evInterface, long annotId, String text) {
		this.evInterface = evInterface;
		this.annotId = annotId;
		this.text = text;
	}

	@Override
	public final void configure(DialogFactory.DialogSpec spec, Object... args) {

	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		
		positiveButtonRes = ResourceIds.StringIds.cm_btn_done;
		negativeButtonRes = ResourceIds.StringIds.cm_btn_cancel;
		titleRes = ResourceIds.StringIds.dm_text_input;
		clickListener = new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				// Only the Done button writes back, and only once onStart has built the field;
				// Cancel changes nothing.
				if(which == DialogInterface.BUTTON_POSITIVE && editText != null )
				{
					String value = editText.getText().toString();
					evInterface.IModifyPDFAnnotation(annotId, value, 0, 0);
				}
			};
		};
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public final void onStart() {
		// The null check stops a restart of the fragment from creating and attaching a second
		// field.
		if(editText == null)
		{
		editText = new ExEditText(getActivity());
		editText.setBackgroundResource(ResourceIds.Drawable2.textfield_selector_pdf);
		editText.setTextColor(getActivity().getResources().getColor(ResourceIds.Color2.cm_edit_text_normal));
		editText.setSingleLine();
		
		int paddingLR = DisplayUtils.dpToPx(getActivity(), 10);
		int paddingTB = DisplayUtils.dpToPx(getActivity(), 20);
		
		alertDialog.setView(editText, paddingLR, paddingTB, paddingLR, paddingTB);
		
		if(titleView != null)
		{
			ControlStyles.applyTitleBackground(titleView, ControlStyles.DocumentType.ePDF);
			titleView.setTextColor(Color.WHITE);
		}
		
		editText.setText(text);
				
		try
		{
			// Puts the caret after the prefilled text; if text is null, length() throws and the
			// exception is only logged.
			editText.setSelection(text.length());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		}
		super.onStart();
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		
		evInterface = null;
	}
	
}
