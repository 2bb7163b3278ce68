/*
 * Fills the instant photo setting, which has a switch row (type 1) and a description row (type 2).
 * initView binds the switch to the stored want-focus flag and saves later toggles through
 * InstantPhotoCheckListener. initDescView sets the description text. Both rows show the short
 * divider.
 */
package com.xiaomi.miclick.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.user.UserConfiguration.SettingHandler;
import com.xiaomi.miclick.user.UserConfiguration.SettingViewHolder;
import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class InstantPhotoSettingHandler implements SettingHandler {

	@Override
	public void initDescView(SettingViewHolder holder) {
		TextView desc = holder.getTextView(DESC_KEY);
		desc.setText(R.string.setting_instant_photo_desc);
		ImageView divider = holder.getImageView(DIVIDER_KEY);
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView(SettingViewHolder holder) {
		ImageView icon = holder.getImageView(ICON_KEY);
		Switch checkBox = (Switch) holder.getView(SWITCH_KEY);
		TextView text = holder.getTextView(TEXT_KEY);
		icon.setImageResource(R.drawable.setting_instant_photo);
		text.setText(R.string.setting_instant_photo_text);
		// The listener is detached first so that setChecked, a programmatic update, does not fire
		// a listener that writes the value back; it is attached again afterwards.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(UserConfiguration.getInstance().wantFocus(MiClickApp.getInstance()));
		checkBox.setOnCheckedChangeListener(new InstantPhotoCheckListener(this));
		ImageView divider = holder.getImageView(DIVIDER_KEY);
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public SettingViewHolder prepareHolder(View rootView, int type) {
		// Type 1 maps to the main-row holder, type 2 to the description holder, and any other type
		// to null.
		return type == 1 ? SettingItemHolder.createSettingItem(rootView)
				: type == 2 ? SettingItemHolder.createDescItem(rootView) : null;
	}
}
