/*
 * Callback contract for a sticker icon, giving the view and raw touch event for each press, drag
 * and release.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

import android.view.MotionEvent;

public interface StickerIconEvent
{

  void onActionDown(TextStickerView stickerView, MotionEvent event);

  void onActionMove(TextStickerView stickerView, MotionEvent event);

  void onActionUp(TextStickerView stickerView, MotionEvent event);
}
