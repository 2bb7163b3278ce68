/*
 * Full-screen torch screen. When the preview surface reports its size, it opens the default camera
 * through CameraHelper, sets the flash to torch mode and starts a preview on that surface. The
 * camera is released both when the surface is destroyed and when the activity finishes, which the
 * close view triggers.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xiaomi.miclick.util.CameraHelper;
import com.xiaomi.miclickbaidu.R;

public class FlashlightActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    private SurfaceView preview;
    private SurfaceHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Display display = window.getWindowManager().getDefaultDisplay();
        Rect rect = new Rect();
        display.getRectSize(rect);
        View rootView = inflater.inflate(R.layout.flashlight, null, false);

        // The root view takes the display's full rectangle rather than the size set in its layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rect.width(), rect.height());
        setContentView(rootView, params);

        View closeView = this.findViewById(R.id.close_flashlight);
        closeView.setOnClickListener(this);

        preview = (SurfaceView) this.findViewById(R.id.preview);
        holder = preview.getHolder();
        // Camera work waits for the surface callbacks, since the preview needs a live surface to
        // draw on.
        holder.addCallback(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        this.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View topLayer = this.findViewById(R.id.flashlight_root);
        int location[] = new int[2];
        topLayer.getLocationOnScreen(location);
        float x = event.getX();
        float y = event.getY();
        // Returns true, so every touch that reaches the activity itself is consumed.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing here frees the camera on every path that finishes the screen, such as the
        // close button.
        CameraHelper.getInstance().releaseCamera();
    }

    /*
     * Implements for Callback Interface
     */

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        try {
            // Runs on each surfaceChanged call. Torch mode is set before the preview starts, and a
            // null camera skips the whole setup.
            Camera camera = CameraHelper.getInstance().openDefaultCamera();
            if (null != camera) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        CameraHelper.getInstance().releaseCamera();
    }
}
