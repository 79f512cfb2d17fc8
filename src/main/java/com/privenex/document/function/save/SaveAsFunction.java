/*
 * Runs save commands through SaveFunction and may turn a plain save into a save-back. Save-as
 * requests and results are filtered as in the edit variant, and the save screen opened is
 * SaveAsEditActivity.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.porting.PortingUtil;

public final class SaveAsFunction extends SaveFunction
{
	public SaveAsFunction(DocumentBaseFragment documentfragment)
	{
		super(documentfragment);
	}
	
	@Override
	public final void onSaveType(OfficeConstants.OfficeCommand command)
	{
		// ON_SAVE falls through on purpose. When save-back is both supported and enabled, it
		// becomes ON_SAVE_BACK before reaching the base class. ON_SAVEAS and ON_SAVE_ENCRYPTION
		// pass through unchanged, and any other command is ignored.
		switch (command)
		{
			case ON_SAVE:
				if( PortingUtil.supportsSaveBack() && PortingUtil.isSaveBackEnabled() )
					command = OfficeConstants.OfficeCommand.ON_SAVE_BACK;
			case ON_SAVEAS:
			case ON_SAVE_ENCRYPTION:
				super.onSaveType(command);
			default:
		}
	}
	
	@Override
	public final void onEvent(int nCmdType, Object... objParams)
	{
		// Only the first parameter of a result reaches the base class, and it must be an Intent.
		switch(nCmdType)
		{
			case OfficeConstants.EventType.SAVE_AS_REQUEST:
				super.onEvent(nCmdType, new Object[0]);
				break;
			case OfficeConstants.EventType.SAVE_AS_RESULT:
				super.onEvent(nCmdType, (Intent)objParams[0]);
		}
	}
	
	@Override
	public final void onResult(com.privenex.document.function.SaveFunction result, Object... objParams)
	{
		super.onResult(result, objParams);
	}
	
	@Override
	protected final Intent createSaveIntent()
	{
		Activity activity = this.documentFrame.getActivity();
		return new Intent(activity, SaveAsEditActivity.class);
	}
}
