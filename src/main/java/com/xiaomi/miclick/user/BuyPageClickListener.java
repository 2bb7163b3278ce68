/*
 * Opens a fixed store product page through AppUtils.openUrl each time the buy row of the settings
 * list is tapped.
 */
package com.xiaomi.miclick.user;

import android.view.View;

import com.xiaomi.miclick.util.AppUtils;

class BuyPageClickListener implements View.OnClickListener {

	final BuySettingHandler setting;

	BuyPageClickListener(BuySettingHandler setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(android.view.View v) {
		final String URL = "http://store.example/m/product/6296/index.html";
		AppUtils.openUrl(URL);
	}
}
