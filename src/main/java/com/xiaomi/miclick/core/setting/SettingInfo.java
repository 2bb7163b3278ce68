/*
 * Plain holder that pairs a position and a priority with a setting handler.
 */
package com.xiaomi.miclick.core.setting;

import com.xiaomi.miclick.user.UserConfiguration.SettingHandler;

public class SettingInfo {
	public int position;
	public int priority;
	public SettingHandler handler;
}
