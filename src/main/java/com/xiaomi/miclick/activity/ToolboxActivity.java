/*
 * Floating toolbox screen that gets its actions as a serialized list extra and shows the first
 * four in the toolbox grid. Empty slots turn transparent and stay inert; the rest show their
 * banner and get a ToolboxCloseListener. A touch outside the grid's on-screen rectangle finishes
 * the activity.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.List;

public class ToolboxActivity extends Activity{
	
	private List<ActionItem> actions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.float_toolbox);
		actions = (ArrayList<ActionItem>)getIntent().getSerializableExtra("extra_action_list");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		
		View toolboxView = findViewById(R.id.toolbox_inner);
		int location[] = new int[2];
		toolboxView.getLocationOnScreen(location);
		
		int x = location[0];
		int y = location[1];
		int height = toolboxView.getHeight();
		int width = toolboxView.getWidth();
		
		// Edges count as outside: a grid at x 100 with width 200 keeps only rawX values from 101
		// to 299.
		if(rawY <= y || rawY >= y + height ||
			rawX <= x || rawX >= x + width) {
			finish();
		} else {			
			result = super.onTouchEvent(event);
		}
	
		return result;
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		GridLayout gridLayout = (GridLayout)findViewById(R.id.toolbox_inner);
		// Needs at least four actions and four ImageView children, or get or getChildAt fails.
		for (int i = 0; i < 4; i++) {
			ImageView view = (ImageView)gridLayout.getChildAt(i);
			ActionItem actionItem = actions.get(i);
			if (actionItem instanceof EmptyAction) {
				view.setImageResource(android.R.color.transparent);
			} else {
				view.setImageDrawable(actionItem.getBanner());
				view.setOnClickListener(new ToolboxCloseListener(this, actionItem));
			}
		}
	}	
}
