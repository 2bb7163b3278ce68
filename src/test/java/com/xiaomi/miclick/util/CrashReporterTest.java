package com.xiaomi.miclick.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.miclick.remote.LocalServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MiClickServer;

/** MiClickApp installs CrashReporter: an uncaught exception is reported to the log server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void uncaughtExceptionSendsACrashReport() throws Exception {
        MiClickServer server = LocalServer.get();
        Application app = RuntimeEnvironment.getApplication();
        String uuid = DeviceUtils.getDeviceId(app);
        String message = "crash-" + System.nanoTime();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();

        LocalServer.await(() -> report(server, uuid, message) != null);
        Map<String, String> report = report(server, uuid, message);
        assertEquals(app.getPackageName(), report.get("packageName"));
        assertEquals(CrashReporterTest.class.getName(), report.get("exception"));
    }

    private static Map<String, String> report(MiClickServer server, String uuid, String message) {
        synchronized (server.crashes) {
            for (Map<String, String> crash : server.crashes) {
                if (uuid.equals(crash.get("uuid")) && crash.get("content").contains("IllegalStateException: " + message)) {
                    return crash;
                }
            }
        }
        return null;
    }
}
