/*
 * Drives Android's TextToSpeech engine to read document text aloud, fetching each piece of text
 * through evInterface.IGetTextToSpeachString and speaking whatever arrives through speak(). The
 * constructor takes audio focus and starts the engine. onInit then picks a language, installs the
 * progress listener, and either asks for the first piece of text or speaks text that arrived
 * early. When an utterance ends, onDone posts message 0 to the handler, which asks for the next
 * piece while state is 3 or speaks pendingText after an interruption in state 4. State 3 is the
 * only one in which speak() starts an utterance.
 */
package com.privenex.engine.api.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.E;
import com.privenex.util.DisplayUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

final class AndroidTtsController extends TtsController implements TextToSpeech.OnInitListener, E, E.EV_EDIT_CURSOR_MODE, E.EV_TTS_REQUEST_TYPE {
	
	private String tag = "TTSAPI";

	/**
	 * Called by onInit, stopSpeaking and release without a null check, so it must be set through
	 * setListener before any of them run.
	 */
	private TtsListener listener;
	private TextToSpeech tts;
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener focusListener;
	/**
	 * Last text given to speak(). It is kept even when it can't be spoken yet, so that onInit,
	 * restart or the handler can speak it later.
	 */
	private String pendingText;
	/**
	 * Set true only by onInit on success, even when the language then proves unsupported; until
	 * then speak() only stores its text.
	 */
	private boolean ready;
	/**
	 * Set once by release(); after that speak() and the handler return at once.
	 */
	private boolean destroyed;

	/**
	 * Chooses the argument requestFromStart passes to the engine; 1 unless setReadMode or release
	 * changes it.
	 */
	private int readMode = 1;

	// 0: stopped, 2: paused, 3: speaking, 4: interrupted, the pending text is spoken next
	private int state = 0;
	
