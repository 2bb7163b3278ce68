/*
 * Consumer thread, started by CoreManager, that loops forever and blocks on the dispatcher's
 * queue. For each press event whose code is in the current action map, it passes the action to
 * ActionRunner. Only when the action starts and a listener is set does it post an ActionTask to
 * the main thread. It also logs how long the run took and the delay since the press.
 */
package com.xiaomi.miclick.core;

import android.util.Log;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.PressEvent;

import java.util.TreeMap;

/**
 * 
 * Thread that takes queued press events and runs their mapped actions.
 *
 *
 */
class InputThread extends Thread {
    final CoreManager manager;

    InputThread(CoreManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        while (true) {
            PressEvent e = null;

            try {
                e = manager.dispatcher.takeEvent();
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }

            // The map is read again for each event, so a setActions call takes effect on the next
            // press.
            TreeMap<Integer, ActionItem> actions = manager.config.actions;

            if (actions.containsKey(e.code)) {
                ActionItem action = actions.get(e.code);
                // for statistics

                long eventTime = e.time;
                long startTime = System.currentTimeMillis();

                Log.d(manager.TAG, String.format("%s\u6769\u70b2\u56ae -> %s", e.code, action.getName()));

                if (manager.actionRunner.setCurrentAction(action) && manager.config.listener != null) {
                    // do success callback only when performing action
                    manager.postMain(new ActionTask(this, e, action));
                }

                long endTime = System.currentTimeMillis();

                // The delay runs from the time the dispatcher stamped on the event to the start of
                // handling.
                Log.d(manager.TAG, "action execute cost : " + (endTime - startTime)
                        + ", delay : " + (startTime - eventTime));
            }
        }
    }
}
