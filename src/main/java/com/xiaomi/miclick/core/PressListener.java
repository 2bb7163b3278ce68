package com.xiaomi.miclick.core;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.PressEvent;

/**
 * Notified after a press event has started its mapped action.
 */

public interface PressListener {

    public void onPress(PressEvent event, ActionItem actionItem);
}
