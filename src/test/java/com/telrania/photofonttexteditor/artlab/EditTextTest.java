/*
 * Robolectric tests for the text sticker editor. They cover adding text, editing it in a dialog,
 * font, colour, size, opacity, shadow, flipping, scaling and deleting, and the style toggles with
 * and without a selected sticker. Touches are built by hand on a clock field that tap advances, so
 * the gap between taps decides whether the view sees a double tap. Results are checked on the
 * sticker's own getters and matrix, on rendered bitmaps compared with sameAs, and on toasts.
 */
package com.telrania.photofonttexteditor.artlab;

import static com.telrania.photofonttexteditor.artlab.TestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.textSticker.FontProvider;
import com.telrania.photofonttexteditor.artlab.textSticker.TextSticker;
import com.telrania.photofonttexteditor.artlab.textSticker.TextStickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTextTest {
    /**
     * Event clock shared by every touch in one test. tap moves it 1000 ms forward before each
     * press, so separate taps are never read as a double tap unless editInDialog pulls it back.
     */
    private long time = SystemClock.uptimeMillis();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void textIsAddedEditedStyledAndRemoved() {
        EditActivity activity = start();
        TextStickerView tsv = activity.findViewById(R.id.tsv_edit);
        assertTrue(tsv.getWidth() > 0);
        activity.findViewById(R.id.iv_add_text_main).performClick();
        assertEquals("Double tap text to edit text", ShadowToast.getTextOfLatestToast());
        // Adding text selects the new sticker, so getCurrentSticker returns it.
        TextSticker sticker = (TextSticker) tsv.getCurrentSticker();
        assertEquals("Hello, world!", sticker.getText());

        assertEquals("Art Lab", editInDialog(tsv, "Art Lab", R.id.dialog_ok).getText());
        // Cancel keeps the text from the previous edit, and the text panel stays visible.
        assertEquals("Art Lab", editInDialog(tsv, "Other", R.id.dialog_cancel).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_text_layout).getVisibility());
        SeekBar size = activity.findViewById(R.id.sb_text_size);
        // The size bar starts at the sticker's size truncated to an int.
        assertEquals((int) sticker.getTextsize(), size.getProgress());

        activity.findViewById(R.id.ll_font).performClick();
        Bitmap before = drawn(tsv);
        row(activity, R.id.rv_font, 0).performClick();
        assertNotNull(sticker.getTypeface());
        assertFalse(before.sameAs(drawn(tsv)));
        // a name with no font file, such as the default one, gives the system font
        FontProvider fonts = new FontProvider(activity.getResources());
        assertSame(Typeface.DEFAULT, fonts.getTypeface(fonts.getDefaultFontName()));
        tapCentre(tsv);
        row(activity, R.id.rv_text_color, 2).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.color_03_Yellow), sticker.getTextColor());

        size.setProgress(40);
        assertEquals(40f, sticker.getTextsize(), 0f);
        // At full opacity the most opaque text pixel reaches 255.
        assertEquals(255, maxAlpha(sticker, tsv));
        ((SeekBar) activity.findViewById(R.id.sb_text_opacity)).setProgress(120);
        int alpha = maxAlpha(sticker, tsv);
        assertTrue("alpha " + alpha, alpha > 90 && alpha <= 100);
        before = drawn(tsv);
        ((SeekBar) activity.findViewById(R.id.sb_text_shadow)).setProgress(40);
        assertEquals(5, sticker.getShadowValue());
        assertFalse(before.sameAs(drawn(tsv)));

        float[] corners = new float[8];
        sticker.getMappedBoundPoints(corners);
        // The eight floats are four x,y corner pairs. In the order getMappedBoundPoints fills
        // them, a tap on the first pair turns the matrix's x scale negative and a tap on the third
        // pair does the same for y.
        tap(tsv, corners[0], corners[1]);
        assertTrue(value(sticker, Matrix.MSCALE_X) < 0);
        tap(tsv, corners[4], corners[5]);
        assertTrue(value(sticker, Matrix.MSCALE_Y) < 0);
        RectF bound = new RectF();
        sticker.getMappedBound(bound);
        float width = bound.width();
        // Dragging the fourth corner by (20, 5) scales the sticker, and its mapped width must grow
        // by more than 20%.
        touch(tsv, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        touch(tsv, MotionEvent.ACTION_MOVE, corners[6] + 20, corners[7] + 5);
        touch(tsv, MotionEvent.ACTION_UP, corners[6] + 20, corners[7] + 5);
        sticker.getMappedBound(bound);
        assertTrue(bound.width() > width * 1.2f);

        // The corners are read again because flipping and scaling moved them; a tap on the second
        // pair removes the sticker.
        sticker.getMappedBoundPoints(corners);
        tap(tsv, corners[2], corners[3]);
        assertNull(tsv.getCurrentSticker());
        // Removing it also empties the activity's list and hides the text panel, and the view then
        // draws nothing: every pixel matches a new transparent bitmap.
        assertTrue(activity.mTextStickerList.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_text_layout).getVisibility());
        assertTrue(drawn(tsv).sameAs(Bitmap.createBitmap(tsv.getWidth(), tsv.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void styleTogglesRedrawTheTextAndNeedASticker() {
        EditActivity activity = start();
        TextStickerView tsv = activity.findViewById(R.id.tsv_edit);
        activity.findViewById(R.id.ll_font).performClick();
        activity.findViewById(R.id.iv_add_text).performClick();
        PointF centre = new PointF();
        tsv.getCurrentSticker().getMappedCenterPoint(centre);
        tap(tsv, centre.x, centre.y);
        // A tap at (2, 2), away from the centred text, clears the selection.
        tap(tsv, 2, 2);
        assertNull(tsv.getCurrentSticker());
        int[] styles = {R.id.iv_bold_text, R.id.iv_italic_text, R.id.iv_underline_text};
        // Counted from here so earlier toasts do not matter. With nothing selected, the three
        // styles, one font row and one colour row each answer with a toast, five in all.
        int toasts = ShadowToast.shownToastCount();
        for (int id : styles) {
            activity.findViewById(id).performClick();
        }
        row(activity, R.id.rv_font, 0).performClick();
        row(activity, R.id.rv_text_color, 0).performClick();
        assertEquals(toasts + 5, ShadowToast.shownToastCount());
        assertEquals("please add text sticker", ShadowToast.getTextOfLatestToast());

        // Selects the sticker again by the centre saved before the deselection.
        tap(tsv, centre.x, centre.y);
        Bitmap plain = drawn(tsv);
        for (int id : styles) {
            activity.findViewById(id).performClick();
            // Each toggle must change the drawing when switched on and restore it exactly when
            // switched off, one style at a time.
            assertFalse(plain.sameAs(drawn(tsv)));
            activity.findViewById(id).performClick();
            assertTrue(plain.sameAs(drawn(tsv)));
        }
    }

    @Test
    public void sizeBarAppliesOnlyFrom20To90() {
        EditActivity activity = start();
        TextStickerView tsv = activity.findViewById(R.id.tsv_edit);
        activity.findViewById(R.id.iv_add_text_main).performClick();
        TextSticker sticker = (TextSticker) tsv.getCurrentSticker();
        SeekBar size = activity.findViewById(R.id.sb_text_size);
        // Pairs of bar progress and expected text size. Values outside 20 to 90 leave the size as
        // it was, so 19 and 91 keep 50 and 100 keeps 20.
        int[][] steps = {{50, 50}, {19, 50}, {91, 50}, {20, 20}, {100, 20}, {90, 90}};
        for (int[] step : steps) {
            size.setProgress(step[0]);
            assertEquals(step[1], sticker.getTextsize(), 0f);
        }
    }

    private EditActivity start() {
        // A blank 400x300 picture gives the editor its canvas.
        EditActivity.Companion.setEditBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private TextSticker editInDialog(TextStickerView tsv, String text, int button) {
        tapCentre(tsv);
        // The first tap presses at t+1000 and lifts at t+1050; pulling the clock back to t+250
        // makes the second press land at t+1250.
        time -= 800; // the second tap comes 250 ms after the first: a double tap
        tapCentre(tsv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText field = dialog.findViewById(R.id.dialogEditText);
        // The dialog opens filled with the sticker's current text.
        assertEquals(((TextSticker) tsv.getCurrentSticker()).getText(), field.getText().toString());
        field.setText(text);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return (TextSticker) tsv.getCurrentSticker();
    }

    private void tapCentre(TextStickerView tsv) {
        PointF centre = new PointF();
        tsv.getCurrentSticker().getMappedCenterPoint(centre);
        tap(tsv, centre.x, centre.y);
    }

    private View row(EditActivity activity, int list, int position) {
        // Looks the row up after a single idle with no polling, so the row must already be bound
        // by then.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View view, float x, float y) {
        // The 1000 ms step before each press keeps separate taps apart, and each press lasts 50
        // ms.
        time += 1000;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        time += 50;
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are equal for every action, so a move or up carries its own
        // time as its down time.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The highest alpha among the pixels the sticker alone draws. */
    private static int maxAlpha(TextSticker sticker, View view) {
        // Draws the sticker alone on a new transparent bitmap the size of the view, so nothing
        // else the view draws counts.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        int max = 0;
        // Scans every pixel, width times height reads.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                max = Math.max(max, Color.alpha(bitmap.getPixel(x, y)));
            }
        }
        return max;
    }

    private static float value(TextSticker sticker, int index) {
        float[] values = new float[9];
        // Copies the sticker's matrix into its nine values; a negative MSCALE_X or MSCALE_Y means
        // the sticker is mirrored on that axis.
        sticker.getMatrix().getValues(values);
        return values[index];
    }
}
