/*
 * Reads every counter row, adds a device model entry and, when either is nonzero, the stored plug
 * and identity failure counts. It then sends each pair as its own upload request with a new
 * UploadCallback. Rows are not removed here.
 */
package com.xiaomi.miclick.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.remote.RemoteService;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class UploadLogTask implements Runnable {

    private final Context context;

    UploadLogTask(Context context) {
        this.context = context;
    }

    public void run() {
        List<BasicNameValuePair> data = LogDatabase.getInstance(context).queryLogs();
        // With no rows, nothing is sent, not even the model entry.
        if (data == null || data.size() == 0) {
            return;
        }
        String deviceId = DeviceUtils.getDeviceId(context);
        String model = String.format("%s_%s", DeviceUtils.getDeviceModel(), DeviceUtils.getOsVersion());
        data.add(new BasicNameValuePair("miclick_model", model));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long plugCount = preferences.getLong("plug_count", 0L);
        long idenCount = preferences.getLong("indenty_fail_count", 0L);
        // Both counts go into one value, so 3 and 0 give "3_0"; when both are 0 the entry is left
        // out.
        if (plugCount != 0 || idenCount != 0) {
            String count = String.format("%s_%s", plugCount, idenCount);
            data.add(new BasicNameValuePair("miclick_plug_fail_count", count));
        }
        for (BasicNameValuePair pair : data) {
            RemoteService.Analyze.uploadData(deviceId, pair.getName(), pair.getValue(), new UploadCallback(this));
        }
    }

}
