package com.xiaomi.miclick.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.miclick.activity.MainActivity;
import com.xiaomi.miclick.activity.SplashActivity;
import com.xiaomi.miclick.activity.WelcomeActivity;
import com.xiaomi.miclick.core.CoreManager;
import com.xiaomi.miclick.service.MiClickService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the app starts, the welcome image leads to the splash, which starts the service and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstRunShowsWelcomeThenSplashThenMainLaterRunsSkipWelcome() {
        assertSame(app, MiClickApp.getInstance());
        assertTrue(CoreManager.getInstance(app).getDispatcher() != null);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(welcome.isFinishing());
        Intent splash = next(SplashActivity.class);

        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        assertEquals(MiClickService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(MainActivity.class);

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(again.isFinishing());
        Robolectric.buildActivity(SplashActivity.class, next(SplashActivity.class)).setup();
        next(MainActivity.class);
    }
}
