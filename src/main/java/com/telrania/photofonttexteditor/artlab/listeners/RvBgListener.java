/*
 * Callbacks for choosing a background: loading start, the chosen bitmap, or an error.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

import android.graphics.Bitmap;

public interface RvBgListener {
    void onBgClicked(Bitmap background);

    void onLoadingStarted();

    void onBgError();
}
