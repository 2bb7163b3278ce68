package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/** Jobs 6 and 9: the main screen's list and the add-gesture page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void mainListOpensChainAddPageAndSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TreeMap<Integer, ActionItem> map = ActionStore.loadActionMap(main);
        ListView list = main.findViewById(R.id.gestures);
        ListAdapter adapter = list.getAdapter();
        // The header (click count) and the footer (add) frame one row per configured press count.
        assertEquals(map.size() + 2, adapter.getCount());
        TextView count = adapter.getView(0, null, list).findViewById(R.id.top_count_text);
        assertEquals(String.valueOf(UserConfiguration.getInstance().getClickCount(main, 0)), count.getText().toString());
        // A long press on the header or the footer is not a press count and is left unhandled.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, map.size() + 1, 0));

        list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
        Intent tasks = shadowOf(main).getNextStartedActivity();
        assertEquals(TasksActivity.class.getName(), started(tasks));
        assertEquals((int) map.firstKey(), ((PressEvent) tasks.getParcelableExtra("com.xiaomi.miclick.ARGUMENTS_ONE")).code);

        adapter.getView(map.size() + 1, null, list).findViewById(R.id.add_icon).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddGesturesActivity.class.getName(), started(add));
        assertEquals(new ArrayList<>(map.keySet()), add.getIntegerArrayListExtra("extra_press_count"));

        main.findViewById(R.id.about).performClick();
        assertEquals(SettingsActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        controller.pause().stop().destroy();
    }

    @Test
    public void silentModeOverlaysTheListWithItsTwoRows() {
        UserConfiguration.getInstance().setSilent(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View toolbarRow = main.findViewById(R.id.setting_toolbar);
        assertNotNull(toolbarRow);
        toolbarRow.performClick();
        assertEquals(SettingToolbarActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.setting_basic).performClick();
        assertEquals(SilentSettingActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.about).performClick();
        assertEquals(SilentSettingActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));

        // Back on a later start with silent mode off, the overlay is gone.
        controller.pause().stop();
        UserConfiguration.getInstance().setSilent(false);
        controller.restart().resume();
        assertNull(main.findViewById(R.id.setting_toolbar));
        controller.pause().stop().destroy();
    }

    private static int titleColor(View row) {
        return ((TextView) row.findViewById(R.id.gesture_title)).getCurrentTextColor();
    }

    @Test
    public void addGesturePicksOnlyAnUnusedCount() {
        Intent start = new Intent(MiClickApp.getInstance(), AddGesturesActivity.class)
                .putIntegerArrayListExtra("extra_press_count", new ArrayList<>(Arrays.asList(1, 2)));
        AddGesturesActivity add = Robolectric.buildActivity(AddGesturesActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = add.findViewById(R.id.gestures);
        assertEquals(10, list.getAdapter().getCount());
        // A used count's row is highlighted, with a light title; a free one keeps its dark title on the white list.
        View used = list.getAdapter().getView(1, null, list);
        int highlight = ((ColorDrawable) used.getBackground()).getColor();
        assertTrue(Color.luminance(titleColor(used)) - Color.luminance(highlight) > 0.5f);
        assertTrue(Color.luminance(titleColor(list.getAdapter().getView(4, null, list))) < 0.5f);
        // The used row's view, reused for a free count, loses the highlight.
        View reused = list.getAdapter().getView(4, used, list);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) reused.getBackground()).getColor());
        assertTrue(Color.luminance(titleColor(reused)) < 0.5f);

        list.performItemClick(null, 1, 1); // two presses: already configured
        assertNull(shadowOf(add).getNextStartedActivity());
        assertFalse(add.isFinishing());

        list.performItemClick(null, 4, 4); // five presses
        Intent tasks = shadowOf(add).getNextStartedActivity();
        assertEquals(TasksActivity.class.getName(), started(tasks));
        assertEquals(5, ((PressEvent) tasks.getParcelableExtra("com.xiaomi.miclick.ARGUMENTS_ONE")).code);
        assertTrue(tasks.getBooleanExtra("extra_from_add", false));
        assertTrue(add.isFinishing());
    }
}
