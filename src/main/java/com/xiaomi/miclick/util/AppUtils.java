/*
 * Static helpers over the platform's package, activity and content services. They open market
 * pages and URLs, test whether intents resolve, list launchable apps as AppInfo records, read a
 * picked contact number or file path from a content URI, and collapse the status bar by
 * reflection. openMarketDetail uses canHandleIntent to choose between an explicit market component
 * and any market viewer. getAppVersionName and openUrl take no context and use the MiClickApp
 * instance instead.
 */
package com.xiaomi.miclick.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclickbaidu.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    private static final String tag = AppUtils.class.getName();

    public static void openMarketDetail(Context context, String packageName) {
        // A null or empty package name does nothing, so no market page opens and no toast is
        // shown.
        if (packageName == null || packageName.length() == 0) {
            return;
        }

        try {
            String marketUrl = "market://details?id=" + packageName;
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK is required because the context may be a service or the application rather
            // than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(marketUrl));
            intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
            // canHandleIntent checks whether the pinned market component exists; otherwise a fresh
            // intent without a component lets any market: handler open the page.
            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(marketUrl));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If nothing handles the market: URI at all, startActivity throws and the user sees
            // the not-installed toast instead.
            Toast.makeText(context, context.getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are scanned, and newer platform versions return just the
        // caller's own tasks; a task matches when its top or base activity has the given class
        // name.
        List<RunningTaskInfo> runningTaskInfo = am.getRunningTasks(100);
        try {
            for (int i = 0; i < runningTaskInfo.size(); i++) {
                RunningTaskInfo task = runningTaskInfo.get(i);
                if (task != null
                        && (task.topActivity != null && className.equals(task.topActivity.getClassName())
                        || task.baseActivity != null && className.equals(task.baseActivity.getClassName()))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // With flags 0 the query is not limited to DEFAULT-category activities, so any matching
        // activity makes the result true.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    public static ArrayList<AppInfo> getInstalledApps(Context context, boolean excludeSelf) {
        PackageManager pm = context.getPackageManager();

        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(packages.size());
        for (ApplicationInfo info : packages) {
            if (excludeSelf && info.packageName.equals(context.getPackageName())) {
                continue;
            }
            // Packages without a launcher entry point are skipped, so the list holds only apps the
            // user can open.
            if (pm.getLaunchIntentForPackage(info.packageName) == null) {
                continue;
            }

            // Label, icon and logo are loaded for every kept package; loadLogo gives null for an
            // app that declares no logo.
            AppInfo app = new AppInfo(info.loadLabel(pm).toString(), info.loadIcon(pm), info.loadLogo(pm),
                    info.packageName);

            apps.add(app);
        }

        return apps;
    }

    public static AppInfo getAppInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        AppInfo foundApp = null;
        try {
            // An unknown package name is swallowed and null is returned.
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            foundApp = new AppInfo(info.loadLabel(pm).toString(), info.loadIcon(pm), info.loadLogo(pm), info.packageName);
        } catch (NameNotFoundException e) {
        }

        return foundApp;
    }

    public static String getPhoneNumberFromIntent(Context activity, Intent data) {
        if (data != null) {
            Uri result = data.getData();
            Cursor cursor = null;

            if (result != null) {
                try {
                    String[] proj = { Phone.NUMBER };
                    // The intent's data URI is queried for the single NUMBER column, and column 0
                    // of the first row is returned.
                    cursor = activity.getContentResolver().query(result, proj, null, null, null);
                    cursor.moveToFirst();
                    String number = cursor.getString(0);
                    return number;
                } catch (Exception e) {
                    // Any failure, including a missing cursor or an empty result, is printed and
                    // falls through to return null; the finally block still closes an opened
                    // cursor.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return null;
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // True as soon as any of the first 100 running services belongs to this app's package,
        // whichever service it is.
        for (RunningServiceInfo service : manager.getRunningServices(100)) {
            if (service.service.getPackageName().equals(context.getPackageName())) {
                Log.d(tag, service.toString());
                return true;
            }
        }

        return false;
    }

    public static String getAppVersionName() {
        Context context = MiClickApp.getInstance();
        PackageManager manager = context.getPackageManager();

        String name = null;

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is needed because the application context starts the activity; no resolution
        // check is made, so callers must handle a URL that no app can view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        MiClickApp.getInstance().startActivity(intent);
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        String path = null;
        // Without a cursor, a DATA column or a row, the raw URI path is used; otherwise the
        // MediaStore DATA column of the first row is read.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : uri.getPath();
            cursor.close();
        }
        return path;
    }

    /**
     * 折叠状态栏
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            // The hidden status bar service names its method collapse up to API 16 and
            // collapsePanels after that, so the name is chosen by SDK level and looked up by
            // reflection.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception ex) {
            // Any reflection failure, such as a missing method or a refused call, is only logged.
            Log.e(tag, "collapseStatusBar failed");
        }
    }
}
