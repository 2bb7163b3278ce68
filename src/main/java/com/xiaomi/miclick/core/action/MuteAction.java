/*
 * Toggles the ringer between normal and vibrate, then gives feedback if FeedbackSettings allows
 * it.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

public class MuteAction extends AbstractAction {

    public MuteAction(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult actionResult) {

        AudioManager am = (AudioManager) getContext().getSystemService(
                Context.AUDIO_SERVICE);
        // Any mode other than normal, including silent, goes back to normal, while normal goes to
        // vibrate. So silent becomes normal and normal becomes vibrate, and this action never sets
        // silent.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        if (FeedbackSettings.isFeedbackEnabled(getContext())) {
            FeedbackManager.getInstance().triggerFeedback();
        }
    }

    @Override
    public String getDescription() {
        return getContext().getResources().getString(R.string.action_zero_volume);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.mute_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.mute_big);
    }
}
