/*
 * Settings page for a notification toolbar of six action slots, the views action_0 to action_5,
 * mapped to indices 0 to 5 by viewIdForIndex and indexForViewId. A switch, stored as the int
 * toolbar_enable in default preferences, shows or cancels the notification and masks and disables
 * the slot views. Slots are filled from ActionStore. Tapping a slot, or arriving with a
 * notification_index extra, opens ActionsActivity for it, and onActivityResult shows the returned
 * ActionItem, puts it into the in-memory ToolbarAction and saves it to ActionStore. Long-pressing
 * a filled slot offers to delete it.
 */
package com.xiaomi.miclick.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.action.ToolbarAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.util.AlertDialogBuilder;
import com.xiaomi.miclick.util.ViewUtil;
import com.xiaomi.miclick.view.NotificationActionBar;
import com.xiaomi.miclickbaidu.R;

import java.util.List;

public class SettingToolbarActivity extends BaseActionBarActivity implements View.OnClickListener,
        View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The same event object is passed to ActionsActivity for every slot.
     */
    private PressEvent emptyEvent = new PressEvent(999);

    ToolbarAction toolbarAction;

    {
        // Built in an instance initializer from the application context, so it exists before
        // onCreate fills it from ActionStore.
        toolbarAction = new ToolbarAction(MiClickApp.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_toolbar);

        gestureText.setText(R.string.setting_toolbar);

        // Count is hidden.
        countIcon.setVisibility(View.GONE);

        // Find tabbar-open checkbox.
        Switch switchState = (Switch) findViewById(android.R.id.checkbox);
        // A stored 1 means enabled; a missing key reads as 0, so the toolbar starts disabled.
        boolean state = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(
                "toolbar_enable", 0) == 1;
        switchState.setChecked(state);
        // Applied before the change listener is attached below, so restoring the switch does not
        // write the preference again.
        applyToolbarEnabled(state);

        // Load tab bar actions.
        List<ActionItem> items;
        items = ActionStore.getToolbar(this);
        toolbarAction.setActions(items);

        // Show.
        ImageView iconView = null;
        ActionItem item = null;
        int len = items.size();
        // Item ii goes to the view from viewIdForIndex(ii); an index above 5 maps back to
        // action_0.
        for (int ii = 0; ii < len; ii++) {
            item = items.get(ii);
            iconView = (ImageView) findViewById(viewIdForIndex(ii));
            // Empty slots, matched by class name, show the add icon instead of a banner.
            if (EmptyAction.class.getName().equals(item.getName())) {
                iconView.setImageResource(R.drawable.toolbar_add);
            } else {
                iconView.setImageDrawable(item.getBanner());
            }
            // Bind listener.
            iconView.setOnClickListener(this);
            iconView.setOnLongClickListener(this);
            // The tag carries the slot's item, which onLongClick checks before offering deletion.
            iconView.setTag(item);
        }
        switchState.setOnCheckedChangeListener(this);

        // Check intent for reading extra which means user trigger this page by
        // clicking on notification's tabbar.
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Lets an instance that is already open jump to the slot named by a later notification
        // tap.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // -1 is the default when the extra is absent, so a normal launch opens no editor.
        int index = intent.getIntExtra("notification_index", -1);
        if (index >= 0) {
            // Open action editor.
            openActions(viewIdForIndex(index));
        }
    }

    /**
     * Enabling posts the notification, hides the mask and enables the slot views; disabling
     * reverses all three.
     */
    private void applyToolbarEnabled(boolean toolbarEnable) {
        if (toolbarEnable) {
            NotificationActionBar.showNotification(getApplicationContext());
            findViewById(R.id.disable_mask).setVisibility(View.GONE);
            ViewUtil.setChildrenEnabled((ViewGroup) findViewById(R.id.toolbar), true);
        } else {
            NotificationActionBar.cancelNotification(getApplicationContext());
            findViewById(R.id.disable_mask).setVisibility(View.VISIBLE);
            ViewUtil.setChildrenEnabled((ViewGroup) findViewById(R.id.toolbar), false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("toolbar_enable", isChecked ? 1 : 0);
        // commit writes synchronously before the notification state is changed.
        editor.commit();

        // Add or remove notification.
        applyToolbarEnabled(isChecked);
    }

    private void openActions(int viewId) {
        // Open for action.
        ActionsActivity.start(this, emptyEvent, toolbarAction, indexForViewId(viewId), viewId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_0:
            case R.id.action_1:
            case R.id.action_2:
            case R.id.action_3:
            case R.id.action_4:
            case R.id.action_5:
                // Open for action.
                openActions(v.getId());
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        // Untagged views and empty slots get no dialog, but returning true still consumes the long
        // press so no click follows.
        if (tag == null || (tag instanceof EmptyAction)) {
            return true;
        }

        // Remove dialog.
        new AlertDialogBuilder(v.getContext()).setItems(
                new String[] { getString(R.string.delete), getString(R.string.cancel) },
                new ToolbarRemoveListener(this, v)).show();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Read before the switch, so it is null when no item was returned; in that case
            // nothing changes.
            ActionItem item = (ActionItem) data
                    .getSerializableExtra("com.xiaomi.miclick.RESULT_DATA");
            switch (requestCode) {
                case R.id.action_0:
                case R.id.action_1:
                case R.id.action_2:
                case R.id.action_3:
                case R.id.action_4:
                case R.id.action_5:
                    ImageView iconView = (ImageView) findViewById(requestCode);
                    if (item != null) {
                        iconView.setImageDrawable(item.getBanner());
                        iconView.setTag(item);
                        // Save.
                        toolbarAction.setAction(indexForViewId(requestCode), item);
                        // Saved both in memory and in ActionStore at the same index, and then the
                        // notification is posted again.
                        ActionStore.replaceToolbarAction(getApplicationContext(),
                                indexForViewId(requestCode), item);
                        NotificationActionBar.showNotification(getApplicationContext());
                    }

                default:
                    break;
            }
        }
    }

    /**
     * Inverse of viewIdForIndex; action_0 and any unknown id give 0.
     */
    final int indexForViewId(int resourceId) {
        int result = 0;
        switch (resourceId) {
            case R.id.action_1:
                result = 1;
                break;
            case R.id.action_2:
                result = 2;
                break;
            case R.id.action_3:
                result = 3;
                break;
            case R.id.action_4:
                result = 4;
                break;
            case R.id.action_5:
                result = 5;
                break;
            case R.id.action_0:
            default:
                break;
        }
        return result;
    }

    /**
     * Example: 4 gives action_4, while 0, negative values and values above 5 give action_0.
     */
    public static int viewIdForIndex(int index) {
        int result = R.id.action_0;
        switch (index) {
            case 1:
                result = R.id.action_1;
                break;
            case 2:
                result = R.id.action_2;
                break;
            case 3:
                result = R.id.action_3;
                break;
            case 4:
                result = R.id.action_4;
                break;
            case 5:
                result = R.id.action_5;
                break;
            case 0:
            default:
                break;
        }
        return result;
    }

}
