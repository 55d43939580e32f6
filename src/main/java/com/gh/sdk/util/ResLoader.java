/*
 * Looks up resources of the host package by name at run time.
 */
package com.gh.sdk.util;

import android.content.Context;

public class ResLoader {

	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 for an unknown name; an empty string is returned then instead of
		// an exception.
		if (id == 0) {
			return "";
		}
		return getString(context, id);
	}

	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static int getXmlId(Context context, String name) {
		// Returns 0 when no xml resource has that name.
		return context.getResources().getIdentifier(name, "xml", context.getPackageName());
	}
}
