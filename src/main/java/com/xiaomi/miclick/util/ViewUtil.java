package com.xiaomi.miclick.util;

import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Enables or disables each direct child of the group; the group itself is left as it is.
     */
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }
}
