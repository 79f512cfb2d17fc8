/*
 * Runs a timer on the main thread's looper that, once started, calls the native preview callback
 * every 10 ms until it is stopped. The constructor binds the shared native instance to this
 * object.
 */
package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Looper;

/**
 * 미리보기(썸네일) 전용 엔진 인터페이스.
 * 엔진이 미리보기 타이머를 켜면(OnPreviewTimerStart) 끌 때까지 ISetPreviewTimerCB()를 주기적으로 부른다.
 */
public class EvInterfacePrev
{
	private static final int TIMER_INTERVAL = 10; // ms

	protected EvNative Native;
	private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
	private boolean mTimerRunning = false;
	private final Runnable mTimerTask = new Runnable() {
		@Override
		public void run() {
			if (!mTimerRunning)
				return;
			Native.ISetPreviewTimerCB();
			// Checked again after the native call, so a stop that happens during that call is not
			// undone by posting the task again.
			if (mTimerRunning)
				mTimerHandler.postDelayed(this, TIMER_INTERVAL);
		}
	};

	public EvInterfacePrev(String dataDir, String libPath)
	{
		Native = EvNative.getInstance(this, dataDir, libPath);
	}

	void OnTimerStart()
	{
		// Without this guard a second start would post a second task and double the call rate.
		if (mTimerRunning)
			return;
		mTimerRunning = true;
		mTimerHandler.postDelayed(mTimerTask, TIMER_INTERVAL);
	}

	void OnTimerStop()
	{
		mTimerRunning = false;
		mTimerHandler.removeCallbacks(mTimerTask);
	}
}
