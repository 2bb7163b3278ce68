/*
 * Stand-in for the barcode scanner library's decode loop (com.scanner.decoding.CaptureActivityHandler),
 * which no registry serves. It starts the camera preview, decodes preview frames with zxing on a
 * thread of its own, hands a found code to CaptureActivity.handleDecode on the UI thread and asks
 * for the next frame when a frame holds none.
 */
package com.scanner.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.miui.barcodescanner.activity.CaptureActivity;
import com.scanner.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

  private static final int DECODE = 1;
  private static final int DECODE_SUCCEEDED = 2;
  private static final int DECODE_FAILED = 3;

  private final CaptureActivity activity;
  private final HandlerThread decodeThread = new HandlerThread("decode");
  private final Handler decodeHandler;
  private final MultiFormatReader reader = new MultiFormatReader();
  private volatile boolean running = true;

  /** Null formats mean QR codes and the common 1D codes; a null charset lets zxing guess it. */
  public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                String characterSet) {
    super(Looper.getMainLooper());
    this.activity = activity;
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats
            : EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    reader.setHints(hints);
    decodeThread.start();
    decodeHandler = new Handler(decodeThread.getLooper()) {
      @Override
      public void handleMessage(Message message) {
        if (message.what == DECODE && running) {
          decode((byte[]) message.obj, message.arg1, message.arg2);
        }
      }
    };
    CameraManager.get().startPreview();
    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    activity.drawViewfinder();
  }

  /** Runs on the decode thread. */
  private void decode(byte[] data, int width, int height) {
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
            width, height, false);
    try {
      Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
      int[] pixels = source.renderThumbnail();
      Bitmap thumbnail = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
              source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
      obtainMessage(DECODE_SUCCEEDED, new Object[] {result, thumbnail}).sendToTarget();
    } catch (ReaderException e) {
      sendEmptyMessage(DECODE_FAILED);
    } finally {
      reader.reset();
    }
  }

  @Override
  public void handleMessage(Message message) {
    if (!running) {
      return;
    }
    if (message.what == DECODE_SUCCEEDED) {
      Object[] found = (Object[]) message.obj;
      activity.handleDecode((Result) found[0], (Bitmap) found[1]);
    } else if (message.what == DECODE_FAILED) {
      CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
      activity.drawViewfinder();
    }
  }

  /** Stops the preview and the decode thread; no result is delivered afterwards. */
  public void quitSynchronously() {
    running = false;
    CameraManager.get().stopPreview();
    decodeThread.quit();
    try {
      decodeThread.join(500L);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    removeMessages(DECODE_SUCCEEDED);
    removeMessages(DECODE_FAILED);
  }
}
