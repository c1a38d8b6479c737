/*
 * Tests the home screen against the local server. One test checks the banner carousel, the buttons
 * that open other screens, the rotating promo icon and the exit dialog with its grid of apps. A
 * second test removes the network and checks the toast and the plain confirm dialog that take
 * their place. Started activities are read from the application's shadow, in the order they were
 * started.
 */
package com.telrania.photofonttexteditor.artlab;

import static com.telrania.photofonttexteditor.artlab.TestSupport.waitFor;
import static com.telrania.photofonttexteditor.artlab.TestSupport.waitWhileTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before the activity tries to load its lists.
        TestSupport.startServer();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsServerDataAndNavigates() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView banners = activity.findViewById(R.id.rv_banner_main);
        // 1366 lists three packages, one of them this app's own
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 2);
        // Two seconds of looper time let the carousel's timed step run before the wait for the
        // second banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitWhileTimePasses(() -> ((LinearLayoutManager) banners.getLayoutManager()).findFirstVisibleItemPosition() == 1);

        ShadowApplication app = shadowOf(activity.getApplication());
        activity.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity also removes the intent from the queue, so the next assertion
        // sees only the following start.
        assertEquals(PreviewActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_pixabay).performClick();
        assertEquals(PixabayActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // the icon turns from the first entry's to the second's (icon_neon.png): a tap opens that entry
        ImageView promo = activity.findViewById(R.id.btn_promo);
        waitWhileTimePasses(() -> promo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) promo.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0xf0, 0x62, 0x92));
        // The tap must open the store entry of whichever promo entry is shown at that moment.
        promo.performClick();
        Intent store = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("com.example.neonsigns"));

        waitFor(() -> {
            // Back is pressed on each poll until the latest dialog is the one holding the exit
            // grid, so the test doesn't depend on when that dialog's data is ready.
            activity.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.rv_exit) != null;
        });
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView grid = exit.findViewById(R.id.rv_exit);
        // 535 lists four apps, one of them this app's own
        assertEquals(3, grid.getAdapter().getItemCount());
        ((Button) exit.findViewById(R.id.bt_cancel)).performClick();
        // Cancel closes the dialog and leaves the activity running; a second back shows the dialog
        // again, and OK finishes the activity.
        assertTrue(!exit.isShowing() && !activity.isFinishing());
        activity.onBackPressed();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineToastsAndAsksPlainly() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, starting the screen toasts the enable-internet string.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // Offline, back shows a stock AlertDialog rather than the grid dialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish runs only after the main looper processes the work posted by the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
