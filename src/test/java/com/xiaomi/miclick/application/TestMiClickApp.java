package com.xiaomi.miclick.application;

import com.xiaomi.miclick.core.CoreManager;

import java.lang.reflect.Field;

/**
 * MiClickApp as Robolectric hosts it (robolectric.properties). Robolectric creates the application again for each
 * test in the same process, so the press pipeline's singleton starts afresh with it; and it ends each test with
 * onTerminate, where MiClickApp exits the process, which would end the test run.
 */
public class TestMiClickApp extends MiClickApp {
    @Override
    public void onCreate() {
        try {
            Field instance = CoreManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
