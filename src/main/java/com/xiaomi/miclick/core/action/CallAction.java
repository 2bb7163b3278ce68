package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.ui.ActivityProxy;

/**
 * Places a phone call, or opens the dialer, through ActivityProxy. The optional number is
 * params[0], and a picker dialog can supply it.
 */
public class CallAction extends AbstractAction {

	public CallAction(Context context) {
		super(context);
	}

	@Override
	public void execute(ActionResult result) {
		Intent i;
		// A non-empty first param dials it directly: "12345" becomes the URI tel:12345 with
		// ACTION_CALL. A missing or empty param opens the call button screen instead.
		if (params != null && params.length > 0 && !TextUtils.isEmpty(params[0])) {
			i = new Intent(Intent.ACTION_CALL);
			i.setData(Uri.parse("tel:" + params[0]));
		} else {
			i = new Intent(Intent.ACTION_CALL_BUTTON);
		}
		// NEW_TASK is needed because getContext may be the application rather than an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityProxy.startProxy(getContext(), i, getClass().hashCode());
	}

	@Override
	public String getDescription() {
		return getContext().getResources().getString(
				com.xiaomi.miclickbaidu.R.string.action_phone);
	}

	@Override
	public String getSubtitle() {
		// The number shown under the title. It returns null when no params were set.
		return params != null && params.length > 0 ? params[0] : null;
	}

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.phone_small);
	}

	@Override
	public Drawable getDisabledIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.phone_big);
	}

	@Override
	public ActionDescriptor getDialogProvider() {
		return new TelPickerDialog(this);
	}
}
