package com.miui.barcodescanner.activity;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.miui.barcodescanner.view.FramingRectListener;

/**
 * Starts the laser-line animation once the viewfinder's framing rectangle is known.
 */
class ScanLineStarter implements FramingRectListener {
	final CaptureActivity activity;
	
	ScanLineStarter(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFramingRectReady(Rect framingRect) {
		// Moves the line from the frame top to its bottom minus the line's height, so it stays
		// within the frame.
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.ABSOLUTE, framingRect.top,
				TranslateAnimation.ABSOLUTE, framingRect.bottom
						- activity.laserScanner.getDrawable()
								.getIntrinsicHeight());
		ta.setDuration(3000);
		ta.setRepeatMode(Animation.REVERSE);
		// INFINITE repeats forever; with REVERSE the line sweeps down and back up every 3000 ms.
		ta.setRepeatCount(Animation.INFINITE);
		activity.laserScanner.startAnimation(ta);
		// Unregisters itself so later layout passes do not restart the animation.
		activity.viewfinderView.setFramingRectLayoutDefinedListener(null);
	}

}
