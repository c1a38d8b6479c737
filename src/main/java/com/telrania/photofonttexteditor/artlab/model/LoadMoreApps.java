/*
 * Builds the "more apps" list from the cached "moreapps" JSON and delivers it to a
 * MoreAppsListener. The constructor starts a JsonFetching for the refCode. Each promoAds entry
 * then becomes a MoreAppPOJO unless it is skipped, and the finished list is reported once.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;
import android.util.Log;

import com.telrania.photofonttexteditor.artlab.listeners.MoreAppsListener;
import com.telrania.photofonttexteditor.artlab.pojos.MoreAppPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMoreApps {

    private Context mContext;
    private ArrayList<MoreAppPOJO> mAlMoreApps = new ArrayList<>();
    private MoreAppsListener mMoreAppsListener;

    public LoadMoreApps(Context context, int refCode, MoreAppsListener listener) {
        mMoreAppsListener = listener;
        mContext = context;
        new JsonFetching(mContext, refCode, "moreapps", mJsonObj -> {
            jsonRequestMoreApps(mJsonObj);
        });
    }

    private void jsonRequestMoreApps(JSONObject response) {
        try {
            // iconUrl becomes the icon base after the host swap below, and appUrl is the prefix
            // for store links; both keys are required, so a missing one ends parsing with no
            // callback.
            String ServerUrl = response.getString("iconUrl");
            String PlaystoreUrl = response.getString("appUrl");
            String mServerUrl = ServerUrl.replace("legacy-assets.example", "current-assets.example");
            JSONArray appsarray = response.getJSONArray("promoAds");
            for (int i = 0; i < appsarray.length(); i++) {
                MoreAppPOJO mPojoObj = new MoreAppPOJO();
                JSONObject appobj = appsarray.getJSONObject(i);
                // Entries without appId, or for this app's own package, are skipped.
                if (appobj.has("appId") && !(appobj.getString("appId").equals(mContext.getPackageName()))) {
                    if (appobj.has("name")) {
                        mPojoObj.setAppName(appobj.getString("name"));
                    }
                    if (appobj.has("icon")) {
                        mPojoObj.setAppiconImage(mServerUrl + appobj.getString("icon"));
                    }
                    if (appobj.has("appId")) {
                        // The stored appId is the full store link: the appUrl prefix followed
                        // directly by the raw id, so a prefix ending in "id=" plus "a.b" gives
                        // that prefix then "a.b".
                        mPojoObj.setAppId(PlaystoreUrl + appobj.getString("appId"));
                    }
                    // Logs the loop index i, not the list size, so skipped entries still advance
                    // the logged number.
                    Log.i("loadmoreapps", "malmoreapp size" + i);
                    mAlMoreApps.add(mPojoObj);
                }
            }
            // The list is reported even when it is empty, for instance when every entry was
            // skipped.
            mMoreAppsListener.onLoadingMoreAppsFinish(mAlMoreApps);
        } catch (JSONException e) {
            Log.i("loadmoreapps error", "" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
