/*
 * Builds the list of promoted-app banners from the cached "appbanners" JSON and delivers it to a
 * BannerListener. The constructor passes the refCode to JsonFetching. When the JSON arrives,
 * jsonRequestBanners turns each package entry into a BannerPOJO, skipping this app's own package,
 * and reports the whole list once.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;

import com.telrania.photofonttexteditor.artlab.listeners.BannerListener;
import com.telrania.photofonttexteditor.artlab.pojos.BannerPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBanners {

    private Context mContext;
    /**
     * Filled by a single parse and passed to the listener as this same list object.
     */
    private ArrayList<BannerPOJO> mAlBanner = new ArrayList<>();
    private BannerListener mBannerListener;

    public LoadBanners(Context context, int refCode, BannerListener listener) {
        mBannerListener = listener;
        mContext = context;
        new JsonFetching(mContext, refCode, "appbanners", mJsonObj -> {
            jsonRequestBanners(mJsonObj);
        });
    }

    private void jsonRequestBanners(JSONObject response) {
        try {
            // Base for image URLs, with one host string swapped for another; it is joined to
            // imageNew and icon by plain concatenation, so "base/" plus "a.png" gives "base/a.png"
            // and no separator is added.
            String mServerUrl = response.getString("imageUrl").replace("legacy-assets.example", "current-assets.example");
            JSONObject promoPackages = response.getJSONObject("promoPackages");
            JSONArray packages = promoPackages.getJSONArray("packages");
            for (int i = 0; i < packages.length(); i++) {
                BannerPOJO mPojoObj = new BannerPOJO();
                JSONObject appobj = packages.getJSONObject(i);
                // Entries with no packageId, or with this app's own package, are dropped; a kept
                // entry sets only the fields it actually has.
                if (appobj.has("packageId") && !appobj.getString("packageId").equals(mContext.getPackageName())) {
                    if (appobj.has("imageNew")) {
                        mPojoObj.setImageNew(mServerUrl + appobj.getString("imageNew"));
                    }
                    if (appobj.has("packageDesc")) {
                        mPojoObj.setPackageDesc(appobj.getString("packageDesc"));
                    }
                    if (appobj.has("packageId")) {
                        mPojoObj.setPackageId(appobj.getString("packageId"));
                    }
                    if (appobj.has("promoApp")) {
                        mPojoObj.setPromoApp(appobj.getString("promoApp"));
                    }
                    if (appobj.has("icon")) {
                        mPojoObj.setIcon(mServerUrl + appobj.getString("icon"));
                    }
                    mAlBanner.add(mPojoObj);
                }
            }
            // A missing imageUrl, promoPackages or packages key throws before this point, so in
            // that case the listener is never called.
            mBannerListener.onLoadingBannersFinish(mAlBanner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
