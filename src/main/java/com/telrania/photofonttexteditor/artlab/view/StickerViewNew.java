/*
 * Shows one bitmap sticker inside a full-size view and moves it with one finger. A matrix maps
 * bitmap pixels to view pixels. placeBitmap sets it once to a centred fit at half the view's size,
 * and drags then post-translate it. onDraw and the hit tests both read the bitmap's on-screen box
 * back through mappedBounds. Touches split three ways: a press that starts on the delete icon, a
 * tap inside the box that asks for editing, and a drag past the touch slop that moves the sticker.
 * setBitmap must come before the view is sized or drawn, since placement, drawing and hit tests
 * all read mBitmap.
 */
package com.telrania.photofonttexteditor.artlab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One bitmap sticker. The view fills its parent and draws the bitmap at the place and size held
 * by a matrix. While borders are drawn, a delete icon sits on the top-left corner.
 */
public class StickerViewNew extends View {

    /**
     * Callbacks from onTouchEvent: onTop on every press inside the box, onEdit when that press
     * lifts without passing the slop, and onDeleteClick when a press both starts and ends on the
     * delete icon.
     */
    public interface OperationListener {
        void onDeleteClick(StickerViewNew stickerViewNew);

        void onEdit(StickerViewNew stickerViewNew);

        void onTop(StickerViewNew stickerViewNew);
    }

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle that mappedBounds refills and returns, so each call overwrites the result
     * of the one before.
     */
    private final RectF mBounds = new RectF();
    /**
     * 12 dp in pixels; the drawn icon and its circular hit area both use it.
     */
    private final float mIconRadius;
    private final int mTouchSlop;

    private OperationListener mOperationListener;
    private boolean mDrawBorders = false;
    /**
     * Kept apart from the paint so getOpacity returns the last value set, 0 to 255 as
     * Paint.setAlpha takes it.
     */
    private int mOpacity = 255;
    /**
     * Set by the first placement that finds a sized view; after that a resize no longer
     * re-centres, so drags survive later layout passes.
     */
    private boolean mPlaced = false;

    private boolean mDeletePressed = false;
    private boolean mDragging = false;
    private boolean mMoved = false;
    /**
     * Down point for the slop test, while mLastX/mLastY follow the finger for step-by-step
     * translation.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    public StickerViewNew(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mIconRadius = 12 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mIconPaint.setStyle(Paint.Style.FILL);
        mIconPaint.setColor(Color.RED);
        mIconCrossPaint.setStyle(Paint.Style.STROKE);
        mIconCrossPaint.setStrokeWidth(2 * density);
        mIconCrossPaint.setStrokeCap(Paint.Cap.ROUND);
        mIconCrossPaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placeBitmap();
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    public void drawBorders(boolean draw) {
        mDrawBorders = draw;
        invalidate();
    }

    public void setOpacity(int opacity) {
        mOpacity = opacity;
        mBitmapPaint.setAlpha(opacity);
        invalidate();
    }

    public int getOpacity() {
        return mOpacity;
    }

    public void setTextColor(int color) {
        // SRC_IN keeps the bitmap's own alpha and replaces its colour, so transparent pixels stay
        // transparent; the paint alpha from setOpacity still scales the result.
        mBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mOperationListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /**
     * Centres the bitmap at half the view's size, once the view and the bitmap both have a size.
     */
    private void placeBitmap() {
        // Called from both setBitmap and onSizeChanged; only a call that finds a non-zero view
        // size places the bitmap, and only once per view.
        if (mPlaced || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fits the bitmap into half the view and keeps its aspect ratio. For a 64x64 bitmap in a
        // 120x120 view, scale is min(60/64, 60/64) = 0.9375, which gives 60x60 shifted by
        // (120-60)/2 = 30 on each axis. In a 120x80 view, min(60/64, 40/64) = 0.625 gives 40x40
        // shifted by (40, 20).
        float scale = Math.min(getWidth() * 0.5f / mBitmap.getWidth(), getHeight() * 0.5f / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                (getHeight() - mBitmap.getHeight() * scale) / 2f);
        mPlaced = true;
    }

    private RectF mappedBounds() {
        // Maps the bitmap's full rectangle through the current matrix, giving its on-screen box
        // after placement and any drags.
        mBounds.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mBounds);
        return mBounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (mDrawBorders) {
            RectF bounds = mappedBounds();
            canvas.drawRect(bounds, mBorderPaint);
            float cx = bounds.left;
            float cy = bounds.top;
            // The icon is centred on the box's top-left corner, so three quarters of it lie
            // outside the image.
            canvas.drawCircle(cx, cy, mIconRadius, mIconPaint);
            // Each arm of the cross reaches 0.45 of the radius from the centre in both directions.
            float d = mIconRadius * 0.45f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mIconCrossPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mIconCrossPaint);
        }
    }

    private boolean onDeleteIcon(float x, float y) {
        RectF bounds = mappedBounds();
        float dx = x - bounds.left;
        float dy = y - bounds.top;
        // Compares squared distance with squared radius, giving a circular hit area that matches
        // the drawn icon without a square root.
        return dx * dx + dy * dy <= mIconRadius * mIconRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the box test because most of the icon lies outside the box; the
                // icon is only drawn while borders are on, and only then does it react.
                if (mDrawBorders && onDeleteIcon(x, y)) {
                    mDeletePressed = true;
                    return true;
                }
                if (!mappedBounds().contains(x, y)) {
                    // Returning false leaves the press unclaimed, so the parent can offer it to a
                    // view beneath; this view then gets no move or up from that gesture.
                    return false;
                }
                mDragging = true;
                mMoved = false;
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mLastY = y;
                // Every press inside the box calls onTop, whether it becomes a tap or a drag.
                mOperationListener.onTop(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Once the finger goes beyond mTouchSlop from the down point, the gesture is a
                    // drag for good; coming back within the slop does not undo it.
                    if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                        mMoved = true;
                    }
                    if (mMoved) {
                        // The first step translates from the down point, because mLastX/mLastY
                        // still hold it. The sticker therefore jumps by the whole distance covered
                        // and stays under the finger: a move from x 60 to 85 shifts it by 25.
                        mMatrix.postTranslate(x - mLastX, y - mLastY);
                        mLastX = x;
                        mLastY = y;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDeletePressed) {
                    mDeletePressed = false;
                    // The lift must also land on the icon; sliding off before lifting drops the
                    // delete.
                    if (onDeleteIcon(x, y)) {
                        mOperationListener.onDeleteClick(this);
                    }
                } else if (mDragging) {
                    mDragging = false;
                    // A press that never passed the slop counts as a tap and asks for editing.
                    if (!mMoved) {
                        mOperationListener.onEdit(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Clears both flags so the next gesture starts fresh; mMoved is reset by the next
                // press inside the box.
                mDeletePressed = false;
                mDragging = false;
                return true;
        }
        // Other actions, such as extra pointers, are consumed without effect.
        return true;
    }
}
