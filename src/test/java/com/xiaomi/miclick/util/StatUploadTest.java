package com.xiaomi.miclick.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.application.ClickCountListener;
import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.model.PressEvent;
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

/**
 * JOBS.md 24: the first click of a new day, as a press reaches it (ClickCountListener), starts the day's counts
 * afresh, uploads the stored counters to the log server, then clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatUploadTest {

    @Test
    public void newDayCountsAfreshUploadsTheDaysCountersThenClearsThem() throws Exception {
        MiClickServer server = LocalServer.get();
        MiClickApp app = (MiClickApp) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        UserConfiguration config = UserConfiguration.getInstance();
        config.increaseToolbarClickCount(app, "torch");
        config.increaseToolbarClickCount(app, "torch");
        int yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L).getDate();
        int hour = new Date().getHours();
        // Yesterday's counts, the last one at this hour.
        prefs.edit().putInt("update_date", yesterday).putLong("plug_count", 3)
                .putLong("time_" + hour, 5).putLong("press_count_2", 3).putLong("all_count", 9).commit();
        String uuid = DeviceUtils.getDeviceId(app);

        ClickCountListener listener = new ClickCountListener(app);
        listener.onPress(new PressEvent(2), null);
        assertEquals(2, config.getClickCountForTime(app, hour));
        assertEquals(1, config.getClickCount(app, 2));
        assertEquals(2, config.getClickCount(app, 0));

        LocalServer.await(() -> received(server, "miclick_toolbar_torch", "2", uuid)
                && received(server, "miclick_plug_fail_count", "3_0", uuid));
        CountDownLatch drained = new CountDownLatch(1);
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.request").post(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        for (BasicNameValuePair row : LogDatabase.getInstance(app).queryLogs()) {
            assertNotEquals("miclick_toolbar_torch", row.getName());
        }
        assertFalse(prefs.contains("plug_count"));

        // Same day: the counts add up.
        listener.onPress(new PressEvent(3), null);
        assertEquals(5, config.getClickCountForTime(app, hour));
        assertEquals(1, config.getClickCount(app, 3));
        assertEquals(5, config.getClickCount(app, 0));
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
