/*
 * Holds at most one open Camera behind a synchronized singleton. Opening a camera first releases
 * any camera already held, and releaseCamera stops the preview, releases the camera and clears the
 * reference.
 */
package com.xiaomi.miclick.util;

import android.hardware.Camera;

/**
 * 相机操作相关工具类，单例模式<br>
 * 注意：用完相机后，必须调用{@link CameraHelper#releaseCamera()}方法释放引用
 */
public class CameraHelper {

    CameraHelper() {
    };

    public static CameraHelper getInstance() {
        return CameraHelperHolder.INSTANCE;
    }

    private Camera camera;

    /**
     * 得到指定id的Camera引用
     * 
     * @return Camera
     */
    public synchronized Camera openCamera(int id) {
        // Releasing first keeps Camera.open from failing because this helper still holds a device.
        if (camera != null) {
            releaseCamera();
        }
        camera = Camera.open(id);
        return camera;
    }

    /**
     * 默认返回后置摄像头
     */
    public Camera openDefaultCamera() {
        return openCamera(0);
    }

    /**
     * 释放当前所持有的Camera引用
     */
    public synchronized void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reference is cleared even when stop or release throws, so the next open
                // starts fresh.
                camera = null;
            }
        }
    }

}
