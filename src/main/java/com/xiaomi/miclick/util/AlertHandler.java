package com.xiaomi.miclick.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the button messages of MLAlertController: a button message carries its listener and
 * the button (DialogInterface.BUTTON_*) in what; message 1 carries the dialog to dismiss.
 */
class AlertHandler extends Handler {
    static final int MSG_DISMISS_DIALOG = 1;

    private final DialogInterface dialog;

    AlertHandler(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                break;

            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;

            default:
                break;
        }
    }
}
