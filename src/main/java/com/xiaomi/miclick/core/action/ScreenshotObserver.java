/*
 * Watches a directory for a freshly written screenshot and reports it to ScreenShotAction with
 * status 1 and the file's full path. It then stops watching, so only one file is reported per
 * capture.
 */
package com.xiaomi.miclick.core.action;

import android.os.FileObserver;

import java.io.File;

class ScreenshotObserver extends FileObserver {

    final ScreenShotAction action;
    /**
     * Prefix for reported paths; ScreenShotAction passes the same directory for both constructor
     * arguments.
     */
    private final String path;
    
    ScreenshotObserver(ScreenShotAction action, String watchedPath, String path) {
        super(watchedPath);
        this.action = action;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String file) {
        if (file != null) {
            String filePath = path + "/" + file;
            File f = new File(filePath);
            // Only a completed write (CLOSE_WRITE) of an existing, non-empty file counts;
            // creations and partly written files are ignored.
            if (f.exists() && f.length() > 0 && event == FileObserver.CLOSE_WRITE) {
            	long lastModified = f.lastModified();
            	long curTimeMillis = System.currentTimeMillis();
            	// Example: a file modified at 12000 ms with the clock at 16000 ms passes, since
            	// 12000 > 11000; older files left in the folder are skipped and watching
            	// continues.
            	if (lastModified > curTimeMillis - 5000) { // 最近5秒内截屏才反馈
	                action.notifyResult(new ActionResult(1, filePath));
	                stopWatching();
            	}
            }
        }
    }
}
