/*
 * Robolectric tests of the art editing screen, driven by clicks and synthetic touches and checked
 * on rendered pixels. Art, sticker and background lists come from the server TestSupport starts
 * once per class. Each step therefore polls through waitWhileTimePasses until the lists, pages and
 * added views are there. The first test traces StickerViewNew's placement, drag, tap, tint,
 * opacity and delete rules on a 120x120 canvas. The others cover resizing by background, lists
 * that arrive after their fragment is removed, the no-network toasts, and the hand-over to
 * EffectActivity.
 */
package com.telrania.photofonttexteditor.artlab;

import static com.telrania.photofonttexteditor.artlab.TestSupport.waitWhileTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrania.photofonttexteditor.artlab.fragments.BgFragment;
import com.telrania.photofonttexteditor.artlab.fragments.OverlayFragment;
import com.telrania.photofonttexteditor.artlab.fragments.StickerFragment;
import com.telrania.photofonttexteditor.artlab.view.StickerViewNew;

import java.lang.reflect.Field;
import java.util.List;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditArtTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void artAddsStickersThatMoveFadeTintAndDelete() {
        EditActivity activity = start();
        ViewPager overlays = openPager(activity, R.id.ll_art, R.id.viewpager_overlay);
        assertEquals("Shade", overlays.getAdapter().getPageTitle(1));
        ViewGroup frame = activity.findViewById(R.id.fl_sticker);
        // Picks row 0 from the list that holds two items; the overlay becomes child 0 of
        // fl_sticker once its image has loaded.
        pickImage(overlays, R.id.rv_overlay_fragment, 2, 0);
        waitWhileTimePasses(() -> frame.getChildCount() == 1);
        ViewPager stickers = openPager(activity, R.id.tv_stickers, R.id.viewpager_sticker);
        assertEquals("Warm", stickers.getAdapter().getPageTitle(0));
        // The sticker list holds three items, and the picked sticker is added above the overlay as
        // child 1.
        pickImage(stickers, R.id.rv_sticker_fragment, 3, 0);
        waitWhileTimePasses(() -> frame.getChildCount() == 2);
        StickerViewNew overlay = (StickerViewNew) frame.getChildAt(0);
        StickerViewNew sticker = (StickerViewNew) frame.getChildAt(1);

        // canvas 120x120, both images 64x64 shown at 60x60 in its middle
        View canvas = activity.findViewById(R.id.rl_main_edit);
        assertEquals(120, canvas.getWidth());
        // The press at the centre lands on both images, and the top child, the sticker, claims it.
        // The moves to x 85 and 110 pass the slop, so the sticker shifts by 50 and spans x 80 to
        // 140, which the pixel checks at 100 and 50 confirm.
        gesture(canvas, 60, 60, 85, 60, 110, 60, 110, 60);
        assertTrue(pixel(sticker, 100, 60) != 0 && pixel(sticker, 50, 60) == 0);
        // A tap at the centre now falls outside the moved sticker's box, so it reaches the overlay
        // beneath. With no movement the overlay raises onEdit, and the blend bar then shows at the
        // overlay's opacity of 255.
        gesture(canvas, 60, 60, 60, 60);
        SeekBar blend = activity.findViewById(R.id.sb_blend);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sb_blend).getVisibility());
        assertEquals(255, blend.getProgress());
        blend.setProgress(128);
        // The bar changes only the overlay just tapped; the sticker keeps 255.
        assertEquals(128, overlay.getOpacity());
        assertEquals(255, sticker.getOpacity());

        activity.findViewById(R.id.ll_background).performClick();
        activity.findViewById(R.id.tv_stickers).performClick();
        row(activity.findViewById(R.id.rv_color), 2).performClick();
        int tinted = pixel(overlay, 60, 60);
        // The tinted centre pixel keeps the alpha of about 128 set by the bar, with a delta of 2
        // for rounding.
        assertEquals(128, Color.alpha(tinted), 2);
        // colour 2 is yellow
        assertTrue(Color.red(tinted) > 250 && Color.green(tinted) > 250 && Color.blue(tinted) < 5);

        // the delete icon sits on the selected sticker's top-left corner and removes that sticker,
        // though another lies above it; the one left is bordered and the bar now fades it
        gesture(canvas, 30, 30, 30, 30);
        assertEquals(1, frame.getChildCount());
        assertSame(sticker, frame.getChildAt(0));
        // The bar now reports the remaining sticker's opacity, still 255.
        assertEquals(255, blend.getProgress());
        blend.setProgress(100);
        // x 100 still lies inside the moved sticker, so its alpha follows the new value of 100.
        assertEquals(100, Color.alpha(pixel(sticker, 100, 60)), 2);
    }

    @Test
    public void backgroundSetsTheCanvasRatioAndKeepsStickers() {
        EditActivity activity = start();
        pickImage(openPager(activity, R.id.ll_art, R.id.viewpager_overlay), R.id.rv_overlay_fragment, 2, 1);
        ViewGroup frame = activity.findViewById(R.id.fl_sticker);
        waitWhileTimePasses(() -> frame.getChildCount() == 1);
        Bitmap image = ((StickerViewNew) frame.getChildAt(0)).getImageBitmap();

        ViewPager backgrounds = openPager(activity, R.id.ll_background, R.id.viewpager_background);
        assertEquals("Pastel", backgrounds.getAdapter().getPageTitle(1));
        // bg_navy.png is 120x80: the 120x120 canvas becomes 120x80
        pickImage(backgrounds, R.id.rv_bg_fragment, 3, 0);
        View canvas = activity.findViewById(R.id.rl_main_edit);
        // Polled rather than read at once, because the background image arrives later.
        waitWhileTimePasses(() -> canvas.getHeight() == 80);
        assertEquals("120x80", canvas.getWidth() + "x" + canvas.getHeight());
        assertEquals(1, frame.getChildCount());
        assertSame(image, ((StickerViewNew) frame.getChildAt(0)).getImageBitmap());
        // rebuilt for the new canvas: 40x40 in its middle
        assertTrue(pixel(frame.getChildAt(0), 60, 40) != 0 && pixel(frame.getChildAt(0), 60, 70) == 0);
    }

    @Test
    public void listsArrivingAfterTheirPageHasGoneAreKeptAside() {
        EditActivity activity = start();
        // Each page is attached and then detached straight away, before its list can arrive.
        Fragment[] pages = {StickerFragment.newInstance(2011), OverlayFragment.newInstance(2701), BgFragment.newInstance(13271)};
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (Fragment page : pages) {
            fragments.beginTransaction().add(page, null).commitNow();
        }
        for (Fragment page : pages) {
            fragments.beginTransaction().remove(page).commitNow();
        }
        // Passes only when each detached page's private list has been filled anyway: 3 stickers, 2
        // overlays and 3 backgrounds.
        waitWhileTimePasses(() -> items(pages[0], "mStickerSubList") == 3
                && items(pages[1], "mOverlaySubList") == 2 && items(pages[2], "mBgSubList") == 3);
    }

    private static int items(Fragment page, String list) {
        try {
            // getDeclaredField looks only on the page's runtime class. An absent field or a
            // refused access becomes an AssertionError, so the test fails with the cause.
            Field field = page.getClass().getDeclaredField(list);
            field.setAccessible(true);
            return ((List<?>) field.get(page)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void noNetworkShowsTheToasts() {
        // A null active network means the activity sees no connection from the start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        EditActivity activity = start();
        activity.findViewById(R.id.ll_art).performClick();
        assertEquals("Please Enable Internet For Art", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_background).performClick();
        assertEquals("Please Enable Internet For Backgrounds", ShadowToast.getTextOfLatestToast());
        // Neither button opens its pager: the art selection row stays shown and the background
        // pager stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_art_selection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_viewpager_background).getVisibility());
    }

    @Test
    public void forwardHandsTheCanvasToEffects() {
        EditActivity activity = start();
        activity.findViewById(R.id.iv_forward).performClick();
        // Forward starts EffectActivity and passes the canvas through a static bitmap rather than
        // the intent.
        assertEquals(EffectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap bitmap = EffectActivity.Companion.getSEffectBitmap();
        assertEquals("120x120", bitmap.getWidth() + "x" + bitmap.getHeight());
        // The blue starting image fills the 120x120 canvas, so its centre reads opaque blue.
        assertEquals(Color.BLUE, bitmap.getPixel(60, 60));
        assertTrue(activity.isFinishing());
    }

    private static EditActivity start() {
        // The starting picture goes in through a static setter before the activity is built;
        // idling the main looper then runs the layout work already posted.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        EditActivity.Companion.setEditBitmap(bitmap);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the button until the categories have arrived and its pager shows them. */
    private static ViewPager openPager(EditActivity activity, int button, int pager) {
        ViewPager viewPager = activity.findViewById(pager);
        waitWhileTimePasses(() -> {
            activity.findViewById(button).performClick();
            // The click is repeated inside the poll until the categories have arrived. The pager
            // counts as open only when its adapter holds two pages and its container is shown.
            return viewPager.getAdapter().getCount() == 2 && ((View) viewPager.getParent()).isShown();
        });
        return viewPager;
    }

    private static void pickImage(ViewPager pager, int list, int count, int position) {
        // Waits for the list to be attached in the current page and to hold exactly count items
        // before tapping.
        waitWhileTimePasses(() -> pager.findViewById(list) != null
                && ((RecyclerView) pager.findViewById(list)).getAdapter().getItemCount() == count);
        View row = row(pager.findViewById(list), position);
        row.performClick();
        // a collection on the way: Picasso holds the tap's target weakly
        System.gc();
    }

    /** Touches down at the first point, moves through the middle ones and lifts at the last. */
    private static void gesture(View view, float... points) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is always a down and the last, if there is more than one, an up. A
            // tap therefore needs two equal pairs, as in (60, 60, 60, 60), while a single pair
            // only presses.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the down time now, and event times lie 2 ms apart because i steps
            // by 2.
            MotionEvent event = MotionEvent.obtain(now, now + i, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idles the main looper so work posted by the touch handlers has run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the row at that position has been laid out and bound.
        waitWhileTimePasses(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int pixel(View view, int x, int y) {
        // Reads one ARGB pixel of what TestSupport.drawn returns for the view; 0 means fully
        // transparent.
        return TestSupport.drawn(view).getPixel(x, y);
    }
}
