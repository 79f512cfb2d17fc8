/*
 * Keeps ConfigurationChangeListener objects in a public list, in insertion order, allowing
 * duplicates.
 */
package com.privenex.common.dialog;

import java.util.ArrayList;

public final class ConfigurationListenerList {

	public ArrayList<ConfigurationChangeListener> listeners = new ArrayList<ConfigurationChangeListener>();
	
	public void addListener(ConfigurationChangeListener listener){
		listeners.add(listener);
	}
	public void removeListener(ConfigurationChangeListener listener){
		// Removes only the first equal entry, so a listener added twice stays registered once.
		listeners.remove(listener);
	}
}
