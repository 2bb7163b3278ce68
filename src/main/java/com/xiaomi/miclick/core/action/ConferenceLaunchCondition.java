/*
 * Availability check for BaiduConferenceAction that delegates entirely to the action's
 * installSearchboxIfMissing. It passes both the stored action and the context given to
 * isAvailable, and returns that method's answer unchanged.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;

import com.xiaomi.miclick.core.AvailabilityChecker;

class ConferenceLaunchCondition implements AvailabilityChecker {

    final BaiduConferenceAction action;
    
    ConferenceLaunchCondition(BaiduConferenceAction action) {
        this.action = action;
    }

    @Override
    public boolean isAvailable(Context ctx) {
        return action.installSearchboxIfMissing(ctx);
    }
}
