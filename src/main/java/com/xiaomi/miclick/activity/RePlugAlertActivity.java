/*
 * Dialog-styled activity that increments the long stored under indenty_fail_count in default
 * shared preferences each time it is created, and reports RESULT_OK when it finishes.
 */
package com.xiaomi.miclick.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.util.AlertDialogActivity;
import com.xiaomi.miclick.util.DeviceUtils;

/**
 * Alert-Dialog like activity.
 * 
 */
public class RePlugAlertActivity extends AlertDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long times = preferences.getLong("indenty_fail_count", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The pre-increment stores the new total, so the first launch writes 1; commit writes
        // synchronously.
        editor.putLong("indenty_fail_count", ++times);
        editor.commit();
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        DeviceUtils.doNothing();

        super.finish();
    }
}
