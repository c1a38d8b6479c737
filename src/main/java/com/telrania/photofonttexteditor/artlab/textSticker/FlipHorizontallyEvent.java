/*
 * Passes direction 1 to the shared release handler for a horizontal flip.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent
{
  @Override protected int getFlipDirection() {
    return 1;
  }
}
