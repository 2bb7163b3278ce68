/*
 * Close button of the toolbox screen: runs the given action with a null argument, then finishes
 * the toolbox activity.
 */
package com.xiaomi.miclick.activity;

import android.view.View;

import com.xiaomi.miclick.core.action.ActionItem;

class ToolboxCloseListener implements View.OnClickListener {
    final ToolboxActivity owner;

    private final ActionItem action;

    ToolboxCloseListener(ToolboxActivity owner, ActionItem action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // user choose to close
        action.execute(null);
        owner.finish();
    }
}
