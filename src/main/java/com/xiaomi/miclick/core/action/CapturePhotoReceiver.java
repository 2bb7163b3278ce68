/*
 * Turns the incoming intent's data Uri into a file path through AppUtils and reports it to the
 * capture action with status 1. It does not unregister itself, so it reports on every broadcast
 * while it stays registered.
 */
package com.xiaomi.miclick.core.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.miclick.util.AppUtils;

class CapturePhotoReceiver extends BroadcastReceiver {

    final CapturePhotoAction captureAction;

    CapturePhotoReceiver(CapturePhotoAction action) {
        captureAction = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        ActionResult result = new ActionResult(1, AppUtils.getFilePathFromUri(captureAction.getContext(), uri));
        captureAction.notifyResult(result);
    }
}
