/*
 * Binds the silent-mode entry of the settings list plus a centered line that shows the app
 * version. A type 1 row gets a click listener that opens the silent-mode screen, and its switch is
 * hidden in favor of an expand arrow. initView and initDescView fill the holders that
 * prepareHolder builds.
 */
package com.xiaomi.miclick.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class SilentModeHandler implements UserConfiguration.SettingHandler {

	@Override
	public void initView(UserConfiguration.SettingViewHolder holder) {
		ImageView icon = holder.getImageView("icon");
		Switch switchView = (Switch) holder.getView("switch");
		TextView title = holder.getTextView("text");

		icon.setImageResource(R.drawable.setting_icon_click);
		title.setText(R.string.setting_silent_mode);

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);

		// INVISIBLE hides the switch but keeps its space in the row layout.
		switchView.setVisibility(View.INVISIBLE);
		holder.getImageView("expand").setVisibility(View.VISIBLE);
	}

	@Override
	public UserConfiguration.SettingViewHolder prepareHolder(View convertView, int type) {
		SettingItemHolder holder = null;
		if (type == 1) {
			convertView.setOnClickListener(new SilentModeClickListener(this, convertView));
			holder = SettingItemHolder.createSettingItem(convertView);
		} else {
			holder = SettingItemHolder.createDescItem(convertView);
			TextView desc = holder.getTextView("desc");
			// The cast requires desc to sit in a RelativeLayout; the added rule centers it, and
			// requestLayout on the parent applies the change.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) desc
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			desc.setLayoutParams(params);
			desc.getParent().requestLayout();
		}

		return holder;
	}

	@Override
	public void initDescView(UserConfiguration.SettingViewHolder holder) {
		TextView desc = holder.getTextView("desc");
		// Shows the letter v followed by the app's version name.
		desc.setText("v" + MiClickApp.versionName);
	}
}
