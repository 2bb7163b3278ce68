package com.xiaomi.miclick.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps checkedItems in step with the list's check state and reports each toggle to the multi
 * choice listener; the dialog stays open.
 */
class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AlertParams params;
    final MLAlertController.RecycleListView listView;
    final MLAlertController controller;

    MultiChoiceItemClickListener(AlertParams params, MLAlertController.RecycleListView listView,
            MLAlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        boolean checked = listView.isItemChecked(position);
        if (params.checkedItems != null) {
            params.checkedItems[position] = checked;
        }
        params.multiChoiceListener.onClick(controller.dialog, position, checked);
    }
}
