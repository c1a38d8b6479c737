/*
 * Callback that receives the parsed banner list once loading finishes.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

import com.telrania.photofonttexteditor.artlab.pojos.BannerPOJO;

import java.util.ArrayList;

public interface BannerListener {
    void onLoadingBannersFinish(ArrayList<BannerPOJO> mAlBanner);
}
