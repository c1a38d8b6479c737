/*
 * Robolectric tests for the final screen, driven through FinalActivity's static bitmap slot.
 * open() places a flat 400x300 photo in that slot and starts the activity. Each test then reads
 * back results: the stamped bitmap, the JPEG saved in an app-named folder on external storage, the
 * path given to the media scanner, started intents and toasts. The banner and share checks rely on
 * the local server that is started once for the class. ratingDialogOnFirstVisitOnly opens the
 * screen twice in one test so that stored state carries over to the second opening.
 */
package com.telrania.photofonttexteditor.artlab;

import static com.telrania.photofonttexteditor.artlab.TestSupport.waitFor;
import static com.telrania.photofonttexteditor.artlab.TestSupport.waitWhileTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.dialogs.RatingDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest {

    /**
     * The photo is opaque and uniform, so any pixel outside the stamp can be compared exactly, and
     * the blend inside it can be checked channel by channel.
     */
    private static final int BACKGROUND = Color.rgb(30, 60, 200);

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test in the class, so banner downloads have a server to reach.
        TestSupport.startServer();
    }

    private static FinalActivity open() {
        // A new bitmap is used on each call, so a stamp left from an earlier opening can't leak
        // into the next one.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BACKGROUND);
        FinalActivity.Companion.setSFinalBitmap(photo);
        // setup() drives create, start and resume, so the stamping and saving the tests check have
        // already run when this returns.
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    @Test
    public void watermarksSavesAndShowsBanners() throws Exception {
        FinalActivity activity = open();
        Bitmap result = FinalActivity.Companion.getSFinalBitmap();
        // The mark is scaled to 100x100 without filtering, the size of the stamped square, so its
        // pixels line up one for one with the photo's.
        Bitmap mark = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.image_watermark), 100, 100, false);
        // the mark is drawn over the photo at (270, 170); all around it the photo stays
        for (int y = -1; y <= 100; y++) {
            // Offsets from -1 to 100 also cover a one-pixel frame around the square, and every
            // frame pixel must be untouched background. The origin sits 30 pixels in from the
            // bottom-right corner: 400-100-30=270 and 300-100-30=170.
            for (int x = -1; x <= 100; x++) {
                int pixel = result.getPixel(270 + x, 170 + y);
                if (x < 0 || y < 0 || x == 100 || y == 100) {
                    assertEquals(BACKGROUND, pixel);
                } else {
                    int over = mark.getPixel(x, y);
                    // Source-over blend: a mark pixel with alpha 0.5 and red 255 gives 255*0.5 +
                    // 30*0.5 = 142.5, and the check allows 2 levels for rounding.
                    float alpha = Color.alpha(over) / 255f;
                    assertEquals(Color.red(over) * alpha + Color.red(BACKGROUND) * (1 - alpha), Color.red(pixel), 2);
                    assertEquals(Color.blue(over) * alpha + Color.blue(BACKGROUND) * (1 - alpha), Color.blue(pixel), 2);
                }
            }
        }

        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File[] saved = dir.listFiles();
        // Exactly one file is expected after a single opening.
        assertEquals(1, saved.length);
        // The name is 36 characters of hex digits and dashes, the shape of a random UUID string,
        // followed by .jpg.
        assertTrue(saved[0].getName().matches("[0-9a-f-]{36}\\.jpg"));
        // The file's path is the same one handed to the media scanner.
        assertEquals(saved[0].getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // The first two bytes are combined low byte first: 0xFF then 0xD8 give 0xD8FF, the JPEG
        // start-of-image marker.
        assertEquals(0xD8FF, (jpeg[0] & 0xFF) | (jpeg[1] & 0xFF) << 8);
        Bitmap file = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(400, file.getWidth());
        assertEquals(300, file.getHeight());
        // JPEG keeps brightness pixel by pixel (colour only in blocks): the file holds the watermarked image
        for (int x = 250; x < 390; x += 5) {
            assertEquals(luma(result.getPixel(x, 220)), luma(file.getPixel(x, 220)), 3);
        }

        RecyclerView banners = activity.findViewById(R.id.rv_banner_final);
        // 1367 lists two packages
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 2);
        // Two seconds of main-looper time pass so the carousel's timed step can fire; the next
        // line then waits for the second banner to become the first visible item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitWhileTimePasses(() -> ((LinearLayoutManager) banners.getLayoutManager()).findFirstVisibleItemPosition() == 1);
    }

    private static float luma(int color) {
        // BT.601 luma weights. The background (30, 60, 200) gives 8.97 + 35.22 + 22.8, about
        // 66.99.
        return 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
    }

    @Test
    public void ratingDialogOnFirstVisitOnly() {
        open();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        // Clearing the dialog record means a null result below can only come from the second
        // opening.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharesTheSavedFile() throws Exception {
        FinalActivity activity = open();
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // The expected content URI is built from the package name plus .provider as authority, an
        // external root, the URL-encoded folder name and the saved file's name.
        Uri uri = Uri.parse("content://" + activity.getPackageName() + ".provider/external/"
                + Uri.encode(activity.getString(R.string.app_name)) + "/" + dir.listFiles()[0].getName());

        activity.findViewById(R.id.ll_Share_final).performClick();
        // Share goes through a chooser whose wrapped send intent carries the file URI as its
        // stream extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.ll_insta_final).performClick();
        activity.findViewById(R.id.ll_fb_final).performClick();
        // With neither target app installed, these two buttons start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Each app is installed with an activity that accepts ACTION_SEND of image/jpeg in the
        // default category, so intent resolution finds a target for each button.
        for (String app : new String[]{"com.instagram.android", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            packages.installPackage(info);
            ComponentName composer = new ComponentName(app, app + ".Share");
            packages.addActivityIfNotPresent(composer);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/jpeg");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(composer, filter);
        }
        activity.findViewById(R.id.ll_insta_final).performClick();
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        // The intent is aimed at the app's package directly, with no chooser in between.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(uri, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.ll_fb_final).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(uri, facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.ll_playStore).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());

        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app treat itself as offline; the two buttons then toast
        // messages that differ only in the case of one letter, and start nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.ll_fb_final).performClick();
        assertEquals("Please enable Internet", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_playStore).performClick();
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unsavedImageIsNotShared() throws Exception {
        // the storage root lies under a plain file, so the folder can't be made
        File plain = File.createTempFile("storage", null);
        // Making the folder fails, so nothing is saved, and every share button must refuse with a
        // toast.
        ShadowEnvironment.setExternalStorageDirectory(plain.toPath().resolve("root"));
        FinalActivity activity = open();
        for (int button : new int[]{R.id.ll_Share_final, R.id.ll_insta_final, R.id.ll_fb_final}) {
            activity.findViewById(button).performClick();
            assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
