/*
 * Sends the shutter-click broadcast that VideoRecorderAction schedules after opening the capture
 * screen.
 */
package com.xiaomi.miclick.core.action;

import android.content.Intent;

class ShutterRunnable implements Runnable {

	final VideoRecorderAction action;
	
	ShutterRunnable(VideoRecorderAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		 // This local named action shadows the field, so the field is reached as this.action
		 // below.
		 String action = "com.android.camera.CLICK_SHUTTER_BUTTON";
		 Intent intent = new Intent(action);
		 this.action.getContext().sendBroadcast(intent);
	}
}
