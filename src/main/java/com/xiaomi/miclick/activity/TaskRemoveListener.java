/*
 * Dialog listener for the task list: choice 0 removes the action at the stored position, saves the
 * list and updates the hint; other choices close the dialog.
 */
package com.xiaomi.miclick.activity;

import android.content.DialogInterface;

class TaskRemoveListener implements android.content.DialogInterface.OnClickListener {
    final TasksActivity owner;

    private final int position;

    TaskRemoveListener(TasksActivity owner, int pos) {
        this.owner = owner;
        position = pos;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {// remove
            // The removal comes before saveActions so that the saved list no longer holds the
            // action, and the hint is updated last.
            owner.removeActionAt(position);
            owner.saveActions();
            owner.updateHintVisibility();
        } else {
            // cancel
            dialog.dismiss();
        }
    }
}
