package com.xiaomi.miclick.receiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.xiaomi.miclick.core.CoreManager;
import com.xiaomi.miclick.core.PressConfig;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.CapturePhotoAction;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.HomeAction;
import com.xiaomi.miclick.core.action.MuteAction;
import com.xiaomi.miclick.core.action.WeChatFriendShareAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.service.MiClickService;
import com.xiaomi.miclick.user.UserConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.time.Duration;
import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

/** Job 3: headset presses, delivered as Android delivers them, run the chain mapped to their count. */
@RunWith(RobolectricTestRunner.class)
public class PressPipelineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serviceRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MiClickService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    static GroupAction chain(Context context, ActionItem... steps) {
        GroupAction chain = new GroupAction(context);
        for (ActionItem step : steps) {
            chain.setAction(chain.size(), step);
        }
        return chain;
    }

    /**
     * One ordered ACTION_MEDIA_BUTTON broadcast, as the system sends it; true when the app swallowed it
     * (a music player behind the app, at a lower priority, didn't get it).
     */
    static boolean key(Context context, int action) {
        long now = SystemClock.uptimeMillis();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        AtomicBoolean player = new AtomicBoolean();
        BroadcastReceiver playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                player.set(true);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        filter.setPriority(0);
        context.registerReceiver(playerReceiver, filter);
        context.sendOrderedBroadcast(intent, null);
        shadowOf(getMainLooper()).idle();
        context.unregisterReceiver(playerReceiver);
        return !player.get();
    }

    /** Presses the button the given number of times, then lets the click-speed timer close the burst. */
    static void press(Context context, int times) {
        for (int i = 0; i < times; i++) {
            key(context, KeyEvent.ACTION_DOWN);
            key(context, KeyEvent.ACTION_UP);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(UserConfiguration.getInstance().getClickSpeed(context) + 1));
    }

    /** Runs the main looper while the input threads work, until the value is there (or 5 s). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 250 && (v == null || Boolean.FALSE.equals(v)); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            v = value.get();
        }
        return v;
    }

    @Test
    public void twoPressesRunTheSecondChainAndCountTheClick() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ActionStore.putAction(app, 1, chain(app, new HomeAction(app)));
        ActionStore.putAction(app, 2, chain(app, new MuteAction(app), new HomeAction(app)));

        press(app, 2);

        Intent home = await(() -> shadowOf(app).getNextStartedActivity());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(1L, (long) await(() -> UserConfiguration.getInstance().getClickCount(app, 2) == 1 ? 1L : null));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The MIUI headset key sends its own broadcast: one key-up is one press.
        new MikeyButtonReceiver().onReceive(app, new Intent("miui.intent.action.MIKEY_BUTTON")
                .putExtra("key_action", KeyEvent.ACTION_UP));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(401));
        assertTrue(await(() -> shadowOf(app).getNextStartedActivity()).hasCategory(Intent.CATEGORY_HOME));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void aConfigSetAfterTheStartStillTakesPresses() throws Exception {
        PressConfig config = new PressConfig();
        config.clickSpeed = UserConfiguration.getInstance().getClickSpeed(app);
        config.actions = new TreeMap<>();
        config.actions.put(1, chain(app, new HomeAction(app)));
        CoreManager.getInstance(app).setConfig(config);

        press(app, 1);
        assertTrue(await(() -> shadowOf(app).getNextStartedActivity()).hasCategory(Intent.CATEGORY_HOME));
    }

    /** Jobs 20/21: a photo step waits for its picture, the share step then sends that picture. */
    @Test
    public void theShareStepTakesThePictureOfThePhotoStep() throws Exception {
        Intent share = shareOfNewPicture(Uri.parse("file:///sdcard/DCIM/Camera/a.jpg"));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(Uri.parse("file:///sdcard/DCIM/Camera/a.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPictureWhoseProviderHasNoPathColumnIsSharedByItsUriPath() throws Exception {
        Uri picture = Uri.parse("content://gallery/photos/b.jpg");
        shadowOf(app.getContentResolver()).setCursor(picture, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public void close() {
            }
        });
        assertEquals(Uri.parse("file:///photos/b.jpg"), shareOfNewPicture(picture).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Runs a photo step then a share step, the camera app announces the picture; returns the share intent. */
    private Intent shareOfNewPicture(Uri picture) throws Exception {
        ActionStore.putAction(app, 1, chain(app, new CapturePhotoAction(app), new WeChatFriendShareAction(app)));
        press(app, 1);

        Intent camera = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull("the share waits for the picture", shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE").setDataAndType(picture, "image/jpeg"));
        Intent proxy = await(() -> shadowOf(app).getNextStartedActivity());
        return proxy.getParcelableExtra("target");
    }

    @Test
    public void aPressWhileAnActionIsVisibleClosesIt() throws Exception {
        ActionStore.putAction(app, 1, chain(app, new CapturePhotoAction(app)));
        Intent newPicture = new Intent("android.hardware.action.NEW_PICTURE").setType("image/jpeg");

        press(app, 1);
        assertNotNull(await(() -> shadowOf(app).getNextStartedActivity()));
        await(() -> shadowOf(app).hasReceiverForIntent(newPicture));
        assertEquals(1L, (long) await(() -> UserConfiguration.getInstance().getClickCount(app, 1) == 1 ? 1L : null));

        press(app, 1); // the camera is still open: this press closes it, runs nothing and counts nothing
        assertTrue(await(() -> !shadowOf(app).hasReceiverForIntent(newPicture)));
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, UserConfiguration.getInstance().getClickCount(app, 1));

        press(app, 1); // closed: the next press runs the chain again
        assertNotNull(await(() -> shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void earphoneModeAndAStoppedServiceTakeNoPress() throws Exception {
        ActionStore.putAction(app, 1, chain(app, new HomeAction(app)));

        UserConfiguration.getInstance().setEarphoneMode(true);
        assertFalse(key(app, KeyEvent.ACTION_DOWN)); // left to the music player
        UserConfiguration.getInstance().setSilent(true);
        UserConfiguration.getInstance().setSilentMode(2);
        assertTrue(key(app, KeyEvent.ACTION_DOWN)); // silent with dust cap: swallowed
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        UserConfiguration.getInstance().setSilent(false);
        UserConfiguration.getInstance().setEarphoneMode(false);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.emptyList());
        assertFalse(key(app, KeyEvent.ACTION_DOWN));
        assertEquals(MiClickService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
