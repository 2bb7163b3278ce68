/*
 * Fills and wires the buy row of the settings list. prepareHolder attaches the listener that opens
 * the product page and wraps the row root in a setting-item holder. initView sets the row's text
 * and icon, shows the expand arrow and long divider, and hides the switch.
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

class BuySettingHandler implements SettingHandler {

	@Override
	public void initDescView(SettingViewHolder holder) {
	}

	@Override
	public void initView(SettingViewHolder viewHolder) {
		TextView textView = viewHolder.getTextView(TEXT_KEY);
		ImageView icon = viewHolder.getImageView(ICON_KEY);
		Switch checkBox = (Switch) viewHolder.getView(SWITCH_KEY);

		textView.setText(R.string.setting_buy);
		icon.setImageResource(R.drawable.buy);
		// INVISIBLE hides the switch but, unlike GONE, keeps its space in the layout.
		checkBox.setVisibility(View.INVISIBLE);
		ImageView expand = viewHolder.getImageView(EXPAND_KEY);
		expand.setVisibility(View.VISIBLE);
		ImageView divider = viewHolder.getImageView(DIVIDER_KEY);
		divider.setImageResource(R.drawable.divider_line_long);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public SettingViewHolder prepareHolder(View rootView, int type) {
		// Only type 1, the main row, gets a holder and click listener; type 2 (description rows)
		// and any other type yield null.
		if (type == 1) {
			rootView.setOnClickListener(new BuyPageClickListener(this));
			return SettingItemHolder.createSettingItem(rootView);
		} else {
			return null;
		}
	}
}
