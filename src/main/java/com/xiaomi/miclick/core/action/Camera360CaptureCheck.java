/*
 * Availability check for the Camera360 capture intent. When no app can handle the intent, it opens
 * the market page for the Camera360 package and returns true. When an app can handle it, it
 * returns false.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.util.AppUtils;

class Camera360CaptureCheck implements AvailabilityChecker {
    final Camera360CaptureAction cameraAction;

    Camera360CaptureCheck(final Camera360CaptureAction action) {
        cameraAction = action;
    }

    @Override
    public boolean isAvailable(Context context) {
        Intent i = new Intent("com.pinguo.camera360.IMAGE_CAPTURE");
        if (!AppUtils.canHandleIntent(context, i)) {
            AppUtils.openMarketDetail(context, "vStudio.Android.Camera360");
            return true;
        }
        return false;
    }
}
