package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.action.ToolboxAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.util.ImageUtils;
import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 14 and 15: the toolbar settings with the notification toolbar, and the toolbox grid. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarScreensTest {
    static final String HOME = "com.xiaomi.miclick.core.action.HomeAction";
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification toolbarNotification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(99);
    }

    @Test
    public void switchShowsTheNotificationToolbarAndSaves() {
        SettingToolbarActivity toolbar = Robolectric.buildActivity(SettingToolbarActivity.class).setup().get();
        Switch enable = toolbar.findViewById(android.R.id.checkbox);
        assertFalse(enable.isChecked());
        assertFalse(toolbar.findViewById(R.id.action_0).isEnabled());

        enable.performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("toolbar_enable", 0));
        assertNotNull(toolbarNotification());
        assertTrue(toolbar.findViewById(R.id.action_0).isEnabled());

        enable.performClick();
        assertNull(toolbarNotification());
    }

    @Test
    public void slotPickedIsShownInTheNotificationAndLeavesThePressChains() throws Exception {
        String chains = ActionStore.loadActionMap(app).toString();
        SettingToolbarActivity toolbar = Robolectric.buildActivity(SettingToolbarActivity.class).setup().get();
        ImageView slot = toolbar.findViewById(R.id.action_2);
        slot.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(toolbar).getNextStartedActivityForResult();
        assertEquals(ActionsActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(R.id.action_2, pick.requestCode);

        ActionItem home = ActionStore.getSupportAction(app, HOME);
        shadowOf(toolbar).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.xiaomi.miclick.RESULT_DATA", home));
        assertEquals(HOME, ((ActionItem) slot.getTag()).getName());
        assertEquals(HOME, toolbar.toolbarAction.getAction(2).getName());
        assertEquals(HOME, ActionStore.getToolbar(app).get(2).getName());
        assertEquals(chains, ActionStore.loadActionMap(app).toString());

        // The notification, rebuilt from the stored toolbar, shows the action's banner in that slot.
        FrameLayout parent = new FrameLayout(app);
        ImageView shown = toolbarNotification().contentView.apply(app, parent).findViewById(R.id.action_2);
        Bitmap banner = ImageUtils.loadBitmap(home.getBanner());
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(banner));
    }

    @Test
    public void emptyNotificationSlotOpensTheToolbarSettingsForIt() {
        List<ActionItem> slots = ActionStore.getToolbar(app);
        int empty = 0;
        while (!(slots.get(empty) instanceof EmptyAction)) empty++;
        app.sendBroadcast(new Intent("com.miclick.action.notify").putExtra("action_index", empty));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingToolbarActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(empty, open.getIntExtra("notification_index", -1));

        // The settings open straight on the catalogue for that slot.
        SettingToolbarActivity toolbar = Robolectric.buildActivity(SettingToolbarActivity.class, open).setup().get();
        assertEquals(SettingToolbarActivity.viewIdForIndex(empty), shadowOf(toolbar).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void toolboxGridRunsTheTappedAction() {
        ToolboxAction toolbox = new ToolboxAction(app);
        toolbox.setActions(new ArrayList<>(Arrays.asList(new EmptyAction(app),
                ActionStore.getSupportAction(app, HOME), new EmptyAction(app), new EmptyAction(app))));
        toolbox.execute(null);
        Intent proxy = shadowOf(app).getNextStartedActivity();
        Intent grid = proxy.getParcelableExtra("target");
        assertEquals(ToolboxActivity.class.getName(), grid.getComponent().getClassName());

        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class, grid).setup().get();
        android.view.ViewGroup inner = activity.findViewById(R.id.toolbox_inner);
        inner.getChildAt(0).performClick(); // an empty slot does nothing
        assertFalse(activity.isFinishing());
        inner.getChildAt(1).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
