/*
 * Backs the dialog for choosing which installed app OpenAppAction opens. createPanel builds an
 * adapter over the installed apps. onDialogClick reads the chosen row back from that same adapter
 * and stores its package name as the action's only parameter.
 */
package com.xiaomi.miclick.core.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Adapter;

import com.xiaomi.miclick.adapter.AppListAdapter;
import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclick.util.AppInfo;
import com.xiaomi.miclick.util.DialogContainer;
import com.xiaomi.miclickbaidu.R;

class OpenAppListenerFactory implements ActionDescriptor {

    final OpenAppAction action;
    
    OpenAppListenerFactory(OpenAppAction action) {
        this.action = action;
    }

    @Override
    public Object createPanel(Activity activity) {
        // A fresh adapter is built every time the panel is created, so the list reflects the apps
        // installed at that moment.
        return new AppListAdapter(action.getContext(),
                R.layout.application_item,
                AppUtils.getInstalledApps(action.getContext(), true));
    }

    @Override
    public String getName() {
        // The title is a fixed literal with a trailing space, unlike the resource-based title of
        // SmsPickerDialogProvider.
        return "请选择要打开的程序 ";
    }

    @Override
    public int getType() {
        // Returns 1, while SmsPickerDialogProvider returns 2, so the caller can tell the two kinds
        // of dialog apart.
        return 1;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which) {
        // The dialog must be a DialogContainer whose list uses the adapter from createPanel, since
        // each item is cast to AppInfo.
        DialogContainer dc = (DialogContainer) dialog;
        Adapter adapter = dc.getListView().getAdapter();
        String pkg = ((AppInfo) adapter.getItem(which)).packageName;
        // Replaces any previous parameters with a one-element array holding the chosen package
        // name.
        action.setParams(new String[]{pkg});
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }
}
