/*
 * Opens a grid of nested actions. execute marks the action running and launches ToolboxActivity
 * through ActivityProxy, with the current action list as an extra. isVisible reports whether
 * either activity is running, reset closes the proxy, and getOption supplies the ToolboxView that
 * edits the slots. setAction stores the choices made in that editor.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.activity.ToolboxActivity;
import com.xiaomi.miclick.core.TaskViewFactory;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;

public class ToolboxAction extends GroupAction {
    public ToolboxAction(Context ctx) {
        super(ctx);
    }

    @Override
    public void execute(ActionResult result) {
    	// Running is set before the launch, so the state already holds while the proxy activity
    	// starts.
    	setRunning(true);
        Intent it = new Intent(getContext(), ToolboxActivity.class);
        // The raw cast requires getActions to return an ArrayList whose items are Parcelable,
        // because they travel as a parcelable list extra.
        it.putParcelableArrayListExtra("extra_action_list",
        		(ArrayList) getActions());
        ActivityProxy.startProxy(getContext(), it, getClass().hashCode());
    }

    @Override
    public void reset() {
        ActivityProxy.closeProxy(getContext());
    }

    @Override
    public boolean isVisible() {
    	// Both the toolbox screen and the proxy that launches it are checked by class name, so the
    	// toolbox also counts as visible during the hand-off.
    	return AppUtils.isActivityRunning(getContext(), ToolboxActivity.class.getName())
    			|| AppUtils.isActivityRunning(getContext(), ActivityProxy.class.getName());
    }
    
    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.toolbox_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.toolbox_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_toolbox);
    }
    
    @Override
    public boolean isNested() {
    	return true;
    }

	@Override
	public TaskViewFactory getOption() {
		return new ToolboxView(this);
	}
	
	@Override
	public String toString() {
		// Produces "." followed by the simple class name, for example ".ToolboxAction".
		return "." + getClass().getSimpleName();
	}
	
	@Override
	public boolean matches(String constraint) {
		// Accepts every filter string, so a search constraint never hides the toolbox.
		return true;
	}

	@Override
	public void setAction(int index, ActionItem action) {
		// An index below size() replaces that entry, and an index equal to size() appends.
		if (index < size()) {
			actions.remove(index);
		}
		
		actions.add(index, action);
	}
}
