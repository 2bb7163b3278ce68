/*
 * Plain holder for one application's display label, icon, logo and package name, filled in by the
 * package manager lookups in AppUtils.
 */
package com.xiaomi.miclick.util;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public Drawable icon;

    public Drawable logo;

    public String label;

    public String packageName;

    public AppInfo(String label, Drawable icon, Drawable logo, String packageName) {
        this.icon = icon;
        this.logo = logo;
        this.label = label;
        this.packageName = packageName;
    }
}
