/*
 * Starts a QR code scanner: the installed "com.miui.barcodescanner" app when AppUtils can resolve
 * it, otherwise this package's own CaptureActivity. Both paths go through ActivityProxy, tagged
 * with this class's hash code.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.miui.barcodescanner.activity.CaptureActivity;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.util.AppInfo;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclickbaidu.R;

public class QrcodeAction extends AbstractAction {

    public QrcodeAction(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult actionResult) {
        boolean hasMIUIScanner = false;

        AppInfo appInfo = null;

        try {
            appInfo = AppUtils.getAppInfo(getContext(), "com.miui.barcodescanner");
        } catch (Exception e) {
            e.printStackTrace();
            appInfo = null;
        }

        if (appInfo != null) {

            hasMIUIScanner = true;

        }

        if (hasMIUIScanner) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            // The external scanner is started by explicit class name with an empty extras bundle.
            intent.setClassName("com.miui.barcodescanner", "com.miui.barcodescanner.activity.CaptureActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            ActivityProxy.startProxy(getContext(), intent, getClass().hashCode());
        } else {
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            // The bundled scanner is not kept in history and starts as a separate task brought to
            // the front, so leaving it does not leave it on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            ActivityProxy.startProxy(getContext(), intent,
                    getClass().hashCode());
        }
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_qrcode);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.qrcode_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.qrcode_big);
    }
}
