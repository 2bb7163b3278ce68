/*
 * Interface for an action type that has a name and type, builds a panel for an activity and
 * receives dialog clicks and activity results.
 */
package com.xiaomi.miclick.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public interface ActionDescriptor {
	
	String getName();
	
	int getType();
	
	Object createPanel(Activity activity);

	void onDialogClick(DialogInterface dialog, int which);

	void onResult(int requestCode, int resultCode, Intent data);
}
