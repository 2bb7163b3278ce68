/*
 * Singleton that gives a short vibration when the user's feedback setting allows it. init binds a
 * main-looper Handler only once. triggerFeedback initialises lazily with the application and posts
 * a VibrateTask, which reads this manager's context when it runs.
 */
package com.xiaomi.miclick.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.user.UserConfiguration;

public class FeedbackManager {

    private Handler handler = null;
    Context context;
    FeedbackManager() {
    };

    public static FeedbackManager getInstance() {
        return FeedbackManagerHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        if (handler == null) {
            Looper looper = context.getMainLooper();
            handler = new Handler(looper);
        }
    }

    public void triggerFeedback() {
        if (UserConfiguration.getInstance().wantFeedback(MiClickApp.getInstance())) {
            if (context == null) {
                init(MiClickApp.getInstance());
            }
            handler.post(new VibrateTask(this));
        }
    }
}
