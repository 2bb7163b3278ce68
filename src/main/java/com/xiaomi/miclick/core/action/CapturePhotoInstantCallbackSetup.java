/*
 * Registers the light sensor helper and adds the instant action as a callback on the shared static
 * preview's holder. It then adds the system overlay. preview must already exist, which
 * CapturePhotoInstantSurfaceSetup ensures.
 */
package com.xiaomi.miclick.core.action;

import com.xiaomi.miclick.util.LightSensorHelper;

class CapturePhotoInstantCallbackSetup implements Runnable {
    final CapturePhotoInstantAction instantAction;

    CapturePhotoInstantCallbackSetup(CapturePhotoInstantAction action) {
        this.instantAction = action;
    }

    @Override
    public void run() {
        LightSensorHelper.register();
        CapturePhotoInstantAction.preview.getHolder().addCallback(instantAction);
        instantAction.addSystemOverlay();
    }
}
