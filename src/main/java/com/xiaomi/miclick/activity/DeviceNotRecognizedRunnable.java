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
		intent.addFlags(1753219072);
		
		intent.putExtra("extra_set_message_string", activity.getString(R.string.device_not_recognized));
		intent.putExtra("extra_set_neutral_button_string", activity.getString(R.string.confirm));
		activity.startActivityForResult(intent, 101);
	}
}
