package com.privenex.office.docview.view;

public interface EventCallback
{
	public int onEvent(int eventCategory, int eventID, int param1, int param2, int param3, Object param4);
}
