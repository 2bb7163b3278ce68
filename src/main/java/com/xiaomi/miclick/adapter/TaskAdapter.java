/*
 * Lists the actions of one task as rows with an icon, a title, an optional subtitle and a divider.
 * The adapter holds the caller's list directly, and setActions swaps it and refreshes. Rows are
 * reused through TaskViewHolder tags, so each bind resets the visibility of the subtitle and the
 * divider.
 */
package com.xiaomi.miclick.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.ToolboxAction;
import com.xiaomi.miclick.util.StringUtil;
import com.xiaomi.miclickbaidu.R;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    private Context context;
    private List<ActionItem> actions;

    public TaskAdapter(Context context, List<ActionItem> actions) {
        this.context = context;
        this.actions = actions;
    }

    /**
     * The list is kept as given, not copied, so later changes the caller makes show up on the next
     * refresh.
     */
    public void setActions(List<ActionItem> actions) {
        this.actions = actions;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.actions.size();
    }

    public Object getItem(int position) {
        return getActionAt(position);
    }

    public ActionItem getActionAt(int position) {
        return this.actions.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.task_item, null, false);
            TaskViewHolder holder = new TaskViewHolder();
            holder.desc = (TextView) view.findViewById(R.id.task_desc);
            holder.icon = (ImageView) view.findViewById(R.id.task_icon);
            holder.title = (TextView) view.findViewById(R.id.task_title);
            holder.divider = (ImageView) view.findViewById(R.id.divider);
            view.setTag(holder);
        }
        TaskViewHolder viewHolder = (TaskViewHolder) view.getTag();
        TextView title = viewHolder.title;
        ImageView icon = viewHolder.icon;
        TextView desc = viewHolder.desc;
        ActionItem action = getActionAt(position);
        // A toolbox action uses its description as the title. Any other action fills the
        // task_title_prefix format with the count text for its 1-based position and its
        // description, so the first row passes the count text for 1.
        if (action instanceof ToolboxAction) {
            title.setText(action.getDescription());
        } else {
            title.setText(String.format(this.context.getString(R.string.task_title_prefix),
                    new Object[]{StringUtil.getCountText(this.context, position + 1), action.getDescription()}));
        }
        // A null or empty subtitle sets the line to GONE, so the row gives up that space entirely.
        if (TextUtils.isEmpty(action.getSubtitle())) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(action.getSubtitle());
        }
        icon.setImageDrawable(action.getIcon());
        // Only the last row hides its divider; the else branch restores it on a recycled view.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
