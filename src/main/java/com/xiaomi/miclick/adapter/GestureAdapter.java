/*
 * Lists gesture codes as rows with a dot icon and a title, both looked up by resource name from
 * the code. Rows whose code is in selectedIds are highlighted. Rows are reused through
 * GestureViewHolder tags, so every bind sets both the background and the title color.
 */
package com.xiaomi.miclick.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.util.ConstantReader;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.List;

public class GestureAdapter extends ArrayAdapter<Integer> {
    /**
     * Codes of the highlighted rows. It must be assigned before any row is drawn, because getView
     * calls contains on it; the int code is boxed, so matching is by value.
     */
    public ArrayList<Integer> selectedIds;

    public GestureAdapter(Context context, int resource, List<Integer> objects) {
        super(context, resource, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.gesture_item, null, false);
            GestureViewHolder holder = new GestureViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.gesture_counter_icon);
            holder.title = (TextView) view.findViewById(R.id.gesture_title);
            view.setTag(holder);
        }
        GestureViewHolder viewHolder = (GestureViewHolder) view.getTag();
        int itemCode = getItem(position).intValue();
        // Each item is the code itself, so for code 2 the names looked up are dot2 and
        // short_click_2.
        viewHolder.icon.setImageResource(ConstantReader.readDrawableId("dot" + itemCode));
        viewHolder.title.setText(ConstantReader.readStringId("short_click_" + itemCode));
        // Selected rows get the highlight; the others are reset, since a recycled row may have
        // shown it.
        if (this.selectedIds.contains(itemCode)) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.main_top_background));
            // Light title on the dark highlight.
            viewHolder.title.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.title.setTextColor(getContext().getResources().getColor(R.color.gesture_title));
        }
        return view;
    }
}
