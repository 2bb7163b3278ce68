/*
 * Receives an activity's request code, result code and data, and answers with a boolean.
 */
package com.xiaomi.miclick.core;

import android.content.Intent;

public interface ActivityResultHandler {
	
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

}
