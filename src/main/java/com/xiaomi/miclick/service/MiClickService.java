/*
 * Runs as a started service that, from onCreate, listens for headset plugs, system events, an app
 * SMS action and preference changes, claims the media button, schedules a repeating wake alarm and
 * starts a thread that claims or releases the media button. On the alarm path, startAlarm
 * registers an AlarmWakeReceiver and schedules its broadcast, and that receiver manages the
 * wakeLock field. stopAlarm undoes both, and PreferenceChangeListener calls stop then start when
 * keep-alive changes. registerMediaButton must run before unregisterMediaButton, because it sets
 * the fields the latter uses.
 */
package com.xiaomi.miclick.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.xiaomi.miclick.receiver.HeadsetReceiver;
import com.xiaomi.miclick.receiver.MediaButtonReceiver;
import com.xiaomi.miclick.receiver.SmsSentReceiver;
import com.xiaomi.miclick.receiver.SystemEventReceiver;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.FileLogger;
import com.xiaomi.miclick.view.NotificationActionBar;

public class MiClickService extends Service {

    static final String TAG = MiClickService.class.getName();

    /**
     * Package-private so AlarmWakeReceiver can create and hold it; this class only stores it.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Built once by registerMediaButton and passed to every register and unregister call.
     */
    private ComponentName mediaButtonComponent;
    private AudioManager audioManager;
    private HeadsetReceiver headsetReceiver;
    private SmsSentReceiver smsReceiver;

    private PendingIntent alarmIntent;
    /**
     * Null when no alarm receiver is registered; stopAlarm resets it so that a second stop skips
     * unregistering.
     */
    private AlarmWakeReceiver alarmReceiver;
    private Thread mediaButtonThread;

    private SystemEventReceiver systemEventReceiver;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"onCreate() executed");
        registerPreferenceListener();
        registerHeadsetReceiver();
        // Runs before startMediaButtonLoop so audioManager and mediaButtonComponent are set before
        // the loop can call unregisterMediaButton.
        registerMediaButton();
        registerSmsReceiver();
        registerSystemEventReceiver();
        startAlarm();
        startMediaButtonLoop();
        showToolbarIfEnabled();
    }

    private void startMediaButtonLoop() {
        Runnable runnable = new MediaButtonLoop(this);
        mediaButtonThread = new Thread(runnable);
        mediaButtonThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent registers the media button; when both extras are true, ex_register wins.
        if ( intent != null) {
            if ( intent.getBooleanExtra("ex_register", false) == true ) {
                registerMediaButton();
            } else if ( intent.getBooleanExtra("ex_unregister", false) == true ) {
                unregisterMediaButton();
            }
        } else {
            registerMediaButton();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy() executed");
        // Ends MediaButtonLoop: a sleeping loop throws at once, otherwise the flag stays set and
        // its next sleep throws, so at most one more pass runs.
        mediaButtonThread.interrupt();
        unregisterPreferenceListener();
        unregisterMediaButton();
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(smsReceiver);
        unregisterSystemEventReceiver();
        unregisterMediaButton();
        stopAlarm();
    }

    final void stopAlarm() {
        FileLogger.getInstance().logEvent(TAG, "stop Alarm service");
        if ( alarmIntent != null ) {
            final AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(alarmIntent);
        }
        // The null check and reset make a repeated stopAlarm skip unregistering, which would throw
        // IllegalArgumentException for a receiver that is no longer registered.
        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
    }

    public void unregisterMediaButton() {
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
    }

    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Integer.MAX_VALUE priority puts this receiver first among receivers of an ordered
        // broadcast for this action.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(headsetReceiver, intentFilter);
    }

    private void registerSystemEventReceiver() {
        // One instance is kept across calls, so unregisterSystemEventReceiver removes the receiver
        // that was registered.
        if (systemEventReceiver == null) {
            systemEventReceiver = new SystemEventReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(systemEventReceiver, intentFilter);
    }

    private void unregisterSystemEventReceiver() {
        if ( systemEventReceiver != null) {
            unregisterReceiver(systemEventReceiver);
        }
    }

    private void registerSmsReceiver() {
        smsReceiver = new SmsSentReceiver();
        IntentFilter intentFilter = new IntentFilter("com.xiaomi.miclick.ACTION_SMS_END");
        registerReceiver(smsReceiver, intentFilter);
    }

    public void registerMediaButton() {
        // ComponentName to register broadcast receiver
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (mediaButtonComponent == null) {
            mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        }
        // MediaButtonLoop calls this every 10 seconds outside earphone mode, so the component is
        // registered again each time.
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    /**
     * Each call registers a new AlarmWakeReceiver, which stopAlarm unregisters again.
     */
    final void startAlarm() {
        FileLogger.getInstance().logEvent(TAG, "setup Alarm Service");
        final AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0, this action and FLAG_UPDATE_CURRENT return the same PendingIntent on
        // each call, so cancel in stopAlarm also matches alarms set by earlier calls.
        alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.xiaomi.action.alarm"), PendingIntent.FLAG_UPDATE_CURRENT);

        IntentFilter intentFilter = new IntentFilter("com.xiaomi.action.alarm");
        intentFilter.addCategory("android.intent.category.DEFAULT");
        alarmReceiver = new AlarmWakeReceiver(this);
        registerReceiver(alarmReceiver, intentFilter);

        // 5 * 60 * 1000 = 300000 ms, which is five minutes; keep-alive shortens it to 5 * 1000 =
        // 5000 ms.
        long duration = 5 * 60 * 1000;
        if ( UserConfiguration.getInstance().wantKeepAlive(this)) {
            duration = 5 * 1000;
        }
        // The first trigger is the current time, so the first broadcast comes at once, and
        // RTC_WAKEUP wakes the device for each broadcast.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), duration, alarmIntent);
    }

    private void registerPreferenceListener() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Kept in a field so that unregisterPreferenceListener can pass the same instance.
        preferenceListener = new PreferenceChangeListener(this);
        settings.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void unregisterPreferenceListener() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        settings.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void showToolbarIfEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Only a stored int of 1 shows the toolbar; a missing key reads as 0.
        if ( preferences.getInt("toolbar_enable", 0) == 1 ) {
            NotificationActionBar.showNotification(getApplicationContext());
        }
    }
}
