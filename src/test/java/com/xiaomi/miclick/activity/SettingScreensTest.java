package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaomi.miclick.core.action.HomeAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.setting.SettingItem;
import com.xiaomi.miclick.receiver.MikeyButtonReceiver;
import com.xiaomi.miclick.remote.LocalServer;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 12, 13 and 16: the settings list, the silent-mode preferences and the FAQ page. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserConfiguration config = UserConfiguration.getInstance();

    /** The settings row whose title (or, for the speed row, whose seek bar) is given. */
    static View row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.setting_text);
            if (title == null ? row.findViewById(R.id.speed_selector) != null
                    : text != null && title.equals(text.getText().toString())) {
                return row;
            }
        }
        fail("no settings row " + title);
        return null;
    }

    @Test
    public void settingsRowsSaveTheirPreferencesAndOpenTheirPages() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.settings_list);

        SeekBar speed = row(list, null).findViewById(R.id.speed_selector);
        speed.setProgress(50);
        assertEquals(app.getResources().getInteger(R.integer.speed_max) - 50, config.getClickSpeed(app));
        // The running press pipeline takes the new speed: two presses 550 ms apart are one burst of two.
        ActionStore.putAction(app, 2, new HomeAction(app));
        Intent press = new Intent("miui.intent.action.MIKEY_BUTTON");
        new MikeyButtonReceiver().onReceive(app, press);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        new MikeyButtonReceiver().onReceive(app, press);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(config.getClickSpeed(app) + 1));
        LocalServer.await(() -> config.getClickCount(app, 2) != 0);
        assertEquals(1, config.getClickCount(app, 2));

        boolean vibrate = config.wantFeedback(app);
        row(list, app.getString(R.string.setting_vibrate_text)).findViewById(R.id.setting_switch).performClick();
        assertEquals(!vibrate, config.wantFeedback(app));
        boolean keepAlive = config.wantKeepAlive(app);
        row(list, app.getString(R.string.setting_keeplive_text)).findViewById(R.id.setting_switch).performClick();
        assertEquals(!keepAlive, config.wantKeepAlive(app));
        boolean focus = config.wantFocus(app);
        row(list, app.getString(R.string.setting_instant_photo_text)).findViewById(R.id.setting_switch).performClick();
        assertEquals(!focus, config.wantFocus(app));

        row(list, app.getString(R.string.setting_silent_mode)).performClick();
        assertEquals(SilentSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        row(list, app.getString(R.string.setting_toolbar)).performClick();
        assertEquals(SettingToolbarActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSettingGivesItsRowThenItsDescriptionRow() {
        List<SettingItem> items = UserConfiguration.generateSettingListModel();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.settings_list);
        int rows = 0;
        List<String> descriptions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SettingItem item = items.get(i);
            View view = list.getAdapter().getView(i, null, list);
            if (item.type == 1) {
                rows++;
            } else {
                assertEquals(2, item.type);
                assertSame(items.get(i - 1).info, item.info);
                descriptions.add(((TextView) view.findViewById(R.id.setting_desc)).getText().toString());
                assertFalse(descriptions.get(descriptions.size() - 1).isEmpty());
            }
        }
        assertEquals(app.getResources().getStringArray(R.array.setting_infos).length, rows);
        assertTrue(descriptions.contains("v1.2.0")); // the version MainActivity tells the update server
    }

    @Test
    public void faqRowOpensTheFaqPageWhichClosesFromItsBackArea() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(settings.findViewById(R.id.settings_list), app.getString(R.string.faq_title)).performClick();
        Intent faqIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), faqIntent.getComponent().getClassName());

        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, faqIntent).setup().get();
        assertEquals(app.getString(R.string.faq_title), faq.gestureText.getText().toString());
        long now = SystemClock.uptimeMillis();
        faq.backArea.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(faq.isFinishing());
    }

    @Test
    public void silentPreferencesSaveSilentModeAndItsKind() {
        SilentSettingActivity silent = Robolectric.buildActivity(SilentSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = silent.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());

        int silentRow = -1, dustRow = -1, openRow = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            String key = ((CheckBoxPreference) adapter.getItem(i)).getKey();
            if (app.getString(R.string.setting_key_silent).equals(key)) silentRow = i;
            if (app.getString(R.string.setting_key_mode_dust_cap).equals(key)) dustRow = i;
            if (app.getString(R.string.setting_key_mode_silent_open).equals(key)) openRow = i;
        }
        assertFalse(config.isSilent());
        list.performItemClick(adapter.getView(silentRow, null, list), silentRow, adapter.getItemId(silentRow));
        assertTrue(config.isSilent());

        list.performItemClick(adapter.getView(openRow, null, list), openRow, adapter.getItemId(openRow));
        assertEquals(UserConfiguration.SILENT_DEFAULT, config.getSilentMode());
        assertFalse(((CheckBoxPreference) adapter.getItem(dustRow)).isChecked());
        list.performItemClick(adapter.getView(dustRow, null, list), dustRow, adapter.getItemId(dustRow));
        assertEquals(UserConfiguration.SILENT_DUST_CAP, config.getSilentMode());
        assertFalse(((CheckBoxPreference) adapter.getItem(openRow)).isChecked());
    }
}
