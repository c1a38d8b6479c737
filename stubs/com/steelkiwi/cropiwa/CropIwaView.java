// Stand-in for the CropIwa library (com.steelkiwi.cropiwa, not served): shows an image fit-centre under a crop
// frame of the configured ratio (movable and freely resizable by touch when dynamic) and saves the framed part.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the setImageUri image; layoutFrame, run from it and from onSizeChanged, fits the image
 * centred into imageRect and centres in it the largest frame of the configured ratio. With dynamic
 * crop, a touch within touchRadius of the nearest corner resizes the frame, keeping both sides at
 * least twice that radius, and a touch inside moves it, both within imageRect. crop maps the frame
 * to bitmap pixels (shown at half size, a frame edge 100 in is pixel 200), writes on the calling
 * thread and posts only the listener call; no image or frame, or a failed write, gives no
 * callback.
 */
public class CropIwaView extends View {

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig(() -> layoutFrame());
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private Bitmap bitmap;
    private CropSaveCompleteListener cropSaveCompleteListener;
    private boolean moving;
    private boolean resizing;
    private boolean dragLeft;
    private boolean dragTop;
    private float lastX;
    private float lastY;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(Color.WHITE);
    }

    public void setImageUri(Uri uri) {
        bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        layoutFrame();
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        cropSaveCompleteListener = listener;
    }

    public void crop(CropIwaSaveConfig saveConfig) {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        float scale = imageRect.width() / bitmap.getWidth();
        int left = Math.max(0, Math.round((frame.left - imageRect.left) / scale));
        int top = Math.max(0, Math.round((frame.top - imageRect.top) / scale));
        int right = Math.min(bitmap.getWidth(), Math.round((frame.right - imageRect.left) / scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((frame.bottom - imageRect.top) / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        final Uri dstUri = saveConfig.getDstUri();
        try (OutputStream out = getContext().getContentResolver().openOutputStream(dstUri)) {
            cropped.compress(saveConfig.getCompressFormat(), saveConfig.getQuality(), out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cropSaveCompleteListener != null) {
                cropSaveCompleteListener.onCroppedRegionSaved(dstUri);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private void layoutFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            frame.setEmpty();
            invalidate();
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float shownWidth = bitmap.getWidth() * scale;
        float shownHeight = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - shownWidth) / 2, (getHeight() - shownHeight) / 2,
                (getWidth() + shownWidth) / 2, (getHeight() + shownHeight) / 2);
        AspectRatio aspectRatio = overlayConfig.getAspectRatio();
        float ratio = aspectRatio.isSameAsImage() ? shownWidth / shownHeight
                : aspectRatio.width / (float) aspectRatio.height;
        float frameWidth = shownWidth;
        float frameHeight = frameWidth / ratio;
        if (frameHeight > shownHeight) {
            frameHeight = shownHeight;
            frameWidth = frameHeight * ratio;
        }
        frame.set(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2,
                imageRect.centerX() + frameWidth / 2, imageRect.centerY() + frameHeight / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
        if (overlayConfig.isDynamicCrop()) {
            float radius = touchRadius / 4;
            canvas.drawCircle(frame.left, frame.top, radius, cornerPaint);
            canvas.drawCircle(frame.right, frame.top, radius, cornerPaint);
            canvas.drawCircle(frame.left, frame.bottom, radius, cornerPaint);
            canvas.drawCircle(frame.right, frame.bottom, radius, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overlayConfig.isDynamicCrop() || bitmap == null || frame.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                dragTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                float cornerX = dragLeft ? frame.left : frame.right;
                float cornerY = dragTop ? frame.top : frame.bottom;
                resizing = Math.hypot(x - cornerX, y - cornerY) <= touchRadius;
                moving = !resizing && frame.contains(x, y);
                if (!resizing && !moving) {
                    return false;
                }
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float minSize = 2 * touchRadius;
                if (resizing) {
                    if (dragLeft) {
                        frame.left = clamp(x, imageRect.left, frame.right - minSize);
                    } else {
                        frame.right = clamp(x, frame.left + minSize, imageRect.right);
                    }
                    if (dragTop) {
                        frame.top = clamp(y, imageRect.top, frame.bottom - minSize);
                    } else {
                        frame.bottom = clamp(y, frame.top + minSize, imageRect.bottom);
                    }
                } else if (moving) {
                    frame.offset(clamp(x - lastX, imageRect.left - frame.left, imageRect.right - frame.right),
                            clamp(y - lastY, imageRect.top - frame.top, imageRect.bottom - frame.bottom));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resizing = false;
                moving = false;
                return true;
        }
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
