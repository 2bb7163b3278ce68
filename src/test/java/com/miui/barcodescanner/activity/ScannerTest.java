package com.miui.barcodescanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miui.barcodescanner.R;
import com.scanner.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

  private static final String VCARD = "BEGIN:VCARD\nVERSION:3.0\nN:Lee Ann\nORG:Mi Labs\nTEL:555123\nEND:VCARD";

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void scannedCodeIsShownWithTheCodeRedrawn() throws Exception {
    ResultDisplayActivity url = scan("https://example.com/mi");
    assertEquals("https://example.com/mi", text(url, R.id.url));
    assertEquals("https://example.com/mi", decodeShownCode(url));

    ResultDisplayActivity card = scan(VCARD);
    LinearLayout rows = card.findViewById(R.id.cardItems);
    assertEquals(3, rows.getChildCount());
    assertEquals("Lee Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.text)).getText().toString());
    assertEquals("555123", ((TextView) rows.getChildAt(1).findViewById(R.id.text)).getText().toString());
    assertEquals("Mi Labs", ((TextView) rows.getChildAt(2).findViewById(R.id.text)).getText().toString());
    assertEquals(VCARD, decodeShownCode(card));

    ResultDisplayActivity plain = scan("TEXT:hello scanner");
    assertEquals("hello scanner", text(plain, R.id.msg));
  }

  @Test
  public void copyPutsTheContactOnTheClipboardAndTitleGoesBackToScanning() {
    ResultDisplayActivity card = show("MECARD:N:Kim;TEL:555;;", 2, 1);
    card.findViewById(R.id.bottom_button_text).performClick();
    ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
    assertEquals(app.getString(R.string.name) + ":Kim\n" + app.getString(R.string.phone) + ":555\n",
            clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    card.findViewById(R.id.title_layout).performClick();
    assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(card.isFinishing());
  }

  @Test
  public void flashButtonTurnsTheTorchOnAndOff() {
    ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class);
    Camera camera = openScanner(scanner);
    View flash = scanner.get().findViewById(R.id.flash);
    flash.performClick();
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    flash.performClick();
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    scanner.pause();
    assertTrue(shadowOf(camera).isReleased());
  }

  @Test
  public void parsersFindContactFields() {
    ResultParser vcard = ResultParser.parse(VCARD + "\nTITLE:Boss\n", 1);
    assertEquals("Lee Ann", vcard.extractValue(vcard.getNamePattern()));
    assertEquals("Mi Labs", vcard.extractValue(ResultParser.ORG_PATTERN));
    assertEquals("", vcard.extractValue(ResultParser.EMAIL_PATTERN));
    ResultParser mecard = ResultParser.parse("MECARD:N:Kim;TIL:Chef;EMAIL:k@mi.com;;", 2);
    assertEquals("Kim", mecard.extractValue(mecard.getNamePattern()));
    assertEquals("Chef", mecard.extractValue(mecard.getTitlePattern()));
    assertEquals("k@mi.com", mecard.extractValue(ResultParser.EMAIL_PATTERN));
  }

  @Test
  public void formatThatCannotHoldTheTextShowsNoCode() {
    // code 5 is EAN-13, which holds digits only
    ResultDisplayActivity shown = show("hello", 3, 5);
    assertEquals(View.INVISIBLE, shown.findViewById(R.id.barcode).getVisibility());
    assertEquals(View.VISIBLE, shown.findViewById(R.id.barcode_comment).getVisibility());
  }

  /** Runs the scanner on a camera frame holding text as a QR code, and opens what it sends on. */
  private ResultDisplayActivity scan(String text) throws Exception {
    ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class);
    Camera camera = openScanner(scanner);
    Camera.Size size = camera.getParameters().getPreviewSize();
    shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    Intent started = null;
    for (int i = 0; i < 250 && started == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      started = shadowOf(app).getNextStartedActivity();
    }
    scanner.pause().stop().destroy();
    assertNotNull("nothing was shown for " + text, started);
    assertEquals(ResultDisplayActivity.class.getName(), started.getComponent().getClassName());
    return Robolectric.buildActivity(ResultDisplayActivity.class, started).setup().get();
  }

  /** Starts the scanner, hands it the preview surface as Android does, and returns its camera. */
  private static Camera openScanner(ActivityController<CaptureActivity> scanner) {
    SurfaceView preview = scanner.setup().get().findViewById(R.id.preview_view);
    SurfaceHolder holder = preview.getHolder();
    for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    return ReflectionHelpers.getField(CameraManager.get(), "camera");
  }

  private static ResultDisplayActivity show(String result, int type, int format) {
    Intent intent = new Intent().putExtra("result", result).putExtra(CaptureActivity.TYPE_KEY, type)
            .putExtra("barcode", format);
    return Robolectric.buildActivity(ResultDisplayActivity.class, intent).setup().get();
  }

  /** An NV21 preview frame: the QR code dark on a light page, centred, with neutral chroma. */
  private static byte[] qrFrame(String text, int width, int height) throws Exception {
    BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    byte[] frame = new byte[width * height * 3 / 2];
    Arrays.fill(frame, (byte) 128);
    int left = (width - code.getWidth()) / 2;
    int top = (height - code.getHeight()) / 2;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int cx = x - left;
        int cy = y - top;
        boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
        frame[y * width + x] = (byte) (dark ? 20 : 230);
      }
    }
    return frame;
  }

  private static String decodeShownCode(ResultDisplayActivity activity) throws Exception {
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.barcode_comment).getVisibility());
    Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.barcode)).getDrawable()).getBitmap();
    int[] pixels = new int[image.getWidth() * image.getHeight()];
    image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
  }

  private static String text(ResultDisplayActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
