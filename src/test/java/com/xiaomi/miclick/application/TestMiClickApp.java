package com.xiaomi.miclick.application;

/**
 * MiClickApp as Robolectric hosts it (robolectric.properties): Robolectric ends each test with onTerminate,
 * where MiClickApp exits the process, which would end the test run.
 */
public class TestMiClickApp extends MiClickApp {
    @Override
    public void onTerminate() {
    }
}
