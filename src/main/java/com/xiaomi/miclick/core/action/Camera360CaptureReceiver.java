/*
 * Whenever it fires, this receiver reports the capture action's savedPath with status 1 and
 * ignores the intent. It then unregisters itself and clears the action's resultReceiver, so it
 * handles one broadcast.
 */
package com.xiaomi.miclick.core.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Camera360CaptureReceiver extends BroadcastReceiver {
    final Camera360CaptureAction cameraAction;

    Camera360CaptureReceiver(Camera360CaptureAction action) {
        cameraAction = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ActionResult result = new ActionResult(1,
                cameraAction.savedPath);
        cameraAction.notifyResult(result);
        cameraAction.getContext().unregisterReceiver(this);
        cameraAction.resultReceiver = null;
    }
}
