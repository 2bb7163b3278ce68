/*
 * Creates the shared static preview SurfaceView lazily, on first run only. The view gets a
 * transparent pixel format and is placed on top in Z order. Later runs keep the existing view and
 * the context it was built with, even if they come from another action.
 */
package com.xiaomi.miclick.core.action;

import android.graphics.PixelFormat;
import android.view.SurfaceView;

class CapturePhotoInstantSurfaceSetup implements Runnable {
    final CapturePhotoInstantAction instantAction;

    CapturePhotoInstantSurfaceSetup(CapturePhotoInstantAction action) {
        this.instantAction = action;
    }

    @Override
    public void run() {
        if (CapturePhotoInstantAction.preview == null) {
            CapturePhotoInstantAction.preview = new SurfaceView(instantAction.getContext());
            CapturePhotoInstantAction.preview.getHolder().setFormat(PixelFormat.TRANSPARENT);
            CapturePhotoInstantAction.preview.setZOrderOnTop(true);
        }
    }
}
