/*
 * Reserves a strip under every item in getItemOffsets and paints the row of lines across it in
 * onDrawOver, after the items are drawn. The highlighted line follows the LinearLayoutManager's
 * first visible position, so the list must use that manager.
 */
package com.telrania.photofonttexteditor.artlab.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one short line per item, centred below the list, with the first visible item's line
 * highlighted.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_ACTIVE = Color.parseColor("#FF5722");
    private static final int COLOR_INACTIVE = Color.parseColor("#BDBDBD");
    /**
     * The strip is 16 dp high, and the lines run through its middle.
     */
    private final int mIndicatorHeight;
    private final float mLineLength;
    private final float mLinePadding;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (16 * density);
        mLineLength = 16 * density;
        mLinePadding = 4 * density;
        mPaint.setStrokeWidth(2 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        // Lines plus the gaps between them: 5 items at density 1 take 5×16 + 4×4 = 96 px, and no
        // items take 0.
        float totalLength = mLineLength * itemCount + mLinePadding * Math.max(0, itemCount - 1);
        // Centres the row: a 360 px wide list starts it at (360 − 96)/2 = 132.
        float startX = (parent.getWidth() - totalLength) / 2f;
        float y = parent.getHeight() - mIndicatorHeight / 2f;
        // A partly scrolled item still counts as visible, so the highlight moves only once the
        // previous item has fully left.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = 0; i < itemCount; i++) {
            float x = startX + i * (mLineLength + mLinePadding);
            mPaint.setColor(i == active ? COLOR_ACTIVE : COLOR_INACTIVE);
            c.drawLine(x, y, x + mLineLength, y, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mIndicatorHeight;
    }
}
