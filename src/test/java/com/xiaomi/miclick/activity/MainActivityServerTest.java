package com.xiaomi.miclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.miclick.remote.LocalServer;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclickbaidu.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.MiClickServer;

/** JOBS.md 7 and 8: MainActivity against the replacement update server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityServerTest {
    private static final String MARKET = "market://details?id=com.xiaomi.miclickbaidu";

    @Test
    public void updateCheckOnStartShowsBannerOnlyForNewerVersionAndDialogOpensMarket() throws Exception {
        LocalServer.get();
        // 1.10.0 is newer than the app's 1.2.0 number by number, though not as text.
        Files.write(LocalServer.versionsFile, ("1.2.0 | " + MARKET + " | Old\n1.10.0 | " + MARKET + " | Longer chains\n")
                .getBytes(StandardCharsets.UTF_8));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View banner = controller.get().findViewById(R.id.update);

        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Longer chains", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());

        // The server has nothing newer than the version asked about: the next start hides the banner.
        Files.write(LocalServer.versionsFile, ("1.2.0 | " + MARKET + " | Old\n").getBytes(StandardCharsets.UTF_8));
        controller.pause().stop().start();
        LocalServer.await(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void statCardListsEachPressCountAndShowsTheRankTheServerAnswered() throws Exception {
        MiClickServer server = LocalServer.get();
        UserConfiguration.getInstance().updateClickCount(RuntimeEnvironment.getApplication(), 1);
        UserConfiguration.getInstance().updateClickCount(RuntimeEnvironment.getApplication(), 7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String deviceId = DeviceUtils.getDeviceId(activity);

        activity.findViewById(R.id.bubble).performClick();

        ViewGroup rows = activity.findViewById(R.id.class_data_container);
        assertEquals(2, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().contains(": 1"));
        LocalServer.await(() -> server.placeOf(deviceId) > 0
                && activity.mRank.getText().toString().equals(String.valueOf(server.placeOf(deviceId))));
    }
}
