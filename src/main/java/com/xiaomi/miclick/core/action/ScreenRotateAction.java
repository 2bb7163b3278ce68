/*
 * Toggles the system auto-rotation setting each time the action runs, then gives optional feedback
 * and shows a toast for the new state.
 */
package com.xiaomi.miclick.core.action;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

public class ScreenRotateAction extends AbstractAction {
    public ScreenRotateAction(Context ctx) {
        super(ctx);
    }
    
	@Override
	public void execute(ActionResult result) {
		ContentResolver resolver = getContext().getContentResolver(); 
		
        /* toggle auto-rotation; a missing setting turns it off */
		int autoRotate = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1);
		// XOR with 1 flips a stored 1 to 0 and 0 to 1; any other stored value would have only its
		// lowest bit flipped.
		if (-1 != autoRotate) {
			autoRotate = autoRotate ^ 1;
		} else {
			autoRotate = 0;
		}
		
		// The new value is written back before the toast, so the message below is chosen from the
		// value actually stored.
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, autoRotate); 
		
		// Feedback fires only when FeedbackSettings reports it enabled, unlike SMSAction, which
		// triggers feedback unconditionally.
		if (FeedbackSettings.isFeedbackEnabled(getContext())) {
			FeedbackManager.getInstance().triggerFeedback();
		}
		
		// The toast prefix follows the value just written: 0 uses toast_close, any other value uses
		// toast_open, and the description is appended in both cases.
		if (autoRotate != 0) {		
	        Toast.makeText(getContext(), getContext().getString(R.string.toast_open) 
	        		+ getDescription(), Toast.LENGTH_SHORT).show();
		} else {
	        Toast.makeText(getContext(), getContext().getString(R.string.toast_close) 
	        		+ getDescription(), Toast.LENGTH_SHORT).show();			
		}

	}
	
    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_open_or_close_motion);
    }

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(R.drawable.rotate_small);
	}



    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.rotate_big);
    }
}
