/*
 * Gives every flip icon one shared touch behaviour: press and drag do nothing, and only the
 * release flips the view's current sticker in the direction the subclass returns.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

import android.view.MotionEvent;

public abstract class AbstractFlipEvent implements StickerIconEvent
{
  @Override public void onActionDown(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionUp(TextStickerView stickerView, MotionEvent event) {
    stickerView.flipCurrentSticker(getFlipDirection());
  }

  /**
   * Returns the direction in which the current sticker
   * should be flipped.
   */
  protected abstract int getFlipDirection();
}
