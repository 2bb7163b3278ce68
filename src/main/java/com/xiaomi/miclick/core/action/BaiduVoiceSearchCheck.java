/*
 * Availability check that delegates to the voice search action's installSearchboxIfMissing and
 * returns whatever that reports for the given context.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;

import com.xiaomi.miclick.core.AvailabilityChecker;

class BaiduVoiceSearchCheck implements AvailabilityChecker {
    final BaiduVoiceSearchAction voiceSearchAction;

    BaiduVoiceSearchCheck(final BaiduVoiceSearchAction action) {
        voiceSearchAction = action;
    }

    @Override
    public boolean isAvailable(Context context) {
        return voiceSearchAction.installSearchboxIfMissing(context);
    }
}
