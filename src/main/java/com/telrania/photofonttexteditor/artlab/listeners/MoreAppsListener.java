/*
 * Callback that receives the parsed list of promoted apps when loading finishes.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

import com.telrania.photofonttexteditor.artlab.pojos.MoreAppPOJO;

import java.util.ArrayList;

public interface MoreAppsListener {
    void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> mAlMoreApps);
}
