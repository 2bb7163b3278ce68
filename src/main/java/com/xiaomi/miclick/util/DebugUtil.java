package com.xiaomi.miclick.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debug helpers.
 */
public class DebugUtil {
    private static final String TAG = "MiClickTrace";

    /**
     * Marks in the log where the handling of one headset event begins.
     */
    public static void beginTrace() {
        Log.d(TAG, "begin trace at " + SystemClock.uptimeMillis());
    }
}
