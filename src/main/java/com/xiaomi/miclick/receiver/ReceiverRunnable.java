package com.xiaomi.miclick.receiver;

import com.xiaomi.miclick.util.SoundRecorder;

class ReceiverRunnable implements Runnable {
    final SystemEventReceiver receiver;


    ReceiverRunnable(SystemEventReceiver foo) {
        receiver = foo;
    }

    public void run() {
        SoundRecorder.getInstance().updateStatusView(true);
    }
}
