package com.xiaomi.miclick.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Empties the log table and removes the plug counters on the request thread.
 */
class ClearLogTask implements Runnable {

    private final Context context;

    ClearLogTask(Context context) {
        this.context = context;
    }

    public void run() {
        LogDatabase.getInstance(context).clearLogs();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("plug_count");
        editor.remove("indenty_fail_count");
        editor.commit();
    }

}
