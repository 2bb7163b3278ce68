package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.AppUtils;

/**
 * Starts voice search in the search app through ActivityProxy. If the app is missing, it opens the
 * store entry and counts the download prompt instead. Visibility and reset both go through the
 * proxy state keyed by this class's hash.
 */
public class BaiduVoiceSearchAction extends AbstractAction {

	public BaiduVoiceSearchAction(Context context) {
		super(context);
	}

	@Override
	public String getDescription() {
		return getContext().getString(
				com.xiaomi.miclickbaidu.R.string.action_baiduvoicesearch);
	}

	@Override
	public Drawable getDisabledIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.baiduvoice_big);
	}

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.baiduvoice_small);
	}

	@Override
	public void execute(ActionResult result) {
		// The launch only happens when the helper reports the app as present. super.execute(null)
		// marks the run as started before the proxy opens.
		if (!installSearchboxIfMissing(getContext())) {
			super.execute(null);
			ActivityProxy.startProxy(getContext(), buildIntent(),
					getClass().hashCode());
		}
	}

	private Intent buildIntent() {
		// An implicit action with the default category, so the system resolves whichever activity
		// declares it.
		Intent intent = new Intent("com.baidu.searchbox.action.VOICESEARCH");
		if (intent != null) {
			intent.addCategory(Intent.CATEGORY_DEFAULT);
		}
		return intent;
	}

	@Override
	public boolean isVisible() {
		return ActivityProxy.isCallActive(getClass().hashCode());
	}

	@Override
	public void reset() {
		// Closes the proxy without calling super.reset, so the running flag keeps the value
		// execute gave it.
		ActivityProxy.closeProxy(getContext());
	}

	@Override
	public AvailabilityChecker getCheck() {
		return new BaiduVoiceSearchCheck(this);
	}

	/**
	 * Same check as the other search actions: no launch intent opens the store and raises the
	 * shared download counter, and the method returns true.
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
