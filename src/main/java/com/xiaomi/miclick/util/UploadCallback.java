/*
 * Receives the outcome of each upload call. success forwards to handleResponse, and because
 * handleResponse and failure have empty bodies, neither outcome changes any state.
 */
package com.xiaomi.miclick.util;

import com.xiaomi.miclick.remote.VersionResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UploadCallback implements Callback<VersionResponse> {

    final UploadLogTask owner;

    UploadCallback(UploadLogTask parent) {
        this.owner = parent;
    }

    public void failure(RetrofitError error) {

    }

    public void success(VersionResponse body, Response response) {
        this.handleResponse(body, response);
    }

    public void handleResponse(VersionResponse body, Response response) {

    }

}
