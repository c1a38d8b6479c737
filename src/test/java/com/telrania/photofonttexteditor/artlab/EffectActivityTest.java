/*
 * Robolectric tests for the effects screen, which lists tone-curve filters over a photo shown
 * through GPUImage. Before each activity is built, a 40x30 photo goes in through the static
 * SEffectBitmap. Taps on list rows swap the filter GPUImage holds; the tests read it back by
 * reflection and compare it with curves loaded from the same raw files. Done is checked by
 * replacing the activity's GPUImage instance, and without a photo the screen must close with a
 * toast.
 */
package com.telrania.photofonttexteditor.artlab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * GPUImage draws on a GL thread that Robolectric never gives a surface: the preview is checked
 * through the filter and image GPUImage holds, and getBitmapWithFilterApplied() (which waits on
 * that thread) is replaced for the Done hand-over.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {

    /**
     * Curve files in list order: position n (1 to 24) uses CURVES[n - 1] because position 0 is
     * None, so position 5 maps to acv_gaoleng.
     */
    private static final int[] CURVES = {R.raw.acv_aimei, R.raw.acv_danhuang, R.raw.acv_danlan, R.raw.acv_fugu,
            R.raw.acv_gaoleng, R.raw.acv_huaijiu, R.raw.acv_jiaopian, R.raw.acv_keai, R.raw.acv_lomo,
            R.raw.acv_morenjiaqiang, R.raw.acv_nuanxin, R.raw.acv_qingxin, R.raw.acv_rixi, R.raw.acv_wennuan,
            R.raw.acv_curves01, R.raw.acv_curves02, R.raw.acv_curves03, R.raw.acv_aqua, R.raw.acv_arrow,
            R.raw.acv_berry, R.raw.acv_green, R.raw.acv_mixed, R.raw.acv_yellow, R.raw.acv_zeebra};

    /**
     * This same instance is expected back as GPUImage's currentBitmap.
     */
    private final Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    private EffectActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        // a device with OpenGL ES 2, as GPUImage requires
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        EffectActivity.Companion.setSEffectBitmap(photo);
        activity = Robolectric.buildActivity(EffectActivity.class).setup().get();
        list = activity.findViewById(R.id.effectsrecycler);
    }

    @Test
    public void effectIsPreviewedAndDoneOpensFinal() throws Exception {
        assertSame(photo, field(GPUImage.class, "currentBitmap", gpuImage()));
        // None plus one row per curve makes 25 rows.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("None", ((TextView) item(0).findViewById(R.id.item_effect_tv)).getText().toString());
        assertEquals(R.drawable.selected_border, border(0));

        // Selecting row 5 moves the selected border from row 0 to it.
        tap(5);
        assertEquals("Gaoleng", ((TextView) item(5).findViewById(R.id.item_effect_tv)).getText().toString());
        assertCurve(R.raw.acv_gaoleng, previewFilter());
        assertEquals(R.drawable.selected_border, border(5));
        assertEquals(R.drawable.border, border(0));

        tap(0);
        GPUImageFilter none = previewFilter();
        // None gives a plain GPUImageFilter with the pass-through shaders, not a tone-curve
        // filter.
        assertEquals(GPUImageFilter.class, none.getClass());
        assertEquals(GPUImageFilter.NO_FILTER_VERTEX_SHADER, field(GPUImageFilter.class, "vertexShader", none));
        assertEquals(GPUImageFilter.NO_FILTER_FRAGMENT_SHADER, field(GPUImageFilter.class, "fragmentShader", none));

        Bitmap filtered = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Field gpu = EffectActivity.class.getDeclaredField("mGPUImage");
        gpu.setAccessible(true);
        // Put into the activity's private field after the taps, so Done gets filtered from this
        // replacement without waiting on the GL thread.
        gpu.set(activity, new GPUImage(activity) {
            @Override
            public Bitmap getBitmapWithFilterApplied() {
                return filtered;
            }
        });
        activity.findViewById(R.id.ib_done).performClick();
        // Done passes the result through FinalActivity's static field, starts FinalActivity and
        // finishes.
        assertSame(filtered, FinalActivity.Companion.getSFinalBitmap());
        assertEquals(FinalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachEffectHandsItsOwnCurveToThePreview() throws Exception {
        for (int position = 1; position <= CURVES.length; position++) {
            // Kept to prove that each tap installs a new filter object; the loop taps the rows in
            // order, starting while None is selected.
            GPUImageFilter before = previewFilter();
            tap(position);
            assertTrue(previewFilter() != before);
            assertCurve(CURVES[position - 1], previewFilter());
        }
    }

    @Test
    public void withoutAnImageTheScreenCloses() {
        // Clears the static field directly, so the new activity finds no photo.
        EffectActivity.SEffectBitmap = null;
        EffectActivity empty = Robolectric.buildActivity(EffectActivity.class).setup().get();
        assertEquals("Please Select Image Again", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    private View item(int position) {
        // Scrolls first so a holder exists for rows beyond the first screen; the idle lets the
        // layout bind it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        item(position).findViewById(R.id.item_effect_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int border(int position) {
        // Gives the drawable resource the row's background was built from, which tells
        // selected_border from border.
        return shadowOf(item(position).findViewById(R.id.item_effect_rl).getBackground()).getCreatedFromResId();
    }

    private GPUImage gpuImage() throws Exception {
        return (GPUImage) field(EffectActivity.class, "mGPUImage", activity);
    }

    private GPUImageFilter previewFilter() throws Exception {
        return (GPUImageFilter) field(GPUImage.class, "filter", gpuImage());
    }

    private void assertCurve(int raw, GPUImageFilter filter) throws Exception {
        GPUImageToneCurveFilter expected = new GPUImageToneCurveFilter();
        // Builds the expected filter from the same raw file, so both point arrays come from
        // GPUImage's own parser.
        expected.setFromCurveFileInputStream(activity.getResources().openRawResource(raw));
        for (String points : new String[]{"rgbCompositeControlPoints", "redControlPoints", "greenControlPoints", "blueControlPoints"}) {
            // Compares all four control-point arrays: the composite curve and each channel.
            assertArrayEquals(points, (Object[]) field(GPUImageToneCurveFilter.class, points, expected),
                    (Object[]) field(GPUImageToneCurveFilter.class, points, filter));
        }
    }

    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        // getDeclaredField searches only the class given. Callers therefore name the declaring
        // class, such as GPUImage for filter or GPUImageFilter for its shaders, even when owner is
        // a subclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
