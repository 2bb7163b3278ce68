/*
 * Click listener that finishes the FlashlightSafeActivity it holds, turning the view it is
 * attached to into a close control.
 */
package com.xiaomi.miclick.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SafeFinishClickListener implements OnClickListener {

	final FlashlightSafeActivity activity;
	
	SafeFinishClickListener(FlashlightSafeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
