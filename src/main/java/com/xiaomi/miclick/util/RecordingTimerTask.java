/*
 * Fires every second on the recorder's Timer thread. It formats the time since recording began and
 * hands a NotificationUpdateTask to the dispatch thread's handler, which changes the notification
 * there instead of on the timer thread.
 */
package com.xiaomi.miclick.util;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.TimerTask;

class RecordingTimerTask extends TimerTask {
    final SoundRecorder recorder;
    private final long startTime;
    private final NotificationManager notificationManager;
    private final Notification.Builder notificationBuilder;

    RecordingTimerTask(SoundRecorder recorder, long startTime, NotificationManager notificationManager,
                       Notification.Builder notificationBuilder) {
        this.recorder = recorder;
        this.startTime = startTime;
        this.notificationManager = notificationManager;
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public void run() {
        // 计算时间
        long endTime = System.currentTimeMillis();
        // Each tick recomputes the time from the start time captured when recording began, instead
        // of counting ticks, so a late tick does not throw the display off.
        String duration = StringUtil.formatDuration(startTime, endTime);

        // 更新界面
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.dispatch").post(
                new NotificationUpdateTask(this, duration, notificationManager, notificationBuilder));
    }
}
