/*
 * Watches headset plug broadcasts and sends an empty message with code 0 to the handler only when
 * a headset that was seen plugged in is removed.
 */
package com.privenex.polarisoffice6.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public final class HeadsetPlugReceiver extends BroadcastReceiver 
{
	public Handler	handler = null;
	
	private boolean mbHeadsetConnected = false;
	@Override 
	public final void onReceive(Context context, Intent intent) 
	{ 
		String action = intent.getAction();
		if( !Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(action) )
			return;
		
		if( intent.hasExtra("state") )
		{
//			1이면 이어폰 연결상태, 0이면 헤드폰 꽂지 않아있는 상태
			switch( intent.getIntExtra("state", 0) )
			{
			case 0:
				// An unplug report with no plug seen since the last one sends nothing, so repeated
				// 0 states notify only once; handler must be set before this point.
				if( mbHeadsetConnected )
				{
					handler.sendEmptyMessage(0);
					mbHeadsetConnected	= false;
				}
				break;
			case 1:
				mbHeadsetConnected = true;
				break;
			}
		}
	}
}
