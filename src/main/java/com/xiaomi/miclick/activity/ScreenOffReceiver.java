package com.xiaomi.miclick.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the torch screen when the screen turns off; released keeps a later onResume from opening
 * the camera again.
 */
class ScreenOffReceiver extends BroadcastReceiver {

	final FlashlightSafeActivity activity;

	ScreenOffReceiver(FlashlightSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.released = true;
		activity.finish();
	}

}
