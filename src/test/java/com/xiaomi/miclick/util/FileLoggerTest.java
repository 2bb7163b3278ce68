package com.xiaomi.miclick.util;

import android.os.Environment;

import com.xiaomi.miclick.remote.LocalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @Test
    public void logEventAppendsItsLineToTheDaysFile() throws Exception {
        String log = "receive media button " + System.nanoTime();
        FileLogger.getInstance().logEvent("MediaButtonReceiver", log);

        Date now = new Date();
        File file = new File(Environment.getExternalStorageDirectory(), "MiClick/Log/"
                + (now.getYear() + 1900) + "_" + (now.getMonth() + 1) + "_" + now.getDate() + ".log");
        LocalServer.await(() -> {
            try {
                return file.exists() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .contains("MediaButtonReceiver: " + log + "\n");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
