package com.xiaomi.miclick.user;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.application.ClickCountListener;
import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.model.PressEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Job 24's daily counters as a press reaches them (ClickCountListener), and issue 9's new-day slip. */
@RunWith(RobolectricTestRunner.class)
public class ClickCountDayTest {

    @Test
    public void firstClickOfANewDayCountsAloneAndLaterClicksAddUp() {
        MiClickApp app = (MiClickApp) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Date now = new Date();
        int hour = now.getHours();
        // Yesterday's counts, the last one at this hour.
        prefs.edit().putInt("update_date", now.getDate() == 1 ? 2 : now.getDate() - 1)
                .putLong("time_" + hour, 5).putLong("press_count_2", 3).putLong("all_count", 9).commit();

        ClickCountListener listener = new ClickCountListener(app);
        listener.onPress(new PressEvent(2), null);
        UserConfiguration config = UserConfiguration.getInstance();
        assertEquals(2, config.getClickCountForTime(app, hour));
        assertEquals(1, config.getClickCount(app, 2));
        assertEquals(2, config.getClickCount(app, 0));

        // Same day: the counts add up.
        listener.onPress(new PressEvent(3), null);
        assertEquals(5, config.getClickCountForTime(app, hour));
        assertEquals(1, config.getClickCount(app, 3));
        assertEquals(5, config.getClickCount(app, 0));
    }
}
