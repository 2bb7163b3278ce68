/*
 * Sends neutral button clicks to AlertDialogActivity.onNeutralClick, which closes the dialog
 * unless overridden.
 */
package com.xiaomi.miclick.util;

import android.view.View;

class NeutralClickListener implements View.OnClickListener {
    final AlertDialogActivity dialog;

    NeutralClickListener(AlertDialogActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onNeutralClick(v);
    }
}
