/*
 * Opens a fixed web page through AppUtils.openUrl whenever the tester entry row is tapped.
 */
package com.xiaomi.miclick.user;

import android.view.View;

import com.xiaomi.miclick.util.AppUtils;

class TesterClickListener implements View.OnClickListener {
	TesterClickListener(TesterHandler testerHandler) {
	}

	@Override
	public void onClick(View view) {
		AppUtils.openUrl("http://forum.example/thread-9585146-1-1.html");
	}
}
