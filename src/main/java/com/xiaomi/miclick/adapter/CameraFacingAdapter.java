/*
 * Lists camera facings as text rows, where each item is a Camera.CameraInfo facing constant. A
 * back-facing item shows the back-camera label, and every other value shows the front-camera
 * label.
 */
package com.xiaomi.miclick.adapter;

import android.content.Context;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xiaomi.miclickbaidu.R;

import java.util.List;

public class CameraFacingAdapter extends ArrayAdapter<Integer> {

    public CameraFacingAdapter(Context context, int resource, List<Integer> objects) {
        super(context, resource, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, because both convertView and the inflated view
        // are cast to it directly.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) ((LayoutInflater) getContext().getSystemService("layout_inflater")).
                    inflate(R.layout.ml_select_dialog_item, null, false);
        }
        if (getItem(position).intValue() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            textView.setText(R.string.back_camera);
        } else {
            textView.setText(R.string.front_camera);
        }
        return textView;
    }

}
