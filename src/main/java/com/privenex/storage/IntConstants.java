/*
 * Holds one shared integer timeout, assigned 60 in a static initializer.
 */
package com.privenex.storage;

public final class IntConstants {
	public static final int defaultTimeout;

	static {
		defaultTimeout = 60;
	}
}
