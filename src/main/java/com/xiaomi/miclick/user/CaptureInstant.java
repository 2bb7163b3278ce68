/*
 * Setting entry whose static methods give the setting_basic_switch layout, the
 * setting_instant_photo_desc string and a new InstantPhotoSettingHandler on each call.
 */
package com.xiaomi.miclick.user;

import com.xiaomi.miclickbaidu.R;

public class CaptureInstant implements SettingObject {

    public static int settingLayout() {
        return R.layout.setting_basic_switch;
    }

    public static int settingDesc() {
        return R.string.setting_instant_photo_desc;
    }

    public static UserConfiguration.SettingHandler settingHandler() {
        return new InstantPhotoSettingHandler();
    }

    public void doNothing() {
    }
}
