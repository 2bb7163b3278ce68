/*
 * Opens the action picker for the tapped toolbox slot, using request code 10000 plus the slot
 * index. It also registers the ToolboxView as result handler so that its onActivityResult receives the
 * chosen action.
 */
package com.xiaomi.miclick.core.action;

import android.view.View;

import com.xiaomi.miclick.activity.ActionsActivity;
import com.xiaomi.miclick.activity.TasksActivity;
import com.xiaomi.miclick.core.ActivityResultRegistrar;
import com.xiaomi.miclick.core.model.PressEvent;

class ToolboxClickListener implements View.OnClickListener {

    final ToolboxView owner;
    private final TasksActivity activity;
    private final PressEvent event;
    private final ActivityResultRegistrar callback;

    ToolboxClickListener(ToolboxView owner, TasksActivity activity, PressEvent event,
            ActivityResultRegistrar callback) {
        this.owner = owner;
        this.activity = activity;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Example: tapping slot 3 starts the picker with request code 10003, which
        // ToolboxView.onActivityResult maps back to slot 3.
        ActionsActivity.start(activity, event, owner.action, 0, index + 10000);
        // The registered handler is the same ToolboxView instance that built the grid and will
        // decode the request code.
        callback.setResultHandler(owner);
    }
}
