/*
 * Sorts camera sizes by pixel area, smallest first. For example, 640x480 (307200) against 320x240
 * (76800) gives 230400, so the smaller size sorts first. Equal areas, such as 640x480 and 480x640,
 * compare as 0.
 */
package com.xiaomi.miclick.core.action;

import android.hardware.Camera;

import java.util.Comparator;

class PreviewSizeComparator implements Comparator<Camera.Size> {
    final CapturePhotoInstantAction instantAction;

    PreviewSizeComparator(final CapturePhotoInstantAction action) {
        instantAction = action;
    }

    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        return compareSizes(lhs, rhs);
    }

    public int compareSizes(final Camera.Size size1, final Camera.Size size2) {
        return size1.width * size1.height - size2.width * size2.height;
    }
}
