/*
 * Device and platform helpers: waking the screen and reading its state, a stable device
 * identifier, the app version, model and OS strings, simulated wired headset plugging through a
 * hidden AudioManager method, and a one-shot head-state notification. getDeviceId stores a
 * fallback UUID through UserConfiguration, so the same id comes back across calls.
 */
package com.xiaomi.miclick.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.miclick.user.UserConfiguration;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceUtils {

    static final String TAG = DeviceUtils.class.getName();

    public static void wakeScreen(Context context) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Acts only while the screen is off; the bright, wake-causing lock is not reference
        // counted and times out after 60 seconds, so it needs no explicit release.
        if (pm != null && !pm.isScreenOn()) {
            WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    AppUtils.class.getSimpleName());
            if (wakeLock != null) {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(60 * 1000);
            }
        }
    }

    public static void doNothing() {
    }

    public static String getDeviceId(
            Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // devicId maybe null or 0s
        String deviceId = telephonyManager.getDeviceId();

        // A null, empty or all-zero id is replaced by a random UUID, which is generated once and
        // stored so that later calls return the same value.
        if (deviceId == null || deviceId.length() == 0
                || StringUtil.isAllZeros(deviceId)) {
            String uuid = UserConfiguration.getUserUUID(context);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                UserConfiguration.putUserUUID(context, uuid);
            }
            deviceId = uuid;
        }

        return deviceId;
    }

    public static String getAppVersion(Context context) {
        String version = "1.0";
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (p.versionName != null) {
                version = p.versionName;
            } else if (p.versionCode > 0) {
                version = String.valueOf(p.versionCode);
            }
        } catch (Exception e) {
        }

        return version;
    }

    public static String getDeviceModel() {
        if (android.os.Build.MODEL == null) {
            return "-1";
        }
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static void setHeadsetState(Context context, int headState, boolean hasMicroPhone) {
        Log.d(TAG, "set headState  to : " + headState + ", hasMicroPhone : " + hasMicroPhone);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            // The method is hidden from the SDK, so it is looked up by its (int, int, String)
            // signature; any lookup or invocation failure is only printed.
            Method setWiredDeviceConnectionState = AudioManager.class.getMethod("setWiredDeviceConnectionState",
                    int.class, int.class, String.class);
            // 4: wired headset, 8: wired headphone
            int deviceType = hasMicroPhone ? 4 : 8;
            String deviceName = hasMicroPhone ? "headset" : "headphone";
            setWiredDeviceConnectionState.invoke(audioManager, deviceType, headState, deviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is called at most once and then cleared, so it must be set again before each
     * expected notification.
     */
    public static void notifyHeadState(int state) {
        if (listener != null) {
            listener.onHeadStateChanged(state);
        }
        listener = null;
    }

    public static HeadStateListener listener;

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }
}
