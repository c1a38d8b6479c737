/*
 * Callbacks that report background and sticker bitmap loading, with a separate start,
 * loaded-bitmap and error signal for each kind.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

import android.graphics.Bitmap;

public interface FragmentListener {
    public void onBackgroundLoaded(Bitmap background);

    void onBackgroundError();

    void onBgLoadingStarted();

    void onStickerLoaded(Bitmap sticker);

    void onStickerLoadingStarted();

    void onStickerError();
}
