// Stand-in for the AdMob SDK (com.google.android.gms.ads, not served): plain; no ad ever loads and no listener is called.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mImageView;
    private View mLogoView;
    private View mAdvertiserView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getImageView() {
        return mImageView;
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public View getLogoView() {
        return mLogoView;
    }

    public void setLogoView(View view) {
        mLogoView = view;
    }

    public View getAdvertiserView() {
        return mAdvertiserView;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
