/*
 * Reacts to headset plug broadcasts. On plug-in it opens DeviceChooserActivity with the microphone
 * flag and the device name. On unplug it posts an IdHolder carrying the microphone flag on the
 * event bus. The sticky broadcast replayed on registration only syncs DeviceUtils, unless a boot
 * has set UserConfiguration.forceHandleStickyEvent. The next headset broadcast that reaches the
 * event branch clears that flag.
 */
package com.xiaomi.miclick.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.miclick.activity.DeviceChooserActivity;
import com.xiaomi.miclick.core.EventBusHelper;
import com.xiaomi.miclick.holder.IdHolder;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclickbaidu.R;

public class HeadsetReceiver extends BroadcastReceiver {

    private static final String TAG = HeadsetReceiver.class.getName();

    /**
     * NEW_TASK is needed because a receiver's context is not an Activity. NO_HISTORY keeps the
     * chooser out of the back stack. The chooser is told not to close when the user touches
     * outside it.
     */
    public static void startDeviceChooser(Context context, int microphone, String name) {
        Log.d(TAG, "startDeviceChooser()");
        Intent intent = new Intent(context, DeviceChooserActivity.class);
        intent.putExtra("extra_set_title_string", context.getString(R.string.select_device));
        intent.putExtra("extra_set_touch_other_area_finish", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("name", name);
        intent.putExtra("microphone", microphone);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "recieve raw headset锛宖lug : " + intent.getIntExtra("state", 0) + ", microphone : " + intent.getIntExtra("microphone", 0) + " t : " + System.currentTimeMillis() % 10000);
        // In default silent mode every headset broadcast is dropped, the initial sticky one
        // included.
        if (UserConfiguration.getInstance().isSilent() && UserConfiguration.getInstance().getSilentMode() == UserConfiguration.SILENT_DEFAULT) {
            return;
        }
        int state = intent.getIntExtra("state", 0);
        int microphone = intent.getIntExtra("microphone", 0);
        String name = intent.getStringExtra("name");

        // The sticky intent repeats the last known headset state when the receiver registers, so
        // it is not taken as a fresh plug unless a boot forced it.
        if (isInitialStickyBroadcast() && !UserConfiguration.forceHandleStickyEvent) {
            // init state, dispatch it.
            if (!UserConfiguration.getInstance().isEarphoneMode()) {
                // Outside earphone mode the stored state is set to 0 whatever the sticky intent
                // says; only whether a microphone is present is passed on.
                DeviceUtils.setHeadsetState(context, 0, microphone == 1);
            }
        } else {
            // Consumed once: after a boot only the first headset broadcast is pushed through this
            // branch.
            UserConfiguration.forceHandleStickyEvent = false;
            Log.d(TAG, "receive headset event");
            // Only 1 means plugged. Any other value, including the default 0 when the extra is
            // missing, is handled as an unplug.
            if (state == 1) {
                Log.d(TAG, "have headset plug");
                startDeviceChooser(context, microphone, name);
            } else {
                Log.d(TAG, "not plug");
                EventBusHelper.post(new IdHolder(microphone));
            }
        }
    }
}
