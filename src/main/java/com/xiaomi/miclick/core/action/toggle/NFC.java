/*
 * Toggles the device's NFC adapter by calling its enable or disable method through reflection,
 * then optionally triggers feedback and shows an open or close toast. isDefault and execute each
 * fetch the default adapter for the context, and isDefault reports the action as a default only
 * when that adapter exists. Reflection failures are printed, and nothing else happens.
 */
package com.xiaomi.miclick.core.action.toggle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.core.action.AbstractAction;
import com.xiaomi.miclick.core.action.ActionResult;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NFC extends AbstractAction {

    public NFC(Context context) {
        super(context);
    }

    @Override
    public boolean isDefault() {
        // getDefaultAdapter returns null on a device without NFC hardware, which makes the action
        // non-default.
        return NfcAdapter.getDefaultAdapter(getContext()) != null;
    }

    @Override
    public void execute(ActionResult result) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
        // Checked again because execute can run without isDefault having been consulted first.
        if (nfcAdapter != null) {
            // isEnabled sets the direction: an enabled adapter gets disable and the close prefix,
            // otherwise enable and the open prefix.
            if (nfcAdapter.isEnabled()) {
                try {
                    // getMethod finds only public methods, including inherited ones, matched here
                    // by name with no parameters. If none is found, NoSuchMethodException is
                    // printed, and no feedback or toast follows.
                    Method nfcDisable = NfcAdapter.class.getMethod("disable");
                    // The invoke return value is ignored, so feedback and the toast follow any
                    // call that returns without throwing. An exception thrown inside disable
                    // arrives wrapped in an InvocationTargetException.
                    nfcDisable.invoke(nfcAdapter);

                    if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                        FeedbackManager.getInstance().triggerFeedback();
                    }
                    Toast.makeText(getContext(), getContext().getString(R.string.toast_close) + getDescription(),
                            Toast.LENGTH_SHORT).show();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Uses the same reflective lookup and exception handling as the disable
                    // branch, calling enable instead.
                    Method nfcEnable = NfcAdapter.class.getMethod("enable");
                    nfcEnable.invoke(nfcAdapter);

                    if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                        FeedbackManager.getInstance().triggerFeedback();
                    }
                    Toast.makeText(getContext(), getContext().getString(R.string.toast_open) + getDescription(),
                            Toast.LENGTH_SHORT).show();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_nfc_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_nfc_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.toggle_nfc);
    }
}
