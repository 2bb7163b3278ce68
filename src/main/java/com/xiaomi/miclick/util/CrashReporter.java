/*
 * Uncaught-exception handler that uploads a stack trace and then passes the crash on. create
 * remembers whichever default handler is installed at that moment. uncaughtException reports first
 * and then delegates to that handler, so the platform's usual crash handling still runs.
 */
package com.xiaomi.miclick.util;

import android.content.Context;

import com.xiaomi.miclick.remote.RemoteService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

public class CrashReporter implements UncaughtExceptionHandler {
    private UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashReporter create(Context context) {
        return new CrashReporter(context);
    }

    private CrashReporter(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Errors while reporting are swallowed so that the delegation below always happens.
            reportCrash(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void reportCrash(Throwable exception) {
        if (exception == null) {
            return;
        }

        StringWriter writer = new StringWriter();

        PrintWriter pw = new PrintWriter(writer);
        exception.printStackTrace(pw);

        String logString = writer.toString();
        // A trace longer than 2000 characters is cut to its first 2000 before upload.
        if (logString.length() > 2000) {
            logString = logString.substring(0, 2000);
        }
        RemoteService.CrashLog.uploadLog(DeviceUtils.getDeviceId(context), DeviceUtils.getAppVersion(context), logString, exception, new CrashLogCallback(this));
    }
}
