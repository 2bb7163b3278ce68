/*
 * Setting entry whose static methods give the setting_basic_switch layout, a description value of
 * 0 and a new FeedbackSettingHandler on each call.
 */
package com.xiaomi.miclick.user;

import com.xiaomi.miclickbaidu.R;

public class Feedback implements SettingObject {
    @Override
    public void doNothing() {
    }

    public static int settingLayout() {
        return R.layout.setting_basic_switch;
    }

    public static int settingDesc() {
        return 0;
    }

    public static UserConfiguration.SettingHandler settingHandler() {
        return new FeedbackSettingHandler();
    }
}
