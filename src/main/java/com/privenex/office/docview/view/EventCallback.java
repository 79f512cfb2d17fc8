package com.privenex.office.docview.view;

public interface EventCallback
{
	public int onEvent(int eventCategory, int eventID, int param1, int param2, int param3, Object param4);

	/** An action the gesture code asks for; the same event stream as onEvent. */
	public default int onGestureAction(int eventID, int param1, int param2, int param3, int param4, Object extra)
	{
		return onEvent(eventID, param1, param2, param3, param4, extra);
	}

	/** A command the gesture code asks for; the same event stream as onEvent. */
	public default int onGestureCommand(int eventID, int param1, int param2, int param3, int param4, Object extra)
	{
		return onEvent(eventID, param1, param2, param3, param4, extra);
	}
}
