/*
 * Handler for FlashlightSafeActivity whose constructor calls acquire on the shared
 * FlashlightController; release() makes the matching release call.
 */
package com.xiaomi.miclick.activity;

import android.os.Handler;

import com.flashlight.core.FlashlightController;

class FlashlightSafeHandler extends Handler {

	final FlashlightSafeActivity activity;
	
	public FlashlightSafeHandler(FlashlightSafeActivity activity) {
		super();
		this.activity = activity;
		FlashlightController.getInstance().acquire();
	}
	
	public void release() {
		FlashlightController.getInstance().release();
	}
}
