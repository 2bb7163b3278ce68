/*
 * Keeps the views of one settings list row in a map keyed by short names, so callers reach them
 * through the SettingViewHolder interface by key instead of by field. Three factories cover three
 * row layouts: a full setting row (icon, text, switch, divider, expand), a description row (desc,
 * divider) and a speed seek row (seek, divider).
 */
package com.xiaomi.miclick.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.user.UserConfiguration.SettingViewHolder;
import com.xiaomi.miclickbaidu.R;

import java.util.HashMap;

public class SettingItemHolder implements SettingViewHolder {
    private HashMap<String, View> views;

    public SettingItemHolder() {
        views = new HashMap<>();
    }

    public static SettingItemHolder createSettingItem(View convertView) {
        SettingItemHolder holder = new SettingItemHolder();
        View imageView = convertView.findViewById(R.id.setting_icon);
        View textView = convertView.findViewById(R.id.setting_text);
        View switchView = convertView.findViewById(R.id.setting_switch);
        View divider = convertView.findViewById(R.id.divider_bottom);
        View expand = convertView.findViewById(R.id.expand_icon);
        holder.setView("icon", imageView);
        holder.setView("text", textView);
        holder.setView("switch", switchView);
        holder.setView("divider", divider);
        holder.setView("expand", expand);
        return holder;
    }
    public static SettingItemHolder createDescItem(View convertView) {
        SettingItemHolder holder = new SettingItemHolder();
        View desc = convertView.findViewById(R.id.setting_desc);
        View divider = convertView.findViewById(R.id.divider_bottom);
        holder.setView("divider", divider);
        holder.setView("desc", desc);
        return holder;
    }
    public static SettingItemHolder createSeekItem(View convertView) {
        SettingItemHolder holder = new SettingItemHolder();
        View divider = convertView.findViewById(R.id.divider_bottom);
        View seekView = convertView.findViewById(R.id.speed_selector);
        holder.setView("seek", seekView);
        holder.setView("divider", divider);
        return holder;
    }

    @Override
    public TextView getTextView(String key) {
        return (TextView) getView(key);
    }

    @Override
    public ImageView getImageView(String key) {
        return (ImageView) getView(key);
    }

    @Override
    public View getView(String key) {
        return views.get(key);
    }

    @Override
    public void setView(String key, View view) {
        views.put(key, view);
    }
}
