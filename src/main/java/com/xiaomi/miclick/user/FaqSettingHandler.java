/*
 * Fills and wires the faq row of the settings list. For type 1, prepareHolder attaches a
 * FaqPageClickListener built with this handler and wraps the row root in a setting-item holder.
 * initView sets the faq title and icon, shows the expand arrow and long divider, and hides the
 * switch.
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

class FaqSettingHandler implements SettingHandler {

	@Override
	public void initDescView(SettingViewHolder holder) {
	}

	@Override
	public void initView(SettingViewHolder viewHolder) {
		TextView textView = viewHolder.getTextView(TEXT_KEY);
		ImageView icon = viewHolder.getImageView(ICON_KEY);
		Switch checkBox = (Switch) viewHolder.getView(SWITCH_KEY);
		
		textView.setText(R.string.faq_title);
		icon.setImageResource(R.drawable.faq);
		// INVISIBLE hides the switch but keeps its layout space.
		checkBox.setVisibility(View.INVISIBLE);
		ImageView expand = viewHolder.getImageView(EXPAND_KEY);
		expand.setVisibility(View.VISIBLE);
		ImageView divider = viewHolder.getImageView(DIVIDER_KEY);
		divider.setImageResource(R.drawable.divider_line_long);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public SettingViewHolder prepareHolder(View rootView, int type) {
		// Only type 1 gets a holder; type 2 and any other type return null, so this handler builds
		// no description row.
		if (type == 1) {
			rootView.setOnClickListener(new FaqPageClickListener(this));
			return SettingItemHolder.createSettingItem(rootView);
		} else {
			return null;
		}
	}
}
