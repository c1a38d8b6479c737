package com.telrania.photofonttexteditor.artlab;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in content server of stubs/server once, waits on the main looper and draws views. */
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

    /** Like waitFor, letting 100 ms of looper time pass each round, for work posted with a delay. */
    public static void waitWhileTimePasses(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The view drawn into a bitmap of its size. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
