package com.telrania.photofonttexteditor.artlab.textSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A corner icon of the current sticker. Gravity picks the corner: 0 top left, 1 top right,
 * 2 bottom left, 3 bottom right. TextStickerView places it (x, y, radius) before drawing and
 * hit-testing it.
 */
public class BitmapStickerIcon {
  private final Drawable drawable;
  private final int gravity;
  private StickerIconEvent iconEvent;
  float x;
  float y;
  float radius;

  public BitmapStickerIcon(Drawable drawable, int gravity) {
    this.drawable = drawable;
    this.gravity = gravity;
  }

  public StickerIconEvent getIconEvent() {
    return iconEvent;
  }

  public void setIconEvent(StickerIconEvent iconEvent) {
    this.iconEvent = iconEvent;
  }

  public int getGravity() {
    return gravity;
  }

  public void draw(Canvas canvas) {
    drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
    drawable.draw(canvas);
  }

  public boolean contains(float px, float py) {
    float dx = px - x;
    float dy = py - y;
    return dx * dx + dy * dy <= radius * radius;
  }
}
