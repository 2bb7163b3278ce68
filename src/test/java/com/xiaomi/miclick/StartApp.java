package com.xiaomi.miclick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.miclick.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.MiClickServer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's start here, where Robolectric is its host: the host boots the app from its manifest, with the
 * application class robolectric.properties names (TestMiClickApp: MiClickApp without the process exit), starts the launcher activity, steps through welcome and splash to MainActivity, reports MiClickService as
 * running once it was started, delivers the headset-button presses given on the command line as Android does,
 * then prints the top activity with its texts and writes a PNG of its screen.
 * Not a test: run it as the README says, e.g. {@code StartApp 2 /tmp/screen.png} ("2" = two quick presses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // The test class runs again in Robolectric's sandbox, where this class's statics are fresh.
        System.setProperty("start.args", String.join(" ", args));
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    private Activity top;
    private final List<Intent> others = new ArrayList<>();

    @Test
    public void start() throws Exception {
        String[] args = System.getProperty("start.args", "").trim().split(" +");
        MiClickServer server = new MiClickServer(new InetSocketAddress("127.0.0.1", 0),
                Paths.get("stubs/server/versions.txt"));
        System.setProperty("miclick.server", "http://127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        if (!top.isFinishing()) {
            ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        follow(top);
        Intent service = shadowOf(app).peekNextStartedService();
        if (service != null) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = service.getComponent();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(Collections.singletonList(info));
        }
        int presses = args[0].isEmpty() ? 0 : Integer.parseInt(args[0]);
        for (int i = 0; i < presses; i++) {
            press(app, KeyEvent.ACTION_DOWN);
            press(app, KeyEvent.ACTION_UP);
        }
        follow(top);
        System.out.println("Top activity: " + top.getClass().getName());
        printTexts(top.getWindow().getDecorView());
        for (Intent other : others) {
            System.out.println("Started (another app): " + other);
        }
        if (args.length > 1) {
            View root = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(args[1])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + args[1]);
        }
    }

    /** Opens each activity the current one started in this app, as the system would, until none is left. */
    private void follow(Activity from) throws Exception {
        top = from;
        idle();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        do {
            // Robolectric hands back the started activities newest first: open them in the order the app started them.
            started.clear();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                ComponentName c = next.getComponent();
                if (c == null || app.getPackageManager().resolveActivity(next, 0) == null) {
                    others.add(next);
                    continue;
                }
                top = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), next).setup().get();
                idle();
            }
        } while (!started.isEmpty());
    }

    /** Lets the app's timers, threads and server answers run: virtual time on the main looper, real time elsewhere. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private static void press(Context context, int action) {
        long now = SystemClock.uptimeMillis();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        context.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
