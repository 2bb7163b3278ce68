/*
 * Passes the result, type and length extras of a barcode scan broadcast to the static
 * BarcodeListener, if one is set.
 */
package com.xiaomi.miclick.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class QRCodeReceiver extends BroadcastReceiver {

	/**
	 * A single static slot, so assigning a listener replaces any earlier one.
	 */
	public static BarcodeListener listener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		String result = data.getString("barcodeResult");
		// Missing int extras read as 0.
		int type = data.getInt("barcodeType");
		int length = data.getInt("barcode"); 
		if (listener != null) {
			listener.onScanResult(result, type, length);
		}
	}

}
