/*
 * Settings page whose list is built from UserConfiguration.generateSettingListModel and shown
 * through SettingAdapter; touching the back area from BaseActionBarActivity closes the page.
 */
package com.xiaomi.miclick.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.miclick.adapter.SettingAdapter;
import com.xiaomi.miclick.core.setting.SettingItem;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;

/**
 * Page for settings.
 * 
 */
public class SettingsActivity extends BaseActionBarActivity implements View.OnTouchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // backArea and gestureText come from BaseActionBarActivity and exist before this layout is
        // set.
        backArea.setOnTouchListener(this);
        gestureText.setText(R.string.settings);

        // Content view.
        setContentView(R.layout.settings);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshSettingsList();
    }

    /**
     * Refresh list for settings.
     */
    private void refreshSettingsList() {
        // Find settings list view.
        ListView settingList = (ListView) findViewById(R.id.settings_list);

        // The adapter is created only on the first resume; later resumes keep the same adapter and
        // items.
        if (settingList.getAdapter() == null) {
            // Get settings model list.
            ArrayList<SettingItem> settingItems = UserConfiguration.generateSettingListModel();
            SettingAdapter settingAdapter = new SettingAdapter(this, 0, settingItems);
            settingList.setAdapter(settingAdapter);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == backArea) {
            finish();
        }
        // Returns true for every event, so the first touch on the back area, such as the press
        // down, finishes the page.
        return true;
    }
}
