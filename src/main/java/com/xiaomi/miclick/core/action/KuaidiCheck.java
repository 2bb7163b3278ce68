/*
 * Availability check for the taxi app package. If the package manager has no launch intent for
 * that package, it opens the market page, increments the stored download count and returns true.
 * Otherwise it returns false. The lookup uses the action's context, while the market page opens
 * with the given one.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.AppUtils;

class KuaidiCheck implements AvailabilityChecker {
    final KuaidiAction kuaidiAction;

    KuaidiCheck(KuaidiAction action) {
        kuaidiAction = action;
    }

    @Override
    public boolean isAvailable(Context context) {
        if (kuaidiAction.getContext().getPackageManager().getLaunchIntentForPackage("com.funcity.taxi.passenger") == null) {
            AppUtils.openMarketDetail(context, "com.funcity.taxi.passenger");
            UserConfiguration.getInstance().increaseKuaidiDownloadCount(kuaidiAction.getContext());
            return true;
        }
        return false;
    }
}
