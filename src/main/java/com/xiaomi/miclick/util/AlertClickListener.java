/*
 * When one of a dialog controller's three buttons is clicked, sends a copy of that button's stored
 * Message to its target. Then, if the controller's postClickMessage flag is set, it also sends
 * MSG_DISMISS_DIALOG with the dialog to the controller's handler.
 */
package com.xiaomi.miclick.util;

import android.os.Message;
import android.view.View;

class AlertClickListener implements View.OnClickListener {
    final MLAlertController controller;

    AlertClickListener(MLAlertController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        Message m = null;
        if (v == controller.firstButton && controller.firstButtonMessage != null) {
            // Message.obtain copies the stored message, so the original can be used again on later
            // clicks.
            m = Message.obtain(controller.firstButtonMessage);
        } else if (v == controller.secondButton && controller.secondButtonMessage != null) {
            m = Message.obtain(controller.secondButtonMessage);
        } else if (v == controller.thirdButton && controller.thirdButtonMessage != null) {
            m = Message.obtain(controller.thirdButtonMessage);
        }

        if (m != null) {
            m.sendToTarget();
        }

        // Post message 1 to the controller's handler after the button message was sent
        if (controller.postClickMessage) {
            controller.handler
                    .obtainMessage(AlertHandler.MSG_DISMISS_DIALOG, controller.dialog)
                    .sendToTarget();
        }
    }
}
