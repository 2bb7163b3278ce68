/*
 * Checks a share action's target before use. When the component's package is not installed, it
 * opens the market page for that package and returns true. It returns false when the app is
 * present or there is no component.
 */
package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.util.AppUtils;

class ShareTargetLauncher implements AvailabilityChecker {
    
    final AbstractShareAction action;
    
    ShareTargetLauncher(AbstractShareAction action) {
        this.action = action;
    }
    
    @Override
    public boolean isAvailable(Context ctx) {
        ComponentName comp = action.getComponentName();
        // A null component skips the lookup entirely and leads to false.
        if (comp != null && AppUtils.getAppInfo(action.getContext(), comp.getPackageName()) == null) {
            AppUtils.openMarketDetail(action.getContext(), comp.getPackageName());
            // Here true means the market page was opened, not that the target app is present.
            return true;
        }

        return false;
    }
}
