/*
 * Handles the service's repeating alarm broadcast. Unless the screen is on or silent mode is set,
 * it holds the service's partial wake lock for 20 seconds, or with no timeout when keep-alive is
 * wanted. The lock is created once and stored in the service's wakeLock field, so every later
 * broadcast reuses the same lock.
 */
package com.xiaomi.miclick.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclick.util.FileLogger;

class AlarmWakeReceiver extends BroadcastReceiver {

    final MiClickService service;

    AlarmWakeReceiver(MiClickService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(MiClickService.TAG, "Alarm Service");
        FileLogger.getInstance().logEvent(MiClickService.TAG, "Alarm Service for Wakeup");
        if ( DeviceUtils.isScreenOn(context) == true || UserConfiguration.getInstance().isSilent() == true ) {
            return ;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (service.wakeLock == null) {
            service.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MiClickService.TAG);
            // Not reference-counted, so the single release below drops the hold however many times
            // earlier broadcasts acquired it.
            service.wakeLock.setReferenceCounted(false);
        }

        long lockTime = 20 * 1000;
        if ( UserConfiguration.getInstance().wantKeepAlive(context) ) {
            // Long.MAX_VALUE stands for no timeout: the lock is held until the next release.
            lockTime = Long.MAX_VALUE;
        }

        Log.d(MiClickService.TAG, "lock time " + lockTime);
        // Releasing first lets the new timeout replace any earlier hold, including an untimed one.
        service.wakeLock.release();
        // A timed acquire would add Long.MAX_VALUE to the clock and overflow, releasing at once.
        if (lockTime == Long.MAX_VALUE) {
            service.wakeLock.acquire();
        } else {
            service.wakeLock.acquire(lockTime);
        }
    }
}
