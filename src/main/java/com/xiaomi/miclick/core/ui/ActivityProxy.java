/*
 * Opens a target intent through a short-lived ActivityProxy. startProxy wraps the target into an
 * intent for the proxy and starts the lock monitor. On creation or on a new intent, handleIntent
 * launches the target and starts the lock monitor again. Once the target covers the proxy, onPause
 * marks it, and the next onResume finishes it, so coming back to the proxy closes it. The static
 * current field points at the live instance, which lets isCallActive report whether a call id is
 * still being served; it is cleared in onDestroy. closeProxy and a home-press event both end the
 * proxy through an intent that carries the close extra.
 */
package com.xiaomi.miclick.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.miclick.core.lock.ScreenLockManager;
import com.xiaomi.miclick.util.DeviceUtils;

public class ActivityProxy extends ProxyBaseActivity {
    private final static String TAG = ActivityProxy.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy; only the latest instance is tracked.
     */
    protected static ActivityProxy current;
    /**
     * Holds the last target launched and is cleared when the proxy is destroyed.
     */
    private static Intent pendingTarget = null;

    /**
     * Set by onPause, consumed by onResume and cleared at the start of handling each launch
     * intent.
     */
    private boolean pendingFinish;

    /**
     * NEW_TASK together with CLEAR_TASK clears the proxy's task and starts a fresh instance, and
     * handleIntent finishes that instance at once because of the close extra.
     */
    public static void closeProxy(Context context) {
        Intent intent = new Intent(context, ActivityProxy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("close", 1);
        context.startActivity(intent);
    }

    public static void startProxy(Context context, Intent target, int callId) {
        // A missing target, such as the launch intent of an app since removed, opens nothing.
        if (target == null) {
            return;
        }
        Intent proxy = new Intent(context, ActivityProxy.class);
        proxy.putExtra("target", target);
        // SINGLE_TOP with CLEAR_TOP sends a new request to an existing proxy through onNewIntent
        // instead of stacking a second instance.
        proxy.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        proxy.putExtra("call_id", callId);
        // The target is started later from the proxy activity; NEW_TASK is added only when the
        // caller's context is not an Activity.
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(proxy);

        ScreenLockManager.startLockMonitor(context, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        current = this;
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        // The reused proxy now runs the new caller's call.
        callId = intent.getIntExtra("call_id", 0);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int closeExtra = intent.getIntExtra("close", 0);
        if (closeExtra == 1) {
            finish();
            return;
        }
        try {
            // Clearing this means a pause left over from an earlier launch cannot close the proxy
            // after this one.
            pendingFinish = false;
            Intent target = intent.getParcelableExtra("target");

            // might throw exception here
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            pendingTarget = target;
            startActivity(target);
            overridePendingTransition(-1, -1);
            ScreenLockManager.startLockMonitor(getApplicationContext(), target);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing to wait for: the proxy closes, so its call no longer reads as active.
            finish();
        }
    }

    /**
     * True only while a proxy instance exists and is serving this call; for example, once the
     * proxy for call 7 is destroyed, isCallActive(7) returns false.
     */
    public static boolean isCallActive(int callId) {
        return current != null && current.getCallId() == callId;
    }

    public int getCallId() {
        return callId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // A resume after a pause means the user came back from the target, so the proxy closes.
        if (pendingFinish) {
            pendingFinish = false;
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        DeviceUtils.doNothing();
        pendingTarget = null;
        current = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        if (!pendingFinish) {
            // finish on the next resume
            pendingFinish = true;
        }
        super.onPause();
    }

    @Override
    public void onEventMainThread(String ev) {
        // Delivered through the event bus registration made in ProxyBaseActivity; any other string
        // is ignored.
        if ("event_home_press".equals(ev)) {
            closeProxy(getApplicationContext());
        }
    }
}
