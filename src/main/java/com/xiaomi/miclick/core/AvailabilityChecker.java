/*
 * Reports, for a given Context, whether something is available.
 */
package com.xiaomi.miclick.core;

import android.content.Context;

public interface AvailabilityChecker {
    public boolean isAvailable(Context context);
}
