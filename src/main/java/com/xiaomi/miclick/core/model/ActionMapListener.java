/*
 * Callback that receives the whole button-to-action map after each change.
 */
package com.xiaomi.miclick.core.model;

import com.xiaomi.miclick.core.action.ActionItem;

import java.util.TreeMap;

public interface ActionMapListener {
    void onActionMapChanged(TreeMap<Integer, ActionItem> actionMap);
}
