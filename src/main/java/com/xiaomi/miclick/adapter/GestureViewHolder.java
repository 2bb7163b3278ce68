/*
 * Holds a gesture row's dot icon and title views, kept as the row's tag.
 */
package com.xiaomi.miclick.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GestureViewHolder {
    public ImageView icon;
    public TextView title;

    GestureViewHolder() {
    }
}
