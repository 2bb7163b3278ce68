/*
 * Carries out the choice made in the long-press dialog. Position 0 puts an EmptyAction into the
 * slot, resets its image to the plus icon and refreshes the activity. Any other choice only closes
 * the dialog.
 */
package com.xiaomi.miclick.core.action;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.xiaomi.miclick.activity.TasksActivity;
import com.xiaomi.miclickbaidu.R;

class ToolboxDeleteListener implements DialogInterface.OnClickListener {

    final ToolboxLongClickListener owner;
    private final int index;
    private final ImageView imageView;
    private final TasksActivity activity;

    ToolboxDeleteListener(ToolboxLongClickListener owner, int index, ImageView view, 
            TasksActivity activity) {
        this.owner = owner;
        this.index = index;
        this.imageView = view;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The action is reached through the owner chain, from long-click listener to
                // ToolboxView to ToolboxAction. The slot is overwritten with EmptyAction rather
                // than removed, so the other slots keep their positions.
                owner.owner.action.setAction(index, new EmptyAction(owner.owner.action.getContext()));
                imageView.setImageResource(R.drawable.toolbox_plus);
                activity.refresh();
                break;
        }

        // The dialog is dismissed for every choice, including cancel.
        dialog.dismiss();
    }
}
