package com.telrania.photofonttexteditor.artlab.textSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Something TextStickerView draws, moves and hit-tests: a box of getWidth() x getHeight() placed
 * on the view by its matrix.
 */
public abstract class Sticker {
  private final Matrix matrix = new Matrix();
  private final Matrix inverse = new Matrix();
  private final float[] point = new float[2];
  private boolean flippedHorizontally;
  private boolean flippedVertically;

  public abstract void draw(Canvas canvas);

  public abstract int getWidth();

  public abstract int getHeight();

  public Matrix getMatrix() {
    return matrix;
  }

  public void setMatrix(Matrix matrix) {
    this.matrix.set(matrix);
  }

  public boolean isFlippedHorizontally() {
    return flippedHorizontally;
  }

  public void setFlippedHorizontally(boolean flippedHorizontally) {
    this.flippedHorizontally = flippedHorizontally;
  }

  public boolean isFlippedVertically() {
    return flippedVertically;
  }

  public void setFlippedVertically(boolean flippedVertically) {
    this.flippedVertically = flippedVertically;
  }

  /**
   * Corners in sticker space, in the order top-left, top-right, bottom-left, bottom-right as seen
   * on screen: a flip swaps the sides so the mapped points keep their screen corners.
   */
  public void getBoundPoints(float[] points) {
    float left = flippedHorizontally ? getWidth() : 0;
    float right = flippedHorizontally ? 0 : getWidth();
    float top = flippedVertically ? getHeight() : 0;
    float bottom = flippedVertically ? 0 : getHeight();
    points[0] = left;
    points[1] = top;
    points[2] = right;
    points[3] = top;
    points[4] = left;
    points[5] = bottom;
    points[6] = right;
    points[7] = bottom;
  }

  public void getMappedBoundPoints(float[] dst) {
    getBoundPoints(dst);
    matrix.mapPoints(dst);
  }

  public void getMappedBound(RectF dst) {
    dst.set(0, 0, getWidth(), getHeight());
    matrix.mapRect(dst);
  }

  public void getCenterPoint(PointF dst) {
    dst.set(getWidth() / 2f, getHeight() / 2f);
  }

  public void getMappedCenterPoint(PointF dst) {
    point[0] = getWidth() / 2f;
    point[1] = getHeight() / 2f;
    matrix.mapPoints(point);
    dst.set(point[0], point[1]);
  }

  public boolean contains(float x, float y) {
    matrix.invert(inverse);
    point[0] = x;
    point[1] = y;
    inverse.mapPoints(point);
    return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
  }
}
