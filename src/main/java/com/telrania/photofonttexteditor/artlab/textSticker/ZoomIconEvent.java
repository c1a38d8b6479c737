/*
 * Nothing is needed on press because TextStickerView saves the centre, distance, angle and matrix
 * before it calls onActionDown. Each move hands the event back to the view, and release reports
 * zoom finished for the current sticker.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

import android.view.MotionEvent;

/**
 * Dragging the icon scales and rotates the current sticker about its centre.
 */
public class ZoomIconEvent implements StickerIconEvent {
  @Override public void onActionDown(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(TextStickerView stickerView, MotionEvent event) {
    stickerView.zoomAndRotateCurrentSticker(event);
  }

  @Override public void onActionUp(TextStickerView stickerView, MotionEvent event) {
    stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
  }
}
