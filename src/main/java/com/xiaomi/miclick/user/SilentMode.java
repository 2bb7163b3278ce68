/*
 * Setting entry whose static methods give the setting_basic_switch layout, a description value of
 * 1 and a new SilentModeHandler on each call.
 */
package com.xiaomi.miclick.user;

import com.xiaomi.miclickbaidu.R;

public class SilentMode implements SettingObject {

    static final String VERSION_PREFIX = "v";

    @Override
    public void doNothing() {
    }

    public static int settingLayout() {
        return R.layout.setting_basic_switch;
    }

    public static int settingDesc() {
        return 1;
    }

    public static UserConfiguration.SettingHandler settingHandler() {
        return new SilentModeHandler();
    }
}
