/*
 * Callback that receives the GPUImage filter picked from the effects list.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public interface EffectClickListener {
    void onEffectClicked(GPUImageFilter mFilter);
}
