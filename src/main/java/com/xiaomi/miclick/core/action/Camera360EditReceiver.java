/*
 * Reports the edit result from the file system. If outputPath exists, it reports status 1 with
 * that path. Otherwise it reports status 2 with the untouched inputPath.
 */
package com.xiaomi.miclick.core.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

class Camera360EditReceiver extends BroadcastReceiver {
    final Camera360EditAction editAction;

    Camera360EditReceiver(Camera360EditAction action) {
        editAction = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = new File(editAction.outputPath);
        if (file.exists()) {
            ActionResult result = new ActionResult(1, editAction.outputPath);
            editAction.notifyResult(result);
        } else {
            ActionResult result = new ActionResult(2, editAction.inputPath);
            editAction.notifyResult(result);
        }
        // This unregisters the receiver stored in the action, not this, so it depends on
        // resultReceiver still pointing at this instance when the broadcast arrives.
        editAction.getContext().unregisterReceiver(editAction.resultReceiver);
        editAction.resultReceiver = null;
    }
}
