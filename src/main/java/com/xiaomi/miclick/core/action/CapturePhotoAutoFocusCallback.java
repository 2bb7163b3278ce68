/*
 * Autofocus callback for the instant capture. It logs the outcome, then takes the picture if focus
 * succeeded or closes the camera if it failed, so a failed focus ends the attempt without a
 * picture.
 */
package com.xiaomi.miclick.core.action;

import android.hardware.Camera;
import android.util.Log;

class CapturePhotoAutoFocusCallback implements Camera.AutoFocusCallback {
    final CapturePhotoInstantAction instantAction;

    CapturePhotoAutoFocusCallback(CapturePhotoInstantAction action) {
        this.instantAction = action;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.d(CapturePhotoInstantAction.TAG, "autofocus result is " + success);
        if (success) {
            instantAction.takePicture();
        } else {
            instantAction.closeCamera();
        }
    }
}
