/*
 * Reads the editor's text aloud through Android TextToSpeech, one layout line at a time, and
 * highlights each spoken range in the editor. start() requests audio focus, creates the engine and
 * picks a starting offset. onInit then chooses a language, installs a progress listener and, after
 * a short delay, makes the first speakNext call. Each finished utterance is posted to speakHandler
 * and runs onUtteranceDone, which schedules the next speakNext. speakOffset therefore advances
 * line by line until the text ends, the engine reports an error, or stop() shuts the engine down.
 * speakFromSelectionEnd and speakPreviousSentence interrupt this chain by stopping speech and
 * removing queued speak messages before they move speakOffset.
 */
package com.privenex.document.text.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorView;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.HeadsetPlugReceiver;
import com.privenex.util.DisplayUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public final class TextToSpeechReader implements TextToSpeech.OnInitListener
{
    private Context context;
    /**
     * Font size that is restored when the engine fails to initialise; start() sets size 4 while
     * reading.
     */
    final private int initialState = 1;
    /**
     * Layout line that holds the start of the range being built in speakNext; the range keeps
     * growing while the scan stays on this line.
     */
    private int speakLine;
    private int savedPosition = 0;
    /**
     * Set by pause() so that the next utterance-done callback is consumed without moving on to
     * another line.
     */
    private boolean resumePending = false;
    private boolean hadSelection = false;
    /**
     * Character offset in the editor text where the next utterance begins; speakNext moves it to
     * the end of each range it speaks.
     */
    public int speakOffset = 0;
    private int savedSelectionStart = 0;
    private int savedSelectionEnd = 0;
    private int currentLine;
    /**
     * Set by speakNext when its scan reaches the end of the text, which marks the range as the
     * final chunk; onUtteranceDone then calls stop() instead of speaking again.
     */
    public boolean speaking = false;
    private boolean ignoreDone = false;
    /**
     * start() treats value 2 like an active selection and begins reading at the selection start;
     * stop() resets it to 0.
     */
    public int speakState = 0;
    /**
     * Set only after engine setup succeeds and the first delay has passed; speakText uses it to
     * choose between the given text and a percentage announcement.
     */
    public boolean started = false;
    TextToSpeech tts;
    private HeadsetPlugReceiver headsetReceiver = null;
    /**
     * Raised around speakNext calls made from moveToPreviousSentence; in speakNext it makes
     * reaching the end of the text stop reading and clears speaking.
     */
    private boolean autoAdvancing = false;
    private AudioManager audioManager;
    /**
     * Permanent or transient loss of focus ends reading completely through stop(); regaining focus
     * and duck requests change nothing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            		stop();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            }
        }
    };
        
    /**
     * Time of the last done callback plus delayMs; onUtteranceDone compares against it to throttle
     * the next line.
     */
    private long lastSpeakTime = 0;
    private final long delayMs = 500;
    
    private TextEditorView editorView;

    /**
     * Registers a headset-plug receiver whose handler is refreshHandler, so plugging or unplugging
     * a headset shows the keyboard; unregisterHeadset() reverses the registration.
     */
    public TextToSpeechReader(Activity context,TextEditorView editorView)
    {
        this.context = context;
        this.editorView = editorView;
        this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        if (headsetReceiver == null) {
        	headsetReceiver = new HeadsetPlugReceiver();
            headsetReceiver.handler = refreshHandler;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            this.context.registerReceiver(headsetReceiver, filter);
        }
    }
    
	/**
	 * Runs on speakHandler's thread after each utterance: it swallows one callback after pause(),
	 * stops after the final chunk, and otherwise queues the next speakNext.
	 */
	private void onUtteranceDone()
	{
		if (resumePending)
			resumePending = false;
		else {
			if (speaking) {
				stop();
			} else {
				// The throttle uses lastSpeakTime, which is stored as the time plus 500 ms, so any
				// callback within 1000 ms of the previous one is deferred. For example, a callback
				// at 10000 stores 10500; a callback at 10800 gives 300 < 500 and is delayed 500
				// ms, while one at 11200 gives 700 and is sent at once.
				long time = System.currentTimeMillis();
				if ((time - lastSpeakTime) < delayMs) {
					speakHandler.sendEmptyMessageDelayed(speakMessageId, delayMs);
				} else {
					speakHandler.sendEmptyMessage(speakMessageId);
				}
			}
		}
		lastSpeakTime = System.currentTimeMillis() + delayMs;
	}
	
    /**
     * Engine callback that follows the constructor call in start(). On success it picks a
     * language, hooks up completion and starts reading after 300 ms. On failure it resets the
     * editor state and shuts the engine down.
     */
    @Override
    public void onInit(int initStatus){
        if (initStatus == TextToSpeech.SUCCESS)
        {
            // stop() may already have shut down and cleared the engine before this callback
            // arrives.
            if (tts == null)
                return;
            Locale l;
            if (tts == null) {
                l = null;
            } else if (isLocaleAvailable(Locale.getDefault())) {
                l = Locale.getDefault();
            } else {
                l = null;
                Locale[] candidates = { Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE, Locale.ITALY,
                        new Locale("spa", "ESP"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
                        Locale.TAIWAN, Locale.JAPAN };
                if (DisplayUtils.supportsAvailableLanguages()) {
                    Set<Locale> availableLanguages = tts.getAvailableLanguages();
                    if (!availableLanguages.isEmpty()) {
                        for (Locale candidate : candidates) {
                            if (availableLanguages.contains(candidate)) {
                                l = candidate;
                                break;
                            }
                        }
                    }
                } else {
                    for (Locale candidate : candidates) {
                        if (isLocaleAvailable(candidate)) {
                            l = candidate;
                            break;
                        }
                    }
                }
                if (l == null)
                    l = Locale.US;
            }
            // Missing voice data or an unsupported language ends reading with a toast; every other
            // result falls through and reading continues.
            switch( tts.setLanguage(l) )
            {
                case TextToSpeech.LANG_MISSING_DATA:
                case TextToSpeech.LANG_NOT_SUPPORTED:
            		ToastManager.showCenteredRes(context, ResourceIds.StringIds.te_tts_not_found_tts_engine);
                    stop();
                    return;
                
            }

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener()
            {
                @Override
                public void onStart(String utteranceId)
                {
                }
				
				@Override
				public void onError(String utteranceId) {
				}
				
				@Override
				public void onDone(String utteranceId) {
					// onDone is called on an engine thread; posting to speakHandler moves the work
					// to the thread that created this reader, where the editor view is touched.
					speakHandler.post(new Runnable() {
						public void run() {
							onUtteranceDone();
						}
					});
				}
			});
            // The 300 ms delay runs before started is raised and the first line is spoken.
            editorView.getEditCtrl().postDelayed(new Runnable() {
                public void run() {
                	started = true;
                	speakNext();
                }
              }, 300);
        }
        else
        {
        	// Failure path: undoes what start() changed in the editor and schedules the release of
        	// audio focus, but does not show the read-done toast.
        	ToastManager.showAtBottomRes(context, ResourceIds.StringIds.toastpopup_fail_texttospeech);
           
            editorView.setFontSize(initialState);

            editorView.getEditCtrl().setFocusable(true);
            editorView.getEditCtrl().setTtsSelection(0, 0);
            editorView.getEditCtrl().invalidate();
            started = false;
            editorView.setAutoSave(false);
            
            focusHandler.sendEmptyMessageDelayed(1, delayMs);
            
            // Engine shutdown is posted rather than done inline, so it happens after this callback
            // returns.
            new Handler().post(new Runnable() {
    			
    			@Override
    			public void run() {
    				if(tts!=null){
    				tts.stop();
    				tts.shutdown();
    				tts = null;
    				speaking = false;
    				}
   			}
		});
            return;
        }
    }
    
    /**
     * Any of the three "available" levels counts as usable; this needs a non-null tts.
     */
    private boolean isLocaleAvailable(Locale locale)
    {
        switch (tts.isLanguageAvailable(locale)) {
            case TextToSpeech.LANG_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Every message, whatever its id, leads to one speakNext call.
     */
    private Handler speakHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	speakNext();
        }
    };

    /**
     * Message 1 releases audio focus; stop() and the init-failure path send it with a 500 ms
     * delay.
     */
    private Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(msg.what == 1)
        		audioManager.abandonAudioFocus(audioFocusListener);
        }
    };

	/**
	 * The same id is used to send and to remove speak messages, so a pending automatic advance can
	 * be cancelled.
	 */
	private int speakMessageId = 5;
    final private Handler refreshHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		editorView.showKeyboard();
        }
    };
    /**
     * Stops reading, which also shuts the engine down, and records where to pick up: the current
     * selection if it is not empty, otherwise speakOffset.
     */
    public final void pause() 
    {
        if (tts != null)
        {
            stop();
            resumePending = true;
            if (editorView.getEditCtrl().getSelectionEnd() - editorView.getEditCtrl().getSelectionStart() > 0)
            {
                hadSelection = true;
                savedSelectionStart = editorView.getEditCtrl().getSelectionStart();
                savedSelectionEnd = editorView.getEditCtrl().getSelectionEnd();
            }
            else
            {
                hadSelection = false;
                savedPosition = speakOffset;
            }
        }
    }

    private void stopSpeaking()
    {
        if (tts != null)
            tts.stop();
    }

    public final void speakLine()
    {
        int selectEndLine, charCount;
        String allText = editorView.getEditCtrl().getText().toString();

        charCount = editorView.getEditCtrl().getTTSSelectEnd() - 1;
        selectEndLine = editorView.getEditCtrl().getTTSSelectEnd() - 1;

        int currentLine = editorView.getEditCtrl().getLayout().getLineForOffset(charCount);
        int selectedEndLine = editorView.getEditCtrl().getLayout().getLineForOffset(selectEndLine);

        if(selectedEndLine == 0 && 
        		editorView.getEditCtrl().getLineCount() == 1)
        {
        	speakText(allText);
        	return;
        }
        
        while (currentLine == selectedEndLine && selectedEndLine > 0) {
            charCount--;
            currentLine = editorView.getEditCtrl().getLayout().getLineForOffset(charCount);
        }

        int startOffset = currentLine != selectedEndLine ? charCount + 1 : charCount;
        int endOffset = selectEndLine;
        String selectedText = allText.substring(startOffset, endOffset + 1);

        speakText(selectedText);
    }
    
    public final void cancelDoneCallback()
    {
    	ignoreDone = true;
    	stopSpeaking();
    }

    /**
     * Interrupts any utterance, drops a queued advance and restarts reading at the end of the TTS
     * selection.
     */
    public final void speakFromSelectionEnd()
    {
        if (tts == null)
            return;

        if (tts.isSpeaking()) {
            ignoreDone = true;
            stopSpeaking();
        }
        speakHandler.removeMessages(speakMessageId);
        speakOffset = this.editorView.getEditCtrl().getTTSSelectEnd();
        speakNext();
    }
    
    /**
     * Same interruption as speakFromSelectionEnd, then moves back to the nearest earlier non-blank
     * line.
     */
    public final void speakPreviousSentence()
    {
        if (tts == null)
            return;

        if (tts.isSpeaking()) {
            ignoreDone = true;
            stopSpeaking();
        }
        speakHandler.removeMessages(speakMessageId);
        moveToPreviousSentence();
    }
	
	/**
	 * Restarts reading from the start of the text.
	 */
	private void resetOffset()
	{
		speakOffset = 0; 
		speakNext(); 
	}
	
    /**
     * Scans back from the TTS selection start to the previous layout line and checks whether that
     * line holds text once it is trimmed. Blank lines are skipped by lowering previousLine and
     * scanning on. Reaching offset 0 before a usable line is found restarts reading from the
     * beginning.
     */
    private void moveToPreviousSentence()
    {
        int startOffset = editorView.getEditCtrl().getTTSSelectStart();
        int previousLine = editorView.getEditCtrl().getLayout().getLineForOffset(startOffset);
        while (--startOffset >= 0)
        {
        	int currentLine = editorView.getEditCtrl().getLayout().getLineForOffset(startOffset);
            if (previousLine - 1 == currentLine) {
                int endOffset = startOffset + 1;
                int lineStart = startOffset;
                // Walk back to the start of the preceding line.
                while (currentLine == editorView.getEditCtrl().getLayout().getLineForOffset(lineStart)) {
                    if (--lineStart < 0) {
                        autoAdvancing = true;
                        resetOffset();
                        autoAdvancing = false;
                        return;
                    }
                }
                lineStart++;
                int[] range = trimRange(lineStart, endOffset);
                String selectedText = editorView.getEditCtrl().getText().toString().substring(range[0], range[1]).trim();
                // && binds tighter than ||, so the branch is taken when the line has text or when
                // previousLine is already 0 or less.
                if (!selectedText.equals("\r\n") && !selectedText.equals("\n\r") &&
                    !selectedText.equals("\r") && !selectedText.equals("\n") &&
                    !selectedText.equals("") || previousLine <= 0) {
                    if( startOffset < 0 ){
                        resetOffset();
                        return;
                    }
                    // Walks back to the first offset of the chosen line, so speakNext starts at
                    // the line start.
                    int line = editorView.getEditCtrl().getLayout().getLineForOffset(startOffset);
                    while (line == editorView.getEditCtrl().getLayout().getLineForOffset(startOffset)) {
                        if (--startOffset < 0) {
                            resetOffset();
                            return;
                        }
                    }
                    speakOffset = startOffset + 1;
                    // autoAdvancing lets speakNext stop cleanly if this line runs to the end of
                    // the text.
                    autoAdvancing = true;
                    speakNext();
                    autoAdvancing = false;
                    return;
                }
                previousLine--;
            }
        }
        resetOffset();
    }

    /**
     * Ends a reading session: clears the highlight, drops started, shuts the engine down and
     * clears it, then releases audio focus after 500 ms. Every speak method returns early until
     * start() creates a new engine.
     */
    public final void stop()
    {
    	editorView.dismissPopups();
        editorView.getEditCtrl().setFocusable(true);
        editorView.getEditCtrl().setTtsSelection(0, 0);
        editorView.getEditCtrl().invalidate();
        started = false;
        editorView.setAutoSave(false);

        if (tts != null){
            tts.stop();
            tts.shutdown();
            tts = null;
            speaking = false;
        }

        focusHandler.sendEmptyMessageDelayed(1, delayMs);
        
        speakState = 0;

        ToastManager.showAtBottomRes(context, ResourceIds.StringIds.te_tts_read_done);
    }
    
    /**
     * Creates a new engine whose onInit arrives later, and chooses the start offset now. That
     * offset is the selection start if the selection is not empty or speakState is 2, otherwise
     * the start of the range prepared by prepareTtsSelection.
     */
    public final void start()
    {
		if(DisplayUtils.isTtsRestricted(context))
			return;
		
	    editorView.setFontSize(4);

	    requestAudioFocus();
	    tts = new TextToSpeech(context, this);
        if ((editorView.getEditCtrl().getSelectionEnd() - editorView.getEditCtrl().getSelectionStart()) > 0 || speakState == 2) {

            this.editorView.getEditCtrl().setTtsSelection(editorView.getEditCtrl().getSelectionStart(), editorView.getEditCtrl().getSelectionStart());
            speakOffset = this.editorView.getEditCtrl().getSelectionStart();
            Rect rect = editorView.getEditCtrl().getCursorRect(true);
            Rect visibleRect = new Rect();
            this.editorView.getEditCtrl().getDrawingRect(visibleRect);
            // The cursor lies above the visible area, so the view scrolls up to show it.
            if (visibleRect.top > rect.top)
                this.editorView.getEditCtrl().scrollTo(0, rect.top);
        } else {
            this.editorView.getEditCtrl().prepareTtsSelection();
            speakOffset = this.editorView.getEditCtrl().getTTSSelectStart();
        }
	}
    
    private void requestAudioFocus() {
        this.audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
    }
    
    protected final void speakNext() 
    {
          if(tts == null) return;
          String wholeText = editorView.getEditCtrl().getText().toString();
          // An offset at or past the end of the text means nothing is left to read.
          if(wholeText.length() <= speakOffset)
          {
              ignoreDone = false;
              stop();
              return;
          }
          speakLine = editorView.getEditCtrl().getLayout().getLineForOffset(speakOffset);
          currentLine = editorView.getEditCtrl().getLayout().getLineForOffset(speakOffset);
          int endOffset = speakOffset;
          int startOffset = endOffset;
          String text;
          String tempText;
          for (;;) {
              if (!speaking || autoAdvancing) {
                  currentLine = editorView.getEditCtrl().getLayout().getLineForOffset(endOffset);
                  if (endOffset >= wholeText.length()) {
                      if (autoAdvancing) {
                          stop();
                          return;
                      }
                      // Takes the rest of the text as the last chunk; on the next pass the line
                      // test no longer extends it.
                      speaking = true;
                      continue;
                  }
                  if (speaking && autoAdvancing) {
                      speaking = false;
                  }
              }
              if (speakLine == currentLine && !speaking) {
                  endOffset++;
                  continue;
              }
              if (startOffset >= endOffset) {
                  stop();
                  return;
              }
              
              if (wholeText.length() < endOffset) {
                  ignoreDone = false;
                  stop();
                  return;
              }
              text = wholeText.substring(startOffset, endOffset);
              tempText = text.trim();
              
              if (!tempText.equals(""))
                  break;

              // Blank line: skip it and continue with the next one.
              int nextOffset = endOffset + 1;
              speakLine = editorView.getEditCtrl().getLayout().getLineForOffset(nextOffset);
              currentLine = editorView.getEditCtrl().getLayout().getLineForOffset(nextOffset);
              speakOffset = endOffset;
              startOffset = speakOffset;
              endOffset = nextOffset;
          }
          // null means trimRange hit the end of the text and has already called stop().
          int[] val = trimRange(startOffset, endOffset);
          if(val == null)
        	  return;
          
          // Advanced before speaking, so the next call continues right after this range.
          speakOffset = endOffset;
          HashMap<String,String> params = new HashMap<String,String>();
          params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");
          if (tts != null) {
              // Whitespace-only text is not sent to the engine; onUtteranceDone is called directly
              // to advance.
              if ((text.equals("\r\n")) || (text.equals("\n\r")) || (text.equals("\n")) || (text.equals("\r")) || tempText.equals(""))
              {
                  onUtteranceDone();
              }
              else
              {
        		  // Highlights only the trimmed range, without the surrounding whitespace.
        		  editorView.getEditCtrl().setTtsSelection(val[0], val[1]);
	        	  
                  // QUEUE_FLUSH replaces anything the engine still has queued; an ERROR result
                  // ends reading.
                  if(tts.speak(tempText, TextToSpeech.QUEUE_FLUSH, params) == TextToSpeech.ERROR)
                  {
                      stop();
                  }
				  if(!editorView.isActionEnabled()){
					  editorView.setControlsEnabled(true);
				  }
				  editorView.getContentView().invalidate();
				  editorView.getEditCtrl().invalidate();
              }
          }
      }
    
    /**
     * Narrows the range so that it excludes leading and trailing whitespace.
     */
    private int[] trimRange(int startOffset, int endOffset)
    {
    	// The range is end-exclusive. The forward scan finds the first character that is not a
    	// space, tab, CR or LF; the backward scan moves the end back until the character before it
    	// is not whitespace. A range that is all whitespace keeps its original bounds. Reading
    	// past the text makes charAt throw, which stops reading and returns null.
    	String wholeText = editorView.getEditCtrl().getText().toString();
    	int[] trimedRange = new int[] { startOffset, endOffset };
    	try {
    		for (int i=startOffset; i<endOffset+1; i++) {
    			if ((wholeText.charAt(i)!=' ') && (wholeText.charAt(i)!='\n') && (wholeText.charAt(i)!='\r') && (wholeText.charAt(i)!='\t')) {
    				trimedRange[0] = i;
    				break;
    			}
    		}
    		for (int i=endOffset; i>=startOffset; i--) {
    			// Skips index 0 so that charAt(i-1) never reads offset -1.
    			if (i!=0) {
	    			if ((wholeText.charAt(i-1)!=' ') && (wholeText.charAt(i-1)!='\n') && (wholeText.charAt(i-1)!='\r') && (wholeText.charAt(i-1)!='\t')) {
	    				trimedRange[1] = i;
	    				break;
	    			}
    			}
    		}
    	} catch (StringIndexOutOfBoundsException e) {
    		stop();
    		return null;
    	}
        return trimedRange;
    }

    /**
     * Clears the TTS highlight and speaks the given text once reading has started. Before that, it
     * speaks the editor's percentage string instead. speakOffset then moves to the TTS selection
     * end. The result is true whenever the method returns.
     */
    private boolean speakText(String text)
    {
		editorView.getEditCtrl().clearTtsSelection();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");
        editorView.getEditCtrl().invalidate();
         if (tts != null) {
            if (started)
                ignoreDone = false;
            else {
                int percent = editorView.getEditCtrl().getPercentage();
                text = String.format(context.getResources().getString(ResourceIds.StringIds.te_tts_percentage2), percent);
                ignoreDone = true;
            }
            tts.speak(text.trim(), TextToSpeech.QUEUE_FLUSH, params);
            speakOffset = editorView.getEditCtrl().getTTSSelectEnd();
        }
        return true;
    }
    
    /**
     * Reverses the receiver registration made in the constructor.
     */
    public final void unregisterHeadset()
    {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
        }
    }
}
