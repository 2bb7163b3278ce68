package com.miui.barcodescanner.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the beep after each play so the next start plays from the beginning.
 */
class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final CaptureActivity activity;
	
	RewindOnCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}

}
