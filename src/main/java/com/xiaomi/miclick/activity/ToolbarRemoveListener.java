/*
 * Clears one slot of the notification toolbar once the user confirms. The slot's image goes back
 * to the add icon and its tag is cleared. The in-memory toolbar and the stored copy both get an
 * EmptyAction at the slot's index, and then the notification is shown again.
 */
package com.xiaomi.miclick.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.view.NotificationActionBar;
import com.xiaomi.miclickbaidu.R;

class ToolbarRemoveListener implements android.content.DialogInterface.OnClickListener {
    final SettingToolbarActivity owner;

    private final View view;

    ToolbarRemoveListener(SettingToolbarActivity owner, View view) {
        this.owner = owner;
        this.view = view;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only choice 0 clears the slot; the dialog is dismissed in every case.
        if (which == 0) {
            ((ImageView) view).setImageResource(R.drawable.toolbar_add);
            view.setTag(null);
            // indexForViewId maps the slot view's id to its toolbar position, and each of the two
            // stores gets its own new EmptyAction.
            owner.toolbarAction.setAction(owner.indexForViewId(view.getId()),
                    new EmptyAction(owner.getApplicationContext()));
            ActionStore.replaceToolbarAction(owner.getApplicationContext(), owner.indexForViewId(view.getId()),
                    new EmptyAction(owner.getApplicationContext()));

            NotificationActionBar.showNotification(owner.getApplicationContext());
        }
        dialog.dismiss();
    }
}
