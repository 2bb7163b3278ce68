package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.AppUtils;

/**
 * Starts a quick text search in the search app by sending a broadcast to one of its receivers. If
 * the app is missing, it opens the store entry and counts the download prompt. reset closes the
 * proxy and leaves the running flag as execute set it.
 */
public class BaiduSearchAction extends AbstractAction {

	public BaiduSearchAction(Context context) {
		super(context);
	}

	@Override
	public String getDescription() {
		return getContext().getString(
				com.xiaomi.miclickbaidu.R.string.action_baidusearch);
	}

	@Override
	public Drawable getDisabledIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.baidusearch_big);
	}

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.baidusearch_small);
	}

	@Override
	public void execute(ActionResult result) {
		if (!installSearchboxIfMissing(getContext())) {
			super.execute(null);
			// Sent as a broadcast rather than through ActivityProxy. buildIntent is only reached
			// once the launch intent was found, so it is not expected to be null here.
			getContext().sendBroadcast(buildIntent());
		}
	}

	private Intent buildIntent() {
		PackageManager pm = getContext().getPackageManager();
		String pkg = "com.baidu.searchbox";
		// The app's launch intent serves as a base. Its component is then replaced by the receiver
		// class, and a search-source extra is added. A missing app yields null.
		Intent intent = pm.getLaunchIntentForPackage(pkg);
		if (intent != null) {
			String receiver = "com.baidu.searchbox.fastsearch.FastSearchTxtReceiver";
			intent.setComponent(new ComponentName(pkg, receiver));
			String key = "search_source";
			String fastsearchSource = "app_mainbox_fast_txt_mi";
			intent.putExtra(key, fastsearchSource);
		}
		return intent;
	}

	@Override
	public boolean isVisible() {
		// Visibility reads the proxy's active-call state under this class's hash, not the running
		// flag.
		return ActivityProxy.isCallActive(getClass().hashCode());
	}

	@Override
	public void reset() {
		ActivityProxy.closeProxy(getContext());
	}

	@Override
	public AvailabilityChecker getCheck() {
		return new BaiduSearchCheck(this);
	}

	/**
	 * Returns true only when the app has no launch intent. In that case the store page has already
	 * been opened and the counter raised.
	 */
	boolean installSearchboxIfMissing(Context context) {
		PackageManager pm = getContext().getPackageManager();
		String pkg = "com.baidu.searchbox";
		Intent intent = pm.getLaunchIntentForPackage(pkg);
		boolean isMissing = intent == null;
		if (isMissing) {
			AppUtils.openMarketDetail(context, pkg);
			UserConfiguration.getInstance().increaseBaiduSearchDownloadCount(
					getContext());
			isMissing = true;
		}
		return isMissing;
	}

}
