/*
 * Handles the MIUI mic-key button broadcast. Each key-up dispatches a KeyEventData with code 0,
 * action 0 and the wall-clock time to the CoreManager dispatcher. Key-downs are only counted.
 */
package com.xiaomi.miclick.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.xiaomi.miclick.core.CoreManager;
import com.xiaomi.miclick.core.KeyEventData;

public class MikeyButtonReceiver extends BroadcastReceiver {
    private static final String TAG = MikeyButtonReceiver.class.getSimpleName();

    /**
     * Counts key-down intents for the life of the process; nothing here resets it.
     */
    private static int downCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("miui.intent.action.MIKEY_BUTTON")) {
            Log.d("mikey", "handle " + action);
            // A missing key_action extra defaults to ACTION_UP, so such an intent still dispatches
            // a press.
            int keyAction = intent.getIntExtra("key_action", KeyEvent.ACTION_UP);
            Log.d(TAG, "key action is " + keyAction);
            if (KeyEvent.ACTION_UP == keyAction) {
                CoreManager.getInstance(context).getDispatcher().dispatch(new KeyEventData(0, 0, System.currentTimeMillis()));
            } else if (KeyEvent.ACTION_DOWN == keyAction) {
                downCount++;
                Log.d(TAG, "down event count is " + downCount);
            }
        }
    }
}
