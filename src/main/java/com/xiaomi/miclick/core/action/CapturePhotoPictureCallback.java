/*
 * Saves the bytes of a taken picture to the camera photo path and registers the file in the media
 * store's external images table. On success, it reports the path with status 1 and a toast. A
 * write failure sets status 2 and shows a failure toast, and any other exception also sets status
 * 2. In every outcome the finally block closes the camera first and then notifies the action of
 * the result.
 */
package com.xiaomi.miclick.core.action;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.miclick.util.FileLogger;
import com.xiaomi.miclick.util.FileUtil;
import com.xiaomi.miclickbaidu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

class CapturePhotoPictureCallback implements Camera.PictureCallback {
    final CapturePhotoInstantAction captureAction;

    CapturePhotoPictureCallback(CapturePhotoInstantAction action) {
        this.captureAction = action;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        FileLogger.getInstance().logEvent(CapturePhotoInstantAction.TAG, "end take picture");
        ActionResult result = new ActionResult();
        try {
            // A null path skips writing, and status stays at the default from new ActionResult().
            String filePath = FileUtil.getCameraPhotoPath(true);
            File picFile = null;
            if (filePath != null) {
                picFile = new File(filePath);
                // The inner finally closes the stream even when write throws. The IOException then
                // still reaches the catch below, which sets status 2.
                FileOutputStream fos = new FileOutputStream(picFile);
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }
                ContentResolver resolver = captureAction.getContext().getContentResolver();

                ContentValues image = new ContentValues();
                // One timestamp fills all three date columns, so they always match: the date
                // taken in milliseconds, the added and modified dates in seconds.
                long dateTaken = new Date().getTime();
                image.put(MediaStore.Images.ImageColumns.DATA, filePath);
                image.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
                image.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
                image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);

                // Status and path are set only after this insert succeeds. If the insert throws,
                // the general catch reports status 2 even though the file is already on disk.
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                result.status = 1;
                result.filePath = filePath;
                Toast.makeText(captureAction.getContext(), R.string.message_photo_end, Toast.LENGTH_SHORT).show();
                // photoFile is assigned only on this success path. A null path or any failure
                // leaves its earlier value in place.
                captureAction.photoFile = picFile;
                Log.d(CapturePhotoInstantAction.TAG, "take pic success");
            }
        } catch (IOException ioe) {
            Log.d(CapturePhotoInstantAction.TAG, "write file fail");
            result.status = 2;
            Toast.makeText(captureAction.getContext(), R.string.write_pic_fail, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            result.status = 2;
            e.printStackTrace();
        } finally {
            Log.d(CapturePhotoInstantAction.TAG, "camera release in take picture callback");
            // Closing comes before notifyResult, so the camera is already released when the action
            // is told the result.
            captureAction.closeCamera();
            captureAction.notifyResult(result);
        }
    }
}
