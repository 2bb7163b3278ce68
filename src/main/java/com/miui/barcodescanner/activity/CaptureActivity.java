package com.miui.barcodescanner.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.miui.barcodescanner.R;
import com.miui.barcodescanner.view.ViewfinderView;
import com.scanner.camera.CameraManager;
import com.scanner.decoding.CaptureActivityHandler;
import com.scanner.decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and draws a viewfinder to help the user
 * place the barcode correctly, then passes the decoded result on.
 */
public class CaptureActivity extends Activity implements
        SurfaceHolder.Callback {
  /**
   * Kept across pauses so initCamera can turn the flash back on after the camera driver is
   * reopened.
   */
  boolean flashOn = false;
private boolean fromThirdApp;
  private CaptureActivityHandler decoder;
  ViewfinderView viewfinderView;
  ImageView laserScanner;
  private boolean surfaceReady;
  private Vector<BarcodeFormat> decodeFormats;
  private String characterSet;
  private InactivityTimer inactivityTimer;
  private MediaPlayer beepPlayer;
  private boolean playBeep;
  private boolean vibrate;
  private final MediaPlayer.OnCompletionListener beepCompletionListener = new RewindOnCompletionListener(this);

  public static String TYPE_KEY = "type";

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    case 100:
      if (resultCode == RESULT_OK) {
        Uri uri = data.getData();
        Intent intent = new Intent();
        intent.setClass(CaptureActivity.this,
                PictureDisplayActivity.class);
        intent.putExtra("img_uri", uri);
          // Finishing first keeps the picker result from returning to this scanner; the new
          // activity still starts because startActivity is queued.
          this.finish();
          startActivity(intent);
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.bar_code_camera);
    Application app = this.getApplication();
    // Must run before any CameraManager.get() call in onResume or initCamera.
    CameraManager.init(app);

    Intent intent = this.getIntent();
    fromThirdApp = intent.getBooleanExtra("hasFromThirdApp", false);

    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    laserScanner = (ImageView) findViewById(R.id.laser_scanner);
    surfaceReady = false;
    inactivityTimer = new InactivityTimer(this);

    RelativeLayout flash = (RelativeLayout) findViewById(R.id.flash);
    flash.setOnClickListener(new FlashToggleListener(this, flash));
    RelativeLayout picker = (RelativeLayout) findViewById(R.id.picker);
     picker.setVisibility(View.GONE);
    picker.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }
    });

      viewfinderView.setFramingRectLayoutDefinedListener(new ScanLineStarter(this));

  }

@Override
  protected void onResume() {
    super.onResume();
    SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
    // After a pause the surface may still exist, so the camera opens at once; otherwise
    // surfaceCreated opens it when the surface arrives.
    if (surfaceReady) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    // Null formats and charset let the decode handler use its own defaults.
    decodeFormats = null;
    characterSet = null;

    playBeep = true;
    AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
    // Silent and vibrate ringer modes suppress the beep, but vibration stays on.
    if (manager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
      playBeep = false;
    }
    initBeepSound();
    vibrate = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (decoder != null) {
      // The decode handler must stop before the camera driver closes, or it may still use the
      // camera.
      decoder.quitSynchronously();
      decoder = null;
    }
    CameraManager.get().closeDriver();
  }

  @Override
  protected void onDestroy() {
    inactivityTimer.shutdown();
    super.onDestroy();
  }

  /**
   * Handles a scan result.
   */
  public void handleDecode(Result result, Bitmap barcode) {
    inactivityTimer.onActivity();
    playBeepAndVibrate();
	// An empty text counts as a failed scan: third-party callers get no result, others see a
	// toast.
	if (result.getText().equals("")) {
		if (fromThirdApp) {
				finish();
		} else {
			Toast.makeText(this, getResources().getString(R.string.scan_fail),
					Toast.LENGTH_SHORT).show();
		}
	} else {
		returnResult(result);
	}
  }

  private void returnResult(Result result) {
    Bundle bundle = new Bundle();
    bundle.putString("result", result.getText());
    if (fromThirdApp) {
      Intent resultIntent = new Intent();
      resultIntent.putExtras(bundle);
      // Third-party callers always receive RESULT_CANCELED, so they must read the "result" extra
      // rather than rely on the result code.
      this.setResult(Activity.RESULT_CANCELED, resultIntent);
      finish();
     } else {
      // handle result
      int type = ResultTypeDetector.detectType(result.getText());
      bundle.putInt(TYPE_KEY, type);
      // Sent as an int code because BarcodeFormat itself is not put in the Bundle;
      // ResultDisplayActivity decodes it with formatOf.
      bundle.putInt("barcode", BarcodeFormatWrapper.formatCodeOf(result.getBarcodeFormat()));
      Intent intent = new Intent(
              "com.miui.barcodescanner.receiver.senderbarcodescanner");
      intent.putExtras(bundle);
      sendOrderedBroadcast(intent,
              "com.miui.barcodescanner.receiver.RECEIVER");
    }
  }

  private void initCamera(SurfaceHolder surfaceHolder) {
    try {
      CameraManager.get().openDriver(surfaceHolder);
      // reopen flash light
      if (flashOn) {
        CameraManager.get().turnOnFlash();
        ((RelativeLayout) findViewById(R.id.flash))
                .setBackgroundResource(R.drawable.flash_open);
      }
    }
    // Catch runtime exception here
    catch (IOException | RuntimeException ioe) {
      // On failure no decode handler is created, so no scanning happens until the next resume.
      return;
    }
    // Reuse an existing handler; onPause clears it so a fresh one follows each resume.
    if (decoder == null) {
      decoder = new CaptureActivityHandler(this, decodeFormats,
              characterSet);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
          int height) {

  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Guards against opening the camera twice if onResume already did it.
    if (!surfaceReady) {
      surfaceReady = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceReady = false;
  }

  public Handler getHandler() {
    return decoder;
  }

  public void drawViewfinder() {
    viewfinderView.redraw();
  }

  private void initBeepSound() {
    // The player is built once and kept; a failed setup leaves it null so playBeepAndVibrate skips
    // the beep.
    if (playBeep && beepPlayer == null) {
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      beepPlayer = new MediaPlayer();
      beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      beepPlayer.setOnCompletionListener(beepCompletionListener);
      try {
        AssetFileDescriptor file = getResources().openRawResourceFd(
                R.raw.beep);
        beepPlayer.setDataSource(file.getFileDescriptor(),
                file.getStartOffset(), file.getLength());
        // setDataSource has taken the descriptor, so the asset file can be closed before prepare.
        file.close();
        beepPlayer.setVolume(0.10f, 0.10f);
        beepPlayer.prepare();
      } catch (Throwable e) {
        beepPlayer = null;
        e.printStackTrace();
      }
    }
  }

  private void playBeepAndVibrate() {
    if (playBeep && beepPlayer != null) {
      beepPlayer.start();
    }
    if (vibrate) {
      Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
      vibrator.vibrate(200L);
    }
  }

}
