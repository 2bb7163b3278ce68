package com.xiaomi.miclick.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.activity.DeviceChooserActivity;
import com.xiaomi.miclick.receiver.SystemEventReceiver;
import com.xiaomi.miclick.remote.LocalServer;
import com.xiaomi.miclick.user.UserConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

/** Jobs 2, 4 and 5: the service, the headset plug and the system events. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndSystemEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void job2_serviceRegistersReceiversAndKeepAliveRestartsTheAlarm() throws Exception {
        long loops = mediaButtonLoops();
        ServiceController<MiClickService> service = Robolectric.buildService(MiClickService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.xiaomi.miclick.ACTION_SMS_END")));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.xiaomi.action.alarm")));
        assertEquals(5 * 60 * 1000, shadowOf(alarms()).getNextScheduledAlarm().interval);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("want_keepalive", true).commit();
        assertEquals(5 * 1000, shadowOf(alarms()).getNextScheduledAlarm().interval);

        // Destroyed, the service ends its media button loop.
        service.destroy();
        LocalServer.await(() -> mediaButtonLoops() <= loops);
    }

    private static long mediaButtonLoops() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(MediaButtonLoop.class.getName()))).count();
    }

    @Test
    public void job4_plugOpensTheChooserUnlessSilentModeOne() {
        Robolectric.buildService(MiClickService.class).create();
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1)
                .putExtra("name", "h2w");

        UserConfiguration.getInstance().setSilent(true);
        UserConfiguration.getInstance().setSilentMode(1);
        app.sendBroadcast(plug);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        UserConfiguration.getInstance().setSilent(false);
        app.sendBroadcast(plug);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(1, chooser.getIntExtra("microphone", 0));
    }

    @Test
    public void job5_bootAndUserPresentRestartTheService() {
        UserConfiguration.forceHandleStickyEvent = false;
        new SystemEventReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MiClickService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(UserConfiguration.forceHandleStickyEvent);

        new SystemEventReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(app).getNextStartedService();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("ex_register", false));

        new SystemEventReceiver().onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertFalse(shadowOf(app).getNextStartedService().hasExtra("ex_register"));
    }
}