	/**
	 * Passed with every utterance so that onDone can tell which utterances are this controller's.
	 */
	private final String utteranceId = "polarisOfficeTTS";
	private final int maxDelayMs = 500;
	private Handler handler;
	/**
	 * Holds the previous onDone time plus maxDelayMs, not the bare time; see onDone.
	 */
	private long lastDoneTime = 0L;

	
	AndroidTtsController(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Losing focus for good or briefly stops speech and reports onStopped, since stopSpeaking
		// gets false.
		focusListener = new AudioManager.OnAudioFocusChangeListener() {
			
			@Override
			public void onAudioFocusChange(int focusChange) {
				switch (focusChange) {
	            case AudioManager.AUDIOFOCUS_LOSS:
	            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
	            	stopSpeaking(false);
	                break;
	            }
			}
		};
		
		acquireAudioFocus();
		tts = new TextToSpeech(context, this);
		pendingText = null;
		ready = false;
		destroyed = false;
		
		// Built without a Looper argument, so it runs on the thread that created this controller,
		// which must have one; onDone hands its work to that thread through message 0.
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				if(destroyed)
					return;
				
				if(msg.what == 0) {
					// In state 3 the last utterance ended, so the next piece is requested. In
					// state 4 speak() cut an utterance short to make way for pendingText, which is
					// spoken now. States 0 and 2 drop the message, so stopped or paused reading
					// doesn't go on.
					switch (state) {
					case 3:
						requestSpeechText(true);
						break;
					case 4:
						state = 3;
						speak(pendingText);
						break;
					}
					
				}
			}
		};
	}
	
	@Override
	public void onInit(int status) {
		
		// On failure only onError is reported; ready stays false, so later speak() calls just
		// store text.
		if (status != TextToSpeech.SUCCESS) {
			
			ready = false;
			listener.onError();
			return;
		}
		
		ready = true;
		switch (tts.setLanguage(getDefaultLocale())) {
		
		case TextToSpeech.LANG_MISSING_DATA:
		case TextToSpeech.LANG_NOT_SUPPORTED:
			// Setup ends here without the progress listener and without asking for text, so
			// reading never starts.
			listener.onLanguageUnsupported();
			return;
		default:
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				
				@Override
				public void onStart(String utteranceId) {
					DebugGuards.guardSave();
				}
				@Override
				public void onError(String utteranceId) {
					DebugGuards.guardLoad();
				}
				@Override
				public void onDone(String utteranceId) {
					DebugGuards.guardReset();

					
					if(utteranceId.equals(AndroidTtsController.this.utteranceId)) {
						
						handler.removeMessages(0);
						// Done events that come close together are spaced out. Because
						// lastDoneTime already holds the previous time plus 500, an event within
						// 1000 ms of the last one waits 500 ms. Example: a done event at 10000
						// stores 10500. One at 10800 gives 300 < 500 and is delayed; one at 11200
						// gives 700 and is sent at once.
						if(System.currentTimeMillis() - lastDoneTime < maxDelayMs)
							handler.sendEmptyMessageDelayed(0, maxDelayMs);
						else
							handler.sendEmptyMessage(0);
						
						lastDoneTime = System.currentTimeMillis() + maxDelayMs;
					}
				}
			});
			// Without early text, the engine is asked for the first piece.
			if(pendingText == null) {
				requestFromStart();
			} else {
				// words given before the speech engine was ready (the slide's marked words): spoken now
				state = 3;
				speak(pendingText);
			}
		}
	}
	
	private Locale getDefaultLocale() {
		
		// Null only before the engine object exists.
		if (this.tts == null) {
			return null;
		}
		
		if (isLocaleSupported(Locale.getDefault())) 
			return Locale.getDefault();
		
		Locale locales[] = {Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE
				, Locale.ITALY, new Locale("spa","ESP"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN, Locale.JAPAN};
		// Either asks the engine about each candidate in turn, or looks each one up in the
		// engine's available-language set, where contains needs an exact Locale match; an empty
		// set falls through to US.
		if (DisplayUtils.isLanguageListSupported() == false)
		{
			for (Locale locale : locales)
				if (isLocaleSupported(locale)) return locale;
		}
		else
		{
			Set<Locale> locList = this.tts.getAvailableLanguages();
			if (locList.isEmpty() == false)
			{
				for (Locale locale : locales)
					if (locList.contains(locale)) return locale;
			}
		}
		
		return Locale.US;// fall back to US English
	}
	
	private boolean isLocaleSupported(Locale locale) {
		// A match on language alone, on country or on variant counts; missing data or no support
		// gives false.
		switch (tts.isLanguageAvailable(locale)) {
		
		case TextToSpeech.LANG_AVAILABLE:
		case TextToSpeech.LANG_COUNTRY_AVAILABLE:
		case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
			return true;
		}

		return false;
	}
	
	@Override
	public void setListener(TtsListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}
	
	@Override
	public void speak(String string) {
		
		if(destroyed)
			return;
		
		// Stored before the checks, so text given before init, while paused or after a stop is
		// spoken later by onInit or restart.
		pendingText = string;
		
		if(ready == false)
			return;
	
		if(state != 3) 
			return;
		
		// Stopping here only switches to state 4; the handler then speaks pendingText.
		if(tts.isSpeaking()) {
			// already speaking: stop, the handler then speaks the pending text
			tts.stop();
			handler.removeMessages(0);
			state = 4;
			handler.sendEmptyMessage(0);
		} else {
			// 음성 읽기 시작
			if(DisplayUtils.isLanguageListSupported()) {
				// The four-argument speak takes the utterance id directly, while the older form
				// takes it in a map under the utteranceId key. Both flush anything queued.
				tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("utteranceId", utteranceId);
				tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, map);
			}
		}
	}
	private void requestFromStart() {
		state = 3;
		// readMode 1 passes 0, 2 and 3 pass 256, and any other value, including the 0 set by
		// release, passes 65535.
		switch (readMode) {
		case 1:
			evInterface.IGetTextToSpeachString(0);
			break;
		case 2:
		case 3:
			evInterface.IGetTextToSpeachString(256);
			break;
		default:
			evInterface.IGetTextToSpeachString(65535);
			break;
		}
	}
	
	private void requestSpeechText(boolean nextSpeech) {
		state = 3;
		// Drops any queued continuation so that it can't ask for a second piece; resume passes 0
		// and pause passes 512.
		handler.removeMessages(0);
		evInterface.IGetTextToSpeachString(nextSpeech ? 0 : 512);
	}
	
	@Override
	public boolean stopSpeaking(boolean isTemp) {
	
		// isTemp true stops without telling the listener. Returns true only if the engine's stop
		// reports SUCCESS.
		state = 0;
		if(isTemp == false) {
			listener.onStopped();
		}
		
		return (tts.stop() == TextToSpeech.SUCCESS);
	}
	
	@Override
	public void resume() {
		acquireAudioFocus();
		requestSpeechText(true);
	}
	
	@Override
	public void pause() {
		acquireAudioFocus();
		requestSpeechText(false);
	}
	
	@Override
	public void markPending() {
		// In state 2 speak() only stores text and the handler ignores done events until restart()
		// sets state 3.
		state = 2;
	}
	
	@Override
	public void restart() {
		acquireAudioFocus();
		state = 3;
		if(pendingText != null)
			speak(pendingText);
	}
	
	private void acquireAudioFocus() {
		// Asks for lasting focus on the music stream; focusListener handles its loss.
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void release() {
		
		if(destroyed)
			return;
		
		destroyed = true;
		audioManager.abandonAudioFocus(focusListener);
		// With readMode 0, requestFromStart passes 65535. destroyed is already true, so the
		// handler can't start more speech.
		readMode = 0;
		state = 3;
		
		requestFromStart();
		
		// Stop, shutdown and onReleased happen only if onInit reported success.
		if(ready) {
			tts.stop();
			tts.shutdown();

			listener.onReleased();
		}
	}
}
