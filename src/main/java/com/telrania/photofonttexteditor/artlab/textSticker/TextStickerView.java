/*
 * A FrameLayout that draws its stickers over its children and turns touches into edits of one
 * current sticker. onTouchEvent routes down, move and up events: a press on a corner icon hands
 * the gesture to that icon's StickerIconEvent, a press on a sticker selects and drags it, and a
 * press elsewhere clears the selection. Drags and zoom-rotates rebuild the matrix from the one
 * saved at touch down. Adding, deleting, flipping and touch outcomes report through the listener,
 * which must be set before any of these happen.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the text stickers: draws them, the current one with its border and corner icons, and
 * lets a touch drag a sticker or run a corner icon's event.
 */
public class TextStickerView extends FrameLayout {
  private static final int MODE_NONE = 0;
  private static final int MODE_DRAG = 1;
  private static final int MODE_ICON = 2;

  private final List<Sticker> stickers = new ArrayList<>();
  private final List<BitmapStickerIcon> icons = new ArrayList<>();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Holds the current sticker's four mapped corners as x,y pairs (top-left, top-right,
   * bottom-left, bottom-right), so gravity g sits at indices 2g and 2g+1.
   */
  private final float[] bitmapPoints = new float[8];
  /**
   * The sticker matrix as it was at touch down; each move applies the total offset from the press
   * to this copy instead of adding up per-event steps.
   */
  private final Matrix downMatrix = new Matrix();
  private final Matrix moveMatrix = new Matrix();
  private final PointF midPoint = new PointF();
  private final RectF bound = new RectF();
  private final int touchSlop;
  private final float iconRadius;
  private Sticker currentSticker;
  private BitmapStickerIcon currentIcon;
  private OnStickerOperationListener onStickerOperationListener;
  private boolean locked;
  private boolean constrained;
  private int mode = MODE_NONE;
  /**
   * Set once a drag passes the touch slop; on release it decides between drag-finished and click.
   */
  private boolean moved;
  private float downX;
  private float downY;
  private float oldDistance;
  private float oldRotation;
  /**
   * The sticker and time of the last single click, used to spot a double tap.
   */
  private Sticker lastClickedSticker;
  private long lastClickTime;

  public TextStickerView(Context context) {
    this(context, null);
  }

  public TextStickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // 15 dp in pixels, for example 30 px at density 2.
    iconRadius = 15 * density;
    borderPaint.setColor(Color.GRAY);
    borderPaint.setStrokeWidth(2 * density);
  }

  public interface OnStickerOperationListener {
    void onStickerAdded(Sticker sticker);

    void onStickerClicked(Sticker sticker);

    void onStickerDeleted(Sticker sticker);

    void onStickerDragFinished(Sticker sticker);

    void onStickerTouchedDown(Sticker sticker);

    void onStickerZoomFinished(Sticker sticker);

    void onStickerFlipped(Sticker sticker);

    void onStickerDoubleTapped(Sticker sticker);

    void onStickerNotClicked();
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    // Children are drawn first, so the stickers appear above them.
    super.dispatchDraw(canvas);
    for (Sticker sticker : stickers) {
      sticker.draw(canvas);
    }
    // With nothing selected or the view locked, no border or icons are drawn.
    if (currentSticker == null || locked) {
      return;
    }
    placeIcons();
    float[] p = bitmapPoints;
    // Border edges: top (corners 0-1), left (0-2), right (1-3) and bottom (2-3).
    canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
    canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
    canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
    canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
    for (BitmapStickerIcon icon : icons) {
      icon.draw(canvas);
    }
  }

  /**
   * Puts each icon on the current sticker's corner its gravity names.
   */
  private void placeIcons() {
    currentSticker.getMappedBoundPoints(bitmapPoints);
    for (BitmapStickerIcon icon : icons) {
      icon.x = bitmapPoints[2 * icon.getGravity()];
      icon.y = bitmapPoints[2 * icon.getGravity() + 1];
      icon.radius = iconRadius;
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      // When locked, the default FrameLayout handling applies and stickers can't be touched.
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        return onTouchDown(event);
      case MotionEvent.ACTION_MOVE:
        onTouchMove(event);
        return true;
      case MotionEvent.ACTION_UP:
        onTouchUp(event);
        return true;
      // Other actions, such as extra pointers, are consumed and ignored.
      default:
        return true;
    }
  }

  private boolean onTouchDown(MotionEvent event) {
    downX = event.getX();
    downY = event.getY();
    moved = false;
    // Icons are tested before stickers, so a press on an icon that overlaps another sticker still
    // goes to the icon.
    currentIcon = findIcon(downX, downY);
    if (currentIcon != null) {
      mode = MODE_ICON;
      // Records the centre, distance, angle and matrix at the press; zoomAndRotateCurrentSticker
      // measures against these values.
      currentSticker.getMappedCenterPoint(midPoint);
      oldDistance = distance(downX, downY);
      oldRotation = rotation(downX, downY);
      downMatrix.set(currentSticker.getMatrix());
      currentIcon.getIconEvent().onActionDown(this, event);
      return true;
    }
    Sticker touched = null;
    // Walks from the end of the list, which is drawn last and so lies on top, and stops at the
    // first hit.
    for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
      if (stickers.get(i).contains(downX, downY)) {
        touched = stickers.get(i);
      }
    }
    currentSticker = touched;
    invalidate();
    if (touched == null) {
      mode = MODE_NONE;
      onStickerOperationListener.onStickerNotClicked();
      // Not consuming the down event means the rest of this gesture's events are not delivered
      // here.
      return false;
    }
    mode = MODE_DRAG;
    downMatrix.set(touched.getMatrix());
    onStickerOperationListener.onStickerTouchedDown(touched);
    return true;
  }

  private void onTouchMove(MotionEvent event) {
    if (mode == MODE_ICON) {
      currentIcon.getIconEvent().onActionMove(this, event);
    } else if (mode == MODE_DRAG && currentSticker != null) {
      float dx = event.getX() - downX;
      float dy = event.getY() - downY;
      // Movement inside the slop circle is ignored until it is first exceeded: with a slop of 16
      // px, a 10 px jitter leaves the sticker in place and counts as a click.
      if (!moved && dx * dx + dy * dy <= touchSlop * touchSlop) {
        return;
      }
      moved = true;
      moveMatrix.set(downMatrix);
      moveMatrix.postTranslate(dx, dy);
      currentSticker.setMatrix(moveMatrix);
      if (constrained) {
        constrainSticker(currentSticker);
      }
    }
    invalidate();
  }

  private void onTouchUp(MotionEvent event) {
    if (mode == MODE_ICON) {
      currentIcon.getIconEvent().onActionUp(this, event);
    } else if (mode == MODE_DRAG && currentSticker != null) {
      if (moved) {
        onStickerOperationListener.onStickerDragFinished(currentSticker);
      } else {
        onStickerOperationListener.onStickerClicked(currentSticker);
        // A second click on the same sticker within the double-tap timeout fires a double tap; the
        // click callback still fires first.
        if (currentSticker == lastClickedSticker
            && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
          onStickerOperationListener.onStickerDoubleTapped(currentSticker);
          // Cleared so that a third quick click starts a new pair rather than firing another
          // double tap.
          lastClickedSticker = null;
        } else {
          lastClickedSticker = currentSticker;
          lastClickTime = event.getEventTime();
        }
      }
    }
    mode = MODE_NONE;
    invalidate();
  }

  private BitmapStickerIcon findIcon(float x, float y) {
    if (currentSticker == null) {
      return null;
    }
    // Icon positions are refreshed here because they are otherwise set only during drawing.
    placeIcons();
    for (BitmapStickerIcon icon : icons) {
      if (icon.contains(x, y)) {
        return icon;
      }
    }
    return null;
  }

  /**
   * Scales and rotates the current sticker about its centre by how far and around which angle
   * the touch has moved from where the icon was pressed.
   */
  public void zoomAndRotateCurrentSticker(MotionEvent event) {
    float newDistance = distance(event.getX(), event.getY());
    float newRotation = rotation(event.getX(), event.getY());
    moveMatrix.set(downMatrix);
    // Scales by the ratio of the distances from the centre: pressed 100 px away and now 150 px
    // away gives 1.5.
    moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
    // A jump across the ±180° seam of atan2 gives an angle such as -350°, which rotates the same
    // as +10°.
    moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
    currentSticker.setMatrix(moveMatrix);
  }

  private float distance(float x, float y) {
    return (float) Math.hypot(x - midPoint.x, y - midPoint.y);
  }

  private float rotation(float x, float y) {
    return (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x));
  }

  private void constrainSticker(Sticker sticker) {
    sticker.getMappedBound(bound);
    float dx = 0;
    float dy = 0;
    // Left is checked before right, so a sticker wider than the view is lined up on its left edge;
    // for example, a left of -20 gives a dx of 20.
    if (bound.left < 0) {
      dx = -bound.left;
    } else if (bound.right > getWidth()) {
      dx = getWidth() - bound.right;
    }
    if (bound.top < 0) {
      dy = -bound.top;
    } else if (bound.bottom > getHeight()) {
      dy = getHeight() - bound.bottom;
    }
    sticker.getMatrix().postTranslate(dx, dy);
  }

  /**
   * Adds the sticker at half the view's size, centred, and makes it the current one.
   */
  public void addSticker(Sticker sticker) {
    // For a 1080x1920 view and a 500x300 sticker, min(2.16, 6.4)/2 = 1.08, so the sticker becomes
    // 540x324 and is placed at (270, 798).
    float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2f;
    sticker.getMatrix().postScale(scale, scale);
    sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
        (getHeight() - sticker.getHeight() * scale) / 2f);
    stickers.add(sticker);
    currentSticker = sticker;
    onStickerOperationListener.onStickerAdded(sticker);
    invalidate();
  }

  public void removeCurrentSticker() {
    if (currentSticker == null) {
      return;
    }
    Sticker removed = currentSticker;
    stickers.remove(removed);
    currentSticker = null;
    onStickerOperationListener.onStickerDeleted(removed);
    invalidate();
  }

  /**
   * Mirrors the current sticker about its own centre: bit 1 horizontally, bit 2 vertically.
   */
  public void flipCurrentSticker(int direction) {
    if (currentSticker == null) {
      return;
    }
    // The unmapped centre goes with preScale because preScale acts in sticker space before the
    // existing transform, so the box mirrors in place.
    PointF center = new PointF();
    currentSticker.getCenterPoint(center);
    // Direction 3 sets both bits and flips both ways.
    if ((direction & 1) != 0) {
      currentSticker.getMatrix().preScale(-1, 1, center.x, center.y);
      // The flags keep getBoundPoints' corner order matching the mirrored box on screen.
      currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
    }
    if ((direction & 2) != 0) {
      currentSticker.getMatrix().preScale(1, -1, center.x, center.y);
      currentSticker.setFlippedVertically(!currentSticker.isFlippedVertically());
    }
    onStickerOperationListener.onStickerFlipped(currentSticker);
    invalidate();
  }

  public Sticker getCurrentSticker() {
    return currentSticker;
  }

  /**
   * Returns the live list; setIcons copies its argument into this list.
   */
  public List<BitmapStickerIcon> getIcons() {
    return icons;
  }

  public void setIcons(List<BitmapStickerIcon> icons) {
    this.icons.clear();
    this.icons.addAll(icons);
    invalidate();
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
    invalidate();
  }

  public void setConstrained(boolean constrained) {
    // Read on the next drag move, so no redraw is needed.
    this.constrained = constrained;
  }

  public OnStickerOperationListener getOnStickerOperationListener() {
    return onStickerOperationListener;
  }

  public void setOnStickerOperationListener(OnStickerOperationListener listener) {
    this.onStickerOperationListener = listener;
  }
}
