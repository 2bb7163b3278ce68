/*
 * Sends positive button clicks to AlertDialogActivity.onPositiveClick, which by default closes the
 * dialog.
 */
package com.xiaomi.miclick.util;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final AlertDialogActivity dialog;

    PositiveClickListener(AlertDialogActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onPositiveClick(v);
    }
}
