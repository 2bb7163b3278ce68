package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.util.SoundRecorder;

/**
 * Turns the shared sound recorder on or off each time the action runs, and supplies its own icons
 * and description from resources.
 */
public class AudioRecorderAction extends AbstractAction {

	public AudioRecorderAction(Context context) {
		super(context);
	}

	@Override
	public void execute(ActionResult result) {
		// The recorder is a singleton, so its Context is set again on every run before toggling.
		// super.execute is never called, so running stays false.
		SoundRecorder recorder = SoundRecorder.getInstance();
		recorder.setContext(getContext());
		// Any recording failure is printed and swallowed, and no result is reported through
		// notifyResult.
		try {
			recorder.toggleRecording();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.audio_small);
	}

	@Override
	public Drawable getDisabledIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.audio_big);
	}

	@Override
	public String getDescription() {
		return getContext().getString(
				com.xiaomi.miclickbaidu.R.string.action_open_sound_recorder);
	}

}
