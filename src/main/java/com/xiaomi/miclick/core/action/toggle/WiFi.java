/*
 * Flips Wi-Fi through WifiManager according to its current state, then optionally triggers
 * feedback and shows an open or close toast.
 */
package com.xiaomi.miclick.core.action.toggle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.core.action.AbstractAction;
import com.xiaomi.miclick.core.action.ActionResult;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

public class WiFi extends AbstractAction {

    public WiFi(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult result) {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        // Only the two settled states trigger an action. WIFI_STATE_ENABLING, WIFI_STATE_DISABLING
        // and WIFI_STATE_UNKNOWN match neither branch, so a tap during a transition changes
        // nothing and shows no toast.
        int wifiState = wifiManager.getWifiState();

        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            // The boolean result of setWifiEnabled is not checked, so the open toast appears even
            // if the request is refused; the disable branch below behaves the same way.
            wifiManager.setWifiEnabled(true);

            if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                FeedbackManager.getInstance().triggerFeedback();
            }
            Toast.makeText(getContext(), getContext().getString(R.string.toast_open) + getDescription(),
                    Toast.LENGTH_SHORT).show();
        } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.setWifiEnabled(false);

            if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                FeedbackManager.getInstance().triggerFeedback();
            }
            Toast.makeText(getContext(), getContext().getString(R.string.toast_close) + getDescription(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_wifi_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_wifi_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.toggle_wifi);
    }
}
