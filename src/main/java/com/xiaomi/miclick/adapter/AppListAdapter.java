/*
 * Shows apps from a list of AppInfo, one row per entry with its icon and label. A row is inflated
 * only when there is no view to recycle. Its child views are found once and kept in an
 * AppViewHolder set as the row's tag.
 */
package com.xiaomi.miclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.util.AppInfo;
import com.xiaomi.miclickbaidu.R;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppInfo> {
    public AppListAdapter(Context context, int resource, List<AppInfo> list) {
        super(context, resource, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.application_item, null, false);
            AppViewHolder holder = new AppViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.application_icon);
            holder.name = (TextView) view.findViewById(R.id.application_name);
            view.setTag(holder);
        }
        AppViewHolder viewHolder = (AppViewHolder) view.getTag();
        ImageView icon = viewHolder.icon;
        TextView name = viewHolder.name;
        AppInfo appInfo = getItem(position);
        // A null entry is not drawn, so the row keeps whatever label and icon it showed before.
        if (appInfo != null) {
            name.setText(appInfo.label);
            icon.setImageDrawable(appInfo.icon);
        }
        return view;
    }
}
