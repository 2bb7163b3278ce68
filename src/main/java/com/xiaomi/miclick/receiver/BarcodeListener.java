/*
 * Callback that receives a decoded scan's result text, type and length.
 */
package com.xiaomi.miclick.receiver;

public interface BarcodeListener {

	public void onScanResult(String result, int type, int length);
}
