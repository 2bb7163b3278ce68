package com.xiaomi.miclick.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Collects a dialog's settings into its AlertParams; create applies them to a new MLAlertDialog.
 * Choosing a list item calls the item listener and then dismisses the dialog.
 */
public class AlertDialogBuilder {
    private final AlertParams params;

    public AlertDialogBuilder(Context context) {
        params = new AlertParams(context);
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemClickListener = listener;
        return this;
    }

    public AlertDialogBuilder setAdapter(ListAdapter adapter,
            DialogInterface.OnClickListener listener) {
        params.adapter = adapter;
        params.itemClickListener = listener;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId,
            DialogInterface.OnClickListener listener) {
        params.positiveText = params.context.getText(textId);
        params.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId,
            DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(textId);
        params.negativeListener = listener;
        return this;
    }

    public MLAlertDialog create() {
        MLAlertDialog dialog = new MLAlertDialog(params.context);
        params.apply(dialog.controller);
        return dialog;
    }

    public MLAlertDialog show() {
        MLAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
