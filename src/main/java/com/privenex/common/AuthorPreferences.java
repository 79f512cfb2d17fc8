/*
 * Reads and writes the document author name in the shared AppPreferences singleton under key 217,
 * falling back to the app's default author string when none is stored.
 */
package com.privenex.common;

import android.content.Context;

import com.privenex.polarisoffice6.R;

public final class AuthorPreferences {
    public static String getAuthor(Context context) {
		return com.privenex.common.preferences.AppPreferences.getInstance().getString(
                context, 217, context.getString(R.string.app_default_author));
    }

	public static void setAuthor(Context context, String author) {
		com.privenex.common.preferences.AppPreferences.getInstance().setString(context, 217, author);
	}
}
