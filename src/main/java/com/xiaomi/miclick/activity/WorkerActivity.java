/*
 * Forwarding activity that can show over the lock screen. Given a forward_intent bundle, it starts
 * the Intent stored under data after clearing its URI grant flags and turning away this app's own
 * non-exported activities. Otherwise it builds an intent from forward_action, forward_category and
 * the string map in forward_extras, starts it for a result, and finishes once any result returns.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WorkerActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags dismiss the keyguard, show this window over it and wake the screen, so this
        // window can come up on a locked device.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        Log.d(WorkerActivity.class.getName(), "onStart");
        super.onStart();

        Intent ownIntent = getIntent();
        Bundle bundle = ownIntent.getBundleExtra("forward_intent");
        if (null != bundle) {
            Intent target = (Intent) bundle.get("data");
            if (null != target) {
                // Masks out the read and write URI grant bits, so starting the target does not
                // pass on URI permissions this app holds.
                target.setFlags(target.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                if (!isLaunchable(target)) {
                    Log.w(WorkerActivity.class.getName(), "forward target not exported");
                    finish();
                    return;
                }
                startActivity(target);
            }
        } else {
            String action = ownIntent.getStringExtra("forward_action");
            String category = ownIntent.getStringExtra("forward_category");
            Bundle extras = ownIntent.getBundleExtra("forward_extras");

            Intent forwardingIntent = new Intent(action);
            forwardingIntent.addCategory(category);
            if (null != extras) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (HashMap<String, String>) extras
                        .get("data");
                if (null != map) {
                    Set<Map.Entry<String, String>> entrySet = map.entrySet();
                    int size = entrySet.size();
                    if (size > 0) {
                        for (Map.Entry<String, String> entry : entrySet) {
                            forwardingIntent.putExtra(entry.getKey(),
                                    entry.getValue());
                        }
                    }
                }
            }
            startActivityForResult(forwardingIntent, 6172);
        }
    }

    /**
     * Returns false only for a non-exported activity in this app's own package; an unresolved
     * intent, an exported activity and another app's activity all pass.
     */
    private boolean isLaunchable(Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        return null == info || info.exported
                || !getPackageName().equals(info.packageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
