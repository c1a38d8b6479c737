// Stand-in for the CropIwa library (com.steelkiwi.cropiwa, not served): a crop frame's width:height ratio.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    public static final AspectRatio IMG_SRC = new AspectRatio(-1, -1);

    final int width;
    final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    boolean isSameAsImage() {
        return width == -1 && height == -1;
    }
}
