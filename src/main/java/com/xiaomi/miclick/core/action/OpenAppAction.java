/*
 * Opens the app whose package name is params[0] through ActivityProxy. The launch is tagged with
 * this class's hash code, so isVisible and reset track the same proxied call. The icon and
 * subtitle are looked up from that package through AppUtils each time they are requested.
 * getDialogProvider supplies OpenAppListenerFactory.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.util.AppInfo;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclickbaidu.R;

public class OpenAppAction extends AbstractAction {
    private String appLabel;

    public OpenAppAction(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.app_small);
    }

    @Override
    public Drawable getBanner() {
        if (params != null && params.length > 0) {
            AppInfo appInfo = AppUtils.getAppInfo(getContext(), params[0]);
            if (appInfo != null) {
                return appInfo.icon;
            }
        }
        // The base icon is used when there is no parameter or the package cannot be resolved.
        return super.getBanner();
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.app_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_open_other_app);
    }

    @Override
    public String getSubtitle() {
        if (params != null && params.length > 0) {
            AppInfo appInfo = AppUtils.getAppInfo(getContext(), params[0]);
            if (appInfo != null) {
                // The label is stored in appLabel, so if the app later cannot be resolved, the
                // last label found is still returned.
                appLabel = appInfo.label;
            }
        }
        return appLabel;
    }

    @Override
    public void execute(ActionResult actionResult) {
        super.execute(null);
        if (params != null && params.length > 0) {
            Log.d(simpleName, "to open app " + params[0]);
            // The package manager comes from the application singleton, not from this action's
            // context.
            PackageManager packageManager = MiClickApp.getInstance()
                    .getPackageManager();
            // A package with no launch intent yields null, which is still handed to startProxy.
            Intent intent = packageManager
                    .getLaunchIntentForPackage(params[0]);
            ActivityProxy.startProxy(MiClickApp.getInstance(), intent,
                    getClass().hashCode());
        } else {
            // With no parameter nothing is launched; only an error is logged.
            Log.e(simpleName, "fail open app, param is null ");
        }
    }

    @Override
    public boolean isVisible() {
        return ActivityProxy.isCallActive(getClass().hashCode());
    }

    @Override
    public void reset() {
        ActivityProxy.closeProxy(getContext());
    }

    @Override
    public ActionDescriptor getDialogProvider() {
        return new OpenAppListenerFactory(this);
    }
}
