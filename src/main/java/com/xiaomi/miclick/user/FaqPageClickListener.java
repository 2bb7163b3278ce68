package com.xiaomi.miclick.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.miclick.activity.FaqActivity;

/**
 * Opens FaqActivity from the row that was tapped. The handler reference is kept but not read.
 */
class FaqPageClickListener implements View.OnClickListener {

	final FaqSettingHandler setting;

	FaqPageClickListener(FaqSettingHandler setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		// The row's context must be an Activity for this cast to succeed.
		Intent intent = new Intent(v.getContext(), FaqActivity.class);
		((Activity) v.getContext()).startActivity(intent);
	}
}
