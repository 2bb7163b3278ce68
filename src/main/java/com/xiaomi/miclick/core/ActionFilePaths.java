/*
 * Builds paths to two JSON files in the app's private files directory. Each call asks the given
 * Context for the directory instead of caching it, so a null Context fails at once.
 */
package com.xiaomi.miclick.core;

import android.content.Context;

import java.io.File;

public final class ActionFilePaths {
	private static final String TAG = ActionFilePaths.class.getSimpleName();

	private ActionFilePaths() {
	}

	public static File getFilesDir(Context context) {
		return context.getFilesDir();
	}

	public static String getMapPath(Context context) {
		return getFilesDir(context) + "/map.json";
	}

	public static String getToolbarPath(Context context) {
		return getFilesDir(context) + "/toolbar.json";
	}

}
