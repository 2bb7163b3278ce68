package com.xiaomi.miclick.util;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.xiaomi.miclickbaidu.R;

/**
 * Cursor rows of a multi choice list: the labelColumn fills text1, and a checkedColumn value of 1
 * checks the row in the list.
 */
class MultiChoiceCursorAdapter extends CursorAdapter {
    final AlertParams params;
    final MLAlertController.RecycleListView listView;
    final MLAlertController controller;
    private final int labelIndex;
    private final int checkedIndex;

    MultiChoiceCursorAdapter(AlertParams params, Context context, Cursor cursor, boolean autoRequery,
            MLAlertController.RecycleListView listView, MLAlertController controller) {
        super(context, cursor, autoRequery);
        this.params = params;
        this.listView = listView;
        this.controller = controller;
        labelIndex = cursor.getColumnIndexOrThrow(params.labelColumn);
        checkedIndex = cursor.getColumnIndexOrThrow(params.checkedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.text1)).setText(cursor.getString(labelIndex));
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return params.inflater.inflate(controller.multiChoiceItemLayout, parent, false);
    }
}
