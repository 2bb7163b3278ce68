/*
 * Stand-in for the barcode scanner library's camera driver (com.scanner.camera.CameraManager),
 * which no registry serves. It opens the back camera through android.hardware.Camera, shows the
 * preview on the given holder, hands one preview frame at a time to the decoder and switches the
 * torch. Only the members the app and the decode handler call are here.
 */
package com.scanner.camera;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

  private static CameraManager cameraManager;

  private final Application context;
  private Camera camera;
  private Camera.Size previewSize;
  private Rect framingRect;
  private boolean previewing;

  public static void init(Application context) {
    if (cameraManager == null) {
      cameraManager = new CameraManager(context);
    }
  }

  public static CameraManager get() {
    return cameraManager;
  }

  private CameraManager(Application context) {
    this.context = context;
  }

  /** Opens the back camera and puts its preview on the holder; does nothing when already open. */
  public synchronized void openDriver(SurfaceHolder holder) throws IOException {
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("no back camera");
      }
      camera.setPreviewDisplay(holder);
      previewSize = camera.getParameters().getPreviewSize();
    }
  }

  /** Stops the preview and releases the camera; safe when nothing is open. */
  public synchronized void closeDriver() {
    if (camera != null) {
      stopPreview();
      camera.release();
      camera = null;
    }
  }

  public synchronized void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    if (camera != null && previewing) {
      camera.setOneShotPreviewCallback(null);
      camera.stopPreview();
      previewing = false;
    }
  }

  /**
   * Asks for the next preview frame; it reaches the handler as a message with the given what,
   * the NV21 bytes as obj and the frame's width and height as arg1 and arg2.
   */
  public synchronized void requestPreviewFrame(final Handler handler, final int message) {
    if (camera != null && previewing) {
      final Camera.Size size = previewSize;
      camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
          handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
        }
      });
    }
  }

  public void turnOnFlash() {
    setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
  }

  public void turnOffFlash() {
    setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
  }

  private synchronized void setFlashMode(String mode) {
    if (camera != null) {
      Camera.Parameters parameters = camera.getParameters();
      parameters.setFlashMode(mode);
      camera.setParameters(parameters);
    }
  }

  /**
   * The scan area in view coordinates: a centred square of 5/8 of the screen's shorter side.
   * Null until the camera has been opened once.
   */
  public synchronized Rect getFramingRect() {
    if (framingRect == null) {
      if (camera == null) {
        return null;
      }
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
      int left = (metrics.widthPixels - size) / 2;
      int top = (metrics.heightPixels - size) / 2;
      framingRect = new Rect(left, top, left + size, top + size);
    }
    return framingRect;
  }
}
