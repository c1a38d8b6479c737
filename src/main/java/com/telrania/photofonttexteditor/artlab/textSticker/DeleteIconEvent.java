/*
 * Removes the view's current sticker when a touch on its icon is released; the press and drag
 * phases do nothing.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent
{
  @Override public void onActionDown(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionUp(TextStickerView stickerView, MotionEvent event) {
    stickerView.removeCurrentSticker();
  }
}
