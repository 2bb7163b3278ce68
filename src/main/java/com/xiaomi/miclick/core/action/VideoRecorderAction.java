/*
 * Opens the device's video capture screen, then two seconds later has ShutterRunnable broadcast a
 * shutter-click intent, so recording can start without a tap.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.xiaomi.miclickbaidu.R;

public class VideoRecorderAction extends AbstractAction {
    public VideoRecorderAction(Context ctx) {
        super(ctx);
    }
    
    @Override
    public void execute(ActionResult result) {
		try {
			Intent it = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getContext().startActivity(it);
			
			// The 2000 ms delay gives the camera screen time to appear before the shutter
			// broadcast; the runnable is posted on the main looper.
			new Handler(Looper.getMainLooper()).postDelayed(new ShutterRunnable(this), 2000);
		} catch (Exception e) {
			// Any failure, including no activity able to handle the capture intent, is printed,
			// and the action ends without a result.
			e.printStackTrace();
		}
	}

	  @Override
	  public Drawable getIcon() {
	    return getContext().getResources().getDrawable(R.drawable.video_small);
	  }

	    @Override
	    public Drawable getDisabledIcon() {
	        return getContext().getResources().getDrawable(R.drawable.video_big);
	    }

	    @Override
	    public String getDescription() {
	        return getContext().getString(R.string.action_capture_video);
	    }


}
