/*
 * Dialog button listener that only dismisses the dialog it fired in, whatever button was pressed.
 */
package com.xiaomi.miclick.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
	
	final ActionsActivity activity;

	DismissDialogClickListener(ActionsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
