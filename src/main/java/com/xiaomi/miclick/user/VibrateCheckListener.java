/*
 * Saves the vibration feedback switch position into the shared user configuration whenever it
 * changes, including changes made by code.
 */
package com.xiaomi.miclick.user;

import android.widget.CompoundButton;

import com.xiaomi.miclick.application.MiClickApp;

class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {

	VibrateCheckListener(VibrateHandler vibrateHandler) {
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		UserConfiguration.getInstance().setWantFeedback(MiClickApp.getInstance(), isChecked);
	}
}
