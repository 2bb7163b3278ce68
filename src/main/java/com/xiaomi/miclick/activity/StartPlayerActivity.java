/*
 * Activity with no UI that passes its intent's data URI and MIME type on as an ACTION_VIEW intent,
 * then finishes.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class StartPlayerActivity extends Activity {
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri data = intent.getData();
		String type = intent.getType();
		Intent videointent = new Intent(Intent.ACTION_VIEW);
		videointent.setDataAndType(data, type);
		// The viewer opens in a task of its own rather than on top of this one.
		videointent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(videointent);
		finish();
	}
}
