/*
 * Binds the click-speed setting as a seek bar row and a description row of fixed height. The bar
 * runs opposite to the stored speed, so progress equals the resource maximum minus the speed.
 * SpeedSeekListener applies the inverse when the bar moves.
 */
package com.xiaomi.miclick.user;

import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.view.SettingItemHolder;
import com.xiaomi.miclickbaidu.R;

class SpeedHandler implements UserConfiguration.SettingHandler {
	@Override
	public void initView(UserConfiguration.SettingViewHolder holder) {
		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);

		SeekBar seekBar = (SeekBar) holder.getView("seek");
		int maxSpeed = MiClickApp.getInstance().getResources().getInteger(R.integer.speed_max);
		// For example, with a maximum of 10 and a stored speed of 3, the bar starts at progress 7.
		seekBar.setProgress((int) (maxSpeed - UserConfiguration.getInstance()
				.getClickSpeed(MiClickApp.getInstance())));
		// setProgress above runs while a recycled row's previous listener may still be attached;
		// that listener maps the progress back to the same stored speed.
		seekBar.setOnSeekBarChangeListener(new SpeedSeekListener(this, maxSpeed));
	}

	@Override
	public void initDescView(UserConfiguration.SettingViewHolder holder) {
		TextView desc = holder.getTextView("desc");
		desc.setText(R.string.setting_speed_desc);

		ImageView divider = holder.getImageView("divider");
		divider.setImageResource(R.drawable.divider);
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public UserConfiguration.SettingViewHolder prepareHolder(View view, int type) {
		SettingItemHolder holder = null;
		// Any type other than 2 becomes a seek row.
		if (type == 2) {
			holder = SettingItemHolder.createDescItem(view);

			Resources res = MiClickApp.getInstance().getResources();
			// 96dp converted to pixels, such as 288px at density 3.0; the row fills the width.
			float density = res.getDisplayMetrics().density;
			int dimenInPx = (int) (Speed.DESC_HEIGHT * density);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dimenInPx));
		} else {
			holder = SettingItemHolder.createSeekItem(view);
		}

		return holder;
	}
}
