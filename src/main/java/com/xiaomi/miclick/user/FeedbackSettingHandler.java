/*
 * Fills and wires the feedback row. prepareHolder attaches a listener that opens the feedback
 * thread and returns a setting-item holder. initView sets the text and icon, removes the switch
 * from the layout, and shows the expand arrow and long divider.
 */
package com.xiaomi.miclick.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaomi.miclick.user.UserConfiguration.SettingHandler;
import com.xiaomi.miclick.user.UserConfiguration.SettingViewHolder;
import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class FeedbackSettingHandler implements SettingHandler {

	@Override
	public void initDescView(SettingViewHolder holder) {
	}

	@Override
	public void initView(SettingViewHolder viewHolder) {
		TextView textView = viewHolder.getTextView(TEXT_KEY);
		ImageView icon = viewHolder.getImageView(ICON_KEY); 
		Switch checkBox = (Switch) viewHolder.getView(SWITCH_KEY);
		
		textView.setText(R.string.setting_feedback);
		icon.setImageResource(R.drawable.setting_feedback);
		// GONE, unlike the INVISIBLE used by the buy and faq rows, gives up the switch's space in
		// the layout.
		checkBox.setVisibility(View.GONE);
		ImageView expand = viewHolder.getImageView(EXPAND_KEY);
		expand.setVisibility(View.VISIBLE);
		ImageView divider = viewHolder.getImageView(DIVIDER_KEY);
		divider.setImageResource(R.drawable.divider_line_long);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public SettingViewHolder prepareHolder(View rootView, int type) {
		rootView.setOnClickListener(new FeedbackPageClickListener(this));
		return SettingItemHolder.createSettingItem(rootView);
	}
}
