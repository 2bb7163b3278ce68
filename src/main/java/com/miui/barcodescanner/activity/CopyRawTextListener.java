package com.miui.barcodescanner.activity;

import android.view.View;

/**
 * Copy action for plain text; copies the raw result, "TEXT:" prefix included.
 */
class CopyRawTextListener implements View.OnClickListener {
	final ResultDisplayActivity activity;
	private final String text;
	
	CopyRawTextListener(ResultDisplayActivity activity, String result) {
		this.activity = activity;
		this.text = result;
	}

	@Override
	public void onClick(View v) {
		activity.copyToClipboard(text);
	}
}
