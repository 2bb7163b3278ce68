/*
 * TimerTask whose run posts a ClearFlagRunnable to the dispatch thread's handler.
 * SystemEventReceiver schedules it through Handler.postDelayed as a plain Runnable, not through a
 * Timer.
 */
package com.xiaomi.miclick.receiver;

import com.xiaomi.miclick.util.ThreadManager;

import java.util.TimerTask;

class DispatchTimerTask extends TimerTask {
    final SystemEventReceiver receiver;


    DispatchTimerTask(SystemEventReceiver receiver) {
        this.receiver = receiver;

    }

    public void run() {
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.dispatch").post(new ClearFlagRunnable(this));
    }
}
