package com.telrania.photofonttexteditor.artlab;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Starts the stand-in content server of stubs/server once, and waits on the main looper. */
public final class TestSupport {
    private static Process server;

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        if (server != null || isUp()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/ContentServer.java").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!isUp()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("content server did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean isUp() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/files/").openConnection();
            c.setConnectTimeout(500);
            c.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
