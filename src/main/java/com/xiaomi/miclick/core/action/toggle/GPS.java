/*
 * Switches the gps location provider on or off through the Settings.Secure provider helpers, then
 * optionally triggers feedback and shows an open or close toast. execute only delegates to
 * toggleGpsProvider, which reads the provider's current state and writes its inverse.
 */
package com.xiaomi.miclick.core.action.toggle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.core.action.AbstractAction;
import com.xiaomi.miclick.core.action.ActionResult;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

public class GPS extends AbstractAction {

    public GPS(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult result) {
        toggleGpsProvider();
    }

    private void toggleGpsProvider() {
        try {
            // Reads whether the gps provider is currently enabled; the branch below writes the
            // opposite value.
            boolean isGpsEnabled = Settings.Secure.isLocationProviderEnabled(
                    getContext().getContentResolver(), "gps");

            if (isGpsEnabled) {
                // Feedback and the toast come after the write, so if setLocationProviderEnabled
                // throws, the catch below skips both.
                Settings.Secure.setLocationProviderEnabled(getContext().getContentResolver(), "gps", false);

                if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                    FeedbackManager.getInstance().triggerFeedback();
                }
                Toast.makeText(getContext(), getContext().getString(R.string.toast_close) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            } else {
                Settings.Secure.setLocationProviderEnabled(getContext().getContentResolver(), "gps", true);

                if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                    FeedbackManager.getInstance().triggerFeedback();
                }
                Toast.makeText(getContext(), getContext().getString(R.string.toast_open) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Every exception, including a refused write, is printed and swallowed, so execute
            // returns normally either way.
            e.printStackTrace();
        }
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_gps_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_gps_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.toggle_gps);
    }
}
