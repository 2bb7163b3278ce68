/*
 * Reports whether one fixed share-to-wall activity of another package is present. It asks the
 * package manager to resolve an intent aimed at exactly that component, and a null resolution,
 * such as when the package is not installed, gives false.
 */
package com.xiaomi.miclick.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * shareToWall功能可用性的判别
 */
public class ShareToWallChecker {

    static final String TAG = ShareToWallChecker.class.getSimpleName();

    public static boolean isShareToWallAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName comp = new ComponentName("com.xiaomi.channel",
                "com.xiaomi.channel.shareToWallActivity");
        Intent intent = new Intent();
        intent.setComponent(comp);
        if ((pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) != null) {
            return true;
        }

        return false;
    }
}
