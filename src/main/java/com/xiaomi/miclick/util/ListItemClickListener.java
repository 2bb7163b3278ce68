/*
 * Forwards list item clicks to the owning AlertDialogActivity's onListItemClicked hook, so
 * subclasses handle clicks without implementing a listener.
 */
package com.xiaomi.miclick.util;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AlertDialogActivity dialog;

    ListItemClickListener(AlertDialogActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        dialog.onListItemClicked(parent, v, position, id);
    }
}
