/*
 * Runs on the feedback handler's main-looper thread and vibrates for 50 ms using the
 * FeedbackManager's context at run time; without a vibrator service it does nothing.
 */
package com.xiaomi.miclick.util;

import android.app.Service;
import android.os.Vibrator;

class VibrateTask implements Runnable {
    final FeedbackManager manager;

    VibrateTask(FeedbackManager feedbackManager) {
        this.manager = feedbackManager;
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) manager.context.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    };
}
