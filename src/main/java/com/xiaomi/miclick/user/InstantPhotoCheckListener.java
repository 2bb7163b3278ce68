/*
 * Saves the want-focus preference through UserConfiguration, using the application context,
 * whenever the instant photo switch is toggled.
 */
package com.xiaomi.miclick.user;

import android.widget.CompoundButton;

import com.xiaomi.miclick.application.MiClickApp;

class InstantPhotoCheckListener implements CompoundButton.OnCheckedChangeListener {

	final InstantPhotoSettingHandler setting;

	InstantPhotoCheckListener(InstantPhotoSettingHandler setting) {
		this.setting = setting;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked is stored unchanged, and setWantFocus commits it synchronously.
		UserConfiguration.getInstance().setWantFocus(MiClickApp.getInstance(), isChecked);
	}
}
