/*
 * Dialog button listener that links a picked action to ActionsActivity: on each click the
 * descriptor's onDialogClick gets the dialog and button first, and only then is the stored action
 * handed to ActionsActivity.deliverResult.
 */
package com.xiaomi.miclick.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.action.ActionItem;

class ActionsConfirmClickListener implements OnClickListener {
	
	private final ActionItem action;
	final ActionsActivity activity;
	private final ActionDescriptor listener;

	ActionsConfirmClickListener(ActionsActivity activity, ActionDescriptor listener, ActionItem action) {
		this.activity = activity;
		this.listener = listener;
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onDialogClick(dialog, which);
		ActionsActivity.deliverResult(activity, action);
	}

}
