/*
 * Mutable settings shared by CoreManager, the dispatcher and InputThread: the click interval, the
 * press listener and the map from code to action.
 */
package com.xiaomi.miclick.core;

import com.xiaomi.miclick.core.action.ActionItem;

import java.util.TreeMap;

public class PressConfig {

    public long clickSpeed;
    public PressListener listener;

    public TreeMap<Integer, ActionItem> actions;

}
