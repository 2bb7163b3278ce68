/*
 * Runnable that RankCallback posts to the UI thread; it writes the response data as text into the
 * owning MainActivity's rank view.
 */
package com.xiaomi.miclick.activity;

import com.xiaomi.miclick.remote.RankResponse;

class RankUpdateTask implements Runnable {
    final RankCallback owner;
    private final RankResponse response;

    RankUpdateTask(RankCallback owner, RankResponse response) {
        this.owner = owner;
        this.response = response;

    }

    @Override
    public void run() {
        owner.owner.mRank.setText(String.valueOf(response.getData()));
    }
}
