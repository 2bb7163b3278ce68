package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RePlugAlertActivity as DeviceNotRecognizedRunnable opens it: the message and a lone confirm button, which closes it
 * with RESULT_OK; each opening counts one failed identification.
 */
@RunWith(RobolectricTestRunner.class)
public class RePlugAlertDialogTest {

    @Test
    public void confirmClosesWithOkAndCountsTheFailure() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, RePlugAlertActivity.class)
                .putExtra("extra_set_message_string", ctx.getString(R.string.device_not_recognized))
                .putExtra("extra_set_neutral_button_string", ctx.getString(R.string.confirm));
        RePlugAlertActivity alert = Robolectric.buildActivity(RePlugAlertActivity.class, intent).setup().get();

        assertEquals(ctx.getString(R.string.device_not_recognized),
                ((TextView) alert.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, alert.findViewById(R.id.button1).getVisibility());
        TextView confirm = (TextView) alert.findViewById(R.id.button3);
        assertEquals(ctx.getString(R.string.confirm), confirm.getText().toString());
        confirm.performClick();

        assertTrue(alert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ctx).getLong("indenty_fail_count", 0));
    }
}
