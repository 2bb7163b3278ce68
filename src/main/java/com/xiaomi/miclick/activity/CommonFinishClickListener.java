package com.xiaomi.miclick.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CommonFinishClickListener implements OnClickListener{

	final FlashlightCommonActivity activity;
	
	CommonFinishClickListener(FlashlightCommonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
