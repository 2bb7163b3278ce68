/*
 * Flips the default Bluetooth adapter between on and off each time the action runs. It then
 * triggers feedback if the feedback setting allows it, and shows a short toast made of an open or
 * close prefix followed by this action's description. The icons and the description come from the
 * app resources, through the context passed to the constructor.
 */
package com.xiaomi.miclick.core.action.toggle;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.core.action.AbstractAction;
import com.xiaomi.miclick.core.action.ActionResult;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

public class Bluetooth extends AbstractAction {

    public Bluetooth(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult result) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth; in that case the action
        // does nothing at all, with no feedback and no toast.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                // The state read just above sets the direction: an enabled adapter is turned off
                // and reported with the close prefix, a disabled one is turned on with the open
                // prefix. The toast reports the requested state, not a confirmed one.
                bluetoothAdapter.disable();

                if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                    FeedbackManager.getInstance().triggerFeedback();
                }
                Toast.makeText(getContext(), getContext().getString(R.string.toast_close) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            } else {
                bluetoothAdapter.enable();
                if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                    FeedbackManager.getInstance().triggerFeedback();
                }
                Toast.makeText(getContext(), getContext().getString(R.string.toast_open) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_bluetooth_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_bluetooth_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.toggle_bluetooth);
    }

}
