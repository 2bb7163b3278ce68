/*
 * Describes the vibrate setting for the reflective settings builder: a basic switch row layout, a
 * description string, and a new VibrateHandler on each call.
 */
package com.xiaomi.miclick.user;

import com.xiaomi.miclick.user.UserConfiguration.SettingHandler;
import com.xiaomi.miclickbaidu.R;

public class Vibrate implements SettingObject {

	static final int DESC_HEIGHT = 96;

	@Override
	public void doNothing() {}

	public static int settingLayout() {
		return R.layout.setting_basic_switch;
	}

	public static int settingDesc() {
		return R.string.setting_vibrate_desc;
	}

	public static SettingHandler settingHandler() {
		return new VibrateHandler();
	}

}
