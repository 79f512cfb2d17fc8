package com.privenex.polarisoffice6.common;

/** The page information popup of the HWP editor (a SpellSession). */
public final class PageInfoSession extends SpellSession {

	private static PageInfoSession instance;

	private PageInfoSession() {
	}

	public static synchronized PageInfoSession getInstance() {
		if (instance == null)
			instance = new PageInfoSession();
		return instance;
	}
}
