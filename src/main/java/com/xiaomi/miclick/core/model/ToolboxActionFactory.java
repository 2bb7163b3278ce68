/*
 * Builds a ToolboxAction through the base factory and fills it with sub-actions parsed from the
 * preference "toolbox_key" plus the id, padded with EmptyAction to at least four entries.
 */
package com.xiaomi.miclick.core.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.action.ToolboxAction;
import com.xiaomi.miclick.core.action.ActionItem;

import java.util.ArrayList;
import java.util.List;

class ToolboxActionFactory extends ActionFactory {
    final ActionConfig owner;
    public ToolboxActionFactory(ActionConfig owner, String clzname) {
        super(owner, clzname);
        this.owner = owner;
    }

    @Override
    public ActionItem create(int id, String param) {
        ToolboxAction action = (ToolboxAction) super.create(id, param);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(owner.context);
        // An id of 3 reads toolbox_key3; a missing key gives an empty string, which parseActions
        // turns into an empty list.
        String toolboxString = p.getString("toolbox_key" + id, "");

        List<ActionItem> subactions = owner.parseActions(id, toolboxString);
        if (subactions == null) {
            subactions = new ArrayList<ActionItem>();
        }
        // This only pads; lists already longer than four keep all their entries.
        int N = 4;
        for (int i = 0; i < N; i++) {
            if (subactions.size() < i + 1){
                subactions.add(new EmptyAction(owner.context));
            }
        }
        action.setActions(subactions);
        return action;
    }
}
