/*
 * Reacts to boot, unlock, screen-off and close-system-dialogs broadcasts, and first starts
 * MiClickService for every action. Boot sets the flag that makes HeadsetReceiver handle the next
 * sticky headset broadcast as a real event. Unlock outside earphone mode starts the service again
 * with ex_register, shows the recorder status view on the dispatch thread and hides it two seconds
 * later. Screen-off, home, recent-apps and lock all stop the screen lock monitor.
 */
package com.xiaomi.miclick.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.miclick.core.EventBusHelper;
import com.xiaomi.miclick.core.lock.ScreenLockManager;
import com.xiaomi.miclick.service.MiClickService;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.ThreadManager;


public class SystemEventReceiver extends BroadcastReceiver {

    public static final String TAG = SystemEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive : " + action);

        Intent service = new Intent(context, MiClickService.class);
        // Started for every action, so any of these broadcasts keeps the service alive or revives
        // it.
        context.startService(service);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // HeadsetReceiver reads this and clears it on the next headset broadcast it handles.
            UserConfiguration.forceHandleStickyEvent = true;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (!UserConfiguration.getInstance().isEarphoneMode()) {
                Intent serviceIntent = new Intent(context, MiClickService.class);
                serviceIntent.putExtra("ex_register", true);
                context.startService(serviceIntent);
                // Both runnables go to the same handler, so the view is shown first and hidden
                // about 2000 ms later.
                ThreadManager.getInstance().getHandler("com.xiaomi.thread.dispatch").post(new ReceiverRunnable(this));
                ThreadManager.getInstance().getHandler("com.xiaomi.thread.dispatch")
                        .postDelayed(new DispatchTimerTask(this), 2000);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ScreenLockManager.stopLockMonitor(context);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            Log.d(TAG, "android.intent.action.CLOSE_SYSTEM_DIALOGS, reason : " + reason);
            // reason is null when the extra is absent; the constant-first equals calls then match
            // nothing and the broadcast is ignored. Home and recent apps also post
            // event_home_press on the event bus.
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                EventBusHelper.post("event_home_press");
                ScreenLockManager.stopLockMonitor(context);
            } else if ("lock".equals(reason)) {
                // stop monitor for phone locked
                ScreenLockManager.stopLockMonitor(context);
            }
        }
    }
}
