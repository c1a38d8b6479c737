/*
 * Passes direction 2 to the shared release handler for a vertical flip.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

public class FlipVerticallyEvent extends AbstractFlipEvent
{
  @Override protected int getFlipDirection() {
    return 2;
  }
}
