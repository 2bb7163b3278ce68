/*
 * Backs a list of press events, one row per event code, showing the code's label, a description of
 * the bound action, a dot icon and a divider. Callers pass a map sorted by code, and its keys and
 * values are copied into two lists whose indexes pair up, since a TreeMap's keySet and values
 * iterate in the same key order. updateData replaces both lists and refreshes the list. Each bind
 * records the row's event and action on its ActionViewHolder.
 */
package com.xiaomi.miclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.OpenAppAction;
import com.xiaomi.miclick.core.action.ToolboxAction;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.core.model.PressEventFactory;
import com.xiaomi.miclick.util.ConstantReader;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ActionListAdapter extends BaseAdapter {
    Context context;
    List<ActionItem> actions;
    LayoutInflater inflater;
    /**
     * Codes in ascending order; ids.get(i) is the code whose action is actions.get(i).
     */
    List<Integer> ids;

    public ActionListAdapter(Context context, TreeMap<Integer, ActionItem> actionMap) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ids = new ArrayList<>(actionMap.keySet());
        this.actions = new ArrayList<>(actionMap.values());
    }

    public void updateData(TreeMap<Integer, ActionItem> actionMap) {
        this.ids = new ArrayList<>(actionMap.keySet());
        this.actions = new ArrayList<>(actionMap.values());
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.ids.size();
    }

    public Object getItem(int position) {
        return getKeyAt(position);
    }

    public Integer getKeyAt(int position) {
        return this.ids.get(position);
    }

    /**
     * The code is the row id, so an id follows its event rather than its position.
     */
    public long getItemId(int position) {
        return this.ids.get(position).intValue();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(R.layout.main_item, null);
            ActionViewHolder holder = new ActionViewHolder();
            holder.countIcon = (ImageView) view.findViewById(R.id.count_icon);
            holder.descView = (TextView) view.findViewById(R.id.gesture_desc);
            holder.iconView = (ImageView) view.findViewById(R.id.gesture_icon);
            holder.expandIcon = (ImageView) view.findViewById(R.id.expand_icon);
            holder.titleView = (TextView) view.findViewById(R.id.gesture_text);
            holder.divider = (ImageView) view.findViewById(R.id.divider);
            view.setTag(holder);
        }
        ActionViewHolder viewHolder = (ActionViewHolder) view.getTag();
        TextView titleView = viewHolder.titleView;
        TextView descView = viewHolder.descView;
        ImageView iconView = viewHolder.iconView;
        ImageView countView = viewHolder.countIcon;
        ImageView expandView = viewHolder.expandIcon;
        PressEvent press = PressEventFactory.createPressEvent(this.ids.get(position).intValue());
        ActionItem action = this.actions.get(position);
        // Whoever reads the row's tag gets the event and action it now shows, even after the view
        // is recycled.
        viewHolder.event = press;
        viewHolder.action = action;
        String label = press.label;
        // For codes above 5, a two-word label is cut to its second word, so "a b" becomes "b";
        // every other label is shown whole.
        if (press.code > 5) {
            String[] split = label.split(" ");
            if (split.length == 2) {
                label = split[1];
            }
        }
        titleView.setText(label);
        if (isSingleOpenApp(action)) {
            descView.setText(action.getSubtitle());
        } else {
            descView.setText(action.getDescription());
        }
        // The drawable is looked up by name, so code 3 needs a drawable named dot3.
        countView.setImageResource(ConstantReader.readDrawableId("dot" + press.code));
        // A group of more than one action shows the shared multi-key icon instead of its own.
        iconView.setImageDrawable(((GroupAction) action).size() > 1
                ? this.context.getResources().getDrawable(R.drawable.multikeys_small)
                : action.getIcon());
        expandView.setVisibility(View.VISIBLE);
        // Only the last row hides its divider; the else branch restores it on a recycled view.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * True for an OpenAppAction, or for a non-toolbox group that holds at most one action and
     * whose first action is an OpenAppAction; null and every other case give false.
     */
    private boolean isSingleOpenApp(ActionItem action) {
        boolean result = false;
        if (action != null) {
            if (action instanceof OpenAppAction) {
                result = true;
            } else if (!(action instanceof ToolboxAction)
                    && (action instanceof GroupAction)) {
                GroupAction ga = (GroupAction) action;
                if (ga.size() <= 1 && (ga.getAction(0) instanceof OpenAppAction)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
