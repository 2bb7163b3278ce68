/*
 * Binds the toolbar entry of the settings list. A type 1 row opens the toolbar settings screen
 * when tapped and shows an expand arrow instead of its switch. A type 2 row shows the toolbar
 * description. initView and initDescView fill the holders that prepareHolder builds.
 */
package com.xiaomi.miclick.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class ToolbarHandler implements UserConfiguration.SettingHandler {

	@Override
	public void initView(UserConfiguration.SettingViewHolder holder) {
		TextView title = holder.getTextView("text");
		ImageView icon = holder.getImageView("icon");
		Switch switchView = (Switch) holder.getView("switch");

		title.setText(R.string.setting_toolbar);
		icon.setImageResource(R.drawable.toolbar_icon);
		switchView.setVisibility(View.INVISIBLE);

		holder.getImageView("expand").setVisibility(View.VISIBLE);

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public void initDescView(UserConfiguration.SettingViewHolder holder) {
		TextView desc = holder.getTextView("desc");
		desc.setText(R.string.setting_toolbar_desc);

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public UserConfiguration.SettingViewHolder prepareHolder(View view, int type) {
		SettingItemHolder holder = null;
		if (type == 1) {
			// The listener keeps this row view and later uses its context to start the screen.
			view.setOnClickListener(new ToolbarClickListener(this, view));
			holder = SettingItemHolder.createSettingItem(view);
			return holder;
		}
		if (type == 2) {
			holder = SettingItemHolder.createDescItem(view);
			return holder;
		}
		
		// Types other than 1 and 2 yield null.
		return holder;
	}
}
