/*
 * Writes the keep-alive switch position into the shared user configuration, with the application
 * as context, whenever the switch changes, including changes made by code.
 */
package com.xiaomi.miclick.user;

import android.widget.CompoundButton;

import com.xiaomi.miclick.application.MiClickApp;

class KeepAliveCheckListener implements CompoundButton.OnCheckedChangeListener {

	KeepAliveCheckListener(KeepAliveHandler keepAliveHandler) {
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		UserConfiguration.getInstance().setWantKeepAlive(MiClickApp.getInstance(), isChecked);
	}
}
