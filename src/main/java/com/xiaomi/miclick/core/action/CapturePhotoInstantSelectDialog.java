/*
 * Camera choice dialog for instant capture, which stores the chosen camera as the action's single
 * param. With two or more cameras, createPanel returns an adapter over the back and front entries,
 * and a click stores the list position. getType is 0, and activity results are ignored.
 */
package com.xiaomi.miclick.core.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;

import com.xiaomi.miclick.adapter.CameraFacingAdapter;
import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.List;

class CapturePhotoInstantSelectDialog implements ActionDescriptor {

    final CapturePhotoInstantAction instantAction;

    CapturePhotoInstantSelectDialog(CapturePhotoInstantAction action) {
        instantAction = action;
    }

    @Override
    public Object createPanel(Activity activity) {
        Object panel = null;

        // With fewer than two cameras no panel is built and null comes back: the back camera is
        // taken without a dialog.
        if (Camera.getNumberOfCameras() < 2) {
            // "0" matches position 0 of the list built below, the back facing entry, so both paths
            // store the param in the same form.
            instantAction.setParams(new String[]{"0"});
        } else {
            List<Integer> cameraFacing = new ArrayList<Integer>(2);
            cameraFacing.add(Camera.CameraInfo.CAMERA_FACING_BACK);
            cameraFacing.add(Camera.CameraInfo.CAMERA_FACING_FRONT);
            panel = new CameraFacingAdapter(instantAction.getContext(), R.layout.ml_select_dialog_item, cameraFacing);
        }
        return panel;
    }

    @Override
    public String getName() {
        return instantAction.getContext().getString(R.string.select_camera);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which) {
        // The position becomes a string: the first row stores "0" (back) and the second row stores
        // "1" (front).
        instantAction.setParams(new String[]{which + ""});
    }

    @Override
    public void onResult(int requestId, int resultCode, Intent data) {
        // do nothing
    }
}
