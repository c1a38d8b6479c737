/*
 * Wraps one context and reads the connectivity service, assets and display metrics through it; the
 * helpers don't depend on each other and can be called in any order.
 */
package com.telrania.photofonttexteditor.artlab.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Network check, the app font, screen sizes and bitmap helpers for one context.
 */
public class MyUtils {

    private static final String FONT_FILE = "Montserrat-Regular.ttf";
    private Context mContext;

    public MyUtils(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Puts the app font on every TextView (buttons included) inside the view.
     */
    public void setFont(View view) {
        // Loads the typeface from assets anew on each call, then applies it down the whole view
        // tree.
        applyFont(view, Typeface.createFromAsset(mContext.getAssets(), FONT_FILE));
    }

    private void applyFont(View view, Typeface typeface) {
        // Any TextView subclass matches here; other views that are not ViewGroups are left alone.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The largest {width, height} with the bitmap's aspect ratio that fits the screen with margin
     * pixels taken off each dimension.
     */
    public int[] bitmapCalculations(Bitmap bitmap, int margin) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels - margin;
        int maxHeight = metrics.heightPixels - margin;
        // On a 1080×1920 screen with a margin of 80, a 2000×1000 bitmap gets min(0.5, 1.84) = 0.5,
        // giving {1000, 500}; smaller bitmaps are scaled up.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return new int[]{Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale)};
    }

    public Bitmap loadBitmapFromView(View view) {
        // The view must be laid out first, because a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
