/*
 * Holds a task row's title, subtitle, icon and divider views, kept as the row's tag.
 */
package com.xiaomi.miclick.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TaskViewHolder {
    public TextView desc;
    public ImageView divider;
    public ImageView icon;
    public TextView title;

    TaskViewHolder() {
    }
}
