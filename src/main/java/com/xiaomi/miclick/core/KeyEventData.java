package com.xiaomi.miclick.core;

/**
 * One key event handed to PressEventDispatcher: the key code, the event type (0 is a press, -1
 * closes a burst of presses) and the event time in ms.
 */
public class KeyEventData {
    public int code;
    public int type;
    public long time;

    public KeyEventData(int code, int type, long time) {
        this.code = code;
        this.type = type;
        this.time = time;
    }
}
