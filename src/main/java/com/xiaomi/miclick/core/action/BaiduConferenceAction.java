package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.xiaomi.miclick.activity.BaiduConferenceActivity;
import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.AppUtils;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Opens a conference page through the search app. If that app has no launch intent, it sends the
 * user to the store entry instead and counts the download prompt. Before a fixed cutoff moment it
 * opens a web page; after the cutoff it starts an in-app activity. Visibility comes from the
 * running activities rather than the running flag.
 */
public class BaiduConferenceAction extends AbstractAction {

	public BaiduConferenceAction(Context context) {
		super(context);
	}

	@Override
	public String getDescription() {
		return getContext().getString(
				com.xiaomi.miclickbaidu.R.string.action_baiduconference);
	}

	@Override
	public Drawable getDisabledIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.baiduconf_big);
	}

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.baiduconf_small);
	}

	@Override
	public void execute(ActionResult result) {
		// The helper returns true when the search app is missing, after it has already opened the
		// store. So the launch below only happens when the app is installed.
		if (!installSearchboxIfMissing(getContext())) {
			super.execute(null);
			// leftMillis is now minus the fixed cutoff. A positive value means the cutoff has
			// passed and the in-app activity starts; zero or negative opens the web page.
			Date date2014 = new GregorianCalendar(2014, 8, 3, 23, 59, 59)
					.getTime();
			Date date = new Date(System.currentTimeMillis());
			long leftMillis = date.getTime() - date2014.getTime();
			if (leftMillis > 0) {
				ActivityProxy.startProxy(getContext(), buildIntent(), getClass()
						.hashCode());
			} else {
				Uri uri = Uri
						.parse("http://baiduworld.baidu.com/2014/wap/Agenda01.html");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				ActivityProxy.startProxy(getContext(), it, getClass().hashCode());
			}
		}
	}

	private Intent buildIntent() {
		Intent intent = new Intent(getContext(), BaiduConferenceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public boolean isVisible() {
		// Visible while either the conference activity or the proxy activity is running, whatever
		// the running flag says.
		return AppUtils.isActivityRunning(getContext(),
				BaiduConferenceActivity.class.getName())
				|| AppUtils.isActivityRunning(getContext(),
						ActivityProxy.class.getName());
	}

	@Override
	public void reset() {
		// Only closes the proxy. It does not call super.reset, so the running flag set in execute
		// stays true.
		ActivityProxy.closeProxy(getContext());
	}

	@Override
	public AvailabilityChecker getCheck() {
		return new ConferenceLaunchCondition(this);
	}

	/**
	 * Store opening uses the context passed in, and the package lookup uses getContext. A null
	 * launch intent means the package is missing, and the method then returns true.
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
