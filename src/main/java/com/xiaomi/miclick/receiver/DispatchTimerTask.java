package com.xiaomi.miclick.receiver;

import com.xiaomi.miclick.util.ThreadManager;

import java.util.TimerTask;

class DispatchTimerTask extends TimerTask {
    final SystemEventReceiver receiver;


    DispatchTimerTask(SystemEventReceiver foo) {
        receiver = foo;

    }

    public void run() {
        ThreadManager.getInstance().getHandler("com.xiaomi.thread.dispatch").post(new ClearFlagRunnable(this));
    }
}
