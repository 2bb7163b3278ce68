/*
 * Application class that sets up the press engine when the process starts. onCreate stores the
 * singleton, upgrades the action database, installs the crash handler and reads the close-action
 * flag and the version name. It then builds a PressConfig from stored settings and starts
 * CoreManager. As an ActionMapListener it passes each new action map on to CoreManager.
 */
package com.xiaomi.miclick.application;

import android.app.Application;

import com.xiaomi.miclick.core.CoreManager;
import com.xiaomi.miclick.core.PressConfig;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.ActionMapListener;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.CrashReporter;
import com.xiaomi.miclickbaidu.R;

import java.util.TreeMap;

public class MiClickApp extends Application implements ActionMapListener {
    public static String versionName;
    public boolean haveCloseAction = false;
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // The upgrade runs before loadActionMap reads the database further down.
        ActionStore.upgradeDatabase(this);
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.create(getApplicationContext()));
        // Any positive value of the have_close_action integer resource turns the flag on.
        haveCloseAction = getResources().getInteger(R.integer.have_close_action) > 0;
        try {
            // If the lookup throws, versionName stays null and startup goes on.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        PressConfig config = new PressConfig();
        config.clickSpeed = UserConfiguration.getInstance().getClickSpeed(this);
        config.listener = new ClickCountListener(this);
        config.actions = ActionStore.loadActionMap(this);

        // setConfig must come before start, because the input thread reads the dispatcher and
        // config.
        CoreManager.getInstance(this).setConfig(config);
        CoreManager.getInstance(this).start();

        // Registered only after setConfig, so setActions never runs before CoreManager has a
        // config to write into.
        ActionStore.addListener(this);
    }

    @Override
    public void onTerminate() {
        System.exit(0);
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onActionMapChanged(TreeMap<Integer, ActionItem> map) {
        CoreManager.getInstance(this).setActions(map);
    }
}
