// Stand-in for the AdMob SDK (com.google.android.gms.ads, not served): plain; no ad ever loads and no listener is called.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The views both native ad layouts name. */
public class NativeAdView extends FrameLayout {

    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;

    public NativeAdView(Context context, AttributeSet attrs) {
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

    public void setNativeAd(NativeAd nativeAd) {
    }
}
