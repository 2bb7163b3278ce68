/*
 * Posted by DispatchTimerTask on the dispatch thread; it hides the recorder status view by passing
 * false to updateStatusView.
 */
package com.xiaomi.miclick.receiver;

import com.xiaomi.miclick.util.SoundRecorder;

class ClearFlagRunnable implements Runnable {
    final DispatchTimerTask timerTask;


    ClearFlagRunnable(DispatchTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run() {
        SoundRecorder.getInstance().updateStatusView(false);
    }
}
