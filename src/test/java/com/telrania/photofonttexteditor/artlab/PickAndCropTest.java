/*
 * Tests the path from PreviewActivity's gallery and camera buttons through CustomCropActivity to
 * EditActivity. The image is passed between screens in static fields
 * (CustomCropActivity.CropBitmap and EditActivity's companion bitmap) and read from there by each
 * check. A 1200x800 photo in red, green and blue bands lets crops, flips and turns be checked by
 * the colour at a few points. Storage and camera permissions are granted before each test.
 */
package com.telrania.photofonttexteditor.artlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.utils.ImageFileFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndCropTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Granted ahead of time so the preview screen goes straight to picking instead of stopping
        // for a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 1200x800 in three upright bands: red, green, blue. */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            // Band i covers x from i*400 to i*400+399: red at 0 to 399, green at 400 to 799, blue
            // at 800 to 1199.
            canvas.drawRect(i * 400, 0, i * 400 + 400, 800, paint);
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, OutputStream out) throws Exception {
        // Quality 100 keeps JPEG colour drift well inside assertColor's tolerance; closing the
        // stream completes the file before the app reads it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /** The photo handed to the crop screen: resized to the screen, still 3:2. */
    private static Bitmap handedToCrop(Intent next) {
        assertEquals(CustomCropActivity.class.getName(), next.getComponent().getClassName());
        Bitmap shown = CustomCropActivity.CropBitmap;
        // A 3:2 ratio within 0.01 shows the photo was scaled without distortion, whatever size it
        // was fitted to.
        assertEquals(3.0 / 2, shown.getWidth() / (double) shown.getHeight(), 0.01);
        return shown;
    }

    private static void assertColor(int expected, int pixel) {
        // Each channel may differ by up to 39, because JPEG and scaling blur colours near band
        // edges; a failure reports the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(expected) - Color.red(pixel)) < 40
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40);
    }

    private static Intent galleryPick(PreviewActivity preview, Uri uri) {
        preview.findViewById(R.id.btn_gallery_preview).performClick();
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The chosen URI is fed back as the picker's result. The returned intent is whatever the
        // preview starts next, and null if it refused the pick.
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(preview).getNextStartedActivity();
    }

    private static void clickRatio(CustomCropActivity crop, String title) {
        RecyclerView ratios = crop.findViewById(R.id.ratio_recycler);
        for (int position = 0; position < ratios.getAdapter().getItemCount(); position++) {
            // Rows only get views once they are scrolled into view and laid out, so each position
            // is scrolled to and the looper idled before its view is looked up. Titles must match
            // exactly, including line breaks.
            ratios.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = ratios.getLayoutManager().findViewByPosition(position);
            if (title.equals(((TextView) row.findViewById(R.id.ratio_text)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private Bitmap forward(CustomCropActivity crop) {
        // Clearing the slot first stops a bitmap left over from an earlier test from passing the
        // checks below.
        EditActivity.Companion.setEditBitmap(null);
        crop.findViewById(R.id.iv_forward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        return EditActivity.Companion.getEditBitmap();
    }

    @Test
    public void galleryPickIsCroppedSquareIntoEditor() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        write(photo(), new FileOutputStream(file));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Intent next = galleryPick(preview, Uri.fromFile(file));
        Bitmap shown = handedToCrop(next);
        assertTrue(preview.isFinishing());

        CustomCropActivity crop = Robolectric.buildActivity(CustomCropActivity.class, next).setup().get();
        clickRatio(crop, "Profile\npicture");
        Bitmap square = forward(crop);
        assertEquals(square.getHeight(), square.getWidth());
        // The largest square in a 3:2 image is as tall as the image: a 600x400 view gives 400x400.
        assertEquals(shown.getHeight(), square.getHeight(), 1);
        int y = square.getHeight() / 2;
        // On 1200x800, a centred 800-pixel square covers x 200 to 999, so its left edge falls in
        // red, its middle in green and its right edge in blue.
        assertColor(Color.RED, square.getPixel(2, y));
        assertColor(Color.GREEN, square.getPixel(square.getWidth() / 2, y));
        assertColor(Color.BLUE, square.getPixel(square.getWidth() - 3, y));
    }

    @Test
    public void cameraCaptureGoesTheSameWay() throws Exception {
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A fake camera activity that accepts IMAGE_CAPTURE in the default category, so the
        // capture intent has somewhere to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        controller.get().findViewById(R.id.btn_camera_preview).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // The output URI is a content URI under the app's provider; writing the photo there plays
        // the camera app's part.
        write(photo(), app.getContentResolver().openOutputStream(output));

        // the screen is rebuilt while the camera app is open
        PreviewActivity preview = controller.recreate().get();
        // The result carries no data intent, so the image can only come from the output URI that
        // was chosen before recreate().
        shadowOf(preview).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap shown = handedToCrop(shadowOf(preview).getNextStartedActivity());
        assertColor(Color.RED, shown.getPixel(2, shown.getHeight() / 2));
    }

    @Test
    public void onlyImageFilesArePicked() throws Exception {
        File text = new File(app.getCacheDir(), "notes.txt");
        new FileOutputStream(text).close();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // A plain text file is refused: nothing is started, a toast explains why, and the preview
        // stays open.
        assertNull(galleryPick(preview, Uri.fromFile(text)));
        assertEquals("Please Select Only Supported Images", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());

        ImageFileFilter filter = new ImageFileFilter(text);
        // Extensions are matched without regard to case. Only jpg, jpeg and png are accepted, and
        // only as the final suffix after a dot.
        for (String name : new String[]{"a.jpg", "b.JPEG", "c.Png"}) {
            assertTrue(name, filter.accept(new File(name)));
        }
        for (String name : new String[]{"a.gif", "b.webp", "jpg", "c.png.txt"}) {
            assertFalse(name, filter.accept(new File(name)));
        }
    }

    @Test
    public void flipRotateAndFixedRatio() {
        // The photo is placed straight in the static slot. Each tool replaces the slot with a new,
        // transformed bitmap, which is why it is read again after each tap.
        CustomCropActivity.CropBitmap = photo();
        CustomCropActivity crop = Robolectric.buildActivity(CustomCropActivity.class).setup().get();
        crop.findViewById(R.id.ll_flip).performClick();
        Bitmap flipped = CustomCropActivity.CropBitmap;
        assertEquals(1200, flipped.getWidth());
        // A horizontal flip puts blue at x 0 and red at x 1199, with the size unchanged.
        assertColor(Color.BLUE, flipped.getPixel(0, 400));
        assertColor(Color.RED, flipped.getPixel(1199, 400));

        crop.findViewById(R.id.ll_rotate_left).performClick();
        Bitmap left = CustomCropActivity.CropBitmap;
        // Turning left makes the flipped 1200x800 image 800x1200, and its right-hand red band
        // becomes the top rows.
        assertEquals(800, left.getWidth());
        assertEquals(1200, left.getHeight());
        assertColor(Color.RED, left.getPixel(400, 0));
        crop.findViewById(R.id.ll_rotate_right).performClick();
        crop.findViewById(R.id.ll_rotate_right).performClick();
        // Two right turns after one left leave one net right turn from the flipped image, so red
        // moves to the bottom rows.
        assertColor(Color.RED, CustomCropActivity.CropBitmap.getPixel(400, 1199));

        clickRatio(crop, "16:9");
        Bitmap cropped = forward(crop);
        assertEquals(800, cropped.getWidth());
        // The widest 16:9 box in 800x1200 is 800 wide and 800*9/16 = 450 high.
        assertEquals(450, cropped.getHeight(), 1);
    }
}
