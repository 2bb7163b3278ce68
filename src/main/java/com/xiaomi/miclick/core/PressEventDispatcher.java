package com.xiaomi.miclick.core;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.core.model.PressEventFactory;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Also serves as the delayed runnable that closes a burst of presses.
 */
public class PressEventDispatcher implements Runnable {
    PressConfig config;
    private Handler handler;

    private LinkedList<KeyEventData> pendingPresses;

    private BlockingQueue<PressEvent> eventQueue;

    public PressEventDispatcher(PressConfig config) {
        this.config = config;
        pendingPresses = new LinkedList<KeyEventData>();
        eventQueue = new LinkedBlockingQueue<PressEvent>();
    }

    /**
     * Collects consecutive presses; when no further press arrives within the
     * click interval, the collected count is queued as a single PressEvent.
     * 
     * @param e
     */
    public void dispatch(KeyEventData e) {
        // Type -1 closes the burst and queues the press count as one event. The pending list is
        // cleared even if put is interrupted.
        if (e.type == -1) {
            try {
                // Example: three presses within the interval produce one event created from count
                // 3.
                PressEvent event = PressEventFactory.createPressEvent(pendingPresses.size());
                event.time = e.time;
                eventQueue.put(event);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            } finally {
                pendingPresses.clear();
            }
        } else if (e.type == 0) {
            // Only type 0 counts as a press. Any other type is ignored.
            pendingPresses.add(e);
            if (handler == null) {
                // Created lazily on the main looper, so the delayed run happens on the main
                // thread.
                handler = new Handler(Looper.getMainLooper());
            }

            // Each new press restarts the timer. With clickSpeed 300, the burst closes 301 ms
            // after the last press.
            handler.removeCallbacks(this);
            
            // wait one click interval for further presses before emitting the merged event
            handler.postDelayed(this, config.clickSpeed + 1);
        }
    }

    protected PressEvent takeEvent() throws InterruptedException {
        // Blocks until an event is queued.
        return eventQueue.take();
    }

    @Override
    public void run() {
        // trigger delayed command
        dispatch(new KeyEventData(-1, -1, System.currentTimeMillis()));
    }

}
