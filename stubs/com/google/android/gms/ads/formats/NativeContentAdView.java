// Stand-in for the AdMob SDK (com.google.android.gms.ads, not served): plain; no ad ever loads and no listener is called.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

    private View mImageView;
    private View mLogoView;
    private View mAdvertiserView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
