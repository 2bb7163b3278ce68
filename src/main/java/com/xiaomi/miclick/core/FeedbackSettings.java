/*
 * Reads the "feedback" flag from the default shared preferences, and an unset value counts as
 * enabled.
 */
package com.xiaomi.miclick.core;

import android.content.Context;
import android.preference.PreferenceManager;

public class FeedbackSettings {
    public static boolean isFeedbackEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("feedback", true);
    }
}
