/*
 * Inverts the system airplane-mode setting and announces the new state by broadcast, then
 * optionally triggers feedback and shows an open or close toast. execute only delegates to
 * toggleAirplaneMode, which reads the stored value, writes its inverse and sends up to two
 * broadcasts carrying it. isDefault marks the action as a default only on older API levels.
 */
package com.xiaomi.miclick.core.action.toggle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.core.action.AbstractAction;
import com.xiaomi.miclick.core.action.ActionResult;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

import java.util.List;

public class Flight extends AbstractAction {

    public Flight(Context context) {
        super(context);
    }

    @Override
    public boolean isDefault() {
        // JELLY_BEAN is API level 16, so this is true on 16 and below and false from 17 on.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void execute(ActionResult result) {
        toggleAirplaneMode();
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_airplane_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_airplane_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.toggle_flight);
    }

    private void toggleAirplaneMode() {
        try {
            // getInt without a default value throws if the key is missing; the catch at the end
            // then swallows it, and nothing is written, broadcast or shown.
            int currentMode = Settings.System.getInt(this.getContext().getContentResolver(),
                    "airplane_mode_on");
            Intent intent = new Intent("miui.intent.action.AIRPLANE_MODE");
            // Any stored value other than 1 counts as off, so 1 becomes 0 and 0 becomes 1. This
            // extra and newMode are computed the same way and so always match.
            intent.putExtra("state", currentMode == 1 ? 0 : 1);
            int newMode = currentMode == 1 ? 0 : 1;
            Settings.System.putInt(this.getContext().getContentResolver(), "airplane_mode_on", newMode);
            // The first broadcast is sent only when at least one receiver resolves for its action,
            // as reported by queryBroadcastReceivers.
            List<ResolveInfo> receivers = this.getContext()
                    .getPackageManager()
                    .queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER);
            if (receivers != null && !receivers.isEmpty()) {
                this.getContext().sendBroadcast(intent);
            }

            // The standard airplane-mode action is broadcast every time, with the value just
            // written in its state extra.
            intent = new Intent("android.intent.action.AIRPLANE_MODE");
            intent.putExtra("state", newMode);
            this.getContext().sendBroadcast(intent);

            if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                FeedbackManager.getInstance().triggerFeedback();
            }
            // The toast follows newMode, the value written, rather than a fresh read of the
            // setting.
            if (newMode == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.toast_close) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.toast_open) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from reading, writing or broadcasting ends up here. Steps already done
            // are not undone, and if the failure comes before them the feedback and toast are
            // skipped.
            e.printStackTrace();
        }

    }
}
