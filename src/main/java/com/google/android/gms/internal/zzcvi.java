/*
 * Caches values under keys with both sides held weakly: an entry drops once its key is collected,
 * and b returns null once the value itself is collected.
 */
package com.google.android.gms.internal;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class zzcvi<K, V> {
	public final Map<K, WeakReference<V>> a = new WeakHashMap<>();
	
	public final void a(K key, V value) {
		a.put(key, new WeakReference<V>(value));
	}
	
	public final boolean a(K key) {
		return b(key) != null;
	}
	
	public final V b(K key) {
		WeakReference<V> reference = a.get(key);
		if (reference == null) {
			return null;
		}
		return reference.get();
	}
	
	public final void c(K key)
	{
		a.remove(key);
	}
}
