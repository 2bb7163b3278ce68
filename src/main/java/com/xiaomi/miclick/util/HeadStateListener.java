/*
 * Callback that DeviceUtils.notifyHeadState invokes with the new head state.
 */
package com.xiaomi.miclick.util;

public interface HeadStateListener {
    void onHeadStateChanged(int headState);
}
