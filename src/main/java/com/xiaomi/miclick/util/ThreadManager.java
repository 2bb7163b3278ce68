/*
 * Hands out Handlers bound to HandlerThreads that start on first use, one per known thread name,
 * from a single instance kept in ThreadManagerHolder. getHandler starts the thread on the first
 * request for it. Each handler runs posted work one item at a time, in the order it was posted, on
 * its own thread. This keeps the counter, clear and upload tasks posted through StatLogger from
 * running at the same time.
 */
package com.xiaomi.miclick.util;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadManager {
    private Handler receiverHandler, dispatchHandler, requestGroupHandler, requestHandler;
    private HandlerThread receiverThread, dispatchThread, requestGroupThread, requestThread;

    ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return ThreadManagerHolder.instance;
    }

    /**
     * Unknown names return null, and the request name maps to the request-group handler.
     */
    public Handler getHandler(String name) {
        if (name.equals("com.xiaomi.thread.dispatch")) {
            initDispatchHandler();
            return dispatchHandler;
        }
        if (name.equals("com.xiaomi.thread.receiver")) {
            initReceiverHandler();
            return receiverHandler;
        }
        if (name.equals("com.xiaomi.thread.request")) {
            initRequestGroupHandler();
            return requestGroupHandler;
        }
        // never reached: same name as the branch above
        if (name.equals("com.xiaomi.thread.request")) {
            initRequestHandler();
            return requestHandler;
        }
        return null;
    }

    /**
     * The method is synchronized around the null check, so simultaneous first requests start only
     * one thread.
     */
    private synchronized void initReceiverHandler() {
        if (receiverHandler == null) {
            receiverThread = new HandlerThread("com.xiaomi.thread.receiver");
            // The receiver and dispatch threads run at maximum priority; the request threads keep
            // the default priority.
            receiverThread.setPriority(Thread.MAX_PRIORITY);
            receiverThread.start();
            receiverHandler = new Handler(receiverThread.getLooper());
        }
    }

    private synchronized void initDispatchHandler() {
        if (dispatchHandler == null) {
            dispatchThread = new HandlerThread("com.xiaomi.thread.dispatch");
            dispatchThread.setPriority(Thread.MAX_PRIORITY);
            dispatchThread.start();
            dispatchHandler = new Handler(dispatchThread.getLooper());
        }
    }

    private synchronized void initRequestGroupHandler() {
        if (requestGroupHandler == null) {
            requestGroupThread = new HandlerThread("com.xiaomi.thread.request");
            requestGroupThread.start();
            requestGroupHandler = new Handler(requestGroupThread.getLooper());
        }
    }

    private synchronized void initRequestHandler() {
        if (requestHandler == null) {
            requestThread = new HandlerThread("com.xiaomi.thread.request");
            requestThread.start();
            requestHandler = new Handler(requestThread.getLooper());
        }
    }
}
