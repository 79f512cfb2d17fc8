/*
 * Starts a "save as" from the edit screen by launching SaveAsEditActivity, and narrows the events
 * it passes on to the shared save logic.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.OfficeConstants;

public final class SaveAsEditFunction extends SaveOperation
{
	public SaveAsEditFunction(DocumentBaseFragment documentfragment)
	{
		super(documentfragment);
	}
	
	@Override
	public final void onSaveType(OfficeConstants.OfficeCommand command)
	{
		super.onSaveType(command);
	}
	
	@Override
	public final void onEvent(int nCmdType, Object... objParams)
	{
		// A request is passed on with no parameters, and a result with only its first parameter
		// cast to an Intent. Other event types are dropped.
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
		// Each call creates a new explicit intent bound to the frame's current activity.
		Activity activity = this.documentFrame.getActivity();
		return new Intent(activity, SaveAsEditActivity.class);
	}
}
