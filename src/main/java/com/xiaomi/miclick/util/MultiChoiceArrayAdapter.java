package com.xiaomi.miclick.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Item rows of a multi choice list; rows marked in checkedItems are checked in the list as they
 * are shown.
 */
class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
    final AlertParams params;
    final MLAlertController.RecycleListView listView;

    MultiChoiceArrayAdapter(AlertParams params, Context context, int layout, int textId,
            CharSequence[] items, MLAlertController.RecycleListView listView) {
        super(context, layout, textId, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
