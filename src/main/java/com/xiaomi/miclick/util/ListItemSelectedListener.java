/*
 * Forwards list selection changes to AlertDialogActivity's onListItemSelected and
 * onListNothingSelected hooks. Dialog subclasses react by overriding those hooks instead of
 * implementing the listener.
 */
package com.xiaomi.miclick.util;

import android.view.View;
import android.widget.AdapterView;

class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AlertDialogActivity dialog;

    ListItemSelectedListener(AlertDialogActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        dialog.onListItemSelected(parent, v, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        dialog.onListNothingSelected(parent);
    }
}
