package com.xiaomi.miclick.util;

import android.content.Context;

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
        // ClearLogTask also removes the plug counters, on the queue after a posted upload has read
        // them.
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.request").post(
                new ClearLogTask(context)
        );
    }

    public static void uploadLogs(Context context) {
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.request").post(
                new UploadLogTask(context)
        );
    }

}
