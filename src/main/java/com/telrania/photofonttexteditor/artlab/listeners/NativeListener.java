/*
 * Callback that signals a native ad has finished loading.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

public interface NativeListener {
    void onNativeAdLoaded();
}
