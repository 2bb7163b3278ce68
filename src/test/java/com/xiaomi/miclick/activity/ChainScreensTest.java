package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.miclick.adapter.GroupedActionAdapter;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.ToolboxAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.model.PressEventFactory;
import com.xiaomi.miclick.core.model.PriorityLabel;
import com.xiaomi.miclickbaidu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** Jobs 10 and 11: a chain's steps (TasksActivity) and the action catalogue (ActionsActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChainScreensTest {
    static final String PKG = "com.xiaomi.miclick.core.action.";
    static final String RESULT = "com.xiaomi.miclick.RESULT_DATA";
    private final Application app = RuntimeEnvironment.getApplication();

    private TasksActivity openChain(int count, boolean fromAdd) {
        Intent intent = new Intent(app, TasksActivity.class)
                .putExtra("com.xiaomi.miclick.ARGUMENTS_ONE", PressEventFactory.createPressEvent(count))
                .putExtra("extra_from_add", fromAdd);
        return Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
    }

    private ActionsActivity openCatalogue(Intent pick) {
        assertEquals(ActionsActivity.class.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(ActionsActivity.class, pick).setup().get();
    }

    private GroupAction chain(String... names) {
        GroupAction chain = new GroupAction(app);
        for (String name : names) {
            chain.setAction(chain.size(), ActionStore.getSupportAction(app, PKG + name));
        }
        return chain;
    }

    /** The catalogue entry of the named action; with click, tapped as the user does. */
    static ActionItem entry(ActionsActivity actions, String name, boolean click) {
        ExpandableListView list = actions.findViewById(R.id.action_list);
        GroupedActionAdapter adapter = (GroupedActionAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            list.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                ActionItem item = (ActionItem) adapter.getChild(g, c);
                if ((PKG + name).equals(item.getName())) {
                    View row = adapter.getChildView(g, c, false, null, list);
                    // A disabled entry shows its mask, over the whole row as the list lays it out.
                    View mask = row.findViewById(R.id.disable_mask);
                    assertEquals(item.isEnabled(), mask.getVisibility() != View.VISIBLE);
                    row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    row.layout(0, 0, 480, row.getMeasuredHeight());
                    assertEquals(row.getHeight(), mask.getHeight());
                    if (click) {
                        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                        list.performItemClick(row, flat, c);
                    }
                    return item;
                }
            }
        }
        fail(name + " is not in the catalogue");
        return null;
    }

    @Test
    public void chainStepIsReplacedAndToolboxChainShowsItsEditor() {
        int count = ActionStore.loadActionMap(app).firstKey();
        int steps = ((GroupAction) ActionStore.getAction(app, count)).size();
        TasksActivity tasks = openChain(count, false);
        ListView list = tasks.findViewById(R.id.task_list);
        assertEquals(steps + 1, list.getAdapter().getCount()); // the steps and the add footer

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent pick = shadowOf(tasks).getNextStartedActivityForResult().intent;
        assertEquals(0, pick.getIntExtra("index", -1));
        shadowOf(tasks).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(RESULT, ActionStore.getSupportAction(app, PKG + "HomeAction")));
        GroupAction stored = (GroupAction) ActionStore.getAction(app, count);
        assertEquals(PKG + "HomeAction", stored.getAction(0).getName());

        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.add_icon).performClick();
        pick = shadowOf(tasks).getNextStartedActivityForResult().intent;
        assertEquals(stored.size(), pick.getIntExtra("index", -1));
        shadowOf(tasks).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RESULT, new ToolboxAction(app)));
        stored = (GroupAction) ActionStore.getAction(app, count);
        assertEquals(1, stored.size());
        assertEquals(4, ((ToolboxAction) stored.getAction(0)).size());
        adapter = list.getAdapter();
        assertNotNull(adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.toolbox_inner));
    }

    @Test
    public void catalogueChoiceIsReturnedAndStoredInTheMap() throws Exception {
        TasksActivity tasks = openChain(7, true);
        Intent pick = shadowOf(tasks).getNextStartedActivityForResult().intent;
        ActionsActivity actions = openCatalogue(pick);

        // Grouped by category, each group in its actions' order.
        ExpandableListView list = actions.findViewById(R.id.action_list);
        GroupedActionAdapter adapter = (GroupedActionAdapter) list.getExpandableListAdapter();
        assertTrue(adapter.getGroupCount() > 1);
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            String category = ((PriorityLabel) adapter.getGroup(g)).label;
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                ActionItem item = (ActionItem) adapter.getChild(g, c);
                assertEquals(category, item.getCategory());
                assertTrue(c == 0 || ((ActionItem) adapter.getChild(g, c - 1)).getOrder() <= item.getOrder());
            }
        }

        entry(actions, "HomeAction", true);
        ShadowActivity result = shadowOf(actions);
        assertTrue(actions.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(tasks).receiveResult(pick, result.getResultCode(), result.getResultIntent());

        assertEquals(PKG + "HomeAction", ((GroupAction) ActionStore.getAction(app, 7)).getAction(0).getName());
        JSONObject map = new JSONObject(new String(Files.readAllBytes(new File(app.getFilesDir(), "map.json").toPath())));
        assertTrue(map.getJSONObject("7").toString().contains(PKG + "HomeAction"));
    }

    @Test
    public void catalogueDisablesTakenAndUnmetEntriesAndSendsMissingAppsToTheMarket() {
        ActionStore.putAction(app, 8, chain("HomeAction"));
        ActionsActivity actions = openCatalogue(shadowOf(openChain(8, true)).getNextStartedActivityForResult().intent);
        assertFalse(entry(actions, "HomeAction", false).isEnabled());        // already in this flat chain
        assertFalse(entry(actions, "Camera360EditAction", false).isEnabled()); // needs a picture step before it
        assertTrue(entry(actions, "LockScreenAction", false).isEnabled());

        entry(actions, "HomeAction", true); // a disabled entry is no choice
        assertFalse(actions.isFinishing());
        entry(actions, "KuaidiAction", true); // its app is missing: the market page opens instead
        assertEquals("market://details?id=com.funcity.taxi.passenger", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(actions.isFinishing());

        // After a screenshot step the picture editor is offered.
        ActionStore.putAction(app, 9, chain("ScreenShotAction"));
        actions = openCatalogue(shadowOf(openChain(9, true)).getNextStartedActivityForResult().intent);
        assertTrue(entry(actions, "Camera360EditAction", false).isEnabled());

        // An instant photo is no single step with a picture to hand on: no share may follow it.
        ActionStore.putAction(app, 10, chain("CapturePhotoInstantAction"));
        actions = openCatalogue(shadowOf(openChain(10, true)).getNextStartedActivityForResult().intent);
        assertFalse(entry(actions, "MiliaoComposeShareAction", false).isEnabled());
    }

    @Test
    public void removingAStepAlsoRemovesTheNextStepThatNeededIt() {
        ActionStore.putAction(app, 9, chain("ScreenShotAction", "Camera360EditAction", "HomeAction"));
        TasksActivity tasks = openChain(9, false);
        tasks.removeActionAt(0);
        tasks.saveActions();
        GroupAction stored = (GroupAction) ActionStore.getAction(app, 9);
        assertEquals(1, stored.size());
        assertEquals(PKG + "HomeAction", stored.getAction(0).getName());

        tasks.removeActionAt(0); // the last step: the chain is removed from the map
        tasks.saveActions();
        assertFalse(ActionStore.loadActionMap(app).containsKey(9));
    }
}
