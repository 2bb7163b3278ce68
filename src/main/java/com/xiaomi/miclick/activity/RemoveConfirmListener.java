/*
 * Dialog listener for removing a stored action: choice 0 deletes the action at the saved index
 * through ActionStore, and any other choice closes the dialog.
 */
package com.xiaomi.miclick.activity;

import android.content.DialogInterface;

import com.xiaomi.miclick.core.model.ActionStore;

class RemoveConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity owner;

    private final int actionIndex;

    RemoveConfirmListener(MainActivity owner, int actionIndex) {
        this.owner = owner;
        this.actionIndex = actionIndex;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only which equal to 0 removes; Android's button codes such as BUTTON_POSITIVE are
        // negative, so they take the else branch.
        if (which == 0) {
            ActionStore.removeAction(owner.getApplicationContext(), actionIndex);
        } else {
            // cancel
            dialog.dismiss();
        }
    }

}
