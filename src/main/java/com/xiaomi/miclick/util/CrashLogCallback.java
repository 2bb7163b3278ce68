/*
 * Retrofit callback for crash log uploads. A failure is only logged; on success the body is cast
 * to Response and handed to the empty onUploadSuccess hook.
 */
package com.xiaomi.miclick.util;

import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CrashLogCallback implements Callback {
    final CrashReporter reporter;

    CrashLogCallback(CrashReporter crashReporter) {
        this.reporter = crashReporter;
    }

    public void onUploadSuccess(Response body, Response response) {
    };

    @Override
    public void failure(RetrofitError error) {
        Log.e("log", "crash log upload failed.");
    }

    @Override
    public void success(Object body, Response response) {
        onUploadSuccess((Response)body, response);
    }
}
