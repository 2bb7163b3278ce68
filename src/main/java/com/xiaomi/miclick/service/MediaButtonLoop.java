package com.xiaomi.miclick.service;

import com.xiaomi.miclick.user.UserConfiguration;

/**
 * Every 10 seconds, releases the media button in earphone mode and claims it otherwise.
 */
class MediaButtonLoop implements Runnable {
    final MiClickService service;

    MediaButtonLoop(MiClickService service) {
        this.service = service;
    }

    @Override
    public void run() {
        boolean stop = false;
        // stop never changes, so the thread lasts for the life of the process, even after
        // onDestroy.
        while (!stop) {
            if ( UserConfiguration.getInstance().isEarphoneMode() ) {
                service.unregisterMediaButton();
            } else {
                service.registerMediaButton();
            }

            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
