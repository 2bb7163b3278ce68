package com.xiaomi.miclick.util;

import android.content.Context;

/**
 * Empties the log table on the request thread.
 */
class ClearLogTask implements Runnable {

    private final Context context;

    ClearLogTask(Context context) {
        this.context = context;
    }

    public void run() {
        LogDatabase.getInstance(context).clearLogs();
    }

}
