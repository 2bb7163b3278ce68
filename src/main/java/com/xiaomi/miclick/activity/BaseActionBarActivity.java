/*
 * Base activity that swaps the stock action bar for the custom top layout, hides home and title,
 * and keeps the layout's gesture text, count icon and back icon in fields for subclasses. Tapping
 * the back area finishes the activity.
 */
package com.xiaomi.miclick.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclickbaidu.R;

public class BaseActionBarActivity extends Activity{
	protected TextView gestureText;
	protected ImageView countIcon;
	protected ImageView backIcon;
	protected View backArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getActionBar() returns null under a theme without an action bar, so subclasses need a
		// theme that has one.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		
		actionBar.setCustomView(R.layout.top);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran_line));
		
		gestureText = (TextView)actionBar.getCustomView().findViewById(R.id.gesture_text);
		countIcon = (ImageView)actionBar.getCustomView().findViewById(R.id.count_icon);
		backIcon = (ImageView)actionBar.getCustomView().findViewById(R.id.top_back);
		backArea = this.findViewById(R.id.top_back_area);
		backArea.setOnClickListener(new BackButtonClickListener(this));
	}
}
