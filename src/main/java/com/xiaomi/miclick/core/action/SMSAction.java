/*
 * Sends a text message from the action's stored parameters, where params[0] is the recipient and
 * params[1] the message text. When both are non-empty, execute sends directly through the default
 * SmsManager and attaches a broadcast that fires once the message has been sent. Otherwise it
 * opens the system compose screen, prefilled with whatever it has. getSubtitle reads the same two
 * parameters, and getDialogProvider supplies the picker that fills them in.
 */
package com.xiaomi.miclick.core.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

public class SMSAction extends AbstractAction {

	public SMSAction(Context context) {
		super(context);
	}

	@Override
	public void execute(ActionResult result) {
		// Both stay null when params is null, and the fallback below turns null into empty
		// strings.
		String addr = null, body = null;
        if (params != null) {
        	// A missing slot becomes "", so a one-element array such as {"123"} gives an empty
        	// body and falls through to the compose screen.
        	addr = params.length >= 1 ? params[0] : "";
        	body = params.length >= 2 ? params[1] : "";
        	
			if (!TextUtils.isEmpty(addr) && !TextUtils.isEmpty(body)) {
				SmsManager sm = SmsManager.getDefault();
				// The sent-status broadcast carries the address and body so its receiver can tell
				// which message finished.
				Intent it = new Intent("com.xiaomi.miclick.ACTION_SMS_END");
				it.putExtra("com.xiaomi.miclick.SMS_ADDR", addr);
				it.putExtra("com.xiaomi.miclick.SMS_BODY", body);

				// The PendingIntent is built on the application context and takes this message's
				// extras even when an earlier one is still pending; the final null means no
				// delivery report is requested.
				sm.sendTextMessage(addr,
						null,
						body,
						PendingIntent.getBroadcast(getContext().getApplicationContext(), 262145,
								it, PendingIntent.FLAG_UPDATE_CURRENT),
						null);
				FeedbackManager.getInstance().triggerFeedback();
				// Returning here skips the compose-screen path, which is reached only when a
				// direct send was not possible.
				return;
			}
		}
		
        // A null or empty address yields a compose screen with no recipient filled in.
        Intent it = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + (addr == null ? "" : addr)));
        it.putExtra("sms_body", body == null ? "" : body);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The class hash serves as the proxy's identifier for this launch.
		ActivityProxy.startProxy(getContext(), it, getClass().hashCode());
	}
	
    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_send_text_message);
    }
	
    @Override
    public String getSubtitle() {
    	if (params != null) {
        	String addr = params.length >= 1 ? params[0] : "";
        	String body = params.length >= 2 ? params[1] : "";
        	
			// The body wins when present: {"123", "hi"} shows "hi", while {"123", ""} shows "123".
			return TextUtils.isEmpty(body) ? addr : body;
		} else {
			return null;
		}
    }

	@Override
	public Drawable getIcon() {
	    return getContext().getResources().getDrawable(R.drawable.sms_small);
	}

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.sms_big);
    }
    
	@Override
	public ActionDescriptor getDialogProvider() {
		return new SmsPickerDialogProvider(this);
	}
}
