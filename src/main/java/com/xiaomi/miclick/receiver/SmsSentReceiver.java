/*
 * Handles the sent-status broadcast of an outgoing SMS. On success it shows a toast and, when the
 * intent carries both an address and a body, writes the message into the system's sent SMS box.
 */
package com.xiaomi.miclick.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.xiaomi.miclickbaidu.R;

public class SmsSentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any result other than RESULT_OK, such as a send failure, skips both the toast and the
        // insert.
        if (this.getResultCode() == Activity.RESULT_OK) {
            Toast.makeText(context, R.string.sms_sent_done, Toast.LENGTH_SHORT).show();

            String phoneNumber = intent.getStringExtra("com.xiaomi.miclick.SMS_ADDR");
            String content = intent.getStringExtra("com.xiaomi.miclick.SMS_BODY");
            // Without both extras there is nothing to record, but the toast has already been
            // shown.
            if (phoneNumber != null && content != null) {
                // Writing to the SMS provider can fail, for example when the app lacks permission
                // or is not the default SMS app; the error is only printed.
                try {
                    ContentValues values = new ContentValues();
                    values.put("address", phoneNumber);
                    values.put("body", content);
                    context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
