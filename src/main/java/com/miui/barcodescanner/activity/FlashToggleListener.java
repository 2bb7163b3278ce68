package com.miui.barcodescanner.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.miui.barcodescanner.R;
import com.scanner.camera.CameraManager;

/**
 * Toggles the torch and keeps flashOn in step, so initCamera can restore it after a resume.
 */
class FlashToggleListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	private final RelativeLayout flashView;
	
	FlashToggleListener(CaptureActivity activity, RelativeLayout view) {
		this.activity = activity;
		this.flashView = view;
	}

	@Override
	public void onClick(View view) {
		// The icon and flag change only here; the camera state is assumed to match flashOn.
		if (!activity.flashOn) {
			activity.flashOn = true;
			CameraManager.get().turnOnFlash();
			flashView.setBackgroundResource(R.drawable.flash_open);
		} else {
			activity.flashOn = false;
			CameraManager.get().turnOffFlash();
			flashView.setBackgroundResource(R.drawable.flash_close);
		}
	}

}
