package com.xiaomi.miclick.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.remote.LocalServer;
import com.xiaomi.miclick.user.UserConfiguration;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MiClickServer;

/** JOBS.md 24: the first click of a new day uploads the stored counters to the log server, then clears them. */
@RunWith(RobolectricTestRunner.class)
public class StatUploadTest {

    @Test
    public void newDayUploadsTheDaysCountersThenClearsThem() throws Exception {
        MiClickServer server = LocalServer.get();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        UserConfiguration config = UserConfiguration.getInstance();
        config.increaseToolbarClickCount(app, "torch");
        config.increaseToolbarClickCount(app, "torch");
        int yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L).getDate();
        prefs.edit().putInt("update_date", yesterday).putLong("plug_count", 3).commit();
        String uuid = DeviceUtils.getDeviceId2(app);

        config.updateClickCount(app, 2);

        LocalServer.await(() -> received(server, "miclick_toolbar_torch", "2", uuid)
                && received(server, "miclick_plug_fail_count", "3_0", uuid));
        CountDownLatch drained = new CountDownLatch(1);
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.request").post(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        for (BasicNameValuePair row : LogDatabase.getInstance(app).queryLogs()) {
            assertNotEquals("miclick_toolbar_torch", row.getName());
        }
        assertFalse(prefs.contains("plug_count"));
    }

    private static boolean received(MiClickServer server, String type, String value, String uuid) {
        synchronized (server.counters) {
            for (Map<String, String> counter : server.counters) {
                if (type.equals(counter.get("t")) && value.equals(counter.get("value")) && uuid.equals(counter.get("uuid"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
