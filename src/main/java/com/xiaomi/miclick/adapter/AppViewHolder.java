/*
 * Holds one app row's icon and name views, stored as the row's tag.
 */
package com.xiaomi.miclick.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    public ImageView icon;
    public TextView name;

    AppViewHolder() {
    }
}
