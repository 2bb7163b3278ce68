/*
 * Positive button of the update prompt: opens the market detail page for this app's own package
 * through AppUtils, then closes the dialog.
 */
package com.xiaomi.miclick.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.util.AppUtils;

class GotoUpdateListener implements android.content.DialogInterface.OnClickListener {
    final UpdateCheckCallback owner;

    GotoUpdateListener(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context comes from the application singleton, not from the dialog's activity.
        Context context = MiClickApp.getInstance();
        AppUtils.openMarketDetail(context, context.getPackageName());
        dialog.dismiss();
    }
}
