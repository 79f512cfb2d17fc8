/*
 * Loads a class by name and returns null when the lookup throws an exception.
 */
package com.privenex.util;

public final class ClassUtils
{
	public static Class<?> classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (Exception e) {
			return null;
		}
	}
}
