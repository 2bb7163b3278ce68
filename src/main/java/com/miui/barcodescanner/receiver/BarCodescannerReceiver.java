/*
 * Forwards every received broadcast to ResultDisplayActivity by retargeting the same intent, so
 * its action and extras are kept, and starting that activity from the receiver's context.
 */
package com.miui.barcodescanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.barcodescanner.activity.ResultDisplayActivity;

/**
 * <code>BarCodescannerReceiver</code> forwards the received broadcast intent to {@link ResultDisplayActivity}.
 */
public class BarCodescannerReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, ResultDisplayActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity; SINGLE_TOP reuses
        // a result screen already on top, and NO_HISTORY drops it from the back stack once left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
    }
}
