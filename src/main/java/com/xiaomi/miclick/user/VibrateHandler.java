/*
 * Binds the vibration feedback setting as a switch row and a description row of fixed height. The
 * switch mirrors the stored feedback choice, and VibrateCheckListener writes any change back to
 * it. prepareHolder builds the holder for a row type, and then initView or initDescView fills it.
 */
package com.xiaomi.miclick.user;

import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class VibrateHandler implements UserConfiguration.SettingHandler {

	@Override
	public void initView(UserConfiguration.SettingViewHolder holder) {
		ImageView icon = holder.getImageView("icon");
		Switch switchView = (Switch) holder.getView("switch");
		TextView title = holder.getTextView("text");

		icon.setImageResource(R.drawable.setting_vibrate);
		title.setText(R.string.setting_vibrate_text);

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);

		// Removing the old listener before setChecked keeps a recycled row from saving the
		// restored value as if the user had toggled it.
		switchView.setOnCheckedChangeListener(null);
		switchView.setChecked(UserConfiguration.getInstance().wantFeedback(
				MiClickApp.getInstance()));

		switchView.setOnCheckedChangeListener(new VibrateCheckListener(this));
	}

	@Override
	public void initDescView(UserConfiguration.SettingViewHolder holder) {
		TextView desc = holder.getTextView("desc");
		desc.setText(R.string.setting_vibrate_desc);

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public UserConfiguration.SettingViewHolder prepareHolder(View view, int type) {
		SettingItemHolder holder = null;
		if (type == 1) {
			holder = SettingItemHolder.createSettingItem(view);
		} else if (type == 2) {
			holder = SettingItemHolder.createDescItem(view);
			Resources res = MiClickApp.getInstance().getResources();
			float density = res.getDisplayMetrics().density;
			// Vibrate.DESC_HEIGHT is scaled by screen density to pixels. For example, a height of
			// 100 at density 2.0 gives 200 px, and the int cast truncates any fraction.
			int dimenInPx = (int) (Vibrate.DESC_HEIGHT * density);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dimenInPx));

		}
		// Any type other than 1 or 2 returns null.
		return holder;
	}
}
