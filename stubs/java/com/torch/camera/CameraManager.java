/*
 * Stand-in for the torch library's camera driver (com.torch.camera.CameraManager), which no
 * registry serves: it opens the back camera through android.hardware.Camera with its preview on
 * the torch screen's surface and puts the flash in torch mode.
 */
package com.torch.camera;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

  private static CameraManager instance;

  private Camera camera;

  public static void init(Application application) {
    if (instance == null) {
      instance = new CameraManager();
    }
  }

  public static CameraManager getInstance() {
    return instance;
  }

  private CameraManager() {
  }

  /** Opens the back camera (once) and starts its preview on the holder. */
  public synchronized void openCamera(SurfaceHolder holder) throws IOException {
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("no back camera");
      }
    }
    camera.setPreviewDisplay(holder);
    camera.startPreview();
  }

  public synchronized void turnOnTorch() {
    if (camera != null) {
      Camera.Parameters parameters = camera.getParameters();
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
      camera.setParameters(parameters);
    }
  }

  /** Turns the torch off with the preview and releases the camera; safe when nothing is open. */
  public synchronized void closeCamera() {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }
}
