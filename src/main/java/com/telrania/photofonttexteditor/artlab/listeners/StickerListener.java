/*
 * Callbacks for choosing a sticker: loading start, the chosen bitmap, or an error.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

import android.graphics.Bitmap;

public interface StickerListener {
    void onStickerClicked(Bitmap bm);

    void onStickerLoadingStarted();

    void onStickerError();
}
