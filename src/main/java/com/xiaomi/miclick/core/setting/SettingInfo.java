/*
 * Plain holder that pairs a row layout and a description string with a setting handler.
 */
package com.xiaomi.miclick.core.setting;

import com.xiaomi.miclick.user.UserConfiguration.SettingHandler;

public class SettingInfo {
	public int layoutRes;
	public int descRes;
	public SettingHandler handler;
}
