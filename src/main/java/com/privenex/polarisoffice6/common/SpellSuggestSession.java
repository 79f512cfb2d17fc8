/*
 * Wraps an English Android spell checker session that works in one of two modes.
 * requestSuggestions copies the word list, records the mode, and calls getSuggestions on a new
 * thread; the service answers through onGetSuggestions. Mode 0 checks many words and, after 200
 * ms, forwards those flagged as likely typos with their positions to the engine's wrong-word list
 * call. Mode 1 checks the first word and passes its recommended suggestions and the target rect to
 * the result listener. The mode and pendingWords fields link request and callback, so a new
 * request before the answer replaces what the callback reads.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.docview.OpenInfoInterface;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Locale;

public final class SpellSuggestSession implements SpellCheckerSession.SpellCheckerSessionListener {

	public SpellCheckerSession session;
	public Thread worker;
	public TextServicesManager   servicesManager;

	/**
	 * At most 5 suggestions per word are requested, and the same limit is passed on to the engine.
	 */
	int   maxSuggestions = 5;
	private Activity activity;
	private OpenInfoInterface    resultListener;
	private int                  mode             = 0;
	private String[]             suggestionTexts  = null;
	private Rect                 targetRect       = null;
	private ArrayList<SpellCheckData.WordInfo> pendingWords     = null;

	public SpellSuggestSession(Activity activity) {
		this.activity = activity;
		pendingWords = new ArrayList<SpellCheckData.WordInfo>();
		servicesManager = ((TextServicesManager) this.activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE));
		// The false flag makes the session use the given English locale rather than the system
		// spell checker language; a null session makes requestSuggestions return early.
		session = servicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
	}

	public SpellSuggestSession(Activity activity, OpenInfoInterface resultListener, Rect targetRect) {
		this.activity = activity;
		this.resultListener = resultListener;
		this.targetRect = targetRect;
		pendingWords = new ArrayList<SpellCheckData.WordInfo>();
		servicesManager = ((TextServicesManager) this.activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE));
		session = servicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
	}

	public final void requestSuggestions(ArrayList<SpellCheckData.WordInfo> wordlist, int mode) {
		if (this.session == null)
			return;

		this.mode = mode;
		// A shallow copy, so later changes to the caller's list cannot shift the indices the
		// callback matches results against.
		pendingWords = (ArrayList<SpellCheckData.WordInfo>) wordlist.clone();
		if (mode == 0) {
			final TextInfo[] texts = new TextInfo[pendingWords.size()];
			for(int i=0; i<pendingWords.size(); ++i)
			{
				// TextInfo i corresponds to pendingWords i; the callback relies on results keeping
				// this order.
				texts[i] = new TextInfo(pendingWords.get(i).word);
			}
			worker = new Thread(new Runnable() {
				public final void run() {
					session.getSuggestions(texts, maxSuggestions, false);
				}
			});
		} else {
			// Any mode other than 0 checks only the first word, so the list must not be empty.
			final String word = pendingWords.get(0).word;
			worker = new Thread(new Runnable() {
				public final void run() {
					session.getSuggestions(new TextInfo(word), maxSuggestions);
				}
			});
		}
		worker.start();
	}

	public void onGetSuggestions(SuggestionsInfo[] results) {
		if (this.mode == 0) {
			ArrayList<SpellCheckData.WordInfo> wrongWordList = new ArrayList<SpellCheckData.WordInfo>();
			if (results.length > 0) {
				for (int i = 0; i < results.length; i++) {
					// A word counts as wrong only when the looks-like-typo bit is set in its
					// attributes.
					if ((results[i].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
						wrongWordList.add(pendingWords.get(i));
					}
				}
			}
			pendingWords.clear();

			if (wrongWordList.size() > 0) {
				// Parallel arrays; index j in each describes the same wrong word and its page
				// coordinates.
				final String[] words = new String[wrongWordList.size()];
				final int[] begins = new int[wrongWordList.size()];
				final int[] ends = new int[wrongWordList.size()];
				final int[] pageIndexs = new int[wrongWordList.size()];
				final int[] Xs0 = new int[wrongWordList.size()];
				final int[] Ys0 = new int[wrongWordList.size()];
				final int[] Xs1 = new int[wrongWordList.size()];
				final int[] Ys1 = new int[wrongWordList.size()];

				for (int j = 0; j < wrongWordList.size(); j++) {
					words[j] = wrongWordList.get(j).word;
					begins[j] = wrongWordList.get(j).begin;
					ends[j] = wrongWordList.get(j).end;
					pageIndexs[j] = wrongWordList.get(j).pageIndex;
					Xs0[j] = wrongWordList.get(j).x0;
					Ys0[j] = wrongWordList.get(j).y0;
					Xs1[j] = wrongWordList.get(j).x1;
					Ys1[j] = wrongWordList.get(j).y1;
				}
				// A Handler built with no argument binds to the calling thread's looper, so the
				// engine call is posted there 200 ms later.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					public void run() {
						EvInterface.getInterface().ISpellCheckWrongList(words, begins, ends, pageIndexs, Xs0, Ys0, Xs1, Ys1, maxSuggestions, words.length);
					}
				}, 200);
			}
		} else if (this.mode == 1) {
			// Without recommended suggestions nothing is reported and pendingWords is kept.
			if ((results[0].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) {
				this.suggestionTexts = new String[results[0].getSuggestionsCount()];
				for (int i = 0; i < results[0].getSuggestionsCount(); i++) {
					this.suggestionTexts[i] = results[0].getSuggestionAt(i);
				}
				if (this.targetRect != null || this.suggestionTexts != null) {
					this.resultListener.onSpellSuggestions(this.targetRect, pendingWords.get(0).word, this.suggestionTexts);
				}
				pendingWords.clear();
			}
		}
	}

	/**
	 * Sentence-level results are not used.
	 */
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {}
}
