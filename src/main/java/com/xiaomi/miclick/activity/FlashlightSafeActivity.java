/*
 * Torch screen built on CameraManager that can turn the screen on and show over the lock screen.
 * startPreview opens the camera once the preview surface exists. onResume calls it directly if the
 * surface is ready, and otherwise registers for surfaceCreated, which calls it. onPause closes the
 * camera and releases FlashlightSafeHandler, so the torch runs only while the activity is resumed.
 * A new intent, a "close" extra of 1 at creation, or the close view ends the screen.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torch.camera.CameraManager;
import com.xiaomi.miclickbaidu.R;

import java.io.IOException;

public class FlashlightSafeActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = FlashlightSafeActivity.class.getSimpleName();
    /**
     * Package-visible flag; once true, onResume no longer reopens the camera.
     */
    boolean released = false;
    BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
    /**
     * Only ever set to true, in onCreate, so startPreview turns the torch on whenever it opens the
     * camera.
     */
    private boolean torchEnabled;
    /**
     * Tracks whether the preview surface exists, so onResume can start at once or wait for
     * surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * Created after a successful camera open and released in onPause, so it is null while the
     * camera is closed.
     */
    private FlashlightSafeHandler flashlightHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("mikey", "onCreate");

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.flashlight);

        // CameraManager must be initialised before getInstance is used in the later lifecycle
        // callbacks.
        CameraManager.init(getApplication());

        surfaceReady = false;
        torchEnabled = true;
        View closeView = this.findViewById(R.id.close_flashlight);
        closeView.setOnClickListener(new SafeFinishClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            // A close value of 1 finishes at once; the default of -1 keeps the torch running.
            int close = intent.getIntExtra("close", -1);
            if (close == 1) {
                finish();
            }
        }

        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
        // activity.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("mikey", "onNewIntent");
        // onResume runs after onNewIntent. closing stops it from reopening the camera while finish
        // takes effect.
        closing = true;
        finish();
    }


    private boolean closing = false;

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("mikey", "onResume");
        if (!closing && !released) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();

            if (surfaceReady) {
                startPreview(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
                // SURFACE_TYPE_PUSH_BUFFERS is ignored on newer platforms but needed for camera
                // preview on old ones.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("mikey", "onPause");
        if (null != flashlightHelper) {
            flashlightHelper.release();
            flashlightHelper = null;
        }

        // Closing the camera on every pause frees it for other apps; onResume reopens it.
        CameraManager.getInstance().closeCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("mikey", "onStop");
    }

    @Override
    protected void onDestroy() {
        Log.d("mikey", "onDestroy");
        super.onDestroy();
        // Unregister failures are ignored so that destruction always completes.
        try {
            unregisterReceiver(screenOffReceiver);
        } catch (Exception e) {
        }
    }


    private void startPreview(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openCamera(surfaceHolder);
            if (torchEnabled) {
                CameraManager.getInstance().turnOnTorch();
            }
        } catch (IOException | RuntimeException e) {
            // On failure the method returns before creating the handler, so flashlightHelper stays
            // null.
            Log.w(TAG, "camera unavailable", e);
            return;
        }

        if (null == flashlightHelper) {
            flashlightHelper = new FlashlightSafeHandler(this);
        }
    }

    /*
     * Implements for Callback Interface
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard keeps startPreview from running twice for the same surface.
        if (!surfaceReady) {
            surfaceReady = true;
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The next onResume then waits for surfaceCreated before it reopens the camera.
        surfaceReady = false;
    }

}
