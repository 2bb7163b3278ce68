package com.xiaomi.miclick.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a list click to the item listener as (dialog, position); the dialog then closes, unless it
 * is a single choice list, where a click only moves the check.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final AlertParams params;
    final MLAlertController controller;

    ItemClickListener(AlertParams params, MLAlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        params.itemClickListener.onClick(controller.dialog, position);
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
