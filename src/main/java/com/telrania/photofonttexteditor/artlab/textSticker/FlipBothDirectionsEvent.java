/*
 * Supplies the combined value 3 to the release handler inherited from AbstractFlipEvent.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent
{
  @Override protected int getFlipDirection() {
    // horizontal (1) and vertical (2) combined
    return 3;
  }
}
