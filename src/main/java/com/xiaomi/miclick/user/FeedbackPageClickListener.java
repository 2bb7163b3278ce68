/*
 * Opens a fixed forum thread page through AppUtils.openUrl whenever the feedback settings row is
 * tapped.
 */
package com.xiaomi.miclick.user;

import android.view.View;

import com.xiaomi.miclick.util.AppUtils;

class FeedbackPageClickListener implements View.OnClickListener {

	final FeedbackSettingHandler setting;
	
	FeedbackPageClickListener(FeedbackSettingHandler setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		final String FEEDBACK_URL = "http://forum.example/thread-9679352-1-1.html";
		AppUtils.openUrl(FEEDBACK_URL);
	}

}
