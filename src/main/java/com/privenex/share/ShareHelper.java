/*
 * Declares abstract sharing, search, messaging, contact and spell-suggestion actions and hands out
 * one lazily built ShareHelperImpl per process. Because it extends DocTypeHelper, that instance
 * captures the engine interface when it is first created.
 */
package com.privenex.share;

import android.content.Context;

public abstract class ShareHelper extends DocTypeHelper{

	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	ShareHelper() {};

	private static ShareHelper sInstance;
	public static ShareHelper getInstance(){
		if(null == sInstance){
			synchronized (ShareHelper.class) {
				// Rechecked under the lock so a thread that waited does not build a second
				// instance.
				if(null == sInstance){
					sInstance = new ShareHelperImpl();
				}
			}
		}
		return sInstance;
	}
	
	public abstract void shareImage(Context _context);
	
	public abstract void openWebSearch(Context _context, String _text);
	
	public abstract void openWikipedia(Context _context, String _text);
	
	public abstract void shareText(Context _context, String _text);
	
	public abstract void sendSms(Context _context, String _text);
	
	public abstract void dialPhone(Context _context, String _text);

	public abstract void sendEmail(Context _context, String _text);

	public abstract void addContact(Context _context, String _text);

	// 스펠링 체크를 위해
	public abstract String getSpellSuggestion(int sectionIndex, int offset);
}
