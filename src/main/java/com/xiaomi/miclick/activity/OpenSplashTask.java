/*
 * Runnable that replaces the welcome screen with SplashActivity by starting the splash, finishing
 * the welcome activity and applying a fade transition.
 */
package com.xiaomi.miclick.activity;

import android.content.Intent;

class OpenSplashTask implements Runnable {
    final WelcomeActivity owner;

    OpenSplashTask(WelcomeActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.getApplicationContext(), SplashActivity.class);

        owner.startActivity(intent);
        owner.finish();

        // overridePendingTransition is called right after startActivity and finish, where Android
        // applies it.
        owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
