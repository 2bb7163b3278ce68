/*
 * Lets the user pick one action for a slot of a press event and returns it to the caller. start
 * packs the press event, the group action being edited and a 1-based slot index into the intent.
 * onCreate unpacks them, loads the grouped actions from ActionStore into an expandable list and
 * marks which ones may be chosen. A child click either finishes at once with the action, or shows
 * the action's dialog provider panel first. Results from activities that provider launches are
 * routed back to it through pendingResultHandler, and the chosen action returns under the
 * "com.xiaomi.miclick.RESULT_DATA" extra.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.xiaomi.miclick.adapter.GroupedActionAdapter;
import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.core.model.PriorityLabel;
import com.xiaomi.miclick.util.AlertDialogBuilder;
import com.xiaomi.miclick.util.ConstantReader;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ActionsActivity extends BaseActionBarActivity implements ExpandableListView.OnChildClickListener {
    private static final String TAG = ActionsActivity.class.getName();

    private PressEvent pressEvent;
    /**
     * Action already in the edited slot; in updateCheckedStates its name unlocks the actions whose
     * extras list it.
     */
    private ActionItem selectedAction;
    /**
     * 1-based slot in groupAction being edited; 0 or less means no existing slot, so
     * selectedAction stays null.
     */
    private int pressIndex;
    private GroupAction groupAction;

    /**
     * The TreeMap keeps the groups in the ordering of their PriorityLabel keys.
     */
    private TreeMap<PriorityLabel, ArrayList<ActionItem>> groupedActions;
    private GroupedActionAdapter adapter;

    /**
     * Provider of the action whose dialog was opened last, kept so onActivityResult can hand it
     * the results of activities it started.
     */
    private ActionDescriptor pendingResultHandler;

    /**
     * The extra keys must match those read in onCreate; the caller gets the result in its own
     * onActivityResult under requestCode.
     */
    public static void start(Activity caller, PressEvent pressEvent, GroupAction toLaunch, int pressIndex, int requestCode) {
        Intent actionsActivity = new Intent(caller, ActionsActivity.class);

        actionsActivity.putExtra("press_event", pressEvent);
        actionsActivity.putExtra("target_action", toLaunch);
        actionsActivity.putExtra("index", pressIndex);

        caller.startActivityForResult(actionsActivity, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.actions);

        pressEvent = getIntent().getParcelableExtra("press_event");
        // A missing index defaults to 0, meaning no slot is preselected.
        pressIndex = getIntent().getIntExtra("index", 0);

        // groupAction must be present, because findAction and updateCheckedStates call it without
        // a null check.
        groupAction = (GroupAction) getIntent().getSerializableExtra("target_action");
        selectedAction = findAction(pressIndex);

        groupedActions = ActionStore.getGroupedActions(this);

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.action_list);
        adapter = new GroupedActionAdapter(this, groupedActions);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);

        // Other codes build resource names from the number: code 3 reads short_click_3 and dot3.
        // Code 999 only sets the toolbar settings text and leaves the icon unchanged.
        if (pressEvent != null && pressEvent.code > 0) {
            if (pressEvent.code == 999) {
                gestureText.setText(this.getString(R.string.setting_toolbar));
            } else {
                gestureText.setText(ConstantReader.readStringId("short_click_" + pressEvent.code));
                countIcon.setImageResource(ConstantReader.readDrawableId("dot" + pressEvent.code));
            }
        } else {
            Log.e(TAG, "unknown press event" + pressEvent);
        }

        // Must run after selectedAction and groupedActions are set, since it reads both.
        updateCheckedStates();
    }

    /**
     * Converts the 1-based index to groupAction's 0-based position: index 2 returns getAction(1).
     */
    private ActionItem findAction(int pressIndex) {
        if (pressIndex > 0)
            return groupAction.getAction(pressIndex - 1);
        else {
            return null;
        }
    }

    /**
     * Disables an action when a non-nested group already contains it and it has no dialog
     * provider, or when a slot is being edited and the group matches its name. Otherwise an action
     * with a non-empty extras list is enabled only if the selected action's name is in it. With
     * extras {"a","b"}, a selected action named "b" enables it, and no selected action disables
     * it.
     */
    private void updateCheckedStates() {
        for (List<ActionItem> items : groupedActions.values()) {
            for (int i = 0, itemCount = items.size(); i < itemCount; i++) {
                ActionItem action = items.get(i);
                if ((!groupAction.isNested() && groupAction.containsId(action.getName()) && action.getDialogProvider() == null) ||
                        (pressIndex > 0 && groupAction.matches(action.getName()))) {
                    action.setEnabled(false);
                } else {
                    String[] args = action.getExtras();
                    boolean enable = true;
                    // A null or empty extras list puts no restriction on the action, so it stays
                    // enabled.
                    if (args != null && args.length > 0) {
                        enable = false;
                        for (String arg : args) {
                            if (selectedAction != null && selectedAction.getName().equals(arg)) {
                                enable = true;
                            }
                        }
                    }

                    action.setEnabled(enable);
                }

            }
        }
    }

    /**
     * The panel from createPanel decides the dialog body. A ListAdapter becomes a clickable list
     * handled by ActionsConfirmClickListener, and a View is embedded directly. Any other type
     * leaves the dialog without a body.
     */
    private void showActionDialog(ActionDescriptor dialogProvider, final ActionItem action) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        Object panel = dialogProvider.createPanel(this);

        // No panel: the provider has nothing to ask, so the action is chosen as it is.
        if (panel == null) {
            finishWithResult(action);
            return;
        }

        if (panel instanceof ListAdapter) {
            builder.setAdapter((ListAdapter) panel, new ActionsConfirmClickListener(this, dialogProvider, action));
        } else if (View.class.isAssignableFrom(panel.getClass())) {
            View existingView = ((View) panel);
            // A view can have only one parent, so a panel still attached from an earlier dialog is
            // detached first; adding it again would otherwise throw.
            if (existingView.getParent() != null) {
                ((ViewGroup) (existingView.getParent())).removeView(existingView);
            }
            builder.setView(existingView);
        } else {
            Log.d(TAG, "Unsupported type");
        }

        builder.setTitle(dialogProvider.getName());
        builder.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this));

        // Only providers whose getType() returns 2 get a confirm button, wired to
        // ActionsReplaceClickListener.
        if (2 == dialogProvider.getType()) {
            builder.setPositiveButton(R.string.confirm, new ActionsReplaceClickListener(this, dialogProvider, action));
        }

        builder.create().show();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        final ActionItem action = (ActionItem) adapter.getChild(groupPosition, childPosition);
        // Clicks on disabled actions, or whose check reports them available, are
        // consumed without doing anything.
        if (action.isEnabled()) {
            AvailabilityChecker check = action.getCheck();
            if (check == null || !check.isAvailable(ActionsActivity.this)) {
                // Stored before the dialog opens so that a later onActivityResult reaches this
                // provider.
                pendingResultHandler = action.getDialogProvider();

                if (pendingResultHandler != null) {
                    showActionDialog(pendingResultHandler, action);
                } else {
                    finishWithResult(action);
                }
            }
        }
        // Returns true, so the list treats every child click as handled whether or not anything
        // happened.
        return true;
    }

    // Lets the dialog listeners finish this activity with the chosen action.
    static void deliverResult(ActionsActivity activity, ActionItem action) {
        activity.finishWithResult(action);
    }

    private void finishWithResult(ActionItem action) {
        // A null action yields RESULT_CANCELED and any other yields RESULT_OK; the action is put
        // in the extra either way.
        int code = action == null ? RESULT_CANCELED : RESULT_OK;

        Intent result = new Intent();
        result.putExtra("com.xiaomi.miclick.RESULT_DATA", action);

        setResult(code, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any click has set a provider are dropped.
        if (pendingResultHandler != null) {
            pendingResultHandler.onResult(requestCode, resultCode, data);
        }
    }
}
