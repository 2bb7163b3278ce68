/*
 * Click listener that finishes the FlashlightActivity it holds, so whichever view it is set on
 * acts as a close control.
 */
package com.xiaomi.miclick.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CommonFinishClickListener implements OnClickListener{

	final FlashlightActivity activity;
	
	CommonFinishClickListener(FlashlightActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
