package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.ui.ActivityProxy;

import java.io.File;

/**
 * Base for actions that hand work to another app's component. It does not call super.execute, so
 * the running flag and notifyResult take no part in these runs.
 */
public abstract class AbstractShareAction extends AbstractAction {

	public AbstractShareAction(Context context) {
		super(context);
	}

	public abstract ComponentName getComponentName();

	@Override
	public void execute(ActionResult result) {
		if (result != null && result.status == 2) {
			// status 2: nothing is launched
		} else if (result != null && result.status == 1
				&& !TextUtils.isEmpty(result.filePath)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setComponent(getComponentName());
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(result.filePath)));
			ActivityProxy.startProxy(getContext(), intent,
					getClass().hashCode());
		} else {
			// Any other result, including null, just opens the target package's launcher activity.
			// When the package has no launch intent, nothing starts.
			PackageManager pm = getContext().getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(getComponentName()
					.getPackageName());
			if (null != intent) {
				ActivityProxy.startProxy(getContext(), intent, getClass()
						.hashCode());
			}
		}
	}

	@Override
	public AvailabilityChecker getCheck() {
		return new ShareTargetLauncher(this);
	}
}
