/*
 * Requests a system screenshot by broadcast and watches the screenshots folder to report the saved
 * file back to this action. execute starts a ScreenshotObserver before sending the broadcast so
 * the file written in response is not missed. The observer calls notifyResult and stops itself,
 * and reset stops any observer still running.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.FileObserver;

import com.xiaomi.miclickbaidu.R;

import java.io.File;

public class ScreenShotAction extends AbstractAction {
    /**
     * Marked transient so it stays out of serialized form; it only matters while a capture is
     * pending.
     */
    private transient FileObserver screenObserver;

    public ScreenShotAction(Context ctx) {
        super(ctx);
    }

	@Override
	public boolean isSingle() {
		return true;
	}
	
    @Override
    public void execute(ActionResult result) {
        super.execute(result);
        // Watching starts before the broadcast so that even a fast capture's file write is seen.
        startWatching();
        Intent it = new Intent("android.intent.action.CAPTURE_SCREENSHOT");
        getContext().sendBroadcast(it);
    }

    private void startWatching() {
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The DCIM/Screenshots folder is used both as the watched directory and as the prefix for
        // reported paths.
        String screenshotsPath = dcimDir.getAbsolutePath() + File.separator + "Screenshots";
        // Each call replaces the field with a new observer; an earlier observer that is still
        // watching is stopped first.
        reset();
        screenObserver = new ScreenshotObserver(this, screenshotsPath, screenshotsPath);
        screenObserver.startWatching();
    }

    @Override
    public void reset() {
        // The null check lets reset run before execute, or repeatedly, without effect.
        if (screenObserver != null) {
            screenObserver.stopWatching();
            screenObserver = null;
        }
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_screen_shot);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.screenshot_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.screenshot_big);
    }
}
