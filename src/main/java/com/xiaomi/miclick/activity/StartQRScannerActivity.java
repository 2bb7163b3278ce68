/*
 * Opens a barcode scanner activity named by explicit package and class, flagged with
 * hasFromThirdApp, and waits for its reply. Any reply, including a cancel, is only written to the
 * log before the activity finishes.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class StartQRScannerActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("hasFromThirdApp", true);
		
		Intent intent = new Intent();
		intent.setClassName( "com.miui.barcodescanner" ,
				"com.miui.barcodescanner.activity.CaptureActivity" );
		intent.putExtras(bundle);
		// the extra above marks the scan as requested by another app
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply without an intent, or without extras, logs nothing.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				Log.e("MainActivity", "*************** \u93ba\u30e5\u5f48\u9352\u9881\u7c29\u7f01\u5bf8\u721c barcodeResult = " + bundle.getString("barcodeResult")
						+ " barcodeType = " + bundle.getInt("barcodeType") + " barcode = " + bundle.getInt("barcode"));
			}
		}
		// Finishing on every result means this activity never stays behind once the scanner
		// returns.
		finish();
	}
}
