/*
 * Requests one native ad as soon as the object is built and shows it in a RelativeLayout that the
 * caller supplies. The constructor stores the context, container and listener and creates the
 * builder for the given ad unit. It then calls loadAdMobNativeAd, which registers handlers for
 * both app-install and content ads on that builder and sends one request. Whichever format arrives
 * is inflated from its own layout, filled by the matching populate method and swapped in as the
 * container's only child. The listener hears of success through onAdLoaded, a failure is only
 * printed, and destroyAds just clears the stored builder.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.photofonttexteditor.artlab.R;
import com.telrania.photofonttexteditor.artlab.listeners.NativeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class LoadNativeAds {

    private RelativeLayout mRlAd;
    private Context mContext;
    private NativeListener mNativeListener;
    /**
     * Builder for the ad unit passed to the constructor; both format handlers and the AdListener
     * are added to this one instance before build, and destroyAds sets it to null.
     */
    private AdLoader.Builder mAdMobBuilder;

    public LoadNativeAds(Context context, RelativeLayout rlMainNativeContainer, String adUnitId, NativeListener nativeListener) {
        mContext = context;
        mRlAd = rlMainNativeContainer;
        mAdMobBuilder = new AdLoader.Builder(mContext, adUnitId);
        this.mNativeListener = nativeListener;
        // Loading starts here, so the container and listener must already be usable when the
        // object is created; there is no separate start call.
        loadAdMobNativeAd();
    }

    @SuppressLint("InflateParams")
    private void loadAdMobNativeAd() {
        // Runs when an app-install ad arrives: it inflates with no parent (hence the lint
        // suppression on the method), fills the view, then clears the container, so a later ad
        // never stacks on an earlier one.
        mAdMobBuilder.forAppInstallAd(nativeAppInstallAd -> {
            RelativeLayout rlAdView = mRlAd;
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_app_install, null);
            populateAppInstallAdView(nativeAppInstallAd, adView);
            rlAdView.removeAllViews();
            rlAdView.addView(adView);
        });
        // Same flow as the app-install handler, but with the content-ad layout and populate
        // method.
        mAdMobBuilder.forContentAd(nativeContentAd -> {
            RelativeLayout rlAdView = mRlAd;
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_content, null);
            populateContentAdView(nativeContentAd, adView);
            rlAdView.removeAllViews();
            rlAdView.addView(adView);
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // One listener covers both formats; a failure only prints the error code and nothing
        // reaches mNativeListener.
        mAdMobBuilder.withAdListener(new AdListener() {
                              @Override
                              public void onAdFailedToLoad(int errorCode) {
                                  System.out.println("adzzz admob main native ad error" + errorCode);
                              }

                              @Override
                              public void onAdLoaded() {
                                  mNativeListener.onNativeAdLoaded();
                                  super.onAdLoaded();
                              }
                          }
        ).build().loadAd(adRequest);
    }

    /**
     * Registers each child view with the ad view so the SDK knows which view shows which asset,
     * then copies headline, body, call to action and icon into them. The casts mean the
     * ad_app_install layout must use TextView, Button and ImageView under these ids.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(
                new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView())
                .setImageDrawable(
                        nativeAppInstallAd.getIcon().getDrawable());
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // Only one of the two media slots stays shown: with video the MediaView is registered and
        // the image hidden; otherwise the first entry of getImages fills the ImageView and the
        // MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        // Optional assets (price, store, rating) are hidden with INVISIBLE rather than GONE, so
        // the layout keeps their space and nearby views do not shift when an ad lacks them.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The ad object is bound only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Fills a content ad the same way through six registered views. The image is set only when the
     * ad supplies at least one, and a missing logo is made INVISIBLE.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Clears the builder reference; the null check makes repeated calls harmless.
     */
    public void destroyAds() {
        if (mAdMobBuilder != null) {
            mAdMobBuilder = null;
        }
    }

}
