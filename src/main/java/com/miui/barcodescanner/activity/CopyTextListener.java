package com.miui.barcodescanner.activity;

import android.view.View;

/**
 * Copy action for URL results; copies the decoded text unchanged.
 */
class CopyTextListener implements View.OnClickListener {
	final ResultDisplayActivity activity;
	private final String text;

	CopyTextListener(ResultDisplayActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		activity.copyToClipboard(text);
	}

}
