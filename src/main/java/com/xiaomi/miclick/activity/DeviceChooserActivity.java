/*
 * Asks, over the lock screen, whether the accessory is MiClick or plain earphones, and applies the
 * choice. Choosing MiClick with the intent's microphone flag set turns earphone mode off and tells
 * MiClickService to register. Without the flag it schedules a DeviceNotRecognizedRunnable after
 * 1.5 s. Choosing earphones turns earphone mode on and asks the service to unregister. A later
 * intent cancels that pending runnable, and an IdHolder bus event schedules
 * CloseDeviceChooserRunnable after 1 s.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.miclick.core.EventBusHelper;
import com.xiaomi.miclick.holder.IdHolder;
import com.xiaomi.miclick.service.MiClickService;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclickbaidu.R;

public class DeviceChooserActivity extends Activity implements View.OnClickListener {
    static final String TAG = DeviceChooserActivity.class.getName();
    /**
     * A static handler on the main looper, shared by all instances, so a later instance can remove
     * the static pendingSelectRunnable.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private PowerManager.WakeLock wakeLock;
    private boolean microphoneEnabled;
    /**
     * Delayed close posted on IdHolder events, cancelled by handleIntent and onDestroy.
     */
    Runnable headsetRemoveRunnable = null;
    /**
     * Static, so that a new instance started while the 1.5 s wait is pending can find and cancel
     * it.
     */
    static Runnable pendingSelectRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // Turns the screen on, shows the chooser over the lock screen and keeps the screen on
        // while it is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_device_chooser);

        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);
        // In dust-cap silent mode the first option shows a different label.
        if (UserConfiguration.getInstance().isSilent() && UserConfiguration.getInstance().getSilentMode() == UserConfiguration.SILENT_DUST_CAP) {
            text1.setText(R.string.chooser_dust_cap);
        } else {
            text1.setText(R.string.app_name);
        }
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);

        EventBusHelper.register(this);

        // Reads the microphone flag before any option can be chosen; onNewIntent repeats this for
        // later intents.
        handleIntent(this.getIntent());

        SharedPreferences userPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Counts how many times the chooser has been created. commit writes synchronously before
        // onCreate returns.
        long plugCount = userPreferences.getLong("plug_count", 0L);
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putLong("plug_count", plugCount + 1);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Pressing back counts as choosing MiClick before the activity closes.
        handleMiclickSelected();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        // Removes a pending close so it does not run after the activity is destroyed.
        if (handler != null && headsetRemoveRunnable != null) {
            handler.removeCallbacks(headsetRemoveRunnable);
            headsetRemoveRunnable = null;
        }
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent()");
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing extra counts as 0, which means no microphone.
        microphoneEnabled = intent.getIntExtra("microphone", 0) == 1;

        // A new intent drops any close that an earlier IdHolder event scheduled.
        if (headsetRemoveRunnable != null) {
            handler.removeCallbacks(headsetRemoveRunnable);
            headsetRemoveRunnable = null;
        }

        // A pending runnable means an earlier MiClick choice lacked the microphone flag. If this
        // intent has the flag, the wait is cancelled and the MiClick choice is applied at once.
        // Either way this instance finishes, even when it was just created.
        if (pendingSelectRunnable != null) {
            if (microphoneEnabled) {
                // cancel the select runnable
                handler.removeCallbacks(pendingSelectRunnable);
                pendingSelectRunnable = null;
                handleMiclickSelected();
            }

            // close current activity
            finish();
        }
    }

    private void handleMiclickSelected() {
        // Taking the time modulo 10000 keeps only the low milliseconds, enough to compare the
        // timing of nearby log lines.
        Log.d(TAG, "handleMiclickSelected() " + System.currentTimeMillis() % 10000);

        if (microphoneEnabled) {
            UserConfiguration.getInstance().setEarphoneMode(false);
            Intent intent = new Intent(getApplicationContext(), MiClickService.class);
            intent.putExtra("ex_register", true);
            startService(intent);

            DeviceUtils.setHeadsetState(this, 0, microphoneEnabled);

            DeviceUtils.notifyHeadState(1);

            DeviceUtils.doNothing();
        } else {
            // The runnable is created once and reused. The 1.5 s delay gives a following intent
            // time to cancel it in handleIntent.
            if (pendingSelectRunnable == null) {
                pendingSelectRunnable = new DeviceNotRecognizedRunnable(this);
            }

            handler.postDelayed(pendingSelectRunnable, 1500L);
        }

    }

    private void handleEarphoneSelected() {
        UserConfiguration.getInstance().setEarphoneMode(true);
        Intent intent = new Intent(getApplicationContext(), MiClickService.class);
        intent.putExtra("ex_unregister", true);
        startService(intent);

        DeviceUtils.doNothing();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult()");
        // Any result from a launched activity closes the chooser.
        finish();
    }

    public void onEventMainThread(IdHolder event) {
        Log.d(TAG, "onEventMainThread(HeadsetRemove)");
        // One runnable object is reused, so repeated events post it again and a single
        // removeCallbacks clears them all.
        if (headsetRemoveRunnable == null) {
            headsetRemoveRunnable = new CloseDeviceChooserRunnable(this);
        }

        handler.postDelayed(headsetRemoveRunnable, 1000L);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text1) {
            handleMiclickSelected();
        } else if (view.getId() == R.id.text2) {
            handleEarphoneSelected();
        }

        // Either option closes the chooser once its choice is applied, and a click on any other
        // view closes it too.
        finish();
    }
}
