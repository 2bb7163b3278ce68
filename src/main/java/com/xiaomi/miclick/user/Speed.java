/*
 * Setting entry whose static methods give the setting_speed layout, the setting_speed_desc string
 * and a new SpeedHandler on each call.
 */
package com.xiaomi.miclick.user;

import com.xiaomi.miclickbaidu.R;

public class Speed implements SettingObject {

    static final int DESC_HEIGHT = 96;

    @Override
    public void doNothing() {
    }

    public static int settingLayout() {
        return R.layout.setting_speed;
    }

    public static int settingDesc() {
        return R.string.setting_speed_desc;
    }

    public static UserConfiguration.SettingHandler settingHandler() {
        return new SpeedHandler();
    }
}
