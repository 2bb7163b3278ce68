/*
 * Dialog button listener that only closes the dialog; UpdateCheckCallback sets it as the cancel
 * button of the update prompt.
 */
package com.xiaomi.miclick.activity;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {
    final UpdateCheckCallback owner;

    DismissListener(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
