/*
 * Renders setting rows whose layout and view setup come from each item's info and handler. Type 2
 * items use the basic description layout and initDescView, and every other type uses the item's
 * own layout and initView. A new view is inflated on each call, so convertView is not reused.
 */
package com.xiaomi.miclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.xiaomi.miclick.core.setting.SettingItem;
import com.xiaomi.miclick.user.UserConfiguration.SettingViewHolder;
import com.xiaomi.miclickbaidu.R;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<SettingItem> {
    public SettingAdapter(Context context, int resource, List<SettingItem> objects) {
        super(context, resource, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = getItem(position);
        // type 2 entries use the plain description layout
        int mode = item.type == 2 ? 0 : 1;
        assert item != null;
        int layoutId = mode != 0 ? item.info.layoutRes : R.layout.setting_basic_desc;
        convertView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(layoutId, null, false);
        SettingViewHolder holder = item.info.handler.prepareHolder(convertView, item.type);
        if (mode != 0) {
            item.info.handler.initView(holder);
        } else {
            item.info.handler.initDescView(holder);
        }
        return convertView;
    }
}
