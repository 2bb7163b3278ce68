/*
 * Launches the app with package "com.funcity.taxi.passenger" through ActivityProxy. The launch is
 * tagged with this class's hash code, so isVisible and reset refer to the same proxied call.
 * getCheck supplies KuaidiCheck as the availability check.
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
    public String getDescription() {
        return getContext().getString(R.string.action_kuaidi);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.kuaidi_big);
    }

    @Override
    public Drawable getIcon() {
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
    public boolean isVisible() {
        return ActivityProxy.isCallActive(getClass().hashCode());
    }

    @Override
    public void reset() {
        ActivityProxy.closeProxy(getContext());
    }

    @Override
    public AvailabilityChecker getCheck() {
        return new KuaidiCheck(this);
    }
}
