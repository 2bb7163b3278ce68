/*
 * Takes a still photo without showing a camera screen, using a 1x1 system overlay SurfaceView as
 * the preview target that the camera needs. The constructor and execute each post a setup object
 * to the handler named "com.xiaomi.thread.receiver". When the surface reports a change, openCamera
 * picks the camera from params and sets focus, flash, JPEG quality, rotation and picture size. It
 * then starts the preview and either asks for autofocus or calls takePicture directly. The static
 * preview view is shared by all instances, so addSystemOverlay and closeCamera check its parent
 * before adding or removing it.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.CameraHelper;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclick.util.FileLogger;
import com.xiaomi.miclick.util.LightSensorHelper;
import com.xiaomi.miclick.util.ThreadManager;
import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclickbaidu.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class CapturePhotoInstantAction extends AbstractAction implements
        SurfaceHolder.Callback {
    final static String TAG = CapturePhotoInstantAction.class.getName();
    /**
     * Cleared on every execute before the capture setup is posted, so each run starts with no
     * photo file set.
     */
    transient File photoFile;
    /**
     * Set by openCamera from CameraHelper and reset to null in closeCamera; takePicture needs it
     * to be non-null.
     */
    private transient Camera camera;
    /**
     * Static, so every instance shares one overlay view; openCamera, addSystemOverlay and
     * closeCamera all dereference it, so it must be assigned before any of them runs.
     */
    static transient SurfaceView preview = null;

    public CapturePhotoInstantAction(Context context) {
        super(context);
        // 建立相机预览
        Handler receiverHandler = ThreadManager.getInstance().getHandler(
                "com.xiaomi.thread.receiver");
        // Surface setup runs on the receiver thread's handler, so the constructor returns before
        // that setup has happened.
        receiverHandler.post(new CapturePhotoInstantSurfaceSetup(
                this));

    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.camera2_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.camera2_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_open_camera2);
    }

    @Override
    public String getSubtitle() {
        // Only a first parameter of "1" selects the front camera label; any other value, or no
        // parameters, reports the back camera, which matches the fallback in findCameraIndex.
        if (params != null && params.length > 0) {
            if (params[0].equals("1")) {
                return getContext().getString(R.string.front_camera);
            } else {
                return getContext().getString(R.string.back_camera);
            }
        } else {
            return getContext().getString(R.string.back_camera);
        }
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public void execute(ActionResult actionResult) {
        super.execute(actionResult);
        FileLogger.getInstance().logEvent(TAG, "execute in instant capture");
        // 建立拍照
        Handler receiverHandler = ThreadManager.getInstance().getHandler(
                "com.xiaomi.thread.receiver");
        photoFile = null;
        receiverHandler.post(new CapturePhotoInstantCallbackSetup(
                this));
    }

    /**
     * Maps params[0] to a CameraInfo facing value and returns the index of the first camera with
     * that facing. Only 0 (back) and 1 (front) are kept; for example "2" falls back to the back
     * camera. A non-numeric parameter makes parseInt throw, and openCamera's catch turns that into
     * closeCamera.
     */
    private int findCameraIndex() {
        int type = CameraInfo.CAMERA_FACING_BACK;//默认为后置
        //通过参数立即改变拍照方向
        if (params != null && params.length > 0) {
            type = Integer.parseInt(params[0]);
            if (type != CameraInfo.CAMERA_FACING_BACK
                    && type != CameraInfo.CAMERA_FACING_FRONT) {
                type = CameraInfo.CAMERA_FACING_BACK;
            }
        }
        //最终返回的Id
        int ret = -1;
        // ret stays -1 when no camera has the requested facing, and openCamera then skips all
        // setup.
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == type) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Picks a fixed picture size from the largest supported size and the screen width. With at
     * least 2,000,000 pixels it gives 1920x1080 for screens 1080 or wider, 1280x720 for 720 or
     * wider, and 854x480 otherwise. Below that it gives 640x480 for screens 480 or wider and
     * 320x240 for narrower ones. For example, 3264x2448 on a 720-wide screen is 7,990,272 pixels,
     * so the result is 1280x720.
     */
    private void configurePictureSize(Parameters params, CameraInfo cameraInfo) {
        WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = winManager.getDefaultDisplay().getWidth();
        List<Size> pictureSizes = params.getSupportedPictureSizes();
        Collections.sort(pictureSizes, new PreviewSizeComparator(this));
        // The last element after sorting with PreviewSizeComparator is taken as the largest; the
        // supported list must be non-empty.
        Size sizeLargest = pictureSizes.get(pictureSizes.size() - 1);
        int potentialWidth = sizeLargest.width;
        int potentialHeight = sizeLargest.height;
        int size = sizeLargest.width * potentialHeight;
        if (size >= 2000000) {
            if (screenWidth >= 1080) {
                potentialWidth = 1920;
                potentialHeight = 1080;
            } else if (screenWidth >= 720) {
                potentialWidth = 1280;
                potentialHeight = 720;
            } else {
                potentialWidth = 854;
                potentialHeight = 480;
            }
        } else {
            if (screenWidth >= 480) {
                potentialWidth = 640;
                potentialHeight = 480;
            } else {
                potentialWidth = 320;
                potentialHeight = 240;
            }
        }
        params.setPictureSize(potentialWidth, potentialHeight);
    }

    private CameraInfo getCameraInfo(int id) {
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        return cameraInfo;
    }

    /**
     * Called from surfaceChanged once the preview surface exists. Any exception while opening,
     * configuring or starting the capture is printed and ends in closeCamera, which releases the
     * camera and removes the overlay.
     */
    private void openCamera() {
        try {
            int id = findCameraIndex();
            if (id >= 0) {
                CameraHelper cameraHelper = CameraHelper.getInstance();

                Log.d(TAG, "before open camera");
                FileLogger.getInstance().logEvent(TAG, "before open camera");

                camera = cameraHelper.openCamera(id);

                FileLogger.getInstance().logEvent(TAG, "after open camera");
                Log.d(TAG, "open camera");

                CameraInfo cameraInfo = getCameraInfo(id);
                Parameters params = camera.getParameters();

                // 设置对焦和闪光灯
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                params.setPictureFormat(ImageFormat.JPEG);
                params.setJpegQuality(90);
                params.set("orientation", "portrait");

                // The "rotation" key is the JPEG rotation that Parameters.setRotation writes: 90
                // degrees for the back camera and 270 for the front.
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    params.set("rotation", 90);
                } else {
                    params.set("rotation", 270);
                }

                configurePictureSize(params, cameraInfo);

                FileLogger.getInstance().logEvent(TAG, "before set parameters");
                // All the changes above are applied in this one call; until then the Parameters
                // object is only a local copy.
                camera.setParameters(params);
                FileLogger.getInstance().logEvent(TAG, "end set parameters");
                // Android needs a running preview before takePicture, so the overlay's holder is
                // attached and the preview started first.
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
                Log.d(TAG, "before take picture");

                camera.getParameters().getSupportedFocusModes();
                FileLogger.getInstance().logEvent(TAG, "before start take picture");
                // Autofocus is requested only for camera index 0 and only when the user has turned
                // focus on; in that case the capture is left to CapturePhotoAutoFocusCallback,
                // otherwise the picture is taken at once.
                if (id == 0 && UserConfiguration.getInstance().wantFocus(getContext())) {
                    camera.autoFocus(new CapturePhotoAutoFocusCallback(this));
                } else {
                    takePicture();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
        }
    }

    // 拍摄
    final void takePicture() {
        // takePicture returns before the JPEG arrives, so the feedback below fires as the capture
        // starts, not when CapturePhotoPictureCallback receives the image.
        camera.takePicture(null, null, new CapturePhotoPictureCallback(
                this));
        FileLogger.getInstance().logEvent(TAG, "notify user when capture");

        if (UserConfiguration.getInstance().wantFeedback(getContext())) {
            FeedbackManager.getInstance().triggerFeedback();
        }
    }

    // 关闭相机
    final void closeCamera() {
        // Releases through CameraHelper rather than the camera field, and removes the overlay only
        // while it is attached, so a second call does not try to remove it again.
        Log.d(TAG, "close camera");
        CameraHelper.getInstance().releaseCamera();
        LightSensorHelper.unregister();
        camera = null;
        if (preview.getParent() != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(preview);
        }
    }

    // 在System overlay中添加预览
    final void addSystemOverlay() {
        FileLogger.getInstance().logEvent(TAG, "setupSystemOverlay");
        // Adds the shared preview only if it is not attached yet. It is a 1x1 system overlay that
        // cannot be touched or focused, is laid out in screen and asks to dismiss the keyguard.
        if (preview.getParent() == null) {
            LayoutParams prevParams = new LayoutParams(1, 1,
                    LayoutParams.TYPE_SYSTEM_OVERLAY,
                    LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(preview, prevParams);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.d(TAG, "surface changed");
        FileLogger.getInstance().logEvent(TAG, "surface changed");
        // Opening waits for this callback because setPreviewDisplay needs a ready surface; each
        // later surface change opens the camera again.
        openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surface end");
        // Closing the camera and then removing this callback keeps later events on this holder
        // from reopening it.
        closeCamera();
        //去掉surface的回调
        holder.removeCallback(this);
    }

    @Override
    public ActionDescriptor getDialogProvider() {
        return new CapturePhotoInstantSelectDialog(this);
    }
}
