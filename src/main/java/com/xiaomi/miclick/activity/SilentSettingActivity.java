/*
 * Preference page for silent mode, with a custom action bar title and a back area that finishes
 * the page. It handles three preferences: a silent switch and two checkboxes that pick
 * SILENT_DEFAULT or SILENT_DUST_CAP. Every change is written to the UserConfiguration singleton,
 * and refreshPreferences then reloads every checked state from it, so at most one mode checkbox is
 * checked. Turning silent on, or checking dust cap, calls DeviceUtils.setHeadsetState. Turning
 * silent off while a wired headset is plugged in starts the headset device chooser.
 */
package com.xiaomi.miclick.activity;

import android.app.ActionBar;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.MiCheckboxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.miclick.receiver.HeadsetReceiver;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclickbaidu.R;

public class SilentSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
        View.OnClickListener {

    protected TextView titleText;

    protected ImageView countIcon;

    protected View topBackArea;

    protected ImageView topBackIcon;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.top);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran_line));

        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.gesture_text);
        countIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.count_icon);
        topBackIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.top_back);

        // Looked up in the activity layout, not in the action bar's custom view.
        topBackArea = findViewById(R.id.top_back_area);
        topBackArea.setOnClickListener(this);

        titleText.setText(R.string.setting_silent_mode);

        // Set custom activity background.
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setBackgroundColor(getResources().getColor(R.color.setting_desc_background));
        listView.setDivider(null);

        // Add preference and bind each event
        addPreferencesFromResource(R.xml.setting_silent_mode);
        // Runs after the preferences are added, so their checked states come from
        // UserConfiguration and their listeners are attached.
        refreshPreferences();
    }

    private void refreshPreferences() {

        // Only top-level preferences of the screen are visited. Each one gets this activity as its
        // change listener, including keys not matched below.
        int preferCount = getPreferenceScreen().getPreferenceCount();
        for (int ii = 0; ii < preferCount; ii++) {
            Preference preference = getPreferenceScreen().getPreference(ii);
            String key = preference.getKey();
            // The silent checkbox mirrors isSilent. The silent-open box is checked only when the
            // mode equals SILENT_DEFAULT, and the dust-cap box only when it equals
            // SILENT_DUST_CAP, so at most one of the two is checked.
            if (getString(R.string.setting_key_silent).equals(key)) {
                ((CheckBoxPreference) preference).setChecked(UserConfiguration.getInstance().isSilent());
                // Silent.
            } else if (getString(R.string.setting_key_mode_silent_open).equals(key)) {
                ((MiCheckboxPreference) preference).setChecked(UserConfiguration.getInstance().getSilentMode() == UserConfiguration.SILENT_DEFAULT);
                // Dust.
            } else if (getString(R.string.setting_key_mode_dust_cap).equals(key)) {
                ((MiCheckboxPreference) preference).setChecked(UserConfiguration.getInstance().getSilentMode() == UserConfiguration.SILENT_DUST_CAP);
            }
            preference.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_area:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        String key = preference.getKey();

        // newValue is cast to Boolean, so these keys are expected to belong to checkbox
        // preferences.
        if (key.equals(getString(R.string.setting_key_silent))) {
            UserConfiguration.getInstance().setSilent((Boolean) newValue);
            // AudioManager is only used to test for a wired headset when silent mode is turned
            // off.
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if ((Boolean) newValue) {
                DeviceUtils.setHeadsetState(this, 0, true);
            } else {
                // Turning silent off starts the device chooser only if a wired headset is plugged
                // in.
                if (!(Boolean) newValue) {
                    if (am.isWiredHeadsetOn()) {
                        HeadsetReceiver.startDeviceChooser(this, 1, "");
                    }
                }
            }
        } else if (key.equals(getString(R.string.setting_key_mode_silent_open))) {
            // Checking this box stores SILENT_DEFAULT; unchecking it stores SILENT_DUST_CAP.
            UserConfiguration.getInstance().setSilentMode(((Boolean) newValue) ? UserConfiguration.SILENT_DEFAULT : UserConfiguration.SILENT_DUST_CAP);
        } else if (key.equals(getString(R.string.setting_key_mode_dust_cap))) {
            // Inverse of the branch above: checking dust cap gives !true, which is false, so
            // SILENT_DUST_CAP is stored and setHeadsetState runs; unchecking stores
            // SILENT_DEFAULT.
            UserConfiguration.getInstance().setSilentMode(!((Boolean) newValue) ? UserConfiguration.SILENT_DEFAULT : UserConfiguration.SILENT_DUST_CAP);
            if ((Boolean) newValue) {
                DeviceUtils.setHeadsetState(this, 0, true);
            }
        }
        // Reloads every checkbox so the other mode box flips to match; returning true lets the
        // changed preference keep its new value.
        refreshPreferences();
        return true;
    }
}
