/*
 * Opens the silent-mode settings screen when the row view captured at construction is tapped.
 */
package com.xiaomi.miclick.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.miclick.activity.SilentSettingActivity;

class SilentModeClickListener implements View.OnClickListener {
	private final View view;

	SilentModeClickListener(SilentModeHandler silentModeHandler, View convertView) {
		view = convertView;
	}

	@Override
	public void onClick(View v) {
		// The row view's context must be an Activity; otherwise the cast fails with
		// ClassCastException.
		Intent intent = new Intent(view.getContext(), SilentSettingActivity.class);
		((Activity) view.getContext()).startActivity(intent);
	}
}
