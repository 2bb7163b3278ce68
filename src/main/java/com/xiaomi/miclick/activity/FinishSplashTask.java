/*
 * Runnable that calls navigateToMain on the splash activity and then applies a fade-in, fade-out
 * transition.
 */
package com.xiaomi.miclick.activity;

class FinishSplashTask implements Runnable {
    final SplashActivity owner;

    FinishSplashTask(SplashActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.navigateToMain();
        owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
