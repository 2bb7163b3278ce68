/*
 * Runs one entry of the toolbar kept by ActionStore, chosen by the index in params[0]. A
 * configured entry runs on the main thread through a ToolbarClickTask, after the status bar is
 * collapsed. An empty slot instead opens SettingToolbarActivity so the user can fill it. setAction
 * replaces or appends entries in the inherited actions list.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.miclick.activity.SettingToolbarActivity;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.util.AppUtils;

public class ToolbarAction extends GroupAction {
    public ToolbarAction(Context ctx) {
        super(ctx);
    }

	@Override
	public void execute(ActionResult result) {
		super.execute(result);
        // With no parameters, nothing happens beyond the superclass call.
        if (params != null && params.length != 0) {
            // params[0] must be a decimal index: a non-numeric value throws NumberFormatException,
            // and an out-of-range index throws from get, both outside the try below.
            int index = Integer.parseInt(params[0]);
            ActionItem action = ActionStore.getToolbar(getContext()).get(index);
            if (!(action instanceof EmptyAction)) {
	            try {
	            	// The status bar stays open for the audio recorder entry; every other entry
	            	// collapses it first.
	            	if (!(action instanceof AudioRecorderAction)) {
	            		AppUtils.collapseStatusBar(getContext());
	            	}
	            	
	            	ToolbarClickTask runnable = new ToolbarClickTask(this, action);
	            	// A screenshot entry is posted 1000 ms late, so the collapsing status bar is
	            	// gone before capture; all other entries are posted with no delay.
	            	int delay = action instanceof ScreenShotAction ? 1000 : 0;
	            	new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
            } else {
				AppUtils.collapseStatusBar(getContext());
                Intent it = new Intent(getContext(), SettingToolbarActivity.class);
                // The slot index is passed to the settings screen; SINGLE_TOP reuses that screen
                // if it is already on top.
                it.putExtra("notification_index", index);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getContext().startActivity(it);
            }
        }
	}
	
	@Override
	public boolean isNested() {
		return true;
	}

	@Override
	public void setAction(int index, ActionItem action) {
		// Valid indexes run from 0 to size(): index == size() appends, and anything outside that
		// range is ignored.
		if (index < 0 || index > size()) {
			return;
		}
		
		// Example: with 3 entries, setAction(1, a) replaces entry 1, while setAction(3, a) appends
		// a as the fourth entry.
		if (index < size()) {
			actions.remove(index);
		}
		
		actions.add(index, action);
	}
}
