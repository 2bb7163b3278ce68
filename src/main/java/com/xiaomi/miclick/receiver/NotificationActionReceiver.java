/*
 * Runs a ToolbarAction when a notification button is tapped, passing the button's action_index (0
 * when missing) as the action's single string parameter.
 */
package com.xiaomi.miclick.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.miclick.core.action.ToolbarAction;

public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.miclick.action.notify")) {
            int index = intent.getIntExtra("action_index", 0);
            ToolbarAction action = new ToolbarAction(context);
            // The index goes in as decimal text, for example 2 becomes "2".
            action.setParams(new String[]{"" + index});
            action.execute(null);
        }
    }
}
