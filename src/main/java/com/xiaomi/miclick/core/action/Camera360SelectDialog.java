/*
 * Dialog descriptor for choosing the camera for Camera360 capture. createPanel builds a list
 * adapter over the back and front facing constants, in that order. A click stores the clicked
 * position as the action's only param. getType returns 0, and activity results are ignored.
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

class Camera360SelectDialog implements ActionDescriptor {
    final Camera360CaptureAction cameraAction;

    Camera360SelectDialog(Camera360CaptureAction action) {
        cameraAction = action;
    }

    @Override
    public Object createPanel(Activity activity) {
        List<Integer> cameraFacing = new ArrayList<Integer>(2);
        cameraFacing.add(Camera.CameraInfo.CAMERA_FACING_BACK);
        cameraFacing.add(Camera.CameraInfo.CAMERA_FACING_FRONT);

        return new CameraFacingAdapter(cameraAction.getContext(), R.layout.ml_select_dialog_item, cameraFacing);
    }

    @Override
    public String getName() {
        return cameraAction.getContext().getString(R.string.select_camera);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which) {
        // which is the list position. Given the order built in createPanel, 0 picks the back entry
        // and 1 the front entry. The position is stored as a decimal string, so clicking the
        // second row gives {"1"}.
        cameraAction.setParams(new String[]{which+""});
    }

    @Override
    public void onResult(int requestId, int resultCode, Intent data) {
        // nothing
    }
}
