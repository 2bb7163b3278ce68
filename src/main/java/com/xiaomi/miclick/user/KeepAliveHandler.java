/*
 * Binds the keep-alive setting in the settings list. prepareHolder wraps a row view as either a
 * switch row (type 1) or a description row (type 2), and initView or initDescView then fills that
 * holder. The switch shows the stored keep-alive choice, and KeepAliveCheckListener writes any
 * change back to the same configuration.
 */
package com.xiaomi.miclick.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class KeepAliveHandler implements UserConfiguration.SettingHandler {

	@Override
	public void initView(UserConfiguration.SettingViewHolder holder) {
		ImageView icon = holder.getImageView("icon");
		Switch switchView = (Switch) holder.getView("switch");
		TextView title = holder.getTextView("text");

		icon.setImageResource(R.drawable.setting_keeplive);
		title.setText(R.string.setting_keeplive_text);

		// Detaching the listener first stops a recycled row's previous listener from saving the
		// value that is only being restored here.
		switchView.setOnCheckedChangeListener(null);
		switchView.setChecked(UserConfiguration.getInstance()
				.wantKeepAlive(MiClickApp.getInstance()));

		switchView.setOnCheckedChangeListener(new KeepAliveCheckListener(this));

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public void initDescView(UserConfiguration.SettingViewHolder holder) {
		TextView desc = holder.getTextView("desc");
		desc.setText(R.string.setting_keeplive_desc);

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public UserConfiguration.SettingViewHolder prepareHolder(View view, int type) {
		if (type == 1)
			return SettingItemHolder.createSettingItem(view);
		else if (type == 2) {
			return SettingItemHolder.createDescItem(view);
		}
		// Any type other than 1 or 2 yields null.
		return null;
	}
}
