/*
 * Retrofit callback for the rank request: a response with code 0 has its data written to
 * MainActivity's rank view on the UI thread, and failures are ignored.
 */
package com.xiaomi.miclick.activity;

import com.xiaomi.miclick.remote.RankResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RankCallback implements Callback {
    final MainActivity owner;

    RankCallback(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object response, Response rawResponse) {
        // The cast assumes the request returns a RankResponse; any other type throws
        // ClassCastException.
        handleRank((RankResponse) response, rawResponse);
    }

    public void handleRank(final RankResponse response, Response rawResponse) {
        // Any non-zero code leaves the rank view unchanged.
        if (response.getCode() == 0) {
            owner.runOnUiThread(new RankUpdateTask(this, response));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // ignore
    }
}
