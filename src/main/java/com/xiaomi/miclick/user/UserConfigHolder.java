/*
 * Creates one UserConfiguration when this class is initialized and exposes it through a static
 * field.
 */
package com.xiaomi.miclick.user;

class UserConfigHolder {
    public static UserConfiguration configuration = new UserConfiguration();
}
