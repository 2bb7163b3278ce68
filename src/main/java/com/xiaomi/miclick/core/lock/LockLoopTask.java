/*
 * Polls the package of the top running task and keeps polling every 200 ms only while it is one
 * that ScreenLockManager recorded; as soon as another package is on top, it calls stopLockMonitor
 * to restore the keyguard and stop the monitor.
 */
package com.xiaomi.miclick.core.lock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

class LockLoopTask implements Runnable {
    private Context context;

    public LockLoopTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> appList = am.getRunningTasks(1);
        RunningTaskInfo runningTaskInfo = appList.get(0);
        //取得最顶端应用的包名
        String curTopPackage = runningTaskInfo.topActivity.getPackageName();
        Log.d(ScreenLockManager.class.getSimpleName(), "check lock looping!");
        if (!ScreenLockManager.foregroundPackages.contains(curTopPackage)) {
            Log.d(ScreenLockManager.class.getSimpleName(), "top task changed! todo -> resetlock");
            ScreenLockManager.stopLockMonitor(context);
        } else {
            // The task reposts itself, so the check repeats until the top package changes.
            ScreenLockManager.monitorHandler.postDelayed(this, 200);
        }
    }

}
