/*
 * Setting entry whose static methods give the setting_basic_switch layout, the
 * setting_toolbar_desc string and a new ToolbarHandler on each call.
 */
package com.xiaomi.miclick.user;

import com.xiaomi.miclickbaidu.R;

public class Toolbar implements SettingObject {
    @Override
    public void doNothing() {
    }

    public static int settingLayout() {
        return R.layout.setting_basic_switch;
    }

    public static int settingDesc() {
        return R.string.setting_toolbar_desc;
    }

    public static UserConfiguration.SettingHandler settingHandler() {
        return new ToolbarHandler();
    }
}
