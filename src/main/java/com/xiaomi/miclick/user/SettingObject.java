/*
 * Common type of the setting classes, all of which implement its only method, doNothing, with an
 * empty body.
 */
package com.xiaomi.miclick.user;

public interface SettingObject {
    public void doNothing();
}
