/*
 * Shows actions in sections keyed by PriorityLabel, in the map's sorted key order, with each
 * section's label as its header and its actions as its children. Group positions index a key array
 * copied in the constructor, and child positions index that key's list in the map. Child rows are
 * built and bound by an ActionItemView stored as the row's tag, and section headers use
 * SectionViewHolder. Each header expands its group when it is drawn, so sections appear open.
 */
package com.xiaomi.miclick.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.PriorityLabel;
import com.xiaomi.miclick.core.ui.ActionItemView;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class GroupedActionAdapter extends BaseExpandableListAdapter {
    private static final String TAG = GroupedActionAdapter.class.getName();
    private Context context;
    private TreeMap<PriorityLabel, ArrayList<ActionItem>> groups;
    /**
     * Snapshot of the map's keys, taken once; keys added to the map later get no group position.
     */
    private Object[] keys;

    public GroupedActionAdapter(Context context, TreeMap<PriorityLabel, ArrayList<ActionItem>> groups) {
        this.context = context;
        this.keys = groups.keySet().toArray();
        this.groups = groups;
    }

    /**
     * Any failure, such as a position past the end, is logged and yields null instead of an
     * exception.
     */
    public Object getChild(int groupPosition, int childPosition) {
        Object child = null;
        try {
            child = this.groups.get(this.keys[groupPosition]).get(childPosition);
        } catch (Exception e) {
            Log.d(TAG, "getChild Exception");
        }
        return child;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group.
        return childPosition;
    }

    /**
     * A recycled view is expected to carry the ActionItemView set as its tag when it was
     * created.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ActionItem action = (ActionItem)getChild(groupPosition, childPosition);
        ActionItemView viewControl;
        if (convertView == null) {
            viewControl = new ActionItemView(this.context);
            convertView = viewControl.createView();
            convertView.setTag(viewControl);
        } else {
            viewControl = (ActionItemView) convertView.getTag();
        }
        viewControl.bind(parent, action, isLastChild);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return this.groups.get(this.keys[groupPosition]).size();
    }

    public Object getGroup(int groupPosition) {
        Object group = null;
        try {
            group = this.keys[groupPosition];
        } catch (Exception e) {
            Log.d(TAG, "getGroup Exception");
        }
        return group;
    }

    public int getGroupCount() {
        // Counts the map's entries, which matches keys.length only while the map has not changed
        // since construction.
        return this.groups.entrySet().size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.action_section, null, false);
            holder = new SectionViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.section_title);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        TextView title = holder.title;
        String content = ((PriorityLabel) getGroup(groupPosition)).label;
        title.setText(content);
        Log.d(TAG, "position is " + groupPosition + "; name is" + content);
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
