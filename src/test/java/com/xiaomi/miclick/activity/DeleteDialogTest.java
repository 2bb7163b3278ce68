package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.HomeAction;
import com.xiaomi.miclick.core.action.LockScreenAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.util.DialogContainer;
import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The delete/cancel dialogs of the long-press lists: gesture (MainActivity), step (TasksActivity) and toolbar slot.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteDialogTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Picks item pos of the latest dialog's list, as a tap on its row does. */
    static Dialog clickItem(int pos) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = ((DialogContainer) dialog).getListView();
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static void longPress(ListView list, int pos) {
        list.getOnItemLongClickListener().onItemLongClick(list,
                list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GroupAction chain(ActionItem... steps) {
        GroupAction group = new GroupAction(ctx);
        for (ActionItem step : steps) {
            group.setAction(group.size(), step);
        }
        return group;
    }

    @Test
    public void longPressOnGestureDeletesIt() {
        ActionStore.putAction(ctx, 7, chain(new HomeAction(ctx)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.gestures);
        int pos = 0;
        while (!Integer.valueOf(7).equals(list.getItemAtPosition(pos))) {
            pos++;
        }

        longPress(list, pos);
        Dialog dialog = clickItem(0);

        assertFalse(ActionStore.loadActionMap(ctx).containsKey(7));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressOnStepDeletesItAndCancelKeepsIt() {
        ActionStore.putAction(ctx, 5, chain(new HomeAction(ctx), new LockScreenAction(ctx)));
        Intent intent = new Intent(ctx, TasksActivity.class)
                .putExtra("com.xiaomi.miclick.ARGUMENTS_ONE", new PressEvent(5));
        TasksActivity tasks = Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.task_list);

        longPress(list, 0);
        Dialog cancelled = clickItem(1);
        assertFalse(cancelled.isShowing());
        assertEquals(2, ((GroupAction) ActionStore.loadActionMap(ctx).get(5)).size());

        longPress(list, 0);
        clickItem(0);
        GroupAction stored = (GroupAction) ActionStore.loadActionMap(ctx).get(5);
        assertEquals(1, stored.size());
        assertEquals(LockScreenAction.class.getName(), stored.getAction(0).getName());
    }

    @Test
    public void longPressOnToolbarSlotEmptiesIt() {
        ActionStore.replaceToolbarAction(ctx, 2, new HomeAction(ctx));
        SettingToolbarActivity toolbar = Robolectric.buildActivity(SettingToolbarActivity.class).setup().get();
        ImageView slot = (ImageView) toolbar.findViewById(R.id.action_2);

        assertTrue(slot.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = clickItem(0);

        assertFalse(dialog.isShowing());
        assertEquals(EmptyAction.class.getName(), ActionStore.getToolbar(ctx).get(2).getName());
        assertEquals(null, slot.getTag());
    }
}
