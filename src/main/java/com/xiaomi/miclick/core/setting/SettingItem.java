/*
 * Plain holder that pairs a SettingInfo entry with an integer status.
 */
package com.xiaomi.miclick.core.setting;

public class SettingItem {

	public SettingInfo entry;

	public int status;

}
