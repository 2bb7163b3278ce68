/*
 * Builds the editor for ToolboxAction's four slots and applies the edits. createView fills the
 * grid's four ImageViews from the action, tags each with its index, and adds a click listener that
 * opens the action picker. Filled slots also get a long-click listener that offers deletion. The
 * picker's reply reaches onActivityResult, which maps the request code to a slot and stores the chosen
 * action.
 */
package com.xiaomi.miclick.core.action;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.xiaomi.miclick.activity.TasksActivity;
import com.xiaomi.miclick.core.ActivityResultRegistrar;
import com.xiaomi.miclick.core.TaskViewFactory;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclickbaidu.R;

class ToolboxView extends TaskViewFactory {

    final ToolboxAction action;
    
    ToolboxView(ToolboxAction action) {
        this.action = action;
    }

    @Override
    public View createView(TasksActivity activity, final ActivityResultRegistrar callback,
            PressEvent evt) {
        LayoutInflater inf = LayoutInflater.from(action.getContext());
        View v = inf.inflate(R.layout.toolbox, null, false);

        final GridLayout innerContainer = (GridLayout) v.findViewById(R.id.toolbox_inner);
        
        // The grid must have at least four ImageView children, and the action must hold four
        // entries, with EmptyAction marking the free ones.
        for (int i = 0; i < 4; i++) {
            ActionItem a = action.getAction(i);
            ImageView iv = (ImageView) innerContainer.getChildAt(i);
            // The tag holds the slot index that the click and long-click listeners read back.
            iv.setTag(i);
            // Empty slots show a plus image and get no long-click listener, so they cannot be
            // deleted.
            if (a instanceof EmptyAction) {
                iv.setImageResource(R.drawable.toolbox_plus);
            } else {
                iv.setImageDrawable(a.getBanner());
                iv.setOnLongClickListener(new ToolboxLongClickListener(this, activity));
            }

            // Every slot, empty or filled, opens the picker when tapped.
            iv.setOnClickListener(new ToolboxClickListener(this, activity, evt, callback));
        }

        return v;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent result) {
        // request codes 10000..10003 map to the four toolbox slots
        if (requestCode >= 10000 && requestCode < 
                10000 + 4 && resultCode == Activity.RESULT_OK) {
            // The chosen action arrives serialized in the result extra; request code 10002, for
            // example, stores it into slot 2.
            ActionItem a = (ActionItem) result.getSerializableExtra("com.xiaomi.miclick.RESULT_DATA");
            action.setAction(requestCode - 10000, a);
            // true tells the caller the result was consumed; other request codes and cancelled
            // results return false.
            return true;
        }

        return false;
    }
}
