package com.xiaomi.miclick.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StatLogger {

    /**
     * All three methods post to the request queue, so database work runs in posting order on one
     * thread.
     */
    public static void recordCount(Context context, String name, int inc) {
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.request").post(
                new RecordCountTask(context, name, inc)
        );
    }

    public static void clearLogs(Context context) {
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.request").post(
                new ClearLogTask(context)
        );
        // These preference counters are removed at once on the caller thread, while the table is
        // cleared later on the queue.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("plug_count");
        editor.remove("indenty_fail_count");
        editor.commit();
    }

    public static void uploadLogs(Context context) {
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.request").post(
                new UploadLogTask(context)
        );
    }

}
