/*
 * Abstract read-aloud API. create returns the Android implementation, and TtsListener reports
 * errors, stops, unsupported languages and release back to the caller.
 */
package com.privenex.engine.api.tts;

import android.content.Context;

import com.privenex.office.evengine.EvInterface;

public abstract class TtsController {
	
	/**
	 * Callbacks the implementation raises; the caller registers it through setListener before
	 * speech starts.
	 */
	public interface TtsListener {
		
		public abstract void onError();
		public abstract void onStopped();
		public abstract void onLanguageUnsupported();
		public abstract void onReleased();
	}
	
	/**
	 * Taken once per instance; implementations ask it for the text to speak.
	 */
	protected EvInterface evInterface = EvInterface.getInterface();

	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	TtsController() {}
	
// CREATION ===========================================================================================================
	
	/**
	 * Create TtsController.
	 * 
	 * @param context The {@link android.content.Context}.
	 * 
	 * @return The {@link TtsController} instance.
	 */
	public static TtsController create(Context context) {
		return new AndroidTtsController(context);
	}

// API LOGIC ==========================================================================================================
	
	public abstract boolean stopSpeaking(boolean isTemp);
	public abstract void restart();
	public abstract void release();
	
	public abstract void setListener(TtsListener listener);
	public abstract void setReadMode(int mode);
	public abstract void markPending();
	public abstract void speak(String string);
	public abstract void pause();
	public abstract void resume();
}
