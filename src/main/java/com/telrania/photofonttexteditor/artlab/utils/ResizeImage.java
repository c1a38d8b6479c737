/*
 * Decodes in two passes: a bounds-only read picks a power-of-two sample size, the real decode uses
 * it, and a final scaled copy brings the result within the screen.
 */
package com.telrania.photofonttexteditor.artlab.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes an image file scaled down to fit within the screen.
 */
public class ResizeImage {

    private Context mContext;

    public ResizeImage(Context context) {
        mContext = context;
    }

    public Bitmap getBitmap(String path) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels;
        int maxHeight = metrics.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Keeps doubling while halving again would still reach the screen: a 4000×3000 image on a
        // 1080×1920 screen stops at 2 (4000/4 = 1000 < 1080) and decodes at about 2000×1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // Continuing the example, min(1080/2000, 1920/1500) = 0.54 gives 1080×810; a scale of 1 or
        // more returns the bitmap as it is, so nothing is ever enlarged.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        bitmap.recycle();
        return scaled;
    }
}
