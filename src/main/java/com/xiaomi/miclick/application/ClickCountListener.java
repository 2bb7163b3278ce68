/*
 * Press listener installed by MiClickApp that updates the click count in UserConfiguration for
 * each performed press, keyed by the event's code.
 */
package com.xiaomi.miclick.application;

import com.xiaomi.miclick.core.PressListener;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.user.UserConfiguration;

public class ClickCountListener implements PressListener {
    final MiClickApp app;

    public ClickCountListener(MiClickApp app) {
        this.app = app;
    }

    @Override
    public void onPress(PressEvent event, ActionItem action) {
        UserConfiguration.getInstance().updateClickCount(app.getApplicationContext(), event.code);
    }
}
