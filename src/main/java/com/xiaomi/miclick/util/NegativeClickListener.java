/*
 * Sends negative button clicks to AlertDialogActivity.onNegativeClick, which by default closes the
 * dialog.
 */
package com.xiaomi.miclick.util;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final AlertDialogActivity dialog;

    NegativeClickListener(AlertDialogActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onNegativeClick(v);
    }
}
