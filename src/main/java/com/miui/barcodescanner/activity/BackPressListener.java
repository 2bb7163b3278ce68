package com.miui.barcodescanner.activity;

import android.view.View;

/**
 * Makes the title bar act like the back key, restarting the scanner.
 */
class BackPressListener implements View.OnClickListener {
	final ResultDisplayActivity activity;
	
	BackPressListener(ResultDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
