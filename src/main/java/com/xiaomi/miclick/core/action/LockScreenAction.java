/*
 * Toggles the screen: when it is off it is woken through DeviceUtils, otherwise PowerManager is
 * asked to sleep now.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclickbaidu.R;

public class LockScreenAction extends AbstractAction {

    public LockScreenAction(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult actionResult) {
        PowerManager pm = (PowerManager) getContext().getSystemService(
                Context.POWER_SERVICE);

        // 屏幕关闭时唤醒，否则锁屏
        if (!pm.isScreenOn()) {
            Log.d(simpleName, "run wake up");
            DeviceUtils.wakeScreen(getContext());
        } else {
            Log.d(simpleName, "run sleep");
            try {
                // goToSleep needs the DEVICE_POWER permission; if the call throws, the exception
                // is only logged and the screen stays on.
                pm.goToSleep(SystemClock.uptimeMillis());
            } catch (Exception e) {
                Log.d(simpleName, "can not go to sleep");
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getDescription() {
        return getContext().getResources().getString(R.string.action_lock_screen);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.lock_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.lock_big);
    }
}
