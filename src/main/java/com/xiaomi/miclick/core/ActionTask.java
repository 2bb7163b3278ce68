/*
 * Runnable that InputThread posts to the main thread; it hands a performed press and its action to
 * the configured PressListener.
 */
package com.xiaomi.miclick.core;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.PressEvent;

class ActionTask implements Runnable {
    final InputThread thread;
    private final PressEvent event;
    private final ActionItem action;

    ActionTask(InputThread inputThread, PressEvent e, ActionItem action) {
        this.thread = inputThread;
        this.event = e;
        this.action = action;

    }

    @Override
    public void run() {
        // The listener is read when the task runs, so it is the listener of the config current at
        // that moment.
        thread.manager.config.listener.onPress(event, action);
    }
}
