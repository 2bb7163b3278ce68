/*
 * A Runnable that, when run, adds count to the counter called name in LogDatabase; addCount
 * ignores null or empty names and zero counts.
 */
package com.xiaomi.miclick.util;

import android.content.Context;

class RecordCountTask implements Runnable {

    private final Context context;
    private final String name;
    private final int count;

    RecordCountTask(Context context, String name, int count) {
        this.context = context;
        this.name = name;
        this.count = count;
    }

    public void run() {
        LogDatabase.getInstance(context).addCount(name, count);
    }

}
