/*
 * Turns seek bar progress back into a click speed and pushes it to both the saved user
 * configuration and the CoreManager on every progress change.
 */
package com.xiaomi.miclick.user;

import android.widget.SeekBar;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.CoreManager;

class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	private final int maxSpeed;

	SpeedSeekListener(SpeedHandler speedHandler, int max) {
		maxSpeed = max;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so programmatic setProgress calls also save. For example, maximum
		// 10 and progress 7 give speed 3.
		int speed = maxSpeed - progress;
		UserConfiguration.getInstance().setClickSpeed(MiClickApp.getInstance(), speed);
		CoreManager.getInstance(MiClickApp.getInstance()).setClickSpeed(speed);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
