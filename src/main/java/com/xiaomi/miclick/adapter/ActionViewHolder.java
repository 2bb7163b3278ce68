/*
 * Caches one action row's child views, plus the press event and action last bound to it, so a
 * recycled row skips view lookups.
 */
package com.xiaomi.miclick.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.PressEvent;

public class ActionViewHolder {

    public TextView descView;
    public ImageView iconView;
    public ImageView expandIcon;
    public TextView titleView;
    public ImageView countIcon;
    public ImageView divider;
    public PressEvent event;
    public ActionItem action;

}
