/*
 * Runnable that reports a device as not recognized. It clears DeviceChooserActivity's static
 * pendingSelectRunnable, then opens RePlugAlertActivity with that message and a confirm button;
 * the alert's answer returns to the activity under request code 101.
 */
package com.xiaomi.miclick.activity;

import android.content.Intent;

import com.xiaomi.miclickbaidu.R;

class DeviceNotRecognizedRunnable implements Runnable {
	
	final DeviceChooserActivity activity;
	
	DeviceNotRecognizedRunnable(DeviceChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DeviceChooserActivity.pendingSelectRunnable = null;
		
		Intent intent = new Intent(activity.getApplicationContext(), RePlugAlertActivity.class);
		// These flags keep the alert out of the back history and out of recents.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		intent.putExtra("extra_set_message_string", activity.getString(R.string.device_not_recognized));
		intent.putExtra("extra_set_neutral_button_string", activity.getString(R.string.confirm));
		activity.startActivityForResult(intent, 101);
	}
}
