/*
 * Base activity for proxies. onCreate reads the call id and an optional ResultReceiver from the
 * launch intent and registers with EventBusHelper for string events on onEventMainThread.
 * onDestroy sends RESULT_OK to the receiver, if there is one, and unregisters.
 */
package com.xiaomi.miclick.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.xiaomi.miclick.core.EventBusHelper;

public class ProxyBaseActivity extends Activity {
    protected int callId;
    ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the intent carries no call_id extra.
        callId = getIntent().getIntExtra("call_id", 0);
        resultReceiver = getIntent().getParcelableExtra("result_receiver");

        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        if (resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_OK, null);
        }
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Empty by default; subclasses override this to react to event-bus strings.
     */
    public void onEventMainThread(String ev) {
    }
}
