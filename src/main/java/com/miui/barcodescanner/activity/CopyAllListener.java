package com.miui.barcodescanner.activity;

import android.view.View;

/**
 * Copies the "label:value" lines gathered for the shown contact fields.
 */
class CopyAllListener implements View.OnClickListener {
	final ResultDisplayActivity activity;
	private final StringBuilder builder;

	CopyAllListener(ResultDisplayActivity activity, StringBuilder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Reads the builder on click, so it holds whatever was appended by then.
		activity.copyToClipboard(builder.toString());
	}

}
