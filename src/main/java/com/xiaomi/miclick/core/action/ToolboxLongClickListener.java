/*
 * Handles a long press on a filled toolbox slot by showing a two-item dialog, delete or cancel. It
 * hands the slot index and its ImageView to a ToolboxDeleteListener, which performs the deletion.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.miclick.activity.TasksActivity;
import com.xiaomi.miclick.util.AlertDialogBuilder;
import com.xiaomi.miclickbaidu.R;

class ToolboxLongClickListener implements View.OnLongClickListener {

    final ToolboxView owner;
    private final TasksActivity activity;

    ToolboxLongClickListener(ToolboxView owner, TasksActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Context ctx = v.getContext();
        // The Integer tag set in ToolboxView.createView supplies the slot index; a view without
        // that tag would fail here.
        int index = (Integer) v.getTag();
        // Item order matters because ToolboxDeleteListener treats position 0 as delete and does
        // nothing for position 1.
        String[] items = new String[] {
                ctx.getString(R.string.delete), ctx.getString(R.string.cancel)
        };

        ImageView iv = (ImageView) v;
        new AlertDialogBuilder(activity).setItems(items, new ToolboxDeleteListener(this,
                index, iv, activity)).show();
        
        // Returning true consumes the long press, so the slot's normal click listener does not
        // also fire.
        return true;
    }
}
