/*
 * Shows the bitmap left in the static SEffectBitmap field on a GPUImage-backed GLSurfaceView and
 * lets the user pick one filter at a time from a horizontal effects list. The list's adapter calls
 * back into onEffectClicked, which swaps the GPUImage filter. The done button renders the filtered
 * image, stores it through FinalActivity.Companion and moves on to FinalActivity, showing the
 * AdMob interstitial first when it is loaded. In that case onAdClosed does the navigation instead.
 * SEffectBitmap must be set through Companion.setSEffectBitmap before this activity is created, or
 * setup throws and the screen closes with a toast.
 */
package com.telrania.photofonttexteditor.artlab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.telrania.photofonttexteditor.artlab.listeners.EffectClickListener;
import com.telrania.photofonttexteditor.artlab.model.EffectsAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class EffectActivity extends AppCompatActivity implements EffectClickListener {

    public static final Companion Companion = new Companion(null);
    /**
     * Static handoff slot for the source image, so the bitmap never travels in an Intent; it stays
     * set until the next call overwrites it.
     */
    public static Bitmap SEffectBitmap;
    private GPUImage mGPUImage;
    private ImageButton mBtnDone;
    private RecyclerView mRvEffect;
    private EffectsAdapter mRvEffectsAdapter;
    private InterstitialAd mAdmobInterstitial;
    private GLSurfaceView mGlSurfaceView;

    /**
     * Only attaches the listener; the first load is requested in onCreate just before this call.
     * show() is called only from the done button, so onAdClosed is reached only after the filtered
     * bitmap has been stored, and it finishes the same way the no-ad path does.
     */
    private void loadAdMobInterstital() {
        mAdmobInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                EffectActivity activity;
                activity = EffectActivity.this;
                activity.startActivity(new Intent(activity, FinalActivity.class));
                EffectActivity.this.finish();
            }

            public void onAdFailedToLoad(int errorCode) {
                System.out.println("adzzz dialogad admob full ad error " + errorCode);
                // A failed load immediately requests another, so the ad can still be ready by the
                // time done is tapped.
                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());
            }
        });
    }

    /**
     * Back does not leave directly: the dialog is not cancelable, so only Yes (finish without
     * going to FinalActivity) or No (stay) dismisses it.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);


        builder.setMessage("Do you really want to exit?").setCancelable(false).setPositiveButton("Yes", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                EffectActivity.this.finish();
            }
        })).setNegativeButton("No", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        })).create();
        builder.show();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_effect);

        // Any exception during setup, such as a missing SEffectBitmap, is printed, shown as a
        // toast and closes the screen.
        try {
            View view = this.findViewById(R.id.ib_done);
            Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ib_done)");
            this.mBtnDone = (ImageButton) view;
            view = this.findViewById(R.id.effectsrecycler);
            Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.effectsrecycler)");
            this.mRvEffect = (RecyclerView) view;

            view = this.findViewById(R.id.surfaceView);
            Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.surfaceView)");
            this.mGlSurfaceView = (GLSurfaceView) view;

            // The activity is passed both as context and as the EffectClickListener, which is how
            // effect taps reach onEffectClicked.
            this.mRvEffectsAdapter = new EffectsAdapter(this, this);
            RecyclerView recyclerView = this.mRvEffect;
            // Each of these checks throws if the field is still null; inside this try that becomes
            // the toast and finish path below.
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRvEffect");
            }

            // false keeps the first effect at the start.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView = this.mRvEffect;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRvEffect");
            }

            EffectsAdapter adapter = this.mRvEffectsAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRvEffectsAdapter");
            }

            recyclerView.setAdapter(adapter);
            adapter = this.mRvEffectsAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRvEffectsAdapter");
            }

            adapter.notifyDataSetChanged();
            this.mGPUImage = new GPUImage(this);
            GPUImage gpuImage = this.mGPUImage;
            if (gpuImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
            }

            // Binding GPUImage to the surface view makes every later setFilter redraw on screen
            // without any other call.
            gpuImage.setGLSurfaceView(this.findViewById(R.id.surfaceView));
            gpuImage = this.mGPUImage;
            if (gpuImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
            }

            // CENTER_INSIDE scales the whole image to fit the surface with no cropping.
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImage = this.mGPUImage;
            if (gpuImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
            }

            Bitmap bitmap = SEffectBitmap;
            // If no image was handed over, this throws, the catch shows "Please Select Image
            // Again", and the activity closes.
            if (bitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("SEffectBitmap");
            }

            gpuImage.setImage(bitmap);
            this.mAdmobInterstitial = new InterstitialAd(this);
            InterstitialAd interstitial = this.mAdmobInterstitial;
            if (interstitial == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
            }

            // The interstitial uses the admob_full_id unit from resources.
            interstitial.setAdUnitId(this.getString(R.string.admob_full_id));
            interstitial = this.mAdmobInterstitial;
            if (interstitial == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
            }

            interstitial.loadAd((new AdRequest.Builder()).build());
            this.loadAdMobInterstital();
            ImageButton doneButton = this.mBtnDone;
            if (doneButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnDone");
            }

            // Hands the filtered image to FinalActivity, showing the interstitial first when one is ready
            doneButton.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    FinalActivity.Companion companion = FinalActivity.Companion;
                    // The image with the current filter applied is read at tap time, so it
                    // reflects the last effect chosen (or none).
                    Bitmap filteredBitmap = EffectActivity.this.mGPUImage.getBitmapWithFilterApplied();
                    Intrinsics.checkExpressionValueIsNotNull(filteredBitmap, "mGPUImage.bitmapWithFilterApplied");
                    companion.setSFinalBitmap(filteredBitmap);
                    // When an ad is loaded, navigation waits for onAdClosed; otherwise it happens
                    // right here. Either way FinalActivity.sFinalBitmap is already set.
                    if (EffectActivity.this.mAdmobInterstitial.isLoaded()) {
                        EffectActivity.this.mAdmobInterstitial.show();
                    } else {
                        EffectActivity activity;
                        activity = EffectActivity.this;
                        activity.startActivity(new Intent(activity, FinalActivity.class));
                        EffectActivity.this.finish();
                    }

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        RecyclerView recyclerView = this.mRvEffect;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvEffect");
        }

        // Detaching the adapter on destroy lets the RecyclerView drop its adapter and item views
        // along with this screen.
        recyclerView.setAdapter(null);
    }

    /**
     * A null filter is ignored and the current one stays; a non-null filter replaces the previous
     * one, so filters are never stacked.
     */
    public void onEffectClicked(GPUImageFilter filter) {
        if (filter != null) {
            GPUImage gpuImage = this.mGPUImage;
            if (gpuImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
            }

            gpuImage.setFilter(filter);
        }

    }

    /**
     * Forwards the pause and resume lifecycle to IronSource, which the IronSource SDK requires
     * from each activity.
     */
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Static accessors for SEffectBitmap: the getter throws if nothing was set, and the setter
     * rejects null, so a stored image is never cleared through it.
     */
    public static final class Companion {
        public final Bitmap getSEffectBitmap() {
            Bitmap bitmap = EffectActivity.SEffectBitmap;
            if (bitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("SEffectBitmap");
            }

            return bitmap;
        }

        public final void setSEffectBitmap(Bitmap bitmap) {
            Intrinsics.checkParameterIsNotNull(bitmap, "<set-?>");
            EffectActivity.SEffectBitmap = bitmap;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
