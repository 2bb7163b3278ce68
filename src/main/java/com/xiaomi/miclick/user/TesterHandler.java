/*
 * Binds the tester entry row of the settings list: a title, an icon, a hidden switch, an expand
 * arrow and a long divider. Tapping the row opens a web page through TesterClickListener. The
 * entry has no description row, so initDescView does nothing.
 */
package com.xiaomi.miclick.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class TesterHandler implements UserConfiguration.SettingHandler {

	@Override
	public void initView(UserConfiguration.SettingViewHolder holder) {
		TextView title = holder.getTextView("text");
		ImageView icon = holder.getImageView("icon");
		Switch switchView = (Switch) holder.getView("switch");

		title.setText(R.string.test_user_entry);
		icon.setImageResource(R.drawable.tester);
		switchView.setVisibility(View.INVISIBLE);

		holder.getImageView("expand").setVisibility(View.VISIBLE);

		ImageView divider = (ImageView) holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider_line_long);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public void initDescView(UserConfiguration.SettingViewHolder holder) {
	}

	@Override
	public UserConfiguration.SettingViewHolder prepareHolder(View view, int type) {
		SettingItemHolder holder = null;
		// Only type 1 gets a holder and a click listener; every other type returns null.
		if (type == 1) {
			view.setOnClickListener(new TesterClickListener(this));
			holder = SettingItemHolder.createSettingItem(view);
			return holder;
		}
		
		return holder;
	}
}
