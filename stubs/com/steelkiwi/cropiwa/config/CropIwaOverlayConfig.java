// Stand-in for the CropIwa library (com.steelkiwi.cropiwa, not served): the crop frame's settings; apply() hands
// them to the view, which lays the frame out again.
package com.steelkiwi.cropiwa.config;

import com.steelkiwi.cropiwa.AspectRatio;

public class CropIwaOverlayConfig {
    private final Runnable onApply;
    private boolean dynamicCrop = true;
    private AspectRatio aspectRatio = AspectRatio.IMG_SRC;

    public CropIwaOverlayConfig(Runnable onApply) {
        this.onApply = onApply;
    }

    public boolean isDynamicCrop() {
        return dynamicCrop;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public CropIwaOverlayConfig setDynamicCrop(boolean dynamicCrop) {
        this.dynamicCrop = dynamicCrop;
        return this;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public void apply() {
        onApply.run();
    }
}
