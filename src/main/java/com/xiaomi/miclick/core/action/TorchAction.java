/*
 * Turns the flashlight on through FlashlightSafeActivity, launched via ActivityProxy with the
 * class hash as the call identifier. isVisible asks the proxy whether that same call is still
 * active, and reset closes the proxy.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.activity.FlashlightSafeActivity;
import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclickbaidu.R;

public class TorchAction extends AbstractAction {

    public TorchAction(Context ctx) {
        super(ctx);
    }
    
    @Override
    public void execute(ActionResult result) {
        super.execute(result);
		Intent it = new Intent(getContext(), FlashlightSafeActivity.class);
		// NO_HISTORY keeps the flashlight screen off the back stack once the user leaves it;
		// NEW_TASK is needed to start an activity from a non-activity context.
		it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_TASK);
		// The launch uses the application instance rather than getContext().
		ActivityProxy.startProxy(MiClickApp.getInstance(), it, getClass().hashCode());
    }
	
	@Override
	public boolean isVisible() {
	    // Uses the same getClass().hashCode() as execute, so both refer to the same proxy call.
	    return ActivityProxy.isCallActive(getClass().hashCode());
	}

	@Override
	public void reset() {
	    super.reset();
	    // The superclass reset runs first, then the proxy is closed.
	    ActivityProxy.closeProxy(getContext());
	}
	
    @Override
    public String getDescription() {
        return getContext().getResources().getString(R.string.action_open_flashlight);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.flashlight_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.flashlight_big);
    }
}
