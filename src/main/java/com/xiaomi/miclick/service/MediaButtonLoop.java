package com.xiaomi.miclick.service;

import com.xiaomi.miclick.user.UserConfiguration;

/**
 * Every 10 seconds, releases the media button in earphone mode and claims it otherwise, until
 * the service interrupts the thread at onDestroy.
 */
class MediaButtonLoop implements Runnable {
    final MiClickService service;

    MediaButtonLoop(MiClickService service) {
        this.service = service;
    }

    @Override
    public void run() {
        boolean stop = false;
        while (!stop) {
            if ( UserConfiguration.getInstance().isEarphoneMode() ) {
                service.unregisterMediaButton();
            } else {
                service.registerMediaButton();
            }

            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                stop = true;
            }
        }
    }
}
