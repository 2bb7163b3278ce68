/*
 * Posted by SystemEventReceiver on unlock; it shows the recorder status view on the dispatch
 * thread by passing true.
 */
package com.xiaomi.miclick.receiver;

import com.xiaomi.miclick.util.SoundRecorder;

class ReceiverRunnable implements Runnable {
    final SystemEventReceiver receiver;


    ReceiverRunnable(SystemEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        SoundRecorder.getInstance().updateStatusView(true);
    }
}
