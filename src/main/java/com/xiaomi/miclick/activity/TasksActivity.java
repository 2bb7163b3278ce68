/*
 * Edits the actions bound to one press event. onCreate loads the event's GroupAction from
 * ActionStore, listens for store changes, and lists the actions above a footer that is either the
 * group's option view or an add button. Tapping a row or the add button opens ActionsActivity with
 * request code 8192. onActivityResult applies the answer to the group, saves it through
 * saveActions and updates the hint, and store changes redraw the list through refreshList.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.miclick.adapter.TaskAdapter;
import com.xiaomi.miclick.core.ActivityResultHandler;
import com.xiaomi.miclick.core.ActivityResultRegistrar;
import com.xiaomi.miclick.core.TaskViewFactory;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.ToolboxAction;
import com.xiaomi.miclick.core.model.ActionMapListener;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.core.model.PressEvent;
import com.xiaomi.miclick.util.AlertDialogBuilder;
import com.xiaomi.miclick.util.ConstantReader;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TasksActivity extends BaseActionBarActivity implements
		View.OnClickListener, OnItemClickListener, OnItemLongClickListener,
		ActivityResultRegistrar, ActionMapListener {
	public static final String TAG = TasksActivity.class.getSimpleName();
	private PressEvent pressEvent;
	private View footerView;
	private GroupAction groupAction;
	private ListView listView;
	private TaskAdapter adapter;
	/**
	 * This is the slot the pending ActionsActivity result is written to; addAction sets it to
	 * groupAction.size() for a new action.
	 */
	private int selectedIndex;
	/**
	 * Set through setResultHandler, this handler is offered every activity result before the
	 * default handling.
	 */
	private ActivityResultHandler actionResultHandler;
	private TextView hintText;

	public static void start(Activity parent, PressEvent pressEvent,
			int requestCode) {
		Intent intent = new Intent(parent, TasksActivity.class);
		intent.putExtra("com.xiaomi.miclick.ARGUMENTS_ONE", pressEvent);
		parent.startActivityForResult(intent, requestCode);
	}

	/**
	 * Works like start, but extra_from_add makes onCreate open ActionsActivity for a new action
	 * right away.
	 */
	public static void startWithArguments(Activity parent,
			PressEvent pressEvent, String arguments, int requestCode) {
		Intent intent = new Intent(parent, TasksActivity.class);
		intent.putExtra("com.xiaomi.miclick.ARGUMENTS_ONE", pressEvent);
		intent.putExtra("com.xiaomi.miclick.ARGUMENTS_TWO", arguments);
		intent.putExtra("extra_from_add", true);
		parent.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasks);
		hintText = (TextView) this.findViewById(R.id.txt_hint);
		
		pressEvent = getIntent().getParcelableExtra(
				"com.xiaomi.miclick.ARGUMENTS_ONE");
		Map<Integer, ActionItem> actionMap = ActionStore
				.loadActionMap(getApplicationContext());
		groupAction = (GroupAction)actionMap.get(pressEvent.code);
		// The event code keys the stored map, and its entry is cast to GroupAction. With no entry
		// an empty group is used, and saveActions keeps that group out of the store until it holds
		// an action.
		if (null == groupAction) {
			groupAction = new GroupAction(this);
		}
		
		ActionStore.addListener(this);

		pressEvent = getIntent().getParcelableExtra(
				"com.xiaomi.miclick.ARGUMENTS_ONE");
		// Only a positive code sets the header; for example, code 2 reads the string short_click_2
		// and the drawable dot2, while a missing event or code 0 only logs.
		if (null == pressEvent || pressEvent.code <= 0) {
			Log.e(TAG, "unknown press event" + pressEvent);
		} else {
			gestureText.setText(ConstantReader.readStringId("short_click_"
					+ pressEvent.code));
			countIcon.setImageResource(ConstantReader.readDrawableId("dot"
					+ pressEvent.code));
		}
		Intent intent = getIntent();
		if (intent.getBooleanExtra("extra_from_add", false)) {
			addAction();
		}
		setupList();
	}

	/**
	 * An option view from the group replaces the add footer and hides the hint. Without one, the
	 * main_footer add icon routes through onClick to addAction.
	 */
	private void setupList() {
		listView = (ListView) findViewById(R.id.task_list);
		List<ActionItem> actions = groupAction.getActions();
		adapter = new TaskAdapter(this, actions);
		TaskViewFactory taskViewFactory = groupAction.getOption();
		if (null != taskViewFactory) {
			footerView = taskViewFactory.createView(this, this, pressEvent);
			hintText.setVisibility(View.GONE);
		} else {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.main_footer, null, false);
			View addIcon = footerView.findViewById(R.id.add_icon);
			addIcon.setOnClickListener(this);
		}
		listView.addFooterView(footerView);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Runs on store changes. It hands the adapter the group's current actions and rebuilds the
	 * footer, because the group may have gained or lost its option view; the hint is left to
	 * updateHintVisibility.
	 */
	private void refreshList() {
		adapter.setActions(groupAction.getActions());
		listView.removeFooterView(footerView);
		TaskViewFactory taskViewFactory = groupAction.getOption();
		if (null != taskViewFactory) {
			footerView = taskViewFactory.createView(this, this, pressEvent);
		} else {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.main_footer, null, false);
			View addIcon = footerView.findViewById(R.id.add_icon);
			addIcon.setOnClickListener(this);
		}
		listView.addFooterView(footerView);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The footer row reports id -1, so only real actions offer the delete and cancel choices,
		// which go to TaskRemoveListener with the position.
		if (id >= 0) {
			String[] items = { getString(R.string.delete),
					getString(R.string.cancel) };
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(
					this);
			alertDialogBuilder.setItems(items, new TaskRemoveListener(this,
					position));
			alertDialogBuilder.show();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		addAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A registered handler sees the result first; if it returns true, the group is saved, the
		// hint is updated and the default handling is skipped.
		if (null != actionResultHandler
				&& actionResultHandler.onActivityResult(requestCode,
						resultCode, data)) {
			saveActions();
			updateHintVisibility();
		} else {
			if (Activity.RESULT_OK == resultCode) {
				ActionItem action = (ActionItem) data.getSerializableExtra("com.xiaomi.miclick.RESULT_DATA");
				if (action instanceof ToolboxAction) {	
					// A toolbox replaces the whole group. Removing from the last index down keeps
					// each remaining index valid while the list shrinks.
					for (int i = groupAction.size() - 1; i >= 0; i--) {
						groupAction.removeAction(i);
					}
					groupAction.setAction(0, action);
					Map<Integer, ActionItem> storedActionMap = ActionStore
							.loadActionMap(this);
					Collection<ActionItem> actionCollection = storedActionMap
							.values();
					// If some stored entry is a toolbox, or a group whose single action is one,
					// the new toolbox gets four EmptyAction slots; if none is found or nothing is
					// stored, it gets ActionStore's default toolbox. The map is read before
					// saveActions, so a toolbox already saved under this same event counts too.
					if (null != actionCollection && actionCollection.size() > 0) {
						boolean hasAdded = false;
						for (ActionItem actionItem : actionCollection) {
							if (actionItem instanceof ToolboxAction) {
								hasAdded = true;
								break;
							}
							if (actionItem instanceof GroupAction) {
								GroupAction groupAction = (GroupAction) actionItem;
								if (groupAction.size() == 1) {
									ActionItem onlyAction = groupAction.getAction(0);
									if (null != onlyAction && onlyAction instanceof ToolboxAction) {
										hasAdded = true;
										break;
									}
								}
							}
						}
						if (hasAdded) {
							List<ActionItem> emptyActions = new ArrayList<ActionItem>();
							// Four matches the four grid cells that ToolboxActivity fills from
							// this list.
							for (int i = 0; i < 4; i++) {
								emptyActions.add(new EmptyAction(TasksActivity.this));
							}
							((ToolboxAction)action).setActions(emptyActions);
						} else {
							((ToolboxAction)action).setActions(ActionStore
									.loadDefaultToolbox(this));
						}
					} else {
						((ToolboxAction)action).setActions(ActionStore
								.loadDefaultToolbox(this));
					}
				} else {
					// Index size() passes this check, since it is the slot addAction picks for a
					// new action.
					if (selectedIndex <= groupAction.size()) {
						groupAction.setAction(selectedIndex, action);
					}
				}
				saveActions();
				updateHintVisibility();
			}
		}
	}

	/**
	 * The hint shows while the group has under four actions and no option view: three plain
	 * actions show it, four hide it.
	 */
	final void updateHintVisibility() {
		if (groupAction.size() < 4 && groupAction.getOption() == null) {
			hintText.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
		if (id >= 0) {
			ActionsActivity.start(this, pressEvent, groupAction,
					selectedIndex, 8192);
		}
	}

	private void addAction() {
		selectedIndex = groupAction.size();
		ActionsActivity.start(this, pressEvent, groupAction,
				selectedIndex, 8192);
	}

	// also removes the following action when it depends on an action that is no longer before it
	void removeActionAt(int index) {
		// After the removal, the old next action sits at index, and its getExtras names are the
		// actions allowed right before it. For example, removing B from [A, B, C] where C's extras
		// hold "B" leaves [A, C]; A is not named B, so C goes too.
		groupAction.removeAction(index);
		if (index < groupAction.size()) {
			ActionItem nextAction = groupAction.getAction(index);
			String[] args = nextAction.getExtras();
			boolean dependencyMet = false;
			if (null != args && args.length > 0) {
				ActionItem preAction = null;
				// At index 0 there is no predecessor, so a dependent action moved to the front is
				// always removed.
				if (index > 0) {
					preAction = groupAction.getAction(index - 1);
				}
				if (null != preAction && null != preAction.getName()) {
					for (String arg : args) {
						if (preAction.getName().equals(arg)) {
							dependencyMet = true;
							break;
						}
					}
				}
				if (!dependencyMet) {
					// Recursing at the same index repeats the check for whatever follows, clearing
					// a whole chain.
					removeActionAt(index);
				}
			}
		}
	}

	@Override
	public void finish() {
		// Every exit, back included, reports result 4096 with an empty intent.
		setResult(4096, new Intent());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		ActionStore.removeListener(this);
		super.onDestroy();
	}

	final void saveActions() {
		// An empty group removes the event's entry rather than storing an empty GroupAction.
		if (groupAction.size() == 0) {
			ActionStore.removeAction(this, pressEvent.code);
		} else {
			ActionStore.putAction(this, pressEvent.code, groupAction);
		}
	}

	@Override
	public void onActionMapChanged(TreeMap<Integer, ActionItem> actionMap) {
		refreshList();
	}

	@Override
	public void setResultHandler(ActivityResultHandler handler) {
		this.actionResultHandler = handler;
	}

	public void refresh() {
		saveActions();
		updateHintVisibility();
	}
}
