/*
 * Receives ordered media button broadcasts and turns play/pause and headset-hook key events into
 * KeyEventData for the CoreManager dispatcher. In earphone mode it does nothing beyond swallowing
 * the broadcast when silent in dust-cap mode. If MiClickService is not running, the press only
 * restarts the service and is not dispatched. Handled keys abort the broadcast so lower-priority
 * receivers do not react to the same press.
 */
package com.xiaomi.miclick.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.xiaomi.miclick.core.CoreManager;
import com.xiaomi.miclick.core.KeyEventData;
import com.xiaomi.miclick.service.MiClickService;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclick.util.DebugUtil;
import com.xiaomi.miclick.util.FileLogger;

public class MediaButtonReceiver extends BroadcastReceiver {
    private static String TAG = MediaButtonReceiver.class.getName();

    private static int receiveCount = 0;
    private static long lastEventTime = 0;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Earphone mode returns before any logging or dispatch. abortBroadcast has effect only
        // because media button intents arrive as an ordered broadcast.
        if (UserConfiguration.getInstance().isEarphoneMode()) {
            if (UserConfiguration.getInstance().isSilent() && UserConfiguration.getInstance().getSilentMode() == UserConfiguration.SILENT_DUST_CAP) {
                abortBroadcast();
            }
            return;
        }

        Log.d(TAG, "receive " + intent.getAction());

        // A replayed sticky intent is not a real press, so it is ignored.
        if (isInitialStickyBroadcast()) {
            return;
        }
        Log.d("com.xiaomi.miclick.Test2", "0: " + System.currentTimeMillis());
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            FileLogger.getInstance().logEvent(TAG, "-------------------begin log--------------------");
            DebugUtil.beginTrace();
            FileLogger.getInstance().logEvent(TAG, "receive media button");

            Log.d(TAG, "handle ACTON_MEDIA_BUTTON event");
            // The press that triggered this restart is lost; only later presses reach the
            // dispatcher once the service runs.
            if (!AppUtils.isServiceRunning(context)) {
                Intent serviceIntent = new Intent(context, MiClickService.class);
                context.startService(serviceIntent);
                Log.d(TAG, "service is gone, restart it");
            } else {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event != null) {
                    int keyCode = event.getKeyCode();
                    Log.d(TAG, "key code is " + keyCode);
                    // Other key codes, such as next or previous track, are left alone, and the
                    // broadcast continues to other receivers.
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                        // Both down and up actions are forwarded with the event's uptime-based
                        // time, so the dispatcher sees each press as a pair of events.
                        int keyState = event.getAction();

                        long eventTime = event.getEventTime();

                        CoreManager.getInstance(context).getDispatcher().dispatch(new KeyEventData(keyCode, keyState, eventTime));
                        abortBroadcast();

                    }
                }

            }
        }
    }
}
