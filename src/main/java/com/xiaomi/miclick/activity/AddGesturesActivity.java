/*
 * Offers press counts 1 to 10 and opens TasksActivity for a count that is not yet in use. onStart
 * loads the counts already in use from the "extra_press_count" extra into the adapter and
 * refreshes the list. Clicking a free count builds a press event for it, launches TasksActivity
 * and closes this screen.
 */
package com.xiaomi.miclick.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xiaomi.miclick.adapter.GestureAdapter;
import com.xiaomi.miclick.core.model.PressEventFactory;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;

public class AddGesturesActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {
    private ListView gestureList;
    private GestureAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gestures);
        gestureList = (ListView) this.findViewById(R.id.gestures);

        ArrayList<Integer> items = new ArrayList<Integer>(10);
        // Ten fixed entries holding the values 1 through 10, so every count reaching launchTasks
        // is positive.
        for (int i = 1; i <= 10; i++) items.add(i);

        adapter = new GestureAdapter(this, R.layout.gesture_item, items);
        gestureList.setAdapter(adapter);
        gestureList.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gestureText.setText(R.string.add);
        this.findViewById(R.id.top_delimiter).setVisibility(View.INVISIBLE);

        // Reloaded on every start. onItemClick calls contains on this list, so the caller must
        // supply the extra.
        adapter.selectedIds = getIntent().getIntegerArrayListExtra("extra_press_count");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = adapter.getItem(position).intValue();

        // Clicking a count that is already in use does nothing and keeps the screen open.
        if (!adapter.selectedIds.contains(count)) {
            launchTasks(count);
            finish();
        }
    }

    private void launchTasks(int count) {
        assert count > 0;
        TasksActivity.startWithArguments(this, PressEventFactory.createPressEvent(count), "", -1);
    }
}
