package com.xiaomi.miclick.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.SurfaceHolder;
import android.widget.RemoteViews;

import com.miui.barcodescanner.activity.CaptureActivity;
import com.xiaomi.miclick.activity.BaiduConferenceActivity;
import com.xiaomi.miclick.core.action.*;
import com.xiaomi.miclick.core.action.toggle.Bluetooth;
import com.xiaomi.miclick.core.action.toggle.Flight;
import com.xiaomi.miclick.core.action.toggle.GPRS;
import com.xiaomi.miclick.core.action.toggle.GPS;
import com.xiaomi.miclick.core.action.toggle.NFC;
import com.xiaomi.miclick.core.action.toggle.WiFi;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Jobs 19-23: each action run by ActionRunner as a press runs it; the result is what Android would show. */
@RunWith(RobolectricTestRunner.class)
public class ActionsRunTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void run(ActionItem action) {
        new ActionRunner(app).setCurrentAction(action);
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The intent an action started through ActivityProxy. */
    private Intent proxied() {
        Intent proxy = started();
        assertEquals(ActivityProxy.class.getName(), proxy.getComponent().getClassName());
        return proxy.getParcelableExtra("target");
    }

    /** Whether a broadcast with this action, or to this receiver class, was sent. */
    private boolean broadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())
                    || i.getComponent() != null && action.equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void install(String pkg) throws Exception {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void job19_homeLockMuteClearMemoryRotation() {
        run(new HomeAction(app));
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        run(new LockScreenAction(app));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        run(new MuteAction(app));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        run(new MuteAction(app));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        run(new ClearMemoryAction(app));
        assertEquals(app.getString(R.string.clean_memory), ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast("com.android.systemui.taskmanager.Clear"));

        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        run(new ScreenRotateAction(app));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.toast_close)));
    }

    @Test
    public void job20_photoInstantPhotoVideoSoundScreenshot() throws Exception {
        run(new CapturePhotoAction(app));
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());

        run(new VideoRecorderAction(app));
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started().getAction());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(broadcast("com.android.camera.CLICK_SHUTTER_BUTTON"));

        run(new ScreenShotAction(app));
        assertTrue(broadcast("android.intent.action.CAPTURE_SCREENSHOT"));

        // Sound recorder: an ongoing notification whose stop button ends the recording.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        run(new AudioRecorderAction(app));
        assertEquals(app.getString(R.string.notification_recorder_start), recorderTicker(nm));
        app.sendBroadcast(shadowOf(PendingIntent.getBroadcast(app, 32,
                new Intent("com.xiaomi.miclick.action_recorder").setPackage(app.getPackageName()), 0)).getSavedIntent());
        for (int i = 0; i < 100 && !app.getString(R.string.close_recorder).equals(recorderTicker(nm)); i++) {
            Thread.sleep(20);
        }
        assertEquals(app.getString(R.string.close_recorder), recorderTicker(nm));

        // Instant photo: no screen, a 1x1 overlay surface, the camera writes the picture.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        com.xiaomi.miclick.user.UserConfiguration.getInstance().setWantFocus(app, false); // shoot without focusing
        MediaStand media = new MediaStand();
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        CapturePhotoInstantAction instant = new CapturePhotoInstantAction(app);
        ActionResult[] result = new ActionResult[1];
        instant.setFinishCallback((a, r) -> result[0] = r);
        run(instant);
        SurfaceHolder holder = null;
        for (int i = 0; i < 250 && holder == null; i++) {
            Thread.sleep(20);
            android.view.SurfaceView preview = (android.view.SurfaceView) getStatic("preview");
            if (preview != null && preview.getParent() != null) {
                holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
            }
        }
        assertNotNull(holder);
        instant.surfaceChanged(holder, 0, 1, 1); // the window system reports the overlay's surface
        assertEquals(1, result[0].status);
        assertTrue(new File(result[0].filePath).exists());
        assertEquals(result[0].filePath, media.row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(media.row.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN) / 1000, // ms, the others s
                (long) media.row.getAsLong(MediaStore.Images.ImageColumns.DATE_ADDED));
        assertEquals(app.getString(R.string.message_photo_end), ShadowToast.getTextOfLatestToast());
    }

    /** The device's media provider (the host's refuses the _data column): keeps the inserted row. */
    static class MediaStand extends android.content.ContentProvider {
        ContentValues row;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            row = values;
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A ConnectivityManager as older platforms had it, with a mobile-data switch. */
    static class OldConnectivityManager extends ConnectivityManager {
        boolean mobileData;

        OldConnectivityManager() {
            super(RuntimeEnvironment.getApplication(), new android.net.IConnectivityManager.Default());
        }

        @Override
        public boolean getMobileDataEnabled() {
            return mobileData;
        }

        public void setMobileDataEnabled(boolean enabled) {
            mobileData = enabled;
        }
    }

    private static CharSequence recorderTicker(NotificationManager nm) {
        java.util.List<android.app.Notification> shown = shadowOf(nm).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0).tickerText;
    }

    private static Object getStatic(String field) throws Exception {
        java.lang.reflect.Field f = CapturePhotoInstantAction.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void job21_camera360AndSharesStartTheOtherApps() throws Exception {
        Camera360CaptureAction capture = new Camera360CaptureAction(app);
        capture.setParams(new String[]{"1"});
        run(capture);
        Intent camera360 = proxied();
        assertEquals("com.pinguo.camera360.IMAGE_CAPTURE", camera360.getAction());
        assertEquals(1, camera360.getIntExtra("camera_facing", 0));

        ActionResult picture = new ActionResult(1, "/sdcard/DCIM/a.jpg");
        new Camera360EditAction(app).execute(picture);
        Intent edit = proxied();
        assertEquals("com.pinguo.camera360.IMAGE_EDIT", edit.getAction());
        assertEquals("/sdcard/DCIM/a.jpg", edit.getStringExtra("input"));

        String[] packages = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo", "com.xiaomi.channel",
                "com.xiaomi.channel"};
        AbstractShareAction[] shares = {new WeChatFriendShareAction(app), new WeChatTimeLineShareAction(app),
                new WeiboShareAction(app), new MiliaoComposeShareAction(app), new MiliaoWallShareAction(app)};
        for (int i = 0; i < shares.length; i++) {
            shares[i].execute(picture);
            Intent share = proxied();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getComponent().getPackageName());
        }
    }

    @Test
    public void job22_qrCallSmsOpenAppKuaidiBaidu() throws Exception {
        run(new QrcodeAction(app));
        assertEquals(CaptureActivity.class.getName(), proxied().getComponent().getClassName());

        CallAction call = new CallAction(app);
        call.setParams(new String[]{"10086"});
        run(call);
        Intent dial = proxied();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        SMSAction sms = new SMSAction(app);
        sms.setParams(new String[]{"10086", "hi"});
        run(sms);
        assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        sms.setParams(new String[]{"10010", "bye"}); // its sent report names this message, not the first
        run(sms);
        PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        assertEquals("10010", shadowOf(sent).getSavedIntent().getStringExtra("com.xiaomi.miclick.SMS_ADDR"));

        // Baidu search without the search app opens the market page instead.
        run(new BaiduSearchAction(app));
        assertEquals("market://details?id=com.baidu.searchbox", started().getDataString());

        install("com.example.notes");
        install("com.funcity.taxi.passenger");
        install("com.baidu.searchbox");
        OpenAppAction open = new OpenAppAction(app);
        open.setParams(new String[]{"com.example.notes"});
        run(open);
        assertEquals("com.example.notes", proxied().getComponent().getPackageName());
        open.setParams(new String[]{"com.example.gone"}); // uninstalled since: nothing opens, nothing crashes
        run(open);
        assertNull(started());
        run(new KuaidiAction(app));
        assertTrue(proxied().getBooleanExtra("callByMIUI", false));
        run(new BaiduSearchAction(app));
        assertTrue(broadcast("com.baidu.searchbox.fastsearch.FastSearchTxtReceiver"));
        run(new BaiduVoiceSearchAction(app));
        assertEquals("com.baidu.searchbox.action.VOICESEARCH", proxied().getAction());
        run(new BaiduConferenceAction(app));
        assertEquals(BaiduConferenceActivity.class.getName(), proxied().getComponent().getClassName());
    }

    @Test
    public void job23_toggles() throws Exception {
        String open = app.getString(R.string.toast_open);
        String close = app.getString(R.string.toast_close);

        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(false);
        run(new Bluetooth(app));
        assertTrue(bt.isEnabled());
        assertEquals(open + app.getString(R.string.toggle_bluetooth), ShadowToast.getTextOfLatestToast());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        run(new WiFi(app));
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(close));

        OldConnectivityManager cm = new OldConnectivityManager();
        shadowOf(app).setSystemService(Context.CONNECTIVITY_SERVICE, cm);
        run(new GPRS(app));
        assertTrue(cm.mobileData);
        assertEquals(open + app.getString(R.string.toggle_data), ShadowToast.getTextOfLatestToast());

        run(new GPS(app));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.toggle_gps)));

        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        NFC nfc = new NFC(app);
        assertTrue(nfc.isDefault());
        run(nfc);
        assertTrue(android.nfc.NfcAdapter.getDefaultAdapter(app).isEnabled());

        Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", 0); // where API 16 keeps it
        run(new Flight(app));
        assertTrue(broadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }
}
