package com.xiaomi.miclick.remote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import stubs.server.MiClickServer;

/**
 * The replacement server (stubs/server/MiClickServer) on a free local port, started once for the test run,
 * with the "miclick.server" property pointing the app at it. It serves a copy of the shipped versions file
 * (versionsFile), which a test may rewrite.
 */
public final class LocalServer {
    private static MiClickServer server;
    public static Path versionsFile;

    private LocalServer() {
    }

    public static synchronized MiClickServer get() throws IOException {
        if (server == null) {
            versionsFile = Files.createTempFile("versions", ".txt");
            Files.copy(Paths.get("stubs/server/versions.txt"), versionsFile, StandardCopyOption.REPLACE_EXISTING);
            server = new MiClickServer(new InetSocketAddress("127.0.0.1", 0), versionsFile);
            System.setProperty(ServerEndpoint.PROPERTY, "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Runs the main looper (where Retrofit delivers its callbacks) until done holds, for up to 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
