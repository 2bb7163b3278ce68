/*
 * Launches the app with package "com.funcity.taxi.passenger" through ActivityProxy. The launch is
 * tagged with this class's hash code, so isRunning and dismiss refer to the same proxied call.
 * createTrigger supplies KuaidiCheck as the availability check.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclickbaidu.R;

public class KuaidiAction extends AbstractAction {
    public KuaidiAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.action_kuaidi);
    }

    @Override
    public Drawable getBigIcon() {
        return getContext().getResources().getDrawable(R.drawable.kuaidi_big);
    }

    @Override
    public Drawable getSmallIcon() {
        return getContext().getResources().getDrawable(R.drawable.kuaidi_small);
    }

    @Override
    public void execute(ActionResult actionResult) {
        super.execute(null);
        ActivityProxy.startProxy(getContext(), createIntent(), getClass().hashCode());
    }

    private Intent createIntent() {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; that null is still passed on to startProxy.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.funcity.taxi.passenger");
        if (intent != null) {
            // The "callByMIUI" extra is added only when an intent exists.
            intent.putExtra("callByMIUI", true);
        }
        return intent;
    }

    @Override
    public boolean isRunning() {
        return ActivityProxy.isCallActive(getClass().hashCode());
    }

    @Override
    public void dismiss() {
        ActivityProxy.closeProxy(getContext());
    }

    @Override
    public AvailabilityChecker createTrigger() {
        return new KuaidiCheck(this);
    }
}
