package com.xiaomi.miclick.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * The dialog AlertDialogBuilder creates; its content is laid out by its MLAlertController, and
 * listeners read the custom view and the list back through DialogContainer.
 */
public class MLAlertDialog extends Dialog implements DialogContainer {
    final MLAlertController controller;

    MLAlertDialog(Context context) {
        super(context);
        controller = new MLAlertController(context, this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    @Override
    public View getContentView() {
        return controller.view;
    }

    @Override
    public ListView getListView() {
        return controller.listView;
    }
}
