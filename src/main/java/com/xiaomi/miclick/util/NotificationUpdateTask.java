/*
 * Posted by RecordingTimerTask to the dispatch thread's handler to show the latest elapsed time in
 * the recorder notification. It writes into the recorder's shared RemoteViews and reposts
 * notification 16 with the builder created when recording started, which carries those views.
 */
package com.xiaomi.miclick.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.util.Log;

import com.xiaomi.miclickbaidu.R;

class NotificationUpdateTask implements Runnable {
    final RecordingTimerTask task;
    private final String duration;
    private final NotificationManager notificationManager;
    private final Notification.Builder notificationBuilder;

    NotificationUpdateTask(RecordingTimerTask recorderTimerTask, String duration,
                           NotificationManager notificationManager,
                           Notification.Builder notificationBuilder) {
        this.task = recorderTimerTask;
        this.duration = duration;
        this.notificationManager = notificationManager;
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public void run() {
    	Log.d(SoundRecorder.TAG, "update");
        // A tick still queued after stopping is skipped. recording is cleared before the finished
        // notification is posted, so the stale time cannot overwrite it.
        if (task.recorder.recording) {
            task.recorder.notificationViews.setTextViewText(R.id.notification_text, duration);
            notificationManager.notify(16, notificationBuilder.build());
        }
    }
}
