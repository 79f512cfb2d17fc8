package com.privenex.polarisoffice6.common;

/** The spell check help popup of the word editor (a SpellSession). */
public final class SpellCheckPopup extends SpellSession {

	private static SpellCheckPopup instance;

	private SpellCheckPopup() {
	}

	public static synchronized SpellCheckPopup getInstance() {
		if (instance == null)
			instance = new SpellCheckPopup();
		return instance;
	}
}
