/*
 * Process-wide singleton that owns the press engine: the PressConfig, the PressEventDispatcher,
 * the ActionRunner, a handler on the main looper and a HandlerThread for input work. setConfig
 * must run before start, which starts that HandlerThread and also an InputThread that drains the
 * dispatcher's queue. postInput and postMain queue work on the two loopers, and cancelAll drops
 * everything pending on both.
 */
package com.xiaomi.miclick.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.xiaomi.miclick.core.action.ActionItem;

import java.util.TreeMap;

public class CoreManager {

    private static CoreManager instance;
    public final String TAG = getClass().getSimpleName();
    private Context appContext;
    private Handler mainHandler;
    private Handler inputHandler;
    private HandlerThread inputThread;
    PressConfig config;
    ActionRunner actionRunner;

    PressEventDispatcher dispatcher;

    /**
     * Synchronized so that two early callers cannot create two instances; later calls ignore their
     * context argument.
     */
    public static synchronized CoreManager getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new CoreManager(applicationContext);
        }
        return instance;
    }

    private CoreManager(Context applicationContext) {
        // Only the application context is kept, so passing an activity does not keep that activity
        // alive.
        this.appContext = applicationContext.getApplicationContext();
        actionRunner = new ActionRunner(this.appContext);
        mainHandler = new Handler(Looper.getMainLooper());

        // Created but not started here. start must run before postInput, or getLooper has no
        // looper.
        inputThread = new HandlerThread("dispatch_thread");
    }

    public void setActions(TreeMap<Integer, ActionItem> actions) {
        // Throws NullPointerException if setConfig has not run yet.
        config.actions = actions;
    }

    public void setClickSpeed(long clickSpeed) {
        // The dispatcher reads the config's speed at each press.
        config.clickSpeed = clickSpeed;
    }

    public void setConfig(PressConfig config) {
        this.config = config;
        // The dispatcher is created once: the consumer thread that start launches waits on its
        // queue, so a later config is handed to the same dispatcher.
        if (dispatcher == null) {
            dispatcher = new PressEventDispatcher(this.config);
        } else {
            dispatcher.config = this.config;
        }
    }

    public void start() {
        // Calling start a second time throws IllegalThreadStateException from HandlerThread.start.
        inputThread.start();

        InputThread executeThread = new InputThread(this, "InputThread");
        executeThread.start();
    }

    public PressEventDispatcher getDispatcher() {
        return dispatcher;
    }

    public void postInput(final Runnable runnable) {
        if (inputHandler == null) {
            // The input handler is created on first use; getLooper blocks until the started thread
            // has prepared its looper.
            inputHandler = new Handler(inputThread.getLooper());
        }
        inputHandler.post(runnable);
    }

    public void cancelAll() {
        if (inputHandler != null) {
            // A null token removes every pending callback and message on that handler.
            inputHandler.removeCallbacksAndMessages(null);
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void postMain(final Runnable runnable) {

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
