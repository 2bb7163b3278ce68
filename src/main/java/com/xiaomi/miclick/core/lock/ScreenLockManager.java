/*
 * Wakes the screen and suspends the keyguard so an activity can appear over a locked device, then
 * restores the lock once that activity's package leaves the foreground. startLockMonitor wakes and
 * unlocks; if the keyguard is secure and still locked, it records the package the intent resolves
 * to and schedules a LockLoopTask on a dedicated HandlerThread. That task shares
 * foregroundPackages and monitorHandler with this class and calls stopLockMonitor when the top
 * package changes, which clears the set, re-enables the keyguard and drops the thread and handler.
 */
package com.xiaomi.miclick.core.lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.Log;

import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclick.util.DeviceUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ScreenLockManager {
    /**
     * Held between disableKeyguard and reenableKeyguard; null means no suspension is outstanding,
     * so reenableKeyguard does nothing.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    // 打开屏幕
    public static boolean wakeScreen(Context context) {
        boolean result = false;
        PowerManager pwrManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pwrManager != null && !pwrManager.isScreenOn()) {
            PowerManager.WakeLock wakeLock = pwrManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    AppUtils.class.getSimpleName());
            if (wakeLock != null) {
                wakeLock.setReferenceCounted(false);
                // The lock is never released here; the 60 000 ms timeout releases it.
                wakeLock.acquire(60*1000L);
                result = true;
            }
        }

        // True only when the screen was off and a wake lock was taken.
        return result;
    }

    // 解锁保护
    public static boolean disableKeyguard(Context context) {
        boolean result = false;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardLocked()) {
            try {
                // One KeyguardLock is reused across calls, so reenableKeyguard undoes the same
                // lock that disabled the keyguard.
                if (keyguardLock == null) {
                    keyguardLock = keyguardManager.newKeyguardLock(DeviceUtils.class.getName());
                }

                keyguardLock.disableKeyguard();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    // reset keyguard lock if needed
    public static boolean reenableKeyguard(Context context) {
        boolean result = false;

        if (keyguardLock != null) {
            synchronized(ScreenLockManager.class) {
                // Checked again inside the lock so that only one caller re-enables and clears it.
                if (keyguardLock != null) {
                    keyguardLock.reenableKeyguard();
                    keyguardLock = null;
                    result = true;
                    Log.d(ScreenLockManager.class.getSimpleName(), "lock reseted!");
                }
            }
        }

        return result;
    }

    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    private static HandlerThread monitorThread;
    static Handler monitorHandler;
    static Set<String> foregroundPackages = Collections.synchronizedSet(new HashSet<String>());

    public static void startLockMonitor(Context context, Intent intent) {
        wakeScreen(context);
        disableKeyguard(context);
        // Runs after the unlock attempt, so the monitor starts only when the keyguard is secure
        // and still reports locked.
        if (isKeyguardSecure(context) && isKeyguardLocked(context)) {
            if (monitorThread == null) {
                monitorThread = new HandlerThread("screen lock monitor");
                monitorThread.start();
                monitorHandler = new Handler(monitorThread.getLooper());
            }
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String packageName = resolveInfo.activityInfo.packageName;
            // A package already in the set is not rescheduled; a new one cancels any pending check
            // and starts a fresh loop after 500 ms.
            if (!foregroundPackages.contains(packageName)) {
                foregroundPackages.add(packageName);
                Log.d(ScreenLockManager.class.getSimpleName(), "resetlock  loop start");
                monitorHandler.removeCallbacksAndMessages(null);
                monitorHandler.postDelayed(new LockLoopTask(context), 500);
            }
        }
    }

    public static void stopLockMonitor(Context context) {
        foregroundPackages.clear();
        reenableKeyguard(context);
        if (monitorThread != null) {
            // Quitting the looper drops pending posts, and nulling both fields makes the next
            // start build a new thread and handler.
            monitorThread.quit();
            monitorThread = null;
        }
        if (monitorHandler != null) {
            monitorHandler.removeCallbacksAndMessages(null);
            monitorHandler = null;
        }
    }
}
