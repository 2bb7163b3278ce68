/*
 * Runs without end on FileLogger's writer thread. It takes lines from the shared queue one at a
 * time and writes them, and waits on the queue's monitor while the queue is empty until logEvent
 * notifies it.
 */
package com.xiaomi.miclick.util;

class LogWriterTask implements Runnable {
    final FileLogger logger;

    LogWriterTask(FileLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        while (true) {
            String logString;

            synchronized (logger.queue) {
                logString = logger.queue.poll();
                if (logString == null) {
                    try {
                        logger.queue.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // The write happens while the queue lock is held, so logEvent callers block
                    // until it finishes.
                    logger.writeLog(logString);
                }
            }
        }
    }
}
