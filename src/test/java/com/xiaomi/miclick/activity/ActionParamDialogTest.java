package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.CallAction;
import com.xiaomi.miclick.core.action.CapturePhotoInstantAction;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.OpenAppAction;
import com.xiaomi.miclick.core.action.SMSAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.util.DialogContainer;
import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * The parameter dialogs of ActionsActivity: a step is added in TasksActivity, picked in the catalogue, set up in its
 * dialog, returned and stored with its params.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionParamDialogTest {
    private static final int CODE = 4;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private TasksActivity tasks;
    private ActionsActivity actions;

    /** Opens the catalogue from TasksActivity's add button and taps the entry of the given class. */
    private Dialog pick(Class<?> actionClass) {
        Intent intent = new Intent(ctx, TasksActivity.class)
                .putExtra("com.xiaomi.miclick.ARGUMENTS_ONE", new PressEvent(CODE));
        tasks = Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
        tasks.findViewById(R.id.add_icon).performClick();
        actions = Robolectric.buildActivity(ActionsActivity.class,
                shadowOf(tasks).peekNextStartedActivityForResult().intent).setup().get();
        ExpandableListView list = (ExpandableListView) actions.findViewById(R.id.action_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (actionClass.getName().equals(((ActionItem) adapter.getChild(g, c)).getName())) {
                    actions.onChildClick(list, null, g, c, adapter.getChildId(g, c));
                    shadowOf(Looper.getMainLooper()).idle();
                    return ShadowDialog.getLatestDialog();
                }
            }
        }
        throw new AssertionError(actionClass + " not in the catalogue");
    }

    /** Hands ActionsActivity's result back to TasksActivity and returns the params of the stored step. */
    private String[] storedParams(Class<?> actionClass) {
        assertEquals(Activity.RESULT_OK, shadowOf(actions).getResultCode());
        shadowOf(tasks).receiveResult(shadowOf(tasks).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(actions).getResultIntent());
        GroupAction stored = (GroupAction) ActionStore.loadActionMap(ctx).get(CODE);
        ActionItem step = stored.getAction(stored.size() - 1);
        assertEquals(actionClass.getName(), step.getName());
        return step.getParams();
    }

    /** Typed text and hint are dark on the white dialog. */
    private static EditText readable(Dialog dialog, int id) {
        EditText edit = ((DialogContainer) dialog).getContentView().findViewById(id);
        assertTrue(Color.luminance(edit.getCurrentTextColor()) < 0.5f && Color.luminance(edit.getCurrentHintTextColor()) < 0.5f);
        return edit;
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openAppStoresThePickedPackage() throws Exception {
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(notes, launcher);

        pick(OpenAppAction.class);
        DeleteDialogTest.clickItem(0);

        assertArrayEquals(new String[] {"org.example.notes"}, storedParams(OpenAppAction.class));
    }

    @Test
    public void callStoresTheTrimmedNumber() {
        Dialog dialog = pick(CallAction.class);
        readable(dialog, R.id.phone_number).setText(" 10086 ");
        confirm(dialog);

        assertArrayEquals(new String[] {"10086"}, storedParams(CallAction.class));
    }

    @Test
    public void smsStoresNumberAndText() {
        Dialog dialog = pick(SMSAction.class);
        readable(dialog, R.id.phone_number).setText("10086");
        readable(dialog, R.id.sms_content).setText("on my way ");
        confirm(dialog);

        assertArrayEquals(new String[] {"10086", "on my way"}, storedParams(SMSAction.class));
    }

    @Test
    public void instantPhotoStoresTheCameraFacing() {
        // Robolectric's device has no camera: the back camera is taken without a dialog.
        assertNull(pick(CapturePhotoInstantAction.class));
        assertArrayEquals(new String[] {"0"}, storedParams(CapturePhotoInstantAction.class));

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        pick(CapturePhotoInstantAction.class);
        DeleteDialogTest.clickItem(1);

        assertArrayEquals(new String[] {"1"}, storedParams(CapturePhotoInstantAction.class));
    }
}
