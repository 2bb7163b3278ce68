/*
 * Runnable that closes DeviceChooserActivity after calling DeviceUtils.doNothing.
 */
package com.xiaomi.miclick.activity;

import android.util.Log;

import com.xiaomi.miclick.util.DeviceUtils;

class CloseDeviceChooserRunnable implements Runnable {
	
	final DeviceChooserActivity activity;
	
	CloseDeviceChooserRunnable(DeviceChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d(DeviceChooserActivity.TAG, "mCloseRunnable.run()");
		
		DeviceUtils.doNothing();
		// The activity's reference to this runnable is dropped before finishing, so the activity
		// no longer points at a task that has already run.
		activity.headsetRemoveRunnable = null;
		activity.finish();
	}
}
