/*
 * Plain holder that pairs a SettingInfo entry with its row type (1 setting row, 2 description row).
 */
package com.xiaomi.miclick.core.setting;

public class SettingItem {

	public SettingInfo info;

	public int type;

}
