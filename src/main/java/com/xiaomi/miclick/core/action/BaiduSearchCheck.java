/*
 * Availability check that delegates to the search action's installSearchboxIfMissing and returns
 * whatever that reports for the given context.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;

import com.xiaomi.miclick.core.AvailabilityChecker;

class BaiduSearchCheck implements AvailabilityChecker {
    final BaiduSearchAction searchAction;

    BaiduSearchCheck(final BaiduSearchAction action) {
        searchAction = action;
    }

    @Override
    public boolean isAvailable(Context context) {
        return searchAction.installSearchboxIfMissing(context);
    }
}
